package ValdeRel;

import static org.junit.Assert.*;

import CalbeMex.ClassDescription;
import LANPackage.LANServer;
import org.junit.Test;

/** Connects devices to the stand-ins of stubs/DeviceStub.java, over a socat pty pair and over UDP. */
public class RXTX_DeviceTest
{
    @Test
    public void usbDeviceConnectsAndReadsItsDescription() throws Exception
    {
        RXTX_Device o_Device = new RXTX_Device();
        RXTX_Connection_CommDevice o_Connection = new RXTX_Connection_CommDevice(o_Device);
        o_Connection.setComm_Port(StandIns.serialPort());
        assertTrue(o_Connection.connect());
        StandIns.waitForDescriptions(o_Device);
        StandIns.waitFor(() -> ClassDescription.getClassDescription(o_Device, "output", "LED") != null, null);
        assertEquals("Stub board", o_Device.getBoardName());

        o_Device.sendCommand("debugparse", "true");
        StandIns.waitFor(o_Device::getDebugParse, null);
        o_Device.close();
        assertFalse(o_Connection.getIsConnected());
    }

    @Test
    public void lanDeviceConnectsThroughTheLANServer() throws Exception
    {
        int intPort = StandIns.lanPort();
        assertTrue(LANServer.startServer(StandIns.freeUDPPort()));
        RXTX_Device o_Device = new RXTX_Device();
        RXTX_Connection_LANDevice o_Connection = new RXTX_Connection_LANDevice(o_Device);
        o_Connection.setInetAddress("127.0.0.1");
        o_Connection.setPort(intPort);
        assertTrue(o_Connection.connect());
        StandIns.waitFor(() -> String.valueOf(intPort).equals(o_Device.getEthernetPort()),
                         () -> o_Device.sendCommand("requesthardwareinfo"));
        o_Device.close();
        LANServer.stopServer();
    }
}
