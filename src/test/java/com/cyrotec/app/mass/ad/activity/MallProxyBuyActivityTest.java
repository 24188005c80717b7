/*
 * Drives the buy-for-someone-else flow across two screens, from the buy screen's right button to
 * the placed order. The buy screen starts the proxy screen for a result with request code 1. The
 * test fills a name and mobile, asks for and confirms a verification code against the stub server,
 * then hands the proxy's result back to the buy screen by hand. Finally the order request must
 * carry the proxy buyer's name and mobile. Each screen reads its stub answers from the data folder
 * that open sets just before building it.
 */
package com.cyrotec.app.mass.ad.activity;

import static com.cyrotec.app.mass.ad.activity.MallScreens.DATA;
import static com.cyrotec.app.mass.ad.activity.MallScreens.find;
import static com.cyrotec.app.mass.ad.activity.MallScreens.idle;
import static com.cyrotec.app.mass.ad.activity.MallScreens.open;
import static com.cyrotec.app.mass.ad.activity.MallScreens.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.cyrotec.app.mass.ad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MallProxyBuyActivityTest {
    @Before
    public void loadPlugin() {
        MallScreens.loadPlugin();
    }

    @Test
    public void aVerifiedBuyerIsTheOneTheOrderIsFor() {
        // The buy screen loads from DATA + "/money". The proxy screen below loads from plain DATA,
        // because open switches the folder each time.
        MallBuySkuActivity buy = open(MallBuySkuActivity.class, MallBuySkuActivity.getIntent2Me("1", "102"), DATA + "/money");
        assertEquals("代人开通", buy.getRightBtn().getText().toString());
        buy.getRightBtn().performClick();
        // Robolectric only records a started activity, so its intent and request code are taken
        // from the shadow and used to build the proxy screen directly.
        ShadowActivity.IntentForResult toProxy = shadowOf(buy).getNextStartedActivityForResult();
        assertEquals(1, toProxy.requestCode);

        MallProxyBuyActivity proxy = open(MallProxyBuyActivity.class, toProxy.intent, DATA);
        ((EditText) proxy.findViewById(R.id.et_name)).setText("李四");
        ((EditText) proxy.findViewById(R.id.et_mobile)).setText("13700000000");
        proxy.findViewById(R.id.tv_get_code).performClick();
        // 100 ms of main-looper time lets the code request run and its stubbed answer arrive
        // before the request body and toast are checked.
        idle(100);
        assertEquals("{\"mobile\":\"13700000000\"}", sent("uc/sms_api/send/send_vcode.json"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        ((EditText) proxy.findViewById(R.id.et_code)).setText("1234");
        proxy.findViewById(R.id.tv_confirm).performClick();
        idle(100);

        // The confirm request repeats the mobile alongside the typed code. The proxy screen must
        // then finish with RESULT_OK before its result is passed back.
        assertEquals("{\"code\":\"1234\",\"mobile\":\"13700000000\"}", sent("uc/sms_api/send/sms_make_sure.json"));
        assertTrue(proxy.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(proxy).getResultCode());
        // receiveResult calls the buy screen's result handling with the proxy's result intent,
        // which Robolectric does not do between two separately built activities.
        shadowOf(buy).receiveResult(toProxy.intent, Activity.RESULT_OK, shadowOf(proxy).getResultIntent());
        find(buy.getWindow().getDecorView(), "13700000000 李四");

        buy.findViewById(R.id.cb_protocol).performClick();
        buy.findViewById(R.id.ll_pay).performClick();
        // Only the name and mobile pair is pinned, as a substring of the order JSON, so other
        // order fields may change without failing here.
        assertTrue(sent("mstore/order/place").contains("\"name\":\"李四\",\"mobile\":\"13700000000\""));
        buy.finish();
    }
}
