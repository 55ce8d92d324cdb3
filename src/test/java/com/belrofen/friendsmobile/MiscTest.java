/*
 * These tests cover three smaller flows: the contact form, the drawer's wish list, and the device
 * token sent from home. The contact test submits an empty form, then a filled one, and checks the
 * result on screen and in the server's "mails" table. The token test writes a SharedPreferences
 * value before launch and reads it back from the server's "tokens" table.
 */
package com.belrofen.friendsmobile;

import static com.belrofen.friendsmobile.AccountTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.belrofen.friendsmobile.Fragments.WishListFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MiscTest extends AppRun {

    /** J18: an empty name is refused; a filled form is mailed and cleared; the number opens the dialer with it. */
    @Test
    public void contactFormIsMailedAndTheNumberOpensTheDialer() throws Exception {
        MainActivity main = launch();
        drawer(main, R.id.nav_contact);
        Fragment contact = top(main);
        // With every field empty, the first check to fail is the name, so its error is the one
        // set.
        view(contact, R.id.btnlogin).performClick();
        assertEquals("Please Enter Name", ((EditText) view(contact, R.id.Name)).getError().toString());

        type(contact, R.id.Name, "Kiran");
        type(contact, R.id.Mobile, "9000022222");
        type(contact, R.id.Email, "kiran@example.com");
        type(contact, R.id.Message, "When do the Nova phones come back?");
        view(contact, R.id.btnlogin).performClick();
        waitFor("the reply", () -> "We will Contact soon...".equals(ShadowToast.getTextOfLatestToast()));
        // Joining the four fields gives "" only when each one was cleared after the reply.
        assertEquals("", text(contact, R.id.Name) + text(contact, R.id.Mobile) + text(contact, R.id.Email) + text(contact, R.id.Message));
        // Only one mail is expected here, since the empty submit was refused before anything was
        // sent.
        JSONObject mail = server.table("mails").getJSONObject(0);
        assertEquals("Kiran|9000022222|kiran@example.com|When do the Nova phones come back?", String.join("|",
                mail.getString("name"), mail.getString("mobile"), mail.getString("email"), mail.getString("message")));

        view(contact, R.id.mobile).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // extractNetworkPortion drops dialing separators from the tel: URI's number, so it can be
        // compared with the number shown on screen.
        assertEquals(text(contact, R.id.mobile), PhoneNumberUtils.extractNetworkPortion(dial.getData().getSchemeSpecificPart()));
    }

    /** J20: the drawer's wish list opens its screen. */
    @Test
    public void wishListOpens() {
        MainActivity main = launch();
        drawer(main, R.id.nav_wishlist);
        assertTrue(top(main) instanceof WishListFragment);
    }

    /** J21: home posts the device token stored for this install. */
    @Test
    public void homePostsTheStoredDeviceToken() throws Exception {
        // commit() writes synchronously, so the token is stored before launch() lets home read and
        // post it.
        RuntimeEnvironment.getApplication().getSharedPreferences("FriendsMobileToken", Context.MODE_PRIVATE)
                .edit().putString("tagtoken", "device-token-42").commit();
        launch();
        waitFor("the token", () -> server.table("tokens").length() > 0);
        assertEquals("device-token-42", server.table("tokens").getJSONObject(0).getString("tokend"));
    }
}
