/*
 * One list row: a non-null indexName marks a header; otherwise name is displayed and data holds
 * the payload.
 */
package cn.vellara.biztravel.ui.common.selector.alphabetic;

public class AlphabeticEntity<T> {
    public String indexName;
    public T data;
    public String name;
}
