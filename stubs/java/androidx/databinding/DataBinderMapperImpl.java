package androidx.databinding;

/** Stand-in for the mapper the data-binding compiler writes into every app: joins the app's own mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.evberix.com.DataBinderMapperImpl());
  }
}
