package com.telnenix.legal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The README's start command (not one of the tests: surefire runs it only when named with -Dtest):
 * starts the app under Robolectric as Android would, with the backend's replacement that the
 * Maven run starts. Robolectric creates the Application from the manifest; this runner starts the
 * activity that the manifest's launcher intent names, lets the app run for start.seconds (default
 * 8) of its clock, starts each activity the app asks for as it asks (the host's part), then writes
 * a PNG of the window it reached to start.png (default target/start/window.png) and prints that
 * activity's name. start.returning=true starts it as on a later start (the privacy policy agreed,
 * the guide pages seen, an exam type chosen: start.exam_type, default 1); by default it is the
 * first start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("start.returning")) {
            SPUtils.put(app, ConfigUtils.agree, true);
            SPUtils.put(app, "FIRSTSTART", true);
            SPUtils.put(app, ConfigUtils.exam_type_new, System.getProperty("start.exam_type", "1"));
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        launch.setClassName(app, launchers.get(0).activityInfo.name);
        Activity top = startActivity(launch);

        long seconds = Long.getLong("start.seconds", 8);
        for (long ms = 0; ms < seconds * 1000; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                Activity started = startActivity(next);
                if (started != null) {
                    top = started;
                }
            }
        }

        File png = new File(System.getProperty("start.png", "target/start/window.png"));
        png.getAbsoluteFile().getParentFile().mkdirs();
        View window = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        System.out.println("activity: " + top.getClass().getName());
    }

    /** Starts the activity an intent names, as the system would; null when the build holds no such screen. */
    private static Activity startActivity(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NullPointerException e) {
            System.out.println("not started (no such screen in the build): " + intent);
            return null;
        }
        System.out.println("started: " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
