/*
 * Layout params for pager children. The no-argument form fills the parent in both directions and
 * leaves gravity at 0 and isDecor false.
 */
package app.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public final class PagerLayoutParams extends ViewGroup.LayoutParams {
    /** Gravity read from the layout attributes. */
    public int gravity;

    public boolean isDecor;

    public PagerLayoutParams() {
        super(MATCH_PARENT, MATCH_PARENT);
    }

    public PagerLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only the first of ViewPager.LAYOUT_ATTRS is read, as gravity with TOP as the default.
        // The TypedArray is recycled right after, and isDecor stays false.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, ViewPager.LAYOUT_ATTRS);
        this.gravity = attributes.getInteger(0, Gravity.TOP);
        attributes.recycle();
    }
}
