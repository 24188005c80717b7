/*
 * Stand-in for the host's client config: each value comes from a System property
 * "client.config.<key>", with a plain sample default.
 */
package com.cyrotec.app.plugin.common.manager;

public class ClientConfigManager {
    private static final ClientConfigManager instance = new ClientConfigManager();

    public static ClientConfigManager getInstance() {
        return instance;
    }

    public static String getBidAdServicePhone() {
        return get("bid_ad_service_phone", "4000000000");
    }

    public String getBidAdBannerUrl() {
        return get("bid_ad_banner_url", "https://www.example.com/bid_ad/banner");
    }

    /** No banner image by default, so nothing is fetched from the network. */
    public String getBidAdImgUrl() {
        return get("bid_ad_img_url", "");
    }

    public String getBidAdCommenQuestion() {
        return get("bid_ad_commen_question", "https://www.example.com/bid_ad/question");
    }

    public String getBidAdOtherProduct() {
        return get("bid_ad_other_product", "https://www.example.com/bid_ad/other_product");
    }

    private static String get(String key, String defaultValue) {
        return System.getProperty("client.config." + key, defaultValue);
    }
}
