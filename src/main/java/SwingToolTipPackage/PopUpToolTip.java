/*
 * A shared context popup that shows the tooltip text of the component it was opened on, so a
 * right click reads the tooltip without waiting for it.
 */
package SwingToolTipPackage;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

public class PopUpToolTip extends JPopupMenu
{
    private static PopUpToolTip s_SelfReference;

    private final JLabel m_JLabel = new JLabel();

    private PopUpToolTip()
    {
        add(m_JLabel);
    }

    public static PopUpToolTip getSelfReference()
    {
        if (s_SelfReference == null)
        {
            s_SelfReference = new PopUpToolTip();
        }
        return s_SelfReference;
    }

    @Override
    public void show(Component p_Invoker, int x, int y)
    {
        String stringText = p_Invoker instanceof JComponent ? ((JComponent) p_Invoker).getToolTipText() : null;
        if (stringText == null || stringText.isEmpty())
        {
            return;
        }
        m_JLabel.setText(stringText);
        pack();
        super.show(p_Invoker, x, y);
    }
}
