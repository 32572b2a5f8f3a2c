/*
 * Describes the script classes a device offers, filed by base class name, and checks parameter
 * values against those descriptions. Each ClassDescription registers itself while it is being
 * constructed: it goes into the Container for its device in the static s_Containers map, and that
 * Container is created on first use. The Container keeps one table model per base class name. A
 * ParamDescription attaches itself to its ClassDescription, and a ParamPossibleValue to its
 * ParamDescription, so the whole tree is built just by constructing its nodes. Static lookups go
 * from a device to its Container and then to one base class table. A Container removes itself from
 * the map when its own device fires the close property.
 */
package CalbeMex;

import ValdeRel.RXTX_Device;

import SwingModelPackage.TableAndListModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;

public class ClassDescription
{
    /**
     * The constructor lower-cases base class names, and every lookup switch lower-cases its
     * argument, so these eight constants must stay all lower case or nothing will match them.
     */
    public static final String BASECLASSNAME_ROOT            = "root";
    public static final String BASECLASSNAME_SETUP           = "setup";
    public static final String BASECLASSNAME_LOOP            = "loop";
    public static final String BASECLASSNAME_INPUT           = "input";
    public static final String BASECLASSNAME_CONDITION       = "condition";
    public static final String BASECLASSNAME_ACTIONSEQUENCE  = "actionsequence";
    public static final String BASECLASSNAME_ACTION          = "action";
    public static final String BASECLASSNAME_OUTPUT          = "output";

    /**
     * Class and parameter name constants; nothing in this class refers to them.
     */
    public static final String CLASSNAME_INOUTVARIABLE     = "Input_Variable";
    public static final String PARAMNAME_VARIABLE          = "VariableName";
    
    
    public static final String HASNOCHILDREN                 = "none"; 
    
    /**
     * Shared by every instance, with one Container per device key. HashMap accepts a null key, so
     * descriptions built with a null device all share one Container. The constructor adds entries
     * and Container.close removes them.
     */
    public static HashMap<RXTX_Device, Container> s_Containers = new HashMap();

    ////////////////////////////////////////////////////////////////////////////
    // Member
    private RXTX_Device m_RXTX_Device;
    /**
     * Stored trimmed and lower-cased; the constructor picks the Container table from this value.
     */
    private String m_BaseClassName;
    /**
     * Stored trimmed, with its case kept.
     */
    private String m_ClassName;
    private String m_Remark;
    private boolean m_AvailableOnBoard;
    /**
     * Child class names, trimmed and free of duplicates, kept in insertion order.
     */
    private ArrayList<String> m_PossibleChildren;
    /**
     * Filled by each ParamDescription constructor through addParamDescription.
     */
    private TableModel_ParamDescription m_ParamDescriptions;
    /**
     * Only written and read through its accessors; it starts as false.
     */
    private boolean m_ParamDescriptionsInvalidated;
    
    ////////////////////////////////////////////////////////////////////////////
    // CLASS
    public static class ClassDescription_Error extends ClassDescription
    {
        /**
         * This base class name has no case in the Container switches, so an error description is
         * never stored in any table and is never found by a lookup.
         */
        public static final String BASECLASSNAME_ERROR = "error";
        
        /**
         * Keeps the unresolved class name, marks it available and uses "ParserError" as its
         * remark; it is registered through the normal constructor, which drops it because of its
         * base class.
         */
        public ClassDescription_Error( RXTX_Device p_RXTX_Device, 
                                       String      p_WrongClassName
                                     )
        {
            super( p_RXTX_Device,
                   BASECLASSNAME_ERROR,
                   p_WrongClassName,
                   "ParserError",
                   true
                 );
        } // End of ClassDescription_Error
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // CLASS
    public class Container implements PropertyChangeListener
    {
        /**
         * The device whose close event ends this Container; it may be null, and then no listener
         * is registered.
         */
        private RXTX_Device m_RXTX_Device;
        /**
         * One model per base class name; getListModel and getTableModel_ClassDescription map each
         * of the eight names to its field.
         */
        private TableModel_ClassDescription m_Roots;
        private TableModel_ClassDescription m_Setups;
        private TableModel_ClassDescription m_Loops;
        private TableModel_ClassDescription m_Inputs;
        private TableModel_ClassDescription m_Conditions;
        private TableModel_ClassDescription m_ActionSequences;
        private TableModel_ClassDescription m_Actions;
        private TableModel_ClassDescription m_Outputs;
        
        /**
         * Listens to its device so that it can close itself once the device reports
         * PROP_DEVICE_CLOSE.
         */
        public Container( RXTX_Device p_RXTX_Device )
        {
            m_RXTX_Device = p_RXTX_Device;
            if( m_RXTX_Device != null )
            {
                m_RXTX_Device.addPropertyChangeListener( this );
            }
            initMembers();
        } // End of Container
        
        /**
         * Replaces all eight models with new empty ones; the constructor calls it once.
         */
        private void initMembers()
        {
            m_Roots           = new TableModel_ClassDescription();
            m_Setups          = new TableModel_ClassDescription();
            m_Loops           = new TableModel_ClassDescription();
            m_Inputs          = new TableModel_ClassDescription();
            m_Conditions      = new TableModel_ClassDescription();
            m_ActionSequences = new TableModel_ClassDescription();
            m_Actions         = new TableModel_ClassDescription();
            m_Outputs         = new TableModel_ClassDescription();
        } // End of initMembers    
        
        
        /**
         * Stops listening and empties the input, condition, action-sequence, action and output
         * models. It then drops the map entry, so the next ClassDescription for this device builds
         * a new Container.
         */
        public void close()
        {
            if( m_RXTX_Device != null )
            {
                m_RXTX_Device.removePropertyChangeListener( this );
            }
            m_Inputs.clear();
            m_Conditions.clear();
            m_ActionSequences.clear();
            m_Actions.clear();
            m_Outputs.clear();
            s_Containers.remove( m_RXTX_Device );
        } // End of close
        
