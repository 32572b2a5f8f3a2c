/*
 * One serial port connection through jSerialComm. Received bytes, port events, errors and
 * connection changes go to the registered listeners.
 */
package LiveCommSerial;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortDataListener;
import com.fazecast.jSerialComm.SerialPortEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps a single jSerialComm port. connect closes any previous port and opens the named one with
 * the given parameters. It then installs a data listener that reads all available bytes into each
 * registered listener and closes the connection when the port reports a disconnect. Listeners hear
 * CONNECTION_CONNECTED after a successful connect and CONNECTION_NONE after disconnect. write and
 * isConnected read the port field once into a local, so a concurrent disconnect cannot null it
 * between the check and the use.
 */
public class CommSerialPortConnection
{
    public static final int CONNECTION_NONE = 0;
    public static final int CONNECTION_CONNECTED = 1;

    public static boolean s_DebugOn = false;

    private final CopyOnWriteArrayList<CommSerialPortEventListener> m_Listeners = new CopyOnWriteArrayList<>();
    private SerialPort m_SerialPort;

    /**
     * Loads a native library by name; a failure reaches the caller as an exception, and the
     * serial ports are reached through jSerialComm in any case.
     */
    public static boolean loadLibrary(String p_LibraryName) throws Exception
    {
        try
        {
            System.loadLibrary(p_LibraryName);
            return true;
        }
        catch (UnsatisfiedLinkError e)
        {
            // UnsatisfiedLinkError is an Error, not an Exception, so it is wrapped for callers
            // that catch Exception; runtime exceptions pass through unchanged.
            throw new Exception(e);
        }
    }

    /**
     * The ports of this machine, with those named in the system property scriptcontrol.serialports
     * (a path list, e.g. pseudo terminals) added.
     */
    public static ArrayList<SerialPort> getSerialPorts()
    {
        ArrayList<SerialPort> o_SerialPorts = new ArrayList<>(Arrays.asList(SerialPort.getCommPorts()));
        String stringExtra = System.getProperty("scriptcontrol.serialports", "");
        // Splits on the platform's path separator; empty entries are skipped and a path that
        // jSerialComm rejects is dropped without notice.
        for (String stringPath : stringExtra.split(java.io.File.pathSeparator))
        {
            if (!stringPath.isEmpty())
            {
                try
                {
                    o_SerialPorts.add(SerialPort.getCommPort(stringPath));
                }
                catch (Exception e)
                {
                }
            }
        }
        return o_SerialPorts;
    }

    public void addCommSerialPortEventListener(CommSerialPortEventListener p_Listener)
    {
        m_Listeners.addIfAbsent(p_Listener);
    }

    public void removeCommSerialPortEventListener(CommSerialPortEventListener p_Listener)
    {
        m_Listeners.remove(p_Listener);
    }

    public SerialPort getCommPort()
    {
        return m_SerialPort;
    }

    /**
     * Opens the port by its system name or path with the given settings; the parity and stop bit
     * values are jSerialComm's constants.
     */
    public synchronized boolean connect(String p_PortName, int p_BaudRate, int p_DataBits, int p_StopBits, int p_Parity)
    {
        // Any open port is closed first, so its listeners hear CONNECTION_NONE even when the new
        // name is empty or fails.
        disconnect();
        if (p_PortName == null || p_PortName.isEmpty())
        {
            return false;
        }
        SerialPort o_SerialPort;
        try
        {
            o_SerialPort = SerialPort.getCommPort(p_PortName);
        }
        catch (Exception e)
        {
            notifyException(e);
            return false;
        }
        // Parameters are set before opening so the port opens with them.
        o_SerialPort.setComPortParameters(p_BaudRate, p_DataBits, p_StopBits, p_Parity);
        if (!o_SerialPort.openPort())
        {
            // A failed open tells the listeners nothing; only the false result reports it.
            return false;
        }
        o_SerialPort.addDataListener(new SerialPortDataListener()
        {
            @Override
            public int getListeningEvents()
            {
                // Only these two event types are requested, so no other event reaches serialEvent.
                return SerialPort.LISTENING_EVENT_DATA_AVAILABLE | SerialPort.LISTENING_EVENT_PORT_DISCONNECTED;
            }

            @Override
            public void serialEvent(SerialPortEvent p_Event)
            {
                if (p_Event.getEventType() == SerialPort.LISTENING_EVENT_PORT_DISCONNECTED)
                {
                    // An unplugged device closes the connection just as disconnect does, and
                    // listeners get CONNECTION_NONE.
                    disconnect();
                    return;
                }
                // Reads the captured o_SerialPort rather than m_SerialPort, so this listener only
                // ever reads its own port.
                int intAvailable = o_SerialPort.bytesAvailable();
                if (intAvailable <= 0)
                {
                    return;
                }
                byte[] arrayBytes = new byte[intAvailable];
                // readBytes may return fewer bytes than asked for, so listeners get intRead as the
                // length and must ignore the rest of the array.
                int intRead = o_SerialPort.readBytes(arrayBytes, arrayBytes.length);
                if (intRead > 0)
                {
                    for (CommSerialPortEventListener o_Listener : m_Listeners)
                    {
                        o_Listener.eventCommSerialPortDataReceived(arrayBytes, intRead);
                    }
                }
            }
        });
        // Set only once the port is open and has its listener, so isConnected and write never see
        // a half-set-up port.
        m_SerialPort = o_SerialPort;
        notifyConnection(CONNECTION_CONNECTED);
        return true;
    }

    public synchronized void disconnect()
    {
        SerialPort o_SerialPort = m_SerialPort;
        if (o_SerialPort == null)
        {
            return;
        }
        // Cleared before closing, so a second call, such as from the disconnect event, returns
        // early and listeners hear CONNECTION_NONE once.
        m_SerialPort = null;
        o_SerialPort.removeDataListener();
        o_SerialPort.closePort();
        notifyConnection(CONNECTION_NONE);
    }

    public boolean isConnected()
    {
        SerialPort o_SerialPort = m_SerialPort;
        return o_SerialPort != null && o_SerialPort.isOpen();
    }

    public void write(byte[] p_Bytes, int p_Length)
    {
        SerialPort o_SerialPort = m_SerialPort;
        // Without a port the bytes are dropped silently; a negative writeBytes result goes to the
        // exception listeners.
        if (o_SerialPort != null && o_SerialPort.writeBytes(p_Bytes, p_Length) < 0)
        {
            notifyException(new java.io.IOException("write failed: " + o_SerialPort.getSystemPortName()));
        }
    }

    private void notifyConnection(int p_ConnectionStatus)
    {
        for (CommSerialPortEventListener o_Listener : m_Listeners)
        {
            // Each listener gets a general port event first, then the status.
            o_Listener.eventCommSerialPortComm(new CommSerialPortEvent(this));
            o_Listener.eventCommSerialPortConnection(p_ConnectionStatus);
        }
    }

    private void notifyException(Exception p_Exception)
    {
        for (CommSerialPortEventListener o_Listener : m_Listeners)
        {
            o_Listener.eventCommSerialPortException(p_Exception);
        }
    }
}
