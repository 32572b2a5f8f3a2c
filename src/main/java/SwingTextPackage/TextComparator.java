/*
 * Comparators for the texts of table and list values: case is ignored and numbers compare by
 * value.
 */
package SwingTextPackage;

import java.util.Comparator;

public class TextComparator
{
    /**
     * Compares the texts of two values, ignoring case; numbers compare by value.
     */
    public static class StringComparator_Normal implements Comparator<Object>
    {
        @Override
        public int compare(Object o1, Object o2)
        {
            if (o1 instanceof Number && o2 instanceof Number)
            {
                return Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
            }
            return String.valueOf(o1).compareToIgnoreCase(String.valueOf(o2));
        }
    }
}
