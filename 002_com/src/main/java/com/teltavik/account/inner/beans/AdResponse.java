package com.teltavik.account.inner.beans;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The ad notice the server offers after login (query_ad reply), with what the SDK keeps about
 * it: the downloaded image and when it was last shown.
 */
public class AdResponse implements Serializable {
	private String adId = "";
	private String imageUrl = "";
	private String linkUrl = "";
	private boolean enabled;
	private boolean show;
	private boolean shown;
	private int intervalHours;
	private long lastShowTime;
	private String localPath = "";

	public void parseFromJson(JSONObject jsonobj) {
		this.adId = jsonobj.optString("ad_id");
		this.imageUrl = jsonobj.optString("image_url");
		this.linkUrl = jsonobj.optString("link_url");
		this.enabled = jsonobj.optInt("enabled") == 1;
		this.show = jsonobj.optInt("show") == 1;
		this.intervalHours = jsonobj.optInt("interval_hours");
	}

	public boolean isValid() {
		return adId.length() > 0 && imageUrl.length() > 0;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** The server asks for the ad to be shown. */
	public boolean isShow() {
		return show;
	}

	/** The ad was shown already. */
	public boolean isShown() {
		return shown;
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}

	public int getIntervalHours() {
		return intervalHours;
	}

	public long getLastShowTime() {
		return lastShowTime;
	}

	public void setLastShowTime(String time) {
		try {
			this.lastShowTime = Long.parseLong(time);
		} catch (NumberFormatException e) {
			this.lastShowTime = 0;
		}
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/** Valid and enabled; with needImage, also its image downloaded. */
	public boolean isAvailable(boolean needImage) {
		return isValid() && enabled && (!needImage || localPath.length() > 0);
	}

	/** Keeps what was stored about the same ad: its image and when it was last shown. */
	public void merge(AdResponse stored) {
		if (stored != null && adId.equals(stored.adId)) {
			this.lastShowTime = stored.lastShowTime;
			this.shown = stored.shown;
			if (localPath.length() == 0) {
				this.localPath = stored.localPath;
			}
		}
	}
}
