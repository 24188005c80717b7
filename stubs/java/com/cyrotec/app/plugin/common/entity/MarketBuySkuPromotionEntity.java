/* Stand-in for the host's mall SKU promotion entity; price_diff in cents. */
package com.cyrotec.app.plugin.common.entity;

public class MarketBuySkuPromotionEntity {
    public long id;
    public String icon;
    public String title;
    public String desc;
    public long price_diff;
}
