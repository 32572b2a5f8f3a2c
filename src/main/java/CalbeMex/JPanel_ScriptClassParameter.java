/*
 * Shows one script-class parameter as an editable row of values: the stored comma-separated text
 * is read from the ScriptClass, split into one label and text field per element (or one colour
 * swatch per four numbers), and joined back into a string by getValue. m_Selected switches between
 * read-only labels, where a click asks the header to select the panel, and editable fields with
 * name, buttons or list icon. refreshGUI is the central redraw path, called by the constructor,
 * setSelected and showComma. Clicks on fields open the shared name, variable, pin or
 * possible-value dialogs, passing this panel and the target field.
 */
package CalbeMex;

import LanguageTools.LiveLanguagePackage.LiveLanguage;

import SwingTextPackage.DocumentFilter_Float;
import SwingTextPackage.DocumentFilter_Integer;
import SwingTextPackage.DocumentFilter_Long;
import SwingTextPackage.JColorChooserOnTop;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

public class JPanel_ScriptClassParameter extends JPanel
{

	/**
	 * Fixed size given to every colour swatch label so each colour element shows as a 16 by 16
	 * square.
	 */
	public static Dimension DIMENSION_COLOR = new Dimension(16,16);

private JPanel_ScriptClassHeader m_JPanel_ScriptClassHeader;
private ScriptClass m_ScriptClass;
private ClassDescription m_ClassDescription;
/**
 * Position of this parameter inside the class; used both to fetch its description and to read its
 * stored value from m_ScriptClass.
 */
private int m_ParamIndex;

private ClassDescription.ParamDescription m_ParamDescription;
private String m_ToolTipText;

/**
 * When false the panel shows plain labels and most clicks only request selection; when true text
 * fields, buttons and dialogs become active.
 */
private boolean m_Selected;
/**
 * Controls only whether the trailing jLabel_Comma is visible; refreshGUI applies it.
 */
private boolean m_ShowComma;


/**
 * Set to this panel in the constructor so the anonymous listeners can hand the panel itself, not
 * the listener, to the dialogs.
 */
JPanel_ScriptClassParameter m_SelfReference = null;

/**
 * Parallel to m_JTextField_Values: for ordinary types element i has a label shown when unselected
 * and a field shown when selected in the same grid cell. For colour types only this list is filled
 * and the label background holds the colour.
 */
private ArrayList<JLabel> m_JLabel_Values;
private ArrayList<JTextField> m_JTextField_Values;
private MouseAdapter m_MouseAdapter_Normal;
private MouseAdapter m_MouseAdapter_Color;
private MouseAdapter m_MouseAdapter_PossibleValues;
private MouseAdapter_ShowList m_MouseAdapter_Names;
private MouseAdapter_ShowList m_MouseAdapter_Variables;
private MouseAdapter_ShowList m_MouseAdapter_Pins;

private FocusListener m_FocusAdapter_Pin;

	/**
	 * Mouse listener that remembers which text field a list dialog should write into, so a later
	 * click on the list icon can target the field recorded by addParamElement or by an earlier
	 * click.
	 */
	public static class MouseAdapter_ShowList extends MouseAdapter
	{
		
	private JTextField m_JTextField;
	
		public void setJTextField(JTextField p_JTextField) {m_JTextField = p_JTextField;}

		public JTextField getJTextField() {return m_JTextField;}
	}


