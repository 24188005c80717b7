/*
 * Shows pricing levels as a row of radio buttons and reports the user's choice. setData rebuilds
 * the buttons with filling set, so the check changes it makes reach the group's listener but not
 * CallBack.
 */
package com.cyrotec.app.mass.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyrotec.app.mass.ad.apiEntity.PricingLevelEntity;
import com.cyrotec.app.mass.ad.R;

import java.util.ArrayList;

/**
 * 智能推广 档位按钮: one equal-width button per level, across the width less the padding. Button ids
 * are the 1-based positions that CallBack gets; setData checks the button of the given level
 * without calling CallBack.
 */
public class PromoteAutoPricingView extends RadioGroup {
    CallBack callBack;
    /**
     * True only while setData runs.
     */
    boolean filling;

    public PromoteAutoPricingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // This passes a RadioGroup.OnCheckedChangeListener, so it calls the framework method, not
        // the CallBack overload below.
        setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (callBack != null && !filling)
                    callBack.onItemChecked(checkedId);
            }
        });
    }

    public void setData(ArrayList<PricingLevelEntity> levels, int selectedLevel) {
        filling = true;
        // clearCheck fires the listener with -1; filling keeps that from reaching CallBack.
        clearCheck();
        removeAllViews();
        int margin = getResources().getDimensionPixelSize(R.dimen.px_8);
        for (int i = 0; i < levels.size(); i++) {
            RadioButton button = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.item_level_radiobutton_pricing, this, false);
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(margin, 0, margin, 0);
            button.setLayoutParams(params);
            button.setText(levels.get(i).name);
            // The id is the position plus one, so CallBack gets 3 for the third button whatever
            // that button's level value is.
            button.setId(i + 1);
            button.setChecked(levels.get(i).level == selectedLevel);
            addView(button);
        }
        filling = false;
    }

    /**
     * Overloads the framework setter by parameter type; it only stores the CallBack.
     */
    public void setOnCheckedChangeListener(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        /** position: 1 for the first level. */
        void onItemChecked(int level);
    }
}
