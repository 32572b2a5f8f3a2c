/*
 * Converts between images and the device's LED image strings, resizes images and loads image
 * files. An LED image string holds one character per byte: the image number, the width as low and
 * high byte, then red, green and blue of each pixel row by row.
 */
package IxleTo;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ImagesTools
{
    public static final int HEADER_LENGTH = 3;

    /**
     * The last file chosen in loadImageFileDialog.
     */
    public static File s_LastOpenFile;

    public static String getLEDImage_FromImage(int p_ImageNumber, BufferedImage p_BufferedImage)
    {
        if (p_BufferedImage == null)
        {
            return "";
        }
        int intWidth = p_BufferedImage.getWidth();
        StringBuilder o_StringBuilder = new StringBuilder();
        o_StringBuilder.append((char) (p_ImageNumber & 0xFF));
        o_StringBuilder.append((char) (intWidth & 0xFF));
        o_StringBuilder.append((char) ((intWidth >> 8) & 0xFF));
        for (int y = 0; y < p_BufferedImage.getHeight(); y++)
        {
            for (int x = 0; x < intWidth; x++)
            {
                int intRGB = p_BufferedImage.getRGB(x, y);
                o_StringBuilder.append((char) ((intRGB >> 16) & 0xFF));
                o_StringBuilder.append((char) ((intRGB >> 8) & 0xFF));
                o_StringBuilder.append((char) (intRGB & 0xFF));
            }
        }
        return o_StringBuilder.toString();
    }

    /**
     * Returns null for a missing or malformed string; trailing bytes of an incomplete row are
     * left out.
     */
    public static BufferedImage getBufferedImage_FromLEDImage(String p_LEDImage)
    {
        if (p_LEDImage == null || p_LEDImage.length() < HEADER_LENGTH)
        {
            return null;
        }
        int intWidth = (p_LEDImage.charAt(2) & 0xFF) * 256 + (p_LEDImage.charAt(1) & 0xFF);
        int intHeight = intWidth == 0 ? 0 : (p_LEDImage.length() - HEADER_LENGTH) / 3 / intWidth;
        if (intHeight <= 0)
        {
            return null;
        }
        BufferedImage o_BufferedImage = new BufferedImage(intWidth, intHeight, BufferedImage.TYPE_INT_RGB);
        int intIndex = HEADER_LENGTH;
        for (int y = 0; y < intHeight; y++)
        {
            for (int x = 0; x < intWidth; x++)
            {
                int intRGB = (p_LEDImage.charAt(intIndex) & 0xFF) << 16
                           | (p_LEDImage.charAt(intIndex + 1) & 0xFF) << 8
                           | (p_LEDImage.charAt(intIndex + 2) & 0xFF);
                o_BufferedImage.setRGB(x, y, intRGB);
                intIndex += 3;
            }
        }
        return o_BufferedImage;
    }

    public static BufferedImage resizeImage(BufferedImage p_BufferedImage, int p_Width, int p_Height)
    {
        if (p_BufferedImage == null || p_Width <= 0 || p_Height <= 0)
        {
            return null;
        }
        BufferedImage o_BufferedImage = new BufferedImage(p_Width, p_Height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D o_Graphics2D = o_BufferedImage.createGraphics();
        o_Graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        o_Graphics2D.drawImage(p_BufferedImage, 0, 0, p_Width, p_Height, null);
        o_Graphics2D.dispose();
        return o_BufferedImage;
    }

    /**
     * Lets the user choose an image file, starting at p_Path, and reads it; null when cancelled
     * or unreadable.
     */
    public static BufferedImage loadImageFileDialog(String p_Path, Component p_Parent)
    {
        JFileChooser o_JFileChooser = new JFileChooser(p_Path == null || p_Path.isEmpty() ? null : p_Path);
        o_JFileChooser.setFileFilter(new FileNameExtensionFilter("Images", ImageIO.getReaderFileSuffixes()));
        if (o_JFileChooser.showOpenDialog(p_Parent) != JFileChooser.APPROVE_OPTION)
        {
            return null;
        }
        s_LastOpenFile = o_JFileChooser.getSelectedFile();
        try
        {
            return ImageIO.read(s_LastOpenFile);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