	/**
	 * Order matters: initMembers must run first because createToolTipText needs m_ParamDescription
	 * and initComponentsFurther attaches m_MouseAdapter_Normal. The closing refreshGUI builds the
	 * value elements from the stored parameter value.
	 */
	public JPanel_ScriptClassParameter(JPanel_ScriptClassHeader p_JPanel_ScriptClassHeader, ScriptClass p_ScriptClass, ClassDescription p_ClassDescription, int p_ParamIndex)
	{
		m_JPanel_ScriptClassHeader = p_JPanel_ScriptClassHeader;
		m_ScriptClass = p_ScriptClass;
		m_ClassDescription = p_ClassDescription;
		m_ParamIndex = p_ParamIndex;

		initMembers();

		m_SelfReference = this;

		m_ToolTipText = createToolTipText();

		initComponents();
		initComponentsFurther();

		LiveLanguage.addLanguageListener(this, null);

		refreshGUI();
	}

private void initMembers()
{
	// Every later method reads the parameter type from this description; refreshGUI, proofValue
	// and createToolTipText stop early if it is null.
	m_ParamDescription = m_ClassDescription.getParamDescription(m_ParamIndex);

	m_JLabel_Values = new ArrayList<JLabel>();
	m_JTextField_Values = new ArrayList<JTextField>();
	m_Selected = false;
	m_ShowComma = false;

	// Attached to the comma labels and to value labels: an unselected panel asks the header to
	// become selected; a selected one does nothing.
	m_MouseAdapter_Normal = new MouseAdapter()
	{
		public void mouseClicked(MouseEvent evt)
		{
			if (m_Selected == false)
			{
				if (m_JPanel_ScriptClassHeader != null)
				{
					m_JPanel_ScriptClassHeader.requestSelected();
				}
			}
		}
	};

	// On a colour swatch the first click only selects the panel; once selected a click opens the
	// colour chooser limited to the Swatches and RGB tabs with RGB shown first. A null result, as
	// on cancel, leaves the swatch colour unchanged.
	m_MouseAdapter_Color = new MouseAdapter()
	{
		public void mouseClicked(MouseEvent evt)
		{
			if (evt.getSource() instanceof JLabel == false) return;
			JLabel o_JLabel = (JLabel) evt.getSource();
			
			if (m_Selected == false)
			{
				if (m_JPanel_ScriptClassHeader != null)
				{
					m_JPanel_ScriptClassHeader.requestSelected();
				}
			}
			else
			{
				ArrayList<String> o_ColorTabsToShow = new ArrayList<String>();
				o_ColorTabsToShow.add("Swatches");
				o_ColorTabsToShow.add("RGB");

				Color o_Color = JColorChooserOnTop.showDialog(
					o_JLabel,
					"Choose color",
					o_JLabel.getBackground(),
					o_ColorTabsToShow,
					"RGB");
				
				if (o_Color != null)
				{
					o_JLabel.setBackground(o_Color);
				}
			}
		}
	};

	// Used when the description lists possible values; the clicked field is passed to the
	// possible-value dialog together with the screen position of the click so the dialog can
	// appear there.
	m_MouseAdapter_PossibleValues = new MouseAdapter()
	{
		public void mouseClicked(MouseEvent evt)
		{
			if (evt.getSource() instanceof JTextField == false) return;
			JTextField o_JTextField = (JTextField) evt.getSource();
			
			if (m_Selected == false) return;

			JDialog_PosibleValue.s_SelfReference.setParamDescription(m_SelfReference, m_ParamDescription, o_JTextField, evt.getXOnScreen(), evt.getYOnScreen());
		}
	};

	// A click on a text field records that field; a click on the list icon reuses the field
	// recorded last. Clicks from any other source are ignored.
	m_MouseAdapter_Names = new MouseAdapter_ShowList()
	{
		public void mouseClicked(MouseEvent evt)
		{
			if (evt.getSource() instanceof JTextField)
			{
				setJTextField((JTextField) evt.getSource());
			}
			else if (evt.getSource() == jLabel_ShowList)
			{
				// ok
			}
			else return;

			if (getJTextField() == null) return;
			
			if (m_Selected == false) return;

			JDialog_Names.s_SelfReference.setParamDescription(m_SelfReference, m_ParamDescription, getJTextField(), evt.getXOnScreen(), evt.getYOnScreen());
		}
	};

	// A single click on a text field only records it as the target, so typing into the field stays
	// possible; a double click or a click on the list icon opens the variable dialog.
	m_MouseAdapter_Variables = new MouseAdapter_ShowList()
	{
		public void mouseClicked(MouseEvent evt)
		{
			if (evt.getSource() instanceof JTextField)
			{
				setJTextField((JTextField) evt.getSource());

				if (evt.getClickCount() < 2) return;
			}
			else if (evt.getSource() == jLabel_ShowList)
			{
				// ok
			}
			else return;

			if (getJTextField() == null) return;
			
			if (m_Selected == false) return;

			JDialog_Variables.s_SelfReference.setParamDescription(m_SelfReference, m_ParamDescription, getJTextField(), evt.getXOnScreen(), evt.getYOnScreen());
		}
	};

	// Unlike the other list adapters any source is accepted; a non-field source falls back to the
	// field recorded by addParamElement.
	m_MouseAdapter_Pins = new MouseAdapter_ShowList()
	{
		public void mouseClicked(MouseEvent evt)
		{
			if (evt.getSource() instanceof JTextField)
			{
				setJTextField((JTextField) evt.getSource());
			}

			if (getJTextField() == null) return;
			
			if (m_Selected == false) return;
			
			JDialog_Pin.s_SelfReference.setParamDescription(m_SelfReference, m_ParamDescription, getJTextField(), evt.getXOnScreen(), evt.getYOnScreen());
		}
	};

	// Reports pin-field focus to the header so it can react to the pin being edited; focus gained
	// is reported only while selected and passes the description and field, focus lost always
	// reports nulls.
	m_FocusAdapter_Pin = new FocusListener()
	{
		public void focusGained(FocusEvent e)
		{
			if (m_Selected == false) return;

			JTextField o_JTextField = null;
			if (e.getSource() instanceof JTextField)
				o_JTextField = (JTextField) e.getSource();
			
			m_JPanel_ScriptClassHeader.eventPinField_FocusGained(m_ScriptClass, m_ParamDescription, o_JTextField);
		}
		
		public void focusLost(FocusEvent e)
		{
			m_JPanel_ScriptClassHeader.eventPinField_FocusGained(m_ScriptClass, null, null);
		}
	};
}

/**
 * Must run after initComponents, which creates these widgets, and after initMembers, which creates
 * the listener attached here.
 */
private void initComponentsFurther()
{
	jLabel_Comma.addMouseListener(m_MouseAdapter_Normal);

	jLabel_ShowList.setComponentPopupMenu(SwingToolTipPackage.PopUpToolTip.getSelfReference());
	
	jButton_AddElement.setComponentPopupMenu(SwingToolTipPackage.PopUpToolTip.getSelfReference());
	jButton_RemoveElement.setComponentPopupMenu(SwingToolTipPackage.PopUpToolTip.getSelfReference());
}

JPanel_ScriptClassHeader getJPanel_ScriptClassHeader() {return m_JPanel_ScriptClassHeader;}
public ScriptClass getScriptClass() {return m_ScriptClass;}
ClassDescription getClassDescription() {return m_ClassDescription;}
ClassDescription.ParamDescription getParamDescription() {return m_ParamDescription;}


/**
 * Rebuilds the stored text from the widgets. Colour types write four numbers per swatch, for
 * example a red and a half-transparent blue swatch give "255,0,0,255,0,0,255,128". Bool types
 * normalise each field, so " TRUE " becomes "true" and anything else "false"; other types copy the
 * field text as typed.
 */
public String getValue()
{
StringBuilder o_StringBuilder = new StringBuilder();

	// The loop bound is the label count for every type; for non-colour types labels and fields are
	// added and removed together so both lists have the same size.
	for (int intValue=0;intValue<m_JLabel_Values.size();intValue++)
	{
		if ("vectorcolor".equals(m_ParamDescription.getType()) ||
			"colorrgba".equals(m_ParamDescription.getType()))
		{
			JLabel o_JLabel_Value = m_JLabel_Values.get(intValue);
			Color o_Color = o_JLabel_Value.getBackground();
			
			o_StringBuilder.append(o_Color.getRed());
			o_StringBuilder.append(",");

			o_StringBuilder.append(o_Color.getGreen());
			o_StringBuilder.append(",");

			o_StringBuilder.append(o_Color.getBlue());
			o_StringBuilder.append(",");

			o_StringBuilder.append(o_Color.getAlpha());
			
			// A separator only goes between elements, so there is no trailing comma.
			if (intValue < m_JLabel_Values.size()-1)
				o_StringBuilder.append(",");
		}
		else
		{
			JTextField o_JTextField_Value = m_JTextField_Values.get(intValue);
			
			if ("bool".equals(m_ParamDescription.getType()))
			{
				if ("true".equals(o_JTextField_Value.getText().trim().toLowerCase()))
				{
					o_StringBuilder.append("true");
				}
				else
				{
					o_StringBuilder.append("false");
				}
			}
			else
			{
				o_StringBuilder.append(o_JTextField_Value.getText());
			}
			
			if (intValue < m_JLabel_Values.size()-1)
				o_StringBuilder.append(",");
		}
	}

	return o_StringBuilder.toString();
}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">                          
	private void initComponents()
	{
		// Outer grid: parameter name at column 0 row 0, value panel below it, then the add button,
		// remove button and trailing comma at columns 1 to 3 of row 1.
		GridBagConstraints gridBagConstraints;

		jLabel_ParamName = new JLabel();
		jPanel_Values = new JPanel();
		jLabel_ShowList = new JLabel();
		jButton_AddElement = new JButton();
		jButton_RemoveElement = new JButton();
		jLabel_Comma = new JLabel();

		setOpaque(false);
		setLayout(new GridBagLayout());

		jLabel_ParamName.setHorizontalAlignment(JLabel.CENTER);
		jLabel_ParamName.setText("jLabel1");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 3, 3, 3);
		add(jLabel_ParamName, gridBagConstraints);

