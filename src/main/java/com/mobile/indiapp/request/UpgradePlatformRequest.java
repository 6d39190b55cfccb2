/*
 * Runs a binary upgrade query over HTTP. The body is a serialized UpgParam protocol-buffer message
 * behind a 16-byte prefix. The reply is gunzipped when its Content-Encoding is gzip, its first 16
 * bytes are dropped, and the rest is parsed as UpgRet. The static helpers assemble the nested
 * messages: package info, device info, components and key/value pairs. checkCrashSoUpgrade
 * combines them into a query for a crash library matching the device's CPU ABI.
 */
package com.mobile.indiapp.request;

import android.os.Build;
import android.text.TextUtils;

import okhttp3.Response;

import com.mobile.indiapp.bean.upgrade.Component;
import com.mobile.indiapp.bean.upgrade.KeyValue;
import com.mobile.indiapp.bean.upgrade.MobileInfo;
import com.mobile.indiapp.bean.upgrade.PackInfo;
import com.mobile.indiapp.bean.upgrade.UpgParam;
import com.mobile.indiapp.bean.upgrade.UpgRet;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.ChannelInfo;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.ZipUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Locale;

public class UpgradePlatformRequest extends BaseRequestWrapper {

    /**
     * The message this request sends. Null leaves the request with no body.
     */
    private UpgParam mUpgParam;

    public UpgradePlatformRequest(UpgParam pUpgParam, BaseRequestWrapper.ResponseListener pResponseLister) {
        super(2, "http://updates.example/upgrade/index.xhtml?from=pb_query", pResponseLister);
        mUpgParam = pUpgParam;
    }

    @Override
    protected byte[] getBody() {
        if (mUpgParam == null) {
            return null;
        }
        try {
            byte[] requestBuffer = mUpgParam.toByteArray();
            int baseLength = 16;
            // The buffer is 16 bytes longer than the message: four set bytes, twelve skipped
            // bytes, then the serialized message.
            ByteBuffer buf = ByteBuffer.allocate(baseLength + requestBuffer.length);
            buf.put((byte) '_');
            buf.put((byte) 0x00);
            buf.put((byte) 0x0A);
            buf.put((byte) 0xce);
            // Skipping moves past 12 bytes without writing, so they keep the zeros
            // ByteBuffer.allocate gives them.
            buf.position(buf.position() + 12);
            buf.put(requestBuffer);
            return buf.array();
        } catch (IOException e) {
            // If serialization fails, the stack trace is printed and the method returns null, so
            // no body is sent.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected Object parseNetworkResponse(Response response) throws Exception {
        if (response == null || response.body() == null) {
            return null;
        }
        String contentEncoding = response.headers().get("Content-Encoding");
        byte[] upgRet;
        // Only an exact "gzip" header triggers decompression. A failed gunzip returns null instead
        // of trying to parse compressed bytes.
        if ("gzip".equals(contentEncoding)) {
            byte[] unZipBody = ZipUtils.gunzip(response.body().bytes());
            if (unZipBody == null) {
                return null;
            } else {
                upgRet = unZipBody;
            }
        } else {
            upgRet = response.body().bytes();
        }
        // Drops the 16-byte prefix the reply carries, matching the one added to the request body.
        // A reply shorter than 16 bytes makes copyOfRange throw.
        byte[] body = Arrays.copyOfRange(upgRet, 16, upgRet.length);
        UpgRet upgResponse = UpgRet.parseFrom(body);
        return upgResponse;
    }

    @Override
    protected Object parseResponse(Response response, String rawData) throws Exception {
        // Always returns null. The reply is decoded in parseNetworkResponse.
        return null;
    }


    public static UpgradePlatformRequest createRequest(UpgParam pUpgParam, BaseRequestWrapper.ResponseListener pResponseLister) {
        return new UpgradePlatformRequest(pUpgParam, pResponseLister);
    }

    /**
     * Describes the running app: its version name and bid, the device language, and fixed platform
     * and product fields.
     */
    public static PackInfo createPackInfo() {
        PackInfo.Builder builder = PackInfo.newBuilder();
        builder.setVer(AndroidUtils.getVersionName(NineAppsApplication.getAppContext()));
        builder.setBid(ChannelInfo.getBid());
        builder.setPfid("145");
        builder.setPver("3.1");
        builder.setPrd("9Apps");
        builder.setLang(Locale.getDefault().getLanguage());
        return builder.build();
    }

    /**
     * Width and height are always set. IMEI and IMSI are added only when non-empty, so devices
     * without them send the message with those fields unset.
     */
    public static MobileInfo createMobileInfo() {
        MobileInfo.Builder builder = MobileInfo.newBuilder();
        final String imei = AndroidUtils.getImei(NineAppsApplication.getAppContext());
        if (!TextUtils.isEmpty(imei)) {
            builder.setImei(imei);
        }
        builder.setWidth(DisplayUtils.getScreenWidth(NineAppsApplication.getAppContext()));
        builder.setHeight(DisplayUtils.getScreenHeight(NineAppsApplication.getAppContext()));

        final String imsi = AndroidUtils.getImsi(NineAppsApplication.getAppContext());
        if (!TextUtils.isEmpty(imsi)) {
            builder.setImsi(imsi);
        }
        return builder.build();
    }

    /**
     * Null name or version name leaves that field unset on the builder. The two integers are
     * always set.
     */
    public static Component createComponent(String pName, int pVersionCode, String pVerName, int pReqType) {
        Component.Builder builder = Component.newBuilder();
        if (pName != null) {
            builder.setName(pName);
        }
        builder.setVer_code(pVersionCode);
        if (pVerName != null) {
            builder.setVer_name(pVerName);
        }
        builder.setReq_type(pReqType);
        return builder.build();
    }

    /**
     * Null keys or values are skipped rather than passed to the builder.
     */
    public static KeyValue createKeyValue(String pKey, String pVal) {
        KeyValue.Builder builder = KeyValue.newBuilder();
        if (pKey != null) {
            builder.setKey(pKey);
        }
        if (pVal != null) {
            builder.setValue(pVal);
        }
        return builder.build();
    }

    public static UpgParam checkCrashSoUpgrade() {
        UpgParam.Builder builder = UpgParam.newBuilder();
        builder.setPack_info(createPackInfo());
        builder.setMobile_info(createMobileInfo());
        builder.setTarget_product("9Apps");
        builder.setUdp_type(3);
        builder.addElementComponents(createComponent("libcrash_" + Build.CPU_ABI
                + "_1.5.0.0", 1,
                "1.5.0.0", 1));
        builder.addElementKey_val(createKeyValue("cpu_arch", Build.CPU_ABI));
        return builder.build();
    }

    private static String getCpuStr() {
        String cpuArch = AndroidUtils.getCpuAbi();
        // Underscores are removed, e.g. "x86_64" becomes "x8664". Strings without one are returned
        // unchanged.
        boolean b = cpuArch.contains("_");
        if (b) {
            return cpuArch.replace("_", "");
        }
        return cpuArch;
    }


}
