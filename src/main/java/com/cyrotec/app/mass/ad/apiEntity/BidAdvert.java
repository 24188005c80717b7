package com.cyrotec.app.mass.ad.apiEntity;

public class BidAdvert {
    /**
     * id : 17
     * ad_start_date : 2017/08/01 - 2017/08/31
     * ad_visitor : 12
     * ad_cost : 5300
     * supply_name : 青岛高产金西瓜
     * hint_text : [点击查看]
     */

    public int id;
    /**
     * ad_start_date holds a whole start-to-end range in one display string, not a single date.
     */
    public String ad_start_date;
    public int ad_visitor;
    public long ad_cost;
    public String supply_name;
    public String hint_text;
    public String target_url;
    public int status;//竞价排期的状态,  0 et 未开播广告 1 on 播放中 2off 下线了

}
