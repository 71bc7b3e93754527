package com.cq.death.chi;

import android.app.Application;

import com.unicon_ltd.konect.sdk.KonectNotificationsAPI;

public class deathApplication extends Application {

    @Override
    public void onCreate() {
        // Konect is initialized here, before any activity starts, so the processIntent call in
        // death.onResume finds the SDK ready.
        super.onCreate();

        // initialize and process notifications data, registering the notifications callback listener
        KonectNotificationsAPI.initialize(this, new NotificationsCallback());
        
        // setup notifications
        KonectNotificationsAPI.setupNotifications();
    }

}
