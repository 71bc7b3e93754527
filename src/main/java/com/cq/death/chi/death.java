/*
 * Hosts the cocos2d-x game in an Android activity and gives the native game code static entry
 * points for in-app purchases, sharing, links, local notifications, an overlay web page,
 * ad-conversion reports and Google Analytics. onCreate must run first, because it stores the
 * instance in the static me that most entry points use and creates the tracker, the CatsLtvManager
 * and the billing helper. Billing runs as a chain of listeners: setup queries the inventory, owned
 * items are consumed, and a purchase started by requestPurchasing ends in
 * mPurchaseFinishedListener. That listener reports 0 or -1 to native code through
 * inAppPurchaseCallback on the GL thread, while sharing results come back through onActivityResult
 * and snsCallback.
 */
package com.cq.death.chi;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cq.InAppPurchase.util.IabHelper;
import com.cq.InAppPurchase.util.IabResult;
import com.cq.InAppPurchase.util.Inventory;
import com.cq.InAppPurchase.util.Purchase;
import com.cq.death.chi.twitter.TwitterActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.unicon_ltd.konect.sdk.KonectNotificationsAPI;
import com.tornevel.UnityAdsModule.UnityAdsModule;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import jp.co.cats.android.CatsAdManager;
import jp.co.cats.android.CatsLtvManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Static methods here are called from native code, so they reach activity state only through the
 * static fields set in onCreate.
 */
public class death extends Cocos2dxActivity
{
	// Google Analytics
	public static GoogleAnalytics _Analytics;
	/**
	 * Set only by initGoogleAnalystics, so GATrackView and GATrackEvent need onCreate to have run
	 * first.
	 */
	public static Tracker _Tracker;
	
	// CATS
	static CatsLtvManager _ltvManager;
	
	// InApp
	private static death me = null;
    /**
     * Created when the class loads, so it is bound to the looper of the thread that first loads
     * this class.
     */
    private static Handler _mHandler = new Handler();
	/**
	 * Passed to launchPurchaseFlow as the request code; the billing helper's handleActivityResult
	 * recognises it when the purchase screen returns.
	 */
	static final int RC_REQUEST = 10000;
	/**
	 * Remembers the SKU last requested so the purchase listener can reject a result for any other
	 * SKU.
	 */
	private static String _IAP_ProductID = null;
    /**
     * These two request codes are the only ones onActivityResult routes to snsCallback instead of
     * the billing helper.
     */
    static final int REQUEST_CODE_TWITTER = 101;
    static final int REQUEST_CODE_FACEBOOK = 102;
    /**
     * All four SKUs are checked at startup by the inventory listener and chosen from by
     * requestPurchasing.
     */
    static final String IAP_ITEM_ID01 = "jp.cqapp.death.chi.pid01";
    static final String IAP_ITEM_ID02 = "jp.cqapp.death.chi.pid02";
    static final String IAP_ITEM_ID03 = "jp.cqapp.death.chi.pid04";
    static final String IAP_ITEM_ID04 = "jp.cqapp.death.chi.pid03";
    /**
     * Base64 public key handed to IabHelper, which uses it to check purchase signatures.
     */
    static final String INAPPPURCHACE_PIBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyjzPzwgnQX2pQgHE8hitXGenRa7xHCJFBuqphwC+BtYOhhdZDFA32C2TbF2m70APR0K0gX9Jue64t02kwL8eWwJ656vpg88sne6AhIBvCUofYYXKL0Rupc1WO0G5UmIUdc9B9WWMSLoud41UUjg4To2w04ByD6O5VLpSxRvt/hnWDdKOxOrDjVOfZkoU1nPcKWzHuXj9/ayUKdCVDqtxHcwsAG+CIesFpvwvlPbhyWnhjclbxnsivCnkcF/7uSIOhtvtfWRI222e9rEXNNp9KByBiwG28pnZmcCcMD+FoPk1bu3NjjB7zBrpd+GtVQEjwEbmmubjCfBdIWT3+aK8OwIDAQAB";
	
