/*
 * These tests drive checkout and the order screens in Robolectric against the server object's
 * tables. loginWithCart seeds two cart lines before launch, logs in and waits for the toolbar
 * count. checkout opens the cart and taps Checkout to reach the shipping form, and confirm submits
 * that form to reach the confirmation screen. They must run in that order because each step waits
 * on the async load of the one before. The tests then check validation, totals, cash and online
 * payment with the wallet tick, offline refusals, and the order list and detail screens. Each
 * result is read back from the "orders", "carts" and "payments" tables.
 */
package com.belrofen.friendsmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrofen.friendsmobile.Fragments.OrderConfirmFragment;
import com.belrofen.friendsmobile.Fragments.OrderDetailFragment;
import com.belrofen.friendsmobile.Fragments.OrderListFragment;
import com.belrofen.friendsmobile.Fragments.PlaceOrderFragment;
import com.belrofen.friendsmobile.Utils.Globals;
import com.gocashfree.cashfreesdk.CFPaymentActivity;
import com.gocashfree.cashfreesdk.CFPaymentService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderTest extends AppRun {

    /** J13: Checkout fills the shipping form from the session; an emptied name, and a state without its district, are refused; confirm shows subtotal and delivery charge, also once the device turns. */
    @Test
    public void checkoutFillsTheFormAndAsksTheDeliveryCharge() throws Exception {
        // The subtotal here is 2 x 450 + 249 = 1149, which the later totals build on.
        MainActivity main = loginWithCart();
        Fragment form = checkout(main);
        assertTrue(form instanceof PlaceOrderFragment);
        // The form is filled from the logged-in user's profile, so each field matches the seeded
        // account.
        assertEquals(Arrays.asList("Asha Rao", "9876543210", "12 Temple Road", "625001", "asha@example.com"),
                Arrays.asList(text(form, R.id.name), text(form, R.id.Mobile), text(form, R.id.Address), text(form, R.id.zipcode), text(form, R.id.Email)));
        assertEquals("Tamil Nadu", ((Spinner) view(form, R.id.statespinner)).getSelectedItem());
        assertEquals("Madurai", ((Spinner) view(form, R.id.districtspinner)).getSelectedItem());

        EditText name = view(form, R.id.name);
        name.setText("");
        view(form, R.id.orderconfirm).performClick();
        // A blank name sets an error on the field, and assertSame shows the confirm tap did not
        // move on to another screen.
        assertEquals("Please Enter Name", name.getError().toString());
        assertSame(form, top(main));

        name.setText("Asha Rao");
        Spinner states = view(form, R.id.statespinner), districts = view(form, R.id.districtspinner);
        choose(states, "Kerala");
        // Changing the state reloads the district list, which holds three entries with the
        // placeholder selected, so the test waits for that reload first.
        waitFor("Kerala's districts", () -> districts.getCount() == 3 && "Select District".equals(districts.getSelectedItem()));
        quiet(districts);
        view(form, R.id.orderconfirm).performClick();
        // With the placeholder district selected, confirm is refused by a toast instead of a field
        // error, and the form stays on top.
        assertEquals("Please Select District", ShadowToast.getTextOfLatestToast());
        assertSame(form, top(main));

        choose(states, "Tamil Nadu");
        // Switching back to the user's state selects the saved district again, once its list has
        // reloaded.
        waitFor("the user's district", () -> "Madurai".equals(districts.getSelectedItem()));
        AccountTest.type(form, R.id.Email, "asha.rao@mail2.example-shop.in");
        confirm(main, form);
        // rotate() recreates the activity, so these totals also show that the confirmation screen
        // survives recreation.
        Fragment confirmation = top(rotate());
        assertTrue(confirmation instanceof OrderConfirmFragment);
        assertEquals("₹1149", text(confirmation, R.id.txtTotal));
        assertEquals("₹50", text(confirmation, R.id.txtDeliveryCharges));
        // Net amount: 1149 subtotal + 50 delivery = 1199.
        assertEquals("₹1199", text(confirmation, R.id.txtNetAmount));
    }

    /** J14: cash on delivery places the order from the server cart, empties it and zeroes the toolbar count. */
    @Test
    public void cashOnDeliveryPlacesTheOrder() throws Exception {
        MainActivity main = loginWithCart();
        Fragment confirmation = confirm(main, checkout(main));
        // The wallet card appears only after its balance has loaded, so the balance is read after
        // that wait.
        waitFor("the wallet card", () -> view(confirmation, R.id.wallet_amount_arealayout).getVisibility() == View.VISIBLE);
        assertEquals("145", text(confirmation, R.id.walletamt));

        view(confirmation, R.id.cod_payment).performClick();
        assertEquals("Order Confirm", text(confirmation, R.id.btnOK));
        // Choosing cash relabels the button and hides the wallet card, so no wallet amount can be
        // applied.
        assertEquals(View.GONE, view(confirmation, R.id.wallet_amount_arealayout).getVisibility());
        view(confirmation, R.id.btnOK).performClick();
        waitFor("the order dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Order Placed Successfully".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // Placing the order also resets the toolbar's cart count.
        assertEquals("Cart (0)", main.menu.findItem(R.id.action_cart).getTitle().toString());

        // The table already holds three orders at indices 0 to 2, so the new one is at index 3 and
        // gets the next id, 1003.
        JSONObject order = server.table("orders").getJSONObject(3);
        assertEquals("1003 Pending Cash", order.getString("OrderId") + " " + order.getString("Status") + " " + order.getString("Paymode"));
        // WalletAmount is 0 because the cash choice hid the wallet card before it could be ticked.
        assertEquals(Arrays.asList(1149, 50, 0), Arrays.asList(order.getInt("Amount"), order.getInt("DeliveryFees"), order.getInt("WalletAmount")));
        JSONArray lines = order.getJSONArray("lines");
        // The order's lines come from the server cart, which is emptied once the order is placed.
        assertEquals(2, lines.length());
        assertEquals("Aero Phone Case 2", lines.getJSONObject(0).getString("ProductName") + " " + lines.getJSONObject(0).getInt("Quantity"));
        assertEquals("Zenit Tempered Glass 1", lines.getJSONObject(1).getString("ProductName") + " " + lines.getJSONObject(1).getInt("Quantity"));
        assertEquals(0, server.table("carts").length());
    }

    /** J14: the wallet tick takes min(10% of 1149, 145) = 114 off; Pay Now gets a token and the unpaid result places no order. */
    @Test
    public void onlinePaymentWithWalletShowsTheUnpaidStatus() throws Exception {
        MainActivity main = loginWithCart();
        Fragment confirmation = confirm(main, checkout(main));
        waitFor("the wallet card", () -> view(confirmation, R.id.wallet_amount_arealayout).getVisibility() == View.VISIBLE);
        view(confirmation, R.id.check_box_for_deduct_wallet).performClick();
        // The deduction is min(10% of 1149, 145) = min(114.9, 145), and the fraction is dropped,
        // giving 114.
        assertEquals("-₹114", text(confirmation, R.id.txtWalletBalance));
        // Payable: 1199 net - 114 wallet = 1085, which includes the delivery charge.
        assertEquals("₹1085", text(confirmation, R.id.txt_amount_payable));

        shadowOf(main).clearNextStartedActivities(); // Robolectric still lists the splash's start of MainActivity
        view(confirmation, R.id.btnOK).performClick();
        waitFor("the payment screen", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // Pay Now first asks the server for a payment token, and the request carries the payable
        // amount.
        assertEquals(1085, server.table("payments").getJSONObject(0).getInt("orderAmount"));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CFPaymentService.REQ_CODE, started.requestCode);
        assertEquals("1085", started.intent.getStringExtra("orderAmount"));

        // Building the payment activity from the same intent and feeding its result back gives an
        // unpaid status, which the app shows as the toast below.
        Activity payment = Robolectric.buildActivity(CFPaymentActivity.class, started.intent).setup().get();
        Intent result = shadowOf(payment).getResultIntent();
        shadowOf(main).receiveResult(started.intent, shadowOf(payment).getResultCode(), result);
        settle(50);
        assertEquals("CANCELLED", ShadowToast.getTextOfLatestToast());
        // An unpaid result leaves the three seeded orders alone and keeps both cart lines.
        assertEquals(3, server.table("orders").length());
        assertEquals(2, server.table("carts").length());
    }

    /** J14: when the payment comes back paid, the order is placed with the wallet deduction shown, 10% of the subtotal. */
    @Test
    public void paidOnlineOrderTakesTheWalletDeductionShown() throws Exception {
        MainActivity main = loginWithCart();
        Fragment confirmation = confirm(main, checkout(main));
        waitFor("the wallet card", () -> view(confirmation, R.id.wallet_amount_arealayout).getVisibility() == View.VISIBLE);
        view(confirmation, R.id.check_box_for_deduct_wallet).performClick();
        shadowOf(main).clearNextStartedActivities();
        view(confirmation, R.id.btnOK).performClick();
        waitFor("the payment screen", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // A successful result carries a reference id, which the order dialog shows as the
        // transaction id.
        Intent paid = new Intent().putExtra("referenceId", "ref-77").putExtra("txStatus", "SUCCESS").putExtra("txMsg", "Paid");
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, paid);
        waitFor("the order dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Order Placed Successfully\n\nTxn ID:ref-77".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        JSONObject order = server.table("orders").getJSONObject(3);
        // A paid online order is stored as "Bank" with the 114 deduction that was shown.
        assertEquals("Bank 114", order.getString("Paymode") + " " + order.getInt("WalletAmount"));
    }

    /** J14 without the network: Pay Now starts no payment without its token, and cash shows why the order failed. */
    @Test
    public void payingWithoutTheNetworkSaysWhy() throws Exception {
        MainActivity main = loginWithCart();
        Fragment confirmation = confirm(main, checkout(main));
        // Clearing earlier starts lets the null check below see only what this tap started.
        shadowOf(main).clearNextStartedActivities();
        offline();
        view(confirmation, R.id.btnOK).performClick();
        waitFor("the refusal", () -> "Connection refused".equals(ShadowToast.getTextOfLatestToast()));
        // Without the token no payment activity is started, and the refusal is shown as a toast.
        assertNull(shadowOf(main).peekNextStartedActivityForResult());

        // Both refusals have the same text, so the test counts toasts to tell that a new one was
        // shown after the cash tap.
        int toasts = ShadowToast.shownToastCount();
        view(confirmation, R.id.cod_payment).performClick();
        view(confirmation, R.id.btnOK).performClick();
        waitFor("the second refusal", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Connection refused", ShadowToast.getTextOfLatestToast());
    }

    /** The wallet tick takes the whole balance when that is less than 10% of the subtotal. */
    @Test
    public void walletDeductionStopsAtTheBalance() throws Exception {
        // A single line of product 2 with quantity 1, for a subtotal of 11000, is seeded before
        // launch so the login picks it up.
        server.table("carts").put(new JSONObject("{UserId:'1',pid:'2',Size:'-1',Color:'1',qty:'1'}"));
        MainActivity main = launch();
        login(main, "9876543210", "asha@123");
        Fragment confirmation = confirm(main, checkout(main));
        waitFor("the wallet card", () -> view(confirmation, R.id.wallet_amount_arealayout).getVisibility() == View.VISIBLE);
        view(confirmation, R.id.check_box_for_deduct_wallet).performClick();
        // 10% of 11000 is 1100, which is more than the 145 balance, so the whole balance is taken.
        assertEquals("-₹145", text(confirmation, R.id.txtWalletBalance));
        // Payable: 11000 + 50 delivery - 145 wallet = 10905.
        assertEquals("₹10905", text(confirmation, R.id.txt_amount_payable));
    }

    /** J15: the order list; Cancel on the pending order, Return on the one delivered 3 days ago; a reason cancels it and the list reloads. */
    @Test
    public void myOrdersCancelThePendingOrder() throws Exception {
        MainActivity main = launch();
        login(main, "9876543210", "asha@123");
        drawer(main, R.id.nav_orders);
        Fragment list = top(main);
        assertTrue(list instanceof OrderListFragment);
        waitFor("the orders", () -> items(list, R.id.rec) == 3);
        // The list shows the newest order first, which is the reverse of the table's order.
        assertEquals(Arrays.asList("Order No: 1002", "Order No: 1001", "Order No: 1000"), texts(list, R.id.rec, R.id.order_id));
        assertEquals(Arrays.asList("₹15050", "₹2090", "₹11050"), texts(list, R.id.rec, R.id.order_amount));
        assertEquals(Arrays.asList("Status: Pending", "Status: Delivered", "Status: Delivered"), texts(list, R.id.rec, R.id.order_status));
        // The pending order's date ends with yesterday's date in "dd MMMM yyyy" form, so the check
        // follows the clock the test runs on.
        assertTrue(text(row(list, R.id.rec, 0), R.id.order_date).endsWith(LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd MMMM yyyy"))));
        // Cancel shows only on the pending row and Return only on the second row, while the last
        // delivered order offers neither.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), visibility(list, R.id.cancel_order));
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE), visibility(list, R.id.return_order));

        row(list, R.id.rec, 0).findViewById(R.id.cancel_order).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reason of Cancel :", ((TextView) dialog.findViewById(R.id.reason_txt)).getText().toString());
        dialog.findViewById(R.id.btn_submit).performClick();
        // An empty reason is refused with a toast, and the dialog stays open so a reason can be
        // typed.
        assertEquals("Please Mention any Reason !", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.reason_return)).setText("Ordered by mistake");
        dialog.findViewById(R.id.btn_submit).performClick();
        // A cancel replaces the list fragment with a new one, so the test waits for a different
        // top fragment that has loaded its three rows.
        waitFor("the reloaded list", () -> top(main) != list && items(top(main), R.id.rec) == 3);
        assertEquals("Status: Cancelled", text(row(top(main), R.id.rec, 0), R.id.order_status));
        assertTrue(ShadowToast.showedToast("Your Cancel request Submited Successfully !"));
        // Order 1002 is at index 2 in the table, and its remark holds the reason that was typed.
        JSONObject order = server.table("orders").getJSONObject(2);
        assertEquals("1002 Cancelled Ordered by mistake", order.getString("OrderId") + " " + order.getString("Status") + " " + order.getString("remark"));
    }

    /** J15: tapping an order shows its shipping details, totals, wallet use and items; turned without the network, the same order and a notice that its items failed. */
    @Test
    public void orderDetailsShowShippingTotalsWalletAndItems() {
        MainActivity main = launch();
        login(main, "9876543210", "asha@123");
        drawer(main, R.id.nav_orders);
        Fragment list = top(main);
        waitFor("the orders", () -> items(list, R.id.rec) == 3);
        row(list, R.id.rec, 1).performClick(); // order 1001
        settle(50);
        Fragment details = top(main);
        assertTrue(details instanceof OrderDetailFragment);
        assertEquals(Arrays.asList("Asha Rao", "9876543210", "12 Temple Road", "Madurai", "Tamil Nadu", "625001", "asha@example.com"),
                Arrays.asList(text(details, R.id.shipping_name), text(details, R.id.shipping_mobile_number), text(details, R.id.shipping_address),
                        text(details, R.id.shipping_district), text(details, R.id.shipping_state), text(details, R.id.shipping_zipcode), text(details, R.id.shipping_mail)));
        // Net amount: 2050 + 50 delivery = 2100. These fields are shown without the currency sign.
        assertEquals(Arrays.asList("2050", "50", "2100"), Arrays.asList(text(details, R.id.total_amount), text(details, R.id.delivery_fees), text(details, R.id.net_amount)));
        assertEquals(View.VISIBLE, view(details, R.id.wallet_deduct_amount_area).getVisibility());
        // The wallet area is shown for this order because a wallet amount was used on it.
        assertEquals("₹10", text(details, R.id.amount_deduct_from_wallet));

        // The items arrive in a separate request after the header fields are shown.
        waitFor("the items", () -> items(details, R.id.rec) == 2);
        assertEquals(Arrays.asList("Aero Phone Case", "Pulse Earbuds"), texts(details, R.id.rec, R.id.txtName));
        assertEquals(Arrays.asList("550", "1500"), texts(details, R.id.rec, R.id.txtRate));
        assertEquals("L", text(row(details, R.id.rec, 0), R.id.edSize));

        offline();
        // Recreating the activity while offline still shows the same order's header fields, but
        // the item request fails with the app's database error toast.
        Fragment restored = top(rotate());
        assertTrue(restored instanceof OrderDetailFragment);
        assertEquals(Arrays.asList("Asha Rao", "Madurai", "2050", "₹10"), Arrays.asList(text(restored, R.id.shipping_name),
                text(restored, R.id.shipping_district), text(restored, R.id.total_amount), text(restored, R.id.amount_deduct_from_wallet)));
        waitFor("the items' refusal", () -> Globals.getInstance().DatabaseError.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asha logged in with two lines stored in her server cart: 2 x Aero Phone Case S (450) and a Zenit Tempered Glass (249). */
    private static MainActivity loginWithCart() throws Exception {
        // Both lines belong to user '1', the account the login below uses, and they are stored
        // before launch so the login reads them.
        server.table("carts").put(new JSONObject("{UserId:'1',pid:'1',Size:'101',Color:'1',qty:'2'}"))
                .put(new JSONObject("{UserId:'1',pid:'12',Size:'-1',Color:'5',qty:'1'}"));
        MainActivity main = launch();
        login(main, "9876543210", "asha@123");
        // The login's cart fetch updates the toolbar title, so the count confirms that both lines
        // arrived.
        waitFor("the cart count", () -> main.menu.findItem(R.id.action_cart).getTitle().toString().equals("Cart (2)"));
        return main;
    }

    /** Opens the cart from the toolbar and taps Checkout; returns the shipping form once its district is chosen. */
    private static Fragment checkout(MainActivity main) {
        Fragment cart = CartTest.openCart(main);
        waitFor("the cart lines", () -> items(cart, R.id.recyclerview) > 0);
        view(cart, R.id.checkout).performClick();
        settle(50);
        Fragment form = top(main);
        // The district spinner is filled asynchronously, and confirm is refused until it holds the
        // user's district.
        waitFor("the user's district", () -> "Madurai".equals(((Spinner) view(form, R.id.districtspinner)).getSelectedItem()));
        return form;
    }

    /** Taps the form's confirm and returns the order confirmation it opens. */
    private static Fragment confirm(MainActivity main, Fragment form) {
        view(form, R.id.orderconfirm).performClick();
        // The confirmation opens only after the form's submission completes, so the test polls
        // until it is on top.
        waitFor("the order confirmation", () -> top(main) instanceof OrderConfirmFragment);
        return top(main);
    }

    /**
     * Gives one visibility per row of R.id.rec, in row order, for the view with the given id
     * inside that row.
     */
    private static List<Integer> visibility(Fragment list, int id) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < items(list, R.id.rec); i++) {
            out.add(row(list, R.id.rec, i).findViewById(id).getVisibility());
        }
        return out;
    }
}
