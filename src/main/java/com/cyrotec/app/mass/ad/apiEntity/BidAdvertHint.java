/*
 * A hint line with a reason id, text, highlight flag and link.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import java.io.Serializable;

public class BidAdvertHint implements Serializable {

    /**
     * reason_id : 11001
     * reason_text : 低价竞拍
     * highlight : 1
     */

    public int reason_id;
    public String reason_text;
    public int highlight;
    public String target_url;

}
