/*
 * Runs network-measurement tasks fetched from the server and reports their results. requestTasks
 * sends a task request unless a run is in progress, and a successful response arrives in
 * onResponseSuccess, which passes the task list to executeTasks. executeTasks sets the running
 * flag and works through the tasks on a pool thread: type 1 runs a system ping per URL, type 2
 * times four HTTP GETs per URL, and type 3 stores a new server host. The collected log lines go
 * out in one statistics request, and the flag is cleared at the end of the run.
 */
package com.mobile.indiapp.uae;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.mobile.indiapp.DaemonParams;
import com.mobile.indiapp.bean.PingBean;
import com.mobile.indiapp.bean.UaeTaskBean;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.UaeStatRequest;
import com.mobile.indiapp.request.UaeTaskRequest;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.Logger;
import com.mobile.indiapp.util.ThreadPools;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AppStateTracker implements BaseRequestWrapper.ResponseListener {
    /**
     * Created lazily by the synchronized getInstance; the constructor is private, so this is the
     * only instance.
     */
    private static AppStateTracker instance;
    /**
     * True from the start of executeTasks until its background run finishes. requestTasks reads it
     * to skip fetching while tasks run.
     */
    boolean running;

    private AppStateTracker(){
    }

    public static synchronized  AppStateTracker getInstance(){
        if(instance == null){
            instance = new AppStateTracker();
        }
        return instance;
    }

    public void requestTasks(Context context) {
        // Checks the singleton's flag, so no request is sent while a run is active. This tracker
        // is passed as the response listener.
        if(!getInstance().isRunning()){
            // 从服务器请求任务
            UaeTaskRequest request = UaeTaskRequest.createRequest(context, this);
            request.sendRequest();
        }
    }


    public boolean  isRunning() {
        Logger.d("uae_tag", "是否在执行任务中=" + running);
        return running;
    }

    /**
     * 执行检测任务
     */
    public void executeTasks(final Context context, final List<UaeTaskBean> list) {
        // A null or empty list leaves the flag untouched. A second call during a run is ignored,
        // not queued.
        if (!running && list != null && !list.isEmpty()) {
            running = true;
            ThreadPools.executor.execute(new Runnable() {
                @Override
                public void run() {
                    List<String> temp = new ArrayList<String>();
                    // The id of the last task run for each type is persisted, and a task whose id
                    // matches the stored one for its type is skipped. The stored values are read
                    // once, before the loop.
                    int id1 = AppPreferences.getInt(context, "key_uae_id_1");
                    int id2 = AppPreferences.getInt(context, "key_uae_id_2");
                    int id3 = AppPreferences.getInt(context, "key_uae_id_3");
                    for (UaeTaskBean bean : list) {
                        // Tasks without URLs are skipped before their id is stored.
                        if (bean == null || bean.getUrl() == null || bean.getUrl().length == 0) {
                            continue;
                        }
                        int id = bean.getId();
                        switch (bean.getType()) {
                            case 1:
                                // type表示网络指标，1：Ping，2：丢包率
                                if (id1 != id) {
                                    // The id is stored before pinging, so the task is not retried
                                    // even if every ping fails.
                                    AppPreferences.putInt(context, "key_uae_id_1", id);
                                    for (String url : bean.getUrl()) {
                                        String logInfo = pingHost(id, url);
                                        if (!TextUtils.isEmpty(logInfo)) {
                                            temp.add(logInfo);
                                        }
                                    }
                                }
                                break;
                            case 2:
                                if (id2 != id) {
                                    AppPreferences.putInt(context, "key_uae_id_2", id);
                                    for (String url : bean.getUrl()) {
                                        String logInfo = pingStatistics(id, url);
                                        // pingStatistics always returns a string, so its result is
                                        // added without an emptiness check.
                                        temp.add(logInfo);
                                    }
                                }
                                break;
                            case 3:
                                // type==3表示更新后台服务器地址
                                if (id3 != id) {
                                    AppPreferences.putInt(context, "key_uae_id_3", id);
                                    // Only the first URL is used. It replaces the stored server
                                    // host only if UriUtils accepts it as a valid URL.
                                    String host = bean.getUrl()[0];
                                    if (UriUtils.isValidUrl(host)) {
                                        AppPreferences.putString(NineAppsApplication.getAppContext(), "KEY_SERVER_HOST", host);
                                        NineAppsApplication.refreshServerHost();
                                    }
                                }
                                break;
                        }
                    }
                    // 日志上报
                    if(!temp.isEmpty()){
                        // The log text is the list's toString form, with the entries joined by
                        // commas inside square brackets.
                        UaeStatRequest statRequest = UaeStatRequest.createRequest(UaeStatRequest.buildLog(context, temp.toString()), null);
                        statRequest.sendRequest();
                    }
                    // Cleared only after reporting, so requestTasks fetches nothing until the
                    // whole run ends.
                    running = false;
                }
            });
        }
    }

    /**
     * Returns null when the host fails isHostName, when PingBean.parse yields nothing, or when
     * execution throws. Otherwise it returns the parsed result with the id, URL, send count 4 and
     * type 1 filled in.
     */
    private String pingHost(int id, String url) {
        String logInfo = null;
        if (!isHostName(url)) {
            return logInfo;
        }
        // Sends four echo requests, which matches the send count recorded below.
        String daemonCmd = String.format("ping -c %d %s", 4, url);
        try {
            // 执行ping命令
            StringBuffer result = DaemonParams.execute(daemonCmd);
            // 解析ping日志
            PingBean pingBean = PingBean.parse(result);
            if (pingBean != null) {
                pingBean.setId(id);
                pingBean.setUrl(url);
                pingBean.setSend(4);
                pingBean.setType(1);
                Logger.d("uae_tag", pingBean.toString());
                logInfo = pingBean.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logInfo;
    }

    /**
     * Accepts only letters, digits, dots, hyphens and colons, with no leading hyphen. The value
     * placed in the command line therefore contains no spaces and cannot be read as a ping option.
     */
    private static boolean isHostName(String host) {
        if (TextUtils.isEmpty(host) || host.charAt(0) == '-') {
            return false;
        }
        for (int i = 0; i < host.length(); i++) {
            char c = host.charAt(i);
            boolean allowed = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9') || c == '.' || c == '-' || c == ':';
            if (!allowed) {
                return false;
            }
        }
        return true;
    }

    /**
     * Makes four timed GETs; failures count as lost, and the rest feed the min, max and average.
     * For example, times of 100 ms, lost, 300 ms and 200 ms give lost 1, min 100, max 300 and
     * average 600 / 3 = 200. If all four are lost, every time stays 0.
     */
    final String pingStatistics(int id, String url) {
        int min = 0;
        int max = 0;
        int lost = 0;
        int total = 0;

        int PKT = 4;
        for (int i = 0; i < PKT; i++) {
            int time = measureLatency(url);
            // 丢包
            if (-1 == time) {
                lost++;
                continue;
            }

            // 最慢
            if (time > max) {
                max = time;
            }

            // 最快
            if (min == 0 || time < min) {
                min = time;
            }
            total += time;
        }

        int averageTime = total;
        if (PKT != lost) {
            averageTime /= PKT - lost;
        }

        PingBean bean = new PingBean();
        bean.setId(id);
        bean.setIp("");
        bean.setAvgTime(averageTime + "ms");
        bean.setMaxTime(max + "ms");
        bean.setMinTime(min + "ms");
        bean.setLost(lost);
        bean.setSend(4);
        bean.setType(2);
        bean.setUrl(url);
        Logger.d("uae_tag", bean.toString());
        return bean.toString();
    }

    /**
     * Measures wall time from before opening the connection until the response code arrives, so
     * connection setup is included. Any status other than 200, or any exception, yields -1.
     */
    private int measureLatency(String url) {
        long startTime = System.currentTimeMillis();
        int milesconds = -1;
        try {
            URL httpUrl = new URL(url);
            HttpURLConnection httpURLConnection = (HttpURLConnection) httpUrl.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(10 * 1000);
            httpURLConnection.setUseCaches(false);
            int code = httpURLConnection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {
                long endTime = System.currentTimeMillis();
                milesconds = (int) (endTime - startTime);
            }
        } catch (Exception e) {

        }
        return milesconds;
    }

    /**
     * Returns the active network's extra info. It returns an empty string when no connectivity
     * manager or active network is available, or when the lookup throws.
     */
    public static String getNetworkExtraInfo(Context context) {
        String result = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null) {
                    result = info.getExtraInfo();
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void onResponseSuccess(Object response, Object key, boolean isCached) {
        // Only responses to task requests are handled. The response is cast to a task list and run
        // through the singleton.
        if(key instanceof UaeTaskRequest){
            List<UaeTaskBean> list = (List<UaeTaskBean>) response;
            if(list != null && !list.isEmpty()){
                AppStateTracker.getInstance().executeTasks(NineAppsApplication.getAppContext(), list);
            }
        }
    }

    @Override
    public void onResponseFailure(Exception error, Object key) {

    }
}
