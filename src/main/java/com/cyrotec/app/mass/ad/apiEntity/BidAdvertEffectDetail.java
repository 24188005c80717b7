/*
 * One dated entry of BidAdvertEffect.effects with visitor, contact, cost and pricing figures; the
 * date stays a display string.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import java.io.Serializable;

/**
     * visitor : 300
     * cost : 3000
     * pricing : 30000
     * ad_start_date : 07/20
     * contact : 123
     */
    public class BidAdvertEffectDetail implements Serializable{

        public int visitor;
        public long cost;
        public long pricing;
        public String ad_start_date;
        public int contact;
    }
