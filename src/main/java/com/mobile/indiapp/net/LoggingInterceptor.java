/*
 * Times each request as it passes through the OkHttp chain. It hands the method, URL, cache-hit
 * flag, elapsed time and two DownloadHelper.countSelectedTasks readings to
 * StatReporter.reportNetworkRequest.
 */
package com.mobile.indiapp.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.stat.StatReporter;

import java.io.IOException;

public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "LoggingInterceptor";

    private static final String F_TIME = " in %.1fms";
    private static final String F_URL = " %s";
    private static final String F_METHOD = "Method: %s";
    private static final String F_BREAK = " %n";
    private static final String F_REQUEST_BODY = "Method: %s %n %s %n in %.1fms";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // The count is read once before proceed and once after it, so the report carries its value
        // on both sides of the request.
        int nBef = DownloadHelper.countSelectedTasks();
        long t1 = System.nanoTime();
        // If proceed throws, nothing is reported and the exception reaches the caller.
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        int nAfter = DownloadHelper.countSelectedTasks();

        // Reports duration in milliseconds, truncated from the nanosecond difference. For example
        // 12,345,678 ns becomes 12. A cache hit is counted when response.cacheResponse() is non-null.
        StatReporter.reportNetworkRequest(request.method(), request.url().toString(),
                response.cacheResponse() != null, (long) ((t2 - t1) / 1e6d), nBef, nAfter);

        // The response is returned unchanged, so later code sees exactly what the chain produced.
        return response;
    }
}
