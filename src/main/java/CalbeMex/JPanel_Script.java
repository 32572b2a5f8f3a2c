/*
 * Shows the script tree of one device as nested script-class panels in a scroll pane, next to a
 * column of buttons that fold, unfold and reorder entries. setRXTX_Device builds a root panel from
 * the device's root ScriptClass and hands it the root's direct children; until then the view is
 * empty. The selected ScriptClass is kept here and passed on to the pin-out panel, and refreshGUI
 * works out from it which buttons can be used. Selection, scrolling and code folding all locate
 * the panel for a ScriptClass through a breadth-first walk over the panel tree.
 */
package CalbeMex;

import LanguageTools.LiveLanguagePackage.LiveLanguage;

import ValdeRel.JPanel_RXTX_Device;
import ValdeRel.RXTX_Device;

import SwingToolTipPackage.PopUpToolTip;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class JPanel_Script extends JPanel {

    /**
     * Device whose script is shown; it is set only through setRXTX_Device.
     */
    private RXTX_Device                 m_RXTX_Device = null;
    private JPanel_RXTX_Device          m_JPanel_RXTX_Device = null;
    /**
     * Pin-out panel taken from the device panel. It stays null when no device panel is given, so
     * every forward to it is guarded.
     */
    private JPanel_PinOut               m_JPanel_PinOut = null;
    private ScriptClass                 m_ScriptClass_Root = null;
    private JPanel_ScriptClass          m_JPanel_ScriptClass_Root = null;

    /**
     * Current selection in the model. It decides which buttons refreshGUI enables and which class
     * the Up, Down and expand-references actions work on.
     */
    private ScriptClass                 m_ScriptClass_Selected = null;

    /**
     * Set to false each time a device's script is loaded; otherwise it changes only through
     * setManuallyChanged.
     */
    private boolean                     m_ManuallyChanged = false;

    /** Creates new form JPanel_Script */
    public JPanel_Script() {
        // The order matters: initComponents creates the buttons that initComponentsFurther and
        // refreshGUI use, so calling either of them first would throw a NullPointerException on
        // the button fields.
        initMembers();
        initComponents();
        initComponentsFurther();
        LiveLanguage.addLanguageListener(this, null);
        // Nothing is selected yet, so this leaves Up, Down and expand-references disabled.
        refreshGUI();
    }

    private void initMembers() {
        m_RXTX_Device = null;
        m_JPanel_RXTX_Device = null;
        m_JPanel_ScriptClass_Root = null;
        m_ScriptClass_Selected = null;
        m_ManuallyChanged = false;
    }

    private void initComponentsFurther() {
        // Collapse-all, expand-all, Down and Up get the shared popup as their context menu; the
        // expand-references button does not.
        jButton_CodeFold_CollapsAll.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jButton_CodeFold_ExpandAll.setComponentPopupMenu(PopUpToolTip.getSelfReference());

        jButton_Down.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jButton_Up.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    }

    /**
     * Replaces the shown script with the given device's script. A null device still updates the
     * device and pin-out references, but the method returns before the view is rebuilt, so the
     * previous panels and the manually-changed flag stay as they were.
     */
    public void setRXTX_Device(RXTX_Device p_RXTX_Device, JPanel_RXTX_Device p_JPanel_RXTX_Device) {
        m_RXTX_Device = p_RXTX_Device;
        m_JPanel_RXTX_Device = p_JPanel_RXTX_Device;
        if (m_JPanel_RXTX_Device == null)
            m_JPanel_PinOut = null;
        else
            m_JPanel_PinOut = m_JPanel_RXTX_Device.getJPanel_PinOut();

        if (p_RXTX_Device == null)
            return;

        m_ScriptClass_Root = ScriptClass.getScriptClass_Root(p_RXTX_Device);
        // A new root panel is built on every call, so the previous device's panels disappear from
        // view once the viewport is replaced.
        m_JPanel_ScriptClass_Root = new JPanel_ScriptClass(this, m_ScriptClass_Root);
        if (m_JPanel_ScriptClass_Root != null) {
            jScrollPane_ScriptContent.setViewportView(m_JPanel_ScriptClass_Root);
            // Only the root's direct children are handed to the root panel here, one at a time, in
            // the order the model lists them.
            for (int intScriptClass=0; intScriptClass < m_ScriptClass_Root.getChildCount(); intScriptClass++) {
                ScriptClass o_ScriptClass = m_ScriptClass_Root.getChild(intScriptClass);
                m_JPanel_ScriptClass_Root.addScriptClass(o_ScriptClass);
            }
        } else
            jScrollPane_ScriptContent.setViewportView(null);
        // A freshly loaded script counts as unchanged.
        m_ManuallyChanged = false;
    }

    public RXTX_Device getRXTX_Device() {
        return m_RXTX_Device;
    }

    /**
     * Selects a ScriptClass and returns its panel, or null when no panel shows it. Reselecting the
     * current class returns at once, without notifying the pin-out panel or refreshing the
     * buttons. Passing null clears the selection: the pin-out panel is told, no panel is found,
     * and refreshGUI disables Up, Down and expand-references.
     */
    public JPanel_ScriptClass setSelectedScriptClass(ScriptClass p_ScriptClass) {
        if (m_ScriptClass_Selected == p_ScriptClass)
            return getJPanel_ScriptClass(p_ScriptClass);
        // The selection is stored before the panel is touched. If setSelected on the panel leads
        // back into this method with the same class, that call returns at the first check.
        m_ScriptClass_Selected = p_ScriptClass;
        if (m_JPanel_PinOut != null) {
            m_JPanel_PinOut.setSelectedScriptClass(p_ScriptClass);
        }

        JPanel_ScriptClass o_JPanel_ScriptClass = getJPanel_ScriptClass(p_ScriptClass);
        // The selection is kept even when no panel shows the class, so the button state still
        // follows it.
        if (o_JPanel_ScriptClass == null) {
            refreshGUI();
            return null;
        }
        if (!o_JPanel_ScriptClass.getSelected())
            o_JPanel_ScriptClass.setSelected(true);
        refreshGUI();
        return o_JPanel_ScriptClass;
    }

    public void eventPinField_FocusGained(ScriptClass p_ScriptClass, ClassDescription.ParamDescription p_ParamDescription, JTextField p_JTextField) {
        if (m_JPanel_PinOut != null) {
            m_JPanel_PinOut.eventPinField_FocusGained(p_ScriptClass, p_ParamDescription, p_JTextField);
        }
    }

    /**
     * A null class does nothing. A class with no panel passes null to scrollTo, which also does
     * nothing.
     */
    public void scrollToScriptClass(ScriptClass p_ScriptClass) {
        if (p_ScriptClass == null)
            return;
        JPanel_ScriptClass o_JPanel_ScriptClass = getJPanel_ScriptClass(p_ScriptClass);
        scrollTo(o_JPanel_ScriptClass);
    }
    /**
     * Scrolls the root panel so that the component becomes visible. The work is queued with
     * invokeLater, so it runs on the event thread after the events already waiting there, and a
     * null component is only turned away at that point.
     */
    public void scrollTo(final JComponent p_Component) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (p_Component == null)
                    return;
                Rectangle o_RectangleComponent = p_Component.getBounds();
                o_RectangleComponent = SwingUtilities.convertRectangle(p_Component, o_RectangleComponent, m_JPanel_ScriptClass_Root);
                Rectangle o_RectangleVisible = m_JPanel_ScriptClass_Root.getVisibleRect();
                // If the component's left edge already lies strictly inside the visible width, x
                // is pinned to the visible left edge so that only vertical scrolling happens.
                // Example: with visible x 0 and width 500, a component at x 120 gets x 0, while a
                // component at x 600 keeps 600 and the view scrolls sideways.
                if (o_RectangleComponent.x < (o_RectangleVisible.x + o_RectangleVisible.width) && o_RectangleComponent.x > (o_RectangleVisible.x)) {
                    o_RectangleComponent.x = o_RectangleVisible.x;
                }
                o_RectangleComponent.x = o_RectangleComponent.x - p_Component.getInsets().left;
                o_RectangleComponent.y = o_RectangleComponent.y - p_Component.getInsets().top;
                m_JPanel_ScriptClass_Root.scrollRectToVisible(o_RectangleComponent);
            }
        });
    }

    /**
     * Finds the panel showing the given ScriptClass, matching by identity. The walk is
     * breadth-first from the root panel: first the root, then its child panels in component order,
     * then their children, and so on. Returns null for a null class, when no device is loaded, or
     * when no panel in the tree shows the class.
     */
    public JPanel_ScriptClass getJPanel_ScriptClass(ScriptClass p_ScriptClass) {
        if (p_ScriptClass == null)
            return null;
        if (m_JPanel_ScriptClass_Root == null)
            return null;

        // breadth-first search through the panel tree
        ArrayList<JPanel_ScriptClass>       o_JPanel_ScriptClasses = new ArrayList<JPanel_ScriptClass>();
        o_JPanel_ScriptClasses.add(m_JPanel_ScriptClass_Root);

        if (m_JPanel_ScriptClass_Root.getScriptClass() == p_ScriptClass) {
            return m_JPanel_ScriptClass_Root;
        }

        // The list works as a first-in first-out queue: panels are taken from the front and their
        // children appended at the back, so shallower panels are checked before deeper ones.
        while (o_JPanel_ScriptClasses.size() > 0) {
            JPanel_ScriptClass o_JPanel_ScriptClass = o_JPanel_ScriptClasses.get(0);
            o_JPanel_ScriptClasses.remove(0);
            if (o_JPanel_ScriptClass == null)
                continue;
            if (o_JPanel_ScriptClass.getScriptClass() == p_ScriptClass)
                return o_JPanel_ScriptClass;

            JPanel_ScriptClassChildren o_JPanel_ScriptClassChildren = o_JPanel_ScriptClass.getJPanel_ScriptClassChildren();
            // A panel without a children container is a leaf.
            if (o_JPanel_ScriptClassChildren == null)
                continue;
            for (int intChild=0; intChild < o_JPanel_ScriptClassChildren.getChildCount(); intChild++) {
                o_JPanel_ScriptClass = o_JPanel_ScriptClassChildren.getJPanel_ScriptClass(intChild);
                if (o_JPanel_ScriptClass != null)
                    o_JPanel_ScriptClasses.add(o_JPanel_ScriptClass);
            }
        }

        return null;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        jPanel_ScriptButtons = new JPanel();
        jButton_Up = new JButton();
        jButton_Down = new JButton();
        jButton_CodeFold_CollapsAll = new JButton();
        jButton_CodeFold_ExpandAll = new JButton();
        jButton_CodeFold_ExpandReferences = new JButton();
        jScrollPane_ScriptContent = new JScrollPane();

        setLayout(new GridBagLayout());

        // The buttons stack in one column: collapse all in row 0, expand all in row 1, expand
        // references in row 2, Up in row 3 and Down in row 4.
        jPanel_ScriptButtons.setLayout(new GridBagLayout());

        jButton_Up.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Arrow_Up.png"))); // NOI18N
        jButton_Up.setToolTipText("move up selected script part ");
        jButton_Up.setContentAreaFilled(false);
        jButton_Up.setMargin(new Insets(2, 2, 2, 2));
        jButton_Up.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton_UpActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        jPanel_ScriptButtons.add(jButton_Up, gridBagConstraints);

        jButton_Down.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Arrow_Down.png"))); // NOI18N
        jButton_Down.setToolTipText("move down selected script part ");
        jButton_Down.setContentAreaFilled(false);
        jButton_Down.setMargin(new Insets(2, 2, 2, 2));
        jButton_Down.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton_DownActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        jPanel_ScriptButtons.add(jButton_Down, gridBagConstraints);

        jButton_CodeFold_CollapsAll.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Edit_CodeFold_Collaps.png"))); // NOI18N
        jButton_CodeFold_CollapsAll.setToolTipText("add ActionSequence");
        jButton_CodeFold_CollapsAll.setBorder(null);
        jButton_CodeFold_CollapsAll.setContentAreaFilled(false);
        jButton_CodeFold_CollapsAll.setMargin(new Insets(2, 2, 2, 2));
        jButton_CodeFold_CollapsAll.setMaximumSize(new Dimension(16, 16));
        jButton_CodeFold_CollapsAll.setMinimumSize(new Dimension(16, 16));
        jButton_CodeFold_CollapsAll.setOpaque(false);
        jButton_CodeFold_CollapsAll.setPreferredSize(new Dimension(16, 16));
        jButton_CodeFold_CollapsAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton_CodeFold_CollapsAllActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(10, 3, 10, 3);
        jPanel_ScriptButtons.add(jButton_CodeFold_CollapsAll, gridBagConstraints);

        jButton_CodeFold_ExpandAll.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Edit_CodeFold_Expand.png"))); // NOI18N
        jButton_CodeFold_ExpandAll.setToolTipText("add ActionSequence");
        jButton_CodeFold_ExpandAll.setBorder(null);
        jButton_CodeFold_ExpandAll.setContentAreaFilled(false);
        jButton_CodeFold_ExpandAll.setMargin(new Insets(2, 2, 2, 2));
        jButton_CodeFold_ExpandAll.setMaximumSize(new Dimension(16, 16));
        jButton_CodeFold_ExpandAll.setMinimumSize(new Dimension(16, 16));
        jButton_CodeFold_ExpandAll.setOpaque(false);
        jButton_CodeFold_ExpandAll.setPreferredSize(new Dimension(16, 16));
        jButton_CodeFold_ExpandAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton_CodeFold_ExpandAllActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(10, 3, 10, 3);
        jPanel_ScriptButtons.add(jButton_CodeFold_ExpandAll, gridBagConstraints);

        jButton_CodeFold_ExpandReferences.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Edit_CodeFold_ExpandReferences.png"))); // NOI18N
        jButton_CodeFold_ExpandReferences.setToolTipText("expand code for all references");
        jButton_CodeFold_ExpandReferences.setBorder(null);
        jButton_CodeFold_ExpandReferences.setContentAreaFilled(false);
        jButton_CodeFold_ExpandReferences.setMargin(new Insets(2, 2, 2, 2));
        jButton_CodeFold_ExpandReferences.setMaximumSize(new Dimension(16, 16));
        jButton_CodeFold_ExpandReferences.setMinimumSize(new Dimension(16, 16));
        jButton_CodeFold_ExpandReferences.setOpaque(false);
        jButton_CodeFold_ExpandReferences.setPreferredSize(new Dimension(16, 16));
        jButton_CodeFold_ExpandReferences.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton_CodeFold_ExpandReferencesActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(10, 3, 10, 3);
        jPanel_ScriptButtons.add(jButton_CodeFold_ExpandReferences, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The button column stretches vertically in grid column 0, while the scroll pane in column
        // 1 takes all spare width and height.
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(jPanel_ScriptButtons, gridBagConstraints);

        // The vertical scroll bar is always shown, so the viewport width does not change when the
        // tree grows taller than the view.
        jScrollPane_ScriptContent.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane_ScriptContent, gridBagConstraints);
        // </editor-fold>
    }// </editor-fold>//GEN-END:initComponents

