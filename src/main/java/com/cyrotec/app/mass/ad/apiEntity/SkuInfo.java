/*
 * One SKU option with days, pay type, price, actual price and a checked flag, plus _default mapped
 * from the JSON key default.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import com.google.gson.annotations.SerializedName;

public class SkuInfo {
    public long id;
    public int days;
    public String pay_type;
    public long price;
    public long actual_price;

    public boolean checked;

    public int trans_category;
    @SerializedName("default")
    public int _default = 0;
}
