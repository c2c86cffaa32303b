package com.example.administrator.hyzj.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager that wraps around: after the last page comes the first one again, and before the
 * first one the last. The adapter set here is wrapped with one extra page at each end; when the
 * pager comes to rest on an extra page it jumps, without animation, to the real page it copies.
 */
public class LoopViewPager extends ViewPager {
    private boolean boundaryCaching;

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                PagerAdapter adapter = getAdapter();
                if (state != SCROLL_STATE_IDLE || adapter == null) {
                    return;
                }
                int realCount = adapter.getCount() - 2;
                if (getCurrentItem() == 0) {
                    setCurrentItem(realCount, false);
                } else if (getCurrentItem() == realCount + 1) {
                    setCurrentItem(1, false);
                }
            }
        });
    }

    /**
     * Keeps the pages at both ends of the loop (instead of destroying them) so wrapping does not
     * flicker. Set it before setAdapter.
     */
    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter, boundaryCaching));
        setCurrentItem(1, false);
    }

    /**
     * Position 0 shows the real last page, positions 1..n the real pages, n + 1 the real first.
     */
    private static class LoopAdapter extends PagerAdapter {
        private final PagerAdapter adapter;
        private final boolean caching;
        private final SparseArray<Object> cache = new SparseArray<Object>();

        LoopAdapter(PagerAdapter adapter, boolean caching) {
            this.adapter = adapter;
            this.caching = caching;
        }

        private int toReal(int position) {
            int count = adapter.getCount();
            return count == 0 ? 0 : ((position - 1) % count + count) % count;
        }

        private boolean isBoundary(int position) {
            return position <= 1 || position >= adapter.getCount();
        }

        @Override
        public int getCount() {
            int count = adapter.getCount();
            return count == 0 ? 0 : count + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object cached = caching ? cache.get(position) : null;
            if (cached != null) {
                cache.remove(position);
                return cached;
            }
            return adapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (caching && isBoundary(position)) {
                cache.put(position, object);
            } else {
                adapter.destroyItem(container, toReal(position), object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }
    }
}
