/*
 * Coroutine body shared by generate (id 1) and generateChat (id 2). For a chat it resolves the
 * template under the registry lock and formats the messages into a GenerateRequest. It then runs
 * the native generator, which streams tokens through a callback. Every event and the final answer
 * is posted to the plug-in's main handler, so Dart sees the tokens, then onDone or onError, then
 * the answer, in that order. The plug-in's stopGeneration flag is read for each token.
 */
package pigeon.llama;

import com.syrirel.llama_flutter_android.LlamaFlutterAndroidPlugin;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import results.Outcome;

/**
 * Launched body of generate (1, built with the plug-in and a GenerateRequest) or generateChat (2,
 * built with a ChatRequest and the plug-in). Tokens go out through onToken, then onDone and the
 * answer; a failure sends onError and answers the error. All on the main handler.
 */
public final class GenerateTask implements Function2 {
    /**
     * Holds the plug-in when id is 1 and the ChatRequest when id is 2; second holds the other
     * value.
     */
    public final Object first;
    public final Object second;
    public final Function1 callback;
    public final int id;

    public GenerateTask(Object first, Object second, Function1 callback, Continuation continuation, int id) {
        this.first = first;
        this.second = second;
        this.callback = callback;
        this.id = id;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // For id 1 the plug-in is first; for id 2 it is second, matching the constructor order
        // each call uses.
        LlamaFlutterAndroidPlugin plugin = (LlamaFlutterAndroidPlugin) (id == 1 ? first : second);
        // Dart's replies to events are ignored, so a failed event send never affects the
        // generation.
        Function1 ignoreAnswer = answer -> Unit.INSTANCE;
        // Once stop is requested, tokens still coming from the native side are dropped.
        Function1 onToken = token -> {
            if (!plugin.stopGeneration.get()) {
                // Each token send is posted to the main handler rather than made on the coroutine
                // thread, which keeps channel traffic on the main looper.
                plugin.mainHandler.post(() -> plugin.channelRouter.onToken((String) token, ignoreAnswer));
            }
            return Unit.INSTANCE;
        };
        Object result = Unit.INSTANCE;
        try {
            GenerateRequest request;
            if (id == 1) {
                request = (GenerateRequest) second;
            } else {
                ChatRequest chat = (ChatRequest) first;
                // Locale.ROOT keeps the lower-casing independent of the device language, so
                // "ChatML" always maps to "chatml".
                String key = chat.templateName.toLowerCase(Locale.ROOT);
                ChatTemplate template;
                // customTemplates is a plain HashMap that registrations also change, so it is read
                // under the same lock. Checking it first lets a custom template shadow a built-in
                // one with the same name.
                synchronized (TemplateRegistry.lock) {
                    template = TemplateRegistry.customTemplates.get(key);
                    if (template == null) {
                        template = TemplateRegistry.builtInTemplates.get(key);
                    }
                }
                // The throw lands in the catch below, which sends onError and answers the error;
                // the tests expect "Unknown template: nope" for the name "nope".
                if (template == null) {
                    throw new IllegalArgumentException("Unknown template: " + chat.templateName);
                }
                request = new GenerateRequest(template.format(new ArrayList(chat.messages)), chat.maxTokens,
                        chat.temperature, chat.topP, chat.topK, chat.minP, chat.repeatPenalty, chat.frequencyPenalty,
                        chat.presencePenalty, chat.mirostatTau, chat.mirostat, chat.seed, chat.tfsZ, chat.typicalP,
                        chat.batchSize, chat.addBos);
            }
            // Returns only once the native generation has ended, so onDone is posted after every
            // token post and the main handler delivers it last.
            LlamaFlutterAndroidPlugin.callNativeGenerate(plugin, request.prompt, request.maxTokens, request.temperature,
                    request.topP, request.topK, request.minP, request.repeatPenalty, request.frequencyPenalty,
                    request.presencePenalty, request.mirostatTau, request.mirostat, request.seed, request.tfsZ,
                    request.typicalP, request.batchSize, request.addBos, onToken);
            plugin.mainHandler.post(() -> plugin.channelRouter.onDone(ignoreAnswer));
        } catch (Throwable error) {
            // Catching Throwable ensures that any failure, including the template lookup, reaches
            // Dart as onError plus an error answer instead of being lost in the coroutine.
            result = new Result.Failure(error);
            plugin.mainHandler.post(() -> plugin.channelRouter.onError(String.valueOf(error.getMessage()), ignoreAnswer));
        }
        Outcome outcome = new Outcome(result);
        // The answer is posted after the onDone or onError post, so the tests see the event before
        // "answer".
        plugin.mainHandler.post(() -> callback.invoke(outcome));
        return Unit.INSTANCE;
    }
}
