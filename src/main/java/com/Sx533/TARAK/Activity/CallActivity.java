/*
 * Shows one saved fake call and lets the user answer or end it. onCreate deserializes a CallInfo
 * from the private file named "Call " plus the "call" extra (0 when the extra is absent), fills
 * the views, then starts the looping ringtone and the vibration only when the call's flags ask for
 * them. The two click listeners share the ringer, voice and vibrator fields: Answer stops the
 * ringing through stopRinging and may start the voice, and the second button stops whatever is
 * still playing and finishes the screen.
 */
package com.Sx533.TARAK.Activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Sx533.TARAK.R;

import fakecall.core.base.CallInfo;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * The fake incoming call: shows the caller saved in "Call N" (extra "call" = N), rings and
 * vibrates as that call asks; Answer plays the recorded voice when it is ticked in the options.
 */
public class CallActivity extends Activity {
    public MediaPlayer ringer, voice;
    public Vibrator vibrator;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        CallInfo info;
        // Any failure to open or read this file, such as no saved call with that id or an object
        // that is not a CallInfo, closes the screen before a view is filled.
        try (ObjectInputStream in = new ObjectInputStream(openFileInput("Call " + getIntent().getIntExtra("call", 0)))) {
            info = (CallInfo) in.readObject();
        } catch (Exception e) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.name)).setText(info.name);
        ((TextView) findViewById(R.id.number)).setText(info.number);
        // An empty photo path leaves the layout's own image in place.
        if (!info.photo.isEmpty()) {
            ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeFile(info.photo));
        }
        if (info.sound) {
            ringer = play(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), true);
        }
        if (info.vibrate) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // The pattern waits 0 ms, vibrates 1000 ms and pauses 1000 ms; repeat index 0 restarts
            // it from the first entry until cancel() is called.
            vibrator.vibrate(new long[]{0, 1000, 1000}, 0);
        }
        final Button answer = findViewById(R.id.answer);
        final Button decline = findViewById(R.id.decline);
        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRinging();
                // These preferences are the same private file the options screen writes, so both
                // the voice switch and the loop switch come from there; voice stays null when the
                // switch is off or play fails.
                if (prefs.getBoolean("voiceee", false)) {
                    voice = play(Uri.fromFile(new File(OptionsActivity.OUTPUT_PATH)), prefs.getBoolean("loop", false));
                }
                // After answering, only the second button remains, relabelled "End"; its listener
                // still ends the call and releases the voice.
                answer.setVisibility(View.GONE);
                decline.setText("End");
            }
        });
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRinging();
                if (voice != null) {
                    voice.release();
                }
                finish();
            }
        });
    }

    /**
     * Both buttons call this, so it must cope with running twice: ringer is set to null after
     * release, so a second call skips it, and cancelling the vibrator again has no effect.
     */
    public void stopRinging() {
        if (ringer != null) {
            ringer.release();
            ringer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    // A sound that can't be opened is left out; the call goes on silent.
    public MediaPlayer play(Uri uri, boolean loop) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(this, uri);
            // Looping is set before prepare and start; the ringtone always loops, while the voice
            // loops only when the "loop" preference is set.
            player.setLooping(loop);
            player.prepare();
            player.start();
        } catch (IOException e) {
            player.release();
            return null;
        }
        return player;
    }
}
