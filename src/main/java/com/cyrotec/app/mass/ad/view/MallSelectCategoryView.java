/*
 * Collects the product categories for the mall, each shown as a TextView whose tag is the picked
 * product id. Taps open the shared category picker with a request code. onActivityResult then
 * reads the returned Product and, after rejecting duplicates, either appends a name view (code
 * 201) or renames the view at index i (code REQUEST_CODE_BASE + i). Results reach the view only
 * through onActivityResult, which its host has to call. nameViews is the shared state read by
 * canSubmit and getIds, and setBreedsNum sets the limit that hides the add button and bounds
 * canSubmit, so it belongs before any result arrives.
 */
package com.cyrotec.app.mass.ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 商城品类选择
 */
public class MallSelectCategoryView extends LinearLayout{
    private TextView chooseCategoryView; //商城添加多品类
    private TextView productNameView;  //品类名称
    private LinearLayout productNamesLayout; //产品名称布局
    private NumberFormat numberFormat;
    /**
     * Index 0 is the layout's own name view and later views are appended after it; a view's index
     * i ties it to request code REQUEST_CODE_BASE + i.
     */
    private ArrayList<TextView> nameViews; //产品名称控件列表

    /**
     * While this is 0, canSubmit returns false, since the list always holds at least one view.
     */
    private int breedsNum = 0; //最多可选品类数量
    private static final int REQUEST_CODE_BASE = 301;

    public MallSelectCategoryView(Context context) {
        super(context);
        initView();
    }

    public MallSelectCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_select_category, this);
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(0);
        chooseCategoryView = (TextView) findViewById(R.id.tv_choose_category);
        productNameView = (TextView) findViewById(R.id.tv_product_name);
        productNamesLayout = (LinearLayout) findViewById(R.id.ll_product_names);

        nameViews = new ArrayList<>();
        nameViews.add(productNameView);

        productNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalLog.log(view);
                StatServiceUtil.trackEvent("mall_buy_sku", "select", "category");

                // The first view uses REQUEST_CODE_BASE + 0 = 301, so its result replaces its own
                // name.
                PluginWorkHelper.go2CommonCategorySelectForResult(true, "source_mall_select", REQUEST_CODE_BASE);
            }
        });

        chooseCategoryView.setOnClickListener(new OnClickListener() {//添加新的品类
            @Override
            public void onClick(View view) {
                LocalLog.log(view);
                StatServiceUtil.trackEvent("mall_buy_sku", "select", "category");
                // 201 asks for a new category to append rather than a replacement.
                PluginWorkHelper.go2CommonCategorySelectForResult(true, "source_mall_select", 201);
            }
        });
    }

    /**
     * E.g. with breedsNum 3, one untagged view gives false, while one tagged view or two views
     * give true; with breedsNum 1, two views give false.
     */
    public boolean canSubmit() {
        if (nameViews.size() <= breedsNum) {
            //只有一个且未选择时不能提交
            if (nameViews.size() == 1) {
                if (nameViews.get(0).getTag() == null) {
                    return false;
                }
            }
            //选择了品类
            return true;
        } else {
            //超出品类选择范围不能提交
            return false;
        }
    }

    /**
     * Tags hold the product ids set on selection, so an untagged first view adds a null entry.
     */
    public ArrayList<Long> getIds() {
        ArrayList ids = new ArrayList<>();

        for (TextView view : nameViews) {
            ids.add(view.getTag());
        }

        return ids;
    }

    /**
     * Canceled results return at once. Code 201 with OK appends a name, and other codes are
     * matched against REQUEST_CODE_BASE + index to replace one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            //选择品类名字
            Product product = (Product) data.getExtras().get(Product.class.getSimpleName());
            if (product != null) {
                // Rejects a product already chosen in any slot, compared by product id. The scan
                // stops at the first view without a tag, e.g. the initial view before its first
                // pick.
                for (TextView productTextView : nameViews) {
                    if (productTextView.getTag() == null) {
                        break;
                    }
                    Long productId = (Long) productTextView.getTag();
                    if (product.getId() == productId) {
                        ToastUtil.show("您已选过" + product.getName() + ",请勿重复选择");
                        return;
                    }
                }

                // Inflated without a parent, so its right-aligned layout params are set here
                // before it is added.
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_more_select_category, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.RIGHT;

                textView.setLayoutParams(layoutParams);
                productNamesLayout.addView(textView);

                textView.setText(product.getProductName());
                textView.setTextColor(0xff333333);
                textView.setTag(product.getId());

                // The count before appending equals the new view's index, e.g. the second view
                // gets index 1 and request code 302.
                final int size = nameViews.size();
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LocalLog.log(view);
                        StatServiceUtil.trackEvent("mall_buy_sku", "select", "category");
                        PluginWorkHelper.go2CommonCategorySelectForResult(true, "source_mall_select", REQUEST_CODE_BASE  + size);
                    }
                });

                nameViews.add(textView);

                // The add button hides once the count reaches breedsNum, e.g. at the third view
                // when breedsNum is 3.
                if (nameViews.size() == breedsNum) {
                    //已达到最多可选数量
                    chooseCategoryView.setVisibility(View.GONE);

                } else if (nameViews.size() == 1) {
                    //第一次选择
                    chooseCategoryView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A code matching no index leaves everything unchanged.
            for (int i = 0; i < nameViews.size(); i++) {
                TextView textView = nameViews.get(i);
                if (i + REQUEST_CODE_BASE == requestCode && resultCode == Activity.RESULT_OK) {
                    //重新选择已有品类
                    Product product = (Product) data.getExtras().get(Product.class.getSimpleName());
                    if (product != null) {
                        // The slot being replaced is also scanned, so picking its current product
                        // again shows the duplicate toast and keeps the slot as is.
                        for (TextView productTextView : nameViews) {
                            if (productTextView.getTag() == null) {
                                break;
                            }
                            Long productId = (Long) productTextView.getTag();
                            if (product.getId() == productId) {
                                ToastUtil.show("您已选过" + product.getName() + ",请勿重复选择");
                                return;
                            }
                        }

                        textView.setText(product.getProductName());
                        textView.setTag(product.getId());
                        textView.setTextColor(0xff333333);

                        // Replacing does not change the count, so the first pick on the initial
                        // view shows the add button, unless breedsNum is 1, where the first branch
                        // hides it.
                        if (nameViews.size() == breedsNum) {
                            //已达到最多可选数量
                            chooseCategoryView.setVisibility(View.GONE);

                        } else  if (nameViews.size() == 1){
                            //第一次选择
                            chooseCategoryView.setVisibility(View.VISIBLE);
                        }
                    }

                    break;

                }

            }
        }
    }

    /**
     * Only stores the limit; button visibility follows it on the next result.
     */
    public void setBreedsNum(int breedsNum) {
        this.breedsNum = breedsNum;
    }
}
