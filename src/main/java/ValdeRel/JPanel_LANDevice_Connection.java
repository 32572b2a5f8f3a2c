/*
 * Provides a Swing panel, hosted in a dialog, for editing and opening the network connection of
 * one RXTX_Device whose connection is an RXTX_Connection_LANDevice. setRXTX_Device copies the
 * address, port and the two connection messages into private fields, checks the address at once,
 * and subscribes to the device's property changes. refreshGUI then copies those fields into the
 * widgets and enables or hides controls depending on whether the connection is open. Edits in the
 * text fields reach the private fields only on Enter or focus loss. Connect validates those
 * fields, writes the widget texts into the connection and connects, while Disconnect closes it;
 * each then detaches from the device and disposes the dialog, Connect only on success.
 */
package ValdeRel;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import SwingTextPackage.DocumentFilter_Integer;

import SwingToolTipPackage.PopUpToolTip;

import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.InetAddress;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Acts as the PropertyChangeListener of at most one device at a time, which lets that device
 * trigger a redraw of this panel.
 */
public class JPanel_LANDevice_Connection extends JPanel implements PropertyChangeListener {

    // Language strings
    // <editor-fold defaultstate="collapsed">
    @LiveLanguageString
    public static String ERROR_INETADDRESSWRONG = "IPAddress is wrong";
    @LiveLanguageString
    public static String ERROR_INETADDRESSNOTREACHABLE = "IPAddress is not reachable";
    @LiveLanguageString
    public static String REMARK_CHECK_INETADDRESS = "<html>Check Address<br>please wait..</html";
    @LiveLanguageString
    public static String REMARK_INETADDRESS_REACHABLE = "<html>IPAdress is ok and reachable</html";
    /**
     * The range named in this text matches the bounds 1024 and 65535 tested in checkInetAddress.
     */
    @LiveLanguageString
    public static String ERROR_PORT_WRONG = "<html>Port should be in range (1024 - 65535)</html";
    // </editor-fold>
    
    private JDialog m_JDialog;
    /**
     * The current device's connection cast to its LAN type; null when there is no device or when
     * its connection is of another type, and refreshGUI then shows the empty view.
     */
    private RXTX_Connection_LANDevice m_RXTX_Connection_LANDevice;
    /**
     * Device being edited; this panel stays registered as its property listener until another
     * device or null is set.
     */
    private RXTX_Device m_RXTX_Device;
    /**
     * Address text being edited; it is taken from the text field on Enter or focus loss, and each
     * checkInetAddress call replaces it with the resolved numeric address or leaves it empty when
     * resolution fails.
     */
    private String m_Address;
    /**
     * Text of the host name label; the defaults set it to "---" and checkInetAddress sets it to an
     * empty string.
     */
    private String m_HostName;
    /**
     * Port being edited; checkInetAddress accepts only 1024 to 65535, inclusive.
     */
    private int    m_Port;
    /**
     * The connected and closing messages are copied from the connection and are written back to it
     * only by the Connect button.
     */
    private String m_MessageConnected;
    private String m_MessageClosing;

    /**
     * p_JDialog is the window that Connect and Disconnect hide and dispose; with null, both leave
     * every window as it is.
     */
    public JPanel_LANDevice_Connection(JDialog p_JDialog) {
        m_JDialog = p_JDialog;
        initMembers();
        // The widgets must exist before initComponentsFurther and refreshGUI touch them, and
        // initMembers runs first so this first refresh sees the no-device state.
        initComponents();
        initComponentsFurther();
        LiveLanguage.addLanguageListener(this, null);
        // With no device set yet, this refresh replaces the placeholder texts: blank address, port
        // 0, no device name and both buttons hidden.
        refreshGUI();
    }

    /**
     * No-device defaults; setRXTX_Device restores the same address, port and host defaults for
     * every new device.
     */
    private void initMembers() {
        m_RXTX_Connection_LANDevice = null;
        m_RXTX_Device = null;
        m_Address = "";
        m_Port = 0;
        m_HostName = "---";
        m_MessageConnected = "";
        m_MessageClosing = "";
    }
    
