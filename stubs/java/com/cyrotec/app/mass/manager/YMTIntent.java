/* Stand-in for the host's Intent subclass for the app's own broadcasts: an Intent with the given action. */
package com.cyrotec.app.mass.manager;

import android.content.Intent;

public class YMTIntent extends Intent {
    public YMTIntent(String action) {
        super(action);
    }
}
