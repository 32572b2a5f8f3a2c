/*
 * A modal color chooser that stays on top of its owner and shows only the named chooser tabs.
 */
package SwingTextPackage;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.colorchooser.AbstractColorChooserPanel;

public class JColorChooserOnTop
{
    /**
     * p_TabsToShow names the tabs to keep (e.g. "Swatches", "RGB"), p_SelectedTab the one shown
     * first. Returns the chosen color, or null when the dialog was cancelled.
     */
    public static Color showDialog(Component p_Parent, String p_Title, Color p_Color, List<String> p_TabsToShow, String p_SelectedTab)
    {
        JColorChooser o_JColorChooser = new JColorChooser(p_Color == null ? Color.WHITE : p_Color);
        AbstractColorChooserPanel o_Selected = null;
        for (AbstractColorChooserPanel o_Panel : o_JColorChooser.getChooserPanels())
        {
            if (p_TabsToShow != null && !p_TabsToShow.contains(o_Panel.getDisplayName()))
            {
                o_JColorChooser.removeChooserPanel(o_Panel);
            }
            else if (o_Panel.getDisplayName().equals(p_SelectedTab))
            {
                o_Selected = o_Panel;
            }
        }
        if (o_Selected != null)
        {
            o_JColorChooser.removeChooserPanel(o_Selected);
            AbstractColorChooserPanel[] o_Panels = o_JColorChooser.getChooserPanels();
            AbstractColorChooserPanel[] o_Ordered = new AbstractColorChooserPanel[o_Panels.length + 1];
            o_Ordered[0] = o_Selected;
            System.arraycopy(o_Panels, 0, o_Ordered, 1, o_Panels.length);
            o_JColorChooser.setChooserPanels(o_Ordered);
        }
        final Color[] o_Result = new Color[1];
        final JColorChooser o_Chooser = o_JColorChooser;
        JDialog o_JDialog = JColorChooser.createDialog(p_Parent, p_Title, true, o_JColorChooser, new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                o_Result[0] = o_Chooser.getColor();
            }
        }, null);
        o_JDialog.setAlwaysOnTop(true);
        o_JDialog.setVisible(true);
        o_JDialog.dispose();
        return o_Result[0];
    }
}
