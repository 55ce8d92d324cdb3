package com.belrofen.friendsmobile.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the push notification device token that was stored for this install.
 */
public class SharedPrefManager {
    private static final String SHARED_PREF_NAME = "FriendsMobileToken";
    private static final String TAG_TOKEN = "tagtoken";

    private final Context context;

    private SharedPrefManager(Context context) {
        this.context = context;
    }

    public static SharedPrefManager getInstance(Context context) {
        return new SharedPrefManager(context.getApplicationContext());
    }

    public String getDeviceToken() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(TAG_TOKEN, "");
    }
}
