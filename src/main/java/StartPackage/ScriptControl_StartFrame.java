/*
 * Builds and runs the main window: a tabbed pane whose first tab lists the devices and the LAN
 * server port, followed by one script tab per device, with Load, Save and the resize label in a
 * bar below. The constructor lays out the controls and wires them to the shared device table
 * model. It then reads the LAN port from an ini file under the user's home folder and starts the
 * static LANServer on that port. Button and field handlers act on the device list, the script tabs
 * and LANServer, and most of these paths end in refreshGUI, which recomputes the port display and
 * which buttons are enabled. Closing the window asks every script tab to confirm unsaved edits
 * before all devices are closed and the process exits.
 */
package StartPackage;

import LANPackage.LANServer;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import ValdeRel.JDialog_RXTX_Device_Connection;
import ValdeRel.JPanel_RXTX_Device;
import ValdeRel.RXTXClient_Help;
import ValdeRel.RXTX_Connection_CommDevice;
import ValdeRel.RXTX_Connection_LANDevice;
import ValdeRel.RXTX_Device;

import CalbeMex.JDialog_ClassSelection;
import CalbeMex.JDialog_PosibleValue;
import CalbeMex.ScriptClass;

import SwingTextPackage.DocumentFilter_Integer;

import SwingToolTipPackage.PopUpToolTip;

import IxleTo.FileSelection_2;
import IxleTo.JLabel_ResizeFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The single main frame. It also listens to the device table's selection so the button states
 * follow the selected row. A static self reference lets static helpers and the dialogs built here
 * reach the instance.
 */
public class ScriptControl_StartFrame extends JFrame implements ListSelectionListener
{
	//
	//Variables for initialization
	//
	public static final File    s_IniFile                       = new File(  checkIniDirectory() + File.separator + "ScriptControl.ini");
	/**
	 * Separates name and value in an ini line. For port 5000, writeIniFile emits
	 * LAN_Port=5000=LAN_Port, and readIniFile keeps only the first two fields of the split,
	 * LAN_Port and 5000.
	 */
	public static final String  INIFILE_FIELDSEPERATOR          = "=";

	public static ImageIcon     s_ImageIcon                     = new ImageIcon(ScriptControl_StartFrame.class.getResource("/IconsPackage/icon.png"));
    /**
     * Foreground of the port field while LANServer reports no connection.
     */
    public static final Color   COLOR_ERROR                     = new Color(255,100,100);
	//
	//Specific variables
	//
	public static ScriptControl_StartFrame 								s_SelfReference;

	public static final String                                 FILE_SCRIPT_EXTENSION         = ".script";
	public static final String                                 FILE_SCRIPT_DESCRIPTION       = ".script file";
	/**
	 * Path of the last script loaded or saved. It becomes the start of the next file dialog only
	 * while it names a file that still exists; otherwise the dialog gets null.
	 */
	public static       String                                 s_ScriptLastFilePath          = "";
	public static       FileSelection_2.FileNameExtensionFilters s_FileFilters_Script        = new FileSelection_2.FileNameExtensionFilters(FILE_SCRIPT_DESCRIPTION, FILE_SCRIPT_EXTENSION);

	/**
	 * Texts marked for LiveLanguage. Each is read at its point of use: TAB_Settings when the
	 * settings tab label is built in initComponentsFurther, LAN_ERROR_OPENPORT on each refreshGUI.
	 */
	@LiveLanguageString public static String TAB_Settings                        = "Settings ";
	@LiveLanguageString public static String LAN_ERROR_OPENPORT                  = "Could not open port";
	@LiveLanguageString public static String OPTION_HEADER_FILEEXISTS            = "The file already exists ";
	@LiveLanguageString public static String OPTION_QUeSTION_FILEEXISTS          = "Do you want to overwrite the file?";

	/**
	 * Port taken from the ini file. It stays -1 when the file is missing, has no LAN_Port line or
	 * holds a value that does not parse, and the constructor passes it to LANServer.startServer
	 * unchanged in those cases.
	 */
	public static int s_ServerPort_Readen                                             = -1;

	//
	//Specific controls
	//
	private JDialog_RXTX_Device_Connection               m_JDialog_RXTX_Device_Connection;
	/**
	 * Tab component of the devices tab at index 0; it replaces the generated title tab1 with an
	 * icon plus TAB_Settings.
	 */
	protected JLabel                                     m_JLabel_TabSettings;

	/**
	 * Help window created once and reused; showHelp only points it at this frame and brings it
	 * forward.
	 */
	private RXTXClient_Help                              m_RXTXClient_Help;

	/**
	 * Order matters here. The self reference must exist before initComponentsFurther builds the
	 * class-selection and value dialogs with it. The ini file must be read before the server start
	 * so the stored port is used. refreshGUI runs last so the port field and button states reflect
	 * the server state that startServer produced.
	 */
	public ScriptControl_StartFrame()
	{
		s_SelfReference                                         = this;

		initComponents();
		initComponentsFurther();
		//
		//Set LiveLanguage
		//
		LiveLanguage.setDefaultLanguageFileBaseName       ("ScriptControl");
		LiveLanguage.addLanguageListener                  (this, null);
		//
		//Show frame maximized
		//
		setIconImage              (s_ImageIcon.getImage());
		setExtendedState          (JFrame.MAXIMIZED_BOTH);
		//
		//Read ini file, start LAN server
		//
		readIniFile               ();
		// The boolean result is ignored here; refreshGUI reads the outcome back through
		// LANServer.getConnected and shows the error text if needed.
		LANServer.startServer     (s_ServerPort_Readen);
		//
		//
		//
		refreshGUI                ();
	}

