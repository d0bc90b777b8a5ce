/*
 * Keeps one flag, whether the protocol was agreed, in a private preferences file.
 */
package gamelib.protocal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether the player agreed to the protocol.
 */
public class SharedInfoService {
    private static final String PREF_NAME = "shared_info";
    private static final String KEY_AGREE_PROTOCOL = "is_agree_protocol";

    private final SharedPreferences sp;

    private SharedInfoService(Context context) {
        sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Makes a new wrapper on each call, always over the application context. Every wrapper reads
     * the same file, so they all agree.
     */
    public static SharedInfoService getInstance(Context context) {
        return new SharedInfoService(context.getApplicationContext());
    }

    public boolean getIsAgreeProtocol() {
        // False until the flag is first saved.
        return sp.getBoolean(KEY_AGREE_PROTOCOL, false);
    }

    public void setIsAgreeProtocl(boolean agree) {
        sp.edit().putBoolean(KEY_AGREE_PROTOCOL, agree).apply();
    }
}
