/*
 * Holds one daily candle filled by OnLineDataParse.parseOnLinesDay; that parser never sets code,
 * preClosePrice or volPrice.
 */
package com.welnero.edu.cctvopenclass.entity;

public class OnlineDayBean {
   public float closePrice;
   public float code;
   public String datetime;
   public float highPrice;
  public  float lowPrice;
  public   float openPrice;
  public   float preClosePrice;
    public float volPrice;
   public  float volumn;
}
