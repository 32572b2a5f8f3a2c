/*
 * A modal picker that shows ClassDescription entries in a searchable, sortable table and reports
 * the clicked entry back to a caller through InterfaceClassSelection. The dialog does nothing
 * useful until setInterfaceClassSelection supplies a callback and table model. That method
 * installs the model, places the dialog, schedules an ascending sort and shows it, and because the
 * dialog is modal it blocks there until a row is clicked. A click turns the view row into a model
 * row and passes the item to the callback, together with the old ScriptClass and action code
 * stored for this call, then hides and disposes the dialog. The constructor also publishes the
 * newest instance in s_SelfReference.
 */
package CalbeMex;

import ValdeRel.RXTX_Device;

import StartPackage.ScriptControl_StartFrame;

import SwingModelPackage.TableAndListModel;

import SwingToolTipPackage.PopUpToolTip;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.RowSorter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;

public class JDialog_ClassSelection extends JDialog
{

    /**
     * Contract for whoever opens the picker; in this dialog only selectedClassDescription is
     * called, with the chosen entry plus the ScriptClass and action code that were handed to
     * setInterfaceClassSelection.
     */
    public interface InterfaceClassSelection
    {
        /**
         * Action codes are passed through unchanged as p_ActionToDo; the dialog itself never
         * branches on them.
         */
        public static int ACTION_ADD = 0;
        public static int ACTION_REPLACE = 1;
        
        public void selectedClassDescription(ClassDescription p_Description, ScriptClass p_ScriptClass_Old, int p_ActionToDo);
        
        public Point getLocationOnScreen();
        
        public int getX();
        public int getWidth();
        public int getY();
        public int getHeight();
        
        public RXTX_Device getRXTX_Device();
    }
    
    /**
     * Overwritten by every constructor call, so it points at the most recently created dialog, not
     * necessarily a visible one.
     */
    public static JDialog_ClassSelection s_SelfReference = null;
    
    /**
     * Stays null until setInterfaceClassSelection succeeds; the search listener and actionSelected
     * test it, so typing or clicking before configuration does nothing.
     */
    private InterfaceClassSelection m_InterfaceClassSelection = null;
    private TableModel_ClassDescription m_TableModel_ClassDescriptions = null;
    /**
     * Per-call context kept only to be echoed back to the callback on selection.
     */
    private ScriptClass m_ScriptClass_Old = null;
    private int m_ActionToDo = 0;
   
    /**
     * Creates new form JDialog_ClassSelection
     */
    public JDialog_ClassSelection(ScriptControl_StartFrame p_ScriptController_StartFrame)
    {
        // Modal, owned by the start frame, so setVisible(true) blocks the caller until the dialog
        // is hidden.
        super(p_ScriptController_StartFrame, true);
        
        initMembers();
        // Widgets must exist before initComponentsFurther attaches the renderer, popup menu and
        // document listener to them.
        initComponents();
        initComponentsFurther();
        
        s_SelfReference = this;
    }

    
    
    
    
    private void initMembers()
    {
        m_ScriptClass_Old = null;
        m_ActionToDo = 0;
    }
    
    
    
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel_SearchText = new javax.swing.JPanel();
        jLabel_Search = new javax.swing.JLabel();
        jTextField_SearchText = new javax.swing.JTextField();
        jScrollPane_ClassDescriptions = new javax.swing.JScrollPane();
        jTable_ClassDescriptions = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Select");
        setAlwaysOnTop(true);
        setMinimumSize(new java.awt.Dimension(100, 100));
        setPreferredSize(new java.awt.Dimension(600, 300));
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel_SearchText.setLayout(new java.awt.GridBagLayout());

