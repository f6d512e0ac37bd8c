// Stand-in for the push SDK entry point: there is no push service, so each call only keeps what it
// is given in the public static fields below, for a run to read.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	public static boolean debugMode;
	public static Context context;
	public static String alias;
	public static Set<String> tags;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context ctx) {
		context = ctx;
	}

	public static void setAliasAndTags(Context ctx, String aliasName, Set<String> tagSet) {
		alias = aliasName;
		tags = tagSet;
	}
}
