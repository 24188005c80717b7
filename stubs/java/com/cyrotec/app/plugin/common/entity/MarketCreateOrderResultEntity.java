/* Stand-in for the host's created order entity: what the order server answers and the pay page needs. */
package com.cyrotec.app.plugin.common.entity;

public class MarketCreateOrderResultEntity {
    public String order_id;
    /** In cents. */
    public long price;
    public int trans_category;
    public String merchant_id;
}