        jLabel_Search.setIcon(new javax.swing.ImageIcon(getClass().getResource("/IconsPackage/Edit_Search.png"))); // NOI18N
        jLabel_Search.setToolTipText("");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_SearchText.add(jLabel_Search, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_SearchText.add(jTextField_SearchText, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(jPanel_SearchText, gridBagConstraints);

        // Placeholder model only; setInterfaceClassSelection replaces it with the caller's
        // TableModel_ClassDescription.
        jTable_ClassDescriptions.setModel(new javax.swing.table.DefaultTableModel(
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
        jTable_ClassDescriptions.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable_ClassDescriptionsMouseClicked(evt);
            }
        });
        jScrollPane_ClassDescriptions.setViewportView(jTable_ClassDescriptions);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(jScrollPane_ClassDescriptions, gridBagConstraints);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jTable_ClassDescriptionsMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jTable_ClassDescriptionsMouseClicked
    {//GEN-HEADEREND:event_jTable_ClassDescriptionsMouseClicked
      // getSelectedRow returns -1 when the click selected nothing, which the next line filters
      // out.
      int intSelectedRow = jTable_ClassDescriptions.getSelectedRow();
      
      if (intSelectedRow < 0) return;
      
      // With sorting or filtering the view order differs from the model, e.g. after the ascending
      // sort view row 0 may be model row 3, so the index must be converted before reading the
      // model.
      intSelectedRow = jTable_ClassDescriptions.convertRowIndexToModel(intSelectedRow);

      ClassDescription o_SelectedItem = m_TableModel_ClassDescriptions.get(intSelectedRow);
      
      if (o_SelectedItem != null) actionSelected(o_SelectedItem);
    }//GEN-LAST:event_jTable_ClassDescriptionsMouseClicked

    
    
    
    
    private void initComponentsFurther()
    {

        // Centred renderer with tooltips, used for every String-typed column of the table.
        TableAndListModel.TableCellRenderer_Basic o_TableCellRenderer_Basic = new TableAndListModel.TableCellRenderer_Basic();
        o_TableCellRenderer_Basic.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        o_TableCellRenderer_Basic.setToolTipTextAt(true, true);
        o_TableCellRenderer_Basic.setToolTipText_Automatic(1);

        jTable_ClassDescriptions.setDefaultRenderer(String.class, o_TableCellRenderer_Basic);

        jTable_ClassDescriptions.setComponentPopupMenu(PopUpToolTip.getSelfReference());

        // Every kind of document change pushes the whole current text to the model as its filter;
        // the null check matters because the model field is unset until setInterfaceClassSelection
        // has run.
        jTextField_SearchText.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                if (m_InterfaceClassSelection != null) m_TableModel_ClassDescriptions.setSearchText(jTextField_SearchText.getText());
            }
            @Override
            public void removeUpdate(DocumentEvent e) {
                if (m_InterfaceClassSelection != null) m_TableModel_ClassDescriptions.setSearchText(jTextField_SearchText.getText());
            }
            @Override
            public void changedUpdate(DocumentEvent e) {
                if (m_InterfaceClassSelection != null) m_TableModel_ClassDescriptions.setSearchText(jTextField_SearchText.getText());
            }
        });
        
    }
    
    
    
    
    public void setInterfaceClassSelection(InterfaceClassSelection p_InterfaceClassSelection, ScriptClass p_ScriptClass_Old, int p_ActionToDo, TableModel_ClassDescription p_TableModel_ClassDescription, ClassDescription p_ClassDescription, int p_XOnScreen, int p_YOnScreen)
    {
        // Without a callback or model the call returns at once and the dialog is never shown.
        if ( (p_InterfaceClassSelection == null) || (p_TableModel_ClassDescription == null) ) return;

        setTitle(ClassDescription.getBaseClassName_Sub(p_ClassDescription.getBaseClassName()));
        
        Dimension o_ScreenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        
        m_ScriptClass_Old = p_ScriptClass_Old;
        m_ActionToDo = p_ActionToDo;

        m_InterfaceClassSelection = p_InterfaceClassSelection;
        m_TableModel_ClassDescriptions = p_TableModel_ClassDescription;
        // The parent description is set on the model before the table is attached to it.
        m_TableModel_ClassDescriptions.setClassDescription_Parent(p_ClassDescription);
        
        jTable_ClassDescriptions.setModel(m_TableModel_ClassDescriptions);
        
        m_TableModel_ClassDescriptions.finishJTable(jTable_ClassDescriptions);
        TableColumn o_TableColumn = jTable_ClassDescriptions.getColumnModel().getColumn(0);
        
        // Column 0 starts at 100 pixels and can never be widened past 140.
        o_TableColumn.setMaxWidth(140);
        o_TableColumn.setPreferredWidth(100);
        o_TableColumn.setWidth(100);
        
        int intX = p_XOnScreen;
        int intY = p_YOnScreen;
        
        // Puts the dialog's right edge at the given X, clamped at the screen's left edge: X=500
        // with width 600 gives -100, which becomes 0.
        intX -= getWidth();
        if (intX < 0) intX = 0;

        // Pulls the dialog up if its bottom would leave the screen: screen height 1080, Y=900,
        // height 300 gives 1200 > 1080, so Y becomes 780.
        if ((intY + this.getHeight()) > o_ScreenSize.height)
        {
          intY = o_ScreenSize.height - getHeight();
          if (intY < 0) intY = 0;
        }
        
        setLocation(intX, intY);
        
        // sort ascending by the second column:
        java.awt.EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // Deferred with invokeLater because setVisible below blocks; the runnable runs
                // inside the modal event loop once the dialog is up. Sort key index 1 is the
                // second column, and nothing is sorted when the table has no row sorter.
                javax.swing.RowSorter o_RowSorter = jTable_ClassDescriptions.getRowSorter();
                if (o_RowSorter != null)
                {
                    List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
                    sortKeys.add(new RowSorter.SortKey(1, javax.swing.SortOrder.ASCENDING));
                    ((javax.swing.RowSorter<TableModel_ClassDescription>)o_RowSorter).setSortKeys(sortKeys);           
                    ((javax.swing.DefaultRowSorter)o_RowSorter).sort();
                }
            }
        });
        
        // Blocks here until actionSelected hides the dialog or the user closes it.
        setVisible(true);
        
        // Runs only after the dialog has closed, so the next opening starts unfiltered; clearing
        // the text field also fires the document listener, which sets the same empty filter again.
        if (m_TableModel_ClassDescriptions != null) m_TableModel_ClassDescriptions.setSearchText("");
        jTextField_SearchText.setText("");
    }
    

    /**
     * Reports the choice first, then hides and disposes, which releases the blocked setVisible
     * call in setInterfaceClassSelection.
     */
    private void actionSelected(ClassDescription p_ClassDescription)
    {
        if ( (m_InterfaceClassSelection != null) && (m_TableModel_ClassDescriptions != null) ) m_InterfaceClassSelection.selectedClassDescription(p_ClassDescription, m_ScriptClass_Old, m_ActionToDo);
        
        setVisible(false);
        dispose();
    }

    
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel_Search;
    private javax.swing.JPanel jPanel_SearchText;
    private javax.swing.JScrollPane jScrollPane_ClassDescriptions;
    private javax.swing.JTable jTable_ClassDescriptions;
    private javax.swing.JTextField jTextField_SearchText;
    // End of variables declaration//GEN-END:variables
    
}
