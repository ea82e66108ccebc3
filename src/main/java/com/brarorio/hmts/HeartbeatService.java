/*
 * Sends a stored string to the Unity object "SdkMessager" through UnitySendMessage once every 6
 * seconds, from a background worker thread. onStart settles the string first: it uses the value
 * saved in the private "settings.data" preferences, or else the intent's "url" extra, and saves
 * the result back. Only then does onStart start a fresh worker on run(). mThread marks the one
 * live worker, and onStart and onDestroy end an older worker by replacing or clearing the field
 * and interrupting it. mRestMsg is static, so the worker and every instance share it.
 */
package com.brarorio.hmts;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class HeartbeatService extends Service implements Runnable {

	private static String KEY_REST_MSG = "KEY_REST_MSG";
	/**
	 * Volatile so that the worker's loop check sees the value that onStart or onDestroy writes
	 * from another thread.
	 */
	private volatile Thread mThread;
	public int count = 0;
	private boolean isTip = true;
	private static String mRestMsg = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void run() {
		// The loop runs while this thread is the service's current one: a later start or onDestroy
		// replaces it and interrupts it, and it ends.
		while(mThread == Thread.currentThread()) {
			try {
				System.out.println("----------------HeartbeatService---------run-");
				// count starts at 0. Passes 1 and 2 send and raise it to 2. From pass 3 on, each
				// pass logs offline, drops count to 1 and sends again.
				if (count > 1) {
					Log.i("@hb", "offline");
					count = 1;
					System.out.println("----------------HeartbeatService----------" + count + isTip);
					if(isTip)
						isTip = false;
				}
				System.out.println("----------------HeartbeatService----------" + mRestMsg + mRestMsg);
				if (!"".equals(mRestMsg) && mRestMsg != null){			
					this.sendHeartbeatPackage(mRestMsg);
					count++;			
				}
				Thread.sleep(6 * 1000);
			} catch (InterruptedException e) {
				// The interrupt only cuts the sleep short. The loop then stops because the
				// interrupting call has already replaced or cleared mThread.
				e.printStackTrace();
			} 
		}
	}

	private void sendHeartbeatPackage(String message) {
		System.out.println("----------------sendHeartbeatPackage----------" + message);
			UnityPlayer.UnitySendMessage("SdkMessager", "HeartbeatService", message);
	}

	public void onCreate() {
		super.onCreate();
	}

	public void onDestroy() {
		Thread thread = mThread;
		mThread = null;
		if (thread != null)
			thread.interrupt();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		System.out.println("----------------sendHeartbeatPackage------onStart----");
		mRestMsg = getRestMsg();
		// getRestMsg gives "" when nothing is saved, so the url extra is read only on a first
		// start and is then persisted for later starts.
		if(mRestMsg == null || "".equals(mRestMsg))
			mRestMsg = intent.getExtras().getString("url");
		System.out.println("----------------sendHeartbeatPackage------onStart----mRestMsg=" + mRestMsg);
		setRestMsg(mRestMsg);
		// Each onStart call starts a new thread running this loop and ends the one before it.
		Thread old = mThread;
		mThread = new Thread(this);
		mThread.start();
		if (old != null)
			old.interrupt();
		count = 0;
   	}

	public String getRestMsg() {
		SharedPreferences settings = getSharedPreferences("settings.data", Context.MODE_PRIVATE);
		Log.i("@hb", "getRestMsg() " + settings.getString(KEY_REST_MSG, ""));
		return settings.getString(KEY_REST_MSG, "");
	}

	public void setRestMsg(String msg) {
		SharedPreferences.Editor editor = getSharedPreferences("settings.data",
				Context.MODE_PRIVATE).edit();
		editor.putString(KEY_REST_MSG, msg);
		editor.commit();
	}

}
