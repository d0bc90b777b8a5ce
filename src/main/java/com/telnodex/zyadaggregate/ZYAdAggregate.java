/*
 * Loads ad zones from a remote configuration. A singleton stores the activity and device details
 * in init. refreshRemoteConfig then fetches an encrypted config, decrypts and parses it on the UI
 * thread, and compares its configVersion with the encrypted copy cached on external storage. The
 * chosen config goes to load, which builds one zone object per non-default zone config, keyed by
 * zone name. Platforms must be registered by type id before createPlatformAdapter can create their
 * adapters by reflection, and results reach the public delegate.
 */
package com.telnodex.zyadaggregate;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ZYAdAggregate {
    public static final String version = "0.1.0";
    /**
     * Created on the first call to instance() and reused afterwards; instance() does no locking.
     */
    private static ZYAdAggregate _instance;

    public static ZYAdAggregate instance() {
        if (_instance == null) {
            _instance = new ZYAdAggregate();
        }
        return _instance;
    }

    private ZYAdAggregate() {}

    private Activity _activity;

    /**
     * Its scheme, host, port and path segments are copied into the config request built in
     * refreshRemoteConfig.
     */
    private String _configHost = "http://adconfig.example:8080/";

    private String _zyKey;
    private String _deviceSymbol;
    /**
     * 1 when the locale language is "zh", otherwise 2; sent as "l" in the config request and "lg"
     * in analytics posts.
     */
    private int _language;
    /**
     * Always set to 3 by init.
     */
    private int _device;

    /**
     * Filled by load; each load adds or replaces entries by zone name but never removes entries
     * left from an earlier load.
     */
    private HashMap<String, ZYAGAdZone> _adZones;
    /**
     * Keyed by typeId(); registering a second platform with the same id replaces the first.
     */
    private HashMap<Integer, ZYAGAdPlatform> _adPlatforms;

    private okhttp3.OkHttpClient _client;

    private String _province;
    /**
     * Written from an OkHttp callback thread by the IP check started in init and read from other
     * threads, hence volatile; it stays false until that check reports a match.
     */
    private volatile boolean isIncludes;

    public IZYAdAggregateDelegate delegate;

    public enum ZoneType {
        Banner(1),
        Interstitial(2),
        Video(3),
        Splash(4),
        Native(5),
        ;

        private final int value;
        private ZoneType(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
        /**
         * Any value outside 1 to 5 yields null.
         */
        public static ZoneType valueOfInt(int value) {
            switch (value) {
                case 1:
                    return Banner;
                case 2:
                    return Interstitial;
                case 3:
                    return Video;
                case 4:
                    return Splash;
                case 5:
                    return Native;
                default:
                    return null;
            }
        }

        /**
         * Only the exact constant strings match and anything else yields null; a null argument
         * throws NullPointerException from the string switch.
         */
        public static ZoneType valueOfString(String value) {
            switch (value) {
                case "ZYAGAdZoneTypeBanner":
                    return Banner;
                case "ZYAGAdZoneTypeInterstitial":
                    return Interstitial;
                case "ZYAGAdZoneTypeVideo":
                    return Video;
                case "ZYAGAdZoneTypeSplash":
                    return Splash;
                case "ZYAGAdZoneTypeNative":
                    return Native;
                default:
                    return null;
            }
        }
    }

    public enum AnalyticsEventType {
        LoadAdSuccess(1),
        LoadAdFailed(2),
        AdDisplayed(3),
        AdClicked(4);

        private final int value;
        private AnalyticsEventType(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    public enum ErrorType {
        Null,
        AdZoneIdEmpty,
        TimeOut,
        PlatformAdFailed,
        UnrecognizedPlatform,
    }

    /**
     * Must run before the other instance methods, because it creates the maps and the HTTP client
     * they use. The province check it starts is asynchronous, so isIncludeProvince reads false
     * until that response arrives.
     */
    public void init(Activity activity, String zyKey) {
        _activity = activity;
        _zyKey = zyKey;
        // If this leaves _deviceSymbol null, refreshRemoteConfig reports failure without sending a
        // request.
        _deviceSymbol = ZYAGUtils.getIMEI(_activity);
        _language = ZYAGUtils.getLanguage().equals("zh") ? 1 : 2;
        _device = 3;
        _adZones = new HashMap<>();
        _adPlatforms = new HashMap<>();

        _client = new okhttp3.OkHttpClient();

        checkIpAddress(new ZYCheckIpAddressCallBack() {
            @Override
            public void checkIpAddressCallBack(boolean isInclude) {
                if(isInclude) {
                    isIncludes = true;
                }else {
                    isIncludes = false;
                }

            }
        });
    }

    public Activity getActivity() {
        return _activity;
    }

    /**
     * Puts the separator only between elements, e.g. ["a","b","c"] with "/" gives "a/b/c"; an
     * empty list gives an empty string.
     */
    public static String join(String join, List<String> strAry){
        StringBuffer sb = new StringBuffer();
        int i=0;
        for(String e :strAry){
            if(i == strAry.size()-1){
                sb.append(e);
            }else {
                sb.append(e);
                sb.append(join);
            }
            i++;
        }
        return new String(sb);
    }

    public void refreshRemoteConfig(ZoneType[] zoneTypes) {
        int zoneValue = 0;
        for (ZoneType zoneType : zoneTypes) {
            // Each type sets bit (value - 1), e.g. Banner(1) and Video(3) give 1 | 4 = 5; a
            // repeated type leaves the mask unchanged and an empty array sends 0.
            zoneValue = zoneValue | (1 << (zoneType.getValue() - 1));
        }

        // Read synchronously before the request, so its version can be sent as "v" and compared
        // with the reply inside the callback.
        final ZYAGGlobalConfig localConfig = getLocalGlobalConfig();
        if (localConfig != null) {
            ZYAGLogger.Log("本地配置信息：" + localConfig.toString());
        } else {
            ZYAGLogger.Log("没有本地配置信息");
        }

        // In this case the delegate is called at once on the caller's thread, unlike the
        // asynchronous failures below.
        if (_deviceSymbol == null) {
            if (delegate != null) {
                delegate.onRefreshRemoteConfigFailed("device symbol is null");
            }
            return;
        }
        // The base URL's own path is kept in front of the fixed endpoint path.
        HttpUrl urlHostPart = HttpUrl.parse(_configHost);

        HttpUrl url = new HttpUrl.Builder()
                .scheme(urlHostPart.scheme())
                .host(urlHostPart.host())
                .port(urlHostPart.port())
                .addPathSegments(join("/",urlHostPart.pathSegments()))
                .addPathSegments("ZYConvergeServer/app/v1/gp/GetPolymerizationInfo")
                .addQueryParameter("z", _zyKey)
                .addQueryParameter("s", _deviceSymbol)
                .addQueryParameter("l", String.valueOf(_language))
                .addQueryParameter("d", String.valueOf(_device))
                .addQueryParameter("p", String.valueOf(zoneValue))
                .addQueryParameter("si", ZYAGUtils.getVersion(_activity))
                .addQueryParameter("v", String.valueOf(localConfig != null ? localConfig.configVersion : 0))
                .build();

        okhttp3.Request request = new okhttp3.Request.Builder().url(url).get().build();

        // OkHttp runs these callbacks on a background thread, so each delegate call is posted to
        // the activity's UI thread.
        _client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                _activity.runOnUiThread(new Runnable() {
                    public void run() {
                        ZYAGLogger.LogError("远程配置获取失败：" + e.getLocalizedMessage());
                        if (delegate != null) {
                            delegate.onRefreshRemoteConfigFailed("response error : " + e.getLocalizedMessage());
                        }
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                byte[] data;
                try {
                    // Only the body read happens on the network thread; decryption, parsing and
                    // load all run on the UI thread.
                    data = response.body().bytes();
                } catch (final IOException e) {
                    e.printStackTrace();
                    ZYAGLogger.LogError("config parse error : " + e.getLocalizedMessage());
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (delegate != null) {
                                delegate.onRefreshRemoteConfigFailed(e.getLocalizedMessage());
                            }
                        }
                    });
                    return;
                }
                final byte[] finalData = data;
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 解密
                        byte[] decyptedData = ZYAGSecurity.decryptData(finalData);
                        // A null decryption result is reported as a failure with a fixed message
                        // and nothing is loaded.
                        if (decyptedData == null) {
                            ZYAGLogger.LogError("config parse error : 没有游戏，请去聚合后台同步游戏");
                            if (delegate != null) {
                                delegate.onRefreshRemoteConfigFailed("response error : 没有游戏，请去聚合后台同步游戏");
                            }
                            return;
                        }

                        // 解析
                        String responseString;
                        try {
                            responseString = new String(decyptedData, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            ZYAGLogger.LogError("config parse error : " + e.getLocalizedMessage());
                            if (delegate != null) {
                                delegate.onRefreshRemoteConfigFailed("response error : " + e.getLocalizedMessage());
                            }
                            return;
                        }

                        JSONObject responseJsonData;
                        try {
                            responseJsonData = new JSONObject(responseString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ZYAGLogger.LogError("config parse error : " + e.getLocalizedMessage());
                            if (delegate != null) {
                                delegate.onRefreshRemoteConfigFailed("response error : " + e.getLocalizedMessage());
                            }
                            return;
                        }

                        // A reply with no "code" field keeps -1 and so takes the error branch
                        // below.
                        int responseCode = -1;
                        if (responseJsonData.has("code")) {
                            try {
                                responseCode = responseJsonData.getInt("code");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (delegate != null) {
                                    delegate.onRefreshRemoteConfigFailed("response error : " + e.getLocalizedMessage());
                                }
                                return;
                            }
                        }

                        if (responseCode == 0) {
                            ZYAGGlobalConfig config = new ZYAGGlobalConfig();
                            try {
                                config.decode(responseJsonData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (delegate != null) {
                                    delegate.onRefreshRemoteConfigFailed("response error : " + e.getLocalizedMessage());
                                }
                                return;
                            }

                            ZYAGLogger.Log("远程配置信息：" + config.toString());

                            // If the remote version is not newer, the cached config is loaded, but
                            // it first takes useUmeng and domainUrl from the reply, so analytics
                            // settings follow the server without a version bump. E.g. local 5 and
                            // remote 5 load the local copy; remote 6 takes the else branch.
                            if (localConfig != null && config.configVersion <= localConfig.configVersion) { // 因为是最新的，所以不需要处理逻辑
                                // 1. 先使用本地的配置加载广告。
                                localConfig.useUmeng = config.useUmeng;
                                localConfig.domainUrl = config.domainUrl;
                                load(localConfig);
                            } else { // 本地的版本低了，因此要使用远程的配置覆盖本地的配置
                                // A null path, before init, skips caching but still loads the
                                // remote config.
                                String localConfigPath = getLocalConfigPath();
                                if (localConfigPath != null) {
                                    String jsonString = responseJsonData.toString();
                                    // The raw reply JSON is re-encrypted before storing, so
                                    // getLocalGlobalConfig decodes it the same way later. If the
                                    // write fails, the new config is not loaded and the delegate
                                    // gets a failure.
                                    byte[] encryptData = ZYAGSecurity.encryptData(jsonString.getBytes());

                                    try {
                                        writeAllBytesToFile(localConfigPath, encryptData); // 覆盖本地的配置
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        ZYAGLogger.LogError("config parse error : " + e.getLocalizedMessage());
                                        if (delegate != null) {
                                            delegate.onRefreshRemoteConfigFailed("response error : " + e.getLocalizedMessage());
                                        }
                                        return;
                                    }
                                }

                                // 2. 使用最新的配置加载广告
                                load(config);
                            }

                            ZYAGLogger.Log("远程配置获取成功");
                            if (delegate != null) {
                                delegate.onRefreshRemoteConfigSucccess();
                            }
                        } else {
                            // Used when the reply has no readable "message" field.
                            String errorMessage = "unknow error";
                            if (responseJsonData.has("message")) {
                                try {
                                    errorMessage = responseJsonData.getString("message");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            ZYAGLogger.LogError("远程配置获取失败：" + errorMessage);
                            if (delegate != null) {
                                delegate.onRefreshRemoteConfigFailed("response error : " + errorMessage);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null when no activity is set, which makes both reading and writing the cache skip.
     */
    private String getLocalConfigPath() {
        if (_activity == null) {
            return null;
        }
        return _activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/ZYAGConfig.dat";
    }

    // 解析配置，加载广告
    private void load(ZYAGGlobalConfig config) {
        // Set before the loop, so getGlobalConfig and sendAnalyticsEvent see the new config even
        // if every zone is skipped.
        _globalConfig = config;

        for (String zoneName : _globalConfig.zoneConfigs.keySet()) {
            ZYAGAdZoneConfig zoneConfig = _globalConfig.zoneConfigs.get(zoneName);
            // Zones flagged useDefaultConfigs get no zone object here, so getAdZoneByName returns
            // null for them unless an earlier load added one.
            if (zoneConfig.useDefaultConfigs) {
                continue;
            }

            ZYAGAdZone zone = null;
            if (zoneConfig.zoneType == ZoneType.Banner) {
                zone = new ZYAGAdZoneBanner();
            } else if (zoneConfig.zoneType == ZoneType.Interstitial) {
                zone = new ZYAGAdZoneInterstitial();
            } else if (zoneConfig.zoneType == ZoneType.Video) {
                zone = new ZYAGAdZoneVideo();
            } else if (zoneConfig.zoneType == ZoneType.Splash) {
                zone = new ZYAGAdZoneSplash();
            } else if (zoneConfig.zoneType == ZoneType.Native) {
                zone = new ZYAGAdZoneNative();
            }
            // A zone type outside the five handled above, including null, gets no zone.
            if (zone == null) {
                continue;
            }

            zone.zoneConfig = zoneConfig;
            _adZones.put(zoneConfig.zoneName, zone);
        }
    }

    /**
     * Returns null when the platform id is not registered, when the platform gives no adapter
     * class for the zone type, or when construction fails. Otherwise the config is applied to the
     * new adapter before it is returned.
     */
    public ZYAGAdPlatformAdapter createPlatformAdapter(ZYAGAdPlatformConfig platformConfig) {
        ZYAGAdPlatform adPlatform = null;
        if (_adPlatforms.containsKey(platformConfig.platformId)) {
            adPlatform = _adPlatforms.get(platformConfig.platformId);
        }
        if (adPlatform == null) {
            return null;
        }

        Class classObj = adPlatform.getAdapterClass(platformConfig.zoneType);
        if (classObj == null) {
            return null;
        }

        ZYAGAdPlatformAdapter adapter = null;
        try {
            // Requires a public no-argument constructor; any reflection or constructor exception
            // is printed and leaves the adapter null.
            adapter = (ZYAGAdPlatformAdapter) classObj.getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter == null) {
            return null;
        }
        adapter.setConfig(platformConfig);
        return adapter;
    }

    public ZYAGAdZone getAdZoneByName(String zoneName) {
        return _adZones.get(zoneName);
    }

    /**
     * Does nothing until load has set a global config.
     */
    public void sendAnalyticsEvent(ZYAGAdPlatformConfig config, AnalyticsEventType eventType) {
        if (_globalConfig == null) {
            return;
        }

        boolean useSelf = false;
        // useUmeng values 2 and 3 turn on the HTTP post; 0, 1 and any other value leave it off.
        if (_globalConfig.useUmeng == 0) {
            useSelf = false;
        } else if (_globalConfig.useUmeng == 1) {
            useSelf = false;
        } else if (_globalConfig.useUmeng == 2) {
            useSelf = true;
        } else if (_globalConfig.useUmeng == 3) {
            useSelf = true;
        }

        if (useSelf) {
            String analyticsUrl = getAnalyticsUrl();
            if (analyticsUrl == null || analyticsUrl.isEmpty()) {
                return;
            }

            // Repeats the identity values of the config request (key, device symbol, language,
            // device, app version), plus the platform config's zone type, platform id and position
            // id, and the event code.
            okhttp3.RequestBody formBody = new okhttp3.FormBody.Builder()
                    .add("zn", _zyKey)
                    .add("ud", _deviceSymbol)
                    .add("lg", String.valueOf(_language))
                    .add("dv", String.valueOf(_device))
                    .add("pt", String.valueOf(config.zoneType.getValue()))
                    .add("pf", String.valueOf(config.platformId))
                    .add("st", String.valueOf(eventType.getValue()))
                    .add("si", ZYAGUtils.getVersion(_activity))
                    .add("pd", String.valueOf(config.zonePosId))
                    .build();
            okhttp3.Request request = new okhttp3.Request.Builder().url(analyticsUrl).post(formBody).build();
            // Results are ignored: failures do nothing and a response is only closed to release
            // the connection.
            _client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {

                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    response.close();
                }
            });
        }
    }

    /**
     * Must run for a platform id before createPlatformAdapter can build adapters for it.
     */
    public void registerPlatform(ZYAGAdPlatform platform) {
        String platformName = platform.analyticsName();
        String platformSDKVersion = platform.sdkVersion();
        ZYAGLogger.Log(String.format("平台：%s，SDK版本号：%s", platformName, platformSDKVersion));

        _adPlatforms.put(platform.typeId(), platform);
    }

    private String getAnalyticsUrl() {
        if (_globalConfig == null) {
            return null;
        }
        if (_globalConfig.domainUrl == null || _globalConfig.domainUrl.isEmpty()) {
            return null;
        }
        return String.format("%sZYConvergeServer/app/v1/gp/GetPolymerizationInfo", _globalConfig.domainUrl);
    }

    public ZYAGAdPlatform getPlatformById(int platformId) {
        return _adPlatforms.get(platformId);
    }

    private ZYAGGlobalConfig _globalConfig;

    public ZYAGGlobalConfig getGlobalConfig() {
        return _globalConfig;
    }

    /**
     * A missing file, a read, decrypt or JSON error, or a failed decode all yield null.
     * refreshRemoteConfig treats null as no cached config and sends version 0.
     */
    public ZYAGGlobalConfig getLocalGlobalConfig() {
        String localConfigPath = getLocalConfigPath();
        if (localConfigPath == null || localConfigPath.isEmpty()) {
            return null;
        }

        File localConfigFile = new File(localConfigPath);
        if (!localConfigFile.exists()) {
            return null;
        }

        byte[] localConfigData = null;
        try {
            localConfigData = readAllBytesFromFile(localConfigPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (localConfigData == null) {
            return null;
        }

        // 解密
        byte[] decryptedData = ZYAGSecurity.decryptData(localConfigData);
        if (decryptedData == null) {
            return null;
        }

        // 解析
        String jsonStr;
        try {
            jsonStr = new String(decryptedData, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        JSONObject localConfigJsonData;
        try {
            localConfigJsonData = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            ZYAGLogger.LogError("config parse error : " + e.getLocalizedMessage());
            return null;
        }

        ZYAGGlobalConfig config = new ZYAGGlobalConfig();
        try {
            config.decode(localConfigJsonData);
        } catch (JSONException e) {
            e.printStackTrace();
            ZYAGLogger.LogError("config parse error : " + e.getLocalizedMessage());
            return null;
        }

        return config;
    }

    /**
     * Replaces any previous contents of the file.
     */
    private void writeAllBytesToFile(String filePath, byte[] fileContent) throws IOException {
        FileOutputStream fos = new FileOutputStream(filePath);
        fos.write(fileContent);
        fos.close();
    }

    /**
     * Sizes the buffer from available() and fills it with a single read call.
     */
    private byte[] readAllBytesFromFile(String filePath) throws IOException {
        FileInputStream fis = new FileInputStream(filePath);
        int length = fis.available();
        byte[] fileBytes = new byte[length];
        fis.read(fileBytes);
        fis.close();
        return fileBytes;
    }

    /**
     * Uses its own OkHttpClient rather than _client. The callback fires only after a parsed reply;
     * network and parse failures just print the stack trace and never call it.
     */
    private void checkIpAddress(final ZYCheckIpAddressCallBack callback) {
        okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient();
        final okhttp3.Request request = new okhttp3.Request.Builder().url("http://whois.pconline.com.cn/ipJson.jsp?json=true").build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // Runs on an OkHttp background thread, so the callback is called off the UI
                // thread.
                String responseBody = response.body().string();
                try {
                    JSONObject responseJsonData = new JSONObject(responseBody);
                    String province = responseJsonData.getString("city");
                    if (checkProvince(province)) {
                        if (callback != null) {
                            callback.checkIpAddressCallBack(true);
                        }
                    } else {
                        if (callback != null) {
                            callback.checkIpAddressCallBack(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //设置省
    public void setIncludeProvince(String province) {
        // Read when the IP check response arrives, so a value set before then still applies to the
        // check started by init.
        _province = province;
    }

    /**
     * Falls back to a default list of four cities when none was set.
     */
    private String getIncludeProvince() {
        if (_province == null) {
            _province = "北京市,上海市,深圳市,广州市";
        }

        return _province;
    }

    //是否是设置中的省内
    public boolean isIncludeProvince() {
        // Holds the last result of the IP check; false before it completes, or if it failed.
        return isIncludes;
    }

    private boolean checkProvince(String province) {
        // Entries are not trimmed, so they must match the reply exactly, e.g. the list "A, B"
        // contains " B" but not "B".
        List<String> list_in = Arrays.asList(getIncludeProvince().split(","));
        List includes = new ArrayList(list_in);
        if (includes.size() != 0) {
            boolean flag = includes.contains(province);
            if (flag) {
                return true;
            }
        }
        return false;
    }
}
