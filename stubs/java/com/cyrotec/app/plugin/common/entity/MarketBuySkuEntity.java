/* Stand-in for the host's mall SKU entity; prices in cents. */
package com.cyrotec.app.plugin.common.entity;

import java.util.List;

public class MarketBuySkuEntity {
    public long id;
    public String name;
    public String desc;
    public String discount;
    public String pic;
    public String sell_best;
    public String ad_tag;
    /** Comma-separated; a "3" means the SKU is bought by phone. */
    public String buy_type;
    public String buy_url;
    public int default_selected;
    /** 0: cash or tcoin, 1: cash, 2: tcoin. */
    public int pay_type;
    public long price;
    public long actual_price;
    public long total_price;
    public List<MarketBuySkuPromotionEntity> promotion;
}
