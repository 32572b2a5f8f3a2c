/*
 * Connects devices to the device stubs started by StandIns, once through the pty that socat
 * provides and once over UDP through LANServer, and waits for their replies with StandIns.waitFor.
 * One test saves the static device list and loads it back. Each test closes its devices, and stops
 * the server when it started one.
 */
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
        // The description list can still be filling after the first one arrives, so the wait
        // continues until the LED output description is present.
        StandIns.waitFor(() -> ClassDescription.getClassDescription(o_Device, "output", "LED") != null, null);
        assertEquals("Stub board", o_Device.getBoardName());

        o_Device.sendCommand("debugparse", "true");
        // The flag turns true only once the device has answered the command.
        StandIns.waitFor(o_Device::getDebugParse, null);
        o_Device.close();
        assertFalse(o_Connection.getIsConnected());
    }

    @Test
    public void deviceListWithADeviceThatHasNoConnectionYetIsSavedAndLoaded() throws Exception
    {
        // This device is never connected, and the save must still include it.
        RXTX_Device o_Device = new RXTX_Device();
        java.io.ByteArrayOutputStream o_Bytes = new java.io.ByteArrayOutputStream();
        try (java.io.ObjectOutputStream o_Out = new java.io.ObjectOutputStream(o_Bytes))
        {
            RXTX_Device.save(o_Out);
        }
        o_Device.close();
        int intDevices = RXTX_Device.getRXTX_DeviceCount();
        // load appends to the list, so the device read at the new last index is the one just
        // loaded, and it must keep its ID.
        RXTX_Device.load(new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(o_Bytes.toByteArray())));
        RXTX_Device o_Loaded = RXTX_Device.getRXTX_Device(RXTX_Device.getRXTX_DeviceCount() - 1);
        assertEquals(o_Device.getID(), o_Loaded.getID());
        while (RXTX_Device.getRXTX_DeviceCount() > intDevices) RXTX_Device.getRXTX_Device(intDevices).close();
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
        // The hardware-info request is sent again every 2 s until the reported port matches the
        // stub's port.
        StandIns.waitFor(() -> String.valueOf(intPort).equals(o_Device.getEthernetPort()),
                         () -> o_Device.sendCommand("requesthardwareinfo"));
        o_Device.close();
        LANServer.stopServer();
    }
}
