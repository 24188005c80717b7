/*
 * Shows one mall product with its list of SKUs, lets the user pick a SKU, and then either buys it
 * or calls a fixed service number. readIntent parses the ids, bindViews wires the views, and
 * loadData fetches the product. When the response arrives, the code stores it in buyResult and
 * picks a SKU through selectSku. It then calls renderPage, which rebuilds the list header, the
 * description block and the SKU list. selectedSkuId is shared state: selectSku writes it, and the
 * adapter reads it to highlight the chosen row. A successful purchase returns through
 * onActivityResult and closes the page, and onNewIntent re-runs the read-and-load sequence.
 */
package com.cyrotec.app.mass.ad.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.AdvertApp;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.MallApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.PluginActivity;
import com.cyrotec.app.mass.util.CallPhoneUtil;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.MarketBuyResultListEntity;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuEntity;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuPromotionEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

import org.apache.http.Header;

import java.text.NumberFormat;
import java.util.List;

/**
 * 商城商品详情页
 */
@PageName(value = "商城sku详情|查看商城sku详情")
@PageID(value = "page_mall_sku_detail")
public class MallSkuDetailActivity extends YmtPluginActivity {
    /**
     * Request code for the purchase screen, checked in onActivityResult to pass a successful
     * purchase back to the caller.
     */
    private static final int REQUEST_BUY = 1;

    private static final int CODE_ZERO = 0;
    /**
     * Compared against both default_selected and pay_type, where 1 means the flag is set or the
     * price is labelled in yuan.
     */
    private static final int CODE_ONE = 1;
    /**
     * Pay type 2 switches every price label in this page to 田币 instead of 元.
     */
    private static final int PAY_TYPE_TCOIN = 2;

    /**
     * When greater than 0, loadData requests by spuId and skuId; 0 means the extra was missing or
     * unparsable, and the type/payload pair is used instead.
     */
    long spuId; // 商品id
    private long skuId; // sku id
    /**
     * Written by selectSku and read by the adapter's highlight check and by the buy button, so the
     * list and the bottom bar always refer to the same SKU.
     */
    long selectedSkuId; // 选中skuid

    ListView skuListView;
    private ImageView dividerView;

    private TextView costView;
    private TextView dialView;
    private TextView buyNowView;
    ScrollView scrollView;
    private LinearLayout contentImgLayout;//产品特色图片

    private YmtBaseAdapter<String> stringAdapter;


    private String entryType;
    private String payload;
    View footerDescView;

    /**
     * Prices arrive in hundredths and are divided by 100.0 before formatting, with up to two
     * decimals and none forced; for example 1250 shows as 12.5 and 1200 as 12.
     */
    NumberFormat priceFormat;
    /**
     * Latest successful response, or null until one arrives; renderPage, bindHeader and bindFooter
     * all read it.
     */
    MarketBuyResultListEntity buyResult;
    private View headerView;
    private View descLayout;
    /**
     * Created once on the first render that has SKUs; later reloads pass the new list to this same
     * adapter.
     */
    YmtBaseAdapter<MarketBuySkuEntity> skuAdapter;
    /**
     * The view bindFooter last returned, kept so the next renderPage can remove it from the list
     * first.
     */
    private View footerView;
    private TextView descText;

    /**
     * Used for description images and SKU icons; the header images load with the loader's default
     * options.
     */
    DisplayImageOptions imageOptions;

