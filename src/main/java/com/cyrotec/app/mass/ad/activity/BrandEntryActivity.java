/*
 * Shows a brand-entry form and submits it. makeData calls loadBrandInfo, which fetches the current
 * brand record. Its response fills the banner, the avatar, the three text inputs and the
 * image/video upload grid, and setVerifyStatus then picks the visible sections from the returned
 * status. The finish button calls requestData, which reruns validateInput and sends the one-line
 * description, the profile text and the upload entities. On success it sets the status to 6 and
 * shows the waiting layout. verifyStatus is shared state: initUploadView reads it to choose upload
 * limits, so it must be set before the grid is built.
 */
package com.cyrotec.app.mass.ad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.ad.AdvertActivity;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.api.AdvertApi;
import com.cyrotec.app.mass.ad.apiEntity.BrandEntryResult;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.ShowUploadBitmapPopPublish;
import com.cyrotec.app.plugin.common.view.UpLoadImageVideoView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

import java.util.List;

@PageName("品牌入驻")
@PageID(BrandEntryActivity.PAGE_ID)
public class BrandEntryActivity extends AdvertActivity implements View.OnClickListener {

    public static final String PAGE_ID = "page_brand_entry";

    /**
     * Fallback image for the portrait preview popup, used by bindPortrait when the response has no
     * portrait.
     */
    private final String defaultPortraitUrl = "http://img.cdn.example/misc/5b7fb4c96ef1433be51b49bcd43fd757.png";

