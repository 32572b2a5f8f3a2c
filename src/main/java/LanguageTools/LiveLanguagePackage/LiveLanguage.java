/*
 * Sets the @LiveLanguageString fields of registered objects' classes from a language file:
 * BaseName_language.properties (e.g. ScriptControl_de.properties) in the working directory,
 * with keys of the form ClassSimpleName.FIELD. Without such a file the texts in the code stay.
 */
package LanguageTools.LiveLanguagePackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.Properties;

public class LiveLanguage
{
    private static String s_DefaultLanguageFileBaseName = "";

    public static void setDefaultLanguageFileBaseName(String p_BaseName)
    {
        s_DefaultLanguageFileBaseName = p_BaseName == null ? "" : p_BaseName;
    }

    /**
     * Applies the language file named by p_BaseName, or by the default base name when it is
     * null, to the static texts of p_Listener's class and its outer classes.
     */
    public static void addLanguageListener(Object p_Listener, String p_BaseName)
    {
        if (p_Listener == null)
        {
            return;
        }
        String stringBaseName = p_BaseName == null ? s_DefaultLanguageFileBaseName : p_BaseName;
        File o_File = new File(stringBaseName + "_" + Locale.getDefault().getLanguage() + ".properties");
        if (stringBaseName.isEmpty() || !o_File.isFile())
        {
            return;
        }
        Properties o_Properties = new Properties();
        try (InputStream o_InputStream = new FileInputStream(o_File))
        {
            o_Properties.load(o_InputStream);
        }
        catch (Exception e)
        {
            return;
        }
        for (Class<?> o_Class = p_Listener.getClass(); o_Class != null; o_Class = o_Class.getEnclosingClass())
        {
            for (Field o_Field : o_Class.getDeclaredFields())
            {
                String stringText = o_Properties.getProperty(o_Class.getSimpleName() + "." + o_Field.getName());
                if (stringText != null && o_Field.isAnnotationPresent(LiveLanguageString.class)
                    && Modifier.isStatic(o_Field.getModifiers()))
                {
                    try
                    {
                        o_Field.setAccessible(true);
                        o_Field.set(null, stringText);
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
    }
}
