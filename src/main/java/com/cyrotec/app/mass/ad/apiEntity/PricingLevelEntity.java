/*
 * Describes one pricing level: name, level number, daily budget and its text, browse text,
 * recommended price entries and a highlight flag.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import java.util.ArrayList;

public class PricingLevelEntity {

    public String name;
    public int level;
    public String daily_budget_text;
    public int daily_budget;
    public String browse_text;
    public ArrayList<PricingLevelInfoEntity> recommend_info;
    /**
     * 高亮标记
     */
    public int highlight;

}
