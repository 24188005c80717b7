/*
 * Serializable banner record: an image URL and its jump target.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import java.io.Serializable;

public class AdBannerDataEntity implements Serializable {

    public String pic_url;
    public String target_url;
}
