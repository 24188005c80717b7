package com.cyrotec.app.mass.ad.apiEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable. price is text, so an empty value as in the sample below still parses. Region ids
 * are int while product, supply and breed ids are long.
 */
public class AdProductEntity implements Serializable {
    /**
     * ad_words : ["牙线仁","牙线","南瓜籽仁"]
     * price :
     * product_id : 51542
     * product_img :
     * product_name : 牙线仁
     * spec_name : 精品
     * breed_id: 清江鱼种苗的品种id
     * supply_city_id: 51234
     * supply_county_id: 51235
     * supply_id: 51542
     * supply_location_id: 51435
     * supply_name: supply_name
     * supply_province_id: 51435
     */

    public String price;
    public long product_id;
    public String product_img;
    public String product_name;
    public String spec_name;
    public List<String> ad_words;
    public long breed_id;
    public int supply_city_id;
    public int supply_county_id;
    public long supply_id;
    public int supply_location_id;
    public String supply_name;
    public int supply_province_id;

    /**
     * One supply is one entry, so that a refresh of the product lists replaces the entries it
     * answers again instead of listing them twice.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AdProductEntity && ((AdProductEntity) o).supply_id == supply_id;
    }

    @Override
    public int hashCode() {
        return (int) (supply_id ^ (supply_id >>> 32));
    }

}
