/*
 * Pairs a pricing unit with a list of AdPriceEntity price options.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import java.util.ArrayList;

public class PricingSuggestEntity {

    public String pricing_unit;
    public ArrayList<AdPriceEntity> pricing_list;


}
