/*
 * The timer is a single Runnable that reposts itself; setmAutoScrollTime, attach and detach start
 * and stop it.
 */
package com.cyrotec.app.mass.ad.view.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A Gallery that moves on to its next item every mAutoScrollTime milliseconds while it is shown.
 */
public class FancyCoverFlow extends Gallery {
    private int mAutoScrollTime;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // At the last item the selection stays put but the Runnable keeps rescheduling, so the
            // selection never wraps round.
            if (getSelectedItemPosition() + 1 < getCount()) {
                setSelection(getSelectedItemPosition() + 1);
            }
            postDelayed(this, mAutoScrollTime);
        }
    };

    public FancyCoverFlow(Context context) {
        super(context);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Milliseconds between two moves; 0 stops moving. */
    public void setmAutoScrollTime(int mAutoScrollTime) {
        this.mAutoScrollTime = mAutoScrollTime;
        // Removing first keeps a second call from running two timers at once.
        removeCallbacks(autoScroll);
        if (mAutoScrollTime > 0 && isAttachedToWindow()) {
            postDelayed(autoScroll, mAutoScrollTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer with the stored interval, since a call made before attach could not
        // start it.
        setmAutoScrollTime(mAutoScrollTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }
}
