package com.cyrotec.app.mass.ad.activity;

import android.text.TextUtils;
import android.view.View;

import com.cyrotec.app.mass.util.CallPhoneUtil;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

    /**
     * Click handler for the title bar's consult button.
     */
    class PromoteDetailActivity$1
      implements View.OnClickListener
    {
      final PromoteDetailActivity activity;

      PromoteDetailActivity$1(PromoteDetailActivity paramPromoteDetailActivity)
      {
        activity = paramPromoteDetailActivity;
      }

      @Override
      public void onClick(View paramView)
      {
        LocalLog.log(paramView);
        // The service phone is read again at click time. If it is empty then, the tap does
        // nothing.
        if (!TextUtils.isEmpty(ClientConfigManager.getInstance().getBidAdServicePhone())) {
          // Same page name as STAT_PAGE_NAME, written as a literal.
          StatServiceUtil.trackEvent("bid_advert_detail_page", "function", "call_service");
          CallPhoneUtil.callPhone(this.activity, ClientConfigManager.getInstance().getBidAdServicePhone());
        }
      }
    }
