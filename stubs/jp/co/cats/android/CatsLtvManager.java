// Stand-in for the CATS ad-tracking SDK: an LTV point is sent to the log under the tag "CatsAd".
package jp.co.cats.android;

import android.util.Log;

public class CatsLtvManager {
	private final CatsAdManager mAdManager;

	public CatsLtvManager(CatsAdManager adManager) {
		mAdManager = adManager;
	}

	public void sendLtvConversion(int point) {
		Log.i("CatsAd", "ltv " + mAdManager.mPackageName + " " + point);
	}
}
