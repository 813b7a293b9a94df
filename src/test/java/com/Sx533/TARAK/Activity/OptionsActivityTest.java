/*
 * Robolectric checks of the options screen: contact and photo picking behind runtime permissions,
 * the switches that go to shared preferences, the recorder launch and its result, and submit with
 * and without a delay. One content provider stands in for both the contacts and the media store.
 * Permission prompts are granted by hand through tapGranting, and the picker or recorder results
 * are then delivered with receiveResult. Each check gets a newly created activity and fresh
 * preferences, so the first saved call always has id 1.
 */
package com.Sx533.TARAK.Activity;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import com.Sx533.TARAK.R;

import fakecall.core.base.CallInfo;

import java.io.ObjectInputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {
    /** The phone's contacts and media: one contact with a phone number and one image. */
    public static class Phone extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "has_phone_number", "display_name", "data1", "_data"});
            cursor.addRow(new Object[]{"7", "1", "Alice", "9876543210", "/sdcard/alice.png"});
            return cursor;
        }

        /**
         * onCreate must return true for the provider to load; the write methods return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
    /**
     * This is the same private preferences file that CallActivity reads.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);

    /** Taps a control that needs a permission: it is asked with its code, then granted. */
    private IntentForResult tapGranting(int id, String permission, int code) {
        options.findViewById(id).performClick();
        // The tapped control is expected to request its permission with the given request code
        // before doing anything else.
        assertEquals(code, shadowOf(options).getLastRequestedPermission().requestCode);
        // Robolectric records the permission prompt as a started-for-result intent, so it is taken
        // off the queue here; the next one taken is the picker.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(options).getNextStartedActivityForResult().intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        // Grant result 0 is PERMISSION_GRANTED; the callback is called directly because
        // Robolectric shows no real prompt.
        options.onRequestPermissionsResult(code, new String[]{permission}, new int[]{0});
        // The picker started from the permission callback is returned so the caller can feed a
        // result back.
        return shadowOf(options).getNextStartedActivityForResult();
    }

    private void submit(String name, String number) {
        options.nameField.setText(name);
        options.numberField.setText(number);
        options.submitButton.performClick();
    }

    private void assertCallOpened(int id) {
        // For a delayed submit this is read only after the looper has been advanced past the
        // delay.
        Intent call = shadowOf(options).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(id, call.getIntExtra("call", 0));
    }

    @Test
    public void pickedContactFillsNameAndNumber() {
        Robolectric.setupContentProvider(Phone.class, "com.android.contacts");
        // The contact control uses permission request code 1 and picker request code 9.
        IntentForResult picker = tapGranting(R.id.yeawdaawd, READ_CONTACTS, 1);
        assertEquals(9, picker.requestCode);
        // The result points at contact 7, and the provider answers every query with that contact's
        // row.
        shadowOf(options).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        assertEquals("Alice", options.nameField.getText().toString());
        assertEquals("9876543210", options.numberField.getText().toString());
    }

    @Test
    public void pickedPhotoIsKeptAndShown() {
        Robolectric.setupContentProvider(Phone.class, "media");
        // The photo control uses permission request code 2 and picker request code 1, the reverse
        // of the contact control.
        IntentForResult picker = tapGranting(R.id.changeimg, READ_EXTERNAL_STORAGE, 2);
        assertEquals(1, picker.requestCode);
        shadowOf(options).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        assertEquals("/sdcard/alice.png", options.photoPath);
        assertEquals("/sdcard/alice.png", shadowOf(((BitmapDrawable) options.photoView.getDrawable()).getBitmap()).getCreatedFromPath());
    }

    @Test
    public void delayLoopAndVoiceReachPreferences() {
        options.delaySpinner.setSelection(5);
        // The spinner's selection callback reaches the activity through the main looper, so the
        // looper is idled before the preferences are read; spinner position 5 is expected to store
        // 600 under "time".
        shadowOf(Looper.getMainLooper()).idle();
        // performClick toggles each box and runs its listener, which writes "loop" and the voice
        // switch.
        options.loopCheckBox.performClick();
        options.voiceCheckBox.performClick();
        assertEquals(600, prefs.getLong("time", -1));
        assertTrue(prefs.getBoolean("loop", false));
        assertTrue(prefs.getBoolean("voiceee", false));
    }

    @Test
    public void recordingIsRefusedAboveQ() {
        // Under the SDK level Robolectric runs here, the record control is expected to show only a
        // toast and start nothing.
        options.findViewById(R.id.ydaw).performClick();
        assertEquals("NOT SUPPORTED", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(options).getNextStartedActivity());
    }

    @Test
    public void recorderResultTicksVoice() {
        // startRecording is called directly so the recorder launch can be checked apart from the
        // record control.
        options.startRecording();
        IntentForResult recorder = shadowOf(options).getNextStartedActivityForResult();
        assertEquals(888, recorder.requestCode);
        // The recorder writes to OUTPUT_PATH, the same file CallActivity plays when a call is
        // answered.
        assertEquals(OptionsActivity.OUTPUT_PATH, recorder.intent.getStringExtra("filePath"));
        // A cancelled recording shows a toast and leaves the voice box unticked; only RESULT_OK
        // ticks it and stores the switch.
        shadowOf(options).receiveResult(recorder.intent, Activity.RESULT_CANCELED, null);
        assertEquals("No voice recorded", ShadowToast.getTextOfLatestToast());
        assertFalse(options.voiceCheckBox.isChecked());
        shadowOf(options).receiveResult(recorder.intent, Activity.RESULT_OK, null);
        assertEquals("Voice recorded!", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("voiceee", false));
    }

    @Test
    public void submitRejectsNumberNotTenLong() {
        // Nine digits are one too few: only the number field gets an error, nothing starts and no
        // "Call 1" file is written.
        submit("Alice", "987654321");
        assertNotNull(options.numberField.getError());
        assertNull(options.nameField.getError());
        assertNull(shadowOf(options).getNextStartedActivity());
        assertFalse(Arrays.asList(app.fileList()).contains("Call 1"));
    }

    @Test
    public void submitSavesCallAndOpensItNow() throws Exception {
        // With no delay chosen, submit saves "Call 1", opens it at once and finishes the options
        // screen.
        submit("Alice", "9876543210");
        assertCallOpened(1);
        assertTrue(options.isFinishing());
        try (ObjectInputStream in = new ObjectInputStream(app.openFileInput("Call 1"))) {
            CallInfo info = (CallInfo) in.readObject();
            assertEquals("Alice", info.name);
            assertEquals("9876543210", info.number);
        }
    }

    @Test
    public void submitWithDelayOpensCallLater() {
        // Spinner position 1 is the 10-second delay: after 9999 ms of looper time nothing has
        // started, and 1 ms more opens call 1, so the delay is exactly 10000 ms.
        options.delaySpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        submit("Alice", "9876543210");
        assertEquals("Call After 10 sec", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
        assertNull(shadowOf(options).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertCallOpened(1);
    }

    @Test
    public void backAndUpReopenMain() {
        // Both Back and the Up button are expected to start MainActivity instead of just closing
        // the screen.
        options.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
        shadowOf(options).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
    }
}
