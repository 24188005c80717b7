/*
 * A named recommendation tier holding its recommended pricing items.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import java.util.ArrayList;

public class AdvertRecommendEntity {
    public String name;
    public int level;
    public int highlight;//1:此项为推荐
    public ArrayList<AdvertRecommendItemEntity> recommend_info;
}
