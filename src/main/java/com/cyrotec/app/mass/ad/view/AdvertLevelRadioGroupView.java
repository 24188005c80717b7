/*
 * Shows one equal-width radio button per recommended level in a horizontal row, checks the one
 * whose level matches the given value, and forwards check changes to a CallBack. setData rebuilds
 * the buttons. The CallBack can be set before or after setData, because the forwarding listener
 * reads the field only when a change happens.
 */
package com.cyrotec.app.mass.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.AdvertRecommendEntity;
import com.cyrotec.app.plugin.common.util.ListUtil;

import java.util.List;

/**
 * 推广中 RadioButton Group
 */
public class AdvertLevelRadioGroupView extends RadioGroup {
    /**
     * Null until setOnCheckedChangeListener(CallBack) is called; while it is null, check changes
     * are dropped.
     */
    CallBack levelListener;

    public AdvertLevelRadioGroupView(Context context) {
        super(context);
        initView(null, 0);
    }

    public AdvertLevelRadioGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        setOrientation(HORIZONTAL);
        setPadding(getResources().getDimensionPixelSize(R.dimen.px_24), 0,
                getResources().getDimensionPixelSize(R.dimen.px_8), 0);
    }

    public void setData(List<AdvertRecommendEntity> highLevels, int selectedLevel) {
        // An empty list only hides the group; buttons from an earlier call stay in place, just not
        // shown.
        if (ListUtil.isEmpty(highLevels)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            removeAllViews();
            int radioButtonWidth = 0;
            int radioButtonHorizonalPadding = getResources().getDimensionPixelSize(R.dimen.px_1);
            int radioButtonTextSizePadding = getResources().getDimensionPixelSize(R.dimen.px_8);
            int radioButtonVerticalPadding = getResources().getDimensionPixelSize(R.dimen.px_16);
            for (int i = 0; i < highLevels.size(); i++) {
                RadioButton button = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.item_level_radiobutton_pricing, null);
                // Zero width with weight 1 lets LinearLayout split the row equally, e.g. three
                // buttons take a third each, each with a px_16 right margin.
                LayoutParams params = new LayoutParams(radioButtonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                params.setMargins(0, 0, radioButtonVerticalPadding, 0);
                button.setLayoutParams(params);

                button.setText(highLevels.get(i).name);
                // Ids run from 1 to size, so a caller maps a checked id back to its entry with id
                // - 1.
                button.setId(i + 1);
                // If no entry matches selectedLevel, no button starts checked.
                if (highLevels.get(i).level == selectedLevel) {
                    button.setChecked(true);
                }
                addView(button);
            }
            setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (levelListener != null)
                        levelListener.onLevelChanged(checkedId);
                }
            });
        }



    }

    public interface CallBack {
        void onLevelChanged(int id);
    }

    /**
     * This overload takes a CallBack and does not replace the RadioGroup listener set in setData,
     * which is what calls it.
     */
    public void setOnCheckedChangeListener(CallBack listener) {
        this.levelListener = listener;
    }



}
