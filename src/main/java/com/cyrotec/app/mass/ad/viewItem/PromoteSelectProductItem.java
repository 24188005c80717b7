/*
 * Renders one product category row in the promotion flow; what a tap does depends on whether
 * promotion is open for that category. When promotion is 0, the text is greyed and a tap opens a
 * confirmation popup that can send an apply request for product_id, with a progress dialog shown
 * during the call. Any other value lets a tap select the row, post "refreshProductSelected", then
 * post this item as "goSelectConsume" so a listener can move on to the budget step. Both tap paths
 * record a tracking event tagged "unopen" or "opened".
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.ad.AdvertApp;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.pluginConnector.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

public class PromoteSelectProductItem implements View.OnClickListener,YmtCommonRecyclerAdapter.IViewItem {

    public String product_name;
    public int product_id;
    /**
     * A value of 0 means promotion is not open for this category; any other value is treated as
     * open.
     */
    public int promotion;
    public int cnt;
    /**
     * Set only by a tap on an open category; onConfigView copies it into the check box's selected
     * state.
     */
    public boolean is_selected;



    @Override
    public View onCreateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_promote_select_product,null);
        return view;
    }

    @Override
    public void onConfigView(View convertView) {
        convertView.setOnClickListener(this);
        final TextView tvName = ViewHolderUtil.get(convertView,R.id.tv_product_name);
        final TextView tvSupplyCount = ViewHolderUtil.get(convertView,R.id.tv_product_supply);
        CheckBox cb = ViewHolderUtil.get(convertView,R.id.cbx_product_selected);

        // Grey text for an unopened category and darker text otherwise, so the state shows before
        // any tap.
        if (promotion == 0){
            tvName.setTextColor(0xff999999);
            tvSupplyCount.setTextColor(0xff999999);
        } else {
            tvName.setTextColor(0xff333333);
            tvSupplyCount.setTextColor(0xff666666);
        }

        tvName.setText(product_name);
        tvSupplyCount.setText(cnt + "个供应");
        cb.setSelected(is_selected);

    }

    @Override
    public void onClick(View view) {
        LocalLog.log(view);
        if (promotion == 0){
            StatServiceUtil.trackEvent(new String[]{"promote_select_product", "select", "unopen", "supply_id", product_id + ""});
            // The popup is attached to the activity AdvertApp reports as current, not to the row's
            // own context.
            PopupViewManager.getInstance().showPopup_2(AdvertApp.getInstance().getCurrentActivity(), "该品类尚未开放", "您选择的品类 " + product_name + " 尚未开放推广功能。点击确认将发起申请开通流程。", "申请开通", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocalLog.log(view);
                    // The progress dialog stays up until one of the callbacks below dismisses it.
                    DialogHelper.showProgressDialog(AdvertApp.getInstance().getCurrentActivity());
                    AdvertApi.ApplyPromoteAddProductRequest applyPromoteAddProductRequest = new AdvertApi.ApplyPromoteAddProductRequest(product_id);
                    API.fetch(applyPromoteAddProductRequest, new APICallback<AdvertApi.ApplyPromoteAddProductResponse>(){

                        @Override
                        public void onResponse(IAPIRequest apiRequest, AdvertApi.ApplyPromoteAddProductResponse apiResponse) {
                            DialogHelper.dismissProgressDialog();
                            // A success toast shows only when the response has no status error;
                            // otherwise the dialog just closes with no message.
                            if (!apiResponse.isStatusError()){
                                ToastUtil.show("申请成功");
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String response, Header[] headers) {
                            // The super call runs first, keeping APICallback's own failure
                            // handling, before the dialog closes and a generic error toast shows.
                            super.onFailure(statusCode, response, headers);
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.show("服务暂不可用，请稍后重试");
                        }

                    }, view);

                }
            }, "再考虑下", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocalLog.log(view);
                }
            }, true);
        } else {
            StatServiceUtil.trackEvent(new String[]{"promote_select_product", "select", "opened", "supply_id", product_id + ""});

            // Posted before this row sets its own flag. The item itself is posted afterwards with
            // "goSelectConsume".
            RxEvents.getInstance().post("refreshProductSelected", new Object());
            is_selected = true;
            // The check box is looked up from the clicked row view, so the change shows without
            // rebinding.
            final CheckBox cb = ViewHolderUtil.get(view,R.id.cbx_product_selected);
            cb.setSelected(true);
            RxEvents.getInstance().post("goSelectConsume",this);
        }
    }
}
