/*
 * Shows the results of one bid advert. The summary figures come from the BidAdvertEffect passed in
 * the launching Intent, and a paged list of effect details is fetched from AdvertApi by advert id.
 * setupViews reads the extras, fills the header and the hint banner, then calls getData(true) for
 * the first page. The scroll listener calls getData(false) for each later page. getData and its
 * callbacks share effectList, loadedCount, loading and hasMore: the list's current size is the
 * offset of the next request, loading blocks a second request while one is pending, and hasMore
 * stays true only while full pages arrive.
 */
package com.cyrotec.app.mass.ad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.AdvertActivity;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.adapter.BidEffectAdapter;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.apiEntity.BidAdvertEffect;
import com.cyrotec.app.mass.ad.apiEntity.BidAdvertEffectDetail;
import com.cyrotec.app.mass.ad.apiEntity.BidAdvertHint;
import com.cyrotec.app.mass.ad.util.BidAdvertUtil;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.AutoLoadMoreListView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

@PageName("推广详情")
@PageID("page_promote_effect")
public class PromoteEffectActivity extends AdvertActivity{
    /**
     * Extra keys read in setupViews. Both getIntent2Me factories write the effect and hint, and
     * only the second one also writes the advert id.
     */
    public static final String EXTRA_ADVERT_EFFECT = "advert_effect";
    public static final String EXTRA_ADVERT_HINT = "advert_hint";
    public static final String EXTRA_ADVERT_ID = "advert_id";
    BidAdvertEffect effect;
    BidAdvertHint hint;
    private View hintContainer;
    View effectTitleLayout;
    private TextView hintText;
    private TextView avgPriceText;
    private TextView costText;
    private TextView visitorText;
    private TextView contractText;
    AutoLoadMoreListView effectsListView;
    BidEffectAdapter adapter;
    private long advertId;
    private int loadedCount;
    /**
     * Set by onScroll to one past the last visible position, and read when scrolling stops.
     */
    int lastVisibleItem;
    List<BidAdvertEffectDetail> effectList = new ArrayList<>();
    /**
     * Number of details asked for per request; a page holding exactly this many sets hasMore.
     */
    int pageSize = 20;
    boolean loading =false;
    boolean hasMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_effect);
        setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupViews() {
        setTitleText("推广效果");
        // A missing extra, or one that fails to cast, leaves effect null, and the page then closes
        // below.
        if(getIntent()!=null && getIntent().hasExtra(EXTRA_ADVERT_EFFECT)){
            try{
                effect = (BidAdvertEffect) getIntent().getSerializableExtra(EXTRA_ADVERT_EFFECT);
            }catch (Exception e){
                LocalLog.log(e);
                effect = null;
            }
        }

        if(getIntent()!=null && getIntent().hasExtra(EXTRA_ADVERT_HINT)){
            try{
                hint = (BidAdvertHint) getIntent().getSerializableExtra(EXTRA_ADVERT_HINT);
            }catch (Exception e){
                LocalLog.log(e);
                hint = null;
            }
        }

        // Without this extra, advertId stays 0 and the detail requests are sent with that id.
        if(getIntent()!=null && getIntent().hasExtra(EXTRA_ADVERT_ID)){
            advertId = getIntent().getLongExtra(EXTRA_ADVERT_ID, 0);
        }

        //效果数据不存在
        if(effect == null){
            finish();
            return;
        }

        hintText = (TextView) findViewById(R.id.tv_ad_hint);
        avgPriceText =(TextView) findViewById(R.id.tv_avg_price);
        costText = (TextView) findViewById(R.id.tv_cost);
        visitorText = (TextView) findViewById(R.id.tv_visitor);
        contractText = (TextView) findViewById(R.id.tv_contract);
        effectsListView = (AutoLoadMoreListView) findViewById(R.id.lv_effects_detail);
        effectTitleLayout = findViewById(R.id.ll_effect_title);
        hintContainer = findViewById(R.id.fl_ad_hint);

        adapter = new BidEffectAdapter(effectList,this);
        effectsListView.setAdapter(adapter);

        // Paging starts disabled and is turned on only after a full page arrives.
        effectsListView.setLoadMoreEnable(false);
        effectsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!loading && scrollState ==  AbsListView.OnScrollListener.SCROLL_STATE_IDLE && adapter != null && adapter.getCount()>0) {
                    // Example: with 20 rows loaded, a request starts only once lastVisibleItem
                    // reaches 21 and the last page was full.
                    if (lastVisibleItem >= adapter.getCount() + 1 && hasMore) {
                        getData(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem = firstVisibleItem + visibleItemCount;
            }
        });

        if(hint!=null && !TextUtils.isEmpty(hint.reason_text)) {
            hintContainer.setVisibility(View.VISIBLE);
            hintText.setText(Html.fromHtml(hint.reason_text));

            // reason_id 1 sends a tap to the coin recharge, and any other id opens
            // hint.target_url. Both branches log the same event, with the target as the last
            // value.
            if(hint.reason_id== 1) {
                hintContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalLog.log(v);
                        BidAdvertUtil.rechargeTCoin();
                        StatServiceUtil.trackEvent("bid_advert_detail_page","function","hint_click","url","do_t_coin_recharge");
                    }
                });
            }else{
                hintContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalLog.log(v);
                        PluginWorkHelper.jump(hint.target_url,"");
                        StatServiceUtil.trackEvent("bid_advert_detail_page","function","hint_click","url",""+hint.target_url);
                    }
                });
            }
        }else {
            hintContainer.setVisibility(View.GONE);
        }

        // The two money fields are divided by 100 as doubles, so an avg_pricing of 1250 shows as
        // 12.5. The contact and visitor counts are shown unchanged.
        avgPriceText.setText(""+effect.avg_pricing*1.0/100);
        costText.setText(""+effect.ad_cost*1.0/100);
        contractText.setText(""+effect.ad_contact);
        visitorText.setText(""+effect.ad_visitor);


        // The detail column titles stay hidden until a non-empty page arrives.
        effectTitleLayout.setVisibility(View.GONE);
        getData(true);
    }
    public static Intent getIntent2Me(BidAdvertEffect effect, BidAdvertHint hint) {
        Intent intent = newIntent(PromoteEffectActivity.class);
        intent.putExtra(EXTRA_ADVERT_EFFECT, effect);
        intent.putExtra(EXTRA_ADVERT_HINT, hint);
        return intent;
    }

    public static Intent getIntent2Me(long advertId, BidAdvertEffect effect, BidAdvertHint hint) {
        Intent intent = newIntent(PromoteEffectActivity.class);
        intent.putExtra(EXTRA_ADVERT_ID, advertId);
        intent.putExtra(EXTRA_ADVERT_EFFECT, effect);
        intent.putExtra(EXTRA_ADVERT_HINT, hint);
        return intent;
    }


    /**
     * Requests the next page of details, using loadedCount (the current list size) as the offset.
     * showLoading is true only for the first call, made from setupViews.
     */
    public void getData(boolean showLoading) {

        if(effectList != null){
            loadedCount = effectList.size();
        }else{
            effectList = new ArrayList<>();
        }
        if(showLoading){
            showProgressDialog();
        }
        // While a request is pending this call does nothing, so overlapping scroll events cannot
        // fetch the same offset twice.
        if(loading){
            return;
        }
        AdvertApi.AdEffectRequest request = new AdvertApi.AdEffectRequest(advertId, pageSize, loadedCount);
        loading=true;
        apiFetcher.fetch(request, new APICallback<AdvertApi.AdEffectResponse>() {
            @Override
            public void onResponse(IAPIRequest request, AdvertApi.AdEffectResponse response) {
                dismissProgressDialog();
                // Cleared on a status error too, so a later scroll can ask again.
                loading =false;
                if (!response.isStatusError()) {
                    if (response.effects != null && response.effects.size() > 0) {
                        effectTitleLayout.setVisibility(View.VISIBLE);
                        effectList.addAll(response.effects);
                        // A page shorter than pageSize, for example 12 of 20, marks the end and
                        // turns load-more off.
                        hasMore = response.effects.size() == pageSize;
                        effectsListView.setLoadMoreEnable(hasMore);
                    } else {
                        effectsListView.setLoadMoreEnable(false);
                    }
                    // Only a successful status refreshes the adapter, and an empty page leaves the
                    // existing rows as they were.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Header[] headers) {
                // A transport failure leaves hasMore and the list unchanged, so while hasMore is
                // true the next idle scroll at the end asks for the same offset again.
                dismissProgressDialog();
                loading = false;
            }
        });
    }
}
