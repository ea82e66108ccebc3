/*
 * Shows a colored view where Unity's class shows its UnityPlayer view.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

/**
 * 替身：Unity 引擎在此不可得。游戏画面的位置只显示一块纯色占位，并在日志里记下它已显示。
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View placeholder = new View(this);
        placeholder.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x5F));
        setContentView(placeholder);
        Log.i(UnityPlayer.TAG, getClass().getSimpleName() + ": 游戏画面占位已显示");
    }
}
