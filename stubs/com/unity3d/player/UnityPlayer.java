package com.unity3d.player;

import android.util.Log;

/**
 * 替身：Unity 引擎在此不可得。只有 UnitySendMessage，它不交给任何场景，
 * 只把每条消息以 "对象.方法: 内容" 写进标签为 Unity 的日志，运行和测试从日志读出游戏会收到什么。
 */
public class UnityPlayer {

    public static final String TAG = "Unity";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + ": " + message);
    }
}
