/* Stand-in for the host's sign-in manager: logged in with a phone number unless a test sets otherwise. */
package com.cyrotec.app.mass.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class PhoneNumberManager {
    public static final String LOGIN_URL = "ymtpage://login";
    /** Request code of the login screen that needLogin opens; callers wait for it in onActivityResult. */
    public static final int LOGIN_REQUEST_CODE = 1215;

    private static final PhoneNumberManager instance = new PhoneNumberManager();

    private static boolean loggedIn = true;
    private static String phoneNumber = "13800000000";

    public static PhoneNumberManager getInstance() {
        return instance;
    }

    public static void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    public static void setPhoneNumber(String value) {
        phoneNumber = value;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean hasPhoneNumber() {
        return loggedIn && !TextUtils.isEmpty(phoneNumber);
    }

    public String getPhoneNumber() {
        return loggedIn ? phoneNumber : "";
    }

    public void requestPhoneNumber(String source, Activity activity) {
        requestPhoneNumber(source, activity, false);
    }

    /** The host's flag is not used by the stand-in. */
    public void requestPhoneNumber(String source, Activity activity, boolean flag) {
        openLogin(activity);
    }

    public void goToLogin(String source, Activity activity) {
        goToLogin(source, activity, false);
    }

    /** The host's flag is not used by the stand-in. */
    public void goToLogin(String source, Activity activity, boolean flag) {
        openLogin(activity);
    }

    /** True when not logged in; the login screen is then opened for LOGIN_REQUEST_CODE. */
    public boolean needLogin(String source, Activity activity) {
        if (loggedIn) {
            return false;
        }
        openLogin(activity);
        return true;
    }

    private void openLogin(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(LOGIN_URL)), LOGIN_REQUEST_CODE);
    }
}