        /**
         * A null argument, or a base class name outside the eight known ones (for example
         * "error"), is ignored without any signal.
         */
        void addClassDescription( ClassDescription p_ClassDescription )
        {
            if( p_ClassDescription == null )
                return;
            
            TableAndListModel.ListModel<ClassDescription> o_ListModel = getListModel( p_ClassDescription.getBaseClassName() );
            if( o_ListModel == null )
                return;
            
            o_ListModel.add( p_ClassDescription );
        } // End of addClassDescription
        
        
        /**
         * The match ignores case because of toLowerCase; a null name would throw
         * NullPointerException, so callers must pass a non-null value. Unknown names give null.
         */
        TableAndListModel.ListModel<ClassDescription> getListModel( String p_BaseClassName )
        {
            switch( p_BaseClassName.toLowerCase() )
            {
                case ClassDescription.BASECLASSNAME_ROOT:
                {
                    return m_Roots.getListModel();
                }
                case ClassDescription.BASECLASSNAME_SETUP:
                {
                    return m_Setups.getListModel();
                }
                case ClassDescription.BASECLASSNAME_LOOP:
                {
                    return m_Loops.getListModel();
                }
                case ClassDescription.BASECLASSNAME_INPUT:
                {
                    return m_Inputs.getListModel();
                }
                case ClassDescription.BASECLASSNAME_CONDITION:
                {
                    return m_Conditions.getListModel();
                }
                case ClassDescription.BASECLASSNAME_ACTIONSEQUENCE:
                {
                    return m_ActionSequences.getListModel();
                }
                case ClassDescription.BASECLASSNAME_ACTION:
                {
                    return m_Actions.getListModel();
                }
                case ClassDescription.BASECLASSNAME_OUTPUT:
                {
                    return m_Outputs.getListModel();
                }
                default:
                {
                    return null;
                }
            }        
        } // End of getListModel
        
        
        /**
         * Same mapping as getListModel, but it returns the whole table model rather than its list
         * model.
         */
        TableModel_ClassDescription getTableModel_ClassDescription( String p_BaseClassName )
        {
            switch( p_BaseClassName.toLowerCase() )
            {
                case ClassDescription.BASECLASSNAME_ROOT:
                {
                    return m_Roots;
                }
                case ClassDescription.BASECLASSNAME_SETUP:
                {
                    return m_Setups;
                }
                case ClassDescription.BASECLASSNAME_LOOP:
                {
                    return m_Loops;
                }
                case ClassDescription.BASECLASSNAME_INPUT:
                {
                    return m_Inputs;
                }
                case ClassDescription.BASECLASSNAME_CONDITION:
                {
                    return m_Conditions;
                }
                case ClassDescription.BASECLASSNAME_ACTIONSEQUENCE:
                {
                    return m_ActionSequences;
                }
                case ClassDescription.BASECLASSNAME_ACTION:
                {
                    return m_Actions;
                }
                case ClassDescription.BASECLASSNAME_OUTPUT:
                {
                    return m_Outputs;
                }
                default:
                {
                    return null;
                }
            }        
        } // End of getTableModel_ClassDescription
        
        
        /**
         * Searches only the one table for the given base class; the name match itself is done by
         * the table model.
         */
        public ClassDescription getClassDescription( String p_BaseClassname, 
                                                     String p_ClassName )
        {
            TableModel_ClassDescription o_TableModel_ClassDescription = getTableModel_ClassDescription( p_BaseClassname );
            if( o_TableModel_ClassDescription == null )
                return null;
            
            return o_TableModel_ClassDescription.getClassDescription( p_BaseClassname, p_ClassName );
        } // End of getClassDescription

        
        /**
         * Tries the tables in a fixed order (root, setup, loop, input, condition, actionsequence,
         * action, output) and returns the first hit. If the same class name is filed under both
         * setup and action, the setup entry is returned.
         */
        public ClassDescription getClassDescription( String p_ClassName )
        {
            TableModel_ClassDescription o_TableModel_ClassDescription = getTableModel_ClassDescription( ClassDescription.BASECLASSNAME_ROOT );
            // This is non-null for each of the eight constants, because every matching switch case
            // returns a model created in initMembers.
            if( o_TableModel_ClassDescription != null )
            {
                ClassDescription o_ClassDescription = o_TableModel_ClassDescription.getClassDescription( ClassDescription.BASECLASSNAME_ROOT, p_ClassName );
                if( o_ClassDescription != null )
                    return o_ClassDescription;
            }
            
            o_TableModel_ClassDescription = getTableModel_ClassDescription( ClassDescription.BASECLASSNAME_SETUP );
            if( o_TableModel_ClassDescription != null )
            {
                ClassDescription o_ClassDescription = o_TableModel_ClassDescription.getClassDescription( ClassDescription.BASECLASSNAME_SETUP, p_ClassName );
                if( o_ClassDescription != null )
                    return o_ClassDescription;
            }

            o_TableModel_ClassDescription = getTableModel_ClassDescription( ClassDescription.BASECLASSNAME_LOOP );
            if( o_TableModel_ClassDescription != null )
            {
                ClassDescription o_ClassDescription = o_TableModel_ClassDescription.getClassDescription( ClassDescription.BASECLASSNAME_LOOP, p_ClassName );
                if( o_ClassDescription != null )
                    return o_ClassDescription;
            }

            o_TableModel_ClassDescription = getTableModel_ClassDescription( ClassDescription.BASECLASSNAME_INPUT );
            if( o_TableModel_ClassDescription != null )
            {
                ClassDescription o_ClassDescription = o_TableModel_ClassDescription.getClassDescription( ClassDescription.BASECLASSNAME_INPUT, p_ClassName );
                if( o_ClassDescription != null )
                    return o_ClassDescription;
            }

            o_TableModel_ClassDescription = getTableModel_ClassDescription( ClassDescription.BASECLASSNAME_CONDITION );
            if( o_TableModel_ClassDescription != null )
            {
                ClassDescription o_ClassDescription = o_TableModel_ClassDescription.getClassDescription( ClassDescription.BASECLASSNAME_CONDITION, p_ClassName );
                if( o_ClassDescription != null )
                    return o_ClassDescription;
            }

            o_TableModel_ClassDescription = getTableModel_ClassDescription( ClassDescription.BASECLASSNAME_ACTIONSEQUENCE );
            if( o_TableModel_ClassDescription != null )
            {
                ClassDescription o_ClassDescription = o_TableModel_ClassDescription.getClassDescription( ClassDescription.BASECLASSNAME_ACTIONSEQUENCE, p_ClassName );
                if( o_ClassDescription != null )
                    return o_ClassDescription;
            }

            o_TableModel_ClassDescription = getTableModel_ClassDescription( ClassDescription.BASECLASSNAME_ACTION );
            if( o_TableModel_ClassDescription != null )
            {
                ClassDescription o_ClassDescription = o_TableModel_ClassDescription.getClassDescription( ClassDescription.BASECLASSNAME_ACTION, p_ClassName );
                if( o_ClassDescription != null )
                    return o_ClassDescription;
            }

            o_TableModel_ClassDescription = getTableModel_ClassDescription( ClassDescription.BASECLASSNAME_OUTPUT );
            if( o_TableModel_ClassDescription != null )
            {
                ClassDescription o_ClassDescription = o_TableModel_ClassDescription.getClassDescription( ClassDescription.BASECLASSNAME_OUTPUT, p_ClassName );
                if( o_ClassDescription != null )
                    return o_ClassDescription;
            }
            
            // No table holds the name.
            return null;
        } // End of getClassDescription

        
        /**
         * Reacts only to the close property, and only when it comes from this Container's own
         * device. A close event from another device leaves this Container open.
         */
        @Override
        public void propertyChange( PropertyChangeEvent evt )
        {
            if( evt.getSource() instanceof RXTX_Device )
            {
                RXTX_Device o_RXTX_Device = (RXTX_Device)evt.getSource();
                if( evt.getPropertyName() == RXTX_Device.PROP_DEVICE_CLOSE )
                {
                    if( o_RXTX_Device == m_RXTX_Device )
                    {
                        close();
                    }
                }
            }
        } // End of propertyChange
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // CLASS
    public static class ParamDescription
    {
        /**
         * proofValue switches on these type names exactly, with case mattering. Types without a
         * case there (string, bool, colorrgba, vector, vectorstring, vectorcolor) always pass its
         * type check.
         */
        public static final String PARAMTYPE_PIN                = "pin";
        public static final String PARAMTYPE_VARIABLE           = "variable";
        public static final String PARAMTYPE_VARIABLEINPUT      = "variableinput";
        public static final String PARAMTYPE_NAME               = "name";
        public static final String PARAMTYPE_STRING             = "string";
        public static final String PARAMTYPE_INTEGER            = "int";
        public static final String PARAMTYPE_LONG               = "long";
        public static final String PARAMTYPE_FLOAT              = "float";
        public static final String PARAMTYPE_BOOLEAN            = "bool";
        public static final String PARAMTYPE_COLORRGBA          = "colorrgba";
        public static final String PARAMTYPE_VECTOR             = "vector";
        public static final String PARAMTYPE_VECTORSTRING       = "vectorstring";
        public static final String PARAMTYPE_VECTORCOLOR        = "vectorcolor";
        public static final String PARAMTYPE_FLOATSTRING        = "floatorstring";
        public static final String PARAMTYPE_LONGVARIABLE       = "longorvariable";
        public static final String PARAMTYPE_FLOATVARIABLE      = "floatorvariable";
        public static final String PARAMTYPE_STRINGVARIABLE     = "stringorvariable";
        
