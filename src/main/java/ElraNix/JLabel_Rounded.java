/*
 * Shows a label with FlatLaf-drawn rounded edges: the "FlatLaf.style" client property receives an
 * arc setting, and the label itself stays non-opaque so the look and feel's background scheme
 * shows through. Every constructor passes its arguments on to the three-argument one, which does
 * that setup.
 */
package ElraNix;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class JLabel_Rounded extends JLabel {
  
  private boolean m_IsOpaque;
  private int m_Arc;
  
  public JLabel_Rounded (String p_Text,Icon p_Image, int p_HorizontalAlignment) {
    // Calling super.setOpaque directly skips the override below, so JLabel's own opaque property
    // really becomes false.
    super (p_Text,p_Image,p_HorizontalAlignment);
    // transparent, background scheme is used
    super.setOpaque (false);
    setArc(8);
  } // JLabel_Rounded ()
  
  public JLabel_Rounded (String p_Text, int p_HorizontalAlignment) {
    this (p_Text,null,p_HorizontalAlignment);
  } // JLabel_Rounded ()
    
  public JLabel_Rounded (String p_Text) {
    this (p_Text,null,SwingConstants.LEADING);
  } // JLabel_Rounded ()
  
  public JLabel_Rounded (Icon p_Image, int p_HorizontalAlignment) {
    this (null,p_Image,p_HorizontalAlignment);
  } // JLabel_Rounded ()
  
  public JLabel_Rounded (Icon p_Image) {
    this (null,p_Image,SwingConstants.CENTER);
  } // JLabel_Rounded ()  
  
  public JLabel_Rounded () {
    this ("",null,SwingConstants.LEADING);
  } // JLabel_Rounded ()  
  
  /**
   * Records the flag and repaints without passing it on to JLabel, so JLabel's opaque property
   * keeps the value the constructor gave it.
   */
  @Override
  public void setOpaque (boolean p_Opque) {
    m_IsOpaque = p_Opque;
    repaint ();
  } // setOpaque ()
  
  public void setArc (int p_Arc) {
    if (p_Arc < 0) p_Arc = 0;
    m_Arc = p_Arc;
    // save value for rounded edges in pixel
    // new --> global attribute
    m_Arc = 900;
    putClientProperty ("FlatLaf.style","arc: " + String.valueOf(m_Arc));
  } // setArc ()
  
} // JLabel_Rounded
