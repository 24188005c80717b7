/*
 * One recommended pricing entry: a price range text, an integer price, a title and a browse range.
 */
package com.cyrotec.app.mass.ad.apiEntity;

public class PricingLevelInfoEntity {

    public String pricing_range;
    public int price;
    public String title;
    public String browse_range;
}
