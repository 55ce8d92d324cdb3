/*
 * Checks the app's own classes directly under Robolectric: what the JSON parsers return for
 * malformed or single-object input, how the SQLite cart finds, updates and deletes a line, and how
 * the order and wallet adapters fill their rows. Each test builds its inputs in place rather than
 * going through a server. The private helpers at the end create and bind view holders outside any
 * RecyclerView. They keep each holder on its view so that a row can be rebound to another
 * position, the way scrolling recycles it.
 */
package com.belrofen.friendsmobile;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.friendsmobile.Adapter.OrderListAdapter;
import com.belrofen.friendsmobile.Adapter.WalletTransactionAdapter;
import com.belrofen.friendsmobile.Adapter.WalletTransactionDetailRecycler;
import com.belrofen.friendsmobile.Model.CartListGetSet;
import com.belrofen.friendsmobile.Model.ColorDetailGetSet;
import com.belrofen.friendsmobile.Model.OrderListGetSet;
import com.belrofen.friendsmobile.Model.WalletTransactionTable;
import com.belrofen.friendsmobile.Utils.JSONParser;
import com.belrofen.friendsmobile.Utils.SQLiteHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The rules the jobs rest on: parsing, the local cart, and the order and wallet rows. */
public class RulesTest extends AppRun {
    /**
     * %d fills productid and %s is pasted unquoted into discount, so passing 'ten' with its quotes
     * makes that field text instead of a number.
     */
    static final String CARD = "{categoryid:1,productid:%d,productname:'P',Image:'p.jpg',price:100,discount:%s}";

    @Test
    public void parsersGiveNothingForTextThatIsNotAnArray() {
        JSONParser parser = new JSONParser();
        // Three kinds of text that is not an array are tried here: an object, an empty string and
        // a plain error message; each must give an empty list and not throw.
        assertTrue(parser.parseMainCat("{}").isEmpty());
        assertTrue(parser.parseSlider("").isEmpty());
        assertTrue(parser.parseCart("Server Error").isEmpty());
    }

    @Test
    public void aBadElementDropsItselfAndEveryLaterOne() {
        // The elements are productid 1 (discount 0), 2 (discount 'ten') and 3 (discount 5). Only
        // one result is expected, so element 3 is lost although it is valid: parsing stops at the
        // first failing element instead of skipping it.
        String json = "[" + String.format(CARD, 1, "0") + "," + String.format(CARD, 2, "'ten'") + "," + String.format(CARD, 3, "5") + "]";
        assertEquals(1, new JSONParser().parseMainPageProduct(json).size());
    }

    @Test
    public void detailParsersReadOneObjectNotAnArray() {
        // One object whose fields hold "/"-joined lists with one slot per size: sizes S and M,
        // stock 4 and 0, rates 500 and 550.
        String detail = "{Size:'S/M',Sizeid:'1/2',Quantity:'4/0',Images:'a.jpg/b.jpg',ProductColorRate:'500/550',ProductColorDiscount:'50/0',Description:'<b>x</b>'}";
        JSONParser parser = new JSONParser();
        ArrayList<ColorDetailGetSet> details = parser.parseColorDetail(detail);
        assertEquals(1, details.size());
        // The parser keeps the joined strings whole ("4/0", "500/550") and leaves splitting them
        // to its callers.
        assertEquals("4/0 500/550", details.get(0).getQuantity() + " " + details.get(0).getProductColorRate());
        // The same object wrapped in an array gives nothing, so these parsers accept only a bare
        // object.
        assertTrue(parser.parseColorDetail("[" + detail + "]").isEmpty());
        assertEquals(1, parser.parseProductDetail("{Image:'a.jpg',Quantity:5,PColor:'red.png',PColorId:'3',Description:'',Sizeid:'-1',Sizename:'-1'}").size());
    }

    @Test
    public void localCartLineIsProductColourAndSize() {
        SQLiteHelper cart = new SQLiteHelper(RuntimeEnvironment.getApplication());
        cart.insertCart(1, "Case", "S", "101", "black.png", "1", "1", "500", "50", "case.jpg", "5");
        // The lookup matches on the product id, the sixth insert argument ("1") and the fourth
        // ("101"). Changing any one of the three, as the next three asserts do, finds no line.
        assertEquals(1, cart.checkRecordExist(1, "1", "101"));
        assertEquals(0, cart.checkRecordExist(1, "2", "101"));
        assertEquals(0, cart.checkRecordExist(1, "1", "103"));
        assertEquals(0, cart.checkRecordExist(2, "1", "101"));
    }

