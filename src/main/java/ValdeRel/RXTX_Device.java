/*
 * Keeps a shared, table-backed registry of master devices. Each device wraps one RXTX_Connection
 * (USB or LAN) and a command handler that interprets incoming text. Each new device adds itself to
 * the static table model and to ScriptClass in its constructor. The table model listens to each
 * device's property events: it redraws rows on change and drops a device when that device fires
 * PROP_DEVICE_CLOSE. Outgoing commands are framed with RXTX_CommandHandler constants and sent
 * through the connection, while received bytes are decoded and handed to the handler. Static save
 * and load write and read all devices in table order, and an optional background thread calls
 * connectAll at a fixed pause.
 */
package ValdeRel;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import CalbeMex.ScriptClass;

import SwingModelPackage.SinglePropertyChangeSupport;
import SwingModelPackage.TableAndListModel;

import SwingToolTipPackage.PopUpToolTip;

import TimerPackage.JavaTimer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.TimerTask;
import java.util.UUID;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/*
RXTX is a class for clients/master devices.
This class is Hardware independent.

Method
close()
	Close a client/Master Device
Methos:
eventConnectionStatus(int)
	Event: The connection Status has been changed.
	It will exspect one of the constant like RXTX_Connection.CONNECTION_CONNECTED.

 */
public class RXTX_Device implements Externalizable
{

    /**
     * Counts the devices in the shared table model, which each constructor adds to.
     */
    public static int getRXTX_DeviceCount ()
    {
        return s_RXTX_Device_TableModel.size ();
    }

    /**
     * Only a negative index is rejected here; other indexes go straight to the table model.
     */
    public static RXTX_Device getRXTX_Device (int p_Index)
    {
        if (p_Index < 0)
        {
            return null;
        }
        return s_RXTX_Device_TableModel.get (p_Index);
    }

    /**
     * Type tags kept in m_DeviceType and written by writeExternal; readExternal switches on them
     * to choose the connection class, so changing a value stops saved data from loading its
     * connection.
     */
    public static final String RXTX_DEVICETYPE_USB = "USB";
    public static final String RXTX_DEVICETYPE_LAN = "Lan";

    /**
     * Property names fired through m_PropertyChangeSupport; the table model reacts to CHANGED,
     * CONNECTION and CLOSE.
     */
    public static String PROP_DEVICE_CHANGED = "rxtx_device_changed";
    public static String PROP_DEVICE_HARDWAREINFO = "rxtx_device_hardwareinfo";
    public static String PROP_DEVICE_CONNECTION = "rxtx_device_connection";
    public static String PROP_DEVICE_CLOSE = "rxtx_device_close";

    /**
     * Single shared registry: constructors add to it and a PROP_DEVICE_CLOSE event removes from
     * it.
     */
    public static RXTX_Device_TableModel s_RXTX_Device_TableModel = new RXTX_Device_TableModel ();

    /**
     * Null IDs are filtered here because the table model's lookup calls equals on the ID.
     */
    public static RXTX_Device getRXTX_Device (String p_ID)
    {
        if (p_ID == null)
        {
            return null;
        }
        return s_RXTX_Device_TableModel.getRXTX_Device (p_ID);
    }

    /**
     * Walks from the last index down because each close fires PROP_DEVICE_CLOSE, which makes the
     * table model remove that device; counting down keeps the lower indexes valid while entries
     * disappear.
     */
    public static void closeAll ()
    {
        for (int intDevice = s_RXTX_Device_TableModel.size () - 1; intDevice >= 0; intDevice--)
        {
            RXTX_Device o_RXTX_Device = s_RXTX_Device_TableModel.getRXTX_Device (intDevice);
            if (o_RXTX_Device != null)
            {
                o_RXTX_Device.close ();
            }
        }
    }

    /**
     * Format number written first by writeExternal; readExternal reads the two message strings
     * only when the stored number is at least 2, so format 1 data still loads.
     */
    public static final int SOFTWAREVERSIO = 2;

    /**
     * Writes the device count and then each device's externalized data in table order; load
     * expects exactly this layout.
     */
    public static void save (ObjectOutputStream out)
            throws IOException
    {
        int intDeviceCount = s_RXTX_Device_TableModel.size ();
        out.writeInt (intDeviceCount);
        for (int intDevice = 0; intDevice < intDeviceCount; intDevice++)
        {
            RXTX_Device o_RXTX_Device = s_RXTX_Device_TableModel.getRXTX_Device (intDevice);
            o_RXTX_Device.writeExternal (out);
        }
    }

    /**
     * No reference is kept here because each new device registers itself with the table model and
     * ScriptClass in its constructor, so loaded devices show up in the registry. Reading follows
     * the order save wrote.
     */
    public static void load (ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        int intDeviceCount = in.readInt ();
        for (int intDevice = 0; intDevice < intDeviceCount; intDevice++)
        {
            RXTX_Device o_RXTX_Device = new RXTX_Device ();
            o_RXTX_Device.readExternal (in);
        }
    }

    /**
     * Skips devices already connected and those flagged as manually disconnected, so a user's
     * disconnect, or a fresh device that has never connected, is left alone. A device without a
     * connection makes connect return false.
     */
    public static void connectAll ()
    {
        int intDeviceCount = getRXTX_DeviceCount ();
        for (int intDevice = 0; intDevice < intDeviceCount; intDevice++)
        {
            // A device removed while this pass runs leaves the list shorter than counted, which
            // gives null.
            RXTX_Device o_RXTX_Device = getRXTX_Device (intDevice);
            if (o_RXTX_Device != null && o_RXTX_Device.getIsConnected () == false && o_RXTX_Device.getManuallyDisconnected () == false)
            {
                o_RXTX_Device.connect ();
            }
        }
    }

    /**
     * Icons loaded once from the classpath; getIcon and the table renderers share these instances.
     */
    public static ImageIcon s_Icon = new ImageIcon (RXTX_Device.class.getResource ("/IconsPackage/icon.png"));
    public static ImageIcon s_Icon_USB = new ImageIcon (RXTX_Device.class.getResource ("/IconsPackage/USBPlug.png"));
    public static ImageIcon s_Icon_LAN = new ImageIcon (RXTX_Device.class.getResource ("/IconsPackage/LANPlug.png"));

    public static ImageIcon s_Icon_Connected = new ImageIcon (RXTX_Device.class.getResource ("/IconsPackage/Icon_Connected.png"));
    public static ImageIcon s_Icon_Disconnected = new ImageIcon (RXTX_Device.class.getResource ("/IconsPackage/Icon_Disconnected.png"));

