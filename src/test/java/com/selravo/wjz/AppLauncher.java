/*
 * Runs as one JUnit test under Robolectric's paused looper and native graphics. A static block
 * brings up the stub server when the class is loaded. `launch()` then follows the chain of started
 * activities for up to ten screens. After each screen it advances the main looper's clock and
 * drains the services the app has queued. Finally it walks the last screen's view tree to print
 * the texts that are visible, and renders that tree to a PNG.
 */
package com.selravo.wjz;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (README): not a test. It starts the server stand-in, lets Robolectric
 * create MyApplication from the manifest, opens the manifest's launcher activity as a phone
 * would, runs the main looper (following each screen the app opens) and prints the foreground
 * activity with the texts it shows; the screen is saved as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    static {
        try {
            // Runs each time the class is initialised. An IOException becomes an unchecked error,
            // so class loading fails rather than the app starting with no server to reach.
            StubServer.ensureStarted();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // This is null when the package has no launcher activity. The loop then never runs and
        // `foreground` stays null.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity foreground = null;
        // Each screen the app opens is opened in turn, as the phone would.
        for (int screens = 0; intent != null && screens < 10; screens++) {
            // Each intent must name an explicit component. `asSubclass` throws ClassCastException
            // if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // `setup()` drives the activity through create, start, post-create, resume and
            // visible, so the screen is laid out before the looper runs.
            foreground = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("opened: " + type.getName());
            // In PAUSED mode posted work waits. `idleFor` advances the fake clock by 5 s, so posts
            // delayed by up to that long run here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            runStartedServices(app);
            // This is null when the screen started nothing, which ends the loop. The count of 10
            // stops screens that keep opening one another.
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (foreground == null) {
            System.out.println("no launcher activity in the manifest");
            return;
        }
        System.out.println("foreground activity: " + foreground.getClass().getName()
                + (foreground.isFinishing() ? " (finished: it opened no next screen)" : ""));
        View root = foreground.getWindow().getDecorView();
        printTexts(root);
        saveScreen(root);
    }

    /** Runs the services the app started (its background tasks) and lets their replies in, for 3 s. */
    private static void runStartedServices(Application app) throws Exception {
        // The time limit uses the real clock and polls every 50 ms, because background threads
        // deliver in real time. The sleep is the loop's update step.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            // Drains the whole queue, including services that an earlier service started during
            // `startCommand`.
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, service).create().startCommand(0, 1);
            }
            // `idle()` runs only the main-looper work that is already due, without moving the
            // clock. This lets in replies that background threads have posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE hides its whole subtree, so nothing beneath it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void saveScreen(View root) {
        try {
            // A view that was never laid out has size 0, and `createBitmap` rejects a width or
            // height of 0. Clamping to 1 gives at least a 1x1 image.
            int width = Math.max(root.getWidth(), 1);
            int height = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory. If the `target` directory is absent,
            // opening the stream throws, and the catch below handles it.
            File file = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("screen not saved: " + e);
        }
    }
}
