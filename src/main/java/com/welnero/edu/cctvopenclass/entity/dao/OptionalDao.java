package com.welnero.edu.cctvopenclass.entity.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A stock on the local watch list (greenDAO entity, table OPTIONAL_DAO).
 */
@Entity
public class OptionalDao {
    @Id
    private Long id;
    private String stockId;
    private String stockName;

    @Generated
    public OptionalDao(Long id, String stockId, String stockName) {
        this.id = id;
        this.stockId = stockId;
        this.stockName = stockName;
    }

    @Generated
    public OptionalDao() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStockId() {
        return this.stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public String getStockName() {
        return this.stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }
}
