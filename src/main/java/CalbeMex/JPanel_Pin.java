/*
 * Renders one device pin as a row of four labels: the script class using the pin, the parameter it
 * fills, the pin name and a rounded GPIO badge. setPin registers the panel as a pin listener on
 * the pin's device, orders the columns by the pin's position and builds a tooltip of the objects
 * the pin can take. eventPinChanged and each state setter end in refreshGUI, which rebuilds all
 * label text and colours from m_Pin. Clicking the class labels jumps to that class in the script
 * panel reached through the owning JPanel_PinOut. Clicking a highlighted pin copies its GPIO into
 * the text field waiting for it.
 */
package CalbeMex;

import ElraNix.JLabel_Rounded;

import ValdeRel.RXTX_Device;

import SwingToolTipPackage.PopUpToolTip;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class JPanel_Pin extends javax.swing.JPanel implements Pin.PinListener
{
  static Color s_ColorBackground_Normal   = Color.BLACK;
  /**
   * Selected and Highlight are translucent, with alpha 100; Pressed is opaque green.
   */
  static Color s_ColorBackground_Selected = new Color(  0,   0, 255, 100);
  /**
   * Replaced in initComponentsFurther by the GPIO label's generated background each time a panel
   * is built, before refreshGUI reads it.
   */
  static Color s_ColorPin_Normal          = new Color(255, 128, 255, 100);
  static Color s_ColorPin_Highlight       = new Color(  0, 180,   0, 100);
  static Color s_ColorPin_Pressed         = Color.GREEN;
  
  /**
   * Device of the most recent non-null pin; setPin(null) leaves it unchanged.
   */
  private RXTX_Device m_RXTX_Device;
  private JPanel_PinOut m_JPanel_PinOut;
  private Pin m_Pin;
  private boolean      m_Selected;
  private boolean      m_Highlight;
  /**
   * Text field that receives this pin's GPIO on a click; it is non-null exactly when m_Highlight
   * is true, because initMembers and highlightPossiblePin always set the two together.
   */
  private JTextField   m_JTextField_PinHighlight;


  public JPanel_Pin()
  {
    initMembers();
    initComponents();
    // initComponentsFurther reads the GPIO label's background, so it must follow initComponents;
    // the closing refreshGUI shows the empty, pin-less state.
    initComponentsFurther();
    refreshGUI();
  }
  
  private void initMembers()
  {
    m_Pin = null;
    m_Selected = false;
    m_Highlight = false;
    m_JTextField_PinHighlight = null;
  }
  
  private void initComponentsFurther()
  {
    s_ColorPin_Normal = jLabel_PinGPIO.getBackground();
    jLabel_PinGPIO.setArc(3);
    MouseListener o_MouseListener_ClassSelect = new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        // Each guard ends the click silently, so only a left click on a pin used by a script class
        // goes on.
        if (m_JPanel_PinOut == null)
          return;
        if (e.getButton() != MouseEvent.BUTTON1)
          return;
        if (m_Pin == null)
          return;
          
        Pin.PinUser       o_PinUser  = m_Pin.getUsedBy();
        if (o_PinUser == null)
          return;
        ScriptClass o_ScriptClass = o_PinUser.getScriptClass();
        if (o_ScriptClass == null)
          return;
        
        JPanel_Script o_JPanel_Script = m_JPanel_PinOut.getJPanel_Script();
        if (o_JPanel_Script == null)
          return;
        
        // Selecting the class returns its panel, which may be null; the fold is expanded to the
        // root in any case so the class becomes visible.
        JPanel_ScriptClass o_JPanel_ScriptClass = o_JPanel_Script.setSelectedScriptClass(o_ScriptClass);
                
        o_JPanel_Script.codeFold_ExpandToRoot(o_ScriptClass);
        
        if (o_JPanel_ScriptClass != null)
          o_JPanel_ScriptClass.requestFocus_Param(o_PinUser.getParamIndex());
        
        // Scrolling is deferred with invokeLater, so it runs after the current event and any
        // events already queued.
        EventQueue.invokeLater(new Runnable()
        { public void run() { o_JPanel_Script.scrollToScriptClass(o_ScriptClass); } });
      }
    };
    jLabel_ScriptClass_Name.addMouseListener(o_MouseListener_ClassSelect);
    jLabel_ScriptClass_ParamName.addMouseListener(o_MouseListener_ClassSelect);
    
    
    MouseListener o_MouseListener_PinSelect = new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        if (m_JPanel_PinOut == null)
          return;
        if (e.getButton() != MouseEvent.BUTTON1)
          return;
        // The GPIO is copied only while highlightPossiblePin has marked this pin as available for
        // the field being edited.
        if (m_JTextField_PinHighlight == null)
          return;
        m_JTextField_PinHighlight.setText(m_Pin.getGPIO());
      }
      @Override
      public void mousePressed(MouseEvent e)
      {
        if (m_JPanel_PinOut == null)
          return;
        if (e.getButton() != MouseEvent.BUTTON1)
          return;
        if (m_JTextField_PinHighlight == null)
          return;
        // Green shows while the button is held; mouseReleased calls refreshGUI for any button,
        // which restores the highlight or normal colour.
        jLabel_PinGPIO.setBackground(s_ColorPin_Pressed);
      }
      @Override
      public void mouseReleased(MouseEvent e)
      {
        refreshGUI();
      }
    };
    jLabel_PinGPIO.addMouseListener(o_MouseListener_PinSelect);
    jLabel_PinName.addMouseListener(o_MouseListener_PinSelect);
    
    
    
    
    // All four labels share the single popup from PopUpToolTip.
    jLabel_PinGPIO.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    jLabel_PinName.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    jLabel_ScriptClass_ParamName.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    jLabel_ScriptClass_Name.setComponentPopupMenu(PopUpToolTip.getSelfReference());
  }
  
  public void close()
  {
    // Unsubscribes and clears the references; the labels keep their last text until the next
    // refreshGUI.
    if (m_Pin != null)
      Pin.removePinListener(m_Pin.getRXTX_Device(), this);
    m_Pin = null;
    m_JTextField_PinHighlight = null;
  }
  
  public void setJPanel_PinOut(JPanel_PinOut p_JPanel_PinOut)
  {
    m_JPanel_PinOut = p_JPanel_PinOut;
  }
  
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents()
  {
    jLabel_ScriptClass_ParamName = new javax.swing.JLabel();
    jLabel_ScriptClass_Name = new javax.swing.JLabel();
    jLabel_PinName = new javax.swing.JLabel();
    jLabel_PinGPIO = new JLabel_Rounded();

    setLayout(new java.awt.GridBagLayout());

    // Style 2 is Font.ITALIC.
    jLabel_ScriptClass_ParamName.setFont(new java.awt.Font("Tahoma", 2, 11)); // NOI18N
    jLabel_ScriptClass_ParamName.setText("ParamName");
    jLabel_ScriptClass_ParamName.setToolTipText("");
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(0, 3, 3, 3);
    add(jLabel_ScriptClass_ParamName, gridBagConstraints);

    jLabel_ScriptClass_Name.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel_ScriptClass_Name.setText("ScriptClass Name");
    jLabel_ScriptClass_Name.setToolTipText("");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    // Only the class name label has horizontal weight, so it takes the spare width whichever
    // column setPin moves it to.
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 3, 3, 3);
    add(jLabel_ScriptClass_Name, gridBagConstraints);

    jLabel_PinName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel_PinName.setText("PinName");
    jLabel_PinName.setToolTipText("");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(0, 3, 3, 3);
    add(jLabel_PinName, gridBagConstraints);

    jLabel_PinGPIO.setBackground(new java.awt.Color(51, 51, 51));
    jLabel_PinGPIO.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel_PinGPIO.setText("GPIO");
    jLabel_PinGPIO.setMaximumSize(new java.awt.Dimension(25, 16));
    jLabel_PinGPIO.setMinimumSize(new java.awt.Dimension(25, 16));
    jLabel_PinGPIO.setPreferredSize(new java.awt.Dimension(25, 16));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(0, 3, 3, 3);
    add(jLabel_PinGPIO, gridBagConstraints);
  }// </editor-fold>//GEN-END:initComponents
  
  public void setPin(Pin p_Pin)
  {
    // Listeners are registered per device, so the old pin's device is unsubscribed before the
    // reference is replaced.
    if (m_Pin != null)
      Pin.removePinListener(m_Pin.getRXTX_Device(), this);
    
    m_Pin = p_Pin;
    
    if (m_Pin != null)
    {
      Pin.addPinListener(m_Pin.getRXTX_Device(), this);
      
      // GPIO label first, script class name last
      if ( ("r".equals(p_Pin.getPosition())) || ("b".equals(p_Pin.getPosition())) || ("t".equals(p_Pin.getPosition())) )
      {
        GridBagLayout o_GridBagLayout = (GridBagLayout) getLayout();
        GridBagConstraints o_GridBagConstraints;
        
        // getConstraints returns a copy, so each change takes effect only through setConstraints.
        o_GridBagConstraints = o_GridBagLayout.getConstraints(jLabel_PinGPIO);
        o_GridBagConstraints.gridx = 0;
        o_GridBagLayout.setConstraints(jLabel_PinGPIO, o_GridBagConstraints);
        
        o_GridBagConstraints = o_GridBagLayout.getConstraints(jLabel_PinName);
        o_GridBagConstraints.gridx = 1;
        o_GridBagLayout.setConstraints(jLabel_PinName, o_GridBagConstraints);
        
        o_GridBagConstraints = o_GridBagLayout.getConstraints(jLabel_ScriptClass_ParamName);
        o_GridBagConstraints.gridx = 2;
        o_GridBagLayout.setConstraints(jLabel_ScriptClass_ParamName, o_GridBagConstraints);
        
        o_GridBagConstraints = o_GridBagLayout.getConstraints(jLabel_ScriptClass_Name);
        o_GridBagConstraints.gridx = 3;
        o_GridBagLayout.setConstraints(jLabel_ScriptClass_Name, o_GridBagConstraints);
        
        jLabel_ScriptClass_Name.setHorizontalAlignment(SwingConstants.LEFT);
      }
      
      // script class name first, GPIO label last
      if ("l".equals(p_Pin.getPosition()))
      {
        GridBagLayout o_GridBagLayout = (GridBagLayout) getLayout();
        GridBagConstraints o_GridBagConstraints;

        o_GridBagConstraints = o_GridBagLayout.getConstraints(jLabel_PinGPIO);
        o_GridBagConstraints.gridx = 3;
        o_GridBagLayout.setConstraints(jLabel_PinGPIO, o_GridBagConstraints);
        
        o_GridBagConstraints = o_GridBagLayout.getConstraints(jLabel_PinName);
        o_GridBagConstraints.gridx = 2;
        o_GridBagLayout.setConstraints(jLabel_PinName, o_GridBagConstraints);
        
        o_GridBagConstraints = o_GridBagLayout.getConstraints(jLabel_ScriptClass_ParamName);
        o_GridBagConstraints.gridx = 1;
        o_GridBagLayout.setConstraints(jLabel_ScriptClass_ParamName, o_GridBagConstraints);
        
        o_GridBagConstraints = o_GridBagLayout.getConstraints(jLabel_ScriptClass_Name);
        o_GridBagConstraints.gridx = 0;
        o_GridBagLayout.setConstraints(jLabel_ScriptClass_Name, o_GridBagConstraints);
        
        jLabel_ScriptClass_Name.setHorizontalAlignment(SwingConstants.RIGHT);
      }
      
      String stringToolTip = createPinToolTip();
      jLabel_PinGPIO.setToolTipText(stringToolTip);
      jLabel_PinName.setToolTipText(stringToolTip);
      
      m_RXTX_Device = p_Pin.getRXTX_Device();
    }
    else
    {
      jLabel_PinGPIO.setToolTipText(null);
      jLabel_PinName.setToolTipText(null);
      // A panel without a pin is never left selected or highlighted.
      m_Selected = false;
      m_Highlight = false;
      m_JTextField_PinHighlight = null;
    }
    refreshGUI();
  }
  
   public Pin getPin()
   {
     return m_Pin;
   }
  
  public void setSelected(boolean p_Selected)
  {
    if (m_Selected == p_Selected)
      return;
    m_Selected = p_Selected;
    refreshGUI();
  }
  
  public void highlightPossiblePin(ScriptClass p_ScriptClass, ClassDescription.ParamDescription p_ParamDescription, JTextField p_JTextField_Pin)
  {
    // A repeat call with the field already stored returns at once without rechecking availability;
    // this includes a null field when none is stored.
    if (m_JTextField_PinHighlight == p_JTextField_Pin)
      return;
    
    if (m_Pin == null)
    {
      m_JTextField_PinHighlight = null;
      m_Highlight = false;
      refreshGUI();
      return;
    }
    
    if (p_JTextField_Pin == null)
    {
      m_Highlight = false;
      m_JTextField_PinHighlight = null;
    }
    else
    {
      // Only a pin available to the class is highlighted; otherwise the field is dropped, so
      // clicks on this pin copy nothing.
      if (m_Pin.isAvailable(p_ScriptClass))
      {
        m_JTextField_PinHighlight = p_JTextField_Pin;
        m_Highlight = true;
      }
      else
      {
        m_JTextField_PinHighlight = null;
        m_Highlight = false;
      }
    }
    
    refreshGUI();
  }

  public String createPinToolTip()
  {
    if (m_Pin == null)
      return null;
    
    StringBuilder o_StringBuilder = new StringBuilder();
    // For three possible objects a, b and c the result is
    // <html><center>a<br>b<br>c</center></html>; no break follows the last item, and zero objects
    // give an empty center block.
    o_StringBuilder.append("<html>");
    o_StringBuilder.append("<center>");
    int intObjectCount = m_Pin.getPossibleObjectCount();
    for (int intObject = 0; intObject < intObjectCount; intObject++)
    {
      o_StringBuilder.append(m_Pin.getPossibleObject(intObject));
      if (intObject < intObjectCount - 1)
        o_StringBuilder.append("<br>");
    }
    o_StringBuilder.append("</center>");
    o_StringBuilder.append("</html>");
    
    return o_StringBuilder.toString();
  }
  
  public void refreshGUI()
  {
    Pin.PinUser o_PinUser = null;
    ScriptClass o_ScriptClass = null;
    ClassDescription.ParamDescription o_ParamDescription = null;
    
    // Without a pin the badge is hidden and the other labels get a single space, keeping them one
    // text line high; the selection colour is not applied.
    if (m_Pin == null)
    {
      jLabel_PinGPIO.setText("");
      jLabel_PinGPIO.setVisible(false);
      jLabel_PinName.setText(" ");
      jLabel_ScriptClass_ParamName.setText(" ");
      jLabel_ScriptClass_Name.setText(" ");
      setBackground(s_ColorBackground_Normal);
      return;
    }
    
    jLabel_PinGPIO.setText(String.valueOf(m_Pin.getGPIO()));
    jLabel_PinGPIO.setVisible(true);
    // The pressed green set in mousePressed is overwritten here by the highlight or normal colour.
    if (m_Highlight)
      jLabel_PinGPIO.setBackground(s_ColorPin_Highlight);
    else
      jLabel_PinGPIO.setBackground(s_ColorPin_Normal);
    jLabel_PinName.setText(m_Pin.getName());
    
    o_PinUser = m_Pin.getUsedBy();
    if (o_PinUser != null)
    {
      o_ScriptClass = o_PinUser.getScriptClass();
      o_ParamDescription = o_PinUser.getParamDescription();
    }

    if ( (o_PinUser != null) && (o_ScriptClass != null) )
    {
      // Both class labels carry the class name as tooltip, whichever text is displayed.
      jLabel_ScriptClass_Name.setToolTipText(o_ScriptClass.getClassName());
      jLabel_ScriptClass_ParamName.setToolTipText(o_ScriptClass.getClassName());

      String stringClassName = null;
      String stringName = null;
      String stringInstanceName = null;
      String stringParamName = null;
      
      stringName = o_ScriptClass.getName();
      if (o_ParamDescription != null)
        stringParamName = o_ParamDescription.getName();

      // Text falls back from name to instance name to class name, then to a single space; with an
      // empty name and instance name led1 the label shows led1.
      if ((stringName != null) && (stringName.length() > 0))
      {
        jLabel_ScriptClass_Name.setText(stringName);
      }
      else
      {
        stringInstanceName = o_ScriptClass.getInstanceName();
        if ((stringInstanceName != null) && (stringInstanceName.length() > 0))
        {
          jLabel_ScriptClass_Name.setText(stringInstanceName);
        }
        else
        {
          stringClassName = o_ScriptClass.getClassName();
          if ((stringClassName != null) && (stringClassName.length() > 0))
          {
            jLabel_ScriptClass_Name.setText(stringClassName);
          }
          else
          {
            jLabel_ScriptClass_Name.setText(" ");
          }
        }
      }
      // set paramName
      if ((stringParamName != null) && (stringParamName.length() > 0))
        jLabel_ScriptClass_ParamName.setText(stringParamName + " ");
      else
        jLabel_ScriptClass_ParamName.setText(" ");
    }
    else
    {
      // A pin with no user, or a user with no script class, gets empty label text and no tooltips,
      // unlike the single spaces of the pin-less state.
      jLabel_ScriptClass_ParamName.setText("");
      jLabel_ScriptClass_Name.setText("");
      jLabel_ScriptClass_Name.setToolTipText(null);
      jLabel_ScriptClass_ParamName.setToolTipText(null);
    }
    
    // The background depends only on m_Selected; the highlight affects only the badge.
    if (m_Selected)
      setBackground(s_ColorBackground_Selected);
    else
      setBackground(s_ColorBackground_Normal);
  }

  public void eventPinAdded(Pin p_Pin)
  {
  }

  public void eventPinRemoved(Pin p_Pin)
  {
  }

  /**
   * p_Pin is not compared with m_Pin, so every change event delivered here rebuilds this row from
   * its own pin.
   */
  public void eventPinChanged(Pin p_Pin)
  {
    refreshGUI();
  }

  // <editor-fold defaultstate="collapsed" desc="Variable definition">//GEN-BEGIN:variables
  private JLabel_Rounded jLabel_PinGPIO;
  private javax.swing.JLabel jLabel_PinName;
  private javax.swing.JLabel jLabel_ScriptClass_Name;
  private javax.swing.JLabel jLabel_ScriptClass_ParamName;
  // End of variables definition//GEN-END:variables // </editor-fold>
}
