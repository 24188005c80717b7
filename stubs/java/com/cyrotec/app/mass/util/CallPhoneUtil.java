/* Stand-in for the host's phone helper: opens the dialer with the number filled in. */
package com.cyrotec.app.mass.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CallPhoneUtil {
    public static void callPhone(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
