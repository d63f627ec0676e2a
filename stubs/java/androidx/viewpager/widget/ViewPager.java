// Stand-in for AndroidX's ViewPager: a plain ViewGroup holding its pages; LAYOUT_ATTRS is public for app.pager.
package androidx.viewpager.widget;

import android.content.Context;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {
    public static final int[] LAYOUT_ATTRS = {android.R.attr.layout_gravity};

    public ViewPager(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }
}
