package com.welnero.edu.cctvopenclass.entity;

/**
 * Quotes of the watch list; DataBean is one stock.
 */
public class IndividualBean {

    /**
     * One watched stock: name, code, last price and change, as text.
     */
    public static class DataBean {
        private String name;
        private String code;
        private String lastprice;
        private String change;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getLastprice() {
            return lastprice;
        }

        public void setLastprice(String lastprice) {
            this.lastprice = lastprice;
        }

        public String getChange() {
            return change;
        }

        public void setChange(String change) {
            this.change = change;
        }
    }
}