		jPanel_Values.setOpaque(false);
		jPanel_Values.setLayout(new GridBagLayout());

		// The list icon sits at column 1 of the value panel; value elements added later are placed
		// by addParamElement at even columns with commas between them.
		jLabel_ShowList.setIcon(new ImageIcon(getClass().getResource("/IconsPackage/Edit_List.png"))); // NOI18N
		jLabel_ShowList.setToolTipText("show list");
		jLabel_ShowList.setMaximumSize(new Dimension(23, 23));
		jLabel_ShowList.setPreferredSize(new Dimension(23, 23));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		jPanel_Values.add(jLabel_ShowList, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		add(jPanel_Values, gridBagConstraints);

		jButton_AddElement.setText("+");
		jButton_AddElement.setToolTipText("");
		jButton_AddElement.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jButton_AddElementActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 2, 0, 2);
		add(jButton_AddElement, gridBagConstraints);

		jButton_RemoveElement.setText("-");
		jButton_RemoveElement.setToolTipText("");
		jButton_RemoveElement.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jButton_RemoveElementActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 2, 0, 2);
		add(jButton_RemoveElement, gridBagConstraints);

		jLabel_Comma.setText(",");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 1, 0, 1);
		add(jLabel_Comma, gridBagConstraints);

	}// </editor-fold>                        

	/**
	 * Adding changes the panel's child set, so layout must be revalidated before the repaint shows
	 * the new element.
	 */
	private void jButton_AddElementActionPerformed(ActionEvent evt)
	{                                           
		addParamElement();
		
		this.revalidate();
		this.repaint();
	}                                          

	private void jButton_RemoveElementActionPerformed(ActionEvent evt)
	{                                              
		removeParamElement();

		this.revalidate();
		this.repaint();
	}                                             


	// Variables declaration - do not modify                     
	private JButton jButton_AddElement;
	private JButton jButton_RemoveElement;
	private JLabel jLabel_Comma;
	private JLabel jLabel_ParamName;
	private JLabel jLabel_ShowList;
	private JPanel jPanel_Values;
	// End of variables declaration                   


