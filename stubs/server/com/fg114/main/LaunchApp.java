/*
 * The start (not part of the app, and no test: surefire does not pick this name): starts the
 * server replacement, lets Robolectric create the app from its manifest (the Application, then
 * the launcher activity, following each activity it starts), prints every visible text of the
 * screen top to bottom and writes a PNG of it to target/screens/. Given an activity of the
 * manifest and key=value extras, it then starts that activity in the running app, as
 * `am start -n` does, and prints it too. The actions after it run in order on the screen then on
 * top, as a user's taps and typing: `type:<view id name>=<text>` sets the text of an EditText,
 * `click:<view id name or visible text>` clicks a view or a list row, `back` presses back,
 * `say:<text>` is what the user says into the microphone (the speech device hears it),
 * `select:<view id name>=<item>` picks an item of a drop-down list, `camera:<png file>` is the
 * picture the camera takes when the app asks it (the device's storage and media store are there);
 * after each (a run of typing: after its last) it follows the screens that were started or closed,
 * waits for the requests and prints the screen on top with the latest toast. A WebView prints the
 * URL it loaded (a page of the server replacement: the page it shows, see loadPages); an intent for
 * another app (dialler, browser) is printed. A pop-up window shown over
 * the screen is printed after it ("--- pop-up ---"), and its views take clicks.
 */
