package com.welnero.edu.cctvopenclass.entity;

/**
 * Stock search results; DataBean is one match.
 */
public class SearchBean {

    /**
     * One matching stock: name, code and pinyin initials.
     */
    public static class DataBean {
        private String name;
        private String code;
        private String pinyin;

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

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }
    }
}
