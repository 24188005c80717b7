/*
 * Lists pricing options in an AdapterView, each row showing a title, a description and a price
 * converted from hundredths. One selected position, set from outside, expands its row: the row
 * shows the pricing layout and light background and hides the inline price. Every other row shows
 * the unchecked image and the inline price. Row views are recycled, and ViewHolderUtil looks up
 * each child view of the row.
 */
package com.cyrotec.app.mass.ad.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.AdPriceEntity;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;

import java.util.ArrayList;

public class BidAdPricingListAdapter extends YmtBaseAdapter<AdPriceEntity> {

    /**
     * -1 selects no row, since positions start at 0.
     */
    private int selectedPosition = -1;

    public BidAdPricingListAdapter(ArrayList<AdPriceEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.view_bid_ad_pricing_layout, null);
        }

        ImageView checkedImage = ViewHolderUtil.get(convertView,R.id.iv_checked);
        TextView titleText = ViewHolderUtil.get(convertView,R.id.tv_pricing_title);
        TextView descText = ViewHolderUtil.get(convertView,R.id.tv_pricing_desc);
        LinearLayout pricingLayout = ViewHolderUtil.get(convertView,R.id.ll_pricing);
        TextView pricingCommentText = ViewHolderUtil.get(convertView,R.id.tv_pricing_commen);
        TextView pricingSelectText = ViewHolderUtil.get(convertView,R.id.tv_pricing_select);
        View lightBgView = ViewHolderUtil.get(convertView,R.id.view_light_bg);

        // Reads straight from the backing list, so position must be within its size.
        AdPriceEntity adPriceEntity = getList().get(position);

        // An empty title or description clears the text a recycled row still shows.
        if(!TextUtils.isEmpty(adPriceEntity.pricing_title)){
            titleText.setText(adPriceEntity.pricing_title);
        }else {
            titleText.setText("");
        }

        if(!TextUtils.isEmpty(adPriceEntity.pricing_desc)){
            descText.setText(adPriceEntity.pricing_desc);
        }else {
            descText.setText("");
        }

        // pricing_content is in hundredths, e.g. 250 shows "2.5". Zero shows no price, and clears
        // the one a recycled row still shows.
        if(adPriceEntity.pricing_content != 0){
            pricingCommentText.setText(""+adPriceEntity.pricing_content*1.0/100);
            pricingSelectText.setText(""+adPriceEntity.pricing_content*1.0/100);
        }else {
            pricingCommentText.setText("");
            pricingSelectText.setText("");
        }

        // Both branches set every view they touch, so a recycled row carries no state over from
        // the row it last showed.
        if(selectedPosition == position){
            checkedImage.setImageResource(R.drawable.check_bok_checked_ovial);
            pricingLayout.setVisibility(View.VISIBLE);
            pricingCommentText.setVisibility(View.GONE);
            lightBgView.setVisibility(View.VISIBLE);
        }else {
            checkedImage.setImageResource(R.drawable.check_bok_uncheck_ovial);
            pricingLayout.setVisibility(View.GONE);
            pricingCommentText.setVisibility(View.VISIBLE);
            lightBgView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * This only stores the index. Visible rows change only after the adapter is asked to redraw,
     * for example through notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
