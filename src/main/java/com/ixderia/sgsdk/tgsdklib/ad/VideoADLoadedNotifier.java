/*
 * Runnable that, when run, passes one placement name to the ad module's
 * preloadListener.onVideoADLoaded to report a loaded video ad.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * 监听视频广告加载完成
 */
final class VideoADLoadedNotifier implements Runnable {

	private TGSDKAD ad;
	private String placement;

	/**
	 * 创建一个监听视频广加载的监听器
	 * 
	 * @param ad
	 *            广告模块
	 * @param placement
	 *            加载的广告位
	 */
	VideoADLoadedNotifier(TGSDKAD ad, String placement) {
		this.ad = ad;
		this.placement = placement;
	}

	@Override
	public final void run() {
		ad.preloadListener.onVideoADLoaded(placement);
	}

}
