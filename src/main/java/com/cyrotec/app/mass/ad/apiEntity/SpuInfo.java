/*
 * Identifies an SPU by id, name and description.
 */
package com.cyrotec.app.mass.ad.apiEntity;

public class SpuInfo {
    public long id;
    public String name;
    public String desc;
}
