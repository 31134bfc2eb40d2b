/*
 * Handles the result of the preload request by marking the ad module preloaded and reporting the
 * loaded placement names to the listener as one comma-separated string. On success it only checks
 * that the module's adConfigs map is non-empty; if it is empty, it takes the error path. On error
 * it first tries the locally stored config, then a config built from the sgpromo scene groups.
 * Only when neither yields data does it report failure with the original message.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import android.util.Log;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.request.BaseRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告预加载结果处理类
 */
final class PreloadResultHandler implements BaseRequest.ResultListener {

	private TGSDKAD tgsdkAD;
	private ITGPreloadListener listener;

	/**
	 * 创建一个广告预加载结果处理实例
	 * 
	 * @param ad
	 *            广告模块
	 * @param listener
	 *            回调接口
	 */
	PreloadResultHandler(TGSDKAD ad, ITGPreloadListener listener) {
		this.tgsdkAD = ad;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(BaseRequest request, Map<String, String> resultMap) {
		// 判断加载的配置文件中的广告信息是否存在
		if (this.tgsdkAD.adConfigs == null || this.tgsdkAD.adConfigs.isEmpty()) {
			// A successful response with no placements is treated as an error, so the local and
			// sgpromo fallbacks still run.
			onError(request, "Info not found from preload response");
			return;
		}

		// 如果存在，则进行广告的加载
		this.tgsdkAD.preloading = false;
		this.tgsdkAD.preloaded = true;
		if (this.listener != null) {
			String result = "";
			if (this.tgsdkAD.adConfigs != null && !this.tgsdkAD.adConfigs.isEmpty()) {
				// Keys are joined with commas; for example, placements a and b give "a,b". The
				// order follows the map's iteration.
				Iterator<String> iterator = tgsdkAD.adConfigs.keySet().iterator();
				while (iterator.hasNext()) {
					result += iterator.next();
					if (iterator.hasNext()) {
						result += ",";
					}
				}
			}
			listener.onPreloadSuccess(result);
		}
	}

	@Override
	public final void onError(BaseRequest request, String message) {
		// preloading is cleared on every path, while preloaded is set only after some config was
		// loaded.
		this.tgsdkAD.preloading = false;
		Log.e(TGSDK.LOG_TAG, "preload Error : " + message);
		// 获取本地广告配置文件
		JSONObject localConfig = this.tgsdkAD.loadLocalConfig();
		// The local config is used only when it has an "info" key, the same shape that is built
		// from sgpromo below.
		if (null != localConfig && localConfig.has("info")) {
			// 因为本地配置文件存在
			TGSDKUtil.warning("WARING : I can not fetch config data from TGServer, So load from location");
			// 根据本地广告配置文件进行广告的加载
			this.tgsdkAD.loadFromJSON(localConfig);

			tgsdkAD.preloaded = true;
			if (listener != null) {
				String result = "";
				if (tgsdkAD.adConfigs != null && !tgsdkAD.adConfigs.isEmpty()) {
					Iterator<String> iterator = tgsdkAD.adConfigs.keySet().iterator();
					while (iterator.hasNext()) {
						result += iterator.next();
						if (iterator.hasNext()) {
							result += ",";
						}
					}
				}
				listener.onPreloadSuccess(result);
			}
		} else {
			// 因为本地没有存储广告配置
			if (this.tgsdkAD.countryId == null) {
				// A missing countryId is given a value before the fallback config is built.
				this.tgsdkAD.countryId = "-1";
			}
			JSONObject config = new JSONObject();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = dateFormat.format(new Date());
			// Each call receives the config built so far, a scene group name, a fixed code from
			// "1" to "4" and the current time, and returns the config used by the next call.
			config = this.tgsdkAD.fillConfigFromSGPROMO(config, "CPAdScenes", "1", date);
			config = this.tgsdkAD.fillConfigFromSGPROMO(config, "IncentivizedAdScenes", "2", date);
			config = this.tgsdkAD.fillConfigFromSGPROMO(config, "VideoADScenes", "3", date);
			config = this.tgsdkAD.fillConfigFromSGPROMO(config, "InterstitialAdScenes", "4", date);

			// An empty result skips straight to the failure report below.
			if (config.length() > 0) {
				JSONObject formatted = new JSONObject();
				try {
					formatted.put("info", config);
					TGSDKUtil.warning("WARING : I can not fetch config data from TGServer, So load from sgpromo.plist");
					tgsdkAD.loadFromJSON(formatted);
					tgsdkAD.preloaded = true;
					if (listener != null) {
						String result = "";
						if (tgsdkAD.adConfigs != null && !tgsdkAD.adConfigs.isEmpty()) {
							Iterator<String> iterator = tgsdkAD.adConfigs.keySet().iterator();
							while (iterator.hasNext()) {
								result += iterator.next();
								if (iterator.hasNext()) {
									result += ",";
								}
							}
						}
						listener.onPreloadSuccess(result);
					}
					// Returning here keeps the failure callback below from also being called.
					return;
				} catch (JSONException e) {
					// After a JSON error, control falls through to the failure report.
					TGSDKUtil
							.warning("WARING : I can't fetch config data from TGServer, But when I try to load from sgpromo.plist I catch an error : "
									+ e.getLocalizedMessage());
				}
			}
			if (listener != null) {
				// Failure is reported with an empty placement and the original request error
				// message.
				listener.onPreloadFailed("", message);
			}
		}
	}

}
