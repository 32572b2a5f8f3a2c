/*
 * Option dialogs like JOptionPane's that carry the application's icon in their title bar.
 */
package SwingFramePackage;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Builds a JOptionPane and turns it into a modal dialog with createDialog. The stored icon image
 * is set on the dialog when there is one. The dialog is shown, and the pane's value is returned
 * once the dialog closes. A call to setTitlePaneIcon affects the dialogs shown after it.
 */
public class JOptionDialog
{
    private static Image s_TitlePaneIcon;

    public static void setTitlePaneIcon(ImageIcon p_ImageIcon)
    {
        // A null icon clears the stored image, so later dialogs keep their default icon.
        s_TitlePaneIcon = p_ImageIcon == null ? null : p_ImageIcon.getImage();
    }

    public static void showMessageDialog(Component p_Parent, Object p_Message, String p_Title, int p_MessageType)
    {
        show(p_Parent, new JOptionPane(p_Message, p_MessageType), p_Title);
    }

    public static int showConfirmDialog(Component p_Parent, Object p_Message, String p_Title, int p_OptionType, int p_MessageType)
    {
        JOptionPane o_JOptionPane = new JOptionPane(p_Message, p_MessageType, p_OptionType);
        Object o_Value = show(p_Parent, o_JOptionPane, p_Title);
        // The value is not an Integer when the dialog is closed without a choice, and
        // CLOSED_OPTION is returned then.
        return o_Value instanceof Integer ? (Integer) o_Value : JOptionPane.CLOSED_OPTION;
    }

    private static Object show(Component p_Parent, JOptionPane p_JOptionPane, String p_Title)
    {
        JDialog o_JDialog = p_JOptionPane.createDialog(p_Parent, p_Title);
        if (s_TitlePaneIcon != null)
        {
            o_JDialog.setIconImage(s_TitlePaneIcon);
        }
        // Blocks here until the modal dialog closes.
        o_JDialog.setVisible(true);
        // Frees the dialog's window resources; the pane still holds the chosen value for the next
        // line.
        o_JDialog.dispose();
        return p_JOptionPane.getValue();
    }
}
