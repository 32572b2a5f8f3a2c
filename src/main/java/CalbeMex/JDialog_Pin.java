/*
 * Lets the user pick a GPIO pin for a script-class parameter of type "pin" from a modal table
 * popup. setParamDescription fills the table from the pin container of the class's device. It
 * queues a task that sorts by the second column and preselects the pin matching the parameter's
 * stored value, then places the dialog left of the given point and shows it modally. A left click
 * on a row stores the pin in m_Pin and closes the dialog. Once setVisible returns, a chosen pin's
 * GPIO number is written to the text field and passed to the parameter panel's proofValue.
 */
package CalbeMex;

import StartPackage.ScriptControl_StartFrame;

import SwingModelPackage.TableAndListModel;

import SwingToolTipPackage.PopUpToolTip;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultRowSorter;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

/*
    This dialog will be usable for every script Class.
    For every script class and every param of type pin, this dialog should shown.
*/
public class JDialog_Pin extends javax.swing.JDialog {

    /**
     * Shared instance created at class load with no owner; every later constructor call replaces
     * it with the newly built dialog.
     */
    public static JDialog_Pin s_SelfReference = new JDialog_Pin(null);
    ClassDescription.ParamDescription m_ParamDescription;
    /**
     * Pin model from the last successful setParamDescription; the click handler reads rows from it
     * while the dialog is shown.
     */
    TableModel_Pin m_TableModel_Pin;
    // The selected pin is stored here
    Pin m_Pin;
    boolean m_AddNew;

    public JDialog_Pin(ScriptControl_StartFrame p_ScriptController_StartFrame) {
        super(p_ScriptController_StartFrame, true);                
        initComponents();
        initComponentsFurther();
        // Registers the newest instance as the shared one, including the instance built by the
        // static field initializer.
        s_SelfReference = this;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane_PossibleValues = new javax.swing.JScrollPane();
        jTable_Pins = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Select");
        setAlwaysOnTop(true);
        setMinimumSize(new java.awt.Dimension(100, 100));
        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Placeholder model only; setParamDescription swaps in the pin model.
        jTable_Pins.setModel(new javax.swing.table.DefaultTableModel(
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
        jTable_Pins.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTable_Pins.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable_PinsMouseClicked(evt);
            }
        });
        jScrollPane_PossibleValues.setViewportView(jTable_Pins);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(jScrollPane_PossibleValues, gridBagConstraints);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jTable_PinsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTable_PinsMouseClicked
        // Only left clicks select; right clicks are left to the popup menu.
        if ((evt.getButton() != MouseEvent.BUTTON1)) {
            return;
        }

