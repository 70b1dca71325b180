/*
 * Singleton store of app configuration: a case-insensitive key/value map plus splash and upgrade
 * settings. The map starts with a built-in default, can be replaced from saved JSON by init, and
 * is refreshed by update(), which asks ZNBService for the config at most once per 30 seconds.
 * ConfigUpdateAction feeds the reply into updateFromResponse. That method merges options, stores
 * splash and upgrade data in the "g" global preferences, and posts ConfigChangedEvent on the bus.
 * Typed getters read the map and fall back to a caller default when a value is missing or
 * unparseable.
 */
package com.garvara.manager.config;

import android.text.TextUtils;

import cn.garvara.proto.appserver.config.ConfigProto;

import com.alibaba.fastjson.JSON;
import com.garvara.component.Global;
import com.garvara.component.event.ConfigChangedEvent;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.Singleton;
import com.garvara.component.utils.preference.PreferenceManager;
import com.garvara.manager.service.RedPointManager;
import com.garvara.manager.service.ZNBService;

import java.util.List;

/**
 * 应用程序配置信息
 *
 * @see ConfigProto.AppConfigInfoRsp
 */
public class ZNBConfig {
    /**
     * Package-visible so ConfigUpdateErrorAction logs under the same tag.
     */
    static final String logTag = ZNBConfig.class.getSimpleName();
    /**
     * Keys are stored lowercased; init replaces the whole map object rather than merging into it.
     */
    private CaseInsensitiveConcurrentHashMap<String, String> configMap = new CaseInsensitiveConcurrentHashMap<>();//所有的配置项
    /**
     * Set only after a response is fully processed, so a failed request does not delay the next
     * update() attempt.
     */
    private long lastTime;//最后更新时间
    /**
     * Sent with each config request and saved under "c_t" after every processed response.
     */
    private String token;//配置的版本号

    private ConfigProto.AppConfigSplash splashConfig = new ConfigProto.AppConfigSplash();//开机
    private ConfigProto.AppConfigUpdate updateConfig = null; //更新配置
    /**
     * True when the last update block carried a token different from the one saved under "u_t".
     */
    private boolean newUpdateConfig = false;  //是否有最新并未查看过的更新


    /**
     * Lazily builds the single instance through ZNBConfigFactory; getInstance passes null as the
     * unused argument.
     */
    private static final Singleton<ZNBConfig, Object> instanceHolder = new ZNBConfigFactory();

    /**
     * Registers with the global event bus, so Global must be ready when the singleton is first
     * created.
     */
    ZNBConfig() {
        // init some default config
        configMap.put("SchemaList", "javascript,znb,iznb");
        splashConfig.duration = 3000;
        splashConfig.enable = false;
        splashConfig.expired = 0;
        splashConfig.image_url = "";
        splashConfig.url = "";
        Global.getInstance().getBus().register(this);
    }

    /**
     * Carries a single int code supplied by the poster.
     */
    public static class LoginOrLogoutEvent {
        private int event;

        public LoginOrLogoutEvent(int event) {
            this.event = event;
        }

        public int getEvent() {
            return event;
        }
    }

    /**
     * 获取配置值，key为null时返回空字符串，没有该配置时返回null
     */
    public String getConfig(String key) {
        // A null key yields "" rather than null, so the typed getters treat it as a present value:
        // getConfig(null, true) returns false and getConfig(null, 5) returns 5 after the parse
        // fails.
        return key == null ? "" : configMap.get(key);
    }

    /**
     * <br><br>如果本地或者服务器都没有，返回默认值<br>
     */
    public String getConfig(String key, String defaultValue) {
        String configValue = getConfig(key);
        return configValue == null ? defaultValue : configValue;
    }

    /**
     * <br><br>如果本地或者服务器都没有，返回默认值<br>
     */
    public int getConfig(String key, int defaultValue) {
        String configValue = getConfig(key);
        if (configValue != null) {
            try {
                // A value that does not parse, such as "12a", leaves the caller's default in
                // place.
                defaultValue = Integer.parseInt(configValue);
            } catch (Exception e) {

            }
        }
        return defaultValue;
    }

    /**
     * <br><br>如果本地或者服务器都没有，返回默认值<br>
     */
    public boolean getConfig(String key, boolean defaultValue) {
        String configValue = getConfig(key);
        if (configValue != null) {
            try {
                // Only "true" in any letter case gives true; a stored "yes" or "1" gives false,
                // not the default.
                defaultValue = (configValue.equalsIgnoreCase("true"));
            } catch (Exception e) {

            }
        }
        return defaultValue;
    }

    /**
     * <br><br>如果本地或者服务器都没有，返回默认值<br>
     */
    public long getConfigLong(String key, long defaultValue) {
        String configValue = getConfig(key);
        if (configValue != null) {
            try {
                // Unparseable text such as "abc" keeps the default.
                defaultValue = Long.parseLong(configValue);
            } catch (Exception e) {

            }
        }
        return defaultValue;
    }

