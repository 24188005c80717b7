/*
 * Describes one set-top promotion: title, location, keyword, status, supply id, impression count,
 * times and search ids.
 */
package com.cyrotec.app.mass.ad.apiEntity;

public class MyAdvertSetTopEntity {
    public int id;
    public String title;
    public String recommend_loc;
    /**
     * Starts as an empty string, not null.
     */
    public String keyword = "";
    public int status;
    public long supply_id;
    public long impress_cnt;
    public String start_time; //开始推广时间
    public String remain_time; //剩余推广时间
    public long search_cid1;
    public long search_cid2;
    public long search_breed_id;
    public long search_product_id;
    public long search_location_id;
}