    /**
     * Milliseconds the auto-connection thread waits between connectAll passes; 5000 gives one pass
     * about every five seconds.
     */
    public static int s_AutoConnection_Pause = 5000;
    /**
     * Set by startAutoConnection and cleared by stopAutoConnection; the thread loop runs while it
     * is true, and s_SyncAutoConection is the lock used for its wait and notifyAll.
     */
    public static boolean s_AutoConnection = false;
    public static Thread s_Thread_AutoConnection;
    public static final Object s_SyncAutoConection = new Object ();

    /**
     * Returns at once when auto connection is already running, so a second call starts no second
     * thread.
     */
    public static void startAutoConnection ()
    {
        if (s_AutoConnection)
        {
            return;
        }
        if (s_Thread_AutoConnection != null)
        {

        }
        s_AutoConnection = true;
        // Runs one connectAll pass immediately, then one more after each pause until the flag is
        // cleared.
        Runnable o_RunnableAutoConnection
                = new Runnable ()
        {
            @Override
            public void run ()
            {
                connectAll ();
                // A thread that a stop and a new start have replaced leaves its loop.
                while (s_AutoConnection && s_Thread_AutoConnection == Thread.currentThread ())
                {
                    synchronized (s_SyncAutoConection)
                    {
                        try
                        {
                            // Waiting on the shared lock lets stopAutoConnection wake the thread
                            // early with notifyAll instead of letting it sit out the full pause.
                            s_SyncAutoConection.wait (s_AutoConnection_Pause);
                        }
                        catch (Exception e)
                        {

                        }
                        // Rechecked after waking, so a stop during the wait does not trigger one
                        // more connection pass.
                        if (s_AutoConnection)
                        {
                            connectAll ();
                        }
                    }
                }
                // Clears the thread reference once the loop has ended, unless a new thread holds it.
                if (s_Thread_AutoConnection == Thread.currentThread ())
                {
                    s_Thread_AutoConnection = null;
                }
            }
        };

        s_Thread_AutoConnection = new Thread (o_RunnableAutoConnection);
        s_Thread_AutoConnection.start ();
    }

    /**
     * The flag is cleared before notifyAll, so the woken thread sees false, skips connectAll and
     * leaves its loop.
     */
    public static void stopAutoConnection ()
    {
        s_AutoConnection = false;
        synchronized (s_SyncAutoConection)
        {
            s_SyncAutoConection.notifyAll ();
        }
    }

    /**
     * Text sent right after the status becomes CONNECTION_CONNECTED; an empty value means nothing
     * is sent.
     */
    protected String m_MessageConected;
    /**
     * Kept and serialized alongside m_MessageConected; setMessageClosing turns null into empty
     * text.
     */
    protected String m_MessageClosing;
    /**
     * RXTX_DEVICETYPE_USB, RXTX_DEVICETYPE_LAN, or empty until setRXTX_Connection receives a known
     * connection class.
     */
    protected String m_DeviceType;
    /**
     * Random UUID at construction, replaced by the stored ID when loading; the table model's ID
     * lookups compare against this.
     */
    protected String m_ID;
    protected String m_Name;
    protected String m_FirmwareVersion;
    protected String m_BoardName;
    protected String m_Serialnumber;
    protected String m_BoardName_Internal;
    protected boolean m_EthernetEnabled;
    protected String m_EthernetIPAddress;
    protected String m_EthernetSubNetMask;
    protected String m_EthernetGateaway;
    protected String m_EthernetDNS;
    protected String m_EthernetPort;
    /**
     * Debug flags; their setters fire a change event only on an actual change.
     */
    protected boolean m_DebugParse;
    protected boolean m_DebugRuntime;
    protected boolean m_NewScriptExists;
    protected boolean m_ClassDescriptionsReceived;
    /**
     * Limits reported by the device; setLED_MaxImages also sizes m_LED_Images to match.
     */
    protected int m_LED_MaxStripes;
    protected int m_LED_MaxPixelsPerStripe;
    protected int m_LED_MaxImages;
    protected int m_LED_MaxPixelsPerImage;
    /**
     * One slot per image, sized to m_LED_MaxImages; a slot holds null until an image string is
     * stored.
     */
    protected ArrayList<String> m_LED_Images;
    /*
    Object of the connection
     */
    protected RXTX_Connection m_RXTX_Connection;
    /*
    disconnected by the user
     */
    protected boolean m_ManuallyDisconnected;
    /*
    Last reported status of the Connection
     */
    protected int m_ConnectionStatusOld;
    /*
    Interpreter of the commands
     */
    protected RXTX_CommandHandler m_RXTX_CommandHandler;
    /**
     * Carries the PROP_DEVICE_* events to listeners such as the table model; fired and then
     * cleared by close.
     */
    protected SinglePropertyChangeSupport m_PropertyChangeSupport;

    /**
     * Closed by close as the last step.
     */
    protected JavaTimer m_JavaTimer;

    protected ImageListener m_ImageListener;

    /**
     * Registers the new device with the shared table model and with ScriptClass right after
     * initialising its fields, so each device is listed as soon as it exists, including those made
     * by load.
     */
    public RXTX_Device ()
    {
        initMembers ();
        s_RXTX_Device_TableModel.addRXTX_Device (this);
        ScriptClass.addRXTX_Device (this);
    }

    /**
     * A new device starts flagged as manually disconnected, so connectAll will not try it until a
     * connection has reached the connected state once or readExternal clears the flag.
     */
    private void initMembers ()
    {
        m_MessageConected = "";
        m_MessageClosing = "";
        m_DeviceType = "";
        m_ID = UUID.randomUUID ().toString ();
        m_Name = "RXTX_Device";
        m_ManuallyDisconnected = true;
        m_FirmwareVersion = "0";
        m_BoardName = "";
        m_Serialnumber = "";
        m_BoardName_Internal = "";
        m_EthernetEnabled = false;
        m_EthernetDNS = "";
        m_EthernetGateaway = "";
        m_EthernetIPAddress = "";
        m_EthernetSubNetMask = "";
        m_EthernetPort = "";
        m_DebugParse = false;
        m_DebugRuntime = false;
        m_RXTX_CommandHandler = new RXTX_CommandHandler (this);
        m_PropertyChangeSupport = new SinglePropertyChangeSupport (this);
        m_ClassDescriptionsReceived = false;
        m_NewScriptExists = false;
        m_LED_MaxImages = 0;
        m_LED_Images = new ArrayList<> ();
        m_JavaTimer = new JavaTimer ();
        // While a LAN device is connected, its link is checked on this timer; checkClient
        // disconnects it after repeated failed pings.
        m_JavaTimer.schedule (new TimerTask ()
        {
            @Override
            public void run ()
            {
                RXTX_Connection o_RXTX_Connection = m_RXTX_Connection;
                if (o_RXTX_Connection instanceof RXTX_Connection_LANDevice)
                {
                    ((RXTX_Connection_LANDevice) o_RXTX_Connection).checkClient ();
                }
            }
        }, RXTX_Connection_LANDevice.REACHABLE_TIMEOUT, RXTX_Connection_LANDevice.REACHABLE_TIMEOUT);
        m_ImageListener = null;
        // Starting from CONNECTION_NONE gives the first status event a defined old value.
        m_ConnectionStatusOld = RXTX_Connection.CONNECTION_NONE;
    }

