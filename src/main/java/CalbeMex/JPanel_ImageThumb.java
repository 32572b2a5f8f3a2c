/*
 * Shows one numbered LED image of the connected device as a fixed 64 by 64 tile with its number,
 * its pixel size and a thumbnail. The constructor reaches the device through the owning dialog's
 * device panel and loads the image for its number through ImagesTools. setImage then caps the
 * pixel count, derives the thumbnail and calls refreshGUI. A click on the tile or any of its
 * labels reports the tile to the dialog as selected, and setSelected toggles a blue border.
 */
package CalbeMex;

import ValdeRel.JPanel_RXTX_Device;
import ValdeRel.RXTX_Device;

import SwingToolTipPackage.PopUpToolTip;

import IxleTo.ImagesTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.border.LineBorder;

public class JPanel_ImageThumb extends javax.swing.JPanel
{
  /**
   * Thumbnail bound: images no larger than 40 by 40 are shown as they are, and larger ones are
   * resized to exactly this width and height.
   */
  public static Dimension s_ThumbSize = new Dimension(40, 40);
  /**
   * Drawn around the tile while m_Selected is true; one instance is shared by every tile.
   */
  public static LineBorder s_SelectedBorder = new LineBorder(Color.BLUE, 1);
  
  private JDialog_Images     m_JDialog_Images;
  private JPanel_RXTX_Device m_JPanel_RXTX_Device;
  private JPanel_Script      m_JPanel_Script;
  private RXTX_Device        m_RXTX_Device;
  /**
   * Image after the device's pixel cap; its size is what the size label shows.
   */
  private BufferedImage      m_BufferedImage;
  /**
   * Either m_BufferedImage itself or a resized copy of the input image, wrapped by m_ImageIcon for
   * display.
   */
  private BufferedImage      m_BufferedImage_Thumb;
  private ImageIcon          m_ImageIcon;
  private int                m_ImageNumber;
  private boolean            m_Selected;
  /**
   * Lets the anonymous mouse listener hand this panel to the dialog, since inside the listener
   * this names the adapter.
   */
  private JPanel_ImageThumb  m_SelfReference;

  public JPanel_ImageThumb(JDialog_Images p_JDialog_Images, int p_ImageNumber)
  { 
    initMembers();
    initComponents();
    m_SelfReference = this;
    m_JDialog_Images = p_JDialog_Images;
    // The device is reached through the dialog's device panel, so p_JDialog_Images must not be
    // null here even though the click handler checks for it.
    m_JPanel_RXTX_Device = m_JDialog_Images.getJPanel_RXTX_Device();
    m_RXTX_Device = m_JPanel_RXTX_Device.getRXTX_Device();
    m_ImageNumber = p_ImageNumber;
    // initComponentsFurther must follow initComponents, since it attaches listeners to the labels
    // created there.
    initComponentsFurther();
    // setImage refreshes the tile, with or without an image.
    setImage(ImagesTools.getBufferedImage_FromLEDImage(m_RXTX_Device.getLED_ImageString(m_ImageNumber)));
  }
  
  private void initMembers()
  {
    m_Selected = false;
  }
  
