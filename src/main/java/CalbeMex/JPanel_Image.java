/*
 * A panel that shows one numbered LED image of a serial device and lets the user load it from a
 * file, open the image creator, send it to the device, or save it as a PNG. setImage stores the
 * image and its number, shrinks the image when it has more pixels than the device allows, and
 * builds the icon. refreshGUI then sets the labels and enables the buttons based on the device,
 * the image number, the image and the connection state. The panel listens for property changes on
 * the device and refreshes when the connection property changes; close() removes that listener.
 * s_lastImageDirectory is shared by all instances and remembers the folder used by the last load
 * or save.
 */
package CalbeMex;

import ZaldaZa.JDialog_ImageCreator;

import LanguageTools.LiveLanguagePackage.LiveLanguage;

import OSCheckerPackage.OSChecker;

import ValdeRel.JPanel_RXTX_Device;
import ValdeRel.RXTX_Device;

import SwingToolTipPackage.PopUpToolTip;
import SwingFramePackage.JOptionDialog;

import IxleTo.FileSelection_2;
import IxleTo.ImagesTools;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class JPanel_Image extends JPanel implements PropertyChangeListener
{
    /**
     * Shared by every instance. It starts at the user's home directory and is updated after a
     * successful load or save.
     */
    public static File s_lastImageDirectory = new File(OSChecker.getPathUserHomeDirectory());
    private JDialog m_JDialog_Parent;
    private JPanel_RXTX_Device m_JPanel_RXTX_Device;
    private JPanel_Script m_JPanel_Script;
    private RXTX_Device m_RXTX_Device;
    private BufferedImage m_BufferedImage;
    /**
     * Index of the device image shown. -1 means no image has been chosen, and refreshGUI then
     * blanks the panel and disables its buttons.
     */
    private int m_ImageNumber;
    /**
     * Built from m_BufferedImage in setImage; it is null whenever that image is cleared.
     */
    private ImageIcon m_ImageIcon;

    /**
     * Creates new form JPanel_Image
     */
    public JPanel_Image(JDialog p_JDialog, JPanel_RXTX_Device p_JPanel_RXTX_Device)
    {
        initMembers();
        this.initComponents();
        //------------------------------------------------------------------------------------------
        m_JDialog_Parent = p_JDialog;
        m_JPanel_RXTX_Device = p_JPanel_RXTX_Device;
        // p_JPanel_RXTX_Device must not be null, since it is dereferenced here.
        m_RXTX_Device = m_JPanel_RXTX_Device.getRXTX_Device();
        // Starts at -1, so the panel stays empty and disabled until setImage is called with a
        // number of 0 or more.
        m_ImageNumber = -1;
        //------------------------------------------------------------------------------------------
        // Init components further.
        initComponentsFurther();
        //------------------------------------------------------------------------------------------
        m_BufferedImage = ImagesTools.getBufferedImage_FromLEDImage(m_RXTX_Device.getLED_ImageString(m_ImageNumber));
        this.refreshGUI();
        //------------------------------------------------------------------------------------------
        if (m_RXTX_Device != null)
        {
            // Paired with removePropertyChangeListener in close().
            m_RXTX_Device.addPropertyChangeListener(this);
        }
        LiveLanguage.addLanguageListener(this, null);
    }
    
    private void initMembers()
    {
    }
    
    private void initComponentsFurther()
    {
        // The same shared popup menu is set on three of the buttons; the save button is not given
        // it.
        this.jButton_ImageCreator.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        this.jButton_LoadImage.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        this.jButton_TransferInage.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents()
    {
        this.jLabel_ImageNumber = new javax.swing.JLabel();
        this.jPanel_Buttons = new javax.swing.JPanel();
        this.jButton_LoadImage = new javax.swing.JButton();
        this.jButton_TransferInage = new javax.swing.JButton();
        this.jButton_ImageCreator = new javax.swing.JButton();
        this.jButton_SaveImageToFile = new javax.swing.JButton();
        this.jLabel_ImageSize = new javax.swing.JLabel();
        this.jScrollPane_Image = new javax.swing.JScrollPane();
        this.jPanel_InnerImage = new javax.swing.JPanel();
        this.jLabel_Image = new javax.swing.JLabel();

        // Column 0 holds the button column. Row 0 holds the number and size labels, and below them
        // the image scroll pane spans two columns and takes all spare space.
        this.setLayout(new java.awt.GridBagLayout());

        this.jLabel_ImageNumber.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        this.jLabel_ImageNumber.setText("X");
        this.jLabel_ImageNumber.setToolTipText("");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        this.add(this.jLabel_ImageNumber, gridBagConstraints);

        this.jPanel_Buttons.setLayout(new java.awt.GridBagLayout());

        this.jButton_LoadImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/IconsPackage/Menu_ProjectLoad.png"))); // NOI18N
        this.jButton_LoadImage.setToolTipText("Load image from file");
        this.jButton_LoadImage.setContentAreaFilled(false);
        this.jButton_LoadImage.setMargin(new java.awt.Insets(2, 2, 2, 2));
        this.jButton_LoadImage.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton_LoadImageActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        this.jPanel_Buttons.add(this.jButton_LoadImage, gridBagConstraints);

        this.jButton_TransferInage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/IconsPackage/Arrow_Left.png"))); // NOI18N
        this.jButton_TransferInage.setToolTipText("<html>Transfer image to microcontroller<br>Writes the image to flash memory.</html>");
        this.jButton_TransferInage.setContentAreaFilled(false);
        this.jButton_TransferInage.setMargin(new java.awt.Insets(2, 2, 2, 2));
        this.jButton_TransferInage.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton_TransferInageActionPerformed(evt);
            }
        });
        // Transfer has weighty 1.0, so it takes the spare height of the button column and sits at
        // the bottom of its cell. Load and creator stay at the top, and save sits below transfer.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        gridBagConstraints.weighty = 1.0;
        this.jPanel_Buttons.add(this.jButton_TransferInage, gridBagConstraints);

        this.jButton_ImageCreator.setIcon(new javax.swing.ImageIcon(getClass().getResource("/IconsPackage/Edit.png"))); // NOI18N
        this.jButton_ImageCreator.setToolTipText("Create new image");
        this.jButton_ImageCreator.setContentAreaFilled(false);
        this.jButton_ImageCreator.setMargin(new java.awt.Insets(2, 2, 2, 2));
        this.jButton_ImageCreator.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton_ImageCreatorActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        this.jPanel_Buttons.add(this.jButton_ImageCreator, gridBagConstraints);

        this.jButton_SaveImageToFile.setIcon(new javax.swing.ImageIcon(getClass().getResource("/IconsPackage/Menu_ProjectSave.png"))); // NOI18N
        this.jButton_SaveImageToFile.setToolTipText("Save image as file");
        this.jButton_SaveImageToFile.setContentAreaFilled(false);
        this.jButton_SaveImageToFile.setMargin(new java.awt.Insets(2, 2, 2, 2));
        this.jButton_SaveImageToFile.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton_SaveImageToFileActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        this.jPanel_Buttons.add(this.jButton_SaveImageToFile, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        this.add(this.jPanel_Buttons, gridBagConstraints);

        this.jLabel_ImageSize.setText("0x0");
        this.jLabel_ImageSize.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        this.add(this.jLabel_ImageSize, gridBagConstraints);

        this.jPanel_InnerImage.setLayout(new java.awt.GridBagLayout());

        this.jLabel_Image.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        this.jPanel_InnerImage.add(this.jLabel_Image, gridBagConstraints);

        this.jScrollPane_Image.setViewportView(this.jPanel_InnerImage);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        this.add(this.jScrollPane_Image, gridBagConstraints);
    }// </editor-fold>                        

    /**
     * Should be called when the panel is discarded, so that the device stops calling
     * propertyChange on it.
     */
    public void close()
    {
        if (m_RXTX_Device != null)
        {
            m_RXTX_Device.removePropertyChangeListener(this);
        }
    }
    
    private void jButton_LoadImageActionPerformed(java.awt.event.ActionEvent evt)
    {
        // A null result, from a cancelled or failed load, leaves the current image untouched.
        BufferedImage o_BufferedImage = ImagesTools.loadImageFileDialog("", m_JDialog_Parent);
        if (o_BufferedImage == null)
        {
            return;
        }
        // Remembers the folder of the file just opened. A directory is used as it is; for a file,
        // its parent is used.
        File o_File = ImagesTools.s_LastOpenFile;
        if (o_File != null)
        {
            if (o_File.isDirectory())
            {
                s_lastImageDirectory = o_File;
            }
            else
            {
                s_lastImageDirectory = o_File.getParentFile();
            }
        }
        // Keeps the current image number; while that number is -1, setImage returns without
        // storing the image.
        this.setImage(m_ImageNumber, o_BufferedImage);
    }
    
    public RXTX_Device getRXTX_Device()
    {
        this.m_RXTX_Device.getLED_MaxPixelsPerImage();
        return m_RXTX_Device;
    }
    
    /**
     * Returns 1 when there is no device, so callers always get a positive limit.
     */
    public int getLED_MaxPixelsPerImage()
    {
        if (m_RXTX_Device == null)
        {
            return 1;
        }
        return m_RXTX_Device.getLED_MaxPixelsPerImage();
    }
    
    /**
     * A negative number changes nothing at all. A null image clears the image and icon but keeps
     * the new number. An image with more pixels than the device allows is scaled down with its
     * aspect ratio kept, and refreshGUI runs at the end.
     */
    public void setImage(int p_ImageNumber, BufferedImage p_BufferedImage)
    {
        if (p_ImageNumber < 0)
        {
            return;
        }
        this.m_ImageNumber = p_ImageNumber;
        if (p_ImageNumber < 0)
        {
            this.m_BufferedImage = null;
            this.m_ImageIcon = null;
        }
        else if (p_BufferedImage == null)
        {
            this.m_BufferedImage = null;
            this.m_ImageIcon = null;
        }
        else
        {
            // Check the size of the image.
            if (p_BufferedImage.getWidth() * p_BufferedImage.getHeight() > this.m_RXTX_Device.getLED_MaxPixelsPerImage())
            {
                // Width per unit of height. For example, a 200x100 image gives 2.0.
                double doubleWidthRatio = ((double) p_BufferedImage.getWidth()) / p_BufferedImage.getHeight();
                // Height is taken as sqrt(max / ratio) and width as ratio times height, both
                // truncated, so width times height never exceeds the limit. With a 5000-pixel
                // limit and ratio 2.0: height is 50 and width is 100, giving 5000 pixels.
                // A very wide or very tall image keeps each side at one pixel or more, and the
                // other side at what the limit leaves.
                int intHeight = Math.max(1, (int) Math.min(Math.sqrt((double) this.m_RXTX_Device.getLED_MaxPixelsPerImage() / doubleWidthRatio), this.m_RXTX_Device.getLED_MaxPixelsPerImage()));
                int intWidth = Math.max(1, (int) Math.min(doubleWidthRatio * intHeight, this.m_RXTX_Device.getLED_MaxPixelsPerImage() / intHeight));
                this.m_BufferedImage = ImagesTools.resizeImage(p_BufferedImage, intWidth, intHeight);
            }
            else
            {
                this.m_BufferedImage = p_BufferedImage;
            }
            // The icon is built from the possibly resized image, so what is displayed matches what
            // a transfer would send.
            this.m_ImageIcon = new ImageIcon(m_BufferedImage);
        }
        this.refreshGUI();
    }
    
    public int getImageNumber()
    {
        return this.m_ImageNumber;
    }
    
    public BufferedImage getBufferedImage()
    {
        return this.m_BufferedImage;
    }
    
    private void jButton_TransferInageActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (this.m_RXTX_Device == null)
        {
            return;
        }
        // Encodes the current image in the device's LED string format for this image number and
        // writes it to the device. refreshGUI enables this button only while connected with an
        // image present.
        String stringImage = ImagesTools.getLEDImage_FromImage(m_ImageNumber, m_BufferedImage);
        this.m_RXTX_Device.writeLED_ImageString(m_ImageNumber, stringImage);
    }
    
    private void jButton_ImageCreatorActionPerformed(java.awt.event.ActionEvent evt)
    {
        JDialog_ImageCreator.show(this);
    }
    
    /**
     * Passed to the save dialog so that PNG is the file type offered.
     */
    public static FileSelection_2.FileNameExtensionFilters s_FileNameExtensionFilter_PNG = new FileSelection_2.FileNameExtensionFilters("Image (.png)", ".png");
    
    private void jButton_SaveImageToFileActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Without an image there is nothing to save.
        BufferedImage o_BufferedImage = this.m_BufferedImage;
        if (o_BufferedImage == null)
        {
            return;
        }
        File o_SelectedFile = null;
        File o_File = null;
        String stringFileName = "";
       
        if (s_lastImageDirectory == null)
        {
            s_lastImageDirectory = new File(OSChecker.getPathUserHomeDirectory());
        }
        if (m_RXTX_Device != null)
        {
            // The default name is built as board name, underscore, image_ and number. For example,
            // board X and image 3 give X_image_3.png in the last folder; an empty board name gives
            // image_3.png.
            stringFileName = m_RXTX_Device.getBoardName_Internal();
            stringFileName = stringFileName.trim();
            if (stringFileName.length() > 0)
            {
                stringFileName = stringFileName + "_";
            }
        }
        stringFileName = stringFileName + "image_" + String.valueOf(m_ImageNumber) + ".png";
        stringFileName = s_lastImageDirectory.getAbsoluteFile() + File.separator + stringFileName;
        o_File = new File(stringFileName);

        o_SelectedFile = FileSelection_2.showFileSave(this, "image", o_File, s_FileNameExtensionFilter_PNG);
        if (o_SelectedFile != null)
        {
            try
            {
                // The PNG is written from the image rebuilt from the LED string that would be sent
                // to the device, not from the stored bitmap.
                String stringImage = ImagesTools.getLEDImage_FromImage(m_ImageNumber, m_BufferedImage);
                o_BufferedImage = ImagesTools.getBufferedImage_FromLEDImage(stringImage);
                ImageIO.write(o_BufferedImage, "png", o_SelectedFile);
                // The folder is remembered only after the write succeeded.
                s_lastImageDirectory = o_SelectedFile.getParentFile();
            }
            catch (Exception e)
            {
                JOptionDialog.showMessageDialog(this, e.toString(), "Save image", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * Has three states. With no device or a negative number, everything is blank and disabled.
     * With no image, load and creator are enabled. With an image, it is shown with its size, and
     * transfer also depends on the connection.
     */
    public void refreshGUI()
    {
        if ((m_RXTX_Device == null) || (m_ImageNumber < 0))
        {
            this.jLabel_Image.setIcon(null);
            this.jLabel_ImageNumber.setText("");
            this.jLabel_ImageSize.setText("");
            this.jButton_LoadImage.setEnabled(false);
            this.jButton_ImageCreator.setEnabled(false);
            this.jButton_TransferInage.setEnabled(false);
            return;
        }

        this.jLabel_ImageNumber.setText(String.valueOf(m_ImageNumber));
        if (m_BufferedImage == null)
        {
            this.jLabel_Image.setIcon(null);
            this.jLabel_ImageSize.setText("");
            this.jButton_LoadImage.setEnabled(true);
            this.jButton_ImageCreator.setEnabled(true);
            this.jButton_TransferInage.setEnabled(false);
        }
        else
        {
            this.jButton_LoadImage.setEnabled(true);
            this.jButton_ImageCreator.setEnabled(true);
            this.jLabel_Image.setIcon(m_ImageIcon);
            this.jLabel_ImageSize.setText(m_BufferedImage.getWidth() + " x " + m_BufferedImage.getHeight());
            // Transfer needs both an image and a live connection.
            if (!m_RXTX_Device.getIsConnected())
            {
                this.jButton_TransferInage.setEnabled(false);
            }
            else
            {
                this.jButton_TransferInage.setEnabled(true);
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only connection changes from a device trigger a refresh; any other event is ignored.
        if (evt.getSource() instanceof RXTX_Device)
        {
            if (RXTX_Device.PROP_DEVICE_CONNECTION.equals(evt.getPropertyName()))
            {
                refreshGUI();
            }
        }
    }

    
    // Variables declaration - do not modify                     
    private javax.swing.JButton jButton_ImageCreator;
    private javax.swing.JButton jButton_LoadImage;
    private javax.swing.JButton jButton_SaveImageToFile;
    private javax.swing.JButton jButton_TransferInage;
    private javax.swing.JLabel jLabel_Image;
    private javax.swing.JLabel jLabel_ImageNumber;
    private javax.swing.JLabel jLabel_ImageSize;
    private javax.swing.JPanel jPanel_Buttons;
    private javax.swing.JPanel jPanel_InnerImage;
    private javax.swing.JScrollPane jScrollPane_Image;
    // End of variables declaration                   
}