    /**
     * Sets the manual flag before disconnecting so connectAll, including the auto-connection
     * thread, will not reopen the device. The close event is fired before the listeners are
     * cleared so the table model still receives it and removes the device.
     */
    public void close ()
    {
        m_ManuallyDisconnected = true;
        disconnect ();

        ScriptClass.clearScriptClass (this);

        if (m_PropertyChangeSupport != null)
        {
            m_PropertyChangeSupport.firePropertyChange (PROP_DEVICE_CLOSE, this, null);
            m_PropertyChangeSupport.clear ();
        }

        m_JavaTimer.close ();

    }

    /*
    Manually Connect this Device
     */
    public boolean connect ()
    {
        // Without an attached connection there is nothing to open, so false is returned; otherwise
        // the connection's own result is passed back.
        if (m_RXTX_Connection == null)
        {
            return false;
        }
        return m_RXTX_Connection.connect ();
    }

    public void disconnect ()
    {
        if (m_RXTX_Connection == null)
        {
            return;
        }
        m_RXTX_Connection.disconnect ();
    }

    /**
     * Null is stored as empty text, so eventConnectionStatus can test the length without a null
     * check.
     */
    public void setMessageConnected (String p_Message)
    {
        if (p_Message == null)
        {
            p_Message = "";
        }
        m_MessageConected = p_Message;
    }

    public String getMessageConnected ()
    {
        return m_MessageConected;
    }

    public void setMessageClosing (String p_Message)
    {
        if (p_Message == null)
        {
            p_Message = "";
        }
        m_MessageClosing = p_Message;
    }

    public String getMessageClosing ()
    {
        return m_MessageClosing;
    }


    /*
    Event: the connection status has been changed.
     */
    public boolean eventConnectionStatus (int p_ConnectionStatus)
    {
        // Old and new status travel in the event, then the current status becomes the old value
        // for the next event.
        m_PropertyChangeSupport.firePropertyChange (PROP_DEVICE_CONNECTION, m_ConnectionStatusOld, p_ConnectionStatus);
        m_ConnectionStatusOld = p_ConnectionStatus;

        // On connect the manual flag is cleared so later drops are retried by connectAll, the
        // optional greeting is sent, and the handler requests hardware, software, pin, class
        // description and image data.
        if (p_ConnectionStatus == RXTX_Connection.CONNECTION_CONNECTED)
        {
            m_ManuallyDisconnected = false;
            // send the Message after Connection
            if (m_MessageConected.length () > 0)
            {
                this.sendMessage (m_MessageConected);
            }
            m_RXTX_CommandHandler.requestHardwareInfo ();
            m_RXTX_CommandHandler.requestSoftwareInfo ();
            m_RXTX_CommandHandler.requestPins ();
            m_RXTX_CommandHandler.requestClassDescriptions ();
            m_RXTX_CommandHandler.requestImage (-1);
        }
        else
        {
            // Every status other than connected makes the command handler clear its received
            // message.
            m_RXTX_CommandHandler.clearReceivedMessage ();
        }

        return true;
    }

    public boolean getIsConnected ()
    {
        if (m_RXTX_Connection == null)
        {
            return false;
        }
        return m_RXTX_Connection.getIsConnected ();
    }

    public void setManuallyDisconnected (boolean p_ManuallyDisconnected)
    {
        m_ManuallyDisconnected = p_ManuallyDisconnected;
    }

    public boolean getManuallyDisconnected ()
    {
        return m_ManuallyDisconnected;
    }

    public String getDeviceType ()
    {
        return m_DeviceType;
    }

    /**
     * Returns true only when the ID actually changed; null or the same ID leave it untouched. No
     * event is fired, so this call does not redraw the table.
     */
    public boolean setID (String p_ID)
    {
        if (p_ID == null)
        {
            return false;
        }
        if (p_ID.equals (m_ID))
        {
            return false;
        }
        m_ID = p_ID;
        return true;
    }

    public String getID ()
    {
        return m_ID;
    }

    /**
     * Package-private; the table model's setValue calls it when the name cell is edited. The event
     * carries the old and new names and makes the table redraw the row.
     */
    boolean setName (String p_Name)
    {
        if (p_Name == null)
        {
            return false;
        }
        if (p_Name.equals (m_Name))
        {
            return false;
        }

        String stringOldName = m_Name;
        m_Name = p_Name;
        m_PropertyChangeSupport.firePropertyChange (PROP_DEVICE_CHANGED, stringOldName, m_Name);

        return true;
    }

    public String getName ()
    {
        return m_Name;
    }

    /**
     * An empty type, as before any connection is set, gives null.
     */
    public Icon getIcon ()
    {
        switch (m_DeviceType)
        {
            case RXTX_DEVICETYPE_USB:
                return s_Icon_USB;
            case RXTX_DEVICETYPE_LAN:
                return s_Icon_LAN;
        }
        return null;
    }

    /**
     * The fixed false and true values only mark the event; the table model reacts to the property
     * name alone. Unlike most setters here, this one fires even when the version is unchanged.
     */
    public void setFirmwareVersion (String p_FirmwareVersion)
    {
        m_FirmwareVersion = p_FirmwareVersion;
        m_PropertyChangeSupport.firePropertyChange (PROP_DEVICE_CHANGED, false, true);
    }

    public String getFirmwareVersion ()
    {
        return m_FirmwareVersion;
    }

    /**
     * An unchanged name returns early without firing an event.
     */
    public void setBoardName (String p_Boardname)
    {
        if (m_BoardName.equals (p_Boardname))
        {
            return;
        }
        m_BoardName = p_Boardname;
        m_PropertyChangeSupport.firePropertyChange (PROP_DEVICE_CHANGED, false, true);
    }

    public String getBoardName ()
    {
        return m_BoardName;
    }

    public void setSerialNumber (String p_SerialNumber)
    {
        if (m_Serialnumber.equals (p_SerialNumber))
        {
            return;
        }
        m_Serialnumber = p_SerialNumber;
        m_PropertyChangeSupport.firePropertyChange (PROP_DEVICE_CHANGED, false, true);
    }

    public String getSerialNumber ()
    {
        return m_Serialnumber;
    }

