/*
 * Sends host-to-Dart events (token, done, error) over message channels on the given messenger.
 * Each call builds its channel name from a fixed prefix plus an optional dot-led suffix. It then
 * opens a new MessageChannel with the lazily created shared codec and sends its payload. The
 * caller's callback is wrapped in an EventReply together with the channel name.
 */
package pigeon.llama;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import plugin.BinaryMessenger;
import plugin.MessageChannel;
import plugin.MessageCodec;

public final class LlamaFlutterApi {
   /**
    * Built by CodecFactory on the first getValue, then shared by every instance and every send.
    */
   public static final Lazy codec;
   public final BinaryMessenger binaryMessenger;
   /**
    * Always empty through the only constructor, so channel names carry no suffix.
    */
   public final String channelSuffix;

   public LlamaFlutterApi(BinaryMessenger binaryMessenger) {
      this.binaryMessenger = binaryMessenger;
      this.channelSuffix = "";
   }

   public final void onToken(String tokenArg, Function1 callback) {
      String suffix = this.channelSuffix;
      // A suffix "x" would give a name ending in "onToken.x"; the empty suffix leaves the prefix
      // as it is.
      if (suffix.length() > 0) {
         StringBuilder suffixBuilder = new StringBuilder();
         suffixBuilder.append('.');
         suffixBuilder.append(suffix);
         suffix = suffixBuilder.toString();
      } else {
         suffix = "";
      }

      StringBuilder channelBuilder = new StringBuilder();
      channelBuilder.append("dev.flutter.pigeon.llama_flutter_android.LlamaFlutterApi.onToken");
      channelBuilder.append(suffix);
      // The token travels as a one-element list, and the same name is passed to EventReply with
      // the callback.
      String channelName = channelBuilder.toString();
      (new MessageChannel(this.binaryMessenger, channelName, (MessageCodec)codec.getValue(), null)).send(CollectionsKt.listOf(tokenArg), new EventReply(callback, channelName, 2));
   }

   public final void onDone(Function1 callback) {
      String suffix = this.channelSuffix;
      if (suffix.length() > 0) {
         StringBuilder suffixBuilder = new StringBuilder();
         suffixBuilder.append('.');
         suffixBuilder.append(suffix);
         suffix = suffixBuilder.toString();
      } else {
         suffix = "";
      }

      StringBuilder channelBuilder = new StringBuilder();
      channelBuilder.append("dev.flutter.pigeon.llama_flutter_android.LlamaFlutterApi.onDone");
      channelBuilder.append(suffix);
      // onDone sends a null message instead of a list, because it carries no argument.
      String channelName = channelBuilder.toString();
      (new MessageChannel(this.binaryMessenger, channelName, (MessageCodec)codec.getValue(), null)).send(null, new EventReply(callback, channelName, 1));
   }

   public final void onError(String errorArg, Function1 callback) {
      String suffix = this.channelSuffix;
      if (suffix.length() > 0) {
         StringBuilder suffixBuilder = new StringBuilder();
         suffixBuilder.append('.');
         suffixBuilder.append(suffix);
         suffix = suffixBuilder.toString();
      } else {
         suffix = "";
      }

      StringBuilder channelBuilder = new StringBuilder();
      channelBuilder.append("dev.flutter.pigeon.llama_flutter_android.LlamaFlutterApi.onError");
      channelBuilder.append(suffix);
      // Mirrors onToken, with the error text as the single list element.
      String channelName = channelBuilder.toString();
      (new MessageChannel(this.binaryMessenger, channelName, (MessageCodec)codec.getValue(), null)).send(CollectionsKt.listOf(errorArg), new EventReply(callback, channelName, 0));
   }

   static {
      CodecFactory codecFactory = new CodecFactory(8);
      codec = LazyKt.lazy(codecFactory);
   }
}