	/**
	 * Generated layout. The content pane holds the tabbed pane in row 1, stretching both ways, and
	 * the Load/Save bar in row 2. The first tab stacks the server port row above the device table,
	 * with the device button column to the table's left.
	 */
	private void initComponents()
	{
																																						//GEN-BEGIN:initComponents
		jTabbedPane_Edit                  = new JTabbedPane();
		jPanel_Devices                    = new JPanel();
		jPanel_RXTX_Device_Settings       = new JPanel();
		jScrollPane_RXTX_Devices          = new JScrollPane();
		jTable_RXTX_Devices               = new JTable();
		jPanel_RXTX_Device_Buttons        = new JPanel();
		jButton_ShowSettings              = new JButton();
		jButton_Add_CommDevice            = new JButton();
		jButton_RemoveDevice              = new JButton();
		jButton_Add_LANDevice             = new JButton();
		jButton_Help                      = new JButton();
		jPanel_Server                     = new JPanel();
		jLabel_LANIcon                    = new JLabel();
		jLabel_ServerPort                 = new JLabel();
		jTextField_LANServerPort          = new JTextField();
		jLabel_LANError                   = new JLabel();
		jPanelButtons                     = new JPanel();
		jButton_Load                      = new JButton();
		jButton_Save                      = new JButton();
		jLabel_ResizeFrame1               = new JLabel_ResizeFrame();

		// Closing is left to formWindowClosing so that unsaved script edits can cancel it; the
		// frame stays open unless close() agrees.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("ScriptControl");
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				formWindowClosing(evt);
			}
		});
		getContentPane().setLayout(new GridBagLayout());

		jPanel_Devices.setLayout(new GridBagLayout());

		jPanel_RXTX_Device_Settings.setLayout(new GridBagLayout());

		// Placeholder model; initComponentsFurther replaces it with the shared device table model.
		jTable_RXTX_Devices.setModel(new DefaultTableModel(new Object[][]
		{
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null}
		},
		new String [] {"Title 1", "Title 2", "Title 3", "Title 4"
		}));
		// Single selection keeps getSelectedRow meaningful for the Show settings and Remove
		// buttons, each of which acts on exactly one device.
		jTable_RXTX_Devices.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		jScrollPane_RXTX_Devices.setViewportView(jTable_RXTX_Devices);

		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel_RXTX_Device_Settings.add(jScrollPane_RXTX_Devices, gridBagConstraints);

		jPanel_RXTX_Device_Buttons.setLayout(new GridBagLayout());

		jButton_ShowSettings.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Edit.png"))); // NOI18N
		jButton_ShowSettings.setToolTipText("Device settings");
		jButton_ShowSettings.setContentAreaFilled(false);
		jButton_ShowSettings.setMaximumSize(new Dimension(36, 36));
		jButton_ShowSettings.setMinimumSize(new Dimension(36, 36));
		jButton_ShowSettings.setPreferredSize(new Dimension(36, 36));
		jButton_ShowSettings.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButton_ShowSettingsActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		jPanel_RXTX_Device_Buttons.add(jButton_ShowSettings, gridBagConstraints);

		jButton_Add_CommDevice.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		jButton_Add_CommDevice.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/AddUSBPlug.png"))); // NOI18N
		jButton_Add_CommDevice.setText("USB");
		jButton_Add_CommDevice.setToolTipText("Add serial (USB)  device");
		jButton_Add_CommDevice.setContentAreaFilled(false);
		jButton_Add_CommDevice.setHorizontalTextPosition(SwingConstants.CENTER);
		jButton_Add_CommDevice.setIconTextGap(1);
		jButton_Add_CommDevice.setMargin(new Insets(2, 2, 2, 2));
		jButton_Add_CommDevice.setVerticalTextPosition(SwingConstants.TOP);
		jButton_Add_CommDevice.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButton_Add_CommDeviceActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		// The 30-pixel top inset sets the two add buttons apart from the settings and remove
		// buttons above them.
		gridBagConstraints.insets = new Insets(30, 3, 3, 3);
		jPanel_RXTX_Device_Buttons.add(jButton_Add_CommDevice, gridBagConstraints);

		jButton_RemoveDevice.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Delete.png"))); // NOI18N
		jButton_RemoveDevice.setToolTipText("Remove selected device");
		jButton_RemoveDevice.setContentAreaFilled(false);
		jButton_RemoveDevice.setMargin(new Insets(2, 2, 2, 2));
		jButton_RemoveDevice.setMaximumSize(new Dimension(34, 34));
		jButton_RemoveDevice.setMinimumSize(new Dimension(34, 34));
		jButton_RemoveDevice.setPreferredSize(new Dimension(34, 34));
		jButton_RemoveDevice.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButton_RemoveDeviceActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = new Insets(3, 3, 3, 6);
		jPanel_RXTX_Device_Buttons.add(jButton_RemoveDevice, gridBagConstraints);

		jButton_Add_LANDevice.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		jButton_Add_LANDevice.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/AddLANPlug.png"))); // NOI18N
		jButton_Add_LANDevice.setText("LAN");
		jButton_Add_LANDevice.setToolTipText("Add network (Lan)  device");
		jButton_Add_LANDevice.setContentAreaFilled(false);
		jButton_Add_LANDevice.setHorizontalTextPosition(SwingConstants.CENTER);
		jButton_Add_LANDevice.setMargin(new Insets(2, 2, 2, 2));
		jButton_Add_LANDevice.setVerticalTextPosition(SwingConstants.TOP);
		jButton_Add_LANDevice.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButton_Add_LANDeviceActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.insets = new Insets(30, 3, 3, 3);
		jPanel_RXTX_Device_Buttons.add(jButton_Add_LANDevice, gridBagConstraints);

		jButton_Help.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Help.png"))); // NOI18N
		jButton_Help.setToolTipText("Help");
		jButton_Help.setContentAreaFilled(false);
		jButton_Help.setHorizontalTextPosition(SwingConstants.RIGHT);
		jButton_Help.setMargin(new Insets(2, 2, 2, 2));
		jButton_Help.setMaximumSize(new Dimension(36, 36));
		jButton_Help.setMinimumSize(new Dimension(36, 36));
		jButton_Help.setPreferredSize(new Dimension(36, 36));
		jButton_Help.setPressedIcon(new ImageIcon(getClass().getResource("/IconsPackage/ButtonPressed.png"))); // NOI18N
		jButton_Help.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButton_HelpActionPerformed(evt);
			}
		});
		// The Help button takes all spare vertical weight and anchors south. This pins it to the
		// bottom of the column while rows 1 to 4 (settings, remove, USB, LAN) stay at the top.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.SOUTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		jPanel_RXTX_Device_Buttons.add(jButton_Help, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.weighty = 1.0;
		jPanel_RXTX_Device_Settings.add(jPanel_RXTX_Device_Buttons, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		jPanel_Devices.add(jPanel_RXTX_Device_Settings, gridBagConstraints);

		jPanel_Server.setLayout(new GridBagLayout());

		jLabel_LANIcon.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/LANPlug.png"))); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 6);
		jPanel_Server.add(jLabel_LANIcon, gridBagConstraints);

		jLabel_ServerPort.setText("Server Port");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		jPanel_Server.add(jLabel_ServerPort, gridBagConstraints);

		jTextField_LANServerPort.setHorizontalAlignment(JTextField.CENTER);
		// Placeholder text; refreshGUI overwrites it with the server's actual port.
		jTextField_LANServerPort.setText("jTextField1");
		jTextField_LANServerPort.setMinimumSize(new Dimension(60, 20));
		jTextField_LANServerPort.setPreferredSize(new Dimension(60, 20));
		// Both focus loss and Enter try to apply the typed port, so leaving the field commits it
		// just as Enter does.
		jTextField_LANServerPort.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(java.awt.event.FocusEvent evt)
			{
				jTextField_LANServerPortFocusLost(evt);
			}
		});
		jTextField_LANServerPort.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				jTextField_LANServerPortKeyPressed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		jPanel_Server.add(jTextField_LANServerPort, gridBagConstraints);

		// Error label; refreshGUI fills it when the server is not connected and clears it
		// otherwise.
		jLabel_LANError.setForeground(new Color(255, 0, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		jPanel_Server.add(jLabel_LANError, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		jPanel_Devices.add(jPanel_Server, gridBagConstraints);

		// Becomes tab index 0, the tab that initComponentsFurther decorates with the settings
		// label; script tabs are appended after it.
		jTabbedPane_Edit.addTab("tab1", jPanel_Devices);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(jTabbedPane_Edit, gridBagConstraints);

		jPanelButtons.setLayout(new GridBagLayout());

		jButton_Load.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Menu_ProjectLoad.png"))); // NOI18N
		jButton_Load.setToolTipText("Load pure script text from file");
		jButton_Load.setContentAreaFilled(false);
		jButton_Load.setHorizontalTextPosition(SwingConstants.RIGHT);
		jButton_Load.setMargin(new Insets(2, 2, 2, 2));
		jButton_Load.setMaximumSize(new Dimension(36, 36));
		jButton_Load.setMinimumSize(new Dimension(36, 36));
		jButton_Load.setPreferredSize(new Dimension(36, 36));
		jButton_Load.setPressedIcon(new ImageIcon(getClass().getResource("/IconsPackage/ButtonPressed.png"))); // NOI18N
		jButton_Load.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButton_LoadActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		jPanelButtons.add(jButton_Load, gridBagConstraints);

		jButton_Save.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Menu_ProjectSave.png"))); // NOI18N
		jButton_Save.setToolTipText("Save pure script text to file");
		jButton_Save.setContentAreaFilled(false);
		jButton_Save.setHorizontalTextPosition(SwingConstants.RIGHT);
		jButton_Save.setMargin(new Insets(2, 2, 2, 2));
		jButton_Save.setMaximumSize(new Dimension(36, 36));
		jButton_Save.setMinimumSize(new Dimension(36, 36));
		jButton_Save.setPreferredSize(new Dimension(36, 36));
		jButton_Save.setPressedIcon(new ImageIcon(getClass().getResource("/IconsPackage/ButtonPressed.png"))); // NOI18N
		jButton_Save.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButton_SaveActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		jPanelButtons.add(jButton_Save, gridBagConstraints);

		jLabel_ResizeFrame1.setText("jLabel_ResizeFrame1");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		jPanelButtons.add(jLabel_ResizeFrame1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(jPanelButtons, gridBagConstraints);

		pack();
	}																																			//GEN-END:initComponents

	//GEN-BEGIN:variables
	private JButton jButton_Add_CommDevice;
	private JButton jButton_Add_LANDevice;
	private JButton jButton_Help;
	private JButton jButton_Load;
	private JButton jButton_RemoveDevice;
	private JButton jButton_Save;
	private JButton jButton_ShowSettings;
	private JLabel jLabel_LANError;
	private JLabel jLabel_LANIcon;
	private JLabel_ResizeFrame jLabel_ResizeFrame1;
	private JLabel jLabel_ServerPort;
	private JPanel jPanelButtons;
	private JPanel jPanel_Devices;
	private JPanel jPanel_RXTX_Device_Buttons;
	private JPanel jPanel_RXTX_Device_Settings;
	private JPanel jPanel_Server;
	private JScrollPane jScrollPane_RXTX_Devices;
	private JTabbedPane jTabbedPane_Edit;
	private JTable jTable_RXTX_Devices;
	private JTextField jTextField_LANServerPort;
	//GEN-END:variables

	private void initComponentsFurther()
	{
		//
		// Initilize more controls
		//
		jLabel_ResizeFrame1.setContainer                        (this);
		//
		//Help dialog
		//
		m_RXTXClient_Help                                       = new RXTXClient_Help();
		//
		//Set table model of the devices table
		//
		jTable_RXTX_Devices.setModel                            (RXTX_Device.s_RXTX_Device_TableModel);
		// The table shows the static model shared with RXTX_Device, so the rows come from that
		// model and not from code in this frame. Table rows are model rows only after
		// convertRowIndexToModel.
		RXTX_Device.s_RXTX_Device_TableModel.finishJTable       (jTable_RXTX_Devices);

		// One connection dialog serves every device; showJDialog_Settings sets the device on it
		// before each showing.
		m_JDialog_RXTX_Device_Connection                        = new JDialog_RXTX_Device_Connection(this, true);
		// Every selection change in the table runs valueChanged, which refreshes the button
		// states.
		jTable_RXTX_Devices.getSelectionModel                   ().addListSelectionListener(this);
		jTable_RXTX_Devices.setRowHeight                        (34);
		//
		//Set logo on tab Settings
		//
		m_JLabel_TabSettings                                    = new JLabel(new ImageIcon(getClass().getResource("/IconsPackage/Tab_Settings.png")));
		m_JLabel_TabSettings                                    .setText(TAB_Settings);
		m_JLabel_TabSettings                                    .setBorder(null);
		m_JLabel_TabSettings                                    .setSize(32,32);
		// Index 0 is the devices tab added in initComponents; this label replaces its generated
		// title.
		jTabbedPane_Edit                                        .setTabComponentAt(0, m_JLabel_TabSettings);

		// Switching tabs changes which device getRXTX_Device_Selected returns, so Load and Save
		// are recomputed on every switch. This includes the switch that createScriptTab makes when
		// it selects a new tab.
		jTabbedPane_Edit.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				refreshGUI();
			}
		});

		//
		//Create dialogs
		//
		new JDialog_ClassSelection             (s_SelfReference);
		// Both dialogs receive the frame through s_SelfReference, which the constructor has
		// already set; the created objects are not kept in fields here.
		new JDialog_PosibleValue               (s_SelfReference);

		// Attaches an integer filter to the port field and turns off negative numbers for it. An
		// empty field still reaches the handlers, where the parse fails and the change is dropped.
		DocumentFilter_Integer o_DocumentFilter_Integer = new DocumentFilter_Integer(jTextField_LANServerPort);
		o_DocumentFilter_Integer.setAllowNegativeNumbers(false);

		// The same PopUpToolTip instance serves as the context menu for each of these controls.
		jLabel_ServerPort         .setComponentPopupMenu(PopUpToolTip.getSelfReference());
		jButton_Load              .setComponentPopupMenu(PopUpToolTip.getSelfReference());
		jButton_Save              .setComponentPopupMenu(PopUpToolTip.getSelfReference());
		jButton_Help              .setComponentPopupMenu(PopUpToolTip.getSelfReference());

		jButton_Add_CommDevice    .setComponentPopupMenu(PopUpToolTip.getSelfReference());
		jButton_Add_LANDevice     .setComponentPopupMenu(PopUpToolTip.getSelfReference());
		jButton_RemoveDevice      .setComponentPopupMenu(PopUpToolTip.getSelfReference());
		jButton_ShowSettings      .setComponentPopupMenu(PopUpToolTip.getSelfReference());
	}


	/**
	 * Restarts the LAN server on the given port and returns whatever LANServer.startServer
	 * reports. Devices are touched only when the port differs from the current one: each device
	 * whose connection is a LAN connection is disconnected first, and serial devices keep their
	 * link. Calling with the current port skips the loop but still calls startServer.
	 */
	public boolean startLANServer(int p_ServerPort)
	{
		if(LANServer.s_LocalPort != p_ServerPort)
		{
			//
			//Disconnect all LAN devices because the port has been changed
			//
			for(int intDevice = 0; intDevice < RXTX_Device.getRXTX_DeviceCount(); intDevice++)
			{
				// Null entries in the device list are skipped.
				RXTX_Device o_RXTX_Device = RXTX_Device.getRXTX_Device(intDevice);
				if(o_RXTX_Device != null)
				{
					if(o_RXTX_Device.getRXTX_Connection() instanceof RXTX_Connection_LANDevice)
					{
						o_RXTX_Device.disconnect();
					}
				}
			}
		}
		return LANServer.startServer(p_ServerPort);
	}

	/**
	 * Returns the absolute path of the folder holding the ini file, creating .ScriptControl in the
	 * user's home on first use. It is static because s_IniFile's initializer calls it while the
	 * class loads.
	 */
	public static  String  checkIniDirectory()
	{
		File     o_Directory;
		boolean  blnDirectoryExists;
		//
		//Create directory .ScriptControl in home directory if not available
		//
		o_Directory              = new File(System.getProperty("user.home") + File.separator + ".ScriptControl");
		blnDirectoryExists       = o_Directory.exists();
		if(!blnDirectoryExists)
		{
			try
			{
				// If mkdir fails or throws, the home folder itself is used.
				if(!o_Directory.mkdir())
				{
					o_Directory   = new File (System.getProperty("user.home"));
				}
			}
			catch(Exception ex)
			{
				//
				//Could not create directory .ScriptControl in home directory, uses home directory
				//
				o_Directory   = new File (System.getProperty("user.home"));
			}
		}
		return o_Directory.getAbsolutePath();
	}

	//
	//Variables for Ini file
	//
	public static boolean        s_ReadIni_Active            = false;
	/**
	 * Lock that lets only one writeIniFile at a time delete and recreate the file.
	 */
	public static final Object   s_SyncWriteIni              = new Object();

	/**
	 * Rewrites the ini file from scratch with the current LAN port. The old file is deleted first;
	 * if deletion or creation fails, the method returns and leaves the file as it is. IO errors
	 * while writing are swallowed, and the writers are closed afterwards either way.
	 */
	public void writeIniFile()
	{
		if(s_ReadIni_Active)
		{
			return;
		}
		synchronized(s_SyncWriteIni)
		{
			File         o_FileOutput      = null;
			FileWriter   o_FileWriter      = null;
			BufferedWriter o_BufferedWriter    = null;
			String       stringLine        = "";

			try
			{
				o_FileOutput      = s_IniFile;
				if(o_FileOutput.exists())
				{
					if(!o_FileOutput.delete())
					{
						return;
					}
				}
				o_FileOutput.createNewFile();
				if(!o_FileOutput.exists())
				{
					return;
				}
				o_FileWriter      = new FileWriter(o_FileOutput);
				o_BufferedWriter      = new BufferedWriter(o_FileWriter);
				//
				//LAN Port
				//
				{
					String   stringPropertyName   = "LAN_Port";
					String   stringPropertyValue  = String.valueOf(LANServer.s_LocalPort);

					// Written as name, value and name again, for example LAN_Port=5000=LAN_Port;
					// readIniFile uses only the first two fields.
					stringLine   = stringPropertyName + INIFILE_FIELDSEPERATOR  + stringPropertyValue + INIFILE_FIELDSEPERATOR + "LAN_Port";
					o_BufferedWriter.write(stringLine);
					o_BufferedWriter.newLine();
				}
			}
			catch(IOException e)
			{
			}
			try
			{
				// The BufferedWriter is closed before the FileWriter it wraps, so its buffered
				// text reaches the file first.
				if(o_BufferedWriter != null)
				{
					o_BufferedWriter.close();
				}
				if(o_FileWriter != null)
				{
					o_FileWriter.close();
				}
			}
			catch(IOException e)
			{
			}
		}
	}

	/**
	 * Reads the ini file line by line into the static settings. It returns true only if a LAN_Port
	 * line with a non-blank value was seen. A missing file returns false before the read flag is
	 * set.
	 */
	public boolean readIniFile()
	{
		boolean      boolIni                      = false;
		File         o_FileIni               = s_IniFile;

		if(!o_FileIni.exists())
		{
			return false;
		}
		s_ReadIni_Active      = true;
		FileReader   o_FileReaderIni           = null;
		BufferedReader o_BufferedReader             = null;
		try
		{
			o_FileReaderIni    = new FileReader(o_FileIni);
			o_BufferedReader        = new BufferedReader(o_FileReaderIni);
			String   stringLine               = o_BufferedReader.readLine();

			while(stringLine != null)
			{
				// Example: LAN_Port=5000=LAN_Port splits into three fields, and the first two give
				// the name LAN_Port and the value 5000. A line without the separator yields a
				// single field and is skipped just below.
				String[] stringValuePair          = stringLine.split(INIFILE_FIELDSEPERATOR);
				if(stringValuePair == null)
				{
					stringLine   = o_BufferedReader.readLine();
					continue;
				}
				if(stringValuePair.length < 2)//At least name and value expected
				{
					stringLine   = o_BufferedReader.readLine();
					continue;
				}
				// Values of only spaces, as in LAN_Port=   =LAN_Port, are skipped. A bare
				// LAN_Port= already fell out above, because split drops the trailing empty field.
				if(stringValuePair[1].trim().length() > 0)
				{
					String stringPropertyName  = stringValuePair[0].trim();
					String  stringPropertyValue   = stringValuePair[1].trim();
					//
					//LAN Port
					//
					if(stringPropertyName.equals("LAN_Port"))
					{
						try
						{
							// A value that does not parse leaves the previous port in place, yet
							// the line still counts and the method returns true.
							s_ServerPort_Readen   = Integer.valueOf(stringPropertyValue);
						}
						catch(Exception e)
						{

						}
						boolIni  = true;
					}
				}
				stringLine   = o_BufferedReader.readLine();
			}
		}
		catch(IOException e)
		{
		}
		try
		{
			if(o_BufferedReader != null)
			{
				o_BufferedReader.close();
			}
			if(o_FileReaderIni != null)
			{
				o_FileReaderIni.close();
			}
		}
		catch(IOException e)
		{
		}

		// Cleared only after the readers are closed, so writes stay blocked for the whole read.
		s_ReadIni_Active     = false;
		return    boolIni;
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
   	      refreshGUI();
	}

	/**
	 * Opens the connection dialog for the selected table row, and returns at once when no row is
	 * selected. The view row is converted to a model row because the table's order may differ from
	 * the model's.
	 */
	private void jButton_ShowSettingsActionPerformed(ActionEvent evt)
	{
		int              intRow;
		RXTX_Device      o_RXTX_Device;

	   intRow = jTable_RXTX_Devices.getSelectedRow();
	   if(intRow < 0)
	   {
	         return;
	         }
	      intRow = jTable_RXTX_Devices.convertRowIndexToModel(intRow);
	      o_RXTX_Device = RXTX_Device.s_RXTX_Device_TableModel.get(intRow);
	      showJDialog_Settings(o_RXTX_Device);
	      }

	/**
	 * Creates a new device with a serial connection and selects its row in the table. It then
	 * opens a script tab for the device and shows that tab's connection dialog, so the user can
	 * set the device up straight away.
	 */
	private void jButton_Add_CommDeviceActionPerformed(ActionEvent evt)
	{
		RXTX_Device             o_RXTX_Device;
		JPanel_RXTX_Device	    o_JPanel_RXTX_Device;
		RXTX_Connection_CommDevice          o_RXTX_Connection_CommDevice;
		Point                   o_Point;
		int											intRow;

		o_RXTX_Device             = new RXTX_Device();
		o_RXTX_Connection_CommDevice    = new RXTX_Connection_CommDevice(o_RXTX_Device);

		// Looks up where the new device sits in the shared model and converts that to a view row,
		// so the selection lands on the device even when the view orders rows differently.
		intRow   = RXTX_Device.s_RXTX_Device_TableModel.getRowOf (o_RXTX_Device);
		intRow   = jTable_RXTX_Devices   .convertRowIndexToView(intRow);
		jTable_RXTX_Devices                                      .setRowSelectionInterval(intRow, intRow);
		//
		//Create new tab and show the connection dialog
		//
		o_JPanel_RXTX_Device           = createScriptTab                (o_RXTX_Device);
		if(o_JPanel_RXTX_Device != null)
		{
			o_Point  = jButton_Add_CommDevice.getLocation  ();
			SwingUtilities.convertPointToScreen    (o_Point, jButton_Add_CommDevice);

			o_JPanel_RXTX_Device.showJDialog_Connection    (o_JPanel_RXTX_Device.getRXTX_Device(), null);
		}
	   }

	/**
	 * Closes the selected device after its script tab, if any, has confirmed unsaved edits; a
	 * cancelled confirmation keeps the device. This method does not touch any tab itself; it only
	 * calls close on the device.
	 */
	private void jButton_RemoveDeviceActionPerformed(ActionEvent evt)
	{
		RXTX_Device             o_RXTX_Device;
		JPanel_RXTX_Device	    o_JPanel_RXTX_Device;
		int											intRow;

		//
		//Test for selected device
		//
		intRow   = jTable_RXTX_Devices.getSelectedRow();
		if(intRow < 0)
		{
			return;
		}
		//
		//Get selected device
		//
		intRow         = jTable_RXTX_Devices.convertRowIndexToModel      (intRow);
		if(intRow < 0)
		{
			return;
		}
		o_RXTX_Device  = RXTX_Device.getRXTX_Device(intRow);
		if(o_RXTX_Device == null)
		{
			return;
		}
		//
		//Is some text manually changed, ask to save it
		//
		o_JPanel_RXTX_Device    = getJPanel_RXTX_Device(o_RXTX_Device);
		if(o_JPanel_RXTX_Device != null)
		{
			if(!o_JPanel_RXTX_Device.confirmManuallyChanged())
			{
				return;
			}
		}
		//
		//Remove device
		//
		o_RXTX_Device.close();
	}

	/**
	 * Same flow as the serial add button, except that the new device gets a LAN connection.
	 */
	private void jButton_Add_LANDeviceActionPerformed(ActionEvent evt)
	{
		RXTX_Device             o_RXTX_Device;
		JPanel_RXTX_Device	    o_JPanel_RXTX_Device;
		RXTX_Connection_LANDevice           o_RXTX_Connection_LANDevice;
		Point                   o_Point;
		int											intRow;

		o_RXTX_Device                   = new RXTX_Device();
		o_RXTX_Connection_LANDevice     = new RXTX_Connection_LANDevice(o_RXTX_Device);

		intRow   = RXTX_Device.s_RXTX_Device_TableModel.getRowOf (o_RXTX_Device);
		intRow   = jTable_RXTX_Devices                  .convertRowIndexToView(intRow);
		jTable_RXTX_Devices                             .setRowSelectionInterval(intRow, intRow);
		//
		//Create new tab and show the connection dialog
		//
		o_JPanel_RXTX_Device           = createScriptTab                (o_RXTX_Device);
		if(o_JPanel_RXTX_Device != null)
		{
			o_Point = jButton_Add_LANDevice.getLocation  ();
			SwingUtilities.convertPointToScreen    (o_Point, jButton_Add_LANDevice);

			o_JPanel_RXTX_Device.showJDialog_Connection    (o_JPanel_RXTX_Device.getRXTX_Device(), null);
		}
	}

	/**
	 * Loads a script into the device of the selected tab. Nothing happens on the settings tab, and
	 * a refusal in confirmManuallyChanged cancels before the file dialog appears.
	 */
	private void jButton_LoadActionPerformed(ActionEvent evt)
	{
		JPanel_RXTX_Device	    o_JPanel_RXTX_Device;
		//
		//Is some text manually changed?
		//
		o_JPanel_RXTX_Device    = getJPanel_RXTX_Device_Selected();
		if(o_JPanel_RXTX_Device == null)
		{
			return;
		}
		if(!o_JPanel_RXTX_Device.confirmManuallyChanged())
		{
			return;
		}
		//
		//Load and parse script
		//
		loadScript();
		     repaint    ();
	}

	private void jButton_SaveActionPerformed(ActionEvent evt)
	{
		saveScript();
	}

	private void jButton_HelpActionPerformed(ActionEvent evt)
	{
		showHelp();
	}

	/**
	 * Applies the typed port when the field loses focus. A successful start saves the port to the
	 * ini file. A failed start skips the save, but refreshGUI still shows the port and the error
	 * text. Text that does not parse throws and is dropped without a refresh.
	 */
	private void jTextField_LANServerPortFocusLost(FocusEvent evt)
	{
		try
		{
			int   intPort   = Integer.valueOf(jTextField_LANServerPort.getText());
			if(startLANServer(intPort))
			{
				writeIniFile();
			}
			refreshGUI();
		}
		catch(Exception e)
		{
		}
	}

	private void jTextField_LANServerPortKeyPressed(KeyEvent evt)
	{
		int   intPort;

		// Only Enter commits; other keys just edit the text. The rest matches the focus-lost
		// handler.
		if(evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			try
			{
				intPort   = Integer.valueOf(jTextField_LANServerPort.getText());
				if(startLANServer(intPort))
				{
					writeIniFile();
				}
				refreshGUI();
			}
			catch(Exception e)
			{
			}
		}
	}

	/**
	 * Exits the process only when close() returns true; otherwise the window stays open, since the
	 * frame's close operation does nothing by itself.
	 */
	private void formWindowClosing(WindowEvent evt)
	{
		if(close())
		{
			System.exit(0);
		}
	}

	/**
	 * Returns the panel of the selected tab, or null when the settings tab is selected or no tab
	 * is selected.
	 */
	public JPanel_RXTX_Device getJPanel_RXTX_Device_Selected()
	{
		Component      o_Component;

		o_Component    = jTabbedPane_Edit.getSelectedComponent();
		if(!(o_Component instanceof JPanel_RXTX_Device))
		{
			return null;
		}
		return    (JPanel_RXTX_Device)o_Component;
	}

	/**
	 * Device of the selected script tab, or null on the settings tab. Load, Save and refreshGUI
	 * base their checks on this device, not on the table selection.
	 */
	public RXTX_Device getRXTX_Device_Selected()
	{
		JPanel_RXTX_Device	    o_JPanel_RXTX_Device;
		RXTX_Device             o_RXTX_Device;

		o_JPanel_RXTX_Device    = getJPanel_RXTX_Device_Selected();
		if(o_JPanel_RXTX_Device == null)
		{
			return null;
		}
		o_RXTX_Device           = o_JPanel_RXTX_Device.getRXTX_Device();
		return    o_RXTX_Device;
	}

	/**
	 * Reads a script file chosen by the user and hands its text to ScriptClass.parseScript for the
	 * selected tab's device. The path is remembered as soon as a file is picked, even if reading
	 * fails later.
	 */
	public void loadScript()
	{
		File                    o_File;
		String                  stringScript;
		BufferedReader          o_BufferedReader      = null;
		StringBuilder           o_StringBuilder;
		String                  stringReaden;
		JPanel_RXTX_Device	    o_JPanel_RXTX_Device;
		RXTX_Device             o_RXTX_Device;

		stringScript  = "";
		o_RXTX_Device           = getRXTX_Device_Selected();
		if(o_RXTX_Device        == null)
		{
			return;
		}
		//
		//Show a file open dialog
		//
		o_File                  =   new File(s_ScriptLastFilePath);
		if(!o_File.exists())
		{
			o_File                      =   null;
		}
		o_File                  =   FileSelection_2.showFileOpen(this, "load script", o_File, s_FileFilters_Script);
		if(o_File               == null)
		{
			return;
		}
		s_ScriptLastFilePath    =   o_File.getAbsolutePath();
		//
		//Read the script
		//
		try
		{
			o_BufferedReader      = new BufferedReader(new FileReader(o_File));
			o_StringBuilder   	  = new StringBuilder();
			stringReaden          = o_BufferedReader.readLine();
			while(stringReaden    != null)
			{
				// Lines are joined without any separator, so a file holding a; and b; on two lines
				// becomes the single string a;b; before parsing.
				o_StringBuilder.append(stringReaden);
				stringReaden      = o_BufferedReader.readLine();
			}
			o_BufferedReader.close();
			stringScript          = o_StringBuilder.toString();
		}
		catch(Exception e)
		{
			// A read error ends the method silently, without a hint, once the file is closed.
			try
			{
				if(o_BufferedReader != null)
				{
					o_BufferedReader.close();
				}
			}
			catch(IOException ex)
			{
			}
			return;
		}
		// On a parse failure, the selected panel shows ScriptClass.s_ErrorParse as a hint, tagged
		// with the file path.
		if(!ScriptClass.parseScript(o_RXTX_Device, stringScript))
		{
			o_JPanel_RXTX_Device    = getJPanel_RXTX_Device_Selected();
			if(o_JPanel_RXTX_Device != null)
			{
				o_JPanel_RXTX_Device.displayHint("Error", "LoadScript: " + o_File.getAbsolutePath(), ScriptClass.s_ErrorParse);
			}
		}
	}

	/**
	 * Writes the selected device's script text, as built by ScriptClass.createScriptString_ToShow,
	 * to a file the user picks. An empty script returns before any dialog opens.
	 */
	public void saveScript()
	{
		JPanel_RXTX_Device	    o_JPanel_RXTX_Device;
		RXTX_Device             o_RXTX_Device;
		File                    o_File;
		String                  stringScript;
		BufferedWriter          o_BufferedWriter      = null;

		o_RXTX_Device          = getRXTX_Device_Selected();
		if(o_RXTX_Device       == null)
		{
			return;
		}
		o_JPanel_RXTX_Device   = getJPanel_RXTX_Device_Selected();
		stringScript           = ScriptClass.createScriptString_ToShow(o_RXTX_Device);
		if(stringScript.length() <= 0)
		{
			return;
		}
		//
		//Show a file save dialog
		//
		o_File                  =   new File(s_ScriptLastFilePath);
		if(!o_File.exists())
		{
			o_File                      =   null;
		}
		o_File                  =   FileSelection_2.showFileSave(this, "save script", o_File, s_FileFilters_Script);
		if(o_File               == null)
		{
			return;
		}
		//
		//Delete existing file
		//
		if(o_File.exists())
		{
			// An existing file is replaced only when the user agrees; No keeps it. If deletion
			// fails, the save is abandoned without notice.
			if(JOptionPane.showConfirmDialog(this, OPTION_QUeSTION_FILEEXISTS, OPTION_HEADER_FILEEXISTS,
			                                 JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION
			   || !o_File.delete())
			{
				return;
			}
		}
		//
		//Save the script
		//
		try
		{
			o_BufferedWriter      = new BufferedWriter(new FileWriter(o_File));
			o_BufferedWriter.write(stringScript);
			o_BufferedWriter.flush();
			o_BufferedWriter.close();
		      //
		      //Remember the path of the saved script
		      //
			s_ScriptLastFilePath    = o_File.getAbsolutePath();
			// Only a completed write clears the panel's manually-changed flag, so a failed save
			// keeps the prompt for unsaved edits.
			if(o_JPanel_RXTX_Device != null)
			{
				o_JPanel_RXTX_Device.setManuallyChanged(false);
			}
		}
		catch(Exception e)
		{
			// A write error ends the method silently, once the file is closed.
			try
			{
				if(o_BufferedWriter != null)
				{
					o_BufferedWriter.close();
				}
			}
			catch(IOException ex)
			{
			}
			return;
		}
	}

	/**
	 * Asks each device's script tab to confirm unsaved edits, and the first refusal returns false
	 * before any device is closed. When all agree, RXTX_Device.closeAll runs and true is returned.
	 * Devices without a tab are not asked.
	 */
	public boolean close()
	{
		RXTX_Device             o_RXTX_Device;
		JPanel_RXTX_Device	    o_JPanel_RXTX_Device;

		for(int intRXTX_Device = 0; intRXTX_Device < RXTX_Device.getRXTX_DeviceCount(); intRXTX_Device++)
		{
			o_RXTX_Device   = RXTX_Device.getRXTX_Device(intRXTX_Device);
			if(o_RXTX_Device != null)
			{
				o_JPanel_RXTX_Device    = getJPanel_RXTX_Device(o_RXTX_Device);
				if(o_JPanel_RXTX_Device != null)
			         {
			               //
			               //Is some text manually changed, ask to save it
			               //
			               if(!o_JPanel_RXTX_Device.confirmManuallyChanged())
			               {
			                     return false;
			               }
			         }
			}
		}
		RXTX_Device.closeAll();
		return true;
	}

	/**
	 * Recomputes everything that is derived from state. The port field shows
	 * LANServer.getLocalPort, colored and explained when the server is not connected. Settings and
	 * Remove follow the table selection. Load and Save are enabled only when the selected tab's
	 * device has received its class description.
	 */
	public void refreshGUI()
	{
		boolean                 blnEnableFileButtons;
		RXTX_Device             o_RXTX_Device;

		blnEnableFileButtons    = true;

		jTextField_LANServerPort.setText(String.valueOf(LANServer.getLocalPort()));
		if(!LANServer.getConnected())
		{
			jTextField_LANServerPort   .setForeground    (COLOR_ERROR);
			jLabel_LANError            .setText          (LAN_ERROR_OPENPORT);
		}
		else
		{
			jTextField_LANServerPort   .setForeground    (Color.WHITE);
			jLabel_LANError            .setText          ("");
		}
		if(jTable_RXTX_Devices.getSelectedRow() < 0)
		{
			jButton_ShowSettings.setEnabled  (false);
			jButton_RemoveDevice.setEnabled  (false);
		}
		else
		{
			jButton_ShowSettings.setEnabled  (true);
			jButton_RemoveDevice.setEnabled  (true);
		}
		//
		//Enable or disable buttons
		//
		o_RXTX_Device               = getRXTX_Device_Selected();
		if(o_RXTX_Device            == null || !o_RXTX_Device.getClassDescriptionReceived())
		{
			blnEnableFileButtons   = false;
		}
		jButton_Save.setEnabled(blnEnableFileButtons);
		jButton_Load.setEnabled(blnEnableFileButtons);
	}

	/**
	 * Null devices are ignored; otherwise the shared connection dialog is pointed at the device
	 * and shown.
	 */
	public void showJDialog_Settings(RXTX_Device p_RXTX_Device)
	{
		if(p_RXTX_Device == null)
		{
			return;
		}
		m_JDialog_RXTX_Device_Connection                           .setRXTX_Device                     (p_RXTX_Device);
		m_JDialog_RXTX_Device_Connection                           .setVisible                         (true);
	}

	/**
	 * Static so it can be called without a frame reference; it works through s_SelfReference and
	 * does nothing before the frame has been constructed.
	 */
	public static void showHelp()
	{
		if(s_SelfReference == null)
		{
			return;
		}
		s_SelfReference.m_RXTXClient_Help.setActualFocus(s_SelfReference);
		s_SelfReference.m_RXTXClient_Help.setVisible(true);
		s_SelfReference.m_RXTXClient_Help.toFront();
	}

	/**
	 * Adds a tab titled with the device name, holding a new panel bound to the device, and selects
	 * it. The selection fires the tab change listener and so refreshGUI. Returns null only for a
	 * null device.
	 */
	public JPanel_RXTX_Device createScriptTab(RXTX_Device p_RXTX_Device)
	{
		JPanel_RXTX_Device	    o_JPanel_RXTX_Device;

		if(p_RXTX_Device == null)
		{
			return null;
		}
		o_JPanel_RXTX_Device    = new JPanel_RXTX_Device(this);
		o_JPanel_RXTX_Device    .setRXTX_Device(p_RXTX_Device);
		jTabbedPane_Edit        .addTab(p_RXTX_Device.getName(), o_JPanel_RXTX_Device);
		jTabbedPane_Edit        .setSelectedComponent(o_JPanel_RXTX_Device);
		return o_JPanel_RXTX_Device;
	}

	/**
	 * Finds the tab whose panel holds this exact device, compared by reference, and sets its title
	 * to the device's current name. The first match ends the search, and no match changes nothing.
	 */
	public void renameScriptTab(RXTX_Device p_RXTX_Device)
	{
		Component	            o_Component;
		JPanel_RXTX_Device	    o_JPanel_EditScript;
		int                     intTabCount;

		if(p_RXTX_Device == null)
		{
			return;
		}
		intTabCount = jTabbedPane_Edit.getTabCount();
		for(int intTab = 0; intTab < intTabCount; intTab++)
		{
			o_Component = jTabbedPane_Edit.getComponentAt(intTab);
			if(o_Component instanceof JPanel_RXTX_Device)
			{
				o_JPanel_EditScript = (JPanel_RXTX_Device) o_Component;
				if(o_JPanel_EditScript.getRXTX_Device() == p_RXTX_Device)
				{
					jTabbedPane_Edit.setTitleAt(intTab, p_RXTX_Device.getName());
					return;
				}
			}
		}
	}

	/**
	 * Removes the first tab bound to this device and unbinds the device from its panel. The loop
	 * stops right after the removal, so the shrinking tab count never shifts the index under it.
	 */
	public void removeScriptTab(RXTX_Device p_RXTX_Device)
	{
		Component	            o_Component;
		JPanel_RXTX_Device	    o_JPanel_EditScript;
		int                     intTabCount;

		if(p_RXTX_Device == null)
		{
			return;
		}
		intTabCount = jTabbedPane_Edit.getTabCount();
		for(int intTab = 0; intTab < intTabCount; intTab++)
		{
			o_Component = jTabbedPane_Edit.getComponentAt(intTab);
			if(o_Component instanceof JPanel_RXTX_Device)
			{
				o_JPanel_EditScript = (JPanel_RXTX_Device) o_Component;
				if(o_JPanel_EditScript.getRXTX_Device() == p_RXTX_Device)
				{
					jTabbedPane_Edit.remove(o_Component);
					o_JPanel_EditScript.setRXTX_Device(null);
					return;
				}
			}
		}
	}

	/**
	 * Same reference search as renameScriptTab; returns null when the device is null or has no
	 * tab.
	 */
	public JPanel_RXTX_Device getJPanel_RXTX_Device(RXTX_Device p_RXTX_Device)
	{
		Component	            o_Component;
		JPanel_RXTX_Device	    o_JPanel_EditScript;
		int                     intTabCount;

		if(p_RXTX_Device == null)
		{
			return null;
		}
		intTabCount = jTabbedPane_Edit.getTabCount();
		for(int intTab = 0; intTab < intTabCount; intTab++)
		{
			o_Component = jTabbedPane_Edit.getComponentAt(intTab);
			if(o_Component instanceof JPanel_RXTX_Device)
			{
				o_JPanel_EditScript = (JPanel_RXTX_Device) o_Component;
				if(o_JPanel_EditScript.getRXTX_Device() == p_RXTX_Device)
				{
					return o_JPanel_EditScript;
				}
			}
		}
		return null;
	}

	/**
	 * Modal information box placed relative to the main frame; before the frame exists, the parent
	 * is null and Swing falls back to its default placement.
	 */
	public static void showInfo(String p_Message, String p_Title)
	{
		JOptionPane.showMessageDialog(s_SelfReference, p_Message, p_Title, JOptionPane.INFORMATION_MESSAGE);
	}
}
