/*
 * Builds app-server requests from a Builder. buildUrl() makes the URL through HttpUtil, and
 * buildBody() makes the POST bytes, which may be gzipped and then AES-encrypted. The cache policy
 * is also taken from the Builder. Responses are checked for the envelope's "code" before the base
 * class parses "data". Subclasses must have a public constructor taking a Builder, because
 * build(Class) creates them by reflection.
 */
package com.mobile.indiapp.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.indiapp.util.CipherUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.CacheControl;
import okhttp3.Response;

/**
 * A request to the store's server: the URL is the server host plus a suffix and the common
 * parameters of HttpUtil, the answer is the envelope {"code":200,"data":{...}}.
 */
public abstract class BaseAppRequest<T> extends BaseRequestWrapper<T> {

    /**
     * Built once in the constructor, so each send uses the same bytes.
     */
    private final byte[] mBody;

    public BaseAppRequest(Builder builder) {
        super(builder.method, builder.buildUrl(), builder.listener);
        mBody = builder.buildBody();
        // An explicit cache policy wins over clearCache(true). FORCE_NETWORK is used only when no
        // policy was given.
        if (builder.cache != null) {
            setCache(builder.cache);
        } else if (builder.clearCache) {
            setCache(CacheControl.FORCE_NETWORK);
        }
    }

    @Override
    protected byte[] getBody() {
        return mBody;
    }

    /**
     * A server answer whose code is not 200 is a failure.
     */
    @Override
    protected Object parseNetworkResponse(Response response) throws Exception {
        // The body is read once here and the same text goes to parseResponse, because an OkHttp
        // response body cannot be read a second time.
        String content = readContent(response);
        if (content != null) {
            JsonElement root = mJsonParser.parse(content);
            if (root != null && root.isJsonObject()) {
                JsonObject jo = root.getAsJsonObject();
                JsonElement code = jo.get("code");
                // A missing or non-primitive "code" passes. Example: {"code":404} throws "Server
                // code 404 for <url>", and handleResponse turns that into a failure. A code that
                // is not a number throws from getAsInt and also ends as a failure.
                if (code != null && code.isJsonPrimitive() && code.getAsInt() != HttpUtil.SC_OK) {
                    throw new IOException("Server code " + code.getAsString() + " for " + getUrl());
                }
            }
        }
        return parseResponse(response, content);
    }

    public static class Builder {
        private String suffixUrl;
        private Map<String, String> params;
        private ResponseListener listener;
        /**
         * Requests are GET unless method(METHOD_POST) is called.
         */
        private int method = METHOD_GET;
        private String body;
        private CacheControl cache;
        private boolean clearCache;
        private boolean encrypt;

        public Builder suffixUrl(String suffixUrl) {
            this.suffixUrl = suffixUrl;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder listener(ResponseListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder cache(CacheControl cache) {
            this.cache = cache;
            return this;
        }

        /**
         * True sends the request to the network without looking at the cache.
         */
        public Builder clearCache(boolean clearCache) {
            this.clearCache = clearCache;
            return this;
        }

        public Builder encrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        private boolean zipBody() {
            // Only POST bodies are compressed, and only when HttpUtil.needZip accepts the text.
            // buildUrl and buildBody both ask this method, so the URL flag and the body come from
            // the same decision.
            return method == METHOD_POST && HttpUtil.needZip(body);
        }

        String buildUrl() {
            // A POST with a body passes the zip flag to HttpUtil. Any other request uses the
            // overload without it.
            if (method == METHOD_POST && body != null) {
                return HttpUtil.buildAppParamsUrl(null, suffixUrl, params, zipBody());
            }
            return HttpUtil.buildAppParamsUrl(null, suffixUrl, params);
        }

        byte[] buildBody() {
            if (body == null) {
                return null;
            }
            byte[] data;
            try {
                // getBytes with a charset name can throw UnsupportedEncodingException, an
                // IOException. The fallback then uses the platform's default charset.
                data = body.getBytes(HttpUtil.UTF_8);
            } catch (IOException e) {
                data = body.getBytes();
            }
            // Compression runs before encryption, so the encrypted bytes hold the gzipped text
            // rather than the plain text.
            if (zipBody()) {
                data = gzip(data);
            }
            if (encrypt) {
                data = CipherUtil.aesEncrypt(data);
            }
            return data;
        }

        private static byte[] gzip(byte[] data) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(out);
                gzip.write(data);
                // close() writes the gzip trailer. It must come before toByteArray(), or the
                // returned bytes would be an incomplete stream.
                gzip.close();
                return out.toByteArray();
            } catch (IOException e) {
                return data;
            }
        }

        /**
         * Creates the request through the public (Builder) constructor of the given class.
         */
        public <R extends BaseAppRequest> R build(Class<R> clazz) {
            try {
                // getConstructor finds only public constructors. A missing one, or an exception
                // thrown inside the constructor, is wrapped in IllegalArgumentException with the
                // class name.
                Constructor<R> constructor = clazz.getConstructor(Builder.class);
                return constructor.newInstance(this);
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot build " + clazz.getName(), e);
            }
        }
    }
}
