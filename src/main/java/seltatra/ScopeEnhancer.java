/*
 * Gathers facts about the running JVM: environment variables as name=value lines, system
 * properties, memory-pool usage figures, and stack traces of the threads in the caller's thread
 * group. The methods keep no state, and each call reads fresh values.
 */
package seltatra;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;

public class ScopeEnhancer {

    public String[] environmentVariables() throws ArrayIndexOutOfBoundsException {
        Map<String,String> env = System.getenv();
        // The array is sized from the same map that is iterated, so each variable fills exactly
        // one slot, and each string ends with a newline.
        String[] output = new String[env.size()];
        int eCnt=0;
        for(String envName : env.keySet())
            output[eCnt++] = String.format("%s=%s\n", envName, env.get(envName));
        return output;
    }
    public Properties systemProperties()
    {
        return System.getProperties();
    }

    public Hashtable memoryPools()
    {
        Hashtable pools = new Hashtable();
        List mbeans = ManagementFactory.getMemoryPoolMXBeans();
        ListIterator iterator = mbeans.listIterator();
        // There is one inner table per usage figure, each mapping pool name to bytes; getMax is -1
        // for a pool with no defined limit.
        Hashtable<String, Long> max = new Hashtable();
        Hashtable<String,Long> used = new Hashtable();
        Hashtable<String,Long> init = new Hashtable();
        Hashtable<String,Long> committed = new Hashtable();
        while(iterator.hasNext())
        {
            MemoryPoolMXBean listElem = (MemoryPoolMXBean) iterator.next();
            max.put(listElem.getName(), listElem.getUsage().getMax());
            used.put(listElem.getName(),listElem.getUsage().getUsed());
            init.put(listElem.getName(),listElem.getUsage().getInit());
            committed.put(listElem.getName(),listElem.getUsage().getCommitted());
        }
        // The outer keys name the figure, so a lookup goes by figure first, then by pool name.
        pools.put("max",max);
        pools.put("used", used);
        pools.put("init", init);
        pools.put("committed",committed);
        return pools;
    }
   
    public Hashtable serverThreads()
    {
        ThreadGroup currentGroup = Thread.currentThread().getThreadGroup();
        int numThreads = currentGroup.activeCount();
        Thread[] listOfThreads = new Thread[numThreads];
        // activeCount is only an estimate, so enumerate may fill fewer slots; copyOf trims the
        // array to the count it returns, so 8 slots with 6 filled gives 6 threads and no nulls in
        // the loop.
        listOfThreads = Arrays.copyOf(listOfThreads, currentGroup.enumerate(listOfThreads));
        Hashtable<String,String> threadStacks = new Hashtable();
        for(Thread t : listOfThreads)
        {
            String tn = t.getName();
            StackTraceElement[] st = t.getStackTrace();
            String threadStackDump = "";
            for(StackTraceElement ste : st)
            {
                // Frames are joined with no separator, with the innermost frame first.
                threadStackDump+=ste.toString();
            }
            // Threads that share a name overwrite each other, so only the last one enumerated
            // keeps its dump.
            threadStacks.put(tn, threadStackDump);
        }
        return threadStacks;
    }
    

}
