/*
 * A document filter for text fields that take a decimal number.
 */
package SwingTextPackage;

import javax.swing.text.JTextComponent;

public class DocumentFilter_Float extends DocumentFilter_Integer
{
    public DocumentFilter_Float(JTextComponent p_JTextComponent)
    {
        super(p_JTextComponent);
    }

    /**
     * Plain decimal notation only: letters such as the f suffix, NaN or exponents are refused.
     */
    @Override
    protected void parse(String p_Text)
    {
        if (!p_Text.matches("-?[0-9]*\\.?[0-9]*"))
        {
            throw new NumberFormatException(p_Text);
        }
        if (!p_Text.matches("-?\\.?"))
        {
            Float.parseFloat(p_Text);
        }
    }
}