/**
 * Moves the selected class one place earlier among its siblings; for example, index 3 becomes 2.
 * It does nothing when there is no selection, when the class has no parent, when the parent does
 * not list it, or when it is already first. There is no setup or loop check here; that rule holds
 * only because refreshGUI keeps the button disabled.
 */
private void jButton_UpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_UpActionPerformed
    if (m_ScriptClass_Selected == null)
        return;
    ScriptClass o_ScriptClass_Parent = m_ScriptClass_Selected.getParentScriptClass();
    if (o_ScriptClass_Parent == null)
        return;
    int intPosition = o_ScriptClass_Parent.getIndexOfChild(m_ScriptClass_Selected);
    if (intPosition < 0)
        return;
    if (intPosition == 0)
        return;
    o_ScriptClass_Parent.moveChild(intPosition-1, m_ScriptClass_Selected);

}//GEN-LAST:event_jButton_UpActionPerformed

/**
 * Moves the selected class one place later. With 4 siblings the last index is 3, so index 3 is
 * left where it is and index 1 moves to 2.
 */
private void jButton_DownActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_DownActionPerformed
    if (m_ScriptClass_Selected == null)
        return;
    ScriptClass o_ScriptClass_Parent = m_ScriptClass_Selected.getParentScriptClass();
    if (o_ScriptClass_Parent == null)
        return;
    int intPosition = o_ScriptClass_Parent.getIndexOfChild(m_ScriptClass_Selected);
    if (intPosition < 0)
        return;
    if (intPosition >= (o_ScriptClass_Parent.getChildCount()-1))
        return;
    o_ScriptClass_Parent.moveChild(intPosition+1, m_ScriptClass_Selected);
}//GEN-LAST:event_jButton_DownActionPerformed

