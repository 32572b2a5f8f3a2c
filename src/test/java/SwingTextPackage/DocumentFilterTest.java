/*
 * Checks the number document filters by inserting pieces at the end of a field's document, the way
 * typing appends, and reading back the text that stays. Each filter is attached just by
 * constructing it on the field.
 */
package SwingTextPackage;

import static org.junit.Assert.*;

import javax.swing.JTextField;
import org.junit.Test;

/** What the number fields refuse as it is typed. */
public class DocumentFilterTest
{
    static String type(JTextField p_Field, String... p_Inputs) throws Exception
    {
        // Each piece is inserted on its own, so a refused piece drops only itself.
        for (String stringInput : p_Inputs) p_Field.getDocument().insertString(p_Field.getDocument().getLength(), stringInput, null);
        return p_Field.getText();
    }

    @Test
    public void integerFieldRefusesLettersAndNegativesWhenBarred() throws Exception
    {
        JTextField o_Field = new JTextField();
        new DocumentFilter_Integer(o_Field).setAllowNegativeNumbers(false);
        assertEquals("12", type(o_Field, "1", "x", "-", "2"));
        o_Field.setText("");
        // 99999999999 is beyond the int range, so the whole insert is refused and the field stays
        // empty.
        assertEquals("", type(o_Field, "99999999999"));
    }

    @Test
    public void longFieldTakesMoreThanAnIntButNoLetters() throws Exception
    {
        JTextField o_Field = new JTextField();
        new DocumentFilter_Long(o_Field);
        // The same 11 digits fit in a long, while the "L" is refused.
        assertEquals("-99999999999", type(o_Field, "-", "99999999999", "L"));
    }

    @Test
    public void floatFieldTakesPlainDecimalsOnly() throws Exception
    {
        JTextField o_Field = new JTextField();
        new DocumentFilter_Float(o_Field);
        // "e", "f" and a second "." are refused, which leaves -1.5.
        assertEquals("-1.5", type(o_Field, "-", "1", ".", "5", "e", "f", "."));
    }
}
