/*
 * Sends the app's request classes straight to the StandIn server, with no screen involved, and
 * checks what reaches their listeners. The cases are parsed objects and lists, update checks with
 * full and patch updates, video calls, failures, forced-cache answers, and the common parameters
 * and headers on the wire. Each test passes a Probe as the listener and calls sendRequest.
 * Probe.await then blocks until an answer or error arrives and asserts that it came on the main
 * thread. Expected values come from the server's catalog helpers and its log of seen requests.
 */
package com.mobile.indiapp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.bean.AppDetailBean;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.bean.UpdateData;
import com.mobile.indiapp.bean.VideoShortDetail;
import com.mobile.indiapp.request.CheckAppsUpdateRequest;
import com.mobile.indiapp.request.GetAppDetailRequest;
import com.mobile.indiapp.request.NewDataRequest;
import com.mobile.indiapp.request.VideoShortDetailRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.CacheControl;
import standin.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {

    /**
     * Started in setUp and stopped in tearDown; one test stops it early to force a connection
     * failure.
     */
    private StoreServer server;

    /** Records what reaches a listener, and whether it came on the main thread. */
    static class Probe<T> implements BaseRequestWrapper.ResponseListener<T> {
        T result;
        Exception error;
        /**
         * onMain starts true and is ANDed on each callback, so one call off the main looper makes
         * it false for good. cached keeps the isCache flag of the last success.
         */
        boolean onMain = true, cached;

        @Override
        public void onResponseSuccess(T r, Object request, boolean isCache) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            result = r;
            cached = isCache;
        }

        @Override
        public void onResponseFailure(Exception e, Object request) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            error = e;
        }

        Probe<T> await() {
            // Polls until either callback has run and fails with "no answer" on timeout. It then
            // fails if any callback ran off the main thread.
            assertTrue("no answer", StandIn.waitUntil(() -> result != null || error != null));
            assertTrue(onMain);
            return this;
        }
    }

    @Before
    public void setUp() {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Reduces parsed AppDetails beans or catalog maps to their package names, keeping order, so
     * the app's results and the server's pages compare as plain lists.
     */
    private static List<String> packages(List<?> apps) {
        List<String> l = new ArrayList<>();
        for (Object a : apps) {
            l.add(a instanceof AppDetails ? ((AppDetails) a).getPackageName() : (String) ((Map<?, ?>) a).get("packageName"));
        }
        return l;
    }

    @Test
    public void objectAndListAnswersArriveParsedOnTheMainThread() {
        // The third game in the catalog, looked up by its package name.
        String pkg = (String) server.apps("game").get(2).get("packageName");
        Probe<AppDetailBean> detail = new Probe<>();
        GetAppDetailRequest.createRequest(RuntimeEnvironment.getApplication(), pkg, detail).sendRequest();
        Probe<List<AppDetails>> newGames = new Probe<>();
        NewDataRequest.createRequest(newGames, 2, "game", true).sendRequest();

        assertEquals(pkg, detail.await().result.getApp().getPackageName());
        assertEquals(server.app(pkg).get("title"), detail.result.getApp().getTitle());
        // The parsed list must equal page 2 of the server's newest games, in the same order; the
        // second argument above selected that page.
        assertEquals(packages(StoreServer.page(server.newest("game"), Map.of("page", "2"))), packages(newGames.await().result));
    }

    @Test
    public void postedUpdateCheckGetsTheNewerCatalogVersions() {
        ConcurrentHashMap<String, PackageInfo> installed = new ConcurrentHashMap<>();
        for (int i = 0; i < 40; i++) {   // enough apps for a body over 1000 chars, sent gzipped
            PackageInfo info = new PackageInfo();
            info.packageName = "org.example.local" + i;
            info.versionCode = 1;
            installed.put(info.packageName, info);
        }
        // older is installed one versionCode behind the catalog and same at it. For example,
        // catalog "10" gives 9 and 10.
        Map<String, Object> older = server.apps("app").get(0), same = server.apps("app").get(1);
        for (Map<String, Object> app : new Map[]{older, same}) {
            PackageInfo info = new PackageInfo();
            info.packageName = (String) app.get("packageName");
            info.versionCode = Integer.parseInt((String) app.get("versionCode")) - (app == older ? 1 : 0);
            installed.put(info.packageName, info);
        }
        Probe<UpdateData> probe = new Probe<>();
        CheckAppsUpdateRequest.createRequest(installed, probe).sendRequest();

        List<AppUpdateBean> updates = probe.await().result.updateApps;
        // Only older is reported; the 40 local packages unknown to the catalog produce no entries.
        assertEquals(1, updates.size());
        assertEquals(older.get("packageName"), updates.get(0).getPackageName());
        assertEquals(older.get("downloadAddress"), updates.get(0).getDownloadAddress());
        // A plain version gap is offered as a full download, not as an increment.
        assertFalse(updates.get(0).isIncrementUpdate());

        // a new release of the installed version comes as a patch
        server.releaseApp((String) same.get("packageName"), Integer.parseInt((String) same.get("versionCode")) + 1);
        Probe<UpdateData> again = new Probe<>();
        CheckAppsUpdateRequest.createRequest(installed, again).sendRequest();
        AppUpdateBean patch = again.await().result.updateApps.stream()
                .filter(u -> u.getPackageName().equals(same.get("packageName"))).findFirst().get();
        assertTrue(patch.isIncrementUpdate());
        assertEquals(same.get("patchAddress"), patch.getIncrementAddress());
        // The last update-check request must have been a POST carrying gzip parameter "2".
        StoreServer.Seen post = server.last("/user/check-increment-update.json");
        assertEquals("POST", post.method);
        assertEquals("2", post.params.get("gzip"));
    }

    @Test
    public void videoApiIsReachedThroughTheProxySetting() {
        // The fourth video; its id goes into the request.
        Map<String, Object> video = server.videos.get(3);
        Probe<VideoShortDetail> probe = new Probe<>();
        VideoShortDetailRequest.createRequest((Integer) video.get("id"), probe).sendRequest();

        assertEquals(video.get("title"), probe.await().result.getTitle());
        // The server logged the video call as an absolute URL on another host, not as a path.
        assertTrue(server.requests().contains("http://api.clips.example/9apps/short/detail/1.0.0"));
    }

    @Test
    public void failuresReachOnResponseFailure() {
        // Every request is now answered with 503, which must reach onResponseFailure. Stopping the
        // server afterwards checks a failed connection the same way.
        server.failWith(503);
        Probe<List<AppDetails>> errorCode = new Probe<>();
        NewDataRequest.createRequest(errorCode, 1, "app", true).sendRequest();
        assertNotNull(errorCode.await().error);

        StandIn.stop();
        Probe<List<AppDetails>> noServer = new Probe<>();
        NewDataRequest.createRequest(noServer, 1, "app", true).sendRequest();
        assertNotNull(noServer.await().error);
    }

    @Test
    public void forceCacheAnswersFromTheCacheOrFailsWithNoCacheException() {
        // Warms the cache with page 1, waits until the server has logged it, and notes the request
        // count. The two FORCE_CACHE requests below must add none.
        NewDataRequest.createRequest(new Probe<>(), 1, "app", true).sendRequest();
        StandIn.waitUntil(() -> server.last("/v3/soft/newList") != null);
        int seen = server.requests().size();
        Probe<List<AppDetails>> hit = new Probe<>(), miss = new Probe<>();
        NewDataRequest cached = NewDataRequest.createRequest(hit, 1, "app", false);
        cached.setCache(CacheControl.FORCE_CACHE);
        NewDataRequest uncached = NewDataRequest.createRequest(miss, 2, "app", false);
        uncached.setCache(CacheControl.FORCE_CACHE);
        // The server logging a request does not mean its response is cached yet, so this waits
        // until the client's cache holds page 1's url.
        StandIn.waitUntil(() -> AppOkHttp.getInstance().hasCache(cached.getUrl()));
        cached.sendRequest();
        uncached.sendRequest();

        // Page 1 comes from the cache with isCache true. Page 2 was never fetched, so FORCE_CACHE
        // fails it with NoCacheException.
        assertTrue(hit.await().cached);
        assertEquals(packages(StoreServer.page(server.newest("app"), Map.of("page", "1"))), packages(hit.result));
        assertTrue(miss.await().error instanceof NoCacheException);
        // Neither forced request reached the server.
        assertEquals(seen, server.requests().size());
    }

    @Test
    public void commonParamsAndHeadersGoOutThroughTheLoggingClient() {
        Probe<List<AppDetails>> probe = new Probe<>();
        NewDataRequest.createRequest(probe, 1, "app", true).sendRequest();
        probe.await();

        StoreServer.Seen seen = server.last("/v3/soft/newList");
        // The common parameters arrive beside the request's own page parameter.
        assertEquals("1", seen.params.get("platformId"));
        assertEquals("2", seen.params.get("v"));
        assertEquals("1", seen.params.get("page"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), seen.params.get("appPackageName"));
        assertTrue(seen.header("User-Agent").startsWith("ANDROID/9AppsClient/"));
        assertEquals("gzip", seen.header("Accept-Encoding"));
        boolean logging = false;
        // Scans the shared client's interceptors for a LoggingInterceptor.
        for (Object i : AppOkHttp.getInstance().getClient().interceptors()) {
            logging |= i instanceof LoggingInterceptor;
        }
        assertTrue(logging);
    }
}
