package org.kymjs.kjframe;

/**
 * Stand-in for KJFrame's core: getKJBitmap() gives the single KJBitmap, whose cleanCache()
 * deletes the files of the frame's cache folder, storage root/package name/cache.
 */
public class Core {

    private static final KJBitmap kjBitmap = new KJBitmap();

    public static KJBitmap getKJBitmap() {
        return kjBitmap;
    }
}
