package com.belrofen.friendsmobile;

import static com.belrofen.friendsmobile.HomeTest.namesOf;
import static org.junit.Assert.*;

import androidx.fragment.app.Fragment;

import com.belrofen.friendsmobile.Fragments.BrandFragment;
import com.belrofen.friendsmobile.Fragments.CategoryFragment;
import com.belrofen.friendsmobile.Fragments.ItemListFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

public class CatalogueTest extends AppRun {

    /** J3: the drawer's categories; a tap lists that category's products. */
    @Test
    public void categoryOpensItsProducts() throws Exception {
        MainActivity main = launch();
        drawer(main, R.id.nav_category);
        Fragment categories = top(main);
        assertTrue(categories instanceof CategoryFragment);
        waitFor("the categories", () -> items(categories, R.id.rec) == 3);
        assertEquals(Arrays.asList("Mobiles", "Accessories", "Audio"), texts(categories, R.id.rec, R.id.title));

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
}
