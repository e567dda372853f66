/*
 * Registers the app module's generated mapper when this class is constructed, so data binding
 * lookups that reach the merged mapper also search the app's own layouts.
 */
package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads: the app's own mapper merged with those it
 * depends on (MergedDataBinderMapper collects them).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new tv.sliver.android.DataBinderMapperImpl());
  }
}
