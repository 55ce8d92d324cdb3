/*
 * Walks the catalogue screens a user reaches from the drawer and the search box. Categories and
 * brands lead to product lists, and the filter dialog narrows a list through spinners that reload
 * one another. Search suggestions open details or brand lists, and a category list pages more
 * products at its bottom. Names are compared as sets where order is not under test, and labels and
 * listed read adapter items as strings for those comparisons.
 */
package com.belrofen.friendsmobile;

import static com.belrofen.friendsmobile.HomeTest.namesOf;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.belrofen.friendsmobile.Fragments.BrandFragment;
import com.belrofen.friendsmobile.Fragments.CategoryFragment;
import com.belrofen.friendsmobile.Fragments.ItemDetailsFragment;
import com.belrofen.friendsmobile.Fragments.ItemListFragment;
import com.belrofen.friendsmobile.Fragments.MainFragment;
import com.belrofen.friendsmobile.Fragments.SrarchProductFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class CatalogueTest extends AppRun {

    /** J3: the drawer's categories; a tap lists that category's products. */
    @Test
    public void categoryOpensItsProducts() throws Exception {
        MainActivity main = launch();
        drawer(main, R.id.nav_category);
        Fragment categories = top(main);
        assertTrue(categories instanceof CategoryFragment);
        waitFor("the categories", () -> items(categories, R.id.rec) == 4);
        // Titles are read in row order, so this also fixes the order the categories are shown in.
        assertEquals(Arrays.asList("Mobiles", "Accessories", "Audio", "Wearables"), texts(categories, R.id.rec, R.id.title));

        // Row 2 is Audio; its products must equal, in any order, the names HomeTest.namesOf gives
        // for categoryid 3.
        row(categories, R.id.rec, 2).findViewById(R.id.card_view).performClick();
        settle(50);
        Fragment list = top(main);
        assertTrue(list instanceof ItemListFragment);
        waitFor("the products", () -> items(list, R.id.recproduct) > 0);
        assertEquals(new HashSet<>(namesOf("categoryid", 3)), new HashSet<>(texts(list, R.id.recproduct, R.id.productName)));
    }

    /** J4: the drawer's brands; a tap lists that brand's products. */
    @Test
    public void brandOpensItsProducts() throws Exception {
        MainActivity main = launch();
        drawer(main, R.id.nav_brand);
        Fragment brands = top(main);
        assertTrue(brands instanceof BrandFragment);
        waitFor("the brands", () -> items(brands, R.id.rec) == 3);
        assertEquals(Arrays.asList("Nova", "Zenit", "Pulse"), texts(brands, R.id.rec, R.id.title));

        row(brands, R.id.rec, 2).findViewById(R.id.card_view).performClick();
        settle(50);
        Fragment list = top(main);
        assertTrue(list instanceof ItemListFragment);
        waitFor("the products", () -> items(list, R.id.recproduct) > 0);
        assertEquals(new HashSet<>(namesOf("brandid", 3)), new HashSet<>(texts(list, R.id.recproduct, R.id.productName)));
    }

    /** J5: each pick loads the next spinner and Apply lists the match; Apply before a category, and a category with no products, say so. */
    @Test
    public void filterListsTheMatchingProducts() {
        MainActivity main = launch();
        drawer(main, R.id.nav_category);
        Fragment categories = top(main);
        waitFor("the categories", () -> items(categories, R.id.rec) == 4);
        row(categories, R.id.rec, 0).findViewById(R.id.card_view).performClick();
        settle(50);
        Fragment list = top(main);
        waitFor("the products", () -> items(list, R.id.recproduct) > 0);

        view(list, R.id.filter).performClick();
        // Apply is pressed before anything is picked, which must be refused with a toast rather
        // than filtering.
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_btn).performClick();
        assertEquals("Please Select Category", ShadowToast.getTextOfLatestToast());

        view(list, R.id.filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        Spinner category = filter.findViewById(R.id.spinnercat);
        Spinner brand = filter.findViewById(R.id.spinnerbrand);
        Spinner variant = filter.findViewById(R.id.spinnervarient);
        Spinner color = filter.findViewById(R.id.spinnercolor);
        // choose finds entries only once a spinner's adapter is in place, and a pick can replace
        // the adapters after it. So each pick is preceded and followed by quiet, which waits until
        // no spinner's adapter has changed for two seconds.
        waitFor("the first colours", () -> color.getAdapter() != null);
        quiet(category, brand, variant, color);
        choose(brand, "Pulse");
        quiet(category, brand, variant, color);
        choose(variant, "6GB-128GB");
        quiet(category, brand, variant, color);
        // After Pulse and 6GB-128GB only Black and Blue remain, so the colour list reflects both
        // earlier picks.
        assertEquals(Arrays.asList("Black", "Blue"), labels(color));
        choose(color, "Blue");
        filter.findViewById(R.id.apply_btn).performClick();
        // Brand, variant and colour together leave exactly one product, and the wait accepts only
        // that single-name list.
        waitFor("the filtered list", () -> texts(list, R.id.recproduct, R.id.productName).equals(Arrays.asList("Pulse P20 Plus")));

        view(list, R.id.filter).performClick();
        // A new dialog opens here, so its category spinner must get its adapter again before a
        // category can be chosen.
        Spinner categoryAgain = ShadowDialog.getLatestDialog().findViewById(R.id.spinnercat);
        waitFor("the categories", () -> categoryAgain.getAdapter() != null);
        choose(categoryAgain, "Wearables");
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_btn).performClick();
        // Applying Wearables must end in the No Product Found toast; the wait accepts no other
        // outcome.
        waitFor("the empty result", () -> "No Product Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J6: two typed letters bring suggestions; a product and a brand suggestion open their screens; a submitted text lists its matches, also once the device turns. */
    @Test
    public void searchSuggestsAndLists() throws Exception {
        MainActivity main = launch();
        SearchView search = (SearchView) main.menu.findItem(R.id.action_search).getActionView();
        // One letter must not open suggestions: the home fragment is still on top after 200 ms of
        // app time.
        search.setQuery("n", false);
        settle(200);
        assertTrue(top(main) instanceof MainFragment);

        search.setQuery("nova", false);
        waitFor("the suggestions", () -> top(main) instanceof SrarchProductFragment);
        ListView suggestions = view(top(main), R.id.list);
        // The suggestions mix products and the brand Nova itself, compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("Nova X1", "Nova X2 Pro", "Nova Mini", "Nova 25W Charger", "Nova USB-C Cable", "Nova Bluetooth Speaker", "Nova")), new HashSet<>(listed(suggestions)));

        // The position is looked up by text, so the click does not depend on the order the
        // suggestions arrive in.
        suggestions.performItemClick(null, listed(suggestions).indexOf("Nova X1"), 0);
        settle(50);
        Fragment details = top(main);
        assertTrue(details instanceof ItemDetailsFragment);
        // The price is waited for because the details arrive after the fragment is shown.
        waitFor("the Nova X1 price", () -> ((TextView) view(details, R.id.rate)).getText().toString().equals("₹11000"));

        // The ListView reference kept from the suggestions screen is clicked again, without
        // reopening the suggestions.
        suggestions.performItemClick(null, listed(suggestions).indexOf("Nova"), 0);
        settle(50);
        Fragment brandList = top(main);
        waitFor("the brand's products", () -> items(brandList, R.id.recproduct) > 0);
        assertEquals(new HashSet<>(namesOf("brandid", 1)), new HashSet<>(texts(brandList, R.id.recproduct, R.id.productName)));

        search.setQuery("zenit z", false);
        waitFor("its suggestions", () -> top(main) instanceof SrarchProductFragment && listed(view(top(main), R.id.list)).contains("Zenit Z5"));
        // Passing true submits the query, which replaces the suggestions with a list of the
        // matches.
        search.setQuery("zenit z", true);
        settle(50);
        Fragment results = top(main);
        assertTrue(results instanceof ItemListFragment);
        waitFor("the search results", () -> items(results, R.id.recproduct) > 0);
        assertEquals(new HashSet<>(Arrays.asList("Zenit Z5", "Zenit Z3 Lite", "Zenit Z7 Max")), new HashSet<>(texts(results, R.id.recproduct, R.id.productName)));

        // rotate recreates MainActivity, so the fragment on top is a new instance whose products
        // must load again before the names are read.
        Fragment restored = top(rotate()); // suggestions, details and lists below are restored too
        assertTrue(restored instanceof ItemListFragment);
        waitFor("the search results again", () -> items(restored, R.id.recproduct) == 3);
        assertEquals(new HashSet<>(Arrays.asList("Zenit Z5", "Zenit Z3 Lite", "Zenit Z7 Max")), new HashSet<>(texts(restored, R.id.recproduct, R.id.productName)));
    }

    /** J3: a category of 17 products pages at the bottom; a page that fails to load adds nothing, and the next bottom loads it. */
    @Test
    public void categoryPageFailingAddsNothing() throws Exception {
        JSONArray products = server.table("products");
        for (int id = 101; id <= 112; id++) {
            // Each of the twelve copies keeps every field of products[11] except id and name,
            // category included; the waits below expect Accessories to reach 17, one more than a
            // first page of 16.
            products.put(new JSONObject(products.getJSONObject(11).toString()).put("productid", id).put("productname", "Zenit Glass " + id));
        }
        MainActivity main = launch();
        drawer(main, R.id.nav_category);
        Fragment categories = top(main);
        waitFor("the categories", () -> items(categories, R.id.rec) == 4);
        row(categories, R.id.rec, 1).findViewById(R.id.card_view).performClick(); // Accessories
        settle(50);
        Fragment list = top(main);
        waitFor("the first page", () -> items(list, R.id.recproduct) == 16);
        view(list, R.id.filter).performClick(); // a filter opened and cancelled leaves the list unfiltered
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();

        // offline points requests at a port with no listener, so the next page fails to connect.
        offline();
        HomeTest.scrollToBottom(list);
        // A hidden progress bar marks the failed request as finished, and the count must still be
        // 16.
        waitFor("the failed page", () -> view(list, R.id.progress).getVisibility() == View.GONE);
        assertEquals(16, items(list, R.id.recproduct));
        online();
        HomeTest.scrollToBottom(list);
        waitFor("the second page", () -> items(list, R.id.recproduct) == 17);
        // 17 distinct names show the retried page added the missing product once and no row
        // repeats.
        assertEquals(17, new HashSet<>(texts(list, R.id.recproduct, R.id.productName)).size());
    }

    /**
     * labels returns an empty list while the spinner has no adapter, whereas listed expects its
     * adapter to be set.
     */
    static List<String> labels(Spinner list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return texts;
    }

    static List<String> listed(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return texts;
    }
}
