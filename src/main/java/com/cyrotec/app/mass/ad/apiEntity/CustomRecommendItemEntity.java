/*
 * One candidate with click range, name, price and daily budget.
 */
package com.cyrotec.app.mass.ad.apiEntity;

public class CustomRecommendItemEntity {
    public int click_max;
    public int click_min;

    public String name;
    public int price;
    public int daily_budget;

}
