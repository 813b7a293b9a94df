package fakecall.core.base.ads;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the next screen from the activity it was made for; both screens navigate only through it.
 */
public class IntentLauncher {
    public Activity activity;

    public IntentLauncher(Activity activity) {
        this.activity = activity;
    }

    public void launch(Intent intent) {
        activity.startActivity(intent);
    }
}