private String createToolTipText()
{
	// Returns null when no description exists; refreshGUI then also leaves the labels untouched.
	if (m_ParamDescription == null)
		return null;

// Builds Swing HTML text: name, type and remark on separate lines, then Min and Max only when
// non-empty, then a two-column table of value and remark. For a parameter with max "10" and no
// min, only a "Max: 10" line is added.
StringBuilder o_StringBuilder = new StringBuilder();

	o_StringBuilder.append("<html>");

	o_StringBuilder.append(m_ParamDescription.getName());
	o_StringBuilder.append("<br>");

	o_StringBuilder.append("Type: ");
	o_StringBuilder.append(m_ParamDescription.getType());
	o_StringBuilder.append("<br>");

	o_StringBuilder.append(m_ParamDescription.getRemark());
	o_StringBuilder.append("<br>");

	if (m_ParamDescription.getMinValue().length() > 0)
	{
		o_StringBuilder.append("<br>");

		o_StringBuilder.append("Min: ");
		o_StringBuilder.append(m_ParamDescription.getMinValue());
	}

	if (m_ParamDescription.getMaxValue().length() > 0)
	{
		o_StringBuilder.append("<br>");

		o_StringBuilder.append("Max: ");
		o_StringBuilder.append(m_ParamDescription.getMaxValue());
	}

	if (m_ParamDescription.getPossibleValueCount() > 0)
	{
		o_StringBuilder.append("<br>");

		o_StringBuilder.append("<table>");

	ClassDescription.ParamPossibleValue o_ParamPossibleValue;
		for (int intPossibleValue=0;intPossibleValue<m_ParamDescription.getPossibleValueCount();intPossibleValue++)
		{
			o_ParamPossibleValue = m_ParamDescription.getParamPossibleValue(intPossibleValue);
			
			// Null entries in the possible-value list are skipped rather than shown as empty rows.
			if (o_ParamPossibleValue != null)
			{
				o_StringBuilder.append("<tr>");

				o_StringBuilder.append("<td>");
				o_StringBuilder.append(o_ParamPossibleValue.getValue());
				o_StringBuilder.append("</td>");

				o_StringBuilder.append("<td>");
				o_StringBuilder.append(o_ParamPossibleValue.getRemark());
				o_StringBuilder.append("</td>");

				o_StringBuilder.append("</tr>");
			}
		}
		o_StringBuilder.append("</table>");
	}

	o_StringBuilder.append("</html>");

	return o_StringBuilder.toString();
}

/**
 * Returns early when nothing changes so repeated calls cost no rebuild.
 */
public void setSelected(boolean p_Selected)
{
	if (m_Selected == p_Selected) return;
	
	m_Selected = p_Selected;
	refreshGUI();
}

public void showComma(boolean p_ShowComma)
{
	if (m_ShowComma == p_ShowComma) return;
	
	m_ShowComma = p_ShowComma;
	refreshGUI();
}

/**
 * Any missing class, class description or parameter description leaves the panel as it is.
 */