    public void setBoardName_Internal (String p_BoardNameInternal)
    {
        if (m_BoardName_Internal.equals (p_BoardNameInternal))
        {
            return;
        }
        m_BoardName_Internal = p_BoardNameInternal;
        m_PropertyChangeSupport.firePropertyChange (PROP_DEVICE_CHANGED, false, true);
    }

    public String getBoardName_Internal ()
    {
        return m_BoardName_Internal;
    }

    /**
     * Fires PROP_DEVICE_HARDWAREINFO, which the table model's propertyChange does not handle.
     */
    public void eventHardwareInfoReady ()
    {
        this.m_PropertyChangeSupport.firePropertyChange (PROP_DEVICE_HARDWAREINFO, false, true);
    }

    /**
     * The Ethernet setters only store values and fire no event, so the table is not redrawn by
     * them.
     */
    public void setEthernetEnabled (boolean p_Enabled)
    {
        m_EthernetEnabled = p_Enabled;
    }

    public boolean getEthernetEnabled ()
    {
        return m_EthernetEnabled;
    }

    public void setEthernetIPAddress (String p_Address)
    {
        m_EthernetIPAddress = p_Address;
    }

    public String getEthernetIPAddress ()
    {
        return m_EthernetIPAddress;
    }

    public void setEthernetSubNetMask (String p_Address)
    {
        m_EthernetSubNetMask = p_Address;
    }

    public String getEthernetSubNetMask ()
    {
        return m_EthernetSubNetMask;
    }

    public void setEthernetGateaway (String p_Address)
    {
        m_EthernetGateaway = p_Address;
    }

    public String getEthernetGateaway ()
    {
        return m_EthernetGateaway;
    }

    public void setEthernetDNS (String p_Address)
    {
        m_EthernetDNS = p_Address;
    }

    public String getEthernetDNS ()
    {
        return m_EthernetDNS;
    }

    public void setEthernetPort (String p_Port)
    {
        m_EthernetPort = p_Port;
    }

    public String getEthernetPort ()
    {
        return m_EthernetPort;
    }

    /**
     * Validates the arguments and resolves the address, then sends a networksettings command only
     * when address, mask or port differ from the stored values. The command value is host address,
     * mask and port joined by COMMAND_PARAMDIVIDER. A null or empty address or mask, or a port of
     * zero or less, returns without sending.
     */
    public void setNewNetworkSettings (String p_IPAddress, String p_SubNetMask, int p_Port)
    {
        if (p_IPAddress == null || p_IPAddress.length () <= 0)
        {
            return;
        }
        if (p_SubNetMask == null || p_SubNetMask.length () <= 0)
        {
            return;
        }
        if (p_Port <= 0)
        {
            return;
        }

        // check ip.
        InetAddress o_InetAddress;
        try
        {
            // getByName accepts a host name as well as a literal address; a failed lookup ends the
            // call without sending.
            o_InetAddress = InetAddress.getByName (p_IPAddress);
        }
        catch (Exception e)
        {
            return;
        }

        // check port
        int intPortOld;
        try
        {
            // The stored port is text: Integer.decode turns "8080" into 8080, while an empty or
            // unparsable value becomes 0, so any positive new port then counts as a change.
            intPortOld = Integer.decode (m_EthernetPort);
        }
        catch (Exception e)
        {
            intPortOld = 0;
        }

        // The resolved host address, not the raw argument, is compared with the stored one.
        if (o_InetAddress.getHostAddress ().equals (m_EthernetIPAddress) && p_SubNetMask.equals (m_EthernetSubNetMask) && p_Port == intPortOld)
        {
            return;
        }

        StringBuilder o_StringBuilder = new StringBuilder ();
        o_StringBuilder.append (o_InetAddress.getHostAddress ());
        o_StringBuilder.append (RXTX_CommandHandler.COMMAND_PARAMDIVIDER);
        o_StringBuilder.append (p_SubNetMask);
        o_StringBuilder.append (RXTX_CommandHandler.COMMAND_PARAMDIVIDER);
        o_StringBuilder.append (String.valueOf (p_Port));
        sendCommand ("networksettings", o_StringBuilder.toString ());

        // A LAN connection is also handed the new address, mask and port after the command is
        // sent.
        if (m_RXTX_Connection != null && m_RXTX_Connection instanceof RXTX_Connection_LANDevice)
        {
            RXTX_Connection_LANDevice o_RXTX_Connection_LANDevice = (RXTX_Connection_LANDevice) m_RXTX_Connection;
            o_RXTX_Connection_LANDevice.setNetworkChanged (o_InetAddress.getHostAddress (), p_SubNetMask, p_Port);
        }
    }

    /**
     * Only an actual change stores the value and fires an event.
     */
    public void setDebugParse (boolean p_DebugParse)
    {
        if (m_DebugParse == p_DebugParse)
        {
            return;
        }
        m_DebugParse = p_DebugParse;
        m_PropertyChangeSupport.firePropertyChange (PROP_DEVICE_CHANGED, false, true);
    }

    public boolean getDebugParse ()
    {
        return m_DebugParse;
    }

    public void setDebugRuntime (boolean p_DebugRuntime)
    {
        if (m_DebugRuntime == p_DebugRuntime)
        {
            return;
        }
        m_DebugRuntime = p_DebugRuntime;
        m_PropertyChangeSupport.firePropertyChange (PROP_DEVICE_CHANGED, false, true);
    }

    public boolean getDebugRuntime ()
    {
        return m_DebugRuntime;
    }

    public void setNewScript_Exists (boolean p_NewScriptExists)
    {
        if (m_NewScriptExists == p_NewScriptExists)
        {
            return;
        }
        m_NewScriptExists = p_NewScriptExists;
        m_PropertyChangeSupport.firePropertyChange (PROP_DEVICE_CHANGED, false, true);
    }

    public boolean getNewScript_Exists ()
    {
        return m_NewScriptExists;
    }

    public void setClassDescriptionReceived (boolean p_ClassDescriptionReceived)
    {
        if (m_ClassDescriptionsReceived == p_ClassDescriptionReceived)
        {
            return;
        }
        m_ClassDescriptionsReceived = p_ClassDescriptionReceived;
        m_PropertyChangeSupport.firePropertyChange (PROP_DEVICE_CHANGED, false, true);
    }

    public boolean getClassDescriptionReceived ()
    {
        return m_ClassDescriptionsReceived;
    }

    public void setLED_MaxStripes (int p_LEDMaxStripes)
    {
        m_LED_MaxStripes = p_LEDMaxStripes;
        m_PropertyChangeSupport.firePropertyChange (PROP_DEVICE_CHANGED, false, true);
    }

    public int getLED_MaxStripes ()
    {
        return m_LED_MaxStripes;
    }

