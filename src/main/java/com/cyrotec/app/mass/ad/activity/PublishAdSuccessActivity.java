/*
 * Shows the confirmation screen after a promotion is published. onCreate reads the picture and
 * target URLs from the intent into static fields and builds a PublishSuccessPresenter from them.
 * setupViews asks the presenter to add the success item and hands its item list to a vertical
 * RecyclerView adapter. A "go_check_ad" bus event closes this screen and opens the ad list.
 */
package com.cyrotec.app.mass.ad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.AdvertActivity;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.presenter.PublishSuccessPresenter;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.rxbus.Receive;

@PageName("推广成功")
@PageID("page_publish_ad_success")
public class PublishAdSuccessActivity extends AdvertActivity implements PublishSuccessPresenter.IView {
    /**
     * These URL fields are static, so they hold the values from whichever instance was created
     * last.
     */
    public static String picUrl;
    public static String targetUrl;
    public RecyclerView recyclerView;
    public PublishSuccessPresenter presenter;
    private YmtCommonRecyclerAdapter adapter;
    public static final String GO_CHECK_AD_TAG = "go_check_ad";

    public static String PIC_URL_KEY = "pic_url";
    public static String TARGET_URL_KEY = "target_url";

    public static Intent getIntent2Me(String picUrl, String targetUrl) {
        Intent intent = newIntent(PublishAdSuccessActivity.class);
        intent.putExtra(PIC_URL_KEY, picUrl);
        intent.putExtra(TARGET_URL_KEY, targetUrl);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_ad_success_layout);
        picUrl = getIntent().getStringExtra(PIC_URL_KEY);
        targetUrl = getIntent().getStringExtra(TARGET_URL_KEY);
        // The presenter must exist before setupViews, which reads its items.
        presenter = new PublishSuccessPresenter(this, picUrl, targetUrl);
        setupViews();
    }

    private void setupViews() {
        setTitleText("完成");
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivityContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new YmtCommonRecyclerAdapter(getActivityContext(), linearLayoutManager);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // The item is added before updateData, so the adapter receives a list that already
        // contains it.
        presenter.addSuccessItem();
        adapter.updateData(presenter.getItems());
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Called through the generated event binder when a "go_check_ad" String event is posted.
     */
    @Receive(tag = GO_CHECK_AD_TAG)
    public void goCheckAd(String tag) {
        finish();
        Intent intent = AdvertListActivity.getIntent2Me();
        // FLAG_ACTIVITY_SINGLE_TOP reuses an AdvertListActivity already at the top of the task
        // instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
