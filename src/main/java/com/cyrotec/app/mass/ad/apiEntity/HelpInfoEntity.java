/*
 * A help text paired with a link for more detail.
 */
package com.cyrotec.app.mass.ad.apiEntity;

public class HelpInfoEntity {

    /**
     * text : 竞价高的人广告展示：竞价高的人广告展示：
     */

    public String text;
    public String target_url;
}
