/*
 * These tests cover the product detail screen, adding to the guest's local cart (read through
 * SQLiteHelper) and to a logged-in user's server cart, and sharing from a home card. openProduct
 * taps a home card found by its visible name, then waits until the quantity spinner has an
 * adapter, because before that the size and quantity controls are not ready. The tests then change
 * the selected size, tap the buttons, and check the rates, the visibility of the stock states, the
 * stored cart rows and the intents that were started.
 */
package com.belrofen.friendsmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrofen.friendsmobile.Fragments.CartListFragment;
import com.belrofen.friendsmobile.Model.CartListGetSet;
import com.belrofen.friendsmobile.Utils.SQLiteHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;

public class ProductTest extends AppRun {

    /** J7: price with struck old price and offer, colour swatches, sizes with their stock, price, quantities and cart discount, similar products; a product without sizes and stock is out of stock. */
    @Test
    public void detailsFollowColourAndSize() throws Exception {
        // This zeroes the stock of the first size of the first colour of the product at index 2 in
        // the seeded table. It runs before launch so the app reads the changed stock.
        server.table("products").getJSONObject(2).getJSONArray("colors").getJSONObject(0).getJSONArray("sizes").getJSONObject(0).put("stock", 0);
        MainActivity main = launch();
        Fragment details = openProduct(main, "Aero Phone Case");
        assertEquals("Aero Phone Case", text(details, R.id.productName));
        assertEquals("₹500", text(details, R.id.oldRate));
        assertEquals("₹450", text(details, R.id.rate));
        assertEquals(2, items(details, R.id.color_recycler_view));
        Spinner size = view(details, R.id.spinnersize);
        Spinner quantity = view(details, R.id.spinnerqty);
        assertEquals(3, size.getAdapter().getCount());
        // The quantity list holds one entry per unit in stock, so stock 5 gives 5 entries.
        assertEquals(5, quantity.getAdapter().getCount()); // S: stock 5

        size.setSelection(1); // M: stock 0, its own rate
        settle(50);
        assertEquals("₹520", text(details, R.id.oldRate));
        assertEquals("₹470", text(details, R.id.rate));
        // With zero stock the out-of-stock notice replaces the cart and buy buttons.
        assertEquals(View.VISIBLE, view(details, R.id.out_of_stock).getVisibility());
        assertEquals(View.GONE, view(details, R.id.layoutButtons).getVisibility());

        size.setSelection(2); // L: stock 60, no discount
        settle(50);
        assertEquals(View.VISIBLE, view(details, R.id.layoutButtons).getVisibility());
        // L has 60 in stock but the list holds 50 entries, so it stops at 50.
        assertEquals(50, quantity.getAdapter().getCount());
        assertEquals(50, quantity.getCount());
        assertEquals("₹550", text(details, R.id.rate));
        // A size without a discount hides the offer block, and its rate shows alone.
        assertEquals(View.GONE, view(details, R.id.offer_layout).getVisibility());
        view(details, R.id.add_to_cart).performClick();
        // The local cart row keeps the chosen size's name, its rate and a zero discount.
        assertEquals("L 550 0", line(main).getSize() + " " + line(main).getRate() + " " + line(main).getDiscount());

        waitFor("similar products", () -> items(details, R.id.recproduct) > 0);
        // Similar products are the other products of the same category, 2, read from the server
        // table, with the open product itself removed.
        List<String> similar = HomeTest.namesOf("categoryid", 2);
        similar.remove("Aero Phone Case");
        assertEquals(new HashSet<>(similar), new HashSet<>(texts(details, R.id.recproduct, R.id.productName)));

        // Going back brings home to the top again, which openProduct needs before it can find the
        // next card.
        main.onBackPressed();
        settle(50);
        Fragment soldOut = openProduct(main, "Pulse Earbuds"); // no sizes, stock 0
        assertEquals(View.VISIBLE, view(soldOut, R.id.out_of_stock).getVisibility());
        // A product with no sizes and zero stock shows the out-of-stock state without any size
        // being chosen.
        assertEquals(View.GONE, view(soldOut, R.id.layoutButtons).getVisibility());
    }

