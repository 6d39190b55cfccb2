/*
 * Stand-in for the WA statistics SDK's entry point (com.wa.base.wa.WaEntry), which no registry
 * serves. It works as a small replacement: stat() turns each event into one record line (with the
 * per-record parameters the ParamProvider resolves), records are queued, kept in the adapter's
 * save directory between runs, and a timer thread hands them, headed by the priority parameters,
 * to the adapter's upload() at the WaSettings interval (or at once on upload()).
 */
package com.wa.base.wa;

import android.content.Context;

import com.wa.base.wa.adapter.WaAdapter;
import com.wa.base.wa.settings.WaSettings;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class WaEntry {

    public enum ParamPosition {
        BEGIN, END
    }

    public abstract static class ParamProvider {
        public abstract String getParam(String name);

        public abstract void collectPriorityParams(HashMap<String, Integer> hashMap);

        public abstract void collectParams(HashMap<String, Integer> hashMap);
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String CACHE_FILE = "wa_records";

    private static String appKey;
    private static String[] priorityParamNames = new String[0];
    private static String[] paramNames = new String[0];
    private static String[] trackPriorityParamNames = new String[0];
    private static ParamPosition paramPosition = ParamPosition.END;
    private static ParamProvider paramProvider;

    private static WaAdapter adapter;
    private static Timer timer;
    private static final List<String> records = new ArrayList<String>();
    private static long nextUploadTime;

    private WaEntry() {
    }

    /**
     * Lets the adapter configure the SDK, restores records kept from the last run and starts the
     * upload timer.
     */
    public static synchronized void init(Context context, WaAdapter waAdapter) {
        adapter = waAdapter;
        adapter.init();
        byte[] saved = cacheFile().exists() ? adapter.readFromFile(cacheFile()) : null;
        if (saved != null) {
            String text = new String(adapter.decompress(saved), UTF8);
            for (String line : text.split("\n")) {
                if (line.length() > 0) {
                    records.add(line);
                }
            }
        }
        if (timer == null) {
            timer = new Timer("wa-upload", true);
            long period = Math.max(1000, WaSettings.getMinUploadInterval());
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    uploadNow(false);
                }
            }, period, period);
        }
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setParamNames(String[] priorityNames, String[] names, ParamPosition position,
                                     String[] trackPriorityNames) {
        priorityParamNames = priorityNames;
        paramNames = names;
        paramPosition = position;
        trackPriorityParamNames = trackPriorityNames;
    }

    public static void setParamProvider(ParamProvider provider) {
        paramProvider = provider;
    }

    /**
     * Queues one record: type, event values and the per-record parameters (the registered names,
     * the provider's collectParams names and extraParamNames) before or after the values.
     */
    public static void stat(String type, WaEvent event, String[] extraParamNames) {
        StringBuilder params = new StringBuilder();
        if (paramProvider != null) {
            LinkedHashSet<String> names = new LinkedHashSet<String>(Arrays.asList(paramNames));
            HashMap<String, Integer> collected = new HashMap<String, Integer>();
            paramProvider.collectParams(collected);
            names.addAll(collected.keySet());
            if (extraParamNames != null) {
                names.addAll(Arrays.asList(extraParamNames));
            }
            for (String name : names) {
                append(params, name, paramProvider.getParam(name));
            }
        }
        StringBuilder values = new StringBuilder();
        append(values, "lt", type);
        for (Map.Entry<String, String> entry : event.values.entrySet()) {
            append(values, entry.getKey(), entry.getValue());
        }
        String sep = params.length() > 0 ? "`" : "";
        String record = paramPosition == ParamPosition.BEGIN ? params + sep + values
                : values + sep + params;
        synchronized (WaEntry.class) {
            records.add(record);
            save();
        }
    }

    /**
     * Uploads the queued records now, on the timer thread.
     */
    public static void upload(int reason) {
        Timer t = timer;
        if (t != null) {
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    uploadNow(true);
                }
            }, 0);
        }
    }

    static void uploadNow(boolean force) {
        List<String> batch;
        WaAdapter a;
        synchronized (WaEntry.class) {
            a = adapter;
            if (a == null || records.isEmpty()
                    || (!force && System.currentTimeMillis() < nextUploadTime)
                    || !a.isNetworkAvailable()) {
                return;
            }
            batch = new ArrayList<String>(records);
        }
        StringBuilder body = new StringBuilder();
        append(body, "app", appKey);
        append(body, "dn", a.getDeviceId());
        if (paramProvider != null) {
            LinkedHashSet<String> names = new LinkedHashSet<String>(Arrays.asList(priorityParamNames));
            names.addAll(Arrays.asList(trackPriorityParamNames));
            HashMap<String, Integer> collected = new HashMap<String, Integer>();
            paramProvider.collectPriorityParams(collected);
            names.addAll(collected.keySet());
            for (String name : names) {
                append(body, name, paramProvider.getParam(name));
            }
        }
        for (String record : batch) {
            body.append('\n').append(record);
        }
        byte[] data = a.encrypt(a.compress(body.toString().getBytes(UTF8)));
        boolean sent = false;
        String[] urls = a.getUploadUrls();
        for (int i = 0; urls != null && i < urls.length && !sent; i++) {
            WaAdapter.UploadResult result = a.upload(urls[i], data);
            sent = result != null && result.responseCode == 200;
            a.log("wa upload " + urls[i] + " -> " + (result == null ? "failed" : result.responseCode));
        }
        synchronized (WaEntry.class) {
            if (sent) {
                records.removeAll(batch);
                save();
                nextUploadTime = 0;
            } else {
                nextUploadTime = System.currentTimeMillis() + WaSettings.getMaxUploadInterval();
            }
        }
    }

    private static void save() {
        if (adapter == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String record : records) {
            text.append(record).append('\n');
        }
        adapter.saveToFile(adapter.compress(text.toString().getBytes(UTF8)), cacheFile());
    }

    private static File cacheFile() {
        return new File(adapter.getSaveDir(), CACHE_FILE);
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n') {
            sb.append('`');
        }
        sb.append(key).append('=').append(value == null ? "" : value.replace('`', ' ').replace('\n', ' '));
    }
}
