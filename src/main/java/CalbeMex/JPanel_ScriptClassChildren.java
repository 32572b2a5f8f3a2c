/*
 * Holds the child panels of one script-class panel in a single-column GridBagLayout and keeps
 * their rows in the order their ScriptClass has in the parent's child list. Adding places a panel
 * only once, then refreshOrder recomputes every row from the model index. Removing takes the panel
 * out, closes it and recomputes the rows as well. Lookups find a child panel by position or by the
 * ScriptClass it shows.
 */
package CalbeMex;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class JPanel_ScriptClassChildren extends JPanel {

    /**
     * Model of the owning panel. refreshOrder reads its child indices, so it has to be set before
     * any child is added.
     */
    private ScriptClass         m_ScriptClass = null;
    private JPanel_ScriptClass  m_JPanel_ScriptClass = null;

    public JPanel_ScriptClassChildren() {
        this(null);
    }

    public JPanel_ScriptClassChildren(JPanel_ScriptClass p_JPanel_ScriptClass) {
        initMembers();
        setJPanel_ScriptClass(p_JPanel_ScriptClass);
        initComponents();
    }

    private void initMembers() {
    }

    /**
     * A null panel leaves m_ScriptClass as it was.
     */
    public void setJPanel_ScriptClass(JPanel_ScriptClass p_JPanel_ScriptClass) {
        m_JPanel_ScriptClass = p_JPanel_ScriptClass;
        if (m_JPanel_ScriptClass != null)
            m_ScriptClass = m_JPanel_ScriptClass.getScriptClass();
    }
    public ScriptClass getScriptClass() {
        return m_ScriptClass;
    }

    public void addJPanel_ScriptClass(JPanel_ScriptClass p_JPanel_ScriptClass) {
        if (p_JPanel_ScriptClass == null)
            return;
        boolean boolFound = false;
        // Every component is cast to JPanel_ScriptClass, so only such panels may be put into this
        // container. Matching is by identity, so adding the same panel twice still places it only
        // once.
        for (int intIndex=0; intIndex < getComponentCount(); intIndex++) {
            JPanel_ScriptClass o_JPanel_ScriptClass = (JPanel_ScriptClass)getComponent(intIndex);
            if (o_JPanel_ScriptClass == p_JPanel_ScriptClass) {
                boolFound = true;
                break;
            }
        }

        if (boolFound == false) {
            p_JPanel_ScriptClass.refreshGUI();
            GridBagConstraints o_GridBagConstraints = p_JPanel_ScriptClass.getGridBagConstraints();
            // The next free row is only a temporary spot; refreshOrder then moves each panel to
            // the row of its model index. Example: with model children A, B and C, and A and C
            // already shown, adding B puts it in row 2 first, and refreshOrder then sets A to 0, B
            // to 1 and C to 2.
            o_GridBagConstraints.gridy = getComponentCount();
            o_GridBagConstraints.gridx = 0;
            o_GridBagConstraints.weightx = 1.0;
            o_GridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            // Zero insets keep the child panels flush against each other.
            o_GridBagConstraints.insets.top = 0;
            o_GridBagConstraints.insets.bottom = 0;
            o_GridBagConstraints.insets.left = 0;
            o_GridBagConstraints.insets.right = 0;
            this.add(p_JPanel_ScriptClass, o_GridBagConstraints);
            p_JPanel_ScriptClass.setVisible(true);
        }
        // This runs even when the panel was already present, so the rows are brought back in line
        // with the model.
        refreshOrder();
    }

    public void removeJPanel_ScriptClass(JPanel_ScriptClass p_JPanel_ScriptClass) {
        for (int intIndex=0; intIndex < getComponentCount(); intIndex++) {
            JPanel_ScriptClass o_JPanel_ScriptClass = (JPanel_ScriptClass)getComponent(intIndex);
            if (o_JPanel_ScriptClass == p_JPanel_ScriptClass) {
                this.remove(o_JPanel_ScriptClass);
                // Only the first identical panel is removed and closed; a panel that is not found
                // just causes a reorder.
                o_JPanel_ScriptClass.close();
                break;
            }
        }
        refreshOrder();
    }

    public int getChildCount() {
        return getComponentCount();
    }

    public JPanel_ScriptClass getJPanel_ScriptClass(int p_Index) {
        if (p_Index < 0)
            return null;
        if (p_Index >= getComponentCount())
            return null;
        return (JPanel_ScriptClass)getComponent(p_Index);
    }

    public JPanel_ScriptClass getJPanel_ScriptClass(ScriptClass p_ScriptClass) {
        if (p_ScriptClass == null)
            return null;
        for (int intPanel=0; intPanel < this.getComponentCount(); intPanel++) {
            Component o_Component = this.getComponent(intPanel);
            if (o_Component instanceof JPanel_ScriptClass) {
                JPanel_ScriptClass o_JPanel_ScriptClass = (JPanel_ScriptClass)o_Component;
                if (o_JPanel_ScriptClass.getScriptClass() == p_ScriptClass)
                    return o_JPanel_ScriptClass;
            }
        }
        return null;
    }

    public void refreshOrder() {
        GridBagLayout o_GridBagLayout = (GridBagLayout)getLayout();
        for (int intPanel=0; intPanel < this.getComponentCount(); intPanel++) {
            Component o_Component = this.getComponent(intPanel);
            if (o_Component instanceof JPanel_ScriptClass) {
                JPanel_ScriptClass o_JPanel_ScriptClass = (JPanel_ScriptClass)o_Component;
                GridBagConstraints o_GridBagConstraints = o_JPanel_ScriptClass.getGridBagConstraints();
                // Each row is the class's index in the parent model, so a reorder in the model,
                // such as moveChild, shows up once this runs. GridBagLayout.setConstraints stores
                // a copy, so the same constraints object can be reused later.
                o_GridBagConstraints.gridy = m_ScriptClass.getIndexOfChild(o_JPanel_ScriptClass.getScriptClass());
                o_GridBagLayout.setConstraints(o_Component, o_GridBagConstraints);
            }
        }
        // revalidate and repaint make the new rows take effect on screen.
        revalidate();
        repaint();
    }


    private void initComponents() {
        setLayout(new GridBagLayout());
    }

}
