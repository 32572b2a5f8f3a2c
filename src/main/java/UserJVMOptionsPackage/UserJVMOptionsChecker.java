/*
 * Compares the JVM options a program wants with the options the running JVM was started with.
 */
package UserJVMOptionsPackage;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserJVMOptionsChecker
{
    /**
     * Returns the given fraction of the machine's physical memory in megabytes.
     */
    public static long calculateMemorySizeMBOfPercent(float p_Fraction)
    {
        long longBytes = Runtime.getRuntime().maxMemory();
        java.lang.management.OperatingSystemMXBean o_OS = ManagementFactory.getOperatingSystemMXBean();
        if (o_OS instanceof com.sun.management.OperatingSystemMXBean)
        {
            longBytes = ((com.sun.management.OperatingSystemMXBean) o_OS).getTotalMemorySize();
        }
        return (long) (longBytes / (1024L * 1024L) * p_Fraction);
    }

    /**
     * Each map entry is an option split into its name part and its value. The options that the
     * running JVM was not started with are printed and returned; p_Args is printed with them.
     */
    public static List<String> checkOptions(Map<String, String> p_Options, String[] p_Args)
    {
        List<String> o_InputArguments = ManagementFactory.getRuntimeMXBean().getInputArguments();
        ArrayList<String> o_Missing = new ArrayList<String>();
        for (Map.Entry<String, String> o_Entry : p_Options.entrySet())
        {
            String stringOption = o_Entry.getKey() + o_Entry.getValue();
            if (!o_InputArguments.contains(stringOption))
            {
                o_Missing.add(stringOption);
            }
        }
        if (!o_Missing.isEmpty())
        {
            System.out.println("JVM options not in effect: " + String.join(" ", o_Missing)
                               + (p_Args == null ? "" : " " + String.join(" ", p_Args)));
        }
        return o_Missing;
    }
}
