/*
 * Chooses, per key, whether text and images come from a small profile map or from the archive
 * managed by PackageResourceUtils. init runs once: initResourceMap reads and decrypts a profile
 * file from the update load path or the assets, parses it as JSON and stores the archive path and
 * its MD5 in resourceMap. Those two values are then passed to PackageResourceUtils.init. If either
 * step fails, UpdateManager resets its load info and resourceMap returns to null, so isInit
 * reports false and a later init call tries again. The setText and setImage helpers take keys
 * found in resourceMap from the map and look up all other keys by name in the archive.
 */
package com.teltavik.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teltavik.sdkupdate.UpdateManager;
import com.teltavik.tools.ButtonSelectorUtils;
import com.teltavik.tools.MyApplication;
import com.dalvavo.crypt.CryptHelper;
import com.dalvavo.tools.PhoneInfoTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceUtils {
	/**
	 * Shared instance, created by the first getInstances call.
	 */
	private static ResourceUtils instances = null;
	/**
	 * null means not initialised or failed; after success it holds the keys "xmlresrouce" (archive
	 * path) and "xmlresourcemd5".
	 */
	private static HashMap<String, String> resourceMap = null;

	private ResourceUtils() {
	}

	/**
	 * Decodes an image file at the given path, returning null if opening or decoding throws; the
	 * stream is closed in finally either way.
	 */
	private Drawable getDrawable(String paramString) {
		Drawable localDrawable = null;
		FileInputStream localFileInputStream = null;
		try {
			localFileInputStream = new FileInputStream(
					paramString);
			localDrawable = Drawable.createFromStream(localFileInputStream,
					paramString);
			return localDrawable;
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (localFileInputStream != null) {
				try {
					localFileInputStream.close();
				} catch (IOException localIOException) {
				}
			}
		}
		return null;
	}

	public static ResourceUtils getInstances() {
		if (instances == null)
			instances = new ResourceUtils();
		return instances;
	}

	/**
	 * Returns null when the key is absent instead of letting getJSONObject throw.
	 */
	private JSONObject getObject(JSONObject paramJSONObject, String paramString)
			throws JSONException {
		if (paramJSONObject.has(paramString))
			return paramJSONObject.getJSONObject(paramString);
		return null;
	}

	/**
	 * Returns "" when the key is absent instead of letting getString throw.
	 */
	private String getString(JSONObject paramJSONObject, String paramString)
			throws JSONException {
		if (paramJSONObject.has(paramString))
			return paramJSONObject.getString(paramString);
		return "";
	}

	/**
	 * paramString is a directory prefix joined directly to the file name, so it needs its trailing
	 * separator; an empty prefix reads the assets copy, and a prefix whose file is missing returns
	 * "".
	 */
	private String getUnipayProfileContent(Context paramContext,
			String paramString) throws IOException {
		InputStream localInputStream = null;
		File localFile = null;
		if (!TextUtils.isEmpty(paramString)) {
			localFile = new File(paramString + "unipay_profile.dat");
			if (!localFile.exists())
				return "";
			localInputStream = new FileInputStream(localFile);
			MyApplication
					.writeLog("find unipay_profile.dat: "
							+ localFile.getAbsolutePath());
		} else {
			localInputStream = paramContext.getAssets().open(
					"unipay_profile.dat");
			MyApplication.writeLog("find unipay_profile.dat: assets");
		}
		byte[] arrayOfByte = new byte[1024];
		ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
		int i = 0;
		while ((i = localInputStream.read(arrayOfByte)) != -1)
			localByteArrayOutputStream.write(arrayOfByte, 0, i);
		localByteArrayOutputStream.flush();
		// Decodes the bytes with the platform default charset.
		String str1 = new String(localByteArrayOutputStream.toByteArray());
		localByteArrayOutputStream.close();
		localInputStream.close();
		String str2 = null;
		try {
			// If decrypting the downloaded profile throws, the assets copy is read and decrypted
			// instead; an exception from that second attempt reaches initResourceMap, which
			// returns false.
			str2 = CryptHelper.decrypt(str1, 1, 0);
		} catch (Exception localException) {
			// 解密失败时改用assets中的配置
			InputStream localInputStream2 = paramContext.getAssets().open(
					"unipay_profile.dat");
			ByteArrayOutputStream localByteArrayOutputStream2 = new ByteArrayOutputStream();
			int j = 0;
			while ((j = localInputStream2.read(arrayOfByte)) != -1)
				localByteArrayOutputStream2.write(arrayOfByte, 0, j);
			localByteArrayOutputStream2.flush();
			String str3 = new String(localByteArrayOutputStream2.toByteArray());
			localByteArrayOutputStream2.close();
			localInputStream2.close();
			str2 = CryptHelper.decrypt(str3, 1, 0);
		}
		MyApplication.writeLog("getUnipayProfileContent:" + str2);

		return str2;
	}

	/**
	 * Returns the full profile file path under the load path, or null when there is no load path.
	 */
	private String getUnipayProfilePath(Context paramContext) {
		String str = UpdateManager.getInstance().getLoadPath(paramContext);
		if (!TextUtils.isEmpty(str))
			str = str + "unipay_profile.dat";
		else
			str = null;
		return str;
	}

	/**
	 * The archive path is the load path plus the JSON value, so a load path "/d/" and a value
	 * "r.apk" store "/d/r.apk". Returns true whenever the decrypted content is non-empty and
	 * parses as JSON.
	 */
	private boolean initResourceMap(Context paramContext) {
		boolean isInit = false;
		try {
			String str1 = UpdateManager.getInstance()
					.getLoadPath(paramContext);
			String str2 = getUnipayProfileContent(paramContext, str1);
			if (!TextUtils.isEmpty(str2)) {
				JSONObject localJSONObject = new JSONObject(str2);
				resourceMap.put("xmlresrouce",
						str1 + localJSONObject.optString(PackageResourceUtils.PACKAGE_RESOURCE));
				resourceMap.put("xmlresourcemd5",
						localJSONObject.optString("xmlresourcemd5"));
				isInit = true;
			}
			return isInit;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Throws NullPointerException while resourceMap is null; the callers shown catch it, and
	 * getString then uses the archive.
	 */
	public boolean IsKeyNeedUpdate(String paramString) {
		return resourceMap.containsKey(paramString);
	}

	/**
	 * 10485760 bytes is 10 × 1024 × 1024, and the long cast before multiplying keeps the block
	 * size times the block count from overflowing int.
	 */
	public boolean checkExtendStorageMemory() {
		StatFs localStatFs = new StatFs(Environment
				.getExternalStorageDirectory().getPath());
		return (long) localStatFs.getBlockSize() * localStatFs.getAvailableBlocks() > 10485760L;
	}

	/**
	 * Returns null for keys not in the map; a mapped value is read as an image file path.
	 */
	public Drawable getDrawableFromID(String paramString) {
		Drawable localDrawable = null;
		String str = "";

		if (resourceMap.containsKey(paramString)) {
			str = resourceMap.get(paramString);
			localDrawable = getDrawable(str);
		}
		return localDrawable;
	}

	/**
	 * The map is checked first; if that check throws, the catch block falls through to the archive
	 * lookup below.
	 */
	public String getString(String paramString) {
		String str = "";
		try {
			boolean bool = IsKeyNeedUpdate(paramString);
			if (bool)
				return getStringFromID(paramString);
			str = PackageResourceUtils.getInstances().getString(paramString);
			return str;
		} catch (Exception paramE) {
			paramE.printStackTrace();
		}
		return PackageResourceUtils.getInstances().getString(paramString);
	}

	/**
	 * Archive only: the map is never consulted for arrays.
	 */
	public String[] getStringArray(String paramString) {
		String[] arrayOfString = PackageResourceUtils.getInstances()
				.getStringArray(paramString);
		return arrayOfString;
	}

	public String getStringFromID(String paramString) {
		if (resourceMap.containsKey(paramString))
			return resourceMap.get(paramString);
		return "";
	}

	/**
	 * A failure at either stage resets the update load info and sets resourceMap to null, so the
	 * next call starts over.
	 */
	public void init(Context paramContext) {
		if (resourceMap == null) {
			MyApplication.writeLog("res init");
			resourceMap = new HashMap<String, String>();
			if (!initResourceMap(paramContext)) {
				UpdateManager.getInstance().resetLoadInfo(paramContext);
				resourceMap.clear();
				resourceMap = null;
			} 
			else
			{
				int result = PackageResourceUtils.getInstances()
						.init(paramContext,
								resourceMap
										.get(PackageResourceUtils.PACKAGE_RESOURCE),
								resourceMap
										.get(PackageResourceUtils.PACKAGE_RESOURCE_MD5));
				// PackageResourceUtils.init returns 1 only when the archive was copied, matched
				// its MD5 and loaded.
				if  (result != 1)
				{
					UpdateManager.getInstance().resetLoadInfo(
							paramContext);
					resourceMap.clear();
					resourceMap = null;
				}
				else
				{
					MyApplication.writeLog("res init result:"
							+ PackageResourceUtils.getInstances().getIsInit());
				}
			}
		} else {
			MyApplication.writeLog("res no need init");
		}
	}

	/**
	 * True only after both the profile and the archive loaded.
	 */
	public boolean isInit() {

		return resourceMap != null;
	}

	/**
	 * The map is used only when both keys are in it; otherwise both drawables come from the
	 * archive, where missing ones become transparent.
	 */
	public void setEditBackguard(View paramView, String paramString1,
			String paramString2) {
		try {
			String str1 = paramString1;
			String str2 = paramString2;

			boolean r1 = IsKeyNeedUpdate(paramString1);
			boolean r2 = IsKeyNeedUpdate(paramString2);
			if ((r1) && (r2)) {
				Drawable localDrawable1 = getDrawableFromID(str1);
				Drawable localDrawable2 = getDrawableFromID(str2);
				paramView.setBackgroundDrawable(ButtonSelectorUtils.createEditSelector(
						localDrawable1, localDrawable2));
				return;
			}
			Drawable localDrawable3 = PackageResourceUtils.getInstances()
					.getDrawable(str1);
			Drawable localDrawable4 = PackageResourceUtils.getInstances()
					.getDrawable(str2);
			paramView.setBackgroundDrawable(ButtonSelectorUtils.createEditSelector(
					localDrawable3, localDrawable4));

		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * The button height sizes the drawables; the selector uses the gray drawable for its first and
	 * third states and the gray pressed drawable for the second, and any exception is swallowed
	 * silently.
	 */
	public void setGrayBtnImage(View paramView) {
		try {
			int i = paramView.getLayoutParams().height;
			PhoneInfoTools.getNormalBtnDrawable(i);
			Drawable localDrawable1 = PhoneInfoTools.getGrayPressedBtnDrawable(i);
			Drawable localDrawable2 = PhoneInfoTools.getGrayBtnDrawable(i);
			paramView.setBackgroundDrawable(ButtonSelectorUtils.createButtonSelector(
					localDrawable2, localDrawable1, localDrawable2));

		} catch (Exception localException) {
		}
	}

	public void setImage(View paramView, String paramString) {
		try {
			String str = paramString;

			boolean r = IsKeyNeedUpdate(paramString);
			if (r) {
				Drawable localDrawable2 = getDrawableFromID(str);
				paramView.setBackgroundDrawable(localDrawable2);
				return;
			}
			Drawable localDrawable1 = PackageResourceUtils.getInstances()
					.getDrawable(str);
			paramView.setBackgroundDrawable(localDrawable1);

		} catch (Exception localException) {
			localException.printStackTrace();
		}

	}

	/**
	 * The third selector state is the small gray drawable in both branches; the first two come
	 * from the map only when both keys are in it.
	 */
	public void setImage(View paramView, String paramString1,
			String paramString2) {
		try {
			Drawable localDrawable1 = PhoneInfoTools.getSmallBtnGrayDrawable();
			String str1 = paramString1;
			String str2 = paramString2;

			boolean r1 = IsKeyNeedUpdate(paramString1);
			boolean r2 = IsKeyNeedUpdate(paramString2);
			if ((r1) && (r2)) {
				Drawable localDrawable2 = getDrawableFromID(str1);
				Drawable localDrawable3 = getDrawableFromID(str2);
				paramView.setBackgroundDrawable(ButtonSelectorUtils.createButtonSelector(
						localDrawable2, localDrawable3, localDrawable1));
				return;
			}
			Drawable localDrawable2 = PackageResourceUtils.getInstances()
					.getDrawable(str1);
			Drawable localDrawable3 = PackageResourceUtils.getInstances()
					.getDrawable(str2);
			paramView.setBackgroundDrawable(ButtonSelectorUtils.createButtonSelector(
					localDrawable2, localDrawable3, localDrawable1));

		} catch (Exception localException) {
			localException.printStackTrace();
		}

	}

	/**
	 * Uses the layout height, so a view without layout parameters throws and keeps its background.
	 */
	public void setNormalBtnImage(View paramView) {
		try {
			int i = paramView.getLayoutParams().height;
			Drawable localDrawable1 = PhoneInfoTools.getNormalBtnDrawable(i);
			Drawable localDrawable2 = PhoneInfoTools.getPressedBtnDrawable(i);
			Drawable localDrawable3 = PhoneInfoTools.getGrayBtnDrawable(i);
			paramView.setBackgroundDrawable(ButtonSelectorUtils.createButtonSelector(
					localDrawable1, localDrawable2, localDrawable3));

		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Uses fixed-size small-button drawables, so the view's size is not read.
	 */
	public void setSmallBtnImage(View paramView) {
		try {
			Drawable localDrawable1 = PhoneInfoTools.getSmallBtnNormalDrawable();
			Drawable localDrawable2 = PhoneInfoTools.getSmallBtnPressedDrawable();
			Drawable localDrawable3 = PhoneInfoTools.getSmallBtnGrayDrawable();
			paramView.setBackgroundDrawable(ButtonSelectorUtils.createButtonSelector(
					localDrawable1, localDrawable2, localDrawable3));

		} catch (Exception localException) {
			localException.printStackTrace();
		}

	}

	/**
	 * Mapped keys set the stored map value as the text; others use the archive string, which is ""
	 * before init.
	 */
	public void setText(Button paramBtn, String paramString) {
		try {
			String str = paramString;

			boolean r = IsKeyNeedUpdate(paramString);
			if (r) {
				paramBtn.setText(getStringFromID(str));
				return;
			}
			paramBtn.setText(PackageResourceUtils.getInstances().getString(str));

		} catch (Exception localException) {
			localException.printStackTrace();
		}

	}

	public void setText(TextView paramTextView, String paramString) {
		try {
			String str = paramString;

			boolean r = IsKeyNeedUpdate(paramString);

			if (r) {
				paramTextView.setText(getStringFromID(str));
				return;
			}
			paramTextView.setText(PackageResourceUtils.getInstances().getString(
					str));

		} catch (Exception localException) {
			localException.printStackTrace();
		}

	}

	/**
	 * Builds the same three-state small-button selector as setSmallBtnImage from PhoneInfoTools
	 * drawables.
	 */
	public void setValidateCodeImg(View paramView, String paramString1,
			String paramString2) {
		try {
			Drawable localDrawable1 = PhoneInfoTools.getSmallBtnNormalDrawable();
			Drawable localDrawable2 = PhoneInfoTools.getSmallBtnPressedDrawable();
			Drawable localDrawable3 = PhoneInfoTools.getSmallBtnGrayDrawable();
			paramView.setBackgroundDrawable(ButtonSelectorUtils.createButtonSelector(
					localDrawable1, localDrawable2, localDrawable3));

		} catch (Exception localException) {
			localException.printStackTrace();
		}

	}
}
