/*
 * Switches an advert pricing panel between two modes. Smart mode has a row of level buttons, a
 * pointer triangle and one smart item view per recommendation of the chosen level. Custom mode has
 * one custom item view per extra recommendation and no level row. The toggle text posts an
 * RxEvents event asking for the other mode's data, and initSmartRecommend or initCustomRecommend
 * then rebuilds the panel. itemViews always holds the item views currently in ll_recommend and is
 * what getViews hands out, while selectedLevel records the chosen level.
 */
package com.cyrotec.app.mass.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.AdvertRecommendEntity;
import com.cyrotec.app.mass.ad.apiEntity.AdvertRecommendItemEntity;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;

public class AdvertSmartCustomPriceView extends LinearLayout{

    TextView tv_pricing; //智能出价、自定义出价切换按钮
    LinearLayout ll_recommend;//推广价格布局
    LinearLayout ll_advert_level;//推广的level按钮布局
    View view_triangle;//三角形view
    AdvertLevelRadioGroupView rg_advert_level;
    ArrayList<SuperAdvertItemView> itemViews = new ArrayList<>();

    /**
     * initSmartRecommend does not reset this, so when no entry is highlighted the previous value
     * decides which button setData checks.
     */
    public int selectedLevel = 0;
    Context context;

    float itemWidth;

    public AdvertSmartCustomPriceView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AdvertSmartCustomPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.view_publish_advert_smart_custom_layout, this);
        tv_pricing = (TextView) findViewById(R.id.tv_pricing);
        rg_advert_level = (AdvertLevelRadioGroupView) findViewById(R.id.rg_advert_level);
        ll_recommend = (LinearLayout) findViewById(R.id.ll_recommend);
        ll_advert_level = (LinearLayout) findViewById(R.id.ll_advert_level);
        view_triangle = (View)findViewById(R.id.view_triangle);
    }

    /**
     * 初始化智能出价
     *
     * @param recommend_price
     */
    public void initSmartRecommend(final ArrayList<AdvertRecommendEntity> recommend_price) {
        tv_pricing.setText("自定义出价");
        tv_pricing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalLog.log(view);
                RxEvents.getInstance().post("get_custom_data", "");
            }
        });

        //总宽度（去掉两边的padding和标签之间的间隔）
        int radioButtonAllWidth = 0;
        int radioButtonPadding = getResources().getDimensionPixelSize(R.dimen.px_24);
        int radioButtonHorizonalPadding = getResources().getDimensionPixelSize(R.dimen.px_16);

        // This is the screen width less 2 × px_24 side padding and 4 × px_16 gaps, e.g. 1080 - 48
        // - 64 = 968 if those dimens resolve to 24 and 16 px. itemWidth, half a slot, then comes
        // from integer division, 968 / (3 × 2) = 161 for three levels, which needs a non-empty
        // list.
        radioButtonAllWidth = (int) DisplayUtil.getScreenWidth() - radioButtonPadding * 2 - radioButtonHorizonalPadding * 4;


        //每个标签宽度的一半
        itemWidth = (radioButtonAllWidth) / (recommend_price.size() * 2);

        // Stays 0 when nothing is highlighted, so the first entry's items are shown while the
        // triangle is left untouched.
        int highlightIndex = 0;
        for (int i = 0; i < recommend_price.size(); i++) {
           if (recommend_price.get(i).highlight == 1) {

                //如果有高亮
                selectedLevel = recommend_price.get(i).level;
                // Passes the 1-based position, which matches the radio button ids.
                moveTriangle(i+1);//  计算三角的位置
                highlightIndex = i;
                break;
            }
        }
        ll_advert_level.setVisibility(View.VISIBLE);

        rg_advert_level.setData(recommend_price, selectedLevel);
        rg_advert_level.setOnCheckedChangeListener(new AdvertLevelRadioGroupView.CallBack() {
            @Override
            public void onLevelChanged(int id) {
                // Button ids run 1..size, so id - 1 is the entry index; the check skips ids past
                // the list.
                if (id <= recommend_price.size()) {
                    StatServiceUtil.trackEvent(new String[]{"publish_edit_advert", "function", "change_level", "select",recommend_price.get(id - 1).name});
                    selectedLevel = recommend_price.get(id - 1).level;
                    // The layout and itemViews are both cleared before refilling, so getViews
                    // never returns views from the old level.
                    ll_recommend.removeAllViews();

                    itemViews.clear();

                    moveTriangle(id);

                    for (AdvertRecommendItemEntity recommendEntity : recommend_price.get(id - 1).recommend_info) {
                        PublishEditSmartItemView itemView = new PublishEditSmartItemView(context);
                        itemView.setData(recommendEntity);
                        itemViews.add(itemView);
                        ll_recommend.addView(itemView);
                    }
                }
            }
        });

        // Initial fill for the highlighted entry, or for the first one.
        ll_recommend.removeAllViews();

        itemViews.clear();

        for (AdvertRecommendItemEntity recommendEntity : recommend_price.get(highlightIndex).recommend_info) {
            PublishEditSmartItemView itemView = new PublishEditSmartItemView(getContext());
            itemView.setData(recommendEntity);
            itemViews.add(itemView);
            ll_recommend.addView(itemView);
        }
    }

    public void initCustomRecommend(final ArrayList<AdvertRecommendItemEntity> recommend_extra_info, long maxPrice) {
        tv_pricing.setText("智能出价");
        tv_pricing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalLog.log(view);
                RxEvents.getInstance().post("get_smart_data", "");
            }
        });

        // 0 marks that no level applies in custom mode.
        selectedLevel = 0;
        ll_advert_level.setVisibility(View.GONE);

        itemViews.clear();
        ll_recommend.removeAllViews();
        for (AdvertRecommendItemEntity recommendEntity : recommend_extra_info) {
            PublishEditCoustomItemView itemView = new PublishEditCoustomItemView(context);
            itemView.setData(recommendEntity, maxPrice);
            itemViews.add(itemView);
            ll_recommend.addView(itemView);
        }
    }

    /**
     * Returns the field itself, so a later init clears and refills the very list the caller holds.
     */
    public ArrayList<SuperAdvertItemView> getViews() {
        return itemViews;
    }

    /**
     * Each slot is 2 × itemWidth wide with px_16 gaps, so (2·id - 1)·itemWidth + (id - 1)·px_16 is
     * the middle of slot id; e.g. id 2, itemWidth 161 and gap 16 give 3·161 + 16 = 499. An id
     * below 1 only makes the triangle visible.
     */
    final void moveTriangle(int id) {
        view_triangle.setVisibility(View.VISIBLE);
        if (id >= 1) {
            view_triangle.setX((float) (id * 2 - 1)*itemWidth + (id-1) * getResources().getDimensionPixelSize(R.dimen.px_16));
        }
    }

}
