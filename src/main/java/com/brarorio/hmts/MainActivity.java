package com.brarorio.hmts;

import com.unity3d.player.UnityPlayerActivity;

/**
 * 游戏主界面：StartActivity 启动它，Unity 在这里运行。
 */
public class MainActivity extends UnityPlayerActivity {
}
