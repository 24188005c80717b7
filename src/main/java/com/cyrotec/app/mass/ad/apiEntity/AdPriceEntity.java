package com.cyrotec.app.mass.ad.apiEntity;

/**
 * pricing_content is an int, so it holds whole yuan only.
 */
public class AdPriceEntity {
    public int pricing_content;//合适的溢价 元
    public String pricing_desc;//定价说明
    public String pricing_title;//定价标题
}
