/*
 * Pairs a target URL with an image URL.
 */
package com.cyrotec.app.mass.ad.apiEntity;

public class MallSuspendedEntity {
    public String target_url;
    public String image;

}
