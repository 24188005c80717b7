package com.cyrotec.app.mass.ad.activity;

import android.content.DialogInterface;

    /**
     * Confirm on the start dialog closes it and asks the presenter for status 1 on the current
     * adId.
     */
    class PromoteDetailActivity$5
      implements DialogInterface.OnClickListener
    {
      final PromoteDetailActivity activity;

      PromoteDetailActivity$5(PromoteDetailActivity paramPromoteDetailActivity)
      {
        activity = paramPromoteDetailActivity;
      }

      @Override
      public void onClick(DialogInterface paramDialogInterface, int paramInt)
      {
        paramDialogInterface.dismiss();
        this.activity.presenter.changeAdStatus(1, this.activity.adId);
      }
    }
