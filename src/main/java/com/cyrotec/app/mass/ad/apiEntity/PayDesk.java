/*
 * Holds a title, a description and button text for a pay desk prompt.
 */
package com.cyrotec.app.mass.ad.apiEntity;

public class PayDesk {


    public String title;
    public String desc;
    public String btn_text;
}
