/*
 * Provides a Swing panel, hosted in a dialog, for editing and opening the serial (USB) connection
 * of one RXTX_Device whose connection is an RXTX_Connection_CommDevice: port, baud rate, data bits,
 * stop bits, parity and the two connection messages. Connect writes them into the connection,
 * connects and starts the auto connection; Disconnect closes it. The panel listens to the device's
 * property changes and redraws itself on the event thread.
 */
package ValdeRel;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import SwingTextPackage.DocumentFilter_Integer;

import com.fazecast.jSerialComm.SerialPort;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The fields show a device's settings only after setRXTX_Device is called. They are written back
 * to its connection only when Connect is pressed.
 */
public class JPanel_CommDevice_Connection extends JPanel implements PropertyChangeListener
{
    // Language strings
    // <editor-fold defaultstate="collapsed">
    @LiveLanguageString
    public static String LABEL_PORT = "Port";
    @LiveLanguageString
    public static String BUTTON_REFRESHPORTS = "Refresh ports";
    @LiveLanguageString
    public static String LABEL_BAUDRATE = "Baud rate";
    @LiveLanguageString
    public static String LABEL_DATABITS = "Data bits";
    @LiveLanguageString
    public static String LABEL_STOPBITS = "Stop bits";
    @LiveLanguageString
    public static String LABEL_PARITY = "Parity";
    @LiveLanguageString
    public static String LABEL_MESSAGECONNECTED = "Message Connected";
    @LiveLanguageString
    public static String LABEL_MESSAGECLOSING = "Message Closing";
    @LiveLanguageString
    public static String BUTTON_CONNECT = "Connect";
    @LiveLanguageString
    public static String BUTTON_DISCONNECT = "Disconnect";
    @LiveLanguageString
    public static String STATUS_CONNECTED = "connected";
    @LiveLanguageString
    public static String STATUS_NOTCONNECTED = "not connected";
    // </editor-fold>

    /**
     * The list index of a stop-bit text plus one, and the list index of a parity text, are the
     * jSerialComm constants that they stand for.
     */
    private static final String[] STOPBITS = {"1", "1.5", "2"};
    private static final String[] PARITIES = {"None", "Odd", "Even", "Mark", "Space"};

    /**
     * This is the owner dialog, which closeDialog hides and disposes.
     */
    private final JDialog m_JDialog;
    /**
     * This is the device being edited. It is null before setRXTX_Device and after closeDialog, and
     * null disables Connect and empties the device label.
     */
    private RXTX_Device m_RXTX_Device;
    private final JLabel jLabel_RXTX_Device = new JLabel();
    /**
     * The combo uses the static port list model of RXTX_Connection_CommDevice, so every instance
     * shows the same list and refreshCommPorts updates all of them.
     */
    private final JComboBox<SerialPort> jComboBox_Port = new JComboBox<SerialPort>(RXTX_Connection_CommDevice.s_ListModel_SerialPorts);
    private final JTextField jTextField_BaudRate = new JTextField(8);
    /**
     * Data bits are selected by value; a value not in this list leaves the previous selection.
     */
    private final JComboBox<Integer> jComboBox_DataBits = new JComboBox<Integer>(new Integer[] {5, 6, 7, 8});
    private final JComboBox<String> jComboBox_StopBits = new JComboBox<String>(STOPBITS);
    private final JComboBox<String> jComboBox_Parity = new JComboBox<String>(PARITIES);
    private final JTextField jTextField_MessageConnected = new JTextField();
    private final JTextField jTextField_MessageClosing = new JTextField();
    private final JLabel jLabel_Status = new JLabel();
    /**
     * Button texts are read from the static strings when the panel is constructed.
     */
    private final JButton jButton_Connect = new JButton(BUTTON_CONNECT);
    private final JButton jButton_Disconnect = new JButton(BUTTON_DISCONNECT);

    /**
     * The panel registers with LiveLanguage, then refreshGUI runs with no device yet, so Connect
     * and Disconnect both start disabled.
     */
    public JPanel_CommDevice_Connection(JDialog p_JDialog)
    {
        m_JDialog = p_JDialog;
        initComponents();
        LiveLanguage.addLanguageListener(this, null);
        refreshGUI();
    }

