/*
 * Coroutine body shared by clearContext (id 1), detectGpu (id 2) and dispose (any other id). Each
 * runs its native step, turns the result or the throw into an Outcome, and posts the answer to the
 * main handler. Only detectGpu answers a value; the others answer Unit.
 */
package pigeon.llama;

import com.syrirel.llama_flutter_android.LlamaFlutterAndroidPlugin;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import results.Outcome;

/** Launched body of clearContext (1), detectGpu (2) or dispose (3); answers on the main handler. */
public final class ModelTask implements Function2 {
    public final LlamaFlutterAndroidPlugin plugin;
    public final Function1 callback;
    public final int id;

    public ModelTask(LlamaFlutterAndroidPlugin plugin, Function1 callback, Continuation continuation, int id) {
        this.plugin = plugin;
        this.callback = callback;
        this.id = id;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        Object result = Unit.INSTANCE;
        try {
            if (id == 1) {
                LlamaFlutterAndroidPlugin.callNativeClearContext(plugin);
            } else if (id == 2) {
                // The native side fills total memory, free memory and compute units.
                long[] figures = new long[3];
                String name = LlamaFlutterAndroidPlugin.callNativeDetectGpu(plugin, figures);
                // available is always true and deviceCount always 1. The name comes from the
                // return value, and total memory, free memory and compute units come from figures
                // 0, 1 and 2.
                result = new GpuInfo(true, name, figures[0], figures[1], figures[2], 1L);
            } else {
                // Dispose asks the running generation to stop first and ignores that answer. It
                // then frees the model only when one is loaded, so a second dispose does nothing
                // native.
                plugin.stopGeneration(stopped -> Unit.INSTANCE);
                if (plugin.modelLoaded.get()) {
                    LlamaFlutterAndroidPlugin.callNativeFreeModel(plugin);
                    // The flag is cleared only after the free returns, so a throwing free leaves
                    // the model marked loaded.
                    plugin.modelLoaded.set(false);
                }
            }
        } catch (Throwable error) {
            // A throw from any branch becomes the answer, and a detectGpu failure replaces the
            // GpuInfo.
            result = new Result.Failure(error);
        }
        Outcome outcome = new Outcome(result);
        plugin.mainHandler.post(() -> callback.invoke(outcome));
        return Unit.INSTANCE;
    }
}
