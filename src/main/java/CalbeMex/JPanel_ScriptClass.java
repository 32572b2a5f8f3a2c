/*
 * Displays one ScriptClass as a nested, foldable block of script code: a header with the class's
 * parameters, bracket labels, a panel of child blocks and buttons to add, replace and fold. It
 * registers as listener on its ScriptClass and mirrors added, removed, replaced and moved children
 * by creating, removing or reordering child panels of this same type, each of which listens to its
 * own ScriptClass. One static reference holds the selected panel across all instances; selecting a
 * panel saves the previously selected header and highlights related classes by setting background
 * flags on other panels, which are looked up through the shared JPanel_Script. refreshGUI
 * recomputes visibility, folding and colors from that state and runs after most changes. Adding
 * and replacing go through JDialog_ClassSelection, which calls selectedClassDescription back with
 * action 0 (add) or 1 (replace).
 */
package CalbeMex;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import ValdeRel.RXTX_Device;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JTextField;

/**
 *
 * This Class is the GUI container for the ScriptClasses to be edited by the JPanel_Script object. 
 */
public class JPanel_ScriptClass extends javax.swing.JPanel implements ScriptClass.ScriptClassListener, JDialog_ClassSelection.InterfaceClassSelection{
	
	//###################################################################
	//region ### Attribute ###
	//###################################################################
	
	@LiveLanguageString
	public static String HINT_ISMISSING = "is missing";
	
	/**
	 * This static object reference to a <JPanel_ScriptClass> stores the
	 * selected <JPanel_ScriptClass> object among other 
	 * <JPanel_ScriptClass> objects globally (static).
	 * Write access is enabled because of changing the selection.
	 */
	public static JPanel_ScriptClass s_SelectedJPanelScriptClass = null;

	/**
	 * A reference to the according ScriptClass object.
	 */
	private ScriptClass m_ScriptClass;
	
	/**
	 * The according GridBagConstraints object will be used by the parent JPanel
	 * to position the ScriptClass.
	 */
	private GridBagConstraints m_GridBagConstraints;
	
	/**
	 * Flag if this JPanel_ScriptClass and the ScriptClass is selected.
	 * Read access is provided by <JPanel_ScriptClass.getSelected()>
	 */
	private boolean m_Selected;
	
	/**
	 * Flag if this JPanel_ScriptClass shows the reference background.
	 */
	private boolean m_ShowReferenceBackground;
	
	/**
	 * Flag if this JPanel_ScriptClass shows the variable background.
	 */
	private boolean m_ShowVariableBackground;
	
	/**
	 * The background forms the selection. This ScriptClass is selected.
	 */
	public static Color s_ColorBackground_Selected = new Color(000,000,200,100);
	
	/**
	 * The background forms the ScriptClass has references.
	 */
	public static Color s_ColorBackground_HasReferences = new Color(000,100,0,200);
	
	/**
	 * The background forms the ScriptClass is referenced by.
	 */
	public static Color s_ColorBackground_IsReference = new Color(50,80,0,200);
	
	/**
	 * The background marks ScriptClasses containing variable props.
	 */
	public static Color s_ColorBackground_SameVariableName = new Color(70,70,70,200);
	
	/**
	 * The ScriptClass which is currently referenced by this ScriptClass (old state).
	 */
	private ScriptClass m_ScriptClass_Reference_Old;
	
	/**
	 * A list of ScriptClass objects which currently show the reference background.
	 */
	private ArrayList<ScriptClass> m_ScriptClasses_ShowReference;
	
	/**
	 * A list of ScriptClass objects which currently show the variable background.
	 */
	private ArrayList<ScriptClass> m_ScriptClasses_ShowVariable;
	
	/**
	 * The actual color of the background.
	 */
	private Color m_ColorBackground;
	
	/**
	 * The parent JPanel_Script object in the GUI.
	 */
	private JPanel_Script m_JPanel_Script;
	
	/**
	 * Flag for hiding or showing its child object.
	 */
	private boolean m_ShowScriptClassChildren;
	
	//###################################################################
	//endregion ### Attribute ###
	//###################################################################
	
	
	//###################################################################
	//region ### Init objects ###
	//###################################################################
	
	public static ImageIcon s_Icon_CodeFold_Collaps = new javax.swing.ImageIcon(JPanel_ScriptClass.class.getResource("/IconsPackage/Edit_CodeFold_Collaps.png"));
	/**
	 * Both fold icons are loaded once, when the class is initialised, and shared by all panels;
	 * refreshGUI shows the expand icon while the children are folded away and the collapse icon
	 * while they are visible.
	 */
	public static ImageIcon s_Icon_CodeFold_Expand = new javax.swing.ImageIcon(JPanel_ScriptClass.class.getResource("/IconsPackage/Edit_CodeFold_Expand.png"));
	
	//###################################################################
	//endregion ### Init objects ###
	//###################################################################
	
	//###################################################################
	//region ### methods ###
	//###################################################################
	/**
	 * Creates new form JPanel_ScriptClass
	 * @param p_ScriptClass
	 * The according ScriptClass.
	 */
	public JPanel_ScriptClass(JPanel_Script p_JPanel_Script, ScriptClass p_ScriptClass){
		
		// initMembers runs first because it resets m_ScriptClass to null; assigning the parameter
		// afterwards keeps the given ScriptClass.
		this.initMembers();
		
		// A null ScriptClass is accepted; no listener is registered for it and refreshGUI then
		// hides the add button and both brackets and stops early.
		this.m_ScriptClass = p_ScriptClass;
		
		if(this.m_ScriptClass != null){
			
			// From here on, changes to the model reach this panel through the eventScriptClass_*
			// methods; close() undoes this registration.
			this.m_ScriptClass.addScriptClassListener(this);
			
		}
		
		// Selection, highlighting, the add/replace callbacks and the event handlers all report to
		// or look up panels through this parent panel.
		this.m_JPanel_Script = p_JPanel_Script;
		
		// initComponents creates every Swing field used below, so it has to run before
		// initComponentsFurther and refreshGUI.
		this.initComponents();
		
		// This needs the header and children panels built, because it hands them a back reference
		// to this panel.
		this.initComponentsFurther();
		
		//----------------------------------------------------------------
		//### Listener ###
		//----------------------------------------------------------------
		
		LiveLanguage.addLanguageListener(this, null);
		
		// The first refresh brings visibility, folding and colors in line with the ScriptClass
		// before the panel is shown.
		this.refreshGUI();
		
	}
	
	/**
	 * Init member objects.
	 */
	private void initMembers(){
		
		// Cleared here and set by the constructor right after this call, so the order in the
		// constructor matters.
		this.m_ScriptClass = null;
		this.m_GridBagConstraints = new GridBagConstraints();
		this.m_Selected = false;
		this.m_ShowReferenceBackground = false;
		this.m_ShowVariableBackground = false;
		this.m_ScriptClass_Reference_Old = null;
		this.m_ScriptClasses_ShowReference = new ArrayList<>();
		this.m_ScriptClasses_ShowVariable = new ArrayList<>();
		// Children start unfolded; codeFold_Collaps and codeFold_Expand switch this flag.
		this.m_ShowScriptClassChildren = true;
		
	}
	
