/*
 * Renders one bid row where the user types or steps a price in hundredths, between the entity's
 * reserve_price and a cap passed in. setData stores the entity and cap in the inherited fields,
 * attaches a text watcher, then fills the row. The watcher cleans each edit and sets the plus and
 * minus buttons from the parsed price. increasePrice and decreasePrice move the price by one
 * hundredth and write it back as text, so the watcher rechecks every step. initView must run
 * before setData, because setData uses the views it looks up; both constructors call it.
 */
package com.cyrotec.app.mass.ad.view;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.AdvertRecommendItemEntity;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;

import java.math.BigDecimal;
import java.util.Locale;

public class PublishEditCoustomItemView extends SuperAdvertItemView {
    RelativeLayout customAreaLayout;
    RelativeLayout customAreaNameLayout;
    RelativeLayout customPriceLayout;
    ImageView customAreaCheckBox;
    ImageView customMemberIcon;
    ImageView reducePriceIcon;
    ImageView addPriceIcon;
    TextView customAreaNameText;
    TextView customUnitText;
    TextView lowPriceText;
    TextView middlePriceText;
    TextView highPriceText;
    /**
     * Holds the price as text with up to two decimals; the watcher and both steppers parse it back
     * to hundredths.
     */
    EditText priceEdit;

    public PublishEditCoustomItemView(Context context) {
        super(context);
        initView();
    }

    public PublishEditCoustomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the row layout into this view and caches its children; setData and the steppers
     * read these fields, so it must run first.
     */
    public void initView() {
        View.inflate(getContext(), R.layout.view_item_custom_area_layout, this);
        customAreaLayout = (RelativeLayout) findViewById(R.id.rl_custom_area);
        customAreaNameLayout = (RelativeLayout) findViewById(R.id.rl_custom_area_name);
        customPriceLayout = (RelativeLayout) findViewById(R.id.rl_custom_price);
        customAreaCheckBox = (ImageView) findViewById(R.id.custom_area_cb);
        customMemberIcon = (ImageView) findViewById(R.id.custom_iv_member);
        reducePriceIcon = (ImageView) findViewById(R.id.iv_custom_reduce_price);
        addPriceIcon = (ImageView) findViewById(R.id.iv_custom_add_price);
        customAreaNameText = (TextView) findViewById(R.id.custom_area_name);
        customUnitText = (TextView) findViewById(R.id.custom_unit);
        lowPriceText = (TextView) findViewById(R.id.tv_low_price);
        middlePriceText = (TextView) findViewById(R.id.tv_middle_price);
        highPriceText = (TextView) findViewById(R.id.tv_high_price);
        priceEdit = (EditText) findViewById(R.id.edt_custom_price);
    }