        int intRowTable = jTable_Pins.getSelectedRow();
        m_Pin = null;
        // -1 means no row is selected, and m_Pin then stays null; the view row is converted to a
        // model row because the table may be sorted.
        if (intRowTable >= 0) {
            m_Pin = m_TableModel_Pin.getElementAt(jTable_Pins.convertRowIndexToModel(intRowTable));
        }
        // The dialog closes only when a pin was found, so a click that selects nothing leaves it
        // open.
        if (m_Pin != null) {
            this.setVisible(false);
            this.dispose();
        }
    }//GEN-LAST:event_jTable_PinsMouseClicked

    private void initComponentsFurther() {
        /*set own renderer for some types*/
        TableAndListModel.TableCellRenderer_Basic o_TableCellRenderer_Basic = new TableAndListModel.TableCellRenderer_Basic();
        o_TableCellRenderer_Basic.setHorizontalAlignment(JLabel.CENTER);
        o_TableCellRenderer_Basic.setToolTipTextAt(true, true);
        o_TableCellRenderer_Basic.setToolTipText_Automatic(1);
        // The renderer applies only to columns whose class is String; other column types keep the
        // table's default renderers.
        jTable_Pins.setDefaultRenderer(String.class, o_TableCellRenderer_Basic);

        // Right clicks open the shared PopUpToolTip menu, which the click handler ignores.
        jTable_Pins.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    }
    
    public void setParamDescription(JPanel_ScriptClassParameter p_JPanel_ScriptClassParameter, ClassDescription.ParamDescription p_ParamDescription, JTextField p_JTextField, int p_XOnScreen, int p_YOnScreen) {
                              
        // Returns without showing the dialog for a missing description or text field, a type other
        // than "pin", no script class, no pin container, or an empty pin list.
        if (p_ParamDescription == null) {
            return;
        }        
        if (p_JTextField == null) {
            return;
        }        
        if (!p_ParamDescription.getType().equals("pin")) {
            return;
        }
                                   
        this.setTitle(p_ParamDescription.getName());        
        m_ParamDescription = p_ParamDescription;
        
        ScriptClass o_ScriptClass = p_JPanel_ScriptClassParameter.getScriptClass();
        if (o_ScriptClass == null) {
            return;
        }
        Pin.PinContainer o_PinContainer = Pin.getPinContainer(o_ScriptClass.getRXTX_Device());
        if (o_PinContainer == null) {
            return;
        }
        
        m_TableModel_Pin = o_PinContainer.getTableModel_Pin();
        if (m_TableModel_Pin.size() <= 0) {
            return;
        }
        
        // The model is told which script class it is shown for before being attached to the table.
        m_TableModel_Pin.setActual_ScriptClass(o_ScriptClass);
        
        jTable_Pins.setModel(m_TableModel_Pin);        
        m_TableModel_Pin.finishJTable(jTable_Pins);                    
        
        // Queued to run later on the event dispatch thread, after the model has been attached and
        // set up by finishJTable.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                RowSorter o_RowSorter = jTable_Pins.getRowSorter();
                if (o_RowSorter != null) {
                    List<RowSorter.SortKey> sortKeys = new ArrayList<>();
                    // Sorts ascending by column index 1, the table's second column.
                    sortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
                    o_RowSorter.setSortKeys(sortKeys);
                    ((DefaultRowSorter)o_RowSorter).sort();                                        
                }

                // The stored parameter value is looked up as a GPIO number; a null result, or a
                // pin that is not in the model, clears the selection instead.
                Pin o_Pin = Pin.getPin_ByGPIO(o_ScriptClass.getRXTX_Device(), o_ScriptClass.getParamValue(m_ParamDescription));                                                      
                
                if (o_Pin != null) {    
                    // Table -----> TableModel
                    int intRow = m_TableModel_Pin.getRowOf(o_Pin);
                    
                    if (intRow < 0) {                        
                        jTable_Pins.clearSelection();                        
                    } else {
                        // TableModel -----> Table
                        intRow = jTable_Pins.convertRowIndexToView(intRow);
                        jTable_Pins.getSelectionModel().setSelectionInterval(intRow, intRow);
                    }
                } else {
                    jTable_Pins.clearSelection();                                        
                }                
            }
        });
        
        // Cleared before showing, so a pin picked during an earlier use of this shared dialog is
        // not written back.
        m_Pin = null;        
        int intX = p_XOnScreen;
        int intY = p_YOnScreen;
        // The dialog's right edge goes at the given point and is then kept on screen. For x=50 and
        // a width of 100, the left edge becomes 0 instead of -50. For y=900, a height of 200 and a
        // screen 1000 high, y becomes 800.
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
        // Modal: this call blocks until the click handler hides the dialog or the user closes it.
        this.setVisible(true);
        if (m_Pin != null) {
            // The field receives the GPIO number as text, for example "17" for GPIO 17, and
            // proofValue below receives the same text.
            p_JTextField.setText(String.valueOf(m_Pin.getGPIO()));
            if (p_JPanel_ScriptClassParameter != null) {
                p_JPanel_ScriptClassParameter.proofValue(String.valueOf(m_Pin.getGPIO()));
            }
        }                                
    }

    // <editor-fold defaultstate="collapsed" desc="Control-Declarations">
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane_PossibleValues;
    private javax.swing.JTable jTable_Pins;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>

}
