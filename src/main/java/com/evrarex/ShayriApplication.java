/*
 * Holds a static reference to the running Application, set in both the constructor and onCreate,
 * and installs MultiDex as soon as the base context is attached.
 */
package com.evrarex;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class ShayriApplication extends Application {

	public static ShayriApplication application;

	public ShayriApplication() {
		application = this;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed here, before onCreate runs, so classes in secondary dex files can load.
		MultiDex.install(base);
	}

	@Override
	public void onCreate () {
		super.onCreate();
		application = this;
	}

	public static synchronized ShayriApplication getInstance() {
		return application;
	}

	public void onTerminate() {
		super.onTerminate();
	}

	public static ShayriApplication getApp() {
		if (application == null) {
			application = new ShayriApplication();
		}
		return application;
	}

	public static Context getAppContext() {
		if(application == null){
			application = new ShayriApplication();
		}
		return application;
	}
}
