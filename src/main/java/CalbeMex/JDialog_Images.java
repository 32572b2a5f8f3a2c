/*
 * A dialog that shows one thumbnail per image slot of an RXTX_Device, with a large JPanel_Image
 * viewer for whichever thumbnail is selected. It registers itself as the device's image listener.
 * initComponentsFurther builds one JPanel_ImageThumb per slot reported by getLED_MaxImages, in a
 * single column, and each thumbnail's component index equals its image number, so imageChanged can
 * route device updates by position. Selecting a thumbnail calls setSelectedJPanel_ImageThumb,
 * which clears all selection marks and loads that image into the viewer. When the window is
 * closed, close clears the viewer, removes the thumbnails and unregisters from the device.
 */
package CalbeMex;

import LanguageTools.LiveLanguagePackage.LiveLanguage;

import ValdeRel.JPanel_RXTX_Device;
import ValdeRel.RXTX_Device;

import java.awt.Component;
import java.awt.GridBagConstraints;

public class JDialog_Images extends javax.swing.JDialog implements RXTX_Device.ImageListener
{
    private JPanel_RXTX_Device m_JPanel_RXTX_Device = null;
    private RXTX_Device m_RXTX_Device = null;
    
    /**
     * Read once from the device while the dialog is built and never refreshed; they stay 0 when
     * there is no device.
     */
    private int m_LED_MaxImages = 0;
    private int m_LED_MaxPixelsPerImage = 0;
    
    private JPanel_Image m_JPanel_Image = null;
    
   
    /**
     * Creates new form JDialog_Images
     */
    public JDialog_Images(JPanel_RXTX_Device p_JPanel_RXTX_Device, boolean modal)
    {
        // p_JPanel_RXTX_Device is dereferenced here, so it must not be null; modality is left to
        // the caller.
        super(p_JPanel_RXTX_Device.getScriptController_StartFrame(), modal);
        
        m_JPanel_RXTX_Device = p_JPanel_RXTX_Device;
        
        // The device may be null; every later use checks for that.
        m_RXTX_Device = m_JPanel_RXTX_Device.getRXTX_Device();
        
        initMembers();
        // Components must be created before initComponentsFurther fills jPanel_Images and adds the
        // viewer.
        initComponents();
        initComponentsFurther();
        
        LiveLanguage.addLanguageListener(this, null);
    }

    
    
    
    
    
    private void initMembers()
    {
       if (m_RXTX_Device != null) m_RXTX_Device.setImageListener(this);
    }
    
    
    
    
    
