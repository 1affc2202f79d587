// Stand-in for the engine's plug-in interface: the engine attaches and detaches each plug-in.
package plugin;

public interface EnginePlugin {
    void onAttachedToEngine(EngineBinding binding);

    void onDetachedFromEngine(EngineBinding binding);
}
