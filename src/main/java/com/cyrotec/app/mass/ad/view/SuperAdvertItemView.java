/*
 * Holds the state shared by both bid-row views: the selected flag that taps toggle, prices in
 * hundredths, the bound entity and the price cap. Each subclass's setData fills the fields it
 * uses.
 */
package com.cyrotec.app.mass.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.ad.apiEntity.AdvertRecommendItemEntity;

public class SuperAdvertItemView extends LinearLayout {
    public boolean selected;
    public long currentPrice;
    public long reservePrice;
    public AdvertRecommendItemEntity itemEntity;
    public long maxPrice;

    public SuperAdvertItemView(Context context) {
        super(context);
    }

    public SuperAdvertItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
