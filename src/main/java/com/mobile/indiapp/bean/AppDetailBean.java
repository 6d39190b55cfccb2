/*
 * Holds an app-detail response: the app itself, related business apps and the topic it belongs to,
 * all read through getters only.
 */
package com.mobile.indiapp.bean;

import java.util.List;

public class AppDetailBean {
    private AppDetails app;
    private List<AppDetails> businessApp;
    private AppSpecial topic;

    public AppDetails getApp() {
        return app;
    }

    public List<AppDetails> getBusinessApp() {
        return businessApp;
    }

    public AppSpecial getTopic() {
        return topic;
    }
}
