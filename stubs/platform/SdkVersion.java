// Stands in for the Android SDK level check: android.os.Build.VERSION's level, or null off Android.
package platform;

import android.os.Build;

public final class SdkVersion {
    public static final Integer apiLevel = read();

    private static Integer read() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Throwable offAndroid) {
            return null;
        }
    }
}
