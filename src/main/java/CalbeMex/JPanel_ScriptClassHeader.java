/*
 * Shows one script class as a single editable header row: a delete button, the class name, a
 * bracketed row of parameter editors, ok and cancel buttons, and a greyed instance name.
 * setJPanel_ScriptClass binds the row to its owning panel. It then takes the ScriptClass and its
 * ClassDescription from that panel, subscribes to the class's change events and rebuilds one
 * parameter editor per parameter description. refreshGUI colours the name from the class's proof
 * results, shows the buttons only while selected, and calls refreshParamValues to set each
 * editor's comma and visibility. save collects the editor values by index and writes them into the
 * ScriptClass; cancel only re-reads them from it.
 */
package CalbeMex;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import SwingFramePackage.JOptionDialog;

import SwingToolTipPackage.PopUpToolTip;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Of the ScriptClassListener events, only eventScriptClass_Changed does anything, and only for the
 * bound class; the other handlers are empty.
 */
public class JPanel_ScriptClassHeader extends javax.swing.JPanel implements ScriptClass.ScriptClassListener {

    @LiveLanguageString
    public static String OPTION_HEADER_DELETE = "Delete script class";
    @LiveLanguageString
    public static String OPTION_QUESTION_DELETE = "Delete script class";
    /**
     * Background behind the class name when either proof check reports an error; it is painted
     * only because refreshGUI also makes the label opaque.
     */
    public static final Color COLOR_ERROR = new Color(128, 0, 0);
    /**
     * Background for a proof warning; its alpha of 128 lets the panel behind show through at half
     * strength.
     */
    public static final Color COLOR_WARNING = new Color(0, 100, 0, 128);
    
    /**
     * Owning panel, null until setJPanel_ScriptClass gets a non-null argument, so every handler
     * checks it before forwarding selection or change marks.
     */
    JPanel_ScriptClass m_JPanel_ScriptClass;
    ScriptClass m_ScriptClass;
    /**
     * Non-null only while m_ScriptClass is non-null, so code that has passed a null check on this
     * field may also use m_ScriptClass.
     */
    ClassDescription m_ClassDescription;
    /**
     * Entry i is the editor for parameter i, in the same order the editors were added to
     * jPanel_Parameter; resetParamDescriptions clears and refills it.
     */
    ArrayList<JPanel_ScriptClassParameter> m_JPanel_ScriptClassParameters;
    /**
     * Kept so that setSelected can skip repeated calls with the same value and the mouse handler
     * can ignore clicks on an already selected row.
     */
    private boolean m_Selected;
    
    /**
     * Creates new form JPanel_ScriptClassHeader
     */
    public JPanel_ScriptClassHeader() {
        // Must run before initComponents so the editor list exists before anything can rebuild it.
        initMembers();
        
        initComponents();

        // Needs the widgets built by initComponents, because it attaches listeners and popups to
        // them.
        initComponentsFurther();
        
        LiveLanguage.addLanguageListener(this, null);
    }

    private void initMembers() {
        m_Selected = false;
        m_JPanel_ScriptClassParameters = new ArrayList<>();
    }
    
