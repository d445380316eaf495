/*
 * Stand-in for the AppBrain ad service, which is not rebuilt: only the members the app calls, and no ad
 * is ever shown.
 */
package com.appbrain;

import android.content.Context;

public class AppBrain {

	/**
	 * Empty here; AppBrain's initApp sets up its SDK.
	 */
	public static void initApp(Context context) {
	}

	public static AppBrain getAds() {
		return new AppBrain();
	}

	public void showInterstitial(Context context) {
	}
}
