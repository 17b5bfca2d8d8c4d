/*
 * Holds one weekly candle that OnLineDataParse.parseOnLineWeek fills with close, open, high
 * (heightPrice), low, volume, date and code. That parser never sets volPrice or
 * yestodayClosePrice, so they stay zero.
 */
package com.welnero.edu.cctvopenclass.entity;

public class OnLineWeekBean {

    public float closePrice;
    public String codeNum;
    public String date;
    public float heightPrice;
    public float lowPrice;
    public float openPrice;
    public float volPrice;
    public float vol;
    public float yestodayClosePrice;

    /**
     * Lists all nine fields in one string, with the string fields in quotes.
     */
    @Override
    public String toString() {
        return "OnLineWeekBean{" +
                "closePrice=" + closePrice +
                ", codeNum='" + codeNum + '\'' +
                ", date='" + date + '\'' +
                ", heightPrice=" + heightPrice +
                ", lowPrice=" + lowPrice +
                ", openPrice=" + openPrice +
                ", volPrice=" + volPrice +
                ", vol=" + vol +
                ", yestodayClosePrice=" + yestodayClosePrice +
                '}';
    }
}