    private void initComponentsFurther() {
        // The port field gets an integer filter with negatives disallowed; the lower bound of 1024
        // and the upper bound are enforced only by checkInetAddress.
        DocumentFilter_Integer o_DocumentFilter_Integer = new DocumentFilter_Integer(jTextField_Port);
        o_DocumentFilter_Integer.setAllowNegativeNumbers(false);
        // Each of these text fields and buttons gets the menu returned by
        // PopUpToolTip.getSelfReference() as its context popup.
        jTextField_MessageConnected.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jTextField_MessageClosing.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        
        jButton_CheckAddress.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jButton_Connect.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jButton_Disconnect.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jTextField_InetAddress.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jTextField_Port.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    }
    

    // <editor-fold defaultstate="collapsed" desc="initComponents()">                          
    private void initComponents() {
        // Grid rows: 0 device name, 1 address label, field and Check Address button, 2 host name,
        // 3 port, 4 messages panel, 5 button panel, 6 address remark, 7 port remark. The
        // placeholder texts set below are replaced by refreshGUI in the constructor.
        jPanel_Buttons = new JPanel();
        jButton_Connect = new JButton();
        jButton_Disconnect = new JButton();
        jLabel_InetAddress = new JLabel();
        jTextField_InetAddress = new JTextField();
        jLabel_RXTX_Device = new JLabel();
        jLabel_Remark_IPAddress = new JLabel();
        jLabel_Port = new JLabel();
        jTextField_Port = new JTextField();
        jLabel_HostName = new JLabel();
        jButton_CheckAddress = new JButton();
        jPanel_ConnectionMessages = new JPanel();
        jLabel_MessageConnected = new JLabel();
        jTextField_MessageConnected = new JTextField();
        jLabel_MessageClosing = new JLabel();
        jTextField_MessageClosing = new JTextField();
        jLabel_Remark_Port = new JLabel();

        setBorder(BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255)));
        setLayout(new GridBagLayout());

        jPanel_Buttons.setLayout(new GridBagLayout());

        jButton_Connect.setText("Connect");
        jButton_Connect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_ConnectActionPerformed(evt);
            }
        });
        // Connect and Disconnect share their own sub-panel; refreshGUI makes at most one of them
        // visible.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel_Buttons.add(jButton_Connect, gridBagConstraints);

        jButton_Disconnect.setText("Disconnect");
        jButton_Disconnect.setToolTipText("");
        jButton_Disconnect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_DisconnectActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel_Buttons.add(jButton_Disconnect, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 3, 3, 3);
        add(jPanel_Buttons, gridBagConstraints);

        jLabel_InetAddress.setText("Address");
        jLabel_InetAddress.setToolTipText("");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(jLabel_InetAddress, gridBagConstraints);

        jTextField_InetAddress.setHorizontalAlignment(JTextField.CENTER);
        jTextField_InetAddress.setText("jTextField1");
        // Address edits reach m_Address only through these focus and key handlers, not on each
        // keystroke.
        jTextField_InetAddress.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTextField_InetAddressFocusLost(evt);
            }
        });
        jTextField_InetAddress.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextField_InetAddressKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(jTextField_InetAddress, gridBagConstraints);

        jLabel_RXTX_Device.setFont(new Font("Tahoma", Font.PLAIN, 12));
        jLabel_RXTX_Device.setHorizontalAlignment(JLabel.CENTER);
        jLabel_RXTX_Device.setText("jLabel1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(jLabel_RXTX_Device, gridBagConstraints);

        jLabel_Remark_IPAddress.setFont(new Font("Tahoma", Font.PLAIN, 12));
        jLabel_Remark_IPAddress.setForeground(new Color(255, 102, 102));
        jLabel_Remark_IPAddress.setHorizontalAlignment(JLabel.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // The two remark rows carry the only vertical weight in the panel, so extra height goes to
        // them and leaves room for the two-line HTML remarks.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(jLabel_Remark_IPAddress, gridBagConstraints);

        jLabel_Port.setText("Port");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(jLabel_Port, gridBagConstraints);

        jTextField_Port.setHorizontalAlignment(JTextField.CENTER);
        jTextField_Port.setText("jTextField1");
        jTextField_Port.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTextField_PortFocusLost(evt);
            }
        });
        jTextField_Port.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextField_PortKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        // Anchored west with no fill, so the port field keeps its preferred width instead of
        // stretching like the address field.
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 3);
        add(jTextField_Port, gridBagConstraints);

        jLabel_HostName.setHorizontalAlignment(JLabel.CENTER);
        jLabel_HostName.setText("-");
        jLabel_HostName.setToolTipText("");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(jLabel_HostName, gridBagConstraints);

        jButton_CheckAddress.setText("Check Address");
        jButton_CheckAddress.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_CheckAddressActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        add(jButton_CheckAddress, gridBagConstraints);

        // Groups the two message labels and fields; refreshGUI locks these fields while the
        // connection is open.
        jPanel_ConnectionMessages.setLayout(new GridBagLayout());

        jLabel_MessageConnected.setHorizontalAlignment(JLabel.LEFT);
        jLabel_MessageConnected.setText("Message Connected");
        jLabel_MessageConnected.setToolTipText("");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel_ConnectionMessages.add(jLabel_MessageConnected, gridBagConstraints);

        jTextField_MessageConnected.setHorizontalAlignment(JTextField.CENTER);
        jTextField_MessageConnected.setToolTipText("");
        jTextField_MessageConnected.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTextField_MessageConnectedFocusLost(evt);
            }
        });
        jTextField_MessageConnected.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextField_MessageConnectedKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel_ConnectionMessages.add(jTextField_MessageConnected, gridBagConstraints);

        jLabel_MessageClosing.setHorizontalAlignment(JLabel.LEFT);
        jLabel_MessageClosing.setText("Message Closing");
        jLabel_MessageClosing.setToolTipText("");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel_ConnectionMessages.add(jLabel_MessageClosing, gridBagConstraints);

        jTextField_MessageClosing.setHorizontalAlignment(JTextField.CENTER);
        jTextField_MessageClosing.setToolTipText("");
        jTextField_MessageClosing.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTextField_MessageClosingFocusLost(evt);
            }
        });
        jTextField_MessageClosing.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextField_MessageClosingKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel_ConnectionMessages.add(jTextField_MessageClosing, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(jPanel_ConnectionMessages, gridBagConstraints);

        jLabel_Remark_Port.setFont(new Font("Tahoma", Font.PLAIN, 12));
        jLabel_Remark_Port.setForeground(new Color(255, 102, 102));
        jLabel_Remark_Port.setHorizontalAlignment(JLabel.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(jLabel_Remark_Port, gridBagConstraints);
    }// </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Getter / Setter">
    public void setRXTX_Device(RXTX_Device p_RXTX_Device) {
        // Setting the same device again returns early, so nothing is reset and the widgets keep
        // their current contents.
        if (m_RXTX_Device == p_RXTX_Device) {
            return;
        }
        jLabel_Remark_IPAddress.setText("");
        // Stops listening to the old device before switching, so it no longer triggers refreshes
        // of this panel.
        if (m_RXTX_Device != null) {
            if (m_RXTX_Connection_LANDevice != null) {
            }
            m_RXTX_Device.removePropertyChangeListener(this);
            m_RXTX_Connection_LANDevice = null;
        }
        // Defaults for a device without a LAN connection; the message fields are not reset here,
        // and refreshGUI does not show them in that case.
        m_RXTX_Device = p_RXTX_Device;
        m_Address = "";
        m_Port = 0;
        m_HostName = "---";
        if (m_RXTX_Device != null) {
            RXTX_Connection o_RXTX_Connection = m_RXTX_Device.getRXTX_Connection();
            if (o_RXTX_Connection instanceof RXTX_Connection_LANDevice) {
                RXTX_Connection_LANDevice o_RXTX_Connection_LANDevice = (RXTX_Connection_LANDevice) o_RXTX_Connection;
                m_RXTX_Connection_LANDevice = o_RXTX_Connection_LANDevice;
                InetAddress o_InetAddress = m_RXTX_Connection_LANDevice.getInetAddress();
                // A connection with no address yet yields an empty address text.
                if (o_InetAddress == null) {
                    m_Address = "";
                } else {
                    m_Address = o_InetAddress.getHostAddress();
                }
                m_Port = m_RXTX_Connection_LANDevice.getPort();
                // Checks the copied values at once so the remark labels show the result when the
                // panel appears; the call also rewrites m_Address to its resolved numeric form and
                // sets the host name text to an empty string.
                checkInetAddress(m_Address, m_Port);
            } else {
                m_RXTX_Connection_LANDevice = null;
            }
            if (m_RXTX_Connection_LANDevice != null) {
                m_MessageConnected = m_RXTX_Connection_LANDevice.getMessageConnected();
                m_MessageClosing = m_RXTX_Connection_LANDevice.getMessageClosing();
            }
            // The listener is added even for a non-LAN connection, so later changes of the device
            // still redraw the panel.
            m_RXTX_Device.addPropertyChangeListener(this);
        }
        refreshGUI();
    }
    
    
    /**
     * Validates a port and an address and writes each outcome into its remark label; returns true
     * only when the port lies in 1024 to 65535 and the address both resolves and passes
     * RXTX_Connection_LANDevice.isReachable for that port.
     */
    private boolean checkInetAddress(String p_Address, int p_Port) {
        boolean boolAddressOK = true;
        boolean boolPortOK = true;
        // Both fields are cleared before any test; a failed resolution puts the given address back,
        // so the next check fails again until the address field is committed again.
        m_Address = "";
        m_HostName = "";
        // Port example: 80 fails the lower bound and 70000 the upper, both showing
        // ERROR_PORT_WRONG; 5000 clears the port remark. The port result does not stop the address
        // test below.
        if (p_Port < 1024) {
            boolPortOK = false;
        }
        if (p_Port > 65535) {
            boolPortOK = false;
        }
        if (!boolPortOK) {
            jLabel_Remark_Port.setForeground(java.awt.Color.RED);
            jLabel_Remark_Port.setText(ERROR_PORT_WRONG);
        } else {
            jLabel_Remark_Port.setText("");
        }
        InetAddress o_InetAddress;
        try {
            // A resolution failure returns at once, so the reachability test and the success
            // remark are skipped, while the port remark set above stays.
            o_InetAddress = InetAddress.getByName(p_Address);
            m_Address = o_InetAddress.getHostAddress();
            m_HostName = "";
        } catch (Exception e) {
            m_Address = p_Address;
            jLabel_Remark_IPAddress.setForeground(java.awt.Color.RED);
            jLabel_Remark_IPAddress.setText(ERROR_INETADDRESSWRONG);
            boolAddressOK = false;
            return false;
        }
        
        // Reachability is tested against the given port even when that port was just found out of
        // range.
        if (!RXTX_Connection_LANDevice.isReachable(o_InetAddress, p_Port)) {
            jLabel_Remark_IPAddress.setForeground(java.awt.Color.RED);
            jLabel_Remark_IPAddress.setText(ERROR_INETADDRESSNOTREACHABLE);
            boolAddressOK = false;
        } else {
            jLabel_Remark_IPAddress.setForeground(java.awt.Color.WHITE);
            jLabel_Remark_IPAddress.setText(REMARK_INETADDRESS_REACHABLE);
        }
        // Port 80 with a reachable host: the address remark reads reachable, the port remark shows
        // the error, and the result is false.
        return (boolPortOK && boolAddressOK);
    }
    
    // </editor-fold>

    public void refreshGUI() {
        // The address field, its check button and the port field start disabled and are enabled
        // only when a LAN connection exists and is not connected.
        jTextField_InetAddress.setEnabled(false);
        jButton_CheckAddress.setEnabled(false);
        jTextField_Port.setEnabled(false);
        // Both references must be set; a device whose connection is not a LAN one gives the same
        // empty view as no device.
        if ((m_RXTX_Connection_LANDevice != null) && (m_RXTX_Device != null)) {
            jLabel_RXTX_Device.setText(m_RXTX_Device.getName());
            jTextField_InetAddress.setText(m_Address);
            jTextField_Port.setText(String.valueOf(m_Port));
            jLabel_HostName.setText(m_HostName);
            jTextField_MessageConnected.setText(m_MessageConnected);
            jTextField_MessageClosing.setText(m_MessageClosing);
            // Connected: only Disconnect is shown and every input is locked. Not connected: only
            // Connect is shown and all inputs are editable.
            if (m_RXTX_Connection_LANDevice.getIsConnected()) {
                jButton_Connect.setVisible(false);
                jButton_Disconnect.setVisible(true);
                jTextField_MessageConnected.setEnabled(false);
                jTextField_MessageClosing.setEnabled(false);
            } else {
                jTextField_InetAddress.setEnabled(true);
                jButton_CheckAddress.setEnabled(true);
                jTextField_Port.setEnabled(true);
                jButton_Connect.setVisible(true);
                jButton_Disconnect.setVisible(false);
                jTextField_MessageConnected.setEnabled(true);
                jTextField_MessageClosing.setEnabled(true);
            }
        } else {
            // The empty view hides both buttons, so no connect or disconnect is possible without a
            // LAN connection.
            jTextField_InetAddress.setText("");
            jTextField_Port.setText("0");
            jButton_Connect.setVisible(false);
            jButton_Disconnect.setVisible(false);
            jLabel_RXTX_Device.setText("");
            jLabel_Remark_Port.setText("");
            jLabel_Remark_IPAddress.setText("");
        }
    }

    // Methods / Events -----------------------------------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Methods / Events">
    private void jButton_ConnectActionPerformed(ActionEvent evt) {
        // Without a LAN connection the click does nothing.
        if (m_RXTX_Connection_LANDevice != null) {
            // The check reads m_Address and m_Port, which follow the text fields only after Enter
            // or focus loss; a failed check keeps the dialog open with its remarks shown.
            if (!checkInetAddress(m_Address, m_Port)) {
                return;
            }
            // The address written to the connection comes from its widget text, the port from the
            // checked field, since a port text that does not parse was never committed.
            m_RXTX_Connection_LANDevice.setInetAddress(jTextField_InetAddress.getText());
            m_RXTX_Connection_LANDevice.setPort(m_Port);
            m_RXTX_Connection_LANDevice.setMessageConnected(jTextField_MessageConnected.getText());
            m_RXTX_Connection_LANDevice.setMessageClosing(jTextField_MessageClosing.getText());
            // Only a successful connect closes the dialog; on failure it stays open with the
            // entered values.
            if (m_RXTX_Connection_LANDevice.connect()) {
                // startAutoConnection is called on the RXTX_Device class, not on the device being
                // edited.
                RXTX_Device.startAutoConnection();
                if (m_JDialog != null) {
                    m_JDialog.repaint();
                    m_JDialog.setVisible(false);
                    // Setting null before dispose removes this panel as the device's listener, so
                    // later device changes no longer redraw a disposed panel.
                    this.setRXTX_Device(null);
                    m_JDialog.dispose();
                }
            }
        }
    }

    private void jButton_DisconnectActionPerformed(ActionEvent evt) {
        if (m_RXTX_Connection_LANDevice != null) {
            // The connection is marked as manually disconnected before disconnect is called.
            m_RXTX_Connection_LANDevice.setManuallyDisconnected(true);
            m_RXTX_Connection_LANDevice.disconnect();
        }
        // The dialog is closed even when there was no connection to disconnect.
        if (m_JDialog != null) {
            // Repaints the dialog's parent container before the dialog is hidden.
            Container o_Container = m_JDialog.getParent();
            if (o_Container != null) {
                o_Container.repaint();
            }
            m_JDialog.setVisible(false);
            this.setRXTX_Device(null);
            m_JDialog.dispose();
        }
    }

    private void jTextField_InetAddressKeyPressed(KeyEvent evt) {
        // Enter and focus loss both commit the address text, so either one keeps m_Address in step
        // with the field.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            m_Address = jTextField_InetAddress.getText();
        }
    }

    private void jTextField_InetAddressFocusLost(FocusEvent evt) {
        m_Address = jTextField_InetAddress.getText();
    }

    private void jTextField_PortKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                // Text that does not parse as an int leaves m_Port at its last value.
                m_Port = Integer.valueOf(jTextField_Port.getText());
            } catch (Exception e) {
            }
        }
    }

    private void jTextField_PortFocusLost(FocusEvent evt) {
        try {
            // Same commit as on Enter; an unparsable text is ignored and m_Port keeps its previous
            // value.
            m_Port = Integer.valueOf(jTextField_Port.getText());
        } catch (Exception e) {
        }
    }
    
    private void jButton_CheckAddressActionPerformed(ActionEvent evt) {
        // Shows the wait remark first and defers the check through invokeLater, so the queued
        // repaint of that label can run before the check runs on the event thread.
        jLabel_Remark_IPAddress.setForeground(java.awt.Color.WHITE);
        jLabel_Remark_IPAddress.setText(REMARK_CHECK_INETADDRESS);
        EventQueue.invokeLater(new Runnable() {
            
            @Override
            public void run() {
                // Uses the committed fields, not the current field texts.
                checkInetAddress(m_Address, m_Port);
            }
        });
    }

    private void jTextField_MessageConnectedFocusLost(FocusEvent evt) {
        // Kept only in this panel until Connect writes it to the connection.
        m_MessageConnected = jTextField_MessageConnected.getText();
    }

    private void jTextField_MessageConnectedKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter commits the same way as focus loss.
            m_MessageConnected = jTextField_MessageConnected.getText();
        }
    }
    
    private void jTextField_MessageClosingFocusLost(FocusEvent evt) {
        // Like the connected message, this reaches the connection only through Connect.
        m_MessageClosing = jTextField_MessageClosing.getText();
    }

    private void jTextField_MessageClosingKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter commits the closing message just as focus loss does.
            m_MessageClosing = jTextField_MessageClosing.getText();
        }
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Any property change of the watched device, whatever its name, redraws the whole panel,
        // including which button is visible. It runs on the event thread, as the device's events
        // arrive on the receiving thread.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                refreshGUI();
            }
        });
    }
    // </editor-fold>

    // Interaction GUI-Elements -------------------------------------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Interaction GUI-Elements">
    private javax.swing.JButton jButton_CheckAddress;
    private javax.swing.JButton jButton_Connect;
    private javax.swing.JButton jButton_Disconnect;
    private javax.swing.JLabel jLabel_HostName;
    private javax.swing.JLabel jLabel_InetAddress;
    private javax.swing.JLabel jLabel_MessageClosing;
    private javax.swing.JLabel jLabel_MessageConnected;
    private javax.swing.JLabel jLabel_Port;
    /**
     * Shows the device's name, or nothing in the empty view.
     */
    private javax.swing.JLabel jLabel_RXTX_Device;
    private javax.swing.JLabel jLabel_Remark_IPAddress;
    private javax.swing.JLabel jLabel_Remark_Port;
    private javax.swing.JPanel jPanel_Buttons;
    private javax.swing.JPanel jPanel_ConnectionMessages;
    private javax.swing.JTextField jTextField_InetAddress;
    private javax.swing.JTextField jTextField_MessageClosing;
    private javax.swing.JTextField jTextField_MessageConnected;
    private javax.swing.JTextField jTextField_Port;
    // </editor-fold>
}
