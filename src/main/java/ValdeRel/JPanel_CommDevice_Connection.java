/*
 * Connection panel of a serial (USB) device: port and baud rate, connect and disconnect.
 */
package ValdeRel;

import SwingTextPackage.DocumentFilter_Integer;

import com.fazecast.jSerialComm.SerialPort;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JPanel_CommDevice_Connection extends JPanel
{
    private final JDialog m_JDialog;
    private RXTX_Device m_RXTX_Device;
    private final JComboBox<SerialPort> jComboBox_Port = new JComboBox<>(RXTX_Connection_CommDevice.s_ListModel_SerialPorts);
    private final JTextField jTextField_BaudRate = new JTextField();
    private final JLabel jLabel_Status = new JLabel();
    private final JButton jButton_Connect = new JButton("Connect");
    private final JButton jButton_Disconnect = new JButton("Disconnect");

    public JPanel_CommDevice_Connection(JDialog p_JDialog)
    {
        m_JDialog = p_JDialog;
        setLayout(new GridLayout(0, 2, 6, 6));
        JButton jButton_Refresh = new JButton("Refresh ports");
        add(new JLabel("Port"));
        add(jComboBox_Port);
        add(new JLabel());
        add(jButton_Refresh);
        add(new JLabel("Baud rate"));
        add(jTextField_BaudRate);
        add(jButton_Connect);
        add(jButton_Disconnect);
        add(new JLabel("Status"));
        add(jLabel_Status);
        new DocumentFilter_Integer(jTextField_BaudRate).setAllowNegativeNumbers(false);
        jComboBox_Port.setRenderer(new DefaultListCellRenderer()
        {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                Object o_Text = value instanceof SerialPort ? ((SerialPort) value).getSystemPortPath() : value;
                return super.getListCellRendererComponent(list, o_Text, index, isSelected, cellHasFocus);
            }
        });
        jButton_Refresh.addActionListener(e -> RXTX_Connection_CommDevice.refreshCommPorts());
        jButton_Connect.addActionListener(e -> connect());
        jButton_Disconnect.addActionListener(e ->
        {
            if (m_RXTX_Device != null)
            {
                m_RXTX_Device.getRXTX_Connection().setManuallyDisconnected(true);
                m_RXTX_Device.disconnect();
            }
            refreshGUI();
        });
    }

    public void setRXTX_Device(RXTX_Device p_RXTX_Device)
    {
        m_RXTX_Device = p_RXTX_Device;
        if (m_RXTX_Device == null)
        {
            return;
        }
        RXTX_Connection_CommDevice.refreshCommPorts();
        RXTX_Connection_CommDevice o_Connection = (RXTX_Connection_CommDevice) m_RXTX_Device.getRXTX_Connection();
        jTextField_BaudRate.setText(String.valueOf(o_Connection.getComm_BaudRate()));
        for (int intPort = 0; intPort < jComboBox_Port.getItemCount(); intPort++)
        {
            if (jComboBox_Port.getItemAt(intPort).getSystemPortPath().equals(o_Connection.getComm_Port()))
            {
                jComboBox_Port.setSelectedIndex(intPort);
            }
        }
        refreshGUI();
    }

    /**
     * Takes over the chosen port and baud rate and connects; the dialog closes on success.
     */
    private void connect()
    {
        if (m_RXTX_Device == null || !(jComboBox_Port.getSelectedItem() instanceof SerialPort))
        {
            return;
        }
        RXTX_Connection_CommDevice o_Connection = (RXTX_Connection_CommDevice) m_RXTX_Device.getRXTX_Connection();
        o_Connection.disconnect();
        o_Connection.setComm_Port(((SerialPort) jComboBox_Port.getSelectedItem()).getSystemPortPath());
        try
        {
            o_Connection.setComm_BaudRate(Integer.parseInt(jTextField_BaudRate.getText()));
        }
        catch (NumberFormatException e)
        {
        }
        o_Connection.setManuallyDisconnected(false);
        boolean boolConnected = m_RXTX_Device.connect();
        refreshGUI();
        if (boolConnected)
        {
            m_JDialog.setVisible(false);
        }
    }

    private void refreshGUI()
    {
        boolean boolConnected = m_RXTX_Device != null && m_RXTX_Device.getIsConnected();
        jLabel_Status.setText(boolConnected ? "connected" : "not connected");
        jButton_Disconnect.setEnabled(boolConnected);
    }
}
