/*
 * Drives the phone-number screen against a local SMS-code server that is started fresh for each
 * test on a system-picked port. The shared request address and the static zone code are reset
 * around every test. Each test opens the screen, fills fields found by fixed ids or through the
 * spinner, clicks buttons by their label, and reads what reached the game from the Unity log via
 * InputScreensTest.sent. Server answers come back asynchronously, so await keeps pumping the main
 * looper until the expected message shows up or ten seconds pass.
 */
package com.brarorio.hmts;

import static com.brarorio.hmts.InputScreensTest.click;
import static com.brarorio.hmts.InputScreensTest.sent;
import static com.brarorio.hmts.InputScreensTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.brarorio.hmts.wxapi.UtilsConsts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import sms.SmsCodeServer;

/** 手机号界面：验证码请求经验证码替身，回答交给游戏；确定把 "区号|手机号|验证码" 交给游戏。 */
@RunWith(RobolectricTestRunner.class)
public class CellPhoneNumberActivityTest {

    /**
     * Captured when the test object is built, so stopServer can put back the address the class
     * held before this test repointed it.
     */
    private final String defaultUrl = UtilsConsts.phonecode;
    private SmsCodeServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the test never clashes with a server already
        // listening on the default one.
        server = new SmsCodeServer(0);
        UtilsConsts.phonecode = "http://127.0.0.1:" + server.port() + "/phonecode";
        // The zone code is static and outlives each screen, so resetting it keeps a zone picked in
        // one test from leaking into the next.
        CellPhoneNumberActivity.areaCodeGan = "86";
    }

    @After
    public void stopServer() {
        server.stop();
        // The address is static, so leaving it pointed at this stopped server would affect any
        // later test that reads it.
        UtilsConsts.phonecode = defaultUrl;
    }

    @Test
    public void codeRequestReachesServerAndAnswerReachesGame() {
        Activity screen = open();
        pickZone(screen, 1); // 香港: 852
        number(screen).setText("61234567");
        click(screen, "获取验证码");

        // The server echoes the posted fields, so the JSON shows zone 852 from spinner position 1,
        // the typed number, and the appid the screen sends.
        List<String> answers = await("onJavaResponse");
        assertEquals(1, answers.size());
        String json = answers.get(0);
        assertTrue(json, json.startsWith("---onResponse:{"));
        assertTrue(json, json.contains("\"areaNumber\":\"852\"") && json.contains("\"phoneNumber\":\"61234567\"")
                && json.contains("\"appid\":\"hmts\""));

        // A newly opened screen shows the number from the last request, so the number is kept
        // beyond the screen instance that sent it.
        assertEquals("61234567", number(open()).getText().toString());
    }

    @Test
    public void emptyNumberGivesToastAndNoRequest() throws InterruptedException {
        Activity screen = open();
        click(screen, "获取验证码");
        assertEquals("手机号为空，请重新输入。", ShadowToast.getTextOfLatestToast());
        // Gives any request that went out by mistake 300 ms and a looper pass to deliver, so the
        // empty list below really shows that nothing was sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), sent("onJavaResponse"));
        assertEquals("", number(open()).getText().toString());
    }

    @Test
    public void secondClickWithin62SecondsIsRefused() {
        Activity screen = open();
        number(screen).setText("13800000000");
        click(screen, "获取验证码");
        // The second click comes right after the first, well inside the waiting time, so only a
        // toast answers it and just one response arrives.
        click(screen, "获取验证码");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("验证码发送频率太频繁，6"));
        assertEquals(1, await("onJavaResponse").size());
    }

    @Test
    public void noServerGivesExceptionAndFailureToast() {
        // With the server stopped, the post cannot connect, so the screen takes its error path:
        // the game gets onErrorResponse and the user gets a failure toast.
        server.stop();
        Activity screen = open();
        number(screen).setText("13800000000");
        click(screen, "获取验证码");
        assertEquals(List.of("onErrorResponse"), await("onJavaResponseException"));
        assertEquals("获取验证码失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmSendsZoneNumberAndCode() {
        Activity screen = open();
        pickZone(screen, 5); // 泰国: 66
        number(screen).setText("812345678");
        click(screen, "确定");
        assertEquals("验证码为空，请重新输入。", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), sent("CellPhoneNumberSure"));

        code(screen).setText("4321");
        click(screen, "确定");
        // Once the code is filled in, the game gets zone, number and code joined by bars, with the
        // zone taken from spinner position 5.
        assertEquals(List.of("66|812345678|4321"), sent("CellPhoneNumberSure"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    // ---- 辅助 ----

    private static Activity open() {
        // setup runs create, start and resume, so the views exist and their listeners are attached
        // before the test touches them.
        return Robolectric.buildActivity(CellPhoneNumberActivity.class).setup().get();
    }

    private static EditText number(Activity screen) {
        return screen.findViewById(20170708);
    }

    private static EditText code(Activity screen) {
        return screen.findViewById(20140708);
    }

    private static void pickZone(Activity screen, int position) {
        views(screen, Spinner.class).get(0).setSelection(position);
        // Idling delivers the spinner's selection callback, so the screen's listener has run
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 等 Volley 把回答送回主线程，游戏收到 method */
    private static List<String> await(String method) {
        // Each pass idles the main looper so that responses posted to it get delivered, and yields
        // so network threads can progress. After ten seconds it returns whatever was sent,
        // possibly an empty list, and the caller's assertion then fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (sent(method).isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return sent(method);
    }
}
