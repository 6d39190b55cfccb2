/*
 * Application entry point that keeps a static reference to itself for global context access,
 * records start-up timestamps and splits service set-up into an immediate stage and a deferred
 * stage. In attachBaseContext it swaps the process's Instrumentation for an InstrumentationProxy
 * by reflection, and shouldShowMainActivity later consults that proxy. The deferred stage queues
 * DeferredInitTask on BackgroundThread. It also exposes a main-thread Handler and a shared
 * TaskExecutor for posting work.
 */
package com.mobile.indiapp.common;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.google.android.gcm.GCMRegistrar;
import com.mobile.indiapp.DaemonParams;
import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.manager.DownloadController;
import com.mobile.indiapp.manager.PushMessageManager;
import com.mobile.indiapp.stat.AppStatConfig;
import com.mobile.indiapp.stat.StatReporter;
import com.mobile.indiapp.sync.SyncManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.Logger;
import com.mobile.indiapp.util.ThreadPools;
import com.mobile.indiapp.receiver.ScreenOffReceiver;
import com.mobile.indiapp.service.AppIntentService;
import com.mobile.indiapp.service.NineAppsService;
import com.mobile.indiapp.service.StatisticsManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 他用于程序启动的入口
 */
public class NineAppsApplication extends BaseApplication {
    /**
     * Set in the constructor, before onCreate, so the static context getters return null only
     * before the application object exists.
     */
    private static NineAppsApplication instance = null;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static String serverHost = "http://api.store.example";
    protected static ThreadPools.TaskExecutor cacheHolder = new ThreadPools.TaskExecutor();
    /**
     * Guards reportFirstFrame so start-up time is reported once per process.
     */
    static boolean startupReped = false;
    static long appCreateTime;
    /**
     * Taken when the class initializes, before onCreate sets appCreateTime; StartupTimeReporter
     * measures from it.
     */
    static long launchStartTime = SystemClock.uptimeMillis();
    static long launchEndTime;


    public NineAppsApplication() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appCreateTime = SystemClock.uptimeMillis();
        StatReporter.reportAppCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // If reflection fails, the exception is printed and start-up continues with the
            // original Instrumentation.
            hookInstrumentation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void hookInstrumentation() throws Exception {
        // Gets the current ActivityThread through its hidden static currentActivityThread method
        // and replaces its mInstrumentation field; a missing member throws to attachBaseContext.
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        Method currentActivity = activityThreadClass.getDeclaredMethod("currentActivityThread");
        currentActivity.setAccessible(true);
        Object activityThread = currentActivity.invoke(null);
        Field instrumentationField = activityThreadClass.getDeclaredField("mInstrumentation");
        instrumentationField.setAccessible(true);
        Instrumentation instrumentation = (Instrumentation) instrumentationField.get(activityThread);
        instrumentationField.set(activityThread, wrapInstrumentation(instrumentation));
    }

    private Instrumentation wrapInstrumentation(Instrumentation instrumentation)
            throws IllegalAccessException {
        InstrumentationProxy instrumentationProxy = new InstrumentationProxy();
        Class<?> instrumentationClass = instrumentation.getClass();
        Field[] declaredFields = instrumentationClass.getDeclaredFields();
        // Copies each field declared on the original's runtime class (inherited fields are not
        // included) into the proxy, so the proxy carries the original's state.
        for (Field field : declaredFields) {
            field.setAccessible(true);
            field.set(instrumentationProxy, field.get(instrumentation));
        }
        return instrumentationProxy;
    }

