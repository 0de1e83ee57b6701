/*
 * Runs the app under Robolectric and lets tests act as the game script does. startServer points
 * the app's HTTP at a StatsServer through a system property. launch starts the launcher activity
 * and follows it into the activity it opens, which call and click then use. call turns a text line
 * into an SdkBridge invocation by trying each overload with that name until the arguments convert.
 * idle and until advance the main looper in small steps while sleeping a little real time. report
 * prints only output that is new since the last report, using counters kept across calls.
 */
package com.velsavex.brawlguns.applovin;

import static org.robolectric.Shadows.shadowOf;

import aa.b.c.SdkBridge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsavex.ad.applovin.ApplovinAd;
import com.velsavex.jni.JNIHelper;
import com.velsavex.statsserver.StatsServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Starts the app as Android would (launcher, then the game activity) and makes the game script's bridge calls. */
public class AppHarness {
    /**
     * Set by launch and null before it; call passes it to Context parameters, and click searches
     * its window.
     */
    public static Activity activity;
    /**
     * Counts already printed by report, so each report prints only what is new.
     */
    private static int scripts, toasts, dialogs;

    /** The statistics-server replacement, on a free port, with HttpConnection pointed at it. */
    public static StatsServer startServer() {
        // Port 0 lets the server take any free port.
        StatsServer server = StatsServer.start(0);
        // The app reads this property, so changing it later redirects later uploads, as
        // AnalyticsTest does.
        System.setProperty("velsavex.stats.server", server.baseUrl());
        return server;
    }

    /** Runs the launcher activity until it opens the next one, then starts that one. */
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The package's launch intent names the launcher activity, which is built and set up
        // first.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        Intent next = null;
        // Polls for up to 100 rounds of 0.1 s for the launcher to start its next activity.
        for (int i = 0; i < 100 && next == null; i++) {
            idle(0.1);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        System.out.println("started: " + next.getComponent().getClassName());
        // The started activity is built from the launcher's own intent, so its extras arrive, and
        // it replaces the launcher in the activity field.
        activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle(1);
        report();
        return activity;
    }

    /** A field of the app's own objects (static when target is a class), for checks the bridge does not return. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) throws Exception {
        // A Class target means a static field, read with a null receiver.
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        // Walks up the superclasses until the field is found; past the last class,
        // NoSuchFieldException is rethrown.
        for (; ; cls = cls.getSuperclass()) {
            try {
                java.lang.reflect.Field f = cls.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(target instanceof Class ? null : target);
            } catch (NoSuchFieldException e) {
                if (cls.getSuperclass() == null) throw e;
            }
        }
    }

    /** The ad plug-in that JNIHelper created from the config. */
    public static ApplovinAd applovinAd() throws Exception {
        // JNIHelper keeps its ad plug-ins in the private _iAds map, keyed here by "ApplovinAd".
        return (ApplovinAd) AppHarness.<java.util.Map<String, Object>>field(JNIHelper.class, "_iAds").get("ApplovinAd");
    }

