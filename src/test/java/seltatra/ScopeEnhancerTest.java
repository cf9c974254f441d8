/*
 * Checks ScopeEnhancer's reports on memory pools, environment variables, system properties and
 * thread stacks against values read directly from the JVM. Each test compares a map, array or
 * properties object from the enhancer with the matching platform call.
 */
package seltatra;

import static org.junit.Assert.*;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;

public class ScopeEnhancerTest {

    /**
     * JUnit 4 builds a new test object for each test method, so each test gets a fresh instance.
     */
    private final ScopeEnhancer se = new ScopeEnhancer();

    @Test
    public void memoryPoolsMapEveryPoolInFourTables()
    {
        Set<String> names = new HashSet<>();
        for (MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans())
            names.add(pool.getName());
        Hashtable pools = se.memoryPools();
        // The four keys each hold a table that maps every pool name to a Long.
        assertEquals(Set.of("max", "used", "init", "committed"), pools.keySet());
        for (Object table : pools.values()) {
            assertEquals(names, ((Map) table).keySet());
            assertTrue(((Map) table).values().stream().allMatch(value -> value instanceof Long));
        }
    }

    @Test
    public void environmentVariablesGiveOneEntryEach()
    {
        Set<String> expected = new HashSet<>();
        System.getenv().forEach((name, value) -> expected.add(name + "=" + value + "\n"));
        // Each entry is "name=value\n". Set.of throws on a duplicate entry, and comparing sets
        // ignores order.
        assertEquals(expected, Set.of(se.environmentVariables()));
    }

    @Test
    public void systemPropertiesHoldJavaVersion()
    {
        assertEquals(System.getProperty("java.version"), se.systemProperties().getProperty("java.version"));
    }

    @Test
    public void serverThreadsGiveStacksOfTheCallersGroup() throws InterruptedException
    {
        CountDownLatch done = new CountDownLatch(1);
        Thread other = new Thread(() -> { try { done.await(); } catch (InterruptedException ex) { } }, "seltatra-test-thread");
        other.start();
        while (other.getState() != Thread.State.WAITING) Thread.onSpinWait();
        try {
            Hashtable stacks = se.serverThreads();
            // Stacks are keyed by thread name. The caller's own stack shows serverThreads, because
            // that is where it was captured.
            assertTrue(stacks.get(Thread.currentThread().getName()).toString().contains("serverThreads"));
            assertTrue(stacks.get("seltatra-test-thread").toString().contains("await"));
        } finally {
            // Releasing the latch and joining ends the helper thread before the next test.
            done.countDown();
            other.join();
        }
    }

    @Test
    public void serverThreadsSkipSlotsThatEnumerateLeavesEmpty() throws InterruptedException
    {
        // An activeCount one too high leaves one slot of the thread array unfilled. serverThreads
        // must skip that slot instead of reporting it.
        ThreadGroup overCounting = new ThreadGroup("seltatra-test-group") {
            public int activeCount() { return super.activeCount() + 1; }
        };
        Hashtable[] stacks = new Hashtable[1];
        // serverThreads runs inside the group's thread, so it reports that group. The one-element
        // array carries the result out of the lambda.
        Thread inGroup = new Thread(overCounting, () -> stacks[0] = se.serverThreads(), "seltatra-group-thread");
        inGroup.start();
        inGroup.join();
        // Only the single real thread may appear.
        assertEquals(Set.of("seltatra-group-thread"), stacks[0].keySet());
    }
}
