package com.cyrotec.app.mass.ad.activity;

import android.content.DialogInterface;

    /**
     * Cancel on the pause dialog only closes it. Promotion status is left unchanged.
     */
    class PromoteDetailActivity$2
      implements DialogInterface.OnClickListener
    {
      final PromoteDetailActivity activity;

      PromoteDetailActivity$2(PromoteDetailActivity paramPromoteDetailActivity)
      {
        activity = paramPromoteDetailActivity;
      }

      @Override
      public void onClick(DialogInterface paramDialogInterface, int paramInt)
      {
        paramDialogInterface.dismiss();
      }
    }
