package pigeon.llama;

import com.syrirel.llama_flutter_android.LlamaFlutterAndroidPlugin;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Binds each host API channel to an ApiMessageHandler whose index selects the call it serves.
 */
public final class LlamaHostApiSetup {
    public static final LlamaHostApiSetup instance = new LlamaHostApiSetup();
    public static final Lazy codec;

     public LlamaHostApiSetup() {
    }

    public static y6.m_2 getCodec() {
        return (y6.m_2) codec.getValue();
    }

    public static void setUp(LlamaHostApiSetup instance, y6.f_2 binaryMessenger, LlamaFlutterAndroidPlugin api) {
        // The condition tests a literal empty string, so this stays empty and no suffix is ever
        // added.
        String pigeonChannelCodec = "";
        if ("".length() > 0) {
            pigeonChannelCodec = ".".concat("");
        }

            // Every channel gets its codec from getCodec, so both sides must agree on this one
            // codec.
            y6.m_2 codec = getCodec();
            e1.p_2 loadModel = new e1.p_2(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.loadModel" + pigeonChannelCodec, codec, null);
            if (api != null) {
                // With a null api, every channel is given null in place of a handler.
                loadModel.y(new ApiMessageHandler(api, 4));
            } else {
                loadModel.y(null);
            }

            y6.m_2 codec2 = getCodec();
            e1.p_2 generate = new e1.p_2(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.generate" + pigeonChannelCodec, codec2, null);
            if (api != null) {
                generate.y(new ApiMessageHandler(api, 8));
            } else {
                generate.y(null);
            }

            y6.m_2 codecChat = getCodec();
            e1.p_2 generateChatCombinedChannel = new e1.p_2(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.generateChat" + pigeonChannelCodec, codecChat, null);
            if (api != null) {
                generateChatCombinedChannel.y(new ApiMessageHandler(api, 9));
            } else {
                generateChatCombinedChannel.y(null);
            }

            y6.m_2 codecTemplates = getCodec();
            // The channel name says getSupportedTemplates, but index 10 calls
            // getAvailableTemplates.
            e1.p_2 getAvailableTemplateChannel = new e1.p_2(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.getSupportedTemplates" + pigeonChannelCodec, codecTemplates, null);
            if (api != null) {
                getAvailableTemplateChannel.y(new ApiMessageHandler(api, 10));
            } else {
                getAvailableTemplateChannel.y(null);
            }

            y6.m_2 codecStop = getCodec();
            // Index 11 is the only handler that completes synchronously through stopGeneration.
            e1.p_2 stopGenerationChannel = new e1.p_2(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.stop" + pigeonChannelCodec, codecStop, null);
            if (api != null) {
                stopGenerationChannel.y(new ApiMessageHandler(api, 11));
            } else {
                stopGenerationChannel.y(null);
            }

            y6.m_2 codecDispose = getCodec();
            e1.p_2 disposeChannel = new e1.p_2(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.dispose" + pigeonChannelCodec, codecDispose, null);
            if (api != null) {
                // Index 12 has no case of its own and reaches the default branch of
                // ApiMessageHandler.
                disposeChannel.y(new ApiMessageHandler(api, 12));
            } else {
                disposeChannel.y(null);
            }

            y6.m_2 codec3 = getCodec();
            e1.p_2 isModelLoadedChannel = new e1.p_2(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.isModelLoaded" + pigeonChannelCodec, codec3, null);
            if (api != null) {
                isModelLoadedChannel.y(new ApiMessageHandler(api, 0));
            } else {
                isModelLoadedChannel.y(null);
            }

            y6.m_2 codecContext = getCodec();
            e1.p_2 getContextInfoChannel = new e1.p_2(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.getContextInfo" + pigeonChannelCodec, codecContext, null);
            if (api != null) {
                getContextInfoChannel.y(new ApiMessageHandler(api, 1));
            } else {
                getContextInfoChannel.y(null);
            }

            y6.m_2 codec4 = getCodec();
            e1.p_2 clearContextChannel = new e1.p_2(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.clearContext" + pigeonChannelCodec, codec4, null);
            if (api != null) {
                clearContextChannel.y(new ApiMessageHandler(api, 2));
            } else {
                clearContextChannel.y(null);
            }

            y6.m_2 codec5 = getCodec();
            e1.p_2 setSystemPromptLengthChannel = new e1.p_2(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.setSystemPromptLength" + pigeonChannelCodec, codec5, null);
            if (api != null) {
                setSystemPromptLengthChannel.y(new ApiMessageHandler(api, 3));
            } else {
                setSystemPromptLengthChannel.y(null);
            }

            y6.m_2 codecReg = getCodec();
            e1.p_2 registerTemplateChannel = new e1.p_2(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.registerCustomTemplate" + pigeonChannelCodec, codecReg, null);
            if (api != null) {
                registerTemplateChannel.y(new ApiMessageHandler(api, 5));
            } else {
                registerTemplateChannel.y(null);
            }

            y6.m_2 codecUnreg = getCodec();
            e1.p_2 unregisterTemplateChannel = new e1.p_2(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.unregisterCustomTemplate" + pigeonChannelCodec, codecUnreg, null);
            if (api != null) {
                unregisterTemplateChannel.y(new ApiMessageHandler(api, 6));
            } else {
                unregisterTemplateChannel.y(null);
            }

            y6.m_2 codecDetect = getCodec();
            e1.p_2 detectGpuChannel = new e1.p_2(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.detectGpu" + pigeonChannelCodec, codecDetect, null);
            if (api != null) {
                detectGpuChannel.y(new ApiMessageHandler(api, 7));
            } else {
                detectGpuChannel.y(null);
            }

    }

    static {
        // Built with a different argument from the Flutter API codec (9 against 8), so the two
        // codecs are not interchangeable.
        d.d_2 codecFactory = new d.d_2(9);
        codec = LazyKt.lazy(codecFactory);
    }
}
