/*
 * Static entry points that Unity scripts call and that forward to TGSDK, passing
 * UnityPlayer.currentActivity wherever an activity is needed. Asynchronous results come back as
 * UnitySendMessage calls to the Unity object TGSDK. Each init or account call creates a fresh
 * callback object, while ad events go to single listener instances shared by all calls. The init
 * callbacks and the ad listeners send through unitySendMessage and unitySendError, so success
 * carries the payload and failure carries text prefixed with Fail:.
 */
package com.ixderia.sgsdk.tgsdklib.unity;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TGSDKUnityMethods {
    
    /**
     * Messages reach Unity only if the running scene has a GameObject with this name.
     */
    private static final String UNITY_MESSAGE_TAG = "TGSDK";
    
    /**
     * A null message is sent as an empty string, so Unity always receives a non-null argument.
     */
    public static void unitySendMessage(String action, String message) {
        UnityPlayer.UnitySendMessage(UNITY_MESSAGE_TAG, action, message == null ? "" : message);
    }
    
    /**
     * Failures are marked with the Fail: prefix so Unity handlers can tell them apart; a null
     * error yields just Fail:.
     */
    public static void unitySendError(String action, String error) {
        UnityPlayer.UnitySendMessage(UNITY_MESSAGE_TAG, action, "Fail:" + (error == null ? "" : error));
    }
    
    public static void setDebugModel(boolean isDebug) {
        TGSDK.setDebugModel(isDebug);
    }
    
    public static void enableTestServer() {
        TGSDK.enableTestServer();
    }
    
    /**
     * The result reaches Unity's initSDK handler through AppIdInitCallback.
     */
    public static void initialize(String appId, String channelId) {
        TGSDK.initialize(UnityPlayer.currentActivity, appId, channelId, new AppIdInitCallback());
    }
    
    /**
     * Delegates to the two-argument form with the fixed channel id 10035.
     */
    public static void initialize(String appId) {
        TGSDKUnityMethods.initialize(appId, "10035");
    }
    
    /**
     * Passes no app id, and the result reaches initSDK through DefaultInitCallback.
     */
    public static void initialize() {
        TGSDK.initialize(UnityPlayer.currentActivity, new DefaultInitCallback());
    }
    
    /**
     * The result reaches initSDK through InitSDKCallback.
     */
    public static void init() {
        TGSDK.initSDK(UnityPlayer.currentActivity, new InitSDKCallback());
    }
    
    /**
     * Hands the given path to TGSDK, and the result reaches initSDK through PlistInitCallback.
     */
    public static void initWithPlist(String path) {
        TGSDK.initSDK(UnityPlayer.currentActivity, path, new PlistInitCallback());
    }
    
    /**
     * The full form, used by the short overload too; the result reaches initSDK through
     * ParamsInitCallback.
     */
    public static void initWithParams(String appId, String publisherId, String channelId, boolean debugEnv, String configFile) {
        TGSDK.initSDK(UnityPlayer.currentActivity, appId, publisherId, channelId, debugEnv, configFile, new ParamsInitCallback());
    }
    
    public static void initWithParams(String appId, String publisherId, String channelId) {
        // Short form passes debugEnv true and no config file, so the default plist is read.
        TGSDKUnityMethods.initWithParams(appId, publisherId, channelId, true, null);
    }
    
    public static String getSDKConfig(String key) {
        return TGSDK.getSDKConfig(key);
    }
    
    public static void setSDKConfig(String key, String value) {
        TGSDK.setSDKConfig(key, value);
    }
    
    /**
     * Each account call passes null as the third argument and gets its own callback, which reports
     * an id on success and Fail: text on failure.
     */
    public static void userPlatformRegister(String userName, String password) {
        TGSDK.userPlatformRegister(userName, password, null, new PlatformRegisterCallback());
    }
    
    public static void userPartnerRegister(String partnerUid, String partner) {
        TGSDK.userPartnerRegister(partnerUid, partner, null, new PartnerRegisterCallback());
    }
    
    public static void userPlatformLogin(String userName, String password) {
        TGSDK.userPlatformLogin(userName, password, null, new PlatformLoginCallback());
    }
    
    public static void userPartnerLogin(String partnerUid, String partner) {
        TGSDK.userPartnerLogin(partnerUid, partner, null, new PartnerLoginCallback());
    }
    
    public static void userPartnerBind(String partnerUid, String partner) {
        TGSDK.userPartnerBind(partnerUid, partner, null, new PartnerBindCallback());
    }
    
    public static int isWIFI() {
        return TGSDK.isWIFI();
    }
    
    /**
     * One instance serves both preload calls, so results from either arrive at the same Unity
     * handlers.
     */
    private static final ITGPreloadListener preloadListener = new UnityPreloadListener();
    public static void preloadAd() {
        TGSDK.preloadAd(TGSDKUnityMethods.preloadListener);
    }
    
    public static void preloadAdOnlyWIFI() {
        TGSDK.preloadAdOnlyWIFI(TGSDKUnityMethods.preloadListener);
    }
    private static final ITGADListener adListener = new UnityADListener();
    private static final ITGRewardVideoADListener rewardADListener = new UnityRewardADListener();
    /**
     * Both listeners are registered again on every call, before showAd, so the events for this
     * show are routed to the Unity handlers.
     */
    public static void showAd(String adId) {
        TGSDK.setADListener(TGSDKUnityMethods.adListener);
        TGSDK.setRewardVideoADListener(TGSDKUnityMethods.rewardADListener);
        TGSDK.showAd(UnityPlayer.currentActivity, adId);
    }
    
    public static boolean couldShowAd(String adId) {
        return TGSDK.couldShowAd(adId);
    }
    
    public static void reportAdRejected(String adId) {
        TGSDK.reportAdRejected(adId);
    }
    
    public static void showAdScene(String adScene) {
        TGSDK.showAdScene(adScene);
    }
    
    public static String getCPImagePath(String cpId) {
        return TGSDK.getCPImagePath(cpId);
    }
    
    public static void showCPView(String cpId) {
        TGSDK.showCPView(cpId);
    }
    
    public static void reportCPClick(String cpId) {
        TGSDK.reportCPClick(cpId);
    }
    
    public static void reportCPClose(String cpId) {
        TGSDK.reportCPClose(cpId);
    }
    
    /**
     * Flattens a JSON object into string values: for example {"level":3,"win":true} becomes
     * level→"3" and win→"true", and a nested object or array is kept as its JSON text. Null, empty
     * or unparsable input leaves the map empty, and the counter is still sent under the event id.
     */
    public static void sendCounter(String eventId, String jsonStr) {
        HashMap<String, String> eventValue = new HashMap<String, String>();
        if (null != jsonStr && jsonStr.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    eventValue.put(key, String.valueOf(jsonObject.get(key)));
                }
            } catch (JSONException e) {
            }
        }
        // Every counter sent from Unity passes true as the third argument.
        TGSDK.SendCounter(eventId, eventValue, true);

    }
    
    public static void paymentCounter(String iapName, String paymentMethod, String transactionId, String currencyType, float unitPrice, int quantity, float overallPrice, int iapAmount) {
        TGSDK.PaymentCounter(iapName, paymentMethod, transactionId, currencyType, unitPrice, quantity, overallPrice, iapAmount);
    }
}
