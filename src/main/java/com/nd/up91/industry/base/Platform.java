package com.nd.up91.industry.base;

import android.content.Context;

/**
 * The server a build talks to, with the config assets that Config reads for it.
 */
public enum Platform {
    TEST("config/api_config.json", "config/app_config.json", null),
    NORMAL("config/api_config.json", "config/app_config.json", null);

    private final String apiConfig;
    private final String appConfig;
    private final String protocolConf;

    Platform(String apiConfig, String appConfig, String protocolConf) {
        this.apiConfig = apiConfig;
        this.appConfig = appConfig;
        this.protocolConf = protocolConf;
    }

    /** The asset names are fixed per platform: nothing to read from the context. */
    public void init(Context ctx) {
    }

    public String getApiConfig() {
        return apiConfig;
    }

    public String getAppConfig() {
        return appConfig;
    }

    /** The asset that replaces Protocol.Commands' paths, or null to keep them. */
    public String getProtocolConf() {
        return protocolConf;
    }
}