        /**
         * The owning description; it stays null when the constructor gets no parent.
         */
        private ClassDescription m_ClassDescription;
        private String m_Name;
        private String m_Type;
        private String m_MinValue;
        private String m_MaxValue;
        private String m_DefaultValue;
        private String m_Remark;
        /**
         * When this list is non-empty, proofValue accepts only values from it and ignores type and
         * bounds.
         */
        private TableModel_ParamPossibleValues m_PossibleValues;

        /**
         * initMembers gives every field a default and creates the possible-values model; the
         * arguments then overwrite the defaults as given, null included. Last, the object appends
         * itself to its parent's parameter list.
         */
        public ParamDescription( ClassDescription p_ClassDescription, 
                                 String           p_Name, 
                                 String           p_Type, 
                                 String           p_MinValue,
                                 String           p_MaxValue,
                                 String           p_DefaultValue,
                                 String           p_Remark
                               )
        {
            initMembers();
            
            m_Name = p_Name;
            m_Type = p_Type;
            m_MinValue = p_MinValue;
            m_MaxValue = p_MaxValue;
            m_DefaultValue = p_DefaultValue;
            m_Remark = p_Remark;
            
            if( p_ClassDescription != null )
            {
                m_ClassDescription = p_ClassDescription;
                // This is the only way a parameter enters a ClassDescription's list, so the order
                // of construction sets the parameter indices.
                p_ClassDescription.addParamDescription( this );
            }
        } // End of ParamDescription

        
        private void initMembers()
        {
            m_ClassDescription = null;
            m_Name = "";
            m_Type = "";
            m_MinValue = "";
            m_MaxValue = "";
            m_DefaultValue = "";
            m_Remark = "";
            m_PossibleValues = new TableModel_ParamPossibleValues();
        } // End of initMembers

        
        /**
         * Empties only the possible-values model; ClassDescription.close calls it for each
         * parameter.
         */
        public void close()
        {
            m_PossibleValues.clear();
        } // End of close
        
        
        public ClassDescription getClassDescription()
        {
            return m_ClassDescription;
        } // End of getClassDescription
        
