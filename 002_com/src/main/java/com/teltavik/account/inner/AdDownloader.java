package com.teltavik.account.inner;

import com.teltavik.account.inner.beans.AdResponse;
import com.teltavik.account.inner.http.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches an ad's image into the app's cache folder (java.io.tmpdir) on a background thread and
 * records its path in the ad. The callback gets the path and 0, or null and -1.
 */
public class AdDownloader {

	public interface AdDownloadCallback {
		void onResult(String path, int downloadCode);
	}

	public static void download(AccountInner owner, final AdResponse ad, final AdDownloadCallback cb) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!ad.isValid()) {
					cb.onResult(null, -1);
					return;
				}
				File file = new File(System.getProperty("java.io.tmpdir"), "ad_" + ad.getImageUrl().hashCode());
				try (InputStream in = new URL(HttpClient.resolve(ad.getImageUrl())).openStream();
						OutputStream out = new FileOutputStream(file)) {
					byte[] b = new byte[4096];
					for (int n; (n = in.read(b)) != -1;) {
						out.write(b, 0, n);
					}
				} catch (Exception e) {
					cb.onResult(null, -1);
					return;
				}
				ad.setLocalPath(file.getPath());
				cb.onResult(file.getPath(), 0);
			}
		}, "ad-download").start();
	}
}
