/* Stand-in for the host's user info: a signed-in sample user unless a test sets uid 0. */
package com.cyrotec.app.mass.manager;

public class UserInfoManager {
    private static final UserInfoManager instance = new UserInfoManager();

    private static long uid = 1;
    private static String userName = "sample user";

    public static UserInfoManager getInstance() {
        return instance;
    }

    public static void setUid(long value) {
        uid = value;
    }

    public static void setUserName(String value) {
        userName = value;
    }

    /** 0 means not logged in. */
    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }
}