    @Test
    public void localCartUpdatesByLineAndDeletesByLineOrProduct() {
        SQLiteHelper cart = new SQLiteHelper(RuntimeEnvironment.getApplication());
        // Two lines of product 1 that differ in both the fourth and the sixth argument, plus one
        // line of product 2, give three rows.
        cart.insertCart(1, "Case", "S", "101", "black.png", "1", "1", "500", "50", "case.jpg", "5");
        cart.insertCart(1, "Case", "L", "103", "blue.png", "2", "1", "550", "0", "case.jpg", "3");
        cart.insertCart(2, "Nova X1", "-1", "-1", "black.png", "1", "1", "12000", "1000", "x1.jpg", "12");
        assertEquals(3, cart.getCount());

        // updateCart uses the same three-part key, so only the first line's quantity becomes "2".
        // quantities lists the lines in the order getCartData returns them.
        cart.updateCart(1, "1", "101", "2");
        assertEquals(Arrays.asList("2", "1", "1"), quantities(cart));
        // Only the product-1 line with "2" and "103" goes; the other product-1 line stays.
        cart.deleteCartRow(1, "2", "103");
        assertEquals(Arrays.asList("2", "1"), quantities(cart));
        cart.insertCart(1, "Case", "L", "103", "blue.png", "2", "1", "550", "0", "case.jpg", "3");
        // After the line is added back, deleteRecord removes every line of product 1 (two of
        // them), leaving only the product-2 line.
        cart.deleteRecord("1");
        assertEquals(1, cart.getCount());
        cart.deleteCart();
        assertEquals(0, cart.getCount());
    }

