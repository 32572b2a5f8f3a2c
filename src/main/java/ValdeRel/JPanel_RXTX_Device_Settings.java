/*
 * Shows and edits the network settings of one RXTX_Device: four byte fields each for an IP address
 * and a subnet mask, plus a port field, laid out with GridBagLayout. setRXTXDevice loads the
 * device's values through setIPAddress, setSubNetMask and setPort, which clamp each value, cache
 * it in the member lists or m_Port and write it back to the fields. Leaving a field re-parses its
 * whole group the same way. refreshGUI enables the inputs and Save only while the device reports a
 * connection, copies the cached values into the fields, and runs again on each property change the
 * device fires. Save hands the current field texts and the port to the device and closes the
 * dialog given to setJDialog, while Cancel only closes it.
 */
package ValdeRel;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import SwingTextPackage.DocumentFilter_Integer;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.InetAddress;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JPanel_RXTX_Device_Settings extends JPanel implements PropertyChangeListener
{

	/**
	 * Remark texts shown by checkInetAddress. Both are public and non-final, so other code can
	 * replace them, and the label takes whichever value the field holds when the check runs.
	 */
	@LiveLanguageString
	public static String REMARK_INETADDRESS_ALREADYEXIST = "<html>The address already exists on the network.</html>";

	@LiveLanguageString
	public static String REMARK_INETADDRESS_OK_NOTREACHABLE = "<html>IPAdress is ok but not reachable</html";	
	
	
	/**
	 * Dialog that holds this panel. Save and Cancel hide and dispose it, and while it is null the
	 * two buttons leave the window open.
	 */
	private JDialog m_JDialog;
	
	/**
	 * Device being edited, or null. While it is set, this panel is registered as its property
	 * change listener, and refreshGUI reads its connection state.
	 */
	private RXTX_Device m_RXTX_Device;
	
	private String			 m_IPAddress;
	/**
	 * Last accepted IP bytes as decimal strings, one slot per text field. initComponents_Further
	 * creates the slots as empty strings so that set by index works, and refreshGUI copies them
	 * back into the fields.
	 */
	private ArrayList<String> m_IPAddressBytes;
	/**
	 * The four IP byte fields in order, with the first byte at index 0. getIPAddress joins their
	 * texts, and the shared focus listener uses membership in this list to tell IP fields from
	 * mask fields.
	 */
	private ArrayList<JTextField> m_IPAddressTextFields;

	private String			  m_SubNetMask;
	/**
	 * Subnet mask counterpart of m_IPAddressBytes, filled by setSubNetMask and read by refreshGUI.
	 */
	private ArrayList<String> m_SubNetMaskBytes;
	/**
	 * The four subnet mask byte fields in order, joined by getSubNetMask.
	 */
	private ArrayList<JTextField> m_SubNetMaskTextFields;
	
	/**
	 * Port last accepted by setPort(int), which keeps it within 1024 to 65535. It starts at 0
	 * until a port is set.
	 */
	private int				  m_Port;
	
	/** Creates new form JPanel_RXTX_Device_Settings */
	public JPanel_RXTX_Device_Settings()
	{
		// The lists must exist before initComponents_Further fills them, and the generated fields
		// must exist before they are put into the lists, so this order cannot change. The final
		// refreshGUI runs with no device yet and therefore disables all inputs.
		initMembers();
		initComponents();		
		initComponents_Further();
		LiveLanguage.addLanguageListener(this, null);
		refreshGUI();
	}

	/**
	 * Resets the device reference and the port and creates the four lists empty.
	 * initComponents_Further fills the lists later.
	 */
	private void initMembers()
	{
		m_RXTX_Device = null;
		m_IPAddressBytes = new ArrayList<String>();
		m_IPAddressTextFields = new ArrayList<JTextField>();
		m_SubNetMaskBytes = new ArrayList<String>();
		m_SubNetMaskTextFields = new ArrayList<JTextField>();
		m_Port = 0;
	}
	
	/**
	 * Puts the generated text fields into the lists and attaches focus listeners and integer
	 * document filters. It must run after initComponents, because before that the field references
	 * are null.
	 */
	private void initComponents_Further()
	{
		// One listener is shared by all eight byte fields. When one of them loses focus, the whole
		// group is read back as a dotted string and passed through the matching setter, so a typed
		// 300 comes back as 255. An emptied field among filled ones comes back as 0.
		FocusListener o_FocusListener_IPBytes = new FocusListener()
		{
			JTextField o_JTextField;
			int intValue;
			
			@Override
			public void focusGained(FocusEvent e)
			{
				if (e.getSource() instanceof JTextField)
				{
					o_JTextField = (JTextField) e.getSource();
				}							
			}

			@Override
			public void focusLost(FocusEvent e)
			{
				if (e.getSource() instanceof JTextField)
				{
					o_JTextField = (JTextField) e.getSource();
					// For IP fields, setIPAddress also runs the network check. Mask fields are
					// only normalized.
					if (m_IPAddressTextFields.contains(o_JTextField))
					{
						setIPAddress(getIPAddress());
					}
					else
					{
						if (m_SubNetMaskTextFields.contains(o_JTextField))
						{
							setSubNetMask(getSubNetMask());
						}
					}
				}
			}
		};
		// Insertion order defines the byte positions: index 0 is the leftmost field in the layout.
		m_IPAddressTextFields.add(jTextField_IPAddress_Byte0);
		m_IPAddressTextFields.add(jTextField_IPAddress_Byte1);
		m_IPAddressTextFields.add(jTextField_IPAddress_Byte2);
		m_IPAddressTextFields.add(jTextField_IPAddress_Byte3);
		
		m_SubNetMaskTextFields.add(jTextField_SubnetMask_Byte0);
		m_SubNetMaskTextFields.add(jTextField_SubnetMask_Byte1);
		m_SubNetMaskTextFields.add(jTextField_SubnetMask_Byte2);
		m_SubNetMaskTextFields.add(jTextField_SubnetMask_Byte3);
		
		//IPAdresseFelder initialisieren
		for (int intByte = 0; intByte < m_IPAddressTextFields.size(); intByte++)
		{
			// One empty placeholder per byte keeps both cache lists the same size as the field
			// lists, so setIPAddress and setSubNetMask can replace entries by index.
			m_IPAddressBytes.add("");	
			m_SubNetMaskBytes.add("");
			
			//IPAdress
			m_IPAddressTextFields.get(intByte).addFocusListener(o_FocusListener_IPBytes);
			// Each byte field gets its own DocumentFilter_Integer, constructed with the field it
			// belongs to.
			DocumentFilter_Integer o_DocumentFilter_Integer = new DocumentFilter_Integer(m_IPAddressTextFields.get(intByte));
			
			//SubNetMask
			m_SubNetMaskTextFields.get(intByte).addFocusListener(o_FocusListener_IPBytes);
			o_DocumentFilter_Integer = new DocumentFilter_Integer(m_SubNetMaskTextFields.get(intByte));
		}	
		
		// The port field selects its whole text on focus, so a newly typed number replaces the old
		// one. On focus loss, the text goes through setPort(String) for parsing and clamping.
		FocusListener o_FocusListener_Port = new FocusListener()
		{
			JTextField o_JTextField;
			int intValue;
			
			@Override
			public void focusGained(FocusEvent e)
			{
				if (e.getSource() instanceof JTextField)
				{
					o_JTextField = (JTextField) e.getSource();
					o_JTextField.selectAll();
				}							
			}

			@Override
			public void focusLost(FocusEvent e)
			{
				if (e.getSource() instanceof JTextField)
				{					
					// Reads the field remembered in focusGained rather than the event source.
					setPort(o_JTextField.getText());
				}
			}
		};
		jTextField_Port.addFocusListener(o_FocusListener_Port);
		// The port filter is set to reject negative numbers; the byte filters are not given this
		// setting.
		DocumentFilter_Integer o_DocumentFilter_Integer = new DocumentFilter_Integer(jTextField_Port);
		o_DocumentFilter_Integer.setAllowNegativeNumbers(false);
	}
	
	/**
	 * Setzt den aktuellen Dialog
	 * @param p_JDialog
	 */
	public void setJDialog(JDialog p_JDialog)
	{
		// The dialog is only stored here; Save and Cancel use it to close the window.
		m_JDialog = p_JDialog;
	}	
	
	/**
	 * Switches the panel to another device or to none. The old device's listener is removed first,
	 * so its later changes no longer refresh this panel.
	 */
	public void setRXTXDevice(RXTX_Device p_RXTX_Device)
	{
		if (m_RXTX_Device != null)
		{
			m_RXTX_Device.removePropertyChangeListener(this);
		}		
		m_RXTX_Device = p_RXTX_Device;		
		if (m_RXTX_Device != null)
		{
			// The values are loaded before the listener is added. The port comes first, because
			// setIPAddress also runs the network check with it.
			setPort(m_RXTX_Device.getEthernetPort());
			setIPAddress(m_RXTX_Device.getEthernetIPAddress());
			setSubNetMask(m_RXTX_Device.getEthernetSubNetMask());
			m_RXTX_Device.addPropertyChangeListener(this);
		}
		// Runs even for null, so the inputs are disabled when no device is attached.
		refreshGUI();
	}	
	
	
	/**
	 * Setzt die IPAdresse in den Feldern und prüft sie im Netzwerk
	 * @param p_IPAddress
	 */
	private void setIPAddress(String p_IPAddress)
	{				
		//Der String muss eine gewisse Länge haben
		if (p_IPAddress != null && p_IPAddress.length() >= m_IPAddressTextFields.size())
		{			
			//String um die Bytes
			String[] o_Bytes = p_IPAddress.split("\\.");
			// Only strings of at least four characters, one per field, are taken. Each
			// dot-separated part is read as a decimal number, clamped to 0 to 255 and stored, so
			// "010" gives 10 and text that is not a number becomes 0. Parts beyond the fourth are
			// ignored. With fewer parts, the remaining fields keep their text: "10.0.1" sets only
			// three fields.
			int intValue;//Um Werte umzurechnen
	
			//Byte für Byte wird die IPAdresse gesetzt
			for (int intByte = 0; intByte < o_Bytes.length && intByte < m_IPAddressBytes.size(); intByte++)
			{
				//Wert umwandeln
				try
				{
					intValue = Integer.parseInt(o_Bytes[intByte]);
				}
				catch (Exception e)
				{
					intValue = 0;
				}
				//Wert rationieren
				if (intValue < 0)
				{
					intValue = 0;
				}
				if (intValue > 255)
				{
					intValue = 255;
				}
	
				// The cache and the field are written together, and refreshGUI later copies the
				// cache over the field text.
				m_IPAddressBytes.set(intByte, String.valueOf(intValue));
				//Wert auf dem TextField setzen
				m_IPAddressTextFields.get(intByte).setText(m_IPAddressBytes.get(intByte));
			}						
			// Checks the address rebuilt from all four fields rather than the input string, so
			// unchanged fields still count. If the device is not connected, the following
			// refreshGUI clears the remark again.
			checkInetAddress(getIPAddress(), m_Port);
			refreshGUI();
		}
	}
	/**
	 * Gibt die IPAdresse zurück
	 * @return die IPAdresse
	 */
	public String getIPAddress()
	{
		String o_IPAddress;		
		StringBuilder o_StringBuilder = new StringBuilder();		
		for (int intByte = 0; intByte < m_IPAddressTextFields.size(); intByte++)
		{
			o_StringBuilder.append(m_IPAddressTextFields.get(intByte).getText());			
			if (intByte < 3)
			{	
				o_StringBuilder.append(".");
			}
		}
		o_IPAddress = o_StringBuilder.toString();
		return o_IPAddress;
	}
	
	
	/**
	 * Prüft ob die IPAdresse im Netzwerk verfügbar ist und setzt dann das Remark
	 * @param p_Address
	 * @param p_Port
	 */	
	private void checkInetAddress(String p_Address, int p_Port)
	{
		// Clears the remark, resolves the address, and then asks
		// RXTX_Connection_LANDevice.isReachable whether anything answers at that address and port.
		// A reachable address is shown in red as already existing, and an unreachable one in
		// white. A name that cannot be resolved shows the error text in red and returns before the
		// reachability call. Everything runs in the calling thread, which for focus and button
		// events is the Swing event thread.
		InetAddress o_InetAddress;
		String m_Address = "";
		jLabel_Remark.setText("");
		try
		{
			o_InetAddress = InetAddress.getByName(p_Address);
			m_Address = o_InetAddress.getHostAddress();
		}
		catch (Exception e)
		{
			jLabel_Remark.setForeground(Color.RED);
			jLabel_Remark.setText(JPanel_LANDevice_Connection.ERROR_INETADDRESSWRONG);
			return;
		}
		//Die übergebene Adresse wurde akzeptiert
		//Nun wird geprüft, ob sie im Netzwerk verfügbar ist
		if (RXTX_Connection_LANDevice.isReachable(o_InetAddress, p_Port))
		{
			jLabel_Remark.setForeground(Color.RED);
			jLabel_Remark.setText(JPanel_RXTX_Device_Settings.REMARK_INETADDRESS_ALREADYEXIST);
		}
		else
		{
			jLabel_Remark.setForeground(Color.WHITE);
			jLabel_Remark.setText(JPanel_RXTX_Device_Settings.REMARK_INETADDRESS_OK_NOTREACHABLE);
		}
	}	
	
	/**
	 * Setzt die SubNetMask in den Feldern
	 * @param p_SubNetMask
	 */
	private void setSubNetMask(String p_SubNetMask)
	{		
		//Der String muss eine gewisse Länge haben
		if (p_SubNetMask != null && p_SubNetMask.length() >= m_SubNetMaskTextFields.size())
		{			
			//String um die Bytes
			String[] o_Bytes = p_SubNetMask.split("\\.");
			int intValue;//Um Werte umzurechnen
	
			//Byte für Byte wird die SubNetMask gesetzt
			for (int intByte = 0; intByte < o_Bytes.length && intByte < m_SubNetMaskBytes.size(); intByte++)
			{
				//Wert umwandeln
				try
				{
					intValue = Integer.parseInt(o_Bytes[intByte]);
				}
				catch (Exception e)
				{
					intValue = 0;
				}
				//Wert rationieren
				if (intValue < 0)
				{
					intValue = 0;
				}
				if (intValue > 255)
				{
					intValue = 255;
				}
	
				m_SubNetMaskBytes.set(intByte, String.valueOf(intValue));
				//Wert auf dem TextField setzen
				m_SubNetMaskTextFields.get(intByte).setText(m_SubNetMaskBytes.get(intByte));
			}			
			refreshGUI();
		}
	}
	/**
	 * Gibt die SubNetMask des Devices zurück
	 * @return die SubNetMask
	 */
	public String getSubNetMask()
	{
		// Built the same way as getIPAddress, from the current text of the mask fields.
		String o_IPAddress;
		
		StringBuilder o_StringBuilder = new StringBuilder();
		
		for (int intByte = 0; intByte < m_SubNetMaskTextFields.size(); intByte++)
		{
			o_StringBuilder.append(m_SubNetMaskTextFields.get(intByte).getText());			
			if (intByte < 3)
			{	
				o_StringBuilder.append(".");
			}
		}
		o_IPAddress = o_StringBuilder.toString();
		return o_IPAddress;
	}
	
	/**
	 * Parses the text with Integer.decode, so "0x1F90" gives 8080. Null, empty or unparsable text
	 * becomes 0, which setPort(int) then raises to 1024.
	 */
	public void setPort(String p_Port)
	{
		int intPort;
		if (p_Port != null && p_Port.length() > 0)
		{
			try
			{
				intPort = Integer.decode(p_Port);
			}
			catch (Exception e)
			{
				intPort = 0;
			}			
		}
		else
		{
			intPort = 0;
		}
		setPort(intPort);
	}
	
	/**
	 * Setzt den Port, begrenzt auf 1024 bis 65535
	 * @param p_Port
	 */
	public void setPort(int p_Port)
	{
		// Clamps into 1024 to 65535 before storing, so 80 becomes 1024 and 70000 becomes 65535.
		// The port field shows the result only after refreshGUI finds the device connected.
		if(p_Port < 1024)
		{
			p_Port = 1024;
		}
		if(p_Port > 65535)
		{
			p_Port = 65535;
		}
		m_Port = p_Port;
		refreshGUI();
	}
	
	/**
	 * Gibt den Port zurück
	 * @return der Port
	 */
	public int getPort()
	{		
		// Returns the clamped value in m_Port, not the field text, so typing counts only after the
		// field has lost focus.
		return m_Port;
	}	
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jPanel_LANSettings = new javax.swing.JPanel();
        jLabel_IPAddress = new javax.swing.JLabel();
        jTextField_IPAddress_Byte0 = new javax.swing.JTextField();
        jLabel_Point0 = new javax.swing.JLabel();
        jTextField_IPAddress_Byte1 = new javax.swing.JTextField();
        jLabel_Point1 = new javax.swing.JLabel();
        jTextField_IPAddress_Byte2 = new javax.swing.JTextField();
        jLabel_Point2 = new javax.swing.JLabel();
        jTextField_IPAddress_Byte3 = new javax.swing.JTextField();
        jTextField_SubnetMask_Byte0 = new javax.swing.JTextField();
        jLabel_Point3 = new javax.swing.JLabel();
        jTextField_SubnetMask_Byte1 = new javax.swing.JTextField();
        jLabel_Point4 = new javax.swing.JLabel();
        jTextField_SubnetMask_Byte2 = new javax.swing.JTextField();
        jLabel_Point5 = new javax.swing.JLabel();
        jTextField_SubnetMask_Byte3 = new javax.swing.JTextField();
        jLabel_SubnetMask = new javax.swing.JLabel();
        jLabel_SubnetMask1 = new javax.swing.JLabel();
        jTextField_Port = new javax.swing.JTextField();
        jPanel_Remark = new javax.swing.JPanel();
        jLabel_Remark = new javax.swing.JLabel();
        jButton_CheckAddress = new javax.swing.JButton();
        jLabel_NetworkSettings = new javax.swing.JLabel();
        jButton_Save = new javax.swing.JButton();
        jButton_Cancel = new javax.swing.JButton();

        // The outer panel uses a single grid column: the title in row 0, the settings panel in row
        // 1 and both icon buttons in row 3.
        setMinimumSize(new java.awt.Dimension(80, 60));
        setPreferredSize(new java.awt.Dimension(80, 300));
        setLayout(new java.awt.GridBagLayout());

        // Inside the settings panel, column 0 holds the labels, odd columns 1 to 7 the byte fields
        // and even columns 2 to 6 the dot labels. Rows 2, 3 and 4 hold the IP address, subnet mask
        // and port, row 5 the check button and row 6 the remark.
        jPanel_LANSettings.setLayout(new java.awt.GridBagLayout());

        jLabel_IPAddress.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_IPAddress.setText("IPAddress");
        jLabel_IPAddress.setToolTipText("");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_LANSettings.add(jLabel_IPAddress, gridBagConstraints);

        // The generated text "0" stays visible until refreshGUI writes cached values for a
        // connected device.
        jTextField_IPAddress_Byte0.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_IPAddress_Byte0.setText("0");
        jTextField_IPAddress_Byte0.setToolTipText("");
        jTextField_IPAddress_Byte0.setMinimumSize(new java.awt.Dimension(40, 20));
        jTextField_IPAddress_Byte0.setPreferredSize(new java.awt.Dimension(40, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_LANSettings.add(jTextField_IPAddress_Byte0, gridBagConstraints);

        jLabel_Point0.setText(".");
        jLabel_Point0.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        jPanel_LANSettings.add(jLabel_Point0, gridBagConstraints);

        jTextField_IPAddress_Byte1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_IPAddress_Byte1.setText("0");
        jTextField_IPAddress_Byte1.setToolTipText("");
        jTextField_IPAddress_Byte1.setMinimumSize(new java.awt.Dimension(40, 20));
        jTextField_IPAddress_Byte1.setPreferredSize(new java.awt.Dimension(40, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_LANSettings.add(jTextField_IPAddress_Byte1, gridBagConstraints);

        jLabel_Point1.setText(".");
        jLabel_Point1.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        jPanel_LANSettings.add(jLabel_Point1, gridBagConstraints);

        jTextField_IPAddress_Byte2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_IPAddress_Byte2.setText("0");
        jTextField_IPAddress_Byte2.setToolTipText("");
        jTextField_IPAddress_Byte2.setMinimumSize(new java.awt.Dimension(40, 20));
        jTextField_IPAddress_Byte2.setPreferredSize(new java.awt.Dimension(40, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_LANSettings.add(jTextField_IPAddress_Byte2, gridBagConstraints);

        jLabel_Point2.setText(".");
        jLabel_Point2.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        jPanel_LANSettings.add(jLabel_Point2, gridBagConstraints);

        jTextField_IPAddress_Byte3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_IPAddress_Byte3.setText("0");
        jTextField_IPAddress_Byte3.setToolTipText("");
        jTextField_IPAddress_Byte3.setMinimumSize(new java.awt.Dimension(40, 20));
        jTextField_IPAddress_Byte3.setPreferredSize(new java.awt.Dimension(40, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_LANSettings.add(jTextField_IPAddress_Byte3, gridBagConstraints);

        jTextField_SubnetMask_Byte0.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_SubnetMask_Byte0.setText("0");
        jTextField_SubnetMask_Byte0.setToolTipText("");
        jTextField_SubnetMask_Byte0.setMinimumSize(new java.awt.Dimension(40, 20));
        jTextField_SubnetMask_Byte0.setPreferredSize(new java.awt.Dimension(40, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_LANSettings.add(jTextField_SubnetMask_Byte0, gridBagConstraints);

        jLabel_Point3.setText(".");
        jLabel_Point3.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        jPanel_LANSettings.add(jLabel_Point3, gridBagConstraints);

        jTextField_SubnetMask_Byte1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_SubnetMask_Byte1.setText("0");
        jTextField_SubnetMask_Byte1.setToolTipText("");
        jTextField_SubnetMask_Byte1.setMinimumSize(new java.awt.Dimension(40, 20));
        jTextField_SubnetMask_Byte1.setPreferredSize(new java.awt.Dimension(40, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_LANSettings.add(jTextField_SubnetMask_Byte1, gridBagConstraints);

        jLabel_Point4.setText(".");
        jLabel_Point4.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        jPanel_LANSettings.add(jLabel_Point4, gridBagConstraints);

        jTextField_SubnetMask_Byte2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_SubnetMask_Byte2.setText("0");
        jTextField_SubnetMask_Byte2.setToolTipText("");
        jTextField_SubnetMask_Byte2.setMinimumSize(new java.awt.Dimension(40, 20));
        jTextField_SubnetMask_Byte2.setPreferredSize(new java.awt.Dimension(40, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_LANSettings.add(jTextField_SubnetMask_Byte2, gridBagConstraints);

        jLabel_Point5.setText(".");
        jLabel_Point5.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 3;
        jPanel_LANSettings.add(jLabel_Point5, gridBagConstraints);

        jTextField_SubnetMask_Byte3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_SubnetMask_Byte3.setText("0");
        jTextField_SubnetMask_Byte3.setToolTipText("");
        jTextField_SubnetMask_Byte3.setMinimumSize(new java.awt.Dimension(40, 20));
        jTextField_SubnetMask_Byte3.setPreferredSize(new java.awt.Dimension(40, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_LANSettings.add(jTextField_SubnetMask_Byte3, gridBagConstraints);

        jLabel_SubnetMask.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_SubnetMask.setText("SubnetMask");
        jLabel_SubnetMask.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_LANSettings.add(jLabel_SubnetMask, gridBagConstraints);

        jLabel_SubnetMask1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_SubnetMask1.setText("Port");
        jLabel_SubnetMask1.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_LANSettings.add(jLabel_SubnetMask1, gridBagConstraints);

        jTextField_Port.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_Port.setText("0");
        jTextField_Port.setToolTipText("");
        jTextField_Port.setMinimumSize(new java.awt.Dimension(80, 20));
        jTextField_Port.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_LANSettings.add(jTextField_Port, gridBagConstraints);

        jPanel_Remark.setLayout(new java.awt.GridBagLayout());

        jLabel_Remark.setText("Remark");
        jLabel_Remark.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        jPanel_Remark.add(jLabel_Remark, gridBagConstraints);

        // The remark panel spans all eight columns and takes the extra vertical space through
        // weighty.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_LANSettings.add(jPanel_Remark, gridBagConstraints);

        jButton_CheckAddress.setText("Check Address");
        jButton_CheckAddress.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton_CheckAddressActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.insets = new java.awt.Insets(10, 3, 3, 3);
        jPanel_LANSettings.add(jButton_CheckAddress, gridBagConstraints);

        // The settings panel takes all extra space of the outer panel in both directions.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel_LANSettings, gridBagConstraints);

        jLabel_NetworkSettings.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_NetworkSettings.setText("Network Settings");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jLabel_NetworkSettings, gridBagConstraints);

        jButton_Save.setIcon(new javax.swing.ImageIcon(getClass().getResource("/IconsPackage/Edit_OK.png"))); // NOI18N
        jButton_Save.setToolTipText("Save the network settings");
        jButton_Save.setContentAreaFilled(false);
        jButton_Save.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton_Save.setMaximumSize(new java.awt.Dimension(34, 34));
        jButton_Save.setMinimumSize(new java.awt.Dimension(34, 34));
        jButton_Save.setPreferredSize(new java.awt.Dimension(34, 34));
        jButton_Save.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton_SaveActionPerformed(evt);
            }
        });
        // Save and Cancel share cell (0, 3) and are kept apart only by their WEST and EAST
        // anchors.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 10, 3, 3);
        add(jButton_Save, gridBagConstraints);

        jButton_Cancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/IconsPackage/Edit_Cancel.png"))); // NOI18N
        jButton_Cancel.setToolTipText("Cancel");
        jButton_Cancel.setContentAreaFilled(false);
        jButton_Cancel.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton_Cancel.setMaximumSize(new java.awt.Dimension(34, 34));
        jButton_Cancel.setMinimumSize(new java.awt.Dimension(34, 34));
        jButton_Cancel.setPreferredSize(new java.awt.Dimension(34, 34));
        jButton_Cancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton_CancelActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 10);
        add(jButton_Cancel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Sends the current field texts and the clamped port to the device, then closes the dialog.
	 * refreshGUI disables this button unless the device is connected.
	 */
	private void jButton_SaveActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_jButton_SaveActionPerformed
		if (m_RXTX_Device != null)
		{
			m_RXTX_Device.setNewNetworkSettings(getIPAddress(), getSubNetMask(), getPort());
		}
		if (m_JDialog != null)
		{
			m_JDialog.setVisible(false);
			m_JDialog.dispose();
		}
	}//GEN-LAST:event_jButton_SaveActionPerformed

    /**
     * Closes the dialog without sending anything. Values typed so far stay in this panel's fields
     * and caches.
     */
    private void jButton_CancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_CancelActionPerformed
	{//GEN-HEADERBEGIN:event_jButton_CancelActionPerformed
		if (m_JDialog != null)
		{
			m_JDialog.setVisible(false);
			m_JDialog.dispose();
		}
	}//GEN-LAST:event_jButton_CancelActionPerformed

	/**
	 * Checks the address as typed in the fields, using the port in m_Port, without clamping or
	 * caching the bytes first.
	 */
	private void jButton_CheckAddressActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_CheckAddressActionPerformed
	{//GEN-HEADERBEGIN:event_jButton_CheckAddressActionPerformed
		checkInetAddress(getIPAddress(), getPort());
	}//GEN-LAST:event_jButton_CheckAddressActionPerformed

	/**
	 * When a device is set and reports a connection, enables the inputs, Check Address and Save
	 * and rewrites all fields from the caches. Otherwise it disables them, leaves their text as it
	 * is and clears the remark. Because the fields are rewritten from the caches, text in a field
	 * that has not yet lost focus is replaced on each refresh. Cancel is never disabled here.
	 */
	public void refreshGUI()
	{
		if(m_RXTX_Device != null && m_RXTX_Device.getIsConnected())
		{
			for (int intByte = 0; intByte < m_IPAddressTextFields.size(); intByte++)
			{
				m_IPAddressTextFields.get(intByte).setEnabled(true);
				m_SubNetMaskTextFields.get(intByte).setEnabled(true);
			}
			jTextField_Port.setEnabled(true);
			jButton_CheckAddress.setEnabled(true);
			jButton_Save.setEnabled(true);
			for (int intByte = 0; intByte < m_IPAddressTextFields.size(); intByte++)
			{
				m_IPAddressTextFields.get(intByte).setText(m_IPAddressBytes.get(intByte));
				m_SubNetMaskTextFields.get(intByte).setText(m_SubNetMaskBytes.get(intByte));
			}
			// The port field is written only here, so it shows the clamped value after the next
			// refresh.
			jTextField_Port.setText(String.valueOf(m_Port));
		}
		else
		{
			for (int intByte = 0; intByte < m_IPAddressTextFields.size(); intByte++)
			{
				m_IPAddressTextFields.get(intByte).setEnabled(false);
				m_SubNetMaskTextFields.get(intByte).setEnabled(false);
			}
			jTextField_Port.setEnabled(false);
			jButton_CheckAddress.setEnabled(false);
			jButton_Save.setEnabled(false);
			// Clearing the remark here means a remark set by checkInetAddress disappears right
			// away when the device is not connected.
			jLabel_Remark.setText("");
		}
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton_CheckAddress;
    private javax.swing.JButton jButton_Cancel;
    private javax.swing.JButton jButton_Save;
    private javax.swing.JLabel jLabel_IPAddress;
    private javax.swing.JLabel jLabel_NetworkSettings;
    private javax.swing.JLabel jLabel_Point0;
    private javax.swing.JLabel jLabel_Point1;
    private javax.swing.JLabel jLabel_Point2;
    private javax.swing.JLabel jLabel_Point3;
    private javax.swing.JLabel jLabel_Point4;
    private javax.swing.JLabel jLabel_Point5;
    private javax.swing.JLabel jLabel_Remark;
    private javax.swing.JLabel jLabel_SubnetMask;
    private javax.swing.JLabel jLabel_SubnetMask1;
    private javax.swing.JPanel jPanel_LANSettings;
    private javax.swing.JPanel jPanel_Remark;
    private javax.swing.JTextField jTextField_IPAddress_Byte0;
    private javax.swing.JTextField jTextField_IPAddress_Byte1;
    private javax.swing.JTextField jTextField_IPAddress_Byte2;
    private javax.swing.JTextField jTextField_IPAddress_Byte3;
    private javax.swing.JTextField jTextField_Port;
    private javax.swing.JTextField jTextField_SubnetMask_Byte0;
    private javax.swing.JTextField jTextField_SubnetMask_Byte1;
    private javax.swing.JTextField jTextField_SubnetMask_Byte2;
    private javax.swing.JTextField jTextField_SubnetMask_Byte3;
    // End of variables declaration//GEN-END:variables

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{	
		// Any property change from an RXTX_Device refreshes the whole panel; the property name is
		// not checked.
		if(evt.getSource() instanceof RXTX_Device)
		{
			RXTX_Device o_RXTX_Device = (RXTX_Device) evt.getSource();			
			refreshGUI();
		}
	}
}
