/*
 * A modal pick-list dialog that shows the script variables of the device behind a script parameter
 * panel and writes the chosen variable's name into a text field. setParamDescription fills the
 * table from the device's ScriptVariables model, places the dialog to the left of a screen point
 * while keeping it on screen, preselects the variable already typed in the field, and shows the
 * dialog later on the event queue. A left click in the table stores the clicked row's variable in
 * m_SelectedName and hides the dialog. While the dialog is modal, as s_SelfReference is,
 * setVisible(true) returns only then, so the queued runnable can read m_SelectedName to decide
 * whether to update the field, save the header and mark the script as changed.
 */
package CalbeMex;

import ValdeRel.RXTX_Device;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JTextField;

public class JDialog_Variables extends JDialog
{
    /**
     * Shared instance created modal with no owner frame; the modality is what makes
     * setVisible(true) in setParamDescription wait for the user's pick.
     */
    public static JDialog_Variables s_SelfReference = new JDialog_Variables (null, true);
    /**
     * Parameter from the last setParamDescription call whose checks passed; its name is also shown
     * as the dialog title.
     */
    private ClassDescription.ParamDescription m_ParamDescription;
    /**
     * Variable picked by the last left click, or null when the dialog closed without a pick; it is
     * reset to null just before each showing.
     */
    private ScriptClass.ScriptVariables.VariableReference m_SelectedName;
    /**
     * Variables model installed by setParamDescription; while it is null a click picks nothing and
     * only closes the dialog.
     */
    private ScriptClass.ScriptVariables.TableModel_VariableReference m_TableModel_Variables;

    /**
     * Creates new form JDialog_Variables
     */
    public JDialog_Variables(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        initMembers();
        initComponents();
        // Runs after initComponents because the listener is attached to the table created there.
        initComponentsFurther();
    }
    
    private void initMembers()
    {
        m_SelectedName = null;
    }
    