    @Test
    public void orderStatusTakesTheFirstFlagAndReturnLastsSevenDays() {
        // Each order is order(stamp, delivered, cancelled, returned). The expected statuses give
        // the precedence Delivered, then Returned, then Cancelled, else Pending. A delivered order
        // stamped seven days ago still offers a return; one stamped eight days ago does not.
        String today = stamp(0), eightDaysAgo = stamp(8);
        List<OrderListGetSet> orders = Arrays.asList(
                order(today, true, false, true), order(stamp(7), true, false, false), order(eightDaysAgo, true, false, false),
                order(today, false, true, true), order(today, false, true, false), order(today, false, false, false));
        OrderListAdapter adapter = new OrderListAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(orders), "1");
        List<String> rows = new ArrayList<>();
        // Each position gets a fresh holder, and its row is reduced to the status text plus
        // "+return" or "+cancel" for each visible button.
        for (int i = 0; i < orders.size(); i++) {
            View row = bind(adapter, i);
            rows.add(text(row, R.id.order_status) + (row.findViewById(R.id.return_order).getVisibility() == View.VISIBLE ? " +return" : "")
                    + (row.findViewById(R.id.cancel_order).getVisibility() == View.VISIBLE ? " +cancel" : ""));
        }
        assertEquals(Arrays.asList("Status: Delivered +return", "Status: Delivered +return", "Status: Delivered",
                "Status: Returned", "Status: Cancelled", "Status: Pending +cancel"), rows);
        // getcalc counts the eight-day stamp as 8 whole days, which is just past the return limit
        // the rows above show.
        assertEquals(8, adapter.getcalc(eightDaysAgo));
    }

    @Test
    public void orderTimeShowsTwelveHourTimeOverTheDate() {
        OrderListAdapter adapter = new OrderListAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(), "1");
        // 14:30 is shown as "2:30 PM" on the first line, with the date below it.
        assertEquals("2:30 PM\n05 March 2021", adapter.changeDateTime("2021-03-05T14:30:00.123", ""));
        // A stamp with a space instead of 'T' and no milliseconds does not parse. Both halves then
        // come back as the text "null", and getcalc gives 0 for the same input.
        assertEquals("null\nnull", adapter.changeDateTime("2021-03-05 14:30:00", ""));
        assertEquals(0, adapter.getcalc("2021-03-05 14:30:00"));
    }

    @Test
    public void walletRowsByTypeAndRemark() {
        // The first row's type is upper-case "CR" and still shows a credit amount, so the type
        // check ignores case.
        WalletTransactionAdapter adapter = new WalletTransactionAdapter(new ArrayList<>(Arrays.asList(
                new WalletTransactionTable(7, "Bonus Added", "2021-03-05T14:30:00.123", 100, "CR", 0, "0"),
                new WalletTransactionTable(8, "ok", "2021-03-05T14:30:00.123", 20, "cr", 0, "0"),
                new WalletTransactionTable(9, "Points Adjusted", "2021-03-05T14:30:00.123", 10, "dr", 0, "0"))), RuntimeEnvironment.getApplication());
        View added = bind(adapter, 0), shortRemark = bind(adapter, 1), debit = bind(adapter, 2);
        // The description shows the remark without its last two characters ("Bonus Added" becomes
        // "Bonus Add"). A credit amount carries a "+" with no space.
        assertEquals("Bonus Add +100", text(added, R.id.descreption) + " " + text(added, R.id.transaction_amount_credit));
        // Wallet rows put the date first and the 12-hour time after it on one line, unlike the
        // order list.
        assertEquals("05 March 2021 2:30 PM", text(added, R.id.time_of_transaction));
        // The two-character remark "ok" hides the description field entirely.
        assertEquals(View.GONE, shortRemark.findViewById(R.id.descreption).getVisibility());
        // A debit row shows the remark followed by " In Payment", and its amount as "- 10" with a
        // space after the sign.
        assertEquals("Points Adjusted In Payment - 10", text(debit, R.id.transaction_total_debit) + " " + text(debit, R.id.transaction_amount_debit));
        assertEquals(View.GONE, debit.findViewById(R.id.transaction_amount_credit).getVisibility());
    }

    /** Scrolling hands one row's views to the next: each row shows its own amounts, and a zero cashback no product's. */
    @Test
    public void recycledRowsShowOnlyTheirOwnValues() {
        WalletTransactionAdapter wallet = new WalletTransactionAdapter(new ArrayList<>(Arrays.asList(
                new WalletTransactionTable(7, "Bonus Added", "2021-03-05T14:30:00.123", 100, "cr", 0, "0"),
                new WalletTransactionTable(9, "Points Adjusted", "2021-03-05T14:30:00.123", 10, "dr", 0, "0"))), RuntimeEnvironment.getApplication());
        // The holder first bound to the credit row is rebound to the debit row and then back
        // again. Each time, that row's own amount field must be visible, so a visibility set for
        // the previous row must not carry over.
        View row = rebind(wallet, bind(wallet, 0), 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.transaction_amount_debit).getVisibility());
        row = rebind(wallet, row, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.transaction_amount_credit).getVisibility());

        // Product names and cashback amounts are passed as two parallel lists, where index i of
        // one belongs to index i of the other.
        WalletTransactionDetailRecycler cashback = new WalletTransactionDetailRecycler(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("Aero Phone Case", "Pulse Earbuds")), new ArrayList<>(Arrays.asList("5", "0")));
        // The row of the first product (cashback 5) is rebound to the second (cashback 0). Both
        // the name and the amount must then be empty, not left over from the first product.
        row = rebind(cashback, bind(cashback, 0), 1);
        assertEquals("", text(row, R.id.credit_product_name) + text(row, R.id.credit_transaction_product));
    }

    /**
     * Each cart line is reduced to its quantity text, in the order getCartData gives.
     */
    private static List<String> quantities(SQLiteHelper cart) {
        List<String> quantities = new ArrayList<>();
        for (CartListGetSet line : cart.getCartData()) {
            quantities.add(line.getQty());
        }
        return quantities;
    }

    private static String stamp(int daysAgo) {
        // The pattern is the one the adapters parse, with milliseconds. The L suffix keeps the
        // product in long: 25 days would be 2,160,000,000 ms, which is past the int range.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    /**
     * Only the stamp and the three status flags vary; every other field stays fixed so the row
     * depends on these alone.
     */
    private static OrderListGetSet order(String rts, boolean delivered, boolean cancelled, boolean returned) {
        return new OrderListGetSet("1", rts, "", 100, "", "", "", "", "", "", "", 0, 100, false, 0,
                delivered, cancelled, returned, false, false, false, false, false);
    }

    @SuppressWarnings("unchecked")
    private static View bind(RecyclerView.Adapter adapter, int position) {
        // A detached FrameLayout stands as parent, and view type 0 is passed for every adapter.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, position);
        // The holder is kept on its own view so that rebind can take it back; without the tag,
        // rebind would cast null.
        holder.itemView.setTag(holder);
        return holder.itemView;
    }

    /** Binds the row's holder, as a recycled one, to another position. */
    @SuppressWarnings("unchecked")
    private static View rebind(RecyclerView.Adapter adapter, View row, int position) {
        // The holder keeps its views from the earlier bind, so any field that onBindViewHolder
        // does not reset still shows the previous position's value.
        adapter.bindViewHolder((RecyclerView.ViewHolder) row.getTag(), position);
        return row;
    }
}