public void refreshGUI()
{
	if (m_ScriptClass == null) return;
	if (m_ClassDescription == null) return;
	if (m_ParamDescription == null) return;

	jLabel_ParamName.setText(m_ParamDescription.getName());
	jLabel_ParamName.setToolTipText(m_ToolTipText);

	if (m_Selected)
		jLabel_ParamName.setVisible(true);
	else
		jLabel_ParamName.setVisible(false);
	
	// Runs before the list icon visibility is decided below, because adding elements for name and
	// variable types makes the icon visible; the code below sets its final state.
	calculateParamElements();

	jLabel_ShowList.setVisible(false);
	// Only vector types can change their element count, so the add and remove buttons appear only
	// for them and only while selected.
	if (m_Selected &&
		("vector".equals(m_ParamDescription.getType()) ||
		 "vectorstring".equals(m_ParamDescription.getType()) ||
		 "vectorcolor".equals(m_ParamDescription.getType())))
	{
		jButton_AddElement.setVisible(true);
		jButton_RemoveElement.setVisible(true);
	}
	else
	{
		jButton_AddElement.setVisible(false);
		jButton_RemoveElement.setVisible(false);

		if (m_Selected)
		{
			// For name and variable types the list icon appears only when there is something to
			// pick: names for this device and class, or variables for this device.
			if ("name".equals(m_ParamDescription.getType()))
			{
				if (ScriptClass.ScriptNames.getNameCount(
						m_ScriptClass.getRXTX_Device(),
						m_ScriptClass.getClassName()) > 0)
				{
					jLabel_ShowList.setVisible(true);
				}
			}
			else if ("variable".equals(m_ParamDescription.getType()))
			{
				if (ScriptClass.ScriptVariables.getVariableCount(m_ScriptClass.getRXTX_Device()) > 0)
				{
					jLabel_ShowList.setVisible(true);
				}
			}
			else if ("variableinput".equals(m_ParamDescription.getType()))
			{
				if (ScriptClass.ScriptVariables.getVariableCount(m_ScriptClass.getRXTX_Device()) > 0)
				{
					jLabel_ShowList.setVisible(true);
				}
			}
			else if ("longorvariable".equals(m_ParamDescription.getType()))
			{
				if (ScriptClass.ScriptVariables.getVariableCount(m_ScriptClass.getRXTX_Device()) > 0)
				{
					jLabel_ShowList.setVisible(true);
				}
			}
			else if ("floatorvariable".equals(m_ParamDescription.getType()))
			{
				if (ScriptClass.ScriptVariables.getVariableCount(m_ScriptClass.getRXTX_Device()) > 0)
				{
					jLabel_ShowList.setVisible(true);
				}
			}
			else if ("stringorvariable".equals(m_ParamDescription.getType()))
			{
				if (ScriptClass.ScriptVariables.getVariableCount(m_ScriptClass.getRXTX_Device()) > 0)
				{
					jLabel_ShowList.setVisible(true);
				}
			}
		}
	}
	
	if (m_ShowComma)
		jLabel_Comma.setVisible(true);
	else
		jLabel_Comma.setVisible(false);
	
	// Element and visibility changes alter the layout, so revalidate is needed before repaint.
	this.revalidate();
	this.repaint();
}

/**
 * Matches the widget count to the stored value and fills each element. For example "1.5,2" gives
 * two elements; "10,20,30,255" for a colorrgba type gives one swatch. An empty value gives no
 * elements for vector types but one empty element otherwise, so a scalar always has a field to
 * type in.
 */
public void calculateParamElements()
{
	if (m_ScriptClass == null) return;

String[] arrayStringVector;
int intValueCount;
int intElementCount = m_JLabel_Values.size();
	
	String stringVector = m_ScriptClass.getParamValue(m_ParamIndex);
	if (stringVector.length() <= 0)
	{
		if ("vector".equals(m_ParamDescription.getType()) ||
			"vectorstring".equals(m_ParamDescription.getType()) ||
			"vectorcolor".equals(m_ParamDescription.getType()))
		{
			intValueCount = 0;
			arrayStringVector = null;
		}
		else
		{
			intValueCount = 1;
			arrayStringVector = new String[1];
			arrayStringVector[0] = "";
		}
	}
	else
	{
		arrayStringVector = stringVector.split(",");
		intValueCount = arrayStringVector.length;
	}

	if (m_ParamDescription.getType().equals("vectorcolor") ||
		m_ParamDescription.getType().equals("colorrgba"))
	{
		// Colour values use four numbers per element; integer division drops any incomplete
		// trailing group, so 7 numbers give one swatch.
		intValueCount /= 4;
	}

	if (intElementCount != intValueCount)
	{
		if (intElementCount > intValueCount)
		{
			// Widgets are removed from the end, one per surplus element, so lower elements keep
			// their widgets.
			for (int intValue=intElementCount-1;intValue>=intValueCount;intValue--)
			{
				removeParamElement();
			}
		}

		if (intElementCount < intValueCount)
		{
			for (int intValue=intElementCount;intValue<intValueCount;intValue++)
			{
				addParamElement();
			}
		}
	}

	for (int intValue=0;intValue<intValueCount;intValue++)
	{
		switch (m_ParamDescription.getType())
		{
		case "vectorcolor" :
		case "colorrgba" :
			// Each colour element takes four consecutive parts: element 1 uses parts 4 to 7.
			Color o_Color = createColor(
					arrayStringVector[intValue * 4],
					arrayStringVector[intValue * 4 + 1],
					arrayStringVector[intValue * 4 + 2],
					arrayStringVector[intValue * 4 + 3]);

			JLabel o_JLabel_Value = getJLabel_Value(intValue);
			if (o_JLabel_Value != null)
			{
				o_JLabel_Value.setOpaque(true);
				o_JLabel_Value.setBackground(o_Color);
				o_JLabel_Value.repaint();
			}
			break;

		default :
				o_JLabel_Value = getJLabel_Value(intValue);
				JTextField o_JTextField_Value = getJTextField_Value(intValue);
				o_JLabel_Value.setText(arrayStringVector[intValue]);
				o_JTextField_Value.setText(arrayStringVector[intValue]);

				// Label and field share a grid cell; only one of them is made visible according to
				// the selection state.
				if (m_Selected)
				{
					o_JLabel_Value.setVisible(false);
					o_JTextField_Value.setVisible(true);
				}
				else
				{
					o_JLabel_Value.setVisible(true);
					o_JTextField_Value.setVisible(false);
				}

				// The proof result colours the value label and the parameter name: error and
				// warning colours come from the header, a passing value makes both transparent.
				int intProofResult = m_ParamDescription.proofValue(m_ScriptClass, arrayStringVector[intValue]);
				if (intProofResult == ScriptClass.PROOF_ERROR)
				{
					o_JLabel_Value.setOpaque(true);
					o_JLabel_Value.setBackground(JPanel_ScriptClassHeader.COLOR_ERROR);

					jLabel_ParamName.setOpaque(true);
					jLabel_ParamName.setBackground(JPanel_ScriptClassHeader.COLOR_ERROR);
				}
				else if (intProofResult == ScriptClass.PROOF_WARNING)
				{
					o_JLabel_Value.setOpaque(true);
					o_JLabel_Value.setBackground(JPanel_ScriptClassHeader.COLOR_WARNING);

					jLabel_ParamName.setOpaque(true);
					jLabel_ParamName.setBackground(JPanel_ScriptClassHeader.COLOR_WARNING);
				}
				else
				{
					o_JLabel_Value.setOpaque(false);
					jLabel_ParamName.setOpaque(false);
				}
			break;
		}
	}
}

