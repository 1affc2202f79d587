/*
 * Exercises model loading, context accounting, GPU detection and refusal to load during a
 * generation, all through DartSide channel calls.
 */
package com.garvitec.garvitec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pigeon.llama.ContextUsage;
import pigeon.llama.GpuInfo;
import pigeon.llama.ModelConfig;

@RunWith(RobolectricTestRunner.class)
public class ModelJobsTest {
    @Rule
    public final DartSide dart = new DartSide();

    @Test
    public void loadModelNeedsAReadableFileAndDisposeUnloads() {
        // The file does not exist, so the load answers the failure text and the model stays
        // unloaded.
        List<?> missing = dart.call("loadModel", new ModelConfig("stubs/missing.gguf", 2L, 512L, null));
        assertEquals("Failed to load model: stubs/missing.gguf", missing.get(1));
        assertEquals(List.of(false), dart.call("isModelLoaded"));

        // This time the last ModelConfig argument is 8 instead of null.
        assertEquals(Collections.singletonList(null), dart.call("loadModel", new ModelConfig(DartSide.MODEL, 2L, 512L, 8L)));
        assertEquals(List.of(true), dart.call("isModelLoaded"));

        assertEquals(Collections.singletonList(null), dart.call("dispose"));
        assertEquals(List.of(false), dart.call("isModelLoaded"));
    }

    @Test
    public void contextInfoCountsPromptAndTokensAndClearKeepsTheSystemPrompt() {
        dart.loadModel(512);
        ContextUsage before = (ContextUsage) dart.call("getContextInfo").get(0);
        assertEquals(0, before.tokensUsed);
        assertEquals(512, before.contextSize);

        dart.call("generate", DartSide.generateRequest("one two three", 4));
        ContextUsage after = (ContextUsage) dart.call("getContextInfo").get(0);
        // Three prompt words plus four generated tokens gives 7, which is 7/512*100, about 1.37
        // percent.
        assertEquals(7, after.tokensUsed);
        assertEquals(7 / 512.0 * 100, after.usagePercentage, 1e-9);

        dart.call("setSystemPromptLength", 2L);
        dart.call("clearContext");
        // Clearing keeps the declared system prompt length, so 2 tokens remain used.
        assertEquals(2, ((ContextUsage) dart.call("getContextInfo").get(0)).tokensUsed);
    }

    @Test
    public void detectGpuDescribesThisMachine() throws IOException {
        GpuInfo gpu = (GpuInfo) dart.call("detectGpu").get(0);
        assertTrue(gpu.available);
        // The name is expected to start with the host's os.name and end with its os.version.
        assertTrue(gpu.name.startsWith(System.getProperty("os.name")));
        assertTrue(gpu.name.endsWith(System.getProperty("os.version")));
        long totalKb = Files.readAllLines(Path.of("/proc/meminfo")).stream().filter(line -> line.startsWith("MemTotal:"))
                .mapToLong(line -> Long.parseLong(line.replaceAll("\\D", ""))).findFirst().getAsLong();
        // MemTotal is in kilobytes; for example, 16000 kB is expected as 16,384,000 bytes.
        assertEquals(totalKb * 1024, gpu.totalMemoryBytes);
        assertTrue(gpu.freeMemoryBytes > 0 && gpu.freeMemoryBytes <= gpu.totalMemoryBytes);
        assertTrue(gpu.computeUnits > 0);
        assertEquals(1, gpu.deviceCount);
    }

    @Test
    public void loadModelIsRefusedWhileGenerating() {
        // A running generation makes the next load a refusal, whose message is checked at index 1.
        dart.loadModel(1_000_000);
        List<Object> generation = dart.send("generate", DartSide.generateRequest("a b c", 100_000));
        dart.await(() -> !dart.events.isEmpty());

        List<?> refused = dart.call("loadModel", new ModelConfig(DartSide.MODEL, 2L, 512L, null));
        assertEquals("Cannot load a model while generating", refused.get(1));
        dart.call("stop");
        dart.await(() -> !generation.isEmpty());
    }
}
