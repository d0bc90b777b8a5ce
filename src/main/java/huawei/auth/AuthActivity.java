/*
 * Settings screen with rows for the service agreement, privacy policy, cancelling account
 * authorization and going back. One listener serves all four rows and tells them apart by view
 * identity. The two policy rows open ProtocalActivity, and the cancellation row asks for
 * confirmation before handing off to CancellationAuth.
 */
package huawei.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.stick.StickUtil;
import com.ixrilor.huochaiZZXX.huawei.R;

import gamelib.protocal.ProtocalActivity;

import huawei.CancellationAuth;

public class AuthActivity extends Activity implements View.OnClickListener {
    View btnService, btnPrivacy, btnCancellation, btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        btnService = findViewById(R.id.ll_service);
        btnPrivacy = findViewById(R.id.ll_privacy);
        btnCancellation = findViewById(R.id.ll_cancellation);
        btnService.setOnClickListener(this);
        btnPrivacy.setOnClickListener(this);
        btnCancellation.setOnClickListener(this);
        btnBack = findViewById(R.id.ll_back);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference against the fields set in onCreate, so every row must be
        // looked up there before any click can match.
        if (v == btnService) {
            Intent intent = new Intent(this, ProtocalActivity.class);
            intent.putExtra("xml_path", "service_policy.html");
            startActivity(intent);
        } else if (v == btnPrivacy) {
            Intent intent = new Intent(this, ProtocalActivity.class);
            // No xml_path extra is set here, unlike the service row, so ProtocalActivity receives
            // no page path from this row.
            startActivity(intent);
        } else if (v == btnCancellation) {
            // Confirming runs CancellationAuth.onClick, which calls HuaweiApi.cancelAuthorization;
            // the negative button has no listener, so it only dismisses the dialog.
            new AlertDialog.Builder(this).setTitle("注销帐号授权")
                    .setMessage("根据健康系统限制，您必须使用实名认证的华为帐号登陆才能进行游戏。\n《" + StickUtil.getAppName(this) + "》为单机游戏，您的授权信息只保存在本机，不会被应用收集和记录。\n点击\"继续注销\"将删除您对本游戏的授权信息并退出游戏！")
                    .setPositiveButton("继续注销", new CancellationAuth())
                    .setNegativeButton("取消", null).show();
        } else if (v == btnBack) {
            finish();
        }
    }
}
