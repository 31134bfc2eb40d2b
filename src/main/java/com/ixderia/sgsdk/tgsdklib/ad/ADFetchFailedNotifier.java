package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * 广告加载失败的监听类
 */
final class ADFetchFailedNotifier implements Runnable {

	private TGSDKAD ad;
	private String placement;
	private String message;

	/**
	 * 广告加载失败需要通知的对象
	 * 
	 * @param ad
	 *            广告模块
	 * @param placement
	 *            广告位
	 * @param message
	 *            广告加载失败的信息
	 */
	ADFetchFailedNotifier(TGSDKAD ad, String placement, String message) {
		this.ad = ad;
		this.placement = placement;
		this.message = message;
	}

	/**
	 * monitorListener is read when the task runs, not when it is built.
	 */
	@Override
	public final void run() {
		// Reports the failed placement and its message to the monitor listener.
		ad.monitorListener.onADFetchFailed(placement, message);
	}

}
