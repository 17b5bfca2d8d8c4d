/*
 * Holds one monthly candle that OnLineDataParse.parseOnLineMonth fills with close, open, high
 * (heightPrice), low, volume, date and code. That parser never sets volPrice or
 * yestodayClosePrice, so they stay zero.
 */
package com.welnero.edu.cctvopenclass.entity;

public class OnLineMonthBean {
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
     * Puts every field into one string, with codeNum and date in quotes.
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
