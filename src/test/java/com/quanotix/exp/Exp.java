/*
 * Builds and fully sets up any activity under Robolectric after starting the test server, passing
 * string extras given as alternating key and value arguments.
 */
package com.quanotix.exp;

import android.app.Activity;
import android.content.Intent;

import com.quanotix.BaseApplication;
import com.quanotix.TestSupport;

import org.robolectric.Robolectric;

/** Opens an experience-bid screen with string extras (name, value, ...). */
final class Exp {
    private Exp() {
    }

    static <T extends Activity> T open(Class<T> c, String... extras) {
        TestSupport.server();
        Intent it = new Intent(BaseApplication.getInstance(), c);
        // Keys and values are read in pairs, so an odd count of extras throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            it.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(c, it).setup().get();
    }
}
