/*
 * Forwards one ad SDK instance's events for one placement to the shared TGSDKAD module, sending
 * counter reports on the way. It also keeps the module's keepCount flag, which decides whether a
 * play time is reported on close. Show success sets the flag and finishes the current level ad as
 * shown. Show failure clears it, reports the view error and finishes the level ad as failed.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;

import java.util.HashMap;

/**
 * 监听特定广告位事件
 */
final class ADEventForwarder implements ITGADListener {

	private TGSDKAD tgsdkAD;
	private ITGSDKAD sdk;
	private String adName;
	private TGSDKADConfig config;

	/**
	 * 创建监听器
	 * 
	 * @param ad
	 *            广告模块
	 * @param sdk
	 *            广告展示实例
	 * @param adName
	 *            广告位名称
	 * @param config
	 *            广告配置
	 */
	ADEventForwarder(TGSDKAD ad, ITGSDKAD sdk, String adName, TGSDKADConfig config) {
		this.tgsdkAD = ad;
		this.sdk = sdk;
		this.adName = adName;
		this.config = config;
	}

	@Override
	public final void onShowSuccess(String name) {
		// Set before forwarding, so that a later onADClose measures and reports the play time of
		// this show.
		this.tgsdkAD.keepCount = true;
		this.tgsdkAD.onShowSuccess(name);
		this.tgsdkAD.finishLevelAD(this.tgsdkAD.levelIndex, true);
	}

	@Override
	public final void onShowFailed(String name, String error) {
		this.tgsdkAD.keepCount = false;
		this.tgsdkAD.reportADView(sdk, adName, "3rd AD SDK Error");
		this.tgsdkAD.onShowFailed(name, error);
		this.tgsdkAD.finishLevelAD(this.tgsdkAD.levelIndex, false);
	}

	@Override
	public final void onADComplete(String name) {
		this.tgsdkAD.sendADCounter(config, "ad_adcomplete", sdk, null);
		this.tgsdkAD.onADComplete(name);
	}

	@Override
	public final void onADClick(String name) {
		// Cross-promotion clicks are counted under "cp_adclick", and every other type under
		// "ad_adclick".
		if (config.type == TGAdType.TGAdTypeCP) { // 如果是交叉推广，进行交叉推广的统计
			this.tgsdkAD.sendADCounter(config, "cp_adclick", sdk, null);
		} else { // 非交叉推广，进行广告的统计
			this.tgsdkAD.sendADCounter(config, "ad_adclick", sdk, null);
		}
		// 回调到广告监听器
		this.tgsdkAD.onADClick(name);
	}

	@Override
	public final void onADClose(String name) {
		// 计算广告的累计播放时间
		if (this.tgsdkAD.keepCount && this.tgsdkAD.lastShowTime > 0) {
			// Both values are in seconds. For example, lastShowTime 1000 and a current time of
			// 1030 give a playtime of 30. A result of zero or less sends no report.
			long playTime = System.currentTimeMillis() / 1000 - this.tgsdkAD.lastShowTime;
			if (playTime > 0) {
				TGSDKUtil.debug(name + " has finished an AD with " + playTime + "seconds.");
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("playtime", String.valueOf(playTime));
				param.put("bykill", "no");
				if (name != null) {
					param.put("adname", name);
				}
				this.tgsdkAD.sendADCounter(config, "ad_adfinish", sdk, param);
			}
		}

		// Cleared after every close, so a second close with no new show in between reports
		// nothing.
		this.tgsdkAD.keepCount = false;
		this.tgsdkAD.onADClose(name);
	}
}
