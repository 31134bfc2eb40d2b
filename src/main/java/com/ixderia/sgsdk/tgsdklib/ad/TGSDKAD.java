/*
 * Coordinates ads from a single instance. A preload request fetches the server's ad setup, and
 * loadFromJSON keeps a copy in a private file, fills adConfigs per scene, puts CP adapters into
 * cpSDKs and schedules network adapter preloads on the UI thread. show picks one adapter for a
 * scene by explicit name, then level list, then weighted random or CP backfill, then any loaded
 * adapter that is ready. It stores the pick in currentSDK/currentConfig for later counters and
 * passes this object to it as a listener. Adapter callbacks reach the app's listeners on the UI
 * thread; per-name CP counts persist in shared preferences.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.ixderia.sgsdk.adsdk.TGSDKADSDKFactory;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.request.BaseRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TGSDKAD implements ITGADListener, ITGADMonitorListener, ITGPreloadListener, ITGRewardVideoADListener {
	
	/**
	 * Set once by setup; getInstance returns null until then.
	 */
	private static TGSDKAD instance = null;
	private Context appContext = null;
	
	private boolean inited = false;
	private ITGSDKAD currentSDK = null;
	private TGSDKADConfig currentConfig = null;
	
	/**
	 * Network adapters keyed by network name, filled by loadADSDK; the lifecycle methods iterate
	 * this map.
	 */
	HashMap<String, ITGSDKAD> loadedSDKs = null;
	/**
	 * Ad configs keyed by the key under "info" in the server JSON, and looked up by scene
	 * everywhere else.
	 */
	HashMap<String, TGSDKADConfig> adConfigs = null;
	/**
	 * CP adapters keyed by scene, not by network name; getADSDK checks this map first.
	 */
	HashMap<String, ITGSDKAD> cpSDKs = null;
	
	/**
	 * Builds the adsense/api request sent by preload. Its response feeds loadFromJSON on the
	 * owning TGSDKAD.
	 */
	protected final class PreloadRequest extends BaseRequest {
		public String scene = null;
		private TGSDKAD tgAD = null;
		
		public PreloadRequest(TGSDKAD tgAD) {
			this.tgAD = tgAD;
		}

		@Override
		protected final void buildParams() {
			params.put("c", "adsense");
			params.put("a", "api");

			// Missing identity values are sent as empty strings, not left out.
			String tgid = TGSDK.getInstance().tgid;
			if(tgid == null) {
				tgid = "";
			}
			params.put("tgid", tgid);

			String registerTime = TGSDK.getInstance().userRegisterDate;
			if(registerTime == null) {
				registerTime = "";
			} else {
				try {
					registerTime = URLEncoder.encode(registerTime, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					registerTime = "";
					e.printStackTrace();
				}
			}
			params.put("register_time", registerTime);
			
			params.put("area", "");

			params.put("scene", scene);
			params.put("appid", TGSDK.getInstance().appID);
			
			params.put("area",TGSDKUtil.areaByLocation(TGSDK.getInstance().location));
			
			params.put("iswifi", String.valueOf(TGSDK.isWIFI()));
			if(TGSDKAD.this.appContext == null) {
				params.put("bundleid", "");
			} else {
				params.put("bundleid", TGSDKAD.this.appContext.getApplicationContext().getPackageName());
			}
			
			// Each stored CP count becomes its own parameter named after the ad, e.g. {"x": 3}
			// adds x=3. A name equal to a fixed key overwrites that key.
			if(tgAD.tgcpadCounts != null && !tgAD.tgcpadCounts.isEmpty()) {
				Iterator<String> itor = tgAD.tgcpadCounts.keySet().iterator();
				while(itor.hasNext()) {
					String key = itor.next();
					Long count = tgAD.tgcpadCounts.get(key);
					params.put(key, String.valueOf(count.longValue()));
				}
			}
		}

		@Override
		protected final Map<String, String> parseResponse(JSONObject json) {
			// The response is applied as a side effect; the returned map is always empty.
			tgAD.loadFromJSON(json);
			return new HashMap<String, String>();
		}

		@Override
		protected final String getSiteUrl() {
			// Falls back to the location-based site; with neither available it returns null
			// instead of building a URL.
			String siteUrl = TGSDKUtil.getTgPublicSite();
			if(siteUrl == null) {
				siteUrl = TGSDKUtil.getTgPublicSiteByLocation();
			}
			if(siteUrl == null) {
				return null; 
			}
			siteUrl = siteUrl + "/api.php?";
			return siteUrl;
		}
	}
	
	/**
	 * App-side listeners. Each forwarding callback checks its listener before posting to the UI
	 * thread, so an unset listener just drops the event.
	 */
	ITGPreloadListener preloadListener = null;
	ITGADListener adListener = null;
	ITGRewardVideoADListener rewardVideoListener = null;
	ITGADMonitorListener monitorListener = null;
	
	/**
	 * Level list from the server's "level" object. It is created only on the first loadFromJSON
	 * that carries one.
	 */
	ADLevel adLevel = null;
	/**
	 * Position in adLevel's show list chosen by chooseLevelSDK; -1 means none, and finishLevelAD
	 * resets it.
	 */
	int levelIndex = -1;
	
	/**
	 * preload sets preloading; couldShow and show refuse to work until preloaded is true.
	 */
	boolean preloading = false;
	
	boolean preloaded = false;

	/**
	 * Set by reportADPreShow so that the next show or showCPView does not send a second ad_adshow
	 * counter.
	 */
	private boolean preShowReported = false;
	private boolean cpViewShown = false;
	/**
	 * Click and close start as reported, so the first showCPView does not force a close report for
	 * a view that never happened.
	 */
	private boolean cpClickReported = true;
	private boolean cpCloseReported = true;
	
	/**
	 * Per-name CP counts mirrored in shared preferences and sent with each preload request; null
	 * until something is loaded or counted.
	 */
	private HashMap<String,Long> tgcpadCounts = null;
	
	String countryId = null;
	
	public String getCountryId() {
		return countryId;
	}

	private TGSDKAD(Context context) {
		appContext = context;
		loadedSDKs = new HashMap<String, ITGSDKAD>();
		adConfigs = new HashMap<String, TGSDKADConfig>();
		cpSDKs = new HashMap<String, ITGSDKAD>();
        // The maps must exist before loadTGCPADCounts and before any adapter call, since later
        // methods dereference them without null checks.
        TGSDKUtil.cleanTGSDKCache();
        loadTGCPADCounts();
        TGSDKADSDKFactory.initDex(context);
	}
	
	public static TGSDKAD setup(Context context) {
		// Only the first context is kept; later calls return the existing instance and ignore
		// their argument.
		if(instance == null) {
			instance = new TGSDKAD(context);
		}
		return instance;
	}
	
	public static TGSDKAD getInstance() {
		return instance;
	}
	
	public Context getContext() {
		return appContext;
	}
	
	public boolean hasInit() {
		return inited;
	}
	
	@Override
	public void onPreloadSuccess(final String scene) {
		if (preloadListener != null) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				
				@Override
				public void run() {
					preloadListener.onPreloadSuccess(scene);
				}
			});
		}
		
	}

	@Override
	public void onPreloadFailed(final String scene, final String reason) {
		if(preloadListener != null){
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				
				@Override
				public void run() {
					preloadListener.onPreloadFailed(scene, reason);
				}
			});
		}
	}
	
	@Override
	public void onCPADLoaded(final String scene) {
		// Sends a cp_adloaded counter with the scene, or "unknow" when the scene is null, before
		// notifying the preload listener.
		HashMap<String, String> params = new HashMap<String, String>(1);
		if(scene != null) {
			params.put("adname", scene);
		} else {
			params.put("adname", "unknow");
		}
		
		TGSDK.SendCounter("cp_adloaded", params);
		
		if(preloadListener != null){
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				
				@Override
				public void run() {
					preloadListener.onCPADLoaded(scene);
				}
			});
		}
	}
	
	@Override
	public void onVideoADLoaded(final String scene) {
		// Same pattern as onCPADLoaded, but under the ad_adloaded counter.
		HashMap<String, String> params = new HashMap<String, String>(1);
		if(scene != null) {
			params.put("adname", scene);
		} else {
			params.put("adname", "unknow");
		}
		
		TGSDK.SendCounter("ad_adloaded", params);

		if(preloadListener != null){
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				
				@Override
				public void run() {
					preloadListener.onVideoADLoaded(scene);
				}
			});
		}
	}
	
	@Override
	public void onADFetchFailed(final String adname, String error) {
		// A null or empty name is dropped silently, with no counter and no monitor callback.
		if(adname == null || adname.length() == 0) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("adname", adname);
		if(error == null) {
			error = "unknow";
		}
		params.put("error", error);
		// A null error is sent as "unknow". The same value is passed on to the monitor listener
		// through the final copy.
		TGSDK.SendCounter("ad_fetchfail", params, true);
		
		if(monitorListener != null) {
			final String reason = error;
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				
				@Override
				public void run() {
					monitorListener.onADFetchFailed(adname, reason);
				}
			});
		}
	}
	
	@Override
	public void onADSkip(final String scene) {
		// Uses the config and adapter saved by the latest show; if show never picked one,
		// currentConfig is null and sendADCounter sends nothing.
		sendADCounter(currentConfig, "ad_adskip", currentSDK, null);
		
		if(monitorListener != null) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				
				@Override
				public void run() {
					monitorListener.onADSkip(scene);
				}
			});
		}
	}
	
	@Override
	public void onShowSuccess(final String scene) {
		if(adListener != null) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				
				@Override
				public void run() {
					adListener.onShowSuccess(scene);
				}
			});
		}
	}
	
	@Override
	public void onShowFailed(final String scene, final String error) {
		if(adListener != null) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				
				@Override
				public void run() {
					adListener.onShowFailed(scene, error);
				}
			});
		}
	}
	
	@Override
	public void onADComplete(final String scene) {
		if(adListener != null) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				
				@Override
				public void run() {
					adListener.onADComplete(scene);
				}
			});
		}
	}
	
	@Override
	public void onADClick(final String scene) {
		if(adListener != null) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				
				@Override
				public void run() {
					adListener.onADClick(scene);
				}
			});
		}
	}
	
	@Override
	public void onADClose(final String scene) {
		if(adListener != null) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				
				@Override
				public void run() {
					adListener.onADClose(scene);
				}
			});
		}
	}
	
	@Override
	public void onADAwardSuccess(final String scene) {
		if(rewardVideoListener != null) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				
				@Override
				public void run() {
					rewardVideoListener.onADAwardSuccess(scene);
				}
			});
		}
	}
	
	@Override
	public void onADAwardFailed(final String scene, final String error) {
		if(rewardVideoListener != null) {
			TGSDK.getInstance().runAtUIThread(new Runnable() {
				
				@Override
				public void run() {
					rewardVideoListener.onADAwardFailed(scene, error);
				}
			});
		}
	}
	
	public String getFromSGPROMO(String key) {
		return TGSDK.getSDKConfig(key);
	}
	
	/**
	 * Reads adconfig.json from app-private storage. readLine drops line breaks, so lines are
	 * joined directly. A missing file gives null without a log, and unparsable content also gives
	 * null.
	 */
	final JSONObject loadLocalConfig() {
		JSONObject ret = null;
		String content = null;
		try {
			InputStream inputStream = appContext.openFileInput("adconfig.json");
			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			    String receiveString = "";
			    StringBuilder stringBuilder = new StringBuilder();
			    
			    try {
			        while ( (receiveString = bufferedReader.readLine()) != null ) {
			            stringBuilder.append(receiveString);
			        }
			    } finally {
			        inputStream.close();
			    }
			    content = stringBuilder.toString();
			}
		}catch (FileNotFoundException e) {
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(content != null) {
			try {
				ret = new JSONObject(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	/**
	 * Applies a server or cached config. It persists it, updates the channel and country, builds
	 * the level list once, and schedules preloads for every network each scene may use. Every JSON
	 * error except the guarded ones aborts the rest of the method.
	 */
	public void loadFromJSON(JSONObject serverInfo) {
		try {
			if(serverInfo != null && serverInfo.length() > 0 && serverInfo.has("info")) {
				// The marker is written into the caller's object before saving, so a copy read
				// back from the file carries it and is not written again.
				if(!serverInfo.has("__islocal__")) {
					// 如果不是本地的，写入
					try {
						serverInfo.put("__islocal__", "yes");
						OutputStreamWriter fileout = new OutputStreamWriter(appContext.openFileOutput("adconfig.json", Context.MODE_PRIVATE));
						try {
							fileout.write(serverInfo.toString());
						} finally {
							fileout.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			try {
				// A missing "sdk" object is ignored.
				TGSDKADSDKFactory.updateDex(serverInfo.getJSONObject("sdk"));
			} catch (JSONException e) {
			}
			
			if(appContext != null) {
				if(serverInfo.has("bundleid")) {
					try {
						String bundleid = String.valueOf(serverInfo.get("bundleid"));
						// channelID is taken from the config only when its bundleid matches this
						// app's package name, compared without case.
						if(bundleid.equalsIgnoreCase(appContext.getApplicationContext().getPackageName())) {
							if(serverInfo.has("channelid")) {
								try {
									TGSDK.getInstance().channelID = String.valueOf(serverInfo.get("channelid"));
								} catch (JSONException e) {
								}
							}
						}
					} catch (JSONException e) {
					}
				}
			}
			
			if(serverInfo.has("country_id")) {
				countryId = String.valueOf(serverInfo.get("country_id"));
			}
			
			boolean levelReady = false;
			// Because adLevel is reused once set, a later call leaves levelReady false and skips
			// the level-based preload branch.
			if(serverInfo.has("level") && adLevel == null) {
				try {
					adLevel = new ADLevel(appContext, serverInfo.getJSONObject("level"));
					levelReady = adLevel.isValid();
				} catch (JSONException e) {
					levelReady = false;
				}
			}
			
			if(serverInfo.has("info")) {
				JSONObject configInfo = serverInfo.getJSONObject("info");
				
				Iterator<String> infoKeys = configInfo.keys();
				String preloads = "";
				boolean shareLevel = false;
				
				while(infoKeys.hasNext()) 
				{
					String key = infoKeys.next();
					preloads += "\n+------------------------------+\n| " + key + " : ";
					// An existing config for the key is reloaded in place, so state kept in the
					// object survives a refresh.
					TGSDKADConfig adConfig = adConfigs.get(key);
					if(adConfig == null) {
						adConfig = new TGSDKADConfig();
						adConfigs.put(key, adConfig);
					}
					TGSDKUtil.debug("adConfig loadFromeJSON : " + key);
					adConfig.loadFromJSON(configInfo.getJSONObject(key));

					String scene = adConfig.scene;
					String img = adConfig.img;
					String url = adConfig.url;
					String toappid = adConfig.toappid;

					// A CP adapter is made only when scene, img, url and toappid are all non-empty
					// and the type is CP; it is registered under the scene.
					if(scene != null && scene.length() > 0 && img != null && img.length() > 0 && url != null && url.length() > 0 && toappid != null && toappid.length() > 0) {
						if(adConfig.type == TGAdType.TGAdTypeCP) {
							ITGSDKAD cpSDK = TGSDKADSDKFactory.sdk("tgcpad");
							cpSDK.init(this);
							cpSDKs.put(scene, cpSDK);
							
							loadADSDKForPreload("tgcpad",adConfig);
							preloads += "tgcpad, ";
						}
					}
					
					// The level show list is preloaded once, for the first award config only.
					// Later award configs hit the continue below and skip their own content lists
					// while the level is ready.
					if(adConfig.type == TGAdType.TGAdType3rdAward && levelReady) {
						if(shareLevel) { continue; }
						List<String> level_names = adLevel.getShowList();
						if(level_names != null && level_names.size() > 0) {
							shareLevel = true;
							for(int i=0; i<level_names.size(); i++) {
								String level_name = level_names.get(i);
								// This literal name is left out of the level preload.
								if(level_name.equalsIgnoreCase("heyzap")) {
									TGSDKUtil.debug("Waring : TGSDKADRecord has heyzap!!!");
									continue;
								}
								loadADSDKForPreload(level_name,adConfig);
								preloads += level_name + ", ";
							}
							
							// A non-empty level list replaces this config's own content lists; an
							// empty list falls through to them.
							continue;
						}
					}

					// No-Wi-Fi networks are always preloaded. The regular list follows when isWIFI
					// is nonzero or no no-Wi-Fi list exists.
					Map<String, String> nwContent = adConfig.adcontent_nowifi;
					if(nwContent != null && !nwContent.isEmpty()) {
						Iterator<String> adKeys = nwContent.keySet().iterator();
						while(adKeys.hasNext()) {
							String adName = adKeys.next();
							loadADSDKForPreload(adName,adConfig);
							preloads += adName + ", ";
						}
					}
					
					if(TGSDK.isWIFI() != 0 || nwContent == null || nwContent.isEmpty()) {
						Set<String> adContentKeys = adConfig.getADNames();
						if(adContentKeys != null) {
							Iterator<String> adKeys = adContentKeys.iterator();
							while(adKeys.hasNext()) {
								String adName = adKeys.next();

								// This network is skipped when a valid level list was just built,
								// matching the level branch above.
								if(adName.equalsIgnoreCase("heyzap")) {
									if(levelReady) {
										continue;
									}
								}
								TGSDKUtil.debug("Load AD SDK : " + adName);
								loadADSDKForPreload(adName,adConfig);
								preloads += adName + ", ";
							}
						}
					}
				}
				
				TGSDKUtil.debug("\n+------------------------------+\n|   TGSDK  PRELOAD  FINISHED   |" + preloads + "\n+------------------------------+\n");
			} else {
				TGSDKUtil.debug("loadFromJSON not found info");
			}
		} catch (JSONException e) {
			Log.e(TGSDK.LOG_TAG, "loadFromJSON ERROR : " + e.getLocalizedMessage());
		}
	}
	
	/**
	 * Adds a config for each comma-separated name read from the SDK config key (prefixed "Dev" in
	 * the debug environment). Each entry's weights are 40, 40 and 20 for three fixed networks.
	 * Names are not trimmed one by one, so "a, b" yields the key " b".
	 */
	JSONObject fillConfigFromSGPROMO(JSONObject info,String adname, String adtype, String addtime) {
		String names = null;
		if(TGSDK.getInstance().debugEnv) {
			names = getFromSGPROMO("Dev" + adname);
		} else {
			names = getFromSGPROMO(adname);
		}
		if(names != null) {
			names = names.trim();
		}
		if(names != null && names.length() > 0) {
			String[] names_arr = names.split(",");
			if(names_arr.length > 0) {
				try {
					for(String name : names_arr) {
						JSONObject jsobj = new JSONObject();
						jsobj.put("id", "-1");
						jsobj.put("name", name);
						jsobj.put("starttime", "0000-00-00 00:00:00");
						jsobj.put("endtime", "0000-00-00 00:00:00");
						jsobj.put("url", "");
						jsobj.put("img", "");
						jsobj.put("info", "");
						jsobj.put("addtime", addtime);
						jsobj.put("platform", "0");
						jsobj.put("appid", getFromSGPROMO("appid"));
						jsobj.put("toappid", "");
						jsobj.put("scene", name);
						jsobj.put("status", "0");
						jsobj.put("ab", "0");
						jsobj.put("type", adtype);
						// Type "1" gets a fixed CP network name; other types get none.
						jsobj.put("cpadnetwork", adtype.equalsIgnoreCase("1") ? "heyzap_cp" : "");
						jsobj.put("reward", "");
						jsobj.put("is_level", "1");
						jsobj.put("scene_name", name);
						jsobj.put("status_name", "");
						jsobj.put("isab", "1");
						
						JSONObject adcontent = new JSONObject();
						adcontent.put("third_unityads", "40");
						adcontent.put("third_vungle", "40");
						adcontent.put("third_adcolony", "20");
						jsobj.put("adcontent", adcontent);
						
						info.put(name, jsobj);
					}
				} catch (JSONException e) {
					TGSDKUtil.debug("WARING : I can't fetch config data from TGServer, But when I try to load from sgpromo.plist I catch an error : " + e.getLocalizedMessage());
				}
			}
		}
		return info;
	}
	
	/**
	 * Synchronized, so concurrent callers see preloading set and return at once. Only preloading
	 * is set here.
	 */
	public synchronized void preload(ITGPreloadListener listener) {
		if(preloading) {
			TGSDKUtil.warning("[Waring] TGSDK is preloading...wait please.");
			return ;
		}
		
		if(preloaded) {
			TGSDKUtil.warning("[Waring] TGSDK has preloaded do not try again.");
			return;
		}
		
		preloading = true;
		
		preloadListener = listener;
		
        final PreloadRequest task = new PreloadRequest(this);
        // Scene "0" asks the server for the full set of scenes in one request.
        task.scene = "0";
        task.listener = new PreloadResultHandler(this, listener);
        task.send();
	}
	
	public void preload() {
		preload(null);
	}
	
	public void reportAD(String scene, String tag) {
		TGSDKADConfig cfg = adConfigs.get(scene);
		// Only CP configs react. The cast requires appContext to be an Activity.
		if(cfg != null && cfg.type == TGAdType.TGAdTypeCP) {
			sendADCounter(cfg, "cp_adclick", null, null);
			
		    Uri uri = Uri.parse(cfg.url);  
		    Intent intent = new  Intent(Intent.ACTION_VIEW, uri);  
		    ((Activity) appContext).startActivity(intent);
		}
	}

	final void reportADView(ITGSDKAD adSDK, String scene, String error) {
		TGSDKADConfig adConfig = adConfigs.get(scene);
		HashMap<String, String> params = new HashMap<String, String>();
		boolean display = false;
		// A null or empty error counts as a successful display: display=1 and an empty error
		// field.
		if(error != null && error.length() != 0) {
			params.put("error", error);
		} else{
			display = true;
			params.put("error", "");
		}
		if(adConfig == null) {
			params.put("scene", scene);
			params.put("adtype", "0");
		}
		// CP configs report under cp_adview, all others under ad_adview.
		if(adConfig != null && TGAdType.TGAdTypeCP == adConfig.type) {
			sendADCounter(adConfig, "cp_adview", display, adSDK, params);
		} else {
			sendADCounter(adConfig, "ad_adview", display, adSDK, params);
		}
	}
	
	/**
	 * Builds and sends one counter. Base fields come from the adapter (or "0" without one), then
	 * scene and adtype, cp_appid, display and, for ad_adshow only, is_auto. Caller params come
	 * next and overwrite same-named base keys; env and order are written last. For example,
	 * reportADView's "error" is added, and order reflects the show count since the last reset.
	 */
	private void sendADCounter(TGSDKADConfig adConfig,String countid,boolean display, ITGSDKAD sdk, Map<String, String> params) {
		if(adConfig == null) {
			return;
		}

		String scene = adConfig.scene;
		String toappid = null;
		if(adConfigs != null && !adConfigs.isEmpty()) {
			TGSDKADConfig adCfg = adConfigs.get(scene);
			if(adCfg != null) {
				toappid = adCfg.toappid;
			}
		}
		
		// With no toappid in the config, it is taken from the current SDK, but only when that
		// SDK's platformId is "0". The cast assumes that such SDKs are ITGToAppIdProvider.
		if(toappid == null || toappid.length() <= 0) {
			toappid = null;
			if(currentSDK != null) {
				String platformId = currentSDK.platformId();
				if(platformId != null && platformId.equalsIgnoreCase("0")) {
					toappid = ((ITGToAppIdProvider)currentSDK).toappid();
				}
			}
		}
		
		HashMap<String, String> counterParams = new HashMap<String, String>();
		if(sdk != null) {
			counterParams.put("platform", sdk.platformId());
			counterParams.put("adversion", sdk.version());
			counterParams.put("adname", sdk.name());
		} else {
			counterParams.put("platform", "0");
			counterParams.put("adversion", "0");
		}
		
		if(adConfig != null) {
			counterParams.put("scene", adConfig.scene);
			counterParams.put("adtype", adConfig.adType());
		}
		if(toappid != null) {
			counterParams.put("cp_appid", toappid);
		}
		if(display) {
			counterParams.put("display", "1");
		} else {
			counterParams.put("display", "0");
		}
		if(countid.equalsIgnoreCase("ad_adshow")) {
			if(display) {
				counterParams.put("is_auto", "1");
			} else {
				counterParams.put("is_auto", "0");
			}
		}
		
		if(params != null && !params.isEmpty()) {
			Iterator<String> itor = params.keySet().iterator();
			while(itor.hasNext()) {
				String key = itor.next();
				String value = params.get(key);
				counterParams.put(key,value);
			}
		}
		
		if(adConfig != null) {
			counterParams.put("env", String.valueOf(adConfig.env));
		}
		counterParams.put("order", String.valueOf(showOrder));

		TGSDK.SendCounter(countid,counterParams,true);
	}
	
	/**
	 * Shortcut that always reports display=1.
	 */
	void sendADCounter(TGSDKADConfig adConfig,String countid, ITGSDKAD adSDK, Map<String, String> params) {
		sendADCounter(adConfig, countid, true, adSDK, params);
	}
	
	// Drops a level entry once it has been shown and clears the chosen level index
	void finishLevelAD(int index, boolean shown) {
		if(index < 0) {
			return;
		}
		// The entry is removed only when it was shown and the index is still inside the current
		// list; the index is cleared either way.
		if(adLevel != null && index < adLevel.getShowList().size() && shown) {
			adLevel.removeShowAt(index);
		}
		levelIndex = -1;
	}
	
	public void reportADRejected(String scene) {
		TGSDKADConfig adConfig = adConfigs.get(scene);
		if(adConfig == null) {
			return;
		}
		
		// Sent with display=0 and no adapter, so platform and adversion are "0".
		sendADCounter(adConfig, "ad_addeny", false, null, null);
	}
	
	public void reportADPreShow(String scene, boolean reportShow) {
		TGSDKADConfig adConfig = adConfigs.get(scene);
		if(adConfig == null) {
			return;
		}
		// The next show or showCPView sees this flag, skips its own pre-show report and then
		// clears it.
		preShowReported = true;
		sendADCounter(adConfig, "ad_adshow", reportShow, null, null);
	}
	
	public void reportADPreShow(String scene) {
		reportADPreShow(scene,false);
	}
	
	/**
	 * Refreshes an expired level, then returns the first adapter in list order that is loaded and
	 * ready. Its position goes into levelIndex for finishLevelAD; null when nothing qualifies.
	 */
	private ITGSDKAD chooseLevelSDK(TGSDKADConfig adConfig) {
		if(adLevel == null) {
			return null;
		}
		
		adLevel.refreshIfExpired();
		if(!adLevel.isValid()) {
			return null;
		}
		
		ITGSDKAD sdk = null;
		List<String> adnames = adLevel.getShowList();
		if(adnames != null && adnames.size() != 0) {
			for(int i=0; i<adnames.size(); i++) {
				String adname = adnames.get(i);
				sdk = getADSDK(adname);
				if(sdk != null && sdk.couldShow(adConfig)) {
					levelIndex = i;
					TGSDKUtil.debug("levelAD choose : " + sdk.name() + " at " + String.valueOf(i));
					return sdk;
				} else {
					TGSDKUtil.debug("levelAD not choose : " + adname);
				}
			}
		}
		return null;
	}
	
	private ITGSDKAD chooseSDK(TGSDKADConfig adConfig) {
		ITGSDKAD sdk = null;
		
		// Third-party CP configs always use the one network named here, and only if it is ready.
		if(adConfig.type == TGAdType.TGAdType3rdCP) {
			sdk = getADSDK("chartboost");
			if(sdk != null){
				if(!sdk.couldShow(adConfig)){
					sdk = null;
				}
			}
		} else {
			if((adConfig.adcontent == null || adConfig.adcontent.size() == 0) && (adConfig.adcontent_nowifi == null || adConfig.adcontent_nowifi.isEmpty())) {
				return null;
			}
			Iterator<String> itor = null;
			int totalWeight = 0;
			int maxWeight = -1;
			String maxPlatform = null;
			Map<String, String> map = adConfig.adcontent;
			int iswifi = TGSDK.isWIFI();
			
			// When isWIFI returns 0, a non-empty no-Wi-Fi list replaces the regular one.
			if(iswifi == 0 && adConfig.adcontent_nowifi != null && !adConfig.adcontent_nowifi.isEmpty()) {
				map = adConfig.adcontent_nowifi;
			}
			
			itor = map.keySet().iterator();
			
			String platform = "";
			int weight = 0;
			
			HashMap<String, Integer> weights = new HashMap<String, Integer>();
			HashMap<String, String> params = new HashMap<String, String>();
			
			while(itor.hasNext()) {
				platform = itor.next();
				ITGSDKAD adSDK = getADSDK(platform);
				if(adSDK == null) {
					continue;
				}
				// A non-numeric weight skips the network, as in couldShow. Platform-0 networks with
				// weight 0 are skipped, but weight 0 on other platforms is kept.
				try {
					weight = Integer.parseInt(map.get(platform));
				} catch (NumberFormatException e) {
					continue;
				}
				// Weights are scaled by 100, e.g. "40" becomes 4000, and negative values are
				// skipped.
				weight *= 100;
				if(weight < 0) {
					continue;
				}
				String platformId = adSDK.platformId();
				try {
					int platformNumber = Integer.parseInt(platformId);
					if(platformNumber == 0 && weight == 0) {
						continue;
					}
				} catch (NumberFormatException e1) {
					continue;
				}
				// Only ready adapters join the draw. maxPlatform keeps the first one seen with the
				// highest weight.
				if(adSDK.couldShow(adConfig)) {
					totalWeight += weight;
					weights.put(platform, weight);
					if(weight > maxWeight) {
						maxWeight = weight;
						maxPlatform = platform;
					}
					params.put(platform, String.valueOf(weight));
				}
			}
			
			int count = weights.size();
			if(count > 0) {
				// A positive chooseType takes the heaviest network and skips the random draw.
				if(adConfig.chooseType > 0 && maxPlatform != null) {
					sdk = getADSDK(maxPlatform);
				} else {
					params.put("randomCount", String.valueOf(count));
					
					Random rand = new Random();
					int rangeStart = 0;
					int randomWeight;
					// With all weights zero the draw is an index, nextInt(count), matched by
					// position. Otherwise it is a point in [0, totalWeight). For example, weights
					// 4000 and 2000 give a draw in [0,6000); the first network iterated owns
					// [0,4000) and the second [4000,6000).
					if(totalWeight == 0) {
						randomWeight = rand.nextInt(count);
					} else {
						randomWeight = rand.nextInt(totalWeight);
					}
					int position = 0;
					itor = weights.keySet().iterator();
					
					int platformWeight = 0;
					while(itor.hasNext()) {
						platform = itor.next();
						platformWeight = weights.get(platform);
						params.put("random_" + platform, String.valueOf(rangeStart) + "," + String.valueOf(rangeStart + platformWeight));
						if(sdk == null) { 
							// A single candidate is always taken. A zero-weight network has an
							// empty range, so it wins only through the position match when the
							// total is zero.
							if(1 == count || (totalWeight == 0 && randomWeight == position)) {
								params.put("random", String.valueOf(randomWeight));
								params.put("choose", platform);
								sdk = getADSDK(platform);
							}
							if(rangeStart <= randomWeight && randomWeight < (platformWeight+rangeStart)) {
								sdk = getADSDK(platform);
								params.put("random", String.valueOf(randomWeight));
								params.put("choose", platform);
							}
							rangeStart += platformWeight;
							position++;
						}
					}
					
					if(sdk != null) {
						// The ad_adrandom counter records each candidate's range, the draw and the
						// choice.
						TGSDK.SendCounter("ad_adrandom", params, true);
					}
				}
			} else {
				// With no ready network, ready CP adapters fill in, one picked at random, but only
				// when backfill is positive.
				if(cpSDKs.isEmpty() || adConfig.backfill <= 0) {
					return null;
				}
				ArrayList<ITGSDKAD> readyCPs = new ArrayList<ITGSDKAD>();
				itor = cpSDKs.keySet().iterator();
				ITGSDKAD cpSdk = null;
				while(itor.hasNext()) {
					platform = itor.next();
					cpSdk = cpSDKs.get(platform);
					if(cpSdk.couldShow(adConfig)) {
						readyCPs.add(cpSdk);
					}
				}
				count = readyCPs.size();
				if(1 == count) {
					sdk = readyCPs.get(0);
				} else if(count > 0) {
					Random rand = new Random();
					sdk = readyCPs.get(rand.nextInt(count));
				}
			}
		}
		
		return sdk;
	}
	
	/**
	 * Read-only readiness check that follows roughly the same order as show: preload state,
	 * config, isab, CP adapter, explicit adapter, level list, content weights, then CP backfill.
	 * Unlike show, it never chooses randomly.
	 */
	public boolean couldShow(String scene, String adname) {
		if(!preloaded) {
			TGSDKUtil.warning("Can not to show AD [ " + scene + " ] because : You have not preloaded, Please call TGSDK.preloadAd");
			return false;
		}

		TGSDKADConfig adConfig = adConfigs.get(scene);
		if(adConfig == null) {
			TGSDKUtil.warning("Can not to show AD [ " + scene + " ] because : AD Config is null");
			return false;
		}
		
		if(adConfig.isab == 0) {
			TGSDKUtil.warning("Can not to show AD [ " + scene + " ] because : AD Config isab == 0");
			return false;
		}
		
		if(adConfig.type == TGAdType.TGAdTypeCP)
		{
			ITGSDKAD cpSDK = cpSDKs.get(adConfig.scene);
			if(cpSDK != null) {
				if(cpSDK.couldShow(adConfig)) {
					return true;
				} else {
					TGSDKUtil.warning("Can not to show AD [ " + scene + " ] because : TG CP AD not ready");
				}
			} else {
				TGSDKUtil.warning("Can not to show AD [ " + scene + " ] because : TG CP AD SDK is null");
			}
			return false;
		}
		
		// A known adapter name decides the answer by itself; an unknown name falls through to the
		// general checks.
		if(adname != null) {
			ITGSDKAD sdkForShow = getADSDK(adname);
			if(sdkForShow != null) {
				return sdkForShow.couldShow(adConfig);
			}
		}
		
		if(adLevel != null && adLevel.isValid()) {
			List<String> adnames = adLevel.getShowList();
			if(adnames != null && adnames.size() > 0) {
				for(int i=0; i<adnames.size(); i++) {
					ITGSDKAD levelSDK = getADSDK(adnames.get(i));
					if(levelSDK != null && levelSDK.couldShow(adConfig)) {
						return true;
					}
				}
			}
		}
		
		if((adConfig.adcontent == null && adConfig.adcontent_nowifi == null)) {
			TGSDKUtil.warning("Can not to show AD [ " + scene + " ] because : AD Content is null");
			return false;
		}

		Map<String, String> map = adConfig.adcontent;
		int iswifi = TGSDK.isWIFI();
		if(iswifi == 0 && adConfig.adcontent_nowifi != null && !adConfig.adcontent_nowifi.isEmpty()) {
			map = adConfig.adcontent_nowifi;
		}
		if((adConfig.adcontent == null || adConfig.adcontent.isEmpty()) && (adConfig.adcontent_nowifi == null || adConfig.adcontent_nowifi.isEmpty())) {
			TGSDKUtil.warning("Can not to show AD [ " + scene + " ] because : AD Content count == 0");
			return false;
		}

		Iterator<String> itor = map.keySet().iterator();
		
		while(itor.hasNext()) {
			String key = itor.next();
			ITGSDKAD sdk = getADSDK(key);
			
			// On Wi-Fi an unloaded network is scheduled for preload and skipped, so it can only
			// count on a later call.
			if(sdk == null && iswifi > 0) { 
				loadADSDKForPreload(key,adConfig);
				continue;
			}
			if(sdk != null) {
				int weight = -1;
				try {
					int platformNumber = Integer.parseInt(sdk.platformId());
					if(platformNumber < 0) {
						continue;
					}
				} catch (NumberFormatException e1) {
					continue;
				}
				try {
					// An unparsable weight stays -1 and is skipped. A weight of 0 is allowed
					// except for platform 0, as in chooseSDK.
					weight = Integer.parseInt(map.get(key));
				} catch (NumberFormatException e) {
				}
				if(weight < 0) { continue; }
				try {
					int platformNumber = Integer.parseInt(sdk.platformId());
					if(platformNumber == 0 && weight == 0) {
						continue;
					}
				} catch (NumberFormatException e1) {
					continue;
				}
				if(sdk.couldShow(adConfig)) {
					return true;
				}
			}
		}
		
		if(adConfig.backfill > 0 && cpSDKs != null && !cpSDKs.isEmpty()) {
			Iterator<ITGSDKAD> cpItor = cpSDKs.values().iterator();
			while(cpItor.hasNext()) {
				ITGSDKAD sdk = cpItor.next();
				if(sdk.couldShow(adConfig)) {
					return true;
				}
			}
		}
		
		TGSDKUtil.warning("Can not to show AD [ " + scene + " ] because : any SDK not ready");
		return false;
	}
	
	public boolean couldShow(String scene) {
		return couldShow(scene, null);
	}

	/**
	 * Delegates to couldShow; no counter is sent here.
	 */
	public boolean couldShowAndReport(String scene) {
		return couldShow(scene);
	}
	
	public void setADListener(ITGADListener adListener) {
		this.adListener = adListener;
	}
	
	public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
		this.rewardVideoListener = listener;
	}

	public void setMonitorListener(ITGADMonitorListener monitorListener) {
		this.monitorListener = monitorListener;
	}
	
	/**
	 * Synchronized. Clears the previous selection, picks an adapter, sends the pre-show and view
	 * counters, and starts the ad with this object as the show listener.
	 */
	public synchronized void show(final Activity activity, String scene, String adname) {
		currentSDK = null;
		currentConfig = null;
		
		if(!preloaded) {
			TGSDKUtil.warning("Can not to show AD [ " + scene + " ] because : You have not preloaded, Please call TGSDK.preloadAd");
			return;
		}

		TGSDKADConfig adConfig = adConfigs.get(scene);
		if(adConfig == null || adConfig.isab == 0) {
			// Failures are reported only when an ad listener is set; the failure callback gets an
			// empty scene and the reason in the error.
			if(adListener != null) {
				if(adConfig == null) {
					TGSDKUtil.warning("Can not to show AD because : Scene " + scene + " AD Config is null");
					onShowFailed("", "Scene " + scene + " AD Config is null");
				} else {
					TGSDKUtil.warning("Can not to show AD because : Scene " + scene + " AD Config isab == 0");
					onShowFailed("", "Scene " + scene + " AD Config isab == 0");
				}
			}
			return;
		}
		ITGSDKAD sdk = null;
		if (TGAdType.TGAdTypeCP == adConfig.type) {
			sdk = cpSDKs.get(adConfig.scene);
		}else {
			if (adname != null) {
				sdk = getADSDK(adname);
			}else{
				// Only award and video types consult the level list; other types go straight to
				// chooseSDK.
				if (adConfig.type == TGAdType.TGAdType3rdAward || adConfig.type == TGAdType.TGAdType3rdVideo) {
					sdk = chooseLevelSDK(adConfig);
				}
			}
		}
		
		if(sdk == null){
			sdk = chooseSDK(adConfig);
		}
		
		// Last resort: the first ready adapter in loadedSDKs, in HashMap iteration order.
		if(sdk == null && loadedSDKs != null && loadedSDKs.size() > 0) {
			Iterator<String> itor = loadedSDKs.keySet().iterator();
			while(itor.hasNext()) {
				String key = itor.next();
				ITGSDKAD s = loadedSDKs.get(key);
				if(s.couldShow(adConfig)) {
					sdk = s;
					break;
				}
			}
		}
		
		if(sdk == null) {
			String errMessage = "Can not to show AD because : Scene " + scene + " SDK is null";
			if(adListener != null) {
				TGSDKUtil.warning(errMessage);
				reportADView(sdk, scene, errMessage);
				onShowFailed("", "Scene " + scene + " SDK is null");
			}
			return;
		}
		
		// Sends ad_adshow with display=1 unless reportADPreShow already ran for this show; the
		// flag is reset either way.
		if(!preShowReported) {
			TGSDKADConfig cfg = adConfigs.get(scene);
			if(cfg != null) {
				reportADPreShow(scene,true);
			}
		}
		preShowReported = false;
		
		// Counts shows since the last reset; it becomes the "order" field of later counters.
		showOrder++;
		
		TGSDKUtil.debug("Will to show : " + sdk.name());

		// Saved before the view report so that sendADCounter's toappid fallback and later onADSkip
		// counters use this pick.
		currentSDK = sdk;
		currentConfig = adConfig;
		
		reportADView(sdk, scene, null);
		sdk.setADListener(new ADEventForwarder(this,sdk,scene,adConfig));
		sdk.setRewardVideoADListener(this);
		// Recorded in whole seconds since the epoch.
		lastShowTime = System.currentTimeMillis() / 1000;
		sdk.show(activity,this,adConfig);
	}
	
	public synchronized void show(final Activity activity, String scene) {
		show(activity, scene, null);
	}
	
	public String getCPImagePath(String scene) {
		TGSDKADConfig adConfig = adConfigs.get(scene);
		if(adConfig == null) {
			return null;
		}
		
		String cacheDir = TGSDKUtil.localCachePath();
		// The image is expected in the local cache under the config's hashimg name; a missing file
		// gives null.
		File f = new File(cacheDir, adConfig.hashimg);
		if(!f.exists()) {
			return null;
		}
		
		String path = f.getAbsolutePath();
		TGSDKUtil.debug("CP AD Image : " + path);
		
		return path;
	}
	
	/**
	 * Starts a CP view cycle. If the previous view got neither a click nor a close, a close is
	 * reported for it first, then the new view is reported.
	 */
	public void showCPView(String scene) {
		if(!preShowReported) {
			reportADPreShow(scene,true);
		}
		preShowReported = false;
		if(!cpClickReported && !cpCloseReported) {
			TGSDKUtil.debug("[Waring] You need to call TGSDK.reportCPClose:(\"" + scene + "\") or TGSDK.reportCPClick(\"" + scene + "\") when finished CP AD");
			reportCPClose(scene);
		}
		
		reportADView(null, scene, null);
		
		cpViewShown = true;
		cpClickReported = false;
		cpCloseReported = false;
	}
	
	/**
	 * A click without a prior view reports the view first. A click after close is ignored. The
	 * cast requires appContext to be an Activity; with no config for the scene no link is opened.
	 */
	public void reportCPClick(String scene) {
		if(!cpViewShown) {
			TGSDKUtil.debug("[Waring] You need to call TGSDK.showCPView:(\"" + scene + "\"); when you popup CP AD");
			showCPView(scene);
		}
		cpViewShown = false;
		
		if(cpCloseReported) {
			TGSDKUtil.debug("[Waring] You has called TGSDK.reportCPClose(\"" + scene + "\") do not call TGSDK.reportCPClick(\"" + scene + "\") at same time");
			return;
		}
		cpClickReported = true;
		TGSDKADConfig cfg = adConfigs.get(scene);
		// The counter is sent before the null check; sendADCounter itself drops a null config, so
		// a missing config sends nothing and opens nothing.
		sendADCounter(cfg,"cp_adclick", null, null);
		if(cfg == null) {
			return;
		}
		
	    Uri uri = Uri.parse(cfg.url);  
	    Intent intent = new  Intent(Intent.ACTION_VIEW, uri);  
		((Activity) appContext).startActivity(intent);
	}
	
	/**
	 * Mirrors reportCPClick: it reports the view if needed, ignores a close after a click, and
	 * otherwise sends cp_adclose once per view.
	 */
	public void reportCPClose(String scene) {
		if(!cpViewShown) {
			TGSDKUtil.debug("[Waring] You need to call TGSDK.showCPView:(\"" + scene + "\"); when you popup CP AD");
			showCPView(scene);
		}
		cpViewShown = false;
		
		if(cpClickReported) {
			TGSDKUtil.debug("[Waring] You has called TGSDK.reportCPClick(\"" + scene + "\") do not call TGSDK.reportCPClose(\"" + scene + "\") at same time");
			return;
		}
		cpCloseReported = true;
		TGSDKADConfig cfg = adConfigs.get(scene);
		sendADCounter(cfg,"cp_adclose", null, null);
	}
	
	public void loadADSDKForPreload(final String name,final TGSDKADConfig adConfig) {
		// Loading is always posted to the UI thread, never run on the calling thread.
		TGSDK.getInstance().runAtUIThread(new PreloadTask(this, name, adConfig));
	}
	
	/**
	 * Uses the config whose key equals the name. If there is none, it uses the first config marked
	 * lazy in HashMap iteration order; with no lazy config nothing loads.
	 */
	public void lazyADSDKForPreload(final String name) {
		if(adConfigs == null || adConfigs.isEmpty()) {
			return;
		}
		TGSDK.getInstance().runAtUIThread(new Runnable() {
			
			@Override
			public void run() {
				TGSDKADConfig config = adConfigs.get(name);
				if(config == null) {
					Iterator<String> itor = adConfigs.keySet().iterator();
					while(itor.hasNext()) {
						String key = itor.next();
						TGSDKADConfig cfg = adConfigs.get(key);
						if(cfg != null && cfg.lazy) {
							loadADSDKForPreload(name,cfg);
							break;
						}
					}
				} else {
					loadADSDKForPreload(name,config);
				}
			}
		});
	}
	
	public ITGSDKAD getADSDK(String name) {
		// CP adapters (keyed by scene) shadow network adapters with the same key.
		ITGSDKAD sdk = cpSDKs.get(name);
		if(sdk == null) {
			sdk = loadedSDKs.get(name);
		}
		return sdk;
	}
	
	/**
	 * Creates and caches an adapter on first use. A null from the factory is not cached, so the
	 * next call tries again.
	 */
	public ITGSDKAD loadADSDK(String name) {
		ITGSDKAD sdk = loadedSDKs.get(name);
		if(sdk == null) {
			sdk = TGSDKADSDKFactory.sdk(name);
			if(sdk != null) {
				sdk.init(this);
				loadedSDKs.put(name, sdk);
			}
		}
		
		return sdk;
	}
	
	// Activity 生命周期函数 START
	public void onPause(Activity activity) {
		// Unless keepCount is set, pausing restarts the show order used in counters.
		if(!keepCount) {
			showOrder = 0;
		}
		if(loadedSDKs != null && !loadedSDKs.isEmpty()) {
			Iterator<String> itor = loadedSDKs.keySet().iterator();
			
			while(itor.hasNext()) {
				String key = itor.next();
				// Keys come from loadedSDKs but are resolved through getADSDK, so a CP adapter
				// under the same key receives the call instead.
				ITGSDKAD sdk = getADSDK(key);
				if(sdk != null) {
					sdk.onPause(activity);
				}
			}
		}
	}
	
	public void onResume(Activity activity) {
		if(loadedSDKs != null && !loadedSDKs.isEmpty()) {
			Iterator<String> itor = loadedSDKs.keySet().iterator();
			
			while(itor.hasNext()) {
				String key = itor.next();
				ITGSDKAD sdk = getADSDK(key);
				if(sdk != null) {
					sdk.onResume(activity);
				}
			}
		}
	}
	
	public void onStart(Activity activity) {
		if(loadedSDKs != null && !loadedSDKs.isEmpty()) {
			Iterator<String> itor = loadedSDKs.keySet().iterator();
			
			while(itor.hasNext()) {
				String key = itor.next();
				ITGSDKAD sdk = getADSDK(key);
				if(sdk != null) {
					sdk.onStart(activity);
				}
			}
		}
	}
	
	public void onStop(Activity activity) {
		if(loadedSDKs != null && !loadedSDKs.isEmpty()) {
			Iterator<String> itor = loadedSDKs.keySet().iterator();
			
			while(itor.hasNext()) {
				String key = itor.next();
				ITGSDKAD sdk = getADSDK(key);
				if(sdk != null) {
					sdk.onStop(activity);
				}
			}
		}
	}
	
	public void onDestroy(Activity activity) {
		if(loadedSDKs != null && !loadedSDKs.isEmpty()) {
			Iterator<String> itor = loadedSDKs.keySet().iterator();
			
			while(itor.hasNext()) {
				String key = itor.next();
				ITGSDKAD sdk = getADSDK(key);
				if(sdk != null) {
					sdk.onDestroy(activity);
				}
			}
		}
	}
	
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if(loadedSDKs != null && !loadedSDKs.isEmpty()) {
			Iterator<String> itor = loadedSDKs.keySet().iterator();
			
			while(itor.hasNext()) {
				String key = itor.next();
				ITGSDKAD sdk = getADSDK(key);
				if(sdk != null) {
					sdk.onActivityResult(activity, requestCode, resultCode, data);
				}
			}
		}
	}
	
	/**
	 * When true, onPause keeps showOrder instead of resetting it.
	 */
	boolean keepCount = false;
	private long showOrder = 0;
	long lastShowTime = 0L;
	
	/**
	 * Reads a JSON object of name to count from shared preferences and merges it into
	 * tgcpadCounts. A non-numeric value throws and stops the loop; earlier entries stay.
	 */
	private void loadTGCPADCounts() {
		SharedPreferences prefs = appContext.getSharedPreferences("TGCPADCount", Context.MODE_PRIVATE);
		if(prefs == null) {
			return;
		}
		
		String counts = prefs.getString("TGCPADCount", null);
		if(counts == null || counts.length() == 0) {
			return;
		}
		
		if(tgcpadCounts == null) {
			tgcpadCounts = new HashMap<String, Long>();
		}
		
		try {
			JSONObject obj = new JSONObject(counts);
			
			Iterator<String> itor = obj.keys();
			String adname = null;
			long count = 0;
			
			while(itor.hasNext()) {
				adname = itor.next();
				count = obj.getLong(adname);
				tgcpadCounts.put(adname, Long.valueOf(count));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void saveTGCPADCounts() {
		// An empty map is not written, so the previously stored string stays in place.
		if(tgcpadCounts == null || tgcpadCounts.isEmpty()) {
			return;
		}
		
		SharedPreferences prefs = appContext.getSharedPreferences("TGCPADCount", Context.MODE_PRIVATE);
		if(prefs == null) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();
		if(editor == null) {
			return;
		}
		
		JSONObject obj = null;
		
		try {
			obj = new JSONObject();
			Iterator<String> itor = tgcpadCounts.keySet().iterator();
			while(itor.hasNext()) {
				String adname = itor.next();
				long count = tgcpadCounts.get(adname).longValue();
				obj.put(adname, count);
			}
			
			editor.putString("TGCPADCount", obj.toString());
			// commit writes synchronously on the calling thread.
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds one to the stored count and persists it, e.g. absent gives 1 and 3 gives 4; returns the
	 * new value.
	 */
	public long countTGCPAD(String adname) {
		if(tgcpadCounts == null) {
			tgcpadCounts = new HashMap<String, Long>();
		}
		
		Long countLongObj = tgcpadCounts.get(adname);
		long showCount = 0;
		if(countLongObj == null) {
			showCount = 1;
			tgcpadCounts.put(adname, Long.valueOf(showCount));
			saveTGCPADCounts();
		} else {
			showCount = countLongObj.longValue();
			showCount += 1;
			tgcpadCounts.put(adname, Long.valueOf(showCount));
			saveTGCPADCounts();
		}
		
		return showCount;
	}
	
	public void setTGCPADCount(String adname, long count) {
		// A zero count is ignored, so this method cannot reset an entry to zero.
		if(0L == count) {
			return;
		}
		if(tgcpadCounts == null) {
			tgcpadCounts = new HashMap<String, Long>();
		}
		tgcpadCounts.put(adname, Long.valueOf(count));
		saveTGCPADCounts();
	}
	
	/**
	 * Unknown names and an empty map both read as 0.
	 */
	public long getTGCPADCount(String adname) {
		if(tgcpadCounts == null || tgcpadCounts.isEmpty()) {
			return 0L;
		}

		Long countLongObj = tgcpadCounts.get(adname);
		if(countLongObj == null) {
			return 0L;
		}
		
		return countLongObj.longValue();
	}
	
}
