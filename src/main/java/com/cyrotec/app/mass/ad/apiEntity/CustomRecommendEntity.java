/*
 * Custom pricing recommendation: candidate items, price bounds, and the area name and ids.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomRecommendEntity {
    public ArrayList<CustomRecommendItemEntity> recommend_info;
    public int cur_price;
    public int reserve_price;
    public int max_price;
    public String area_name;
    public List<Integer> area_id;
}
