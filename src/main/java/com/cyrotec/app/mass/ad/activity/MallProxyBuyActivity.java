/*
 * Collects another person's name and mobile number, has the server text a code to that number, and
 * returns both values once the server accepts the code. The get-code tap and the confirm tap are
 * independent. requestCode needs only the mobile. verifyCode needs all three fields and sends the
 * mobile as typed at that moment, so if the number changes after a code is requested, the new
 * number is the one checked. Both calls show the progress dialog and dismiss it on either outcome.
 */
package com.cyrotec.app.mass.ad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.MallApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

/**
 * 代人开通：填写被开通人的姓名和手机号，短信验证码验证通过后，把 "name" 和 "mobile" 交回下单页
 */
@PageID(value = "page_mall_proxy_buy")
@PageName(value = "商城代人开通|代人开通")
public class MallProxyBuyActivity extends YmtPluginActivity {
    /**
     * Read afresh on each tap; nothing is kept between the two requests.
     */
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText codeEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_proxy_buy);
        setTitleText("代人开通");
        nameEdit = (EditText) findViewById(R.id.et_name);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        codeEdit = (EditText) findViewById(R.id.et_code);

        findViewById(R.id.tv_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                requestCode();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                verifyCode();
            }
        });
    }

    private void requestCode() {
        String mobile = mobileEdit.getText().toString().trim();
        // Only emptiness is checked here; the number's format is left to the server, and a status
        // error there shows as a send failure.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show("请输入被开通人手机号");
            return;
        }
        showProgressDialog();
        apiFetcher.fetch(new MallApi.ProxyBuyGetCodeRequest(mobile), new APICallback<MallApi.ProxyBuyGetCodeResponse>() {
            @Override
            public void onResponse(IAPIRequest request, MallApi.ProxyBuyGetCodeResponse response) {
                dismissProgressDialog();
                ToastUtil.show(response.isStatusError() ? "验证码发送失败" : "验证码已发送");
            }

            @Override
            public void onFailure(int statusCode, String rawMessage, Header[] responseHeaders) {
                super.onFailure(statusCode, rawMessage, responseHeaders);
                dismissProgressDialog();
                ToastUtil.show("服务暂不可用，请稍后再试");
            }
        });
    }

    /**
     * A verified code returns the buyer to MallBuySkuActivity, which orders for this name and
     * mobile.
     */
    private void verifyCode() {
        // final so that the callback returns exactly the values that were verified, not what the
        // fields hold when the reply comes.
        final String name = nameEdit.getText().toString().trim();
        final String mobile = mobileEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
            ToastUtil.show("请填写姓名、手机号和验证码");
            return;
        }
        showProgressDialog();
        // The name is not sent: only code and mobile are checked, and the name is passed back as
        // typed.
        apiFetcher.fetch(new MallApi.VerifyProxyBuyCodeRequest(code, mobile), new APICallback<MallApi.VerifyProxyBuyCodeResponse>() {
            @Override
            public void onResponse(IAPIRequest request, MallApi.VerifyProxyBuyCodeResponse response) {
                dismissProgressDialog();
                // Any status error reads as a wrong code; the fields stay filled so the user can
                // try again.
                if (response.isStatusError()) {
                    ToastUtil.show("验证码错误");
                    return;
                }
                // setResult comes before finish so that the result reaches the caller.
                setResult(RESULT_OK, new Intent().putExtra("name", name).putExtra("mobile", mobile));
                finish();
            }

            @Override
            public void onFailure(int statusCode, String rawMessage, Header[] responseHeaders) {
                super.onFailure(statusCode, rawMessage, responseHeaders);
                dismissProgressDialog();
                ToastUtil.show("服务暂不可用，请稍后再试");
            }
        });
    }
}