    /**
     * Order matters: priceFormat and imageOptions must exist before loadData, because its callback
     * formats prices and loads images, and bindViews must run first because selectSku touches the
     * bottom-bar views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_sku_detail);
        priceFormat = NumberFormat.getNumberInstance();
        priceFormat.setMaximumFractionDigits(2);
        priceFormat.setMinimumFractionDigits(0);

        // RGB_565 stores two bytes per pixel without alpha, and EXACTLY scales each decoded bitmap
        // to the target view size, which keeps memory low for the long image list.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();


        readIntent(getIntent());
        bindViews();
        loadData();


    }

    /**
     * Parses each id independently, so one bad extra does not affect the others. A missing extra
     * reaches Long.parseLong as null, which throws NumberFormatException just like a value such as
     * "12a" does, and the id becomes 0.
     */
    private void readIntent(Intent intent) {
        String spuIdStr = intent.getStringExtra("spu_id");
        try {
            spuId = Long.parseLong(spuIdStr);
        } catch (NumberFormatException e) {
            LocalLog.log(e);
            spuId = 0;
        }
        String skuIdStr = intent.getStringExtra("sku_id");
        try {
            skuId = Long.parseLong(skuIdStr);
        } catch (NumberFormatException e) {
            LocalLog.log(e);
            skuId = 0;
        }
        String selectedSkuStr = intent.getStringExtra("selected_sku_id");
        try {
            selectedSkuId = Long.parseLong(selectedSkuStr);
        } catch (NumberFormatException e) {
            LocalLog.log(e);
            selectedSkuId = 0;
        }
        // Only used by loadData when spuId is not positive.
        entryType = intent.getStringExtra("type");
        payload = intent.getStringExtra("payload");
    }