        /**
         * Returns true only when the stored value actually changes: null is rejected and an equal
         * value gives false. The other setters of this class follow the same rule.
         */
        public boolean setName( String p_Name )
        {
            if( p_Name == null )
                return false;
            
            if( m_Name.equals( p_Name ) )
                return false;
            
            m_Name = p_Name;
            return true;
        } // End of setName
        

        public String getName()
        {
            return m_Name;
        } // End of getName
        

        public boolean setType( String p_Type )
        {
            if( p_Type == null )
                return false;

            if( m_Type.equals( p_Type ) )
                return false;
            
            m_Type = p_Type;
            return true;
        } // End of setType

        
        public String getType()
        {
            return m_Type;
        } // End of getType
        

        public boolean setMinValue( String p_MinValue )
        {
            if( p_MinValue == null )
                return false;

            if( m_MinValue.equals( p_MinValue ) )
                return false;
            
            m_MinValue = p_MinValue;
            return true;
        } // End of setMinValue

        
        public String getMinValue()
        {
            return m_MinValue;
        } // End of getMinValue
        

        public boolean setMaxValue( String p_MaxValue )
        {
            if( p_MaxValue == null )
                return false;

            if( m_MaxValue.equals( p_MaxValue ) )
                return false;
            
            m_MaxValue = p_MaxValue;
            return true;
        } // End of setMaxValue

        
        public String getMaxValue()
        {
            return m_MaxValue;
        } // End of getMaxValue
        

        /**
         * Same change-reporting rule as setName; it writes the default value returned by
         * getDefaultValue.
         */
        public boolean setDefautValue( String p_DefaultValue )
        {
            if( p_DefaultValue == null )
                return false;

            if( m_DefaultValue.equals( p_DefaultValue ) )
                return false;
            
            m_DefaultValue = p_DefaultValue;
            return true;
        } // End of setDefautValue

        
        public String getDefaultValue()
        {
            return m_DefaultValue;
        } // End of getDefaultValue
        

        public boolean setRemark( String p_Remark )
        {
            if( p_Remark == null )
                return false;

            if( m_Remark.equals( p_Remark ) )
                return false;
            
            m_Remark = p_Remark;
            return true;
        } // End of setRemark

        
        public String getRemark()
        {
            return m_Remark;
        } // End of getRemark
        

        /**
         * Has the same effect as clearParamPossibleValues; both empty the possible-values model.
         */
        public void clearPossibleValues()
        {
            m_PossibleValues.clear();
        } // End of clearPossibleValues


        /**
         * Null is ignored. Duplicates are not checked, so two entries with the same value can
         * exist, and lookup by value then finds the first one.
         */
        public void addParamPossibleValue( ParamPossibleValue p_ParamPossibleValue )
        {
            if( p_ParamPossibleValue == null )
                return;
            
            m_PossibleValues.addElement( p_ParamPossibleValue );
        } // End of addParamPossibleValue


        public void clearParamPossibleValues()
        {
            m_PossibleValues.clear();
        } // End of clearParamPossibleValues
        
        
        public int getPossibleValueCount()
        {
            return m_PossibleValues.size();
        } // End of getPossibleValueCount


