/*
 * One recommended pricing option: current and reserve price, labels, a rules link, state flags,
 * price guide entries and area ids.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import java.util.ArrayList;
import java.util.List;

public class AdvertRecommendItemEntity {
    public int cur_price;
    public int reserve_price;
    public String title;
    public String pricing_range;//定价范围标签
    public String click_unit;//点击单价标签
    public String target_url;//定价规则链接
    public int is_grey;//1: 灰色,什么也不能做
    public int is_selected;//1： 已选中

    public ArrayList<PriceGuideEntity> price_guide;
    public List<Integer> area_id;
}
