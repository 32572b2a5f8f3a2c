/*
 * Lets the user pick one of a parameter's predefined possible values from a modal table popup.
 * setParamDescription takes the parameter's own possible-values model and narrows the first
 * column. It queues a task that sorts by that column and preselects the row matching the text
 * field's current content, then places the dialog left of the given point and shows it modally. A
 * left click on a row stores the value in m_ParamPossibleValue and closes the dialog. Once
 * setVisible returns, a chosen value is written to the text field and passed to the parameter
 * panel's proofValue.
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
import javax.swing.table.TableColumn;

public class JDialog_PosibleValue extends javax.swing.JDialog {

    /**
     * Null until the first dialog is constructed; each constructor call then replaces it with the
     * new instance.
     */
    public static JDialog_PosibleValue s_SelfReference;
    ClassDescription.ParamDescription m_ParamDescription;
    /**
     * Possible-values model taken from the current parameter description; the click handler reads
     * rows from it while the dialog is shown.
     */
    TableModel_ParamPossibleValues m_TableModel_ParamPossibleValues;
    // The selected possible value ist stored here
    ClassDescription.ParamPossibleValue m_ParamPossibleValue;
    boolean m_AddNew;

    public JDialog_PosibleValue(ScriptControl_StartFrame p_ScriptController_StartFrame) {
        super(p_ScriptController_StartFrame, true);                
        initComponents();
        initComponentsFurther();
        // The newest instance becomes the shared one.
        s_SelfReference = this;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane_PossibleValues = new javax.swing.JScrollPane();
        jTable_PossibleValues = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Select");
        setAlwaysOnTop(true);
        setMinimumSize(new java.awt.Dimension(100, 100));
        // The preferred size is set before pack, so the dialog opens at 600x300; unless it is
        // resized, the positioning below shifts it 600 pixels left of the given point.
        setPreferredSize(new java.awt.Dimension(600, 300));
        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Placeholder model only; setParamDescription swaps in the possible-values model.
        jTable_PossibleValues.setModel(new javax.swing.table.DefaultTableModel(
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
        jTable_PossibleValues.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTable_PossibleValues.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable_PossibleValuesMouseClicked(evt);
            }
        });
        jScrollPane_PossibleValues.setViewportView(jTable_PossibleValues);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(jScrollPane_PossibleValues, gridBagConstraints);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jTable_PossibleValuesMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTable_PossibleValuesMouseClicked
        // Only left clicks select; right clicks are left to the popup menu.
        if ((evt.getButton() != MouseEvent.BUTTON1)) {
            return;
        }

        int intRowTable = jTable_PossibleValues.getSelectedRow();
        m_ParamPossibleValue = null;
        // -1 means no row is selected, and the field then stays null; the view row is converted to
        // a model row because the table is sorted.
        if (intRowTable >= 0) {
            m_ParamPossibleValue = m_TableModel_ParamPossibleValues.getElementAt(jTable_PossibleValues.convertRowIndexToModel(intRowTable));
        }
        // The dialog closes only when a value was found, so a click that selects nothing leaves it
        // open.
        if (m_ParamPossibleValue != null) {
            this.setVisible(false);
            this.dispose();
        }
    }//GEN-LAST:event_jTable_PossibleValuesMouseClicked

    private void initComponentsFurther() {
        /*set own renderer for some types*/
        TableAndListModel.TableCellRenderer_Basic o_TableCellRenderer_Basic = new TableAndListModel.TableCellRenderer_Basic();
        o_TableCellRenderer_Basic.setHorizontalAlignment(JLabel.CENTER);
        o_TableCellRenderer_Basic.setToolTipTextAt(true, true);
        o_TableCellRenderer_Basic.setToolTipText_Automatic(1);
        // The renderer applies only to columns whose class is String; other column types keep the
        // table's default renderers.
        jTable_PossibleValues.setDefaultRenderer(String.class, o_TableCellRenderer_Basic);

        // Right clicks open the shared PopUpToolTip menu, which the click handler ignores.
        jTable_PossibleValues.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    }
         
    public void setParamDescription(JPanel_ScriptClassParameter p_JPanel_ScriptClassParameter, ClassDescription.ParamDescription p_ParamDescription, JTextField p_JTextField, int p_XOnScreen, int p_YOnScreen) {
        // Returns without showing the dialog for a missing description or text field, a parameter
        // with no possible values, or a missing or empty model.
        if (p_ParamDescription == null) {
            return;
        }
        if (p_JTextField == null) {
            return;
        }
        if (p_ParamDescription.getPossibleValueCount() <= 0) {
            return;
        }
        
        this.setTitle(p_ParamDescription.getName());
        
        m_ParamDescription = p_ParamDescription;
        m_TableModel_ParamPossibleValues = p_ParamDescription.getTableModel_ParamPossibleValues();
        if (m_TableModel_ParamPossibleValues == null) {
            return;
        }
        if (m_TableModel_ParamPossibleValues.size() <= 0) {
            return;
        }
        
        jTable_PossibleValues.setModel(m_TableModel_ParamPossibleValues);
        m_TableModel_ParamPossibleValues.finishJTable(jTable_PossibleValues);    
        
        // Caps the first column at 120 pixels so the remaining width goes to the other columns.
        TableColumn o_TableColumn = jTable_PossibleValues.getColumnModel().getColumn(0);
        o_TableColumn.setMaxWidth(120);
        o_TableColumn.setPreferredWidth(120);
        o_TableColumn.setWidth(120);
                
        // Queued to run later on the event dispatch thread, after the model has been attached and
        // set up by finishJTable.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {                   
                RowSorter o_RowSorter = jTable_PossibleValues.getRowSorter();
                if (o_RowSorter != null) {
                    List<RowSorter.SortKey> sortKeys = new ArrayList<>();
                    // Sorts ascending by column index 0, the column narrowed above.
                    sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
                    o_RowSorter.setSortKeys(sortKeys);
                    ((DefaultRowSorter)o_RowSorter).sort();                                        
                }

                ClassDescription.ParamPossibleValue o_ParamPossibleValue;                        
                // The field text is matched exactly as typed, without trimming; no match clears
                // the selection.
                o_ParamPossibleValue = p_ParamDescription.getParamPossibleValue(p_JTextField.getText());            
                if (o_ParamPossibleValue != null) {                                
                    // Table -----> TableModel
                    int intRow = m_TableModel_ParamPossibleValues.getRowOf(o_ParamPossibleValue);
                    
                    if (intRow < 0) {
                        jTable_PossibleValues.clearSelection();                        
                    } else {
                        // TableModel -----> Table
                        intRow = jTable_PossibleValues.convertRowIndexToView(intRow);
                        jTable_PossibleValues.getSelectionModel().setSelectionInterval(intRow, intRow);
                    }
                } else {
                    jTable_PossibleValues.clearSelection();                                        
                }
            }
        });
                        
        // Cleared before showing, so a value picked during an earlier use of this shared dialog is
        // not written back.
        m_ParamPossibleValue = null;
        
        int intX = p_XOnScreen;
        int intY = p_YOnScreen;
        // The right edge goes at the given point and is then kept on screen. For x=400 and a width
        // of 600, the left edge becomes 0 instead of -200. For y=900, a height of 300 and a screen
        // 1000 high, y becomes 700.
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
        if (m_ParamPossibleValue != null) {
            // The chosen value's text replaces the field content and is then checked by the
            // panel's proofValue.
            p_JTextField.setText(m_ParamPossibleValue.getValue());   
            if (p_JPanel_ScriptClassParameter != null) {
                p_JPanel_ScriptClassParameter.proofValue(m_ParamPossibleValue.getValue());
            }
        }        
    }

    // <editor-fold defaultstate="collapsed" desc="Control-Declarations">
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane_PossibleValues;
    private javax.swing.JTable jTable_PossibleValues;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>

}
