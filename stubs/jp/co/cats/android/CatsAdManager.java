// Stand-in for the CATS ad-tracking SDK: a conversion is sent to the log under the tag "CatsAd".
package jp.co.cats.android;

import android.content.Context;
import android.util.Log;

public class CatsAdManager {
	final String mPackageName;

	public CatsAdManager(Context context) {
		mPackageName = context.getPackageName();
	}

	public void sendConversion() {
		Log.i("CatsAd", "conversion " + mPackageName);
	}
}
