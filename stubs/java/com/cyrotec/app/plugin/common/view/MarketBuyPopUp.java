/* Stand-in for the host's quick-buy popup: only its result callback, which the billing stand-in answers. */
package com.cyrotec.app.plugin.common.view;

public class MarketBuyPopUp {
    public interface MarketBuyResultListener {
        void onSucc();

        void onCancel();

        void onPaying();

        void onFail(String msg);
    }
}