    /**
     * maxPrice is the upper cap in hundredths. The entity supplies reserve_price, cur_price, a
     * price_guide of three or more entries, and the flags that choose between a disabled row and
     * an editable one.
     */
    public void setData(final AdvertRecommendItemEntity entity, final long maxPrice) {
        this.itemEntity = entity;
        this.maxPrice = maxPrice;
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Position of the first dot, or -1 when there is none. It is only used in the last
                // branch, which runs only when nothing above deleted text, so it still matches s.
                int dot = s.toString().indexOf(".");
                // Text of exactly one space is cleared and flagged; deleting from the Editable
                // re-runs this watcher on the shorter text.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().equals(" ")) {
                    s.delete(0, 1);
                    ToastUtil.show(YmtPluginApp.getInstance().getString(R.string.number_error));
                } else {
                    // The first non-blank character must be a digit, so ".5" becomes "5" and "-1"
                    // becomes "1"; the delete removes the first character of s, not of the trimmed
                    // text.
                    if (!TextUtils.isEmpty(s.toString().trim()) && !checkFirstLetter(s.toString().trim().charAt(0))) {
                        s.delete(0, 1);
                        ToastUtil.show(YmtPluginApp.getInstance().getString(R.string.number_error));
                    } else if (!TextUtils.isEmpty(s.toString()) && !isPriceValid(s.toString())) {
                        s.delete(s.toString().length() - 1, s.toString().length());
                        ToastUtil.show("最高出价不能大于" + 1.0 * maxPrice / 100);
                    } else if (dot > 0 && s.length() - dot - 1 > 2) {
                        // Keep at most two decimal places.
                        s.delete(dot + 3, s.length());
                    }

                    // Button state is read from the view's current text, after any delete above.
                    // Empty text disables both steppers.
                    if (TextUtils.isEmpty(priceEdit.getText().toString().trim())) {
                        reducePriceIcon.setImageResource(R.drawable.icon_reduce_enable);
                        reducePriceIcon.setEnabled(false);
                        addPriceIcon.setImageResource(R.drawable.icon_add_enable);
                        addPriceIcon.setEnabled(false);
                    } else {
                        // BigDecimal keeps "12.34" exact, giving 1234; a double product can land
                        // just below a whole number, for example 0.29 * 100. The result is kept in
                        // currentPrice for the steppers.
                        currentPrice = new BigDecimal(priceEdit.getText().toString().trim()).multiply(new BigDecimal(100)).longValue();
                        // Plus stays enabled only while the price is strictly below the cap; at or
                        // above the cap it is disabled.
                        if (currentPrice < maxPrice) {
                            addPriceIcon.setImageResource(R.drawable.icon_add_normal);
                            addPriceIcon.setEnabled(true);
                        } else {
                            addPriceIcon.setImageResource(R.drawable.icon_add_enable);
                            addPriceIcon.setEnabled(false);
                        }
                        // Minus stays enabled only while the price is strictly above
                        // reserve_price, so stepping stops at the reserve.
                        if (currentPrice > entity.reserve_price) {
                            reducePriceIcon.setImageResource(R.drawable.icon_reduce_normal);
                            reducePriceIcon.setEnabled(true);
                        } else {
                            reducePriceIcon.setImageResource(R.drawable.icon_reduce_enable);
                            reducePriceIcon.setEnabled(false);
                        }
                        // Keeps the cursor at the end after programmatic text changes and
                        // truncations.
                        priceEdit.setSelection(priceEdit.getText().toString().length());
                    }
                }
            }
        });

        // The member icon shows only when area_id holds exactly one value and that value equals 1.
        if (entity.area_id.size() == 1 && entity.area_id.get(0) == 1) {
            customMemberIcon.setVisibility(View.VISIBLE);
        } else {
            customMemberIcon.setVisibility(View.GONE);
        }
        customAreaNameText.setText(entity.title);
        // cur_price is in hundredths. Setting the text runs the watcher above, which validates it
        // and updates the buttons; Locale.US keeps the dot that it and the steppers parse.
        currentPrice = entity.cur_price;
        reservePrice = entity.reserve_price;
        priceEdit.setText(String.format(Locale.US, "%.2f", 1.0 * currentPrice / 100));
        priceEdit.requestFocus();
        customUnitText.setText(entity.click_unit);
        // Reads price_guide entries 0 to 2, so the list must have at least three. Each label is
        // the entry's text, a line break, and its price with two decimals, so 150 shows as "1.50".
        lowPriceText.setText(Html.fromHtml(entity.price_guide.get(0).text + "<br>" + String.format("%.2f", 1.0 * entity.price_guide.get(0).price / 100)));
        middlePriceText.setText(Html.fromHtml(entity.price_guide.get(1).text + "<br>" + String.format("%.2f", 1.0 * entity.price_guide.get(1).price / 100)));
        highPriceText.setText(Html.fromHtml(entity.price_guide.get(2).text + "<br>" + String.format("%.2f", 1.0 * entity.price_guide.get(2).price / 100)));

        // A grey row is read-only: the edit box is disabled, no stepper or checkbox listener is
        // set here, and a tap anywhere on the row opens target_url when it is non-empty.
        if (entity.is_grey == 1) {
            priceEdit.setEnabled(false);
            priceEdit.setTextColor(getResources().getColor(R.color.color_b7b7b7));
            customAreaLayout.setBackgroundColor(getResources().getColor(R.color.color_fafafa));
            customAreaNameText.setTextColor(getResources().getColor(R.color.color_999999));
            customUnitText.setTextColor(getResources().getColor(R.color.color_b7b7b7));
            lowPriceText.setTextColor(getResources().getColor(R.color.color_b7b7b7));
            middlePriceText.setTextColor(getResources().getColor(R.color.color_b7b7b7));
            highPriceText.setTextColor(getResources().getColor(R.color.color_b7b7b7));
            reducePriceIcon.setImageResource(R.drawable.icon_reduce_enable);
            addPriceIcon.setImageResource(R.drawable.icon_add_enable);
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
            // Editable row: the checkbox toggles selection and the two icons step the price.
            customAreaLayout.setBackgroundColor(getResources().getColor(R.color.white));
            customAreaNameText.setTextColor(getResources().getColor(R.color.color_333333));
            customUnitText.setTextColor(getResources().getColor(R.color.color_999999));
            lowPriceText.setTextColor(getResources().getColor(R.color.color_666666));
            middlePriceText.setTextColor(getResources().getColor(R.color.color_666666));
            highPriceText.setTextColor(getResources().getColor(R.color.color_666666));
            // Flips the shared selected flag and shows the new state through the checkbox image
            // and the row background.
            customAreaCheckBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalLog.log(v);
                    if (selected) {
                        selected = false;
                        customAreaCheckBox.setImageResource(R.drawable.cb_normal_big);
                        customAreaLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        selected = true;
                        customAreaCheckBox.setImageResource(R.drawable.cb_checked_big);
                        customAreaLayout.setBackgroundColor(getResources().getColor(R.color.color_f6f6f6));
                    }
                }
            });

            addPriceIcon.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    LocalLog.log(v);
                                                    increasePrice();
                                                }
                                            }
            );

            reducePriceIcon.setOnClickListener(new OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       LocalLog.log(v);
                                                       decreasePrice();
                                                   }
                                               }
            );
        }

        // Runs last so the entity's initial selection sets the checkbox and background, overriding
        // the colors set above. Unselected grey rows keep their muted background.
        if (entity.is_selected == 1) {

            selected = true;
            customAreaLayout.setBackgroundColor(getResources().getColor(R.color.color_f6f6f6));
            customAreaCheckBox.setImageResource(R.drawable.cb_checked_big);
        } else {
            selected = false;
            customAreaCheckBox.setImageResource(R.drawable.cb_normal_big);
            if (entity.is_grey == 1) {
                customAreaLayout.setBackgroundColor(getResources().getColor(R.color.color_fafafa));
            } else {
                customAreaLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Steps the price up by one hundredth. Empty text, or a price below reserve_price, jumps
     * straight to the reserve instead. With reserve 100, "0.50" becomes "1.00", then "1.00"
     * becomes "1.01". Each setText here re-runs the watcher, which recomputes both buttons from
     * the new text.
     */
    final void increasePrice() {
        if (TextUtils.isEmpty(priceEdit.getText().toString().trim())) {
            priceEdit.setText(String.format(Locale.US, "%.2f", 1.0 * itemEntity.reserve_price / 100));
        } else {
            currentPrice = new BigDecimal(priceEdit.getText().toString().trim()).multiply(new BigDecimal(100)).longValue();
            if (currentPrice < itemEntity.reserve_price) {
                priceEdit.setText(String.format(Locale.US, "%.2f", 1.0 * itemEntity.reserve_price / 100));
            } else {
                currentPrice++;
                // Reaching the cap exactly shows the cap toast and disables plus. The watcher then
                // keeps plus disabled, because the price is no longer below maxPrice.
                if (currentPrice == maxPrice) {
                    ToastUtil.show("最高出价不能大于" + 1.0 * maxPrice / 100);
                    addPriceIcon.setImageResource(R.drawable.icon_add_enable);
                    addPriceIcon.setEnabled(false);
                }
                if (currentPrice > itemEntity.reserve_price) {
                    reducePriceIcon.setImageResource(R.drawable.icon_reduce_normal);
                    reducePriceIcon.setEnabled(true);
                }
                priceEdit.setText(String.format(Locale.US, "%.2f", 1.0 * currentPrice / 100));
            }
        }
    }

    /**
     * Steps the price down by one hundredth, and does nothing on empty text. With reserve 100,
     * "1.01" goes to 100, which equals the reserve, so the floor toast shows and minus is
     * disabled.
     */
    final void decreasePrice() {
        if (!TextUtils.isEmpty(priceEdit.getText().toString().trim())) {
            currentPrice = new BigDecimal(priceEdit.getText().toString().trim()).multiply(new BigDecimal(100)).longValue();
            currentPrice--;
            if (currentPrice == itemEntity.reserve_price) {
                ToastUtil.show("最低出价不能小于" + 1.0 * itemEntity.reserve_price / 100);
                reducePriceIcon.setImageResource(R.drawable.icon_reduce_enable);
                reducePriceIcon.setEnabled(false);
            }
            if (currentPrice < maxPrice) {
                addPriceIcon.setImageResource(R.drawable.icon_add_normal);
                addPriceIcon.setEnabled(true);
            }
            priceEdit.setText(String.format(Locale.US, "%.2f", 1.0 * currentPrice / 100));
        }
    }

    /**
     * True only for the ASCII digits '0' to '9'; the watcher applies it to the first non-blank
     * character.
     */
    public boolean checkFirstLetter(char firstChar) {
        if (firstChar >= '0' && firstChar <= '9') {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when the text parses as a double and is at most the cap in units; maxPrice 5000
     * allows up to 50.0. Parse failures are logged and count as invalid, so the watcher trims
     * those entries too.
     */
    final boolean isPriceValid(final String priceString) {
        double maxPrice2 = maxPrice / 100.0;
        try {
            Double price = Double.parseDouble(priceString);
            if (price <= maxPrice2) {
                return true;
            }
        } catch (NumberFormatException e) {
            LocalLog.log(e);
            return false;
        }
        return false;
    }
}
