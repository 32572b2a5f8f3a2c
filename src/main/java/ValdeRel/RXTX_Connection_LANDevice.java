/*
 * Represents a device reached over the LAN through the shared LANServer. It holds an address and
 * port, and it counts as connected only while the server's list contains it. Sends go to
 * LANServer.sendMessage, and received datagrams are passed to the device. connect needs a started
 * server: it removes any earlier registration, pings the address, then registers again and reports
 * the status to the device. checkClient disconnects the device after repeated failed pings, and
 * the address and port are saved as text plus an int.
 */
package ValdeRel;

import CommListModelPackage.ListModel_SerialPorts;

import LANPackage.LANServer;

import SwingModelPackage.SinglePropertyChangeSupport;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.DatagramPacket;
import java.net.InetAddress;

public class RXTX_Connection_LANDevice extends RXTX_Connection
{
    //Variables
    public static final int SOFTWAREVERSION = 1;
    public static final int REACHABLE_TIMEOUT = 3000;
    
    /**
     * static list of comm ports
     */
    public static ListModel_SerialPorts s_ListModel_SerialPorts = new ListModel_SerialPorts();
    private static final String PARAM_DIVIDER = ";";
    
    private int COMM_BAUDRATE = 9600;

    //Variables
    private InetAddress m_InetAddress;
    private int m_Port;
    /**
     * This class only ever resets it to an empty string, and it is the first part of
     * getConnectionString.
     */
    private String m_HostName;

    //Flags
    private boolean m_JustConnected;
    
    /**
     * Counts the failed reachability checks in a row while the device is connected; connect, a
     * successful check or a disconnected device resets it to 0.
     */
    private int m_CheckCounter;

    /**
     * Constructor
     */
    public RXTX_Connection_LANDevice(RXTX_Device p_RXTX_Device)
    {
        super(p_RXTX_Device);
        initMembers();
        if (p_RXTX_Device != null)
        {
            p_RXTX_Device.setRXTX_Connection(this);
        }
    }

    /**
     * init the members
     */
    private void initMembers()
    {
        m_InetAddress = null;
        m_HostName = "";
        m_Port = 0;
        
        m_JustConnected = false;
        // The field comes from the base class; each instance gets its own change support with
        // itself as the source.
        m_SinglePropertyChangeSupport = new SinglePropertyChangeSupport(this);
        
        m_CheckCounter = 0;
    }

    //Getter / Setter
    public void setPort(int p_Port)
    {
        // Only stored; it takes effect at the next connect or send.
        m_Port = p_Port;
    }

    public int getPort()
    {
        return m_Port;
    }

