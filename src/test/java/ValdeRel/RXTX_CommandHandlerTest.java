/*
 * Feeds raw bytes into a device as if its connection had read them, and checks what
 * RXTX_CommandHandler does with them. Text between ~COMMAND~ and ~END~ is handled as a command
 * even when it arrives in two reads, while text outside reaches the device listeners in order. A
 * bad command must not stop the ones after it. The last test uses a local UDP socket as the board
 * and checks how long messages are split into datagrams.
 */
package ValdeRel;

import static org.junit.Assert.*;

import LANPackage.LANServer;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import org.junit.Test;

/** How RXTX_CommandHandler frames what comes in, and how a device sends long messages. */
public class RXTX_CommandHandlerTest
{
    /** Hands p_Text to the device as if its connection had read it. */
    public static void receive(RXTX_Device p_Device, String p_Text)
    {
        // ISO-8859-1 turns each char into one byte, so the length passed equals the text length.
        byte[] arrayBytes = p_Text.getBytes(StandardCharsets.ISO_8859_1);
        p_Device.eventDataReceived(arrayBytes, arrayBytes.length);
    }

    @Test
    public void commandSplitAcrossReadsIsJoinedAndPlainTextKeepsItsOrder()
    {
        RXTX_Device o_Device = new RXTX_Device();
        ArrayList<String> o_Monitor = new ArrayList<>();
        o_Device.addRXTX_Device_Listener((p_Device, p_Bytes, p_Length) ->
            o_Monitor.add(new String(p_Bytes, 0, p_Length, StandardCharsets.ISO_8859_1)));

        // The command is still open after this read, so the board name stays empty.
        receive(o_Device, "boot~COMMAND~requesthard");
        assertEquals("", o_Device.getBoardName());
        receive(o_Device, "wareinfo~1.0~,~Split board~,~0001~,~split~,~false~,~0.0.0.0~,~0.0.0.0~,~0.0.0.0~,~0.0.0.0~,~0~END~ready");
        assertEquals("Split board", o_Device.getBoardName());
        // The text before and after the command arrives as two separate pieces, in order, with
        // nothing of the command in between.
        assertEquals(java.util.Arrays.asList("boot", "ready"), o_Monitor);
        o_Device.close();
    }

    @Test
    public void badLEDLimitOrShortImageDoesNotStopTheCommandsAfterIt()
    {
        RXTX_Device o_Device = new RXTX_Device();
        // The first bad input has a blank value for ledMaxImages; the second is an image request
        // with no content.
        for (String stringBad : new String[] {"requestsoftwareinfo~ledMaxImages~,~ ", "requestimage~"})
        {
            receive(o_Device, "~COMMAND~" + stringBad + "~END~");
            // The good command uses the bad string's length as its value, so each pass checks a
            // new value: 36 for the first and 13 for the second.
            receive(o_Device, "~COMMAND~requestsoftwareinfo~ledMaxImages~,~" + stringBad.length() + "~END~");
            assertEquals(stringBad.length(), o_Device.getLED_MaxImages());
        }
        o_Device.close();
    }

    @Test
    public void longMessageGoesOutInParts() throws Exception
    {
        // This socket acts as the board on a free loopback port.
        try (DatagramSocket o_Board = new DatagramSocket(0, InetAddress.getByName("127.0.0.1")))
        {
            assertTrue(LANServer.startServer(StandIns.freeUDPPort()));
            RXTX_Device o_Device = new RXTX_Device();
            RXTX_Connection_LANDevice o_Connection = new RXTX_Connection_LANDevice(o_Device);
            o_Connection.setInetAddress("127.0.0.1");
            o_Connection.setPort(o_Board.getLocalPort());
            assertTrue(o_Connection.connect());
            o_Board.setSoTimeout(5000);
            // The requests sent on connecting come first; the message is known by its letters.
            StringBuilder o_Message = new StringBuilder();
            // 1200 letters cycling a to z.
            for (int i = 0; i < 1200; i++) o_Message.append((char) ('a' + i % 26));
            assertTrue(o_Device.sendMessage(o_Message.toString()));
            ArrayList<Integer> o_Lengths = new ArrayList<>();
            StringBuilder o_Received = new StringBuilder();
            while (o_Received.length() < 1200)
            {
                DatagramPacket o_Packet = new DatagramPacket(new byte[2048], 2048);
                o_Board.receive(o_Packet);
                String stringPart = new String(o_Packet.getData(), 0, o_Packet.getLength(), StandardCharsets.ISO_8859_1);
                if (stringPart.startsWith("~COMMAND~")) continue;
                o_Lengths.add(o_Packet.getLength());
                o_Received.append(stringPart);
            }
            // 511 + 511 + 178 = 1200, so each part is at most 511 bytes and carries no added
            // framing, and the joined text below matches the message exactly.
            assertEquals(java.util.Arrays.asList(511, 511, 178), o_Lengths);
            assertEquals(o_Message.toString(), o_Received.toString());
            o_Device.close();
            LANServer.stopServer();
        }
    }
}
