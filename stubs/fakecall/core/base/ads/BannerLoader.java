/*
 * Stand-in for the ad network's banner, which is not part of this build: it loads no banner and
 * leaves the container as it is.
 */
package fakecall.core.base.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class BannerLoader {
    public BannerLoader(Activity activity, RelativeLayout container) {
    }

    public void load() {
    }
}
