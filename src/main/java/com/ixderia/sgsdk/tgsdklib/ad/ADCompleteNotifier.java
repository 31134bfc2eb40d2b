/*
 * Runnable that, when run, passes one stored placement name to the ad module's
 * adListener.onADComplete and holds no other state.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * 监听广告播放完成的通知器
 */
final class ADCompleteNotifier implements Runnable {

	private TGSDKAD ad;
	private String adName;

	/**
	 * 创建一个监听器，监听广告播放完成
	 * 
	 * @param ad
	 *            广告模块
	 * @param adName
	 *            广告位
	 */
	ADCompleteNotifier(TGSDKAD ad, String adName) {
		this.ad = ad;
		this.adName = adName;
	}

	@Override
	public final void run() {
		ad.adListener.onADComplete(adName);
	}

}