    private void initComponentsFurther() {
        // FlatLaf client property that rounds this panel's corners with an arc of 20.
        putClientProperty( "FlatLaf.style", "arc: 20" );

        MouseAdapter o_MouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only left clicks select. Selection is requested from the owning panel instead of
                // being set here, and a second click on a selected row does nothing.
                if (e.getButton() == MouseEvent.BUTTON1) {
                    // Select this class
                    if (m_Selected == false) {
                        if (m_JPanel_ScriptClass != null) {
                            m_JPanel_ScriptClass.setSelected(true);
                        }
                    }
                }
            }
        };

        jLabel_ClassName.addMouseListener(o_MouseListener);
        jLabel_InstanceName.addMouseListener(o_MouseListener);

        // The same shared PopUpToolTip instance serves as the context popup for the name label and
        // all three buttons.
        jLabel_ClassName.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jButton_Cancel.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jButton_OK.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jButton_Delete.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    }
    
    public void setJPanel_ScriptClass (JPanel_ScriptClass p_JPanel_ScriptClass) {
        // A null argument is ignored and keeps any previous binding; it does not unbind.
        if (p_JPanel_ScriptClass == null) {
            return;
        }
        
        m_JPanel_ScriptClass = p_JPanel_ScriptClass;
        m_ScriptClass = m_JPanel_ScriptClass.getScriptClass();
        
        if (m_ScriptClass != null) {
            m_ClassDescription = m_ScriptClass.getClassDescription();

            // The class description's remark becomes the hover text of the class name.
            jLabel_ClassName.setToolTipText(m_ClassDescription.getRemark());

            // Registers this header so that later changes to the class reach
            // eventScriptClass_Changed and redraw the row.
            m_ScriptClass.addScriptClassListener(this);
        } else {
            m_ClassDescription = null;
            jLabel_ClassName.setToolTipText(null);
        }

        // Runs on both branches, so a binding without a script class still removes the old
        // editors.
        resetParamDescriptions();
    }

    public JPanel_ScriptClass getJPanel_ScriptClass () {
        return m_JPanel_ScriptClass;
    }
    
    public void resetParamDescriptions () {
        boolean boolSetCommas;
        
        boolSetCommas = false;
        
        // Removes children from the last index down, so each index is still valid when it is used.
        for (int intComponent = jPanel_Parameter.getComponentCount() - 1; intComponent >= 0; intComponent--) {
            Component o_Component = jPanel_Parameter.getComponent(intComponent);
            jPanel_Parameter.remove(o_Component);
        }

        // Cleared together with the panel so that list indices and the editor layout stay in step
        // after the rebuild.
        m_JPanel_ScriptClassParameters.clear();
        
        if (m_ClassDescription == null) {
            return;
        }
        
        // Commas are only needed with two or more parameters; a single parameter never shows one.
        if (m_ClassDescription.getParamDescriptionCount() > 1) {
            boolSetCommas = true;
        }
        
        int intGridX = 0;
        
        for (int intParam = 0; intParam < m_ClassDescription.getParamDescriptionCount(); intParam++) {
            GridBagConstraints o_GridBagConstraints = new GridBagConstraints();
            // Each editor takes the next grid column in row 0, so the parameters lay out left to
            // right in description order.
            o_GridBagConstraints.gridx = intGridX;
            o_GridBagConstraints.gridy = 0;
            
            JPanel_ScriptClassParameter o_JPanel_ScriptClassParameter = new JPanel_ScriptClassParameter(this, m_ScriptClass, m_ClassDescription, intParam);
            jPanel_Parameter.add(o_JPanel_ScriptClassParameter, o_GridBagConstraints);
            m_JPanel_ScriptClassParameters.add(o_JPanel_ScriptClassParameter);
            
            intGridX++;
            
            // Every editor except the last shows a comma: with 3 parameters, indices 0 and 1 get
            // one and index 2 does not.
            if (boolSetCommas && (intParam < m_ClassDescription.getParamDescriptionCount() - 1)) {
                o_JPanel_ScriptClassParameter.showComma(true);
            } else {
                o_JPanel_ScriptClassParameter.showComma(false);
            }
        }
    }

    public JPanel_ScriptClassParameter getJPanel_ScriptClassParameter (int p_ParamIndex) {
        // Any index outside 0 to size minus 1 gives null rather than an exception; with 2 editors,
        // index 2 returns null.
        if (p_ParamIndex < 0) {
            return null;
        }
        
        if (p_ParamIndex >= m_JPanel_ScriptClassParameters.size()) {
            return null;
        }
        
        return m_JPanel_ScriptClassParameters.get(p_ParamIndex);
    }

    public void requestFocus_Param (int p_ParamIndex) {
        JPanel_ScriptClassParameter o_JPanel_ScriptClassParameter;
        
        o_JPanel_ScriptClassParameter = getJPanel_ScriptClassParameter(p_ParamIndex);
        // An index with no editor makes the focus request a silent no-op.
        if (o_JPanel_ScriptClassParameter == null) {
            return;
        }
        
        o_JPanel_ScriptClassParameter.requestFocus_Param();
    }

        /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jButton_Delete = new javax.swing.JButton();
        jLabel_ClassName = new javax.swing.JLabel();
        jLabel_BracketStart = new javax.swing.JLabel();
        jPanel_Parameter = new javax.swing.JPanel();
        jLabel_BracketEnd = new javax.swing.JLabel();
        jButton_OK = new javax.swing.JButton();
        jButton_Cancel = new javax.swing.JButton();
        jLabel_InstanceName = new javax.swing.JLabel();

        java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
        // Minimum column widths for the nine grid columns; column 7 holds no component, so it
        // leaves a 5-pixel gap before the instance name.
        layout.columnWidths = new int[] {0, 5, 0, 5, 0, 5, 0, 5, 0};
        layout.rowHeights = new int[] {0, 5, 0};
        setLayout(layout);

        jButton_Delete.setForeground(new java.awt.Color(255, 0, 0));
        jButton_Delete.setText("X");
        jButton_Delete.setToolTipText("Delete");
        jButton_Delete.setMaximumSize(new java.awt.Dimension(39, 16));
        jButton_Delete.setMinimumSize(new java.awt.Dimension(39, 20));
        jButton_Delete.setName(""); // NOI18N
        jButton_Delete.setPreferredSize(new java.awt.Dimension(39, 20));
        jButton_Delete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_DeleteActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        add(jButton_Delete, gridBagConstraints);

        jLabel_ClassName.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jLabel_ClassName.setText("ClassName");
        jLabel_ClassName.setToolTipText("");
        jLabel_ClassName.setOpaque(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        add(jLabel_ClassName, gridBagConstraints);

        jLabel_BracketStart.setText("(");
        jLabel_BracketStart.setToolTipText("");
        jLabel_BracketStart.setMaximumSize(new java.awt.Dimension(4, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        add(jLabel_BracketStart, gridBagConstraints);

        // Transparent so the header background shows through; its own GridBagLayout is filled one
        // column per parameter by resetParamDescriptions.
        jPanel_Parameter.setOpaque(false);
        jPanel_Parameter.setLayout(new java.awt.GridBagLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        add(jPanel_Parameter, gridBagConstraints);

        jLabel_BracketEnd.setText(")");
        jLabel_BracketEnd.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        add(jLabel_BracketEnd, gridBagConstraints);

        jButton_OK.setText("ok");
        jButton_OK.setToolTipText("save");
        jButton_OK.setMargin(new java.awt.Insets(2, 10, 2, 10));
        jButton_OK.setMaximumSize(new java.awt.Dimension(39, 16));
        jButton_OK.setMinimumSize(new java.awt.Dimension(39, 20));
        jButton_OK.setPreferredSize(new java.awt.Dimension(39, 20));
        jButton_OK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_OKActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        add(jButton_OK, gridBagConstraints);

        jButton_Cancel.setText("x");
        jButton_Cancel.setToolTipText("cancel");
        jButton_Cancel.setMargin(new java.awt.Insets(2, 10, 2, 10));
        jButton_Cancel.setMaximumSize(new java.awt.Dimension(39, 16));
        jButton_Cancel.setMinimumSize(new java.awt.Dimension(39, 20));
        jButton_Cancel.setName(""); // NOI18N
        jButton_Cancel.setPreferredSize(new java.awt.Dimension(39, 20));
        jButton_Cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_CancelActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        add(jButton_Cancel, gridBagConstraints);

        jLabel_InstanceName.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel_InstanceName.setForeground(new java.awt.Color(140, 140, 140));
        jLabel_InstanceName.setToolTipText("Instance Name");
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Column 8, after the empty spacer column 7, with extra side insets that set the instance
        // name apart from the buttons.
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 15);
        add(jLabel_InstanceName, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void jButton_DeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_DeleteActionPerformed
        int intAnswer;
        
        // Without a bound class there is nothing to delete.
        if (m_ScriptClass == null) {
            return;
        }
        
        // Confirmation is only asked for a class that has children; a class without children is
        // deleted at once.
        if (m_ScriptClass.getChildCount() > 0) {
            intAnswer = JOptionDialog.showConfirmDialog(this, 
                    OPTION_QUESTION_DELETE,
                    OPTION_HEADER_DELETE,
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            
            // Closing the dialog or choosing cancel both leave the class untouched.
            if (intAnswer != JOptionPane.OK_OPTION) {
                return;
            }
        }

        // Deselects the row and marks the enclosing script as manually changed before the class is
        // closed.
        if (m_JPanel_ScriptClass != null) {
            m_JPanel_ScriptClass.setSelected(false);

            m_JPanel_ScriptClass.getJPanel_Script();
            if (m_JPanel_ScriptClass.getJPanel_Script() != null) {
                m_JPanel_ScriptClass.getJPanel_Script().setManuallyChanged(true);
            }
        }
        
        m_ScriptClass.close(false);
    }//GEN-LAST:event_jButton_DeleteActionPerformed

    private void jButton_OKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_OKActionPerformed
        // Deselects and marks the script changed only when save returns true; on false the row
        // stays selected with its buttons visible.
        if (save() == true) {
            if (m_JPanel_ScriptClass != null) {
                m_JPanel_ScriptClass.setSelected(false);

                if (m_JPanel_ScriptClass.getJPanel_Script() != null) {
                    m_JPanel_ScriptClass.getJPanel_Script().setManuallyChanged(true);
                }
            }
        }
    }//GEN-LAST:event_jButton_OKActionPerformed

    private void jButton_CancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_CancelActionPerformed
        // Reloads the editors from the model, dropping unsaved input, then deselects the row.
        cancel();

        if (m_JPanel_ScriptClass != null) {
            m_JPanel_ScriptClass.setSelected(false);
        }
    }//GEN-LAST:event_jButton_CancelActionPerformed

    public boolean save () {
        // Save all params to class
        boolean boolsetParamsWithoutHints;
        
        // With no bound class or no parameters, nothing is written and save reports true.
        boolsetParamsWithoutHints = true;
        
        if ((m_ScriptClass != null) && (m_ScriptClass.getParamCount() > 0)) {
            // Collect values
            ArrayList<String> o_ParamValues = new ArrayList<>(m_ScriptClass.getParamCount());

            // Values are gathered in parameter index order, matching the editor list, and handed
            // over in a single call.
            for (int intParam = 0; intParam < m_ScriptClass.getParamCount(); intParam++) {
                JPanel_ScriptClassParameter o_JPanel_ScriptClassParameter = getJPanel_ScriptClassParameter(intParam);
                if (o_JPanel_ScriptClassParameter != null) {
                    o_ParamValues.add(o_JPanel_ScriptClassParameter.getValue());
                }
            }

            // Set values to the script class
            boolsetParamsWithoutHints = m_ScriptClass.setParamValues(o_ParamValues, true);
        }
        
        // Runs whatever setParamValues returned, so the editors always show the values the class
        // now holds.
        refreshParamValues();
        
        return boolsetParamsWithoutHints;
    }
    
    public void cancel () {
        refreshParamValues();
    }
    
    public void refreshParamValues () {
        
        boolean boolShowComma;
        
        boolShowComma = true;
        
        if (m_ScriptClass != null) {
        
            // Fewer than two parameters means no commas at all.
            if (m_ScriptClass.getParamCount() < 2) {
                boolShowComma = false;
            }
            
            for (int intParam = 0; intParam < m_ScriptClass.getParamCount(); intParam++) {

                JPanel_ScriptClassParameter o_JPanel_ScriptClassParameter = getJPanel_ScriptClassParameter(intParam);
                
                // The last parameter never gets a comma. With 3 parameters, indices 0 and 1 keep
                // the comma and index 2 loses it.
                if (intParam == m_ScriptClass.getParamCount() - 1) {
                    boolShowComma = false;
                }
                
                if (o_JPanel_ScriptClassParameter != null) {
                    // Each editor re-reads its own value before its visibility and comma are set.
                    o_JPanel_ScriptClassParameter.refreshGUI();
                    
                    // When the class refers to another class, editors after the first are hidden
                    // and no editor shows a comma. The first editor's visibility is left as it
                    // was.
                    if (m_ScriptClass.getReferenceToClass() != null) {
                        if (intParam != 0) {
                            o_JPanel_ScriptClassParameter.setVisible(false);
                        }
                        
                        o_JPanel_ScriptClassParameter.showComma(false);
                    } else {
                        // Without such a reference, every editor is shown again, which undoes any
                        // earlier hiding.
                        o_JPanel_ScriptClassParameter.setVisible(true);
                        o_JPanel_ScriptClassParameter.showComma(boolShowComma);
                    }
                }
            }
        }
    }
    
    public void requestSelected () {
        if (m_JPanel_ScriptClass != null) {
            m_JPanel_ScriptClass.setSelected(true);
        }
    }
    
    public void setSelected (boolean p_Selected) {
        // Repeating the current state returns early and skips the editor updates and the redraw.
        if (m_Selected == p_Selected) {
            return;
        }
        
        m_Selected = p_Selected;
        
        // Walks the children of jPanel_Parameter rather than the editor list, and passes the new
        // state only to children that are parameter editors.
        for (int intComponent = 0; intComponent < jPanel_Parameter.getComponentCount(); intComponent++) {
            Component o_Component = jPanel_Parameter.getComponent(intComponent);
            
            if (o_Component instanceof JPanel_ScriptClassParameter) {
                JPanel_ScriptClassParameter o_JPanel_ScriptClassParameter = (JPanel_ScriptClassParameter) o_Component;
            
                if (o_JPanel_ScriptClassParameter != null) {
                    o_JPanel_ScriptClassParameter.setSelected(p_Selected);
                }
            }
        }
        
        // Redraws so that the action buttons appear or disappear with the new selection state.
        refreshGUI();
    }
    
    /**
     * 
     * @param p_ScriptClass source
     * @param p_ParamDescription inserted into
     * @param p_JTextField source
     */
    public void eventPinField_FocusGained(ScriptClass p_ScriptClass, ClassDescription.ParamDescription p_ParamDescription, JTextField p_JTextField) {
        if (m_JPanel_ScriptClass != null) {
            m_JPanel_ScriptClass.eventPinField_FocusGained(p_ScriptClass, p_ParamDescription, p_JTextField);
        }
    }

    public void refreshGUI() {
        // Without a description the row shows blank labels and no brackets or parameters. The
        // buttons are left as they were.
        if (m_ClassDescription == null) {
            jLabel_ClassName.setText("");
            jLabel_InstanceName.setText("");

            jLabel_BracketStart.setVisible(false);
            jLabel_BracketEnd.setVisible(false);
            jPanel_Parameter.setVisible(false);
            
            return;
        }

        jPanel_Parameter.setVisible(true);

        // Copies this header's background onto the parameter panel.
        jPanel_Parameter.setBackground(this.getBackground());
        jPanel_Parameter.revalidate();
        jPanel_Parameter.repaint();

        // m_ScriptClass is non-null here because a description is only kept when a script class is
        // bound.
        jLabel_ClassName.setText(m_ScriptClass.getClassName());
        jLabel_InstanceName.setText(m_ScriptClass.getInstanceName());

        int intProofClassDescription = m_ScriptClass.proofClassDescription();
        int intProofParamDescriptions = m_ScriptClass.getParamDescriptions_ProofOk();
        
        // An error from either proof check outranks a warning from the other: a class warning with
        // a parameter error gives the error colour.
        if ((intProofClassDescription == ScriptClass.PROOF_ERROR) || (intProofParamDescriptions == ScriptClass.PROOF_ERROR)) {
            jLabel_ClassName.setOpaque(true);
            jLabel_ClassName.setBackground(COLOR_ERROR);
        } else if ((intProofClassDescription == ScriptClass.PROOF_WARNING) || (intProofParamDescriptions == ScriptClass.PROOF_WARNING)) {
            jLabel_ClassName.setOpaque(true);
            jLabel_ClassName.setBackground(COLOR_WARNING);
        } else {
            // Not opaque, so the label paints no background at all and any earlier error or
            // warning colour disappears.
            jLabel_ClassName.setOpaque(false);
        }

        jLabel_BracketStart.setVisible(true);
        jLabel_BracketEnd.setVisible(true);
        
        // A class whose base name is setup or loop never shows the delete, ok or cancel buttons or
        // the brackets, whatever its selection state.
        if ("setup".equals(m_ScriptClass.getBaseClassName()) || "loop".equals(m_ScriptClass.getBaseClassName())) {
            jButton_Delete.setVisible(false);
            jButton_OK.setVisible(false);
            jButton_Cancel.setVisible(false);

            jLabel_BracketStart.setVisible(false);
            jLabel_BracketEnd.setVisible(false);
        } else {
            // Other classes show the three action buttons only while selected, which is why
            // setSelected ends with a call to this method.
            if (m_Selected == true) {
                jButton_Delete.setVisible(true);
                jButton_Delete.setEnabled(true);
                jButton_OK.setVisible(true);
                jButton_Cancel.setVisible(true);
            } else {
                jButton_Delete.setVisible(false);
                jButton_OK.setVisible(false);
                jButton_Cancel.setVisible(false);
            }
            
            jLabel_BracketStart.setVisible(true);
            jLabel_BracketEnd.setVisible(true);
        }

        // Refreshes editor values, commas and visibility after the rest of the row is laid out,
        // then revalidates so size changes take effect.
        refreshParamValues();
        
        revalidate();
        repaint();
    }

    @Override
    public void eventScriptClass_Added(ScriptClass p_ScriptClass, ScriptClass p_ScriptClassChild) {
    }

    @Override
    public void eventScriptClass_Removed(ScriptClass p_ScriptClass, ScriptClass p_ScriptClassChild) {
    }

    @Override
    public void eventScriptClass_Changed(ScriptClass p_ScriptClass) {
        // Compares by reference, so events for any class other than the bound instance are
        // ignored.
        if (m_ScriptClass == p_ScriptClass) {
            refreshGUI();
        }
    }

    @Override
    public void eventScriptClass_ChildMoved(ScriptClass p_ScriptClassChildParent, ScriptClass p_ScriptClassChild) {
    }

    @Override
    public void eventScriptClass_Replaced(ScriptClass p_ScriptClass_Old, ScriptClass p_ScriptClass_New) {
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton_Cancel;
    private javax.swing.JButton jButton_Delete;
    private javax.swing.JButton jButton_OK;
    private javax.swing.JLabel jLabel_BracketEnd;
    private javax.swing.JLabel jLabel_BracketStart;
    private javax.swing.JLabel jLabel_ClassName;
    private javax.swing.JLabel jLabel_InstanceName;
    private javax.swing.JPanel jPanel_Parameter;
    // End of variables declaration//GEN-END:variables
}
