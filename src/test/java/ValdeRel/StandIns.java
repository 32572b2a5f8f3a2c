package ValdeRel;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;

/**
 * Starts the stand-ins of stubs/DeviceStub.java once for all tests: the serial one behind a socat
 * pseudo-terminal pair, and the LAN one on a free UDP port of 127.0.0.1.
 */
public class StandIns
{
    /** A condition that may throw. */
    public interface Check
    {
        boolean ok() throws Exception;
    }

    static Process s_Socat, s_SerialStub, s_LANStub;
    static int s_LANPort;
    static final File DEVICE_SIDE = new File("target/sc-dev"), PROGRAM_SIDE = new File("target/sc-app");

    /** Starts p_Command with its output in target/p_Log. */
    static Process start(String p_Log, String... p_Command) throws Exception
    {
        Process o_Process = new ProcessBuilder(p_Command).redirectErrorStream(true)
            .redirectOutput(new File("target/" + p_Log)).start();
        Runtime.getRuntime().addShutdownHook(new Thread(o_Process::destroy));
        return o_Process;
    }

    /** The program's end of the pty pair, once the link exists. */
    public static synchronized String serialPort() throws Exception
    {
        if (s_Socat == null)
        {
            DEVICE_SIDE.delete();
            PROGRAM_SIDE.delete();
            s_Socat = start("socat.log", "socat", "pty,raw,echo=0,link=" + DEVICE_SIDE, "pty,raw,echo=0,link=" + PROGRAM_SIDE);
            waitFor(PROGRAM_SIDE::exists, null);
            s_SerialStub = start("serial-stub.log", "java", "stubs/DeviceStub.java", "serial", DEVICE_SIDE.getPath());
        }
        return PROGRAM_SIDE.getAbsolutePath();
    }

    public static synchronized int lanPort() throws Exception
    {
        if (s_LANStub == null)
        {
            s_LANPort = freeUDPPort();
            s_LANStub = start("lan-stub.log", "java", "stubs/DeviceStub.java", "lan", String.valueOf(s_LANPort));
        }
        return s_LANPort;
    }

    public static int freeUDPPort() throws Exception
    {
        try (DatagramSocket o_Socket = new DatagramSocket(0))
        {
            return o_Socket.getLocalPort();
        }
    }

    /**
     * Waits up to 40 s for p_Condition; p_Retry (may be null) runs every 2 s meanwhile, so a request
     * sent before the stand-in listened is sent again.
     */
    public static void waitFor(Check p_Condition, Runnable p_Retry) throws Exception
    {
        for (int i = 1; i <= 800 && !p_Condition.ok(); i++)
        {
            Thread.sleep(50);
            if (p_Retry != null && i % 40 == 0) p_Retry.run();
        }
        assertTrue(p_Condition.ok());
    }

    /** What the "serial" or "lan" stand-in has printed so far. */
    public static String log(String p_Name) throws Exception
    {
        return new String(Files.readAllBytes(new File("target/" + p_Name + "-stub.log").toPath()), "ISO-8859-1");
    }

    /** Waits until the device has its class descriptions, asking again while none came. */
    public static void waitForDescriptions(RXTX_Device p_Device) throws Exception
    {
        waitFor(p_Device::getClassDescriptionReceived, () -> p_Device.sendCommand("requestclassdescriptions"));
    }
}
