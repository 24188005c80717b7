/*
 * Provides the list item for the agreement checkbox. The caller sets checked and protocol before
 * binding, and onConfigView applies them to the checkbox.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.util.HtmlLinkHandler;

/**
 * 协议勾选框
 */
public class ProtocolViewItem implements YmtCommonRecyclerAdapter.IViewItem {

   /**
    * Starts checked; ProtocolCheckListener writes the user's changes back here.
    */
   public boolean checked=true;
   public String protocol;
   private CheckBox checkBox;

    @Override
    public View onCreateView(Context context) {
        return  View.inflate(context, R.layout.view_item_checkbox, null);
    }

    @Override
    public void onConfigView(View view) {
        checkBox = ViewHolderUtil.get(view, R.id.cb_protocol);
        checkBox.setChecked(checked);
        // protocol holds HTML. When it is null or empty, the checkbox keeps the text from its
        // layout.
        if(!TextUtils.isEmpty(protocol)){
            HtmlLinkHandler.fillHtmlLinkTextView(view.getContext(),  checkBox, Html.fromHtml(protocol));
        }
        // Attached after setChecked, so this listener does not fire for the restored state itself.
        checkBox.setOnCheckedChangeListener(new ProtocolCheckListener(this));
    }


}
