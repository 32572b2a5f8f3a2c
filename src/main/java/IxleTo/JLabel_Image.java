/*
 * A Swing label that draws an optional image stretched over its whole area, on top of the normal
 * label painting. Both setters store the image and repaint. paintComponent clears the label when
 * no image is set and otherwise scales the full image to the label's current size.
 */
package IxleTo;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class JLabel_Image extends JLabel
{
    /**
     * Null means no image, and the label area is then cleared on paint.
     */
    private Image m_Image;
    
    public JLabel_Image()
    {
        super();
    }
    
    public JLabel_Image(String p_Text)
    {
        super(p_Text);
    }
    
    /**
     * A null argument removes the current image, so the next paint clears the label.
     */
    public void setImage(BufferedImage p_BufferedImage)
    {
        if (p_BufferedImage == null)
        {
            m_Image = null;
            repaint();
            return;
        }
        
        m_Image = p_BufferedImage;
        repaint();
    }
    
    /**
     * The icon is dereferenced directly, so a null icon throws NullPointerException.
     */
    public void setImage(ImageIcon p_ImageIcon)
    {
        m_Image = p_ImageIcon.getImage();
        repaint();
    }
    
    @Override
    public void paintComponent(Graphics g)
    {
        // Text and background are painted first, so the image is drawn over them.
        super.paintComponent(g);
        
        int intWidth_Component = getWidth();
        int intHeight_Component = this.getHeight();
        
        // Ikon ohne Bild
        if (m_Image == null)
        {
            // Fills the whole label with the background color, covering any text painted by the
            // superclass.
            g.clearRect(0, 0, intWidth_Component, intHeight_Component);
            
            return;  // Finsihed
        }
        
        // Ikon mit Bild
        int intWidth_Icon = m_Image.getWidth(null);
        // The full source rectangle is mapped onto the full label. For example, a 100x50 image in
        // a 200x200 label is stretched to 200x200 and does not keep its aspect ratio.
        int intHeight_Icon = m_Image.getHeight(null);
        
         // Bild
         // g.drawImage(Image img, int x, int y, int w, int h, int sx1, int sy1, int sx2, int sy2, ImageObserver observer)
         //
         // Get img, scale img, and fill the Label
         g.drawImage(m_Image,
                            0,
                            0,  
                            intWidth_Component, intHeight_Component,
                            0,
                            0,
                            intWidth_Icon, intHeight_Icon,
                            null
                           );   
    }
}