  private void initComponentsFurther()
  {
    MouseAdapter o_MouseListener = new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        // Any click, with any button, selects this tile in the dialog; the same listener sits on
        // the panel and all three labels, so a click lands on the tile wherever it hits.
        if (m_JDialog_Images != null)
          m_JDialog_Images.setSelectedJPanel_ImageThumb(m_SelfReference);
      }
    };
    addMouseListener(o_MouseListener);
    jLabel_Image.addMouseListener(o_MouseListener);
    jLabel_ImageNumber.addMouseListener(o_MouseListener);
    jLabel_ImageSize.addMouseListener(o_MouseListener);
    // The panel and the image label share the single popup returned by PopUpToolTip.
    setComponentPopupMenu(PopUpToolTip.getSelfReference());
    jLabel_Image.setComponentPopupMenu(PopUpToolTip.getSelfReference());
  }

  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents()
  {
    jLabel_ImageNumber = new javax.swing.JLabel();
    jLabel_ImageSize = new javax.swing.JLabel();
    jLabel_Image = new javax.swing.JLabel();

    setToolTipText("Click to edit the image");
    // Minimum, maximum and preferred sizes are all 64 by 64, so the tile keeps one size in layouts
    // that honour them.
    setMaximumSize(new java.awt.Dimension(64, 64));
    setMinimumSize(new java.awt.Dimension(64, 64));
    setPreferredSize(new java.awt.Dimension(64, 64));
    setLayout(new java.awt.GridBagLayout());

    // Style 1 is Font.BOLD.
    jLabel_ImageNumber.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    jLabel_ImageNumber.setText("X");
    jLabel_ImageNumber.setToolTipText("");
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    add(jLabel_ImageNumber, gridBagConstraints);

    jLabel_ImageSize.setText("0x0");
    jLabel_ImageSize.setToolTipText("");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    add(jLabel_ImageSize, gridBagConstraints);

    jLabel_Image.setToolTipText("Click to edit the image");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    // The image spans both columns under the number and size labels and takes all spare space
    // through its weights.
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    add(jLabel_Image, gridBagConstraints);
  }// </editor-fold>//GEN-END:initComponents
  
  public void setImage(String p_ImageString)
  {
    setImage(ImagesTools.getBufferedImage_FromLEDImage(p_ImageString));
  }
  
  public void setImage(BufferedImage p_BufferedImage)
  {
    // check, if image null
    if (p_BufferedImage == null)
    {
      // A null image clears the image, the thumbnail and the icon.
      m_BufferedImage = null;
      m_BufferedImage_Thumb = null;
      m_ImageIcon = null;
      refreshGUI();
      return;
    }

    int intHeight;
    int intWidth;

  // Check if Pixelcount if the image is to big
    if (p_BufferedImage.getWidth() * p_BufferedImage.getHeight() > m_RXTX_Device.getLED_MaxPixelsPerImage())
    {
      // Resize the image
      double doubleWidthRatio = (double) p_BufferedImage.getWidth() / (double) p_BufferedImage.getHeight();
      // Keeps the aspect ratio while bringing width times height down to the device limit: for a
      // 200 by 100 image and a limit of 5000, the ratio is 2, the height sqrt(5000 / 2) = 50 and
      // the width 2 * 50 = 100.
      intHeight =  (int) Math.min(Math.sqrt(m_RXTX_Device.getLED_MaxPixelsPerImage() / doubleWidthRatio), m_RXTX_Device.getLED_MaxPixelsPerImage());
      // Very wide or very tall images can round a side to zero, so each side is held at one pixel
      // or more, and the other side at what the limit leaves.
      if (intHeight <= 0)
        intHeight = 1;
      intWidth = (int) Math.min(doubleWidthRatio * intHeight, m_RXTX_Device.getLED_MaxPixelsPerImage() / intHeight); 
      if (intWidth <= 0)
        intWidth = 1;

      m_BufferedImage = ImagesTools.resizeImage(p_BufferedImage, intWidth, intHeight);
    }
    else
    {
      intWidth = p_BufferedImage.getWidth();
      intHeight = p_BufferedImage.getHeight();

      m_BufferedImage = p_BufferedImage;
    }

    // create resizedBufferedImage
    if ((intWidth <= s_ThumbSize.width) && (intHeight <= s_ThumbSize.height))
    { // Image is already small enough 
    // The check uses the capped size, so an image capped to within 40 by 40 is shown as the capped
    // image itself.
    m_BufferedImage_Thumb = m_BufferedImage;
    }
    else
    {
      // The thumbnail is made from the input image, not from the capped one.
      m_BufferedImage_Thumb = ImagesTools.resizeImage(p_BufferedImage, s_ThumbSize.width, s_ThumbSize.height);
    }

    m_ImageIcon = new ImageIcon(m_BufferedImage_Thumb);

    refreshGUI();
  }
  
  // <editor-fold defaultstate="collapsed" desc="Get-Set-Methods">
  public int getImageNumber()
  {
    return m_ImageNumber;
  }
  
  public BufferedImage getBufferedImage()
  {
    return m_BufferedImage;
  }
  
  public void setSelected(boolean p_Selected)
  {
    // An unchanged state returns early and skips the refresh.
    if (m_Selected == p_Selected)
      return;
    m_Selected = p_Selected;
    refreshGUI();
  }
  // </editor-fold>
  
  public void refreshGUI()
  {
    // Without a device the tile shows no icon, no text and no border.
    if (m_RXTX_Device == null)
    {
      jLabel_Image.setIcon(null);
      jLabel_ImageNumber.setText("");
      jLabel_ImageSize.setText("");
      setBorder(null);
      return;
    }
    
    if (m_Selected)
      setBorder(s_SelectedBorder);
    else
      setBorder(null);
    
    jLabel_ImageNumber.setText(String.valueOf(m_ImageNumber));
    
    if (m_BufferedImage == null)
    {
      jLabel_Image.setIcon(null);
      jLabel_ImageSize.setText("");
    }
    else
    {
      jLabel_Image.setIcon(m_ImageIcon);
      // The size shown is that of the capped image, for example 100 x 50, not that of the
      // thumbnail.
      jLabel_ImageSize.setText(m_BufferedImage.getWidth() + " x " + m_BufferedImage.getHeight());
    }
  }

  // <editor-fold defaultstate="collapsed" desc="Variable definition">//GEN-BEGIN:variables
  private javax.swing.JLabel jLabel_Image;
  private javax.swing.JLabel jLabel_ImageNumber;
  private javax.swing.JLabel jLabel_ImageSize;
  // End of variables definition//GEN-END:variables // </editor-fold>

}
