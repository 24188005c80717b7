package com.cyrotec.app.mass.ad.activity;

import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.util.BidAdvertUtil;

    /**
     * Callback for the open_ad status change. Once it reports back, the detail is reloaded so the
     * switch and list show the new status.
     */
    class PromoteDetailActivity$6
      implements BidAdvertUtil.CallBack
    {
      final PromoteDetailActivity activity;

      PromoteDetailActivity$6(PromoteDetailActivity paramPromoteDetailActivity)
      {
        activity = paramPromoteDetailActivity;
      }

      @Override
      public void onStatusChanged(AdvertApi.BidAdvertChangeStatusResponse paramBidAdvertChangeStatusResponse)
      {
        // A page left before the answer has no presenter left to reload.
        if (this.activity.presenter != null) {
          this.activity.presenter.loadDetail(this.activity.adId);
        }
      }
    }
