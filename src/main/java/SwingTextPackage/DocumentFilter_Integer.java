/*
 * Lets a text field take only text that forms a whole number; it installs itself on the field.
 */
package SwingTextPackage;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * Each insert and each removal is routed through replace, which builds the full text the field
 * would hold after the edit and applies the edit only when isValidText accepts that text;
 * subclasses change only parse.
 */
public class DocumentFilter_Integer extends DocumentFilter
{
    private boolean m_AllowNegativeNumbers = true;
    private boolean m_AllowEmptyString = true;

    /**
     * The cast throws ClassCastException when the field's document is not an AbstractDocument.
     */
    public DocumentFilter_Integer(JTextComponent p_JTextComponent)
    {
        ((AbstractDocument) p_JTextComponent.getDocument()).setDocumentFilter(this);
    }

    public void setAllowNegativeNumbers(boolean p_Allow)
    {
        m_AllowNegativeNumbers = p_Allow;
    }

    public void setAllowEmptyString(boolean p_Allow)
    {
        m_AllowEmptyString = p_Allow;
    }

    /**
     * True where the whole text is acceptable; a lone minus sign is accepted while typing.
     */
    public boolean isValidText(String p_Text)
    {
        // Empty text is decided here because parse would throw on "".
        if (p_Text.isEmpty())
        {
            return m_AllowEmptyString;
        }
        // This is checked before the lone-minus case, so with negatives refused even "-" is
        // refused.
        if (p_Text.startsWith("-") && !m_AllowNegativeNumbers)
        {
            return false;
        }
        if (p_Text.equals("-"))
        {
            return true;
        }
        // Any NumberFormatException from parse refuses the text, including overflow such as
        // "2147483648" for the int parser.
        try
        {
            parse(p_Text);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    protected void parse(String p_Text)
    {
        Integer.parseInt(p_Text);
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException
    {
        // An insert is a replace of zero characters at offset.
        replace(fb, offset, 0, string, attr);
    }

    @Override
    public void remove(FilterBypass fb, int offset, int length) throws BadLocationException
    {
        replace(fb, offset, length, "", null);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
    {
        String stringOld = fb.getDocument().getText(0, fb.getDocument().getLength());
        // Example: old text "12", offset 1, length 0, text "a" gives "1a2", which fails parse. A
        // null text counts as empty.
        String stringNew = stringOld.substring(0, offset) + (text == null ? "" : text) + stringOld.substring(offset + length);
        // A refused edit is dropped without notice, and the document stays unchanged.
        if (isValidText(stringNew))
        {
            super.replace(fb, offset, length, text, attrs);
        }
    }
}
