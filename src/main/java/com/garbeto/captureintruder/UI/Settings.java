/*
 * Static helpers that read feature switches and the subscription level from TinyDB storage. Each
 * call builds a new TinyDB on the given context and reads a single key. The real-time, advanced
 * heuristic and anti-stealth switches count only when hasSubscription finds PRO stored; otherwise
 * they read as false whatever value was saved. A switch that was never stored defaults to true.
 */
package com.garbeto.captureintruder.UI;

import android.content.Context;

import com.garbeto.captureintruder.R;
import com.garbeto.captureintruder.utility.TinyDB;

/** App settings and Subscription validation class	 */
public class Settings {

	// Local Storage keys
	public static final String SAVE_KEY_FOUND_THREATS = "found_matches_threats";

	// Settings keys
	public static final String SAVE_KEY_POLICY = "policy";
	public static final String SAVE_KEY_ADVANCED_HEURISTIC = "advanced_heuristic";
	public static final String SAVE_KEY_REAL_TIME = "real_time";
	public static final String SAVE_KEY_SUBSCRIPTION = "subscription";
	public static final String SAVE_KEY_TRIAL = "trial";
	public static final String SAVE_KEY_EVENTS = "events";
	public static final String SAVE_KEY_HINT_CANCEL = "hint_cancel_sub";
	public static final String SAVE_KEY_HINT_TRIAL = "hint_trial";
	public static final String SAVE_KEY_BOOT = "device_boot";

	public static final String SAVE_KEY_NOTIFY_SAFE = "notify_safe_apps";
	public static final String SAVE_KEY_IGNORED_APPS = "ignored_apps";
	public static final String SAVE_KEY_STEALTH_MODE = "stealth_mode";

	/**
	 * Subscription levels, each carrying a string resource id for its display name; None carries 0
	 * instead of a resource id.
	 */
	public static enum Subscription {
		None(0), PRO(R.string.pro);
		private int readable;

		private Subscription(int readable) {
			this.readable = readable;
		}

		public int getReadable() {
			return readable;
		}
	}

	/**
	 * Not gated by subscription; returns true when the boot key was never stored.
	 */
	public static boolean isBoot(Context context) {
		TinyDB db = new TinyDB(context);
		return db.getBoolean(SAVE_KEY_BOOT, true);
	}

	/**
	 * Without PRO this returns false even if stealth mode was saved as true; with PRO and no
	 * stored value it returns true.
	 */
	public static boolean isAntiStealth(Context context) {
		if (!hasSubscription(context))

			return false;
		TinyDB db = new TinyDB(context);
		return db.getBoolean(SAVE_KEY_STEALTH_MODE, true);
	}


	public static boolean isAdvancedHeuristic(Context context) {
		if (!hasSubscription(context))
			return false;
		TinyDB db = new TinyDB(context);
		return db.getBoolean(SAVE_KEY_ADVANCED_HEURISTIC, true);
	}

	public static boolean isRealTimeProtection(Context context) {
		if (!hasSubscription(context))
			return false;
		TinyDB db = new TinyDB(context);
		return db.getBoolean(SAVE_KEY_REAL_TIME, true);
	}



	/**
	 * Validate user subscription
	 * 
	 * @param context
	 *            activity context
	 * @return true if user has subscription otherwise false
	 */
	public static boolean hasSubscription(Context context) {
		// Any exception thrown while reading or casting the stored object ends in false, as does a
		// null or None result. Only an exact PRO value returns true.
		try {
			TinyDB db = new TinyDB(context);
			Subscription subscription = (Subscription) db.getObject(SAVE_KEY_SUBSCRIPTION, Subscription.class);

			if (subscription == Subscription.PRO)
				return true;
		} catch (Exception e) {
		}
		return false;
	}

}
