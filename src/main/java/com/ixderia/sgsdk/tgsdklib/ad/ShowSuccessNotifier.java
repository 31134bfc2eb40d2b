package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * 监听广告播放成功
 */
final class ShowSuccessNotifier implements Runnable {

	private TGSDKAD ad;
	private String adName;

	/**
	 * 创建一个广告播放成功的监听器
	 * 
	 * @param ad
	 *            广告模块
	 * @param adName
	 *            广告位
	 */
	ShowSuccessNotifier(TGSDKAD ad, String adName) {
		this.ad = ad;
		this.adName = adName;
	}

	/**
	 * adListener is read when the task runs, not when it is built.
	 */
	@Override
	public final void run() {
		ad.adListener.onShowSuccess(adName);
	}

}
