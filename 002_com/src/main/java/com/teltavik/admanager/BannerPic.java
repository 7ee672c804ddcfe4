package com.teltavik.admanager;

import com.teltavik.beans.ResultBean;

/** An ad banner as the ad server lists it: its id, where it links, and how the link opens (1: outside viewer, else in the SDK). */
public class BannerPic extends ResultBean {
	public String getId() {
		return json.optString("id");
	}

	public int getOpenmode() {
		return json.optInt("openmode");
	}

	public String getHyperlink() {
		return json.optString("hyperlink");
	}
}
