/*
 * The start (not part of the app, and no test: surefire does not pick this name): starts the
 * server replacement, lets Robolectric create the app from its manifest (the Application, then
 * the launcher activity, following each activity it starts), prints every visible text of the
 * screen top to bottom and writes a PNG of it to target/screens/. Given an activity of the
 * manifest and key=value extras, it then starts that activity in the running app, as
 * `am start -n` does, and prints it too.
 */
package com.fg114.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fg114.server.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    static final String ARGS_PROPERTY = "fg114.launch.args";

    static {
        try {
            ApiServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        show(screen);

        String args = System.getProperty(ARGS_PROPERTY, "");
        if (!args.isEmpty()) {
            String[] parts = args.split("\u0001");
            Intent intent = new Intent();
            String name = parts[0].startsWith(".") ? app.getPackageName() + parts[0] : parts[0];
            intent.setClassName(app, name);
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                intent.putExtra(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
            show(open(intent));
        }
    }

    /** Creates the activity, then each activity it starts while it finishes, and lets their work end. */
    public static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (activity.isFinishing() && next != null && next.getComponent() != null) {
            return open(next);
        }
        return activity;
    }

    /** Runs the main looper until the background tasks are done and their results are shown. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getName() + " ===");
        List<Object[]> items = new ArrayList<Object[]>();
        collect(activity, decor, items);
        items.sort((a, b) -> (Integer) a[0] != (int) (Integer) b[0] ? Integer.compare((Integer) a[0], (Integer) b[0])
                : Integer.compare((Integer) a[1], (Integer) b[1]));
        for (Object[] item : items) {
            System.out.println(item[2]);
        }
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("(picture: " + out.getPath() + ")");
    }

    private static void collect(Activity activity, View v, List<Object[]> items) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = null;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            text = v.getClass().getSimpleName() + ": " + ((TextView) v).getText();
        } else if (v instanceof ImageView) {
            String art = art(activity, v.getBackground());
            text = art == null ? null : v.getClass().getSimpleName() + ": [" + art + "]";
        }
        if (text != null) {
            int[] loc = new int[2];
            v.getLocationOnScreen(loc);
            items.add(new Object[] {loc[1], loc[0], text});
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(activity, g.getChildAt(i), items);
            }
        }
    }

    /** The resource name of a picture, so a button without text still says what it is. */
    private static String art(Activity activity, Drawable d) {
        int id = d == null ? 0 : shadowOf(d).getCreatedFromResId();
        return id == 0 ? null : activity.getResources().getResourceEntryName(id);
    }
}
