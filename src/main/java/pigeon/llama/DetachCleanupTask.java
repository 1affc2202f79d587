/*
 * Coroutine body for detaching: it suspends until the plug-in's active generation job finishes,
 * and returns Unit at once when no job is running.
 */
package pigeon.llama;

import com.syrirel.llama_flutter_android.LlamaFlutterAndroidPlugin;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.Job;

/** The blocking step of detaching: waits for the running generation, if any, to end. */
public final class DetachCleanupTask implements Function2 {
   public final LlamaFlutterAndroidPlugin plugin;

   public DetachCleanupTask(LlamaFlutterAndroidPlugin plugin, Continuation continuation, int arity) {
      this.plugin = plugin;
   }

   @Override
   public Object invoke(Object scope, Object continuation) {
      // activeJob is read once, so a job started after this read is not waited on.
      Job job = plugin.activeJob;
      if (job == null) {
         return Unit.INSTANCE;
      }
      // join suspends through the passed continuation, so it may return the suspension marker
      // instead of Unit.
      return job.join((Continuation) continuation);
   }
}
