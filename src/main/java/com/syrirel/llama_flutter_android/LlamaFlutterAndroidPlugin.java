/*
 * Connects a Flutter-side host API to a native llama library reached through JNI. The static
 * initializer tries to load "llama_jni" and records the result in nativeLibraryLoaded, and most
 * methods that touch native code check that flag first, returning neutral values when it is false.
 * Attaching stores the context and registers this instance as the HostApi handler. Detaching stops
 * generation, blocks on a cleanup task, cancels the active job and the coroutine scope, frees a
 * loaded model and unregisters the handler. Template methods read and write the shared
 * TemplateRegistry maps, keyed by lowercased name. The static callNative* methods let other
 * classes invoke the private native methods.
 */
package com.syrirel.llama_flutter_android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import jobs.Scopes;

import pigeon.llama.ContextUsage;
import pigeon.llama.DetachCleanupTask;
import pigeon.llama.HostApi;
import pigeon.llama.LlamaFlutterApi;
import pigeon.llama.LlamaHostApiSetup;
import pigeon.llama.LoadModelCallback;
import pigeon.llama.RawChatTemplate;
import pigeon.llama.TemplateRegistry;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import plugin.EngineBinding;
import plugin.EnginePlugin;

import results.Outcome;

public final class LlamaFlutterAndroidPlugin implements EnginePlugin, HostApi {
    /**
     * Bound to the main looper, so anything posted through it runs on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Context context;
    public LlamaFlutterApi channelRouter;
    public String modelName;
    /**
     * Read on detach to decide whether the native model must be freed.
     */
    public final AtomicBoolean modelLoaded = new AtomicBoolean(false);
    /**
     * Set to true by stopGeneration() and onDetachedFromEngine(); native code is also told to stop
     * separately through nativeStop().
     */
    public final AtomicBoolean stopGeneration = new AtomicBoolean(false);
    /**
     * The job to cancel on stop or detach; null when nothing is tracked.
     */
    public Job activeJob;
    /**
     * Cancelled as a whole on detach, which also cancels every coroutine launched in it.
     */
    public final CoroutineScope scope;

    static {
        // A local is used because a static final field cannot be assigned in both the try and the
        // catch branch; the field is assigned once at the end.
        boolean ok = true;
        try {
            // Catching Throwable is needed because a missing library raises UnsatisfiedLinkError,
            // an Error rather than an Exception; the app keeps running with the native features
            // disabled.
            System.loadLibrary("llama_jni");
        } catch (Throwable error) {
            Log.e("LlamaFlutterAndroid", "llama_jni unavailable — Local AI disabled on this device", error);
            ok = false;
        }
        nativeLibraryLoaded = ok;
    }

    public LlamaFlutterAndroidPlugin() {
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        // A supervisor job keeps one failing child coroutine from cancelling its siblings or the
        // scope.
        CompletableJob rootJob = SupervisorKt.SupervisorJob(null);
        scope = CoroutineScopeKt.CoroutineScope(dispatcher.plus(rootJob));
    }

    // Static bridges that let other classes reach the private native methods.

    public static final void callNativeClearContext(LlamaFlutterAndroidPlugin plugin) {
        plugin.nativeClearContext();
    }

    public static final String callNativeDetectGpu(LlamaFlutterAndroidPlugin plugin, long[] deviceIds) {
        return plugin.nativeDetectGpu(deviceIds);
    }

    public static final void callNativeFreeModel(LlamaFlutterAndroidPlugin plugin) {
        plugin.nativeFreeModel();
    }

    public static final void callNativeGenerate(LlamaFlutterAndroidPlugin plugin, String prompt, long maxTokens,
            double temperature, double topP, long topK, double minP, double repeatPenalty, double frequencyPenalty,
            double presencePenalty, double mirostatTau, long mirostat, long seed, double tfsZ, double typicalP,
            long batchSize, boolean addBos, Function1 callback) {
        plugin.nativeGenerate(prompt, maxTokens, temperature, topP, topK, minP, repeatPenalty, frequencyPenalty,
                presencePenalty, mirostatTau, mirostat, seed, tfsZ, typicalP, batchSize, addBos, callback);
    }

    public static final void callNativeLoadModel(LlamaFlutterAndroidPlugin plugin, String modelPath, long contextSize,
            long threads, long gpuLayers, LoadModelCallback callback) {
        plugin.nativeLoadModel(modelPath, contextSize, threads, gpuLayers, callback);
    }

    @Override
    public final void onAttachedToEngine(EngineBinding binding) {
        context = binding.applicationContext;
        // Fails with NullPointerException before anything is registered if the binding has no
        // messenger.
        channelRouter = new LlamaFlutterApi(Objects.requireNonNull(binding.messenger));
        LlamaHostApiSetup.setUp(HostApi.setup, binding.messenger, this);
    }

    @Override
    public final void onDetachedFromEngine(EngineBinding binding) {
        // Raised before native stop and cleanup so that running loops already see the stop
        // request.
        stopGeneration.set(true);
        // Calling a native method when the library failed to load would throw
        // UnsatisfiedLinkError.
        if (nativeLibraryLoaded) {
            nativeStop();
        }
        // Blocks the calling thread until the cleanup task finishes, so the model is not freed
        // under it.
        Scopes.blockOn(new DetachCleanupTask(this, null, 2));
        // Copied to a local so the null check and the cancel act on the same job even if the field
        // changes.
        Job job = activeJob;
        if (job != null) {
            job.cancel(null);
        }
        CoroutineScopeKt.cancel(scope, null);
        if (modelLoaded.get()) {
            nativeFreeModel();
        }
        // Passing null removes this instance as the handler for incoming host API calls.
        LlamaHostApiSetup.setUp(HostApi.setup, binding.messenger, null);
    }

