/*
 * Runnable that collects every placement config whose adcontent or adcontent_nowifi map contains
 * one SDK name. It then creates that SDK through the factory, stores it in the module's
 * loadedSDKs, initialises it and preloads each collected config.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import com.ixderia.sgsdk.adsdk.TGSDKADSDKFactory;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 预加载SDK任务
 */
final class SdkPreloadTask implements Runnable {

	private TGSDKAD tgsdkAD;
	private String sdkName;

	/**
	 * 创建预加载SDK的任务
	 * 
	 * @param ad
	 *            广告模块
	 * @param sdkName
	 *            广告SDK名称
	 */
	SdkPreloadTask(TGSDKAD ad, String sdkName) {
		this.tgsdkAD = ad;
		this.sdkName = sdkName;
	}

	@Override
	public final void run() { // 其实就是将相关广告配置文件放入到list，然后进行广告SDK的预加载
		ArrayList<TGSDKADConfig> configs = new ArrayList<TGSDKADConfig>(this.tgsdkAD.adConfigs.size());
		Iterator<String> iterator = this.tgsdkAD.adConfigs.keySet().iterator();
		while (iterator.hasNext()) {
			String placement = iterator.next();
			TGSDKADConfig config = this.tgsdkAD.adConfigs.get(placement);
			// A config listed in both maps is added only once, because the no-wifi map is checked
			// only when the first map does not match.
			if (null != config.adcontent && config.adcontent.containsKey(this.sdkName)) {
				configs.add(config);
			} else if (null != config.adcontent_nowifi && config.adcontent_nowifi.containsKey(this.sdkName)) {
				configs.add(config);
			}
		}

		// No SDK instance is created or registered when no placement uses this SDK name.
		if (!configs.isEmpty()) {
			// 根据SDK名称来加载相应的SDK - 如admob,chartboost,tapjoy等
			ITGSDKAD sdk = TGSDKADSDKFactory.sdk(this.sdkName);
			this.tgsdkAD.loadedSDKs.put(this.sdkName, sdk);

			sdk.init(this.tgsdkAD);
			// 根据相应的广告模板，进行相应的预加载
			for (TGSDKADConfig config : configs) {
				// The module is set as monitor listener again before each preload call.
				sdk.setADMonitorListener(this.tgsdkAD);
				sdk.preload(this.tgsdkAD, config, this.tgsdkAD);
			}
		}
	}

}
