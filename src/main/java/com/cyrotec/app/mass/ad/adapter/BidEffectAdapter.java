/*
 * Shows bid advert effect entries in an AdapterView, one row each with average price, cost,
 * contacts, visitors and start date. Rows alternate between white and light grey backgrounds. Row
 * views are recycled, with a ViewHolder stored as each view's tag.
 */
package com.cyrotec.app.mass.ad.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.BidAdvertEffectDetail;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;

import java.util.List;

public class BidEffectAdapter extends YmtBaseAdapter<BidAdvertEffectDetail> {

    public BidEffectAdapter(List<BidAdvertEffectDetail> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // getItem returns an Object, so the entry is cast to BidAdvertEffectDetail.
        BidAdvertEffectDetail item = (BidAdvertEffectDetail) getItem(i);
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_list_bid_effect, null);
            viewHolder = new ViewHolder(convertView);
            // The tag keeps the holder with the recycled view, so later binds skip the id lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // pricing and cost are in hundredths and are shown as doubles: 350 displays "3.5" and 200
        // displays "2.0".
        viewHolder.avgPriceText.setText(""+(item.pricing*1.0/100));
        viewHolder.costText.setText("" +(item.cost*1.0/100));
        viewHolder.contactText.setText(""+item.contact);
        viewHolder.visitorText.setText(""+item.visitor);
        // A null or empty start date shows blank.
        viewHolder.dateText.setText(TextUtils.isEmpty(item.ad_start_date)?"":""+item.ad_start_date);
        // Even positions are white and odd ones light grey: rows 0, 2 and 4 are white, and rows 1
        // and 3 are grey.
        viewHolder.adView.setBackgroundResource(i%2==0?R.color.white:R.color.color_f2f2f2);
        return convertView;
    }

    public static class ViewHolder{
        private TextView avgPriceText;
        private TextView costText;
        private TextView visitorText;
        private TextView contactText;
        private TextView dateText;
        private View adView;

        public ViewHolder(View v){
            avgPriceText = (TextView) v.findViewById(R.id.tv_avg_price);
            costText = (TextView) v.findViewById(R.id.tv_cost);
            visitorText = (TextView) v.findViewById(R.id.tv_visitor);
            contactText = (TextView) v.findViewById(R.id.tv_contract);
            dateText = (TextView) v.findViewById(R.id.tv_date);
            adView = v.findViewById(R.id.fl_bid_ad_view);
        }
    }
}
