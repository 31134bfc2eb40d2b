package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * 监听广告位的跳过
 */
final class ADSkipNotifier implements Runnable {

	private TGSDKAD ad;
	private String adName;

	/**
	 * 添加一个广告跳过监听器
	 * 
	 * @param ad
	 *            广告模块
	 * @param adName
	 *            广告位
	 */
	ADSkipNotifier(TGSDKAD ad, String adName) {
		this.ad = ad;
		this.adName = adName;
	}

	/**
	 * monitorListener is read when the task runs, not when it is built.
	 */
	@Override
	public final void run() {
		ad.monitorListener.onADSkip(adName);
	}

}
