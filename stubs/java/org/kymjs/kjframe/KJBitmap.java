package org.kymjs.kjframe;

import android.app.Application;

import java.io.File;

/**
 * Stand-in for KJFrame's KJBitmap: cleanCache() deletes the files of the frame's cache folder,
 * storage root/package name/cache.
 */
public class KJBitmap {

    public void cleanCache() {
        String root = org.kymjs.kjframe.utils.FileUtils.getSDCardPath();
        deleteContents(new File(root + File.separator + currentApplication().getPackageName() + "/cache"));
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
