package com.LCSDK;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/** The MD5 of the app's signing certificate, as lower-case hex; empty when it has none. */
public class MD5 {
	@SuppressWarnings("deprecation")
	public static String getSign(Context context) {
		try {
			Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			if (signs == null || signs.length == 0)
				return "";
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(signs[0].toByteArray()))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
