// Stand-in for the engine's host activity. On create it makes the messenger and the binding and
// attaches the app's plug-ins through the app's registrant, found by name as the engine does; on
// destroy it detaches them. The Dart side's stand-in talks to the channels through messenger.
package embedding;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import plugin.BinaryMessenger;
import plugin.EngineBinding;
import plugin.EnginePlugin;

public class EmbeddingActivity extends Activity {
    public BinaryMessenger messenger;
    private EngineBinding binding;
    private final List<EnginePlugin> plugins = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messenger = new BinaryMessenger();
        binding = new EngineBinding(getApplicationContext(), messenger);
        try {
            Class.forName("plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", EmbeddingActivity.class).invoke(null, this);
        } catch (ReflectiveOperationException error) {
            Log.e("EmbeddingActivity", "No plug-in registrant", error);
        }
    }

    public void addPlugin(EnginePlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding);
    }

    @Override
    protected void onDestroy() {
        for (EnginePlugin plugin : plugins) {
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
        super.onDestroy();
    }
}
