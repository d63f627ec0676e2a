/*
 * Callback for when a ViewPager's adapter is replaced. It receives the pager and both the old and
 * the new adapter.
 */
package app.pager;

import androidx.viewpager.widget.ViewPager;

public interface AdapterChangeListener {
    void onAdapterChanged(ViewPager viewPager,
                          PagerAdapter oldAdapter, PagerAdapter newAdapter);
}