/**
 * Checks a candidate value, for example while the user edits, and marks the parameter name with
 * the error or warning colour. A null value or missing class or description returns PROOF_ERROR
 * without touching any widget. The enclosing script-class panel is revalidated because the name
 * label's appearance changed.
 */
public int proofValue(String p_Value)
{
	if (p_Value == null) return ScriptClass.PROOF_ERROR;

	if (m_ScriptClass == null) return ScriptClass.PROOF_ERROR;
	if (m_ParamDescription == null) return ScriptClass.PROOF_ERROR;

	
boolean boolOk;

	int intProofResult = m_ParamDescription.proofValue(m_ScriptClass, p_Value);
	if (intProofResult == ScriptClass.PROOF_ERROR)
	{
		jLabel_ParamName.setOpaque(true);
		jLabel_ParamName.setBackground(JPanel_ScriptClassHeader.COLOR_ERROR);
		boolOk = false;
	}
	else if (intProofResult == ScriptClass.PROOF_WARNING)
	{
		jLabel_ParamName.setOpaque(true);
		jLabel_ParamName.setBackground(JPanel_ScriptClassHeader.COLOR_WARNING);
		boolOk = true;
	}
	else
	{
		jLabel_ParamName.setOpaque(false);
		boolOk = true;
	}	

	if (m_JPanel_ScriptClassHeader != null)
	{
		if (m_JPanel_ScriptClassHeader.getJPanel_ScriptClass() != null)
		{
			m_JPanel_ScriptClassHeader.getJPanel_ScriptClass().revalidate();
			m_JPanel_ScriptClassHeader.getJPanel_ScriptClass().repaint();
		}
	}
	
	return intProofResult;
}

