package com.belrofen.friendsmobile;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.belrofen.friendsmobile.Fragments.ItemDetailsFragment;
import com.belrofen.friendsmobile.Fragments.ItemListFragment;
import com.daimajia.slider.library.SliderLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class HomeTest extends AppRun {

    /** J2: slider, category strip and the first page of 16 products; the bottom loads the last page once, even when reached again meanwhile, then "No More Data". */
    @Test
    public void homePagesToTheEnd() {
        MainActivity main = launch();
        Fragment home = top(main);
        waitFor("slides and categories", () -> slides(home) != null && slides(home).getCount() == 3 && items(home, R.id.recmaincat) == 4);
        ((SliderLayout) view(home, R.id.slider)).stopAutoCycle();
        assertEquals(16, items(home, R.id.recproduct));

        hitBottom(home);
        hitBottom(home); // again while the page loads
        waitFor("the second page", () -> items(home, R.id.recproduct) >= 18);
        linger();
        assertEquals(18, items(home, R.id.recproduct));
        assertEquals(18, new HashSet<>(texts(home, R.id.recproduct, R.id.productName)).size());

        scrollToBottom(home);
        assertEquals("No More Data", ShadowToast.getTextOfLatestToast());
    }

    /** J2: a "Product" slide opens that product, a "Brand" slide the list of its brand. */
    @Test
    public void slidesOpenTheirProductAndList() throws Exception {
        MainActivity main = launch();
        Fragment home = top(main);
        waitFor("slides", () -> slides(home) != null && slides(home).getCount() == 3);
        ((SliderLayout) view(home, R.id.slider)).stopAutoCycle();

        slides(home).getSliderView(0).getView().performClick(); // "Nova X1", lnikn "1,2"
        settle(50);
        Fragment details = top(main);
        assertTrue(details instanceof ItemDetailsFragment);
        waitFor("the Nova X1 price", () -> ((TextView) view(details, R.id.rate)).getText().toString().equals("₹11000"));
        assertEquals("Nova X1", ((TextView) view(details, R.id.productName)).getText().toString());

        slides(home).getSliderView(2).getView().performClick(); // type "Brand", link "2"
        settle(50);
        Fragment list = top(main);
        assertTrue(list instanceof ItemListFragment);
        waitFor("the brand's products", () -> items(list, R.id.recproduct) > 0);
        assertEquals(new HashSet<>(namesOf("brandid", 2)), new HashSet<>(texts(list, R.id.recproduct, R.id.productName)));
    }

    static void scrollToBottom(Fragment fragment) {
        hitBottom(fragment);
        settle(50);
    }

    /** Scrolls from the top to the bottom, without letting a page load arrive. */
    static void hitBottom(Fragment fragment) {
        NestedScrollView scroll = view(fragment, R.id.scrollView);
        View content = scroll.getChildAt(0);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 720, 1000);
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, content.getMeasuredHeight() - scroll.getMeasuredHeight());
    }

    /** Names of the stand-in's products with the given key's value. */
    static List<String> namesOf(String key, int value) throws Exception {
        List<String> names = new ArrayList<>();
        JSONArray products = server.table("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            if (product.getInt(key) == value) {
                names.add(product.getString("productname"));
            }
        }
        return names;
    }
}
