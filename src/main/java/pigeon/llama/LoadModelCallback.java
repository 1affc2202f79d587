/*
 * Completion handler for the native loader. A TRUE result records the path as modelName, marks the
 * model loaded and answers success. Any other result answers a failure that names the path. Either
 * way the answer is posted to the main handler.
 */
package pigeon.llama;

import com.syrirel.llama_flutter_android.LlamaFlutterAndroidPlugin;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import results.Outcome;

/**
 * Called by the native loader with Boolean.TRUE once the model is loaded, else FALSE. Marks the
 * model loaded and answers the loadModel call on the main handler.
 */
public final class LoadModelCallback implements Function1 {
   public final LlamaFlutterAndroidPlugin plugin;
   public final String modelPath;
   public final Function1 callback;

   public LoadModelCallback(LlamaFlutterAndroidPlugin plugin, String modelPath, Function1 callback) {
      this.plugin = plugin;
      this.modelPath = modelPath;
      this.callback = callback;
   }

   @Override
   public Object invoke(Object loaded) {
      Object result;
      // Boolean.TRUE.equals treats null and every non-Boolean value as a failed load.
      if (Boolean.TRUE.equals(loaded)) {
         plugin.modelName = modelPath;
         plugin.modelLoaded.set(true);
         result = Unit.INSTANCE;
      } else {
         // The tests expect, for example, "Failed to load model: stubs/missing.gguf", and
         // modelLoaded stays false.
         result = new Result.Failure(new IllegalStateException("Failed to load model: " + modelPath));
      }
      Outcome outcome = new Outcome(result);
      // The answer is posted so that the reply reaches the channel from the main looper, whichever
      // thread the loader called back on.
      plugin.mainHandler.post(() -> callback.invoke(outcome));
      return Unit.INSTANCE;
   }
}