public void addParamElement()
{

int intElementCount;
int intGridX;

	// Hidden first; the type branches below turn it on again for name and variable types, and
	// refreshGUI decides the final state.
	jLabel_ShowList.setVisible(false);

	intElementCount = m_JLabel_Values.size();

	// Element n goes to column 2n, with its comma at column 2n - 1. For example the third element
	// (n = 2) puts a comma at column 3 and the value at column 4.
	if (intElementCount > 0)
	{
		intGridX = (intElementCount * 2) - 1;
	}
	else
	{
		intGridX = intElementCount;
	}

	if (intElementCount > 0)
	{
	final GridBagConstraints o_GridBagConstraints = new GridBagConstraints();

		o_GridBagConstraints.gridx = intGridX;
		o_GridBagConstraints.gridy = 0;
		o_GridBagConstraints.insets = new Insets(0, 1, 0, 1);

		final JLabel o_JLabel_Comma = new JLabel(",");
		o_JLabel_Comma.setHorizontalAlignment(JLabel.CENTER);
		jPanel_Values.add(o_JLabel_Comma, o_GridBagConstraints);
		// Clicking the separator also requests selection like the other read-only parts.
		o_JLabel_Comma.addMouseListener(m_MouseAdapter_Normal);

		intGridX++;
	}

final GridBagConstraints o_GridBagConstraints = new GridBagConstraints();

	o_GridBagConstraints.gridx = intGridX;
	o_GridBagConstraints.gridy = 0;

	switch (m_ParamDescription.getType())
	{
	case "vectorcolor" :
	case "colorrgba" :
		final JLabel o_JLabel_Value = new JLabel();
		o_JLabel_Value.setText("");
		o_JLabel_Value.setToolTipText(m_ToolTipText);
		o_JLabel_Value.addMouseListener(m_MouseAdapter_Color);
		o_JLabel_Value.setComponentPopupMenu(SwingToolTipPackage.PopUpToolTip.getSelfReference());

		o_JLabel_Value.setOpaque(true);
		// Swatches start black until calculateParamElements sets the stored colour.
		o_JLabel_Value.setBackground(Color.BLACK);
		o_JLabel_Value.setBorder(new LineBorder(Color.LIGHT_GRAY, 1));
		
		o_JLabel_Value.setMaximumSize(DIMENSION_COLOR);
		o_JLabel_Value.setMinimumSize(DIMENSION_COLOR);
		o_JLabel_Value.setPreferredSize(DIMENSION_COLOR);

		jPanel_Values.add(o_JLabel_Value, o_GridBagConstraints);

		m_JLabel_Values.add(o_JLabel_Value);
		
		o_JLabel_Value.setVisible(true);
		
		break;

	default :
			final JLabel o_JLabel_Value2 = new JLabel();
			final JTextField o_JTextField_Value = new JTextField();
			o_JTextField_Value.setHorizontalAlignment(JTextField.CENTER);
			o_JLabel_Value2.setHorizontalAlignment(JLabel.CENTER);
			o_JLabel_Value2.setToolTipText(m_ToolTipText);
			o_JLabel_Value2.setComponentPopupMenu(SwingToolTipPackage.PopUpToolTip.getSelfReference());

			o_JTextField_Value.setToolTipText(m_ToolTipText);
			o_JTextField_Value.setComponentPopupMenu(SwingToolTipPackage.PopUpToolTip.getSelfReference());

			o_JLabel_Value2.addMouseListener(m_MouseAdapter_Normal);

			// Label and field are added with the same constraints, so they share a cell and
			// calculateParamElements shows one of them.
			jPanel_Values.add(o_JLabel_Value2, o_GridBagConstraints);
			jPanel_Values.add(o_JTextField_Value, o_GridBagConstraints);

			m_JLabel_Values.add(o_JLabel_Value2);
			m_JTextField_Values.add(o_JTextField_Value);

			if ("name".equals(m_ParamDescription.getType()))
			{
				o_JTextField_Value.setFocusable(true);
				
				m_MouseAdapter_Names.setJTextField(o_JTextField_Value);
				jLabel_ShowList.addMouseListener(m_MouseAdapter_Names);

				jLabel_ShowList.setVisible(true);
			}
			else if ("variable".equals(m_ParamDescription.getType()))
			{
				o_JTextField_Value.setFocusable(true);
				
				m_MouseAdapter_Variables.setJTextField(o_JTextField_Value);
				jLabel_ShowList.addMouseListener(m_MouseAdapter_Variables);

				jLabel_ShowList.setVisible(true);
			}
			else if ("variableinput".equals(m_ParamDescription.getType()))
			{
				o_JTextField_Value.setFocusable(true);

				m_MouseAdapter_Variables.setJTextField(o_JTextField_Value);
				jLabel_ShowList.addMouseListener(m_MouseAdapter_Variables);

				jLabel_ShowList.setVisible(true);
			}
			else if ("longorvariable".equals(m_ParamDescription.getType()))
			{
				o_JTextField_Value.setFocusable(true);

				m_MouseAdapter_Variables.setJTextField(o_JTextField_Value);
				o_JTextField_Value.addMouseListener(m_MouseAdapter_Variables);
				jLabel_ShowList.addMouseListener(m_MouseAdapter_Variables);

				jLabel_ShowList.setVisible(true);
			}
			else if ("floatorvariable".equals(m_ParamDescription.getType()))
			{
				o_JTextField_Value.setFocusable(true);

				m_MouseAdapter_Variables.setJTextField(o_JTextField_Value);
				o_JTextField_Value.addMouseListener(m_MouseAdapter_Variables);
				jLabel_ShowList.addMouseListener(m_MouseAdapter_Variables);
				
				jLabel_ShowList.setVisible(true);
			}
			else if ("stringorvariable".equals(m_ParamDescription.getType()))
			{
				o_JTextField_Value.setFocusable(true);

				m_MouseAdapter_Variables.setJTextField(o_JTextField_Value);
				jLabel_ShowList.addMouseListener(m_MouseAdapter_Variables);

				jLabel_ShowList.setVisible(true);
			}
			else if ("floatorstring".equals(m_ParamDescription.getType()))
			{
				o_JTextField_Value.setFocusable(true);
			}
			else if ("pin".equals(m_ParamDescription.getType()))
			{
				o_JTextField_Value.setFocusable(true);

				m_MouseAdapter_Pins.setJTextField(o_JTextField_Value);
				o_JTextField_Value.addMouseListener(m_MouseAdapter_Pins);
				// Pin fields also report focus changes to the header through m_FocusAdapter_Pin.
				o_JTextField_Value.addFocusListener(m_FocusAdapter_Pin);
			}
			else if ("int".equals(m_ParamDescription.getType()))
			{
				// Typed numeric input is filtered by the matching document filter; vector elements
				// use the float filter.
				new DocumentFilter_Integer(o_JTextField_Value);
			}
			else if ("long".equals(m_ParamDescription.getType()))
			{
				new DocumentFilter_Long(o_JTextField_Value);
			}
			else if ("float".equals(m_ParamDescription.getType()) ||
					 "vector".equals(m_ParamDescription.getType()))
			{
				new DocumentFilter_Float(o_JTextField_Value);
			}
			
			// With a fixed list of possible values the field cannot take keyboard focus, so values
			// are picked through the possible-value dialog opened on click.
			if (m_ParamDescription.getPossibleValueCount() > 0)
			{
				o_JTextField_Value.setFocusable(false);
				o_JTextField_Value.addMouseListener(m_MouseAdapter_PossibleValues);
			}
			else
			{
				o_JTextField_Value.setFocusable(true);
				o_JTextField_Value.removeMouseListener(m_MouseAdapter_PossibleValues);
			}

			break;
	}

	intGridX++;
}

