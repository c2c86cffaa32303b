/*
 * Abstract BaseAdapter base whose only override passes observer unregistration straight to the
 * superclass.
 */
package com.example.administrator.hyzj;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

public abstract class MyAdapter  extends BaseAdapter {
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver( observer );
    }
}
