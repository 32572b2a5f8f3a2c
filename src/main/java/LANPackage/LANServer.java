/*
 * The UDP socket through which LAN devices are reached. It listens on the local port, hands each
 * datagram to the connected LAN device that sent it, and sends messages to a device's address and
 * port.
 */
package LANPackage;

import ValdeRel.RXTX_Connection_LANDevice;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.CopyOnWriteArrayList;

public class LANServer
{
    public static final int DEFAULT_PORT = 5000;
    public static final int BUFFER_SIZE = 65507;

    public static LANServer s_SelfReference = new LANServer();
    public static int s_LocalPort = -1;

    private static DatagramSocket s_DatagramSocket;

    private final CopyOnWriteArrayList<RXTX_Connection_LANDevice> m_Connected = new CopyOnWriteArrayList<>();

    /**
     * Listens on p_Port, or on DEFAULT_PORT when p_Port is out of range. An already open socket
     * on the same port is kept; on another port it is closed first. False when the port cannot be
     * opened; the port is remembered either way.
     */
    public static synchronized boolean startServer(int p_Port)
    {
        int intPort = p_Port < 1 || p_Port > 65535 ? DEFAULT_PORT : p_Port;
        if (getConnected() && s_LocalPort == intPort)
        {
            return true;
        }
        stopServer();
        s_LocalPort = intPort;
        try
        {
            s_DatagramSocket = new DatagramSocket(intPort);
        }
        catch (Exception e)
        {
            return false;
        }
        final DatagramSocket o_DatagramSocket = s_DatagramSocket;
        Thread o_Thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                receive(o_DatagramSocket);
            }
        }, "LANServer " + intPort);
        o_Thread.setDaemon(true);
        o_Thread.start();
        return true;
    }

    public static synchronized void stopServer()
    {
        if (s_DatagramSocket != null)
        {
            s_DatagramSocket.close();
            s_DatagramSocket = null;
        }
    }

    private static void receive(DatagramSocket p_DatagramSocket)
    {
        while (!p_DatagramSocket.isClosed())
        {
            DatagramPacket o_DatagramPacket = new DatagramPacket(new byte[BUFFER_SIZE], BUFFER_SIZE);
            try
            {
                p_DatagramSocket.receive(o_DatagramPacket);
            }
            catch (Exception e)
            {
                continue;
            }
            for (RXTX_Connection_LANDevice o_Connection : s_SelfReference.m_Connected)
            {
                if (o_DatagramPacket.getAddress().equals(o_Connection.getInetAddress())
                    && o_DatagramPacket.getPort() == o_Connection.getPort())
                {
                    try
                    {
                        o_Connection.eventLANDataReceived(o_DatagramPacket);
                    }
                    catch (Exception e)
                    {
                        // A failing listener must not end the receive loop of every LAN device.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static int getLocalPort()
    {
        return s_LocalPort;
    }

    /**
     * True while the server's socket is open.
     */
    public static boolean getConnected()
    {
        return s_DatagramSocket != null && !s_DatagramSocket.isClosed();
    }

    public static boolean isStarted()
    {
        return getConnected();
    }

    public static boolean sendMessage(RXTX_Connection_LANDevice p_Connection, byte[] p_MessageBytes, int p_DataLenght)
    {
        DatagramSocket o_DatagramSocket = s_DatagramSocket;
        InetAddress o_InetAddress = p_Connection.getInetAddress();
        if (o_DatagramSocket == null || o_InetAddress == null || !s_SelfReference.containsRXTX_Connection_LANDevice(p_Connection))
        {
            return false;
        }
        try
        {
            o_DatagramSocket.send(new DatagramPacket(p_MessageBytes, p_DataLenght, o_InetAddress, p_Connection.getPort()));
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public void addRXTX_Connection_LANDevice(RXTX_Connection_LANDevice p_Connection)
    {
        m_Connected.addIfAbsent(p_Connection);
    }

    public void removeRXTX_Connection_LANDevice(RXTX_Connection_LANDevice p_Connection)
    {
        m_Connected.remove(p_Connection);
    }

    public boolean containsRXTX_Connection_LANDevice(RXTX_Connection_LANDevice p_Connection)
    {
        return m_Connected.contains(p_Connection);
    }
}
