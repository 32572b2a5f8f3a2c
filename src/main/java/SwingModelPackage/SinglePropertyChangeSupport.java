/*
 * Property change support for one source object that can drop all its listeners at once.
 */
package SwingModelPackage;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class SinglePropertyChangeSupport extends PropertyChangeSupport
{
    public SinglePropertyChangeSupport(Object p_Source)
    {
        super(p_Source);
    }

    public void clear()
    {
        for (PropertyChangeListener o_Listener : getPropertyChangeListeners())
        {
            removePropertyChangeListener(o_Listener);
        }
    }
}