    public void setLED_MaxPixelsPerStripe (int p_LEDMaxPixelsPerStripe)
    {
        m_LED_MaxPixelsPerStripe = p_LEDMaxPixelsPerStripe;
        m_PropertyChangeSupport.firePropertyChange (PROP_DEVICE_CHANGED, false, true);
    }

    public int getLED_MaxPixelsPerStripe ()
    {
        return m_LED_MaxPixelsPerStripe;
    }

    /**
     * The same count returns early and keeps the stored images; a new count discards them all and
     * fills the list with nulls, so 4 gives four null slots indexed 0 to 3.
     */
    public void setLED_MaxImages (int p_LEDMaxImages)
    {
        if (m_LED_MaxImages == p_LEDMaxImages)
        {
            return;
        }
        m_LED_MaxImages = p_LEDMaxImages;
        m_LED_Images.clear ();

        for (int intImage = 0; intImage < m_LED_MaxImages; intImage++)
        {
            m_LED_Images.add (null);
        }

        m_PropertyChangeSupport.firePropertyChange (PROP_DEVICE_CHANGED, false, true);
    }

    public int getLED_MaxImages ()
    {
        return m_LED_MaxImages;
    }

    public void setLED_MaxPixelsPerImage (int p_LEDMaxPixelsPerImage)
    {
        m_LED_MaxPixelsPerImage = p_LEDMaxPixelsPerImage;
        m_PropertyChangeSupport.firePropertyChange (PROP_DEVICE_CHANGED, false, true);
    }

    public int getLED_MaxPixelsPerImage ()
    {
        return m_LED_MaxPixelsPerImage;
    }

    /*
    Get the Image-String from the Images.
     */
    public String getLED_ImageString (int p_Index)
    {
        // Out-of-range indexes, including any index when no slots exist, give null, as does a slot
        // not filled yet.
        if (p_Index < 0)
        {
            return null;
        }
        if (p_Index >= m_LED_Images.size ())
        {
            return null;
        }

        return m_LED_Images.get (p_Index);
    }

    /**
     * Stores the string locally, sends it with writeimage, then asks for the image at the same
     * index with requestimage. Both commands are tried even when not connected; sendMessage then
     * just returns false.
     */
    public void writeLED_ImageString (int p_Index, String p_LED_ImageString)
    {
        if (p_Index < 0)
        {
            return;
        }
        if (p_Index >= m_LED_Images.size ())
        {
            return;
        }
        m_LED_Images.set (p_Index, p_LED_ImageString);
        sendCommand ("writeimage", p_LED_ImageString);
        sendCommand ("requestimage", String.valueOf (p_Index));
    }


    /**
     * Updates the local slot and tells the image listener without sending anything to the device;
     * out-of-range indexes are ignored.
     */
    public void setLED_ImageString (int p_Index, String p_LED_ImageString)
    {
        if (p_Index < 0)
        {
            return;
        }
        if (p_Index >= m_LED_Images.size ())
        {
            return;
        }
        m_LED_Images.set (p_Index, p_LED_ImageString);
        if (m_ImageListener != null)
        {
            m_ImageListener.imageChanged (p_Index, p_LED_ImageString);
        }
    }

    /**
     * Single listener slot: setImageListener replaces any earlier listener, and passing null
     * removes it.
     */
    public interface ImageListener
    {
        void imageChanged (int p_Index, String p_LED_ImageString);
    }

    public void setImageListener (ImageListener p_ImageListener)
    {
        m_ImageListener = p_ImageListener;
    }

    /**
     * Returns false for the same connection without firing. Known connection classes set
     * m_DeviceType, while other classes keep the previous type. The connection event lets the
     * table redraw the row.
     */
    public boolean setRXTX_Connection (RXTX_Connection p_RXTX_Connection)
    {
        if (p_RXTX_Connection == m_RXTX_Connection)
        {
            return false;
        }

        m_RXTX_Connection = p_RXTX_Connection;

        if (p_RXTX_Connection instanceof RXTX_Connection_CommDevice)
        {
            m_DeviceType = RXTX_DEVICETYPE_USB;
        }
        else if (p_RXTX_Connection instanceof RXTX_Connection_LANDevice)
        {
            m_DeviceType = RXTX_DEVICETYPE_LAN;
        }

        m_PropertyChangeSupport.firePropertyChange (PROP_DEVICE_CONNECTION, false, true);

        return true;
    }

    public RXTX_Connection getRXTX_Connection ()
    {
        return m_RXTX_Connection;
    }

    /*
    Send a Command to the Slave
     */
    public boolean sendCommand (String p_Command)
    {
        // Frames the command between COMMAND_HEADER and COMMAND_END before handing it to
        // sendMessage.
        StringBuffer o_StringBuffer = new StringBuffer ();
        o_StringBuffer.append (RXTX_CommandHandler.COMMAND_HEADER);
        o_StringBuffer.append (p_Command);
        o_StringBuffer.append (RXTX_CommandHandler.COMMAND_END);
        return this.sendMessage (o_StringBuffer.toString ());
    }

    /**
     * Same frame as the one-argument form, with COMMAND_DIVIDER between command and value.
     */
    public boolean sendCommand (String p_Command, String p_Value)
    {
        StringBuffer o_StringBuffer = new StringBuffer ();
        o_StringBuffer.append (RXTX_CommandHandler.COMMAND_HEADER);
        o_StringBuffer.append (p_Command);
        o_StringBuffer.append (RXTX_CommandHandler.COMMAND_DIVIDER);
        o_StringBuffer.append (p_Value);
        o_StringBuffer.append (RXTX_CommandHandler.COMMAND_END);
        return sendMessage (o_StringBuffer.toString ());
    }

    /**
     * Sends raw bytes only when a connection exists and reports connected; otherwise returns
     * false.
     */
    public boolean sendMessage (byte[] p_MessageBytes, int p_DataLenght)
    {
        if (m_RXTX_Connection == null || m_RXTX_Connection.getIsConnected () == false)
        {
            return false;
        }
        return m_RXTX_Connection.sendMessage (p_MessageBytes, p_DataLenght);
    }

    public boolean sendMessage (String p_String)
    {
        // Null text or no live connection gives false before anything is encoded.
        if (p_String == null)
        {
            return false;
        }

        if (m_RXTX_Connection == null || m_RXTX_Connection.getIsConnected () == false)
        {
            return false;
        }

        String stringSubString;
        byte[] arrayBytes;
        boolean boolSended = false;

        // send long messages in parts
        while (p_String.length () > 0)
        {
            // Text longer than 512 characters leaves in pieces of 511 characters, so a
            // 1200-character string goes as 511, 511 and 178. An empty string sends nothing and
            // returns false.
            if (p_String.length () > 512)
            {
                stringSubString = p_String.substring (0, 511);
            }
            else
            {
                stringSubString = p_String;
            }

            // Cutting off the piece just taken lets the loop end once the string is empty.
            p_String = p_String.substring (stringSubString.length ());

            // Each piece is encoded with the shared charset; the value returned is the result of
            // the last piece sent.
            arrayBytes = stringSubString.getBytes (RXTXMessageObject.s_Charset);
            boolSended = m_RXTX_Connection.sendMessage (arrayBytes, arrayBytes.length);
        }
        return boolSended;
    }

