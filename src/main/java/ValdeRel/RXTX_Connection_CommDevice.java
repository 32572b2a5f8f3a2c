/*
 * Wraps one serial port as the connection behind an RXTX_Device. It keeps the port name, baud
 * rate, data bits, parity and stop bits, opens a CommSerialPortConnection with them, and passes
 * that connection's data and status callbacks on to the device. connect first refreshes the shared
 * static port list, then registers this object as listener and opens the port. disconnect sends
 * the closing message through the device before it closes the port and unregisters. The settings
 * are saved and restored in a fixed field order, after a version int.
 */
package ValdeRel;

import CommListModelPackage.ListModel_SerialPorts;

import LiveCommSerial.CommSerialPortConnection;
import LiveCommSerial.CommSerialPortEvent;
import LiveCommSerial.CommSerialPortEventListener;

import TimerPackage.JavaTimer;

import com.fazecast.jSerialComm.SerialPort;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

/**
 * The listener interface lets the serial connection call back into this object, but it is
 * registered only inside connect and removed on a failed connect or on disconnect.
 */
public class RXTX_Connection_CommDevice extends RXTX_Connection
implements CommSerialPortEventListener
{
    //Variables
    public static final int SOFTWAREVERSION = 1;

    /**
     * static list of serial ports (comm ports)
     */
    public static ListModel_SerialPorts s_ListModel_SerialPorts = new ListModel_SerialPorts();

    /**
     * comm baudrate default
     */
    private int COMM_BAUDRATE = 115200;

    //Variables
    private CommSerialPortConnection m_CommSerialPortConnection;
    /**
     * Starts empty and is passed unchanged to the serial connection at connect;
     * getConnectionString also returns it while no port object is available.
     */
    private String m_CommPortName;
    private int m_CommBaudrate;
    private int m_CommDataBits;
    private int m_CommParity;
    private int m_CommStopBits;
    /**
     * Only disconnect takes this lock, so two disconnect calls run one after the other; connect
     * does not take it.
     */
    private final Object m_SyncConnection = new Object();

    //Timer
    private JavaTimer m_JavaTimer;

    /**
     * comm connection states
     */
    public static int CONNECTION_NONE = 0;
    public static int CONNECTION_CONNECTED = 1;

    /**
     * Constructor
     */
    public RXTX_Connection_CommDevice(RXTX_Device p_RXTX_Device)
    {
        super(p_RXTX_Device);
        initMembers();
        if (p_RXTX_Device != null)
        {
            // Links the device back to this connection, so device callbacks and sends route
            // through this object; with a null device the link is skipped and events are dropped.
            p_RXTX_Device.setRXTX_Connection(this);
        }
    }

    /**
     * init the members
     */
    private void initMembers()
    {
        m_CommPortName = "";
        m_CommBaudrate = COMM_BAUDRATE;

        // The defaults are 8 data bits, parity 0 and 1 stop bit, and readExternal can overwrite
        // them later.
        m_CommDataBits = 8;
        m_CommParity = 0;
        m_CommStopBits = 1;

        // One connection object is created per instance and reused for every connect and
        // disconnect cycle.
        m_CommSerialPortConnection = new CommSerialPortConnection();
        m_JavaTimer = new JavaTimer();
    }

    //Getter / Setter

    /**
     * sets the comm stuff
     * @param p_CommPortName
     */
    public void setComm_Port(String p_CommPortName)
    {
        // Nothing is validated here, and an open port is not affected: the name is used only by
        // the next connect.
        m_CommPortName = p_CommPortName;
    }

    public String getComm_Port()
    {
        return m_CommPortName;
    }

    public void setComm_BaudRate(int p_BaudRate)
    {
        m_CommBaudrate = p_BaudRate;
    }

    public int getComm_BaudRate()
    {
        return m_CommBaudrate;
    }

    public boolean setComm_DataBits(int p_DataBits)
    {
        // Returns false both for an unchanged value and for an unsupported one, so true means only
        // that the stored value changed. With the current value 8: set 7 gives true, set 7 again
        // gives false, set 9 gives false and 7 is kept.
        if (p_DataBits == m_CommDataBits)
        {
            return false;
        }

        switch (p_DataBits)
        {
            case 5:
            case 6:
            case 7:
            case 8:
                break;
            default:
                return false;
        }

        m_CommDataBits = p_DataBits;
        return true;
    }

    public int getComm_DataBits()
    {
        return m_CommDataBits;
    }

    public boolean setComm_StopBits(int p_StopBits)
    {
        if (p_StopBits == m_CommStopBits)
        {
            return false;
        }

        // Only the library's one, one-and-a-half and two stop-bit constants are accepted; any
        // other value leaves the field unchanged.
        switch (p_StopBits)
        {
            case SerialPort.ONE_STOP_BIT:
            case SerialPort.ONE_POINT_FIVE_STOP_BITS:
            case SerialPort.TWO_STOP_BITS:
                break;
            default:
                return false;
        }

        m_CommStopBits = p_StopBits;
        return true;
    }

    public int getComm_StopBits()
    {
        return m_CommStopBits;
    }

    public boolean setComm_Parity(int p_Parity)
    {
        if (p_Parity == m_CommParity)
        {
            return false;
        }

        // Accepts the five jSerialComm parity constants; any other int returns false without
        // changing the stored parity.
        switch (p_Parity)
        {
            case SerialPort.NO_PARITY:
            case SerialPort.ODD_PARITY:
            case SerialPort.EVEN_PARITY:
            case SerialPort.MARK_PARITY:
            case SerialPort.SPACE_PARITY:
                break;
            default:
                return false;
        }

        m_CommParity = p_Parity;
        return true;
    }

    public int getComm_Parity()
    {
        return m_CommParity;
    }

//Serial
    /**
     * getConnectionString
     * @return
     */
    @Override
    public String getConnectionString()
    {
        //Connected ports?
        SerialPort o_SerialPort = null;
        if (m_CommSerialPortConnection != null)
        {
            o_SerialPort = m_CommSerialPortConnection.getCommPort();
        }

        // With no port object the configured name is shown; otherwise the text is built from the
        // live port, such as description followed by the system name in parentheses.
        if (o_SerialPort == null)
        {
            return m_CommPortName;
        }
        else
        {
            StringBuilder o_StringBuilder = new StringBuilder();
            o_StringBuilder.append(o_SerialPort.getPortDescription());
            o_StringBuilder.append(" (");
            o_StringBuilder.append(o_SerialPort.getSystemPortName());
            o_StringBuilder.append(")");
            return o_StringBuilder.toString();
        }
    }

    /**
     * connect
     * @return
     */
    @Override
    public boolean connect()
    {
        // Refreshes the shared static list as a side effect, so every instance and any view of
        // s_ListModel_SerialPorts sees the current ports.
        refreshCommPorts();

        CommSerialPortConnection o_CommSerialPortConnection = m_CommSerialPortConnection;
        if (o_CommSerialPortConnection == null)
        {
            return false;
        }

        //listen to the connection
        o_CommSerialPortConnection.addCommSerialPortEventListener(this);

        //connect
        boolean boolConnected = o_CommSerialPortConnection.connect(m_CommPortName,
                m_CommBaudrate,
                getComm_DataBits(),
                getComm_StopBits(),
                getComm_Parity());

        // A failed open removes the listener just added, so the object is not registered after the
        // failed call.
        if (!boolConnected)
        {
            o_CommSerialPortConnection.removeCommSerialPortEventListener(this);
        }

        return boolConnected;
    }

    /**
     * disconnect
     * @return
     */
    @Override
    public boolean disconnect()
    {
        
        synchronized(m_SyncConnection)
        {
            CommSerialPortConnection o_CommSerialPortConnection = m_CommSerialPortConnection;
            if (o_CommSerialPortConnection == null)
            {
                // With no connection object there is nothing to close, so this counts as a
                // successful disconnect.
                return true;
            }

            if (CommSerialPortConnection.s_DebugOn)
            {
                System.out.println(getClass().getSimpleName() + " disconnect");
            }

            //Send message
            if (this.getMessageClosing().length() > 0)
            {
                // The closing message must go out before the port is closed below, because
                // sendMessage writes only while the connection reports itself connected.
                if (m_RXTX_Device != null)
                {
                    m_RXTX_Device.sendMessage(getMessageClosing());
                }
            }

            o_CommSerialPortConnection.disconnect();
            // Removing the listener after the close, not before, lets any status event raised by
            // the close still reach the device.
            o_CommSerialPortConnection.removeCommSerialPortEventListener(this);
            return true;
        }
    }

    /**
     * getIsConnected
     * @return
     */
    @Override
    public boolean getIsConnected()
    {
        if (m_CommSerialPortConnection == null)
        {
            return false;
        }
        return m_CommSerialPortConnection.isConnected();
    }

    /**
     * get the custom device connection
     * @return
     */
    public CommSerialPortConnection getCommSerialPortConnection()
    {
        return m_CommSerialPortConnection;
    }

//Listener
    /**
     * CommSerialPortConnection received a port event
     * @param p_CommSerialPortEvent
     */
    public void eventCommSerialPortComm(CommSerialPortEvent p_CommSerialPortEvent)
    {
    }

    /**
     * Event Data received
     * @param p_BytesReadenAll
     * @param p_DataLenght
     */
    public void eventCommSerialPortDataReceived(byte[] p_BytesReadenAll, int p_DataLenght)
    {
        // Passes the buffer and the count of valid bytes on unchanged; the device must use the
        // length, not the array size.
        if (m_RXTX_Device != null)
        {
            m_RXTX_Device.eventDataReceived(p_BytesReadenAll, p_DataLenght);
        }
    }

    /**
     * Event CommSerialPort exception
     * @param p_Exception
     */
    public void eventCommSerialPortException(Exception p_Exception)
    {
        //Info
        System.out.println("eventCommSerialPortException");
        // The exception is only printed; the connection state is not changed here.
        System.out.println(p_Exception.getMessage());
    }

    /**
     * Event CommSerialPort connection status changed
     * @param p_ConnectionStatus
     */
    public void eventCommSerialPortConnection(int p_ConnectionStatus)
    {
        if (m_RXTX_Device != null)
        {
            // Passes the status code on to the device unchanged.
            m_RXTX_Device.eventConnectionStatus(p_ConnectionStatus);
        }
    }

//Actions
    /**
     * refresh the available serial ports
     */
    public static void refreshCommPorts()
    {
        // The shared list is cleared and then refilled with the non-null entries, so ports that
        // have gone away disappear from it on each refresh.
        ArrayList<SerialPort> o_SerialPorts = CommSerialPortConnection.getSerialPorts();

        //Clear list
        s_ListModel_SerialPorts.clear();

        //Fill list
        for (int intPort = 0; intPort < o_SerialPorts.size(); intPort++)
        {
            SerialPort o_SerialPort = o_SerialPorts.get(intPort);
            if (o_SerialPort != null)
            {
                s_ListModel_SerialPorts.add(o_SerialPorts.get(intPort));
            }
        }
    }

    /**
     * sends the message
     * @param p_MessageBytes
     * @param p_DataLenght
     */
    @Override
    public boolean sendMessage(byte[] p_MessageBytes, int p_DataLenght)
    {
        if (m_CommSerialPortConnection != null)
        {
            // True means only that the bytes were handed to write while connected; false means no
            // connection object or no open port.
            if (m_CommSerialPortConnection.isConnected())
            {
                m_CommSerialPortConnection.write(p_MessageBytes, p_DataLenght);
                return true;
            }
        }
        return false;
    }

    @Override
    public void writeExternal(ObjectOutput out)
            throws IOException
    {
        // The layout is the version int, the port name as UTF, then baud rate, data bits, parity
        // and stop bits; readExternal must read in exactly this order.
        out.writeInt(SOFTWAREVERSION);
        out.writeUTF(m_CommPortName);
        out.writeInt(m_CommBaudrate);
        out.writeInt(m_CommDataBits);
        out.writeInt(m_CommParity);
        out.writeInt(m_CommStopBits);
    }

    @Override
    public void readExternal(ObjectInput in)
            throws IOException, ClassNotFoundException
    {
        // The version is read to move past the header; the values that follow are stored directly,
        // without the validation done by the setters.
        int Version = in.readInt();

        m_CommPortName = in.readUTF();
        m_CommBaudrate = in.readInt();
        m_CommDataBits = in.readInt();
        m_CommParity = in.readInt();
        m_CommStopBits = in.readInt();
    }
}
