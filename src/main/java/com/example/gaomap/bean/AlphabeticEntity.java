package com.example.gaomap.bean;

/**
 * The earlier version's alphabetic entry with bean accessors and a row type: 0 a city row, 1 the
 * located city, 2 the hot-city grid.
 */
public class AlphabeticEntity<T> extends cn.vellara.biztravel.ui.common.selector.alphabetic.AlphabeticEntity<T> {
    public int type;

    public void setName(String name) {
        this.name = name;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }
}
