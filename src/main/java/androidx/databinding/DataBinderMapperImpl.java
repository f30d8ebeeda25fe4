package androidx.databinding;

/**
 * The entry point DataBindingUtil loads by name; the data-binding compiler generates it in the
 * app. It hands on to the engine's mapper, whose collectDependencies brings in the library
 * mappers (base adapters, com.zalrinex.android.core).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zalrinex.android.slapshot.core.DataBinderMapperImpl());
  }
}