    /**
     * Decodes the given number of received bytes with the shared charset and hands the text to the
     * command handler for parsing.
     */
    public void eventDataReceived (byte[] p_BytesReadenAll, int p_DataLenght)
    {
        String stringReaden = new String (p_BytesReadenAll, 0, p_DataLenght, RXTXMessageObject.s_Charset);
        m_RXTX_CommandHandler.interprete (stringReaden);
    }


    /*
    Add a PropertyChangeListener Interface.

    It receives the following properties:
    - PROP_DEVICE_CHANGED
    - PROP_DEVICE_HARDWAREINFO
    - PROP_DEVICE_CONNECTION
    - PROP_DEVICE_CLOSE
     */
    public void addPropertyChangeListener (PropertyChangeListener p_PropertyChangeListener)
    {
        // Null listeners are ignored.
        if (p_PropertyChangeListener == null)
        {
            return;
        }
        if (m_PropertyChangeSupport != null)
        {
            m_PropertyChangeSupport.addPropertyChangeListener (p_PropertyChangeListener);
        }
    }

    public void removePropertyChangeListener (PropertyChangeListener p_PropertyChangeListener)
    {
        if (m_PropertyChangeSupport != null)
        {
            m_PropertyChangeSupport.removePropertyChangeListener (p_PropertyChangeListener);
        }
    }

    /**
     * Layout: format number, type, ID, name, the connection's own data, then the two messages;
     * readExternal reads in this order.
     */
    @Override
    public void writeExternal (ObjectOutput out) throws IOException
    {
        out.writeInt (SOFTWAREVERSIO);

        out.writeUTF (m_DeviceType);
        out.writeUTF (m_ID);
        out.writeUTF (m_Name);
        // A device without a connection has the empty type, for which readExternal reads no
        // connection data.
        if (m_RXTX_Connection != null)
        {
            m_RXTX_Connection.writeExternal (out);
        }

        out.writeUTF (m_MessageConected);
        out.writeUTF (m_MessageClosing);
    }

    @Override
    public void readExternal (ObjectInput in) throws IOException, ClassNotFoundException
    {
        // The format number decides further down whether the message strings follow.
        int intSftwareVersion = in.readInt ();

        String stringDeviceType = in.readUTF ();
        m_ID = in.readUTF ();
        m_Name = in.readUTF ();

        // The stored type picks the connection class. The connection is attached first and then
        // reads its own fields from the stream, which must match what its writeExternal produced.
        switch (stringDeviceType)
        {
            case RXTX_DEVICETYPE_USB:
            {
                RXTX_Connection o_RXTX_Connection = new RXTX_Connection_CommDevice (this);
                setRXTX_Connection (o_RXTX_Connection);
                o_RXTX_Connection.readExternal (in);
                break;
            }
            case RXTX_DEVICETYPE_LAN:
            {
                RXTX_Connection o_RXTX_Connection = new RXTX_Connection_LANDevice (this);
                setRXTX_Connection (o_RXTX_Connection);
                o_RXTX_Connection.readExternal (in);
                break;
            }
        }

        // Format 1 data ends after the connection, so the messages keep their empty defaults.
        if (intSftwareVersion >= 2)
        {
            m_MessageConected = in.readUTF ();
            m_MessageClosing = in.readUTF ();
        }

        // Loaded devices are cleared for connectAll, so auto connection will try them.
        setManuallyDisconnected (false);
    }

    /**
     * Table and list model of all devices, with columns for type, name and connection. It listens
     * to each device it holds and redraws or removes rows from their events.
     */
    public static class RXTX_Device_TableModel extends TableAndListModel <RXTX_Device> implements PropertyChangeListener
    {

        /**
         * Column indexes used by getValue, setValue, isCellEditable and finishJTable; COLUMNCOUNT
         * must match them.
         */
        public static final int COLUMNCOUNT = 3;
        public static final int COLUMNINDEX_DEVICETYPE = 0;
        public static final int COLUMNINDEX_DEVICENAME = 1;
        public static final int COLUMNINDEX_DEVICECONNECTION = 2;

        /**
         * Header texts marked for LiveLanguage; getColumnName reads them on each call.
         */
        @LiveLanguageString
        public static String COLUMN_DEVICETYPE = "";
        @LiveLanguageString
        public static String COLUMN_DEVICENAME = "Name";
        @LiveLanguageString
        public static String COLUMN_DEVICECONNECTION = "Connection";

        /**
         * Renderers kept so getValue can set the icon for the cell being drawn; they stay null
         * until finishJTable runs.
         */
        private TableAndListModel.TableCellEditorRenderer_String m_TableCellRenderer_DeviceType;
        private TableAndListModel.TableCellEditorRenderer_String m_TableCellRenderer_Connection;

        private final Object m_SyncObject = new Object ();

        /**
         * Registers the model with LiveLanguage under the given key.
         */
        public RXTX_Device_TableModel ()
        {
            super (false);
            initMembers ();
            LiveLanguage.addLanguageListener (this, "ScriptControl");
        }

        private void initMembers ()
        {

        }

