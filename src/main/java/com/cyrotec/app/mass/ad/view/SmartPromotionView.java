/*
 * Builds a pricing-level table from a PricingLevelEntity: a header row of equal-width labels, one
 * row per recommend_info entry, and two optional HTML notes. setPricingLevelEntity clears and
 * rebuilds both containers on every call, so repeated calls replace rows instead of adding to
 * them. createPricingInfoView builds each table row and picks its background from the row index.
 */
package com.cyrotec.app.mass.ad.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.PricingLevelEntity;
import com.cyrotec.app.mass.ad.apiEntity.PricingLevelInfoEntity;
import com.cyrotec.app.mass.util.ViewHolderUtil;

import java.util.ArrayList;

public class SmartPromotionView extends LinearLayout {
    private LinearLayout titleContainer;
    private TextView browseRangeText;
    private TextView pricingRangeText;
    private LinearLayout recommendInfoContainer;

    public SmartPromotionView(final Context context) {
        super(context);
        this.initView();
    }

    public SmartPromotionView(final Context context, final AttributeSet set) {
        super(context, set);
        this.initView();
    }

    public SmartPromotionView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.initView();
    }

    /**
     * Inflates the layout into this view and caches the four children that setPricingLevelEntity
     * fills; all three constructors call it.
     */
    private void initView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_smart_promotion, this);
        this.titleContainer = (LinearLayout)this.findViewById(R.id.ll_title);
        this.browseRangeText = (TextView)this.findViewById(R.id.tv_browse_range);
        this.pricingRangeText = (TextView)this.findViewById(R.id.tv_pricing_range);
        this.recommendInfoContainer = (LinearLayout)this.findViewById(R.id.rv_recommend_info);
    }

    /**
     * list holds the header labels, and the entity supplies the rows and notes. An empty list or
     * an empty recommend_info leaves that container empty.
     */
    public void setPricingLevelEntity(final ArrayList<String> list, final PricingLevelEntity pricingLevelEntity) {
        this.recommendInfoContainer.removeAllViews();
        for (int i = 0; i < pricingLevelEntity.recommend_info.size(); ++i) {
            final PricingLevelInfoEntity pricingLevelInfoEntity = pricingLevelEntity.recommend_info.get(i);
            this.recommendInfoContainer.addView(this.createPricingInfoView(pricingLevelInfoEntity, i));
        }
        this.titleContainer.removeAllViews();
        for (final String text : list) {
            final TextView view = new TextView(this.getContext());
            // Width 0 with weight 1 splits the header row equally among the labels; the height of
            // -2 is wrap content.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2);
            layoutParams.weight = 1.0f;
            view.setLayoutParams(layoutParams);
            // 17 is Gravity.CENTER. The text size unit 0 below is pixels, so px_28 is applied
            // as-is.
            view.setGravity(17);
            view.setText(text);
            view.setTextColor(-6710887);
            final int dimensionPixelSize = this.getResources().getDimensionPixelSize(R.dimen.px_16);
            view.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
            view.setTextSize(0, this.getResources().getDimensionPixelSize(R.dimen.px_28));
            this.titleContainer.addView(view);
        }
        // Each note is rendered as HTML only when it is non-empty; otherwise it is hidden with
        // GONE (8) so it takes no space.
        if (!TextUtils.isEmpty(pricingLevelEntity.browse_text)) {
            this.browseRangeText.setText(Html.fromHtml(pricingLevelEntity.browse_text));
            this.browseRangeText.setVisibility(View.VISIBLE);
        }
        else {
            this.browseRangeText.setVisibility(8);
        }
        if (!TextUtils.isEmpty(pricingLevelEntity.daily_budget_text)) {
            this.pricingRangeText.setText(Html.fromHtml(pricingLevelEntity.daily_budget_text));
            this.pricingRangeText.setVisibility(View.VISIBLE);
        }
        else {
            this.pricingRangeText.setVisibility(8);
        }
    }

    private View createPricingInfoView(final PricingLevelInfoEntity pricingLevelInfoEntity, final int n) {
        // Inflated with no parent, so the layout's own root params are dropped; the next line sets
        // match-parent width (-1) and wrap-content height (-2).
        final View inflate = LayoutInflater.from(this.getContext()).inflate(R.layout.view_item_smart_pricing_info, null);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        final TextView textView = (TextView)inflate.findViewById(R.id.tv_title);
        final TextView textView2 = (TextView)inflate.findViewById(R.id.tv_browse_range);
        final TextView textView3 = (TextView)inflate.findViewById(R.id.tv_pricing_range);
        final View background = ViewHolderUtil.get(inflate, R.id.ll_bg);
        textView.setText(pricingLevelInfoEntity.title);
        textView2.setText(pricingLevelInfoEntity.browse_range);
        textView3.setText(pricingLevelInfoEntity.pricing_range);
        // Alternate row backgrounds.
        if (n % 2 != 0) {
            // Odd indices (1, 3, ...) get this color and even indices (0, 2, ...) get the other,
            // which stripes the rows.
            background.setBackgroundColor(-1);
        }
        else {
            background.setBackgroundColor(-855310);
        }
        return inflate;
    }
}
