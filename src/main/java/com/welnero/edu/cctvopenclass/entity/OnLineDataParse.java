/*
 * Turns JSON quote responses, each with a "data" array, into lists of minute, day, week and month
 * beans, and tracks the extremes a chart needs for scaling. Each parse method starts a new list,
 * reads every element's fields, converts them to floats and updates the running maxima and minima
 * in its loop. volmax is shared by all four parsers and only grows through Math.max, so it carries
 * over between calls on one instance. The minute parser also sets baseValue and permaxmin, from
 * which getMin, getMax, getPercentMax and getPercentMin derive a range centred on the previous
 * close.
 */
package com.welnero.edu.cctvopenclass.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnLineDataParse {
   /**
    * Day datetime strings parsed as floats; the first day item sets both, and later items only
    * raise the max.
    */
   private  float dayDateMax,dayDateMin;
  private   float weekCandleMax,weekCandleMin,dayCandleMax,dayCandleMin;
   private float volmax;
    /**
     * Largest absolute gap between any minute price and its previous close; nothing but the setter
     * lowers it.
     */
    private  float  permaxmin;
     /**
      * The prevClosePrice of the last minute item parsed, used as the centre of the min/max range.
      */
     private    float baseValue;
    /**
     * RED and GREEN are stored in OnLineMinutes.color as the strings "1" and "0".
     */
    public static final int GREEN=0;
    public static  final  int RED=1;
    /**
     * Price of the previous minute item, compared against the next one to choose its color.
     */
    private Double prevPrice;
    /**
     * Expects each item to have datetime, prevClosePrice, price, volumn and volumnPrice as strings
     * that parse as numbers.
     */
    public void parseOnLineMinutes(JSONObject jsonObject)  {
        // Replaced on every call; if a JSONException stops the loop, mDatas keeps the items parsed
        // before it.
        mDatas=new ArrayList<>();
        try {
            JSONArray data = jsonObject.getJSONArray("data");

            for (int i = 0,length =data.length(); i < length ; i++) {
                JSONObject item =(JSONObject) data.get(i);
                String datetime = item.getString("datetime");
                String prevClosePrice = item.getString("prevClosePrice");
                String price = item.getString("price");
                String volumn= item.getString("volumn");
                String volumnPrice= item.getString("volumnPrice");
                OnLineMinutes entity=new OnLineMinutes();
                entity.datetime=datetime;
                entity.precClosePrice=Float.parseFloat(prevClosePrice);
                entity.price=Float.parseFloat(price);
                entity.volumn=Float.parseFloat(volumn);
                entity.volumnPrice=Float.parseFloat(volumnPrice);
                int  color;
                // Equal counts as RED. Example with prevClosePrice 10.0 and prices 10.0, 10.2,
                // 10.1 gives RED, RED, GREEN: the first against the previous close, each later one
                // against the price before it.
                if(i==0){
                    if(Double.valueOf(price)>=Double.valueOf(prevClosePrice)){
                        color=RED;
                    }else {
                        color=GREEN;
                    }
                }else{
                    if(Double.valueOf(price)>=prevPrice){
                        color=RED;
                    }else {
                        color=GREEN;
                    }
                }
                prevPrice= Double.valueOf(price);
                entity.color=String.valueOf(color);
                // Overwritten on every item, so after the loop it holds the last item's previous
                // close.
                baseValue=entity.precClosePrice;
                // Example: price 10.5 with previous close 10.0 gives cha 0.5 and per 0.05; a
                // previous close of 0 yields an infinite or NaN per rather than an exception.
                entity.cha=entity.price-baseValue;
                entity.per=entity.cha/baseValue;

                double cha=entity.price-baseValue;

                if(Math.abs(cha)>permaxmin){
                    permaxmin=(float)Math.abs(cha);
                }
                   // Shared with the day, week and month parsers.
                   volmax=Math.max(entity.volumn,volmax);
                    // mDatas.get(i-1) is the entity added on the previous pass, since each pass
                    // appends exactly one. Example: 100 at 10.0 then 300 at 10.4 gives total 1000
                    // + 3120 = 4120, totalVol 400, avePrice 10.3, a volume-weighted average.
                    if(i!=0){
                         entity.totalVol=entity.volumn+mDatas.get(i-1).totalVol;
                         entity.total=entity.volumn*entity.price+mDatas.get(i-1).total;
                         entity.avePrice=entity.total/entity.totalVol;

                    }else{
                        // The first item seeds the running sums, so its average is its own price.
                        entity.avePrice=entity.price;
                        entity.total=entity.volumn*entity.price;
                        entity.totalVol=entity.volumn;
                    }
                mDatas.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
     /**
      * Reads every field as a string; the JSON key heightPrice fills highPrice.
      */
     public void parseOnLinesDay(JSONObject jsonObject){
        mDayDatas=new ArrayList<>();
        try {
            JSONArray data=jsonObject.getJSONArray("data");
            for (int i = 0,lenth =data.length(); i < lenth; i++) {
                OnlineDayBean entity=new OnlineDayBean();
                JSONObject item =(JSONObject) data.get(i);
                String closePrice = item.getString("closePrice");
                String openPrice = item.getString("openPrice");
                String datetime = item.getString("datetime");
                String heightPrice = item.getString("heightPrice");
                String lowPrice = item.getString("lowPrice");
                String volumn = item.getString("volumn");
                entity.closePrice=Float.parseFloat(closePrice);
                entity.openPrice=Float.parseFloat(openPrice);
                entity.highPrice=Float.parseFloat(heightPrice);
                entity.datetime=datetime;
                entity.lowPrice=Float.parseFloat(lowPrice);
                entity.volumn=Float.parseFloat(volumn);
                volmax=Math.max(entity.volumn,volmax);
                // Seeding from the first item keeps the zero starting values out of the min and
                // max.
                if(i==0){
                    dayCandleMin=entity.lowPrice;
                    dayCandleMax=entity.highPrice;
                    // datetime must be numeric text, or Float.parseFloat throws.
                    dayDateMax=Float.parseFloat(entity.datetime);
                    dayDateMin=Float.parseFloat(entity.datetime);
                }
                dayCandleMax=Math.max(entity.highPrice, dayCandleMax);
                dayCandleMin=Math.min(entity.lowPrice, dayCandleMin);
                // Compared as a double, then narrowed back to float for storage.
                dayDateMax=(float)Math.max(dayDateMax, Double.parseDouble(entity.datetime));

                mDayDatas.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Each list is null until its parse method runs, so the matching getter returns null before
     * then.
     */
    private ArrayList<OnLineMinutes> mDatas;
    private  ArrayList<OnlineDayBean> mDayDatas;
    private ArrayList<OnLineWeekBean> mWeekDatas;
    private ArrayList<OnLineMonthBean> mMonthDatas;
    /**
     * getDouble accepts numbers or numeric strings; a missing key throws JSONException and ends
     * the loop.
     */
    public  void  parseOnLineWeek(JSONObject jsonObject){
        mWeekDatas=new ArrayList<>();
        try {
            JSONArray jsonArray=jsonObject.getJSONArray("data");
            for (int i = 0,len=jsonArray.length(); i < len; i++) {
                JSONObject data=(JSONObject)jsonArray.get(i);
                double closePrice=data.getDouble("closePrice");
                String code=data.getString("code");
                String date=data.getString("datetime");
                double heightPrice=data.getDouble("heightPrice");
                double lowPrice=data.getDouble("lowPrice");
                double openPrice=data.getDouble("openPrice");
                double volume=data.getDouble("volumn");
                OnLineWeekBean entity=new OnLineWeekBean();
                entity.closePrice=(float)closePrice;
                entity.codeNum=code;
                entity.date=date;
                entity.heightPrice=(float)heightPrice;
                entity.lowPrice=(float)lowPrice;
                entity.openPrice=(float)openPrice;
                entity.vol=(float)volume;
                volmax=Math.max(entity.vol,volmax);
                // The first item seeds the candle range before the Math.max and Math.min updates.
                if(i==0){
                    weekCandleMin=entity.lowPrice;
                    weekCandleMax=entity.heightPrice;

                }
                weekCandleMax=Math.max(entity.heightPrice, weekCandleMax);
                weekCandleMin=Math.min(entity.lowPrice, weekCandleMin);
                mWeekDatas.add(entity);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same steps as parseOnLineWeek, but fills OnLineMonthBean items into mMonthDatas.
     */
    public  void  parseOnLineMonth(JSONObject jsonObject){
        mMonthDatas=new ArrayList<>();
        try {
            JSONArray jsonArray=jsonObject.getJSONArray("data");
            for (int i = 0,len=jsonArray.length(); i < len; i++) {
                JSONObject data=(JSONObject)jsonArray.get(i);
                double closePrice=data.getDouble("closePrice");
                String code=data.getString("code");
                String date=data.getString("datetime");
                double heightPrice=data.getDouble("heightPrice");
                double lowPrice=data.getDouble("lowPrice");
                double openPrice=data.getDouble("openPrice");
                double volume=data.getDouble("volumn");
                OnLineMonthBean entity=new OnLineMonthBean();
                entity.closePrice=(float)closePrice;
                entity.codeNum=code;
                entity.date=date;
                entity.heightPrice=(float)heightPrice;
                entity.lowPrice=(float)lowPrice;
                entity.openPrice=(float)openPrice;
                entity.vol=(float)volume;
                volmax=Math.max(entity.vol,volmax);
                if(i==0){
                    weekCandleMin=entity.lowPrice;
                    weekCandleMax=entity.heightPrice;

                }
                weekCandleMax=Math.max(entity.heightPrice, weekCandleMax);
                weekCandleMin=Math.min(entity.lowPrice, weekCandleMin);
                mMonthDatas.add(entity);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<OnLineMinutes> getmDatas() {
        return mDatas;
    }

    public void setmDatas(ArrayList<OnLineMinutes> mDatas) {
        this.mDatas = mDatas;
    }

    public float getVolmax() {
        return volmax;
    }

    public void setVolmax(float volmax) {
        this.volmax = volmax;
    }

    public float getPermaxmin() {
        return permaxmin;
    }

    public void setPermaxmin(float permaxmin) {
        this.permaxmin = permaxmin;
    }

    public float getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }
    /**
     * Example: baseValue 10.0 and permaxmin 0.5 give a range of 9.5 to 10.5.
     */
    public float  getMin(){
        return  baseValue-permaxmin;
    }
    public  float getMax(){
        return  baseValue+permaxmin;
    }
    /**
     * With the same numbers 0.5 / 10.0 gives 0.05, and getPercentMin gives -0.05; before any
     * minute parse both fields are 0, giving NaN.
     */
    public float getPercentMax(){
        return  permaxmin/baseValue;
    }
    public float getPercentMin(){
        return  -(getPercentMax());
    }

    public ArrayList<OnlineDayBean> getmDayDatas() {
        return mDayDatas;
    }

    public void setmDayDatas(ArrayList<OnlineDayBean> mDayDatas) {
        this.mDayDatas = mDayDatas;
    }

    public float getDayCandleMax() {
        return dayCandleMax;
    }

    public void setDayCandleMax(float dayCandleMax) {
        this.dayCandleMax = dayCandleMax;
    }

    public float getDayCandleMin() {
        return dayCandleMin;
    }

    public void setDayCandleMin(float dayCandleMin) {
        this.dayCandleMin = dayCandleMin;
    }

    public float getWeekCandleMax() {
        return weekCandleMax;
    }

    public float getWeekCandleMin() {
        return weekCandleMin;
    }

    public ArrayList<OnLineWeekBean> getmWeekDatas() {
        return mWeekDatas;
    }

    public ArrayList<OnLineMonthBean> getmMonthDatas() {
        return mMonthDatas;
    }

    public float getDayDateMax() {
        return dayDateMax;
    }

    public float getDayDateMin() {
        return dayDateMin;
    }
}
