/*
 * Holds five String values, dateTime, price, up, vol and ave, with no logic.
 */
package com.welnero.edu.cctvopenclass.entity;

public class TimeTopMarkerBean {

   public String dateTime;
    public String price;
    public String up;
   public  String vol;
   public String ave;
}
