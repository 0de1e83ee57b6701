package com.velsavex.brawlguns.applovin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinStandIn;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velsavex.statsserver.StatsServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start: runs the app in Robolectric as Android would, then reads the game script's bridge calls from
 * standard input, one a line (e.g. "showVideo", "showBanner {"location":"main"}", "reportLevel 3 complete x").
 * Lines starting with ':' drive the run: ":revenue UNIT VALUE [NETWORK]", ":fail UNIT", ":remote KEY VALUE"
 * (before the first call), ":wait SECONDS", ":click TEXT" (":click ImageView": the newest clickable icon),
 * ":views" (the activity's view tree).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        // Started before JUnit, so the server property is set before the app starts.
        StatsServer server = AppHarness.startServer();
        boolean ok = JUnitCore.runClasses(AppLauncher.class).wasSuccessful();
        server.stop();
        // Exit code 0 only when run passed; System.exit also ends any threads still running.
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // At most three words, so the last word (a :remote value, or VALUE [NETWORK]) may hold
            // spaces.
            String[] w = line.trim().split("\\s+", 3);
            try {
                if (w[0].isEmpty()) continue;
                if (w[0].equals(":remote")) {
                    // Stored without launching; remote values count only when given before the
                    // first launch.
                    FirebaseRemoteConfig.setRemoteValue(w[1], w[2]);
                    continue;
                }
                // :revenue and :fail before the first call hold for the ads preloaded at the launch
                if (AppHarness.activity == null && !w[0].equals(":revenue") && !w[0].equals(":fail")) AppHarness.launch();
                if (w[0].equals(":revenue")) {
                    String[] v = w[2].split("\\s+");
                    AppLovinStandIn.setRevenue(w[1], Double.parseDouble(v[0]));
                    if (v.length > 1) AppLovinStandIn.setNetworkName(w[1], v[1]);
                } else if (w[0].equals(":fail")) {
                    AppLovinStandIn.setFail(w[1], 204, "No Fill");
                } else if (w[0].equals(":wait")) {
                    AppHarness.idle(Double.parseDouble(w[1]));
                    AppHarness.report();
                } else if (w[0].equals(":views")) {
                    views(AppHarness.activity.findViewById(android.R.id.content), "");
                } else if (w[0].equals(":click")) {
                    // substring(7) drops the 7 characters of ":click ".
                    System.out.println("clicked: " + AppHarness.click(line.trim().substring(7)));
                    AppHarness.idle(3);
                    AppHarness.report();
                } else {
                    System.out.println("> " + line);
                    AppHarness.call(line);
                }
            } catch (Exception e) {
                // A failed line is printed and reading goes on; the cause is shown because
                // reflection wraps the exception.
                System.out.println("error: " + line + ": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        // Even an empty input launches the app once.
        if (AppHarness.activity == null) AppHarness.launch();
    }

    /**
     * In the order of RelativeLayout's verbs from ALIGN_PARENT_LEFT through CENTER_VERTICAL, which
     * are consecutive.
     */
    private static final String[] RULES = {"LEFT", "TOP", "RIGHT", "BOTTOM", "CENTER", "CENTER_H", "CENTER_V"};

    /** One line a view: class, id name, visibility, size, layout size and margins, parent-align rules. */
    private static void views(View v, String indent) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        StringBuilder s = new StringBuilder(indent + v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // The lookup can fail for an id with no resource name, and then the number is
                // printed.
                s.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception e) {
                s.append(" #").append(v.getId());
            }
        }
        s.append(v.getVisibility() == View.VISIBLE ? " visible" : v.getVisibility() == View.GONE ? " gone" : " invisible");
        s.append(" ").append(v.getWidth()).append("x").append(v.getHeight());
        if (lp != null) s.append(" lp=").append(lp.width).append("x").append(lp.height);
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
            s.append(" margins=").append(m.leftMargin).append(",").append(m.topMargin).append(",").append(m.rightMargin).append(",").append(m.bottomMargin);
        }
        if (lp instanceof RelativeLayout.LayoutParams) {
            int[] rules = ((RelativeLayout.LayoutParams) lp).getRules();
            for (int i = 0; i < RULES.length; i++) if (rules[RelativeLayout.ALIGN_PARENT_LEFT + i] != 0) s.append(" ").append(RULES[i]);
        }
        System.out.println(s);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
