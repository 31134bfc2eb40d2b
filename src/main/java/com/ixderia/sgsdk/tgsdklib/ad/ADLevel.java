/*
 * Keeps a list of ad levels still to be shown, saved in SharedPreferences under the class name.
 * After a duration in seconds has passed since the first removal, it refills that list from the
 * full level list. The constructor first reads the stored values, then applies the server JSON,
 * then checks for expiry. The JSON replaces the stored state only when its lastTime differs.
 * Callers read entries through getShowList and consume them with removeShowAt, which starts the
 * timer and saves at once.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告等级与待显示列表的记录，保存在本地 SharedPreferences 中
 */
public final class ADLevel {
	private Context context = null;
	private String lastUpdateTime = null;
	/**
	 * Epoch seconds of the first removal after a reset; -1 means the timer has not started.
	 */
	private long startTime = -1;
	/**
	 * Reset interval in seconds; -1 means the list is never reset.
	 */
	private int duration = -1;
	private ArrayList<String> showList = null;
	private ArrayList<String> levelList = null;

	/**
	 * 创建记录：先读本地数据，再用服务器数据更新，最后检查是否到期
	 * 
	 * @param context
	 *            应用上下文
	 * @param data
	 *            待填充数据
	 */
	public ADLevel(Context context, JSONObject data) {
		this.context = context;
		this.loadFromLocal();
		this.loadFromJSON(data);
		this.refreshIfExpired();
	}

	/**
	 * 从本地加载数据
	 */
	private void loadFromLocal() {
		String sharedPreferenceName = this.getClass().getName();
		SharedPreferences settings = this.context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);

		String updateTime = settings.getString("lastTime", null);
		if (null != updateTime && updateTime.length() > 0) {
			this.lastUpdateTime = updateTime;
			TGSDKUtil.debug("loadFromLocation updateTime = " + this.lastUpdateTime);
		}

		this.startTime = settings.getLong("start_time", -1);
		TGSDKUtil.debug("loadFromLocation startTime = " + String.valueOf(this.startTime));

		this.duration = settings.getInt("duration", -1);
		TGSDKUtil.debug("loadFromLocation resetTime = " + String.valueOf(this.duration));

