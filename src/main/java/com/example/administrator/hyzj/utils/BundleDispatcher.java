/*
 * Process-wide publish/subscribe for Bundle results. Listeners register under a string key, and
 * dispatch hands a Bundle to each non-null listener under that key, in registration order. The
 * single lazily created instance is shared by all callers, so registrations last until unregister
 * removes them.
 */
package com.example.administrator.hyzj.utils;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Description: 结果分发
 */
public class BundleDispatcher {
    private static BundleDispatcher instance;
    /**
     * A key seen for the first time gets a fresh list. Registering the same listener twice adds it
     * twice, so it is called twice per dispatch.
     */
    private WeakHashMap<String, List<BundleListener>> listeners = new WeakHashMap<String, List<BundleListener>>();

    private BundleDispatcher() {
    }

    public static BundleDispatcher getInstance() {
        if (instance == null) {
            instance = new BundleDispatcher();
        }
        return instance;
    }

    public void register(String key, BundleListener listener) {
        if (listener == null || listeners == null) {
            return;
        }
        List<BundleListener> lists = listeners.get(key);
        if (lists == null) {
            lists = new ArrayList<BundleListener>();
        }
        lists.add(listener);
        listeners.put(key, lists);
    }

    public void unregister(String key, BundleListener listener) {
        if (listener == null || listeners == null) {
            return;
        }
        List<BundleListener> lists = listeners.get(key);
        if (lists != null) {
            // List.remove drops only the first occurrence of a listener that was added more than
            // once.
            lists.remove(listener);
        }
    }

    public void dispatch(String key, Bundle bundle) {
        if (listeners == null) {
            return;
        }
        List<BundleListener> lists = listeners.get(key);
        if (lists != null) {
            for (BundleListener listener : lists) {
                if (listener != null) {
                    listener.onResult(bundle);
                }
            }
        }
    }

    public interface BundleListener {
        void onResult(Bundle data);
    }
}