/**
 * Removes the last element. An empty panel returns at once, so extra removes are harmless.
 */
public void removeParamElement()
{
int intGridX;

	int intElementCount = m_JLabel_Values.size() - 1;
		
	if (intElementCount < 0)
	{
		return;
	}

	switch (m_ParamDescription.getType())
	{
	case "vectorcolor" :
	case "colorrgba" :
	// For a last index n above 0 the comma at index 2n of the value panel is removed (index 0
	// holds the list icon), for example index 4 when n is 2; then the swatch label itself.
	if (intElementCount > 0)
		{
			intGridX = intElementCount + intElementCount;

			jPanel_Values.remove(intGridX);
		}
		else
		{
			intGridX = 0;
		}

		JLabel o_JLabel_Value = m_JLabel_Values.get(intElementCount);
		m_JLabel_Values.remove(intElementCount);

		jPanel_Values.remove(o_JLabel_Value);
		o_JLabel_Value.setVisible(false);
		break;

	default :
		// For a last index n above 0 the comma at index 3n is removed (index 0 holds the list
		// icon), for example index 6 when n is 2, before the label and field of that element.
		if (intElementCount > 0)
		{
			intGridX = (intElementCount * 2) + intElementCount;

			jPanel_Values.remove(intGridX);
		}
		else
		{
			intGridX = 0;
		}

		o_JLabel_Value = getJLabel_Value(intElementCount);
		if (o_JLabel_Value != null)
		{
			m_JLabel_Values.remove(intElementCount);
			jPanel_Values.remove(o_JLabel_Value);
			o_JLabel_Value.setVisible(false);
		}

		JTextField o_JTextField_Value = getJTextField_Value(intElementCount);
		if (o_JTextField_Value != null)
		{
			m_JTextField_Values.remove(intElementCount);
			jPanel_Values.remove(o_JTextField_Value);
			o_JTextField_Value.setVisible(false);
		}
		break;
	}
}

/**
 * Bounds-checked lookup: any index outside the list returns null instead of throwing.
 */
private JTextField getJTextField_Value(int p_Value)
{
	if (p_Value < 0) return null;

	if (p_Value >= m_JTextField_Values.size()) return null;
	
	return m_JTextField_Values.get(p_Value);
}

/**
 * Bounds-checked lookup like getJTextField_Value; callers check for null before use.
 */
private JLabel getJLabel_Value(int p_Value)
{
	if (p_Value < 0) return null;

	if (p_Value >= m_JLabel_Values.size()) return null;
	
	return m_JLabel_Values.get(p_Value);
}

/**
 * Focuses the first value field; colour types and empty vectors have no fields, so nothing
 * happens.
 */
public void requestFocus_Param()
{
	if (m_JTextField_Values.size() <= 0) return;
	
	m_JTextField_Values.get(0).requestFocus();
}


/**
 * Parses each trimmed component and clamps it to 0 to 255; unparsable or null input becomes 0. For
 * example "300", " 12", "x" and "-5" give red 255, green 12, blue 0 and alpha 0, so a bad alpha
 * yields a fully transparent colour.
 */
public Color createColor(
		String p_Red,
		String p_Green,
		String p_Blue,
		String p_Alpha)
{
int intRed = 0;
int intGreen = 0;
int intBlue = 0;
int intAlpha = 0;

	try
	{
		intRed = Integer.parseInt(p_Red.trim());
		if (intRed < 0) intRed = 0;
		if (intRed > 255) intRed = 255;
	}
	catch (Exception e)
	{
		intRed = 0;
	}

	try
	{
		intGreen = Integer.parseInt(p_Green.trim());
		if (intGreen < 0) intGreen = 0;
		if (intGreen > 255) intGreen = 255;
	}
	catch (Exception e)
	{
		intGreen = 0;
	}

	try
	{
		intBlue = Integer.parseInt(p_Blue.trim());
		if (intBlue < 0) intBlue = 0;
		if (intBlue > 255) intBlue = 255;
	}
	catch (Exception e)
	{
		intBlue = 0;
	}

	try
	{
		intAlpha = Integer.parseInt(p_Alpha.trim());
		if (intAlpha < 0) intAlpha = 0;
		if (intAlpha > 255) intAlpha = 255;
	}
	catch (Exception e)
	{
		intAlpha = 0;
	}

Color o_Color = new Color(intRed, intGreen, intBlue, intAlpha);
	
	return o_Color;
}

}
