/*
 * The help window: how devices are added, connected and edited.
 */
package ValdeRel;

import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * This is a modeless window with a fixed HTML text, sized but not placed until setActualFocus is
 * called.
 */
public class RXTXClient_Help extends JDialog
{
    @LiveLanguageString
    public static String TITLE = "Help";
    /**
     * The constructor reads this field once, so a window that is already built keeps its text.
     */
    @LiveLanguageString
    public static String HELP_TEXT = "<html><h2>ScriptControl</h2>"
        + "<p><b>USB</b> adds a device on a serial port, <b>LAN</b> a device reached over the network "
        + "through the LAN server port shown above the device table.</p>"
        + "<p>The settings button opens the selected device's settings; the delete button removes it.</p>"
        + "<p>Each device has a script tab. <b>Load</b> reads a .script file into the selected tab, "
        + "<b>Save</b> writes the tab's script to a .script file.</p></html>";

    public RXTXClient_Help()
    {
        setTitle(TITLE);
        JEditorPane o_JEditorPane = new JEditorPane("text/html", HELP_TEXT);
        // Read-only, so the help text cannot be changed in the window.
        o_JEditorPane.setEditable(false);
        add(new JScrollPane(o_JEditorPane));
        // The window has a fixed size of 500 by 400 pixels; longer text scrolls.
        setSize(new Dimension(500, 400));
    }

    /**
     * Places the window over the component the help was asked from.
     */
    public void setActualFocus(Component p_Component)
    {
        // A null component centers the window on the screen.
        setLocationRelativeTo(p_Component);
    }
}
