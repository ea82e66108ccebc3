/*
 * Walks through the launch. StartActivity is built, and its permission request is captured as the
 * Intent Robolectric records for the system permission screen. An answer is fed back as that
 * screen's result, and the next started activity must be MainActivity. MainActivity is then built
 * from that Intent to check that the Unity stub logged its placeholder. A second test forces
 * SDK_INT to 25 to check that the request is still made there.
 */
package com.brarorio.hmts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * 启动：StartActivity 申请权限，系统回答后交给 MainActivity 并关闭自己。
 * 也是 README 的启动命令：加 -Drobolectric.logging=stdout 打印应用日志。
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void permissionAnswerHandsOverToMainActivity() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // 权限申请是发给系统权限界面的 Intent
        Intent asked = shadowOf(start).getNextStartedActivity();
        // requestPermissions shows up as an Intent with ACTION_REQUEST_PERMISSIONS, and at least
        // one name must be asked for.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertTrue(names.length > 0);
        // Before the answer, nothing else is started and the screen stays open, so the handover
        // waits on the permission result.
        assertNull(shadowOf(start).peekNextStartedActivity());
        assertFalse(start.isFinishing());

        // 系统的回答：每个权限的当前状态（这里用户一个也没允许）
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // The answer is built from each name's real current state rather than from invented
            // values.
            results[i] = start.checkSelfPermission(names[i]);
        }
        // receiveResult routes the result back through the activity's permission callback.
        shadowOf(start).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));

        Intent next = shadowOf(start).getNextStartedActivity();
        // The handover happens even though nothing was granted.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        // The first Unity log entry is the placeholder line written by the stub's onCreate.
        assertTrue(ShadowLog.getLogsForTag("Unity").get(0).msg.startsWith("MainActivity"));
    }

    @Test
    public void runtimePermissionsAreAskedFromApi23() {
        int sdk = Build.VERSION.SDK_INT;
        // N_MR1 is API 25. SDK_INT is a shared static, so it is restored in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                    shadowOf(start).getNextStartedActivity().getAction());
            assertFalse(start.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
