/*
 * Draws a row of text tabs for a ViewPager, with a bar under the selected tab. setViewPager builds
 * the tabs from the adapter's titles and hooks the pager. From then on a tab tap and a swipe both
 * end in select, which stores the index, recolours the tabs and redraws; onDraw then paints the
 * bar under the stored tab. Background, expand and text size only affect tabs built afterwards, so
 * those setters must come before setViewPager. Text colour takes effect on the next select, and
 * bar colour and height on the next redraw.
 */
package com.cyrotec.app.mass.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page title of a ViewPager, with a line under the selected tab. A tap selects its
 * page and tells the OnTabClickListener; swiping the pager moves the selection.
 */
public class PagerSlidingTabStrip extends LinearLayout {
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private OnTabClickListener tabClickListener;
    /**
     * 0 means the tab gets no background resource.
     */
    private int tabBackground;
    private boolean shouldExpand;
    /**
     * Pixels; 0 leaves the TextView's default size.
     */
    private int textSize;
    private int textColor = 0xff999999;
    private int selectTextColor = 0xff333333;
    private int indicatorHeight = 4;
    /**
     * Index of the tab drawn with the bar; 0 until the first select.
     */
    private int selected;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default, and the bar is drawn there, so drawing must be
        // switched on.
        setWillNotDraw(false);
        indicatorPaint.setColor(0xff444444);
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setTabBackground(int resId) {
        tabBackground = resId;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setTextSize(int px) {
        textSize = px;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTabSelectTextColor(int color) {
        selectTextColor = color;
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
    }

    /** The host's tabs can carry an unread badge; the plug-in sets no counts, so none shows. */
    public void setHasUnreadMsgCount(boolean hasUnreadMsgCount) {
    }

    /** Builds one tab per page of the pager's adapter; call it after the adapter is set. */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        removeAllViews();
        // The pager must already have an adapter; otherwise getAdapter() is null here.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 24, 24, 24);
            if (textSize > 0) tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (tabBackground != 0) tab.setBackgroundResource(tabBackground);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the page also fires onPageSelected, which recolours the tabs.
                    pager.setCurrentItem(position);
                    if (tabClickListener != null) tabClickListener.onTabClick(position);
                }
            });
            // With expand, each tab gets an equal share of the width (0 width, weight 1);
            // otherwise each tab is as wide as its text.
            addView(tab, shouldExpand ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the pager's current page at once, since no page-change event comes for it.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? selectTextColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(selected);
        if (tab != null) {
            // A bar indicatorHeight pixels high along the bottom edge, from the tab's left to its
            // right. If there is no tab at selected, nothing is drawn.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