    private void initComponents()
    {
        setBorder(BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255)));
        setLayout(new GridBagLayout());
        JButton jButton_Refresh = new JButton(BUTTON_REFRESHPORTS);
        jLabel_RXTX_Device.setHorizontalAlignment(JLabel.CENTER);
        jLabel_Status.setHorizontalAlignment(JLabel.CENTER);
        // Rows 0 to 10 run top to bottom in the order the fields are read back by the Connect
        // handler.
        addRow(0, null, jLabel_RXTX_Device);
        addRow(1, LABEL_PORT, jComboBox_Port);
        addRow(2, null, jButton_Refresh);
        addRow(3, LABEL_BAUDRATE, jTextField_BaudRate);
        addRow(4, LABEL_DATABITS, jComboBox_DataBits);
        addRow(5, LABEL_STOPBITS, jComboBox_StopBits);
        addRow(6, LABEL_PARITY, jComboBox_Parity);
        addRow(7, LABEL_MESSAGECONNECTED, jTextField_MessageConnected);
        addRow(8, LABEL_MESSAGECLOSING, jTextField_MessageClosing);
        JPanel jPanel_Buttons = new JPanel(new GridBagLayout());
        jPanel_Buttons.add(jButton_Connect);
        jPanel_Buttons.add(jButton_Disconnect);
        addRow(9, null, jPanel_Buttons);
        addRow(10, null, jLabel_Status);
        // The baud rate field takes only non-negative whole numbers or nothing. No reference to
        // the filter is kept because it installs itself on the field's document.
        new DocumentFilter_Integer(jTextField_BaudRate).setAllowNegativeNumbers(false);
        jComboBox_Port.setRenderer(new DefaultListCellRenderer()
        {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                // Ports are listed by system path, the same string stored as the connection's
                // port. Other values, such as null, are shown as they are.
                Object o_Text = value instanceof SerialPort ? ((SerialPort) value).getSystemPortPath() : value;
                return super.getListCellRendererComponent(list, o_Text, index, isSelected, cellHasFocus);
            }
        });
        jButton_Refresh.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // This reloads the shared list. Unlike setRXTX_Device, it does not reselect the
                // connection's port afterwards.
                RXTX_Connection_CommDevice.refreshCommPorts();
            }
        });
        jButton_Connect.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jButton_ConnectActionPerformed(evt);
            }
        });
        jButton_Disconnect.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jButton_DisconnectActionPerformed(evt);
            }
        });
    }

    /**
     * Puts a label with p_Label and p_Component side by side in row p_Row; without a label the
     * component takes the whole row.
     */
    private void addRow(int p_Row, String p_Label, Component p_Component)
    {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = p_Row;
        // The label goes into column 0, placed there by the default relative gridx on an empty
        // row, anchored east.
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        if (p_Label != null)
        {
            add(new JLabel(p_Label), gridBagConstraints);
            gridBagConstraints.gridx = 1;
        }
        else
        {
            // Without a label, the component starts at column 0 and spans both columns.
            gridBagConstraints.gridwidth = 2;
        }
        // Fill and weight are set only after the label is added, so only the component stretches
        // with the panel.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(p_Component, gridBagConstraints);
    }

    public void setRXTX_Device(RXTX_Device p_RXTX_Device)
    {
        // The panel detaches from the previous device first, so that device's events no longer
        // redraw this panel.
        if (m_RXTX_Device != null)
        {
            m_RXTX_Device.removePropertyChangeListener(this);
        }
        m_RXTX_Device = p_RXTX_Device;
        if (m_RXTX_Device == null)
        {
            // With null, the fields keep the last device's values and no listener is added.
            return;
        }
        // The port list is reloaded before matching, so the stored port can be selected when it is
        // currently present.
        RXTX_Connection_CommDevice.refreshCommPorts();
        // The device's connection must be an RXTX_Connection_CommDevice, or the cast throws
        // ClassCastException.
        RXTX_Connection_CommDevice o_Connection = (RXTX_Connection_CommDevice) m_RXTX_Device.getRXTX_Connection();
        jTextField_BaudRate.setText(String.valueOf(o_Connection.getComm_BaudRate()));
        jComboBox_DataBits.setSelectedItem(o_Connection.getComm_DataBits());
        // Stop bits 1 to 3 map to indices 0 to 2; for example, 2 selects "1.5". A value outside 1
        // to 3, or a parity outside 0 to 4, makes setSelectedIndex throw IllegalArgumentException.
        jComboBox_StopBits.setSelectedIndex(o_Connection.getComm_StopBits() - 1);
        jComboBox_Parity.setSelectedIndex(o_Connection.getComm_Parity());
        jTextField_MessageConnected.setText(o_Connection.getMessageConnected());
        jTextField_MessageClosing.setText(o_Connection.getMessageClosing());
        // Ports are matched by system path; when none matches, the previous selection stays.
        for (int intPort = 0; intPort < jComboBox_Port.getItemCount(); intPort++)
        {
            if (jComboBox_Port.getItemAt(intPort).getSystemPortPath().equals(o_Connection.getComm_Port()))
            {
                jComboBox_Port.setSelectedIndex(intPort);
            }
        }
        // The listener is added only after the fields are filled.
        m_RXTX_Device.addPropertyChangeListener(this);
        refreshGUI();
    }

    /**
     * Takes over the chosen settings and connects; on success the auto connection is started, as
     * the LAN panel does, and the dialog closes.
     */
    private void jButton_ConnectActionPerformed(ActionEvent evt)
    {
        // With no device or no port selected, nothing changes and the dialog stays open.
        if (m_RXTX_Device == null || !(jComboBox_Port.getSelectedItem() instanceof SerialPort))
        {
            return;
        }
        RXTX_Connection_CommDevice o_Connection = (RXTX_Connection_CommDevice) m_RXTX_Device.getRXTX_Connection();
        // The connection is closed before its settings change, so connect below opens it with the
        // new port and settings.
        o_Connection.disconnect();
        o_Connection.setComm_Port(((SerialPort) jComboBox_Port.getSelectedItem()).getSystemPortPath());
        try
        {
            // The filter allows an empty field. Then parseInt throws and the connection keeps its
            // previous baud rate.
            o_Connection.setComm_BaudRate(Integer.parseInt(jTextField_BaudRate.getText()));
        }
        catch (NumberFormatException e)
        {
        }
        o_Connection.setComm_DataBits((Integer) jComboBox_DataBits.getSelectedItem());
        // The index is turned back into the stop-bit value; for example, "1.5" at index 1 gives 2.
        o_Connection.setComm_StopBits(jComboBox_StopBits.getSelectedIndex() + 1);
        o_Connection.setComm_Parity(jComboBox_Parity.getSelectedIndex());
        o_Connection.setMessageConnected(jTextField_MessageConnected.getText());
        o_Connection.setMessageClosing(jTextField_MessageClosing.getText());
        // This clears the manual-disconnect mark that Disconnect sets.
        o_Connection.setManuallyDisconnected(false);
        if (m_RXTX_Device.connect())
        {
            RXTX_Device.startAutoConnection();
            closeDialog();
            return;
        }
        // When connect fails, the dialog stays open and only the status is redrawn.
        refreshGUI();
    }

    private void jButton_DisconnectActionPerformed(ActionEvent evt)
    {
        if (m_RXTX_Device != null)
        {
            // The device is marked as manually disconnected before it is disconnected. The dialog
            // then closes even when no device was set.
            m_RXTX_Device.getRXTX_Connection().setManuallyDisconnected(true);
            m_RXTX_Device.disconnect();
        }
        // As in the LAN panel, the dialog closes once the connection is closed.
        closeDialog();
    }

    /**
     * Hides the dialog and detaches from the device before disposing it, so a disposed panel is
     * no longer redrawn by the device.
     */
    private void closeDialog()
    {
        m_JDialog.setVisible(false);
        // The device reference is set to null, which removes the property listener. The field
        // contents are left as they are.
        setRXTX_Device(null);
        m_JDialog.dispose();
    }

    private void refreshGUI()
    {
        boolean boolConnected = m_RXTX_Device != null && m_RXTX_Device.getIsConnected();
        jLabel_RXTX_Device.setText(m_RXTX_Device == null ? "" : m_RXTX_Device.getName());
        jLabel_Status.setText(boolConnected ? STATUS_CONNECTED : STATUS_NOTCONNECTED);
        // Connect stays enabled while connected. Pressing it again disconnects first, then
        // reconnects with the shown settings.
        jButton_Connect.setEnabled(m_RXTX_Device != null);
        jButton_Disconnect.setEnabled(boolConnected);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Device events arrive on the receiving thread; the panel is redrawn on the event thread.
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                refreshGUI();
            }
        });
    }
}
