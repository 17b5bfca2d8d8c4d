/*
 * Holds one minute point: its time, prices and volumes, plus the color, change, percent and
 * running totals that OnLineDataParse fills in.
 */
package com.welnero.edu.cctvopenclass.entity;

public class OnLineMinutes {
   public String datetime;
    public  String color;
    public float avePrice;
  public   float precClosePrice;
  public   float price;
   public  float cha;
   public  float per;
   public  float volumnPrice;
  public   float volumn;
    public  float totalVol;
    public   float total;

}
