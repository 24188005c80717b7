package com.cyrotec.app.mass.ad.activity;

import android.content.DialogInterface;

    /**
     * Confirm on the pause dialog closes it and asks the presenter for status 2 on the current
     * adId.
     */
    class PromoteDetailActivity$3
      implements DialogInterface.OnClickListener
    {
      final PromoteDetailActivity activity;

      PromoteDetailActivity$3(PromoteDetailActivity paramPromoteDetailActivity)
      {
        activity = paramPromoteDetailActivity;
      }

      @Override
      public void onClick(DialogInterface paramDialogInterface, int paramInt)
      {
        paramDialogInterface.dismiss();
        this.activity.presenter.changeAdStatus(2, this.activity.adId);
      }
    }
