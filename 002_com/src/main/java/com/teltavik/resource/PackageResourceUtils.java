/*
 * Loads resources from a separate package archive and looks them up by name. init copies the
 * archive from a file path or from the assets into a private directory, checks its MD5 against the
 * expected value and reads its package name. loadResources then builds a Resources object over the
 * archive by reflection, and only its success (isInit becomes 1) lets the getters return real
 * values. Most getters turn a name into an id with getResourceId, ask mResources for the value and
 * fall back to a fixed default when the lookup throws. initViews uses getView to fill an object's
 * fields by matching field names to view ids.
 */
package com.teltavik.resource;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.teltavik.tools.MyApplication;
import com.dalvavo.tools.PhoneInfoTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PackageResourceUtils {

	/**
	 * 资源包地址
	 */
	public static final String PACKAGE_RESOURCE = "xmlresrouce";
	/**
	 * 资源包md5
	 */
	public static final String PACKAGE_RESOURCE_MD5 = "xmlresourcemd5";

	/**
	 * Shared instance, created by the first getInstances call and reused afterwards.
	 */
	private static PackageResourceUtils instances = null;

	/**
	 * 包名
	 */
	private static String RESORUCE_PACKAGE_NAME = "";
	/**
	 * 是否已初始化
	 */
	private int isInit = -1;

	/**
	 * Resources built over the copied archive by loadResources; null until init succeeds.
	 */
	private Resources mResources = null;

	/**
	 * 私有构造器
	 */
	private PackageResourceUtils() {
	}

	/**
	 * 采用单例模式
	 * 
	 * @return
	 */
	public static PackageResourceUtils getInstances() {
		if (PackageResourceUtils.instances == null)
			PackageResourceUtils.instances = new PackageResourceUtils();
		return PackageResourceUtils.instances;
	}

	/**
	 * 根据id获取xml
	 * 
	 * @param resId
	 * @return
	 */
	private XmlResourceParser getLayout(String resId) {
		// Before a successful init there are no archive resources to read.
		if (isInit == -1)
			return null;

		// No try here: an unknown name gives id 0, Resources.getLayout(0) throws
		// NotFoundException, and getParentView is the caller that catches it.
		return mResources.getLayout(this.getResourceId(resId,
				Resourcetype.layout));
	}

	/**
	 * 根据id获取xml
	 * 
	 * @param resId
	 * @return
	 */
	public XmlResourceParser getAnimation(String resId) {
		if (isInit == -1)
			return null;
		try {
			// getResourceId returns 0 for an unknown name, so the lookup throws and the catch
			// turns it into null.
			return mResources.getAnimation(this.getResourceId(resId,
					Resourcetype.anim));
		} catch (Exception e) {
			MyApplication.writeLog(resId);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns Color.BLACK both before init and when the name is missing, because getColor(0)
	 * throws and is caught.
	 */
	public int getColor(String resId) {
		if (isInit == -1)
			return Color.BLACK;
		try {
			return mResources.getColor(this.getResourceId(resId,
					Resourcetype.color));
		} catch (Exception e) {
			MyApplication.writeLog(resId);
			e.printStackTrace();
			return Color.BLACK;
		}
	}

	public int getDip(String resId) {
		if (isInit == -1)
			return 0;
		try {
			// getDimension returns pixels scaled by the display metrics, and the cast truncates,
			// so 10.7 px becomes 10.
			return (int) mResources.getDimension(this.getResourceId(resId,
					Resourcetype.dimen));
		} catch (Exception e) {
			MyApplication.writeLog(resId);
			e.printStackTrace();
			return 0;
		}
	}

	public Drawable getDrawable(String resId) {
		if (isInit == -1)
			return null;
		try {
			return mResources.getDrawable(this.getResourceId(resId,
					Resourcetype.drawble));
		} catch (Exception e) {
			MyApplication.writeLog(resId);
			e.printStackTrace();
			// A missing drawable gives a transparent ColorDrawable rather than null, so callers
			// that set it as a background show nothing.
			return new ColorDrawable(Color.TRANSPARENT);
		}

	}

	/**
	 * 获取初始化状态
	 * 
	 * @return
	 */
	public int getIsInit() {
		// -1 until init has loaded the archive, 1 after loadResources succeeded.
		return isInit;
	}

	/**
	 * 获取根view
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public View getParentView(Context context, String resId) {
		View view = null;
		if (isInit == -1)
			return view;
		try {
			// The layout XML comes from the archive; with a null root the root element's layout
			// parameters are not applied to any parent.
			view = LayoutInflater.from(context).inflate(
					getLayout(resId),
					null);
		} catch (Exception e) {
			MyApplication.writeLog(resId);
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * 根据名称获取资源id
	 * 
	 * @param resName
	 * @param aResourcetype
	 * @return
	 */
	public int getResourceId(String resName, Resourcetype aResourcetype) {
		// 0 is the value getIdentifier returns for a name it cannot find, so callers get the same
		// result for "not initialised" and "no such name".
		int resourceId = 0;
		if (isInit == -1)
			return resourceId;
		if (mResources != null) {
			// Resourcetype.attr has no case and falls to default, so it returns 0.
			switch (aResourcetype) {
			case layout:
				resourceId = mResources.getIdentifier(resName, "layout",
						RESORUCE_PACKAGE_NAME);
				break;
			case id:
				resourceId = mResources.getIdentifier(resName, "id",
						RESORUCE_PACKAGE_NAME);
				break;
			// The enum constant drawble maps to the resource type "drawable".
			case drawble:
				resourceId = mResources.getIdentifier(resName, "drawable",
						RESORUCE_PACKAGE_NAME);
				break;
			case color:
				resourceId = mResources.getIdentifier(resName, "color",
						RESORUCE_PACKAGE_NAME);
				break;
			case string:
				resourceId = mResources.getIdentifier(resName, "string",
						RESORUCE_PACKAGE_NAME);
				break;
			case style:
				resourceId = mResources.getIdentifier(resName, "style",
						RESORUCE_PACKAGE_NAME);
				break;
			case array:
				resourceId = mResources.getIdentifier(resName, "array",
						RESORUCE_PACKAGE_NAME);
				break;

			case dimen:
				resourceId = mResources.getIdentifier(resName, "dimen",
						RESORUCE_PACKAGE_NAME);
				break;
			case anim:
				resourceId = mResources.getIdentifier(resName, "anim",
						RESORUCE_PACKAGE_NAME);
				break;
			default:
				break;
			}
		}

		return resourceId;
	}

	/**
	 * 根据名称获取string
	 * 
	 * @param resId
	 * @return
	 */
	public String getString(String resId) {
		if (isInit == -1)
			return "";
		try {
			return mResources.getString(this.getResourceId(resId,
					Resourcetype.string));
		} catch (Exception e) {
			MyApplication.writeLog(resId);
			e.printStackTrace();
			// Before init this method returns "", and on a failed lookup it returns "NotFound".
			return "NotFound";
		}
	}

	public String[] getStringArray(String resId) {
		if (isInit == -1)
			return null;
		try {
			return mResources.getStringArray(this.getResourceId(resId,
					Resourcetype.array));
		} catch (Exception e) {
			MyApplication.writeLog(resId);
			e.printStackTrace();
			// A failed lookup yields a one-element array holding "error", while before init the
			// result is null.
			return new String[] { "error" };
		}
	}

	/**
	 * 获取view
	 * 
	 * @param view
	 * @param resId
	 * @return
	 */
	public View getView(View view, String resId) {
		View tempView = null;
		if (isInit == -1)
			return tempView;
		try {
			tempView = view.findViewById(getResourceId(
					resId,
					Resourcetype.id));
		} catch (Exception e) {
			MyApplication.writeLog(resId);
			e.printStackTrace();
		}
		return tempView;
	}

	/**
	 * Exposes the archive Resources directly; null before a successful init.
	 */
	public Resources getmResources() {
		return mResources;
	}

	/**
	 * Each constant except attr selects the resource type string used in getResourceId.
	 */
	public enum Resourcetype {
		layout, id, drawble, color, string, attr, style, array, dimen, anim
	}

	/**
	 * 复制资源包到私有目录, 校验md5后加载其中的资源
	 */
	public int init(Context mContext, String path, String md5) {
		MyApplication.writeLog("Res init:" + path);
		MyApplication.writeLog("Res init:" + md5);
		MyApplication.writeLog("Res init:" + this.isInit);
		// Null arguments return -1 without touching any state.
		if (path == null || md5 == null)
			return -1;
		// Once loaded, later calls return 1 and ignore their path and md5.
		if (PackageResourceUtils.getInstances().isInit == 1) {
			MyApplication.writeLog("no need init");
			return PackageResourceUtils.getInstances().isInit;
		}
		try {
			File tempFile = new File(path);
			InputStream is = null;
			// The path is tried first as a file on disk and otherwise opened as an asset name.
			if (tempFile.exists()) {
				is = new FileInputStream(tempFile);
			} else
				is = mContext.getAssets().open(path);
			if (is == null)
				return PackageResourceUtils.getInstances().isInit;
			byte[] buffer = new byte[1024];
			int count = 0;
			// The copy directory sits in the app's data directory, the parent of getFilesDir.
			File installermkdir = new File(mContext.getFilesDir().getParent()
					+ "/.cnunicom/");
			if (!installermkdir.exists()) {
				installermkdir.mkdirs();
			}
			// The target name is prefixed with MyApplication.version, and an existing copy is
			// deleted so the new copy starts empty.
			File xmlPath = new File(mContext.getFilesDir().getParent()
					+ "/.cnunicom/" + MyApplication.version + "_resource.apk");
			if (xmlPath.exists()) {
				xmlPath.delete();
			}
			xmlPath.createNewFile();
			FileOutputStream fos = new FileOutputStream(xmlPath);
			try {
				while ((count = is.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
			} finally {
				// The nested finally closes the input stream even when closing the output stream
				// throws.
				try {
					fos.close();
				} finally {
					is.close();
				}
			}
			// The MD5 is computed on the copy, and a mismatch returns the unchanged isInit, -1 on
			// a first load.
			if (!md5.equals(PhoneInfoTools.getFileMd5(xmlPath.getAbsolutePath()))) {
				MyApplication.writeLog("md5 fail -2");
				return PackageResourceUtils.getInstances().isInit;
			}
			PackageInfo packInfo = mContext.getPackageManager()
					.getPackageArchiveInfo(xmlPath.getAbsolutePath(), 0);
			// getPackageArchiveInfo returns null for a file it cannot parse as a package; the
			// package name then stays empty and init returns.
			if (packInfo != null)
				PackageResourceUtils.RESORUCE_PACKAGE_NAME = packInfo.packageName;
			if (PackageResourceUtils.RESORUCE_PACKAGE_NAME.equals(""))
				return PackageResourceUtils.getInstances().isInit;
			if (mResources != null)
				mResources = null;
			PackageResourceUtils.getInstances().isInit = PackageResourceUtils
					.getInstances().loadResources(mContext,
							xmlPath.getAbsolutePath());
			MyApplication.writeLog("pakcageResourceUtils init completed");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return PackageResourceUtils.getInstances().isInit;
	}

	/**
	 * 初始化使用的view
	 * 
	 * @param activity
	 *            本类
	 * @param rootView
	 *            父view
	 */
	public void initViews(Object activity, View rootView) {
		if (rootView == null || activity == null)
			return;
		// Every declared field of the object whose name matches a view found under rootView is
		// assigned that view; other fields keep their value. A field whose type cannot hold the
		// result throws, is logged and keeps its value.
		for (Field field : activity.getClass().getDeclaredFields()) {
			// Needed so private fields of the object can be written.
			field.setAccessible(true);
			try {
				View view = PackageResourceUtils.getInstances().getView(
						rootView, field.getName());
				if (view == null)
					continue;
				field.set(activity, view);
			} catch (Exception e) {
				MyApplication.writeLog(field.getName());
				e.printStackTrace();
			}
		}
	}

	protected int loadResources(Context actContext, String resRouce) {
		MyApplication.writeLog("loadResources:" + resRouce);
		try {
			// AssetManager's no-argument constructor and addAssetPath are not public API, so they
			// are reached by reflection; addAssetPath points the new manager at the archive.
			Class<?> assetManagerCls = Class
					.forName("android.content.res.AssetManager");
			Object assetMgr = assetManagerCls.newInstance();
			Method mGetNewResPath = assetManagerCls.getDeclaredMethod(
					"addAssetPath", String.class);
			mGetNewResPath.invoke(assetMgr, resRouce);
			// The app's own Resources are read here only to copy their display metrics and
			// configuration, so archive values scale the same way as the app's.
			mResources = actContext.getResources();
			Constructor<?> constructor = Resources.class.getConstructor(
					assetManagerCls, mResources.getDisplayMetrics().getClass(),
					mResources.getConfiguration().getClass());
			mResources = (Resources) constructor.newInstance(assetMgr,
					mResources.getDisplayMetrics(),
					mResources.getConfiguration());
			// Any reflection failure lands in the catch and returns -1, which init stores as
			// isInit.
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

}
