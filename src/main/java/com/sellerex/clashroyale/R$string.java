/*
 * Declares fifteen string resource ids as non-final static ints with no initializers, so each
 * reads zero until assigned; initializing the class passes its Class object and the number 1 to
 * NativeCore.a.
 */
package com.sellerex.clashroyale;

import app.guard.NativeCore;

public final class R$string {
	public static int app_id;
	public static int app_name;
	public static int backup_api_key;
	public static int cadpa_text;
	public static int default_web_client_id;
	public static int facebook_application_id;
	public static int firebase_database_url;
	public static int gcm_defaultSenderId;
	public static int google_api_key;
	public static int google_app_id;
	public static int google_crash_reporting_api_key;
	public static int google_storage_bucket;
	public static int googleplay_clientid;
	public static int project_id;
	public static int sc_manifest_package_name;

	private R$string() {
	}

	static {
		NativeCore.a(R$string.class,1);
	}
}
