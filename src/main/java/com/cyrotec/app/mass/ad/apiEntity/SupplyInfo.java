/*
 * A serializable supply summary with id, name, image URL and price text. is_normal and has_supply
 * start at 1.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import java.io.Serializable;

public class SupplyInfo implements Serializable {

    public long supply_id;
    public String supply_name;
    public String supply_img;
    public String price;

    public int is_normal = 1;
    public int has_supply = 1;
}
