/*
 * Stand-in for the AppLog analytics SDK's InitConfig (not served): holds the settings that
 * AppLog.init logs.
 */
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;
    private int uriConfig;
    private boolean enablePlay;
    private boolean autoStart;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /**
     * In this stub the settings are only stored for toString; the real SDK applies them.
     */
    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " channel=" + channel + " uriConfig=" + uriConfig
                + " enablePlay=" + enablePlay + " autoStart=" + autoStart;
    }
}
