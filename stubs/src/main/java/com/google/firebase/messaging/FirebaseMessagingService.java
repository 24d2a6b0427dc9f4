// Stand-in for firebase-messaging FirebaseMessagingService. There is no FCM: deliver(...) hands a data message to a
// service the way FCM would: it creates the service (public no-arg constructor), attaches the application context,
// calls onCreate, onMessageReceived and onDestroy, all on the main thread (at once when called from it, else posted).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.Map;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void deliver(Context context, Class<? extends FirebaseMessagingService> type, Map<String, String> data) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable run = () -> {
            FirebaseMessagingService service;
            try {
                service = type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + type, e);
            }
            service.attachBaseContext(app);
            service.onCreate();
            service.onMessageReceived(new RemoteMessage(data));
            service.onDestroy();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) run.run();
        else new Handler(Looper.getMainLooper()).post(run);
    }
}
