package security.random;

import platform.SdkVersion;

import security.platform.FallbackRandomSource;

public abstract class RandomSourceSelector {

    /**
     * Chosen once during class initialization and never reassigned, so every caller shares this
     * single instance.
     */
    public static final RandomSource source;

    static {
        // Below API level 34 a per-thread Random is used; otherwise, or when the level is unknown, the fallback.
        Integer apiLevel = SdkVersion.apiLevel;
        source = apiLevel != null && apiLevel.intValue() < 34 ? new ThreadLocalRandomSource() : new FallbackRandomSource();
    }

    public RandomSourceSelector() {}

    public RandomSourceSelector(int i) {}

}
