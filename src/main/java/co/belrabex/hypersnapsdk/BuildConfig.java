package co.belrabex.hypersnapsdk;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String HYPERSNAP_VERSION_NAME = "4.24.4";
    public static final String LIBRARY_PACKAGE_NAME = "co.belrabex.hypersnapsdk";
}
