/*
 * Drives the app from its splash activity through the screens it starts by itself, for at most
 * four screens. Each screen's visible texts and a PNG drawing of it go into target/program. start
 * builds each activity with Robolectric and lets the main looper run. It then hands the decor view
 * to collectTexts and save, and follows the next intent that activity started. All screens share
 * one StringBuilder, which is written to screens.txt and printed after the loop.
 */
package cn.vellara.biztravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellara.biztravel.view.activity.SplashScreenActivity;
import com.vellara.stubserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The README's start command: runs the program from its launcher under Robolectric against the
 * stand-in server, follows the screens it opens by itself, and leaves each screen's texts and a PNG
 * of it in target/program/. Not part of the test run (the pom leaves it out; -Dtest names it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + TestServer.url());
        File out = new File("target/program");
        out.mkdirs();
        StringBuilder texts = new StringBuilder();
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Stops after the fourth screen, or as soon as a screen starts nothing. Screens that keep
        // starting each other therefore cannot loop forever.
        for (int screen = 1; activity != null && screen <= 4; screen++) {
            // Advances the paused main looper by three seconds, so delayed posts and queued
            // callbacks run before the screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // The number prefix keeps the file names in visiting order and distinct even when one
            // activity class comes back, e.g. 2-MainActivity.
            String name = screen + "-" + activity.getClass().getSimpleName();
            texts.append("== ").append(name).append('\n');
            View root = activity.getWindow().getDecorView();
            collectTexts(root, texts);
            save(root, new File(out, name + ".png"));
            // Only the intent this activity started is followed. Its class is loaded by name and
            // built with that same intent, so the extras reach the new screen.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : (Activity) Robolectric
                    .buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        // screens.txt is written only after the loop. A failure midway leaves the PNGs already
        // saved but no text file.
        Files.write(new File(out, "screens.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(texts);
        System.out.println("screens and texts written to " + out.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first and appends each non-empty TextView's text on its own line.
     * A view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    private static void save(View root, File file) throws Exception {
        // A decor view that was never laid out has zero width, so it is measured and laid out at
        // exactly 1080 by 1920. Without this, createBitmap would get a zero size.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        // ARGB_8888 with PNG keeps the image lossless; PNG ignores the quality argument of 100.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
