/*
 * A timer thread for scheduled tasks, ended by close.
 */
package TimerPackage;

import java.util.Timer;

public class JavaTimer extends Timer
{
    public JavaTimer()
    {
        super(true);
    }

    public void close()
    {
        cancel();
    }
}
