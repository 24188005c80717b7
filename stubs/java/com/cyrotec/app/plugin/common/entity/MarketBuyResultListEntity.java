/* Stand-in for the host's mall goods entity: one goods with its SKUs, as the mall server sends it. */
package com.cyrotec.app.plugin.common.entity;

import java.util.List;

public class MarketBuyResultListEntity {
    public String name;
    public String desc;
    public String big_tag;
    public String full_picture;
    public String pic;
    public String small_tag;
    /** HTML description, shown with content_img below the SKUs. */
    public String content;
    public List<String> content_img;
    public String deal_url;
    /** 1: header with the big picture only; otherwise with the name too. */
    public int template;
    /** 1: the buyer picks the start date. */
    public int support_delay;
    /** How many categories the buyer picks; 0: none. */
    public int breeds_num;
    /** 1: the recommender's phone is asked for. */
    public int show_related_info;
    public List<MarketBuySkuEntity> sku_list;
}
