package com.LCSDK;

import android.content.Context;
import android.util.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/** The game's settings, read once at start from assets/lc_param.properties. */
public class ParamTool {
	public static final Properties params = new Properties();

	public static void init(Context context) {
		try (Reader in = new InputStreamReader(context.getAssets().open("lc_param.properties"),
				StandardCharsets.UTF_8)) {
			params.load(in);
		} catch (Exception e) {
			Log.e("ParamTool", "no settings: " + e);
		}
	}

	public static String get(String key) {
		return params.getProperty(key, "");
	}

	public static int getInt(String key) {
		try {
			return Integer.parseInt(get(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
