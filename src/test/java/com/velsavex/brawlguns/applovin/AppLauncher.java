package com.velsavex.brawlguns.applovin;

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
 * (before the first call), ":wait SECONDS", ":click TEXT" (":click ImageView": the newest clickable icon).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        StatsServer server = AppHarness.startServer();
        boolean ok = JUnitCore.runClasses(AppLauncher.class).wasSuccessful();
        server.stop();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            try {
                if (w[0].isEmpty()) continue;
                if (w[0].equals(":remote")) {
                    FirebaseRemoteConfig.setRemoteValue(w[1], w[2]);
                    continue;
                }
                if (AppHarness.activity == null) AppHarness.launch();
                if (w[0].equals(":revenue")) {
                    String[] v = w[2].split("\\s+");
                    AppLovinStandIn.setRevenue(w[1], Double.parseDouble(v[0]));
                    if (v.length > 1) AppLovinStandIn.setNetworkName(w[1], v[1]);
                } else if (w[0].equals(":fail")) {
                    AppLovinStandIn.setFail(w[1], 204, "No Fill");
                } else if (w[0].equals(":wait")) {
                    AppHarness.idle(Double.parseDouble(w[1]));
                    AppHarness.report();
                } else if (w[0].equals(":click")) {
                    System.out.println("clicked: " + AppHarness.click(line.trim().substring(7)));
                    AppHarness.idle(3);
                    AppHarness.report();
                } else {
                    System.out.println("> " + line);
                    AppHarness.call(line);
                }
            } catch (Exception e) {
                System.out.println("error: " + line + ": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        if (AppHarness.activity == null) AppHarness.launch();
    }
}
