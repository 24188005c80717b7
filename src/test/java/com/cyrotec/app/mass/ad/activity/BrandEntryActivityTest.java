/*
 * Drives the brand entry screen against stub server data directories. Each test opens the screen
 * over the base directory or one of its failed, passed, bare or none subdirectories, then checks
 * what the loaded brand info does to the form. The helpers type into fields, add a picture through
 * the upload view's dialog and picker, and submit by tapping the finish button, reading back the
 * latest toast. Submitting only goes through once idle() has let the picked picture's upload
 * complete; the body sent is then read back with lastRequest.
 */
package com.cyrotec.app.mass.ad.activity;

import static com.cyrotec.app.mass.ad.activity.SupplyRealisationActivityTest.DATA;
import static com.cyrotec.app.mass.ad.activity.SupplyRealisationActivityTest.lastRequest;
import static com.cyrotec.app.mass.ad.activity.SupplyRealisationActivityTest.shown;
import static com.cyrotec.app.mass.ad.activity.SupplyRealisationActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.cyrotec.app.fetchers.api.StubServer;
import com.cyrotec.app.mass.ad.AdvertScreens;
import com.cyrotec.app.mass.ad.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BrandEntryActivityTest extends AdvertScreens {
    /**
     * Opens the screen through the AdvertScreens helper, with the stub server answering from
     * serverDir.
     */
    private BrandEntryActivity open(String serverDir) {
        return open(serverDir, BrandEntryActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Adds a picture through the upload view's picker, as the user would; it is still uploading. */
    private static void pickPicture(BrandEntryActivity activity) {
        shown(activity, "添加").performClick();
        // Item 0 of the dialog that the add tile opens is the choice that leads to the image
        // picker checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Before feeding back a result, checks that the picker was started with the expected
        // request code and an image type; receiveResult then delivers the chosen content URI to
        // the activity under that same code.
        assertEquals(1111, picker.requestCode);
        assertEquals("image/*", picker.intent.getType());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics/1")));
    }

    private static String submit(Activity activity) {
        activity.findViewById(R.id.tv_brand_finish).performClick();
        // The toast read here is a validation message when the form is incomplete, but it may be
        // an older toast if this submit showed none.
        return ShadowToast.getTextOfLatestToast();
    }

    private static int finishColour(Activity activity) {
        // The cast only holds while the finish button's background is a plain ColorDrawable.
        return ((ColorDrawable) activity.findViewById(R.id.tv_brand_finish).getBackground()).getColor();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void submitsTheEnteredBrandAndShowsTheWaitingState() {
        BrandEntryActivity activity = open(DATA);
        // The init call must be the first request on opening; the brand name it returns fills a
        // disabled name field, and the banner opens its URL.
        assertEquals("/supply_mgr/v14/init_brand_info", StubServer.requests().get(0)[0]);
        assertEquals("品牌X", text(activity, R.id.edt_brand_name));
        assertFalse(activity.findViewById(R.id.edt_brand_name).isEnabled());
        activity.findViewById(R.id.iv_brand_banner).performClick();
        Intent banner = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://localhost/brand", banner.getDataString());

        // The spaces are typed on purpose, because the desp sent is expected trimmed.
        type(activity, R.id.edt_in_a_word, " 一句话 ");
        type(activity, R.id.edt_profile_introduce, "简介");
        pickPicture(activity);
        // Lets the picture's upload finish; without this idle, submitting stops at the
        // unfinished-upload check.
        idle();
        submit(activity);
        idle();

        // The body is compared as a string, so key order matters; the picture goes into video_img
        // with its content URI as url.
        assertEquals("{\"content\":\"简介\",\"desp\":\"一句话\",\"video_img\":[{\"url\":\"content://pics/1\"}]}",
                lastRequest("/supply_mgr/v14/edit_brand_info").toString());
        // After a successful submit the form and the button hide, and the waiting state shows.
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_verify_loading));
        assertEquals(View.GONE, visibility(activity, R.id.scroll_view_root));
        assertEquals(View.GONE, visibility(activity, R.id.tv_brand_finish));
    }

    @Test
    public void theFormIsCheckedInTheCodesOrderAndTheButtonTurnsGreenWhenValid() {
        BrandEntryActivity activity = open(DATA);
        int grey = activity.getResources().getColor(R.color.color_666666);

        // Each submit reports the first rule still broken, in this order: one-line intro, reason,
        // picture, upload done; filling in one field moves the toast on to the next rule.
        assertEquals("请输入一句话介绍", submit(activity));
        type(activity, R.id.edt_in_a_word, "一句话");
        assertEquals("请输入申请理由", submit(activity));
        type(activity, R.id.edt_profile_introduce, "简介");
        assertEquals("请选择图片或视频", submit(activity));
        pickPicture(activity);
        assertEquals("图片或视频未上传完成", submit(activity));
        // The button stays grey while the upload is pending, and no request other than the init
        // call has gone out.
        assertEquals(grey, finishColour(activity));
        assertEquals(1, StubServer.requests().size());

        idle();
        // Once the upload completes with every field filled, the button turns green; removing the
        // picture with its × tile greys it again.
        assertEquals(activity.getResources().getColor(R.color.color_00ac8b), finishColour(activity));
        shown(activity, "×").performClick();
        assertEquals(grey, finishColour(activity));
    }

    @Test
    public void aFailedReviewShowsItsNoticeOverAnEditableForm() {
        // The failed data puts the review notice over a form the user can still edit and resubmit,
        // with the add and × tiles shown.
        BrandEntryActivity activity = open(DATA + "/failed");

        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_verify_status));
        assertEquals("审核未通过", text(activity, R.id.tv_verify_title));
        assertEquals(View.VISIBLE, visibility(activity, R.id.tv_brand_finish));
        assertEquals(View.GONE, visibility(activity, R.id.ll_verify_succeed));
        assertTrue(activity.findViewById(R.id.edt_in_a_word).isEnabled());
        assertEquals("一句话", text(activity, R.id.edt_in_a_word));
        shown(activity, "添加");
        shown(activity, "×");
        activity.findViewById(R.id.ll_trader_avatar).performClick();
        // Tapping the trader avatar row opens a popup window, not a new screen.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aPassedReviewShowsTheBrandReadOnly() {
        // A passed review hides every editing control: the fields are disabled, and there are no
        // add or × tiles, no finish button and no banner.
        BrandEntryActivity activity = open(DATA + "/passed");

        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_verify_succeed));
        assertEquals(View.GONE, visibility(activity, R.id.ll_verify_status));
        assertEquals(View.GONE, visibility(activity, R.id.tv_brand_finish));
        assertEquals(View.GONE, visibility(activity, R.id.iv_brand_banner));
        assertFalse(activity.findViewById(R.id.edt_in_a_word).isEnabled());
        assertFalse(activity.findViewById(R.id.edt_profile_introduce).isEnabled());
        assertNull(find(activity.getWindow().getDecorView(), "添加"));
        assertNull(find(activity.getWindow().getDecorView(), "×"));
    }

    @Test
    public void aPassedReviewWithoutPicturesHidesTheirPlace() {
        BrandEntryActivity activity = open(DATA + "/bare");

        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_verify_succeed));
        // With no pictures in the passed data, the upload view is hidden entirely rather than
        // shown empty.
        assertEquals(View.GONE, visibility(activity, R.id.upload_brand_imag_video));
    }

    @Test
    public void aFailedLoadSaysSoAndCloses() {
        BrandEntryActivity activity = open(DATA + "/none");

        // With the none directory's data the load fails, so the screen toasts the read error and
        // finishes itself.
        assertEquals("数据读取出错", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
