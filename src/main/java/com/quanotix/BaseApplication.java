/*
 * Keeps app-wide state that callers reach through the static instance set in onCreate. That state
 * is the logged-in user, restored from SharedPreferences at start and rewritten on each setUser or
 * clearUserInfo, plus the lock flag and a pattern store built on first use. The activity lifecycle
 * callbacks count the started activities, so the lock flag is set again only when the last visible
 * activity stops. getInstance returns null until onCreate has run, so callers depend on the
 * application having been created first.
 */
package com.quanotix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quanotix.entity.User;
import com.quanotix.utils.LockPatternUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app: the logged-in user (kept in SharedPreferences "user" as JSON), the live activities
 * (BaseActivity adds and removes itself), the gesture-lock flag (true at start and whenever the
 * app goes to the background, false after a login) and the pattern store.
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {
	private static BaseApplication instance;
	public List<Activity> activities = new ArrayList<Activity>();
	private User user;
	private boolean lockScreen = true;
	/**
	 * Counts activities between onActivityStarted and onActivityStopped. Going from A to B starts
	 * B before A stops, so the count goes 1, 2, 1 and reaches 0 only when nothing is visible.
	 */
	private int started;
	private LockPatternUtils lockPatternUtils;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		registerActivityLifecycleCallbacks(this);
		// With no saved key, user stays null and getCurrentUser hands out empty Users.
		String json = prefs().getString("user", null);
		if (json != null) {
			user = JSON.parseObject(json, User.class);
		}
	}

	private SharedPreferences prefs() {
		return getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public User getCurrentUser() {
		// Never returns null. The fresh User made here is not stored, so changes to it last only
		// if they are passed to setUser.
		return user == null ? new User() : user;
	}

	public void setUser(User user) {
		this.user = user;
		// A login clears the lock flag, so the unlock screen does not appear right after signing
		// in.
		lockScreen = false;
		prefs().edit().putString("user", JSON.toJSONString(user)).commit();
	}

	public void clearUserInfo() {
		user = null;
		prefs().edit().remove("user").commit();
	}

	public boolean isLockScreen() {
		return lockScreen;
	}

	public void setLockScreen(boolean lockScreen) {
		this.lockScreen = lockScreen;
	}

	public LockPatternUtils getLockPatternUtils() {
		// Built on first call and reused for every later call.
		if (lockPatternUtils == null) {
			lockPatternUtils = new LockPatternUtils(this);
		}
		return lockPatternUtils;
	}

	public void exit(int code) {
		// Iterates over a copy because activities remove themselves from this list in onDestroy.
		for (Activity a : new ArrayList<Activity>(activities)) {
			a.finish();
		}
	}

	@Override
	public void onActivityCreated(Activity a, Bundle b) {
	}

	@Override
	public void onActivityDestroyed(Activity a) {
	}

	@Override
	public void onActivityStarted(Activity a) {
		started++;
	}

	@Override
	public void onActivityStopped(Activity a) {
		// Decrements first and then compares, so the flag is set when the count drops from 1 to 0.
		if (--started == 0) {
			lockScreen = true;
		}
	}

	@Override
	public void onActivityResumed(Activity a) {
	}

	@Override
	public void onActivityPaused(Activity a) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity a, Bundle b) {
	}
}
