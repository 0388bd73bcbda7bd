/*
 * A started service that is never bound. Each start plays the default notification sound once, if
 * the device has one, and then stops that start request. The intent, including its type extra, is
 * not read.
 */
package com.melveren.yongche.service;

import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.IBinder;

/**
 * Plays the voice prompt of a push message (JpushReceiver passes the message's voice as "type").
 * The tree holds no voice clips, so every type plays the system notification sound; the service
 * stops itself after starting it.
 */
public class MusicService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Ringtone ringtone = RingtoneManager.getRingtone(this,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // getRingtone can return null when no notification sound is set, in which case nothing
        // plays but the service still stops.
        if (ringtone != null) {
            ringtone.play();
        }
        // stopSelf(startId) stops the service only if no later start has arrived. START_NOT_STICKY
        // keeps the system from restarting it after it has been killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
