package com.cyrotec.app.mass.ad.activity;

import android.content.DialogInterface;

    /**
     * Cancel on the delete dialog only closes it. The promotion is kept.
     */
    class PromoteDetailActivity$7
      implements DialogInterface.OnClickListener
    {
      final PromoteDetailActivity activity;

      PromoteDetailActivity$7(PromoteDetailActivity paramPromoteDetailActivity)
      {
        activity = paramPromoteDetailActivity;
      }

      @Override
      public void onClick(DialogInterface paramDialogInterface, int paramInt)
      {
        paramDialogInterface.dismiss();
      }
    }
