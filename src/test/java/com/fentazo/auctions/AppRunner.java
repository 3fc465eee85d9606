/*
 * Walks the app's first three screens in order, saving each before starting the next. Between
 * splash and home, the main looper's clock is moved ahead. Home is saved only once its list holds
 * the expected auction. `save` lets posted work run, draws the decor view, then writes the image
 * and the texts beside it.
 */
package com.fentazo.auctions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

/**
 * Not a test: the README's start command. It plays the host's part, launching the app from the
 * manifest's launcher against the stand-in server until it reaches the home screen, and writes a
 * PNG of each screen it reaches, with the texts on it, to target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner extends StandInTestCase {

    @Test
    public void run() throws Exception {
        File out = new File("target/screens");
        out.mkdirs();
        Activity branding = StartTest.launch();
        save(branding, new File(out, "1-branding"));
        Activity splash = StartTest.startNext(branding);
        save(splash, new File(out, "2-splash"));
        // Moves the main looper's clock ahead two seconds, so work the splash posts with a delay
        // runs before `startNext` looks for the activity it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity home = StartTest.startNext(splash);
        waitFor(() -> BrowseTest.position(home, "Decorative Arts") >= 0);
        save(home, new File(out, "3-home"));
        System.out.println("screens written to " + out.getAbsolutePath());
    }

    private static void save(Activity activity, File base) throws Exception {
        // Posted layout passes must run first. A view that is not laid out has width or height 0,
        // and `createBitmap` throws on a zero size.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // `base` is a `File`, so concatenation uses its path. For example,
        // "target/screens/1-branding" becomes "target/screens/1-branding.png".
        try (FileOutputStream png = new FileOutputStream(base + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter texts = new PrintWriter(base + ".txt")) {
            // The first line names the activity class; the visible non-empty texts follow in
            // depth-first tree order.
            texts.println(activity.getClass().getName());
            writeTexts(root, texts);
        }
    }

    private static void writeTexts(View view, PrintWriter texts) {
        // A hidden or gone view ends the walk for its whole subtree, since nothing under it is on
        // screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
