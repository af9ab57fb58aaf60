/*
 * A JUnit class run from main as a program. It follows the app from its launcher activity the way
 * a device would, with the main looper advanced in step with wall-clock time. In each 100 ms round
 * it idles the looper, prints new log lines, builds any activities the app asked to start, tears
 * down the ones that are finishing, and collects the visible text of every window root; when that
 * text changes, it prints it and renders a PNG. Pending taps are used in order, at most one per
 * round, and only when the named view is shown.
 */
package com.miratra.vvv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The start command, not a test: runs the app in Robolectric as a phone would. It launches the
 * launcher's intent, runs the main looper in real time for -Dseconds (15), starts each activity that
 * the app starts and destroys each that finishes, taps the views named in -Dtaps (id names of the
 * app or of Android, comma separated, each once it is on screen), prints the log (tags mylog and standin) and the texts on
 * screen as they change, and saves a PNG of each screen in target/phone/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
    /**
     * Live activities in start order; each is removed once it is finishing and has been destroyed.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /**
     * Index in ShadowLog's list of the next entry not yet printed.
     */
    private int logs;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Phone.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit code is 0 only when the run test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("taps", "").split(",")));
        // An unset property splits into a single empty entry, which is removed here so that no
        // taps remain.
        taps.remove("");
        File dir = new File("target/phone");
        dir.mkdirs();
        // Defaults to 15 s; for example, -Dseconds=30 runs until 30000 ms after now.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 15);
        int shots = 0;
        String screen = "";
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            // Advances the looper by the same 100 ms that just passed in real time, so posted
            // delays roughly follow the wall clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            printLogs();
            // Empties every start request, including those made by activities started in this
            // loop.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                start(next);
                printLogs();
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
                if (controller.get().isFinishing()) {
                    controllers.remove(controller);
                    // Runs the finishing activity through its remaining lifecycle, so its
                    // onDestroy cleanup happens.
                    controller.pause().stop().destroy();
                    // Closes the window roots still held for that activity's token, so its dialogs
                    // and popups no longer count as on screen.
                    WindowManagerGlobal.getInstance().closeAll(controller.get().getActivityToken(), null, null);
                }
            }
            // Reads the window manager's private list of root views by reflection, copied so that
            // later changes to it do not affect this round.
            List<View> roots = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
            // A stable sort by ascending window type, so equal types keep the order in which they
            // were added; draw uses this order to paint.
            roots.sort(Comparator.comparingInt(root -> ((WindowManager.LayoutParams) root.getLayoutParams()).type));
            StringBuilder texts = new StringBuilder();
            for (View root : roots) {
                texts(root, texts);
            }
            // Only a change in the visible text produces a new screenshot, numbered screen-01.png,
            // screen-02.png and so on.
            if (!texts.toString().equals(screen)) {
                screen = texts.toString();
                File png = new File(dir, String.format("screen-%02d.png", ++shots));
                System.out.println("screen" + screen + "  (" + png + ")");
                draw(roots, png);
            }
            if (!taps.isEmpty()) {
                // Looks the name up among the app's ids first, then among Android's; for example,
                // "button1" is an alert dialog's positive button.
                int id = app.getResources().getIdentifier(taps.get(0), "id", app.getPackageName());
                id = id != 0 ? id : app.getResources().getIdentifier(taps.get(0), "id", "android");
                for (View root : roots) {
                    View view = root.findViewById(id);
                    // Only a view that is shown gets tapped; otherwise the tap waits for a later
                    // round.
                    if (view != null && view.isShown()) {
                        System.out.println("tap   " + taps.remove(0));
                        view.performClick();
                        // At most one tap per round, which gives the app a round to react.
                        break;
                    }
                }
            }
        }
    }

    private void printLogs() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        for (; logs < items.size(); logs++) {
            ShadowLog.LogItem item = items.get(logs);
            if (item.tag.equals("mylog") || item.tag.equals("standin")) {
                System.out.println("log   " + item.tag + ": " + item.msg);
            }
        }
    }

    private void start(Intent intent) throws ClassNotFoundException {
        // Only intents for this app's own components are built; any others are ignored.
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("start " + intent.getComponent().getClassName());
            Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume and makes it visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, intent).setup();
            controllers.add(controller);
            // Prints any permission request made during setup.
            ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
            if (request != null) {
                System.out.println("ask   " + String.join(", ", request.requestedPermissions));
            }
        }
    }

    private static void texts(View view, StringBuilder texts) {
        // A hidden subtree contributes nothing.
        if (!view.isShown()) {
            return;
        }
        // A TextView with text ends the descent. A WebView has no text, so it appears as its last
        // loaded URL.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof WebView) {
            texts.append(" [page ").append(shadowOf((WebView) view).getLastLoadedUrl()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void draw(List<View> roots, File png) throws Exception {
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // A full-screen ARGB bitmap on which the windows are composited in the order given.
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect screen = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        for (View root : roots) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            // Windows that are not shown or not yet laid out are skipped.
            if (!root.isShown() || root.getWidth() == 0) {
                continue;
            }
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // A dim-behind window darkens everything drawn so far; for example, a dimAmount of
                // 0.6 paints black at alpha 153.
                canvas.drawColor(Color.argb((int) (255 * params.dimAmount), 0, 0, 0));
            }
            Rect place = new Rect();
            // Places the root on the screen by its gravity and x/y offsets; for example, a centred
            // 600x400 dialog on a 1080x1920 screen lands at (240, 760).
            Gravity.apply(params.gravity, root.getWidth(), root.getHeight(), screen, params.x, params.y, place);
            canvas.save();
            canvas.translate(place.left, place.top);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value of 100 has no effect on a lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
