/*
 * Attaches the app's single plug-in by constructing it and passing it to the engine's addPlugin.
 */
package plugins;

import com.syrirel.llama_flutter_android.LlamaFlutterAndroidPlugin;

import embedding.EmbeddingActivity;

/** The app's plug-in registrant: the engine finds it by name and it attaches each plug-in the app uses. */
public final class GeneratedPluginRegistrant {
    public static void registerWith(EmbeddingActivity engine) {
        engine.addPlugin(new LlamaFlutterAndroidPlugin());
    }
}
