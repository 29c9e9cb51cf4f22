package th.dm.card.casino;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "th.dm.card.casino";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.5.108";
  public static final int VERSION_CODE = 228;
}
