/*
 * Renders one bid row whose price is the server's pricing_range text, not an editable value.
 * setData stores the entity in the inherited itemEntity, fills the title, unit and three guide
 * labels, and styles the row grey or normal. A grey row opens target_url on tap; a normal row
 * toggles the inherited selected flag when tapped anywhere. The initial selection comes from
 * is_selected and is applied after the styling, so it decides the background color.
 */
package com.cyrotec.app.mass.ad.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.AdvertRecommendItemEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PublishEditSmartItemView extends SuperAdvertItemView {
    public RelativeLayout smartAreaNameLayout;
    public RelativeLayout smartAreaLayout;
    public ImageView smartAreaCheckBox;
    public LinearLayout smartPriceSection;
    public ImageView smartMemberIcon;
    public TextView smartAreaNameText;
    public TextView smartPriceText;
    public TextView smartUnitText;
    public TextView lowPriceText;
    public TextView middlePriceText;
    public TextView highPriceText;

    public PublishEditSmartItemView(Context context) {
        super(context);
        initView();
    }

    public PublishEditSmartItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the row layout and caches its children; both constructors call it so setData can
     * use them.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.view_item_smart_area_layout, this);
        smartAreaNameLayout = (RelativeLayout) findViewById(R.id.rl_smart_area_name);
        smartAreaLayout = (RelativeLayout) findViewById(R.id.rl_smart_area);
        smartAreaCheckBox = (ImageView) findViewById(R.id.smart_area_cb);
        smartMemberIcon = (ImageView) findViewById(R.id.smart_iv_member);
        smartAreaNameText = (TextView) findViewById(R.id.smart_area_name);
        smartPriceText = (TextView) findViewById(R.id.smart_price);
        smartUnitText = (TextView) findViewById(R.id.smart_unit);
        smartPriceSection = (LinearLayout) findViewById(R.id.ll_smart_price_section);
        lowPriceText = (TextView) findViewById(R.id.tv_low_price);
        middlePriceText = (TextView) findViewById(R.id.tv_middle_price);
        highPriceText = (TextView) findViewById(R.id.tv_high_price);
    }

    public void setData(final AdvertRecommendItemEntity entity) {
        this.itemEntity = entity;

        // The member icon shows only when area_id holds exactly one value and that value equals 1.
        if (entity.area_id.size() == 1 && entity.area_id.get(0) == 1) {
            smartMemberIcon.setVisibility(View.VISIBLE);
        } else {
            smartMemberIcon.setVisibility(View.GONE);
        }
        smartAreaNameText.setText(entity.title);
        // Shows pricing_range as given; no price is parsed or stored here, so setData leaves the
        // inherited currentPrice unchanged.
        smartPriceText.setText(entity.pricing_range);
        smartUnitText.setText(entity.click_unit);
        // Needs at least three price_guide entries. Each label joins the entry's text, a line
        // break, and its price in hundredths shown with two decimals, so 250 shows as "2.50".
        lowPriceText.setText(Html.fromHtml(entity.price_guide.get(0).text + "<br>" + String.format("%.2f", 1.0 * (entity.price_guide.get(0).price) / 100)));
        middlePriceText.setText(Html.fromHtml(entity.price_guide.get(1).text + "<br>" + String.format("%.2f", 1.0 * (entity.price_guide.get(1).price) / 100)));
        highPriceText.setText(Html.fromHtml(entity.price_guide.get(2).text + "<br>" + String.format("%.2f", 1.0 * (entity.price_guide.get(2).price) / 100)));
        // Grey rows get muted colors and a row tap that opens target_url only when it is
        // non-empty; their selection cannot be toggled.
        if (entity.is_grey == 1) {
            smartAreaLayout.setBackgroundColor(getResources().getColor(R.color.color_fafafa));
            smartAreaNameText.setTextColor(getResources().getColor(R.color.color_999999));
            smartUnitText.setTextColor(getResources().getColor(R.color.color_b7b7b7));
            lowPriceText.setTextColor(getResources().getColor(R.color.color_b7b7b7));
            middlePriceText.setTextColor(getResources().getColor(R.color.color_b7b7b7));
            highPriceText.setTextColor(getResources().getColor(R.color.color_b7b7b7));
            smartPriceText.setTextColor(getResources().getColor(R.color.color_b7b7b7));
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalLog.log(v);
                    if (!TextUtils.isEmpty(entity.target_url)) {
                        PluginWorkHelper.jump(entity.target_url);
                    }
                }
            });
        } else {
            smartAreaLayout.setBackgroundColor(getResources().getColor(R.color.white));
            smartAreaNameText.setTextColor(getResources().getColor(R.color.color_333333));
            smartPriceText.setTextColor(getResources().getColor(R.color.color_333333));
            smartUnitText.setTextColor(getResources().getColor(R.color.color_999999));
            lowPriceText.setTextColor(getResources().getColor(R.color.color_666666));
            middlePriceText.setTextColor(getResources().getColor(R.color.color_666666));
            highPriceText.setTextColor(getResources().getColor(R.color.color_666666));
            // Unlike the custom-price row, the whole row toggles selection here, not just the
            // checkbox; the checkbox image and background follow the flag.
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalLog.log(v);

                    if (selected) {
                        selected = false;
                        smartAreaCheckBox.setImageResource(R.drawable.cb_normal_big);
                        smartAreaLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        selected = true;
                        smartAreaCheckBox.setImageResource(R.drawable.cb_checked_big);
                        smartAreaLayout.setBackgroundColor(getResources().getColor(R.color.color_f6f6f6));
                    }
                }
            });
        }

        // Applied last so the saved selection overrides the background set above; unselected rows
        // fall back to the grey or white background of their style.
        if (entity.is_selected == 1) {

            selected = true;
            smartAreaCheckBox.setImageResource(R.drawable.cb_checked_big);
            smartAreaLayout.setBackgroundColor(getResources().getColor(R.color.color_f6f6f6));
        } else {

            selected = false;
            smartAreaCheckBox.setImageResource(R.drawable.cb_normal_big);
            if (entity.is_grey == 1) {
                smartAreaLayout.setBackgroundColor(getResources().getColor(R.color.color_fafafa));
            } else {
                smartAreaLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }
}
