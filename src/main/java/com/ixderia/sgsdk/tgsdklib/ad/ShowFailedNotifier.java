package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * 监听广告播放失败的通知器
 */
final class ShowFailedNotifier implements Runnable {

	private TGSDKAD ad;
	private String adName;
	private String message;

	/**
	 * 创建一个广告播放失败的监听器
	 * 
	 * @param ad
	 *            广告模块
	 * @param adName
	 *            广告位
	 * @param message
	 *            失败信息
	 */
	ShowFailedNotifier(TGSDKAD ad, String adName, String message) {
		this.ad = ad;
		this.adName = adName;
		this.message = message;
	}

	/**
	 * adListener is read when the task runs, not when it is built.
	 */
	@Override
	public final void run() {
		// Passes the failure message with the placement name.
		ad.adListener.onShowFailed(adName, message);
	}

}
