// Stand-in for the engine's plug-in binding: what a plug-in gets when it is attached.
package plugin;

import android.content.Context;

public final class EngineBinding {
    public final Context applicationContext;
    public final BinaryMessenger messenger;

    public EngineBinding(Context applicationContext, BinaryMessenger messenger) {
        this.applicationContext = applicationContext;
        this.messenger = messenger;
    }
}
