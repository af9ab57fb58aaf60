package com.miratra.vvv;

import static com.miratra.vvv.Screen.id;
import static com.miratra.vvv.Screen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameAdviceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Query string of the last config request, written on the server's thread.
     */
    private String query;

    @After
    public void stopServer() {
        if (server != null) {
            // Stops at once, so the next test can bind a new server. The log stream is reset
            // because one test redirects it.
            server.stop(0);
        }
        ShadowLog.stream = null;
    }

    private void serve(int code, String body) throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below for SERVER.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/modelv1", exchange -> {
            query = exchange.getRequestURI().getQuery();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // With an empty body the length is 0, which this API treats as a chunked response of
            // any length; writing no bytes then sends an empty body.
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Sends the app's config and page URLs to this server for the rest of the test.
        MyApplication.SERVER = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private GameAdvice launch() {
        return Robolectric.buildActivity(GameAdvice.class).setup().get();
    }

    /** Waits for login to open SplashActivity and checks that GameAdvice finished. */
    private void reachesSplash(GameAdvice activity) throws Exception {
        // until sleeps and idles the looper in turns, which gives the network call time to finish
        // before the start request is checked.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchShowsCopyrightLines() {
        GameAdvice activity = launch();
        assertEquals("著作权人:miratra", ((TextView) activity.findViewById(id("tv_1"))).getText().toString());
        assertEquals("软著登记号:2024SR0000001", ((TextView) activity.findViewById(id("tv_2"))).getText().toString());
    }

    @Test
    public void agreementTitlesLoadTheirPages() {
        launch();
        // The consent dialog is shown during launch, so it is the latest dialog.
        TextView agreement = ShadowDialog.getLatestDialog().findViewById(id("tv_agreement"));
        Spanned text = (Spanned) agreement.getText();
        assertEquals("请您阅读并同意《用户协议》和《隐私政策》", text.toString());
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The spans are sorted by start offset, so index 0 is the first title in the text.
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        String[][] links = {{"《用户协议》", "/yhxy.html"}, {"《隐私政策》", "/yszc.html"}};
        for (int i = 0; i < links.length; i++) {
            assertEquals(links[i][0], text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString());
            spans[i].onClick(agreement);
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            // Each click must open a popup whose WebView last loaded SERVER followed by the page
            // path.
            assertEquals(MyApplication.SERVER + links[i][1], shadowOf((WebView) popup.getContentView()).getLastLoadedUrl());
        }
    }

    @Test
    public void agreeStoresConsentAndLoginOpensSplash() throws Exception {
        // A 404 config lets login continue with the default ids, so only the navigation is checked
        // here.
        serve(404, "");
        GameAdvice activity = launch();
        PorvicyDia dialog = (PorvicyDia) ShadowDialog.getLatestDialog();
        dialog.findViewById(id("btn_agree")).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(app.getSharedPreferences("privacy_pfs", 0).getBoolean("privacy_has_agree", false));
        reachesSplash(activity);
    }

    @Test
    public void declineAsksAndConfirmExits() {
        GameAdvice activity = launch();
        PorvicyDia dialog = (PorvicyDia) ShadowDialog.getLatestDialog();
        dialog.findViewById(id("btn_decline")).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("拒绝将退出游戏!", shadowOf(ask).getMessage().toString());
        // The negative button cancels: the question closes, but the consent dialog and the
        // activity stay.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screen.idle(0);
        assertFalse(ask.isShowing());
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.findViewById(id("btn_decline")).performClick();
        // The positive button confirms the exit; false is then stored explicitly, and contains()
        // tells that apart from never having been asked.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.idle(0);
        assertTrue(activity.isFinishing());
        assertTrue(app.getSharedPreferences("privacy_pfs", 0).contains("privacy_has_agree"));
        assertFalse(app.getSharedPreferences("privacy_pfs", 0).getBoolean("privacy_has_agree", true));
    }

    @Test
    public void returningUserGoesOnWithoutDialog() throws Exception {
        serve(404, "");
        app.getSharedPreferences("privacy_pfs", 0).edit().putBoolean("privacy_has_agree", true).commit();
        GameAdvice activity = launch();
        // With consent already stored, no dialog is ever created, so the latest dialog is null.
        assertNull(ShadowDialog.getLatestDialog());
        reachesSplash(activity);
    }

    @Test
    public void servedConfigFillsPositions() throws Exception {
        // Each pos maps to one id getter and, except for splash, one delay getter. The distinct
        // delays 2 to 5 let the check below tell the delay fields apart.
        serve(200, "{\"datas\":[{\"pos\":10001,\"codeid\":\"s1\",\"delayTime\":1},{\"pos\":10002,\"codeid\":\"b1\",\"delayTime\":2},"
                + "{\"pos\":10003,\"codeid\":\"i1\",\"delayTime\":3},{\"pos\":10004,\"codeid\":\"r1\",\"delayTime\":4},"
                + "{\"pos\":10005,\"codeid\":\"n1\",\"delayTime\":5}]}");
        app.getSharedPreferences("privacy_pfs", 0).edit().putBoolean("privacy_has_agree", true).commit();
        reachesSplash(launch());
        // The request carries the package name and a vn parameter.
        assertEquals("pkg=com.miratra.vvv&vn=1", query);
        assertEquals(Arrays.asList("s1", "b1", "i1", "r1", "n1"), Arrays.asList(MyApplication.getSplashID(), MyApplication.getbannerID(),
                MyApplication.getInterID(), MyApplication.getRewardID(), MyApplication.getNativeID()));
        assertEquals(Arrays.asList(2, 3, 4, 5), Arrays.asList(MyApplication.getpostDelayedTimeBanner(), MyApplication.getpostDelayedTimeInter(),
                MyApplication.getpostDelayedTimeReward(), MyApplication.getpostDelayedTimeNative()));
    }

    @Test
    public void failedConfigKeepsDefaultsAndStillLogsIn() throws Exception {
        // A CopyOnWriteArrayList, because println may be called from whichever thread logs.
        List<Thread> initThreads = new CopyOnWriteArrayList<>();
        // Replaces Robolectric's log output stream in order to record the thread that logs "union
        // privacy agreed".
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                if (line.contains("union privacy agreed")) {
                    initThreads.add(Thread.currentThread());
                }
            }
        };
        app.getSharedPreferences("privacy_pfs", 0).edit().putBoolean("privacy_has_agree", true).commit();
        // A preset id that each failing config must leave unchanged.
        MyApplication.splashPlacementId = "kept";
        // Three failure kinds follow in turn: an HTTP error, truncated JSON, and a fixed local
        // port with no test server behind it.
        serve(404, "");
        reachesSplash(launch());
        server.stop(0);
        serve(200, "{\"datas\":[{\"pos\":10001,\"codeid\":");
        reachesSplash(launch());
        server.stop(0);
        server = null;
        MyApplication.SERVER = "http://127.0.0.1:9";
        reachesSplash(launch());
        assertEquals("kept", MyApplication.getSplashID());
        // All three logins must run the privacy step once each on the test's own thread, even
        // though the config failed.
        assertEquals(Collections.nCopies(3, Thread.currentThread()), initThreads);
    }
}