        /**
         * The model stores its elements untyped, so each read is cast back to ParamPossibleValue.
         */
        public ParamPossibleValue getParamPossibleValue( int p_Index )
        {
            return m_PossibleValues.get( p_Index );
        } // End of getParamPossibleValue

        
        /**
         * Linear scan that returns the first entry whose value equals the argument exactly, with
         * case mattering; a null argument gives null.
         */
        public ParamPossibleValue getParamPossibleValue( String p_Value )
        {
            if( p_Value == null )
                return null;
            
            for( int intPossibleValue = 0; intPossibleValue < m_PossibleValues.size(); intPossibleValue++ )
            {
                ParamPossibleValue o_ParamPossibleValue = m_PossibleValues.get( intPossibleValue );
                if( p_Value.equals( o_ParamPossibleValue.getValue() ) )
                {
                    return o_ParamPossibleValue;
                }
            }
            return null;
        } // End of getParamPossibleValue
        
        
        public TableModel_ParamPossibleValues getTableModel_ParamPossibleValues()
        {
            return m_PossibleValues;
        } // End of getTableModel_ParamPossibleValues
        
        
        /**
         * Returns ScriptClass.PROOF_OK or PROOF_ERROR. A missing script class is an error. A
         * non-empty possible-values list decides on its own, by exact membership. Otherwise the
         * numeric bounds are parsed, and a check that depends on m_Type follows.
         */
        public int proofValue( ScriptClass p_ScriptClass,
                               String p_Value 
                             )
        {
            if( p_ScriptClass == null )
                return ScriptClass.PROOF_ERROR;

            // Example: possible values "HIGH" and "LOW" accept "LOW" but reject "low" and "1",
            // whatever type or bounds are set.
            if( m_PossibleValues.size() > 0 )
            {
                ParamPossibleValue o_ParamPossibleValue = getParamPossibleValue( p_Value );
                if( o_ParamPossibleValue == null )
                    return ScriptClass.PROOF_ERROR;
                
                return ScriptClass.PROOF_OK;
            }

            
            String stringVariableName;
            
            boolean boolProofMin     = false;
            boolean boolProofMax     = false;
            double  doubleValueMin   = 0.0;
            double  doubleValueMax   = 0.0;
            
            // An empty or unparseable bound turns that side of the range check off. With min "0"
            // and max "255", the bounds are 0.0 and 255.0 and both checks are active; with min ""
            // only the maximum is checked.
            if( m_MinValue.length() > 0 )
            {
                try
                {
                    doubleValueMin = Double.parseDouble( m_MinValue );
                    boolProofMin = true;
                }
                catch( Exception e )
                {
                    boolProofMin = false;
                }
            }
            
            if( m_MaxValue.length() > 0 )
            {
                try
                {
                    doubleValueMax = Double.parseDouble( m_MaxValue );
                    boolProofMax = true;
                }
                catch( Exception e )
                {
                    boolProofMax = false;
                }
            }
            
            switch( m_Type )
            {
                // The value must name a pin known to the script class's device. An unknown pin is
                // accepted only when the script class references another class. A pin held by a
                // different script class is rejected, and the pin must also list this class name
                // as a possible object.
                case PARAMTYPE_PIN:
                {
                    if( p_Value.length() <= 0 )
                        return ScriptClass.PROOF_ERROR;
                    
                    Pin o_Pin = Pin.getPin_ByGPIO( p_ScriptClass.getRXTX_Device(), 
                                                   p_Value
                                                 );
                    if( o_Pin == null )
                    {
                        if( p_ScriptClass.getReferenceToClass() == null )
                            return ScriptClass.PROOF_ERROR;
                        
                        return ScriptClass.PROOF_OK;
                    }
                            
                    if( o_Pin.getUsedBy() != null )
                    {
                        if( o_Pin.getUsedBy().getScriptClass() != p_ScriptClass )
                            return ScriptClass.PROOF_ERROR;
                    }
                            
                    if( o_Pin.containsPossibeObject( p_ScriptClass.getClassName() ) == false )
                        return ScriptClass.PROOF_ERROR;
                    break;
                }
                // checkVariableName returning an empty string means the value is not a valid
                // variable name.
                case PARAMTYPE_VARIABLE:
                {
                    stringVariableName = ScriptClass.ScriptVariables.checkVariableName( p_Value );
                    if( stringVariableName.length() <= 0 )
                        return ScriptClass.PROOF_ERROR;
                    break;
                }
                // A name is required only when the script class belongs to the output base class;
                // for any other base class any value passes, even an empty one.
                case PARAMTYPE_NAME:
                {
                    if( ClassDescription.BASECLASSNAME_OUTPUT.equals( p_ScriptClass.getBaseClassName() ) )
                    {
                        if( (p_Value == null) || (p_Value.length() <= 0) )
                            return ScriptClass.PROOF_ERROR;
                    }
                    break;
                }
                // The value is parsed as a double and only when a bound is active, so fractions
                // pass for int and long. Example: int with min "1" and max "10" accepts "2.5" and
                // rejects "11" and "x". With no bounds set nothing is parsed, so any text passes.
                case PARAMTYPE_INTEGER:
                case PARAMTYPE_LONG:
                case PARAMTYPE_FLOAT:
                {
                    double doubleValue;
                    try
                    {
                        if( boolProofMin == true )
                        {
                            doubleValue = Double.parseDouble( p_Value );
                            if( doubleValue < doubleValueMin )
                                return ScriptClass.PROOF_ERROR;
                        }
                        
                        if( boolProofMax == true )
                        {
                            doubleValue = Double.parseDouble( p_Value );
                            if( doubleValue > doubleValueMax )
                                return ScriptClass.PROOF_ERROR;
                        }
                    }
                    catch( Exception e )
                    {
                        return ScriptClass.PROOF_ERROR;
                    }
                    break;
                }
                // Numbers must stay inside the active bounds; text that is not a number passes if
                // it is non-empty. With min "0", "-1" is rejected but "abc" is accepted.
                case PARAMTYPE_FLOATSTRING:
                {
                    double doubleValue;
                    try
                    {
                        // Parsing before the bound checks makes every non-numeric value reach the
                        // catch block, even when no bound is active.
                        doubleValue = Double.parseDouble( p_Value );
                        if( boolProofMin == true )
                        {
                            doubleValue = Double.parseDouble( p_Value );
                            if( doubleValue < doubleValueMin )
                                return ScriptClass.PROOF_ERROR;
                        }
                        
                        if( boolProofMax == true )
                        {
                            doubleValue = Double.parseDouble( p_Value );
                            if( doubleValue > doubleValueMax )
                                return ScriptClass.PROOF_ERROR;
                        }
                    }
                    catch( Exception e )
                    {
                        // Not a number: any non-empty string is accepted
                        if( (p_Value != null) && (p_Value.length() > 0) )
                            return ScriptClass.PROOF_OK;
                        
                        return ScriptClass.PROOF_ERROR;
                    }
                    break;
                }
                // Long.parseLong accepts only whole numbers, so "2.5" fails to parse and is then
                // judged as a variable name. With max "10", "42" is rejected because 42.0 > 10.0.
                case PARAMTYPE_LONGVARIABLE:
                {
                    double doubleValue;
                    try
                    {
                        doubleValue = Long.parseLong( p_Value );
                        if( boolProofMin == true )
                        {
                            if( doubleValue < doubleValueMin )
                                return ScriptClass.PROOF_ERROR;
                        }
                        
                        if( boolProofMax == true )
                        {
                            if( doubleValue > doubleValueMax )
                                return ScriptClass.PROOF_ERROR;
                        }
                    }
                    catch( Exception e )
                    {
                        stringVariableName = ScriptClass.ScriptVariables.checkVariableName( p_Value );
                        if( stringVariableName.length() <= 0 )
                            return ScriptClass.PROOF_ERROR;
                    }
                    break;
                }
                // Same as longorvariable, but double parsing lets fractions such as "2.5" be
                // checked against the bounds as numbers.
                case PARAMTYPE_FLOATVARIABLE:
                {
                    double doubleValue;
                    try
                    {
                        doubleValue = Double.parseDouble( p_Value );
                        if( boolProofMin == true )
                        {
                            if( doubleValue < doubleValueMin )
                                return ScriptClass.PROOF_ERROR;
                        }
                        
                        if( boolProofMax == true )
                        {
                            if( doubleValue > doubleValueMax )
                                return ScriptClass.PROOF_ERROR;
                        }
                    }
                    catch( Exception e )
                    {
                        stringVariableName = ScriptClass.ScriptVariables.checkVariableName( p_Value );
                        if( stringVariableName.length() <= 0 )
                            return ScriptClass.PROOF_ERROR;
                    }
                    break;
                }
                // Only values that start with "@" are validated, as variable names; any other
                // value is accepted, even an empty one.
                case PARAMTYPE_VARIABLEINPUT:
                {
                    // Is it a variable ?
                    if( p_Value.startsWith( "@" ) == true )
                    {
                        stringVariableName = ScriptClass.ScriptVariables.checkVariableName( p_Value );
                        if( stringVariableName.length() <= 0 )
                            return ScriptClass.PROOF_ERROR;
                        
                        return ScriptClass.PROOF_OK;
                    }
                    
                    return ScriptClass.PROOF_OK;
                }
                // Same rule as variableinput: only "@"-prefixed values must be valid variable
                // names.
                case PARAMTYPE_STRINGVARIABLE:
                {
                    if( p_Value.startsWith( "@" ) == true )
                    {
                        stringVariableName = ScriptClass.ScriptVariables.checkVariableName( p_Value );
                        if( stringVariableName.length() <= 0 )
                            return ScriptClass.PROOF_ERROR;
                    }
                    return ScriptClass.PROOF_OK;
                }
            }
            // Reached by types whose checks passed and by types with no case in the switch.
            return ScriptClass.PROOF_OK;
        } // End of proofValue
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // CLASS
    public static class ParamPossibleValue
    {
        /**
         * Compared exactly by getParamPossibleValue(String); the remark is only carried along with
         * the value.
         */
        private String m_Value;
        private String m_Remark;
        /**
         * Appends itself to the given parameter's possible values; with a null parameter it is
         * created but not registered anywhere.
         */
        public ParamPossibleValue( ParamDescription p_ParamDescription, 
                                   String           p_Value, 
                                   String           p_Remark 
                                 )
        {
            m_Value = p_Value;
            m_Remark = p_Remark;
            if( p_ParamDescription != null )
            {
                p_ParamDescription.addParamPossibleValue( this );
            }
        } // End of ParamPossibleValue

        
        public String getValue()
        {
            return m_Value;
        } // End of getValue
        

