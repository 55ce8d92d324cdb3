package com.belrofen.friendsmobile;

import static org.junit.Assert.*;

import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.belrofen.friendsmobile.Utils.SQLiteHelper;
import com.belrofen.friendsmobile.Utils.UserSessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppRun {

    /** J10: field errors, wrong password, login with the guest cart uploaded and counted, then logout. */
    @Test
    public void loginUploadsTheGuestCartAndLogoutLocksTheDrawer() throws Exception {
        MainActivity main = launch();
        new SQLiteHelper(main).insertCart(3, "Pulse Earbuds", "-1", "-1", "Blank.jpg", "5", "2", "1500", "0", "earbuds-1.jpg", "50");
        drawer(main, R.id.nav_login);
        Fragment login = top(main);
        view(login, R.id.btnlogin).performClick();
        assertEquals("Please Enter Mobile No.", ((EditText) view(login, R.id.et_user_id)).getError().toString());
        ((EditText) view(login, R.id.et_user_id)).setText("9876543210");
        ((EditText) view(login, R.id.et_password)).setText("wrong");
        view(login, R.id.btnlogin).performClick();
        waitFor("the refusal", () -> "Please Check Your Credentials".equals(ShadowToast.getTextOfLatestToast()));

        login(main, "9876543210", "asha@123");
        assertTrue(ShadowToast.showedToast("Welcome Back Asha Rao"));
        assertEquals("9876543210", new UserSessionManager(main).getUserDetails().get("UserName"));
        assertEquals("Asha Rao", ((TextView) main.findViewById(R.id.nav_name)).getText().toString());
        assertEquals("frim1001", ((TextView) main.findViewById(R.id.nav_rcode)).getText().toString());
        waitFor("the uploaded cart's count", () -> main.menu.getItem(1).getTitle().toString().equals("Cart (1)"));
        JSONObject line = server.table("carts").getJSONObject(0);
        assertEquals("1|3|2", line.getString("UserId") + "|" + line.getString("pid") + "|" + line.getString("qty"));

        drawer(main, R.id.nav_login);
        view(top(main), R.id.btnlogout).performClick();
        settle(50);
        assertFalse(new UserSessionManager(main).isUserLoggedIn());
        assertEquals(0, new SQLiteHelper(main).getCount());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        assertEquals("", ((TextView) main.findViewById(R.id.nav_name)).getText().toString());
    }
}
