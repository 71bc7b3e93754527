// Stand-in for Google Analytics' tracker: a hit is sent to the log under the tag "GoogleAnalytics".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
	private final String mTrackingId;
	private String mScreenName;

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Map<String, String> sent = new TreeMap<>(hit);
		sent.put("&tid", mTrackingId);
		if (mScreenName != null) {
			sent.put("&cd", mScreenName);
		}
		Log.i("GoogleAnalytics", "hit " + sent);
	}
}
