// Stand-in for the Unity Ads SDK. Fetching succeeds for any non-empty game id; a shown ad is
// watched to the end, unless a test has called setViewerSkips(true).
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds {
	private static IUnityAdsListener sListener;
	private static boolean sFetched;
	private static boolean sShowing;
	private static boolean sViewerSkips;

	public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
		sListener = listener;
		sFetched = gameId != null && !gameId.isEmpty();
		if (sFetched) {
			listener.onFetchCompleted();
		} else {
			listener.onFetchFailed();
		}
	}

	public static boolean canShow() {
		return sFetched && !sShowing;
	}

	public static boolean show() {
		if (!canShow()) {
			return false;
		}
		sShowing = true;
		sListener.onShow();
		sListener.onVideoStarted();
		sListener.onVideoCompleted("defaultZone", sViewerSkips);
		return true;
	}

	public static void hide() {
		if (sShowing) {
			sShowing = false;
			sListener.onHide();
		}
	}

	public static void setViewerSkips(boolean skips) {
		sViewerSkips = skips;
	}
}
