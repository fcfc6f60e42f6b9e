package androidx.databinding;

/**
 * The data-binding compiler writes this class into every app that uses data binding:
 * DataBindingUtil loads it to find the app's binding classes. It hands over to the app's own
 * mapper, com.telvodor.pda2.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.telvodor.pda2.DataBinderMapperImpl());
    }
}
