package com.teltavik.account.inner;

import android.content.Context;

/**
 * Loads a class of the payment plugin; here the plugin ships inside the app.
 */
public class PluginLoader {

	public static Class<?> loadClass(Context context, String className) throws ClassNotFoundException {
		return Class.forName(className, true, context.getClassLoader());
	}
}
