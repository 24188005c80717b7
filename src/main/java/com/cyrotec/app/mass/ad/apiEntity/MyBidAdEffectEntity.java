/*
 * Groups data points, each a text label with its number as a string, under one dimenstion_text
 * label.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import java.util.ArrayList;

public class MyBidAdEffectEntity {

    public String dimenstion_text;
    public ArrayList<MyBidAdEffectDataEntity> data;

    public static class MyBidAdEffectDataEntity {
        public String text;
        public String num;
    }
}
