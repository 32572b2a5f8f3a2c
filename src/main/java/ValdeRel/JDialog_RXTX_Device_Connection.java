/*
 * Shows the connection panel that matches a device's connection kind. setRXTX_Device removes both
 * panels and stores the device. It then adds the comm-device panel, titled "USB", or the LAN
 * panel, titled "LAN", depending on the runtime type of the device's connection. Both panels are
 * built once in the constructor, after the layout is set, and are reused for every device. Closing
 * the window hands null to both panels before the dialog is disposed.
 */
package ValdeRel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class JDialog_RXTX_Device_Connection extends JDialog
{
    //<editor-fold defaultstate="collapsed" desc="Members">
    private RXTX_Device m_RXTX_Device;
    
    private JPanel_CommDevice_Connection m_JPanel_CommDevice_Connection;
    private JPanel_LANDevice_Connection m_JPanel_LANDevice_Connection;
    
    private JPanel m_ActualJPanel;
    //</editor-fold>
    
    public JDialog_RXTX_Device_Connection(java.awt.Frame parent, boolean modal)
    {
        // initComponents must run before initComponentsFurther, because setRXTX_Device later adds
        // the panels with GridBagConstraints and relies on the GridBagLayout set up there.
        super(parent, modal);
        initMembers();
        initComponents();
        initComponentsFurther();
        setAlwaysOnTop(true);
    }
    
    //<editor-fold defaultstate="collapsed" desc="Update/Refresge">
    private void initMembers()
    {
        
    }
    
    private void initComponentsFurther()
    {
        m_JPanel_CommDevice_Connection = new JPanel_CommDevice_Connection(this);
        m_JPanel_LANDevice_Connection = new JPanel_LANDevice_Connection(this);
    }
    //</editor-fold>
    
    private void initComponents()
    {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(300, 400));
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                formWindowClosing(evt);
            }
        });
        getContentPane().setLayout(new GridBagLayout());
        
        pack();
    }
    
    private void formWindowClosing(WindowEvent evt)
    {
        // The checks cover a close that arrives before the panels were built; passing null
        // detaches each panel from its device.
        if (m_JPanel_CommDevice_Connection != null)
            m_JPanel_CommDevice_Connection.setRXTX_Device(null);
        if (m_JPanel_LANDevice_Connection != null)
             m_JPanel_LANDevice_Connection.setRXTX_Device(null);
    }
    
    public void setRXTX_Device(RXTX_Device p_RXTX_Device)
    {
        // Both panels are removed first, so at most one is ever in the content pane; removing a
        // panel that is not there does nothing.
        remove(m_JPanel_CommDevice_Connection);
        remove(m_JPanel_LANDevice_Connection);
        
        m_RXTX_Device = p_RXTX_Device;
        // With a null device the dialog stays empty and keeps its previous title and icon.
        if (m_RXTX_Device == null)
            return;
        GridBagConstraints o_GridBagConstraints = new GridBagConstraints();
        o_GridBagConstraints.gridx = 0;
        // Row 1 with both weights at 1 lets the chosen panel take all the space in the dialog.
        o_GridBagConstraints.gridy = 1;
        o_GridBagConstraints.fill = GridBagConstraints.BOTH;
        o_GridBagConstraints.weightx = 1;
        o_GridBagConstraints.weighty = 1;
        
        // A connection of any other type leaves the dialog empty.
        if (m_RXTX_Device.getRXTX_Connection() instanceof RXTX_Connection_CommDevice)
        {
            m_JPanel_CommDevice_Connection.setRXTX_Device(m_RXTX_Device);
            add(m_JPanel_CommDevice_Connection, o_GridBagConstraints);
            setTitle("USB");
            setIconImage(RXTX_Device.s_Icon_USB.getImage());
        }
        else if (m_RXTX_Device.getRXTX_Connection() instanceof RXTX_Connection_LANDevice)
        {
            m_JPanel_LANDevice_Connection.setRXTX_Device(p_RXTX_Device);
            add(m_JPanel_LANDevice_Connection, o_GridBagConstraints);
            setTitle("LAN");
            setIconImage(RXTX_Device.s_Icon_LAN.getImage());
        }
    }
}
