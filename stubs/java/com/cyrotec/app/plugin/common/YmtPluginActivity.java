/*
 * Stand-in for the host's plug-in activity base: title bar above the screen's layout, progress
 * dialog, fetchers, the initViews()/makeData() hooks right after setContentView, and the screen's
 * $$EventBinder bound from onCreate to onDestroy.
 */
package com.cyrotec.app.plugin.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.APIFactory;
import com.cyrotec.app.fetchers.api.APIFetcher;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.pluginConnector.PluginActivity;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;
import com.cyrotec.app.plugin.common.util.RxAPI;
import com.cyrotec.app.plugin.common.util.RxAPIFactory;
import com.cyrotec.app.plugin.common.view.TitleBar;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.util.ToastUtil;

public class YmtPluginActivity extends PluginActivity implements IYmtBaseView {
    protected APIFetcher apiFetcher = APIFactory.getApiFetcher(this);
    protected RxAPI rxAPI = RxAPIFactory.getRxAPI(this);
    private TitleBar titleBar;
    private ProgressDialog progressDialog;
    private UnBinder unBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unBinder = RxEvents.getInstance().binding(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(this);
        root.addView(titleBar);
        getLayoutInflater().inflate(layoutResID, root, true);
        root.getChildAt(1).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        initViews();
        makeData();
    }

    /** Runs right after setContentView. */
    protected void initViews() {
    }

    /** Runs right after initViews. */
    protected void makeData() {
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        if (unBinder != null) unBinder.unbind();
        super.onDestroy();
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitleText(String title) {
        if (titleBar != null) titleBar.setTitleText(title);
    }

    public TextView getRightBtn() {
        return titleBar.getActionButton();
    }

    public Context getActivityContext() {
        return this;
    }

    public Activity getHostActivity() {
        return this;
    }

    public PhoneNumberManager getPhoneNumberManager() {
        return PhoneNumberManager.getInstance();
    }

    public void hideImm() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        if (!isFinishing()) progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public void showUserMsg(String msg) {
        ToastUtil.show(msg);
    }
}
