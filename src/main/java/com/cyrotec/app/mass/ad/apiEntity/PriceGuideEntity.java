/*
 * Pairs a guide text with an integer price.
 */
package com.cyrotec.app.mass.ad.apiEntity;

public class PriceGuideEntity {



    public String text;
    public int price;
}
