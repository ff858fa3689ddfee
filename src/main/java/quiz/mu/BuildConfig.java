package quiz.mu;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "quiz.mu712";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "WorldHistory712";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1";
}
