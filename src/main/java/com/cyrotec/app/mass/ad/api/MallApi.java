/*
 * Declares the request and response types for the mall screens: two card-list queries that share
 * one response, SKU buyer info, sending and checking an SMS code, product detail, and order
 * placement. Each request extends YmtRequest, typed with its matching YmtResponse subclass, and
 * carries a @Post annotation. Public fields hold the values a request carries, and each
 * constructor fills only the fields that its form of the call needs. Each response exposes its
 * parsed entities as public fields.
 */
package com.cyrotec.app.mass.ad.api;

import com.google.gson.annotations.SerializedName;
import com.cyrotec.app.fetchers.api.Post;
import com.cyrotec.app.mass.ad.apiEntity.MallCardsEntity;
import com.cyrotec.app.mass.ad.apiEntity.MallSkuBuyerInfoEntity;
import com.cyrotec.app.mass.ad.apiEntity.MallSuspendedEntity;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.plugin.common.entity.MarketBuyResultListEntity;
import com.cyrotec.app.plugin.common.entity.MarketCreateOrderResultEntity;

public class MallApi {
    public static final String MARKET_BUY_TCOIN = "buy_tcoin";

    @Post(a = "uc/store/info/app_store_hq.json")
    public static class MallTogetherListRequest extends YmtRequest<MallListResponse> {

    }

    @Post(a = "uc/store/info/app_store_main")
    public static class MallMainRequest extends YmtRequest<MallListResponse> {

    }

    /**
     * Shared by both card-list requests, so the two calls yield the same card structure.
     */
    public static class MallListResponse extends YmtResponse {

        /**
         * Gson reads this from the "cards" key, or from "list" when the server sends that key
         * instead; if both appear, the later one in the JSON wins.
         */
        @SerializedName(value = "cards", alternate = {"list"})
        public MallCardsEntity cards;
        /**
         * Stays null when the response has no suspended entry, so readers must check it.
         */
        public MallSuspendedEntity suspended;
    }


    /**
     * 详情页信息
     */
    @Post(a = "uc/store/info/get_buyer_info_app.json")
    public static class MallSkuInfoRequest extends YmtRequest<MallSkuInfoResponse> {
        /**
         * spu_id
         */
        public long spu_id;
        public long sku_id;

        /**
         * Both ids are required here; no constructor sets only one of them.
         */
        public MallSkuInfoRequest(long spu_id, long sku_id) {
            this.spu_id = spu_id;
            this.sku_id = sku_id;
        }
    }

    public static class MallSkuInfoResponse extends YmtResponse {
        public MallSkuBuyerInfoEntity buyer_info;
        public MarketBuyResultListEntity goods_info;
    }

    /**
     * Asks for a verification code for the given mobile number; its response adds nothing beyond
     * YmtResponse.
     */
    @Post(a = "uc/sms_api/send/send_vcode.json")
    public static class ProxyBuyGetCodeRequest extends YmtRequest<ProxyBuyGetCodeResponse> {
        public String mobile;

        public ProxyBuyGetCodeRequest(String mobile) {
            this.mobile = mobile;
        }
    }

    public static class ProxyBuyGetCodeResponse extends YmtResponse {

    }

    @Post(a = "uc/sms_api/send/sms_make_sure.json")
    public static class VerifyProxyBuyCodeRequest extends YmtRequest<VerifyProxyBuyCodeResponse> {
        public String code;
        public String mobile;

        /**
         * The argument order is code, then mobile; both are strings, so a swapped call still
         * compiles.
         */
        public VerifyProxyBuyCodeRequest(String code, String mobile) {
            this.code = code;
            this.mobile = mobile;
        }
    }

    public static class VerifyProxyBuyCodeResponse extends YmtResponse {

    }

    @Post(a = "uc/store/info/get_product_detail_app.json")
    public static class MarketBuyRequest extends YmtRequest<MarketBuyResponse> {
        public String type;
        public String payload;
        public long spu_id;
        public long sku_id;

