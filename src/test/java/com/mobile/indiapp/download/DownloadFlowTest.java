package com.mobile.indiapp.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.widget.DownloadButton;
import com.obogeap.mogen.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadFlowTest {
    static byte[] apk = new byte[700 * 1024];
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        new Random(1).nextBytes(apk);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.apk", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ex.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
            ex.getResponseHeaders().add("Accept-Ranges", "bytes");
            int s = 0, e = apk.length - 1;
            if (range != null) {
                String[] p = range.substring(6).split("-");
                s = Integer.parseInt(p[0]);
                if (p.length > 1 && !p[1].isEmpty()) e = Integer.parseInt(p[1]);
                ex.getResponseHeaders().add("Content-Range", "bytes " + s + "-" + e + "/" + apk.length);
                ex.sendResponseHeaders(206, e - s + 1);
            } else {
                ex.sendResponseHeaders(200, apk.length);
            }
            OutputStream os = ex.getResponseBody();
            os.write(apk, s, e - s + 1);
            os.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    static void waitUntil(BooleanSupplier c) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!c.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static String md5(byte[] b) throws Exception {
        return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(b)));
    }

    @Test
    public void buttonDownloadsApkToCompletion() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.apk";
        AppDetails app = new Gson().fromJson("{publishId:'101',title:'Demo',packageName:'com.demo.a',versionCode:'3',versionName:'1.2',fileMd5:'" + md5(apk) + "',downloadAddress:'" + url + "'}", AppDetails.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadButton button = new DownloadButton(activity);
        activity.setContentView(button);
        button.setApp(app);
        TextView desc = button.findViewById(R.id.desc);
        assertEquals(activity.getString(R.string.button_download), desc.getText().toString());
        button.performClick();
        waitUntil(() -> DownloadManager.getInstance().getTaskInfo("101") != null
                && DownloadManager.getInstance().getTaskInfo("101").getState() == 5);
        DownloadTaskInfo task = DownloadManager.getInstance().getTaskInfo("101");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(apk.length, new File(task.getFilePath()).length());
        assertEquals(activity.getString(R.string.button_install), desc.getText().toString());
    }
}
