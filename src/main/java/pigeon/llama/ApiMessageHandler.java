/*
 * Serves incoming host API messages by switching on a fixed index chosen when LlamaHostApiSetup
 * registers the handler, so one class backs every channel. Quick calls run inline inside try
 * blocks. They reply at once with either a one-element list holding the result (or null) or the
 * list ErrorReply.of builds from the caught throwable. Longer calls wrap the Reply in a
 * ReplyCallback and hand it to a coroutine task launched on the plugin's scope. Some are answered
 * up front instead: when the native library is missing, when no model is loaded, or when a
 * generation job is still active.
 */
package pigeon.llama;

import com.syrirel.llama_flutter_android.LlamaFlutterAndroidPlugin;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import plugin.MessageHandler;
import plugin.Reply;

import results.Outcome;

/** Handles one host API channel; the index selects which call is served. */
public final class ApiMessageHandler implements MessageHandler {
    /**
     * Selects the switch branch. Indexes 0 to 11 each have a case, and any other value, such as
     * the 12 used for dispose, falls to the default branch.
     */
    public final int index;

    /**
     * Declared as HostApi, but every branch casts it to LlamaFlutterAndroidPlugin, so only that
     * type can be served.
     */
    public final HostApi api;

    public ApiMessageHandler(HostApi api, int index) {
        this.index = index;
        this.api = api;
    }

