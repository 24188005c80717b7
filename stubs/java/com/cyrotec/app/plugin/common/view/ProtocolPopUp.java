/* Stand-in for the host's purchase confirmation popup: title, price, item, protocol check and confirm button. */
package com.cyrotec.app.plugin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProtocolPopUp extends Dialog {
    private final TextView title;
    private final TextView subTitle;
    private final TextView content;
    private final CheckBox protocol;
    private final Button button;

    public ProtocolPopUp(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        title = new TextView(context);
        subTitle = new TextView(context);
        content = new TextView(context);
        protocol = new CheckBox(context);
        protocol.setMovementMethod(LinkMovementMethod.getInstance());
        protocol.setVisibility(View.GONE);
        button = new Button(context);
        root.addView(title);
        root.addView(subTitle);
        root.addView(content);
        root.addView(protocol);
        root.addView(button);
        setContentView(root);
        protocol.setOnCheckedChangeListener((view, checked) -> button.setEnabled(checked));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubTitle(String html) {
        subTitle.setText(Html.fromHtml(html));
    }

    public void setContent(String name, String text, String desc) {
        content.setText(name + "\n" + text + "\n" + desc);
    }

    /** The confirm button is enabled only while the protocol is accepted. */
    public void setProtocol(String html, String url, boolean checked) {
        protocol.setVisibility(View.VISIBLE);
        protocol.setText(Html.fromHtml(html == null ? "" : html));
        protocol.setChecked(checked);
        button.setEnabled(checked);
    }

    public void setButton(String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
    }
}
