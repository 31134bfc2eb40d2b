package com.ixderia.sgsdk.tgsdklib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.ixderia.sgsdk.tgsdklib.retry.RequestRetryManager;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.request.AccountLoginRequest;
import com.ixderia.sgsdk.tgsdklib.request.AccountRegisterRequest;
import com.ixderia.sgsdk.tgsdklib.request.BaseRequest;
import com.ixderia.sgsdk.tgsdklib.request.CounterRequest;
import com.ixderia.sgsdk.tgsdklib.request.PartnerLoginRequest;
import com.ixderia.sgsdk.tgsdklib.request.PartnerRegisterInfoRequest;
import com.ixderia.sgsdk.tgsdklib.request.PartnerRegisterRequest;
import com.ixderia.sgsdk.tgsdklib.request.UserInfoRequest;
import com.ixderia.sgsdk.tgsdklib.reyun.CounterQueue;
import com.ixderia.sgsdk.tgsdklib.reyun.EventRequest;
import com.ixderia.sgsdk.tgsdklib.reyun.HeartbeatRequest;
import com.ixderia.sgsdk.tgsdklib.reyun.InstallRequest;
import com.ixderia.sgsdk.tgsdklib.reyun.PaymentRequest;
import com.ixderia.sgsdk.tgsdklib.reyun.StartupRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class TGSDK {

	public static final String LOG_TAG = "TGSDK";
	/**
	 * Shared sequence for the attempts field of every CounterRequest sent from SendCounter and
	 * checkCounter. It starts at 1 and is never reset.
	 */
	private static int requestSeq = 1;
	private static TGSDK instance=null;

	public String appID=null;
	public String publisherID=null;
	public String channelID=null;
	public String udid=null;
	public String tgid=null;
	public String userRegisterDate=null;
	public boolean debugEnv=false;
	public boolean enableLog=false;
	public Locale location=null;
	Context context=null;
	TGSDKAD ad=null;
	private Map<String,String> sdkConfig = new HashMap<String,String>();

	Map<BaseRequest,TGSDKServiceResultCallBack> pendingCallbacks = new HashMap<BaseRequest,TGSDKServiceResultCallBack>();
	boolean initialized = false;
	boolean initializing = false;
	private boolean initFailed = false;
	private Timer heartbeatTimer = null;
	private Timer sessionTimer = null;
	private String packageName = "";
	private Handler mainHandler = null;
	
	/**
	 * One listener is shared by all requests. A result is matched to its caller's callback through
	 * pendingCallbacks.
	 */
	BaseRequest.ResultListener callback = new TGRequestResultHandler(this);

	/**
	 * Lazily created singleton. Every static entry point goes through here, and the synchronized
	 * static methods lock on TGSDK.class, the same lock as this method.
	 */
	public static synchronized TGSDK getInstance(){
		if(instance==null){
			instance = new TGSDK();
		}
		return instance;
	}

	public Context getContext(){
		return context;
	}

	/**
	 * If the named config file fails to parse or read, the default plist is loaded instead. A null
	 * or empty name goes straight to the default.
	 */
	private static void loadConfig(Context context,String configFile){
		if(configFile==null||configFile.length()==0){
			TGSDKUtil.loadConfigPlist(context);
		}else{
			try {
				TGSDKUtil.loadConfigPlist(context,configFile);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				TGSDKUtil.loadConfigPlist(context);
			} catch (SAXException e) {
				e.printStackTrace();
				TGSDKUtil.loadConfigPlist(context);
			} catch (IOException e) {
				e.printStackTrace();
				TGSDKUtil.loadConfigPlist(context);
			}
		}
		// The ids are read from the fields, so they take the config's values.
		getInstance().appID = getSDKConfig("appid");
		getInstance().publisherID = getSDKConfig("publisherid");
		getInstance().channelID = getSDKConfig("channelid");
	}

	private static void setupContext(Context context){
		getInstance().context = context;
		if(getInstance().mainHandler==null){
			getInstance().mainHandler = new Handler(context.getMainLooper());
		}
		
		// If the package name is null, packageName keeps its "" default, and SendCounter then
		// reports bundle_id as "".
		if(context.getApplicationContext().getPackageName()==null){
			Log.w(LOG_TAG, "Could not get package name");
		}else{
			getInstance().packageName = context.getApplicationContext().getPackageName();
		}
		
		String androidId =Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID); 
		getInstance().udid = androidId;

		SharedPreferences preferences = getInstance().context
				.getSharedPreferences("com.ixderia.tgsdk", Context.MODE_PRIVATE);
		// This is "" when no register date has been saved yet.
		getInstance().userRegisterDate=preferences.getString("userRegisterDate", "");

		Resources resources = context.getResources();
		if (resources != null) {
			Configuration config = resources.getConfiguration();
			// location stays null when the resources or configuration give no locale.
			if (config != null && config.locale != null) {
				getInstance().location = config.locale;
			}
		}
		
		// Manifest meta-data flags are optional. Any lookup exception is ignored and the flags
		// keep their current values.
		try {
			ApplicationInfo appInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
			if(appInfo!=null && appInfo.metaData != null){
				String value = appInfo.metaData.getString("TGSDK_DEBUGENV");
				// Only the value "yes" (any case) turns a flag on. Other values leave it as it
				// was.
				if(value!=null && value.equalsIgnoreCase("yes")){
					getInstance().debugEnv = true;
				}
				
				value = appInfo.metaData.getString("TGSDK_ENABLELOG");
				if(value!=null && value.equalsIgnoreCase("yes")){
					getInstance().enableLog = true;
				}
				
				value = appInfo.metaData.getString("TGSDK_TESTSERVER");
				if(value!=null && value.equalsIgnoreCase("yes")){
					TGSDK.enableTestServer();
				}
				
				// A forced ad SDK also turns on debugEnv, even without TGSDK_DEBUGENV.
				String debugForceADSDK = appInfo.metaData.getString("TGSDK_FORCEADSDK");
				if(debugForceADSDK!=null && debugForceADSDK.length()>0){
					getInstance().debugEnv = true;
					TGSDK.setSDKConfig("debugForceADSDK", debugForceADSDK);
				}
				
			}
		}catch(Exception e) {
		}

		// ad is null until this runs. setADListener, setRewardVideoADListener and
		// setADMonitorListener do not check initFailed, so calling them earlier throws
		// NullPointerException.
		getInstance().ad = TGSDKAD.setup(context);
	}

	private static void startup(TGSDKServiceResultCallBack cb){
		// The heartbeat is started right away and does not wait for the site test callback.
		TGSDKUtil.testBestSite(false,new BestSiteTestCallback(cb));

		getInstance().startHeartbeat();
	}

	/**
	 * Set Debug Model
	 *
	 * @param debug is debug model
	 */
	public static synchronized void setDebugModel(boolean debug) {
		TGSDK tgsdk = getInstance();
		// This only warns. The new debug and log values are still applied even after init has
		// begun.
		if(tgsdk.initializing||tgsdk.initialized){
			Log.w(LOG_TAG, "You must to call setDebugModel before call TGSDK init method!");
		}
		tgsdk.debugEnv = debug;
		tgsdk.enableLog = debug;
	}

	/**
	 * set TGSDK use test Server
	 *
	 */
	public static void enableTestServer(){
		setSDKConfig("tgPublicHost","publichost.test.example");
		setSDKConfig("tgSocialHost","socialhost.test.example");
	}

	/**
	 * TGSDK init
	 *
	 * @param context The context that TGSDK running as
	 * @param appID Your application id
	 * @param channelID Publisher ID of the package which your application will publish.
	 * @param cb The callback when init finish
	 */
	public static synchronized void initialize(Context context,String appID,String channelID,TGSDKServiceResultCallBack cb){
		TGSDK tgsdk=getInstance();
		// A repeated call after success reports success at once, with null arguments.
		if(tgsdk.initialized){
			TGSDKUtil.warning("[Waring] TGSDK has init do not try again.");
			if(cb!=null){
				cb.onSuccess(null, null);
			}
			return;
		}
		// A caller arriving during initialization gets no callback at all.
		if(tgsdk.initializing){
			TGSDKUtil.warning("[Waring] TGSDK is initing...wait please.");
			return;
		}

		// initializing is set once the arguments have passed the checks. A failed attempt below
		// reports its failure and leaves it unset, so a later initialize call can try again.
		if(context==null){
			Log.e(LOG_TAG,"Your context is null,TGSDK could not init!!!");
			// initFailed makes every public API method that checks it log and return early.
			tgsdk.initFailed = true;
			if(cb!=null){
				cb.onFailure(null, "context is null");
			}
			return;
		}
		tgsdk.context = context;
		if(appID==null||appID.length()==0){
			Log.e(LOG_TAG,"Your appid is null or empty, TGSDK could not init!!!");
			tgsdk.initFailed = true;
			if(cb!=null){
				cb.onFailure(null, "appid is null or empty");
			}
			return;
		}
		tgsdk.appID = appID;
		setSDKConfig("appid", appID);

		if(channelID==null||channelID.length()==0){
			Log.e(LOG_TAG,"Your channelid is null or empty, TGSDK could not init!!!");
			tgsdk.initFailed = true;
			if(cb!=null){
				cb.onFailure(null, "channelid is null or empty");
			}
			return;
		}
		tgsdk.channelID = channelID;
		setSDKConfig("channelid", channelID);

		// The publisher ID always mirrors the channel ID in this entry point.
		tgsdk.publisherID = channelID;
		setSDKConfig("publisherid", channelID);
		tgsdk.initFailed = false;
		tgsdk.initializing = true;

		// setupContext may put manifest settings into sdkConfig, such as test hosts or
		// debugForceADSDK. It runs before startup, which reads sdkConfig (heartbeatInterval).
		setupContext(context);
		startup(cb);
	}

	public static synchronized void initialize(Context context, String appId,TGSDKServiceResultCallBack cb) {
		// With no channel given, "10035" is used.
		TGSDK.initialize(context,appId,"10035",cb);
	}

	public static synchronized void initialize(Context context, TGSDKServiceResultCallBack cb) {

		// context must be non-null here because it is dereferenced before any validation.
		Context appContext = context.getApplicationContext();
		PackageManager packageManager = appContext.getPackageManager();
		try {
			ApplicationInfo info = packageManager.getApplicationInfo(appContext.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = info.metaData;

			// These failures return before initialize is entered, so initializing stays false and
			// a retry is possible.
			if(bundle==null){
				if(cb!=null){
					cb.onFailure(null, "TGSDK_APPID not found in AndroidManifest");
				}
				return;
			}

			String appId = bundle.getString("TGSDK_APPID");
			if (appId!=null && appId.length()!=0) {
				// TGSDK_CHANNELID is read as an integer meta-data value. If it is absent or stored
				// as another type, Bundle.getInt returns the 10035 default.
				int channelId = bundle.getInt("TGSDK_CHANNELID", 10035);
				TGSDK.initialize(context, appId,String.valueOf(channelId),cb);
			} else {
				if(cb!=null){
					cb.onFailure(null, "TGSDK_APPID not found in AndroidManifest");
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			if(cb!=null){
				cb.onFailure(null,e.getLocalizedMessage());
			}
		}
	}

	@Deprecated
	public static synchronized void initSDK(Context context, String appID,
											String publisherID, String channelID, boolean debugEnv,
											String configFile,TGSDKServiceResultCallBack cb) {
		if (getInstance().initialized) {
			TGSDKUtil.warning("[Waring] TGSDK has init do not try again.");
			if(cb!=null){
				cb.onSuccess(null, null);
			}
			return;
		}
		if (getInstance().initializing) {
			TGSDKUtil.warning("[Waring] TGSDK is initing...wait please.");
			return;
		}

		getInstance().initializing = true;

		// setupContext runs before loadConfig here. Arguments that are non-empty override config
		// values. Otherwise the field takes the config value, which may be null.
		setupContext(context);

		loadConfig(context,configFile);

		if (appID != null && appID.length() > 0) {
			getInstance().appID = appID;
			setSDKConfig("appid", appID);
		} else {
			getInstance().appID = getSDKConfig("appid");
		}

		if (publisherID != null && publisherID.length() > 0) {
			getInstance().publisherID = publisherID;
			setSDKConfig("publisherid", publisherID);
		} else {
			getInstance().publisherID = getSDKConfig("publisherid");
		}

		if (channelID != null && channelID.length() > 0) {
			getInstance().channelID = channelID;
			setSDKConfig("channelid", channelID);
		} else {
			getInstance().channelID = getSDKConfig("channelid");
		}

		startup(cb);
	}

	@Deprecated
	public static synchronized void initSDK(Context context,TGSDKServiceResultCallBack cb) {

		if (getInstance().initialized) {
			TGSDKUtil.warning("[Waring] TGSDK has init do not try again.");
			if(cb!=null){
				cb.onSuccess(null, null);
			}
			return;
		}
		if (getInstance().initializing) {
			TGSDKUtil.warning("[Waring] TGSDK is initing...wait please.");
			return;
		}

		getInstance().initializing = true;

		setupContext(context);

		loadConfig(context,null);

		startup(cb);
	}

	
	@Deprecated
	public static synchronized void initSDK(Context context,String configFile,
											TGSDKServiceResultCallBack cb) {
		if (getInstance().initialized) {
			TGSDKUtil.warning("[Waring] TGSDK has init do not try again.");
			if(cb!=null){
				cb.onSuccess(null, null);
			}
			return;
		}
		if (getInstance().initializing) {
			TGSDKUtil.warning("[Waring] TGSDK is initing...wait please.");
			return;
		}

		getInstance().initializing = true;

		setupContext(context);

		loadConfig(context,configFile);

		startup(cb);
	}


	public static void setSDKConfig(String key, String value) {
		TGSDKUtil.debug("TGSDKConfig[ " + key + " ] = " + value);
		getInstance().sdkConfig.put(key, value);
	}

	public static String getSDKConfig(String key) {
		return getInstance().sdkConfig.get(key);
	}
	
	/**
	 * mainHandler is created in setupContext, so this needs one of the init methods to have run
	 * first.
	 */
	public void runAtUIThread(Runnable action){
		mainHandler.post(action);
	}

	/**
	 * Platform Account Login
	 *
	 * @param username
	 * @param password
	 * @param tag used to identify which request responsed of the same type
	 * @param cb result callback method
	 */
	public static synchronized void userPlatformLogin(String username,String password, 
			Object tag, TGSDKServiceResultCallBack cb) {
		// The request methods check only initFailed, not initialized, so they send even while
		// startup is still pending.
		if (getInstance().initFailed) {
			Log.e(LOG_TAG, "Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}

		AccountLoginRequest req = new AccountLoginRequest();
		req.username = username;
		req.password = password;
		req.listener = getInstance().callback;
		req.tag = tag;
		// The callback is registered before send() so that a result delivered through callback can
		// already find its entry, keyed by the request object.
		getInstance().pendingCallbacks.put(req, cb);
		req.send();
	}

	/**
	 * Partner Account Login
	 *
	 * @param partnerUid user id in your system 
	 * @param partner 	 the partner name
	 * @param tag used to identify which request responsed of the same type
	 * @param cb result callback method
	 */
	@Deprecated
	public static synchronized void userPartnerLogin(String partnerUid,String partner, 
			Object tag, TGSDKServiceResultCallBack cb) {
		if (getInstance().initFailed) {
			Log.e(LOG_TAG, "Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}

		PartnerLoginRequest req = new PartnerLoginRequest();
		req.partnerUid = partnerUid;
		req.partner = partner;
		req.listener = getInstance().callback;
		req.tag = tag;
		getInstance().pendingCallbacks.put(req, cb);
		req.send();
	}

	/**
	 * Register and logon a platform account
	 *
	 * @param username the user name
	 * @param password the user password
	 * @param tag used to identify which request responsed of the same type
	 * @param cb result callback method
	 */
	public static synchronized void userPlatformRegister(String username,String password,
			Object tag, TGSDKServiceResultCallBack cb) {
		if (getInstance().initFailed) {
			Log.e(LOG_TAG, "Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}

		AccountRegisterRequest req = new AccountRegisterRequest();
		req.username = username;
		req.password = password;
		req.listener = getInstance().callback;
		req.tag = tag;
		getInstance().pendingCallbacks.put(req, cb);
		req.send();
	}

	/**
	 * Register partner user account and logon
	 *
	 * @param partnerUid user id in your system 
	 * @param partner the partner name
	 * @param tag used to identify which request responsed of the same type
	 * @param cb result callback method
	 */
	@Deprecated
	public static synchronized void userPartnerRegister(String partnerUid,String partner,
			Object tag, TGSDKServiceResultCallBack cb) {
		if (getInstance().initFailed) {
			Log.e(LOG_TAG, "Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}

		PartnerRegisterRequest req = new PartnerRegisterRequest();
		req.partnerUid = partnerUid;
		req.partner = partner;
		req.listener = getInstance().callback;
		req.tag = tag;
		getInstance().pendingCallbacks.put(req, cb);
		req.send();
	}

	/**
	 * Bind to a partner account
	 *
	 * @param partnerUid user id in your system 
	 * @param partner the partner name
	 * @param tag used to identify which request responsed of the same type
	 * @param cb result callback method
	 */
	public static synchronized void userPartnerBind(String partnerUid,String partner,
			Object tag, TGSDKServiceResultCallBack cb) {
		if (getInstance().initFailed) {
			Log.e(LOG_TAG, "Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}

		PartnerRegisterInfoRequest req = new PartnerRegisterInfoRequest();
		req.partnerUid = partnerUid;
		req.partner = partner;
		req.listener = getInstance().callback;
		req.tag = tag;
		getInstance().pendingCallbacks.put(req, cb);
		req.send();
	}

	/**
	 * Resend a cached counter request, if there is one.
	 */
	public static synchronized void checkCounter(){
		CounterRequest req = RequestRetryManager.getInstance().nextCounterRequest();
		if(req!=null){
			req.listener = getInstance().callback;
			// Each resend takes a fresh sequence number, the same as a new counter.
			req.attempts = requestSeq++;
			req.send();
		}
	}

	/**
	 * Preload advertisement
	 *
	 * @param listener Listener of preload advertisement callback
	 */
	public static synchronized void preloadAd(ITGPreloadListener listener){
		if (getInstance().initFailed) {
			Log.e(LOG_TAG, "Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
		
		getInstance().runAtUIThread(new PreloadAdRunnable(listener));
	}

	/**
	 * Preload advertisement
	 *
	 */
	public static synchronized void preloadAd(){
		TGSDK.preloadAd(null);
	}

	/**
	 * Return the is WIFI on this device
	 *
	 * @return 1 wifi connect, 0 mobile connect, 2 no connect
	 */
	public static int isWIFI()
	{
		// Wi-Fi is checked first, so 1 is returned when both Wi-Fi and mobile are up. "Connecting"
		// counts as connected.
		int networkType;
		Context context = TGSDK.getInstance().getContext();
		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connMgr == null)
		{
			networkType = 2;
		}
		else
		{
			android.net.NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi != null && wifi.isConnectedOrConnecting())
			{
				networkType = 1;
			}
			else
			{
				android.net.NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobile != null && mobile.isConnectedOrConnecting())
				{
					networkType = 0;
				}
				else
				{
					networkType = 2;
				}
			}
		}
		return networkType;
	}

	/**
	 * Preload advertisement only in wifi
	 *
	 * @param listener Listener of preload advertisement callback
	 */
	public static synchronized void preloadAdOnlyWIFI(ITGPreloadListener listener){
		if (getInstance().initFailed) {
			Log.e(LOG_TAG, "Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
        
		// Preloading is refused only when mobile is up and Wi-Fi is not. No connection, or no
		// ConnectivityManager, still preloads.
		ConnectivityManager connMgr = (ConnectivityManager)getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null)
			preloadAd(listener);
		else
		{
			android.net.NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi == null || wifi.isConnectedOrConnecting() == false)
			{
				android.net.NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobile != null && mobile.isConnectedOrConnecting())
				{
					// On refusal the listener gets an empty first argument and the reason
					// "NOWIFI".
					if (listener != null)
						listener.onPreloadFailed("", "NOWIFI");
				}
				else
					preloadAd(listener);
			}
			else
				preloadAd(listener);
		}
	}

	/**
	 * Preload advertisement only in wifi
	 *
	 */
	public static synchronized void preloadAdOnlyWIFI(){
		TGSDK.preloadAdOnlyWIFI(null);
	}

	/**
	 * Set the listener which use to receive display or click event about native Ad.
	 *
	 * @param listener
	 */
	public static void setADListener(ITGADListener listener){
		getInstance().ad.setADListener(listener);
	}

	/**
	 * Set the listener which use to receive reward video Ad events.
	 *
	 * @param listener
	 */
	public static void setRewardVideoADListener(ITGRewardVideoADListener listener){
		getInstance().ad.setRewardVideoADListener(listener);
	}
	
	/**
	 * Set the listener which use to receive TGSDK ad event.
	 *
	 * @param listener
	 */
	public static void setADMonitorListener(ITGADMonitorListener listener){
		getInstance().ad.setMonitorListener(listener);
	}

	/**
	 * Show Advertisement
	 *
	 * @param context activity
	 * @param scene scene name
	 * @param cp reserve
	 */
	public static synchronized void showAd(Activity context, String scene, String cp){
		if (getInstance().initFailed) {
			Log.e(LOG_TAG, "Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}
		
		// This runs on the given activity's UI thread, not through mainHandler.
		context.runOnUiThread(new ShowAdRunnable(context, scene, cp));
	}

	/**
	 * Show Advertisement
	 *
	 * @param context activity
	 * @param scene scene name
	 */
	public static synchronized void showAd(Activity context, String scene){
		TGSDK.showAd(context, scene, null);
	}

	/**
	 * Determine whether Interstitial Ad is ready.
	 *
	 * @param scene scene name
	 * @param cp reserve
	 * @return true if Interstitial Ad is ready, false otherwise.
	 */
	public static boolean couldShowAd(String scene, String cp){
		if (getInstance().initFailed) {
			Log.e(LOG_TAG, "Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return false;
		}
		return getInstance().ad.couldShow(scene, cp);
	}

	/**
	 * Determine whether Interstitial Ad is ready.
	 *
	 * @param scene scene name
	 * @return true if Interstitial Ad is ready, false otherwise.
	 */
	public static boolean couldShowAd(String scene){
		return TGSDK.couldShowAd(scene, null);
	}

	/**
	 * Report ad is rejected.
	 *
	 * @param cp reserve
	 */
	public static void reportAdRejected(String cp){
		if (getInstance().initFailed) {
			Log.e(LOG_TAG, "Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}

		getInstance().ad.reportADRejected(cp);
	}

	/**
	 * Report that an ad scene is about to be shown.
	 *
	 * @param scene scene name
	 */
	public static void showAdScene(String scene){
		if (getInstance().initFailed) {
			Log.e(LOG_TAG, "Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}

		getInstance().ad.reportADPreShow(scene);
	}

	/**
	 * Check whether Custom Scene is ready.
	 *
	 * @param cp reserve
	 * @return if Custom Scene is ready return the image path, else return null.
	 */
	public static String getCPImagePath(String cp){
		if (getInstance().initFailed) {
			Log.e(LOG_TAG, "Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return null;
		}
		return getInstance().ad.getCPImagePath(cp);
	}

	/**
	 * Show Custom Scene.
	 *
	 * @param cp reserve
	 */
	public static void showCPView(String cp){
		if (getInstance().initFailed) {
			Log.e(LOG_TAG, "Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}

		getInstance().ad.showCPView(cp);
	}


	/**
	 * Report Custom Scene click
	 *
	 * @param cp reserve
	 */
	public static void reportCPClick(String cp){
		if (getInstance().initFailed) {
			Log.e(LOG_TAG, "Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}

		getInstance().ad.reportCPClick(cp);
	}

	/**
	 * Close Custom Scene
	 *
	 * @param cp reserve
	 */
	public static void reportCPClose(String cp){
		if (getInstance().initFailed) {
			Log.e(LOG_TAG, "Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}

		getInstance().ad.reportCPClose(cp);
	}



	/**
	 * send a system event
	 *
	 * @param eventType used to identify different event id prameters.see reference
	 */
	public static synchronized void SendCounter(final String eventType,final HashMap<String,String> eventParams,boolean upload){
		if (getInstance().initFailed) {
			Log.e(LOG_TAG, "Your activity or appid or channelid is invalid, TGSDK could not init!!!");
			return;
		}

		// A caller-supplied map is changed in place: country_id and bundle_id are added to it.
		HashMap<String,String> params = eventParams;
		if (params == null)
			params = new HashMap<String, String>();

        String countryId =  getInstance().ad.getCountryId();
        // country_id is left out when the ad layer has no country.
        if(countryId!=null)
            params.put("country_id", countryId);

		String type = eventType;
		// The CounterRequest records the internal payment marker under the type "payment".
		if (type.equalsIgnoreCase("__tgsdk_payment__"))
			type = "payment";

		params.put("bundle_id",getInstance().packageName);
		
		CounterRequest req = new CounterRequest(type,params);
		req.listener = getInstance().callback;
		req.attempts = requestSeq++;
		// enabled carries the upload flag. With false the counter is only recorded, per the
		// overloads' docs.
		req.enabled = upload;
		req.send();

		if (eventType.equalsIgnoreCase("__tgsdk_payment__"))
		{
			PaymentRequest paymentReq = new PaymentRequest();
			paymentReq.paymentType = params.get("paymentMethod");
			paymentReq.iapName = params.get("productId");
			paymentReq.currencyAmount = params.get("paymentAmount");
			paymentReq.transactionId = params.get("transactionId");
			paymentReq.iapAmount = params.get("goodsAmount");
			paymentReq.currencyType = params.get("currency");
			paymentReq.virtualCoinAmount = params.get("quantity");

			CounterQueue.getInstance().enqueue(paymentReq);
		}
		else
		{
			EventRequest eventReq = new EventRequest(type,params);
			CounterQueue.getInstance().enqueue(eventReq);
		}
	}

	/**
	 * send a system event
	 *
	 * @param eventType used to identify different event id prameters.see reference
	 * @param eventParams event additional parameters
	 */
	public static synchronized void SendCounter(String eventType,HashMap<String,String> eventParams){
		TGSDK.SendCounter(eventType,eventParams,true);
	}

	/**
	 * send a system event
	 *
	 * @param eventType used to identify different event id prameters.see reference
	 * @param upload true upload immediately,false only record(Upload when the next time the upload)
	 */
	public static synchronized void SendCounter(String eventType,boolean upload){
		TGSDK.SendCounter(eventType, null, upload);
	}

	/**
	 * send a system event
	 *
	 * @param eventType used to identify different event id prameters.see reference
	 */
	public static synchronized void SendCounter(String eventType){
		TGSDK.SendCounter(eventType, true);
	}
	
	/**
	 * Report payment
	 * 
	 * @param iapName product id
	 * @param paymentMethod payment method. recommond use [Alipay,Wxpay] or {"1":"VISA","2":"MasterCard"}
	 * @param transactionId payment transaction ID
	 * @param currencyType used currency type
	 * @param unitPrice how much one produce of currency cost
	 * @param quantity how much produce you buy
	 * @param overallPrice how much to pay for this purchare 
	 * @param iapAmount goods amount
	 */
	public static synchronized void PaymentCounter(String iapName, String paymentMethod, String transactionId, 
			String currencyType, float unitPrice, int quantity, float overallPrice, int iapAmount)
	{
		// An unset tgid is reported as an empty userid.
		String userid = getInstance().tgid;
		if(userid==null){
			userid = "";
		}
		
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("paymentMethod",paymentMethod);
		params.put("productId", iapName);
		// Floats are sent in String.valueOf form, for example overallPrice 6.0f becomes "6.0".
		params.put("paymentAmount", String.valueOf(overallPrice));
		params.put("transactionId", transactionId);
		params.put("unitPrice", String.valueOf(unitPrice));
		// Reported payments always carry transactionStatus "0".
		params.put("transactionStatus", "0");
		params.put("quantity", String.valueOf(quantity));
		params.put("currency",currencyType);
		params.put("userid",userid);
		params.put("goodsAmount", String.valueOf(iapAmount));
		
		// These keys (paymentMethod, productId, paymentAmount, transactionId, goodsAmount,
		// currency, quantity) must match the names SendCounter reads when it builds a
		// PaymentRequest.
		SendCounter("__tgsdk_payment__", params, true);
	}


	public static synchronized void onPause(Activity activity){
		if (getInstance().initialized) {
			getInstance().ad.onPause(activity);

			// Both timers are cancelled and nulled. startSessionTimer and startHeartbeat only
			// create a timer when the field is null, so this lets onResume restart them.
			if(getInstance().sessionTimer!=null){
				getInstance().sessionTimer.cancel();
				getInstance().sessionTimer = null;
			}
			if(getInstance().heartbeatTimer!=null){
				getInstance().heartbeatTimer.cancel();
				getInstance().heartbeatTimer = null;
			}
		}
	}

	public static synchronized void onResume(Activity activity){
		if (getInstance().initialized) {
			// Each resume counts as a new session and is uploaded immediately.
			TGSDK.SendCounter("session");
			
			getInstance().ad.onResume(activity);

			getInstance().startSessionTimer();

			getInstance().startHeartbeat();
		}
	}

	public static synchronized void onStart(Activity activity){
		if (getInstance().initialized) {
			getInstance().ad.onStart(activity);
		}
	}

	public static synchronized void onStop(Activity activity){
		if (getInstance().initialized) {
			getInstance().ad.onStop(activity);
		}
	}

	public static synchronized void onDestroy(Activity activity){
		if (getInstance().initialized) {
			getInstance().ad.onDestroy(activity);
		}
	}

	public static synchronized void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data){
		if (getInstance().initialized) {
			getInstance().ad.onActivityResult(activity,requestCode, resultCode, data);
		}
	}

	void saveTgid(String value){
		if(value!=null){
			// A null value is ignored. commit() writes synchronously on the calling thread.
			context.getSharedPreferences("com.ixderia.tgsdk", Context.MODE_PRIVATE).edit().putString("tgid", value).commit();
		}
	}

	void enqueueStartupRequest(){
		StartupRequest startupReq = new StartupRequest();
		CounterQueue.getInstance().enqueue(startupReq);
	}

	void saveUserRegisterDate(String value){
		// Null or empty dates are ignored, so an earlier saved date is never cleared here.
		if(value!=null && value.length()>0){
			context.getSharedPreferences("com.ixderia.tgsdk", Context.MODE_PRIVATE).edit().putString("userRegisterDate", value).commit();
		}
	}

	void enqueueInstallRequest(){
		InstallRequest installReq = new InstallRequest();
		CounterQueue.getInstance().enqueue(installReq);
	}

	String loadTgid(){
		// Returns "" when no tgid has been saved.
		return context.getSharedPreferences("com.ixderia.tgsdk", Context.MODE_PRIVATE).getString("tgid", "");
	}

	void sendUserInfoRequest(){
		UserInfoRequest req = new UserInfoRequest();
		req.listener = callback;
		req.send();
	}

	void sendHeartbeatCounter(){
		// Heartbeats are recorded without immediate upload.
		SendCounter("heartbeat", false);
	}

	void enqueueHeartbeatRequest(){
		HeartbeatRequest heartbeatReq = new HeartbeatRequest();
		CounterQueue.getInstance().enqueue(heartbeatReq);
	}

	final void startSessionTimer(){
		if(sessionTimer==null){
			// This is a daemon timer. It runs at once, then every 5 * 60 * 1000 = 300000 ms (5
			// minutes).
			sessionTimer = new Timer(true);
			sessionTimer.schedule(new SessionTimerTask(this), 0, 5 * 60 * 1000);
		}
	}

	private void startHeartbeat(){
		// heartbeatInterval in sdkConfig is in seconds. If it is missing, empty or unparsable, no
		// heartbeat timer is started.
		String heartbeatInterval = TGSDK.getSDKConfig("heartbeatInterval");
		if(heartbeatInterval!=null&&heartbeatInterval.length()!=0){
			int interval = 0;
			try{
				interval = Integer.parseInt(heartbeatInterval);
			}catch(NumberFormatException e){
			}
			// The null check stops repeated calls from startup and onResume from stacking timers.
			// An interval of "30" schedules every 30000 ms, starting immediately.
			if (interval!=0 && heartbeatTimer==null) {
				heartbeatTimer = new Timer(true);
				heartbeatTimer.schedule(new HeartbeatTask(this), 0, interval*1000);
			}
		}
	}

}