    @Override
    public final void onMessage(Object message, Reply reply) {
        // Mapping used by LlamaHostApiSetup: 0 isModelLoaded, 1 getContextInfo, 2 clearContext, 3
        // setSystemPromptLength, 4 loadModel, 5 registerCustomTemplate, 6
        // unregisterCustomTemplate, 7 detectGpu, 8 generate, 9 generateChat, 10
        // getSupportedTemplates, 11 stop.
        switch (index) {
            case 0:
                {
                    List wrapped;
                    try {
                        // The cast and the read sit inside the try, so a failure here still
                        // becomes an error reply rather than an exception thrown from onMessage.
                        Boolean output = ((LlamaFlutterAndroidPlugin) api).modelLoaded.get();
                        wrapped = CollectionsKt.listOf(output);
                    } catch (Throwable exception) {
                        wrapped = ErrorReply.of(exception);
                    }
                    // On these inline paths exactly one reply is sent for each message, and it is
                    // sent before the method returns.
                    reply.reply(wrapped);
                    break;
                }
            case 1:
                {
                    List wrapped;
                    try {
                        Object output = ((LlamaFlutterAndroidPlugin) api).getContextUsage();
                        wrapped = CollectionsKt.listOf(output);
                    } catch (Throwable exception) {
                        wrapped = ErrorReply.of(exception);
                    }
                    reply.reply(wrapped);
                    break;
                }
            case 2:
                {
                    ReplyCallback wrappedResult = new ReplyCallback(reply, 8);
                    LlamaFlutterAndroidPlugin plugin = (LlamaFlutterAndroidPlugin) this.api;
                    // Without the native library no task is launched and a reply is sent here
                    // directly; otherwise wrappedResult goes to the launched task.
                    if (!LlamaFlutterAndroidPlugin.nativeLibraryLoaded) {
                        Throwable failure = Outcome.exceptionOrNull(Unit.INSTANCE);
                        if (failure != null) {
                            reply.reply(ErrorReply.of(failure));
                        } else {
                            reply.reply(CollectionsKt.listOf((Object) null));
                        }
                    } else {
                        BuildersKt.launch(plugin.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ModelTask(plugin, wrappedResult, null, 1));
                    }
                    break;
                }
            case 3:
                {
                    // The first list element must be a non-null Long; the cast and unboxing run
                    // before the try, so a wrong or null value throws out of onMessage instead of
                    // becoming an error reply.
                    long input = (Long) ((List<?>) message).get(0);

                    List wrapped;
                    try {
                        ((LlamaFlutterAndroidPlugin) api).setSystemPromptLength(input);
                        wrapped = CollectionsKt.listOf((Object) null);
                    } catch (Throwable exception) {
                        wrapped = ErrorReply.of(exception);
                    }
                    reply.reply(wrapped);
                    break;
                }
            case 4:
                {
                    ModelConfig input = (ModelConfig) ((List) message).get(0);
                    ReplyCallback wrappedResult = new ReplyCallback(reply, 9);
                    LlamaFlutterAndroidPlugin plugin = (LlamaFlutterAndroidPlugin) this.api;
                    // Checks run in order: native library present, then no active generation job.
                    // Only when both pass is a load task launched, so a load is refused while the
                    // job stored by generate or generateChat is still active.
                    if (!LlamaFlutterAndroidPlugin.nativeLibraryLoaded) {
                        UnsupportedOperationException error = new UnsupportedOperationException("Local AI is not supported on this device.");
                        Throwable failure = Outcome.exceptionOrNull(new Result.Failure(error));
                        if (failure != null) {
                            reply.reply(ErrorReply.of(failure));
                        } else {
                            reply.reply(CollectionsKt.listOf((Object) null));
                        }
                    } else {
                        Job generationJob = plugin.activeJob;
                        if (generationJob != null && generationJob.isActive()) {
                            IllegalStateException error = new IllegalStateException("Cannot load a model while generating");
                            Throwable failure = Outcome.exceptionOrNull(new Result.Failure(error));
                            if (failure != null) {
                                reply.reply(ErrorReply.of(failure));
                            } else {
                                reply.reply(CollectionsKt.listOf((Object) null));
                            }
                        } else {
                            BuildersKt.launch(plugin.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadModelTask(plugin, input, wrappedResult, null, 2));
                        }
                    }
                    break;
                }
            case 5:
                {
                    // Expects two strings in this order: the template name, then the template
                    // text.
                    List<Object> args = (List) message;
                    String name = (String) args.get(0);
                    String template = (String) args.get(1);

                    List wrapped;
                    try {
                        ((LlamaFlutterAndroidPlugin) api).registerTemplate(name, template);
                        wrapped = CollectionsKt.listOf((Object) null);
                    } catch (Throwable exception) {
                        wrapped = ErrorReply.of(exception);
                    }
                    reply.reply(wrapped);
                    break;
                }
            case 6:
                {
                    String name = (String) ((List<?>) message).get(0);

                    List wrapped;
                    try {
                        ((LlamaFlutterAndroidPlugin) api).unregisterTemplate(name);
                        wrapped = CollectionsKt.listOf((Object) null);
                    } catch (Throwable exception) {
                        wrapped = ErrorReply.of(exception);
                    }
                    reply.reply(wrapped);
                    break;
                }
            case 7:
                {
                    ReplyCallback wrappedResult = new ReplyCallback(reply, 11);
                    LlamaFlutterAndroidPlugin plugin = (LlamaFlutterAndroidPlugin) this.api;
                    if (!LlamaFlutterAndroidPlugin.nativeLibraryLoaded) {
                        // With no native library, a GpuInfo built from constants is answered
                        // without launching any task.
                        GpuInfo gpuInfo = new GpuInfo(false, "None", -1L, -1L, -1L, 0L);
                        Throwable failure = Outcome.exceptionOrNull(gpuInfo);
                        if (failure != null) {
                            reply.reply(ErrorReply.of(failure));
                        } else {
                            reply.reply(CollectionsKt.listOf(gpuInfo));
                        }
                    } else {
                        BuildersKt.launch(plugin.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ModelTask(plugin, wrappedResult, null, 2));
                    }
                    break;
                }
            case 8:
                {
                    GenerateRequest input = (GenerateRequest) ((List<?>) message).get(0);

                    ReplyCallback wrappedResult = new ReplyCallback(reply, 14);
                    LlamaFlutterAndroidPlugin plugin = (LlamaFlutterAndroidPlugin) this.api;
                    // Unlike loadModel, generation checks only the loaded flag, not the native
                    // library flag.
                    if (!plugin.modelLoaded.get()) {
                        IllegalStateException error = new IllegalStateException("Model not loaded");
                        Throwable failure = Outcome.exceptionOrNull(new Result.Failure(error));
                        if (failure != null) {
                            reply.reply(ErrorReply.of(failure));
                        } else {
                            reply.reply(CollectionsKt.listOf((Object) null));
                        }
                    } else {
                        // The stop flag is cleared before launch. The new Job is kept in
                        // activeJob, which the loadModel branch consults to refuse loads while
                        // that job is active.
                        plugin.stopGeneration.set(false);
                        plugin.activeJob = BuildersKt.launch(plugin.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GenerateTask(plugin, input, wrappedResult, null, 1));
                    }
                    break;
                }
            case 9:
                {
                    ChatRequest input = (ChatRequest) ((List<?>) message).get(0);

                    ReplyCallback wrappedResult = new ReplyCallback(reply, 10);
                    LlamaFlutterAndroidPlugin plugin = (LlamaFlutterAndroidPlugin) this.api;
                    if (!plugin.modelLoaded.get()) {
                        IllegalStateException error = new IllegalStateException("Model not loaded");
                        Throwable failure = Outcome.exceptionOrNull(new Result.Failure(error));
                        if (failure != null) {
                            reply.reply(ErrorReply.of(failure));
                        } else {
                            reply.reply(CollectionsKt.listOf((Object) null));
                        }
                    } else {
                        // Follows the same sequence as generate, but builds the task from a
                        // ChatRequest.
                        plugin.stopGeneration.set(false);
                        plugin.activeJob = BuildersKt.launch(plugin.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GenerateTask(input, plugin, wrappedResult, null, 2));
                    }
                    break;
                }
            case 10:
                {
                    List wrapped;
                    try {
                        List<String> output = ((LlamaFlutterAndroidPlugin) api).getAvailableTemplates();
                        wrapped = CollectionsKt.listOf(output);
                    } catch (Throwable exception) {
                        wrapped = ErrorReply.of(exception);
                    }
                    reply.reply(wrapped);
                    break;
                }
            case 11:
                {
                    ReplyCallback wrappedResult = new ReplyCallback(reply, 13);
                    LlamaFlutterAndroidPlugin plugin = (LlamaFlutterAndroidPlugin) this.api;
                    // Stop goes straight to the plugin on the calling thread, with no coroutine
                    // launched here and no model or library check.
                    plugin.stopGeneration(wrappedResult);
                    break;
                }
            default:
                {
                    // Reached for index 12 (dispose) and for any other unmatched index. It
                    // launches a task unconditionally, with no library or job check.
                    ReplyCallback wrappedResult = new ReplyCallback(reply, 12);
                    LlamaFlutterAndroidPlugin plugin = (LlamaFlutterAndroidPlugin) this.api;
                    BuildersKt.launch(plugin.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ModelTask(plugin, wrappedResult, null, 3));
                    break;
                }
        }

    }
}
