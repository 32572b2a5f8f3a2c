/*
 * Lets the user pick a name for a script-class parameter from a modal table popup.
 * setParamDescription loads the names known for the parameter's device and class into the table
 * and places the dialog to the left of a given screen point. It then queues a task that preselects
 * the name now typed in the text field and shows the dialog. A left click stores the clicked row
 * in m_SelectedName and closes the dialog. When the modal setVisible call returns inside that
 * task, a chosen name is written to the text field, and the script is saved and flagged as
 * manually changed.
 */
package CalbeMex;

import ValdeRel.RXTX_Device;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

public class JDialog_Names extends javax.swing.JDialog {

    /**
     * Shared instance built when the class loads, with no owner frame and modal, so showing it
     * blocks the caller until it is hidden.
     */
    public static JDialog_Names s_SelfReference = new JDialog_Names(null, true);
    private ClassDescription.ParamDescription m_ParamDescription;
    /**
     * Stays null until setParamDescription finds at least one name; the click handler checks it
     * before reading a row.
     */
    private ScriptClass.ScriptNames.TableModel_NameReference m_TableModel_Names;
    /**
     * Result slot: it is cleared just before the dialog is shown and filled by the click handler,
     * so a non-null value after the modal call returns means a name was clicked during this
     * showing.
     */
    private ScriptClass.ScriptNames.NameReference m_SelectedName;
        
    public JDialog_Names(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initMembers();
        initComponents();
        initComponentsFurther();        
    } 
    
    private void initMembers() {
        m_SelectedName = null;
        m_TableModel_Names = null;
    }    
        
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTable_Names = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(100, 200));
        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Placeholder model only; setParamDescription replaces it with the names model before the
        // dialog is shown.
        jTable_Names.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTable_Names.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jTable_Names);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(jScrollPane1, gridBagConstraints);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    
    private void initComponentsFurther() {            
        jTable_Names.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // Only the left button selects; other buttons leave the dialog open.
                if ((evt.getButton() != MouseEvent.BUTTON1)) {
                    return;
                }
                int intIndex = jTable_Names.getSelectedRow();
                intIndex = jTable_Names.convertRowIndexToModel(intIndex);                
                // getSelectedRow gives -1 when no row is selected, so a name is read only for a
                // real model row.
                if (intIndex >= 0) {
                    if (m_TableModel_Names != null) {
                        m_SelectedName = m_TableModel_Names.get(intIndex);
                    }
                }
                // The dialog closes after any left click, whether or not a name was chosen;
                // without a choice m_SelectedName stays null and nothing is written back.
                setVisible(false);
                dispose();
            }
        });
    }
        
    public void setParamDescription(JPanel_ScriptClassParameter p_JPanel_ScriptClassParameter, ClassDescription.ParamDescription p_ParamDescription, JTextField p_JTextField, int p_XOnScreen, int p_YOnScreen) {
        // Each missing input, missing script class or device, or empty name list returns early
        // without showing the dialog, leaving the text field unchanged.
        if (p_JPanel_ScriptClassParameter == null) {
            return;
        }        
        if (p_ParamDescription == null) {
            return;
        }
        if (p_JTextField == null) {
            return;
        }
        
        this.setTitle(p_ParamDescription.getName());        
        m_ParamDescription = p_ParamDescription;
        
        ScriptClass o_ScriptClass = p_JPanel_ScriptClassParameter.getScriptClass();
        if (o_ScriptClass == null) {
            return;
        }
        RXTX_Device o_RXTX_Device = o_ScriptClass.getRXTX_Device();
        if (o_RXTX_Device == null) {
            return;
        }
        
        ScriptClass.ScriptNames o_ScriptNames = ScriptClass.ScriptNames.getScriptNames(o_RXTX_Device, o_ScriptClass.getClassName());                                                       
        if (o_ScriptNames == null) {
            return;
        }
        if (o_ScriptNames.getNameCount() <= 0) {
            return;
        }
        
        m_TableModel_Names = o_ScriptNames.getTableModel();
        jTable_Names.setModel(m_TableModel_Names);        
        m_TableModel_Names.finishJTable(jTable_Names);       
        
        int intX = p_XOnScreen;
        int intY = p_YOnScreen;
        // The dialog's right edge is put at the given point and then kept on screen. For x=50 and
        // a packed width of 100, the left edge would be -50 and becomes 0. For y=900, a height of
        // 200 and a screen 1000 high, the bottom would be at 1100, so y becomes 800.
        intX -= this.getWidth();//a litle to the left
        
        Dimension o_ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

        if (intX < 0) {
            intX = 0;
        }
        if ((intY + this.getHeight()) > o_ScreenSize.height) {
            intY = o_ScreenSize.height - this.getHeight();
            if (intY < 0) {
                intY = 0;
            }
        }

        this.setLocation(intX, intY);   
        
        ScriptClass.ScriptNames.NameReference o_NameReference;
        // The field text is trimmed before the lookup, so surrounding spaces still match a stored
        // name; a null result means no row is preselected.
        o_NameReference = ScriptClass.ScriptNames.getNameReference(o_RXTX_Device, o_ScriptClass.getClassName(), p_JTextField.getText().trim());
        
        // Everything below runs later on the event dispatch thread, so this method returns before
        // the user has chosen; the write-back happens inside this task.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {                    
                if (o_NameReference != null) {
                    int intIndex = m_TableModel_Names.getRowOf(o_NameReference);
                    intIndex = jTable_Names.convertRowIndexToView(intIndex);
                    jTable_Names.setRowSelectionInterval(intIndex, intIndex);
                }
                // Cleared so that a name left over from an earlier use of this shared dialog is
                // not written back.
                m_SelectedName = null;
                // Modal, so this call blocks until the click handler hides the dialog or the
                // window is closed.
                setVisible(true);
                if (m_SelectedName != null) {
                    // Saving, marking the script as manually changed and deselecting the class
                    // happen only when a name was actually clicked.
                    p_JTextField.setText(m_SelectedName.getName());
                    p_JPanel_ScriptClassParameter.getJPanel_ScriptClassHeader().save();
                    p_JPanel_ScriptClassParameter.getJPanel_ScriptClassHeader().getJPanel_ScriptClass().getJPanel_Script().setManuallyChanged(true);
                    p_JPanel_ScriptClassParameter.getJPanel_ScriptClassHeader().getJPanel_ScriptClass().setSelected(false);
                }
            }
        });                                
    }    
        
    // <editor-fold defaultstate="collapsed" desc="Control-Declarations">
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable_Names;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>    
    
}
