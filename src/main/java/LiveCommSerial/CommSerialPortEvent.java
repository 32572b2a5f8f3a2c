/*
 * A port event of a CommSerialPortConnection, with the jSerialComm event type.
 */
package LiveCommSerial;

import java.util.EventObject;

public class CommSerialPortEvent extends EventObject
{
    private final int m_EventType;

    public CommSerialPortEvent(CommSerialPortConnection p_Source, int p_EventType)
    {
        super(p_Source);
        m_EventType = p_EventType;
    }

    public int getEventType()
    {
        return m_EventType;
    }
}
