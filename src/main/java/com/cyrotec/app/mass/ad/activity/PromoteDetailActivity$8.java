package com.cyrotec.app.mass.ad.activity;

import android.content.DialogInterface;

    /**
     * Confirm on the delete dialog closes it and asks the presenter to delete the promotion with
     * the current adId.
     */
    class PromoteDetailActivity$8
      implements DialogInterface.OnClickListener
    {
      final PromoteDetailActivity activity;

      PromoteDetailActivity$8(PromoteDetailActivity paramPromoteDetailActivity)
      {
        activity = paramPromoteDetailActivity;
      }

      @Override
      public void onClick(DialogInterface paramDialogInterface, int paramInt)
      {
        paramDialogInterface.dismiss();
        this.activity.presenter.deleteAd(this.activity.adId);
      }
    }
