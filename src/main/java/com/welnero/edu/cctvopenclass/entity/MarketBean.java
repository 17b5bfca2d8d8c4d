/*
 * Plain holder for one market index row, filled through its setters and read through its getters.
 * Nothing parses or checks the four text values, so they keep whatever formatting the source gave
 * and each reads as null until set.
 */
package com.welnero.edu.cctvopenclass.entity;

/**
 * One market index row: name, price, change and change rate, as text.
 */
public class MarketBean {
    private String name;
    private String price;
    private String change;
    private String changeRate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(String changeRate) {
        this.changeRate = changeRate;
    }
}
