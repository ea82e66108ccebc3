/*
 * Starts the heartbeat service through Robolectric and then watches it from outside. Messages the
 * game received are read from the Unity log, the stored value from shared preferences, and the
 * running loops by scanning every live thread's stack for HeartbeatService.run. The service works
 * on its own threads, so each check polls through await with a five-second limit instead of
 * asserting at once.
 */
package com.brarorio.hmts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** 心跳服务：存下的内容从它自己的线程交给 SdkMessager.HeartbeatService，后来的启动沿用存下的值。 */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatServiceTest {

    @Test
    public void storedMessageReachesTheGameAndLaterStartsReuseIt() throws InterruptedException {
        ServiceController<HeartbeatService> service = Robolectric.buildService(HeartbeatService.class,
                new Intent().putExtra("url", "hb:first")).create().startCommand(0, 1);
        awaitSent("hb:first", 1);
        // The first start's url is stored under KEY_REST_MSG in the settings.data preferences.
        assertEquals("hb:first", RuntimeEnvironment.getApplication()
                .getSharedPreferences("settings.data", Context.MODE_PRIVATE).getString("KEY_REST_MSG", null));

        service.withIntent(new Intent().putExtra("url", "hb:second")).startCommand(0, 2);
        // After the restart, the count of hb:first reaches 2 while hb:second stays at 0.
        awaitSent("hb:first", 2);
        assertEquals(0, Collections.frequency(InputScreensTest.sent("HeartbeatService"), "hb:second"));

        // 再次启动换掉先前的线程，销毁后一个也不剩
        awaitLoops(1);
        service.destroy();
        awaitLoops(0);
    }

    /** 等到正在跑心跳循环的线程恰好 loops 个 */
    private static void awaitLoops(long loops) throws InterruptedException {
        // A thread counts when any frame in its stack is HeartbeatService.run; a count of exactly
        // one after two starts shows that the restart replaced the old thread.
        await("heartbeat loops x" + loops, () -> Thread.getAllStackTraces().keySet().stream()
                .filter(t -> Arrays.stream(t.getStackTrace())
                        .anyMatch(f -> f.getClassName().equals(HeartbeatService.class.getName())
                                && f.getMethodName().equals("run"))).count() == loops);
    }

    /** 等心跳线程把 message 送到至少 times 次（每次启动的线程先送一次，再每 6 秒一次） */
    private static void awaitSent(String message, int times) throws InterruptedException {
        await("heartbeat " + message + " x" + times,
                () -> Collections.frequency(InputScreensTest.sent("HeartbeatService"), message) >= times);
    }

    /** 至多等 5 秒，直到 done 成立 */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        // The condition is checked before the deadline, so a condition that is already true passes
        // at once; otherwise it polls every 50 ms and fails with the label after 5 seconds.
        while (!done.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }
}
