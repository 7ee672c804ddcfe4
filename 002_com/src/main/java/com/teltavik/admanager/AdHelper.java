package com.teltavik.admanager;

import android.content.Context;

import com.teltavik.tools.MyApplication;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.HttpManagerInterface;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/** The ad banners: the ad server's list (asked for at UniPay's init), and their images (each banner's picurl) cached in the app's files. */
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
				final JSONArray banners = HttpManager.getInstance().getBanners();
				new Thread() {
					@Override
					public void run() {
						for (int i = 0; banners != null && i < banners.length(); i++)
							saveImage(banners.optJSONObject(i).optString("picurl"), banners.optJSONObject(i).optString("id"));
					}
				}.start();
			}
		});
	}

	/** Stores a banner's image from its address as the banner's cached image, whole or not at all. */
	private void saveImage(String url, String id) {
		File part = new File(cacheDir, id + ".part");
		InputStream in = null;
		OutputStream out = null;
		try {
			cacheDir.mkdirs();
			in = new URL(url).openStream();
			out = new FileOutputStream(part);
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;)
				out.write(buf, 0, n);
			out.close();
			in.close();
			part.renameTo(new File(cacheDir, id));
		} catch (Exception e) {
			MyApplication.writeLog("banner " + id + ": " + e);
			closeQuietly(out);
			closeQuietly(in);
			part.delete();
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Exception ignored) {
		}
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
