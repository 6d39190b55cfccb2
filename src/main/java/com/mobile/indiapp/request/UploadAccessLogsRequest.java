/*
 * Reads a whole log file into a string, sends it as the request body to the stat visit path, and
 * hands back the HTTP status code instead of a parsed body. The file is read while the request is
 * built, and its path is kept on the request so the listener can find the file again.
 */
package com.mobile.indiapp.request;

import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ByteArrayOutputStream;

/**
 * Posts one access-log file. The result is the HTTP status, so that the caller deletes the file
 * only after the server took it.
 */
public class UploadAccessLogsRequest extends BaseAppRequest<Integer> {

    /**
     * Set by createRequest after build and read through getLogFilePath.
     */
    private String logFilePath;

    public UploadAccessLogsRequest(Builder builder) {
        super(builder);
    }

    /**
     * readFile runs before build, so a missing or unreadable file throws IOException from here and
     * no request is built.
     */
    public static UploadAccessLogsRequest createRequest(String logFilePath,
                                                        BaseRequestWrapper.ResponseListener<Integer> listener)
            throws IOException {
        UploadAccessLogsRequest request = new Builder()
                .suffixUrl(ConnectionUrl.STAT_VISIT_REQUEST_URL)
                .method(2)
                .body(readFile(logFilePath))
                .clearCache(true)
                .listener(listener)
                .build(UploadAccessLogsRequest.class);
        request.logFilePath = logFilePath;
        return request;
    }

    /**
     * Copies the file in 4096-byte chunks into memory and decodes the bytes as UTF-8, so the whole
     * file is held in memory at once.
     */
    private static String readFile(String path) throws IOException {
        FileInputStream in = new FileInputStream(new File(path));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int read;
            // read returns -1 at end of file, which ends the loop.
            while ((read = in.read(buf)) > 0) {
                out.write(buf, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            // The finally block closes the stream whether reading succeeds or throws.
            in.close();
        }
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    @Override
    protected Object parseNetworkResponse(Response response) throws Exception {
        // Overrides the network parsing step to return only the status code, boxed as an Integer,
        // so a 200 reply yields 200 and the body is not read here.
        return response.code();
    }
}
