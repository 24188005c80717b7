/*
 * Shows the mall home screen as a vertical RecyclerView list of cards. initViews sets up the list
 * with a shared adapter, a spacing decoration and a divider, plus a title-bar button that opens
 * the privileges weex page. makeData creates a MallListDataStore with this activity as its
 * IMallListView and asks it to refresh. The store obtains its request from onRequest, and results
 * arrive through onMallCardsChanged, which replaces the adapter data, and onSuspendedChanged,
 * which shows or hides the floating image. onDestroy releases the store.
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
import com.cyrotec.app.mass.ad.adapter.MallMainItemDecoration;
import com.cyrotec.app.mass.ad.api.MallApi;
import com.cyrotec.app.mass.ad.apiEntity.MallSuspendedEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

@PageName("商城首页|商城首页")
@PageID("page_mall_main")
public class MallMainActivity extends YmtPluginActivity implements MallListDataStore.IMallListView {
    private RecyclerView recyclerView;
    private MallListDataStore dataStore;
    private YmtCommonRecyclerAdapter adapter;
    private ImageView suspendedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_main);
    }

    @Override
    protected void initViews() {
        suspendedView = (ImageView) findViewById(R.id.iv_mall_suspended);
        recyclerView = (RecyclerView) findViewById(R.id.rv_mall_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new YmtCommonRecyclerAdapter(getActivityContext(), layoutManager);
        recyclerView.setAdapter(adapter);
        // The spacing decoration gets the px_18 dimension in pixels, with
        // setAlwaysApplyOffset(false); the divider decoration is added after it.
        int space = getResources().getDimensionPixelSize(R.dimen.px_18);
        MallMainItemDecoration itemDecoration = new MallMainItemDecoration(space);
        itemDecoration.setAlwaysApplyOffset(false);
        recyclerView.addItemDecoration(itemDecoration);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivityContext(), 1);
        recyclerView.addItemDecoration(dividerItemDecoration);
        setTitleText(getString(R.string.store));
        getRightBtn().setText(R.string.my_privilege);
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                PluginWorkHelper.goWeex("my_privileges");
            }
        });
    }

    @Override
    protected void makeData() {
        dataStore = new MallListDataStore(this);
        // Creates the store and asks it to refresh right away, so the list loads when the page's
        // data step runs.
        dataStore.onAction(MallListDataStore.REFRESH_DATA);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the store and drops the reference, so a second destroy call skips the release.
        if(dataStore != null){
            dataStore.release();
            dataStore = null;
        }
    }

    @Override
    public IAPIRequest<MallApi.MallListResponse> onRequest() {
        return new MallApi.MallMainRequest();
    }

    @Override
    public void onSuspendedChanged(final MallSuspendedEntity entity) {
        if(entity != null && !TextUtils.isEmpty(entity.image)){
            suspendedView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(entity.image, suspendedView);
            suspendedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalLog.log(v);
                    PluginWorkHelper.jump(entity.target_url);
                }
            });
        }else{
            suspendedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMallCardsChanged(List<? extends YmtCommonRecyclerAdapter.IViewItem> items) {
        adapter.updateData(items);
    }
}
