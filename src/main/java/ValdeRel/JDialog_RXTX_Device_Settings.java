/*
 * Hosts a single settings panel, which is built, added and linked back to this dialog in the
 * constructor. setRXTX_Device titles the dialog with the device's name, or an empty title for
 * null, and forwards the device to the panel. Closing the window clears the panel's device and
 * hides the dialog before the default dispose takes effect.
 */
package ValdeRel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JDialog;

public class JDialog_RXTX_Device_Settings extends JDialog
{
    //<editor-fold defaultstate="collapsed" desc="Members">
    JPanel_RXTX_Device_Settings m_JPanel_RXTX_Device_Settings;
    //</editor-fold>
    
    public JDialog_RXTX_Device_Settings(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        // The content pane gets its GridBagLayout here, and initComponents_Further needs that
        // layout before it adds the panel with grid constraints.
        initComponents();
        initComponents_Further();
        setAlwaysOnTop(true);
    }
    
    private void initComponents_Further()
    {
        m_JPanel_RXTX_Device_Settings = new JPanel_RXTX_Device_Settings();
        GridBagConstraints o_GridBagConstraints = new GridBagConstraints();
        o_GridBagConstraints.gridx = 0;
        o_GridBagConstraints.gridy = 1;
        o_GridBagConstraints.fill = GridBagConstraints.BOTH;
        o_GridBagConstraints.weightx = 1;
        o_GridBagConstraints.weighty = 1;
        add(m_JPanel_RXTX_Device_Settings, o_GridBagConstraints);
        // The panel is linked to this dialog only after it has been placed in the content pane.
        m_JPanel_RXTX_Device_Settings.setJDialog(this);
    }
    
    private void initComponents()
    {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(400, 300));
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                formWindowClosing(evt);
            }
        });
        getContentPane().setLayout(new GridBagLayout());

        pack();
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt)
    {
        // The panel's device is cleared before hiding, so it stops acting on the device;
        // DISPOSE_ON_CLOSE then disposes the dialog.
        m_JPanel_RXTX_Device_Settings.setRXTXDevice(null);
        setVisible(false); 
    }
    
    public void setRXTX_Device(RXTX_Device p_RXTX_Device)
    {
        if(p_RXTX_Device != null)
            setTitle(p_RXTX_Device.getName());
        else
            setTitle("");
        m_JPanel_RXTX_Device_Settings.setRXTXDevice(p_RXTX_Device);
    }
    
    
}
