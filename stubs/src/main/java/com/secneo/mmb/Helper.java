package com.secneo.mmb;

import android.app.Application;

/** Stand-in for an app-protection loader: there is nothing to unpack, so install does nothing. */
public class Helper {
	public static void install(Application app) {
	}
}
