/* Stand-in for the host's base view contract, which every plug-in screen and presenter view fulfils. */
package com.cyrotec.app.plugin.common.interfaces;

public interface IYmtBaseView {
    void showProgressDialog();

    void dismissProgressDialog();

    void showUserMsg(String msg);
}