		String showList = settings.getString("show_list", null);
		if (null != showList && showList.length() > 0) {
			TGSDKUtil.debug("loadFromLocation showList = " + showList);
			if (null == this.showList) {
				this.showList = new ArrayList<String>();
			}
			// Entries are split on commas, so an entry that contains a comma comes back as two
			// entries.
			String[] showArray = showList.split(",");
			for (int i = 0; i < showArray.length; i++) {
				this.showList.add(showArray[i]);
				TGSDKUtil.debug("loadFromLocation showList[" + String.valueOf(i) + "] = " + showArray[i]);
			}
		}
	}

	private void saveToLocal() {
		String sharedPreferenceName = this.getClass().getName();
		SharedPreferences settings = this.context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		if (null != this.lastUpdateTime && this.lastUpdateTime.length() > 0) {
			editor.putString("lastTime", this.lastUpdateTime);
			TGSDKUtil.debug("saveToLocation updateTime = " + this.lastUpdateTime);
		}

		editor.putLong("start_time", this.startTime);
		TGSDKUtil.debug("saveToLocation startTime = " + String.valueOf(this.startTime));

		editor.putInt("duration", this.duration);
		TGSDKUtil.debug("saveToLocation resetTime = " + String.valueOf(this.duration));

		if (null != this.showList && this.showList.size() > 0) {
			if (1 == this.showList.size()) {
				editor.putString("show_list", this.showList.get(0));
				TGSDKUtil.debug("saveToLocation showList = " + this.showList.get(0));
			} else {
				// Joined with commas, e.g. [a, b, c] gives "a,b,c", the form loadFromLocal splits.
				String showList = this.showList.get(0);
				for (int i = 1; i < this.showList.size(); i++) {
					showList += "," + this.showList.get(i);
				}
				editor.putString("show_list", showList);
				TGSDKUtil.debug("saveToLocation showList = " + showList);
			}
		} else {
			editor.remove("show_list");
		}
		editor.commit();
	}

	private void loadFromJSON(JSONObject data) {
		if (null != data) {
			try {
				JSONArray list = null;
				// The level list is set only from the JSON "level" array; it is never read from
				// local storage, so without it isValid stays false.
				if (data.has("level")) {
					this.levelList = new ArrayList<String>();
					list = data.getJSONArray("level");
					for (int i = 0; i < list.length(); i++) {
						this.levelList.add(list.getString(i));
					}
				}

				// getString throws JSONException when "lastTime" is missing; the catch below then
				// leaves the timer, duration and show list as loaded.
				String time = data.getString("lastTime");
				// The comparison ignores case. An unchanged lastTime keeps the stored show list
				// and timer, so progress carries across restarts.
				if (null == this.lastUpdateTime || !this.lastUpdateTime.equalsIgnoreCase(time)) {
					this.lastUpdateTime = time;
					this.startTime = -1;
					this.duration = -1;
					if (data.has("duration")) {
						// The duration may arrive as a number or a string, and both are passed
						// through String.valueOf before parsing.
						this.duration = Integer.valueOf(String.valueOf(data.get("duration")));
					}

					if (null != list) {
						this.showList = new ArrayList<String>();
						for (int i = 0; i < list.length(); i++) {
							this.showList.add(list.getString(i));
						}
					}
					this.saveToLocal();
				}
			} catch (JSONException e) {
				TGSDKUtil.debug("TGSDKADRecoard loadFromJSON Error : " + e.getLocalizedMessage());
			}
		}
	}

	/**
	 * 检测数据的有效性
	 * 
	 * @return 等级列表与待显示列表都不为空时返回 true
	 */
	public final boolean isValid() {
		return null != this.showList && null != this.levelList && 0 != this.levelList.size()
				&& this.showList.size() > 0;
	}

	/**
	 * 超过重置时长后，用等级列表重置待显示列表
	 */
	public final void refreshIfExpired() {
		// A reset needs both values to be non-negative, so nothing happens before the first
		// removal or when no duration was given. For example, startTime 1000, duration 3600 and
		// now 4600 give 3600 >= 3600, so the list is refilled.
		if (0 <= this.startTime && this.duration >= 0) {
			long now = System.currentTimeMillis() / 1000;
			if (now - this.startTime >= this.duration) {
				TGSDKUtil.debug("Refresh because " + String.valueOf(now) + " - " + String.valueOf(this.startTime)
						+ " = " + String.valueOf(now - this.startTime) + " >= " + String.valueOf(this.duration));
				// Set back to -1 so that the next removeShowAt starts a new period.
				this.startTime = -1;
				// With no level list, the show list stays as it is, but the timer is still stopped
				// and saved.
				if (null != this.levelList && this.levelList.size() > 0) {
					this.showList = new ArrayList<String>();
					for (int i = 0; i < this.levelList.size(); i++) {
						this.showList.add(this.levelList.get(i));
					}
				}
				this.saveToLocal();
			}
		}
	}

	/**
	 * 获取显示列表
	 * 
	 * @return 去掉前 6 个字符后的待显示列表，数据无效时返回 null
	 */
	public final List<String> getShowList() {
		List<String> data = null;

		if (this.isValid()) {
			data = new ArrayList<String>();
			for (int i = 0; i < this.showList.size(); i++) {
				// The first six characters of each stored entry are dropped; the stored entries
				// keep them.
				data.add(this.showList.get(i).substring(6));
			}
		}
		return data;
	}

	/**
	 * 将指定位置的数据移除出去
	 * 
	 * @param index
	 *            希望移除的位置
	 */
	public final void removeShowAt(int index) {
		// The reset period starts at the first removal, not when the record is loaded.
		if (0 > this.startTime) {
			this.startTime = System.currentTimeMillis() / 1000;
		}
		// An index past the end skips the removal, but the state is still saved.
		if (null != this.showList && this.showList.size() > index) {
			this.showList.remove(index);
		}

		this.saveToLocal();
		TGSDKUtil.debug("remove showList at " + String.valueOf(index));
	}
}
