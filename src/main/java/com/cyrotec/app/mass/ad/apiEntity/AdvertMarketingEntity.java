/*
 * Groups plain data holders for a marketing page: banners with a still image and a gif, tips,
 * selling points, cases and SKU offers. Each holder carries a target_url for navigation.
 */
package com.cyrotec.app.mass.ad.apiEntity;

public class AdvertMarketingEntity {

    public static class Banner {
        public String pic_url;//banner图片
        public String gif_url;
        public String target_url;//跳转目标
    }

    public static class Tip {
        public String pic_url;
        public String target_url;
        public String tip_text;
    }

    public static class SellingPointEntity {
        public String title;
        public String sub_title;
        public String target_url;
    }

    public static class Case {
        public String pic_url;
        public String title;
        public String target_url;
    }

    /**
     * Offer row; price is held as a long, while discount, tag and desc are kept as text.
     */
    public static class Sku {
        public String content;
        public String desc;
        public String discount;
        public long price;
        public String target_url;
        public String name;
        public String tag;
    }

}
