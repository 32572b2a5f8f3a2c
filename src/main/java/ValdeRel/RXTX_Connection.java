/*
 * The way an RXTX_Device is reached: a serial port or the LAN. The messages sent on connecting
 * and on closing, and the manual-disconnect flag, belong to the device.
 */
package ValdeRel;

import SwingModelPackage.SinglePropertyChangeSupport;

import java.io.Externalizable;

/**
 * Subclasses supply the transport. The connection messages and the manual-disconnect flag are
 * forwarded to the owning device.
 */
public abstract class RXTX_Connection implements Externalizable
{
    public static final int CONNECTION_NONE = 0;
    public static final int CONNECTION_CONNECTED = 1;

    protected RXTX_Device m_RXTX_Device;
    protected SinglePropertyChangeSupport m_SinglePropertyChangeSupport;

    /**
     * The device may be null. Then the message getters return empty text and every setter does
     * nothing.
     */
    public RXTX_Connection(RXTX_Device p_RXTX_Device)
    {
        m_RXTX_Device = p_RXTX_Device;
    }

    public abstract boolean connect();

    public abstract boolean disconnect();

    public abstract boolean getIsConnected();

    public abstract String getConnectionString();

    public abstract boolean sendMessage(byte[] p_MessageBytes, int p_DataLenght);

    public String getMessageConnected()
    {
        // A missing device gives "" rather than null, so callers such as text fields can use the
        // result directly.
        return m_RXTX_Device == null ? "" : m_RXTX_Device.getMessageConnected();
    }

    public void setMessageConnected(String p_Message)
    {
        // Without a device the value is dropped without notice.
        if (m_RXTX_Device != null)
        {
            m_RXTX_Device.setMessageConnected(p_Message);
        }
    }

    public String getMessageClosing()
    {
        return m_RXTX_Device == null ? "" : m_RXTX_Device.getMessageClosing();
    }

    public void setMessageClosing(String p_Message)
    {
        if (m_RXTX_Device != null)
        {
            m_RXTX_Device.setMessageClosing(p_Message);
        }
    }

    /**
     * This is set true by a manual disconnect and false before a manual connect in the serial
     * panel.
     */
    public void setManuallyDisconnected(boolean p_ManuallyDisconnected)
    {
        if (m_RXTX_Device != null)
        {
            m_RXTX_Device.setManuallyDisconnected(p_ManuallyDisconnected);
        }
    }
}