    /**
     * Reads the first row of the local cart database that the guest's add-to-cart writes.
     */
    private static CartListGetSet line(MainActivity main) {
        return new SQLiteHelper(main).getCartData().get(0);
    }

    /** J8 as a guest: one local cart row per product, colour and size; Buy now on it says so and opens the cart. */
    @Test
    public void guestAddsOnceToTheLocalCart() {
        MainActivity main = launch();
        Fragment details = openProduct(main, "Nova X1");
        view(details, R.id.add_to_cart).performClick();
        view(details, R.id.add_to_cart).performClick();
        // The second tap finds the same product, colour and size already stored, so no second row
        // is added.
        assertEquals(1, new SQLiteHelper(main).getCount());
        assertEquals("Cart (1)", main.menu.getItem(1).getTitle().toString());

        view(details, R.id.buy_now).performClick();
        settle(50);
        // Buy now on a line that is already in the cart only shows this toast, and still opens the
        // cart.
        assertEquals("Product Already Exist", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new SQLiteHelper(main).getCount());
        assertTrue(top(main) instanceof CartListFragment);
    }

    /** J8 logged in: the line goes to the server cart and the count follows; Buy now on it says it exists and opens the cart. */
    @Test
    public void userAddsOnceToTheServerCart() throws Exception {
        MainActivity main = launch();
        login(main, "9876543210", "asha@123");
        Fragment details = openProduct(main, "Nova X1");
        view(details, R.id.add_to_cart).performClick();
        waitFor("the added line", () -> "Added To Cart".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Cart (1)", main.menu.getItem(1).getTitle().toString());
        JSONObject line = server.table("carts").getJSONObject(0);
        // The fields are user id, product id, size, colour and quantity, joined with bars. The -1
        // size belongs to a product without sizes.
        assertEquals("1|2|-1|1|1", line.getString("UserId") + "|" + line.getString("pid") + "|" + line.getString("Size") + "|" + line.getString("Color") + "|" + line.getString("qty"));

        view(details, R.id.buy_now).performClick();
        waitFor("the answer", () -> "Product Already Exist".equals(ShadowToast.getTextOfLatestToast()));
        // The repeated Buy now leaves a single server line.
        assertEquals(1, server.table("carts").length());
        assertTrue(top(main) instanceof CartListFragment);
    }

    /** J19: the share icon first asks for storage, then shares the product's image with a text naming it and the referral code. */
    @Test
    public void shareSendsImageAndText() {
        MainActivity main = launch();
        login(main, "9876543210", "asha@123");
        Fragment home = top(main);
        waitFor("the home products", () -> items(home, R.id.recproduct) > 0);
        View share = row(home, R.id.recproduct, texts(home, R.id.recproduct, R.id.productName).indexOf("Nova X1")).findViewById(R.id.ShareImage);
        share.performClick();
        // Without storage permission the first tap only asks for it. Robolectric records the
        // request as an activity start, which is removed here.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());

        // After the permission is granted, the same tap goes on to share.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share.performClick();
        waitFor("the share chooser", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT, which carries both the
        // image stream and the text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("\"Nova X1\"") && text.contains("viewproduct.aspx?id=2") && text.endsWith("referrer=frim1001"));
    }

    /** Taps the product's card on the home screen and waits for its colour's sizes and quantities. */
    static Fragment openProduct(MainActivity main, String name) {
        Fragment home = top(main);
        waitFor("the home products", () -> items(home, R.id.recproduct) > 0);
        // Finds the row by the card's product name, because rows are matched by position and the
        // text list follows row order.
        row(home, R.id.recproduct, texts(home, R.id.recproduct, R.id.productName).indexOf(name)).findViewById(R.id.cardview).performClick();
        settle(50);
        Fragment details = top(main);
        // The quantity adapter is set only once the colour's sizes have loaded, so it marks the
        // screen as ready.
        waitFor("the quantities", () -> ((Spinner) view(details, R.id.spinnerqty)).getAdapter() != null);
        return details;
    }

}
