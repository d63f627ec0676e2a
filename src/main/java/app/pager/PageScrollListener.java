/*
 * Listener for scroll offset updates and scroll state changes, with no page-selected callback.
 */
package app.pager;

public interface PageScrollListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);
}
