/*
 * Drives a launch of the app under Robolectric one activity at a time and records what each
 * reached activity shows. Runner loads the backend server class by name and starts it before the
 * run. It sets api.host from the server's port, stops the server afterwards, and turns
 * class-loading failures inside the run into one readable assertion. start gets the first intent
 * from startIntent and runs each activity's main looper in 100 ms ticks kept in step with real
 * time. It follows any started activity that ownActivity maps into this app and hands each reached
 * activity to snapshot. snapshot draws the windows and has dump write their view trees, and
 * activityOf ties dialog windows to their activity.
 */
package com.dravazo.voicecontroller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start harness (not a test: its name matches none of Surefire's includes, so `mvn test` skips it).
 * Starts the backend stand-in, points the app at it (api.host), then launches the app under Robolectric as a
 * user's launch does: the real Application from the manifest, the launcher intent (or -Dstart.intent), the main
 * looper run through each activity's delays, following each activity it starts. For each activity reached it
 * writes target/start/NN-Name.png (its windows, dialogs included) and NN-Name.txt (visible views: class, id, text).
 *
 *   mvn -B test -Dtest=AppStart [-Dstart.intent="component=com.dravazo.voicecontroller/.activity.SearchActivity"]
 *   start.intent: ';'-separated component=PKG/.Cls | action=A | data=URI | category=C | extra.KEY[:int|long|bool|double]=V
 *   start.steps (activities, default 5), start.idle (ms each activity runs, looper clock kept with real time, unless
 *   it starts another first; default 16000: the splash waits at most 15 s), start.seconds (whole budget, default 120),
 *   start.port (backend port, default any free one).
 */
@RunWith(AppStart.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class AppStart {

    /**
     * Loaded by name in Runner.run rather than referenced directly. Its static start(int) must
     * return the port and its static stop() must shut it down.
     */
    private static final String BACKEND = "com.dravazo.voicecontroller.stub.backend.BackendServer";
    /**
     * Each activity runs in slices of this length, and started activities are checked after every
     * slice, so a new start is noticed within one tick.
     */
    private static final long TICK_MS = 100;

    /** Starts the backend stand-in before Robolectric builds the Application; names a class missing from the build. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        public void run(RunNotifier notifier) {
            // Declared outside the try so that the finally below stops the same class.
            Class<?> server;
            try {
                server = Class.forName(BACKEND);
                // start.port defaults to 0. The cast unboxes the Integer result, so a null return
                // throws here and lands in the catch.
                int port = (Integer) server.getMethod("start", int.class).invoke(null, Integer.getInteger("start.port", 0));
                // Set before super.run builds the Application, so the app's first requests already
                // go to this host.
                System.setProperty("api.host", "127.0.0.1:" + port);
                System.out.println("[start] backend stand-in listening, api.host=127.0.0.1:" + port);
            } catch (Exception e) {
                // Reported as a failure of the whole class. The return skips super.run, so the
                // finally below never runs with a null server.
                notifier.fireTestFailure(new Failure(getDescription(), new AssertionError("[start] backend stand-in " + BACKEND + " did not start: " + e, e)));
                return;
            }
            try {
                super.run(notifier);
            } finally {
                try {
                    // Errors from stop are swallowed so that they don't hide the run's own result.
                    server.getMethod("stop").invoke(null);
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        protected Statement methodBlock(FrameworkMethod method) {
            final Statement inner = super.methodBlock(method);
            return new Statement() {
                @Override
                public void evaluate() throws Throwable {
                    try {
                        inner.evaluate();
                    } catch (Throwable t) {
                        // The walk runs only when the outermost message doesn't start with
                        // [start], so errors this harness has already phrased pass through as they
                        // are.
                        for (Throwable c = t; c != null && !String.valueOf(t.getMessage()).startsWith("[start]"); c = c.getCause()) {
                            if (c instanceof ClassNotFoundException || c instanceof NoClassDefFoundError) {
                                // NoClassDefFoundError messages name classes with slashes, as in
                                // com/x/Foo, and the replace turns that into com.x.Foo.
                                throw new AssertionError("[start] the app can't start, a class it needs is not in the build (left out"
                                        + " of compilation): " + String.valueOf(c.getMessage()).replace('/', '.'), t);
                            }
                        }
                        // Any other failure is rethrown untouched.
                        throw t;
                    }
                }
            };
        }
    }

    @Test
    public void start() throws Exception {
        // The Application that Robolectric built from the manifest, created after Runner has set
        // api.host.
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] Application " + app.getClass().getName());
        // Relative to the basedir property when it is set, else to the working directory.
        File out = new File(System.getProperty("basedir", "."), "target/start");
        out.mkdirs();
        // Empties the folder so that NN-Name files left by an earlier, longer run don't linger.
        for (File old : out.listFiles()) {
            old.delete();
        }
        Intent intent = startIntent(app);
        int steps = Integer.getInteger("start.steps", 5);
        long idleMs = Long.getLong("start.idle", 16000L);
        // One wall-clock budget shared by all steps. For example, start.seconds=120 ends both the
        // outer and the inner loop 120000 ms after this line.
        long deadline = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 120);
        List<String> reached = new ArrayList<>();
        ActivityController<? extends Activity> previous = null;
        try {
            // Stops at whichever comes first: no intent left to follow, the number of steps
            // reached, or the deadline.
            for (int step = 1; intent != null && step <= steps && System.currentTimeMillis() < deadline; step++) {
                // Never null here, because startIntent and ownActivity only return intents that
                // have a component set.
                ComponentName component = intent.getComponent();
                Class<? extends Activity> type;
                try {
                    type = Class.forName(component.getClassName()).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError("[start] class " + component.getClassName() + " (started by " + intent
                            + ") is not in the build (left out of compilation)", e);
                }
                System.out.println("[start] " + step + ": starting " + intent);
                // Follows the platform order: the old activity pauses before the new one is
                // created and resumed, and stops only after that.
                if (previous != null) {
                    previous.pause();
                }
                // setup takes the new activity through create, start, postCreate, resume and
                // visible.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                if (previous != null) {
                    previous.stop();
                    // Destroyed only when it finished itself, as a splash does. Otherwise it stays
                    // stopped, as it would in a back stack.
                    if (previous.get().isFinishing()) {
                        previous.destroy();
                    }
                }
                Activity activity = controller.get();
                // Cleared so that the tick loop can tell when this activity starts the next one.
                intent = null;
                // Anchors real time for this activity: tick t is due at began + t ms.
                long began = System.currentTimeMillis();
                // With the defaults this allows up to 16000 / 100 = 160 ticks, and the loop ends
                // early once a started intent is accepted.
                for (long t = TICK_MS; t <= idleMs && intent == null && System.currentTimeMillis() < deadline; t += TICK_MS) {
                    // Moves the looper clock forward by one tick and runs every message and delay
                    // that falls due in it.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK_MS));
                    // Takes started intents in order until one belongs to this app. The ones
                    // before it are logged and dropped, and any after it stay queued and are read
                    // during the next activity's ticks.
                    for (Intent started; intent == null && (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                        intent = ownActivity(app, started);
                        if (intent == null) {
                            System.out.println("[start] leaves the app, not followed: " + started);
                        }
                    }
                    // The app's other clocks run in real time (RxJava delays, HTTP, Glide): the looper's keeps pace with them.
                    Thread.sleep(Math.max(0, began + t - System.currentTimeMillis()));
                }
                // For example, step 3 reaching SearchActivity gives 03-SearchActivity.
                String file = String.format("%02d-%s", step, type.getSimpleName());
                snapshot(activity, new File(out, file));
                // Marked when the activity finished itself during its ticks.
                reached.add(file + (activity.isFinishing() ? " (finishing)" : ""));
                System.out.println("[start] reached " + file + " -> " + out + "/" + file + ".png, .txt");
                // Kept so that the next step can pause and stop it, and destroy it if it finished.
                previous = controller;
            }
        } finally {
            // Printed even when a step throws, so the log shows how far the run got and which
            // intent was still pending.
            System.out.println("[start] reached: " + reached + (intent != null ? "; stopped before " + intent : ""));
        }
    }

    /** -Dstart.intent, or the manifest's launcher intent (ACTION_MAIN + CATEGORY_LAUNCHER). */
    private static Intent startIntent(Application app) {
        // An absent or blank property gives the launcher intent.
        String spec = System.getProperty("start.intent", "").trim();
        Intent intent = new Intent();
        if (spec.isEmpty()) {
            // A launcher start carries NEW_TASK. The component is left for ownActivity to resolve.
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Parts are split on ';' with no escaping, so no value can contain ';'. For example,
        // component=com.x/.A;extra.id:int=7 gives a component and an int extra id=7.
        for (String part : spec.isEmpty() ? new String[0] : spec.split(";")) {
            // A part without '=' gives eq = -1, and substring(0, -1) then throws.
            int eq = part.indexOf('=');
            String key = part.substring(0, eq).trim();
            // The value is kept untrimmed for string extras, so their spaces survive; every other
            // key trims it.
            String value = part.substring(eq + 1);
            if (key.equals("component")) {
                // unflattenFromString expands a class starting with '.' against the package, so
                // pkg/.activity.Foo becomes pkg.activity.Foo.
                intent.setComponent(ComponentName.unflattenFromString(value.trim()));
            } else if (key.equals("action")) {
                intent.setAction(value.trim());
            } else if (key.equals("data")) {
                intent.setData(Uri.parse(value.trim()));
            } else if (key.equals("category")) {
                intent.addCategory(value.trim());
            } else if (key.startsWith("extra.")) {
                // "extra." is 6 characters long, so extra.count:long gives the name count and the
                // type long.
                String[] nameType = key.substring(6).split(":");
                // With no ':' suffix, or an unknown type, the else branch stores the value as a
                // String.
                String type = nameType.length > 1 ? nameType[1] : "string";
                if (type.equals("int")) {
                    intent.putExtra(nameType[0], Integer.parseInt(value.trim()));
                } else if (type.equals("long")) {
                    intent.putExtra(nameType[0], Long.parseLong(value.trim()));
                } else if (type.equals("bool")) {
                    intent.putExtra(nameType[0], Boolean.parseBoolean(value.trim()));
                } else if (type.equals("double")) {
                    intent.putExtra(nameType[0], Double.parseDouble(value.trim()));
                } else {
                    intent.putExtra(nameType[0], value);
                }
            } else {
                // An unknown key fails the run instead of being ignored.
                throw new IllegalArgumentException("start.intent: unknown key '" + key + "' in " + spec);
            }
        }
        // Resolves the launcher intent to its activity and rejects components of other packages.
        Intent own = ownActivity(app, intent);
        if (own == null) {
            throw new AssertionError("[start] no activity of this app's manifest takes " + intent);
        }
        return own;
    }

    /** The intent with its component set when it names or resolves to an activity of this app, else null. */
    private static Intent ownActivity(Application app, Intent intent) {
        // Without a component, resolution is limited to this package by setPackage on a copy, so
        // the caller's intent stays unchanged.
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(new Intent(intent).setPackage(app.getPackageName()), 0);
            if (info == null || info.activityInfo == null) {
                return null;
            }
            // Another copy. The returned intent carries the explicit component that Class.forName
            // in start needs.
            intent = new Intent(intent).setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        // A component in another package, such as a browser or a share target, gives null and is
        // not followed.
        return app.getPackageName().equals(intent.getComponent().getPackageName()) ? intent : null;
    }

    /** Draws the activity's windows (its own, then its dialogs and popups) into NAME.png and dumps their visible views to NAME.txt. */
    private static void snapshot(Activity activity, File base) throws Exception {
        // The decor view comes first, then the other windows whose context leads back to this
        // activity, in the window manager's order, so that later windows draw on top.
        List<View> roots = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        roots.add(decor);
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Hidden windows and windows of other activities are left out, for example a dialog of
            // a stopped predecessor.
            if (root != decor && root.getVisibility() == View.VISIBLE && activityOf(root.getContext()) == activity) {
                roots.add(root);
            }
        }
        // The bitmap takes the screen size from the @Config qualifiers: 360x640 dp at xhdpi
        // (density 2) gives 720x1280 px.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        if (decor.getWidth() == 0) { // never shown (e.g. finished in onCreate): lay it out on the screen
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white ground shows wherever no window draws.
        canvas.drawColor(Color.WHITE);
        try (PrintWriter text = new PrintWriter(new File(base.getPath() + ".txt"), "UTF-8")) {
            for (View root : roots) {
                // When a root's params are not window params, the activity's window attributes are
                // used in their place.
                WindowManager.LayoutParams lp = root.getLayoutParams() instanceof WindowManager.LayoutParams
                        ? (WindowManager.LayoutParams) root.getLayoutParams() : activity.getWindow().getAttributes();
                // A dimming window darkens everything drawn so far. For example, dimAmount 0.6
                // gives black at alpha 153 over the activity below a dialog.
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                }
                text.println("== window " + lp.getTitle() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
                Rect at = new Rect(); // where the window manager puts a window (a dialog sits centred)
                // Places the window by its gravity and its x/y offsets within the screen rect. A
                // centred 600x400 dialog on a 720x1280 screen lands at (60, 440).
                Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, width, height), lp.x, lp.y, at);
                // Saving and restoring keeps each window's translation from adding to the next
                // window's.
                int save = canvas.save();
                canvas.translate(at.left, at.top);
                root.draw(canvas);
                canvas.restoreToCount(save);
                dump(root, 0, text);
            }
        }
        try (OutputStream png = new FileOutputStream(base.getPath() + ".png")) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    /**
     * Unwraps ContextWrapper layers, such as a dialog's themed wrapper, until it reaches an
     * Activity or a context that is not a wrapper. The latter gives null.
     */
    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Writes one line per visible view, indented two spaces per level, and recurses into children.
     * A hidden view leaves its whole subtree out of the dump.
     */
    private static void dump(View view, int depth, PrintWriter text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        // Anonymous classes have an empty simple name, so their full name is used.
        line.append(view.getClass().getSimpleName().isEmpty() ? view.getClass().getName() : view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            String id;
            try {
                // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for
                // ids without a resource entry. Those ids are printed in hex.
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "0x" + Integer.toHexString(view.getId());
            }
            line.append(" #").append(id);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are escaped so that each view stays on one line.
            line.append(" \"").append(((TextView) view).getText().toString().replace("\n", "\\n")).append('"');
        }
        int[] xy = new int[2]; // where it lies in its window, and whether a tap reaches its own listener
        view.getLocationInWindow(xy);
        line.append(" [").append(xy[0]).append(',').append(xy[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view.isClickable()) {
            line.append(" clickable");
        }
        text.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, text);
            }
        }
    }
}
