/*
 * Holds each kind of mall card parsed from a list response: one list per kind, plus a single desc
 * card.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MallCardsEntity {

    /**
     * Accepts either spelling of the key.
     */
    @SerializedName(value = "broadcast", alternate = {"brocadcast"})
    public List<MallBroadcastEntity> broadcast;

    public List<MallSpuEntity> spu;

    public List<MallSkuEntity> sku;

    public List<MallProductSpuEntity> product_spu;

    public List<MallBannerEntity> banner;

    public List<MallSuggestSpuEntity> suggest_spu;
    public List<MallMarketSuggestSpuEntity> suggest_product;

    public MallDescEntity desc;
}
