/*
 * Shows a marketing list filled by AdvertMarketingPresenter, which calls onRefresh with the items
 * and whether to show the service button in the title bar. The presenter loads in onCreate and
 * again on every resume, including the one right after onCreate. It is detached in onDestroy.
 */
package com.cyrotec.app.mass.ad.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.AdvertActivity;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.presenter.AdvertMarketingPresenter;
import com.cyrotec.app.mass.util.CallPhoneUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.List;

@PageID("page_advert_market")
@PageName("推广营销页面|精准推广")
public class AdvertMarketingActivity extends AdvertActivity implements AdvertMarketingPresenter.IView {
    /**
     * The list content and the service button flag come from the presenter through onRefresh.
     */
    private RecyclerView recyclerView;
    private YmtCommonRecyclerAdapter adapter;
    private AdvertMarketingPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert_marketing);
        // onRefresh writes to the adapter made in initViews, so results must arrive after the
        // views are built.
        presenter = new AdvertMarketingPresenter(this);
        presenter.loadData();
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivityContext());
        recyclerView.setLayoutManager(mLinearLayoutManager);

        adapter = new YmtCommonRecyclerAdapter(getActivityContext(), mLinearLayoutManager);
        recyclerView.setAdapter(adapter);

        setTitleText(getString(R.string.title_activity_advert_marketing));
        findViewById(R.id.view_space_line).setVisibility(View.GONE);
        // The consult button is set up only when the base activity provides a title bar.
        if (getTitleBar() != null) {
            getTitleBar().setActionImage(R.drawable.icon_call_service);
            getTitleBar().setButtonText("咨询");
            getTitleBar().getActionButton().setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_8));
            getTitleBar().getActionButton().setGravity(Gravity.CENTER);
            getTitleBar().getActionButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalLog.log(v);
                    ClientConfigManager.getInstance();
                    // With no service number configured, a tap does nothing and sends no tracking
                    // event; otherwise the event is recorded before the phone call starts.
                    if (!TextUtils.isEmpty(ClientConfigManager.getBidAdServicePhone())) {
                        StatServiceUtil.trackEvent("bid_advert_marketing", "function", "call_service");
                        CallPhoneUtil.callPhone(AdvertMarketingActivity.this, ClientConfigManager.getBidAdServicePhone());
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadData();
    }

    @Override
    public void onRefresh(List items, boolean showServiceBtn) {
        // The right button is shown only while showServiceBtn is true.
        if (showServiceBtn) {
            getRightBtn().setVisibility(View.VISIBLE);
        } else {
            getRightBtn().setVisibility(View.GONE);
        }
        adapter.updateData(items);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is assigned in onCreate after setContentView, so it can be null if that step
        // throws, which is why the detach call is guarded.
        if (presenter != null) presenter.detachView();
    }
}