        public String getRemark()
        {
            return m_Remark;
        } // End of getRemark
    }

    
    ////////////////////////////////////////////////////////////////////////////
    // Constructor
    //---------------------------------------------------------------------------
    public ClassDescription( RXTX_Device p_RXTX_Device,
                             String p_BaseClassName,
                             String p_ClassName,
                             String p_Remark,
                             boolean p_Available
                           )
    {
        // Both names are trimmed; a null name would throw NullPointerException, so callers must
        // pass them.
        m_RXTX_Device = p_RXTX_Device;
        
        p_BaseClassName = p_BaseClassName.trim();
        // The lower-cased base name picks the Container table: "Setup " is stored as "setup". The
        // class name keeps its case.
        m_BaseClassName = p_BaseClassName.toLowerCase();
        p_ClassName     = p_ClassName.trim();
        m_ClassName     = p_ClassName;
        m_Remark        = p_Remark;
        m_AvailableOnBoard = p_Available;
        
        m_PossibleChildren = new ArrayList();
        
        // The first description built for a device creates that device's Container and puts it in
        // the shared map.
        Container o_Container = s_Containers.get( m_RXTX_Device );
        if( o_Container == null )
        {
            o_Container = new Container( m_RXTX_Device );
            s_Containers.put( m_RXTX_Device, o_Container );
        }
        // Registration happens during construction, so a description with a known base class name
        // can be found through the static lookups as soon as it exists.
        o_Container.addClassDescription( this );

        // The parameter model and the invalidated flag are set up after registration;
        // ParamDescription constructors fill the model later.
        m_ParamDescriptions = new TableModel_ParamDescription();
        m_ParamDescriptionsInvalidated = false;
    } // End of ClassDescription
    
    
    //---------------------------------------------------------------------------
    public void close()
    {
        // Closes each parameter from last to first, emptying its possible values, and then empties
        // the parameter table itself.
        for( int intParam = getParamDescriptionCount() - 1; intParam >= 0; intParam-- )
        {
            ParamDescription o_ParamDescription = getParamDescription( intParam );
            if( o_ParamDescription != null )
            {
                o_ParamDescription.close();
            }
        }
        m_ParamDescriptions.clear();
    } // End of close
    

    //---------------------------------------------------------------------------
    public boolean setBaseClassName( String p_BaseClassName )
    {
        // The new name is trimmed but not lower-cased, and the description stays in the Container
        // table chosen when it was constructed. Because the stored name is lower case, passing
        // "Setup" counts as a change and stores "Setup".
        if( p_BaseClassName == null )
            return false;
        
        p_BaseClassName = p_BaseClassName.trim();
        if( p_BaseClassName.equals( m_BaseClassName ) == true )
            return false;
        
        m_BaseClassName = p_BaseClassName;
        return true;
    } // End of setBaseClassName
    

