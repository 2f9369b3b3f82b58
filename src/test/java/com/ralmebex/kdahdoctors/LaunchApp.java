/*
 * A single test method starts a fresh server and aims the app's URLs at it. It then drives the
 * launch on Robolectric's main looper: first the splash, then whichever screen the splash asked
 * for. Finally it reports the result as text lines and a PNG. The static dump walks the view tree
 * for those lines.
 */
package com.ralmebex.kdahdoctors;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmebex.kdahdoctors.server.HospitalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a unit test (surefire's default includes don't match the name): starts the replacement
 * server, points the app at it, starts the manifest's LAUNCHER activity as a phone would, lets the
 * splash pass, follows the screen it opens, prints its texts and saves target/app.png. Run by RunApp.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // The server is started and the URLs are set before any activity exists, so the first
        // request a screen sends already goes to it.
        HospitalServer server = HospitalServer.start();
        AppTest.pointAppAt(server);

        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest's LAUNCHER entry, so the test follows
        // whatever screen the manifest names.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start and resume, as when the user taps the icon.
        Activity splash = Robolectric.buildActivity(cls, launch).setup().get();
        // Advances the looper's clock by six seconds and runs every delayed post due in that time,
        // so a splash timer shorter than that fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Null when the splash has not started another screen, and the splash itself is then
        // shown.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity activity = splash;
        if (next != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The splash's own intent is used, with its extras, to build the next screen.
            activity = Robolectric.buildActivity(nextCls, next).setup().get();
            // The loop counts real time: server replies come back on other threads, so the looper
            // is idled repeatedly for 1.5 seconds to pick up their callbacks.
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        System.out.println("[app] showing " + activity.getClass().getName());
        dump(activity.getWindow().getDecorView(), "  ");
        View root = activity.getWindow().getDecorView();
        // The decor view already has a size from setup(); with NATIVE graphics mode, drawing into
        // the bitmap produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory the run starts in.
        File shot = new File("target/app.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[app] screenshot " + shot.getAbsolutePath());
        server.stop();
    }

    /**
     * Hidden views are skipped along with their whole subtree, and so are empty texts. The indent
     * is passed down unchanged, so the output is a flat list.
     */
    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("[app]" + indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent);
    }
}
