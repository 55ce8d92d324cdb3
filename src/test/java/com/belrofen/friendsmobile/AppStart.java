/*
 * Launches the app through its splash against the local shop server, waits until the home screen
 * has slides, categories and products, and freezes the slider. It then draws the whole window into
 * a PNG and prints each slide URL, category title, and product name with its price.
 */
package com.belrofen.friendsmobile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): runs the app as Android starts it, in Robolectric, against the
 * shop server stand-in, prints what the home screen shows and saves a screenshot of it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppRun {
    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        Fragment home = top(main);
        // The null check comes first because slides returns null until the slider's pager has an
        // adapter, and getCount would fail on that.
        waitFor("the slides and categories", () -> slides(home) != null && slides(home).getCount() > 0 && items(home, R.id.recmaincat) > 0);
        ((SliderLayout) view(home, R.id.slider)).stopAutoCycle();
        settle(2000); // images arrive

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the screen qualifiers on
        // the class; the NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative, so the file lands under target in the working directory, and
        // FileOutputStream throws if that directory does not exist.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("== Home screen, served by " + server.url());
        SliderAdapter slides = slides(home);
        for (int i = 0; i < slides.getCount(); i++) {
            System.out.println("slide:    " + slides.getSliderView(i).getUrl());
        }
        for (String category : texts(home, R.id.recmaincat, R.id.title)) {
            System.out.println("category: " + category);
        }
        // Names and prices are read from the same rows in the same order, so index i of each list
        // describes one product.
        java.util.List<String> names = texts(home, R.id.recproduct, R.id.productName);
        java.util.List<String> prices = texts(home, R.id.recproduct, R.id.rate);
        for (int i = 0; i < names.size(); i++) {
            System.out.println("product:  " + names.get(i) + "  " + prices.get(i));
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
