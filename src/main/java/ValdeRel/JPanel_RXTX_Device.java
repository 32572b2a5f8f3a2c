/*
 * A Swing panel for one attached device. It shows a header with the connection state and board
 * details, a row of command buttons, and a split area holding a pin-out view, a script editor and
 * a debug monitor. setRXTX_Device binds a device: it registers this panel as the device's message
 * listener and property listener and passes the device to the child panels. Device events come
 * back through propertyChange and eventMessageReceived, which update the labels, the buttons, the
 * start frame's tabs and the monitor. Buttons turn clicks into text commands sent with
 * sendCommand. Fetching a script, creating a new one or removing the device first passes through
 * confirmManuallyChanged when the editor has unsaved manual edits.
 */
package ValdeRel;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import CalbeMex.JDialog_Images;
import CalbeMex.JPanel_PinOut;
import CalbeMex.JPanel_Script;
import CalbeMex.ScriptClass;

import StartPackage.ScriptControl_StartFrame;

import SwingFramePackage.JOptionDialog;

import SwingToolTipPackage.PopUpToolTip;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Listens in two ways to the device set through setRXTX_Device: raw received bytes arrive through
 * eventMessageReceived, and state changes arrive through propertyChange.
 */
public class JPanel_RXTX_Device 
         extends javax.swing.JPanel 
      implements RXTX_Device.RXTX_Device_Listener,
                 PropertyChangeListener
{
  /**
   * These strings are public, static and not final, so their text can be replaced at run time. The
   * test-script handler shows this header and the question below in a message dialog when the
   * script check reports an error.
   */
  @LiveLanguageString public static String OPTION_HEADER_ERRORINSCRIPT = "Errors in script";
  @LiveLanguageString public static String OPTION_QUESTION_ERRORINSCRIPT = "<html>The script contains errors." +
                                                                           "<br>Please fix all errors before testing the script on board!</html>";

  /**
   * Header of the confirmation dialog built in confirmManuallyChanged.
   */
  @LiveLanguageString public static String OPTION_HEADER_MANUALLYCHANGED = "The script has been edited";
  /**
   * Appended in confirmManuallyChanged after an optional line that identifies the device.
   */
  @LiveLanguageString public static String OPTION_QUESTION_MANUALLYCHANGED = "<html>The script has unsaved edits." +
                                                                             "<br>Discard them?</html>";
  
  
  // Attribute
  private ScriptControl_StartFrame  m_ScriptController_StartFrame;
  /**
   * The device shown by this panel. It is null until setRXTX_Device is called and again after
   * setRXTX_Device(null). Most button handlers check for null before sending anything.
   */
  private RXTX_Device               m_RXTX_Device;
  
  /**
   * Created once in initComponentsFurther and reused. showJDialog_Connection points it at a device
   * before each showing.
   */
  private JDialog_RXTX_Device_Connection m_JDialog_RXTX_Device_Connection;
  /**
   * Also reused. The settings button points it at the current device each time before showing it.
   */
  private JDialog_RXTX_Device_Settings m_JDialog_RXTX_Device_Settings;


  /** Creates new form JPanel_RXTX_Device */
  public JPanel_RXTX_Device(ScriptControl_StartFrame p_StartFrame)
  {
    // The start frame must be stored before initComponentsFurther runs, because both dialogs are
    // created with it as their owner.
    m_ScriptController_StartFrame = p_StartFrame;
    initComponents();
    // Must follow initComponents, because it uses the buttons and labels that initComponents
    // creates.
    this.initComponentsFurther();
    
    // Registers this panel with the language tooling. No second argument is passed.
    LiveLanguage.addLanguageListener(this, null);
  }

  /**
   * Second stage of construction. It creates both modal dialogs, keeps New Script disabled until
   * refreshGUI sees a connected device, and attaches the shared tooltip popup to the controls.
   */
  private void initComponentsFurther()
  {
    // Init the Dialogs
    m_JDialog_RXTX_Device_Connection = new JDialog_RXTX_Device_Connection(m_ScriptController_StartFrame, true);
    // The second argument true makes both dialogs modal, so setVisible(true) on either one blocks
    // until it is closed.
    m_JDialog_RXTX_Device_Settings = new JDialog_RXTX_Device_Settings(m_ScriptController_StartFrame, true);
    
    // refreshGUI is the only method that enables this button, and it does so only for a connected
    // device.
    jButton_NewScript.setEnabled(false);
    
    // --- Create Tooltips ---
    jButton_ShowSettings.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    // Every control gets the same popup instance returned by PopUpToolTip.getSelfReference, not a
    // copy of its own.
    jButton_ClearScript.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    jButton_Coldstart.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    jButton_FetchScript.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    jButton_Images.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    jButton_NewScript.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    jButton_Restart.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    jButton_TestScript.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    jButton_WriteScript.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    jButton_DeleteScript.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    
    // The connection indicator label gets the same shared popup as the buttons.
    jLabel_Connection.setComponentPopupMenu(PopUpToolTip.getSelfReference());
  }
  
  /** This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
  private void initComponents()
  {
    // One constraints object is rebuilt for each component, because each add call takes the
    // constraints as they stand at that moment.
    java.awt.GridBagConstraints gridBagConstraints;

    jSplitPane1 = new javax.swing.JSplitPane();
    jPanel_DebugMonitor1 = new JPanel_DebugMonitor();
    jPanel_Device = new javax.swing.JPanel();
    jPanel_DeviceSettings = new javax.swing.JPanel();
    jLabel_Connection = new javax.swing.JLabel();
    jLabel_ConnectionString = new javax.swing.JLabel();
    jPanel_DeviceInfo = new javax.swing.JPanel();
    jLabel_BoardName_Hardware = new javax.swing.JLabel();
    jLabel_SerialNumber_Hardware = new javax.swing.JLabel();
    jLabel_BoardName_internal = new javax.swing.JLabel();
    jLabel_FirmwareVersion = new javax.swing.JLabel();
    jButton_RemoveDevice = new javax.swing.JButton();
    jLabel_DeviceType = new javax.swing.JLabel();
    jPanel_Buttons = new javax.swing.JPanel();
    jButton_Restart = new javax.swing.JButton();
    jButton_Coldstart = new javax.swing.JButton();
    jButton_TestScript = new javax.swing.JButton();
    jButton_FetchScript = new javax.swing.JButton();
    jButton_WriteScript = new javax.swing.JButton();
    jButton_ClearScript = new javax.swing.JButton();
    jButton_NewScript = new javax.swing.JButton();
    jButton_Images = new javax.swing.JButton();
    jButton_ShowSettings = new javax.swing.JButton();
    jButton_DeleteScript = new javax.swing.JButton();
    jPanel_ContentScript = new javax.swing.JPanel();
    jSplitPane2 = new javax.swing.JSplitPane();
    jPanel_Script1 = new JPanel_Script();
    jScrollPane_PinOut = new javax.swing.JScrollPane();
    jPanel_PinOut1 = new JPanel_PinOut();

    // The whole panel is a single-cell GridBag that holds one vertical split pane and lets it fill
    // all space.
    setLayout(new java.awt.GridBagLayout());

    // The divider starts 400 pixels from the top. setDividerLocation in this class can move it
    // later.
    jSplitPane1.setDividerLocation(400);
    jSplitPane1.setDividerSize(10);
    // With VERTICAL_SPLIT, the split pane's left component is shown on top and its right component
    // below.
    jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

    jPanel_DebugMonitor1.setToolTipText("");
    // The debug monitor takes the bottom half. It receives decoded device messages and hints.
    jSplitPane1.setRightComponent(jPanel_DebugMonitor1);

    jPanel_Device.setMinimumSize(new java.awt.Dimension(200, 77));
    jPanel_Device.setLayout(new java.awt.GridBagLayout());

    jPanel_DeviceSettings.setLayout(new java.awt.GridBagLayout());

    // A 24x24 square whose background colour shows the connection state: refreshGUI sets it green
    // or red. setOpaque(true) is needed for a JLabel to paint its background at all.
    jLabel_Connection.setToolTipText("Connect / Disconnect");
    jLabel_Connection.setMaximumSize(new java.awt.Dimension(24, 24));
    jLabel_Connection.setMinimumSize(new java.awt.Dimension(24, 24));
    jLabel_Connection.setOpaque(true);
    jLabel_Connection.setPreferredSize(new java.awt.Dimension(24, 24));
    // Clicking the indicator opens the connection dialog for the current device.
    jLabel_Connection.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        jLabel_ConnectionMouseClicked(evt);
      }
    });
    // Columns in the settings row: 0 is the device-type icon, 1 the connection indicator, 2 the
    // connection string, and 3 the board-info panel, which takes the spare width.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel_DeviceSettings.add(jLabel_Connection, gridBagConstraints);

    jLabel_ConnectionString.setText("Connectiion");
    jLabel_ConnectionString.setToolTipText("Connection");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 10);
    jPanel_DeviceSettings.add(jLabel_ConnectionString, gridBagConstraints);

    // Columns in the board-info row: 0 hardware board name, 1 serial number, 2 firmware, 3
    // internal board name, which stretches, and 4 the remove button.
    jPanel_DeviceInfo.setLayout(new java.awt.GridBagLayout());

    jLabel_BoardName_Hardware.setText("HardwareBoard");
    jLabel_BoardName_Hardware.setToolTipText("HardwareBoard");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel_DeviceInfo.add(jLabel_BoardName_Hardware, gridBagConstraints);

    jLabel_SerialNumber_Hardware.setText("SerialNumber");
    jLabel_SerialNumber_Hardware.setToolTipText("SerialNumber");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel_DeviceInfo.add(jLabel_SerialNumber_Hardware, gridBagConstraints);

    // Style 1 is Font.BOLD, so the internal board name is shown bold at 12 points.
    jLabel_BoardName_internal.setFont(new java.awt.Font("Tahoma", 1, 12));
    jLabel_BoardName_internal.setText("BoardName");
    jLabel_BoardName_internal.setToolTipText("BoardName");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    // Of the board-info labels, only the internal name has weightx, so it takes all extra
    // horizontal space in this row.
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel_DeviceInfo.add(jLabel_BoardName_internal, gridBagConstraints);

    jLabel_FirmwareVersion.setText("FirmwareVersion");
    jLabel_FirmwareVersion.setToolTipText("FirmwareVersion");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel_DeviceInfo.add(jLabel_FirmwareVersion, gridBagConstraints);

    jButton_RemoveDevice.setIcon(new javax.swing.ImageIcon(getClass().getResource("/IconsPackage/Delete.png"))); // NOI18N
    jButton_RemoveDevice.setToolTipText("close Device");
    jButton_RemoveDevice.setContentAreaFilled(false);
    jButton_RemoveDevice.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jButton_RemoveDevice.setMaximumSize(new java.awt.Dimension(34, 34));
    jButton_RemoveDevice.setMinimumSize(new java.awt.Dimension(34, 34));
    jButton_RemoveDevice.setPreferredSize(new java.awt.Dimension(34, 34));
    // Closes the current device after unsaved edits have been confirmed.
    jButton_RemoveDevice.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton_RemoveDeviceActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 6);
    jPanel_DeviceInfo.add(jButton_RemoveDevice, gridBagConstraints);

    // The info panel is the stretching column of the settings row.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel_DeviceSettings.add(jPanel_DeviceInfo, gridBagConstraints);

    // A fixed 32x32 slot for the USB or LAN icon chosen in refreshGUI. Clicking it also opens the
    // connection dialog.
    jLabel_DeviceType.setMaximumSize(new java.awt.Dimension(32, 32));
    jLabel_DeviceType.setMinimumSize(new java.awt.Dimension(32, 32));
    jLabel_DeviceType.setPreferredSize(new java.awt.Dimension(32, 32));
    jLabel_DeviceType.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        jLabel_DeviceTypeMouseClicked(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    jPanel_DeviceSettings.add(jLabel_DeviceType, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    // ipadx adds 324 pixels to this row's minimum width on top of the width of its contents.
    gridBagConstraints.ipadx = 324;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel_Device.add(jPanel_DeviceSettings, gridBagConstraints);

    // Button columns from left to right: 0 settings, 1 restart, 2 coldstart, 3 fetch, 4 new, 6
    // test, 7 clear, 8 write, 9 images, 10 delete. Column 5 holds nothing, so GridBag gives it no
    // width.
    jPanel_Buttons.setLayout(new java.awt.GridBagLayout());

    jButton_Restart.setText("Restart");
    jButton_Restart.setToolTipText("Restart the device without parsing the Script");
    jButton_Restart.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton_RestartActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel_Buttons.add(jButton_Restart, gridBagConstraints);

    jButton_Coldstart.setText("Coldstart");
    jButton_Coldstart.setToolTipText("Restart the device with parsing the Script");
    jButton_Coldstart.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton_ColdstartActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel_Buttons.add(jButton_Coldstart, gridBagConstraints);

    jButton_TestScript.setText("Test Script");
    jButton_TestScript.setToolTipText("<html>Test the script on the device.<br>The current script in the device's flash memory will not be overwritten.</html>");
    jButton_TestScript.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton_TestScriptActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel_Buttons.add(jButton_TestScript, gridBagConstraints);

    jButton_FetchScript.setText("Fetch Script");
    jButton_FetchScript.setToolTipText("Retrieve the script currently being executed from the device.");
    jButton_FetchScript.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton_FetchScriptActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    // The 10-pixel left inset sets the script buttons apart from the restart buttons. The Images
    // and Delete buttons use the same gap to start their own groups.
    gridBagConstraints.insets = new java.awt.Insets(3, 10, 3, 3);
    jPanel_Buttons.add(jButton_FetchScript, gridBagConstraints);

    // This RGB background colours the button that writes the test script to flash, so it stands
    // out from the others.
    jButton_WriteScript.setBackground(new java.awt.Color(150, 100, 0));
    jButton_WriteScript.setText("Write Test Script");
    jButton_WriteScript.setToolTipText("Writes the test script to the device's flash memory as the current script.");
    jButton_WriteScript.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton_WriteScriptActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 8;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel_Buttons.add(jButton_WriteScript, gridBagConstraints);

    jButton_ClearScript.setText("Clear Test Script");
    jButton_ClearScript.setToolTipText("Deletes the test script from the device.");
    jButton_ClearScript.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton_ClearScriptActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 7;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel_Buttons.add(jButton_ClearScript, gridBagConstraints);

    jButton_NewScript.setText("New Script");
    jButton_NewScript.setToolTipText("Create new empty script");
    jButton_NewScript.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton_NewScriptActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel_Buttons.add(jButton_NewScript, gridBagConstraints);

    jButton_Images.setText("Images");
    jButton_Images.setToolTipText("Manage Images");
    jButton_Images.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton_ImagesActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 9;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(3, 10, 3, 3);
    jPanel_Buttons.add(jButton_Images, gridBagConstraints);

    jButton_ShowSettings.setIcon(new javax.swing.ImageIcon(getClass().getResource("/IconsPackage/Edit.png"))); // NOI18N
    jButton_ShowSettings.setToolTipText("Device settings");
    jButton_ShowSettings.setContentAreaFilled(false);
    jButton_ShowSettings.setMaximumSize(new java.awt.Dimension(36, 36));
    jButton_ShowSettings.setMinimumSize(new java.awt.Dimension(36, 36));
    jButton_ShowSettings.setPreferredSize(new java.awt.Dimension(36, 36));
    jButton_ShowSettings.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton_ShowSettingsActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel_Buttons.add(jButton_ShowSettings, gridBagConstraints);

    jButton_DeleteScript.setText("Delete Script");
    jButton_DeleteScript.setToolTipText("Deletes the script from the flash memory of the device");
    jButton_DeleteScript.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton_DeleteScriptActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 10;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(3, 10, 3, 3);
    jPanel_Buttons.add(jButton_DeleteScript, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    // The button row sits at gridy 1, between the settings row (0) and the script area (2).
    jPanel_Device.add(jPanel_Buttons, gridBagConstraints);

    // Small minimum and preferred sizes let the script area shrink with the split pane. Its
    // weighty then lets it take the spare height.
    jPanel_ContentScript.setMinimumSize(new java.awt.Dimension(100, 100));
    jPanel_ContentScript.setPreferredSize(new java.awt.Dimension(100, 100));
    jPanel_ContentScript.setLayout(new java.awt.GridBagLayout());

    // In this horizontal split, the script editor is on the right and the scrollable pin-out view
    // on the left.
    jSplitPane2.setRightComponent(jPanel_Script1);

    // Preferred size of the pin-out viewport. The pin-out panel scrolls inside it when it is
    // larger.
    jScrollPane_PinOut.setPreferredSize(new java.awt.Dimension(400, 208));
    jScrollPane_PinOut.setViewportView(jPanel_PinOut1);

    jSplitPane2.setLeftComponent(jScrollPane_PinOut);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    jPanel_ContentScript.add(jSplitPane2, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    // Only the script area has weighty here, so all extra vertical space in the device panel goes
    // to it.
    jPanel_Device.add(jPanel_ContentScript, gridBagConstraints);

    // The device panel fills the top of the outer split.
    jSplitPane1.setLeftComponent(jPanel_Device);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    add(jSplitPane1, gridBagConstraints);
  }// </editor-fold>                        

  /**
   * The divider move is queued on the event dispatch thread with invokeLater, so callers need not
   * be on that thread. It runs after the events already queued. The parameter is final because the
   * anonymous Runnable captures it.
   */
  public void setDividerLocation(final int p_Location)
  {
    EventQueue.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        jSplitPane1.setDividerLocation(p_Location);
      }
    });
  }
  
  /**
   * Gives other code access to the owning start frame.
   */
  public ScriptControl_StartFrame getScriptController_StartFrame()
  {
    return m_ScriptController_StartFrame;
  }

  /**
   * Exposes the embedded script editor.
   */
  public JPanel_Script getJPanel_Script()
  {
    return jPanel_Script1;
  }

  /**
   * Exposes the embedded pin-out view.
   */
  public JPanel_PinOut getJPanel_PinOut()
  {
    return jPanel_PinOut1;
  }

  /**
   * Converts the label's location to a screen point and passes it on, so the connection dialog
   * opens at that spot and not at its previous position.
   */
  private void jLabel_ConnectionMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jLabel_ConnectionMouseClicked
  {//GEN-HEADEREND:event_jLabel_ConnectionMouseClicked
    Point o_Point = jLabel_Connection.getLocation();
    SwingUtilities.convertPointToScreen(o_Point, jLabel_Connection.getParent());
    // Does nothing when no device is set, because showJDialog_Connection returns early on null.
    showJDialog_Connection(m_RXTX_Device, o_Point);
  }//GEN-LAST:event_jLabel_ConnectionMouseClicked

  private void jButton_RestartActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_RestartActionPerformed
  {//GEN-HEADEREND:event_jButton_RestartActionPerformed
    // Without a device the click is ignored, and no error is shown.
    if (m_RXTX_Device == null)  return;
    m_RXTX_Device.sendCommand("restart");
  }//GEN-LAST:event_jButton_RestartActionPerformed

  private void jButton_ColdstartActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_ColdstartActionPerformed
  {//GEN-HEADEREND:event_jButton_ColdstartActionPerformed
    if (m_RXTX_Device == null)  return;
    // Same guard as restart. Per the tooltip, coldstart restarts the device with parsing the
    // script.
    m_RXTX_Device.sendCommand("coldstart");
  }//GEN-LAST:event_jButton_ColdstartActionPerformed

  private void jButton_TestScriptActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_TestScriptActionPerformed
  {//GEN-HEADEREND:event_jButton_TestScriptActionPerformed
    // ScriptClass.proof checks the editor's script for this device. On PROOF_ERROR the user gets a
    // message dialog and nothing is sent.
    int intProofResult = ScriptClass.proof(m_RXTX_Device);
    if (intProofResult == ScriptClass.PROOF_ERROR)
    {
      JOptionDialog.showMessageDialog(this, OPTION_QUESTION_ERRORINSCRIPT, OPTION_HEADER_ERRORINSCRIPT, JOptionPane.YES_NO_OPTION);
      return;
    } 
    else if  (intProofResult == ScriptClass.PROOF_ERROR)
    {
    }
    // The script text is built before the device null check.
    String stringScript = ScriptClass.createScriptString_ToSend(m_RXTX_Device);
    if (m_RXTX_Device != null)
    {
      // Newlines are replaced with spaces so the whole script goes as one argument of the
      // newscript command. For example, "a\nb" is sent as "a b".
      m_RXTX_Device.sendCommand("newscript", stringScript.replace("\n", " "));
    }
  }//GEN-LAST:event_jButton_TestScriptActionPerformed

  private void jButton_FetchScriptActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_FetchScriptActionPerformed
  {//GEN-HEADEREND:event_jButton_FetchScriptActionPerformed
    // When the editor holds unsaved manual edits, the user must confirm first. If the user
    // cancels, no request is sent.
    if (!confirmManuallyChanged())  return;
    if (m_RXTX_Device != null)
    {
      m_RXTX_Device.sendCommand("requestscript");
    }
  }//GEN-LAST:event_jButton_FetchScriptActionPerformed

  private void jButton_WriteScriptActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_WriteScriptActionPerformed
  {//GEN-HEADEREND:event_jButton_WriteScriptActionPerformed
    if (m_RXTX_Device != null)
    {
      // refreshGUI enables Write and Clear only while the device reports getNewScript_Exists.
      m_RXTX_Device.sendCommand("writescript");
    }
  }//GEN-LAST:event_jButton_WriteScriptActionPerformed

  private void jButton_ClearScriptActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_ClearScriptActionPerformed
  {//GEN-HEADEREND:event_jButton_ClearScriptActionPerformed
    if (m_RXTX_Device != null)
    {
      // Shares the enable condition with Write Test Script: both need getNewScript_Exists.
      m_RXTX_Device.sendCommand("clearscript");
    }
  }//GEN-LAST:event_jButton_ClearScriptActionPerformed

  private void jButton_NewScriptActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_NewScriptActionPerformed
  {//GEN-HEADEREND:event_jButton_NewScriptActionPerformed
    // An empty script replaces the editor's content only after unsaved edits are confirmed or when
    // there are none.
    if (!confirmManuallyChanged())  return;
    ScriptClass.create_EmptyScript(m_RXTX_Device);
  }//GEN-LAST:event_jButton_NewScriptActionPerformed

  private void jButton_ImagesActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_ImagesActionPerformed
  {//GEN-HEADEREND:event_jButton_ImagesActionPerformed
    // A new, non-modal images dialog is created on each click, with this panel as its owner.
    JDialog_Images o_JDialog_Images = new JDialog_Images(this, false);
    o_JDialog_Images.setVisible(true);
  }//GEN-LAST:event_jButton_ImagesActionPerformed

  private void jButton_ShowSettingsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_ShowSettingsActionPerformed
  {//GEN-HEADEREND:event_jButton_ShowSettingsActionPerformed
    // The shared settings dialog is pointed at the current device first. It is modal, so the next
    // line blocks until it closes.
    m_JDialog_RXTX_Device_Settings.setRXTX_Device(m_RXTX_Device);
    m_JDialog_RXTX_Device_Settings.setVisible(true);
  }//GEN-LAST:event_jButton_ShowSettingsActionPerformed

  private void jLabel_DeviceTypeMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jLabel_DeviceTypeMouseClicked
  {//GEN-HEADEREND:event_jLabel_DeviceTypeMouseClicked
    // Takes its screen position from the connection indicator, not from the clicked icon label.
    Point o_Point = jLabel_Connection.getLocation();
    SwingUtilities.convertPointToScreen(o_Point, jLabel_Connection.getParent());
    showJDialog_Connection(m_RXTX_Device, o_Point);
  }//GEN-LAST:event_jLabel_DeviceTypeMouseClicked

  private void jButton_DeleteScriptActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_DeleteScriptActionPerformed
  {//GEN-HEADEREND:event_jButton_DeleteScriptActionPerformed
    if (m_RXTX_Device != null)
    {
      // Not guarded by confirmManuallyChanged, and the editor content is not touched.
      m_RXTX_Device.sendCommand("deletescript");
    }
  }//GEN-LAST:event_jButton_DeleteScriptActionPerformed

  private void jButton_RemoveDeviceActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_RemoveDeviceActionPerformed
  {//GEN-HEADEREND:event_jButton_RemoveDeviceActionPerformed
    // Both guards must pass before close: there must be a device, and any unsaved edits must be
    // confirmed.
    if (m_RXTX_Device == null)  return;
    if (!confirmManuallyChanged())  return;
    m_RXTX_Device.close();
  }//GEN-LAST:event_jButton_RemoveDeviceActionPerformed

  /**
   * Returns true at once when the editor has no manual edits. Otherwise it asks the user and
   * returns true only on confirmation, clearing the flag so later calls do not ask again. With
   * board name B, serial 7 and internal name I, the text starts "<html>B (7) I<br>" followed by
   * the question.
   */
  public boolean confirmManuallyChanged()
  {
    if (jPanel_Script1.getManuallyChanged())
    {
      StringBuilder o_StringBuilder = new StringBuilder();
      o_StringBuilder.append("<html>");
      // Without a device, the identifying line is left out and only the question is shown.
      if (m_RXTX_Device != null)
      {
        o_StringBuilder.append(m_RXTX_Device.getBoardName());
        o_StringBuilder.append(" ");
        o_StringBuilder.append("(");
        o_StringBuilder.append(m_RXTX_Device.getSerialNumber());
        o_StringBuilder.append(")");
        o_StringBuilder.append(" ");
        o_StringBuilder.append(m_RXTX_Device.getBoardName_Internal());
        o_StringBuilder.append("<br>");
      }
      o_StringBuilder.append(OPTION_QUESTION_MANUALLYCHANGED);
      o_StringBuilder.append("</html>");
      
      int intOption = JOptionDialog.showConfirmDialog(this, o_StringBuilder.toString(),
                                                        OPTION_HEADER_MANUALLYCHANGED,
                                                        JOptionPane.OK_CANCEL_OPTION,
                                                        JOptionPane.WARNING_MESSAGE);
      // YES_OPTION and OK_OPTION are both 0 in JOptionPane, so OK counts as confirmation. Cancel
      // or closing the dialog gives another value, and false is returned with the flag kept.
      if (intOption != JOptionPane.YES_OPTION)  return false;
      // Clearing the flag means one confirmation covers the action that follows.
      jPanel_Script1.setManuallyChanged(false);
    }
    return true;
  }
  
  public void setManuallyChanged(boolean p_ManuallyChanged)
  {
    // Forwards the flag to the script editor, which owns it.
    jPanel_Script1.setManuallyChanged(p_ManuallyChanged);
  }
  
  public boolean getManuallyChanged()
  {
    // Returns false if called before the editor exists.
    if (jPanel_Script1 == null)  return false;
    return jPanel_Script1.getManuallyChanged();
  }

  /**
   * Moves the panel from one device to another. The old device is removed from ScriptClass and
   * both of its listener lists, so it no longer updates this panel. The new one gets both
   * listeners. The device is then passed to the monitor, the script editor and the pin-out view.
   * Passing null unbinds everything, and refreshGUI then blanks the labels. Passing the same
   * device again removes and re-adds the listeners.
   */
  public void setRXTX_Device(RXTX_Device p_RXTX_Device)
  {
    if (m_RXTX_Device != null)
    {
      ScriptClass.removeRXTX_Device(m_RXTX_Device);
      m_RXTX_Device.removeRXTX_Device_Listener(this);
      m_RXTX_Device.removePropertyChangeListener(this);
    }
    m_RXTX_Device = p_RXTX_Device;
    if (m_RXTX_Device != null)
    {
      m_RXTX_Device.addRXTX_Device_Listener(this);
      m_RXTX_Device.addPropertyChangeListener(this);
    }
    // The child panels receive the device even when it is null, so they drop the old one as well.
    jPanel_DebugMonitor1.setRXTX_Device(m_RXTX_Device);
    // The script editor and the pin-out view also receive this panel as their owner.
    jPanel_Script1.setRXTX_Device(m_RXTX_Device, this);
    jPanel_PinOut1.setRXTX_Device(m_RXTX_Device, this);
    refreshGUI();
  }

  public RXTX_Device getRXTX_Device()
  {
    return m_RXTX_Device;
  }

  /**
   * Only the first p_DataLenght bytes are decoded, using the charset from RXTXMessageObject; the
   * rest of the buffer is ignored. For example, a 64-byte buffer with length 5 yields five bytes
   * of text. The text is appended to the debug monitor.
   */
  @Override
  public void eventMessageReceived(RXTX_Device p_RXTX_Device, byte[] p_BytesReadenAll, int p_DataLenght)
  {
    String stringReaden = new String(p_BytesReadenAll, 0, p_DataLenght, RXTXMessageObject.s_Charset);
    jPanel_DebugMonitor1.addMessage(stringReaden);
  }
  
  public void showJDialog_Connection(RXTX_Device p_RXTX_Device, Point p_LocationOnScreen)
  {
    // With no device, no dialog opens.
    if (p_RXTX_Device == null)  return;
    m_JDialog_RXTX_Device_Connection.setRXTX_Device(p_RXTX_Device);
    // A null location keeps the dialog where it was last shown.
    if (p_LocationOnScreen != null)  m_JDialog_RXTX_Device_Connection.setLocation(p_LocationOnScreen);
    // The dialog is modal, so this call blocks until it is closed.
    m_JDialog_RXTX_Device_Connection.setVisible(true);
  }
  
  /**
   * First disables the device buttons, then enables them again only as the state allows. With no
   * device, the labels are blanked and the indicator turns red. Otherwise the icon follows the
   * connection class, and a connected device enables the command buttons. Images also needs
   * getLED_MaxImages above 0, so 0 keeps it off. Clear and Write also need getNewScript_Exists.
   */
  public void refreshGUI()
  {
    // Reads the field once, so every check below refers to the same object.
    RXTX_Device o_RXTX_Device = m_RXTX_Device;
    jButton_Coldstart.setEnabled(false);
    jButton_FetchScript.setEnabled(false);
    jButton_Restart.setEnabled(false);
    jButton_NewScript.setEnabled(false);
    
    jButton_ClearScript.setEnabled(false);
    jButton_TestScript.setEnabled(false);
    jButton_WriteScript.setEnabled(false);
    jButton_Images.setEnabled(false);
    if (o_RXTX_Device == null)
    {
      jLabel_ConnectionString.setText("");
      jLabel_BoardName_Hardware.setText("");
      jLabel_FirmwareVersion.setText("");
      jLabel_BoardName_internal.setText("");
      jLabel_Connection.setBackground(Color.RED);
      jLabel_BoardName_Hardware.setText("");
      jLabel_SerialNumber_Hardware.setText("");
      return;
    }
    // CommDevice connections show the USB icon and LANDevice connections the LAN icon. Any other
    // class clears the icon.
    if (o_RXTX_Device.getRXTX_Connection() instanceof RXTX_Connection_CommDevice)
    {
      jLabel_DeviceType.setIcon(RXTX_Device.s_Icon_USB);
    } else if (o_RXTX_Device.getRXTX_Connection() instanceof RXTX_Connection_LANDevice)
    {
      jLabel_DeviceType.setIcon(RXTX_Device.s_Icon_LAN);
    } else
    {
      jLabel_DeviceType.setIcon(null);
    }
    jLabel_BoardName_Hardware.setText(o_RXTX_Device.getBoardName());
    // The firmware is shown with a prefix, and the serial number in parentheses; serial 1234
    // becomes "(1234)".
    jLabel_FirmwareVersion.setText("FirmWare: " + o_RXTX_Device.getFirmwareVersion());
    jLabel_SerialNumber_Hardware.setText("(" + o_RXTX_Device.getSerialNumber() + ")");
    jLabel_BoardName_internal.setText(o_RXTX_Device.getBoardName_Internal());
    jLabel_ConnectionString.setText(o_RXTX_Device.getRXTX_Connection().getConnectionString());
    // A device that is set but disconnected keeps all the buttons above disabled and shows red.
    if (o_RXTX_Device.getIsConnected())
    {
      jLabel_Connection.setBackground(Color.GREEN);
      jButton_Coldstart.setEnabled(true);
      jButton_FetchScript.setEnabled(true);
      jButton_Restart.setEnabled(true);
      jButton_NewScript.setEnabled(true);
      jButton_TestScript.setEnabled(true);
      if (o_RXTX_Device.getLED_MaxImages() > 0)  jButton_Images.setEnabled(true);
      if (o_RXTX_Device.getNewScript_Exists())
      {
        jButton_ClearScript.setEnabled(true);
        jButton_WriteScript.setEnabled(true);
      }
    } else
    {
      jLabel_Connection.setBackground(Color.RED);
    }
  }

  /**
   * Writes the three parts to the debug monitor, each ending in a newline. ("T", "H", "R") becomes
   * "T\nH\nR\n", and a null part is appended as the text "null".
   */
  public void displayHint(String p_Title, String p_Hint, String p_Remark)
  {
    StringBuilder o_StringBuilder = new StringBuilder();
    o_StringBuilder.append(p_Title);
    o_StringBuilder.append("\n");
    o_StringBuilder.append(p_Hint);
    o_StringBuilder.append("\n");
    o_StringBuilder.append(p_Remark);
    o_StringBuilder.append("\n");
    jPanel_DebugMonitor1.addMessage(o_StringBuilder.toString());
  }
  
  /**
   * Events from a device other than the bound one return at once, with no refresh.
   * PROP_DEVICE_CLOSE removes the device's tab and returns. PROP_DEVICE_CHANGED renames the tab,
   * and PROP_DEVICE_HARDWAREINFO tells the pin-out view that hardware info is ready. Both of
   * these, and events whose source is not a device at all, end with a refresh of this panel and of
   * the start frame.
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    if (evt.getSource() instanceof RXTX_Device)
    {
      RXTX_Device o_RXTX_Device = (RXTX_Device) evt.getSource();
      // A listener left on another device can still deliver events here, and they are dropped.
      if (o_RXTX_Device != m_RXTX_Device)  return;
      if (evt.getPropertyName().equals(RXTX_Device.PROP_DEVICE_CLOSE))
      {
        m_ScriptController_StartFrame.removeScriptTab(o_RXTX_Device);
        // The early return skips the refresh, because the tab holding this panel is being removed.
        return;
      }
      else if (evt.getPropertyName().equals(RXTX_Device.PROP_DEVICE_CHANGED))
      {
        m_ScriptController_StartFrame.renameScriptTab(o_RXTX_Device);
      }
      else if (evt.getPropertyName().equals(RXTX_Device.PROP_DEVICE_HARDWAREINFO))
      {
        jPanel_PinOut1.eventHardwareInfoReady();
      }
    }
    // The panel is refreshed before the start frame.
    refreshGUI();
    m_ScriptController_StartFrame.refreshGUI();
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton jButton_ClearScript;
  private javax.swing.JButton jButton_Coldstart;
  private javax.swing.JButton jButton_DeleteScript;
  private javax.swing.JButton jButton_FetchScript;
  private javax.swing.JButton jButton_Images;
  private javax.swing.JButton jButton_NewScript;
  private javax.swing.JButton jButton_RemoveDevice;
  private javax.swing.JButton jButton_Restart;
  private javax.swing.JButton jButton_ShowSettings;
  private javax.swing.JButton jButton_TestScript;
  private javax.swing.JButton jButton_WriteScript;
  private javax.swing.JLabel jLabel_BoardName_Hardware;
  private javax.swing.JLabel jLabel_BoardName_internal;
  /**
   * Its background colour shows the connection state.
   */
  private javax.swing.JLabel jLabel_Connection;
  private javax.swing.JLabel jLabel_ConnectionString;
  private javax.swing.JLabel jLabel_DeviceType;
  private javax.swing.JLabel jLabel_FirmwareVersion;
  private javax.swing.JLabel jLabel_SerialNumber_Hardware;
  private javax.swing.JPanel jPanel_Buttons;
  private javax.swing.JPanel jPanel_ContentScript;
  /**
   * Lower half of the outer split. It receives decoded messages and displayHint text.
   */
  private JPanel_DebugMonitor jPanel_DebugMonitor1;
  private javax.swing.JPanel jPanel_Device;
  private javax.swing.JPanel jPanel_DeviceInfo;
  private javax.swing.JPanel jPanel_DeviceSettings;
  /**
   * Left side of the inner split, inside a scroll pane, and told when hardware info arrives.
   */
  private JPanel_PinOut jPanel_PinOut1;
  /**
   * Right side of the inner split. It owns the manually-changed flag.
   */
  private JPanel_Script jPanel_Script1;
  private javax.swing.JScrollPane jScrollPane_PinOut;
  /**
   * Vertical split between the device area above and the debug monitor below.
   */
  private javax.swing.JSplitPane jSplitPane1;
  private javax.swing.JSplitPane jSplitPane2;
  // End of variables declaration//GEN-END:variables

}