	/**
	 * Some additional calls to init a Swing GUI.
	 */
	private void initComponentsFurther(){
		
		// FlatLaf style property that rounds the corners of the closing filler label with an arc
		// of 20.
		this.jLabel_Filler_End.putClientProperty("FlatLaf.style", "arc: 20");
		
		// Both subpanels get a back reference so they can reach this panel, its ScriptClass and
		// the shared JPanel_Script.
		this.jPanel_ScriptClassChildren1.setJPanel_ScriptClass(this);
		this.jPanel_ScriptClassHeader1.setJPanel_ScriptClass(this);
		
		// The panel's background as it stands after initComponents becomes the default color that
		// refreshGUI restores whenever no highlight applies.
		this.m_ColorBackground = this.getBackground();
		
		// Clicking the hint opens the same class selection as the add button, at the hint's screen
		// position, so a missing child can be added from the hint itself.
		this.jLabel_Hint.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e){
				
				Point o_Point = jLabel_Hint.getLocationOnScreen();
				// Action 0 with no old ScriptClass requests adding a child to this panel's own
				// ScriptClass; refreshGUI gives the hint text only while a ScriptClass is set.
				showSelection_ClassDescription(m_ScriptClass.getClassDescription(), null, 0, o_Point.x, o_Point.y);
				
			}
		});
		
		//----------------------------------------------------------------
		//### Assign the popup menus ###
		//----------------------------------------------------------------
		
		this.jButton_AddScriptClass.setComponentPopupMenu(SwingToolTipPackage.PopUpToolTip.getSelfReference());
		// Both buttons share the single PopUpToolTip instance as their popup menu.
		this.jButton_ReplaceScriptClass.setComponentPopupMenu(SwingToolTipPackage.PopUpToolTip.getSelfReference());
		
		//endregion ----------------------------------------------------------------
		
	}
	
	/**
	 * Stop observing the ScriptClass.
	 */
	public void close(){
		
		// Null is skipped, just as in the constructor, which registered no listener for a null
		// ScriptClass.
		if(this.m_ScriptClass != null){
			
			this.m_ScriptClass.removeScriptClassListener(this);
			
		}
		
	}
	
	//endregion ----------------------------------------------------------------
	
	/**
	 * The parent JPanel_Script object in the GUI.
	 * @return 
	 */
	public JPanel_Script getJPanel_Script(){
	
		// The same JPanel_Script is passed on to every child panel created by addScriptClass.
		return this.m_JPanel_Script;
		
	}
	
	/**
	 * The according ScriptClass object.
	 * @return 
	 */
	public ScriptClass getScriptClass(){
		
		// May be null when the panel was built without a ScriptClass; replaceScriptClass changes
		// what this returns.
		return this.m_ScriptClass;
		
	}
	
	/**
	 * The device of the according ScriptClass, null without a ScriptClass.
	 * @return 
	 */
	@Override
	public RXTX_Device getRXTX_Device(){
		
		// Needed by the class-selection interface; a panel without ScriptClass has no device to
		// offer.
		if(this.m_ScriptClass == null){
			
			return null;
			
		}
		
		// The device is used by showSelection_ClassDescription to build the list of choices and by
		// selectedClassDescription to create new ScriptClass objects.
		return this.m_ScriptClass.getRXTX_Device();
		
	}
	
	/**
	 * The ClassDescription of the according ScriptClass, null without a ScriptClass.
	 * @return 
	 */
	public ClassDescription getClassDescription(){
		
		// Callers such as refreshGUI and setShowVariableBackground rely on this null result when
		// no ScriptClass is set.
		if(this.m_ScriptClass == null){
			
			return null;
			
		}
		
		return this.m_ScriptClass.getClassDescription();
		
	}
	
	/**
	 * The according GridBagConstraints object will be used by the parent JPanel
	 * to position the ScriptClass.
	 * @return 
	 */
	public GridBagConstraints getGridBagConstraints(){
		
		// The same object is returned on every call, so changes made by the parent panel act on
		// this panel's stored constraints directly.
		return this.m_GridBagConstraints;
		
	}
	
	/**
	 * Accessable by the JPanel_ScriptClassChildren and <m_JPanel_ScriptClassChildren>.
	 */
	JPanel_ScriptClassHeader getJPanel_ScriptClassHeader(){
		
		// setSelected uses this to save the header of the panel that loses the selection.
		return this.jPanel_ScriptClassHeader1;
		
	}
	
	/**
	 * Add a new child panel for the given ScriptClass.
	 * @param p_ScriptClass 
	 */
	public void addScriptClass(ScriptClass p_ScriptClass){
		
		// A null child is ignored and no panel is created.
		if(p_ScriptClass == null){
			
			return;
			
		}
		
		// The child panel shares this panel's JPanel_Script, so selection and highlighting in the
		// child report to the same script panel; its constructor also registers it as listener on
		// the child ScriptClass.
		JPanel_ScriptClass o_JPanel_ScriptClass = new JPanel_ScriptClass(this.m_JPanel_Script, p_ScriptClass);
		
		//----------------------------------------------------------------
		//### register in data structure ###
		//----------------------------------------------------------------

		this.jPanel_ScriptClassChildren1.addJPanel_ScriptClass(o_JPanel_ScriptClass);
				
		//----------------------------------------------------------------
		//### make miracle ###
		//----------------------------------------------------------------
		
		this.refreshGUI();
		
		//endregion ----------------------------------------------------------------
		
	}
	
	/**
	 * Just remove the class from list (no matter if wanted).
	 * @param p_ScriptClass 
	 */
	public void removeScriptClass(ScriptClass p_ScriptClass){
		
		// Only direct children are searched; a ScriptClass without a child panel here leaves
		// everything unchanged.
		JPanel_ScriptClass o_JPanel_ScriptClass = this.jPanel_ScriptClassChildren1.getJPanel_ScriptClass(p_ScriptClass);
		
		if(o_JPanel_ScriptClass == null){
			
			return;
			
		}
		
		// The script panel's selection is cleared before the child panel is removed, so it does
		// not keep pointing at a class that is no longer shown.
		this.m_JPanel_Script.setSelectedScriptClass(null);
		
		// The child panel is taken out of the children panel; refreshGUI afterwards hides the fold
		// button if no components remain.
		this.jPanel_ScriptClassChildren1.removeJPanel_ScriptClass(o_JPanel_ScriptClass);
		
		this.refreshGUI();
		
	}
	
	/**
	 * Replace my ScriptClass with a new one.
	 * @param p_ScriptClass_New 
	 */
	public void replaceScriptClass(ScriptClass p_ScriptClass_New){
		
		// A null replacement is ignored and the current ScriptClass stays.
		if(p_ScriptClass_New == null){
			
			return;
			
		}
		
		// The script panel's selection is cleared first, because the old ScriptClass it may hold
		// is being swapped out.
		this.m_JPanel_Script.setSelectedScriptClass(null);
		
		// Only the model reference and this panel's registration as its listener change; this
		// panel keeps its place in the parent, its constraints and its children panel.
		if(this.m_ScriptClass != null){
			
			this.m_ScriptClass.removeScriptClassListener(this);
			
		}
		this.m_ScriptClass = p_ScriptClass_New;
		this.m_ScriptClass.addScriptClassListener(this);
		// Re-binding the header makes it read the parameters of the new ScriptClass.
		this.jPanel_ScriptClassHeader1.setJPanel_ScriptClass(this);
				
		// Visibility of brackets, hint and buttons may differ for the new class, so everything is
		// recomputed.
		this.refreshGUI();
		
	}
	
	/**
	 * A GridBagLayout for its ScriptClass children.
	 * @return 
	 */
	public JPanel_ScriptClassChildren getJPanel_ScriptClassChildren(){
		
		// The GridBagLayout panel that holds one JPanel_ScriptClass per child of this ScriptClass.
		return this.jPanel_ScriptClassChildren1;
		
	}
	
	/**
	 * Property of <JPanel_ScriptClass.m_Selected>
	 * @param p_Selected 
	 */
	public void setSelected(boolean p_Selected){
		
		// Repeating the current state does nothing; this also keeps the release of the previous
		// selection below from running twice for the same panel.
		if(this.m_Selected == p_Selected){
			
			return;
			
		}
		
		// Selecting follows a fixed order: release the old selection, take over the static
		// reference, report to the script panel, then highlight.
		if(p_Selected){
			
			//----------------------------------------------------------------
			//### release the selection from other objects ###
			//----------------------------------------------------------------
			
			if(JPanel_ScriptClass.s_SelectedJPanelScriptClass != null && JPanel_ScriptClass.s_SelectedJPanelScriptClass != this){
				
				// Pending edits in the header of the previously selected panel are saved before
				// that panel loses the selection.
				JPanel_ScriptClass.s_SelectedJPanelScriptClass.getJPanel_ScriptClassHeader().save();
				// The script is marked as changed every time the selection moves from one panel to
				// another, whether or not anything was edited.
				this.getJPanel_Script().setManuallyChanged(true);
				// The old panel's release sets the static reference to null and reports null to
				// the script panel; both are overwritten by the steps that follow.
				JPanel_ScriptClass.s_SelectedJPanelScriptClass.setSelected(false);
				
			}
			
			//----------------------------------------------------------------
			//### Catch the selection as first priority ###
			//----------------------------------------------------------------
			
			this.m_Selected = true;
			
			// Set after the old panel has been released, so the static reference ends up pointing
			// at this panel and not at null.
			JPanel_ScriptClass.s_SelectedJPanelScriptClass = this;
			
			//----------------------------------------------------------------
			//### Report to the parent panel ###
			//----------------------------------------------------------------
			
			this.m_JPanel_Script.setSelectedScriptClass(this.m_ScriptClass);
			
			//endregion ----------------------------------------------------------------
			
		}else{
			
			// Deselecting needs no release of other panels; it only clears this panel's own state.
			this.m_Selected = false;
			
			//----------------------------------------------------------------
			//### take care about the static object of the selection ###
			//----------------------------------------------------------------
			
			if(JPanel_ScriptClass.s_SelectedJPanelScriptClass == this){
				
				// Cleared only when it points at this panel, so deselecting a panel that is not
				// the current selection keeps another panel's selection.
				JPanel_ScriptClass.s_SelectedJPanelScriptClass = null;
				
			}
			
			//----------------------------------------------------------------
			//### Report that unselecting to the parent panel ###
			//----------------------------------------------------------------
			
			this.m_JPanel_Script.setSelectedScriptClass(null);
			
			//endregion ----------------------------------------------------------------
			
		}
		
		//----------------------------------------------------------------
		//### update the colored border ###
		//----------------------------------------------------------------
		
		this.jPanel_ScriptClassHeader1.setSelected(m_Selected);
		
		//----------------------------------------------------------------
		//### make the magic ###
		//----------------------------------------------------------------
		
		this.setShowVariableBackground(p_Selected);
		// Highlights follow the selection: variable-name highlighting first, then reference
		// highlighting; both turn their marks off again when called with false.
		this.setShowReferences(p_Selected);
		
		// Repaints this panel with the selected or normal colors; the other panels repaint
		// themselves when their flags change.
		this.refreshGUI();
		
	}
	
	/**
	 * Property of <JPanel_ScriptClass.m_Selected>
	 * @return 
	 */
	public boolean getSelected(){
		
		return this.m_Selected;
		
	}
	
	/**
	 * Request focus for the input component of the specified param index.
	 */
	public void requestFocus_Param(int p_ParamIndex){
		
		this.jPanel_ScriptClassHeader1.requestFocus_Param(p_ParamIndex);
		
	}
	
	/**
	 * This is called from the header of its JPanel_ScriptClass object. The event
	 * is forwarded to the JPanel_Script.
	 * @param p_ScriptClass
	 * @param p_ParamDescription
	 * @param p_JTextField 
	 */
	public void eventPinField_FocusGained(ScriptClass p_ScriptClass, ClassDescription.ParamDescription p_ParamDescription, JTextField p_JTextField){
		
		if(this.m_JPanel_Script != null){
			
			this.m_JPanel_Script.eventPinField_FocusGained(p_ScriptClass, p_ParamDescription, p_JTextField);
			
		}
		
	}
		
	/**
	 * Show or hide the reference background of this ScriptClass and its references.
	 * @param p_ShowReference 
	 */
	public void setShowReferences(boolean p_ShowReference){
		
		// The guard compares against this panel's own reference-background flag, so a call with
		// the value that flag already has does nothing.
		if(this.m_ShowReferenceBackground == p_ShowReference){
			
			return;
			
		}
		
		//----------------------------------------------------------------
		//### deselect the other selected objects for the background
		// coloring ###
		//----------------------------------------------------------------
		
		for(int intScriptClass = 0; intScriptClass < this.m_ScriptClasses_ShowReference.size(); intScriptClass++){
			
			// Panels highlighted by an earlier call are looked up through the script panel;
			// classes that have no panel any more are skipped.
			ScriptClass o_ScriptClass_Reference = this.m_ScriptClasses_ShowReference.get(intScriptClass);
			
			JPanel_ScriptClass o_JPanel_ScriptClass_Reference = this.m_JPanel_Script.getJPanel_ScriptClass(o_ScriptClass_Reference);
			
			if(o_JPanel_ScriptClass_Reference != null){
				
				o_JPanel_ScriptClass_Reference.showReferenceBackground(false);
				
			}
			
		}
		
		// The list only records what this panel turned on, so it is emptied once those marks are
		// off.
		this.m_ScriptClasses_ShowReference.clear();
		
		//----------------------------------------------------------------
		//### Show all references (this is a reference source) ###
		//----------------------------------------------------------------
		
		if(this.m_ScriptClass.getReferenceCount() > 0){
			
			// Branch for a class that holds references: the class itself and every referenced
			// class that has a panel get the reference background.
			this.showReferenceBackground(p_ShowReference);
			
			if(p_ShowReference){
				
				// Recorded only when showing, so the next call can turn off exactly the panels
				// that were turned on.
				this.m_ScriptClasses_ShowReference.add(this.m_ScriptClass);
				
			}
			
			// References are read by index up to getReferenceCount; null entries and classes
			// without a panel are skipped.
			for(int intReference = 0; intReference < this.m_ScriptClass.getReferenceCount(); intReference++){
				
				ScriptClass o_ScriptClass_Reference = this.m_ScriptClass.getReference(intReference);
				
				if(o_ScriptClass_Reference != null){
					
					JPanel_ScriptClass o_JPanel_ScriptClass_Reference = this.m_JPanel_Script.getJPanel_ScriptClass(o_ScriptClass_Reference);
					
					if(o_JPanel_ScriptClass_Reference != null){
						
						// refreshGUI on that panel then chooses the color: "has references" if it
						// holds references, "is reference" if it points to another class.
						o_JPanel_ScriptClass_Reference.showReferenceBackground(p_ShowReference);
						
						if(p_ShowReference){
							
							// The referenced class is recorded for the later switch-off loop
							// above.
							this.m_ScriptClasses_ShowReference.add(o_ScriptClass_Reference);
							
						}
						
					}
					
				}
				
			}
			
		}else{
			
			//----------------------------------------------------------------
			//### Show the reference (this is the reference) ###
			//----------------------------------------------------------------
			
			ScriptClass o_ScriptClass_Reference = this.m_ScriptClass.findDescribingClass(this.m_ScriptClass.getInstanceName());
			
			// A class that is its own describing class has nothing further to highlight, so the
			// method ends here.
			if(o_ScriptClass_Reference == this.m_ScriptClass){
				
				return;
				
			}
			
			// When a describing class exists, the request is handed to its panel, which runs the
			// branch for a class with references and colors every referenced panel it has.
			if(o_ScriptClass_Reference != null){
				
				JPanel_ScriptClass o_JPanel_ScriptClass_Reference = this.m_JPanel_Script.getJPanel_ScriptClass(o_ScriptClass_Reference);
				
				if(o_JPanel_ScriptClass_Reference != null){
					
					// Through this call the describing panel lights itself and its referenced
					// panels, so this panel's own background comes from that panel.
					o_JPanel_ScriptClass_Reference.setShowReferences(p_ShowReference);
					
				}
				
				if(p_ShowReference){
					
					// The describing class is remembered so that switching off later reaches the
					// same panel even if the lookup by instance name would now give a different
					// result.
					this.m_ScriptClass_Reference_Old = o_ScriptClass_Reference;
					
				}
				
			}
			
			// On switch-off the remembered describing panel is turned off too, and the memory is
			// cleared so it is not turned off a second time.
			if(p_ShowReference == false && this.m_ScriptClass_Reference_Old != null){
				
				JPanel_ScriptClass o_JPanel_ScriptClass_Reference = this.m_JPanel_Script.getJPanel_ScriptClass(this.m_ScriptClass_Reference_Old);
				
				if(o_JPanel_ScriptClass_Reference != null){
					
					// Passes false, which lets that panel clear the backgrounds it had turned on.
					o_JPanel_ScriptClass_Reference.setShowReferences(p_ShowReference);
					
				}
				
				// Cleared so that a later switch-off does not reach the same describing panel
				// again.
				this.m_ScriptClass_Reference_Old = null;
				
			}
			
		}
		
		//endregion ----------------------------------------------------------------
		
	}
	
	/**
	 * Show or hide the reference background of this panel.
	 * @param p_ShowReferenceBackground 
	 */
	public void showReferenceBackground(boolean p_ShowReferenceBackground){
		
		// Repeating the current value skips the refresh.
		if(this.m_ShowReferenceBackground == p_ShowReferenceBackground){
			
			return;
			
		}
		
		// Only the flag is stored; refreshGUI turns it into a color, giving "has references"
		// priority over "is reference".
		this.m_ShowReferenceBackground = p_ShowReferenceBackground;
		
		// Without this refresh the new flag would not show until some other change repainted the
		// panel.
		this.refreshGUI();
		
	}
	
	/**
	 * Mark all ScriptClasses which use the same variable names as this ScriptClass.
	 * @param p_Selected 
	 */
	public void setShowVariableBackground(boolean p_Selected){
		
		// Read once at the start; a null description leads to the final switch-off at the end of
		// the method.
		ClassDescription o_ClassDescription = this.getClassDescription();
		// Reused for every parameter type; each lookup result is stored in it in turn.
		ArrayList<ClassDescription.ParamDescription> o_ParamDescriptions = new ArrayList<>();
		ArrayList<ScriptClass> o_ScriptClasses_Variable = null;
		// Collects the current values of every variable-capable parameter of this class, the names
		// to search for in other classes.
		ArrayList<String> o_ValueStrings = new ArrayList<>();
		
		String stringVariableName;
		
		ClassDescription.ParamDescription o_ParamDescription;
		
		//----------------------------------------------------------------
		//### deselect the other selected objects for the background
		// coloring ###
		//----------------------------------------------------------------
		
		for(int intScriptClass = 0; intScriptClass < this.m_ScriptClasses_ShowVariable.size(); intScriptClass++){
			
			// Every panel marked by the previous call is unmarked first, whatever the new state
			// is.
			ScriptClass o_ScriptClass = this.m_ScriptClasses_ShowVariable.get(intScriptClass);
			
			JPanel_ScriptClass o_JPanel_ScriptClass = this.m_JPanel_Script.getJPanel_ScriptClass(o_ScriptClass);
			
			if(o_JPanel_ScriptClass != null){
				
				o_JPanel_ScriptClass.showVariableBackground(false);
				
			}
			
		}
		
		// Emptied so the list holds only the panels marked by this call.
		this.m_ScriptClasses_ShowVariable.clear();
		
		//----------------------------------------------------------------
		//### Process the state ###
		//----------------------------------------------------------------
		
		if(p_Selected == false){
			
			// Deselection ends here, after all earlier marks have been removed.
			return;
			
		}
		
		//--------------------------------------------------------------------
		//### Find the affected ScriptClass objects ###
		//--------------------------------------------------------------------
		
		if(o_ClassDescription != null && this.m_ScriptClass != null){
			
			//----------------------------------------------------------------
			//### Get all params which can contain a reference to a variable ###
			//----------------------------------------------------------------
			
			o_ParamDescriptions = o_ClassDescription.getParamDescriptions("variable");
			
			// Values of "variable" parameters are collected first; types the description lacks add
			// nothing.
			if(o_ParamDescriptions != null && o_ParamDescriptions.size() > 0){
				
				for(int intParam = 0; intParam < o_ParamDescriptions.size(); intParam++){
					
					o_ParamDescription = o_ParamDescriptions.get(intParam);
					
					// The value is taken as stored in this ScriptClass; for example a "variable"
					// parameter holding counter adds counter to the search list.
					stringVariableName = m_ScriptClass.getParamValue(o_ParamDescription);
					
					o_ValueStrings.add(stringVariableName);
					
				}
				
				// Emptied before the same variable is filled with the next parameter type.
				o_ParamDescriptions.clear();
				
			}
			
			// "variableinput" parameters add their values to the search list as well.
			o_ParamDescriptions = o_ClassDescription.getParamDescriptions("variableinput");
			
			if(o_ParamDescriptions != null && o_ParamDescriptions.size() > 0){
				
				for(int intParam = 0; intParam < o_ParamDescriptions.size(); intParam++){
					
					o_ParamDescription = o_ParamDescriptions.get(intParam);
					
					stringVariableName = m_ScriptClass.getParamValue(o_ParamDescription);
					
					o_ValueStrings.add(stringVariableName);
					
				}
				
				o_ParamDescriptions.clear();
				
			}
			
			// Parameters that accept either a number or a variable add their values too; a value
			// that is a plain number is searched just like a name.
			o_ParamDescriptions = o_ClassDescription.getParamDescriptions("longorvariable");
			
			if(o_ParamDescriptions != null && o_ParamDescriptions.size() > 0){
				
				for(int intParam = 0; intParam < o_ParamDescriptions.size(); intParam++){
					
					o_ParamDescription = o_ParamDescriptions.get(intParam);
					
					stringVariableName = m_ScriptClass.getParamValue(o_ParamDescription);
					
					o_ValueStrings.add(stringVariableName);
					
				}
				
				o_ParamDescriptions.clear();
				
			}
			
			// The float-or-variable type adds its values in the same way.
			o_ParamDescriptions = o_ClassDescription.getParamDescriptions("floatorvariable");
			
			if(o_ParamDescriptions != null && o_ParamDescriptions.size() > 0){
				
				for(int intParam = 0; intParam < o_ParamDescriptions.size(); intParam++){
					
					o_ParamDescription = o_ParamDescriptions.get(intParam);
					
					stringVariableName = m_ScriptClass.getParamValue(o_ParamDescription);
					
					o_ValueStrings.add(stringVariableName);
					
				}
				
				o_ParamDescriptions.clear();
				
			}
			
			// Last source type; after this the list holds all values of all five types, in this
			// order, duplicates included.
			o_ParamDescriptions = o_ClassDescription.getParamDescriptions("stringorvariable");
			
			if(o_ParamDescriptions != null && o_ParamDescriptions.size() > 0){
				
				for(int intParam = 0; intParam < o_ParamDescriptions.size(); intParam++){
					
					o_ParamDescription = o_ParamDescriptions.get(intParam);
					
					stringVariableName = m_ScriptClass.getParamValue(o_ParamDescription);
					
					o_ValueStrings.add(stringVariableName);
					
				}
				
				o_ParamDescriptions.clear();
				
			}
			
			//--------------------------------------------------------------------
			//### Find these matched ScriptClass objects ###
			//--------------------------------------------------------------------
			
			o_ScriptClasses_Variable = this.m_ScriptClass.findScriptClasses("variable", o_ValueStrings);
			
			// Matches for each searched type are appended; a class found under several types
			// appears several times, which showVariableBackground absorbs because repeated equal
			// values return early.
			if(o_ScriptClasses_Variable != null && o_ScriptClasses_Variable.size() > 0){
				
				// The list is copied into the panel's record before the returned list is emptied.
				this.m_ScriptClasses_ShowVariable.addAll(o_ScriptClasses_Variable);
				
				// The returned list is emptied once its entries are copied into the record.
				o_ScriptClasses_Variable.clear();
				
			}
			
			// Four parameter types are searched for the collected values; "variableinput" only
			// supplies values and is not among the searched types.
			o_ScriptClasses_Variable = this.m_ScriptClass.findScriptClasses("longorvariable", o_ValueStrings);
			
			if(o_ScriptClasses_Variable != null && o_ScriptClasses_Variable.size() > 0){
				
				this.m_ScriptClasses_ShowVariable.addAll(o_ScriptClasses_Variable);
				
				o_ScriptClasses_Variable.clear();
				
			}
			
			// Searches float-or-variable parameters for the collected names.
			o_ScriptClasses_Variable = this.m_ScriptClass.findScriptClasses("floatorvariable", o_ValueStrings);
			
			if(o_ScriptClasses_Variable != null && o_ScriptClasses_Variable.size() > 0){
				
				this.m_ScriptClasses_ShowVariable.addAll(o_ScriptClasses_Variable);
				
				o_ScriptClasses_Variable.clear();
				
			}
			
			// Last searched type; all matches are now in the record.
			o_ScriptClasses_Variable = this.m_ScriptClass.findScriptClasses("stringorvariable", o_ValueStrings);
			
			if(o_ScriptClasses_Variable != null && o_ScriptClasses_Variable.size() > 0){
				
				this.m_ScriptClasses_ShowVariable.addAll(o_ScriptClasses_Variable);
				
				o_ScriptClasses_Variable.clear();
				
			}
			
			// Every recorded class that has a panel gets the variable background; null entries and
			// classes without a panel are skipped.
			for(int intScriptClass = 0; intScriptClass < this.m_ScriptClasses_ShowVariable.size(); intScriptClass++){
				
				ScriptClass o_ScriptClass = this.m_ScriptClasses_ShowVariable.get(intScriptClass);
				
				//--------------------------------------------------------------------
				//### Show again (for valid types) ###
				//--------------------------------------------------------------------
				
				if(o_ScriptClass != null){
					
					JPanel_ScriptClass o_JPanel_ScriptClass = this.m_JPanel_Script.getJPanel_ScriptClass(o_ScriptClass);
					
					if(o_JPanel_ScriptClass != null){
						
						// The flag passed here is always true, because deselection already
						// returned earlier.
						o_JPanel_ScriptClass.showVariableBackground(p_Selected);
						
					}
					
				}
				
			}
			
			// Returns here so the switch-off below runs only when the class description or the
			// ScriptClass is missing.
			return;
			
		}
		
		// Reached only without a class description or ScriptClass; no search is possible, so this
		// panel's own mark is turned off.
		this.showVariableBackground(false);
		
	}
	
	/**
	 * Show or hide the variable background of this panel.
	 * @param p_ShowBackground 
	 */
	public void showVariableBackground(boolean p_ShowBackground){
		
		// Repeating the current value skips the refresh, which also makes repeated matches in
		// setShowVariableBackground cheap.
		if(this.m_ShowVariableBackground == p_ShowBackground){
			
			return;
			
		}
		
		// refreshGUI uses this flag only when the panel is not selected and shows no reference
		// background.
		this.m_ShowVariableBackground = p_ShowBackground;
		
		// Repaints this panel with or without the variable color.
		this.refreshGUI();
		
	}
	
	/**
	 * Updates visibility, code folding and background colors according to the state of the ScriptClass.
	 */
	public void refreshGUI(){
		
		// The hint is shown unless one of the rules below clears this flag.
		boolean boolShowHint = true;
		
		// Hidden by default and shown again only for condition classes further down.
		this.jButton_ReplaceScriptClass.setVisible(false);
		
		// Cleared on every refresh so an earlier hint does not remain when the rules change.
		this.jLabel_Hint.setText("");
		
		// Without a ScriptClass only the add button and the brackets are hidden, and the method
		// returns before header, folding and colors are touched.
		if(this.m_ScriptClass == null){
			
			this.jButton_AddScriptClass.setVisible(false);
			this.jLabel_BracketStart.setVisible(false);
			this.jLabel_BracketEnd.setVisible(false);
			
			return;
			
		}
		
		// Used by the rules below that decide whether children can be added.
		ClassDescription o_ClassDescription = this.getClassDescription();
		
		//----------------------------------------------------------------
		//### react upon changes of its own ScriptClass ###
		//----------------------------------------------------------------
		
		if(this.m_ScriptClass.getBaseClassName_Children().length() <= 0){
			
			//
			//No children are possible. These blocks will be hidden.
			//
			
			this.jLabel_BracketStart.setVisible(false);
			// No child base class means no children are possible, so brackets, closing filler, add
			// button and children panel are all hidden.
			this.jLabel_BracketEnd.setVisible(false);
			// The closing filler is only needed to close the bracket row.
			this.jLabel_Filler_End.setVisible(false);
			
			// Without possible children there is nothing to add.
			this.jButton_AddScriptClass.setVisible(false);
			
			// The children panel is hidden here; the folding block further down can make it
			// visible again if it holds components.
			this.jPanel_ScriptClassChildren1.setVisible(false);
			
		}else{
			
			// Children are possible, so the opening and closing brackets are shown around the
			// children.
			this.jLabel_BracketStart.setVisible(true);
			// Closing bracket of the children block.
			this.jLabel_BracketEnd.setVisible(true);
			// The closing filler fills the row of the closing bracket.
			this.jLabel_Filler_End.setVisible(true);
			
			//
			//Children are possible. They are shown in <jPanel_ScriptClassChildren1>
			// and added by <jButton_AddScriptClass>.
			//
			
			this.jButton_AddScriptClass.setVisible(true);
			
			// Adding is blocked when the description lists "none" as possible child, when the
			// class refers to another class, or when the description is not available.
			if((o_ClassDescription != null && o_ClassDescription.containsPossibleChild("none")) ||
					this.m_ScriptClass.getReferenceToClass() != null ||
					o_ClassDescription == null || o_ClassDescription.getAvailable() == false){
				
				// The button stays visible but disabled, and the hint is suppressed because
				// children cannot be added anyway.
				this.jButton_AddScriptClass.setEnabled(false);
				// Hidden here; the folding block further down sets the final visibility whenever
				// the children panel holds components.
				this.jPanel_ScriptClassChildren1.setVisible(false);
				
				// No hint, since children cannot be added in this case.
				boolShowHint = false;
				
			}else{
				
				// Adding is allowed, so the children panel is shown.
				this.jPanel_ScriptClassChildren1.setVisible(true);
				
				// Adding is allowed in this branch.
				this.jButton_AddScriptClass.setEnabled(true);
				// The tooltip names the expected child class, for example "add " followed by the
				// child base class name.
				this.jButton_AddScriptClass.setToolTipText("add " + this.m_ScriptClass.getBaseClassName_Children());
				
				//The methods "setup" and "loop" will not get a hint.
				if(this.m_ScriptClass.getBaseClassName().equals("setup") || 
						this.m_ScriptClass.getBaseClassName().equals("loop")){
					
					// setup and loop blocks may stay empty, so they get no hint.
					boolShowHint = false;
					
					
					//The input methods could get a defined variable by using the parameter type "variableinput".
				}else if("input".equals(this.m_ScriptClass.getBaseClassName()) &&
						this.m_ScriptClass.hasParamTypeSet("variableinput")){
					
					// An input class that has a "variableinput" parameter set needs no child, so
					// its hint is suppressed.
					boolShowHint = false;
					
				}
				
				//If any ScriptClass_Children are available, the hint will be removed.
				if(this.m_ScriptClass.getChildCount() > 0){
					
					// The hint only warns about an empty block; once any child exists it
					// disappears.
					boolShowHint = false;
					
				}
				
			}
			
			if(boolShowHint){
				
				// For a child base class X the label reads X followed by the translated
				// HINT_ISMISSING text, "X is missing" in the default text.
				this.jLabel_Hint.setText(this.m_ScriptClass.getBaseClassName_Children() + " " + HINT_ISMISSING);
				
			}
			
			//----------------------------------------------------------------
			//### Conditions can be replaced ###
			//----------------------------------------------------------------
			
			if(this.m_ScriptClass.getClassDescription().getBaseClassName().startsWith("condition")){
				
				// Only classes whose description's base class name starts with "condition" and
				// that allow children can be replaced through this button.
				this.jButton_ReplaceScriptClass.setVisible(true);
				
			}
			
		}
		
		//----------------------------------------------------------------
		//### Code folding for its children ###
		//----------------------------------------------------------------
		
		if(this.jPanel_ScriptClassChildren1.getComponentCount() <= 0){
			
			// With no child components the fold button is useless and the empty children panel is
			// hidden.
			this.jPanel_ScriptClassChildren1.setVisible(false);
			
			// The fold button is shown only when there are child components to fold.
			this.jButton_CodeFold.setVisible(false);
			
		}else{
			
			//update for show or hide code folding (the icon changes)
			if(this.m_ShowScriptClassChildren == false){
				
				// The text is cleared so only the icon shows; this replaces the ">" set by
				// initComponents.
				this.jButton_CodeFold.setText("");
				// Folded: the expand icon invites opening the block again.
				this.jButton_CodeFold.setIcon(s_Icon_CodeFold_Expand);
				
				// Folded state hides the children panel.
				this.jPanel_ScriptClassChildren1.setVisible(false);
				
			}else{
				
				// Unfolded: this overrides any earlier hiding of the children panel in this
				// refresh.
				this.jPanel_ScriptClassChildren1.setVisible(true);
				
				this.jButton_CodeFold.setText("");
				// Unfolded: the collapse icon invites folding the block.
				this.jButton_CodeFold.setIcon(s_Icon_CodeFold_Collaps);
				
			}
			
			// Shown in both fold states, because the children panel holds components.
			this.jButton_CodeFold.setVisible(true);
			
		}
		
		//----------------------------------------------------------------
		//### For root don't show the header ###
		//----------------------------------------------------------------
		
		if("root".equals(this.m_ScriptClass.getBaseClassName())){
			
			// The root block shows neither header nor fold button; its children stay visible
			// unless folded.
			this.jPanel_ScriptClassHeader1.setVisible(false);
			// Without the root header, folding the root is not offered.
			this.jButton_CodeFold.setVisible(false);
			
		}else{
			
			// Every other block shows its header.
			this.jPanel_ScriptClassHeader1.setVisible(true);
			
		}
		
		//----------------------------------------------------------------
		//### Select case the default background colors ###
		//----------------------------------------------------------------
		
		this.jLabel_Filler.setBackground(this.m_ColorBackground);
		// Defaults are set first so a highlight removed since the last refresh does not remain.
		this.jPanel_ScriptClassHeader1.setBackground(this.m_ColorBackground);
		
		//----------------------------------------------------------------
		//### Select case the active background colors ###
		//----------------------------------------------------------------
		
		if(this.m_Selected){
			
			//----------------------------------------------------------------
			//### Selected has the first priority ###
			//----------------------------------------------------------------
			
			this.jPanel_ScriptClassHeader1.setBackground(s_ColorBackground_Selected);
			// Selection has first priority and colors header, brackets, closing filler and hint
			// alike.
			this.jLabel_BracketStart.setBackground(s_ColorBackground_Selected);
			this.jLabel_BracketEnd.setBackground(s_ColorBackground_Selected);
			this.jLabel_Filler_End.setBackground(s_ColorBackground_Selected);
			// The hint shares the selection color.
			this.jLabel_Hint.setBackground(s_ColorBackground_Selected);
			
		}else{
			
			//---------------------------------------------------------------------
			//### Not selected...deselect all background, but may change to color the code lines ###
			//---------------------------------------------------------------------
			
			this.jLabel_BracketStart.setBackground(this.m_ColorBackground);
			// Not selected: the bracket labels return to the default color, even when a highlight
			// applies.
			this.jLabel_BracketEnd.setBackground(this.m_ColorBackground);
			this.jLabel_Filler_End.setBackground(this.m_ColorBackground);
			// The hint returns to the default unless a highlight below sets it again.
			this.jLabel_Hint.setBackground(this.m_ColorBackground);
			
			//---------------------------------------------------------------------
			//### Reference show at first ###
			//---------------------------------------------------------------------
			
			if(this.m_ShowReferenceBackground){
				
				// With the reference flag on, holding references wins over pointing to another
				// class; a class with neither keeps the default color.
				if(this.m_ScriptClass.getReferenceCount() > 0){
					
					this.jPanel_ScriptClassHeader1.setBackground(s_ColorBackground_HasReferences);
					// The hint takes the same color as the header.
					this.jLabel_Hint.setBackground(s_ColorBackground_HasReferences);
					
				}else if(this.m_ScriptClass.getReferenceToClass() != null){
					
					// This class points to another class.
					this.jPanel_ScriptClassHeader1.setBackground(s_ColorBackground_IsReference);
					this.jLabel_Hint.setBackground(s_ColorBackground_IsReference);
					
				}else{
					
					// The flag is on, but this class has no references of either kind, so it keeps
					// the default color.
					this.jPanel_ScriptClassHeader1.setBackground(this.m_ColorBackground);
					this.jLabel_Hint.setBackground(this.m_ColorBackground);
					
				}
				
			}else if(this.m_ShowVariableBackground){
				
				// The variable color applies only when no reference background is shown, so
				// reference highlighting wins when both flags are on.
				this.jPanel_ScriptClassHeader1.setBackground(s_ColorBackground_SameVariableName);
				this.jLabel_Hint.setBackground(s_ColorBackground_SameVariableName);
				
			}
			
		}
		
		// The header refreshes after its background has been set above.
		this.jPanel_ScriptClassHeader1.refreshGUI();
		
		//----------------------------------------------------------------
		//### Swing recalculation ###
		//----------------------------------------------------------------
		
		this.revalidate();
		// Visibility changes alter the layout size, so Swing must lay out and repaint this panel
		// again.
		this.repaint();
		
		//endregion ----------------------------------------------------------------
		
	}
	
	/**
	 * Collaps all contained code lines to hide for example a setup function.
	 */
	public void codeFold_Collaps(){
		
		// The flag is stored first; the refresh at the end hides the children panel.
		this.m_ShowScriptClassChildren = false;
		
		// When this panel is selected, the script panel's selection is cleared because the panel's
		// content is being folded.
		if(this.m_Selected){
			
			// Clears the script panel's record of the selected class.
			this.m_JPanel_Script.setSelectedScriptClass(null);
			
		}
		
		// A selected descendant would disappear from view, so the script panel's selection is
		// cleared in that case too.
		if(this.isSelectedInChildren()){
			
			this.m_JPanel_Script.setSelectedScriptClass(null);
			
		}
		
		// Applies the folding, hides the children panel and switches to the expand icon.
		this.refreshGUI();
		
	}
	
	/**
	 * Checks whether any child panel (recursively) is selected.
	 * @return 
	 */
	public boolean isSelectedInChildren(){
		
		// Only child panels in this children panel are searched; deeper levels are reached through
		// the recursive call below.
		int intChildCount = this.jPanel_ScriptClassChildren1.getChildCount();
		
		for(int intChild = 0; intChild < intChildCount; intChild++){
			
			JPanel_ScriptClass o_JPanel_ScriptClass = this.jPanel_ScriptClassChildren1.getJPanel_ScriptClass(intChild);
			
			// Entries without a panel are skipped.
			if(o_JPanel_ScriptClass == null){
				
				continue;
				
			}
			
			// A selected direct child ends the search at once.
			if(o_JPanel_ScriptClass.getSelected()){
				
				return true;
				
			}
			
			// Depth first: a child's descendants are searched before the next child, and the first
			// selection found returns true.
			if(o_JPanel_ScriptClass.isSelectedInChildren()){
				
				return true;
				
			}
			
		}
		
		// No panel in this whole subtree is selected.
		return false;
		
	}
	
	/**
	 * Expand all contained code lines.
	 */
	public void codeFold_Expand(){
		
		// Unfolding needs no selection changes, only the flag and a refresh.
		this.m_ShowScriptClassChildren = true;
		
		// Shows the children panel again and switches to the collapse icon.
		this.refreshGUI();
		
	}
	
	/**
	 * Unfold all parent <JPanel_ScriptClass> to tell the user its based <ScriptClass> element.
	 */
	public void codeFold_ExpandToRoot(){
		
		// Without a ScriptClass there is no parent to find.
		if(this.m_ScriptClass == null){
			
			return;
			
		}
		
		// Holds the parent found in the model; the GUI parent is looked up from it.
		ScriptClass o_ScriptClass_Parent = null;
		
		//----------------------------------------------------------------
		//### Find its parent ###
		//----------------------------------------------------------------
		
		o_ScriptClass_Parent = o_ScriptClass_Parent = this.m_ScriptClass.getParentScriptClass();
		
		//----------------------------------------------------------------
		//### Get the GUI parent ###
		//----------------------------------------------------------------
		
		JPanel_ScriptClass o_ParentPanel = this.m_JPanel_Script.getJPanel_ScriptClass(o_ScriptClass_Parent);
		
		// The climb stops at a class without a panel, which ends the walk at the top of the tree.
		if(o_ParentPanel == null){
			
			return;
			
		}
		
		// The parent is unfolded before the climb continues, so every ancestor up to the top ends
		// unfolded.
		o_ParentPanel.codeFold_Expand();
		// Recursion moves one level up per call until no parent panel is found.
		o_ParentPanel.codeFold_ExpandToRoot();
		
		// This panel refreshes last.
		this.refreshGUI();
		
	}
	
	/**
	 * Collaps all children.
	 */
	public void codeFold_Collaps_Children(){
		
		// Every direct child is folded and then handles its own children, so the whole subtree
		// below this panel is folded while this panel keeps its own state.
		int intChildCount = this.jPanel_ScriptClassChildren1.getChildCount();
		
		for(int intChild = 0; intChild < intChildCount; intChild++){
			
			JPanel_ScriptClass o_JPanel_ScriptClass = this.jPanel_ScriptClassChildren1.getJPanel_ScriptClass(intChild);
			
			if(o_JPanel_ScriptClass != null){
				
				// Folding a child also clears the script panel's selection when that child or one
				// of its descendants is selected.
				o_JPanel_ScriptClass.codeFold_Collaps();
				// Recursion reaches every deeper level.
				o_JPanel_ScriptClass.codeFold_Collaps_Children();
				
			}
			
		}
		
		// This panel's own fold state is unchanged; the refresh only updates its display.
		this.refreshGUI();
		
	}
	
	/**
	 * Expand all children.
	 */
	public void codeFold_Expand_Children(){
		
		// Mirror of codeFold_Collaps_Children: the whole subtree below is unfolded, this panel
		// itself is not.
		int intChildCount = this.jPanel_ScriptClassChildren1.getChildCount();
		
		for(int intChild = 0; intChild < intChildCount; intChild++){
			
			JPanel_ScriptClass o_JPanel_ScriptClass = this.jPanel_ScriptClassChildren1.getJPanel_ScriptClass(intChild);
			
			if(o_JPanel_ScriptClass != null){
				
				// Unfolding a child needs no selection changes.
				o_JPanel_ScriptClass.codeFold_Expand();
				// Recursion reaches every deeper level.
				o_JPanel_ScriptClass.codeFold_Expand_Children();
				
			}
			
		}
		
		// This panel's own fold state is unchanged; the refresh only updates its display.
		this.refreshGUI();
		
	}
	
	/**
	 * Show a new menu for selecting a ClassDescription to add or change a ScriptClass.
	 * @param p_ClassDescription 
	 */
	public void showSelection_ClassDescription(ClassDescription p_ClassDescription, ScriptClass p_ScriptClass_Old, int p_ActionToDo, int p_XOnScreen, int p_YOnScreen){
		
		// The description whose allowed children are offered; without it no dialog opens.
		if(p_ClassDescription == null){
			
			return;
			
		}
		
		//----------------------------------------------------------------
		//### Compose a TableModel ###
		//----------------------------------------------------------------
		
		TableModel_ClassDescription o_TableModel = ClassDescription.getTableModel_ClassDescription_Children(this.getRXTX_Device(), p_ClassDescription);
		
		// The choices are the allowed children of the given description for this panel's device;
		// without a table model no dialog opens. The shared dialog later calls
		// selectedClassDescription on this panel with the same old class and action.
		if(o_TableModel == null){
			
			return;
			
		}
		
		//----------------------------------------------------------------
		//### Do the request ###
		//----------------------------------------------------------------
		
		JDialog_ClassSelection.s_SelfReference.setInterfaceClassSelection(this, p_ScriptClass_Old, p_ActionToDo, o_TableModel, p_ClassDescription, p_XOnScreen, p_YOnScreen);
		
	}
	
	/**
	 * This is the action event for adding (0) or replacing (1) a ScriptClass.
	 * @param p_ClassDescription
	 * @param p_ScriptClass_Old 
	 * @param p_Action 
	 */
	@Override
	public void selectedClassDescription(ClassDescription p_ClassDescription, ScriptClass p_ScriptClass_Old, int p_Action){
		
		// Closing the dialog without a choice gives nothing to create.
		if(p_ClassDescription == null){
			
			return;
			
		}
		
		// Action 0 adds: the new ScriptClass gets this panel's ScriptClass as parent.
		if(p_Action == 0){
			
			// The device of this panel is passed on to the new child.
			ScriptClass o_ScriptClass = new ScriptClass(this.getRXTX_Device(), this.m_ScriptClass, p_ClassDescription);
			// The new class checks its parameter descriptions right after creation, before its
			// panel is looked up.
			o_ScriptClass.proofParamDescriptions();
			
			// A child panel is found only if the new class has already been reported to this panel
			// through eventScriptClass_Added, which creates that panel; otherwise nothing is
			// selected.
			JPanel_ScriptClass o_JPanel_ScriptClass = this.getJPanel_ScriptClassChildren().getJPanel_ScriptClass(o_ScriptClass);
			
			if(o_JPanel_ScriptClass != null){
				
				// The new child becomes the selection, is scrolled into view and the script is
				// marked as changed.
				o_JPanel_ScriptClass.setSelected(true);
				// Scrolls the script panel to the new child.
				this.m_JPanel_Script.scrollTo(o_JPanel_ScriptClass);
				// Marks the script as changed after the addition.
				this.m_JPanel_Script.setManuallyChanged(true);
				
			}
			
		}else if(p_Action == 1){
			
			// Action 1 replaces, and needs the class to replace; a null old class ends here.
			if(p_ScriptClass_Old == null){
				
				return;
				
			}
			
			// The replacement is created without a parent; replaceWith puts it in the old class's
			// place.
			ScriptClass o_ScriptClass = new ScriptClass(this.getRXTX_Device(), p_ClassDescription);
			o_ScriptClass.proofParamDescriptions();
			// If the old class's parent reports the replacement, its panel's
			// eventScriptClass_Replaced swaps the model in the matching child panel.
			p_ScriptClass_Old.replaceWith(o_ScriptClass);
			
			// The script is marked as changed after the replacement.
			this.m_JPanel_Script.setManuallyChanged(true);
			
		}
		
	}
	
	/**
	 * This class methods are for this children about the class childs.
	 * @param p_ScriptClass 
	 * @param p_ScriptClassChild 
	 */
	@Override
	public void eventScriptClass_Added(ScriptClass p_ScriptClass, ScriptClass p_ScriptClassChild){
		
		// A null child is ignored.
		if(p_ScriptClassChild == null){
			
			return;
			
		}
		
		//It has been to make changes on myself.
		this.addScriptClass(p_ScriptClassChild);
		
		// The whole script panel refreshes as well, because the new block changes the overall
		// layout.
		this.m_JPanel_Script.refreshGUI();
		
	}
	
	/**
	 * This class methods are for this children about the class childs.
	 * @param p_ScriptClass
	 * @param p_ScriptClassChild 
	 */
	@Override
	public void eventScriptClass_Removed(ScriptClass p_ScriptClass, ScriptClass p_ScriptClassChild){
		
		//It has been to make changes on myself.
		this.removeScriptClass(p_ScriptClassChild);
		
		// removeScriptClass ignores children without a panel here; the script panel refreshes in
		// any case.
		this.m_JPanel_Script.refreshGUI();
		
	}
	
	/**
	 * This class methods are for this children about the class childs.
	 * @param p_ScriptClass_Old 
	 * @param p_ScriptClass_New 
	 */
	@Override
	public void eventScriptClass_Replaced(ScriptClass p_ScriptClass_Old, ScriptClass p_ScriptClass_New){
		
		//It has been to make changes on my child.
		JPanel_ScriptClass o_JPanel_ScriptClass = this.jPanel_ScriptClassChildren1.getJPanel_ScriptClass(p_ScriptClass_Old);
		
		// Only a direct child panel can be replaced; an unknown old class is ignored.
		if(o_JPanel_ScriptClass == null){
			
			return;
			
		}
		
		// The existing child panel stays and only its model is swapped.
		o_JPanel_ScriptClass.replaceScriptClass(p_ScriptClass_New);
		
		// The script panel refreshes after the swap.
		this.m_JPanel_Script.refreshGUI();
		
	}
	
	/**
	 * This class methods are for this children about the class childs.
	 * @param p_ScriptClass 
	 */
	@Override
	public void eventScriptClass_Changed(ScriptClass p_ScriptClass){
		
		//It has been made changes on myself. Just let the user see them.
		this.refreshGUI();
		//The parent still must redraw itself.
		this.m_JPanel_Script.refreshGUI();
		
		//----------------------------------------------------------------
		//### Maybe the params changed ###
		//----------------------------------------------------------------
		
		ClassDescription o_ClassDescription = this.getClassDescription();
		
		// If the description marks its parameter descriptions as invalidated, the header rebuilds
		// its parameter fields, since only the header holds those fields.
		if(o_ClassDescription != null && o_ClassDescription.getParamDescriptionsInvalidated()){
			
			//Adapt the header (by changing params, the header must rebuild itself, because just the header can catch the individual Field changes).
			JPanel_ScriptClassHeader o_JPanel_ScriptClassHeader = this.jPanel_ScriptClassHeader1;
			// Rebuilds the header's parameter fields.
			o_JPanel_ScriptClassHeader.resetParamDescriptions();
			
		}
		
	}
	
	/**
	 * Reorders the child panels when a child of this ScriptClass was moved.
	 * @param p_ScriptClassParent
	 * @param p_ScriptClassChild	Shows you which child will be moved.
	 */
	@Override
	public void eventScriptClass_ChildMoved(ScriptClass p_ScriptClassParent, ScriptClass p_ScriptClassChild){
		
		// Moves reported for some other parent are ignored.
		if(p_ScriptClassParent != this.m_ScriptClass){
			
			return;
			
		}
		
		// The child panels are put back in the order of the children of this ScriptClass.
		this.jPanel_ScriptClassChildren1.refreshOrder();
		
		//----------------------------------------------------------------
		//### Display changes ###
		//----------------------------------------------------------------
		
		this.m_JPanel_Script.refreshGUI();
		
	}
	
	//endregion ----------------------------------------------------------------
	
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents(){
		// Reused for each component: a fresh GridBagConstraints object is created before each add.
		java.awt.GridBagConstraints gridBagConstraints;

		// The two subpanel types are created here like plain Swing components, which is why
		// initComponentsFurther must bind them afterwards.
		jButton_ReplaceScriptClass = new javax.swing.JButton();
		jLabel_Filler = new javax.swing.JLabel();
		jButton_AddScriptClass = new javax.swing.JButton();
		// The children panel is created here.
		jPanel_ScriptClassChildren1 = new JPanel_ScriptClassChildren();
		jLabel_BracketEnd = new javax.swing.JLabel();
		jLabel_Filler_End = new javax.swing.JLabel();
		jPanel_Head = new javax.swing.JPanel();
		jLabel_BracketStart = new javax.swing.JLabel();
		// The header panel is created here.
		jPanel_ScriptClassHeader1 = new JPanel_ScriptClassHeader();
		jLabel_Hint = new javax.swing.JLabel();
		jButton_CodeFold = new javax.swing.JButton();

		// Outer grid: row 0 holds fold button, add button, replace button, the head panel and a
		// stretching filler; row 1 holds the children; row 2 holds the closing bracket.
		setLayout(new java.awt.GridBagLayout());

		// "<>" button, kept small at 24 by 16 pixels.
		jButton_ReplaceScriptClass.setText("<>");
		jButton_ReplaceScriptClass.setToolTipText("change (replace) ScriptClass");
		jButton_ReplaceScriptClass.setMargin(new java.awt.Insets(2, 2, 2, 2));
		jButton_ReplaceScriptClass.setMaximumSize(new java.awt.Dimension(24, 16));
		jButton_ReplaceScriptClass.setMinimumSize(new java.awt.Dimension(24, 16));
		jButton_ReplaceScriptClass.setPreferredSize(new java.awt.Dimension(24, 16));
		// Clicking the button runs jButton_ReplaceScriptClassActionPerformed.
		jButton_ReplaceScriptClass.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent evt){
				jButton_ReplaceScriptClassActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		// Column 2 of row 0, between the add button and the head panel.
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
		add(jButton_ReplaceScriptClass, gridBagConstraints);

		// The filler in column 6 takes all extra width (weightx 1), keeping the other row-0 items
		// packed to the left.
		jLabel_Filler.setText(" ");
		jLabel_Filler.setToolTipText("");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
		add(jLabel_Filler, gridBagConstraints);

		// "+" button, 16 by 16 pixels.
		jButton_AddScriptClass.setText("+");
		jButton_AddScriptClass.setToolTipText("add ActionSequence");
		jButton_AddScriptClass.setMargin(new java.awt.Insets(2, 2, 2, 2));
		jButton_AddScriptClass.setMaximumSize(new java.awt.Dimension(16, 16));
		jButton_AddScriptClass.setMinimumSize(new java.awt.Dimension(16, 16));
		jButton_AddScriptClass.setPreferredSize(new java.awt.Dimension(16, 16));
		// Clicking the button runs jButton_AddScriptClassActionPerformed.
		jButton_AddScriptClass.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent evt){
				jButton_AddScriptClassActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		// Column 1 of row 0, between the fold button and the replace button.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
		add(jButton_AddScriptClass, gridBagConstraints);

		// The children panel spans four columns of row 1 and is indented by 60 pixels, which
		// produces the visual nesting of child blocks.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		// The 60-pixel left inset is the indentation of each nesting level.
		gridBagConstraints.insets = new java.awt.Insets(0, 60, 0, 0);
		add(jPanel_ScriptClassChildren1, gridBagConstraints);

		// Closing bracket in an 8-point font, opaque so its background color shows.
		jLabel_BracketEnd.setFont(new java.awt.Font("Tahoma", 0, 8)); // NOI18N
		jLabel_BracketEnd.setText("]");
		jLabel_BracketEnd.setToolTipText("");
		jLabel_BracketEnd.setOpaque(true);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		// Row 2, under the children.
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
		add(jLabel_BracketEnd, gridBagConstraints);

		// The closing filler shares cell (1, 2) with the closing bracket but spans three columns
		// and fills horizontally.
		jLabel_Filler_End.setText(" ");
		jLabel_Filler_End.setMaximumSize(new java.awt.Dimension(3, 10));
		jLabel_Filler_End.setMinimumSize(new java.awt.Dimension(3, 10));
		jLabel_Filler_End.setOpaque(true);
		jLabel_Filler_End.setPreferredSize(new java.awt.Dimension(3, 10));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		add(jLabel_Filler_End, gridBagConstraints);

		// Inner grid of the head: header in column 2, hint in column 3, opening bracket in column
		// 4.
		jPanel_Head.setLayout(new java.awt.GridBagLayout());

		// Opening bracket in an 8-point font, opaque so its background color shows.
		jLabel_BracketStart.setFont(new java.awt.Font("Tahoma", 0, 8)); // NOI18N
		jLabel_BracketStart.setText("[");
		jLabel_BracketStart.setToolTipText("");
		jLabel_BracketStart.setOpaque(true);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
		// The opening bracket sits at the right end of the head, after header and hint.
		jPanel_Head.add(jLabel_BracketStart, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
		// The header goes into column 2 of the head panel.
		jPanel_Head.add(jPanel_ScriptClassHeader1, gridBagConstraints);

		// Hint label in orange; its initial text is replaced by refreshGUI before the panel is
		// shown.
		jLabel_Hint.setForeground(new java.awt.Color(209, 126, 0));
		jLabel_Hint.setText("jLabel1");
		jLabel_Hint.setMinimumSize(new java.awt.Dimension(34, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
		// The hint goes into column 3 of the head panel.
		jPanel_Head.add(jLabel_Hint, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		// The head panel fills column 3 of row 0 in the outer grid.
		add(jPanel_Head, gridBagConstraints);

		// Fold button with a black background; its ">" text is replaced by an icon in refreshGUI
		// when children exist.
		jButton_CodeFold.setBackground(new java.awt.Color(0, 0, 0));
		jButton_CodeFold.setText(">");
		// Tooltip set for the fold button.
		jButton_CodeFold.setToolTipText("add ActionSequence");
		jButton_CodeFold.setBorder(null);
		jButton_CodeFold.setMargin(new java.awt.Insets(2, 2, 2, 2));
		jButton_CodeFold.setMaximumSize(new java.awt.Dimension(16, 16));
		jButton_CodeFold.setMinimumSize(new java.awt.Dimension(16, 16));
		jButton_CodeFold.setPreferredSize(new java.awt.Dimension(16, 16));
		// Clicking the button runs jButton_CodeFoldActionPerformed.
		jButton_CodeFold.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent evt){
				jButton_CodeFoldActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		// The fold button sits in column 0, the leftmost cell of row 0.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
		add(jButton_CodeFold, gridBagConstraints);

	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Add button handler: opens the class selection for a new child of this panel's ScriptClass.
	 */
	private void jButton_AddScriptClassActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_jButton_AddScriptClassActionPerformed
		
		// The block is unfolded first, so the child about to be added is visible.
		codeFold_Expand();
		
		// The dialog opens at the button's position on screen.
		Point o_Point = this.jButton_AddScriptClass.getLocationOnScreen();
		
		// Action 0 with no old class requests an addition; the button is hidden by refreshGUI
		// while no ScriptClass is set.
		this.showSelection_ClassDescription(this.m_ScriptClass.getClassDescription(), null, 0, o_Point.x, o_Point.y);
		
	}//GEN-LAST:event_jButton_AddScriptClassActionPerformed

	/**
	 * Replace button handler: the request goes to the parent panel, because the choices are the
	 * children allowed by the parent's description.
	 */
	private void jButton_ReplaceScriptClassActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_jButton_ReplaceScriptClassActionPerformed
		
		// Without a ScriptClass there is nothing to replace.
		if(this.m_ScriptClass == null){
			
			return;
			
		}
		
		// The dialog opens at the button's position on screen.
		Point o_Point = this.jButton_ReplaceScriptClass.getLocationOnScreen();
		
		// The parent in the model decides which classes may take this one's place.
		ScriptClass o_ScriptClass_Parent = this.m_ScriptClass.getParentScriptClass();
		
		// The parent panel is looked up through the script panel; without one no dialog opens.
		JPanel_ScriptClass o_JPanel_ScriptClass_Parent = this.m_JPanel_Script.getJPanel_ScriptClass(o_ScriptClass_Parent);
		
		if(o_JPanel_ScriptClass_Parent != null){
			
			// Action 1 with this class as the old class; the parent panel's
			// selectedClassDescription then performs the replacement.
			o_JPanel_ScriptClass_Parent.showSelection_ClassDescription(o_ScriptClass_Parent.getClassDescription(), this.m_ScriptClass, 1, o_Point.x, o_Point.y);
			
		}
			
	}//GEN-LAST:event_jButton_ReplaceScriptClassActionPerformed

	/**
	 * Fold button handler: toggles between folded and unfolded.
	 */
	private void jButton_CodeFoldActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_jButton_CodeFoldActionPerformed
		
		if(this.m_ShowScriptClassChildren){
			
			// Folding also clears the script panel's selection if a folded panel was selected.
			this.codeFold_Collaps();
			
		}else{
			
			// Unfolding only changes the flag and refreshes.
			this.codeFold_Expand();
			
		}
		
	}//GEN-LAST:event_jButton_CodeFoldActionPerformed
	
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton jButton_AddScriptClass;
	/**
	 * Form-generated component fields, created in initComponents.
	 */
	private javax.swing.JButton jButton_CodeFold;
	private javax.swing.JButton jButton_ReplaceScriptClass;
	private javax.swing.JLabel jLabel_BracketEnd;
	private javax.swing.JLabel jLabel_BracketStart;
	private javax.swing.JLabel jLabel_Filler;
	private javax.swing.JLabel jLabel_Filler_End;
	private javax.swing.JLabel jLabel_Hint;
	private javax.swing.JPanel jPanel_Head;
	/**
	 * Holds one JPanel_ScriptClass per child ScriptClass.
	 */
	private JPanel_ScriptClassChildren jPanel_ScriptClassChildren1;
	/**
	 * Shows and edits the parameters of this panel's ScriptClass.
	 */
	private JPanel_ScriptClassHeader jPanel_ScriptClassHeader1;
	// End of variables declaration//GEN-END:variables
	
}
