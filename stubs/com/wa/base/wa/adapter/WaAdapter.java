/*
 * Stand-in for the WA statistics SDK's adapter (com.wa.base.wa.adapter.WaAdapter), which no
 * registry serves. The app subclasses it to supply keys, storage, encryption and the HTTP upload;
 * the stand-in WaEntry calls these members.
 */
package com.wa.base.wa.adapter;

import com.wa.base.wa.component.WaStatService;

import java.io.File;
import java.util.HashMap;

public abstract class WaAdapter {

    public static class UploadResult {
        public int requestLength;
        public int responseCode;
        public String response;
    }

    public abstract void init();

    public abstract byte[] compress(byte[] b);

    public abstract byte[] decompress(byte[] b);

    public abstract boolean saveToFile(byte[] b, File f);

    public abstract byte[] readFromFile(File f);

    public abstract byte[] encrypt(byte[] b);

    public abstract String getEncryptType();

    public abstract void log(String s);

    public abstract boolean isNetworkAvailable();

    public abstract boolean isWifi();

    public abstract String getSaveDir();

    public abstract String getDeviceId();

    public abstract String[] getUploadUrls();

    public abstract HashMap<String, String> getRequestHeaders();

    public abstract UploadResult upload(String url, byte[] body);

    public abstract Class<? extends WaStatService> getServiceClass();
}
