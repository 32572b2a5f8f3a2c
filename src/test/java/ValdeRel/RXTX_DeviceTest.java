package ValdeRel;

import static org.junit.Assert.*;

import CalbeMex.ClassDescription;
import LANPackage.LANServer;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.Test;

/** Connects devices to the stand-in of stubs/DeviceStub.java, over a socat pty pair and over UDP. */
public class RXTX_DeviceTest
{
    static Process s_Socat, s_SerialStub, s_LANStub;

    static Process start(String... p_Command) throws Exception
    {
        return new ProcessBuilder(p_Command).inheritIO().start();
    }

    static void waitFor(BooleanSupplier p_Condition) throws InterruptedException
    {
        for (int i = 0; i < 200 && !p_Condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(p_Condition.getAsBoolean());
    }

    @AfterClass
    public static void stopStubs()
    {
        for (Process o_Process : new Process[] {s_Socat, s_SerialStub, s_LANStub})
            if (o_Process != null) o_Process.destroy();
    }

    @Test
    public void usbDeviceConnectsAndReadsItsDescription() throws Exception
    {
        s_Socat = start("socat", "pty,raw,echo=0,link=target/sc-dev", "pty,raw,echo=0,link=target/sc-app");
        Thread.sleep(1000);
        s_SerialStub = start("java", "stubs/DeviceStub.java", "serial", "target/sc-dev");
        Thread.sleep(3000);
        RXTX_Device o_Device = new RXTX_Device();
        RXTX_Connection_CommDevice o_Connection = new RXTX_Connection_CommDevice(o_Device);
        o_Connection.setComm_Port(new java.io.File("target/sc-app").getAbsolutePath());
        assertTrue(o_Connection.connect());
        waitFor(() -> "Stub board".equals(o_Device.getBoardName()) && o_Device.getClassDescriptionReceived());
        waitFor(() -> ClassDescription.getClassDescription(o_Device, "output", "LED") != null);

        o_Device.sendCommand("debugparse", "true");
        waitFor(o_Device::getDebugParse);
        o_Device.close();
        assertFalse(o_Connection.getIsConnected());
    }

    @Test
    public void lanDeviceConnectsThroughTheLANServer() throws Exception
    {
        s_LANStub = start("java", "stubs/DeviceStub.java", "lan", "5171");
        Thread.sleep(3000);
        assertTrue(LANServer.startServer(5172));
        RXTX_Device o_Device = new RXTX_Device();
        RXTX_Connection_LANDevice o_Connection = new RXTX_Connection_LANDevice(o_Device);
        o_Connection.setInetAddress("127.0.0.1");
        o_Connection.setPort(5171);
        assertTrue(o_Connection.connect());
        waitFor(() -> "5171".equals(o_Device.getEthernetPort()) && o_Device.getLED_MaxImages() == 8);
        o_Device.close();
        LANServer.stopServer();
    }
}
