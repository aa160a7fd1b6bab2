/*
 * Drives the app like the Android system under Robolectric. A stack of ActivityControllers, with a
 * parallel list of request codes, stands for the task; services live in their own list. step()
 * lets the main looper run, then repeatedly starts what the app asked for, starts and destroys
 * services, and finishes activities (handing results down) until nothing changes. waitFor and
 * until call step in a loop with short wall-clock sleeps so the app's network threads can answer;
 * the constructor resets the server and statics, and launch must run before the others.
 */
package com.jallaria.nnhotel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jallaria.nnhotel.activity.HomeBaseActivity;
import com.jallaria.nnhotel.activity.LoadingActivity;
import com.jallaria.nnhotel.common.FragmentCache;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.DESUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubserver.State;
import stubserver.StubServer;

/**
 * Runs the app as the system would under Robolectric: it launches the launcher activity against
 * the stand-in server, starts the activities (singleTop kept) and services the app asks for,
 * hands results back to the activity that asked, and lets the main looper and the app's network
 * threads run.
 */
public class AppDriver {
    /**
     * Shared by every driver in the JVM and created on first use; each new driver resets it.
     */
    private static StubServer server;

    /**
     * Kept parallel to requestCodes: index i in both lists is the same activity, and a request
     * code of -1 means no result is wanted.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /** Intents for the system (no component: a call, an install, a web page), in the order sent. */
    public final List<Intent> systemIntents = new ArrayList<>();

