/*
 * The serial ports found on this machine, as a list and combo box model.
 */
package CommListModelPackage;

import com.fazecast.jSerialComm.SerialPort;

import javax.swing.DefaultComboBoxModel;

public class ListModel_SerialPorts extends DefaultComboBoxModel<SerialPort>
{
    public void clear()
    {
        removeAllElements();
    }

    public void add(SerialPort p_SerialPort)
    {
        addElement(p_SerialPort);
    }
}
