/*
 * Shows a full-screen fade-in splash, then opens MainActivity and closes itself when the animation
 * ends. In parallel it connects to the install referrer service. If the connection succeeds, it
 * logs the referrer string, the click and install-begin timestamps and the instant flag. The
 * referrer work and the navigation are independent, so the callback may arrive before or after the
 * splash finishes.
 */
package com.belrofen.friendsmobile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class SplashActivity extends AppCompatActivity implements Animation.AnimationListener {
    Animation animFadeIn;
    RelativeLayout linearLayout;


    /**
     * Held in a field because the listener needs it to fetch the details and end the connection.
     */
    InstallReferrerClient referrerClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        /*----Referral Code----*/
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        // The result arrives asynchronously in this listener, which reads referrerClient, so the
        // field is assigned before connecting.
        referrerClient.startConnection(new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.

                        ReferrerDetails response = null;
                        try {
                            response = referrerClient.getInstallReferrer();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // A failed fetch leaves response null, and there is nothing to log.
                        if (response != null) {
                            Log.d("testtest", response.getInstallReferrer());
                            Log.d("testtest",""+ response.getReferrerClickTimestampSeconds());
                            Log.d("testtest",""+response.getInstallBeginTimestampSeconds());
                            Log.d("testtest",""+response.getGooglePlayInstantParam());
                        }

                        // The connection is closed only after a successful setup; the other
                        // response codes leave it open.
                        referrerClient.endConnection();

                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.

                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });


        /*to show full screen without status bar*/
        if (Build.VERSION.SDK_INT < 16) {
            // SYSTEM_UI_FLAG_FULLSCREEN exists only from API 16, so older devices fall back to the
            // window flag.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }


        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.animation_fade_in);
        // The listener must be set before startAnimation so onAnimationEnd is not missed, since
        // that callback drives the move to MainActivity.
        animFadeIn.setAnimationListener(SplashActivity.this);

        linearLayout = findViewById(R.id.layout_linear);

        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.startAnimation(animFadeIn);


    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Intent intent = new Intent(SplashActivity.this,MainActivity.class);
        startActivity(intent);
        // finish() removes the splash from the task, so Back from MainActivity does not return
        // here.
        finish();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
