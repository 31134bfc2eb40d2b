/*
 * Runnable that, when run, passes one placement name to the ad module's
 * preloadListener.onCPADLoaded to report a loaded cross-promotion ad.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * 监听交叉推广加载完成的通知器
 */
final class CPADLoadedNotifier implements Runnable {

	private TGSDKAD ad;
	private String placement;

	/**
	 * 创建一个监听回掉，监听交叉推广加载完成
	 * 
	 * @param ad
	 *            广告模块
	 * @param placement
	 *            加载的广告位
	 */
	CPADLoadedNotifier(TGSDKAD ad, String placement) {
		this.ad = ad;
		this.placement = placement;
	}

	@Override
	public final void run() {
		ad.preloadListener.onCPADLoaded(placement);
	}

}