    /**
     * <br><br>如果本地或者服务器都没有，返回默认值<br>
     */
    public double getConfigDouble(String key, double defaultValue) {
        String configValue = getConfig(key);
        if (configValue != null) {
            try {
                // Unparseable text keeps the default.
                defaultValue = Double.parseDouble(configValue);
            } catch (Exception e) {

            }
        }
        return defaultValue;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getLastTime() {
        return this.lastTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }

    public ConfigProto.AppConfigUpdate getUpdateConfig() {
        return updateConfig;
    }

    public boolean isNewUpdateConfig() {
        return newUpdateConfig;
    }

    /**
     * 更新配置信息。 此方法异步访问服务器。
     */
    public void update() {
        // With lastTime still 0 the first call always fetches. If the last success was at 10,000
        // ms and now is 35,000 ms, the 25,000 ms gap is not above 30,000, so no request is made.
        // Math.abs also treats a clock set backwards as elapsed time.
        if (Math.abs(System.currentTimeMillis() - getLastTime()) > (30 * 1000)) {
            // The current token goes with the request; replies go to updateFromResponse and errors
            // are only logged.
            ZNBService.getInstance().getConfig(ZNBConfig.getInstance().getToken()).subscribe(
                    new ConfigUpdateAction(this), new ConfigUpdateErrorAction(this));
        }
    }

    /**
     * 初始化，json格式的字符串为本地保存的
     *
     * @param configJson
     */
    public void init(String configJson) {
        // Null or empty JSON keeps the current map, including the built-in default.
        if (!TextUtils.isEmpty(configJson))
            configMap = JSON.parseObject(configJson, CaseInsensitiveConcurrentHashMap.class);
    }

    /**
     * 从服务器响应更新配置信息。
     *
     * @param rsp app服务器响应
     */
    public void updateFromResponse(ConfigProto.AppConfigInfoRsp rsp) {
        // Every failure below is caught at the end, so steps already done (partial merge, saved
        // splash) stay in effect.
        if (rsp == null) return;
        try {
            if (rsp.config != null) {
                // An absent or empty option list leaves the map untouched and posts no options
                // event.
                if ((rsp.config.options != null) && (rsp.config.options.size() > 0)) {
                    List<ConfigProto.AppConfigTrivialOpt> configArray = rsp.config.options;
                    // Options are merged only when the response token is non-empty, yet the change
                    // event below is posted either way.
                    if (!TextUtils.isEmpty(rsp.token))
                        for (ConfigProto.AppConfigTrivialOpt config : configArray) {//用新的配置覆盖旧的配置
                            // Overwrites matching keys after lowercasing; keys not in the response
                            // keep their old values.
                            configMap.put(config.key, config.value);
                        }
                    // Event code 2 signals an options change.
                    Global.getInstance().getBus().post(new ConfigChangedEvent(2));
                }
                if (rsp.config.splash != null) {
                    // Replaces the splash settings entirely and persists them as JSON under
                    // "s_id".
                    splashConfig = rsp.config.splash;
                    PreferenceManager.getGlobalPreference(Global.getApplication(), "g")
                            .edit().putString("s_id", JSON.toJSONString(splashConfig)).commit();
                }
            }
            if (rsp.update != null) {
                updateConfig = rsp.update;

                // check if the update config is new
                String prevToken = PreferenceManager.getGlobalPreference(Global.getApplication(), "g")
                        .getString("u_t", "");
                // The saved token defaults to "", so the first non-empty token counts as new; a
                // null update token also counts as new.
                newUpdateConfig = !prevToken.equals(rsp.update.token);
                if (newUpdateConfig) {
                    // Only a newly seen token raises the red point and records the token, so a
                    // repeated update does not raise it again.
                    RedPointManager.getInstance().setUpdateRed(2, -1);//如果是新的更新配置，那么设置更新按钮为红点
                    PreferenceManager.getGlobalPreference(Global.getApplication(), "g")
                            .edit().putString("u_t", rsp.update.token).commit();
                }

                // Event code 4 is posted whether or not the update is new.
                Global.getInstance().getBus().post(new ConfigChangedEvent(4));
            }
            // Taken from the response as is, even when null or empty.
            setToken(rsp.token);
            // Saves the whole merged map, a value of 1 under "c_v" and the token in one commit, so
            // a later init can restore the map from "c_cf".
            PreferenceManager.getGlobalPreference(Global.getApplication(), "g")
                    .edit().putString("c_cf", JSON.toJSONString(configMap))
                    .putInt("c_v", 1)
                    .putString("c_t", token)
                    .commit();
            // Runs last, so the timestamp advances only when every step above succeeded.
            setLastTime(System.currentTimeMillis());
        } catch (Throwable t) {
            LogUtil.e(logTag, "updateFromResponse error:", t);
        }
    }

    /**
     * Created on first use; the factory ignores the null argument.
     */
    public static ZNBConfig getInstance() {
        return instanceHolder.get(null);
    }

}
