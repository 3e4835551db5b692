/*
 * Keeps a back stack of ActivityControllers and a list of created services. Each run step advances
 * the main looper and then calls dispatch. dispatch starts whatever the app asked Robolectric to
 * start, removes finishing activities, hands results back and resumes the screen beneath. It also
 * prints each new screen and dialog. Tests set Wi-Fi with wifi, start with launch, drive the app
 * with run, until, waitFor, click and touch, and end with stop.
 */
package com.jaltatia.wifispeaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Plays the system's part for the app under Robolectric: starts the launcher activity from the
 * manifest, brings up each activity and service the app starts, finishes what finishes, hands
 * results back and runs the main looper in step with real time.
 */
public class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in start order, and the last one is the activity on screen.
     */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * One instance per service class, reused when the same service is started again.
     */
    final List<Service> services = new ArrayList<>();
    /** Intents the app starts that name no component (browser, settings, home): the system's, not run here. */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * Screen and dialog texts are printed here; null silences printing.
     */
    final PrintStream out;
    /**
     * The dialog printed last, so each dialog is printed once, however many steps it stays
     * showing.
     */
    private Dialog shownDialog;

    public AppHost(PrintStream out) {
        this.out = out;
    }

    /** Puts the phone on Wi-Fi network ssid, or off Wi-Fi when ssid is null. */
    public void wifi(String ssid) {
        WifiManager wm = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        wm.setWifiEnabled(ssid != null);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // When ssid is null the WifiInfo keeps no SSID.
        if (ssid != null) shadowOf(info).setSSID(ssid);
        shadowOf(wm).setConnectionInfo(info);
        NetworkInfo ni = ShadowNetworkInfo.newInstance(
                ssid != null ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                ssid != null ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // The active network is dropped entirely when Wi-Fi is off.
        shadowOf(cm).setActiveNetworkInfo(ssid != null ? ni : null);
        // NetworkUtils.isWifiConnected reads the TYPE_WIFI entry, so it must be set in both
        // states.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ni);
    }

    /** Starts the activity that the manifest's MAIN/LAUNCHER filter names. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent);
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        Activity a = top();
        if (!type.isInstance(a)) throw new AssertionError("on screen: " + name(a) + ", expected " + type.getSimpleName());
        return (T) a;
    }

    /** Runs the app for ms of real time, in steps of 20 ms of looper time. */
    public void run(long ms) {
        // The do-while runs at least one step even for ms 0; run(100) does about five steps.
        long end = System.currentTimeMillis() + ms;
        do {
            // Advances the looper's fake clock 20 ms, so posted delayed messages come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            dispatch();
            try {
                // The real sleep lets app threads such as StaStatusThread, which sleeps 500 ms
                // between polls, make progress in wall time.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the given screen is on top, at most ms. */
    public <T extends Activity> T waitFor(Class<T> type, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!type.isInstance(top()) && System.currentTimeMillis() < end) run(50);
        return top(type);
    }

    /** Runs until condition holds; fails after ms. */
    public void until(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            // The condition is checked before the deadline, so a condition that holds on the last
            // pass still succeeds, at most one run(50) past ms.
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in " + ms + " ms");
            run(50);
        }
    }

    /** Clicks a view and lets the app react. */
    public void click(View v) {
        v.performClick();
        run(100);
    }

    /** Presses and releases a view that reacts to touches. */
    public void touch(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        // ACTION_DOWN at t and ACTION_UP 50 ms later, both at (1,1) inside the view.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        run(100);
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            // Only the top activity is paused and stopped, because those below were stopped when
            // they were covered; all are destroyed from the top down.
            if (i == stack.size() - 1) stack.get(i).pause().stop();
            stack.get(i).destroy();
        }
        stack.clear();
        // Services get onDestroy directly; they are not controller-built through a teardown path.
        for (Service s : services) s.onDestroy();
        services.clear();
    }

    void dispatch() {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) startService(i);
        while ((i = shadowOf(app).getNextStartedActivity()) != null) start(i);
        // Walking from the top down keeps indices below k valid after remove(k).
        for (int k = stack.size() - 1; k >= 0; k--) {
            ActivityController<? extends Activity> c = stack.get(k);
            if (!c.get().isFinishing()) continue;
            boolean onTop = k == stack.size() - 1;
            stack.remove(k);
            Activity caller = k > 0 ? stack.get(k - 1).get() : null;
            // Only the activity that was on screen is still resumed, so only it needs pause and
            // stop.
            if (onTop) c.pause().stop();
            c.destroy();
            // The result is handed back only when the caller has an activity started for a result.
            if (caller != null && shadowOf(caller).getNextStartedActivityForResult() != null) {
                shadowOf(caller).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
            }
            // After removal, k equals the size only if the finished one was on top. For [Main,
            // Connecting] with Connecting finishing, k is 1 and the size becomes 1, so Main is
            // resumed.
            if (k == stack.size() && caller != null) resume(stack.get(k - 1));
        }
        Dialog d = ShadowDialog.getLatestDialog();
        // Printed when a newer dialog is showing.
        if (d != null && d != shownDialog && d.isShowing()) {
            shownDialog = d;
            print("  dialog", d.getWindow().getDecorView());
        }
    }

    private void startService(Intent i) {
        for (Service s : services) {
            if (s.getClass().getName().equals(i.getComponent().getClassName())) {
                // A repeat start calls onStartCommand on the existing instance with flags 0 and
                // startId 1.
                s.onStartCommand(i, 0, 1);
                return;
            }
        }
        try {
            Class<? extends Service> type = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
            services.add(Robolectric.buildService(type, i).create().startCommand(0, 1).get());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void start(Intent i) {
        // An intent with no component cannot be run here and is kept for tests to inspect.
        if (i.getComponent() == null) {
            outside.add(i);
            return;
        }
        try {
            String cls = i.getComponent().getClassName();
            // A class missing from the manifest throws NameNotFoundException, which is wrapped
            // below.
            ActivityInfo info = app.getPackageManager().getActivityInfo(i.getComponent(), 0);
            Class<? extends Activity> type = Class.forName(cls).asSubclass(Activity.class);
            // singleTask reuses an instance already in the stack instead of stacking a new one.
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int k = 0; k < stack.size(); k++) {
                    if (stack.get(k).get().getClass() != type) continue;
                    ActivityController<? extends Activity> c = stack.get(k);
                    if (stack.size() == k + 1) {
                        // Already on top: it only receives the new intent between a pause and a
                        // resume.
                        c.pause().newIntent(i).resume();
                        return;
                    }
                    stack.get(stack.size() - 1).pause().stop();
                    while (stack.size() > k + 1) stack.remove(stack.size() - 1).destroy();
                    c.newIntent(i);
                    resume(c);
                    return;
                }
            }
            // The covered activity is paused and stopped before the new one is set up, mirroring
            // the system order.
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            // setup() runs create, start, postCreate, resume and makes the window visible, so the
            // new screen's texts can be printed.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, i).setup();
            stack.add(c);
            print("screen " + type.getSimpleName(), c.get().getWindow().getDecorView());
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void resume(ActivityController<? extends Activity> c) {
        // An activity that finished meanwhile is left for dispatch to remove.
        if (c.get().isFinishing()) return;
        // It was stopped when covered, so it goes through restart before resume.
        c.restart().resume();
        print("back to " + c.get().getClass().getSimpleName(), c.get().getWindow().getDecorView());
    }

    private void print(String title, View root) {
        if (out == null) return;
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        // The format is "== title: text | text", or just "== title" when no text is visible.
        out.println("== " + title + (texts.isEmpty() ? "" : ": " + String.join(" | ", texts)));
    }

    static void texts(View v, List<String> texts) {
        // A hidden view hides its whole subtree, so none of its children's texts are collected.
        if (v.getVisibility() != View.VISIBLE) return;
        // TextView subclasses such as buttons count too; empty texts are skipped.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            // Depth-first in child order, so texts appear in layout order.
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) texts(((ViewGroup) v).getChildAt(k), texts);
        }
    }

    private static String name(Activity a) {
        return a == null ? "nothing" : a.getClass().getSimpleName();
    }
}
