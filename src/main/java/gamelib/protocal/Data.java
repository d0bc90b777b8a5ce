package gamelib.protocal;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Policy pages from the assets, with the developer's contact filled in.
 */
public class Data {

    /**
     * The asset's UTF-8 text with {name}, {email} and {qq} replaced.
     */
    public static String getPrivacyText(Context context, String assetPath, String name, String email, String qq) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream ins = context.getAssets().open(assetPath);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = ins.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            ins.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        return text.replace("{name}", name).replace("{email}", email).replace("{qq}", qq);
    }
}
