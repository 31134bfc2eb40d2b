package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * 监听广告加载异常
 */
final class PreloadFailedNotifier implements Runnable {

	private TGSDKAD ad;
	private String placement;
	private String message;

	/**
	 * 创建一个广告加载异常的监听器
	 * 
	 * @param ad
	 *            广告模块
	 * @param placement
	 *            广告位
	 * @param message
	 *            广告加载异常的具体信息
	 */
	PreloadFailedNotifier(TGSDKAD ad, String placement, String message) {
		this.ad = ad;
		this.placement = placement;
		this.message = message;
	}

	/**
	 * preloadListener is read when the task runs, not when it is built.
	 */
	@Override
	public final void run() {
		// Reports the failed placement and its message to the preload listener.
		ad.preloadListener.onPreloadFailed(placement, message);
	}

}
