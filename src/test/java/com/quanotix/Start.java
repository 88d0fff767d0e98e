/*
 * Renders one screen as it would look on a 360x640dp xhdpi device, with native graphics so the
 * drawing holds real pixels. Once the home container shows, a recursive walk collects each visible
 * non-empty text, and the decor view is drawn into an ARGB bitmap saved as PNG.
 */
package com.quanotix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrezo.xhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: the README's start command runs this. It starts the server replacement, then the main screen named by
 * the system property start (MainActivity2 by default, or MainActivity2back) under Robolectric, prints the texts the
 * screen shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("server: " + TestSupport.server());
        // The property takes a bare class name in com.quanotix.activity; a class that is not an
        // Activity fails at asSubclass.
        Class<? extends Activity> screen = Class.forName("com.quanotix.activity." + System.getProperty("start", "MainActivity2"))
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        View home = activity.findViewById(R.id.home_container);
        // The screen's layout must hold R.id.home_container, or home is null and the wait throws.
        TestSupport.await(() -> home.getVisibility() == View.VISIBLE);
        View root = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder();
        texts(root, out);
        System.out.println(screen.getSimpleName() + ":" + out);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist under the working directory, or opening the file fails.
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("picture: target/start.png");
    }

    private static void texts(View view, StringBuilder out) {
        // Hidden views are skipped with their whole subtree; isShown also checks ancestors.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out; TextView subclasses such as buttons count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
