/*
 * Bridges a Cocos2d-x game and the Unity Ads SDK. C++ calls the static methods, which queue SDK
 * calls onto the GL thread, and one shared listener reports results back through the native
 * methods. Call setMainActivity first, then init. Show, hide and availability checks only act once
 * the SDK has reported a completed fetch, which is recorded in a shared static flag.
 */
package com.tornevel.UnityAdsModule;

import android.util.Log;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class UnityAdsModule {

	/**
	 * Passed to UnityAds.init and used by the listener to post results onto the GL thread, so it
	 * must be set before init or any video callback.
	 */
	static public Cocos2dxActivity _main = null;
	/**
	 * Only onFetchCompleted sets this, and nothing here clears it; until then showMovie and
	 * hideMovie just log, and checkShowMovie reports false.
	 */
	static boolean _bFetchCompleted = false;

	public static void setMainActivity(Cocos2dxActivity main){
		UnityAdsModule._main = main;
	}

	//=============================================================================================
	private static IUnityAdsListener AdListener = new IUnityAdsListener() {

		@Override
		public void onVideoCompleted(String itemKey, boolean skipped) {
			Log.d("UnityAdsModule", "動画視聴完了[java側] skipped=" + skipped);
			// A full view goes to onVideoCompletedSuccess and a skip goes to onVideoCancel; both
			// are posted with runOnGLThread so the C++ side receives them on its rendering thread.
			if(!skipped) {
				UnityAdsModule._main.runOnGLThread(new Runnable() {
					public void run() {
						UnityAdsModule.onVideoCompletedSuccess();
					}
				});
			} else {
				UnityAdsModule._main.runOnGLThread(new Runnable() {
					public void run() {
						UnityAdsModule.onVideoCancel();
					}
				});

			}
		}

		@Override
		public void onFetchCompleted() {
			Log.d("UnityAdsModule", "onFetchCompleted[java側]");
			// キャッシュ完了＆再生可能な状態になったことを記録
			UnityAdsModule._bFetchCompleted = true;
		}

		@Override
		public void onFetchFailed() {
			Log.d("UnityAdsModule", "onFetchFailed[java側]");
		}

		@Override
		public void onShow() {
			Log.d("UnityAdsModule", "onShow[java側]");
		}

		@Override
		public void onHide() {
			Log.d("UnityAdsModule", "onHide[java側]");
		}

		@Override
		public void onVideoStarted() {
			Log.d("UnityAdsModule", "onVideoStarted[java側]");
		}
	};





	//----------------------------------------------------
	// cpp側から呼び出すメソッド群
	// 注意：
	// init ⇒ Fetchが完了を待つ ⇒ Show ⇒ Hide という流れでCocos2dxのゲームからも呼び出します。
	//----------------------------------------------------
	public static void init(String gameID) {
		Log.d("UnityAdsModule", "init ID=" + gameID);

		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				// Runs later on the GL thread, so _main is read at that moment, not when init is
				// called.
				UnityAds.init(UnityAdsModule._main, gameID, AdListener);
			}
		});
	}


	public static void showMovie()
	{
		Log.d("UnityAdsModule", "showMovie");

		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				if(!_bFetchCompleted) {
					Log.d("UnityAdsModule", "未Fetch");
				} else {
					// The fetch flag alone is not enough, so canShow must also pass before show is
					// called.
					if(UnityAds.canShow()) {
						UnityAds.show();
					} else {
						Log.d("UnityAdsModule", "don't canShow");
					}
				}
			}
		});
	}


	public static void hideMovie()
	{
		Log.d("UnityAdsModule", "hideMovie");

		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				if(!_bFetchCompleted) {
					Log.d("UnityAdsModule", "未Fetch");
				} else {
					UnityAds.hide();
				}
			}
		});
	}


	public static void checkShowMovie()
	{
		Log.d("UnityAdsModule", "checkShowMovie");

		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				boolean bCan = false;
				if(_bFetchCompleted && UnityAds.canShow()) {
					Log.d("UnityAdsModule", "can Show！！");
					bCan = true;
				}
				else {
					Log.d("UnityAdsModule", "don't canShow");
				}

				// The result is reported even when false, so every check gets an answer.
				UnityAdsModule.onVideoEnabled(bCan);
			}
		});
	}


	//-------------------------------------------------
	// Java側から C++側に通知する関数群
	//-------------------------------------------------
	public static native void onVideoCompletedSuccess(); // 動画視聴完了を通知
	public static native void onVideoCancel();			// 動画視聴キャンセルされたことを通知
	public static native void onVideoEnabled(boolean bEnabled); // 動画再生可能かどうかを通知

}