    public final void stopGeneration(Function1 callback) {
        stopGeneration.set(true);

        Job job = activeJob;

        if (job != null) {
            job.cancel(null);
        }
        
        if (nativeLibraryLoaded) {
            nativeStop();
        }

        // Reports completion at once, without waiting for the cancelled job or the native loop to
        // finish.
        callback.invoke(new Outcome(Unit.INSTANCE));
    }

    public final ContextUsage getContextUsage() {
        if (!nativeLibraryLoaded) {
            // Without the native library, usage is reported as zero tokens of a zero-size context.
            return new ContextUsage(0L, 0L, 0.0);
        }

        long tokensUsed = nativeGetTokensUsed();
        long contextSize = nativeGetContextSize();
        // Example: 512 tokens used of 2048 gives 25.0; a context size of 0 yields 0.0 rather than
        // dividing by zero.
        double percentage = contextSize > 0L ? 
            ((double)tokensUsed / contextSize * 100.0) : 
            0.0;
        
        return new ContextUsage(tokensUsed, contextSize, percentage);
    }

    public final void setSystemPromptLength(long length) {
        if (!nativeLibraryLoaded) {
            return;
        }

        // Narrowing keeps only the low 32 bits, so for instance 4294967301 arrives as 5.
        nativeSetSystemPromptLength((int) length);
    }

    // ─── Template Management ────────────────────────────────────────────────

    /**
     * Register a custom chat template.
     *
     * @param name Template name (identifier).
     * @param template Template string.
     */
    public final void registerTemplate(String name, String template) {
        synchronized(TemplateRegistry.lock) {
            // Locale.ROOT keeps keys consistent on every device locale, so "ChatML" and "chatml"
            // share one entry.
            String key = name.toLowerCase(Locale.ROOT);

            // A custom template may shadow a built-in of the same key; this only logs a warning.
            if(TemplateRegistry.builtInTemplates.containsKey(key)) {
                 Log.w("ChatTemplateManager", "Registering custom template '" + name + "' that overrides built-in template");
            }

            // Replaces any earlier custom template with the same key, keeping the name in its
            // original case.
            TemplateRegistry.customTemplates.put(key, new RawChatTemplate(name, template));
            Log.i("ChatTemplateManager", "Registered custom template: " + name);
        }
    }

    /**
     * Unregister a custom chat template.
     *
     * @param name Template name to remove.
     */
    public final void unregisterTemplate(String name) {
        synchronized(TemplateRegistry.lock) {
            String key = name.toLowerCase(Locale.ROOT);

            // An unknown name only logs a warning; built-in templates are never removed here.
            if(TemplateRegistry.customTemplates.remove(key) == null) {
                Log.w("ChatTemplateManager", "Custom template not found: " + name);
            } else {
                Log.i("ChatTemplateManager", "Unregistered custom template: " + name);
            }
        }
    }

    /**
     * Get all available templates (built-in + custom).
     *
     * @return List of template names.
     */
    public final List getAvailableTemplates() {
        Set customKeys = TemplateRegistry.customTemplates.keySet();
        Collection builtInKeys = TemplateRegistry.builtInTemplates.keySet();

        // Custom keys go in first, then built-in keys; a key present in both appears once.
        Set set = new LinkedHashSet(MapsKt.mapCapacity(customKeys.size() + builtInKeys.size()));
        set.addAll(customKeys);
        set.addAll(builtInKeys);
        Collection distinctList = CollectionsKt.toList(CollectionsKt.toMutableSet(set));

        // Zero or one name needs no sorting.
        if (distinctList.size() <= 1) {
            return CollectionsKt.toList(distinctList);
        }
        
        Comparable[] array = (Comparable[]) distinctList.toArray(new Comparable[0]);

        if (array.length > 1) {
            // Natural String order, e.g. {"llama3", "chatml"} becomes ["chatml", "llama3"].
            Arrays.sort(array);
        }

        // The returned list is fixed-size and backed by the array, so add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(array);
    }

    private final native void nativeClearContext();

    private final native String nativeDetectGpu(long[] deviceIds);

    private final native void nativeFreeModel();

    private final native void nativeGenerate(String prompt, long maxTokens, double temperature, double topP, long topK, double minP, double repeatPenalty, double frequencyPenalty, double presencePenalty, double mirostatTau, long mirostat, long seed, double tfsZ, double typicalP, long batchSize, boolean addBos, Function1 callback);

    private final native int nativeGetContextSize();

    private final native int nativeGetTokensUsed();

    private final native void nativeLoadModel(String modelPath, long contextSize, long threads, long gpuLayers, Function1 callback);

    private final native void nativeSetSystemPromptLength(int length);

    private final native void nativeStop();

    /**
     * Assigned once in the static initializer; false means guarded methods skip all native calls.
     */
    public static final boolean nativeLibraryLoaded;

}
