/*
 * Stand-in for the native library llama_jni, whose real inference engine can't be built here. It
 * implements the nine native methods of LlamaFlutterAndroidPlugin over a plain model of its own:
 * a model is any file that can be opened for reading, a token is a word of the prompt (a run of
 * non-blank characters), and generation emits the prompt's words in turn.
 *
 * What the callers receive:
 * - nativeLoadModel(path, contextSize, threads, gpuLayers, callback): callback.invoke(Boolean),
 *   once. TRUE: the path became the loaded model, replacing the one before, with an empty context
 *   of contextSize tokens. FALSE: the path can't be opened for reading; the model before stays.
 * - nativeGenerate(prompt, maxTokens, sampling..., callback): throws IllegalStateException with no
 *   model loaded. The prompt's words count into the context, then callback.invoke(String) gets one
 *   token at a time, up to maxTokens: the prompt's next word (from the first again after the
 *   last), with a leading space after the first token. Each token counts into the context; the
 *   stream stops early after nativeStop or when the context is full. Sampling settings are ignored.
 * - nativeDetectGpu(long[] figures): describes this machine as its one device. It fills figures
 *   with total memory (bytes), free memory (bytes) and online processors, and returns
 *   "sysname machine release" from uname.
 * - nativeStop; nativeClearContext (tokens used go back to the system-prompt length);
 *   nativeSetSystemPromptLength; nativeGetTokensUsed; nativeGetContextSize (0 with no model);
 *   nativeFreeModel.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/sysinfo.h>
#include <sys/utsname.h>

#define JNI(name) Java_com_syrirel_llama_1flutter_1android_LlamaFlutterAndroidPlugin_##name

/* Held by every call that changes the model, so that freeing waits for a generation to end. */
static pthread_mutex_t model_lock = PTHREAD_MUTEX_INITIALIZER;
static volatile int loaded, stop_requested;
static volatile jint context_size, tokens_used, system_prompt_length;

static void invoke(JNIEnv *env, jobject callback, jobject argument) {
    jclass type = (*env)->GetObjectClass(env, callback);
    jmethodID method = (*env)->GetMethodID(env, type, "invoke", "(Ljava/lang/Object;)Ljava/lang/Object;");
    (*env)->DeleteLocalRef(env, type);
    (*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, callback, method, argument));
    (*env)->DeleteLocalRef(env, argument);
}

static int is_blank(char c) {
    return c == ' ' || c == '\t' || c == '\n' || c == '\r';
}

JNIEXPORT void JNICALL JNI(nativeLoadModel)(JNIEnv *env, jobject self, jstring path, jlong contextSize,
        jlong threads, jlong gpuLayers, jobject callback) {
    const char *file = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *model = fopen(file, "rb");
    (*env)->ReleaseStringUTFChars(env, path, file);
    if (model != NULL) {
        fclose(model);
        pthread_mutex_lock(&model_lock);
        loaded = 1;
        context_size = (jint) contextSize;
        tokens_used = 0;
        system_prompt_length = 0;
        pthread_mutex_unlock(&model_lock);
    }
    jclass booleanType = (*env)->FindClass(env, "java/lang/Boolean");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, booleanType, "valueOf", "(Z)Ljava/lang/Boolean;");
    invoke(env, callback, (*env)->CallStaticObjectMethod(env, booleanType, valueOf, model != NULL));
}

JNIEXPORT void JNICALL JNI(nativeGenerate)(JNIEnv *env, jobject self, jstring prompt, jlong maxTokens,
        jdouble temperature, jdouble topP, jlong topK, jdouble minP, jdouble repeatPenalty,
        jdouble frequencyPenalty, jdouble presencePenalty, jdouble mirostatTau, jlong mirostat, jlong seed,
        jdouble tfsZ, jdouble typicalP, jlong batchSize, jboolean addBos, jobject callback) {
    pthread_mutex_lock(&model_lock);
    if (!loaded) {
        pthread_mutex_unlock(&model_lock);
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), "Model not loaded");
        return;
    }
    stop_requested = 0;
    const char *text = (*env)->GetStringUTFChars(env, prompt, NULL);
    size_t length = strlen(text), words = 0;
    const char **starts = malloc((length / 2 + 1) * sizeof *starts);
    size_t *lengths = malloc((length / 2 + 1) * sizeof *lengths);
    for (size_t i = 0; i < length; i++) {
        if (!is_blank(text[i]) && (i == 0 || is_blank(text[i - 1]))) {
            starts[words] = text + i;
            lengths[words] = 0;
            words++;
        }
        if (!is_blank(text[i])) {
            lengths[words - 1]++;
        }
    }
    tokens_used += (jint) words;
    char *token = malloc(length + 2);
    for (jlong i = 0; words > 0 && i < maxTokens && !stop_requested && tokens_used < context_size; i++) {
        size_t word = (size_t) (i % (jlong) words);
        int offset = i > 0;
        token[0] = ' ';
        memcpy(token + offset, starts[word], lengths[word]);
        token[offset + lengths[word]] = '\0';
        tokens_used++;
        invoke(env, callback, (*env)->NewStringUTF(env, token));
        if ((*env)->ExceptionCheck(env)) {
            break;
        }
        usleep(1000);
    }
    free(token);
    free(lengths);
    free(starts);
    (*env)->ReleaseStringUTFChars(env, prompt, text);
    pthread_mutex_unlock(&model_lock);
}

JNIEXPORT void JNICALL JNI(nativeStop)(JNIEnv *env, jobject self) {
    stop_requested = 1;
}

JNIEXPORT void JNICALL JNI(nativeClearContext)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&model_lock);
    tokens_used = system_prompt_length;
    pthread_mutex_unlock(&model_lock);
}

JNIEXPORT void JNICALL JNI(nativeSetSystemPromptLength)(JNIEnv *env, jobject self, jint length) {
    system_prompt_length = length;
}

JNIEXPORT jint JNICALL JNI(nativeGetTokensUsed)(JNIEnv *env, jobject self) {
    return tokens_used;
}

JNIEXPORT jint JNICALL JNI(nativeGetContextSize)(JNIEnv *env, jobject self) {
    return loaded ? context_size : 0;
}

JNIEXPORT void JNICALL JNI(nativeFreeModel)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&model_lock);
    loaded = 0;
    tokens_used = 0;
    pthread_mutex_unlock(&model_lock);
}

JNIEXPORT jstring JNICALL JNI(nativeDetectGpu)(JNIEnv *env, jobject self, jlongArray figures) {
    struct utsname host;
    struct sysinfo memory;
    char name[3 * sizeof host.sysname];
    uname(&host);
    sysinfo(&memory);
    jlong values[3] = {
        (jlong) memory.totalram * memory.mem_unit,
        (jlong) memory.freeram * memory.mem_unit,
        (jlong) sysconf(_SC_NPROCESSORS_ONLN),
    };
    jsize count = (*env)->GetArrayLength(env, figures);
    (*env)->SetLongArrayRegion(env, figures, 0, count < 3 ? count : 3, values);
    snprintf(name, sizeof name, "%s %s %s", host.sysname, host.machine, host.release);
    return (*env)->NewStringUTF(env, name);
}
