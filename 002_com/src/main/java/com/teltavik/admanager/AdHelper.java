package com.teltavik.admanager;

import android.content.Context;

import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.HttpManagerInterface;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/** The ad banners: the ad server's list (asked for at UniPay's init), and their images cached in the app's files. */
public class AdHelper {
	private static AdHelper instance;
	private File cacheDir;

	public static AdHelper getInstance() {
		if (instance == null)
			instance = new AdHelper();
		return instance;
	}

	public void init(Context context) {
		cacheDir = new File(context.getFilesDir(), "banners");
		HttpManager.getInstance().requestBanners(context, new HttpManagerInterface() {
			@Override
			public void onRequestResult(int flag, String reason) {
			}
		});
	}

	/** The banner for a place ("exit", "stop"), or null when the ad server has none. */
	public BannerPic getBanner(String place) {
		JSONArray banners = HttpManager.getInstance().getBanners();
		for (int i = 0; banners != null && i < banners.length(); i++) {
			JSONObject banner = banners.optJSONObject(i);
			if (place.equals(banner.optString("place")))
				return (BannerPic) new BannerPic().parse(banner);
		}
		return null;
	}

	/** The banner's cached image, or null when it has none. */
	public String getBannerPath(String id) {
		File file = new File(cacheDir, id);
		return file.exists() ? file.getPath() : null;
	}
}
