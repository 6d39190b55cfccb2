/*
 * Adapts the WaEntry statistics library to this app. init picks an app key and upload intervals by
 * build type, then registers the parameter names and a StatParamProvider that fills them in. The
 * other overrides supply storage, encryption, network state and the HTTP transport. Cached records
 * are AES-encrypted by saveToFile and decrypted by readFromFile, while encrypt applies M9Secure
 * encoding, which getEncryptType labels. The context field is read from the application when the
 * adapter is constructed, and StatParamProvider shares it through its owner reference.
 */
package com.mobile.indiapp.stat;

import android.content.Context;

import com.mobile.indiapp.common.BaseApplication;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.CipherUtil;
import com.mobile.indiapp.util.FileUtils;
import com.mobile.indiapp.util.Logger;
import com.mobile.indiapp.util.NetworkUtils;
import com.uc.M9Secure;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.adapter.WaAdapter;
import com.wa.base.wa.component.WaStatService;
import com.wa.base.wa.settings.WaSettings;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class AppStatConfig extends WaAdapter {

    private static int sequence = 0;

    /**
     * Taken from the application when this adapter is constructed. Every network, directory and
     * device-id call here uses it, and so does StatParamProvider through its owner field.
     */
    Context context = NineAppsApplication.getAppContext();

    @Override
    public void init() {
        // Intervals are in milliseconds. Release builds upload between 30 s and 300 s apart, and
        // every other build uses 10 s for both bounds, so test data goes out on a fixed short
        // cycle.
        if (BaseApplication.isReleaseBuild()) {
            WaEntry.setAppKey("<WA_APP_KEY_RELEASE>");
            WaSettings.setMinUploadInterval(30 * 1000);
            WaSettings.setMaxUploadInterval(300 * 1000);
        } else {
            WaEntry.setAppKey("<WA_APP_KEY_TEST>");
            WaSettings.setMinUploadInterval(10 * 1000);
            WaSettings.setMaxUploadInterval(10 * 1000);
        }

        // These 24 names must match the keys added in StatParamProvider.collectPriorityParams, and
        // each needs a branch in StatParamProvider.getParam, or its value comes back null.
        String[] priorityParamNameList = {"ver", "bid", "ch", "imei", "sn", "sid",
                "band", "model","manufacturer","rom",
                "cpu_abi", "verCode", "osver", "sdk",
                "sdkInt","lang", "cc", "imsi", "width", "height","islowDevice",
                "buildType", "flavor", "memory"};

        // The same three names as StatParamProvider.collectParams: time, MAC and network type.
        String[] paramNameList = {"tm", "mac", "network"};

        String[] trackPriorityParamNameList = new String[0];

        WaEntry.setParamNames(priorityParamNameList, paramNameList,
                WaEntry.ParamPosition.END, trackPriorityParamNameList);

        // The provider keeps this adapter so it can reach its context when resolving names.
        WaEntry.setParamProvider(new StatParamProvider(this));
    }

    @Override
    public byte[] compress(byte[] b) {
        // Returns the bytes unchanged, as decompress does below, so neither direction alters the
        // data.
        return b;
    }

    @Override
    public byte[] decompress(byte[] b) {
        return b;
    }

    /**
     * Encrypts before writing; returns false when encryption produced no bytes, without opening the
     * file.
     */
    @Override
    public boolean saveToFile(byte[] b, File f) {
        FileOutputStream out = null;
        byte[] aesContent = null;
        try {
            // An IOException while opening or writing is only printed; the return value depends
            // only on whether aesEncrypt produced bytes.
            aesContent = CipherUtil.aesEncrypt(b);
            if (aesContent != null) {
                out = new FileOutputStream(f);
                out.write(aesContent);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream even when write throws.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (aesContent == null) {
            Logger.error("wa", "AES加密错误！！！！！");
            return false;
        }
        return true;
    }

    @Override
    public byte[] readFromFile(File f) {
        byte[] b = null;
        FileInputStream in = null;
        try {
            // The buffer is sized from f.length() and filled by one read. A missing file has
            // length 0, so after the FileNotFoundException is printed, an empty array reaches
            // aesDecrypt.
            b = new byte[(int) f.length()];
            in = new FileInputStream(f);
            in.read(b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Whatever aesDecrypt returns, including null, is handed back to the library; a null
        // result is only logged here.
        byte[] aesContent = CipherUtil.aesDecrypt(b);
        if (aesContent == null) {
            Logger.error("wa", "AES解密错误！！！！！");
        }
        return aesContent;
    }

    @Override
    public byte[] encrypt(byte[] b) {
        // Encoding is delegated to M9Secure, and getEncryptType reports "m9" so the tag names this
        // scheme.
        return M9Secure.m9Encode(b);
    }

    @Override
    public String getEncryptType() {
        return "m9";
    }

    @Override
    public void log(String s) {
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(context);
    }

    @Override
    public boolean isWifi() {
        return NetworkUtils.isWifi(context);
    }

    @Override
    public String getSaveDir() {
        // Mode 0 is Context.MODE_PRIVATE, and getDir creates the app-private "wa" directory if it
        // does not exist yet.
        return context.getDir("wa", 0).getAbsolutePath();
    }

    @Override
    public String getDeviceId() {
        // The device id is the IMEI, the same value StatParamProvider returns for "imei".
        return AndroidUtils.getImei(context);
    }

    @Override
    public String[] getUploadUrls() {
        // Release and beta builds get two collection endpoints on one host that differ only in
        // port; every other build gets a single test endpoint.
        return BaseApplication.isReleaseBuild() || BaseApplication.isBetaBuild() ? new String[]{
                "http://stats.example:80/collect?uc_param_str=",
                "http://stats.example:9081/collect?uc_param_str="
        }
                : new String[]{
                "http://stats-test.example/collect?uc_param_str="
        };
    }

    @Override
    public HashMap<String, String> getRequestHeaders() {
        return null;
    }

    @Override
    public UploadResult upload(String s, byte[] b) {
        // The payload is sent as the raw POST body, with 5 s connect and read timeouts.
        HttpURLConnection urlConn = null;
        UploadResult sendResult = new UploadResult();
        try {
            URL url = new URL(s);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(5 * 1000);
            urlConn.setReadTimeout(5 * 1000);
            urlConn.setUseCaches(false);
            urlConn.setDoInput(true);//允许输入流，即允许下载
            urlConn.setDoOutput(true);//允许输出流，即允许上传
            urlConn.setRequestMethod("POST");

            DataOutputStream out = new DataOutputStream(urlConn.getOutputStream());
            out.write(b);
            out.close(); // flush and close

            // requestLength and responseCode are filled in only after a status code is read. For
            // example, a 404 yields a result with responseCode 404 and no response body read.
            int responseCode = urlConn.getResponseCode();
            sendResult.requestLength = b.length;
            sendResult.responseCode = responseCode;

            if (responseCode == HttpURLConnection.HTTP_OK) {
                sendResult.response = FileUtils.readStream(urlConn.getInputStream());
            }
            // Returning from try still runs finally, so the connection is disconnected after the
            // response stream has been read.
            return sendResult;
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        // Any exception, such as a malformed URL or a timeout, is printed and ends here with null
        // rather than a partial result.
        return null;
    }

    @Override
    public Class<? extends WaStatService> getServiceClass() {
        return null;
    }
}
