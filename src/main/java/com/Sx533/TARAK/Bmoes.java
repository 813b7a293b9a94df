package com.Sx533.TARAK;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.Sx533.TARAK.Activity.CallActivity;

/**
 * Started by the alarm that a delayed submit sets; opens the call screen with the same "call" id.
 */
public class Bmoes extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent in = new Intent(this, CallActivity.class);
        in.putExtra("call", intent.getIntExtra("call", 0));
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
