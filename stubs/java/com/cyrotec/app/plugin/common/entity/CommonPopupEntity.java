/* Stand-in for the host's server-defined popup: a title, a text and where its button leads. */
package com.cyrotec.app.plugin.common.entity;

public class CommonPopupEntity {
    public String title;
    public String content;
    public String btn_text;
    public String target_url;

    public static class PopPayloadEntity {
        public CommonPopupEntity popup;
    }
}