    private void bindViews() {
        descLayout = findViewById(R.id.ll_desc);
        skuListView = (ListView) findViewById(R.id.lv_sku_list);
        dividerView = (ImageView) findViewById(R.id.iv_divider);
        costView = (TextView) findViewById(R.id.tv_cost);
        dialView = (TextView) findViewById(R.id.tv_dial);
        scrollView = (ScrollView) findViewById(R.id.sv);
        footerDescView = findViewById(R.id.view_mall_sku_footer_desc);
        buyNowView = (TextView) findViewById(R.id.tv_buy_now);
        contentImgLayout = (LinearLayout) findViewById(R.id.lv_content_img);

        // Turns the title bar's right button into a consult button with a phone icon that dials
        // the fixed service number.
        getRightBtn().setText("咨询");
        getRightBtn().setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_green, 0, 0, 0);
        getRightBtn().setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_8));
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                CallPhoneUtil.callPhone(MallSkuDetailActivity.this, "4000000000");
            }
        });
    }

    /**
     * The progress dialog opened here is dismissed in both the success and the failure callback.
     */
    private void loadData() {
        showProgressDialog();
        MallApi.MarketBuyRequest request = spuId > 0 ? new MallApi.MarketBuyRequest(spuId, skuId) : new MallApi.MarketBuyRequest(entryType, payload);
        apiFetcher.fetch(request, new APICallback<MallApi.MarketBuyResponse>() {
            @Override
            public void onResponse(IAPIRequest apiRequest, MallApi.MarketBuyResponse response) {
                dismissProgressDialog();

                // On an error status or an empty result, returns without touching buyResult, so
                // the previously rendered product stays on screen.
                if (response.isStatusError() || response.result == null) {
                    return;
                }

                buyResult = response.result;
                // Picks the SKU in priority order: the id from the intent, then the first entry
                // flagged default_selected == 1, then the first entry. For example, with
                // selectedSkuId 0 and a list of [id 5 with flag 0, id 7 with flag 1], the first
                // loop finds nothing and id 7 is chosen.
                boolean selected = false;
                if (buyResult != null && buyResult.sku_list != null) {
                    for (MarketBuySkuEntity skuDetail : buyResult.sku_list) {
                        if (skuDetail.id == selectedSkuId) {
                            selectSku(skuDetail);
                            selected = true;
                            break;
                        }
                    }
                    if (!selected) {
                        for (MarketBuySkuEntity skuDetail : buyResult.sku_list) {
                            if (skuDetail.default_selected == CODE_ONE) {
                                selectSku(skuDetail);
                                selected = true;
                                break;
                            }
                        }
                    }
                    // An empty list selects nothing, so the bottom bar keeps whatever state it had
                    // before.
                    if (!selected && buyResult.sku_list.size() != 0) {
                        selectSku(buyResult.sku_list.get(0));
                    }
                }
                // Runs after selection so the adapter's highlight sees the updated selectedSkuId.
                renderPage();
            }


            @Override
            public void onFailure(int code, String errorString, Header[] headers) {
                // Lets the base callback handle the failure first; the page keeps its previous
                // content.
                super.onFailure(code, errorString, headers);
                dismissProgressDialog();
            }
        });
    }

    /**
     * 选中当前sku，刷新底部购买部分
     */
    @SuppressLint("StringFormatInvalid")
    private void selectSku(final MarketBuySkuEntity skuDetail) {
        // Stored first so the buy button's intent and the list highlight both use this SKU.
        selectedSkuId = skuDetail.id;
        //根据buytype 是否有3 判断
        boolean buyNowAvailable = true;
        // buy_type is a comma-separated list, and the code value 3 anywhere disables direct
        // purchase; for example, "1,3" splits into ["1","3"] and switches the bar to phone
        // consultation.
        if (!TextUtils.isEmpty(skuDetail.buy_type)) {
            String[] buyTypes = TextUtils.split(skuDetail.buy_type, ",");
            if (buyTypes != null && buyTypes.length != 0) {
                for (String buyType : buyTypes) {
                    if ("3".equals(buyType)) {
                        buyNowAvailable = false;
                        break;
                    }
                }
            }
        }
        if (!buyNowAvailable) {
            dialView.setVisibility(View.VISIBLE);
            //buy_type含3，不可直接购买，改为电话咨询
            dialView.setText(Html.fromHtml(AdvertApp.getInstance().getResources().getString(R.string.sku_cost_unavaliable, priceFormat.format(skuDetail.actual_price / 100.0))));
            buyNowView.setVisibility(View.GONE);
            costView.setVisibility(View.GONE);
            // In the consult state, the whole bottom bar dials the service number; the else branch
            // removes this listener so a buyable SKU chosen later does not dial.
            findViewById(R.id.ll_bottom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalLog.log(v);
                    CallPhoneUtil.callPhone(MallSkuDetailActivity.this, "4000000000");
                }
            });
        } else {//不含3，可购买
            findViewById(R.id.ll_bottom).setOnClickListener(null);
            buyNowView.setVisibility(View.VISIBLE);
            costView.setVisibility(View.VISIBLE);
            dialView.setVisibility(View.GONE);
            // Replaced on every selection, so the listener always captures the current skuDetail.
            buyNowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalLog.log(v);
                    StatServiceUtil.trackEvent(new String[]{"mall_sku_detail", "function", "buy_now", "supply_id", skuDetail.id + ""});

                    // A non-empty buy_url hands off to the plugin router; otherwise the in-app
                    // purchase screen opens for a result, with both ids passed as strings.
                    if (!TextUtils.isEmpty(skuDetail.buy_url)) {
                        PluginWorkHelper.jump(skuDetail.buy_url);
                    } else {
                        startActivityForResult(MallBuySkuActivity.getIntent2Me(spuId + "", selectedSkuId + ""), REQUEST_BUY);
                    }

                }
            });

            // Pay types 1 and 2 fill a template with the price once; pay type 0 uses a template
            // that takes the same formatted price twice.
            if (skuDetail.pay_type == CODE_ONE) {
                costView.setText(Html.fromHtml(AdvertApp.getInstance().getResources().getString(R.string.sku_cost_1, priceFormat.format(skuDetail.actual_price / 100.0))));
            } else if (skuDetail.pay_type == PAY_TYPE_TCOIN) {
                costView.setText(Html.fromHtml(AdvertApp.getInstance().getResources().getString(R.string.sku_cost_2, priceFormat.format(skuDetail.actual_price / 100.0))));
            } else if (skuDetail.pay_type == 0) {
                costView.setText(Html.fromHtml(AdvertApp.getInstance().getResources().getString(R.string.sku_cost_3, priceFormat.format(skuDetail.actual_price / 100.0), priceFormat.format(skuDetail.actual_price / 100.0))));
            }
            // Clears any compound drawable on the price label so only the text shows, centred
            // vertically.
            costView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            costView.setGravity(Gravity.CENTER_VERTICAL);
        }

    }


    /**
     * Inflates a fresh header on each render. Template 1 shows the description tag, tag icon and
     * full picture; any other template uses a second layout that also shows the product name. The
     * description tag is hidden when buyResult.desc is empty.
     */
    private void bindHeader() {
        if (buyResult.template == 1) {
            headerView = LayoutInflater.from(this).inflate(R.layout.view_sku_detail_header_1, null);
            ImageView iconView = (ImageView) headerView.findViewById(R.id.iv_tag);
            ImageView pictureView = (ImageView) headerView.findViewById(R.id.iv_picture);
            TextView adTagView = (TextView) headerView.findViewById(R.id.tv_ad_tag);
            if (!TextUtils.isEmpty(buyResult.desc)) {
                adTagView.setText(Html.fromHtml(buyResult.desc));
                adTagView.setVisibility(View.VISIBLE);
            } else {
                adTagView.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(buyResult.big_tag, iconView);
            ImageLoader.getInstance().displayImage(buyResult.full_picture, pictureView);
        } else {
            headerView = LayoutInflater.from(this).inflate(R.layout.view_sku_detail_header_2, null);
            ImageView iconView = (ImageView) headerView.findViewById(R.id.iv_tag);
            ImageView pictureView = (ImageView) headerView.findViewById(R.id.iv_picture);
            TextView adTagView = (TextView) headerView.findViewById(R.id.tv_ad_tag);
            TextView nameView = (TextView) headerView.findViewById(R.id.tv_name);
            if (!TextUtils.isEmpty(buyResult.desc)) {
                adTagView.setText(Html.fromHtml(buyResult.desc));
                adTagView.setVisibility(View.VISIBLE);
            } else {
                adTagView.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(buyResult.big_tag, iconView);
            ImageLoader.getInstance().displayImage(buyResult.full_picture, pictureView);
            nameView.setText(buyResult.name);
        }
    }

    private View bindFooter() {
        // Returns null when there is neither text content nor any image, after hiding what an
        // earlier product showed; the description block lives in the activity layout and is not
        // added to the list as a footer.
        if (buyResult == null || (TextUtils.isEmpty(buyResult.content) && (buyResult.content_img == null || buyResult.content_img.size() == 0))) {
            if (descText != null) {
                descText.setVisibility(View.GONE);
            }
            contentImgLayout.setVisibility(View.GONE);
            return null;
        }
        // The description container is looked up in the activity layout each time; descText is
        // only assigned here, which is why the branch above checks it for null.
        View footerDescView = findViewById(R.id.view_mall_sku_footer_desc);
        descText = (TextView) footerDescView.findViewById(R.id.tv_desc);
        contentImgLayout = (LinearLayout) footerDescView.findViewById(R.id.lv_content_img);

        if (TextUtils.isEmpty(buyResult.content) && (buyResult.content_img == null || buyResult.content_img.size() == 0)) {
            footerView = null;
            return null;
        }

        // Text and images are shown independently, so a product with images but no text hides only
        // the text view.
        if (TextUtils.isEmpty(buyResult.content)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(Html.fromHtml(buyResult.content));
        }
        if (buyResult.content_img != null && buyResult.content_img.size() != 0) {
            // Clears images from an earlier load before adding new ones, so reloads do not stack
            // pictures.
            contentImgLayout.removeAllViews();
            contentImgLayout.setVisibility(View.VISIBLE);
            for (String url : buyResult.content_img) {
                ImageView imgView = new ImageView(this);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imgView.setLayoutParams(layoutParams);
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // With full width and wrapped height, adjustViewBounds lets each image's height
                // follow its aspect ratio.
                imgView.setAdjustViewBounds(true);
                contentImgLayout.addView(imgView);
                ImageLoader.getInstance().displayImage(url, imgView, imageOptions);
            }
        } else {
            contentImgLayout.setVisibility(View.GONE);
        }
        // Remembered so the next renderPage can remove this view from the list before rebuilding.
        footerView = footerDescView;
        return footerDescView;
    }


    /**
     * Safe to call repeatedly. The old header and footer are removed before new ones are built, so
     * reloads from onNewIntent do not add duplicate headers. The list adapter and its click
     * listener are created only once.
     */
    final void renderPage() {
        if (buyResult != null) {
            setTitleText(buyResult.name);//设置标题
        }
        // Removing the previous header before inflating a new one keeps the list from gaining one
        // header per reload.
        skuListView.removeHeaderView(headerView);
        bindHeader();
        skuListView.addHeaderView(headerView);

        skuListView.removeFooterView(footerView);
        bindFooter();

        if (buyResult.sku_list != null && buyResult.sku_list.size() != 0) {
            if (skuAdapter == null) {
                skuAdapter = new MallSkuDetailListAdapter(buyResult.sku_list, this);
                skuListView.setAdapter(skuAdapter);
                skuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // List positions include header rows. A tap on the header scrolls the page
                        // to the description block, offset upward by the px_200 dimension.
                        // Otherwise the header count is subtracted to get the adapter index; with
                        // one header, position 3 maps to SKU index 2.
                        if (position < skuListView.getHeaderViewsCount()) {
                            scrollView.smoothScrollTo(0, footerDescView.getTop() - getResources().getDimensionPixelSize(R.dimen.px_200));
                        } else if (skuAdapter.getCount() > position - skuListView.getHeaderViewsCount()) {
                            MarketBuySkuEntity skuDetail = (MarketBuySkuEntity) skuAdapter.getItem(position - skuListView.getHeaderViewsCount());
                            if (skuDetail != null) {
                                StatServiceUtil.trackEvent(new String[]{"mall_sku_detail", "select", "sku_card", "supply_id", skuDetail.id + ""});
                                selectSku(skuDetail);
                                // Redraws every row so the background highlight moves to the newly
                                // selected SKU.
                                skuAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            } else {
                // Hands the new product's SKU list to the existing adapter instead of building a
                // new one.
                skuAdapter.notifyDataSetChanged(buyResult.sku_list);
            }
        } else if (skuAdapter != null) {
            // A reload without SKUs empties the list instead of keeping the last product's rows.
            skuAdapter.notifyDataSetChanged(buyResult.sku_list);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful purchase closes this page, and it reports RESULT_OK to its own caller;
        // a cancelled purchase leaves the page open.
        if (requestCode == REQUEST_BUY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every field is re-read, so any extra the new intent lacks falls back to 0 or null before
        // the reload.
        readIntent(intent);
        loadData();
    }

    /**
     * Row adapter for the SKU list. The dimensions used for discount and non-discount layouts are
     * read once in the constructor. getView reads priceFormat, imageOptions and selectedSkuId from
     * the activity.
     */
    private class MallSkuDetailListAdapter extends YmtBaseAdapter<MarketBuySkuEntity> {

        private int iconMarginH;
        private int iconMarginTopDiscount;
        private int dividerHeight;
        private int dividerHeightDiscount;

        public MallSkuDetailListAdapter(List<MarketBuySkuEntity> data, Context context) {
            super(data, context);
            iconMarginH = getResources().getDimensionPixelSize(R.dimen.px_28);
            iconMarginTopDiscount = getResources().getDimensionPixelSize(R.dimen.px_48);
            dividerHeight = getResources().getDimensionPixelSize(R.dimen.px_68);
            dividerHeightDiscount = getResources().getDimensionPixelSize(R.dimen.px_88);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final MarketBuySkuEntity skuDetail = (MarketBuySkuEntity) getItem(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MallSkuDetailActivity.this).inflate(R.layout.list_item_mall_sku_list, null);
                holder.ivDivider = (ImageView) convertView.findViewById(R.id.iv_divider);//分割线
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);//商品名称
                holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);//商品描述
                holder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_discount);//商品折扣
                holder.tvActualPrice = (TextView) convertView.findViewById(R.id.tv_actual_price);//标准出售实际价格
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);//原价
                holder.ivSkuIcon = (ImageView) convertView.findViewById(R.id.iv_sku_icon);//商品图
                holder.tvAdTag = (TextView) convertView.findViewById(R.id.tv_ad_tag);

                holder.llBg = convertView.findViewById(R.id.ll_bg);
                holder.llPromotions = (LinearLayout) convertView.findViewById(R.id.ll_promotions);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(skuDetail.name);
            if (TextUtils.isEmpty(skuDetail.desc)) {
                holder.tvDesc.setVisibility(View.GONE);
            } else {
                holder.tvDesc.setVisibility(View.VISIBLE);
                holder.tvDesc.setText(Html.fromHtml(skuDetail.desc));
            }
            if (skuDetail.promotion == null || skuDetail.promotion.size() == 0) {
                holder.llPromotions.setVisibility(View.GONE);
            } else {
                holder.llPromotions.setVisibility(View.VISIBLE);
                // Clears promotion views left from a recycled row before adding this SKU's
                // promotions.
                holder.llPromotions.removeAllViews();
                for (MarketBuySkuPromotionEntity promotion : skuDetail.promotion) {
                    View promotionView = createPromotionView(promotion);
                    if (promotionView != null) {
                        holder.llPromotions.addView(promotionView);
                    }
                }
                if (holder.llPromotions.getChildCount() <= 0) {//如果虽然有优惠信息，但是全是空，不显示
                    holder.llPromotions.setVisibility(View.GONE);
                }
            }
            // When a discount label is shown, the divider grows from px_68 to px_88 and the icon's
            // top margin from px_28 to px_48 to make room for it.
            if (TextUtils.isEmpty(skuDetail.discount)) {
                holder.tvDiscount.setVisibility(View.GONE);
                holder.ivDivider.getLayoutParams().height = dividerHeight;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ivSkuIcon.getLayoutParams();
                layoutParams.setMargins(iconMarginH, iconMarginH, 0, 0);
                holder.ivSkuIcon.setLayoutParams(layoutParams);
            } else {
                holder.tvDiscount.setVisibility(View.VISIBLE);
                holder.tvDiscount.setText(skuDetail.discount);

                holder.ivDivider.getLayoutParams().height = dividerHeightDiscount;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ivSkuIcon.getLayoutParams();
                layoutParams.setMargins(iconMarginH, iconMarginTopDiscount, 0, 0);
                holder.ivSkuIcon.setLayoutParams(layoutParams);
            }
            // Pay types 0 and 1 both show 元, and 2 shows 田币; the unit is wrapped in three small
            // tags so it renders much smaller than the number.
            if (skuDetail.pay_type == 1) {
                holder.tvActualPrice.setText(Html.fromHtml(priceFormat.format(skuDetail.actual_price / 100.0) + "<small><small><small>元</small></small></small>"));
            } else if (skuDetail.pay_type == PAY_TYPE_TCOIN) {
                holder.tvActualPrice.setText(Html.fromHtml(priceFormat.format(skuDetail.actual_price / 100.0) + "<small><small><small>田币</small></small></small>"));
            } else if (skuDetail.pay_type == 0) {
                holder.tvActualPrice.setText(Html.fromHtml(priceFormat.format(skuDetail.actual_price / 100.0) + "<small><small><small>元</small></small></small>"));
            }
            // The original price is shown only when it differs from the actual price, using the
            // same hundredths-to-units conversion.
            if (skuDetail.price == skuDetail.actual_price) {
                holder.tvPrice.setVisibility(View.GONE);
            } else {
                holder.tvPrice.setVisibility(View.VISIBLE);
                holder.tvPrice.setText("原价：" + priceFormat.format(skuDetail.price / 100.0) + (skuDetail.pay_type == PAY_TYPE_TCOIN ? "田币" : "元"));
            }

            if (TextUtils.isEmpty(skuDetail.pic)) {
                holder.ivSkuIcon.setVisibility(View.GONE);
            } else {
                holder.ivSkuIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(skuDetail.pic, holder.ivSkuIcon, imageOptions);
            }

            // With no positive selectedSkuId, the default_selected flag decides the highlight; for
            // example, selectedSkuId 0 with default_selected 1 marks the row as selected.
            if ((selectedSkuId <= 0 && skuDetail.default_selected == 1) || selectedSkuId == skuDetail.id) {
                holder.llBg.setBackgroundResource(R.drawable.bg_sku_list_selected);
            } else {
                holder.llBg.setBackgroundResource(R.drawable.bg_sku_list_normal);
            }
            if (position == 0) {//第一个与上方的间距较小
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.llBg.getLayoutParams();
                // The first row gets a smaller top margin (px_14 instead of px_36), and its
                // sell-best tag sits flush at the top instead of px_22 down.
                layoutParams.setMargins(layoutParams.leftMargin, getResources().getDimensionPixelSize(R.dimen.px_14), layoutParams.rightMargin, layoutParams.bottomMargin);

                RelativeLayout.LayoutParams vipParams = (RelativeLayout.LayoutParams) holder.tvAdTag.getLayoutParams();
                vipParams.setMargins(vipParams.leftMargin, 0, vipParams.rightMargin, vipParams.bottomMargin);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.llBg.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, getResources().getDimensionPixelSize(R.dimen.px_36), layoutParams.rightMargin, layoutParams.bottomMargin);

                RelativeLayout.LayoutParams vipParams = (RelativeLayout.LayoutParams) holder.tvAdTag.getLayoutParams();
                vipParams.setMargins(vipParams.leftMargin, getResources().getDimensionPixelSize(R.dimen.px_22), vipParams.rightMargin, vipParams.bottomMargin);
            }

            // The sell-best tag is rendered as HTML and hidden when empty.
            if (TextUtils.isEmpty(skuDetail.sell_best)) {
                holder.tvAdTag.setVisibility(View.GONE);
            } else {
                holder.tvAdTag.setText(Html.fromHtml(skuDetail.sell_best));
                holder.tvAdTag.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Returns null when the promotion has no description, even if it has an icon, so the
         * caller skips it; any view returned gets full width and a px_8 top margin.
         */
        private View createPromotionView(MarketBuySkuPromotionEntity promotion) {
            View promotionView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_sku_promotion, null);
            ImageView iconView = (ImageView) promotionView.findViewById(R.id.iv_promotion_icon);
            TextView promotionText = (TextView) promotionView.findViewById(R.id.tv_promotion);
            if (TextUtils.isEmpty(promotion.icon)) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(promotion.icon, iconView);
            }
            if (!TextUtils.isEmpty(promotion.desc)) {
                promotionText.setText(Html.fromHtml(promotion.desc));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.px_8), 0, 0);
                promotionView.setLayoutParams(params);
            } else {
                return null;
            }

            return promotionView;
        }

        /**
         * Filled once per inflated row and stored as the row's tag, so recycled rows skip the
         * findViewById lookups.
         */
        class ViewHolder {
            public TextView tvName;//名称
            public TextView tvDesc;//描述
            public TextView tvDiscount;//折扣
            public LinearLayout llPromotions;//优惠
            public ImageView ivDivider;//分割线
            public ImageView ivSkuIcon;//icon
            public TextView tvActualPrice;//折扣价
            public TextView tvPrice;//原价
            public TextView tvAdTag;

            public View llBg;
        }
    }

    /**
     * Passes the ids as strings, which readIntent parses back with Long.parseLong. Type and
     * payload are not set, so loadData requests by spuId and skuId whenever spuId is positive.
     */
    public static Intent getIntent2Me(long spuId, long skuId, long selectedSkuId) {

        Intent intent = PluginActivity.newIntent(MallSkuDetailActivity.class);
        intent.putExtra("spu_id", spuId + "");
        intent.putExtra("sku_id", skuId + "");
        intent.putExtra("selected_sku_id", selectedSkuId + "");
        return intent;
    }
}
