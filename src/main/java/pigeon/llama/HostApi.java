/*
 * Host API type whose only member is a constant pointing at the shared LlamaHostApiSetup
 * singleton.
 */
package pigeon.llama;

public interface HostApi {

    LlamaHostApiSetup setup = LlamaHostApiSetup.instance;
}
