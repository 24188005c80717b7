/*
 * Shows the list of product categories a user can promote. The presenter loads the categories and
 * returns them through onRefresh, which either fills the shared recycler adapter or shows an empty
 * view. The empty view offers a link to a configured page. Two bus-tagged methods react to list
 * events: one clears the selection, and the other opens the consume-selection screen for the
 * tapped product.
 */
package com.cyrotec.app.mass.ad.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.presenter.PromoteSelectProductPresenter;
import com.cyrotec.app.mass.ad.viewItem.PromoteSelectProductItem;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

/**
 * 投放广告：选择推广品类
 */
@PageName(value = "推广-选择推广品类页面")
@PageID(value = "page_promote_select")
public class PromoteSelectProductActivity extends PromotePublishFlowBaseActivity implements PromoteSelectProductPresenter.IView {

    private RecyclerView recyclerView;
    private YmtCommonRecyclerAdapter adapter;
    private PromoteSelectProductPresenter presenter;
    private View emptyView;

    /**
     * setContentView must run before initEmptyView, because that method looks up views in the
     * inflated layout. The presenter is created last, so the views exist when it starts loading.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_select_product);

        initEmptyView();
        presenter = new PromoteSelectProductPresenter(this);
        presenter.loadProducts();
    }

    @Override
    protected void initViews() {
        // Builds a vertical list. The common adapter gets the same layout manager that the
        // RecyclerView uses.
        setTitleText(getResources().getString(R.string.title_activity_promote_select_product));
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivityContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new YmtCommonRecyclerAdapter(getActivityContext(), linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initEmptyView() {
        // The empty view starts hidden and is shown only when onRefresh receives no data.
        emptyView = findViewById(R.id.view_empty);
        emptyView.setVisibility(View.GONE);
        TextView tv_no_data = (TextView) emptyView.findViewById(R.id.tv_no_data);
        // Html.fromHtml turns the <br> tag into a line break, so the message shows on two lines.
        tv_no_data.setText(Html.fromHtml("抱歉，目前仅针对少数品类开放<br>您没有相关品类的供应"));
        TextView tv_go_forward = (TextView) emptyView.findViewById(R.id.tv_go_forward);
        tv_go_forward.setVisibility(View.VISIBLE);
        tv_go_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                // The jump happens only when the client config provides a non-empty target, so an
                // empty or missing value makes the tap do nothing.
                if (!TextUtils.isEmpty(ClientConfigManager.getInstance().getBidAdOtherProduct()))
                    PluginWorkHelper.jump(ClientConfigManager.getInstance().getBidAdOtherProduct());
            }
        });
    }

    @Override
    public void onRefresh(List datas) {

        // A null list and a zero-size list are treated the same: the empty view is shown and the
        // adapter is left as it was.
        if (datas == null || datas.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            adapter.updateData(datas);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the screen is destroyed before onCreate has created
        // the presenter.
        if (presenter != null)
            presenter.detachView();
    }

    /**
     * Called by the event binder for the "refreshProductSelected" tag. The event payload is
     * ignored.
     */
    @Receive(tag = "refreshProductSelected")
    public void refreshProductSelected(Object o) {
        if (presenter != null)
            presenter.clearSelection();
    }

    @Receive(tag = "goSelectConsume")
    public void goSelectConsume(PromoteSelectProductItem item) {

        // The numeric id is joined with an empty string to turn it into text. For example, id 42
        // becomes "42".
        startActivity(PromoteSelectConsumeActivity.getIntent2Me(item.product_name, item.product_id + ""));
    }

}
