/*
 * Open and save file dialogs limited to the given file extensions.
 */
package IxleTo;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Builds a JFileChooser with a title, one extension filter and an optional preselected file, then
 * shows it as an open or a save dialog. Either dialog returns the chosen file, or null when the
 * user does not approve. Both dialogs share createFileChooser. Only the save result goes through
 * FileNameExtensionFilters.withExtension, so a typed name without a listed extension gets the
 * first extension added.
 */
public class FileSelection_2
{
    /**
     * A description with its extensions, each written with or without the leading dot.
     */
    public static class FileNameExtensionFilters
    {
        /**
         * createFileChooser installs this as the chooser's filter, and withExtension uses it to
         * test names.
         */
        private final FileNameExtensionFilter m_Filter;
        private final String m_Extension;

        public FileNameExtensionFilters(String p_Description, String... p_Extensions)
        {
            String[] stringExtensions = new String[p_Extensions.length];
            for (int intExtension = 0; intExtension < p_Extensions.length; intExtension++)
            {
                // Strips one leading dot, so ".txt" and "txt" both become "txt", the bare form
                // FileNameExtensionFilter expects; "..bak" becomes ".bak".
                stringExtensions[intExtension] = p_Extensions[intExtension].replaceFirst("^\\.", "");
            }
            // FileNameExtensionFilter throws IllegalArgumentException for an empty extension list
            // or an empty extension, so a lone "." fails here.
            m_Filter = new FileNameExtensionFilter(p_Description, stringExtensions);
            // The first extension is the one withExtension appends.
            m_Extension = stringExtensions[0];
        }

        /**
         * The file itself when its name carries one of the extensions, else the file with the
         * first extension added.
         */
        public File withExtension(File p_File)
        {
            // Directories pass unchanged; accept compares the name's extension case-insensitively,
            // so "a.TXT" keeps its name under "txt".
            if (p_File.isDirectory() || m_Filter.accept(p_File))
            {
                return p_File;
            }
            // Example: with extensions "png" and "jpg", "pic" becomes "pic.png" and "pic.gif"
            // becomes "pic.gif.png".
            return new File(p_File.getPath() + "." + m_Extension);
        }
    }

    public static File showFileOpen(Component p_Parent, String p_Title, File p_File, FileNameExtensionFilters p_Filters)
    {
        JFileChooser o_JFileChooser = createFileChooser(p_Title, p_File, p_Filters);
        // Cancel, closing the dialog and a chooser error all give null.
        if (o_JFileChooser.showOpenDialog(p_Parent) != JFileChooser.APPROVE_OPTION)
        {
            return null;
        }
        return o_JFileChooser.getSelectedFile();
    }

    public static File showFileSave(Component p_Parent, String p_Title, File p_File, FileNameExtensionFilters p_Filters)
    {
        JFileChooser o_JFileChooser = createFileChooser(p_Title, p_File, p_Filters);
        if (o_JFileChooser.showSaveDialog(p_Parent) != JFileChooser.APPROVE_OPTION)
        {
            return null;
        }
        // Only the save result gets an extension added, because the file may not exist yet.
        return p_Filters.withExtension(o_JFileChooser.getSelectedFile());
    }

    private static JFileChooser createFileChooser(String p_Title, File p_File, FileNameExtensionFilters p_Filters)
    {
        JFileChooser o_JFileChooser = new JFileChooser();
        o_JFileChooser.setDialogTitle(p_Title);
        // Only this one filter is added; the chooser's accept-all filter stays selectable.
        o_JFileChooser.setFileFilter(p_Filters.m_Filter);
        if (p_File != null)
        {
            // Preselecting a file also opens the chooser in that file's directory.
            o_JFileChooser.setSelectedFile(p_File);
        }
        return o_JFileChooser;
    }
}
