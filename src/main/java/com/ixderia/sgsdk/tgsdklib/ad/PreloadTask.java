/*
 * Runnable that preloads one placement config through one ad SDK. When sdkName is "tgcpad" in any
 * case, it uses the cross-promotion entry for the config's scene; otherwise it uses the SDK from
 * loadADSDK. The ad module is registered as both the monitor listener and the preload callback.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * 加载广告任务
 */
final class PreloadTask implements Runnable {

	private String sdkName;
	private TGSDKAD tgsdkAD;
	private TGSDKADConfig config;

	/**
	 * 创建一个加载某广告的任务
	 * 
	 * @param ad
	 *            广告模块
	 * @param sdkName
	 *            广告服务名称
	 * @param config
	 *            广告配置
	 */
	PreloadTask(TGSDKAD ad, String sdkName, TGSDKADConfig config) {
		this.tgsdkAD = ad;
		this.sdkName = sdkName;
		this.config = config;
	}

	@Override
	public final void run() {
		ITGSDKAD sdk = null;
		if (this.sdkName.equalsIgnoreCase("tgcpad")) { // 如果是交叉推广
			sdk = tgsdkAD.cpSDKs.get(this.config.scene);
		} else {
			// 加载广告接口
			sdk = this.tgsdkAD.loadADSDK(this.sdkName);
		}

		// Nothing is preloaded when no SDK is found or the config is null.
		if (sdk != null && this.config != null) {
			// 设置广告事件监听器
			sdk.setADMonitorListener(this.tgsdkAD);
			// 加载广告
			sdk.preload(this.tgsdkAD, this.config, this.tgsdkAD);
		}
	}
}