    /** Advances the main looper's clock, giving background work (HTTP) real time to finish. */
    public static void idle(double seconds) {
        // Ten 100 ms looper steps per second, and at least one; for example idle(0.25) rounds 2.5
        // to 3 steps. Each step also sleeps 15 ms, so background threads get real time.
        for (long i = Math.max(1, Math.round(seconds * 10)); i > 0; i--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Idles until the condition holds, for at most the given seconds. */
    public static boolean until(BooleanSupplier condition, double seconds) {
        // Checks before each 0.1 s idle, and once more after the time is up, so a condition met at
        // the last moment still returns true.
        for (double t = 0; t < seconds; t += 0.1) {
            if (condition.getAsBoolean()) return true;
            idle(0.1);
        }
        return condition.getAsBoolean();
    }

    /** One bridge call as the game script makes it: the SdkBridge method name, then its arguments. */
    public static Object call(String line) throws Exception {
        // Splits off the method name only once, so the rest keeps its own spaces.
        String[] head = line.trim().split("\\s+", 2);
        String rest = head.length > 1 ? head[1].trim() : "";
        List<Method> methods = new ArrayList<>();
        for (Method m : SdkBridge.class.getMethods()) {
            if (m.getName().equals(head[0])) methods.add(m);
        }
        // Overloads with no float or double parameters are tried first, so "7" binds to int before
        // float or double.
        methods.sort(Comparator.comparingInt(AppHarness::rank));
        for (Method m : methods) {
            Object[] args = convert(m.getParameterTypes(), rest);
            if (args != null) {
                // SdkBridge's methods are static, so the receiver is null; the idle after the call
                // lets its posted work run.
                Object result = m.invoke(null, args);
                idle(3);
                if (m.getReturnType() != void.class) System.out.println("=> " + result);
                report();
                return result;
            }
        }
        // Reached when no overload's parameter count and types fit the text.
        throw new IllegalArgumentException("no bridge call " + line);
    }

    private static int rank(Method m) {
        int rank = 0;
        for (Class<?> type : m.getParameterTypes()) {
            // For example (String, int) ranks 0, (String, float) 1 and (String, double) 2.
            rank += type == float.class ? 1 : type == double.class ? 2 : 0;
        }
        return rank;
    }

    private static Object[] convert(Class<?>[] types, String rest) {
        List<String> words = new ArrayList<>();
        // Context and Intent parameters are filled in by the harness, not from the text.
        long given = Arrays.stream(types).filter(t -> !Context.class.isAssignableFrom(t) && t != Intent.class).count();
        // A lone String parameter takes the whole rest, so JSON with spaces stays whole; only
        // surrounding single quotes are stripped, so "'a b'" becomes "a b".
        if (given == 1 && types[types.length - 1] == String.class) {
            words.add(rest.replaceAll("^'(.*)'$", "$1"));
        } else {
            // Otherwise the text splits on spaces, and single quotes group words: "s 'a b'" gives
            // s and a b.
            Matcher m = Pattern.compile("'([^']*)'|(\\S+)").matcher(rest);
            while (m.find()) words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        // A mismatch in word count returns null, so the caller tries the next overload.
        if (words.size() != given && !(given == 0 && rest.isEmpty())) return null;
        Object[] args = new Object[types.length];
        int w = 0;
        try {
            for (int i = 0; i < types.length; i++) {
                Class<?> t = types[i];
                // Context parameters get the current activity, and Intent parameters get null.
                if (Context.class.isAssignableFrom(t)) args[i] = activity;
                else if (t == Intent.class) args[i] = null;
                else if (t == String.class) args[i] = words.get(w++);
                else if (t == int.class) args[i] = Integer.parseInt(words.get(w++));
                else if (t == float.class) args[i] = Float.parseFloat(words.get(w++));
                else if (t == double.class) args[i] = Double.parseDouble(words.get(w++));
                else if (t == Boolean.class || t == boolean.class) args[i] = Boolean.parseBoolean(words.get(w++));
                else return null;
            }
        } catch (NumberFormatException e) {
            // A number that does not parse, like 7.9 for an int, rejects this overload rather than
            // failing the call.
            return null;
        }
        return args;
    }

    /** Prints what the call gave back beside the log: scripts for the game, toasts, dialogs, started intents. */
    public static void report() {
        // The scripts the app has sent back to the game; the counter prints only the ones added
        // since last time.
        List<String> evaluated = Cocos2dxJavascriptJavaBridge.evaluated;
        for (; scripts < evaluated.size(); scripts++) System.out.println("<= " + evaluated.get(scripts));
        // Only the newest toast's text can be read, so toasts shown together print as one line.
        for (; toasts < ShadowToast.shownToastCount(); toasts = ShadowToast.shownToastCount()) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            System.out.println("dialog: " + texts(shown.get(dialogs).getWindow().getDecorView()));
        }
        // Drains the started-activity queue, so each intent is printed once.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("intent: " + i.getAction() + " " + i.getDataString());
        }
    }

    /** The texts of the visible views under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Clicks the visible view with that text in the newest showing dialog, or else in the activity; "ImageView" clicks the newest clickable ImageView (icons have no text). */
    public static boolean click(String text) {
        // "ImageView" is a keyword, not a text to match; it clicks the newest clickable ImageView
        // in the activity.
        if (text.equals("ImageView")) {
            View newest = newestImage(activity.getWindow().getDecorView());
            return newest != null && newest.performClick();
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches the newest showing dialog first, then older ones, and the activity only if no
        // dialog had the text.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && click(shown.get(i).getWindow().getDecorView(), text)) return true;
        }
        return click(activity.getWindow().getDecorView(), text);
    }

    private static View newestImage(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // The last match in depth-first order wins, which is taken to be the newest.
        View found = view instanceof android.widget.ImageView && view.hasOnClickListeners() ? view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View inner = newestImage(((ViewGroup) view).getChildAt(i));
            if (inner != null) found = inner;
        }
        return found;
    }

    private static boolean click(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        // The first visible view whose text equals the given text in depth-first order is clicked,
        // and its performClick result is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