    private void initComponents()
    {
        this.jScrollPane1 = new javax.swing.JScrollPane();
        this.jTable_Variables = new javax.swing.JTable();

        // Closing through the window frame hides the dialog with m_SelectedName still null, so the
        // caller leaves the text field as it is.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(100, 200));
        this.getContentPane().setLayout(new java.awt.GridBagLayout());

        // Placeholder 4x4 model, shown only until setParamDescription installs the variables
        // model.
        this.jTable_Variables.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]
            {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String []
            {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // Single selection, so getSelectedRow names exactly the row that was clicked.
        this.jTable_Variables.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        this.jScrollPane1.setViewportView(jTable_Variables);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        this.getContentPane().add(this.jScrollPane1, gridBagConstraints);

        pack();
    }
    
    private void initComponentsFurther()
    {
        this.jTable_Variables.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                // Only the left button makes a pick; other buttons leave the dialog open.
                if (evt.getButton() != java.awt.event.MouseEvent.BUTTON1)
                {
                    return;
                }
                int intIndex = JDialog_Variables.this.jTable_Variables.getSelectedRow();
                // The view row is mapped to a model row because the table may be sorted, and the
                // model's get expects model indices.
                intIndex = JDialog_Variables.this.jTable_Variables.convertRowIndexToModel(intIndex);
                // With no usable row the pick is skipped, but the dialog still closes below.
                if (intIndex >= 0)
                {
                    if (JDialog_Variables.this.m_TableModel_Variables != null)
                    {
                        JDialog_Variables.this.m_SelectedName = JDialog_Variables.this.m_TableModel_Variables.get(intIndex);
                    }
                }
                // Hiding ends the modal wait inside the runnable queued by setParamDescription,
                // which then reads m_SelectedName.
                JDialog_Variables.this.setVisible(false);
                JDialog_Variables.this.dispose();
            }
        });
    }
    
    /**
     * Returns without showing anything if an argument is null or if the chain script class,
     * device, variables has a null link or no variables. The given screen point is where the
     * dialog's top-right corner is placed.
     */
    public void setParamDescription(JPanel_ScriptClassParameter p_JPanel_ScriptClassParameter, ClassDescription.ParamDescription p_ParamDescription, JTextField p_JTextField, int p_XOnScreen, int p_YOnScreen)
    {
        if (p_JPanel_ScriptClassParameter == null)
        {
            return;
        }
        if (p_ParamDescription == null)
        {
            return;
        }
        if (p_JTextField == null)
        {
            return;
        }
        // Title and m_ParamDescription are set before the checks below, so an early return still
        // leaves them changed.
        this.setTitle(p_ParamDescription.getName());
        m_ParamDescription = p_ParamDescription;
        {
            ScriptClass o_ScriptClass = p_JPanel_ScriptClassParameter.getScriptClass();
            if (o_ScriptClass == null)
            {
                return;
            }
            RXTX_Device o_RXTX_Device = o_ScriptClass.getRXTX_Device();
            if (o_RXTX_Device == null)
            {
                return;
            }
            ScriptClass.ScriptVariables o_ScriptVariables = ScriptClass.ScriptVariables.getScriptVariables(o_RXTX_Device);
            if (o_ScriptVariables == null)
            {
                return;
            }
            if (o_ScriptVariables.getVariableCount() <= 0)
            {
                return;
            }
            
            m_TableModel_Variables = o_ScriptVariables.getTableModel();
            this.jTable_Variables.setModel(m_TableModel_Variables);
            m_TableModel_Variables.finishJTable(jTable_Variables);
            
            int intX = p_XOnScreen;
            int intY = p_YOnScreen;
            // Shifts the dialog left by its own width. For example, x 500 and a width of 100 give
            // a left edge of 400, so the right edge meets the given point.
            intX -= this.getWidth();

            Dimension o_ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

            // Clamps the left edge to the screen's left border.
            if (intX < 0)
            {
                intX = 0;
            }
            // Moves the dialog up when it would run off the bottom edge. For example, screen
            // height 1080, dialog height 200 and y 1000 give y 880.
            if (intY + this.getHeight() > o_ScreenSize.height)
            {
                intY = o_ScreenSize.height - this.getHeight();
                // If the dialog is taller than the screen, it is pinned to the top.
                if (intY < 0)
                {
                    intY = 0;
                }
            }
            this.setLocation(intX, intY);
            {
                // Looked up now from the field's trimmed text; it is null when that text names no
                // variable, and then no row is preselected.
                final ScriptClass.ScriptVariables.VariableReference o_VariableReference = ScriptClass.ScriptVariables.getVariableReference(o_RXTX_Device, p_JTextField.getText().trim());
                // Showing is deferred to the event queue, so setParamDescription returns to its
                // caller before the modal dialog starts waiting.
                EventQueue.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (o_VariableReference != null)
                        {
                            int intIndex = JDialog_Variables.this.m_TableModel_Variables.getRowOf(o_VariableReference);
                            // The model row is mapped back to a view row because the selection
                            // model works in view indices.
                            intIndex = JDialog_Variables.this.jTable_Variables.convertRowIndexToView(intIndex);
                            JDialog_Variables.this.jTable_Variables.getSelectionModel().setSelectionInterval(intIndex, intIndex);
                        }
                        // Cleared right before showing so that a pick from an earlier showing
                        // cannot be applied again.
                        JDialog_Variables.this.m_SelectedName = null;
                        JDialog_Variables.this.setVisible(true);
                        // Non-null only if a left click in the table picked a row before the
                        // dialog was hidden.
                        if (JDialog_Variables.this.m_SelectedName != null)
                        {
                            p_JTextField.setText(JDialog_Variables.this.m_SelectedName.getVariableName());
                            // After writing the name, the header is saved and the script is
                            // flagged as manually changed.
                            p_JPanel_ScriptClassParameter.getJPanel_ScriptClassHeader().save();
                            p_JPanel_ScriptClassParameter.getJPanel_ScriptClassHeader().getJPanel_ScriptClass().getJPanel_Script().setManuallyChanged(true);
                        }
                    }
                });
            }
        }
    }
    
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable_Variables;
}
