package com.belrofen.friendsmobile.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The logged-in user's details, kept in SharedPreferences. "UserName" holds the mobile number,
 * which is also the login name; it outlives a logout so that a forgotten password can be asked
 * for afterwards.
 */
public class UserSessionManager {
    private static final String PREFER_NAME = "FriendsMobileSession";
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";
    private static final String KEY_REFCODE = "RefCode";

    public static final String KEY_NAME = "name";
    public static final String KEY_MOBILE = "UserName";
    public static final String KEY_USERTYPE = "UserType";
    public static final String KEY_USERID = "UserId";
    public static final String KEY_STATEID = "UserStateID";
    public static final String KEY_DISTRICTID = "UserDistrictID";
    public static final String KEY_ADDRESS = "UserAddress";
    public static final String KEY_ZIPCODE = "UserZipCode";
    public static final String KEY_EMAIL = "UserEmail";
    public static final String KEY_RCODE = "rcode";

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public UserSessionManager(Context context) {
        pref = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void createUserLoginSession(String name, String mobile, String usertype, String userId, String stateId, String districtId, String address, String zipCode, String email, String rcode) {
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_MOBILE, mobile);
        editor.putString(KEY_USERTYPE, usertype);
        editor.putString(KEY_USERID, userId);
        editor.putString(KEY_STATEID, stateId);
        editor.putString(KEY_DISTRICTID, districtId);
        editor.putString(KEY_ADDRESS, address);
        editor.putString(KEY_ZIPCODE, zipCode);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_RCODE, rcode);
        editor.commit();
    }

    public void UserUpdate(String name, String email, String address, String zipCode, String stateId, String districtId) {
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_ADDRESS, address);
        editor.putString(KEY_ZIPCODE, zipCode);
        editor.putString(KEY_STATEID, stateId);
        editor.putString(KEY_DISTRICTID, districtId);
        editor.commit();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        String[] keys = {KEY_NAME, KEY_MOBILE, KEY_USERTYPE, KEY_USERID, KEY_STATEID, KEY_DISTRICTID, KEY_ADDRESS, KEY_ZIPCODE, KEY_EMAIL, KEY_RCODE};
        for (String key : keys) {
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    public boolean isUserLoggedIn() {
        return pref.getBoolean(IS_USER_LOGIN, false);
    }

    /**
     * Ends the login. The stored details stay, so "UserName" still names the last mobile number.
     */
    public void logoutUser() {
        editor.putBoolean(IS_USER_LOGIN, false);
        editor.commit();
    }

    public void insertRefCode(String refCode) {
        editor.putString(KEY_REFCODE, refCode);
        editor.commit();
    }

    public String GetRefCode() {
        return pref.getString(KEY_REFCODE, "");
    }
}
