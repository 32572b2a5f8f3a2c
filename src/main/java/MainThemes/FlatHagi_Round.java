/*
 * The dark flat look and feel with rounded buttons, fields and components.
 */
package MainThemes;

import com.formdev.flatlaf.FlatDarkLaf;

import javax.swing.UIManager;

public class FlatHagi_Round
{
    public static boolean setup()
    {
        UIManager.put("Button.arc", 10);
        UIManager.put("Component.arc", 10);
        UIManager.put("TextComponent.arc", 10);
        UIManager.put("ProgressBar.arc", 10);
        return FlatDarkLaf.setup();
    }
}