	// Web
	private static WebView _WebView = null;
	/**
	 * Written by showWebView1136 or showWebView960 and read later on the UI thread when
	 * showWebView's runnable runs.
	 */
	private static String _strUrl;
	/**
	 * Any value other than 1 is treated as the 960 layout when the web view height is computed.
	 */
	private static int	_nWebType;			// 1=1136, 2=960
	
	// CATS
	static final int		CATS_LTV01 = 24;
	static final int		CATS_LTV02 = 26;
	/**
	 * Declared here but not read by any method in this class.
	 */
	static final String		CATS_URL = "jp.cq-app.death.chi://";
    
    /**
     * Not read by any method in this class.
     */
    private Boolean _bGameType_TwoChara = true;
	
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		me = this;
		
		// An instance launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes at once and skips all
		// of the setup below.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
		    finish();
		    return;
		}
		
		// Makes the hardware volume keys change media volume, which game audio uses, rather than
		// ringer volume.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Google Analytics 初期化
		initGoogleAnalystics();
		
		// CATS 初期化
        initCATS();
        
        // Gives the ad module this activity before any ad call can need it.
        UnityAdsModule.setMainActivity(me);
        
        String base64EncodedPublicKey = INAPPPURCHACE_PIBLIC_KEY;

        // ビリングヘルパーを取得
        _iapmHelper = new IabHelper(this, base64EncodedPublicKey);

        // リクエストログを出すかどうか(デバッグ)　trueをセットするとサーのレスポンスを出して実行する
        // 実装時はfalseで！！！！！
        _iapmHelper.enableDebugLogging(false);

        // ビリング画面からのOnActivityResultをつかんだりする
        _iapmHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            // Runs once billing setup ends; on success it starts the inventory query that consumes
            // any leftover owned items.
            public void onIabSetupFinished(IabResult result) {
                // Also checks for null because onDestroy can dispose the helper before setup
                // finishes.
                if (_iapmHelper == null || result.isFailure()) {
                    return;
                }
                _iapmHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });

        // ソフトキーボードを常に非表示
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	@Override public Cocos2dxGLSurfaceView onCreateView() {
	    // The arguments are red, green, blue, alpha, depth and stencil bit sizes: RGB565 colour,
	    // no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
	    Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
	    // death should create stencil buffer
	    glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
	    
	    return glSurfaceView;
	}
	
    @Override
    public void onStart() {
        super.onStart();
    }
	
    @Override
    public void onStop() {
        super.onStop();
    }
    
    
    /**
     * The intent may come from a tapped notification, including one passed in through onNewIntent.
     */
    @Override
    public void onResume() {
        super.onResume();
        
        // konect handle processing of intent when application return from notification
        KonectNotificationsAPI.processIntent(getIntent());
    }    
    
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    
	    // Without this, getIntent in onResume would still return the launch intent, and a
	    // notification that reopens the running activity would not be processed.
	    setIntent(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// ビリングチェック
        if (_iapmHelper != null)
        {
            // Nulling the field makes every billing listener that fires later return early.
            _iapmHelper.dispose();
            _iapmHelper = null;
        }
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Log.d("Main", "ON_ACTIVITY_RESULT...............................");
    	Log.d("Main", "onActivityResult[" + requestCode + "][" + resultCode + "]");
        // Billing results are handled by the helper; Twitter and Facebook results become
        // snsCallback values.
        if ((requestCode != REQUEST_CODE_TWITTER) && (requestCode != REQUEST_CODE_FACEBOOK)) {
        	if(_iapmHelper != null)
        	{
        		// The helper returns false for request codes it did not start, and only those go
        		// on to the base class.
        		if (!_iapmHelper.handleActivityResult(requestCode, resultCode, data)) {
        			super.onActivityResult(requestCode, resultCode, data);
        		}
        	}
        }
        else{
        	Log.d("Main", "onActivityResult：" + resultCode );
        	// Only RESULT_OK counts as success (0); cancel or any other code gives -1.
        	if( resultCode == Activity.RESULT_OK )
        	{
        		snsCallback(0);
        	}
        	else
        	{
        		snsCallback(-1);
        	}
        }
    }
        
    

	/*-------------------------------------
		
		InApp Purchase
											*/	
	   IabHelper _iapmHelper;
	    
	    // 商品情報取得結果受け取りハンドラ
	    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	        // Each owned item is consumed so it can be bought again; none is credited to the
	        // player here.
	        @Override
	        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	        	Log.d("inAppPurchase", "onQueryInventoryFinished...............................");
	            
	            // helperインスタンスがない場合
	            if (_iapmHelper == null) {
	                return;
	            }
	            // 失敗時
	            if (result.isFailure()) {
	                return;
	            }

	            // Used only to choose the log message when nothing was owned.
	            Boolean consumed = false;

	    	    // アイテムが所有状態にあった場合は消費(ただし、サーバチェックがない為非推奨)
	    	    if(inventory.hasPurchase(IAP_ITEM_ID01))
	    	    {
	    	    	// Each check is independent, so several owned items are consumed in one pass,
	    	    	// each with its own async consume.
	    	    	Log.v("inAppPurchase", "[アイテムが所有状態になっている アイテム01]");
	    	    	_iapmHelper.consumeAsync(inventory.getPurchase(IAP_ITEM_ID01), mConsumeFinishedListener);
	    	    	consumed = true;
	    	    }

	    	    if(inventory.hasPurchase(IAP_ITEM_ID02))
	    	    {
	    	    	Log.v("inAppPurchase", "[アイテムが所有状態になっている アイテム02]");
	    	    	_iapmHelper.consumeAsync(inventory.getPurchase(IAP_ITEM_ID02), mConsumeFinishedListener);
	    	    	consumed = true;
	    	    }

	    	    if(inventory.hasPurchase(IAP_ITEM_ID03))
	    	    {
	    	    	Log.v("inAppPurchase", "[アイテムが所有状態になっている アイテム03]");
	    	    	_iapmHelper.consumeAsync(inventory.getPurchase(IAP_ITEM_ID03), mConsumeFinishedListener);
	    	    	consumed = true;
	    	    }

	    	    if(inventory.hasPurchase(IAP_ITEM_ID04))
	    	    {
	    	    	Log.v("inAppPurchase", "[アイテムが所有状態になっている アイテム04]");
	    	    	_iapmHelper.consumeAsync(inventory.getPurchase(IAP_ITEM_ID04), mConsumeFinishedListener);
	    	    	consumed = true;
	    	    }

	    	    if(!consumed)
	    	    {
	    	    	Log.v("inAppPurchase", "[所有状態のアイテムはありません]");
	    	    }
	        }
	    };
	    	    
	    // 購入する
	    public static void requestPurchasing(int nItemType)
	    {
	    	// Needs onCreate to have set me, since the purchase is launched through the activity
	    	// instance.
	    	Log.d("inAppPurchase", "requestPurchasing...............................");	    	
	    	
	        // Maps the game's item type to a SKU; 1, 2 and 3 pick the first three SKUs.
	        if( nItemType == 1 )
	        {
		    	_IAP_ProductID = IAP_ITEM_ID01;
	        }
	        else if( nItemType == 2 )
	        {
	        	_IAP_ProductID = IAP_ITEM_ID02;
	        }
	        else if( nItemType == 3 )
	        {
	        	_IAP_ProductID = IAP_ITEM_ID03;
	        }
	        else
	        {
	        	// Any other value, including 0 or negatives, falls through to IAP_ITEM_ID04.
	        	_IAP_ProductID = IAP_ITEM_ID04;
	        }	        
	        	
	    	// _IAP_ProductID is static and is overwritten by the next request, so the listener
	    	// checks against the latest request.
	    	me.requestBilling(_IAP_ProductID);
	    }
	    
	    protected void requestBilling(String productID)
	    {
	    	Log.d("inAppPurchase", "requestBilling...............................");
	        
	    	// The result arrives through onActivityResult with RC_REQUEST, which the helper routes
	    	// to mPurchaseFinishedListener.
	    	_iapmHelper.launchPurchaseFlow(this, productID, RC_REQUEST, mPurchaseFinishedListener);
	    }
	    
	    // 購入結果
	    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	        // Every path that passes the helper check reports exactly once to native code, always
	        // on the GL thread where the cocos2d-x engine runs its native code.
	        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
	            
	            // helperインスタンスがない場合
	            if (_iapmHelper == null) return;

	            // （投げ方による失敗とは別で）失敗がおきた時
	            Log.v("inAppPurchase", "購入処理失敗:" + result.isFailure());
	            Log.v("inAppPurchase", "購入処理失敗Msg:" + result.getMessage());
	            // A cancelled or failed purchase reports -1 to the game.
	            if (result.isFailure()) {
	            	me.runOnGLThread(new Runnable(){
	            		public void run(){
	                		inAppPurchaseCallback(-1);
	            		}
	            	});
	                return;
	            }
	            
	            // アイテム別の消費の処理（アイテムが他にある場合などにこの処理はわかれる）
	            // 購入完了したアイテムの名前の設定

	            if (purchase == null || !purchase.getSku().equals(_IAP_ProductID)) {
	            	// Reached when the purchase is missing or its SKU is not the one last
	            	// requested, so a stale or mismatched result never counts as a purchase.
	            	me.runOnGLThread(new Runnable(){
	            		public void run(){
	                		inAppPurchaseCallback(-1);
	            		}
	            	});
	                return;
	            }

	            Log.v("inAppPurchase", "購入処理成功................................");	            	
	            // 消費
	            _iapmHelper.consumeAsync(purchase, mConsumeFinishedListener);
	            
        		// Success is reported as soon as consumption starts; the consume result is only
        		// logged and never reported to the game.
        		me.runOnGLThread(new Runnable(){
            		public void run(){
                		inAppPurchaseCallback(0);
            		}
            	});
	            
	        }
	    };
	    
	    
	    
	    // 消費
	    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
	        // Shared by the startup inventory consumes and the post-purchase consume.
	        @Override
	        public void onConsumeFinished(Purchase purchase, IabResult result) {
	        	Log.v("inAppPurchase", "OnConsumeFinishedListener...............................");
	            // helperインスタンスがない場合
	            if (_iapmHelper == null) return;

	            // A failed consume leaves the item owned, and the next startup inventory query
	            // tries again.
	            if (result.isSuccess()) {
	            	Log.v("inAppPurchase", "[アイテムの消費に成功]");
	            }
	            else
	            {
	            	Log.v("inAppPurchase", "[アイテムの消費に失敗]");
	            }
	        }
	    };
	    
	    // native呼び出し用
		private static native void inAppPurchaseCallback(int result);
		/**
		 * Implemented in the native library loaded by the static block; 0 means success and -1
		 * failure.
		 */
		private static native void snsCallback( int result );
	    

	/*--------------------------------------------------
	 とりあえず
		 	
	 --------------------------------------------------
	 */
	/// リンク関連
	public static void launchUrl(String url)
	{
		// Leading and trailing whitespace is trimmed so a padded URL from native code still
		// parses.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
		me.startActivity(intent);
	}
	
	/**
	 * Appends param to url after UTF-8 form encoding, so for example "a b&c" is added as
	 * "a+b%26c".
	 */
	public static void launchUrlEncording(String url, String param)
	{
		Log.d("Main", "launchUrlEncording...............................");
        try
		{
			// If encoding throws, url is used without the parameter.
			url = url + URLEncoder.encode(param, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		// Parse
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		me.startActivity(intent);
	}
	
	 /**
	  * Starts TwitterActivity with the message and image name as extras.
	  */
	 public static void launchTwitter( String strmessage, String strImageName, boolean bCallBack ){
		Log.d("sns", "launchTwitter:" + strImageName );
	    
	    Intent shareIntent = new Intent( me, TwitterActivity.class );
	    shareIntent.putExtra("shareMessage", strmessage);
	    shareIntent.putExtra("shareImage", strImageName);
	    
	    // 返信を受け取るかコントロール
	    if( bCallBack ){
	        // With a callback, the result returns to onActivityResult under REQUEST_CODE_TWITTER
	        // and reaches native code as snsCallback(0) or -1.
	        me.startActivityForResult(shareIntent, REQUEST_CODE_TWITTER);
	    }
	    else {
	    	me.startActivity(shareIntent);
	    }
	    
	}	
	
	
	/*--------------------------------------------------
	 
	 CATS
	 	
	 --------------------------------------------------
	 */
	private void initCATS() {
		// Runs from onCreate; sendConversion is called each time the activity is created.
		CatsAdManager adManager = new CatsAdManager(this);
		adManager.sendConversion();
		// _ltvManager stays null until this runs, so sendCATSLtv depends on onCreate.
		_ltvManager = new CatsLtvManager(adManager);
	}
	
	public static void sendCATSLtv() {
		Log.d("CATS", "SEND_CATS_LTV...............................");
	    // Posted to the UI thread because native callers do not run on it.
	    me.runOnUiThread(new Runnable() {
	    	public void run() {
			    _ltvManager.sendLtvConversion(CATS_LTV01);
			    _ltvManager.sendLtvConversion(CATS_LTV02);
	    	}
	    });		
	}
	
	
	/*--------------------------------------------------
	 
	 Local Notification
	 	
	 --------------------------------------------------
	 */
	public static void setLocalNotification(String message, int seconds, int notificationID) {
    	// Schedules a broadcast to LocalNotificationReceiver after the given number of seconds,
    	// replacing any earlier alarm with the same ID.
    	Log.d("LocalNotification", "SET_LOCAL_NOTIFICATION...............................");
		
		// Cancels first so that setting the same ID twice leaves a single pending alarm.
		cancelLocalNotification(notificationID);
		
		PendingIntent operation = getPendingIntent(message, notificationID);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Fire time is now plus seconds; for example seconds = 3600 fires one hour after the call.
		calendar.add(Calendar.SECOND, seconds);
		    
		AlarmManager am = (AlarmManager) me.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), operation);
	}
	
	/**
	 * Matching a PendingIntent ignores extras, so the null message still finds the alarm set for
	 * the same ID.
	 */
	private static void cancelLocalNotification(int notificationID) {
		PendingIntent operation = getPendingIntent(null, notificationID);
		AlarmManager am = (AlarmManager) me.getSystemService(Context.ALARM_SERVICE);
		am.cancel(operation);
	}
	
	/**
	 * The notification ID is used both as an extra and as the PendingIntent request code, which
	 * keeps different IDs separate.
	 */
	private static PendingIntent getPendingIntent(String message, int notificationID) {
		Intent intent = new Intent(me.getApplicationContext(), LocalNotificationReceiver.class);
		intent.putExtra("notification_id", notificationID);
		intent.putExtra("message", message);
		
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same ID,
		// so the newest message is delivered.
		return PendingIntent.getBroadcast(me, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	
	/*--------------------------------------------------
	 
	 Web View
	 	
	 --------------------------------------------------
	 */
	public static void showWebView1136(String url)
	{
		// Layout type 1 reserves a band sized for a 1136-high screen.
		_strUrl = url;
		_nWebType = 1;
		showWebView();
	}
	
	/**
	 * Layout type 2 reserves a band sized for a 960-high screen.
	 */
	public static void showWebView960(String url)
	{
		_strUrl = url;
		_nWebType = 2;
		showWebView();
	}
	
	/**
	 * Builds the overlay on first use and later only reloads and shows it; it reads the URL and
	 * layout type saved in the static fields.
	 */
	public static void showWebView()
	{
		// View work must run on the UI thread, while callers from native code do not.
		me.runOnUiThread(new Runnable(){
            public void run(){
        		
        		// 高さを計算
        		WindowManager	wm 				= (WindowManager)me.getSystemService(Context.WINDOW_SERVICE);
        		Display 		disp 			= wm.getDefaultDisplay();
        		// The web view leaves a top band of 100 units out of 1136 or 960, scaled to the
        		// real display height.
        		float			fHeight = 1136.f;
        		if (_nWebType != 1)
        		{
        			fHeight = 960.f;
        		}
        		// Example: type 2 on a 1920 px high display gives 100/960, so the band is 200 px
        		// and fWebH is 1720 px.
        		float			fBandRatio = 100.f / fHeight;
        		float			fWebH = (disp.getHeight() - disp.getHeight() * fBandRatio);
        		
		        // DPI単位をSP(Scale-Independent Pixels)単位に変換        		
        		DisplayMetrics	metrics = new DisplayMetrics();
        		me.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        		// Divided by scaledDensity here and multiplied by density below, so the result
        		// equals fWebH when the two densities match.
        		float	dip = fWebH / metrics.scaledDensity;        		
            	        		
	    		// Height is applied only when the view is created; later calls reuse the first
	    		// size even if the type changes.
	    		if (_WebView == null)
	    		{
	        		// ここで生成
	                // WebView 初期処理
	    			
	                RelativeLayout mainWebView = new RelativeLayout(me);
	                
	                LinearLayout lineaWebView = new LinearLayout(me);

	                // Full width, fixed height, and aligned to the parent's bottom, so the free
	                // band sits above the web view.
	                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (me.getResources().getDisplayMetrics().density * dip));
	                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    		    
	    		    
	    			lineaWebView.setGravity(Gravity.CENTER_HORIZONTAL);
	                lineaWebView.setLayoutParams(layoutParams);
	                
	                _WebView = new WebView(me);
	    		    WebSettings webSettings = _WebView.getSettings();
	    		    // JavaScript is enabled for every page loaded into this view.
	    		    webSettings.setJavaScriptEnabled(true);
	    		    _WebView.loadUrl(_strUrl);
	    		    
	    		    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	    		    lineaWebView.addView(_WebView, param);
	    		    
	    		    mainWebView.addView(lineaWebView);
	    		    
	    		    me.addContentView(mainWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    		}
	    		else{
	    			// URLを変更してセットして表示
					_WebView.loadUrl(_strUrl);
    				// Undoes the GONE state set by closeWebWiew.
    				_WebView.setVisibility(View.VISIBLE);
	    		}
            }
		});
	}
    
    /**
     * Only hides the view; the same instance and its page stay in memory to be reused by
     * showWebView.
     */
    public static void closeWebWiew() {
        me.runOnUiThread(new Runnable(){
            public void run(){
                if (_WebView != null){
                    // GONE rather than INVISIBLE, so the hidden view takes no layout space.
                    _WebView.setVisibility(View.GONE);
                }
            }
        });
    }
	
	
	/*--------------------------------------------------
	 
	 Google Analytics
	 	
	 --------------------------------------------------
	 */
    private void initGoogleAnalystics() {
        _Analytics = GoogleAnalytics.getInstance(this);
        // Hits are batched and sent every 1800 seconds instead of at once.
        _Analytics.setLocalDispatchPeriod(1800);
        // Tracker settings come from the global_tracker XML resource.
        _Tracker = _Analytics.newTracker(R.xml.global_tracker);
    }

    // アクティビティ(ビュー)のトラッキング
    public static void GATrackView(String activityName) {
    	// Sets the screen name on the shared tracker, so later hits also carry this screen.
    	Log.d("Main", "GATrackView:[" + activityName + "]");
        
        // Set screen name.
        _Tracker.setScreenName(activityName);

        // Send a screen view.
        _Tracker.send(new HitBuilders.AppViewBuilder().build());

    }
    
    /**
     * Sends one event hit with the given category, action, label and value.
     */
    public static void GATrackEvent(String Category, String Action, String Label, int Value) {
    	Log.d("Main", "GATrackEvent Category:[" + Category + "] Action:[" + Action + "] Label:[" + Label + "] Value：[" + Value + "]" );

    	_Tracker.send(new HitBuilders.EventBuilder()
        .setCategory(Category)
        .setAction(Action)
        .setLabel(Label)
        .setValue(Value)
        .build());
    }
	
	
    /*--------------------------------------------------
     
     Load Library
     
    --------------------------------------------------
    */
	static {
		// Loads the native game library when the class loads, before any native method such as
		// inAppPurchaseCallback can be bound.
		System.loadLibrary("cocos2dcpp");
	}
	
}
