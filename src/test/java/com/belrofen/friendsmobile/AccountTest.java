package com.belrofen.friendsmobile;

import static org.junit.Assert.*;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.belrofen.friendsmobile.Fragments.MainFragment;
import com.belrofen.friendsmobile.Fragments.RegistrationFragment;
import com.belrofen.friendsmobile.Utils.Globals;
import com.belrofen.friendsmobile.Utils.SQLiteHelper;
import com.belrofen.friendsmobile.Utils.UserSessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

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

    /** J11: a fresh install knows no mobile and is refused; after a login and logout the password is mailed. */
    @Test
    public void forgotPasswordMailsTheLastLoggedInUser() throws Exception {
        MainActivity main = launch();
        drawer(main, R.id.nav_login);
        sendForgottenPassword(top(main));
        waitFor("the refusal", () -> "Please Check Your Mobile Number".equals(ShadowToast.getTextOfLatestToast()));

        login(main, "9876543210", "asha@123");
        drawer(main, R.id.nav_login);
        view(top(main), R.id.btnlogout).performClick();
        settle(50);
        sendForgottenPassword(top(main));
        waitFor("the mail", () -> "Password Send to Your E-Mail ID".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.table("passwordMails").length());
        JSONObject mail = server.table("passwordMails").getJSONObject(0);
        assertEquals("asha@example.com 9876543210", mail.getString("to") + " " + mail.getString("mobile"));
    }

    /** J12: a field check, districts of the chosen state, an existing mobile, then the SMS OTP: wrong, then right. */
    @Test
    public void registrationWithTheSmsOtpCreatesAndLogsInTheUser() throws Exception {
        MainActivity main = launch();
        drawer(main, R.id.nav_login);
        view(top(main), R.id.register).performClick();
        settle(50);
        Fragment form = top(main);
        assertTrue(form instanceof RegistrationFragment);
        type(form, R.id.name, "Meena Iyer");
        type(form, R.id.email, "meena@example");
        view(form, R.id.registerbtn).performClick();
        assertEquals("Please Enter Valid Email", ((EditText) view(form, R.id.email)).getError().toString());

        Spinner states = view(form, R.id.statespinner), districts = view(form, R.id.districtspinner);
        waitFor("the states", () -> states.getCount() == 4);
        choose(states, "Tamil Nadu");
        waitFor("the districts", () -> districts.getCount() == 3);
        quiet(districts); // choosing a state may load its districts more than once
        choose(districts, "Madurai");
        assertEquals("625001", text(form, R.id.zipcode));
        type(form, R.id.email, "meena@example.com");
        type(form, R.id.mobilenumber, "9876543210");
        type(form, R.id.address, "4 Lake View");
        type(form, R.id.password, "meena#123");
        type(form, R.id.confirmpwd, "meena#123");
        view(form, R.id.registerbtn).performClick();
        waitFor("the existing mobile", () -> "Mobile No. Already Exist".equals(ShadowToast.getTextOfLatestToast()));

        type(form, R.id.mobilenumber, "9000011111");
        view(form, R.id.registerbtn).performClick();
        waitFor("the OTP SMS", () -> server.table("sms").length() == 1);
        assertEquals(View.VISIBLE, view(form, R.id.otplayout).getVisibility());
        JSONObject sms = server.table("sms").getJSONObject(0);
        assertEquals("9000011111", sms.getString("MobileNo"));
        type(form, R.id.otpET, "123");
        view(form, R.id.verifybutton).performClick();
        assertEquals("Wrong Otp! Enter Correct OTP.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.otpET, sms.getString("Message").replaceAll("\\D", ""));
        view(form, R.id.verifybutton).performClick();
        waitFor("the login", () -> top(main) instanceof MainFragment && new UserSessionManager(main).isUserLoggedIn());
        assertTrue(ShadowToast.showedToast("Successfully registered"));
        assertTrue(ShadowToast.showedToast("Welcome  Meena Iyer"));
        JSONObject user = server.table("users").getJSONObject(2);
        assertEquals("Meena Iyer|meena@example.com|9000011111|4 Lake View|625001|2|22|Madurai|meena#123|1",
                String.join("|", user.getString("Name"), user.getString("EmailId"), user.getString("MobileNumber"), user.getString("Address"),
                        user.getString("ZipCode"), user.getString("State"), user.getString("District"), user.getString("City"),
                        user.getString("password"), user.getString("Groupid")));
    }

    /** Registration checks its fields in order: no "+" in the mobile, a GST number valid when given, the password's characters, the confirmation. */
    @Test
    public void registrationChecksInOrder() {
        MainActivity main = launch();
        drawer(main, R.id.nav_login);
        view(top(main), R.id.register).performClick();
        settle(50);
        Fragment form = top(main);
        Spinner states = view(form, R.id.statespinner), districts = view(form, R.id.districtspinner);
        waitFor("the states", () -> states.getCount() == 4);
        choose(states, "Kerala");
        waitFor("the districts", () -> districts.getCount() == 3);
        quiet(districts); // choosing a state may load its districts more than once
        choose(districts, "Kozhikode");
        type(form, R.id.name, "Meena Iyer");
        type(form, R.id.email, "meena.iyer@mail2.example-shop.in");
        type(form, R.id.mobilenumber, "+919000011111");
        type(form, R.id.gstnumber, "32ABCDE1234");
        type(form, R.id.address, "4 Lake View");
        type(form, R.id.password, "meena 123");
        type(form, R.id.confirmpwd, "meena@124");
        assertEquals("Please Don't Use + or country code", errorOnRegister(form, R.id.mobilenumber));
        type(form, R.id.mobilenumber, "9000011111");
        assertEquals("Please Enter Valid GST No", errorOnRegister(form, R.id.gstnumber));
        type(form, R.id.gstnumber, "32ABCDE1234F1Z5");
        assertEquals("Password contain only alphanumeric and special character like (@#$.)", errorOnRegister(form, R.id.password));
        type(form, R.id.password, "meena@123");
        assertEquals("Password does not match", errorOnRegister(form, R.id.confirmpwd));
    }

    /** J12 when the network drops: states or districts that fail to load stay unchosen, and a failed mobile check opens no OTP panel. */
    @Test
    public void registrationWithoutTheNetwork() {
        MainActivity main = launch();
        drawer(main, R.id.nav_login);
        offline();
        view(top(main), R.id.register).performClick();
        settle(50);
        waitFor("the failed states", () -> !ShadowDialog.getLatestDialog().isShowing());
        fill(top(main));
        assertEquals("Please Select State", errorToastOnRegister(top(main)));

        online();
        main.onBackPressed();
        settle(50);
        view(top(main), R.id.register).performClick();
        settle(50);
        Fragment form = top(main);
        Spinner states = view(form, R.id.statespinner), districts = view(form, R.id.districtspinner);
        waitFor("the states", () -> states.getCount() == 4);
        offline();
        choose(states, "Kerala");
        waitFor("the failed districts", () -> !ShadowDialog.getLatestDialog().isShowing());
        fill(form);
        assertEquals("Please Select District", errorToastOnRegister(form));

        online();
        choose(states, "Tamil Nadu");
        waitFor("the districts", () -> districts.getCount() == 3);
        quiet(districts);
        choose(districts, "Madurai");
        offline();
        view(form, R.id.registerbtn).performClick();
        waitFor("the failed check", () -> Globals.getInstance().DatabaseError.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, view(form, R.id.otplayout).getVisibility());
    }

    /** J17: the profile shows the session with state and district preselected; a bad email, and a state without its district, are refused; an update is saved; states that fail to load stay unchosen. */
    @Test
    public void profileUpdateReachesTheServerAndTheSession() throws Exception {
        MainActivity main = launch();
        login(main, "9876543210", "asha@123");
        drawer(main, R.id.nav_profile);
        Fragment profile = top(main);
        Spinner states = view(profile, R.id.statespinner), districts = view(profile, R.id.districtspinner);
        waitFor("the user's district", () -> "Madurai".equals(districts.getSelectedItem()));
        assertEquals("Tamil Nadu", states.getSelectedItem());
        assertEquals("Asha Rao 9876543210 12 Temple Road 625001 asha@example.com", String.join(" ", text(profile, R.id.name),
                text(profile, R.id.Mobile), text(profile, R.id.Address), text(profile, R.id.zipcode), text(profile, R.id.Email)));

        type(profile, R.id.Email, "asha@example");
        view(profile, R.id.orderconfirm).performClick();
        assertEquals("Please Enter Valid Email", ((EditText) view(profile, R.id.Email)).getError().toString());
        choose(states, "Kerala");
        waitFor("Kerala's districts", () -> districts.getCount() == 3 && "Select District".equals(districts.getSelectedItem()));
        quiet(districts);
        type(profile, R.id.Email, "asha@mail2.example-shop.in");
        view(profile, R.id.orderconfirm).performClick();
        assertEquals("Please Select District", ShadowToast.getTextOfLatestToast());
        choose(states, "Tamil Nadu");
        waitFor("the user's district", () -> "Madurai".equals(districts.getSelectedItem()));

        type(profile, R.id.Email, "asha@example.com");
        type(profile, R.id.name, "Asha R Rao");
        type(profile, R.id.Address, "14 Temple Road");
        view(profile, R.id.orderconfirm).performClick();
        waitFor("the update", () -> "Successfully Updated".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject user = server.table("users").getJSONObject(0);
        assertEquals("Asha R Rao|14 Temple Road|2|22|Madurai", String.join("|", user.getString("Name"), user.getString("Address"),
                user.getString("State"), user.getString("District"), user.getString("City")));
        Map<String, String> session = new UserSessionManager(main).getUserDetails();
        assertEquals("Asha R Rao|14 Temple Road|2|22", String.join("|", session.get("name"), session.get("UserAddress"),
                session.get("UserStateID"), session.get("UserDistrictID")));

        offline();
        drawer(main, R.id.nav_profile);
        linger();
        view(top(main), R.id.orderconfirm).performClick();
        assertEquals("Please Select State", ShadowToast.getTextOfLatestToast());
    }

    /** Fills every field of the registration form but the state and district. */
    private static void fill(Fragment form) {
        type(form, R.id.name, "Meena Iyer");
        type(form, R.id.email, "meena@example.com");
        type(form, R.id.mobilenumber, "9000011111");
        type(form, R.id.address, "4 Lake View");
        type(form, R.id.password, "meena#123");
        type(form, R.id.confirmpwd, "meena#123");
    }

    private static String errorToastOnRegister(Fragment form) {
        view(form, R.id.registerbtn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String errorOnRegister(Fragment form, int id) {
        view(form, R.id.registerbtn).performClick();
        return ((EditText) view(form, id)).getError().toString();
    }

    private static void sendForgottenPassword(Fragment login) {
        view(login, R.id.txtforgotpassword).performClick();
        assertEquals(View.VISIBLE, view(login, R.id.layoutforgotpass).getVisibility());
        view(login, R.id.fpass).performClick();
    }

    static void type(Fragment fragment, int id, String text) {
        ((EditText) view(fragment, id)).setText(text);
    }
}
