/*
 * A two-state status toggle. It inflates a layout holding an in-progress panel and a paused panel,
 * and setData shows one of them based on the status it is given. A click on either panel posts the
 * current ad_status to the shared event bus as "switch_status" and does not change the display
 * itself, because the visible panel changes only when setData is called again.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PromoteSwitchView extends LinearLayout {

    View fl_ad_in_progress , fl_ad_in_pause;
    /**
     * Stays 0 until setData runs, so a click before then posts 0.
     */
    public int ad_status;

    public PromoteSwitchView(Context context) {
        super(context);
        init(null, 0);
    }

    public PromoteSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PromoteSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Passing this as the root attaches the inflated children to this LinearLayout, so the
        // findViewById calls below can find both panels.
        View.inflate(getContext(), R.layout.view_promote_switch,this);
        fl_ad_in_progress = findViewById(R.id.fl_ad_in_progress);
        fl_ad_in_pause = findViewById(R.id.fl_ad_in_pause);
        // Both panels post the same event and payload. Only the visible one can be clicked.
        fl_ad_in_pause.setOnClickListener((v)->{
            LocalLog.log(v);
            RxEvents.getInstance().post("switch_status", ad_status);
        });
        fl_ad_in_progress.setOnClickListener((v)->{
            LocalLog.log(v);
            RxEvents.getInstance().post("switch_status", ad_status);
        });
    }

    public void setData(int ad_status) {
        this.ad_status = ad_status;
        // Only status 1 shows the in-progress panel. Any other value, such as 0, 2 or a negative
        // number, shows the paused panel.
        switch (this.ad_status){
            case 1://投放中 点击暂停
                fl_ad_in_progress.setVisibility(View.VISIBLE);
                fl_ad_in_pause.setVisibility(View.GONE);
                break;
            default:
                fl_ad_in_progress.setVisibility(View.GONE);
                fl_ad_in_pause.setVisibility(View.VISIBLE);
                break;
        }
    }
}
