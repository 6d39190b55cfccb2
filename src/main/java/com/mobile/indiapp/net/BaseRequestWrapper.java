/*
 * Sends one request through AppOkHttp's client and hands the result to a listener. sendRequest
 * builds the OkHttp Request from the URL, headers, cache policy and body, then enqueues it. On
 * OkHttp's thread, handleResponse checks the status, reads and parses the body, and posts success
 * or failure to the main thread. cancel() sets a flag checked before and after posting, so a
 * canceled request does not reach its listener.
 */
package com.mobile.indiapp.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mobile.indiapp.util.ZipUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP request sent through the app's OkHttp client. The response is parsed on the
 * network thread and the listener is called on the main thread.
 */
public abstract class BaseRequestWrapper<T> {

    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    /**
     * POST bodies are sent with this form content type, even when they are gzipped or encrypted
     * bytes.
     */
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public interface ResponseListener<T> {
        void onResponseSuccess(T result, Object request, boolean isCache);

        void onResponseFailure(Exception e, Object request);
    }

    protected JsonParser mJsonParser = new JsonParser();
    protected Gson mGson = new Gson();

    private int mMethod;
    private String mUrl;
    private ResponseListener<T> mListener;
    private CacheControl mCache;
    private Call mCall;
    /**
     * volatile because cancel() may run on the main thread while the OkHttp callback thread reads
     * the flag.
     */
    private volatile boolean mCanceled;

    public BaseRequestWrapper(int method, String url, ResponseListener<T> listener) {
        mMethod = method;
        mUrl = url;
        mListener = listener;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setCache(CacheControl cache) {
        mCache = cache;
    }

    /**
     * The common headers of HttpUtil go out with every request.
     */
    protected Map<String, String> getHeaders() {
        return HttpUtil.buildCommonHeader();
    }

    protected byte[] getBody() {
        return null;
    }

    /**
     * mCall is null before sendRequest, and then only the flag stops delivery. A later sendRequest
     * still goes out, but its result is dropped.
     */
    public void cancel() {
        mCanceled = true;
        if (mCall != null) {
            mCall.cancel();
        }
    }

    public void sendRequest() {
        Request request;
        try {
            // Errors while building, such as a URL that Request.Builder rejects, reach the
            // listener as a failure instead of being thrown to the caller.
            request = buildRequest();
        } catch (Exception e) {
            deliverFailure(e);
            return;
        }
        mCall = AppOkHttp.getInstance().getClient().newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    handleResponse(response);
                } finally {
                    // Closing in finally frees the connection even when handleResponse throws.
                    response.close();
                }
            }
        });
    }

    private Request buildRequest() {
        Request.Builder builder = new Request.Builder().url(mUrl);
        Map<String, String> headers = getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header() replaces any earlier value with the same name, so each name is sent
                // once.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        if (mCache != null) {
            builder.cacheControl(mCache);
        }
        if (mMethod == METHOD_POST) {
            byte[] body = getBody();
            if (body == null) {
                // OkHttp's post() needs a body, so a POST with no body sends zero bytes.
                body = new byte[0];
            }
            builder.post(RequestBody.create(FORM, body));
        } else {
            builder.get();
        }
        return builder.build();
    }

    private void handleResponse(Response response) {
        // OkHttp answers 504 when an only-if-cached request has no cached response. With such a
        // policy, that case is reported as NoCacheException rather than as an HTTP error.
        if (response.code() == 504 && mCache != null && mCache.onlyIfCached()) {
            deliverFailure(new NoCacheException(mUrl));
            return;
        }
        if (!response.isSuccessful()) {
            deliverFailure(new IOException("HTTP " + response.code() + " for " + mUrl));
            return;
        }
        // True only when the response came wholly from the cache. A cached response checked again
        // with the server has a network response too, so it counts as fresh.
        boolean isCache = response.cacheResponse() != null && response.networkResponse() == null;
        T result;
        try {
            result = (T) parseNetworkResponse(response);
        } catch (Exception e) {
            deliverFailure(e);
            return;
        }
        deliverSuccess(result, isCache);
    }

    /**
     * Reads the body, unzipping it when the server sent it gzipped (the Accept-Encoding header
     * is set by hand, so OkHttp leaves the body as it came), and hands the text to parseResponse.
     */
    protected Object parseNetworkResponse(Response response) throws Exception {
        return parseResponse(response, readContent(response));
    }

    protected String readContent(Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        byte[] bytes = body.bytes();
        // The body is gunzipped only when the Content-Encoding header says gzip. A null result
        // from ZipUtils.gunzip is treated as a bad body and raises IOException.
        if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
            bytes = ZipUtils.gunzip(bytes);
            if (bytes == null) {
                throw new IOException("Bad gzip body from " + mUrl);
            }
        }
        return new String(bytes, HttpUtil.UTF_8);
    }

    /**
     * Parses the "data" object of the server's envelope into the request's result type.
     */
    protected T parseResponse(Response response, String content) throws Exception {
        // A missing body, JSON that is not an object, an unknown result type or a missing "data"
        // key all give a null result, which is still delivered as success.
        if (content == null) {
            return null;
        }
        JsonElement root = mJsonParser.parse(content);
        if (root == null || !root.isJsonObject()) {
            return null;
        }
        JsonObject jo = root.getAsJsonObject();
        Type type = resultType();
        if (type == null || !jo.has("data")) {
            return null;
        }
        return mGson.fromJson(jo.get("data"), type);
    }

    /**
     * Walks up from the runtime class to the first superclass whose first type argument is a
     * concrete type. Example: for FooRequest extends BaseAppRequest<Foo>, the walk stops at once
     * and gives Foo. A level written as <T> is skipped, and if no level has a concrete type the
     * result is null.
     */
    private Type resultType() {
        Class<?> clazz = getClass();
        while (clazz != null && clazz != Object.class) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(arg instanceof java.lang.reflect.TypeVariable)) {
                    return arg;
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    private void deliverSuccess(final T result, final boolean isCache) {
        // Checking here avoids posting when nothing will be delivered. The second check inside
        // run() catches a cancel() made after the post but before the main thread runs it.
        if (mCanceled || mListener == null) {
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!mCanceled) {
                    mListener.onResponseSuccess(result, BaseRequestWrapper.this, isCache);
                }
            }
        });
    }

    private void deliverFailure(final Exception e) {
        // Uses the same two checks as deliverSuccess: one before posting and one on the main
        // thread, so a request canceled in between gets no failure callback.
        if (mCanceled || mListener == null) {
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!mCanceled) {
                    mListener.onResponseFailure(e, BaseRequestWrapper.this);
                }
            }
        });
    }
}