    private ImageView brandBanner; //品牌背景
    private TextView finishView;
    private LinearLayout traderAvatarLayout;
    private CircleImageView traderAvatar;
    private LinearLayout verifyStatusLayout;
    private ImageView verifyStatusIcon;
    private TextView verifyTitle;
    private TextView verifyContent;
    private LinearLayout verifyLoadingLayout;
    EditText brandNameInput;
    EditText inAWordInput;
    EditText profileInput;
    private UpLoadImageVideoView uploadView;
    /**
     * Starts true, so before any upload callback arrives validateInput fails only on empty fields
     * or an empty entity list; the upload callback overwrites it with its allFinished flag.
     */
    boolean uploadFinished = true;
    /**
     * Reason for the most recent validateInput failure, reset to empty on success, and shown as a
     * toast by requestData.
     */
    private String errorMessage = "";
    public LinearLayout scrollRoot;
    private View orderTopLine;
    private View brandBannerBottomLine;
    private View brandNameLine;
    private View portraitLine;
    private View wordLine;
    private View orderLine;
    private LinearLayout verifySucceedLayout;
    private TextView brandNameText;
    private TextView portraitText;
    private TextView wordText;
    private TextView orderText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_entry);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        scrollRoot = (LinearLayout) findViewById(R.id.scroll_view_root);
        brandBanner = (ImageView) findViewById(R.id.iv_brand_banner);
        brandNameInput = (EditText) findViewById(R.id.edt_brand_name);
        traderAvatarLayout = (LinearLayout) findViewById(R.id.ll_trader_avatar);
        traderAvatar = (CircleImageView) findViewById(R.id.iv_trader_avatar);
        inAWordInput = (EditText) findViewById(R.id.edt_in_a_word);
        profileInput = (EditText) findViewById(R.id.edt_profile_introduce);
        uploadView = (UpLoadImageVideoView) findViewById(R.id.upload_brand_imag_video);
        finishView = (TextView) findViewById(R.id.tv_brand_finish);
        verifyStatusIcon = (ImageView) findViewById(R.id.iv_verify_status);
        verifyStatusLayout = (LinearLayout) findViewById(R.id.ll_verify_status);
        verifyTitle = (TextView) findViewById(R.id.tv_verify_title);
        verifyContent = (TextView) findViewById(R.id.tv_verify_content);
        verifyLoadingLayout = (LinearLayout) findViewById(R.id.ll_verify_loading);
        orderTopLine = findViewById(R.id.tv_brand_order_top_line);
        brandBannerBottomLine = findViewById(R.id.iv_brand_banner_bottom_line);
        brandNameLine = findViewById(R.id.view_brand_name_line);
        portraitLine = findViewById(R.id.view_brand_portrait_line);
        wordLine = findViewById(R.id.view_brand_word_line);
        orderLine = findViewById(R.id.view_brand_order_line);
        verifySucceedLayout = (LinearLayout) findViewById(R.id.ll_verify_succeed);
        brandNameText = (TextView) findViewById(R.id.tv_brand_name);
        portraitText = (TextView) findViewById(R.id.tv_brand_portrait);
        wordText = (TextView) findViewById(R.id.tv_brand_word);
        orderText = (TextView) findViewById(R.id.tv_brand_order);

        // Hides the status, loading, form and finish views until the fetched status reaches
        // setVerifyStatus, which decides what to show.
        verifyStatusLayout.setVisibility(View.GONE);
        verifyLoadingLayout.setVisibility(View.GONE);
        scrollRoot.setVisibility(View.GONE);
        finishView.setVisibility(View.GONE);
        finishView.setOnClickListener(this);
        traderAvatar.setImageResource(R.drawable.avatar_img);
        setTitleText(getString(R.string.brand_entry_title));
    }

    @Override
    protected void makeData() {
        super.makeData();
        loadBrandInfo();
    }

    /**
     * Clears the shared SavedPicPath list, then fetches the brand record under a progress dialog.
     * A status error or transport failure toasts and closes the page. A successful response with
     * null data only dismisses the dialog, so every section hidden in initViews stays hidden.
     */
    private void loadBrandInfo() {
        SavedPicPath.getInstance().removeList();
        showProgressDialog();
        apiFetcher.fetch(new AdvertApi.BrandEntryRequest(), new APICallback() {
            @Override
            public void onResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
                dismissProgressDialog();

                if (!iapiResponse.isStatusError()) {
                    AdvertApi.BrandEntryResponse response = (AdvertApi.BrandEntryResponse) iapiResponse;
                    if (response.data != null) {
                        bindBanner(response.data);
                        bindPortrait(response.data);
                        brandNameInput.setText(response.data.name);
                        // The brand name is display-only; requestData never sends it.
                        brandNameInput.setEnabled(false);
                        inAWordInput.setText(response.data.desp);
                        profileInput.setText(response.data.content);

                        // Must be assigned before putImageVideoView, because initUploadView
                        // branches on it, and before setVerifyStatus, which lays out the page from
                        // it.
                        verifyStatus = response.data.status;
                        putImageVideoView(response.data);
                        setVerifyStatus();
                    }
                } else {
                    ToastUtil.show("数据格式出错，请稍后重试");
                    finish();
                }
            }

            @Override
            public void onFailure(int i, String s, Header[] headers) {
                dismissProgressDialog();
                ToastUtil.show("数据读取出错");
                finish();
            }
        });
    }


    /**
     * Loads the avatar with avatar_img as both placeholder and error image. The tap popup previews
     * the portrait URL, or defaultPortraitUrl when the portrait is empty; the choice is made once
     * at bind time and captured in the final s.
     */
    private void bindPortrait(BrandEntryResult response) {
        ImageLoadManager.loadAvatar(getActivityContext(), response.portrait, traderAvatar, R.drawable.avatar_img, R.drawable.avatar_img);
        final String s;
        if (TextUtils.isEmpty(response.portrait))
            s = defaultPortraitUrl;
        else
            s = response.portrait;
        traderAvatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                new ShowUploadBitmapPopPublish(s, 0, null, getActivityContext(), false).show(v);
            }
        });
    }


    /**
     * Loads pic_url into the banner and captures target_url now, so a banner tap jumps to the URL
     * from this response even if fields change later.
     */
    final void bindBanner(BrandEntryResult response) {
        final String target_url = response.target_url;
        ImageLoadManager.loadImage(getActivityContext(), response.pic_url, brandBanner);
        brandBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                PluginWorkHelper.jump(target_url);
            }
        });

    }

    @Override
    public void onClick(View v) {
        LocalLog.log(v);
        switch (v.getId()) {
            // Only the finish button registers this activity as its click listener.
            case R.id.tv_brand_finish: {
                requestData();
            }
            break;
        }
    }

    /**
     * Status 1 passes the existing item count (0 when there are none) instead of 15, disables
     * deletion and hides the grid when the server sent no items. Any other status allows 15 items
     * with deletion. For example, status 1 with 3 server items passes 3. Every branch then gets
     * the same hint, add icon, four columns, hint margin and bucket.
     */
    private void initUploadView(BrandEntryResult response) {

        Bundle upLoadBundle;
        if (verifyStatus == 1) {
            upLoadBundle = UpLoadImageVideoView.getBundle2Me(getApplicationContext(), ListUtil.isEmpty(response.video_img) ? 0 : response.video_img.size(), true, true, true);
            upLoadBundle.putBoolean("support_delete", false);
            if (ListUtil.isEmpty(response.video_img)) {
                uploadView.setVisibility(View.GONE);
            }
        } else {
            upLoadBundle = UpLoadImageVideoView.getBundle2Me(getApplicationContext(), 15, true, true, true);
            upLoadBundle.putBoolean("support_delete", true);
        }
        upLoadBundle.putCharSequence("hint", "请上传证明实力的图片/视频\n(最多15张)\n如:交易现场照片，获奖证书");
        upLoadBundle.putBoolean("allowe_add", true);
        upLoadBundle.putString("page_from", "brand_entry_activity");
        upLoadBundle.putInt("add_pic_img_id", R.drawable.icon_add_brand_pic);//设置图片显示的图标
        upLoadBundle.putInt("allow_column", 4);
        upLoadBundle.putInt("hint_margin", getResources().getDimensionPixelSize(R.dimen.px_160));
        upLoadBundle.putString("bucket", "misc");
        uploadView.initView(this, upLoadBundle);
        uploadView.setUploadFileCallback(new UpLoadImageVideoView.UploadFileCallback() {
            @Override
            public void onUpload(boolean allFinished, List list) {
                // Stores the upload state before revalidating, so the finish button stays grey
                // while any upload is still running.
                uploadFinished = allFinished;
                validateInput();
            }
        });
        uploadView.setDataChangeListener(new UpLoadImageVideoView.DataChangeListener() {
            @Override
            public void dataChange() {
                validateInput();
            }
        });
        // Sets the initial button tint once; loadBrandInfo has already filled the text inputs
        // before calling putImageVideoView.
        validateInput();
    }

    /**
     * Builds the grid first so its configuration exists, then seeds it with the server items only
     * when the list is non-empty, passing the same list to handleServerList and
     * setVideoPicEntities before redrawing.
     */
    public void putImageVideoView(BrandEntryResult response) {
        initUploadView(response);
        if (response.video_img != null && response.video_img.size() > 0) {
            uploadView.handleServerList(response.video_img);
            uploadView.setVideoPicEntities(response.video_img);
            if (uploadView != null) {
                uploadView.refreshGv();
            }
        }
    }

    /**
     * Checks the fields in a fixed order and keeps the first failure's message: one-line intro,
     * profile, at least one upload entity, then unfinished uploads. With both text fields blank,
     * the message asks for the one-line intro. Text is trimmed, so whitespace-only input fails.
     * The brand name is not checked.
     */
    final boolean validateInput() {
        boolean valid = true;

        if (TextUtils.isEmpty(inAWordInput.getText().toString().trim())) {
            valid = false;
            errorMessage = "请输入一句话介绍";
        } else if (TextUtils.isEmpty(profileInput.getText().toString().trim())) {
            valid = false;
            errorMessage = "请输入申请理由";
        } else if (ListUtil.isEmpty(uploadView.getUpLoadEntities())) {
            valid = false;
            errorMessage = "请选择图片或视频";
        } else if (!uploadFinished) {
            valid = false;
            errorMessage = "图片或视频未上传完成";
        }

        // Tints the finish button 00ac8b when valid and 666666 otherwise; the button stays
        // clickable either way, and requestData revalidates.
        int backGroundRes = valid ? R.color.color_00ac8b : R.color.color_666666;
        finishView.setBackgroundResource(backGroundRes);
        if (valid)
            errorMessage = "";

        return valid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results and forwards only request codes 1111 and 2222 to the upload
        // view.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1111:
                case 2222: {
                    if (uploadView != null)
                        uploadView.onActivityResult(requestCode, resultCode, data);
                    break;
                }
            }
        }
    }

    /**
     * Default before the fetch returns. setVerifyStatus handles 3, 6 and 1 explicitly and sends
     * every other value to its final branch.
     */
    long verifyStatus = 6;

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the check repeats when the user comes back from the login
        // screen. A uid of 0 shows the toast, but the login screen opens only if
        // PhoneNumberManager also reports no login.
        if (UserInfoManager.getInstance().getUid() == 0) {
            ToastUtil.show("您还未登陆,无法进行品牌入驻");
            if (!PhoneNumberManager.getInstance().isLoggedIn()) {
                PhoneNumberManager.getInstance().goToLogin("", this, false);
            }
        }
    }

    /**
     * Invalid input only toasts errorMessage, with no request. Valid input sends the trimmed
     * intro, the current upload entities and the trimmed profile. On success the status is set to
     * 6 and the waiting layout replaces the form. A status error toasts and closes the page, while
     * a transport failure toasts and leaves the form open for another try.
     */
    public void requestData() {
        if (validateInput()) {
            showProgressDialog();
            apiFetcher.fetch(new AdvertApi.EditBrandInfoRequest(inAWordInput.getText().toString().trim(), uploadView.getUpLoadEntities(), profileInput.getText().toString().trim()), new APICallback() {
                @Override
                public void onResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
                    dismissProgressDialog();
                    if (!iapiResponse.isStatusError()) {
                        verifyStatus = 6;
                        setVerifyStatus();
                    } else {
                        ToastUtil.show("网络请求超时");
                        finish();
                    }
                }

                @Override
                public void onFailure(int i, String s, Header[] headers) {
                    dismissProgressDialog();
                    ToastUtil.show("网络请求超时");
                }
            });
        } else {
            ToastUtil.show(errorMessage);
        }
    }

    /**
     * Switches the page between four layouts from verifyStatus. Status 3 shows the editable form
     * with the failed-verification icon and texts. Status 6 shows only the loading layout. Status
     * 1 shows the read-only form with the succeed layout and divider lines. Any other value shows
     * the editable form without a status block.
     */
    public void setVerifyStatus() {
        if (verifyStatus == 3) {

            scrollRoot.setVisibility(View.VISIBLE);
            finishView.setVisibility(View.VISIBLE);
            verifyLoadingLayout.setVisibility(View.GONE);
            verifyStatusLayout.setVisibility(View.VISIBLE);
            orderTopLine.setVisibility(View.VISIBLE);
            brandBanner.setVisibility(View.VISIBLE);
            brandBannerBottomLine.setVisibility(View.VISIBLE);
            brandNameLine.setVisibility(View.GONE);
            portraitLine.setVisibility(View.GONE);
            wordLine.setVisibility(View.GONE);
            orderLine.setVisibility(View.GONE);
            verifySucceedLayout.setVisibility(View.GONE);

            verifyStatusIcon.setImageResource(R.drawable.iv_verify_failed);
            verifyTitle.setText(R.string.iv_verify_failed_title);
            verifyContent.setText(R.string.iv_verify_failed_content);

            brandNameText.setBackgroundResource(R.color.color_fafafa);
            portraitText.setBackgroundResource(R.color.color_fafafa);
            wordText.setBackgroundResource(R.color.color_fafafa);
            orderText.setBackgroundResource(R.color.color_fafafa);

            inAWordInput.setEnabled(true);
            profileInput.setEnabled(true);

        } else if (verifyStatus == 6) {

            // Only these three views change here; the others keep whatever the previous call set.
            scrollRoot.setVisibility(View.GONE);
            finishView.setVisibility(View.GONE);
            verifyLoadingLayout.setVisibility(View.VISIBLE);

        } else if (verifyStatus == 1) {

            scrollRoot.setVisibility(View.VISIBLE);
            finishView.setVisibility(View.GONE);
            verifyLoadingLayout.setVisibility(View.GONE);
            verifyStatusLayout.setVisibility(View.GONE);
            brandBanner.setVisibility(View.GONE);

            orderTopLine.setVisibility(View.GONE);
            brandBannerBottomLine.setVisibility(View.GONE);
            brandNameLine.setVisibility(View.VISIBLE);
            portraitLine.setVisibility(View.VISIBLE);
            wordLine.setVisibility(View.VISIBLE);
            orderLine.setVisibility(View.VISIBLE);
            verifySucceedLayout.setVisibility(View.VISIBLE);

            // White label backgrounds pair with the visible divider lines in the read-only layout;
            // the editable layouts use fafafa without lines.
            brandNameText.setBackgroundResource(R.color.white);
            portraitText.setBackgroundResource(R.color.white);
            wordText.setBackgroundResource(R.color.white);
            orderText.setBackgroundResource(R.color.white);

            // Locks both text inputs, and the finish button is hidden, so nothing can be submitted
            // in this state.
            inAWordInput.setEnabled(false);
            profileInput.setEnabled(false);
        } else {

            scrollRoot.setVisibility(View.VISIBLE);
            finishView.setVisibility(View.VISIBLE);
            verifyLoadingLayout.setVisibility(View.GONE);
            verifyStatusLayout.setVisibility(View.GONE);
            orderTopLine.setVisibility(View.VISIBLE);
            brandBanner.setVisibility(View.VISIBLE);
            brandBannerBottomLine.setVisibility(View.VISIBLE);
            brandNameLine.setVisibility(View.GONE);
            portraitLine.setVisibility(View.GONE);
            wordLine.setVisibility(View.GONE);
            orderLine.setVisibility(View.GONE);
            verifySucceedLayout.setVisibility(View.GONE);

            brandNameText.setBackgroundResource(R.color.color_fafafa);
            portraitText.setBackgroundResource(R.color.color_fafafa);
            wordText.setBackgroundResource(R.color.color_fafafa);
            orderText.setBackgroundResource(R.color.color_fafafa);

            inAWordInput.setEnabled(true);
            profileInput.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the upload view's receiver when the activity is destroyed.
        if (uploadView != null)
            uploadView.unRegisterReceiver();
    }
}