package com.fg114.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.fg114.main.app.location.Loc;
import com.fg114.main.app.location.LocInfo;
import com.fg114.main.speech.asr.RecognitionEngine;
import com.fg114.main.util.UnionpayUtils;
import com.fg114.main.util.UrlActionUtil;
import com.xiaomishu.extension.push.GetuiPushService;
import com.fg114.server.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    static final String ARGS_PROPERTY = "fg114.launch.args";

    /** The screens of the running app, the top last, each with the request code it was started with. */
    private final List<ActivityController<? extends Activity>> screens =
            new ArrayList<ActivityController<? extends Activity>>();
    private final List<Integer> requestCodes = new ArrayList<Integer>();
    private static int toastsShown;
    /** The started services of the running app by class name, each created once, as Android does. */
    private final Map<String, ServiceController<? extends Service>> services =
            new HashMap<String, ServiceController<? extends Service>>();
    private int serviceStarts;
    private static final Set<Notification> notificationsShown = new HashSet<Notification>();
    /** The device's media store, and the picture the camera takes next (camera:), null when none was given. */
    private MediaStoreProvider mediaStore;
    private File cameraPicture;
    /** Per web view of the app: the page it was last told to load, and the page that it shows (after the server's redirects). */
    private static final Map<WebView, String> pagesAsked = new WeakHashMap<WebView, String>();
    private static final Map<WebView, String> pagesShown = new WeakHashMap<WebView, String>();
    private static final Map<WebView, ValueCallback<String>> scriptsAnswered = new WeakHashMap<WebView, ValueCallback<String>>();
    /** The device's position given by gps:, and the app whose device it is. */
    private static Location position;
    private static Application positionApp;

    static {
        try {
            ApiServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Besides the actions above: `wait:<seconds>` lets that much time pass (what the app set to run
     * in that time runs, such as a screen's polling, and the alarms due go off), `notification`
     * taps the latest notification, an `xms://` link is opened by the app through UrlActionUtil on the
     * screen on top, `push:<message>` is delivered by the push service's stand-in as a push message.
     * An intent for the SMS app prints its number and text. A dialog shown over the screen is printed
     * after it ("--- dialog ---") and its views take clicks first. Services that the app starts run
     * as Android runs them, and each notification posted is printed once. `gps:<latitude>,<longitude>`
     * puts the device at a position (its GPS reports it to the app); `drag:<view id name>=<dx>,<dy>`
     * drags a finger across a view (a map follows it), and a map prints its centre and its points.
     * `click:` also takes the picture name of a button without text, and `type:=<text>` types into
     * the field without an id of the dialog shown (or the first of the screen).
     */
    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        push(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        follow();

        String args = System.getProperty(ARGS_PROPERTY, "");
        String[] parts = args.isEmpty() ? new String[0] : args.split("\u0001");
        for (int i = 0; i < parts.length && !screens.isEmpty(); i++) {
            Activity top = screens.get(screens.size() - 1).get();
            if (parts[i].startsWith("type:")) {
                int eq = parts[i].indexOf('=');
                View field = eq == 5 ? firstEditText(dialog() != null ? dialog() : top.getWindow().getDecorView())
                        : find(top, parts[i].substring(5, eq));
                ((EditText) field).setText(parts[i].substring(eq + 1));
                if (i + 1 < parts.length) {
                    continue;
                }
            } else if (parts[i].startsWith("select:")) {
                int eq = parts[i].indexOf('=');
                select((AdapterView<?>) find(top, parts[i].substring(7, eq)), parts[i].substring(eq + 1));
                if (i + 1 < parts.length) {
                    continue;
                }
            } else if (parts[i].startsWith("click:")) {
                click(find(top, parts[i].substring(6)));
            } else if (parts[i].startsWith("gps:")) {
                String[] at = parts[i].substring(4).split(",");
                locate(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
            } else if (parts[i].startsWith("drag:")) {
                int eq = parts[i].indexOf('=');
                String[] by = parts[i].substring(eq + 1).split(",");
                drag(find(top, parts[i].substring(5, eq)), Float.parseFloat(by[0]), Float.parseFloat(by[1]));
            } else if (parts[i].startsWith("say:")) {
                RecognitionEngine.speak(parts[i].substring(4));
                continue;
            } else if (parts[i].startsWith("camera:")) {
                cameraPicture = new File(parts[i].substring(7));
                if (!cameraPicture.isFile()) {
                    throw new IllegalArgumentException("no picture " + cameraPicture);
                }
                continue;
            } else if (parts[i].equals("back")) {
                top.onBackPressed();
            } else if (parts[i].startsWith("wait:")) {
                long seconds = Long.parseLong(parts[i].substring(5));
                long wallClockThen = System.currentTimeMillis() + seconds * 1000;
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
                ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
                for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                    if (alarm.triggerAtTime <= (alarm.type <= AlarmManager.RTC ? wallClockThen : SystemClock.elapsedRealtime())) {
                        alarms.fireAlarm(alarm);
                    }
                }
            } else if (parts[i].startsWith("xms://")) {
                UrlActionUtil.executorUrl(top, parts[i], 0);
            } else if (parts[i].startsWith("push:")) {
                GetuiPushService.deliverMessage(app, parts[i].substring(5), "getui");
            } else if (parts[i].equals("notification")) {
                List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                        .getAllNotifications();
                posted.get(posted.size() - 1).contentIntent.send();
            } else {
                Intent intent = new Intent();
                intent.setClassName(app, parts[i].startsWith(".") ? app.getPackageName() + parts[i] : parts[i]);
                while (i + 1 < parts.length && parts[i + 1].indexOf('=') > 0 && !parts[i + 1].startsWith("type:")
                        && !parts[i + 1].startsWith("click:") && !parts[i + 1].startsWith("select:")
                        && !parts[i + 1].startsWith("xms://") && !parts[i + 1].startsWith("push:")
                        && !parts[i + 1].startsWith("drag:")) {
                    int eq = parts[++i].indexOf('=');
                    intent.putExtra(parts[i].substring(0, eq), parts[i].substring(eq + 1));
                }
                push(intent, -1);
            }
            follow();
        }
    }

    /**
     * Lets the screens' work end, then follows them: a screen that finishes hands its result to the
     * one below it, which comes back; a screen that one starts goes on top. Prints the top screen.
     */
    private void follow() throws Exception {
        while (true) {
            settle();
            runServices();
            Activity top = screens.get(screens.size() - 1).get();
            IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            boolean finished = top.isFinishing();
            if (finished) {
                pop();
            }
            if (next != null && next.intent.getComponent() != null) {
                push(next.intent, next.requestCode);
            } else if (next != null && next.intent.getData() != null && next.intent.getData().getScheme().startsWith("sms")) {
                System.out.println("(SMS to " + next.intent.getData().getSchemeSpecificPart() + ": "
                        + next.intent.getStringExtra("sms_body") + ")");
            } else if (next != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) {
                camera(top, next);
            } else if (next != null && UnionpayUtils.ACTION_PAY.equals(next.intent.getAction())) {
                // UnionPay's screen covers the app's while it is shown; its stand-in answers when the app comes back
                show(top);
                System.out.println("(UnionPay: pay screen shown and closed)");
                screens.get(screens.size() - 1).pause().stop().restart().resume();
            } else if (next != null) {
                System.out.println("(started: " + next.intent.toUri(0) + ")");
            } else if (!finished || screens.isEmpty()) {
                break;
            }
        }
        if (screens.isEmpty()) {
            System.out.println("(the app has closed)");
        } else {
            show(screens.get(screens.size() - 1).get());
        }
    }

    /**
     * The camera answers the app's request: with the picture that camera: gave, written to the
     * media store row the app asked for (EXTRA_OUTPUT), else handed back as the "data" bitmap; with
     * no picture given the user leaves the camera. The camera's screen covers the app's while it is
     * shown, as on a device.
     */
    private void camera(Activity top, IntentForResult request) throws Exception {
        Intent data = null;
        int result = Activity.RESULT_CANCELED;
        if (cameraPicture != null) {
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                Files.copy(cameraPicture.toPath(), mediaStore.fileOf(output).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                byte[] png = Files.readAllBytes(cameraPicture.toPath());
                data = new Intent().putExtra("data", BitmapFactory.decodeByteArray(png, 0, png.length));
            }
            result = Activity.RESULT_OK;
        }
        System.out.println("(camera: " + (cameraPicture == null ? "no picture given, closed" : "took " + cameraPicture) + ")");
        cameraPicture = null;
        ActivityController<? extends Activity> screen = screens.get(screens.size() - 1).pause().stop().restart();
        shadowOf(top).receiveResult(request.intent, result, data);
        screen.resume();
    }

    private void push(Intent intent, int requestCode) throws Exception {
        if (!screens.isEmpty()) {
            screens.get(screens.size() - 1).pause().stop();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screens.add(Robolectric.buildActivity(cls, intent).setup().visible());
        requestCodes.add(requestCode);
    }

    private void pop() {
        Activity done = screens.remove(screens.size() - 1).pause().stop().destroy().get();
        int requestCode = requestCodes.remove(requestCodes.size() - 1);
        if (!screens.isEmpty()) {
            ActivityController<? extends Activity> below = screens.get(screens.size() - 1).restart();
            if (requestCode >= 0) {
                shadowOf(below.get()).callOnActivityResult(requestCode, shadowOf(done).getResultCode(),
                        shadowOf(done).getResultIntent());
            }
            below.resume();
        }
    }

    /** The view with this id name, else the first shown view with this text that takes clicks, else the first one. */
    private static View find(Activity activity, String name) {
        View dialog = dialog();
        View inDialog = dialog == null ? null : dialog.findViewById(activity.getResources().getIdentifier(name, "id",
                activity.getPackageName()));
        inDialog = inDialog == null && dialog != null ? withText(dialog, name, true) : inDialog;
        inDialog = inDialog == null && dialog != null ? withText(dialog, name, false) : inDialog;
        if (inDialog != null) {
            return inDialog;
        }
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        View decor = activity.getWindow().getDecorView();
        View popup = popup();
        view = view == null && popup != null && id != 0 ? popup.findViewById(id) : view;
        view = view == null && popup != null ? withText(popup, name, true) : view;
        view = view != null ? view : withText(decor, name, true);
        view = view != null ? view : withText(decor, name, false);
        view = view != null ? view : withArt(activity, decor, name);
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on " + activity.getClass().getName());
        }
        return view;
    }

    private static View withText(View v, String text, boolean clickable) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)
                && (!clickable || v.hasOnClickListeners())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text, clickable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view whose picture has this resource name (a button without text). */
    private static View withArt(Activity activity, View v, String name) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof ImageView && name.equals(art(activity, v.getBackground()))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withArt(activity, ((ViewGroup) v).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown EditText in the view (a field without an id, such as a dialog's). */
    private static View firstEditText(View v) {
        if (v.getVisibility() != View.VISIBLE || v instanceof EditText) {
            return v.getVisibility() == View.VISIBLE ? v : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstEditText(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Drags a finger across the view by dx, dy pixels from its middle, as a user moves a map. */
    public static void drag(View view, float dx, float dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * Puts the device at a position: from now on its GPS reports it to the location listeners that
     * the running app registered, and the start waits (10 s at most) until the app has taken it.
     */
    public static void locate(double latitude, double longitude) throws InterruptedException {
        position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        positionApp = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 10000;
        LocInfo taken = Loc.getLoc();
        while ((taken == null || taken.getLoc().getLatitude() != latitude || taken.getLoc().getLongitude() != longitude)
                && System.currentTimeMillis() < end) {
            settle();
            taken = Loc.getLoc();
        }
    }

    /** The device's GPS reports its position (given by gps:) to the app's listeners, as it does while it has a fix. */
    private static void reportPosition() {
        Application app = RuntimeEnvironment.getApplication();
        if (position != null && positionApp == app) {
            Location fix = new Location(position);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        }
    }

    /** Clicks the view, or when it takes no clicks the view or list row that holds it (as a tap on it would). */
    private static void click(View view) {
        for (View row = view; !view.hasOnClickListeners() && row.getParent() instanceof View;
                row = (View) row.getParent()) {
            if (row.hasOnClickListeners()) {
                row.performClick();
                return;
            }
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /** Picks the item with this text from a drop-down list (a spinner), as a user picks it. */
    private static void select(AdapterView<?> list, String item) {
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).equals(item)) {
                list.setSelection(i);
                return;
            }
        }
        throw new IllegalArgumentException("no item " + item + " in the list");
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
            reportPosition();
            shadowOf(Looper.getMainLooper()).idle();
            loadPages();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The device's web engine for the pages of the server replacement (its API and the maker's web
     * sites, fg114.web.base): a page that a web view of the app was told to load is fetched, the
     * server's redirects are offered to the app's WebViewClient (which may take them over) and
     * followed, then the app's clients hear that the page started and finished and its title. It
     * runs no scripts (a script that the app runs in a page is answered with no value, as one that
     * returns none) and draws nothing. Pages elsewhere are not fetched.
     */
    private static void loadPages() {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            loadPages(root);
        }
    }

    private static void loadPages(View v) {
        if (v instanceof WebView) {
            WebView view = (WebView) v;
            ValueCallback<String> script = shadowOf(view).getLastEvaluatedJavascriptCallback();
            if (script != null && scriptsAnswered.put(view, script) != script) {
                script.onReceiveValue("null");
            }
            String url = shadowOf(view).getLastLoadedUrl();
            String server = System.getProperty(ApiServer.PROPERTY_WEB_BASE_URL);
            // each call of loadUrl with an address it builds anew is a new load, even of the same address
            if (url != null && server != null && url.startsWith(server + "/") && url != pagesAsked.get(view)) {
                pagesAsked.put(view, url);
                try {
                    load(view, url);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            loadPages(((ViewGroup) v).getChildAt(i));
        }
    }

    private static void load(WebView view, String url) throws IOException {
        WebViewClient client = shadowOf(view).getWebViewClient();
        while (true) {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            if (c.getResponseCode() / 100 == 3) {
                String next = new URL(new URL(url), c.getHeaderField("Location")).toString();
                c.disconnect();
                if (client != null && client.shouldOverrideUrlLoading(view, next)) {
                    return;
                }
                url = next;
                continue;
            }
            String page;
            try (InputStream in = c.getInputStream()) {
                page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            shadowOf(view).pushEntryToHistory(url);
            pagesShown.put(view, url);
            if (client != null) {
                client.onPageStarted(view, url, null);
            }
            Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(page);
            if (shadowOf(view).getWebChromeClient() != null && title.find()) {
                shadowOf(view).getWebChromeClient().onReceivedTitle(view, title.group(1));
            }
            if (client != null) {
                client.onPageFinished(view, url);
            }
            return;
        }
    }

    /** The page that a web view shows after the server's redirects, null before one of the server's pages loaded. */
    public static String pageShown(WebView view) {
        return pagesShown.get(view);
    }

    static void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getName() + " ===");
        List<Object[]> items = new ArrayList<Object[]>();
        collect(activity, decor, items);
        print(items);
        View popup = popup();
        if (popup != null) {
            System.out.println("--- pop-up ---");
            items.clear();
            collect(activity, popup, items);
            print(items);
        }
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("(picture: " + out.getPath() + ")");
        if (dialog() != null) {
            System.out.println("--- dialog ---");
            List<Object[]> shown = new ArrayList<Object[]>();
            collect(activity, dialog(), shown);
            shown.forEach(item -> System.out.println(item[2]));
        }
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if (notificationsShown.add(n)) {
                System.out.println("Notification: " + n.tickerText);
            }
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Prints the texts top to bottom, left to right. */
    private static void print(List<Object[]> items) {
        items.sort((a, b) -> (Integer) a[0] != (int) (Integer) b[0] ? Integer.compare((Integer) a[0], (Integer) b[0])
                : Integer.compare((Integer) a[1], (Integer) b[1]));
        for (Object[] item : items) {
            System.out.println(item[2]);
        }
    }

    private static void collect(Activity activity, View v, List<Object[]> items) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = null;
        if (v instanceof WebView) {
            String asked = shadowOf((WebView) v).getLastLoadedUrl();
            String shown = pagesShown.get(v);
            boolean loaded = shown != null && (asked.equals(pagesAsked.get(v)) || !asked.startsWith("http"));
            text = "WebView: " + (!loaded ? asked : shown.equals(pagesAsked.get(v)) ? shown : pagesAsked.get(v) + " -> " + shown);
        } else if (v instanceof MapView) {
            GeoPoint c = ((MapView) v).getMapCenter();
            int points = 0;
            for (Overlay o : ((MapView) v).getOverlays()) {
                points += o instanceof ItemizedOverlay ? ((ItemizedOverlay<?>) o).size() : 0;
            }
            text = "MapView: " + (c == null ? "no centre" : "centre " + c.getLatitudeE6() / 1E6 + "," + c.getLongitudeE6() / 1E6)
                    + ", " + points + " points";
        } else if (v instanceof EditText) {
            EditText e = (EditText) v;
            String name = v.getId() == View.NO_ID ? "" : " " + activity.getResources().getResourceEntryName(v.getId());
            String shown = e.length() == 0 ? "[" + (e.getHint() == null ? "" : e.getHint()) + "]"
                    : e.getTransformationMethod() instanceof PasswordTransformationMethod ? "*".repeat(e.length())
                    : e.getText().toString();
            text = "EditText" + name + ": " + shown + (e.getError() == null ? "" : "  <- " + e.getError());
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            text = v.getClass().getSimpleName() + ": " + ((TextView) v).getText()
                    + (v instanceof CompoundButton && ((CompoundButton) v).isChecked() ? "  [checked]" : "");
        } else if (v instanceof ImageView) {
            String art = art(activity, v.getBackground());
            Drawable shown = ((ImageView) v).getDrawable();
            if (art == null && shown instanceof BitmapDrawable && shadowOf(shown).getCreatedFromResId() == 0
                    && shown.getIntrinsicWidth() > 8) {
                art = "picture " + shown.getIntrinsicWidth() + "x" + shown.getIntrinsicHeight();
            }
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

    /** The content of the pop-up window shown over the screen, or null. */
    private static View popup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop != null && pop.isShowing() ? pop.getContentView() : null;
    }

    /** The resource name of a picture, so a button without text still says what it is. */
    private static String art(Activity activity, Drawable d) {
        int id = d == null ? 0 : shadowOf(d).getCreatedFromResId();
        return id == 0 ? null : activity.getResources().getResourceEntryName(id);
    }

    /** The window of the dialog shown over the screen, or null. */
    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** Delivers each start the app asked of a service (creating it first, as Android does) and lets its work end. */
    private void runServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null;
                intent = shadowOf(app).getNextStartedService()) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                service = Robolectric.buildService(cls, intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++serviceStarts);
            if (shadowOf(service.get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
            settle();
        }
    }
}
