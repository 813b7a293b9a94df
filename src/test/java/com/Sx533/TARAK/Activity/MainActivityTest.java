/*
 * Robolectric checks of the main screen's navigation and of the launcher path into it. Each check
 * builds a fresh MainActivity and reads the intents it starts from its shadow: the options and
 * video tiles are expected to open their screens and finish the main screen. The offline case
 * removes the mobile network entry, so the video tile shows a MessageDialog instead. Its CONNECT
 * button is then expected to retry, and CANCEL only to dismiss it.
 */
package com.Sx533.TARAK.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import fakecall.ui.dialog.alert.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so each check starts from a newly created
     * main screen.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * This takes the next started intent and also requires the main screen to be finishing, so
     * every opened screen here replaces the main one.
     */
    private void assertOpened(Class<?> screen) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    private MessageDialog offlineDialog() {
        // Only the mobile entry is set to null; the retry check later copies getActiveNetworkInfo
        // back into that slot to bring the connection back.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        main.findViewById(com.Sx533.TARAK.R.id.video_call).performClick();
        // The cast expects the newest dialog to be a MessageDialog; the dialog's public views are
        // read directly.
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void launcherOpensMain() {
        // The launch intent comes from the manifest, so this also checks that the splash screen is
        // the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Splash_Screen_Activity splash = Robolectric.buildActivity(Splash_Screen_Activity.class, launch).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void optionsTileOpensOptions() {
        main.findViewById(com.Sx533.TARAK.R.id.yeaawdwa).performClick();
        assertOpened(OptionsActivity.class);
    }

    @Test
    public void videoTileOnlineOpensDetails() {
        main.findViewById(com.Sx533.TARAK.R.id.video_call).performClick();
        assertOpened(VideocalldetailsActivity.class);
    }

    @Test
    public void offlineDialogConnectRetries() {
        MessageDialog dialog = offlineDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Internet", dialog.titleView.getText().toString());
        assertEquals("Please Check Your Internet Connection", dialog.messageView.getText().toString());
        assertEquals(View.VISIBLE, dialog.positiveButton.getVisibility());
        assertEquals("CONNECT", dialog.positiveButton.getText().toString());
        assertEquals("CANCEL", dialog.negativeButton.getText().toString());

        // While still offline, CONNECT only shows the toast and starts nothing.
        dialog.positiveButton.performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo());
        // Once the mobile entry is back, the same CONNECT button opens the details screen and
        // finishes the main screen.
        dialog.positiveButton.performClick();
        assertOpened(VideocalldetailsActivity.class);
    }

    @Test
    public void offlineDialogCancelDismisses() {
        MessageDialog dialog = offlineDialog();
        // CANCEL closes the dialog but leaves the main screen running.
        dialog.negativeButton.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backLeavesApp() {
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
