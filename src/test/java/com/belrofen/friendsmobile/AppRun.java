package com.belrofen.friendsmobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.friendsmobile.Fragments.MainFragment;
import com.belrofen.friendsmobile.Utils.UserSessionManager;
import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

/**
 * Base of the app's tests: starts the app the way Android does, against the shop server
 * stand-in, and drives it as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    public static ShopServer server;
    /** A local port where nothing listens: the app's requests to it fail as when the network is down. */
    static int closedPort;
    static ActivityController<MainActivity> controller;

    /** Starts the stand-in before the app, once per test sandbox, and points the app and image loads at it. */
    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("shop.server", server.url());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            try (ServerSocket socket = new ServerSocket(0)) {
                closedPort = socket.getLocalPort();
            }
        }
    }

    @Before
    public void resetServer() {
        server.reset();
        online();
    }

    /**
     * Lets the test's requests finish and their replies run. Robolectric runs the main looper
     * while it sets up the next test's app, before that app exists, so a late reply must not
     * reach it there.
     */
    @After
    public void finishBackgroundWork() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor("the background work", () -> tasks.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        linger();
    }

    /** The app's requests reach the stand-in again. */
    public static void online() {
        System.setProperty("shop.server", server.url());
    }

    /** From now on the app's requests fail to connect, until the next test. */
    public static void offline() {
        System.setProperty("shop.server", "http://127.0.0.1:" + closedPort);
    }

    /** Turns the device as Android does: MainActivity is recreated with the fragments it showed; returns the new one. */
    public static MainActivity rotate() {
        controller.recreate();
        settle(50);
        return controller.get();
    }

    /** Lets the main looper and the background work run until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what + " (latest toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            settle(50);
        }
    }

    /** Lets late background work arrive: runs the main looper for half a second or more. */
    public static void linger() {
        for (int i = 0; i < 50; i++) {
            settle(50);
        }
    }

    /** Runs the main looper for the given milliseconds of app time. */
    public static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher intent of the manifest opens the splash, whose fade opens MainActivity. */
    public static ActivityController<SplashActivity> splash() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup();
    }

    public static MainActivity launch() {
        ActivityController<SplashActivity> splash = splash();
        waitFor("the splash to open the home screen", () -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        waitFor("the home products", () -> items(top(main), R.id.recproduct) > 0);
        return main;
    }

    /** The fragment shown on top in the container. */
    public static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static <T extends View> T view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    public static int items(Fragment fragment, int recyclerId) {
        RecyclerView recycler = view(fragment, recyclerId);
        return recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount();
    }

    /** Lays out the recycler and returns the row at the position. */
    public static View row(Fragment fragment, int recyclerId, int position) {
        RecyclerView recycler = view(fragment, recyclerId);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, 100000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks an entry of the navigation drawer. */
    public static void drawer(MainActivity activity, int itemId) {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        settle(50);
    }

    /** The home slider's slides. */
    public static SliderAdapter slides(Fragment home) {
        ViewPagerEx pager = view(home, com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        return pager == null || pager.getAdapter() == null ? null : ((InfinitePagerAdapter) pager.getAdapter()).getRealAdapter();
    }

    /** The text of one view in each row of a list. */
    public static List<String> texts(Fragment fragment, int recyclerId, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < items(fragment, recyclerId); i++) {
            texts.add(((TextView) row(fragment, recyclerId, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Logs in on the drawer's login screen and waits for the home screen it opens. */
    public static void login(MainActivity main, String mobile, String password) {
        drawer(main, R.id.nav_login);
        Fragment login = top(main);
        ((EditText) view(login, R.id.et_user_id)).setText(mobile);
        ((EditText) view(login, R.id.et_password)).setText(password);
        view(login, R.id.btnlogin).performClick();
        waitFor("the login", () -> top(main) instanceof MainFragment && new UserSessionManager(main).isUserLoggedIn());
    }

    public static String text(Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets chained loads run until the spinners have kept their lists for two seconds. */
    public static void quiet(Spinner... spinners) {
        Object[] last = new Object[spinners.length];
        long since = System.currentTimeMillis();
        while (System.currentTimeMillis() - since < 2000) {
            settle(50);
            Object[] now = new Object[spinners.length];
            for (int i = 0; i < spinners.length; i++) {
                now[i] = spinners[i].getAdapter();
            }
            if (!Arrays.equals(now, last)) {
                last = now;
                since = System.currentTimeMillis();
            }
        }
    }

    /** Picks the spinner's entry with the given text and lets its selection land. */
    public static void choose(Spinner spinner, String entry) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (entry.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        settle(50);
    }
}