    //---------------------------------------------------------------------------
    public String getBaseClassName()
    {
        return m_BaseClassName;
    } // End of getBaseClassName
    
    
    //---------------------------------------------------------------------------
    public boolean setClassName( String p_ClassName )
    {
        // Trims the new name; the result is true only if the trimmed value differs from the stored
        // one.
        if( p_ClassName == null )
            return false;
        
        p_ClassName = p_ClassName.trim();
        if( p_ClassName.equals( m_ClassName ) == true )
            return false;
        
        m_ClassName = p_ClassName;
        return true;
    } // End of setClassName
    
    
    //---------------------------------------------------------------------------
    public String getClassName()
    {
        return m_ClassName;
    } // End of getClassName
    
    
    //---------------------------------------------------------------------------
    public boolean setRemark( String p_Remark )
    {
        // Trims the new remark before comparing; the constructor stores its remark as given.
        if( p_Remark == null )
            return false;
        
        p_Remark = p_Remark.trim();
        if( p_Remark.equals( m_Remark ) == true )
            return false;
        
        m_Remark = p_Remark;
        return true;
    } // End of setRemark
    
    
    //---------------------------------------------------------------------------
    public String getRemark()
    {
        return m_Remark;
    } // End of getRemark
    
    
    //---------------------------------------------------------------------------
    public boolean setAvailable( boolean p_AvailableOnBord )
    {
        // Returns true only when the flag actually changes.
        if( p_AvailableOnBord == m_AvailableOnBoard )
            return false;
        
        m_AvailableOnBoard = p_AvailableOnBord;
        return true;
    } // End of setAvailable
    
    
    //---------------------------------------------------------------------------
    public boolean getAvailable()
    {
        return m_AvailableOnBoard;
    } // End of getAvailable
    
    
    //---------------------------------------------------------------------------
    public void clearPossibleChildren()
    {
        m_PossibleChildren.clear();
    } // End of clearPossibleChildren
    
    
    //---------------------------------------------------------------------------
    public void addPossibleChild( String p_PossibleChild )
    {
        // Trims the child name and ignores null and exact duplicates, so " Blink" and "Blink"
        // count as one entry; case still matters.
        if( p_PossibleChild == null )
            return;
        
        p_PossibleChild = p_PossibleChild.trim();
        
        if( m_PossibleChildren.contains( p_PossibleChild ) == true )
            return;
        
        m_PossibleChildren.add( p_PossibleChild );
    } // End of addPossibleChild
    
    
    //---------------------------------------------------------------------------
    public int getPossibleChildCount()
    {
        return m_PossibleChildren.size();
    } // End of getPossibleChildCount
    
    
    //---------------------------------------------------------------------------
    public String getPossibleChild( int p_Index )
    {
        // Indices outside 0 to count-1 give null instead of an exception.
        if( p_Index < 0 )
            return null;
        
        if( p_Index >= m_PossibleChildren.size() )
            return null;
        
        return m_PossibleChildren.get( p_Index );
    } // End of getPossibleChild
    
    
    //---------------------------------------------------------------------------
    public boolean containsPossibleChild( String p_ClassName )
    {
        // The name is trimmed to match how addPossibleChild stored it; the comparison stays
        // case-sensitive.
        if( p_ClassName == null )
            return false;
        
        p_ClassName = p_ClassName.trim();
        return m_PossibleChildren.contains( p_ClassName );
    } // End of containsPossibleChild
    
    
    //---------------------------------------------------------------------------
    public String getListSortName()
    {
        // Joins the base and class names with no separator: base "action" and class "Blink" give
        // "actionBlink".
        StringBuilder o_StringBuilder = new StringBuilder();
        o_StringBuilder.append( m_BaseClassName );
        o_StringBuilder.append( m_ClassName );
        return o_StringBuilder.toString();
    } // End of getListSortName
    
    

    //---------------------------------------------------------------------------
    public void setParamDescriptionsInvalidated( boolean p_ParamInvalidated )
    {
        // Only stores the flag; nothing in this class acts on it.
        m_ParamDescriptionsInvalidated = p_ParamInvalidated;
    } // End of setParamDescriptionsInvalidated
    

    //---------------------------------------------------------------------------
    public boolean getParamDescriptionsInvalidated()
    {
        return m_ParamDescriptionsInvalidated;
    } // End of getParamDescriptionsInvalidated
    

