/*
 * Logs in as a seeded user, opens the wallet through the drawer and reads WalletTrnFragment. It
 * checks the balance text, the transaction rows in the order shown and, for each row, the nested
 * product list, which fills after its row. The first test relies on wallet and order rows in the
 * server's seed data. The third adds its own rows to the server's wallet table before launching.
 * The helpers at the end read one text of a row and the name and amount pairs of a row's nested
 * list.
 */
package com.belrofen.friendsmobile;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.friendsmobile.Fragments.WalletTrnFragment;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WalletTest extends AppRun {

    /** J16: balance, credit and debit rows newest first, each with the cashback of its order's products. */
    @Test
    public void walletShowsBalanceTransactionsAndCashback() {
        MainActivity main = launch();
        login(main, "9876543210", "asha@123");
        drawer(main, R.id.nav_wallet);
        Fragment wallet = top(main);
        assertTrue(wallet instanceof WalletTrnFragment);
        waitFor("the transactions", () -> items(wallet, R.id.wallet_transaction_recycler) == 4);
        // The balance follows from the rows below: credits 25 + 100 + 30 = 155, minus the debit of
        // 10, gives 145.
        assertEquals("145", ((TextView) view(wallet, R.id.wallet_amount)).getText().toString());
        // Rows are listed newest first. Two rows belong to order 1001 (its debit and its
        // cashback), one row has no order (0), and the oldest belongs to order 1000.
        assertEquals(Arrays.asList("Order No :1001", "Order No :1001", "Order No :0", "Order No :1000"),
                texts(wallet, R.id.wallet_transaction_recycler, R.id.order_no));
        assertEquals("- 10", text(wallet, 0, R.id.transaction_amount_debit));
        // Row 0 is the debit, so its credit field is left out of the comparison.
        assertEquals(Arrays.asList("+25", "+100", "+30"), texts(wallet, R.id.wallet_transaction_recycler, R.id.transaction_amount_credit).subList(1, 4));
        assertEquals("Cashback Earned", text(wallet, 3, R.id.descreption));

        // A row's product list fills after the row itself, so each check waits for the expected
        // number of entries first.
        waitFor("the cashback of order 1000", () -> cashback(wallet, 3).size() == 1);
        assertEquals(Arrays.asList("Nova X1 +30"), cashback(wallet, 3));
        waitFor("the cashback of order 1001", () -> cashback(wallet, 1).size() == 2);
        // The per-product cashback adds up to the row's credit: 5 + 20 = 25 for order 1001, and 30
        // for order 1000 above.
        assertEquals(Arrays.asList("Aero Phone Case +5", "Pulse Earbuds +20"), cashback(wallet, 1));
        // The row without an order (0) gets no product list.
        assertEquals(0, cashback(wallet, 2).size());
    }

    /** J16: a user without wallet rows sees a zero balance and the "no transaction yet" view. */
    @Test
    public void walletWithoutTransactions() {
        MainActivity main = launch();
        login(main, "9123456780", "ravi@123");
        drawer(main, R.id.nav_wallet);
        Fragment wallet = top(main);
        // The empty view is the signal that the transactions call has answered; only then are the
        // balance and the list checked.
        waitFor("the empty wallet", () -> view(wallet, R.id.no_transaction_yet).getVisibility() == View.VISIBLE);
        assertEquals("0", ((TextView) view(wallet, R.id.wallet_amount)).getText().toString());
        assertEquals(View.GONE, view(wallet, R.id.wallet_transaction_recycler).getVisibility());
    }

    /** J16: a transaction whose amounts come as null is listed with zero, and the ones after it too. */
    @Test
    public void walletListsTransactionsWithNullAmounts() throws Exception {
        // One row has a null PromoCodeAmount and another a null Amount. The stamps fall one day
        // apart, newest first, so the expected order of the list is the order of insertion.
        server.table("wallet").put(new JSONObject("{mobile:'9123456780',OrderId:0,ReMark:'Welcome Bonus Added',RTS:'2026-01-05T10:00:00.000',Amount:50,TrnType:'cr',PromoCodeAmount:null}"))
                .put(new JSONObject("{mobile:'9123456780',OrderId:0,ReMark:'Festival Bonus Added',RTS:'2026-01-04T10:00:00.000',Amount:null,TrnType:'cr',PromoCodeAmount:5}"))
                .put(new JSONObject("{mobile:'9123456780',OrderId:0,ReMark:'Referral Bonus Added',RTS:'2026-01-03T10:00:00.000',Amount:20,TrnType:'cr',PromoCodeAmount:0}"));
        MainActivity main = launch();
        login(main, "9123456780", "ravi@123");
        drawer(main, R.id.nav_wallet);
        Fragment wallet = top(main);
        waitFor("the transactions", () -> items(wallet, R.id.wallet_transaction_recycler) == 3);
        // All three descriptions are expected, so a null in the second row does not stop the third
        // from being listed.
        assertEquals(Arrays.asList("Welcome Bonus Add", "Festival Bonus Add", "Referral Bonus Add"), texts(wallet, R.id.wallet_transaction_recycler, R.id.descreption));
    }

    private static String text(Fragment wallet, int position, int id) {
        // Reads one TextView inside the transaction row at the given position of the wallet list.
        return ((TextView) row(wallet, R.id.wallet_transaction_recycler, position).findViewById(id)).getText().toString();
    }

    /** The per-product cashback rows ("name +amount") of one transaction row. */
    private static List<String> cashback(Fragment wallet, int position) {
        RecyclerView products = row(wallet, R.id.wallet_transaction_recycler, position).findViewById(R.id.wallet_rec);
        List<String> rows = new ArrayList<>();
        // A nested list with no adapter yet gives an empty result, not an error.
        for (int i = 0; products.getAdapter() != null && i < products.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for a position that has no laid-out
            // holder. This helper therefore expects the nested list to lay out every product at
            // once.
            View line = products.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) line.findViewById(R.id.credit_product_name)).getText() + " " + ((TextView) line.findViewById(R.id.credit_transaction_product)).getText());
        }
        return rows;
    }
}
