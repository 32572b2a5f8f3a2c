/*
 * A port event of a CommSerialPortConnection; its source is the connection.
 */
package LiveCommSerial;

import java.util.EventObject;

public class CommSerialPortEvent extends EventObject
{
    public CommSerialPortEvent(CommSerialPortConnection p_Source)
    {
        super(p_Source);
    }
}
