package com.cyrotec.app.mass.ad.activity;

import android.content.DialogInterface;

    /**
     * Cancel on the start dialog only closes it. Promotion status is left unchanged.
     */
    class PromoteDetailActivity$4
      implements DialogInterface.OnClickListener
    {
      final PromoteDetailActivity activity;

      PromoteDetailActivity$4(PromoteDetailActivity paramPromoteDetailActivity)
      {
        activity = paramPromoteDetailActivity;
      }

      @Override
      public void onClick(DialogInterface paramDialogInterface, int paramInt)
      {
        paramDialogInterface.dismiss();
      }
    }
