/*
 * Hands back the current user of the BaseApplication instance for any given context.
 */
package com.quanotix.engine;

import android.content.Context;

import com.quanotix.BaseApplication;
import com.quanotix.entity.User;

public class ComAsk {

	public static User getUser(Context context) {
		return BaseApplication.getInstance().getCurrentUser();
	}
}