        /**
         * Installs a sorter with string comparators on all three columns, fixes the type column at
         * 90 pixels, and gives each column its own editor and renderer. The type and connection
         * renderers are kept for getValue, so this must run before those cells are drawn.
         */
        public void finishJTable (JTable p_JTable)
        {
            if (p_JTable == null)
            {
                return;
            }

            TableRowSorter o_TableRowSorter = new TableRowSorter <> (this);
            o_TableRowSorter.setComparator (COLUMNINDEX_DEVICETYPE, TableAndListModel.getStringComparator_Normal ());
            o_TableRowSorter.setComparator (COLUMNINDEX_DEVICENAME, TableAndListModel.getStringComparator_Normal ());
            o_TableRowSorter.setComparator (COLUMNINDEX_DEVICECONNECTION, TableAndListModel.getStringComparator_Normal ());
            super.finishJTable (p_JTable, o_TableRowSorter, null);

            TableColumnModel o_TableColumnModel = p_JTable.getColumnModel ();

            TableColumn o_TableColumn = o_TableColumnModel.getColumn (COLUMNINDEX_DEVICETYPE);
            if (o_TableColumn != null)
            {
                o_TableColumn.setMaxWidth (90);
                o_TableColumn.setMinWidth (90);
                o_TableColumn.setPreferredWidth (90);
                TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new TableCellEditorRenderer_String ();
                o_TableCellEditorRenderer_String.setIconAutomatic (1);
                o_TableCellEditorRenderer_String.setHorizontalAlignment (SwingConstants.LEADING);
                o_TableCellEditorRenderer_String.setToolTipText_Automatic (2);
                o_TableCellEditorRenderer_String.setToolTipTextAt (false, false);
                o_TableColumn.setCellEditor (o_TableCellEditorRenderer_String);
                o_TableColumn.setCellRenderer (o_TableCellEditorRenderer_String);
                m_TableCellRenderer_DeviceType = o_TableCellEditorRenderer_String;
            }

            o_TableColumn = o_TableColumnModel.getColumn (COLUMNINDEX_DEVICENAME);
            if (o_TableColumn != null)
            {
                TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new TableCellEditorRenderer_String ();
                o_TableCellEditorRenderer_String.setHorizontalAlignment (SwingConstants.CENTER);
                o_TableCellEditorRenderer_String.setToolTipText_Automatic (2);
                o_TableCellEditorRenderer_String.setToolTipTextAt (false, true);
                o_TableColumn.setCellEditor (o_TableCellEditorRenderer_String);
                o_TableColumn.setCellRenderer (o_TableCellEditorRenderer_String);
            }

            o_TableColumn = o_TableColumnModel.getColumn (COLUMNINDEX_DEVICECONNECTION);
            if (o_TableColumn != null)
            {
                TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new TableCellEditorRenderer_String ();
                o_TableCellEditorRenderer_String.setToolTipText_Automatic (2);
                o_TableCellEditorRenderer_String.setHorizontalAlignment (SwingConstants.CENTER);
                o_TableCellEditorRenderer_String.setToolTipTextAt (false, true);
                o_TableColumn.setCellEditor (o_TableCellEditorRenderer_String);
                o_TableColumn.setCellRenderer (o_TableCellEditorRenderer_String);
                m_TableCellRenderer_Connection = o_TableCellEditorRenderer_String;
            }

            // Shares the PopUpToolTip popup as the table's context menu.
            p_JTable.setComponentPopupMenu (PopUpToolTip.getSelfReference ());
        }

        /**
         * True only for a non-null ID that a listed device holds.
         */
        public boolean contains (String p_ID)
        {
            if (p_ID == null)
            {
                return false;
            }

            RXTX_Device o_RXTX_Device = getRXTX_Device (p_ID);
            if (o_RXTX_Device == null)
            {
                return false;
            }

            return true;
        }

        /**
         * Linear search by ID. The argument must not be null, which contains and the static lookup
         * check first.
         */
        public RXTX_Device getRXTX_Device (String p_ID)
        {
            for (int intDMXScene = 0; intDMXScene < size (); intDMXScene++)
            {
                RXTX_Device o_RXTX_Device = get (intDMXScene);
                if (o_RXTX_Device != null)
                {
                    if (p_ID.equals (o_RXTX_Device.getID ()))
                    {
                        return o_RXTX_Device;
                    }
                }
            }

            return null;
        }

        /**
         * The model starts listening to the device only when add reports success.
         */
        public void addRXTX_Device (RXTX_Device p_RXTX_Device)
        {
            if (p_RXTX_Device == null)
            {
                return;
            }

            if (add (p_RXTX_Device) == true)
            {
                p_RXTX_Device.addPropertyChangeListener (this);
            }
        }

        /**
         * Stops listening only when the device was actually removed from the list.
         */
        public void removeRXTX_Device (RXTX_Device p_RXTX_Device)
        {
            if (p_RXTX_Device == null)
            {
                return;
            }

            if (remove (p_RXTX_Device))
            {
                p_RXTX_Device.removePropertyChangeListener (this);
            }
        }

        /**
         * A null table or device is ignored before the selection is passed to the base model.
         */
        public void addSelectedRXTX_Device (JTable p_JTable, RXTX_Device p_RXTX_Device)
        {
            if (p_JTable == null)
            {
                return;
            }
            if (p_RXTX_Device == null)
            {
                return;
            }

            super.addSelectedElement (p_JTable, p_RXTX_Device);
        }

        public void removeSelectedRXTX_Device (JTable p_JTable, RXTX_Device p_RXTX_Device)
        {
            if (p_JTable == null)
            {
                return;
            }
            if (p_RXTX_Device == null)
            {
                return;
            }

            super.removeSelectedElement (p_JTable, p_RXTX_Device);
        }

        /**
         * Negative indexes give null; others go to the base model.
         */
        public RXTX_Device getRXTX_Device (int p_Index)
        {
            if (p_Index < 0)
            {
                return null;
            }
            return super.get (p_Index);
        }

        @Override
        public int getColumnCount ()
        {
            return COLUMNCOUNT;
        }

        /**
         * Unknown column indexes get an empty header.
         */
        @Override
        public String getColumnName (int col)
        {
            switch (col)
            {
                case COLUMNINDEX_DEVICETYPE:
                    return COLUMN_DEVICETYPE;
                case COLUMNINDEX_DEVICENAME:
                    return COLUMN_DEVICENAME;
                case COLUMNINDEX_DEVICECONNECTION:
                    return COLUMN_DEVICECONNECTION;
            }
            return "";
        }

        /**
         * Builds the cell text and, for the type and connection columns, sets the icon on the
         * shared renderer just before that cell is drawn; both renderers come from finishJTable. A
         * device without a connection shows empty connection text.
         */
        @Override
        public Object getValue (RXTX_Device p_RXTX_Device, int columnIndex)
        {
            String stringValue = "";
            RXTX_Device o_RXTX_Device = p_RXTX_Device;

            if (o_RXTX_Device == null)
            {
                return stringValue;
            }

            RXTX_Connection o_RXTX_Connection;

            o_RXTX_Connection = o_RXTX_Device.getRXTX_Connection ();

            switch (columnIndex)
            {
                case COLUMNINDEX_DEVICETYPE:
                    // The type text comes from m_DeviceType, while the icon follows the
                    // connection's class.
                    stringValue = p_RXTX_Device.getDeviceType ();
                    if (p_RXTX_Device.getRXTX_Connection () instanceof RXTX_Connection_CommDevice)
                    {
                        m_TableCellRenderer_DeviceType.setIcon (s_Icon_USB);
                    }
                    else if (p_RXTX_Device.getRXTX_Connection () instanceof RXTX_Connection_LANDevice)
                    {
                        m_TableCellRenderer_DeviceType.setIcon (s_Icon_LAN);
                    }
                    else
                    {
                        m_TableCellRenderer_DeviceType.setIcon (null);
                    }
                    break;
                case COLUMNINDEX_DEVICENAME:
                    stringValue = p_RXTX_Device.getName ();
                    break;
                case COLUMNINDEX_DEVICECONNECTION:

                    if (o_RXTX_Connection == null)
                    {
                        return "";
                    }

                    stringValue = o_RXTX_Connection.getConnectionString ();

                    if (o_RXTX_Connection.getIsConnected ())
                    {
                        m_TableCellRenderer_Connection.setIcon (s_Icon_Connected);
                    }
                    else
                    {
                        m_TableCellRenderer_Connection.setIcon (s_Icon_Disconnected);
                    }
                    break;
            }
            return stringValue;
        }

