package com.evrarex.utils;

/**
 * Column names of the bundled database, the settings service's address and the fields of its
 * reply.
 */
public class Constants {

	// Columns of eng_shayri_tbl and hindi_shayri_tbl
	public static final String shayri_id = "shayri_id";
	/**
	 * Looked up by these names in each row map, so they must match the columns read from the
	 * database.
	 */
	public static final String shayri = "shayri";
	/**
	 * Shared by the English and Hindi tables.
	 */
	public static final String favourite = "favourite";

	// The settings service; the system property settings.url points the app at another server.
	public static final String GetApplication = System.getProperty("settings.url",
			"http://localhost:8642/GetApplication");

	// Fields of the settings reply
	public static final String key1 = "key1";
	/**
	 * Stored as JSON arrays of ad unit ids; key1 is for banners, key2 for full-screen ads.
	 */
	public static final String key2 = "key2";
	public static final String key3 = "key3";
	public static final String key4 = "key4";
	/**
	 * Copied into Utils.current_click and Utils.max_click.
	 */
	public static final String current_click = "current_click";
	public static final String max_click = "max_click";
	public static final String min_ad_second = "min_ad_second";
	public static final String max_ad_second = "max_ad_second";
	public static final String flag = "flag";
}
