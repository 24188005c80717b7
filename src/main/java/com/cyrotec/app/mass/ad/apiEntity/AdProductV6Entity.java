/*
 * Compact product record; unlike AdProductEntity it keeps identity equality.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import java.io.Serializable;

public class AdProductV6Entity implements Serializable {

    public String price;
    public long product_id;
    public String product_img;
    public long supply_id;
    public String supply_name;

}
