package pigeon.llama;

import com.syrirel.llama_flutter_android.LlamaFlutterAndroidPlugin;

import kotlin.Lazy;
import kotlin.LazyKt;

import plugin.BinaryMessenger;
import plugin.MessageChannel;
import plugin.MessageCodec;

/**
 * Binds each host API channel to an ApiMessageHandler whose index selects the call it serves.
 */
public final class LlamaHostApiSetup {
    public static final LlamaHostApiSetup instance = new LlamaHostApiSetup();
    public static final Lazy codec;

     public LlamaHostApiSetup() {
    }

    public static MessageCodec getCodec() {
        return (MessageCodec) codec.getValue();
    }

    public static void setUp(LlamaHostApiSetup instance, BinaryMessenger binaryMessenger, LlamaFlutterAndroidPlugin api) {
        // The condition tests a literal empty string, so this stays empty and no suffix is ever
        // added.
        String messageChannelSuffix = "";
        if ("".length() > 0) {
            messageChannelSuffix = ".".concat("");
        }

            // Every channel gets its codec from getCodec, so both sides must agree on this one
            // codec.
            MessageCodec codec = getCodec();
            MessageChannel loadModel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.loadModel" + messageChannelSuffix, codec, null);
            if (api != null) {
                // With a null api, every channel is given null in place of a handler.
                loadModel.setMessageHandler(new ApiMessageHandler(api, 4));
            } else {
                loadModel.setMessageHandler(null);
            }

            MessageCodec codec2 = getCodec();
            MessageChannel generate = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.generate" + messageChannelSuffix, codec2, null);
            if (api != null) {
                generate.setMessageHandler(new ApiMessageHandler(api, 8));
            } else {
                generate.setMessageHandler(null);
            }

            MessageCodec codecChat = getCodec();
            MessageChannel generateChatChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.generateChat" + messageChannelSuffix, codecChat, null);
            if (api != null) {
                generateChatChannel.setMessageHandler(new ApiMessageHandler(api, 9));
            } else {
                generateChatChannel.setMessageHandler(null);
            }

            MessageCodec codecTemplates = getCodec();
            // The channel name says getSupportedTemplates, but index 10 calls
            // getAvailableTemplates.
            MessageChannel getAvailableTemplateChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.getSupportedTemplates" + messageChannelSuffix, codecTemplates, null);
            if (api != null) {
                getAvailableTemplateChannel.setMessageHandler(new ApiMessageHandler(api, 10));
            } else {
                getAvailableTemplateChannel.setMessageHandler(null);
            }

            MessageCodec codecStop = getCodec();
            // Index 11 is the only handler that completes synchronously through stopGeneration.
            MessageChannel stopGenerationChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.stop" + messageChannelSuffix, codecStop, null);
            if (api != null) {
                stopGenerationChannel.setMessageHandler(new ApiMessageHandler(api, 11));
            } else {
                stopGenerationChannel.setMessageHandler(null);
            }

            MessageCodec codecDispose = getCodec();
            MessageChannel disposeChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.dispose" + messageChannelSuffix, codecDispose, null);
            if (api != null) {
                // Index 12 has no case of its own and reaches the default branch of
                // ApiMessageHandler.
                disposeChannel.setMessageHandler(new ApiMessageHandler(api, 12));
            } else {
                disposeChannel.setMessageHandler(null);
            }

            MessageCodec codec3 = getCodec();
            MessageChannel isModelLoadedChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.isModelLoaded" + messageChannelSuffix, codec3, null);
            if (api != null) {
                isModelLoadedChannel.setMessageHandler(new ApiMessageHandler(api, 0));
            } else {
                isModelLoadedChannel.setMessageHandler(null);
            }

            MessageCodec codecContext = getCodec();
            MessageChannel getContextInfoChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.getContextInfo" + messageChannelSuffix, codecContext, null);
            if (api != null) {
                getContextInfoChannel.setMessageHandler(new ApiMessageHandler(api, 1));
            } else {
                getContextInfoChannel.setMessageHandler(null);
            }

            MessageCodec codec4 = getCodec();
            MessageChannel clearContextChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.clearContext" + messageChannelSuffix, codec4, null);
            if (api != null) {
                clearContextChannel.setMessageHandler(new ApiMessageHandler(api, 2));
            } else {
                clearContextChannel.setMessageHandler(null);
            }

            MessageCodec codec5 = getCodec();
            MessageChannel setSystemPromptLengthChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.setSystemPromptLength" + messageChannelSuffix, codec5, null);
            if (api != null) {
                setSystemPromptLengthChannel.setMessageHandler(new ApiMessageHandler(api, 3));
            } else {
                setSystemPromptLengthChannel.setMessageHandler(null);
            }

            MessageCodec codecReg = getCodec();
            MessageChannel registerTemplateChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.registerCustomTemplate" + messageChannelSuffix, codecReg, null);
            if (api != null) {
                registerTemplateChannel.setMessageHandler(new ApiMessageHandler(api, 5));
            } else {
                registerTemplateChannel.setMessageHandler(null);
            }

            MessageCodec codecUnreg = getCodec();
            MessageChannel unregisterTemplateChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.unregisterCustomTemplate" + messageChannelSuffix, codecUnreg, null);
            if (api != null) {
                unregisterTemplateChannel.setMessageHandler(new ApiMessageHandler(api, 6));
            } else {
                unregisterTemplateChannel.setMessageHandler(null);
            }

            MessageCodec codecDetect = getCodec();
            MessageChannel detectGpuChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.detectGpu" + messageChannelSuffix, codecDetect, null);
            if (api != null) {
                detectGpuChannel.setMessageHandler(new ApiMessageHandler(api, 7));
            } else {
                detectGpuChannel.setMessageHandler(null);
            }

    }

    static {
        // Built with a different argument from the Flutter API codec (9 against 8), so the two
        // codecs are not interchangeable.
        CodecFactory codecFactory = new CodecFactory(9);
        codec = LazyKt.lazy(codecFactory);
    }
}
