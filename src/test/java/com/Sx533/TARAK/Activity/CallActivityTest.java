/*
 * Robolectric checks of the call screen and of the service that opens it. The first check follows
 * a call from the options screen's submit through ringing, Answer and End. The second writes a
 * CallInfo file by hand to get a silent call with a photo. The third checks that the service
 * forwards the call id. ShadowMediaPlayer only plays sources it has been told about, so the
 * ringtone and the recorded voice are registered before each check.
 */
package com.Sx533.TARAK.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.TextView;

import com.Sx533.TARAK.Bmoes;
import com.Sx533.TARAK.R;

import fakecall.core.base.CallInfo;

import java.io.File;
import java.io.ObjectOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Uri voiceFile = Uri.fromFile(new File(OptionsActivity.OUTPUT_PATH));

    @Before
    public void phoneHasSounds() {
        for (Uri sound : new Uri[]{RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), voiceFile}) {
            // MediaInfo(5000, 0) gives each source a 5000 ms length and no preparation delay, so
            // prepare and start in CallActivity.play succeed at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
    }

    private boolean vibrating() {
        // This reads the same system vibrator service that CallActivity obtains, so it reflects
        // both vibrate and cancel.
        return shadowOf(app.getSystemService(Vibrator.class)).isVibrating();
    }

    @Test
    public void submittedCallRingsAndAnswerPlaysVoice() {
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        options.loopCheckBox.setChecked(true);
        options.voiceCheckBox.setChecked(true);
        options.nameField.setText("Alice");
        options.numberField.setText("9876543210");
        // With both boxes ticked, submitting stores "loop" and the voice switch in preferences,
        // saves "Call 1" and starts the call screen; that started intent is what builds the call
        // screen below.
        options.submitButton.performClick();
        CallActivity call = Robolectric.buildActivity(CallActivity.class, shadowOf(options).getNextStartedActivity()).setup().get();

        assertEquals("Alice", ((TextView) call.findViewById(R.id.name)).getText().toString());
        assertEquals("9876543210", ((TextView) call.findViewById(R.id.number)).getText().toString());
        // The reference is kept because stopRinging sets the field to null, and the released
        // player is checked after Answer.
        MediaPlayer ringer = call.ringer;
        assertTrue(ringer.isPlaying());
        assertTrue(vibrating());

        call.findViewById(R.id.answer).performClick();
        // END is the state a released player reaches, so this proves stopRinging released the
        // ringtone.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringer).getState());
        assertFalse(vibrating());
        assertTrue(call.voice.isPlaying());
        assertTrue(call.voice.isLooping());
        assertEquals(DataSource.toDataSource(app, voiceFile), shadowOf(call.voice).getDataSource());

        // The voice field is not cleared on End, but a local copy keeps the check independent of
        // that.
        MediaPlayer voice = call.voice;
        call.findViewById(R.id.decline).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(voice).getState());
        assertTrue(call.isFinishing());
    }

    @Test
    public void silentCallShowsPhotoWithoutVoice() throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("Call 5", Context.MODE_PRIVATE))) {
            // The constructor order is name, number, photo, sound, vibrate, log, time, light, so
            // sound and vibrate are both false here and the call is silent.
            out.writeObject(new CallInfo("Bob", "1234567890", "/sdcard/bob.png", false, false, true, 0, true));
        }
        CallActivity call = Robolectric.buildActivity(CallActivity.class, new Intent(app, CallActivity.class).putExtra("call", 5)).setup().get();
        assertEquals("Bob", ((TextView) call.findViewById(R.id.name)).getText().toString());
        // Robolectric's decoded bitmap remembers the path it was created from, so no image file
        // has to exist.
        assertEquals("/sdcard/bob.png", shadowOf(((BitmapDrawable) ((ImageView) call.findViewById(R.id.photo)).getDrawable()).getBitmap()).getCreatedFromPath());
        assertNull(call.ringer);
        assertFalse(vibrating());
        call.findViewById(R.id.answer).performClick();
        // No voice starts, because these fresh preferences leave the voice switch at its default
        // of false.
        assertNull(call.voice);
        call.findViewById(R.id.decline).performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void alarmServiceOpensCall() {
        // startCommand(0, 1) passes flags 0 and start id 1; the service should copy id 3 into the
        // call screen's intent.
        Bmoes service = Robolectric.buildService(Bmoes.class, new Intent(app, Bmoes.class).putExtra("call", 3)).create().startCommand(0, 1).get();
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(3, call.getIntExtra("call", 0));
        // A service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