/**
 * Both folding actions work on the children of the root panel and do nothing before a device is
 * loaded.
 */
private void jButton_CodeFold_CollapsAllActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_CodeFold_CollapsAllActionPerformed
    if (m_JPanel_ScriptClass_Root == null)
        return;
    m_JPanel_ScriptClass_Root.codeFold_Collaps_Children();
}//GEN-LAST:event_jButton_CodeFold_CollapsAllActionPerformed

private void jButton_CodeFold_ExpandAllActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_CodeFold_ExpandAllActionPerformed
    if (m_JPanel_ScriptClass_Root == null)
        return;
    m_JPanel_ScriptClass_Root.codeFold_Expand_Children();
}//GEN-LAST:event_jButton_CodeFold_ExpandAllActionPerformed

private void jButton_CodeFold_ExpandReferencesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_CodeFold_ExpandReferencesActionPerformed
    codeFold_ExpandReferences(m_ScriptClass_Selected);
}//GEN-LAST:event_jButton_CodeFold_ExpandReferencesActionPerformed

    /**
     * Expands the given class to the root, then calls itself on the class returned by
     * getReferenceToClass, so the whole chain of such targets is expanded. Each entry in the
     * class's own reference list is only expanded to the root, without following that entry's
     * references further. Classes that have no panel are skipped.
     */
    public void codeFold_ExpandReferences(ScriptClass p_ScriptClass) {
        if (p_ScriptClass == null)
            return;
        ScriptClass o_ScriptClass = p_ScriptClass.getReferenceToClass();
        codeFold_ExpandToRoot(p_ScriptClass);
        if (o_ScriptClass != null)
            codeFold_ExpandReferences(o_ScriptClass);

        if (p_ScriptClass.getReferenceCount() > 0) {
            for (int intReference=0; intReference < p_ScriptClass.getReferenceCount(); intReference++) {
                o_ScriptClass = p_ScriptClass.getReference(intReference);
                if (o_ScriptClass != null)
                    codeFold_ExpandToRoot(o_ScriptClass);
            }
        }
    }
    /**
     * Finds the class's panel and hands the work to that panel's codeFold_ExpandToRoot. A null
     * class, or one with no panel, is ignored.
     */
    public void codeFold_ExpandToRoot(ScriptClass p_ScriptClass) {
        if (p_ScriptClass == null)
            return;
        JPanel_ScriptClass o_JPanel_ScriptClass = getJPanel_ScriptClass(p_ScriptClass);
        if (o_JPanel_ScriptClass == null)
            return;
        o_JPanel_ScriptClass.codeFold_ExpandToRoot();
    }

    /**
     * Sets the button states from the current selection: all three start disabled and are enabled
     * only when a rule below holds. Expand references needs a reference target or at least one
     * reference, which is the same data codeFold_ExpandReferences walks.
     */
    public void refreshGUI() {
        jButton_Down.setEnabled(false);
        jButton_Up.setEnabled(false);
        jButton_CodeFold_ExpandReferences.setEnabled(false);

        if (m_ScriptClass_Selected != null) {
            if (m_ScriptClass_Selected.getReferenceToClass() != null || m_ScriptClass_Selected.getReferenceCount() > 0)
                jButton_CodeFold_ExpandReferences.setEnabled(true);
            ScriptClass o_ScriptClass_Parent = m_ScriptClass_Selected.getParentScriptClass();
            // Top-level classes and classes whose base class name is setup or loop cannot be
            // moved. Example with 3 siblings: index 0 turns Up off and Down on, and index 2 turns
            // Up on and Down off.
            if (o_ScriptClass_Parent != null && "setup".equals(m_ScriptClass_Selected.getBaseClassName()) == false && "loop".equals(m_ScriptClass_Selected.getBaseClassName()) == false) {
                int intPosition = o_ScriptClass_Parent.getIndexOfChild(m_ScriptClass_Selected);
                if (intPosition <=0)
                    jButton_Up.setEnabled(false);
                else
                    jButton_Up.setEnabled(true);

                if (intPosition >= (o_ScriptClass_Parent.getChildCount()-1))
                    jButton_Down.setEnabled(false);
                else
                    jButton_Down.setEnabled(true);
            }
        }
    }

    /**
     * Lets other code mark the script as edited; setRXTX_Device clears the flag again.
     */
    public void setManuallyChanged(boolean p_ManuallyChanged) {
        m_ManuallyChanged = p_ManuallyChanged;
    }

    public boolean getManuallyChanged() {
        return m_ManuallyChanged;
    }

    //<editor-fold defaultstate="collapsed" desc=" Variablen Deklaration ">
    private JButton jButton_CodeFold_CollapsAll;
    private JButton jButton_CodeFold_ExpandAll;
    private JButton jButton_CodeFold_ExpandReferences;
    private JButton jButton_Down;
    private JButton jButton_Up;
    private JPanel jPanel_ScriptButtons;
    private JScrollPane jScrollPane_ScriptContent;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>

}
