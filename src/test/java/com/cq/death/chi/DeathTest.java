/*
 * Robolectric tests of the game's main activity, death. The SDKs it calls write what they are
 * asked to the log, so each test reads the log by tag through messages. start() builds a fully
 * set-up activity. Most of the game's entry points are static and act on that running activity.
 */
package com.cq.death.chi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.tornevel.UnityAdsModule.UnityAdsModule;
import com.unity3d.ads.android.UnityAds;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DeathTest {

	/** What was logged under the tag; "cocos2dcpp" is what the game's native side was told. */
	static List<String> messages(String tag) {
		// Each entry's message text, in the order it was logged.
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	static death start() {
		// setup() drives the activity through create, start and resume and makes it visible, so
		// everything onCreate does has run.
		return Robolectric.buildActivity(death.class).setup().get();
	}

	@Test
	public void startSetsUpTheGame() {
		death activity = start();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
		assertSame(activity, UnityAdsModule._main);
		// Exactly one conversion on start, and no LTV points yet.
		assertEquals(List.of("conversion com.cq.death.chi"), messages("CatsAd"));
		// The billing service here owns nothing, so the inventory query at start logs its
		// empty-inventory message.
		assertTrue(messages("inAppPurchase").contains("[所有状態のアイテムはありません]"));
	}

	@Test
	public void broughtToFrontFinishesBeforeSetup() {
		Intent front = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		// Only create() is run, so the test can see whether the activity finishes before any setup
		// work.
		death activity = Robolectric.buildActivity(death.class, front).create().get();
		assertTrue(activity.isFinishing());
		assertTrue(messages("CatsAd").isEmpty());
	}

	@Test
	public void launchUrlOpensTheTrimmedUrlAndEncodesOnlyTheParameter() {
		death activity = start();
		// Leading and trailing spaces are trimmed before the URL is opened.
		death.launchUrl("  http://example.com/a?b=c  ");
		assertEquals("http://example.com/a?b=c", shadowOf(activity).getNextStartedActivity().getDataString());
		death.launchUrlEncording("http://example.com/?q=", "a b&c");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Only the parameter is encoded, form-style: "a b&c" becomes "a+b%26c". The base is left
		// as given.
		assertEquals("http://example.com/?q=a+b%26c", view.getDataString());
	}

	@Test
	public void sendCATSLtvSendsBothPointsInOrder() {
		start();
		death.sendCATSLtv();
		// The points 24 and 26, in that order, after the start's conversion.
		assertEquals(List.of("conversion com.cq.death.chi", "ltv com.cq.death.chi 24", "ltv com.cq.death.chi 26"),
				messages("CatsAd"));
	}

	@Test
	public void webViewShowsBelowTheBandReloadsAndHides() {
		death activity = start();
		death.showWebView1136("http://example.com/1");
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The web view sits inside a band inside the content's second child.
		ViewGroup band = (ViewGroup) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
		WebView web = (WebView) band.getChildAt(0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) band.getLayoutParams();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		// The band's height is the screen height less 100/1136 of it. For a 1136-pixel screen that
		// is 1136 - 100 = 1036, bottom-aligned, leaving a top strip free.
		assertEquals((int) (height - height * (100.f / 1136.f)), params.height);
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals("http://example.com/1", shadowOf(web).getLastLoadedUrl());

		// Closing only hides the view. Reshowing reuses it, so the content still has two children
		// afterwards.
		death.closeWebWiew();
		assertEquals(View.GONE, web.getVisibility());
		death.showWebView960("http://example.com/2");
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("http://example.com/2", shadowOf(web).getLastLoadedUrl());
		assertEquals(2, content.getChildCount());
	}

	@Test
	public void analyticsHitsCarryTheScreenAndTheEvent() {
		start();
		death.GATrackView("menu");
		death.GATrackEvent("stage", "clear", "stage3", 120);
		// The tracker sorts the keys, so the order is fixed. The screen name set by GATrackView is
		// carried on the later event hit too.
		assertEquals(List.of("hit {&cd=menu, &t=screenview, &tid=UA-XXXXXXXX-X}",
				"hit {&cd=menu, &ea=clear, &ec=stage, &el=stage3, &ev=120, &t=event, &tid=UA-XXXXXXXX-X}"),
				messages("GoogleAnalytics"));
	}

	@Test
	public void videoAdsAnswerTheGame() {
		start();
		// Before init, checkShowMovie answers 0 and showMovie only logs under the module's tag,
		// which is checked at the end.
		UnityAdsModule.checkShowMovie();
		UnityAdsModule.showMovie();
		UnityAdsModule.init("1234567");
		UnityAdsModule.checkShowMovie();
		UnityAdsModule.showMovie();
		// Ending the shown ad lets the next show start.
		UnityAdsModule.hideMovie();
		UnityAds.setViewerSkips(true);
		UnityAdsModule.showMovie();
		UnityAdsModule.hideMovie();
		// Reset because UnityAds keeps this flag in a static field, which would otherwise carry
		// into later tests.
		UnityAds.setViewerSkips(false);
		assertEquals(List.of("onVideoEnabled(0)", "onVideoEnabled(1)", "onVideoCompletedSuccess()", "onVideoCancel()"),
				messages("cocos2dcpp"));
		assertTrue(messages("UnityAdsModule").contains("未Fetch"));
	}
}
