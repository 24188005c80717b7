/*
 * A recommendation location with titles, a search keyword and ids, a SKU list, SPU info and a
 * default flag.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecommendLoc implements Serializable {
    public String title;
    public String subtitle;
    public String keyword = "";
    public long search_cid1;
    public long search_cid2;
    public long search_breed_id;
    public long search_product_id;
    public long search_location_id;
    public List<SkuInfo> sku_list;

    public SpuInfo spu_info;
    /**
     * default is a Java keyword, so Gson's SerializedName maps the JSON key default onto _default.
     */
    @SerializedName("default")
    public int _default = 0;
}