    /** The stand-in server, started once per test JVM and reset to its seed for each driver. */
    public static StubServer server() {
        try {
            if (server == null) {
                server = new StubServer().start();
            }
            return server;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A new run of the app: the stand-in server back to its seed, and the app's static state as a
     * new process has it (Robolectric keeps statics from one test to the next).
     */
    public AppDriver() {
        // The statics are cleared before ApplicationData.onCreate runs, so the application sets
        // itself up on fresh state, as in a new process.
        server().reset();
        SharedPreferrdUtils.user = null;
        SharedPreferrdUtils.contactsList = null;
        FragmentCache.acitivityCache = null;
        FragmentCache.mineCache = null;
        CommonUtils.homeBaseActivity = null;
        CommonUtils.showLoginMsgDialog = null;
        CommonUtils.isUnderLoading = true;
        CommonUtils.backToHome = false;
        HomeBaseActivity.needRefreshCacheUserInfo = true;
        ApplicationData.getInstance().onCreate();
    }

    /** The stand-in server's data as it is now. */
    public static State state() {
        return server().state();
    }

    /** Stores a phone and password as LoginActivity stores them: the next start logs in with them. */
    public static void storeLogin(String phone, String password) {
        // Encoded the same way the app reads them back, so a later launch finds a stored login.
        SharedPreferrdUtils.saveUserCellPhone(DESUtils.encode(phone));
        SharedPreferrdUtils.saveUserPassword(DESUtils.encode(password));
    }

    /** The text of the TextView of the given id on the screen. */
    public static String text(Activity screen, int id) {
        // Searches the whole window's decor view, not only the content view.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of the TextView of the given id in the view (a row, a dialog). */
    public static String text(View parent, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has the id.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A row of the list as its adapter binds it (listeners set), for reading or tapping its parts. */
    public static View row(AdapterView<?> list, int position) {
        // A null convertView makes the adapter build a new row rather than reuse one.
        return list.getAdapter().getView(position, null, list);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity and runs until an activity of the given class is on top. */
    public <T extends Activity> T launch(Class<T> until) {
        // The address list of the stand-in server, never the fixed address the code names.
        URLConstants.URL_DNS = server().dnsUrl();
        // -1 marks the start as wanting no result.
        start(new Intent(app(), LoadingActivity.class), -1);
        return waitFor(until);
    }

    /** Runs the app until an activity of the given class is on top (at most 20 s). */
    public <T extends Activity> T waitFor(Class<T> cls) {
        // A 20 000 ms wall-clock deadline. Each round steps once (the looper clock moves 100 ms)
        // and then sleeps 20 ms, so a slow answer can take about a thousand rounds before the
        // AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            step();
            Activity top = top();
            // Checked after the step and before the sleep, so a screen already on top returns
            // after one round.
            if (cls.isInstance(top)) {
                return cls.cast(top);
            }
            pause();
        }
        throw new AssertionError("no " + cls.getSimpleName() + " on top; top is " + top());
    }

    /** Runs the app until the condition holds (at most 20 s). */
    public void until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) {
                return;
            }
            pause();
        }
        throw new AssertionError("condition not met; top is " + top());
    }

    /** Runs the app until its network threads have ended and their answers are handled. */
    public void awaitNetwork() {
        // Waits until no app network thread is running, then one more step handles the answers
        // they posted.
        until(() -> !NnTestRunner.appThreadRunning());
        step();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Presses back on the top activity. */
    public void back() {
        // Throws NullPointerException when no activity is on the stack.
        top().onBackPressed();
        step();
    }

    /**
     * One round: the main looper runs what is due (its clock moves 100 ms), started activities
     * and services are created, and finished activities are destroyed, their results handed back.
     */
    public void step() {
        // Runs every main-looper task due within the next 100 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        boolean changed = true;
        // Repeats until a full pass changes nothing, so chains such as a finish handing a result
        // that starts another activity settle within one step.
        while (changed) {
            changed = false;
            Activity top = top();
            // Only the top activity is asked for its for-result starts; one start is taken per
            // pass.
            IntentForResult next = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
            // Robolectric logs every start in both lists: take it from both, start it once.
            Intent plain = shadowOf(app()).getNextStartedActivity();
            if (next != null || plain != null) {
                Intent intent = next != null ? next.intent : plain;
                // An intent with no component is a request to the system; it is recorded, not
                // started.
                if (intent.getComponent() == null) {
                    systemIntents.add(intent);
                } else {
                    // A start from the application list alone carries no request code, so it gets
                    // -1.
                    start(intent, next != null ? next.requestCode : -1);
                }
                changed = true;
            }
            Intent service;
            // Drains every queued service start in this pass.
            while ((service = shadowOf(app()).getNextStartedService()) != null) {
                startService(service);
            }
            // A service that stopped itself is destroyed, as the system does.
            for (int i = services.size() - 1; i >= 0; i--) {
                if (shadowOf(services.get(i).get()).isStoppedBySelf()) {
                    services.remove(i).destroy();
                    changed = true;
                }
            }
            // Also walks backwards, so several finishing activities can be removed in one pass.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing()) {
                    finish(i);
                    changed = true;
                }
            }
            // Runs what the lifecycle calls above posted before the next pass looks again.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // A singleTop activity on top takes a start that wants no result as a new intent.
            if (cls.isInstance(top()) && requestCode < 0
                    && intent.resolveActivityInfo(app().getPackageManager(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                stack.get(stack.size() - 1).newIntent(intent);
                return;
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            if (!stack.isEmpty()) {
                // The previous top is paused and stopped before the new one is set up, following
                // the system's order.
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(c);
            requestCodes.add(requestCode);
            // setup runs create, start, post-create, resume and makes the activity visible.
            c.setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError("not an activity of the app: " + intent);
        }
    }

    private void startService(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // The start id counts from 1: the first service gets startCommand(0, 1), the second
            // gets 2.
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, services.size() + 1));
        } catch (ClassNotFoundException e) {
            throw new AssertionError("not a service of the app: " + intent);
        }
    }

    private void finish(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        int requestCode = requestCodes.remove(i);
        // After the removal, i equals the new size only if the removed entry was last; for
        // example, with three entries removing index 2 leaves size 2, so it was the top.
        boolean wasTop = i == stack.size();
        c.pause().stop().destroy();
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
            // Only an activity started for a result hands its result code and intent to the one
            // below.
            if (requestCode >= 0) {
                shadowOf(under.get()).callOnActivityResult(requestCode, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
            }
            // Only a finished top brings the one below back to the front; finishing a lower
            // activity leaves the top running.
            under.restart().resume();
        }
    }

    private static void pause() {
        try {
            // A real 20 ms sleep gives the app's network threads wall-clock time to answer.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