        /**
         * Product-detail query by type and payload; spu_id and sku_id stay 0.
         */
        public MarketBuyRequest(String type, String payload) {
            this.type = type;
            this.payload = payload;
        }

        /**
         * Product-detail query by ids; type and payload stay null.
         */
        public MarketBuyRequest(long spu_id, long sku_id) {
            this.spu_id = spu_id;
            this.sku_id = sku_id;
        }
    }

    public static class MarketBuyResponse extends YmtResponse {
        public MarketBuyResultListEntity result;
    }

    /**
     * 下单接口
     */
    @Post(a = "mstore/order/place", g = true)
    public static class MarketCreateOrderRequest extends YmtRequest<MarketCreateOrderResponse> {
        public long spu_id;
        public long sku_id;
        public long price;
        public long promotion_id;
        public String name;
        public String mobile;
        public String start_time;
        public String[] breeds;
        public String[] target_ids;

        /**
         * Takes one of the three PAY_TYPE constants below; every constructor overwrites this
         * default, so the request holds the caller's value.
         */
        public int pay_type = 1;
        public static final int PAY_TYPE_RMB = 1;
        public static final int PAY_TYPE_TCOIN = 2;
        public static final int PAY_TYPE_MIX = 3;
        public String recommend_mobile;


        /**
         * Constructors take promotion_id before price, although the fields are declared the other
         * way round; both are long, so swapped arguments compile silently. This form leaves name,
         * mobile and target_ids null.
         */
        public MarketCreateOrderRequest(long spu_id, long sku_id, long promotion_id, long price, int pay_type, String[] breeds, String start_time, String recommend_mobile) {
            this.spu_id = spu_id;
            this.sku_id = sku_id;
            this.promotion_id = promotion_id;
            this.price = price;
            this.pay_type = pay_type;
            this.breeds = breeds;
            this.start_time = start_time;
            this.recommend_mobile = recommend_mobile;
        }

        /**
         * Same as the form above plus a buyer name; mobile and target_ids stay null.
         */
        public MarketCreateOrderRequest(long spu_id, long sku_id, long promotion_id, long price, int pay_type, String name, String[] breeds, String start_time, String recommend_mobile) {
            this.spu_id = spu_id;
            this.sku_id = sku_id;
            this.promotion_id = promotion_id;
            this.price = price;
            this.pay_type = pay_type;
            this.name = name;
            this.breeds = breeds;
            this.start_time = start_time;
            this.recommend_mobile = recommend_mobile;
        }

        /**
         * Full form: name comes before mobile in the arguments, and both are strings, so keep that
         * order; only target_ids stays null.
         */
        public MarketCreateOrderRequest(long spu_id, long sku_id, long promotion_id, long price, int pay_type, String name, String mobile, String[] breeds, String start_time, String recommend_mobile) {
            this.spu_id = spu_id;
            this.sku_id = sku_id;
            this.promotion_id = promotion_id;
            this.price = price;
            this.pay_type = pay_type;
            this.mobile = mobile;
            this.name = name;
            this.start_time = start_time;
            this.breeds = breeds;
            this.recommend_mobile = recommend_mobile;
        }

        /**
         * Single-target form that wraps target_id in a one-element array, so "42" becomes {"42"};
         * breeds, name, mobile and start_time stay null.
         */
        public MarketCreateOrderRequest(long spu_id, long sku_id, long promotion_id, long price, int pay_type, String target_id, String recommend_mobile) {
            this.spu_id = spu_id;
            this.sku_id = sku_id;
            this.promotion_id = promotion_id;
            this.price = price;
            this.pay_type = pay_type;
            this.target_ids = new String[1];
            this.target_ids[0] = target_id;
            this.recommend_mobile = recommend_mobile;
        }
    }

    public static class MarketCreateOrderResponse extends YmtResponse {
        public MarketCreateOrderResultEntity result;
    }
}
