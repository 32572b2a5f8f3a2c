/*
 * A modal dialog lets the user choose an image width and height and a generator panel, then writes
 * the generated BufferedImage into a JPanel_Image at that panel's image number. show() reuses one
 * static instance: it binds the target panel, which supplies the image number and, when the panel
 * already holds an image, the starting size, and then opens the dialog. The committed size lives
 * in m_ImageWidth/m_ImageHeight, and the two text fields are editable copies of it. checkSize
 * keeps the edits within the panel's pixel limit, the set-size button commits them through
 * setImageSize, and setImageSize passes the size on to the current generator panel. Save copies
 * the generator's image into the panel and hides the dialog.
 */
package ZaldaZa;

import LanguageTools.LiveLanguagePackage.LiveLanguage;

import CalbeMex.JPanel_Image;

import SwingTextPackage.DocumentFilter_Integer;

import SwingToolTipPackage.PopUpToolTip;

import IxleTo.JLabel_ResizeFrame;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class JDialog_ImageCreator extends JDialog
{
  
  // singleton
  public static JDialog_ImageCreator s_SelfReference;
  
  /**
   * Target of the save; while null, saving and checkSize do nothing.
   */
  private JPanel_Image m_JPanel_Image;
  
  // size of image
  private int m_ImageWidth;
  /**
   * Together with m_ImageWidth this is the committed size, 8 x 100 by default; setImageSize never
   * stores a value of zero or less.
   */
  private int m_ImageHeight;
  
  /**
   * Slot passed to JPanel_Image.setImage on save; -1 while no panel is bound.
   */
  private int m_ImageNumber;
  
  /**
   * Generator currently shown in jPanel_ImageCreatorContainer; null until a generator button is
   * pressed.
   */
  private JPanelImageCreator m_JpanelImageCreator;
  private JButton jButton_CancelImage;
  private JButton jButton_CancelSize;
  private JButton jButton_Rainbow;
  private JButton jButton_SaveImage;
  private JButton jButton_SetSize;
  private JLabel jLabel_Height;
  private JLabel jLabel_ImageNumber;
  private JLabel jLabel_ImageNumber_Header;
  private JLabel_ResizeFrame jLabel_ResizeFrame1;
  private JLabel jLabel_Width;
  private JPanel jPanel_Buttons;
  private JPanel jPanel_CreatorButtons;
  private JPanel jPanel_ImageCreatorContainer;
  private JPanel jPanel_ImageSize;
  private JTextField jTextField_Height;
  private JTextField jTextField_Width;
  
  /**
   * Binding comes before setVisible because a modal dialog's setVisible(true) blocks until the
   * dialog is hidden by save or cancel.
   */
  public static void show (JPanel_Image p_JPanel_Image)
  {
    if (s_SelfReference == null)
    {
      s_SelfReference = new JDialog_ImageCreator (null,true);
    } // if (s_SelfReference == null)
    s_SelfReference.setJPanel_Image(p_JPanel_Image);
    s_SelfReference.setVisible(true);
  } // show ()
  
  /** Creates new form JDialog_ImageCreator */
  public JDialog_ImageCreator(Frame parent, boolean modal)
  {
    super(parent, modal);
    // Members come first because refreshGUI, which runs last, reads them and the text fields;
    // initComponentsFurther needs the components that initComponents creates.
    initMembers ();
    initComponents ();
    initComponentsFurther ();
    LiveLanguage.addLanguageListener(this,null);
    refreshGUI ();
  }

  private void initMembers ()
  {
    m_ImageWidth = 8;
    m_ImageHeight = 100;
    m_JpanelImageCreator = null;
  } // initMembers ()

  private void initComponents()
  {

    jPanel_ImageSize = new JPanel ();
    jLabel_Width = new JLabel ();
    jTextField_Width = new JTextField ();
    jLabel_Height = new JLabel ();
    jTextField_Height = new JTextField ();
    jButton_SetSize = new JButton ();
    jButton_CancelSize = new JButton ();
    jLabel_ImageNumber = new JLabel ();
    jLabel_ImageNumber_Header = new JLabel ();
    jPanel_CreatorButtons = new JPanel ();
    jButton_Rainbow = new JButton ();
    jPanel_ImageCreatorContainer = new JPanel ();
    jPanel_Buttons = new JPanel ();
    jButton_SaveImage = new JButton ();
    jButton_CancelImage = new JButton ();
    jLabel_ResizeFrame1 = new JLabel_ResizeFrame ();

    // The content pane stacks four rows: the size bar (row 0), the generator buttons (1), the
    // generator container (2, the only row with weighty, so it takes the spare height) and the
    // save/cancel bar (3).
    setMinimumSize (new Dimension (500,300));
    setPreferredSize (new Dimension (600,300));
    getContentPane ().setLayout (new GridBagLayout ());

    jPanel_ImageSize.setLayout (new GridBagLayout ());

    jLabel_Width.setText ("Width:");
    jLabel_Width.setToolTipText ("");
    GridBagConstraints gridBagConstraints = new GridBagConstraints ();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets (3,3,3,3);
    jPanel_ImageSize.add (jLabel_Width,gridBagConstraints);

    jTextField_Width.setHorizontalAlignment (SwingConstants.CENTER);
    jTextField_Width.setToolTipText ("Enter width");
    jTextField_Width.setMinimumSize (new Dimension (50,20));
    jTextField_Width.setPreferredSize (new Dimension (50,20));
    jTextField_Width.addFocusListener (new FocusAdapter () {
      @Override
      public void focusLost (FocusEvent evt)
      {
        jTextField_WidthFocusLost (evt);
      }
    });
    jTextField_Width.addKeyListener (new KeyAdapter () {
      @Override
      public void keyPressed (KeyEvent evt)
      {
        jTextField_WidthKeyPressed (evt);
      }
    });
    gridBagConstraints = new GridBagConstraints ();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets (3,3,3,3);
    jPanel_ImageSize.add (jTextField_Width,gridBagConstraints);

    jLabel_Height.setText ("Height:");
    jLabel_Height.setToolTipText ("");
    gridBagConstraints = new GridBagConstraints ();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets (3,3,3,3);
    jPanel_ImageSize.add (jLabel_Height,gridBagConstraints);

    jTextField_Height.setHorizontalAlignment (SwingConstants.CENTER);
    jTextField_Height.setToolTipText ("Enter hight");
    jTextField_Height.setMinimumSize (new Dimension (50,20));
    jTextField_Height.setPreferredSize (new Dimension (50,20));
    jTextField_Height.addFocusListener (new FocusAdapter () {
      @Override
      public void focusLost (FocusEvent evt)
      {
        jTextField_HeightFocusLost (evt);
      }
    });
    jTextField_Height.addKeyListener (new KeyAdapter () {
      @Override
      public void keyPressed (KeyEvent evt)
      {
        jTextField_HeightKeyPressed (evt);
      }
    });
    gridBagConstraints = new GridBagConstraints ();
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets (3,3,3,3);
    jPanel_ImageSize.add (jTextField_Height,gridBagConstraints);

    jButton_SetSize.setIcon (new ImageIcon (getClass ().getResource ("/IconsPackage/Edit_OK.png"))); // NOI18N
    jButton_SetSize.setToolTipText ("Set size");
    jButton_SetSize.setContentAreaFilled (false);
    jButton_SetSize.setMargin (new Insets (2,2,2,2));
    jButton_SetSize.addActionListener (new ActionListener () {
      @Override
      public void actionPerformed (ActionEvent evt)
      {
        jButton_SetSizeActionPerformed (evt);
      }
    });
    gridBagConstraints = new GridBagConstraints ();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    jPanel_ImageSize.add (jButton_SetSize,gridBagConstraints);

    jButton_CancelSize.setIcon (new ImageIcon (getClass ().getResource ("/IconsPackage/Edit_Cancel.png"))); // NOI18N
    jButton_CancelSize.setToolTipText ("Cancel size");
    jButton_CancelSize.setContentAreaFilled (false);
    jButton_CancelSize.setMargin (new Insets (2,2,2,2));
    jButton_CancelSize.addActionListener (new ActionListener () {
      @Override
      public void actionPerformed (ActionEvent evt)
      {
        jButton_CancelSizeActionPerformed (evt);
      }
    });
    gridBagConstraints = new GridBagConstraints ();
    gridBagConstraints.gridx = 7;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    jPanel_ImageSize.add (jButton_CancelSize,gridBagConstraints);

    // Style 1 is Font.BOLD, so the image number stands out from its "Image: " header in column 0.
    jLabel_ImageNumber.setFont (new Font ("Tahoma",1,11)); // NOI18N
    jLabel_ImageNumber.setText ("number");
    gridBagConstraints = new GridBagConstraints ();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets (3,3,3,3);
    jPanel_ImageSize.add (jLabel_ImageNumber,gridBagConstraints);

    jLabel_ImageNumber_Header.setText ("Image: ");
    gridBagConstraints = new GridBagConstraints ();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    jPanel_ImageSize.add (jLabel_ImageNumber_Header,gridBagConstraints);

    gridBagConstraints = new GridBagConstraints ();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    getContentPane ().add (jPanel_ImageSize,gridBagConstraints);

    jPanel_CreatorButtons.setLayout (new GridBagLayout ());

    jButton_Rainbow.setText ("Rainbow");
    jButton_Rainbow.setToolTipText ("Create a rainbow image");
    jButton_Rainbow.addActionListener (new ActionListener () {
      @Override
      public void actionPerformed (ActionEvent evt)
      {
        jButton_RainbowActionPerformed (evt);
      }
    });
    jPanel_CreatorButtons.add (jButton_Rainbow,new GridBagConstraints ());

    gridBagConstraints = new GridBagConstraints ();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    getContentPane ().add (jPanel_CreatorButtons,gridBagConstraints);

    // Left empty here; setJPanelImageCreator adds the chosen generator panel into it.
    jPanel_ImageCreatorContainer.setLayout (new GridBagLayout ());
    gridBagConstraints = new GridBagConstraints ();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets (3,3,3,3);
    getContentPane ().add (jPanel_ImageCreatorContainer,gridBagConstraints);

    jPanel_Buttons.setLayout (new GridBagLayout ());

    jButton_SaveImage.setIcon (new ImageIcon (getClass ().getResource ("/IconsPackage/Edit_OK.png"))); // NOI18N
    jButton_SaveImage.setToolTipText ("Save image");
    jButton_SaveImage.setContentAreaFilled (false);
    jButton_SaveImage.setMargin (new Insets (2,2,2,2));
    jButton_SaveImage.addActionListener (new ActionListener () {
      @Override
      public void actionPerformed (ActionEvent evt)
      {
        jButton_SaveImageActionPerformed (evt);
      }
    });
    gridBagConstraints = new GridBagConstraints ();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    jPanel_Buttons.add (jButton_SaveImage,gridBagConstraints);

    jButton_CancelImage.setIcon (new ImageIcon (getClass ().getResource ("/IconsPackage/Edit_Cancel.png"))); // NOI18N
    jButton_CancelImage.setToolTipText ("Cancel");
    jButton_CancelImage.setContentAreaFilled (false);
    jButton_CancelImage.setMargin (new Insets (2,2,2,2));
    jButton_CancelImage.addActionListener (new ActionListener () {
      @Override
      public void actionPerformed (ActionEvent evt)
      {
        jButton_CancelImageActionPerformed (evt);
      }
    });
    gridBagConstraints = new GridBagConstraints ();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    // weightx gives this column the spare width, which pushes the cancel button and the resize
    // label to the right edge.
    gridBagConstraints.weightx = 1.0;
    jPanel_Buttons.add (jButton_CancelImage,gridBagConstraints);

    jLabel_ResizeFrame1.setText ("jLabel_ResizeFrame1");
    gridBagConstraints = new GridBagConstraints ();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    jPanel_Buttons.add (jLabel_ResizeFrame1,gridBagConstraints);

    gridBagConstraints = new GridBagConstraints ();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    getContentPane ().add (jPanel_Buttons,gridBagConstraints);
  }

  /**
   * Commits the typed size. Any parse failure (empty text, non-digits, a value beyond int range)
   * returns with nothing changed. Values that parse go to setImageSize, which swaps zero for the
   * stored value.
   */
  private void jButton_SetSizeActionPerformed (ActionEvent evt)
  {
    int intWidth;
    int intHeight;
    try
    {
      intWidth = Integer.valueOf(jTextField_Width.getText());
      intHeight = Integer.valueOf(jTextField_Height.getText());
    }
    catch (Exception e)
    {
      return;
    }
    setImageSize (intWidth, intHeight);
  } // jButton_SetSizeActionPerformed ()

  /**
   * Discards the edits: refreshGUI writes the committed size back into both fields.
   */
  private void jButton_CancelSizeActionPerformed (ActionEvent evt)
  {
    refreshGUI ();
  } // jButton_CancelSizeActionPerformed ()

  /**
   * A new instance is made on each press, so it never equals the current one;
   * setJPanelImageCreator therefore closes and replaces the old generator, even a previous
   * rainbow.
   */
  private void jButton_RainbowActionPerformed (ActionEvent evt) {
    JPanel_ImageCreator_Rainbow o_JPanel_ImageCreator_Rainbow = new JPanel_ImageCreator_Rainbow ();
    setJPanelImageCreator(o_JPanel_ImageCreator_Rainbow);
  } // jButton_RainbowActionPerformed ()

  /**
   * Losing focus and pressing Enter both only validate the field text; neither commits the size.
   */
  private void jTextField_WidthFocusLost (FocusEvent evt) {
    checkSize(jTextField_Width);
  } // jTextField_WidthFocusLost ()

  private void jTextField_HeightFocusLost (FocusEvent evt) {
    checkSize(jTextField_Height);
  } // jTextField_HeightFocusLost ()

  private void jTextField_WidthKeyPressed (KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
      checkSize(jTextField_Width);
    } // if
  } // jTextField_WidthKeyPressed ()

  private void jTextField_HeightKeyPressed (KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
      checkSize(jTextField_Height);
    } // if
  } // jTextField_HeightKeyPressed ()

  /**
   * Returns silently when no panel is bound, no generator is chosen or the generator yields no
   * image. Otherwise it writes the image into the bound slot and hides the dialog, which ends the
   * blocking show().
   */
  private void jButton_SaveImageActionPerformed (ActionEvent evt) {
    if (m_JPanel_Image == null) return;
    if (m_JpanelImageCreator == null) return;
    BufferedImage o_BufferedImage = m_JpanelImageCreator.getBufferedImage();
    if (o_BufferedImage == null) return;
    m_JPanel_Image.setImage(m_ImageNumber, o_BufferedImage);
    setVisible (false);
  } // jButton_SaveImageActionPerformed ()

  private void jButton_CancelImageActionPerformed (ActionEvent evt) {
    setVisible (false);
  } // jButton_CancelImageActionPerformed ()

  /**
   * p_JTextField names the field just edited; when the product is too large, the other field is
   * recomputed. Example with a limit of 1000: width 50 and height 100 after a width edit gives
   * 5000 > 1000, so height becomes 1000 / 50 = 20. A side above the limit first falls back to its
   * committed value, and text that doesn't parse resets both sides. The fields are rewritten only
   * when something was corrected. A zero side makes the product 0, so the division branch never
   * divides by zero.
   */
  private void checkSize (JTextField p_JTextField) {
    int intWidth = 1;
    int intHeight = 1;
    boolean boolOK = true;
    if (m_JPanel_Image == null) return;
    // get width and height
    try {
      intWidth = Integer.valueOf(jTextField_Width.getText());
      intHeight = Integer.valueOf(jTextField_Height.getText());
      int intMaxPixelPerImage = m_JPanel_Image.getLED_MaxPixelsPerImage();
      // check width first
      if (intWidth > intMaxPixelPerImage) {
        intWidth = m_ImageWidth;
        boolOK = false;
      }
      // check height
      if (intHeight > intMaxPixelPerImage) {
        intHeight = m_ImageHeight;
        boolOK = false;
      }
      // check combined size, the other field is adapted to the edited one
      if (intWidth * intHeight > intMaxPixelPerImage) {
        if (p_JTextField == jTextField_Width) {
          intHeight = intMaxPixelPerImage / intWidth;
        } else {
          intWidth = intMaxPixelPerImage / intHeight;
        }
        boolOK = false;
      }
    } catch (Exception e) {
      intWidth = m_ImageWidth;
      intHeight = m_ImageHeight;
      boolOK = false;
    }
    if (!boolOK) {
      jTextField_Width.setText(String.valueOf(intWidth));
      jTextField_Height.setText(String.valueOf(intHeight));
    }
  } // checkSize ()

  /**
   * The resize label gets this dialog as the container it acts on.
   */
  private void initComponentsFurther () {
    jLabel_ResizeFrame1.setContainer(this);

    // A filter object is built for each size field, with empty text and negative numbers
    // disallowed.
    DocumentFilter_Integer o_DocumentFilter_Integer = new DocumentFilter_Integer (jTextField_Width);
    o_DocumentFilter_Integer.setAllowEmptyString(false);
    o_DocumentFilter_Integer.setAllowNegativeNumbers(false);
    o_DocumentFilter_Integer = new DocumentFilter_Integer (jTextField_Height);
    o_DocumentFilter_Integer.setAllowEmptyString(false);
    o_DocumentFilter_Integer.setAllowNegativeNumbers(false);

    // Every field and button gets the same shared popup instance from PopUpToolTip.
    jTextField_Width.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    jTextField_Height.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    jButton_SetSize.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    jButton_CancelSize.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    jButton_Rainbow.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    jButton_SaveImage.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    jButton_CancelImage.setComponentPopupMenu(PopUpToolTip.getSelfReference());
  } // initComponentsFurther ()
  
  /**
   * Binding a panel reads its image number and, if it already holds an image, adopts that image's
   * size through setImageSize. With no image, the size from the previous use stays. The fields
   * are refreshed either way, so the dialog shows the number of the bound slot.
   */
  public void setJPanel_Image (JPanel_Image p_JPanel_Image) {
    m_JPanel_Image = p_JPanel_Image;
    // get size
    if (m_JPanel_Image != null) {
      m_ImageNumber = p_JPanel_Image.getImageNumber();
      BufferedImage o_BufferedImage= p_JPanel_Image.getBufferedImage();
      if (o_BufferedImage != null) {
        setImageSize(o_BufferedImage.getWidth(), o_BufferedImage.getHeight());
      }
    } else {
      m_ImageNumber = -1;
    } // if
    refreshGUI();
  } // setJPanel_Image ()
  
  /**
   * A value of zero or less keeps the stored one. For example, (0, 50) with a stored 8 x 100 gives
   * 8 x 50. The generator is resized before the fields are refreshed so both show the same size.
   */
  public void setImageSize (int p_ImageWidth, int p_ImageHeight) {
    if (p_ImageWidth <= 0) p_ImageWidth = m_ImageWidth;
    if (p_ImageHeight <= 0) p_ImageHeight = m_ImageHeight;
    m_ImageWidth = p_ImageWidth;
    m_ImageHeight = p_ImageHeight;
    if (m_JpanelImageCreator != null) {
      m_JpanelImageCreator.setImageSize(m_ImageWidth, m_ImageHeight);
    }
    refreshGUI();
  } // setImageSize ()
  
  /**
   * Passing the current instance again does nothing. The old generator is hidden, removed and
   * closed before the new one is added. The new one gets the committed size before it becomes
   * visible. The final refreshGUI revalidates so the layout picks up the swap.
   */
  private void setJPanelImageCreator (JPanelImageCreator p_JpanelImageCreator) {
    if (m_JpanelImageCreator == p_JpanelImageCreator) return;
    if (m_JpanelImageCreator != null) {
      m_JpanelImageCreator.setVisible(false);
      jPanel_ImageCreatorContainer.remove(m_JpanelImageCreator);
      m_JpanelImageCreator.close();
    }
    m_JpanelImageCreator = p_JpanelImageCreator;
    if (m_JpanelImageCreator != null) {
      GridBagConstraints o_GridBagConstraints = new GridBagConstraints();
      o_GridBagConstraints.weightx = 1.0;
      o_GridBagConstraints.weighty = 1.0;
      o_GridBagConstraints.fill = GridBagConstraints.BOTH;
      o_GridBagConstraints.insets = new Insets(3,3,3,3);
      jPanel_ImageCreatorContainer.add(m_JpanelImageCreator,o_GridBagConstraints);
      m_JpanelImageCreator.setImageSize(m_ImageWidth, m_ImageHeight);
      m_JpanelImageCreator.setVisible(true);
    }
    refreshGUI();
  } // setJPanelImageCreator ()
  
  /**
   * Overwrites any unsaved text in the size fields with the committed values. revalidate is needed
   * after generator panels are added or removed.
   */
  public void refreshGUI () {
    jTextField_Width.setText(String.valueOf(m_ImageWidth));
    jTextField_Height.setText(String.valueOf(m_ImageHeight));
    jLabel_ImageNumber.setText(String.valueOf(m_ImageNumber));
    revalidate();
    repaint();
  } // refreshGUI ()

} // JDialog_ImageCreator
