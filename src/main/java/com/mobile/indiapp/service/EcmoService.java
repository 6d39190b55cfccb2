/*
 * Puts a service into the foreground with a minimal notification built by reflection, and this
 * service then stops itself immediately. onCreate calls showForegroundNotification and then
 * stopSelf, so onDestroy follows and removes the notification with stopForeground(true).
 * showForegroundNotification is public and static, so any service can pass itself in and use the
 * same notification id 1220.
 */
package com.mobile.indiapp.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.mobile.indiapp.util.Logger;
import com.obogeap.mogen.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class EcmoService extends Service {

    private static final String TAG = EcmoService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        showForegroundNotification( this );

        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log( TAG , "Service onDestroy" );
        stopForeground( true );
        Logger.log( TAG , "stopForeground" );
    }

    public static void showForegroundNotification( Service service ) {
        if( service != null ) {
            try {
                // getDrawable throws for a missing resource, and the catch below handles that. The
                // null check returns before startForeground.
                if( service.getResources().getDrawable(R.drawable.ic_launcher) == null ) {
                    Logger.log( TAG , "retrieved null drawable" );
                    return;
                }

                Notification note = buildNotification( service, R.drawable.ic_launcher );
                if( note != null ) {
                    // startForeground runs only when buildNotification returned a notification. A
                    // null result from a failed reflection call leaves the service in the
                    // background.
                    service.startForeground( 1220 , note );
                    Logger.log( TAG , "startForeground" );
                }
            } catch ( Exception e ) {
                Logger.log( TAG , "failed " + e.getMessage() );
            }
        }
    }

    /**
     * 构建通告栏字符.
     *
     * @param context       Context
     * @param iconRes       icon的资源id
     * @return note          Notification
     */
    public static Notification buildNotification(Context context, int iconRes) {
        Notification note = null;

        try {
            // Every builder method is looked up by name. If any lookup or call fails, for instance
            // setPriority, which Notification.Builder gains only at API 16, the catch returns
            // null.
            Class buildnotycls = Class.forName("android.app.Notification$Builder");
            Constructor constrct = buildnotycls.getDeclaredConstructor( Context.class );
            constrct.setAccessible( true );

            Object buildnotyobj = constrct.newInstance( context );

            Method setsmallicon = buildnotycls.getDeclaredMethod( "setSmallIcon" , Integer.TYPE );
            Method setticker    = buildnotycls.getDeclaredMethod( "setTicker" , CharSequence.class );
            Method setauto      = buildnotycls.getDeclaredMethod( "setAutoCancel" , Boolean.TYPE );
            Method getnoty      = buildnotycls.getDeclaredMethod( "getNotification" );

            Method setpriority = buildnotycls.getDeclaredMethod( "setPriority" , Integer.TYPE );
            Method setwhen     = buildnotycls.getDeclaredMethod( "setWhen" , Long.TYPE );

            setsmallicon.invoke( buildnotyobj, iconRes );
            // The ticker is an empty string, so no ticker text is shown.
            setticker.invoke( buildnotyobj, "" );
            setauto.invoke( buildnotyobj, true );

            // -2 equals Notification.PRIORITY_MIN, and a when value of 0 sets the timestamp to the
            // epoch.
            setpriority.invoke( buildnotyobj, -2 );
            setwhen.invoke( buildnotyobj, 0 );

            note = (Notification) getnoty.invoke( buildnotyobj );
            // 0x10 is Notification.FLAG_AUTO_CANCEL. Plain assignment replaces any flags the
            // builder set, rather than adding to them.
            note.flags = 0x00000010;
        } catch ( Exception e ) {
            Logger.log( TAG , "failed " + e.getMessage() );
            note = null;
        }

        return note;
    }
}
