/*
 * Registers or clears message handlers for the thirteen host API channels on a BinaryMessenger.
 * Each channel name is a fixed prefix plus the method name plus a suffix. Each channel gets its
 * own ApiMessageHandler carrying the index that selects its branch, and all channels share the
 * codec created lazily here. Passing a null api sets every handler to null instead, so no channel
 * is served by the host side.
 */
package pigeon.llama;

import com.syrirel.llama_flutter_android.LlamaFlutterAndroidPlugin;

import kotlin.Lazy;
import kotlin.LazyKt;

import plugin.BinaryMessenger;
import plugin.MessageChannel;
import plugin.MessageCodec;

public final class LlamaHostApiSetup {
    /**
     * Shared instance, referenced by HostApi.setup.
     */
    public static final LlamaHostApiSetup instance = new LlamaHostApiSetup();
    /**
     * A lazy codec separate from the one in LlamaFlutterApi, built by CodecFactory with a
     * different argument.
     */
    public static final Lazy codec;

     public LlamaHostApiSetup() {
    }

    /**
     * Every call goes through the Lazy, so the codec is built for the first channel and reused for
     * all the rest.
     */
    public static MessageCodec getCodec() {
        return (MessageCodec) codec.getValue();
    }

    public static void setUp(LlamaHostApiSetup instance, BinaryMessenger binaryMessenger, LlamaFlutterAndroidPlugin api) {
        String messageChannelSuffix = "";
        // The condition tests an empty literal, so the suffix stays empty and every channel name
        // ends at the method name.
        if ("".length() > 0) {
            messageChannelSuffix = ".".concat("");
        }

            // Indexes here must match the switch in ApiMessageHandler. loadModel uses 4, which
            // runs the native library and active job checks before launching a load.
            MessageChannel loadModel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.loadModel" + messageChannelSuffix, getCodec(), null);
            if (api != null) {
                loadModel.setMessageHandler(new ApiMessageHandler(api, 4));
            } else {
                loadModel.setMessageHandler(null);
            }

            MessageChannel generate = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.generate" + messageChannelSuffix, getCodec(), null);
            if (api != null) {
                generate.setMessageHandler(new ApiMessageHandler(api, 8));
            } else {
                generate.setMessageHandler(null);
            }

            MessageChannel generateChatChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.generateChat" + messageChannelSuffix, getCodec(), null);
            if (api != null) {
                generateChatChannel.setMessageHandler(new ApiMessageHandler(api, 9));
            } else {
                generateChatChannel.setMessageHandler(null);
            }

            // The channel is named getSupportedTemplates, while index 10 calls
            // getAvailableTemplates on the plugin.
            MessageChannel getAvailableTemplateChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.getSupportedTemplates" + messageChannelSuffix, getCodec(), null);
            if (api != null) {
                getAvailableTemplateChannel.setMessageHandler(new ApiMessageHandler(api, 10));
            } else {
                getAvailableTemplateChannel.setMessageHandler(null);
            }

            // Index 11 routes stop to the plugin's stopGeneration call on the calling thread.
            MessageChannel stopGenerationChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.stop" + messageChannelSuffix, getCodec(), null);
            if (api != null) {
                stopGenerationChannel.setMessageHandler(new ApiMessageHandler(api, 11));
            } else {
                stopGenerationChannel.setMessageHandler(null);
            }

            // Index 12 has no case of its own and is served by ApiMessageHandler's default branch.
            MessageChannel disposeChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.dispose" + messageChannelSuffix, getCodec(), null);
            if (api != null) {
                disposeChannel.setMessageHandler(new ApiMessageHandler(api, 12));
            } else {
                disposeChannel.setMessageHandler(null);
            }

            // Index 0 reads the plugin's modelLoaded flag inline and replies at once.
            MessageChannel isModelLoadedChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.isModelLoaded" + messageChannelSuffix, getCodec(), null);
            if (api != null) {
                isModelLoadedChannel.setMessageHandler(new ApiMessageHandler(api, 0));
            } else {
                isModelLoadedChannel.setMessageHandler(null);
            }

            MessageChannel getContextInfoChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.getContextInfo" + messageChannelSuffix, getCodec(), null);
            if (api != null) {
                getContextInfoChannel.setMessageHandler(new ApiMessageHandler(api, 1));
            } else {
                getContextInfoChannel.setMessageHandler(null);
            }

            MessageChannel clearContextChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.clearContext" + messageChannelSuffix, getCodec(), null);
            if (api != null) {
                clearContextChannel.setMessageHandler(new ApiMessageHandler(api, 2));
            } else {
                clearContextChannel.setMessageHandler(null);
            }

            MessageChannel setSystemPromptLengthChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.setSystemPromptLength" + messageChannelSuffix, getCodec(), null);
            if (api != null) {
                setSystemPromptLengthChannel.setMessageHandler(new ApiMessageHandler(api, 3));
            } else {
                setSystemPromptLengthChannel.setMessageHandler(null);
            }

            MessageChannel registerTemplateChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.registerCustomTemplate" + messageChannelSuffix, getCodec(), null);
            if (api != null) {
                registerTemplateChannel.setMessageHandler(new ApiMessageHandler(api, 5));
            } else {
                registerTemplateChannel.setMessageHandler(null);
            }

            MessageChannel unregisterTemplateChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.unregisterCustomTemplate" + messageChannelSuffix, getCodec(), null);
            if (api != null) {
                unregisterTemplateChannel.setMessageHandler(new ApiMessageHandler(api, 6));
            } else {
                unregisterTemplateChannel.setMessageHandler(null);
            }

            // Index 7 answers with a GpuInfo built from constants when the native library is
            // missing.
            MessageChannel detectGpuChannel = new MessageChannel(binaryMessenger, "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.detectGpu" + messageChannelSuffix, getCodec(), null);
            if (api != null) {
                detectGpuChannel.setMessageHandler(new ApiMessageHandler(api, 7));
            } else {
                detectGpuChannel.setMessageHandler(null);
            }

    }

    static {
        // The static initializer stores only the Lazy; no codec object exists until getCodec is
        // first called.
        CodecFactory codecFactory = new CodecFactory(9);
        codec = LazyKt.lazy(codecFactory);
    }
}
