/*
 * Shows a microcontroller pinout as a 3×3 grid: the board name on top, an image in the centre, and
 * rows of JPanel_Pin slots on the four sides. setRXTX_Device registers this panel as PinListener
 * on the device's PinContainer, so pins arrive through eventPinAdded/eventPinRemoved. addPin first
 * grows the slot rows with setMaxPins and then binds the pin to the slot found by position letter
 * and index. m_Pins_All holds only the slots that currently carry a pin. It drives selection by
 * script class (setSelectedScriptClass) and highlighting of possible pins (highlightPossiblePins).
 */
package CalbeMex;

import ValdeRel.JPanel_RXTX_Device;
import ValdeRel.RXTX_Device;

import java.awt.GridBagConstraints;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JTextField;

/**
 *
 * The diagram pinout of the microcontroller/or mc2. 
 * 
 * 
 */
public class JPanel_PinOut extends javax.swing.JPanel implements Pin.PinListener
{
//======================================================================================================
private RXTX_Device              m_RXTX_Device;                     // Currently used RXTX_Device
/**
 * Also the source of getJPanel_Script and getJPanel_PinOut; both return null while this is unset.
 */
private JPanel_RXTX_Device       m_JPanel_RXTX_Device;              // Reference to my "Main" ... the JPanel_RXTX_Device.
/**
 * Taken from Pin.getPinContainer in setRXTX_Device; this panel is registered as its listener while
 * it is set.
 */
private Pin.PinContainer         m_PinContainer;                    // Contains the Pins (see RXTX_Device)
/**
 * Unlike the four side lists, this holds only slots bound by addPin. removePin drops one entry per
 * call. A second addPin for the same position appends the same slot again.
 */
private ArrayList <JPanel_Pin>   m_Pins_All;                        // Contains all the GUI Pins, we need it if we want to CLEAR hardware.
/**
 * Index in the list equals the pin's position index and the slot's gridy row in jPanel_Left;
 * getJPanel_Pin relies on this.
 */
private ArrayList <JPanel_Pin>   m_Pins_Left;                       // All the Pin GUI Elements on the left , we need to have a reference on it
/**
 * Grown in step with m_Pins_Left, so both lists always have m_MaxPins_Vertical entries after
 * setMaxPins.
 */
private ArrayList <JPanel_Pin>   m_Pins_Right;                      // All the Pin GUI Elements on the right , we need to have a reference on it
/**
 * Grown in step with m_Pins_Bottom; slots are created hidden and shown by addPin.
 */
private ArrayList <JPanel_Pin>   m_Pins_Top;                        // All the Pin GUI Elements on the Top , we need to have a reference on it
private ArrayList <JPanel_Pin>   m_Pins_Bottom;                     // All the Pin GUI Elements on the Bottom , we need to have a reference on it
/**
 * Rows already created on the left and right, not the chip's real count; it only grows in
 * setMaxPins.
 */
private int                      m_MaxPins_Vertical;                // How many vertical (left or right) pins does this microcontroller support.
/**
 * Rows already created on top and bottom, same growth rule as the vertical count.
 */
private int                      m_MaxPins_Horizontal;              // How many horizontal (Top or Bottom) pins does this microcontroller support.
/**
 * Set by setSelectedScriptClass; the current selection only changes through that method.
 */
private ScriptClass              m_SelectedScriptClass;             // This pinout is related to a selected script class (the author want to set up a hardware pin)
//======================================================================================================
    /**
     * Creates new form JPanel_PinOut
     */
    public JPanel_PinOut()
    {
       // Must run first: the lists it creates are needed before any pin event can arrive.
       initMembers();
       // Creates jLabel_Image1 and the side panels, so it must precede initComponentsFurther.
       initComponents();
       // Uses jLabel_Image1, which exists only after initComponents.
       initComponentsFurther();
    }
//======================================================================================================  
   private void initMembers()
   {
        m_RXTX_Device        = null;
        m_JPanel_RXTX_Device = null;
        m_SelectedScriptClass= null;
        m_PinContainer       = null;
        m_MaxPins_Vertical   = 0;
        m_MaxPins_Horizontal = 0;
        m_Pins_All           = new ArrayList <JPanel_Pin>();
        m_Pins_Left          = new ArrayList <JPanel_Pin>();
        m_Pins_Right         = new ArrayList <JPanel_Pin>();
        m_Pins_Top           = new ArrayList <JPanel_Pin>();
        m_Pins_Bottom        = new ArrayList <JPanel_Pin>();
   }
//======================================================================================================   
   private void initComponentsFurther()
   {
       // Loaded from the classpath, so the image must be packaged with the classes.
       jLabel_Image1.setImage(new ImageIcon(getClass().getResource("/IconsPackage/Microcontroller.png")));
   }
//======================================================================================================   
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents()
    {

        // Generated layout, a grid of three columns: row 0 board name over all columns; row 1 top
        // pins in column 1; row 2 left pins, image, right pins; row 3 bottom pins.
        jPanel_BoardDescription = new javax.swing.JPanel();
        jLabel_BoardName_Hardware = new javax.swing.JLabel();
        jPanel_Image = new javax.swing.JPanel();
        jLabel_Image1 = new IxleTo.JLabel_Image();
        jPanel_Top = new javax.swing.JPanel();
        jPanel_Left = new javax.swing.JPanel();
        jPanel_Right = new javax.swing.JPanel();
        jPanel_Bottom = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        jPanel_BoardDescription.setLayout(new java.awt.GridBagLayout());

        // Placeholder text stays until refreshGUI runs from setRXTX_Device or
        // eventHardwareInfoReady; the constructor does not call it.
        jLabel_BoardName_Hardware.setText("jLabel1");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        jPanel_BoardDescription.add(jLabel_BoardName_Hardware, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        add(jPanel_BoardDescription, gridBagConstraints);

        // Fixed 50×100 size keeps the image cell from collapsing when no pins exist.
        jPanel_Image.setMinimumSize(new java.awt.Dimension(50, 100));
        jPanel_Image.setPreferredSize(new java.awt.Dimension(50, 100));
        jPanel_Image.setLayout(new java.awt.GridBagLayout());

        jLabel_Image1.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel_Image.add(jLabel_Image1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        add(jPanel_Image, gridBagConstraints);

        // Minimum width lets the empty top strip keep the image column at least 100 wide.
        jPanel_Top.setMinimumSize(new java.awt.Dimension(100, 0));
        jPanel_Top.setLayout(new java.awt.GridBagLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weighty = 1.0;
        add(jPanel_Top, gridBagConstraints);

        // Minimum height keeps the empty left column 100 high; the 20 top inset pushes the pin
        // rows below the image's upper edge.
        jPanel_Left.setMinimumSize(new java.awt.Dimension(0, 100));
        jPanel_Left.setLayout(new java.awt.GridBagLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(20, 3, 0, 0);
        add(jPanel_Left, gridBagConstraints);

        jPanel_Right.setMinimumSize(new java.awt.Dimension(0, 100));
        jPanel_Right.setLayout(new java.awt.GridBagLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 0, 3);
        add(jPanel_Right, gridBagConstraints);

        jPanel_Bottom.setMinimumSize(new java.awt.Dimension(100, 0));
        jPanel_Bottom.setLayout(new java.awt.GridBagLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 3, 0);
        add(jPanel_Bottom, gridBagConstraints);
    }// </editor-fold>                        
//======================================================================================================
public void setRXTX_Device(RXTX_Device p_RXTX_Device,JPanel_RXTX_Device p_JPanel_RXTX_Device)
{
    // Compared by reference; when the device is the same, the new p_JPanel_RXTX_Device is ignored
    // and no refresh happens.
    if (m_RXTX_Device == p_RXTX_Device) return;
    // Stored before the listener swap, so pins arriving during addPinListener already see the
    // current owner panel.
    m_JPanel_RXTX_Device = p_JPanel_RXTX_Device;
    // Detaches from the old container first, so its later pin events no longer reach this panel.
    if ((m_RXTX_Device != null) && (m_PinContainer != null))
    {
        m_PinContainer.removePinListener(this);
    }
    m_RXTX_Device = p_RXTX_Device;
           // The new container replaces the old one even when null; then no listener is
           // registered.
           m_PinContainer = Pin.getPinContainer(p_RXTX_Device);
    if (m_PinContainer != null)
    {
        m_PinContainer.addPinListener(this);
    }
   // Updates the board name label for the new device, or clears it when the device is null.
   refreshGUI();
}
//======================================================================================================
 public JPanel_RXTX_Device getJPanel_RXTX_Device()
 {
    return m_JPanel_RXTX_Device;
 }
//======================================================================================================
 /** @return the "Script" GUI, null if nothing exists */
 public JPanel_Script getJPanel_Script()
 {
    // Guard for the window before setRXTX_Device has been called.
    if (m_JPanel_RXTX_Device == null)
    {
        return null;
    } 
    return m_JPanel_RXTX_Device.getJPanel_Script();
 }
//======================================================================================================
 /** @return the "PinOut" GUI, null if nothing exists */
 public JPanel_PinOut getJPanel_PinOut()
 {
    if (m_JPanel_RXTX_Device == null)
    {
        return null;
    } 
    return m_JPanel_RXTX_Device.getJPanel_PinOut();
 }
//======================================================================================================
 public void eventHardwareInfoReady()
 {
    // Re-reads the board name, which the device can report after connection.
    refreshGUI();
 }
//======================================================================================================
 /** Replace the standard Microcontroller Image with this one. */ 
 public void setMicrocontollerImage(ImageIcon  p_Image)
 {
    // Uses setIcon, where construction uses setImage on the same label.
    jLabel_Image1.setIcon(p_Image);
 }
//======================================================================================================
/**
 * Add a new Pin to the GUI
 * 
 * @param p_Pin 
 */
public void addPin(Pin p_Pin)
{
    // Null pins from the container are ignored without changes to the grid.
    if (p_Pin == null)
    {
        return;
    }
    int intPosIndex;
    intPosIndex = p_Pin.getPosIndex();
    // Rows are zero-based, so index 3 needs 4 rows: setMaxPins("l",4) creates rows 0..3 on both
    // the left and the right if fewer exist.
    setMaxPins(p_Pin.getPosition(),intPosIndex + 1);
    
    intPosIndex = p_Pin.getPosIndex();
    // Returns null for a position other than l, r, t or b, since setMaxPins grew nothing for it;
    // the pin is then not shown.
    JPanel_Pin  o_JPanel_Pin = getJPanel_Pin(p_Pin.getPosition(),intPosIndex);
    if (o_JPanel_Pin == null)
    {
        return;
    }
    m_Pins_All.add(o_JPanel_Pin);
    o_JPanel_Pin.setPin(p_Pin);
    // Needed for top and bottom slots, which setMaxPins creates hidden; left and right slots are
    // already visible.
    o_JPanel_Pin.setVisible(true);
}
//======================================================================================================
/**
 * Hide a Pin from the GUI. We do not remove them from GUI.. 
 * 
 * @param p_Pin to hide
 */
public void removePin(Pin p_Pin)
{
    if (p_Pin == null)
    {
        return;
    }
    // Found by the pin's position and index, not by searching m_Pins_All.
    JPanel_Pin  o_JPanel_Pin = getJPanel_Pin(p_Pin);
    if (o_JPanel_Pin != null)
    {
        // The slot stays in its side panel and list, so later pins at the same position reuse it.
        o_JPanel_Pin.setPin(null);
        m_Pins_All.remove(o_JPanel_Pin);
    }
}
//======================================================================================================
/**
 * A hardware Pin was changed. 
 * @param p_Pin changed
 */
public void changedPin(Pin p_Pin)
{
    if (p_Pin == null)
    {
        return;
    }
}
//======================================================================================================
private void setMaxPins(String p_Position,int p_MaxPins)
{
    // Left and right grow together: a pin at index 5 on "l" also creates right rows 0..5, keeping
    // both columns the same height.
    if ((("l".equals(p_Position)) || ("r".equals(p_Position))))
    {
        if (p_MaxPins > m_MaxPins_Vertical)
        {
            JPanel_Pin  o_JPanel_Pin;
            GridBagConstraints o_GridBagConstraints;
            // Starts at the current count, so existing rows and their pins are kept and only new
            // rows are appended.
            for (int intPin = m_MaxPins_Vertical; intPin < p_MaxPins; intPin++)
            {
                // Create a new GUI for the pin on the LEFT side
                o_JPanel_Pin = new JPanel_Pin();
                // Each slot gets a back reference to this panel.
                o_JPanel_Pin.setJPanel_PinOut(this); //gives him also a reference to the usefull PinOut
                
                o_GridBagConstraints = new java.awt.GridBagConstraints();
                o_GridBagConstraints.gridx = 0;
                // Row equals the pin's index, matching its position in m_Pins_Left.
                o_GridBagConstraints.gridy = intPin;
                o_GridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
                o_GridBagConstraints.weightx = 1.0;

                jPanel_Left.add(o_JPanel_Pin, o_GridBagConstraints);
                m_Pins_Left.add(o_JPanel_Pin);
                
                o_JPanel_Pin = new JPanel_Pin();
                o_JPanel_Pin.setJPanel_PinOut(this);
                
                o_GridBagConstraints = new java.awt.GridBagConstraints();
                o_GridBagConstraints.gridx = 0;
                o_GridBagConstraints.gridy = intPin;
                o_GridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
                o_GridBagConstraints.weightx = 1.0;

                jPanel_Right.add(o_JPanel_Pin, o_GridBagConstraints);
                m_Pins_Right.add(o_JPanel_Pin);
            }
            // Set only after the loop, so a smaller later request (p_MaxPins not above the count)
            // creates nothing.
            m_MaxPins_Vertical = p_MaxPins;
        }
    }
    // Not an else branch; a position other than l, r, t or b passes both tests and changes
    // nothing.
    if ((("t".equals(p_Position)) || ("b".equals(p_Position))))
    {
        if (p_MaxPins > m_MaxPins_Horizontal)
        {
            JPanel_Pin  o_JPanel_Pin;
            GridBagConstraints o_GridBagConstraints;
            for (int intPin = m_MaxPins_Horizontal; intPin < p_MaxPins; intPin++)
            {
                // Create a new GUI for the pin on the TOP side
                o_JPanel_Pin = new JPanel_Pin();
                o_JPanel_Pin.setJPanel_PinOut(this);
                
                o_GridBagConstraints = new java.awt.GridBagConstraints();
                o_GridBagConstraints.gridx = 0;
                // Top slots are stacked in rows like the side columns; only the growing left inset
                // shifts each one to the right.
                o_GridBagConstraints.gridy = intPin;
                o_GridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
                o_GridBagConstraints.weighty = 1.0;
                // Index 2 gives a left inset of 20, index 5 gives 50, so higher indexes step
                // further right.
                o_GridBagConstraints.insets = new java.awt.Insets(0, intPin * 10, 3, 3);

                jPanel_Top.add(o_JPanel_Pin, o_GridBagConstraints);
                m_Pins_Top.add(o_JPanel_Pin);
                // Hidden until addPin binds a pin, unlike left and right slots.
                o_JPanel_Pin.setVisible(false);
//----------------------------------------------------------------------------------------------------                
                o_JPanel_Pin = new JPanel_Pin();
                o_JPanel_Pin.setJPanel_PinOut(this); //gives him also a reference to the usefull PinOut
                
                o_GridBagConstraints = new java.awt.GridBagConstraints();
                o_GridBagConstraints.gridx = 0;
                o_GridBagConstraints.gridy = intPin;
                // Anchored north so bottom pins hang from the image edge, where top pins are
                // anchored south toward it.
                o_GridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
                o_GridBagConstraints.weighty = 1.0;
                o_GridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
                o_GridBagConstraints.insets = new java.awt.Insets(0, intPin * 10, 3, 3);

                jPanel_Bottom.add(o_JPanel_Pin, o_GridBagConstraints);
                m_Pins_Bottom.add(o_JPanel_Pin);
                // Same hidden start as the top slot of this row.
                o_JPanel_Pin.setVisible(false);
            }
            // Both top and bottom now hold p_MaxPins slots.
            m_MaxPins_Horizontal = p_MaxPins;
        }
    }
}
//======================================================================================================
public JPanel_Pin getJPanel_Pin(Pin p_Pin)
{
    if (p_Pin == null)
    {
        return null;
    }
    // Resolves by the pin's stored position and index, so a pin whose index changed after addPin
    // maps to a different slot.
    return getJPanel_Pin(p_Pin.getPosition(),p_Pin.getPosIndex());
}
//======================================================================================================
public JPanel_Pin getJPanel_Pin(String p_Position,int p_PositionIndex)
{
    // Checked before the switch, because a switch on a null String throws NullPointerException.
    if (p_Position == null)
    {
        return null;
    }
    if (p_PositionIndex < 0)
    {
        return null;
    }
    ArrayList <JPanel_Pin> o_List = null;
    switch (p_Position)
    {
        case "l":
            o_List = m_Pins_Left;
            break;
        case "r":
            o_List = m_Pins_Right;
            break;
        case "t":
            o_List = m_Pins_Top;
            break;
        case "b":
            o_List = m_Pins_Bottom;
            break;   
    }
    if (o_List == null)
    {
        return null;
    }
    // Indexes beyond the created rows yield null instead of an exception.
    if (p_PositionIndex >= o_List.size())
    {
        return null;
    }
    return o_List.get(p_PositionIndex);
}
//======================================================================================================
  /** Removes all pins from GUI. */
  public void clear()
  {
    // Walks backwards so removing entry intPin does not shift entries not yet visited.
    for (int intPin = m_Pins_Left.size() - 1 ; intPin >= 0 ;intPin--)
    {
        JPanel_Pin o_JPanel_Pin = m_Pins_Left.get(intPin);
        if (o_JPanel_Pin != null)
        {
            // Runs while the slot is still in m_Pins_Left, because removePin finds it through
            // getJPanel_Pin and that list; a slot without a pin passes null, which removePin
            // ignores.
            removePin(o_JPanel_Pin.getPin());
            o_JPanel_Pin.setVisible(false);
            jPanel_Left.remove(o_JPanel_Pin);
            // Closed after leaving the layout; the slot is not reused.
            o_JPanel_Pin.close();
        }
        // Removed by index even when the entry is null, so the list ends empty.
        m_Pins_Left.remove(intPin);
    }
    for (int intPin = m_Pins_Right.size() - 1 ; intPin >= 0 ;intPin--)
    {
        JPanel_Pin o_JPanel_Pin = m_Pins_Right.get(intPin);
        if (o_JPanel_Pin != null)
        {
            // Same order as the left side: unbind while the slot is still in the list, then remove
            // and close it.
            removePin(o_JPanel_Pin.getPin());
            o_JPanel_Pin.setVisible(false);
            jPanel_Right.remove(o_JPanel_Pin);
            o_JPanel_Pin.close();
        }
        m_Pins_Right.remove(intPin);
    }
    for (int intPin = m_Pins_Top.size() - 1 ; intPin >= 0 ;intPin--)
    {
        JPanel_Pin o_JPanel_Pin = m_Pins_Top.get(intPin);
        if (o_JPanel_Pin != null)
        {
            // Top slots without a pin were never shown; removePin ignores their null pin.
            removePin(o_JPanel_Pin.getPin());
            o_JPanel_Pin.setVisible(false);
            jPanel_Top.remove(o_JPanel_Pin);
            o_JPanel_Pin.close();
        }
        m_Pins_Top.remove(intPin);
    }
   for (int intPin = m_Pins_Bottom.size() - 1 ; intPin >= 0 ;intPin--)
    {
        JPanel_Pin o_JPanel_Pin = m_Pins_Bottom.get(intPin);
        if (o_JPanel_Pin != null)
        {
            // Same unbinding step as the other sides, before the list entry is removed.
            removePin(o_JPanel_Pin.getPin());
            o_JPanel_Pin.setVisible(false);
            jPanel_Bottom.remove(o_JPanel_Pin);
            o_JPanel_Pin.close();
        }
        m_Pins_Bottom.remove(intPin);
    }   
    // All rows are gone, so later pins create them again from row 0.
    m_MaxPins_Vertical   = 0;
    m_MaxPins_Horizontal = 0;
  }  
 //======================================================================================================
 /** Shows the board name of the current device and repaints the panel. */
public void refreshGUI()
{
    if (m_RXTX_Device == null)
    {
        // Empty text when no device is set.
        jLabel_BoardName_Hardware.setText("");
    } 
    else
    {
        jLabel_BoardName_Hardware.setText(m_RXTX_Device.getBoardName()); 
    } 
    // Revalidate is needed because pin slots are added and removed at run time; repaint alone
    // would not lay them out again.
    revalidate();
    repaint();
}
//======================================================================================================  
/**
 *  Helper of the PinContainer.
 * 
 * If a user click on a PinGUI, we must now which class this is... so that we
 * highlight only the pins which are associated to this class.
 * That's the way to find out which hardware is used by an class.
 * 
 * @param p_ScriptClass 
 */
public void setSelectedScriptClass(ScriptClass p_ScriptClass)
{
    m_SelectedScriptClass = p_ScriptClass;
    ScriptClass o_ScriptClass_ToFind = null;
    if (m_SelectedScriptClass != null)
    {
        // A copy's reference class is used when present, because pins record the class they were
        // assigned to, not the copy.
        o_ScriptClass_ToFind = m_SelectedScriptClass.getReferenceToClass(); // take the "cloned" parent.. not the copy
        if (o_ScriptClass_ToFind == null)
        {
           o_ScriptClass_ToFind = m_SelectedScriptClass; 
        } 
    } 
    // Select the pins used by the class to find, deselect all others
    for (int intPanel = 0 ; intPanel < m_Pins_All.size() ;intPanel++)
    {
        JPanel_Pin o_JPanel_Pin = m_Pins_All.get(intPanel);
        if (o_JPanel_Pin != null)
        {
            Pin o_Pin = o_JPanel_Pin.getPin();
            if (o_Pin != null)
            {
                Pin.PinUser o_PinUser = o_Pin.getUsedBy();
                // Compared by reference. With no class selected, the target is null, so pins whose
                // user reports a null script class are still selected and unused pins are
                // deselected.
                if ((o_PinUser != null) && (o_PinUser.getScriptClass() == o_ScriptClass_ToFind))
                {
                   o_JPanel_Pin.setSelected(true);
                }
                else
                {
                   o_JPanel_Pin.setSelected(false); 
                }
            }
        }
    }
    if (m_SelectedScriptClass != null)
    {
       
    }
    // Repaints so the changed selection marks show at once.
    refreshGUI();
}
//======================================================================================================
  public void highlightPossiblePins(ScriptClass p_ScriptClass,ClassDescription.ParamDescription p_ParamDescription_HW,JTextField p_JTextField)
  {
    // Each bound slot decides for itself from the class, the hardware parameter and the text
    // field; this method only fans out.
    for (int intPin = 0 ; intPin < m_Pins_All.size() ;intPin++)
    {
        JPanel_Pin o_JPanel_Pin = m_Pins_All.get(intPin);
        if (o_JPanel_Pin != null)
        {
              o_JPanel_Pin.highlightPossiblePin(p_ScriptClass,p_ParamDescription_HW,p_JTextField);
        }
     }   
  } 
//======================================================================================================
public void eventPinField_FocusGained(ScriptClass p_ScriptClass,ClassDescription.ParamDescription p_ParamDescription_HW,JTextField p_JTextField)
{
   // Called when a pin text field gains focus, so the chip shows the pins that may fill that
   // field.
   highlightPossiblePins(p_ScriptClass,p_ParamDescription_HW,p_JTextField);
} 
//======================================================================================================
@Override
  public void eventPinAdded(Pin p_Pin)
  {
      // Listener entry from the PinContainer; goes through the same path as a direct addPin.
      addPin(p_Pin);
  }
//======================================================================================================
    @Override
  public void eventPinRemoved(Pin p_Pin)
  {
      // Unbinds the slot but keeps it in the grid.
      removePin(p_Pin);
  } 
//======================================================================================================
    @Override
  public void eventPinChanged(Pin p_Pin)
  {
      // Forwards the PinContainer's change event to changedPin.
      changedPin(p_Pin);
  } 
//======================================================================================================
    // Variables declaration - do not modify                     
    private javax.swing.JLabel jLabel_BoardName_Hardware;
    /**
     * The label shows the chip image that setMicrocontollerImage can replace.
     */
    private IxleTo.JLabel_Image jLabel_Image1;
    private javax.swing.JPanel jPanel_BoardDescription;
    private javax.swing.JPanel jPanel_Bottom;
    private javax.swing.JPanel jPanel_Image;
    private javax.swing.JPanel jPanel_Left;
    private javax.swing.JPanel jPanel_Right;
    private javax.swing.JPanel jPanel_Top;
    // End of variables declaration                   
//======================================================================================================
}
