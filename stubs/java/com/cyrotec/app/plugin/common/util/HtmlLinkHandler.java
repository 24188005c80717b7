/* Stand-in for the host's HTML link helper: shows the text with its links clickable. */
package com.cyrotec.app.plugin.common.util;

import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class HtmlLinkHandler {
    public static void fillHtmlLinkTextView(Context context, TextView textView, Spanned text) {
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
