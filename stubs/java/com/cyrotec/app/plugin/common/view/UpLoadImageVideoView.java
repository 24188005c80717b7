/*
 * Stand-in for the host's picture/video picker and upload service, as a view: the chosen entries in
 * rows (a delete mark on each when deleting is on), an add cell, and a hint. The add cell starts the
 * system picker from the host activity (pictures: request 1111, videos: 2222), and the activity hands
 * the result back through onActivityResult. Nothing is sent anywhere: each picked item becomes an
 * entry whose url is the picked uri, reported as uploading at once and as uploaded on the next turn
 * of the main loop.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;

import java.util.ArrayList;
import java.util.List;

public class UpLoadImageVideoView extends LinearLayout {
    public static final int REQUEST_PICTURES = 1111;
    public static final int REQUEST_VIDEOS = 2222;

    public interface UploadFileCallback {
        /** allFinished is false while a picked item is still uploading; list is every entry. */
        void onUpload(boolean allFinished, List list);
    }

    public interface DataChangeListener {
        void dataChange();
    }

    private final List<VideoPicUploadEntity> entities = new ArrayList<>();
    private final List<VideoPicUploadEntity> uploading = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishUploads = this::finishUploads;
    private final LinearLayout rows;
    private final TextView hint;
    private Activity activity;
    private Bundle options = new Bundle();
    private UploadFileCallback uploadFileCallback;
    private DataChangeListener dataChangeListener;

    public UpLoadImageVideoView(Context context) {
        this(context, null);
    }

    public UpLoadImageVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        addView(rows);
        hint = new TextView(context);
        hint.setTextColor(Color.GRAY);
        addView(hint);
    }

    /** At most maxCount entries; the first two flags allow pictures and videos, the third is the host's own. */
    public static Bundle getBundle2Me(Context context, int maxCount, boolean pictures, boolean videos, boolean third) {
        Bundle bundle = new Bundle();
        bundle.putInt("max_count", maxCount);
        bundle.putBoolean("allow_pictures", pictures);
        bundle.putBoolean("allow_videos", videos);
        bundle.putBoolean("third_flag", third);
        return bundle;
    }

    public void initView(Activity activity, Bundle options) {
        this.activity = activity;
        this.options = options;
        hint.setText(options.getCharSequence("hint"));
        ((LayoutParams) hint.getLayoutParams()).leftMargin = options.getInt("hint_margin");
        refreshGv();
    }

    public void setUploadFileCallback(UploadFileCallback callback) {
        uploadFileCallback = callback;
    }

    public void setDataChangeListener(DataChangeListener listener) {
        dataChangeListener = listener;
    }

    /** Every entry shown, those still uploading included. */
    public List<VideoPicUploadEntity> getUpLoadEntities() {
        return new ArrayList<>(entities);
    }

    /** The server's entries count as chosen already. */
    public void handleServerList(List<VideoPicUploadEntity> list) {
        for (VideoPicUploadEntity entity : list) SavedPicPath.getInstance().add(entity.url);
    }

    public void setVideoPicEntities(List<VideoPicUploadEntity> list) {
        entities.clear();
        entities.addAll(list);
    }

    /** Draws the entries and the add cell again. */
    public void refreshGv() {
        rows.removeAllViews();
        int columns = Math.max(1, options.getInt("allow_column", 4));
        int max = options.getInt("max_count", 0);
        int cells = entities.size() + (options.getBoolean("allowe_add") && entities.size() < max ? 1 : 0);
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                rows.addView(row);
            }
            FrameLayout cell = new FrameLayout(getContext());
            LayoutParams params = new LayoutParams(0, dp(72), 1);
            params.setMargins(dp(4), dp(4), dp(4), dp(4));
            row.addView(cell, params);
            if (i < entities.size()) {
                bindEntry(cell, entities.get(i));
            } else {
                TextView add = text(cell, "添加", Gravity.CENTER);
                add.setBackgroundResource(options.getInt("add_pic_img_id"));
                add.setOnClickListener(v -> pick());
            }
        }
        for (int i = cells; row != null && i % columns != 0; i++) {
            row.addView(new FrameLayout(getContext()), new LayoutParams(0, dp(72), 1));
        }
    }

    private void bindEntry(FrameLayout cell, VideoPicUploadEntity entity) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.LTGRAY);
        cell.addView(image);
        ImageLoadManager.loadImage(getContext(), entity.url, image);
        if (uploading.contains(entity)) text(cell, "上传中", Gravity.CENTER);
        if (options.getBoolean("support_delete")) {
            text(cell, "×", Gravity.TOP | Gravity.RIGHT).setOnClickListener(v -> {
                entities.remove(entity);
                uploading.remove(entity);
                refreshGv();
                if (dataChangeListener != null) dataChangeListener.dataChange();
            });
        }
    }

    private TextView text(FrameLayout cell, String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        cell.addView(view, new FrameLayout.LayoutParams(gravity == Gravity.CENTER ? -1 : dp(24),
                gravity == Gravity.CENTER ? -1 : dp(24), gravity));
        return view;
    }

    private void pick() {
        boolean pictures = options.getBoolean("allow_pictures"), videos = options.getBoolean("allow_videos");
        if (pictures && videos) {
            new AlertDialog.Builder(activity).setItems(new String[]{"图片", "视频"},
                    (dialog, which) -> startPicker(which == 0 ? REQUEST_PICTURES : REQUEST_VIDEOS)).show();
        } else if (pictures || videos) {
            startPicker(pictures ? REQUEST_PICTURES : REQUEST_VIDEOS);
        }
    }

    private void startPicker(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(requestCode == REQUEST_PICTURES ? "image/*" : "video/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picker's answer: each picked uri, up to the limit, becomes an entry that is uploading. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) return;
        List<Uri> picked = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) picked.add(clip.getItemAt(i).getUri());
        if (clip == null && data.getData() != null) picked.add(data.getData());
        int max = options.getInt("max_count", 0);
        boolean added = false;
        for (Uri uri : picked) {
            if (entities.size() >= max) break;
            VideoPicUploadEntity entity = new VideoPicUploadEntity();
            entity.url = uri.toString();
            SavedPicPath.getInstance().add(entity.url);
            entities.add(entity);
            uploading.add(entity);
            added = true;
        }
        if (!added) return;
        refreshGv();
        if (uploadFileCallback != null) uploadFileCallback.onUpload(false, getUpLoadEntities());
        if (dataChangeListener != null) dataChangeListener.dataChange();
        handler.post(finishUploads);
    }

    private void finishUploads() {
        uploading.clear();
        refreshGv();
        if (uploadFileCallback != null) uploadFileCallback.onUpload(true, getUpLoadEntities());
    }

    /** Stops listening for upload results: those still pending are not reported. */
    public void unRegisterReceiver() {
        handler.removeCallbacks(finishUploads);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
