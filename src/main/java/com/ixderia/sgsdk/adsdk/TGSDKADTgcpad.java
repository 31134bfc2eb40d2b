/*
 * Serves an image ad from the local cache. preload keeps the config, hands showtimes to the
 * TGSDKAD keyed by hashimg, and downloads the img URL with OkHttp. The download is saved as PNG in
 * the cache under the hashimg name, and the preload listener is told once that file exists.
 * couldShow needs both the cached file and a show count under showlimit; show then counts the
 * showing and starts TGCPADActivity with the file path, link and ids as extras. The outcome comes
 * back through the static methods, which reach the instance that last called show through
 * _currentSDK.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.ITGToAppIdProvider;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TGSDKADTgcpad implements ITGSDKAD, ITGToAppIdProvider {

	/**
	 * Static and synchronized because the result arrives with no instance reference; the pending
	 * instance is cleared after dispatch, so a repeat call, or one with no show before it, does
	 * nothing.
	 */
	public static synchronized void returnToTGSDKADTgcpad(boolean clicked) {
		if (_currentSDK != null) {
			_currentSDK.doActivityResult(clicked);
			_currentSDK = null;
		}
	}

	/**
	 * With clicked true the listeners get award success and then a click; with false, award
	 * failure with "user close ad". Either way close is sent last, so a close follows every
	 * outcome when _listener is set.
	 */
	private void doActivityResult(boolean clicked) {
		if (clicked) {
			
			if(_rewardAdListener != null) {
				_rewardAdListener.onADAwardSuccess(this.name());
			}
			
			if (_listener != null) {
				_listener.onADClick(this.name());
			}
		} else {
			
			if(_rewardAdListener != null) {
				_rewardAdListener.onADAwardFailed(this.name(), "user close ad");
			}

		}
		
		if (_listener != null) {
			_listener.onADClose(this.name());
		}
	}

	@Override
	public void back(Activity activity) {

	}

	/**
	 * Request code for startActivityForResult in show; onActivityResult here is empty, so outcomes
	 * arrive only through the static methods.
	 */
	private static final int TG_CP_AD_REQUEST_CODE = 20120626;

	/**
	 * Instance with an ad screen open: set by show, read by the static callbacks, cleared by
	 * returnToTGSDKADTgcpad. A second show before the result replaces it, so only the latest
	 * showing is reported.
	 */
	private static TGSDKADTgcpad _currentSDK = null;

	private ITGADListener _listener = null;
	private ITGRewardVideoADListener _rewardAdListener = null;
	
	@Override
	public void init(TGSDKAD sdkad) {
		_tgsdkad = sdkad;
	}

	@Override
	public boolean checkParams(TGSDKAD sdkad) {
		return true;
	}

	@Override
	public String name() {
		return "tgcpad";
	}

	@Override
	public String platformId() {
		return "0";
	}

	@Override
	public String version() {
		return "1.4.0.0.0";
	}

	ITGPreloadListener preloadListener = null;
	ITGADMonitorListener monitorListener = null;
	
	private void preloadImage() {
		if (_adconfig == null) {
			return;
		}
		if (_adconfig.img == null || _adconfig.img.length() == 0) {
			return;
		}

		String localpath = TGSDKUtil.localCachePath();

		File file = new File(localpath, _adconfig.hashimg);
		// A file already cached under hashimg counts as loaded at once, with no download and no
		// check of its content.
		if (file.exists()) {
			if (preloadListener != null)
				preloadListener.onCPADLoaded(name());
			return;
		}

		try {
			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder().url(new URL(_adconfig.img)).addHeader("User-Agent", "TGSDK").build();
			// enqueue returns at once and the callbacks run later on an OkHttp worker thread, so
			// the preload and monitor listeners may be called off the caller's thread.
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					reportFetchFailed("TGCPAD image download fail IOException : " + e.getLocalizedMessage());
				}

				@Override
				public void onResponse(Call call, Response response)
						throws IOException {
					if (!response.isSuccessful()) { // 不成功
						reportFetchFailed("TGCPAD image download fail HTTPCode : " + String.valueOf(response.code()));
						response.close();
						return;
					}
					// Decoding first means only bytes that form an image are written; the bitmap
					// is then stored as PNG, whose encoder ignores the quality of 90.
					Bitmap bitmap = BitmapFactory
							.decodeStream(response.body().byteStream());
					response.close();
					// A body that is not an image is reported like a failed download, and nothing
					// is written.
					if (bitmap == null) {
						reportFetchFailed("TGCPAD image download fail : not an image");
						return;
					}
					String localpath = TGSDKUtil.localCachePath();

					File file = new File(localpath, _adconfig.hashimg);
					file.createNewFile();

					OutputStream stream = new FileOutputStream(file);
					try {
						bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);

						stream.flush();
					} finally {
						stream.close();
					}
					
					if (preloadListener != null)
						preloadListener.onCPADLoaded(name());
				}
			});

		} catch (MalformedURLException e) {
			// A malformed img URL is reported to the monitor listener, as a failed download is.
			e.printStackTrace();
			if(monitorListener != null) {
				monitorListener.onADFetchFailed(name(), "TGCPAD image download fail : " + e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Logs a failed image download and tells the monitor listener, if one is set.
	 */
	private void reportFetchFailed(String message) {
		TGSDKUtil.debug(message);
		if(monitorListener != null) {
			monitorListener.onADFetchFailed(name(), message);
		}
	}

	/**
	 * Config from the latest preload, read by couldShow, show and toappid; it stays null until
	 * preload runs.
	 */
	TGSDKADConfig _adconfig = null;

	@Override
	public void preload(TGSDKAD sdkad, TGSDKADConfig adconfig,
			ITGPreloadListener listener) {
		_adconfig = adconfig;
		preloadListener = listener;
		// The showtimes count is handed over before the download starts, so it is set even if the
		// image never arrives.
		sdkad.setTGCPADCount(_adconfig.hashimg, _adconfig.showtimes);
		preloadImage();
	}

	@Override
	public boolean couldShow(TGSDKADConfig adconfig) {
		// Reads the config stored by preload rather than the argument, so preload must come first.
		// With showlimit 3 and a count of 3 it returns false; a showlimit of 0 or less turns the
		// limit off.
		long showcount = _tgsdkad.getTGCPADCount(_adconfig.hashimg);
		long limit = _adconfig.showlimit;
		if (limit > 0 && showcount >= limit) {
			return false;
		}

		String localpath = TGSDKUtil.localCachePath();
		File file = new File(localpath, _adconfig.hashimg);

		return file.exists();
	}

	@Override
	public void setADListener(ITGADListener listener) {
		_listener = listener;
	}
	
	@Override
	public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
		_rewardAdListener = listener;
	}

	private TGSDKAD _tgsdkad = null;

	@Override
	public void show(Activity activity, TGSDKAD sdkad, TGSDKADConfig adconfig) {

		// A refusal returns before countTGCPAD, so failed attempts never add to the show count.
		if (!couldShow(_adconfig)) {
			if (_listener != null) {
				_listener.onShowFailed(this.name(), "adinfo is null");
			}
			return;
		}

		sdkad.countTGCPAD(_adconfig.hashimg);

		Intent intent = new Intent(activity, TGCPADActivity.class);
		// scene and ad type come from the adconfig argument; file, link and cpid come from the
		// config stored by preload.
		intent.putExtra("scene", adconfig.scene);

		String localpath = TGSDKUtil.localCachePath();
		File localFile = new File(localpath, _adconfig.hashimg);

		intent.putExtra("file", localFile.getAbsolutePath());
		intent.putExtra("link", _adconfig.url);
		intent.putExtra("cpid", _adconfig.toappid);
		intent.putExtra("platform", this.platformId());
		intent.putExtra("adtype", adconfig.adType());
		// Set before the activity starts so that callbacks from the ad screen find this instance.
		_currentSDK = this;
		activity.startActivityForResult(intent, TG_CP_AD_REQUEST_CODE);
	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

	@Override
	public String toappid() {
		return _adconfig != null ? _adconfig.toappid : null;
	}

	/**
	 * Unlike returnToTGSDKADTgcpad this leaves _currentSDK set, so the closing result that follows
	 * still reaches the same instance.
	 */
	public static synchronized void onTGCPADActivityShowSuccess() {
		if(_currentSDK != null) {
			_currentSDK.onShowSuccess();
		}
	}
	
	private void onShowSuccess() {
		if(_listener != null) {
			_listener.onShowSuccess(this.name());
		}
	}

	@Override
	public void setADMonitorListener(ITGADMonitorListener listener) {
		// A null listener is ignored and the earlier one is kept.
		if(listener != null){
			monitorListener = listener;
		}	
	}

}
