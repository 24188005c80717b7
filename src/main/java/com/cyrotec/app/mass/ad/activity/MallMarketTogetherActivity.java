/*
 * Shows a vertical list of cards and an optional floating image that links elsewhere. The activity
 * hands itself to MallListDataStore as its IMallListView, so the store can get its request from
 * onRequest and deliver results to onMallCardsChanged and onSuspendedChanged. Those callbacks use
 * the views and adapter made in initViews, so initViews must run before data arrives. onDestroy
 * releases the store.
 */
package com.cyrotec.app.mass.ad.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.MallListDataStore;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.MallApi;
import com.cyrotec.app.mass.ad.apiEntity.MallSuspendedEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

@PageID("page_mall_market_together")
@PageName("商城行情聚合页|行情内参列表")
public class MallMarketTogetherActivity extends YmtPluginActivity implements MallListDataStore.IMallListView {

    private RecyclerView recyclerView;
    /**
     * Receives each new card list from onMallCardsChanged.
     */
    private YmtCommonRecyclerAdapter adapter;
    /**
     * Created in makeData and nulled after release in onDestroy, so the null check there also
     * covers a destroy that happens before makeData ran.
     */
    private MallListDataStore dataStore;
    private ImageView suspendedImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_main);
    }

    @Override
    protected void initViews() {
        suspendedImage = (ImageView) findViewById(R.id.iv_mall_suspended);
        recyclerView = (RecyclerView) findViewById(R.id.rv_mall_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new YmtCommonRecyclerAdapter(getActivityContext(), layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void makeData() {
        setTitleText(getString(R.string.hq_store));
        dataStore = new MallListDataStore(this);
        // Starts the initial load as soon as the store exists.
        dataStore.onAction(MallListDataStore.REFRESH_DATA);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataStore != null) {
            dataStore.release();
            dataStore = null;
        }
    }

    @Override
    public IAPIRequest<MallApi.MallListResponse> onRequest() {
        // Builds a new request object on each call instead of reusing one.
        return new MallApi.MallTogetherListRequest();
    }

    @Override
    public void onSuspendedChanged(final MallSuspendedEntity entity) {
        // A null entity or an empty image URL hides the floating image, so a later empty result
        // removes an image shown earlier.
        if (entity == null || TextUtils.isEmpty(entity.image)) {
            suspendedImage.setVisibility(View.GONE);
            return;
        }

        suspendedImage.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(entity.image, suspendedImage);
        // The listener captures this call's entity, so each update rebinds the click to the newest
        // target_url.
        suspendedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the clicked view before jumping to the entity's target URL.
                LocalLog.log(v);
                PluginWorkHelper.jump(entity.target_url);
            }
        });
    }

    @Override
    public void onMallCardsChanged(List<? extends YmtCommonRecyclerAdapter.IViewItem> cards) {
        adapter.updateData(cards);
    }
}
