/*
 * Wraps one String, isAddBean, behind a getter and setter that store it unchanged.
 */
package com.welnero.edu.cctvopenclass.entity;

public class NotifcationAddBean {
    private String isAddBean;

    public String getIsAddBean() {
        return isAddBean;
    }

    public void setIsAddBean(String isAddBean) {
        this.isAddBean = isAddBean;
    }
}
