/*
 * Holds a balance text, a tip and a target URL for display.
 */
package com.cyrotec.app.mass.ad.apiEntity;

public class MyBidTcoinBalanceEntity {

    public String text;//T币余额
    public String tip;
    public String target_url;
}
