/*
 * Coroutine body of loadModel. It passes the config's path, context size, threads and GPU layers
 * to the native loader, together with a LoadModelCallback that gives the real answer. This method
 * answers only when the native call itself throws.
 */
package pigeon.llama;

import com.syrirel.llama_flutter_android.LlamaFlutterAndroidPlugin;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import results.Outcome;

/** Launched body of loadModel: the native loader answers through a LoadModelCallback. */
public final class LoadModelTask implements Function2 {
    public final LlamaFlutterAndroidPlugin plugin;
    public final ModelConfig config;
    public final Function1 callback;

    public LoadModelTask(LlamaFlutterAndroidPlugin plugin, ModelConfig config, Function1 callback, Continuation continuation, int arity) {
        this.plugin = plugin;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        try {
            // A null layer count offloads nothing to the GPU.
            long gpuLayers = config.nGpuLayers == null ? 0L : config.nGpuLayers;
            // Success or a failed load is answered by the LoadModelCallback, not here; this call
            // just starts the load.
            LlamaFlutterAndroidPlugin.callNativeLoadModel(plugin, config.modelPath, config.contextSize, config.nThreads,
                    gpuLayers, new LoadModelCallback(plugin, config.modelPath, callback));
        } catch (Throwable error) {
            // Only a throw from the native call lands here, so a load that returns FALSE is never
            // answered twice.
            Outcome outcome = new Outcome(new Result.Failure(error));
            plugin.mainHandler.post(() -> callback.invoke(outcome));
        }
        return Unit.INSTANCE;
    }
}
