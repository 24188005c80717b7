/*
 * Aggregate results of a bid advert: visitors, contacts, cost and average pricing. The effects
 * list holds one BidAdvertEffectDetail per dated entry, and the class is Serializable so it can be
 * passed whole.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import java.io.Serializable;
import java.util.List;

public class BidAdvertEffect implements Serializable{
    /**
     * ad_visitor : 301
     * ad_contact : 12
     * ad_cost : 330
     * avg_pricing : 27500
     * effects : [{"visitor":300,"cost":3000,"pricing":30000,"ad_start_date":"07/20","contact":123},{"visitor":123,"cost":11100,"pricing":11111,"ad_start_date":"07/21","contact":10}]
     */

    public int ad_visitor;
    public int ad_contact;
    public long ad_cost;
    public long avg_pricing;
    public List<BidAdvertEffectDetail> effects;

}
