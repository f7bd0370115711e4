/*
 * Joins both packages' binding mappers; lookups try the com.vellara mapper before this app's.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.vellara.biztravel.DataBinderMapperImpl());
    addMapper(new cn.vellara.biztravel.DataBinderMapperImpl());
  }
}
