/*
 * Follows one cold start end to end. The test seeds two server cart lines and stores a login
 * session, then restarts the application object. It then lets the splash activity hand over to
 * MainActivity and reads the home screen, the drawer and the toolbar menu. Each step waits on a
 * visible result (the cart count, a started activity, a filled product list) before it asserts,
 * because none of these is assumed to be ready when the call that triggers it returns.
 */
package com.belrofen.friendsmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.belrofen.friendsmobile.Fragments.MainFragment;
import com.belrofen.friendsmobile.Utils.UserSessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppRun {

    /**
     * J1: a start with a stored login logs the key hash and reads the server cart's count; the
     * launcher splash fades into MainActivity with the home screen, the drawer unlocked and the
     * toolbar's search and cart shown.
     */
    @Test
    public void launcherOpensHomeWithTheStoredCartCount() throws Exception {
        // Two lines for the same user, so the expected count is 2: it counts lines, not the
        // quantities 1 + 2 = 3.
        server.table("carts").put(new JSONObject("{UserId:'1',pid:'2',Size:'-1',Color:'1',qty:'1'}"))
                .put(new JSONObject("{UserId:'1',pid:'3',Size:'-1',Color:'5',qty:'2'}"));
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The session is stored before onCreate runs again, so the restarted application finds it.
        new UserSessionManager(app).createUserLoginSession("Asha Rao", "9876543210", "1", "1", "2", "22", "12 Temple Road", "625001", "asha@example.com", "frim1001");
        app.onCreate(); // the next process start finds the stored login
        waitFor("the cart count", () -> MyApplication.cartitem == 2);
        // At least one entry must be logged under the tag "KeyHash:" during onCreate.
        assertTrue(ShadowLog.getLogsForTag("KeyHash:").size() > 0);

        ActivityController<SplashActivity> splash = splash();
        // The splash starts MainActivity only after a delay, so the test polls for a started
        // intent rather than checking once.
        waitFor("the fade to end", () -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("Back must not return to the splash", splash.get().isFinishing());

        // MainActivity is built from the very intent the splash sent, so any extras it carries are
        // kept.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor("the home products", () -> items(top(main), R.id.recproduct) > 0);
        assertTrue(top(main) instanceof MainFragment);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
        assertTrue(main.menu.getItem(0).isVisible());
        // The second menu item's title carries the same count that onCreate read from the server.
        assertEquals("Cart (2)", main.menu.getItem(1).getTitle().toString());
    }
}
