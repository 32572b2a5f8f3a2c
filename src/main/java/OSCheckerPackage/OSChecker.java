package OSCheckerPackage;

public class OSChecker
{
    public static String getPathUserHomeDirectory()
    {
        return System.getProperty("user.home");
    }
}
