/*
 * Runs under Robolectric with native graphics, so drawing the window produces real pixels. It
 * registers MediaProviderStub, launches the manifest's launcher activity and idles the main looper
 * so layout settles. It then draws the decor view into an ARGB_8888 bitmap, writes it to
 * target/screenshot.png, and prints the activity class, the file path and every visible non-empty
 * text.
 */
package com.mivorio.dev623845.app692444;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import media.MediaProviderStub;

/**
 * The start command (see README): starts the launcher activity under Robolectric, saves a
 * screenshot and prints the texts on screen. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MediaProviderStub.register();
        Activity activity = TestSupport.launch();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // createBitmap needs a positive width and height, so the decor view must already have been
        // laid out by the idle above.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File("target/screenshot.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName());
        System.out.println("Screenshot: " + png);
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // Hidden or empty texts are skipped, and groups are walked depth-first in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("Text on screen: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
