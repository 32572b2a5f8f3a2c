/*
 * A generator panel of the image creator dialog: it draws an image of the size it is given.
 */
package ZaldaZa;

import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public abstract class JPanelImageCreator extends JPanel
{
    public abstract void setImageSize(int p_Width, int p_Height);

    public abstract BufferedImage getBufferedImage();

    /**
     * Called when the dialog replaces or drops this generator.
     */
    public abstract void close();
}
