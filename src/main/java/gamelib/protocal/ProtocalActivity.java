/*
 * Shows a policy page as HTML in a WebView, inside an activity whose window is 90% of the screen
 * width, with a close button that finishes it. onCreate reads the intent first, so an optional
 * xml_path extra chooses the file and the text zoom before the WebView settings and content are
 * applied.
 */
package gamelib.protocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.stick.LayoutUtil;
import com.google.stick.StickConfig;

public class ProtocalActivity extends Activity {

    private WebView webView;
    String xml_path = "privacy_2.html";
    boolean textZoom = true;

    @Override
    public void onContentChanged() {
        // Runs once setContentView has set the layout, and widens the window to 90% of the screen
        // width: a 1080 px screen gives 972 px.
        super.onContentChanged();        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) ((double) LayoutUtil.getScreenWidth(this) * 0.9);
            window.setAttributes(params);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutUtil.getLayoutResourceId(this, "protocal_activity"));

        webView = findViewById(LayoutUtil.getIdResourceId(this, "webview_compontent"));
        // Must run before the settings below, since it decides both the file and whether textZoom
        // applies.
        processIntent(getIntent());

        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.supportZoom();
        if (textZoom) {
            settings.setTextZoom(200);
        }

        webView.loadDataWithBaseURL(null, Data.getPrivacyText(this, xml_path, StickConfig.us_name, StickConfig.us_email, StickConfig.us_qq), "text/html", "utf-8", null);

        findViewById(LayoutUtil.getIdResourceId(this, "iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void processIntent(Intent intent) {
        String path = intent.getStringExtra("xml_path");
        // A missing or empty extra keeps privacy_2.html at 200% text zoom; any other file is shown
        // at the default zoom.
        if (!TextUtils.isEmpty(path)) {
            xml_path = path;
            textZoom = false;
        }
    }

}