    /**
     * Returns true only when a non-empty name resolves; null, an empty string or a lookup failure
     * all clear the address and return false. For example, "localhost" gives true, and "" leaves
     * m_InetAddress null. The lookup may block while DNS answers.
     */
    public boolean setInetAddress(String p_Name)
    {
        if (p_Name == null)
        {
            m_InetAddress = null;
            return false;
        }
        if (p_Name.length() > 0)
        {
            try
            {
                InetAddress o_InetAddress = InetAddress.getByName(p_Name);
                m_InetAddress = o_InetAddress;
            }
            catch (Exception e)
            {
                m_InetAddress = null;
            }
            if (m_InetAddress == null)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        else
        {
            m_InetAddress = null;
            return false;
        }
    }

    /**
     * 
     * @return InetAddress
     */
    public InetAddress getInetAddress()
    {
        return m_InetAddress;
    }

    /**
     * connect
     * @return
     */
    @Override
    public boolean connect()
    {
        // Without a started server nothing is registered and nothing is reported.
        if (!LANServer.isStarted())
        {
            return false;
        }
        
        m_CheckCounter = 0;

        //Remove client
        LANServer.s_SelfReference.removeRXTX_Connection_LANDevice(this);
        // The old registration is removed and NONE is reported first, so each early return below
        // leaves the device shown as disconnected.
        m_RXTX_Device.eventConnectionStatus(CONNECTION_NONE);

        //Host address alright?
        if (m_InetAddress == null)
        {
            return false;
        }

        //Isreachable
        if (!isReachable(m_InetAddress, m_Port))
        {
            // A failed ping ends the attempt before registration, so an unreachable host never
            // enters the server's list.
            return false;
        }

        //Reset hostname
        m_HostName = "";

        //Just connected 
        m_JustConnected = true;

        //Add to list
        LANServer.s_SelfReference.addRXTX_Connection_LANDevice(this);
        // Being in the server's list is what getIsConnected tests, so this registration is the
        // actual connect step.
        m_RXTX_Device.eventConnectionStatus(CONNECTION_CONNECTED);

        return true;
    }

    /**
     * disconnect
     * @return
     */
    @Override
    public boolean disconnect()
    {
        // The closing message is sent only while still registered; the removal and the NONE report
        // always happen, and the call always returns true.
        m_HostName = "";
        
        //Send message if already connected
        if (getIsConnected())
        {
            if (getMessageClosing().length() > 0)
            {
                if (m_RXTX_Device != null)
                {
                    m_RXTX_Device.sendMessage(getMessageClosing());
                }
            }
        }

        //Remove connection from list
        LANServer.s_SelfReference.removeRXTX_Connection_LANDevice(this);
        m_RXTX_Device.eventConnectionStatus(CONNECTION_NONE);
        return true;
    }

    /**
     * getIsConnected?
     * @return
     */
    @Override
    public boolean getIsConnected()
    {
        // Membership in LANServer's list is the only test; no socket state is checked.
        if (LANServer.s_SelfReference.containsRXTX_Connection_LANDevice(this))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * check socket connection
     * @return is reachable?
     */
    public boolean checkClient()
    {
        boolean boolIsReachable = true;
        
        RXTX_Device o_RXTX_Device = m_RXTX_Device;
        InetAddress o_InetAddress = m_InetAddress;

        //check status
        if (!o_RXTX_Device.getIsConnected())
        {
            // A device that is not connected is not pinged: the counter is reset and false is
            // returned.
            m_CheckCounter = 0;
            return false;
        }

        //Reachable?
        boolIsReachable = isReachable(o_InetAddress, m_Port);

        //Action
        if (o_RXTX_Device != null)
        {
            if (!boolIsReachable)
            {
                //Increase counter
                if (o_RXTX_Device.getIsConnected())
                {
                    // Trace with the device connected: the first failed ping sets 1 and keeps the
                    // link; a second failure in a row sets 2, which is above 1 and disconnects the
                    // device. A success in between resets the count to 0.
                    m_CheckCounter++;
                }

                //Disconnect
                if (m_CheckCounter > 1)
                {
                    o_RXTX_Device.disconnect();
                }
            }
            //Reset counter
            else
            {
                m_CheckCounter = 0;
            }
        }

        return boolIsReachable;
    }
    
    /**
     * check the address
     * @param p_Address
     * @param p_ClientPort
     * @return 
     */
    public static boolean isReachable(String p_Address
            , int p_ClientPort)
    {
        // The name is resolved first; any exception, an unknown host included, is reported as
        // unreachable.
        InetAddress o_InetAddress;
        try
        {
            //get socket address
            o_InetAddress = InetAddress.getByName(p_Address);
            
            //reachable?
            return isReachable(o_InetAddress, p_ClientPort);
        }
        catch (Exception e)
        {
            return false;
        }
    }
    
    /**
     * This static lock is shared by every instance, so only one ping runs at a time, each for up
     * to 2000 ms. Three unreachable hosts checked together can make the last caller wait about 6
     * seconds.
     */
    public static final Object m_SyncReachable = new Object();
    /**
     * check the address with a ping
     * @param p_InetAddress
     * @param p_Port
     * @return 
     */
    public static boolean isReachable(InetAddress p_InetAddress
                                     ,int         p_Port)
    {
        if (p_InetAddress == null)
        {
            return false;
        }
        
        boolean boolIsReachable = true;
        try
        {
            //one check at a time, calls for several ports are serialized
            synchronized(m_SyncReachable)
            {
                // The timeout is 2000 milliseconds; InetAddress.isReachable may use ICMP or a TCP
                // echo attempt, depending on the platform and privileges.
                boolIsReachable = p_InetAddress.isReachable(2000);
            }
        }
        catch (Exception e)
        {
            // A ping that throws counts as unreachable rather than letting the exception reach the
            // caller.
            boolIsReachable = false;
        }
        return boolIsReachable;
    }

    /**
     * Set the address and disconnect
     * @param p_IPAddress
     * @param p_SubNetMask
     * @param p_Port
     */
    public void setNetworkChanged(String p_IPAddress
            , String p_SubNetMask
            , int p_Port)
    {
        //Not manually disconnected
        setManuallyDisconnected(false);
        
        //Disconnect
        disconnect();
        
        //Set new socket address
        InetAddress o_InetAddress;
        // If the new address does not resolve, the connection stays disconnected and keeps the old
        // address and port.
        try
        {
            o_InetAddress = InetAddress.getByName(p_IPAddress);
        }
        catch (Exception e)
        {
            return;
        }

        //Change address
        m_Port = p_Port;
        // The new address and port are only stored; no reconnect happens in this method.
        m_InetAddress = o_InetAddress;

        if (getIsConnected())
        {
        }
    }

    /**
     * Event Data received
     * @param p_DatagramPacket
     */
    public void eventLANDataReceived(DatagramPacket p_DatagramPacket)
    {
        // A null packet is ignored.
        if (p_DatagramPacket == null)
        {
            return;
        }

        if (m_RXTX_Device != null)
        {
            // getData returns the packet's whole buffer, so the receiver must use getLength and
            // not the array size.
            m_RXTX_Device.eventDataReceived(p_DatagramPacket.getData(), p_DatagramPacket.getLength());
        }
    }

    /**
     * getConnectionString
     * @return
     */
    @Override
    public String getConnectionString()
    {
        if (m_InetAddress == null)
        {
            return "-";
        }
        else
        {
            StringBuilder o_StringBuilder = new StringBuilder();
            o_StringBuilder.append(m_HostName);
            o_StringBuilder.append(" ");
            o_StringBuilder.append(m_InetAddress.getHostAddress());
            o_StringBuilder.append(" (");
            o_StringBuilder.append(m_Port);
            o_StringBuilder.append(")");
            return o_StringBuilder.toString();
        }
    }

//Actions
    /**
     * send a message to client
     * @param p_MessageBytes
     * @param p_DataLenght
     */
    @Override
    public boolean sendMessage(byte[] p_MessageBytes, int p_DataLenght)
    {
        // This object is passed so the server knows which client the bytes are for; the server's
        // result is returned unchanged.
        return  LANServer.sendMessage(this
                ,p_MessageBytes
                ,p_DataLenght);
    }

    @Override
    public void writeExternal(ObjectOutput out)
            throws IOException
    {
        // The layout is the version int, the numeric address as UTF (empty when unset) and the
        // port; readExternal reads these back in the same order.
        out.writeInt(SOFTWAREVERSION);
        if (m_InetAddress == null)
        {
            out.writeUTF("");
        }
        else
        {
            out.writeUTF(m_InetAddress.getHostAddress());
        }
        out.writeInt(m_Port);
    }

    @Override
    public void readExternal(ObjectInput in)
            throws IOException, ClassNotFoundException
    {
        int Version = in.readInt();
        String stringInetAddress = in.readUTF();
        m_Port = in.readInt();
        // The port is read before the address, matching the write order; an empty string clears
        // the address, and the numeric text does not need a DNS lookup.
        setInetAddress(stringInetAddress);
    }
}
