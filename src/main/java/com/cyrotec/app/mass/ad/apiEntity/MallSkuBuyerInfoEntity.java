package com.cyrotec.app.mass.ad.apiEntity;

/**
 * Four public buyer fields with no logic; is_show_proxy is an int.
 */
public class MallSkuBuyerInfoEntity {
    public String buyer;
    public String mobile;
    public int is_show_proxy;
    public String real_name;
}