    //---------------------------------------------------------------------------
    public void addParamDescription( ParamDescription p_ParamDescription )
    {
        // No null or duplicate check; the ParamDescription constructor calls this for each new
        // parameter.
        m_ParamDescriptions.add( p_ParamDescription );
    } // End of addParamDescription
    
    
    //---------------------------------------------------------------------------
    public int getParamDescriptionCount()
    {
        return m_ParamDescriptions.size();
    } // End of getParamDescriptionCount
    
    
    //---------------------------------------------------------------------------
    public ParamDescription getParamDescription( int p_Index )
    {
        // Out-of-range indices give null, so callers can loop on the count without a try block.
        if( (p_Index >= 0) && ( p_Index < m_ParamDescriptions.size() ) )
        {
            return m_ParamDescriptions.get( p_Index );
        }
        return null;
    } // End of getParamDescription
    
    
    //---------------------------------------------------------------------------
    public ParamDescription getParamDescription( String p_ParameterName )
    {
        // Matching ignores surrounding whitespace and case on both sides, and the first match
        // wins: "  Speed " finds a parameter named "speed".
        if( (p_ParameterName == null) || (p_ParameterName.length() <= 0) )
            return null;
        
        p_ParameterName = p_ParameterName.trim();
        p_ParameterName = p_ParameterName.toLowerCase();
        for( int intParam = 0; intParam < m_ParamDescriptions.size(); intParam++ )
        {
            ParamDescription o_ParamDescription = getParamDescription( intParam );
            if( o_ParamDescription != null )
            {
                String stringParameterName = o_ParamDescription.getName().trim();
                stringParameterName = stringParameterName.toLowerCase();
                if( p_ParameterName.equals( stringParameterName ) )
                    return o_ParamDescription;
            }
        }
        return null;
    } // End of getParamDescription
    
    
    //---------------------------------------------------------------------------
    public boolean containsParamType( String p_ParameterType )
    {
        // The query is trimmed and lower-cased but the stored type is compared as it is, so only
        // types stored in lower case can match. All PARAMTYPE constants are lower case.
        if( (p_ParameterType == null) || (p_ParameterType.length() <= 0) )
            return false;
        
        p_ParameterType = p_ParameterType.trim();
        p_ParameterType = p_ParameterType.toLowerCase();
        for( int intParam = 0; intParam < m_ParamDescriptions.size(); intParam++ )
        {
            ParamDescription o_ParamDescription = getParamDescription( intParam );
            if( o_ParamDescription != null )
            {
                String stringParameterName = o_ParamDescription.getType();
                if( p_ParameterType.equals( stringParameterName ) )
                    return true;
            }
        }
        return false;
    } // End of containsParamType
    
    
    //---------------------------------------------------------------------------
    public int getIndexOfParamDescription( ParamDescription p_ParamDescription )
    {
        return m_ParamDescriptions.indexOf( p_ParamDescription );
    } // End of getIndexOfParamDescription
    
    
    //---------------------------------------------------------------------------
    public ArrayList<ParamDescription> getParamDescriptions( String p_ParamType )
    {
        // Returns null rather than an empty list when nothing matches; the type compare is exact
        // after trimming the query.
        ArrayList<ParamDescription> o_ParamDescriptions = null;
        
        p_ParamType = p_ParamType.trim();
        
        if( (p_ParamType != null) && (p_ParamType.length() > 0 ) )
        {
            for( int intParam = 0; intParam < m_ParamDescriptions.size(); intParam++ )
            {
                ParamDescription o_ParamDescription = getParamDescription( intParam );
                if( o_ParamDescription != null )
                {
                    if( p_ParamType.equals( o_ParamDescription.getType() ) == true )
                    {
                        if( o_ParamDescriptions == null )
                        {
                            o_ParamDescriptions = new ArrayList();
                        }
                        o_ParamDescriptions.add( o_ParamDescription );
                    }
                }
            }
        }
        return o_ParamDescriptions;
    } // End of getParamDescriptions
    
    
    //---------------------------------------------------------------------------
    // Base class name of the children of the given base class
    public static String getBaseClassName_Sub( String p_BaseClassName )
    {
        // Maps a base class to the base class of its children: loop leads to input, input to
        // condition, condition to actionsequence, actionsequence to action, and action to output.
        // Setup also leads to actionsequence. Root, output and unknown names give "".
        if( p_BaseClassName == null )
            return "";
        
        switch( p_BaseClassName.toLowerCase() )
        {
            case BASECLASSNAME_SETUP:          return BASECLASSNAME_ACTIONSEQUENCE;
            case BASECLASSNAME_LOOP:           return BASECLASSNAME_INPUT;
            case BASECLASSNAME_INPUT:          return BASECLASSNAME_CONDITION;
            case BASECLASSNAME_CONDITION:      return BASECLASSNAME_ACTIONSEQUENCE;
            case BASECLASSNAME_ACTIONSEQUENCE: return BASECLASSNAME_ACTION;
            case BASECLASSNAME_ACTION:         return BASECLASSNAME_OUTPUT;
            case BASECLASSNAME_OUTPUT:         return "";
            default:                           return "";
        }
    } // End of getBaseClassName_Sub
    
    
    //---------------------------------------------------------------------------
    public static TableModel_ClassDescription getTableModel_ClassDescription_Children( RXTX_Device       p_RXTX_Device,
                                                                                       ClassDescription p_ClassDescription_Parent 
                                                                                     )
    {
        // Null is returned for a null device or parent, for a device that has no Container, and
        // for parents with no child level: their "" falls to the default branch of the Container
        // switch.
        if( p_RXTX_Device == null )
            return null;
        if( p_ClassDescription_Parent == null )
            return null;
        
        Container o_Container = s_Containers.get( p_RXTX_Device );
        if( o_Container == null )
            return null;
        
        String stringBasceClassName_Children = getBaseClassName_Sub( p_ClassDescription_Parent.getBaseClassName() );
        return o_Container.getTableModel_ClassDescription(  stringBasceClassName_Children );
    } // End of getTableModel_ClassDescription_Children
    
    
    //---------------------------------------------------------------------------
    public static ClassDescription getClassDescription( RXTX_Device p_RXTX_Device, 
                                                        String      p_BaseClassName,
                                                        String      p_ClassName 
                                                      )
    {
        // Null arguments return null before the Container switch, which would otherwise throw on a
        // null base class name.
        if( p_RXTX_Device == null )
            return null;

        if( p_BaseClassName == null )
            return null;

        if( p_ClassName == null )
            return null;
        
        Container o_Container = s_Containers.get( p_RXTX_Device );
        if( o_Container == null )
            return null;
        
        return o_Container.getClassDescription( p_BaseClassName, p_ClassName );
    } // End of getClassDescription
    
    
    //---------------------------------------------------------------------------
    public static ClassDescription getClassDescription( RXTX_Device p_RXTX_Device, 
                                                        String      p_ClassName 
                                                      )
    {
        // Searches every base class table of the device in the Container's fixed order and returns
        // the first description with this class name.
        if( p_RXTX_Device == null )
            return null;

        if( p_ClassName == null )
            return null;
        
        Container o_Container = s_Containers.get( p_RXTX_Device );
        if( o_Container == null )
            return null;
        
        return o_Container.getClassDescription( p_ClassName );
    } // End of getClassDescription
}