        /**
         * Only the name column is editable; setValue passes its text on to setName.
         */
        @Override
        public boolean isCellEditable (int row, int col)
        {
            switch (col)
            {
                case COLUMNINDEX_DEVICETYPE:
                    return false;
                case COLUMNINDEX_DEVICENAME:
                    return true;
                case COLUMNINDEX_DEVICECONNECTION:
                    return false;
            }
            return false;
        }

        /**
         * Edits to the type and connection columns are dropped.
         */
        @Override
        public void setValue (RXTX_Device p_RXTX_Device, Object value, int col)
        {
            if (p_RXTX_Device == null)
            {
                return;
            }
            switch (col)
            {
                case COLUMNINDEX_DEVICENAME:
                    String stringValue = (String) value;
                    p_RXTX_Device.setName (stringValue);
                    break;
                case COLUMNINDEX_DEVICETYPE:
                case COLUMNINDEX_DEVICECONNECTION:
                    return;
            }
        }

        /**
         * Change and connection events redraw the device's row, and the close event removes the
         * device and stops listening to it. Other properties, such as hardware info, are ignored.
         */
        @Override
        public void propertyChange (PropertyChangeEvent evt)
        {
            if (evt.getSource () instanceof RXTX_Device)
            {
                RXTX_Device o_RXTX_Device = (RXTX_Device) evt.getSource ();
                if (RXTX_Device.PROP_DEVICE_CHANGED.equals (evt.getPropertyName ()))
                {
                    changedElement (o_RXTX_Device);
                }
                else if (RXTX_Device.PROP_DEVICE_CONNECTION.equals (evt.getPropertyName ()))
                {
                    changedElement (o_RXTX_Device);
                }
                else if (RXTX_Device.PROP_DEVICE_CLOSE.equals (evt.getPropertyName ()))
                {
                    removeRXTX_Device (o_RXTX_Device);
                }
            }
        }
    }

    /**
     * Shared comparator ordering devices by name without regard to case.
     */
    public static RXTX_Device_Comparator s_RXTX_Device_Comparator = new RXTX_Device_Comparator ();

    public static class RXTX_Device_Comparator implements Comparator <RXTX_Device>
    {

        /**
         * A null on either side counts as equal; otherwise names compare ignoring case, so "alpha"
         * sorts before "Beta".
         */
        @Override
        public int compare (RXTX_Device o1, RXTX_Device o2)
        {
            if (o1 == null || o2 == null)
            {
                return 0;
            }
            return o1.getName ().compareToIgnoreCase (o2.getName ());
        }

    }

    /**
     * Callback for received messages, carrying the device, the buffer and how many of its bytes
     * are valid.
     */
    public interface RXTX_Device_Listener
    {
        public void eventMessageReceived (RXTX_Device p_RXTX_Device, byte[] p_BytesReadenAll, int p_DataLenght);
    }

    /**
     * Listener list held by each device and guarded by its own lock.
     */
    private ArrayList <RXTX_Device_Listener> s_RXTX_Device_Listeners = new ArrayList <> ();
    private final Object s_SyncRXTX_Device_listeners = new Object ();

    /**
     * Null and repeated listeners are ignored.
     */
    public void addRXTX_Device_Listener (RXTX_Device_Listener p_RXTX_Device_Listener)
    {
        if (p_RXTX_Device_Listener == null)
        {
            return;
        }
        synchronized (s_SyncRXTX_Device_listeners)
        {
            if (s_RXTX_Device_Listeners.contains (p_RXTX_Device_Listener) == true)
            {
                return;
            }
            s_RXTX_Device_Listeners.add (p_RXTX_Device_Listener);
        }
    }

    public void removeRXTX_Device_Listener (RXTX_Device_Listener p_RXTX_Device_Listener)
    {
        if (p_RXTX_Device_Listener == null)
        {
            return;
        }

        synchronized (s_SyncRXTX_Device_listeners)
        {
            s_RXTX_Device_Listeners.remove (p_RXTX_Device_Listener);
        }
    }

    /**
     * Reference to this device, passed as the sender by the string form of
     * notifyRXTXMessageReceived.
     */
    public RXTX_Device m_SelfReference = this;

    /**
     * Empty text is skipped; other text is encoded with the shared charset and passed on as bytes.
     */
    public void notifyRXTXMessageReceived (String p_Message)
    {
        if (p_Message.length () > 0)
        {
            byte[] arrayBytes = p_Message.getBytes (RXTXMessageObject.s_Charset);
            notifyRXTXMessageReceived (m_SelfReference, arrayBytes, arrayBytes.length);
        }
    }

    /**
     * A null buffer or a length of zero or less returns early. The listener list is copied under
     * the lock and the callbacks run outside it, so a listener may add or remove listeners during
     * the call without changing the list being looped over.
     */
    public void notifyRXTXMessageReceived (RXTX_Device p_RXTX_Device, byte[] p_BytesReadenAll, int p_DataLenght)
    {
        if (p_BytesReadenAll == null || p_DataLenght <= 0)
        {
            return;
        }

        ArrayList <RXTX_Device_Listener> o_RXTX_Device_Listeners;
        synchronized (s_SyncRXTX_Device_listeners)
        {
            if (s_RXTX_Device_Listeners.size () <= 0)
            {
                return;
            }
            o_RXTX_Device_Listeners = new ArrayList <RXTX_Device_Listener> (s_RXTX_Device_Listeners.size ());
            o_RXTX_Device_Listeners.addAll (s_RXTX_Device_Listeners);
        }

        for (int intListener = 0; intListener < o_RXTX_Device_Listeners.size (); intListener++)
        {
            RXTX_Device_Listener o_RXTX_Device_Listener = o_RXTX_Device_Listeners.get (intListener);
            if (o_RXTX_Device_Listener != null)
            {
                o_RXTX_Device_Listener.eventMessageReceived (p_RXTX_Device, p_BytesReadenAll, p_DataLenght);
            }
        }

    }
}