  @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane_Images = new javax.swing.JScrollPane();
        jPanel_Images = new javax.swing.JPanel();
        jPanel_Info = new javax.swing.JPanel();
        jLabel_LED_MaxImages_Header = new javax.swing.JLabel();
        jLabel_LED_MaxImages = new javax.swing.JLabel();
        jLabel_LED_MaxPixelsPerImage_Header = new javax.swing.JLabel();
        jLabel_LED_MaxPixelsPerImage = new javax.swing.JLabel();
        jLabel_ResizeFrame1 = new IxleTo.JLabel_ResizeFrame();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(400, 600));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jScrollPane_Images.setMinimumSize(new java.awt.Dimension(80, 23));
        jScrollPane_Images.setPreferredSize(new java.awt.Dimension(80, 2));

        jPanel_Images.setLayout(new java.awt.GridBagLayout());
        jScrollPane_Images.setViewportView(jPanel_Images);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(jScrollPane_Images, gridBagConstraints);

        jPanel_Info.setLayout(new java.awt.GridBagLayout());

        jLabel_LED_MaxImages_Header.setText("max. Images:");
        jLabel_LED_MaxImages_Header.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Info.add(jLabel_LED_MaxImages_Header, gridBagConstraints);

        jLabel_LED_MaxImages.setText("jLabel1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Info.add(jLabel_LED_MaxImages, gridBagConstraints);

        jLabel_LED_MaxPixelsPerImage_Header.setText("max. Pixels per image:");
        jLabel_LED_MaxPixelsPerImage_Header.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Info.add(jLabel_LED_MaxPixelsPerImage_Header, gridBagConstraints);

        jLabel_LED_MaxPixelsPerImage.setText("jLabel1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Info.add(jLabel_LED_MaxPixelsPerImage, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The info row spans both grid columns, above the thumbnail list in column 0 and the
        // viewer in column 1.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(jPanel_Info, gridBagConstraints);

        jLabel_ResizeFrame1.setText("jLabel_ResizeFrame1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        // The resize handle sits in the same cell as the viewer added later, so its z-order is
        // raised in initComponentsFurther.
        getContentPane().add(jLabel_ResizeFrame1, gridBagConstraints);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * With DISPOSE_ON_CLOSE this fires after the window is disposed, so cleanup runs once the user
     * closes the dialog.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosed
    {//GEN-HEADEREND:event_formWindowClosed
      close();
    }//GEN-LAST:event_formWindowClosed
    
    
    
    
    
    public void close()
    {
      // The viewer is cleared with image number -1 and no image before the thumbnails that fed it
      // are removed.
      if (m_JPanel_Image != null) m_JPanel_Image.setImage(-1, null);
      
      int intComponentCount = jPanel_Images.getComponentCount();
      
      Component o_Component;
      // Removing from the last index down keeps the remaining indices valid while the container
      // shrinks.
      for (int intComponent = intComponentCount - 1; intComponent >= 0; intComponent--)
      {
        o_Component = jPanel_Images.getComponent(intComponent);
        
        jPanel_Images.remove(o_Component);
      }
      
      // After this the device stops calling imageChanged; even if it did, the emptied panel would
      // make the range check reject every number.
      if (m_RXTX_Device != null) m_RXTX_Device.setImageListener(null);
      
      if (m_JPanel_Image != null) m_JPanel_Image.close();
    }
  
  
  
  
  
    private void initComponentsFurther()
    {
      jLabel_ResizeFrame1.setContainer(this);
      
      // Without a device no thumbnails or viewer are built, m_JPanel_Image stays null, and close
      // relies on its null checks.
      if (m_RXTX_Device == null) return;
      
      m_LED_MaxImages = m_RXTX_Device.getLED_MaxImages();
      m_LED_MaxPixelsPerImage = m_RXTX_Device.getLED_MaxPixelsPerImage();
      
      JPanel_ImageThumb o_JPanel_ImageThumb;
      GridBagConstraints o_GridBagConstraints;
      
      for (int intImage = 0; intImage < m_LED_MaxImages; intImage++)
      {
        o_JPanel_ImageThumb = new JPanel_ImageThumb(this, intImage);
        
        o_GridBagConstraints = new GridBagConstraints();
        // gridy equals the image number, which keeps component index and image number identical
        // for imageChanged.
        o_GridBagConstraints.gridy = intImage; // vertical below each other
        o_GridBagConstraints.gridx = 0;      // all in a single column
        o_GridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        o_GridBagConstraints.weightx = 1;
        
        jPanel_Images.add(o_JPanel_ImageThumb, o_GridBagConstraints);
      }
      
      m_JPanel_Image = new JPanel_Image(this, m_JPanel_RXTX_Device);
      
      o_GridBagConstraints = new GridBagConstraints();
      o_GridBagConstraints.gridx = 1;
      o_GridBagConstraints.gridy = 1;
      o_GridBagConstraints.weightx = 1;
      o_GridBagConstraints.weighty = 1;
      o_GridBagConstraints.fill = GridBagConstraints.BOTH;
      // JDialog.add forwards to the content pane, putting the viewer beside the thumbnail list and
      // letting it take all spare space.
      add(m_JPanel_Image, o_GridBagConstraints);
      
      // Z-order 0 is painted on top, so the resize handle stays visible over the viewer that
      // shares its cell.
      getContentPane().setComponentZOrder(jLabel_ResizeFrame1, 0);
      getContentPane().setComponentZOrder(m_JPanel_Image, 1);
      
      refreshGUI();
    }
    
    public void setSelectedJPanel_ImageThumb(JPanel_ImageThumb p_JPanel_ImageThumb)
    {
      JPanel_ImageThumb o_JPanel_ImageThumb;
      
      // deselect all others:
      for (int intJPanel = 0; intJPanel < jPanel_Images.getComponentCount(); intJPanel++)
      {
        o_JPanel_ImageThumb = (JPanel_ImageThumb) jPanel_Images.getComponent(intJPanel);
        
        o_JPanel_ImageThumb.setSelected(false);
      }
      
      if (p_JPanel_ImageThumb != null)
      {
        p_JPanel_ImageThumb.setSelected(true);
        m_JPanel_Image.setImage(p_JPanel_ImageThumb.getImageNumber(), p_JPanel_ImageThumb.getBufferedImage());
      }
      
      // Selection marks and the viewer contents changed, so layout and painting are refreshed.
      revalidate();
      repaint();
    }
    
    @Override
    public void imageChanged(int p_ImageNumber, String p_ImageString)
    {
      // Numbers outside the built slots are ignored: with 8 thumbnails, numbers -1 and 8 both
      // return here.
      if (p_ImageNumber < 0) return;
      if (p_ImageNumber >= jPanel_Images.getComponentCount()) return;
      
      JPanel_ImageThumb o_JPanel_ImageThumb = (JPanel_ImageThumb) jPanel_Images.getComponent(p_ImageNumber);
      
      o_JPanel_ImageThumb.setImage(p_ImageString);
    }

    public JPanel_RXTX_Device getJPanel_RXTX_Device()
    {
        return m_JPanel_RXTX_Device;
    }

    public JPanel_Image getJPanel_Image()
    {
        return m_JPanel_Image;
    }


    public void refreshGUI()
    {
      // Shows "0" for both limits when no device is attached; otherwise it shows the values cached
      // at build time.
      if (m_RXTX_Device == null)
      {
        jLabel_LED_MaxImages.setText("0");
        jLabel_LED_MaxPixelsPerImage.setText("0");
      }
      else
      {
        jLabel_LED_MaxImages.setText(String.valueOf(m_LED_MaxImages));
        jLabel_LED_MaxPixelsPerImage.setText(String.valueOf(m_LED_MaxPixelsPerImage));
      }
    }
    

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel_LED_MaxImages;
    private javax.swing.JLabel jLabel_LED_MaxImages_Header;
    private javax.swing.JLabel jLabel_LED_MaxPixelsPerImage;
    private javax.swing.JLabel jLabel_LED_MaxPixelsPerImage_Header;
    private IxleTo.JLabel_ResizeFrame jLabel_ResizeFrame1;
    private javax.swing.JPanel jPanel_Images;
    private javax.swing.JPanel jPanel_Info;
    private javax.swing.JScrollPane jScrollPane_Images;
    // End of variables declaration//GEN-END:variables
}
