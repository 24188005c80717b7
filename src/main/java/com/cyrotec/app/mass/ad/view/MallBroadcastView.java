package com.cyrotec.app.mass.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.MallBroadcastEntity;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

/**
 * 商城 滚动提示
 *
 */

public class MallBroadcastView extends LinearLayout {

    private ImageView iconView;
    TextView textView;

    View container;


    private int index;

    private List<MallBroadcastEntity.BroadcastItemEntity> items;


    public MallBroadcastView(Context context) {
        super(context);
        setupView();
    }

    public MallBroadcastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {

        // The banner is always as wide as the screen.
        setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        inflate(getContext(), R.layout.view_mall_broadcast, this);
        textView = (TextView) findViewById(R.id.tv_mall_broadcast_text);
        iconView = (ImageView) findViewById(R.id.iv_mall_broadcast_icon);

        // The text's parent is what slides during the swap.
        container = (View)textView.getParent();
    }

    /**
     * Null or empty input hides the view, cancels the pending rotation and returns before
     * showNext, whose modulo needs a non-empty list. An index of -1 makes the first shown item 0.
     */
    public void update(List<MallBroadcastEntity.BroadcastItemEntity> items) {
        this.items = items;
        if (items == null|| items.size() == 0) {
            setVisibility(GONE);
            removeCallbacks(rotateTask);
            return;
        }
        setVisibility(VISIBLE);
        index = -1;
        showNext();
    }


    final void showNext() {
        index++;
        index = index % items.size();

        // Slide up for 300ms. At 500ms jump below, then slide back to 0 from 501ms. The text is
        // swapped at 500ms while off view.
        container.animate().translationY(-textView.getHeight()).setDuration(300).start();
        postDelayed(() -> container.setTranslationY(textView.getHeight()), 500);
        postDelayed(() -> container.animate().translationY(0).setDuration(300).start(), 501);

        postDelayed(() -> {
            showCurrentItem();
        }, 500);
        // Keeps at most one pending rotation, so repeated update calls don't speed it up. The next
        // item comes every 2000ms.
        removeCallbacks(rotateTask);

        postDelayed(rotateTask, 2000);
    }


    Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    final void showCurrentItem() {
        // A swap still pending when an update emptied the list has nothing to show.
        if (ListUtil.isEmpty(items)) {
            return;
        }

        final MallBroadcastEntity.BroadcastItemEntity entity = items.get(index);

        textView.setText(entity.text);
        ImageLoader.getInstance().displayImage(entity.icon, iconView);

        // Replaced on every item, so a tap always opens the item currently shown.
        setOnClickListener(view -> {
            LocalLog.log(view);
           PluginWorkHelper.jump(entity.target_url);
        });


    }


    /**
     * Only rotateTask is cancelled on attach and detach, and it is posted again on attach only
     * when there are items. Animation steps already posted by showNext still run.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(rotateTask);

        if (!ListUtil.isEmpty(items)) {
            postDelayed(rotateTask, 2000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(rotateTask);
    }
}
