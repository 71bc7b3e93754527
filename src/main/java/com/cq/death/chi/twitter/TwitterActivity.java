package com.cq.death.chi.twitter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * Shares the extra "shareMessage" and the image named by "shareImage" (a file in the game's
 * writable folder) to the Twitter app, then finishes with the Twitter app's result code, or with
 * RESULT_CANCELED where the Twitter app isn't installed.
 */
public class TwitterActivity extends Activity {
	static final String TWITTER_PACKAGE = "com.twitter.android";
	static final int REQUEST_SHARE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setPackage(TWITTER_PACKAGE);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("shareMessage"));
		String image = getIntent().getStringExtra("shareImage");
		if (image != null && !image.isEmpty()) {
			share.setType("image/*");
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getFilesDir(), image)));
		}
		try {
			startActivityForResult(share, REQUEST_SHARE);
		} catch (ActivityNotFoundException e) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		setResult(resultCode);
		finish();
	}
}
