package org.kymjs.kjframe.b;

import android.os.Environment;

/**
 * Stand-in for KJFrame's file helper under its obfuscated name: a() is the storage root path.
 */
public class b {

    public static String a() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
