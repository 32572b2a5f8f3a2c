/*
 * A document filter for text fields that take a long integer.
 */
package SwingTextPackage;

import javax.swing.text.JTextComponent;

public class DocumentFilter_Long extends DocumentFilter_Integer
{
    public DocumentFilter_Long(JTextComponent p_JTextComponent)
    {
        super(p_JTextComponent);
    }

    @Override
    protected void parse(String p_Text)
    {
        Long.parseLong(p_Text);
    }
}
