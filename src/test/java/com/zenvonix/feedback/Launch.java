/*
 * Finds the app's launcher activity through the package manager, starts it, and renders its window
 * into a bitmap. The qualifiers set a 360x640 dp screen at mdpi, where one dp is one pixel, so the
 * 360x640 bitmap matches the screen. Native graphics mode makes the drawing produce real pixels.
 */
package com.zenvonix.feedback;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as its launcher would, under Robolectric, and writes what the screen shows to
 * target/start.png. Not a test: run it on its own with mvn test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Launch {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws ClassNotFoundException, IOException {
        // The launcher intent comes from the manifest, so the activity marked as the launcher is
        // the one started.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zenvonix.feedback");
        Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
        // Idling runs posted work before the screen is captured.
        shadowOf(getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // EXACTLY specs force the root view to fill the whole screen size, whatever its layout
        // params ask for.
        screen.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves from the working directory, and try-with-resources closes the
        // file even if compressing fails.
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