    @Override
    protected void initServices() {
        super.initServices();
        refreshServerHost();

        // 初始化下载控制器
        DownloadController.getInstance().init();

        com.wa.base.wa.WaEntry.init(this, new AppStatConfig());

        try {
            // The NullPointerException is caught and logged so the rest of initServices still
            // runs.
            ViewConfiguration.get(this);
        } catch (NullPointerException e) {
            Logger.log("ViewConfiguration.get(this) method invocation has NullPointerException");
        }

        // 启动APP扫描任务
        AppIntentService.startAppScan(getAppContext());

        // 初始化下载事件处理器
        DownloadEventHandler.getInstance();
        NineAppsService.startNineAppsService(this);
        ScreenOffReceiver.register();

        DaemonParams.init();

        // Stores the first activation time once; later starts see a positive value and keep it.
        if (AppPreferences.getLong2(this, "KEY_APP_ACTIVATE_TIME") <= 0L) {
            AppPreferences.putLong(this, "KEY_APP_ACTIVATE_TIME", System.currentTimeMillis());
        }
    }

    /**
     * 非第一时间初始化的服务
     */
    @Override
    protected void initDelayedServices() {
        super.initDelayedServices();

        // DeferredInitTask runs 3 s later on the background thread; the rest of this method runs
        // right away.
        BackgroundThread.postDelayed(new DeferredInitTask(this), 3000L);

        AndroidUtils.saveUtdId(getAppContext());
        SyncManager.init(this);

        // GCM registration is requested only when it is not yet recorded as registered on the
        // server.
        if (!GCMRegistrar.isRegisteredOnServer(this.getApplicationContext())) {
            PushMessageManager.getInstance().registerGcm();
        }
    }

    /**
     * 检查APP版本号是否已经升级
     */
    final void checkVersionChange() {
        // 记录app的版本号
        String oldVersion = AppPreferences.getString3(getAppContext(), "nineApp_old_version");
        String newVersion = AndroidUtils.getVersionName(getAppContext());
        // The first run only stores the version. A later run with a different version name reports
        // event 20001 and stores the new name; an unchanged version does nothing.
        if (TextUtils.isEmpty(oldVersion)) {
            AppPreferences.putString(getAppContext(),
                    "nineApp_old_version", newVersion);
        } else {
            if (!oldVersion.equals(newVersion)) {
                // 升级的APP
                StatisticsManager.getInstance().reportCustomEvent("20001",
                        null, null);
                AppPreferences.putString(getAppContext(), "nineApp_old_version", newVersion);
            }
        }
    }

    public static void reportFirstFrame(Activity activity) {
        if (startupReped) {
            return;
        }
        // Set before posting, so a later activity in the same process schedules no second report.
        startupReped = true;
        long timeToShowDecorView = SystemClock.uptimeMillis();
        // The reporter runs from the decor view's queue, after this call returns, and its
        // timestamp becomes the launch end time.
        activity.getWindow().getDecorView().post(new StartupTimeReporter(timeToShowDecorView));
    }

    public static NineAppsApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static String getServerHost() {
        return serverHost;
    }

    public static void refreshServerHost() {
        String host = AppPreferences.getString3(instance,
                "KEY_SERVER_HOST");
        // An empty stored host keeps the current one, which starts as the built-in default.
        if (!TextUtils.isEmpty(host)) {
            if (!serverHost.equals(host)) {
                serverHost = host;
            }
        }
    }

    public static void logEvent(Object obj, String rid) {
        // Only Runnables are acted on, and they are posted to the main thread; other objects are
        // ignored.
        if (obj instanceof Runnable) post((Runnable) obj);
    }

    public static void logEvent(Object obj) {
        logEvent(obj, "");
    }

    public static ThreadPools.TaskExecutor getCacheHolder() {
        return cacheHolder;
    }

    public static Context getContext() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void post(Runnable r) {
        mainHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

    public static void runTask(Runnable r) {
        // Runs on the shared executor, not on the main thread as post does.
        cacheHolder.execute(r);
    }

    /**
     * True when no MainActivity is alive, so a screen opened from outside leads back into the app.
     */
    public boolean shouldShowMainActivity() {
        return !InstrumentationProxy.isAlive(MainActivity.class);
    }

    public boolean shouldStartMainActivity() {
        return shouldShowMainActivity();
    }

    public boolean shouldOpenMainOnExit() {
        return shouldShowMainActivity();
    }
}
