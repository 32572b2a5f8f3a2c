/*
 * Paths of the operating system the program runs on.
 */
package OSCheckerPackage;

public class OSChecker
{
    public static String getPathUserHomeDirectory()
    {
        return System.getProperty("user.home");
    }
}
