/*
 * Exercises the cart screen in both of its modes. As a guest, lines are written straight into the
 * local SQLite cart and the screen is checked against it. Once logged in, lines are seeded into
 * the server's carts table and each change is checked on that table. Totals, the menu's cart
 * count, the stock and minimum toasts, the empty view and leaving mid-load are all covered, with
 * openCart as the shared way in through the toolbar's cart item.
 */
package com.belrofen.friendsmobile;

import static org.junit.Assert.*;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.belrofen.friendsmobile.Fragments.CartListFragment;
import com.belrofen.friendsmobile.Fragments.MainFragment;
import com.belrofen.friendsmobile.Model.CartListGetSet;
import com.belrofen.friendsmobile.Utils.SQLiteHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends AppRun {

    /** J9 as a guest: rows and total from the local cart; + stops at the stock, − at 1, delete empties it; checkout asks for a login. */
    @Test
    public void guestCartCountsAndEmpties() {
        MainActivity main = launch();
        SQLiteHelper cart = new SQLiteHelper(main);
        // The expected totals follow (price − discount) × quantity per line: (12000 − 1000) × 1 +
        // (500 − 50) × 2 = 11900, and raising the first line to 2 gives 22000 + 900 = 22900.
        cart.insertCart(2, "Nova X1", "-1", "-1", "black.png", "1", "1", "12000", "1000", "nova-x1.jpg", "2");
        cart.insertCart(1, "Aero Phone Case", "S", "101", "black.png", "1", "2", "500", "50", "aero-case.jpg", "5");
        Fragment list = openCart(main);
        assertEquals("₹11900", text(list, R.id.grandtotalamount));

        row(list, R.id.recyclerview, 0).findViewById(R.id.plusbutton).performClick();
        assertEquals("2", text(row(list, R.id.recyclerview, 0), R.id.quantity));
        assertEquals("₹22900", text(list, R.id.grandtotalamount));
        // The first line's stock is 2, so a second + is refused with a toast instead of a change.
        row(list, R.id.recyclerview, 0).findViewById(R.id.plusbutton).performClick();
        assertEquals("No More Stock Available", ShadowToast.getTextOfLatestToast());
        row(list, R.id.recyclerview, 0).findViewById(R.id.minusbutton).performClick();
        // The first − brings the quantity back to 1; the second is refused at that floor, which
        // the stored quantity of "1" then confirms.
        row(list, R.id.recyclerview, 0).findViewById(R.id.minusbutton).performClick();
        assertEquals("Minimum Cart Quantity Exist", ShadowToast.getTextOfLatestToast());
        CartListGetSet first = cart.getCartData().get(0);
        assertEquals("1", first.getQty());

        row(list, R.id.recyclerview, 0).findViewById(R.id.layout_delete).performClick();
        assertEquals(1, cart.getCount());
        assertEquals("Cart (1)", main.menu.findItem(R.id.action_cart).getTitle().toString());
        assertEquals("₹900", text(list, R.id.grandtotalamount));
        row(list, R.id.recyclerview, 0).findViewById(R.id.layout_delete).performClick();
        assertEquals(View.VISIBLE, view(list, R.id.layout_cart_empty).getVisibility());

        view(list, R.id.checkout).performClick();
        assertEquals("Please Login First !!!", ShadowToast.getTextOfLatestToast());
    }

    /** J9 logged in: rows from the server cart; + goes to UCart and delete to DCart, and the count follows; the last delete leaves a zero total. */
    @Test
    public void userCartChangesReachTheServer() throws Exception {
        // org.json accepts the unquoted keys and single-quoted values used in these seed rows.
        server.table("carts").put(new JSONObject("{UserId:'1',pid:'2',Size:'-1',Color:'1',qty:'1'}"))
                .put(new JSONObject("{UserId:'1',pid:'3',Size:'-1',Color:'5',qty:'2'}"));
        MainActivity main = launch();
        login(main, "9876543210", "asha@123");
        // Waiting for Cart (2) shows both seeded rows are counted for the logged-in account before
        // the cart is opened.
        waitFor("the cart count", () -> main.menu.getItem(1).getTitle().toString().equals("Cart (2)"));
        Fragment list = openCart(main);
        waitFor("the server cart", () -> items(list, R.id.recyclerview) == 2);
        assertEquals("₹14000", text(list, R.id.grandtotalamount));

        row(list, R.id.recyclerview, 0).findViewById(R.id.plusbutton).performClick();
        // The total rises from 14000 to 25000, so the first line costs 11000 a unit and the second
        // line's two units make up the remaining 3000.
        waitFor("the new total", () -> text(list, R.id.grandtotalamount).equals("₹25000"));
        assertEquals("2", server.table("carts").getJSONObject(0).getString("qty"));

        // Deleting the second line must remove pid 3 from the server table and leave pid 2 alone.
        row(list, R.id.recyclerview, 1).findViewById(R.id.layout_delete).performClick();
        waitFor("the count", () -> main.menu.getItem(1).getTitle().toString().equals("Cart (1)"));
        JSONArray lines = server.table("carts");
        assertEquals(1, lines.length());
        assertEquals("2", lines.getJSONObject(0).getString("pid"));

        row(list, R.id.recyclerview, 0).findViewById(R.id.layout_delete).performClick();
        waitFor("the empty cart", () -> view(list, R.id.layout_cart_empty).getVisibility() == View.VISIBLE);
        assertEquals("₹0", text(list, R.id.grandtotalamount));
    }

    /** J9 as a guest: + on one size of a product changes that line alone. */
    @Test
    public void guestQuantityChangeKeepsTheOtherSize() {
        MainActivity main = launch();
        SQLiteHelper cart = new SQLiteHelper(main);
        cart.insertCart(1, "Aero Phone Case", "S", "101", "black.png", "1", "1", "500", "50", "aero-case.jpg", "5");
        cart.insertCart(1, "Aero Phone Case", "L", "103", "blue.png", "2", "1", "550", "0", "aero-case.jpg", "3");
        Fragment list = openCart(main);
        // Both lines are product 1 in different sizes, so only the S line moves: (500 − 50) × 2 +
        // 550 = 1450, and the L line stays at 1.
        row(list, R.id.recyclerview, 0).findViewById(R.id.plusbutton).performClick();
        assertEquals("₹1450", text(list, R.id.grandtotalamount));
        assertEquals("1", cart.getCartData().get(1).getQty());
    }

    /** J9 logged in: Back before the cart has loaded returns home, and the late cart is dropped. */
    @Test
    public void leavingTheCartWhileItLoads() throws Exception {
        server.table("carts").put(new JSONObject("{UserId:'1',pid:'2',Size:'-1',Color:'1',qty:'1'}"));
        MainActivity main = launch();
        login(main, "9876543210", "asha@123");
        main.onOptionsItemSelected(main.menu.findItem(R.id.action_cart));
        // executePendingTransactions commits the fragment without running the looper, so the
        // cart's reply cannot have been handled yet when Back pops it.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(top(main) instanceof CartListFragment);
        main.getSupportFragmentManager().popBackStackImmediate();
        // linger gives the late reply time to arrive, and the home fragment must still be on top
        // afterwards.
        linger();
        assertTrue(top(main) instanceof MainFragment);
    }

    static Fragment openCart(MainActivity main) {
        main.onOptionsItemSelected(main.menu.findItem(R.id.action_cart));
        // settle(50) lets the replace transaction commit, so top returns the cart fragment.
        settle(50);
        assertTrue(top(main) instanceof CartListFragment);
        return top(main);
    }
}
