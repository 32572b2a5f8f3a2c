/*
 * Builds and maintains, for each RXTX_Device, a tree of script elements whose kind and parameter
 * list come from ClassDescription objects, and turns that tree back into script text. Each node
 * keeps its parameter values as strings, and setParamValues keeps the per-device,
 * reference-counted registries of names and @-variables and the Pin assignments in step with each
 * change. Nodes that share an instance name are linked to one describing node that owns the real
 * values. Static methods keep one root per device in s_ScriptClassRoots, rebuild the tree from
 * parser nodes in two passes, check it with proof and write it out depth first, while listeners
 * are told of additions, removals, moves, replacements and changes.
 */
package CalbeMex;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import ValdeRel.RXTX_Device;

import CalbeMex.ClassDescription.ParamDescription;
import CalbeMex.ScriptClass_Parser.ScriptNode;

import StartPackage.ScriptControl_StartFrame;

import SwingModelPackage.TableAndListModel;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * An instance adds itself to its parent and to the static name and variable registries in its
 * constructor. It must be released through close, replaceWith or freeReferences so that those
 * reference counts drop again.
 */
public class ScriptClass 
{
  // <editor-fold defaultstate="collapsed" desc="Embedded Classes">
  // ========================================================================
  // Embedded Classes
  public static class MissingScriptClass 
  { private ScriptClass      m_ScriptClass;
    /**
     * Pairs a node that createScript_FromParse has already created with the parse node it came
     * from. Its parameters can then be applied after the whole tree exists, because the describing
     * node it points to may be built later in the traversal.
     */
    private ScriptNode       m_ScriptNode;
    public MissingScriptClass(ScriptClass p_ScriptClass, ScriptNode p_ScriptNode)
    { m_ScriptClass    = p_ScriptClass;
      m_ScriptNode     = p_ScriptNode;
    }
    public ScriptClass getScriptClass() { return m_ScriptClass; }
    public ScriptNode  getScriptNode()  { return m_ScriptNode;  }
  } 
  
  /**
   * Two-level static registry, device then class name, of the names that script classes use as
   * their first parameter. Each class name owns a table model whose rows are reference-counted, so
   * a name stays listed while any node still uses it.
   */
  public static class ScriptNames
  { private static HashMap<RXTX_Device,HashMap<String,ScriptNames>> s_RXTXDevice_ScriptNames = new HashMap<>();

    /**
     * Drops every class name and name entry of the device at once, without touching the individual
     * reference counts.
     */
    public static void          clearNames(RXTX_Device p_RXTX_Device)
    { s_RXTXDevice_ScriptNames.remove(p_RXTX_Device);
    }
    /**
     * Silently ignores a null device and an empty class name or name, so callers can pass unset
     * defaults straight through. The inner map and the ScriptNames object are created lazily on
     * first use.
     */
    public static void          addName(RXTX_Device p_RXTX_Device, String p_ClassName, String p_Name)
    { if (p_RXTX_Device == null)
      { return;
      }
      if ((p_ClassName  == null) || (p_ClassName.length() <= 0))
      { return;
      }
      if ((p_Name  == null) || (p_Name.length() <= 0))
      { return;
      }
      
      // The per-device map is created only on the first add, so removeName and the getters must
      // cope with it being absent.
      HashMap<String,ScriptNames> o_HashMapClassName_Names = s_RXTXDevice_ScriptNames.get(p_RXTX_Device);
      if (o_HashMapClassName_Names == null)
      { o_HashMapClassName_Names = new HashMap<>();
        s_RXTXDevice_ScriptNames.put(p_RXTX_Device, o_HashMapClassName_Names);
      }
      // A ScriptNames object per class name means the same name text under two class names is
      // counted separately.
      ScriptNames o_ScriptNames = o_HashMapClassName_Names.get(p_ClassName);
      if (o_ScriptNames == null)
      { o_ScriptNames = new ScriptNames(p_RXTX_Device, p_ClassName);
        o_HashMapClassName_Names.put(p_ClassName, o_ScriptNames);
      }
      o_ScriptNames.addName(p_Name);
    }
    /**
     * Mirrors addName but never creates structures: an unknown device or class name is a no-op, so
     * removing a name that was never added is harmless.
     */
    public static void          removeName(RXTX_Device p_RXTX_Device, String p_ClassName, String p_Name)
    { if (p_RXTX_Device == null)
      { return;
      }
      if ((p_ClassName  == null) || (p_ClassName.length() <= 0))
      { return;
      }
      if ((p_Name  == null) || (p_Name.length() <= 0))
      { return;
      }
      
      // No entry yet means nothing was ever registered for this device, so there is nothing to
      // decrement.
      HashMap<String,ScriptNames> o_HashMapClassName_Names = s_RXTXDevice_ScriptNames.get(p_RXTX_Device);
      if (o_HashMapClassName_Names == null)
      { return;
      }
      ScriptNames o_ScriptNames = o_HashMapClassName_Names.get(p_ClassName);
      if (o_ScriptNames == null)
      { return;
      }
      o_ScriptNames.removeName(p_Name);
    }
    /**
     * Returns null, not an empty object, when the device, the class name or the registry entry is
     * missing; the helpers below turn that into null or 0.
     */
    public static ScriptNames   getScriptNames(RXTX_Device p_RXTX_Device, String p_ClassName)
    { if (p_RXTX_Device == null)
      { return null;
      }
      if ((p_ClassName  == null) || (p_ClassName.length() <= 0))
      { return null;
      }
      
      HashMap<String,ScriptNames> o_ScriptClassNameNames = s_RXTXDevice_ScriptNames.get(p_RXTX_Device);
      if (o_ScriptClassNameNames == null)
      { return null;
      }

      return o_ScriptClassNameNames.get(p_ClassName);
    }
    /**
     * Gives a UI the live table model, so rows added or removed later by addName or removeName
     * show up in it; null if nothing was registered for this class name yet.
     */
    public static TableModel_NameReference getTableModel(RXTX_Device p_RXTX_Device, String p_ClassName)
    { ScriptNames o_ScriptNames = getScriptNames(p_RXTX_Device, p_ClassName);
      if (o_ScriptNames == null)
      { return null;
      }
      return o_ScriptNames.getTableModel();
    }
    /**
     * Returns null both when the registry is missing and when the name is not listed.
     */
    public static NameReference getNameReference(RXTX_Device p_RXTX_Device, String p_ClassName, String p_Name)
    { ScriptNames o_ScriptNames = getScriptNames(p_RXTX_Device, p_ClassName);
      if (o_ScriptNames == null)
      { return null;
      }
      return o_ScriptNames.getReference(p_Name);
    }
    /**
     * Counts distinct names, not references: a name used by three nodes counts once.
     */
    public static int         getNameCount(RXTX_Device p_RXTX_Device, String p_ClassName)
    { ScriptNames o_ScriptNames = getScriptNames(p_RXTX_Device, p_ClassName);
      if (o_ScriptNames == null)
      { return 0;
      }
      return o_ScriptNames.getNameCount();
    }
    
    private RXTX_Device       m_RXTX_Device;
    private String            m_ClassName;
    /**
     * The table model is the only storage for the names; there is no separate list, so size, get
     * and remove on it are the registry operations.
     */
    private TableModel_NameReference m_TableMode_Names;
    /**
     * Normally built lazily by the static addName, which also puts it into the per-device map.
     */
    public ScriptNames(RXTX_Device p_RXTX_Device, String p_ClassName)
    { m_RXTX_Device  = p_RXTX_Device;
      m_ClassName    = p_ClassName;
      
      initMembers();

    }

    private void initMembers()
    {
      m_TableMode_Names    = new TableModel_NameReference();

    }

    /**
     * A name already present only gets its count raised; a new name starts at count 1 through the
     * NameReference constructor. Example: adding "lamp" twice leaves one row with count 2.
     */
    public void   addName(String p_Name)
    { if ((p_Name  == null) || (p_Name.length() <= 0))
      { return;
      }
      // Linear search by exact, case-sensitive match; names are expected in the lowercased form
      // that setParamValues produces.
      for (int intName=0; intName<m_TableMode_Names.size(); intName++)
      { NameReference o_NameReference = m_TableMode_Names.get(intName);
        if (p_Name.equals(o_NameReference.getName()))
        { o_NameReference.increaseReferenceCount();
          return;
        }
      }
      // Appended at the end; display order comes from the table's row sorter, not from this list.
      NameReference o_NameReference = new NameReference(p_Name);
      m_TableMode_Names.add(o_NameReference);
    }
    /**
     * Decrements the first row whose name matches and drops the row when its count reaches 0.
     * Example: count 2 becomes 1 and the row stays; a second removal removes it. Unknown names are
     * ignored.
     */
    public void   removeName(String p_Name)
    { if ((p_Name  == null) || (p_Name.length() <= 0))
      { return;
      }
      for (int intName=0; intName<m_TableMode_Names.size(); intName++)
      { NameReference o_NameReference = m_TableMode_Names.get(intName);
        if (p_Name.equals(o_NameReference.getName()))
        { o_NameReference.decreaseReferenceCount();
          // The test uses <= 0 because decreaseReferenceCount clamps at 0, so a row never lingers
          // with a negative count.
          if (o_NameReference.getReferenceCount() <= 0)
          { m_TableMode_Names.remove(o_NameReference);
          }
          return;
        }
      }
    }
    public int getNameCount()
    { return m_TableMode_Names.size();
    }
    /**
     * p_Name must not be null, because equals is called on it; unlike addName there is no guard.
     * Returns null when no row matches.
     */
    public NameReference getReference(String p_Name)
    { for (int intName=0; intName<m_TableMode_Names.size(); intName++)
      { NameReference o_NameReference = m_TableMode_Names.get(intName);
        if (p_Name.equals(o_NameReference.getName()))
        { return o_NameReference;
        }
      }
      return null;
    }
    public TableModel_NameReference getTableModel()
    { return m_TableMode_Names;
    }
    /**
     * One row of the name registry: the name text and how many parameter values currently use it.
     * It is an inner class, so each instance belongs to the ScriptNames that created it.
     */
    public class NameReference
    { String m_Name;
      int    m_ReferenceCount;
      /**
       * initMembers resets the fields first, then the count is set to 1 because creation always
       * corresponds to the first use.
       */
      public NameReference(String p_VariableName)
      { initMembers();
        m_Name       = p_VariableName;
        m_ReferenceCount = 1;
      }
      private void initMembers()
      { m_Name       = "";
        m_ReferenceCount = 0;
      }
      public String getName()
      { return m_Name;
      }
      /**
       * Negative input is stored as 0, keeping the count in the same range that
       * decreaseReferenceCount keeps.
       */
      public void setReferenceCount(int p_ReferenceCount)
      { if (p_ReferenceCount < 0)
        { p_ReferenceCount = 0;
        }
        m_ReferenceCount = p_ReferenceCount;
      }
      public void increaseReferenceCount()
      { m_ReferenceCount++;
      }
      /**
       * Clamps at 0, so extra removals cannot drive the count negative.
       */
      public void decreaseReferenceCount()
      { m_ReferenceCount--;
        if (m_ReferenceCount < 0)
        { m_ReferenceCount = 0;
        }
      }
      public int getReferenceCount()
      { return m_ReferenceCount;
      }
      @Override
      public String toString() 
      { return m_Name;
      }
    }
    /**
     * Single-column, read-only Swing model that lists the registered names of one class name.
     */
    public static class TableModel_NameReference extends TableAndListModel<NameReference>
    { public static int COLUMN_COUNT    = 1;
      public static int COLUMNINDEX_NAME   = 0;
      @LiveLanguageString
      public static String      COLUMNNAME_NAME   = "Name";
      private String m_ColumnName = "";
      /**
       * The constructor argument is passed to TableAndListModel unchanged, and the model registers
       * itself with LiveLanguage as well.
       */
      public TableModel_NameReference()
      { super(false);
        LiveLanguage.addLanguageListener(this, null);
      }
      /**
       * Attaches a sorter and a string editor/renderer to a JTable that shows this model; a null
       * table is ignored.
       */
      public void finishJTable(JTable p_JTable)
      { if (p_JTable == null)
        { return;
        }
        // The sorter works on model column COLUMNINDEX_NAME with the library's normal string
        // comparator, so rows can be sorted without changing the list order.
        TableRowSorter o_TableRowSorter = new TableRowSorter<>(this);
        o_TableRowSorter.setComparator(COLUMNINDEX_NAME, TableAndListModel.getStringComparator_Normal());
        // The base class finishes the table with the sorter before the column is fetched, so the
        // column model already holds the name column.
        super.finishJTable(p_JTable, o_TableRowSorter, null);
        TableColumnModel o_TableColumnModel = p_JTable.getColumnModel();
        TableColumn o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_NAME);
        // Editor and renderer are the same object, so editing and display behave alike, although
        // isCellEditable keeps editing off.
        if (o_TableColumn != null)
        { TableAndListModel.TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new TableAndListModel.TableCellEditorRenderer_String();
          o_TableCellEditorRenderer_String.setIconAutomatic(1);
          o_TableCellEditorRenderer_String.setToolTipText_Automatic(2);
          o_TableCellEditorRenderer_String.setToolTipTextAt(false, false);
          o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
          o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);
        }
        
      }
      @Override
      public int getColumnCount() 
      { return COLUMN_COUNT;
      }

      @Override
      public String getColumnName(int p_ColumnModell)
      { return COLUMNNAME_NAME;
      }
      /**
       * Names change only through addName and removeName, never through the table.
       */
      @Override
      public boolean isCellEditable(int p_RowModel, int p_ColumnModel)
      { return false;
      }
      /**
       * A null row element shows as an empty string instead of failing.
       */
      @Override
      public Object getValue(NameReference p_Element, int p_ColumnIndex)
      { if (p_Element == null)    return "";
        return p_Element.getName();
      }
      /**
       * Intentionally empty because cells are never editable.
       */
      @Override
      public void setValue(NameReference p_Element, Object value, int p_ColumnIndex)
      { 
      }
    }
  }
  
  /**
   * Static per-device registry of script variables plus the reference-counted table model behind
   * it. Unlike ScriptNames it is not split by class name, so the same @-variable used by any node
   * of a device shares one count.
   */
  public static class ScriptVariables
  { private static HashMap<RXTX_Device,ScriptVariables> s_RXTXDevice_ScriptVariables = new HashMap<>();
    public static String        checkVariableName(String p_VariableName)
    { if (p_VariableName == null)
      { return "";
      }
      p_VariableName = p_VariableName.trim();
      p_VariableName = p_VariableName.toLowerCase();
      // Only plain spaces are removed here; other whitespace inside the name survives because trim
      // affects only the ends.
      p_VariableName = p_VariableName.replaceAll(" ", "");
      if (p_VariableName.length() <= 0)
      { return "";
      }
      // A name that already has its "@" is returned as is, but only if something follows it.
      if (p_VariableName.startsWith("@") == true)
      { if (p_VariableName.length() <= 1)
        { return "";
        }
        return p_VariableName;
      }
      // Reached for any non-empty name without "@"; the prefix is what other parts of
      // setParamValues use to tell variables from literals.
      p_VariableName = "@" + p_VariableName;
      return p_VariableName;
    }
    /**
     * Removes the device's whole variable registry, table model included, without adjusting
     * counts.
     */
    public static void          clearNames(RXTX_Device p_RXTX_Device)
    { s_RXTXDevice_ScriptVariables.remove(p_RXTX_Device);
    }
    /**
     * Creates the device's ScriptVariables on first use; empty names are skipped, so a parameter
     * with no default value registers nothing.
     */
    public static void          addVariable(RXTX_Device p_RXTX_Device, String p_Variable)
    { if (p_RXTX_Device == null)
      { return;
      }
      if ((p_Variable  == null) || (p_Variable.length() <= 0))
      { return;
      }
      // Lazy creation keeps devices that never use variables out of the map.
      ScriptVariables o_ScriptVariables = s_RXTXDevice_ScriptVariables.get(p_RXTX_Device);
      if (o_ScriptVariables == null)
      { o_ScriptVariables = new ScriptVariables(p_RXTX_Device);
        s_RXTXDevice_ScriptVariables.put(p_RXTX_Device, o_ScriptVariables);
      }
      o_ScriptVariables.addVariable(p_Variable);
    }
    /**
     * A no-op when nothing was ever registered for the device.
     */
    public static void          removeVariable(RXTX_Device p_RXTX_Device, String p_Variable)
    { if (p_RXTX_Device == null)
      { return;
      }
      if ((p_Variable  == null) || (p_Variable.length() <= 0))
      { return;
      }
      ScriptVariables o_ScriptVariables = s_RXTXDevice_ScriptVariables.get(p_RXTX_Device);
      if (o_ScriptVariables == null)
      { return;
      }
      o_ScriptVariables.removeVariable(p_Variable);
    }
    public static VariableReference getVariableReference(RXTX_Device p_RXTX_Device, String p_Name)
    { ScriptVariables o_ScriptVariables = getScriptVariables(p_RXTX_Device);
      if (o_ScriptVariables == null)
      { return null;
      }
      return o_ScriptVariables.getReference(p_Name);
    }
    public static int           getVariableCount(RXTX_Device p_RXTX_Device)
    { ScriptVariables o_ScriptVariables = getScriptVariables(p_RXTX_Device);
      if (o_ScriptVariables == null)
      { return 0;
      }
      return o_ScriptVariables.getVariableCount();
    }
    /**
     * Returns null, not an empty registry, for an unknown or null device.
     */
    public static ScriptVariables getScriptVariables(RXTX_Device p_RXTX_Device)
    { if (p_RXTX_Device == null)
      { return null;
      }
      return s_RXTXDevice_ScriptVariables.get(p_RXTX_Device);
    }
    public static TableModel_VariableReference getTableModel(RXTX_Device p_RXTX_Device)
    { ScriptVariables o_ScriptVariables = getScriptVariables(p_RXTX_Device);
      if (o_ScriptVariables == null)
      { return null;
      }
      return o_ScriptVariables.getTableModel();
    }

    
    private RXTX_Device               m_RXTX_Device;
    private TableModel_VariableReference    m_TableMode_Variables;
    /**
     * Normally created by the static addVariable, which also stores it in the per-device map.
     */
    public ScriptVariables(RXTX_Device p_RXTX_Device)
    { m_RXTX_Device  = p_RXTX_Device;
      initMembers();

    }

    private void initMembers()
    {
      m_TableMode_Variables    = new TableModel_VariableReference();

    }

    public void   addVariable(String p_Variable)
    { if ((p_Variable  == null) || (p_Variable.length() <= 0))
      { return;
      }
      // The prefix is added before the search so "x" and "@x" count as the same variable.
      if (p_Variable.startsWith("@") == false)
      { p_Variable = "@" + p_Variable;
      }
      // Linear search; a match only increments the count and returns without adding a second row.
      for (int intName=0; intName<m_TableMode_Variables.size(); intName++)
      { VariableReference o_VariableReference = m_TableMode_Variables.get(intName);
        if (p_Variable.equals(o_VariableReference.getVariableName()))
        { o_VariableReference.increaseReferenceCount();
          return;
        }
      }
      VariableReference o_VariableReference = new VariableReference(p_Variable);
      m_TableMode_Variables.add(o_VariableReference);
    }
    public void   removeVariable(String p_Variable)
    { if ((p_Variable  == null) || (p_Variable.length() <= 0))
      { return;
      }
      if (p_Variable.startsWith("@") == false)
      { p_Variable = "@" + p_Variable;
      }
      for (int intName=0; intName<m_TableMode_Variables.size(); intName++)
      { VariableReference o_VariableReference = m_TableMode_Variables.get(intName);
        if (p_Variable.equals(o_VariableReference.getVariableName()))
        { o_VariableReference.decreaseReferenceCount();
          // The test uses <= 0 because decreaseReferenceCount clamps at 0.
          if (o_VariableReference.getReferenceCount() <= 0)
          { m_TableMode_Variables.remove(o_VariableReference);
          }
          return;
        }
      }
    }
    public int getVariableCount()
    { return m_TableMode_Variables.size();
    }
    /**
     * Index-based access for callers that walk the list; out-of-range indexes and missing rows
     * give "" instead of an exception.
     */
    public String getVariable(int p_Index)
    { if (p_Index < 0)
      { return "";
      }
      if (p_Index >= m_TableMode_Variables.size())
      { return "";
      }
      VariableReference o_VariableReference = m_TableMode_Variables.get(p_Index);
      if (o_VariableReference == null)
      { return "";
      }
      return o_VariableReference.getVariableName();
    }
    public TableModel_VariableReference getTableModel()
    { return m_TableMode_Variables;
    }
    /**
     * Exact match on the stored name, with no "@" added here, unlike addVariable. p_VariableName
     * must not be null.
     */
    public VariableReference getReference(String p_VariableName)
    { for (int intName=0; intName<m_TableMode_Variables.size(); intName++)
      { VariableReference o_VariableReference = m_TableMode_Variables.get(intName);
        if (p_VariableName.equals(o_VariableReference.getVariableName()))
        { return o_VariableReference;
        }
      }
      return null;
    }
    public class VariableReference
    { String m_VariableName;
      int    m_ReferenceCount;
      public VariableReference(String p_VariableName)
      { initMembers();
        m_VariableName    = p_VariableName;
        m_ReferenceCount = 1;
      }
      private void initMembers()
      { m_VariableName    = "";
        m_ReferenceCount = 0;
      }
      public String getVariableName()
      { return m_VariableName;
      }
      public void setReferenceCount(int p_ReferenceCount)
      { if (p_ReferenceCount < 0)
        { p_ReferenceCount = 0;
        }
        m_ReferenceCount = p_ReferenceCount;
      }
      public void increaseReferenceCount()
      { m_ReferenceCount++;
      }
      /**
       * Clamps at 0 so repeated removals cannot go negative.
       */
      public void decreaseReferenceCount()
      { m_ReferenceCount--;
        if (m_ReferenceCount < 0)
        { m_ReferenceCount = 0;
        }
      }
      public int getReferenceCount()
      { return m_ReferenceCount;
      }
      @Override
      public String toString() 
      { return m_VariableName;
      }
    }
    /**
     * Single-column, read-only table model listing a device's variables. It is set up the same way
     * as the name model, including the row sorter and the shared editor/renderer.
     */
    public static class TableModel_VariableReference extends TableAndListModel<VariableReference>
    { public static int COLUMN_COUNT    = 1;
      public static int COLUMNINDEX_NAME   = 0;
      @LiveLanguageString
      public static String      COLUMNNAME_VARIABLE   = "Variable";
      public TableModel_VariableReference()
      { super(false);
        LiveLanguage.addLanguageListener(this, null);
      }
      public void finishJTable(JTable p_JTable)
      { if (p_JTable == null)
        { return;
        }
        // Sorting uses the normal string comparator on the variable column; the underlying list
        // stays in insertion order.
        TableRowSorter o_TableRowSorter = new TableRowSorter<>(this);
        o_TableRowSorter.setComparator(COLUMNINDEX_NAME, TableAndListModel.getStringComparator_Normal());
        super.finishJTable(p_JTable, o_TableRowSorter, null);
        TableColumnModel o_TableColumnModel = p_JTable.getColumnModel();
        TableColumn o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_NAME);
        if (o_TableColumn != null)
        { TableAndListModel.TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new TableAndListModel.TableCellEditorRenderer_String();
          o_TableCellEditorRenderer_String.setIconAutomatic(1);
          o_TableCellEditorRenderer_String.setToolTipText_Automatic(2);
          o_TableCellEditorRenderer_String.setToolTipTextAt(false, false);
          o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
          o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);
        }        
      }
      @Override
      public int getColumnCount() 
      { return COLUMN_COUNT;
      }

      @Override
      public String getColumnName(int p_ColumnModell)
      { return COLUMNNAME_VARIABLE;
      }
      @Override
      public boolean isCellEditable(int p_RowModel, int p_ColumnModel)
      { return false;
      }
      /**
       * Unlike the name model there is no null check, so p_Element must not be null.
       */
      @Override
      public Object getValue(VariableReference p_Element, int p_ColumnIndex)
      { return p_Element.getVariableName();
      }
      /**
       * Empty because the model is read-only.
       */
      @Override
      public void setValue(VariableReference p_Element, Object value, int p_ColumnIndex)
      { 
      }
    }
  }
  // ========================================================================
  // </editor-fold>
  
  public static int  PROOF_OK      =  1;
  /**
   * Proof levels are ordered: PROOF_OK above PROOF_WARNING above PROOF_ERROR. When results are
   * combined, the lowest one wins.
   */
  public static int  PROOF_WARNING =  0;
  public static int  PROOF_ERROR   = -1; 
  
  
  @LiveLanguageString
  public static       String OPTION_QUESTION_REFERENCEEXIST      = "<html>There are script classes that reference this class.<br>The name cannot be deöeted.</html>";
  @LiveLanguageString
  public static       String OPTION_QUESTION_REFERENCECHILDREN   = "<html>This script class has child elements.<br>The new name refers to a different script class.<br>The child elements must first be deleted in order to assign the name.</html>";
  @LiveLanguageString
  public static       String OPTION_QUESTION_INPUT_SAMEPIN       = "<html>This script class has child elements.<br>The new name refers to a different script class.<br>The child elements must first be deleted in order to assign the name.</html>";

  // <editor-fold defaultstate="collapsed" desc="Members">
  // ========================================================================
  // Members
  // <editor-fold defaultstate="collapsed" desc="Static">
  public static       HashMap<RXTX_Device,ScriptClass>      s_ScriptClassRoots     = new HashMap<>();    
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Non Static">
  private RXTX_Device                   m_RXTX_Device;
  /**
   * Describes the kind of node and its parameter list; several methods call it without a null
   * check, so a node is expected to have one.
   */
  private ClassDescription              m_ClassDescription;
  /**
   * Parent node, or null for the root. addChild and replaceChild set it, so it normally matches
   * the parent's m_Children.
   */
  private ScriptClass                   m_Parent;
  /**
   * Ordered child nodes. Order matters: it is the order in which the script strings are written.
   */
  private ArrayList<ScriptClass>        m_Children;
  /**
   * Base class name from the ClassDescription, such as "setup", "loop", "input" or "action"; it
   * picks the branches in setParamValues and the indentation in createScriptString_ToShow.
   */
  private String                        m_BaseClassName;
  /**
   * Base class name expected for children. When it is empty, createScriptString_ToShow puts no
   * line break after the opening bracket.
   */
  private String                        m_BaseClassName_Children;
  private String                        m_InstanceName; // [ClassName]_[ParamName_Value]
  /**
   * Parameter values, index-aligned with the ClassDescription's parameter descriptions and filled
   * from their defaults in the constructor.
   */
  private ArrayList<String>             m_ParamValues;
  /**
   * Nodes whose m_ReferenceToClass points at this node, meaning this node is their describing
   * class.
   */
  private ArrayList<ScriptClass>        m_References;
  /**
   * Describing node this node refers to, or null when it holds its own values. While it is set,
   * pins are left to the describing node and only one parameter is written.
   */
  private ScriptClass                   m_ReferenceToClass; 
  /**
   * Value of the first parameter, as last set by setParamValues, for name-bearing and input nodes.
   */
  private String                        m_Name;
  /**
   * Cached proof results. Only setParamDescriptions_ProofOk changes the parameter result, and it
   * notifies listeners when the value changes.
   */
  private int                           m_ClassDescription_ProofOk;
  private int                           m_ParamDescriptions_ProofOk;
  /**
   * Observers of this node; the notify methods iterate over a copy of this list.
   */
  private ArrayList<ScriptClassListener> m_ScriptClassListeners;
  
  /**
   * Builds the key used to match nodes: class name, underscore, name. Example: ("output", "lamp")
   * gives "output_lamp". An empty or null name gives "", which findScriptClass and
   * findDescribingClass treat as nothing to look for.
   */
  public static String createInstanceName(String p_ClassName, String p_Name)
  { if ((p_Name == null) || (p_Name.length() <= 0))
    { return "";
    }
    // Only p_Name is checked, so a null class name is appended as the text "null".
    StringBuilder o_StringBuilder = new StringBuilder();
    o_StringBuilder.append(p_ClassName);
    o_StringBuilder.append("_");
    o_StringBuilder.append(p_Name);
    return o_StringBuilder.toString();
  }
  // ========================================================================
  // </editor-fold>

  // </editor-fold>
  
  // <editor-fold defaultstate="collapsed" desc="Constructors / Initialization / Close">
  // ========================================================================
  // Constructors / Initialization / Close
  public ScriptClass(RXTX_Device p_RXTX_Device, ScriptClass p_ParentScriptClass, ClassDescription p_ClassDescription)
  { initMembers();
    // initMembers has already run, so the lists used below exist before the parameter defaults are
    // registered.
    m_RXTX_Device      = p_RXTX_Device;
    m_ClassDescription = p_ClassDescription;
    // Without a ClassDescription the node has no base class names and no parameters.
    if (m_ClassDescription == null)
    { m_BaseClassName          = "";
      m_BaseClassName_Children = "";
    }
    else
    { m_BaseClassName          = m_ClassDescription.getBaseClassName();
      // The expected child base name comes from ClassDescription.getBaseClassName_Sub applied to
      // this node's own base name.
      m_BaseClassName_Children = ClassDescription.getBaseClassName_Sub(m_BaseClassName);
      // Each parameter's default is registered according to its type, so a new node counts as one
      // user of its default name or variable from the start. Null descriptions are skipped and add
      // no value, which leaves the value list shorter than the description list.
      for (int intParam=0; intParam<m_ClassDescription.getParamDescriptionCount(); intParam++)
      { ParamDescription o_ParamDescription = m_ClassDescription.getParamDescription(intParam);
        // Default names are registered under this node's class name; getClassName needs
        // m_ClassDescription, which this branch guarantees.
        if (o_ParamDescription != null)
        { if ("name".equals(o_ParamDescription.getType()) == true)
          { ScriptNames.addName(m_RXTX_Device, getClassName(), o_ParamDescription.getDefaultValue());
            m_ParamValues.add(o_ParamDescription.getDefaultValue());
          }
          else if ("variable".equals(o_ParamDescription.getType()) == true)
          { String stringVariableName = ScriptVariables.checkVariableName(o_ParamDescription.getDefaultValue());
            // Variable defaults are normalised first, so the stored value and the registry entry
            // are the same "@name" text. Example: a default "Count" is stored and registered as
            // "@count".
            ScriptVariables.addVariable(m_RXTX_Device, stringVariableName);
            m_ParamValues.add(stringVariableName);
          }
          else if ("variableinput".equals(o_ParamDescription.getType()) == true)
          { String stringVariableName = ScriptVariables.checkVariableName(o_ParamDescription.getDefaultValue());
            ScriptVariables.addVariable(m_RXTX_Device, stringVariableName);
            m_ParamValues.add(stringVariableName);
          }
          else
          { m_ParamValues.add(o_ParamDescription.getDefaultValue());
          }
        }
      }
    }
    // The node joins its parent only after its parameters are set, so the Added notification sent
    // by addChild sees a complete node.
    m_Parent = p_ParentScriptClass;
    if (m_Parent != null)
    { m_Parent.addChild(this);
    }
    // The node registers itself with LiveLanguage.
    LiveLanguage.addLanguageListener(this, null);
  }
  /**
   * Creates a node with no parent; create_EmptyScript uses this form for the root.
   */
  public ScriptClass(RXTX_Device p_RXTX_Device, ClassDescription p_ClassDescription)
  { this(p_RXTX_Device, null, p_ClassDescription);
  }
  /**
   * Resets all collections and state. Both proof results start at PROOF_OK until a proof method
   * runs.
   */
  private void initMembers()
  { m_ParamValues              = new ArrayList<>();
    m_Children                 = new ArrayList<>();
    m_References               = new ArrayList<>();
    m_ScriptClassListeners     = new ArrayList<>();
    m_InstanceName             = "";
    m_Name                     = "";
    m_ReferenceToClass         = null;
    m_ClassDescription_ProofOk = PROOF_OK;
    m_ParamDescriptions_ProofOk= PROOF_OK;
  }
  /**
   * Order matters: the node leaves its parent first, so the parent's listeners get Removed, then
   * releases its own pins, names and variables, and only then closes its children.
   */
  public void close(boolean p_Final)
  { // ----------------------- Params -----------------------
    // true  - the class is removed completely
    // false - the first referencing class takes over the parameter values
    //         and the remaining references
    // ------------------------------------------------------
    if (m_Parent != null)
    { m_Parent.removeChild(this);
    }
    // Releases this node's pins before freeReferences, which in the non-final case hands the
    // parameter values on to a referencing node.
    freePins();
    freeReferences(p_Final);
    // Children are closed from last to first because each child's close removes it from this list
    // through removeChild, which would shift the indexes of a forward loop.
    for (int intChild=m_Children.size()-1; intChild >=0; intChild--)
    { ScriptClass o_Child = m_Children.get(intChild);
      if (o_Child != null)
      { o_Child.close(p_Final);
      }
    }
    m_Children.clear();
  }
  /**
   * For each "pin" parameter, calls Pin.changePin with this node, the index and the current value
   * as the old pin, and null as the new one. It requires m_ClassDescription to be non-null.
   */
  public void freePins()
  { // Remove references to pins
    ClassDescription o_ClassDescription = m_ClassDescription;
    // Walks the descriptions rather than m_ParamValues; getParamValue returns "" for an index that
    // has no value.
    for (int intParam=0; intParam<o_ClassDescription.getParamDescriptionCount(); intParam++)
    { ParamDescription o_ParamDescription = o_ClassDescription.getParamDescription(intParam);
      if (o_ParamDescription != null)
      { if ("pin".equals(o_ParamDescription.getType()) == true)
        { Pin.changePin(this, intParam, getParamValue(intParam), null);
        }
      }
    }
  }
  /**
   * Detaches this node from its describing node, optionally promotes a referencing node to
   * describing node, then unregisters all names, variables and pins held in its own values.
   */
  public void freeReferences(boolean p_Final)
  { if (m_ReferenceToClass != null)
    { m_ReferenceToClass.removeReference(this);
    }
    m_ReferenceToClass = null;
    // With p_Final false, the first referencing node takes over the values and the remaining
    // references, so the shared definition survives this node.
    if (p_Final == false)
    { freePins();
      if (m_References.size() > 0)
      { // A copy, since each node that stops referencing this one leaves m_References.
        ArrayList<ScriptClass> o_References = new ArrayList<ScriptClass>(m_References);
        ScriptClass o_ScriptClass_NewReference = o_References.get(0);
        o_ScriptClass_NewReference.setRefereceToClass(null);
        o_ScriptClass_NewReference.setParamValues(m_ParamValues, false);
        // Starts at 1 because index 0 is the new describing node, which must not reference itself.
        for (int intReference=1; intReference<o_References.size(); intReference++)
        { ScriptClass o_ScriptClass = o_References.get(intReference);
          if (o_ScriptClass != null)
          { o_ScriptClass.setRefereceToClass(o_ScriptClass_NewReference);
          }
        }
      }
    }
    // Unregisters every value by its type, so each registry count taken in the constructor or in
    // setParamValues is given back. Types not listed are ignored.
    for (int intParam=0; intParam<m_ParamValues.size(); intParam++)
    { switch (getParamType(intParam))
      { case "variable"      : ScriptVariables.removeVariable(m_RXTX_Device, m_ParamValues.get(intParam));
                               break;
        case "variableinput" : ScriptVariables.removeVariable(m_RXTX_Device, m_ParamValues.get(intParam));
                               break;
        case "name"    : ScriptNames.removeName(m_RXTX_Device, getClassName(), m_ParamValues.get(intParam));
                         break;
        case "pin"     : Pin.changePin(this, intParam, m_ParamValues.get(intParam), null);
                         break;
      }
    }
    // Cleared last, after the loop above no longer needs the list.
    m_References.clear();
  }
  // ========================================================================
  // </editor-fold>
  
  // <editor-fold defaultstate="collapsed" desc="get / set ...">
  // ========================================================================
  // get / set ...
  public RXTX_Device getRXTX_Device()
  { return m_RXTX_Device;
  }
  /**
   * Sets only the back pointer; it does not add this node to the parent's children, which addChild
   * and replaceChild do.
   */
  public void setParentScriptClass(ScriptClass p_ScriptClass)
  { m_Parent = p_ScriptClass;
  }
  public ScriptClass getParentScriptClass()
  { return m_Parent;
  }
  public ClassDescription getClassDescription()
  { return m_ClassDescription;
  }
  public String getBaseClassName()
  { return m_BaseClassName;
  }
  public String getBaseClassName_Children()
  { return m_BaseClassName_Children;
  }
  /**
   * Needs a non-null ClassDescription; there is no guard here.
   */
  public String getClassName()
  { return m_ClassDescription.getClassName();
  }
  public void    setInstanceName(String p_InstanceName)
  { if (p_InstanceName == null)
    { p_InstanceName = "";
    }
    m_InstanceName = p_InstanceName;
  }
  public String  getInstanceName()
  { return m_InstanceName;
  }
  public String getName()
  { return m_Name;
  }
  public ScriptClass   getReferenceToClass()
  { return m_ReferenceToClass;
  }
  /**
   * Ignores null and duplicates, so a referencing node is listed at most once; listeners are told
   * this node changed.
   */
  public void addReference(ScriptClass p_Reference)
  { if (p_Reference == null)
    { return;
    }
    if (m_References.contains(p_Reference) == true)
    { return;
    }
    m_References.add(p_Reference);
    notifyScriptClassChanged();
  }
  /**
   * Listeners are notified even when p_Reference was not in the list.
   */
  public void removeReference(ScriptClass p_Reference)
  { if (p_Reference == null)
    { return;
    }
    m_References.remove(p_Reference);
    notifyScriptClassChanged();
  }
  public int getReferenceCount()
  { return m_References.size();
  }
  /**
   * Out-of-range indexes give null.
   */
  public ScriptClass getReference(int p_Index)
  { if (p_Index < 0)
    { return null;
    }
    if (p_Index >= m_References.size())
    { return null;
    }
    return m_References.get(p_Index);
  }

  /**
   * Breadth-first search of the device's tree from its root for the first node whose instance name
   * equals p_InstanceName. A matching node other than this node ends the search. If this node
   * matches, its children are skipped and the search goes on, but when nothing else is visited
   * afterwards the method returns this node itself, so callers compare the result with this.
   */
  public ScriptClass findScriptClass(String p_InstanceName)
  { if (p_InstanceName == null)
    { return null;
    }
    if (p_InstanceName.length() <= 0)
    { return null;
    }
    ScriptClass o_ScriptClass_Actual = null;
    ScriptClass o_ScriptClass        = getScriptClass_Root(m_RXTX_Device);
    if (o_ScriptClass == null)
    { return null;
    }
    // FIFO queue: the head is taken and children are added at the end, which gives breadth-first
    // order.
    ArrayList<ScriptClass> o_ScriptClasses = new ArrayList<>();
    o_ScriptClasses.add(o_ScriptClass);
    while (o_ScriptClasses.size() > 0)
    { o_ScriptClass_Actual = o_ScriptClasses.get(0);
      o_ScriptClasses.remove(o_ScriptClass_Actual);
      // A non-matching node queues its children and clears the candidate, so an exhausted queue
      // ends with null.
      if ((p_InstanceName.equals(o_ScriptClass_Actual.getInstanceName()) == false))
      { for (int intChild=0; intChild<o_ScriptClass_Actual.getChildCount(); intChild++)
        { o_ScriptClass = o_ScriptClass_Actual.getChild(intChild);
          o_ScriptClasses.add(o_ScriptClass);
        }      
        o_ScriptClass_Actual = null;
      }
      else if (o_ScriptClass_Actual != this)
      { break;
      }
    }
    // Holds the match found, this node if it was the last node visited, or null.
    return o_ScriptClass_Actual;
  }
  /**
   * Breadth-first search for the first node with the given instance name that does not itself
   * refer to another node, that is, the node holding the shared values. This node is never
   * returned.
   */
  public ScriptClass findDescribingClass(String p_InstanceName)
  { if ((p_InstanceName == null) || (p_InstanceName.length() <= 0))
    { return null;
    }
    ScriptClass o_ScriptClass_Actual = null;
    ScriptClass o_ScriptClass        = getScriptClass_Root(m_RXTX_Device);
    if (o_ScriptClass == null)
    { return null;
    }
    ArrayList<ScriptClass> o_ScriptClasses = new ArrayList<>();
    o_ScriptClasses.add(o_ScriptClass);
    while (o_ScriptClasses.size() > 0)
    { o_ScriptClass_Actual = o_ScriptClasses.get(0);
      o_ScriptClasses.remove(o_ScriptClass_Actual);
      // When this node matches, continue skips the child loop below as well, so this node's own
      // subtree is not searched.
      if (p_InstanceName.equals(o_ScriptClass_Actual.getInstanceName()) == true)
      { if (o_ScriptClass_Actual == this)
        { continue;
        }
        // A matching node that is itself a reference is passed over, but its children are still
        // searched.
        if (o_ScriptClass_Actual.getReferenceToClass() == null)
        { return o_ScriptClass_Actual;
        }
      }
      // It was not found yet
      for (int intChild=0; intChild<o_ScriptClass_Actual.getChildCount(); intChild++)
      { o_ScriptClass = o_ScriptClass_Actual.getChild(intChild);
        o_ScriptClasses.add(o_ScriptClass);
      }      
      o_ScriptClass_Actual = null;
    }
    return o_ScriptClass_Actual;
  }
  /**
   * Gives each node that refers to this one the new name: its instance name, its first parameter
   * and the name registry are updated, and it notifies its listeners.
   */
  public void  renameAllReferences(String p_NewName)
  { if ((p_NewName == null) || (p_NewName.length() <= 0))
    { return;
    }
    for (int intReference=0; intReference<m_References.size(); intReference++)
    { ScriptClass o_ScriptClass = m_References.get(intReference);
      if (o_ScriptClass != null)
      { o_ScriptClass.setInstanceName(createInstanceName(o_ScriptClass.getClassName(), p_NewName));
        // For each reference, the new name is counted once and that reference's old name is
        // released once, so the registry count follows the number of nodes using each name.
        ScriptNames.addName(m_RXTX_Device, getClassName(), p_NewName);
        ScriptNames.removeName(m_RXTX_Device, getClassName(), o_ScriptClass.getParamValue(0));
        o_ScriptClass.setParamValue(0, p_NewName);
        o_ScriptClass.notifyScriptClassChanged();
      }
    }
  }
  /**
   * Collects, breadth first over the whole device tree, every node that has a parameter of type
   * p_ParameterType whose value equals any entry of p_ParamValues. Returns null when no values are
   * given or there is no root.
   */
  public ArrayList<ScriptClass> findScriptClasses(String p_ParameterType, ArrayList<String> p_ParamValues)
  { if ((p_ParamValues == null) || (p_ParamValues.size() <= 0))
    { return null;
    }
    ScriptClass o_ScriptClass        = getScriptClass_Root(m_RXTX_Device);
    if (o_ScriptClass == null)
    { return null;
    }
    ArrayList<ScriptClass> o_ScriptClasses_Found = new ArrayList<>();
    ArrayList<ScriptClass> o_ScriptClasses = new ArrayList<>();
    o_ScriptClasses.add(o_ScriptClass);
    while (o_ScriptClasses.size() > 0)
    { ScriptClass o_ScriptClass_Actual = o_ScriptClasses.get(0);
      o_ScriptClasses.remove(o_ScriptClass_Actual);
      ClassDescription o_ClassDescription = o_ScriptClass_Actual.getClassDescription();
      // Only parameters of the requested type are compared. Nodes are expected to have a
      // ClassDescription here because there is no null check.
      ArrayList<ParamDescription> o_ParamDescriptions = o_ClassDescription.getParamDescriptions(p_ParameterType);
      if ((o_ParamDescriptions != null) && (o_ParamDescriptions.size() > 0))
      { for (int intParam=0; intParam<o_ParamDescriptions.size(); intParam++)
        { ParamDescription o_ParamDescription = o_ParamDescriptions.get(intParam);
          String stringParamValue = o_ScriptClass_Actual.getParamValue(o_ParamDescription);
          // The break leaves only the value loop. A node with two matching parameters of that type
          // is therefore added twice.
          for (int intValue=0; intValue<p_ParamValues.size(); intValue++)
          { if (stringParamValue.equals(p_ParamValues.get(intValue)) == true)
            { o_ScriptClasses_Found.add(o_ScriptClass_Actual);
              break;
            }
          }
        }
      }
      
      // Children are queued whether or not the node matched, so nested matches are found as well.
      for (int intChild=0; intChild<o_ScriptClass_Actual.getChildCount(); intChild++)
      { o_ScriptClass = o_ScriptClass_Actual.getChild(intChild);
        o_ScriptClasses.add(o_ScriptClass);
      }      
    }
    return o_ScriptClasses_Found;
  }
  /**
   * Answers whether the description declares the type at all, set or not; see hasParamTypeSet for
   * a non-empty value.
   */
  public boolean containsParamType(String p_ParamType)
  { if (m_ClassDescription == null)
    { return false;
    }
    return m_ClassDescription.containsParamType(p_ParamType);
  }
  /**
   * True only when a parameter of the given type has a non-empty value. The type is trimmed and
   * lowercased first, so " Pin " matches descriptions of type "pin".
   */
  public boolean hasParamTypeSet(String p_ParamType)
  { if (p_ParamType == null)
    { return false;
    }
    // Blank input after trimming returns false instead of matching parameters with an empty type.
    p_ParamType = p_ParamType.trim();
    p_ParamType = p_ParamType.toLowerCase();
    if (p_ParamType.length() <= 0)
    { return false;
    }
    if (m_ClassDescription == null)
    { return false;
    }
    for (int intParam=0; intParam<m_ClassDescription.getParamDescriptionCount(); intParam++)
    { ParamDescription o_ParamDescription = m_ClassDescription.getParamDescription(intParam);
      if (o_ParamDescription != null)
      { if (p_ParamType.equals(o_ParamDescription.getType()) == true)
        { String stringValue = getParamValue(o_ParamDescription);
          if ((stringValue != null) && (stringValue.length() > 0))
          { return true;
          }
        }
      }
    }
    return false;
  }
  /**
   * Returns the value of the first "pin" parameter that is not empty, or "" when there is none.
   */
  public String getFirstPinNumber()
  { for (int intParam=0; intParam<m_ClassDescription.getParamDescriptionCount(); intParam++)
    { ParamDescription o_ParamDescription = m_ClassDescription.getParamDescription(intParam);
      if (o_ParamDescription != null)
      { if ("pin".equals(o_ParamDescription.getType()) == true)
        { String stringValue = getParamValue(o_ParamDescription);
          if ((stringValue != null) && (stringValue.length() > 0))
          { return stringValue; 
          }
        }
      }
    }
    return "";
  }
  /**
   * 
   * @param p_ParamValues
   * @param p_ShowInfos whether info dialogs are shown when a value is rejected
   * @return 
   */
  public boolean setParamValues(ArrayList<String> p_ParamValues, boolean p_ShowInfos)
  { if (getParamCount() <= 0)
    { if ((p_ParamValues != null) && (p_ParamValues.size() > 0))
      { return false;
      }
      // A node without parameters accepts only an empty or null list; any values for it are
      // refused with false.
      return true;
    }
    // Values are written back into p_ParamValues where they are normalised or rejected, so the
    // caller sees the values that were actually applied.
    if ((p_ParamValues != null) && (p_ParamValues.size() > 0))
    { String   stringName_New      = "";
      String   stringName_Old      = "";
      String   stringInstanceName  = null;
      boolean  boolDone            = true;
      if (m_ParamValues.size() < p_ParamValues.size())
      { 
      }
      // For these base classes parameter 0 is a name that may link this node to a describing node
      // of the same instance name.
      if (("actionsequence".equals(m_ClassDescription.getBaseClassName()) == true) || 
          ("action".equals(m_ClassDescription.getBaseClassName()) == true) || 
          ("output".equals(m_ClassDescription.getBaseClassName()) == true))
      { stringName_New = p_ParamValues.get(0).trim();        
        // Names are lowercased after trimming. Example: " Lamp " becomes "lamp", which also goes
        // into the caller's list.
        stringName_New = stringName_New.toLowerCase();      
        // p_ParamValues must be modifiable, since set is called on it.
        p_ParamValues.set(0,stringName_New);
        if (m_ParamValues.size() > 0)
        { stringName_Old = m_ParamValues.get(0).trim();         
        }
        // Nothing is re-linked when the name is unchanged; the final loop still applies the other
        // parameters.
        if  (stringName_New.equals(stringName_Old) == false)
        { stringInstanceName = createInstanceName(getClassName(), stringName_New);
          // This node is a describing node. Renaming it renames all nodes that refer to it instead
          // of detaching them.
          if (m_References.size() > 0)
          { // There exist references
            if (stringName_New.length() <= 0)
            { // If an empty string is entered the name will not be changed.
              // The old name is put back into the list, so the loop at the end keeps it in
              // m_ParamValues.
              p_ParamValues.set(0, stringName_Old);
              if (p_ShowInfos == true)
              { ScriptControl_StartFrame.showInfo(OPTION_QUESTION_REFERENCEEXIST, m_ClassDescription.getBaseClassName() + " " + stringName_Old);
                // boolDone turns false only when the message is shown, so with p_ShowInfos false
                // the method can still return true after a refused change.
                boolDone = false;
              }
            }
            else
            { m_ParamValues.set(0,stringName_New);
              m_InstanceName = stringInstanceName;
              // Passes the new name on to every referencing node.
              renameAllReferences(stringName_New);   
            }
          }              
          else
          { // No references 
            // Maybe reference has to be changed
            ScriptClass o_ScriptClass_Found = findDescribingClass(stringInstanceName);
            // A node with children cannot become a reference, so the change is refused and the old
            // name restored.
            if ((o_ScriptClass_Found != null) && (getChildCount() > 0))
            { // The new name refers to another describing class,
              // but this class has child elements that must be deleted first
              p_ParamValues.set(0, stringName_Old);
              if (p_ShowInfos == true)
              { ScriptControl_StartFrame.showInfo(OPTION_QUESTION_REFERENCECHILDREN, m_ClassDescription.getBaseClassName() + " " + stringName_New);
                boolDone = false;
              }
            }                  
            else
            { if (m_ReferenceToClass != null)
              { setRefereceToClass(null);
              }
              // The old link is dropped before the new one is made, so the old describing node's
              // reference list stays correct.
              m_InstanceName= stringInstanceName;
              // With a match this node becomes a reference, and setRefereceToClass frees its pins.
              // Without one it stays independent.
              if (o_ScriptClass_Found != null)
              { setRefereceToClass(o_ScriptClass_Found);
              }
              else
              { m_ReferenceToClass = null;
              }
            }
          }             
          // A refused name was put back above; the names list and m_Name follow only a new name
          // that stands.
          if (stringName_New.equals(p_ParamValues.get(0)) == true)
          { ScriptNames.addName(m_RXTX_Device, getClassName(), stringName_New);
            ScriptNames.removeName(m_RXTX_Device, getClassName(), stringName_Old);
            m_Name = stringName_New;
          }
        }
        // Sent for all name-bearing nodes, changed or not.
        notifyScriptClassChanged();  
      }
      // For inputs, instance names come from parameter 2, the pin or variable. Two inputs of the
      // same class may not share a value.
      if ("input".equals(m_ClassDescription.getBaseClassName()) == true)
      { String stringPinVariable = "";
        // m_Name takes parameter 0 trimmed but, unlike the name branch above, not lowercased.
        m_Name = p_ParamValues.get(0).trim();
        // With at least 3 values the key is ClassName_value. Example: class "in" and value "@x"
        // give "in_@x". Otherwise the class name alone is used.
        if (p_ParamValues.size() >= 3)
        { stringPinVariable = p_ParamValues.get(2);
          // The value is normalised only when parameter 1 has type "variable", so "Foo" becomes
          // "@foo" before the key is built.
          if ("variable".equals(getParamType(1)) == true)
          { stringPinVariable = ScriptVariables.checkVariableName(stringPinVariable);
          }
          stringInstanceName = createInstanceName(m_ClassDescription.getClassName(), stringPinVariable);            
        }
        else
        { stringInstanceName = m_ClassDescription.getClassName();            
        }
        // findScriptClass may return this node itself, which counts as no conflict.
        ScriptClass o_ScriptClass_Found = findScriptClass(stringInstanceName);
        // A free key is stored as this node's instance name.
        if ((o_ScriptClass_Found == null) || (o_ScriptClass_Found == this))
        { m_InstanceName= stringInstanceName;
        }
        else
        { if ((p_ParamValues.size() >= 3) && (m_ParamValues.size() >= 3))
          { p_ParamValues.set(2, m_ParamValues.get(2));
          }
          // On a conflict parameter 2 was reset above to the current value; the message names the
          // clashing value when there is one.
          if (stringPinVariable.length() > 0)
          { if (p_ShowInfos == true)
            { ScriptControl_StartFrame.showInfo(OPTION_QUESTION_INPUT_SAMEPIN, m_ClassDescription.getClassName() + " Name/Pin: " + stringPinVariable);
              boolDone = false;
            }
          }
          else
          { if (p_ShowInfos == true)
            { ScriptControl_StartFrame.showInfo(OPTION_QUESTION_INPUT_SAMEPIN, m_ClassDescription.getClassName());
              boolDone = false;
            }
          }
          // With fewer than 3 values there is nothing to fall back to, so the node closes itself
          // completely.
          if (p_ParamValues.size() < 3)
          { close(true);
          }
        }
      }
      // Only indexes that already exist in m_ParamValues are applied; extra values are ignored.
      for (int intParam=0; intParam<p_ParamValues.size(); intParam++)
      { if (intParam < m_ParamValues.size())
        { String stringOldValue = m_ParamValues.get(intParam).trim();
          String stringNewValue = p_ParamValues.get(intParam).trim();
          // Pins are reassigned only on independent nodes; a reference leaves pins to its
          // describing node.
          if ("pin".equals(getParamType(intParam)))
          { if (m_ReferenceToClass == null)
            { Pin.changePin(this, intParam, stringOldValue, stringNewValue);
            }
          }
          else if ("variable".equals(getParamType(intParam)) == true)
          { if (stringOldValue.equals(stringNewValue) == false)
            { String stringVariableName = ScriptVariables.checkVariableName(stringNewValue);
              // The normalised name replaces the raw input, so the value stored below matches the
              // registry entry. Example: "Speed" becomes "@speed".
              p_ParamValues.set(intParam, stringVariableName);
              ScriptVariables.removeVariable(m_RXTX_Device, stringOldValue);
              ScriptVariables.addVariable(m_RXTX_Device, stringVariableName);
            }
          }
          else if ("variableinput".equals(getParamType(intParam)) == true)
          { if (stringOldValue.equals(stringNewValue) == false)
            { String stringVariableName = ScriptVariables.checkVariableName(stringNewValue);
              // Same handling as "variable": the old value is released and the normalised new one
              // registered.
              p_ParamValues.set(intParam, stringVariableName);
              ScriptVariables.removeVariable(m_RXTX_Device, stringOldValue);
              ScriptVariables.addVariable(m_RXTX_Device, stringVariableName);
            }
          }
          else if ("longorvariable".equals(getParamType(intParam)) == true)
          { if (stringOldValue.equals(stringNewValue) == false)
            { try
              { Long.parseLong(stringNewValue);
                // A valid long is a literal: the old value is released in case it was a variable,
                // and nothing is registered. Example: "250" stays a number.
                ScriptVariables.removeVariable(m_RXTX_Device, stringOldValue);
              }
              catch (Exception e)
              { String stringVariableName = ScriptVariables.checkVariableName(stringNewValue);
                // Anything that does not parse as a long is treated as a variable name. Example:
                // "delay" becomes "@delay" and is registered.
                p_ParamValues.set(intParam, stringVariableName);
                ScriptVariables.removeVariable(m_RXTX_Device, stringOldValue);
                ScriptVariables.addVariable(m_RXTX_Device, stringVariableName);
              }
            }
          }
          else if ("floatorvariable".equals(getParamType(intParam)) == true)
          { if (stringOldValue.equals(stringNewValue) == false)
            { try
              { Double.parseDouble(stringNewValue);
                // Same scheme for doubles: "1.5" is kept as a literal, while "rate" becomes
                // "@rate".
                ScriptVariables.removeVariable(m_RXTX_Device, stringOldValue);
              }
              catch (Exception e)
              { String stringVariableName = ScriptVariables.checkVariableName(stringNewValue);
                p_ParamValues.set(intParam, stringVariableName);
                ScriptVariables.removeVariable(m_RXTX_Device, stringOldValue);
                ScriptVariables.addVariable(m_RXTX_Device, stringVariableName);
              }
            }
          }
          else if ("stringorvariable".equals(getParamType(intParam)) == true)
          { if (stringOldValue.equals(stringNewValue) == false)
            { if (stringNewValue.startsWith("@") == true)
              { String stringVariableName = ScriptVariables.checkVariableName(stringNewValue);
                // Only values written with a leading "@" count as variables; other text is kept as
                // a plain string.
                p_ParamValues.set(intParam, stringVariableName);
                ScriptVariables.removeVariable(m_RXTX_Device, stringOldValue);
                ScriptVariables.addVariable(m_RXTX_Device, stringVariableName);
              }
              else
              { ScriptVariables.removeVariable(m_RXTX_Device, stringOldValue);
              }
            }
          }
          // Stores every index, trimmed, including the name and pin values that the branches above
          // may have restored.
          m_ParamValues.set(intParam, p_ParamValues.get(intParam).trim());
        }
      }        
      // Re-checks the parameters so the cached parameter proof follows the new values before
      // listeners are told.
      proofParamDescriptions();
      notifyScriptClassChanged();
      // False when a shown message refused part of the change.
      return boolDone;
    }
    // Reached when the node has parameters but none were given.
    return false;
  }
  /**
   * Writes one parameter without touching the registries or pins; renameAllReferences handles the
   * name registry itself.
   */
  private void setParamValue(int p_Index, String p_Value)
  { if (p_Index < 0)
    { return;
    }
    if (p_Index >= getParamCount())
    { return;
    }
    if (p_Value == null)
    { p_Value = "";
    }
    p_Value = p_Value.trim();
    m_ParamValues.set(p_Index,p_Value);
    proofParamDescriptions();
    notifyScriptClassChanged();
  }
  /**
   * Counts descriptions, not stored values, so it can be higher than the number of values when
   * some descriptions were null.
   */
  public int getParamCount()
  { if (m_ClassDescription == null)
    { return 0;
    }
    return m_ClassDescription.getParamDescriptionCount();
  }
  public ParamDescription getParamDescription(int p_Index)
  { if (m_ClassDescription == null)
    { return null;
    }
    return m_ClassDescription.getParamDescription(p_Index);
  }
  public String getParamType(int p_Index)
  { ParamDescription o_ParamDescription = getParamDescription(p_Index);
    if (o_ParamDescription == null)
    { return "";
    }
    return o_ParamDescription.getType();
  }
  /**
   * Any index outside the stored values gives "", so callers never have to check the range.
   */
  public String getParamValue(int p_Index)
  { if ((p_Index < 0) || (p_Index >= m_ParamValues.size()))
    { return "";
    }
    return m_ParamValues.get(p_Index);
  }
  /**
   * Finds the description by parameter name, then its index. An index outside the stored values
   * gives "".
   */
  public String getParamValue(String p_ParameterName)
  { if (m_ClassDescription == null)
    { return "";
    }
    ParamDescription o_ParamDescription = m_ClassDescription.getParamDescription(p_ParameterName);
    int intIndex = m_ClassDescription.getIndexOfParamDescription(o_ParamDescription);
    return getParamValue(intIndex);
  }
  /**
   * Index lookup goes through the ClassDescription, so p_ParamDescription must belong to this
   * node's description to give a value.
   */
  public String getParamValue(ParamDescription p_ParamDescription)
  { if (p_ParamDescription == null)
    { return "";
    }
    if (m_ClassDescription == null)
    { return "";
    }
    int intIndex = m_ClassDescription.getIndexOfParamDescription(p_ParamDescription);
    return getParamValue(intIndex);
  }
  /**
   * Moves this node's link, keeping both sides in step: the old describing node drops it and the
   * new one lists it.
   */
  public void setRefereceToClass(ScriptClass p_ScriptClass)
  { if (m_ReferenceToClass == p_ScriptClass)
    { return;
    }
    if (m_ReferenceToClass != null)
    { m_ReferenceToClass.removeReference(this);
    }
    m_ReferenceToClass = p_ScriptClass;
    // A reference gives up its own pins and is treated as valid, since its values live in the
    // describing node.
    if (m_ReferenceToClass != null)
    { freePins();
      m_ReferenceToClass.addReference(this);
      setParamDescriptions_ProofOk(PROOF_OK);
    }
    else
    { m_ClassDescription.setParamDescriptionsInvalidated(true);
      notifyScriptClassChanged();
    }
  }
  /**
   * Refuses null and duplicates. The constructor already adds a node to its parent, so a later
   * addChild for the same node returns false and does nothing.
   */
  public boolean addChild(ScriptClass p_ScriptClass)
  { if (p_ScriptClass == null)
    { return false;
    }
    if (m_Children.contains(p_ScriptClass) == true)
    { return false;
    }
    boolean  boolAdded = m_Children.add(p_ScriptClass);
    if (boolAdded == true)
    { p_ScriptClass.setParentScriptClass(this);
      notifyScriptClassAdded(p_ScriptClass);
    }
    return boolAdded;
  }
  /**
   * Removes without closing; listeners hear Removed only when the node was really a child.
   */
  public boolean removeChild(ScriptClass p_ScriptClass)
  { if (p_ScriptClass == null)
    { return false;
    }
    boolean  boolRemoved = m_Children.remove(p_ScriptClass);
    if (boolRemoved == true)
    { notifyScriptClassRemoved(p_ScriptClass);
    }
    return boolRemoved;
  }
  /**
   * Swaps the child at p_Index for the new node without closing the old one; the caller deals with
   * the old node.
   */
  public boolean      replaceChild(ScriptClass p_ScriptClass, int p_Index)
  { if (p_ScriptClass == null)
    { return false;
    }
    if ((p_Index < 0) || (p_Index >= m_Children.size()))
    { return false;
    }
    ScriptClass o_ScriptClass_Old = m_Children.get(p_Index);
    if (o_ScriptClass_Old == null)
    { return false;
    }
    m_Children.set(p_Index, p_ScriptClass);
    p_ScriptClass.setParentScriptClass(this);
    notifyScriptClassChildReplaced(o_ScriptClass_Old, p_ScriptClass);
    return true;
  }
  /**
   * Puts p_ScriptClass into this node's place: this node's values are released or handed on, its
   * children move to the new node, the new node takes the same index under the parent, and this
   * node is closed.
   */
  public boolean replaceWith(ScriptClass p_ScriptClass)
  { if (p_ScriptClass == null)
    { return false;
    }
    ScriptClass o_ScriptClass_Parent = getParentScriptClass();
    if (o_ScriptClass_Parent == null)
    { return false;
    }
    int intIndex = o_ScriptClass_Parent.getIndexOfChild(this);
    if (intIndex < 0)
    { return false;
    }
    // freeReferences(false) below lets the first referencing node take over the values, so
    // references to this node do not become orphans.
    freePins();
    freeReferences(false);
    // Children are handed over before m_Children is cleared, so the final close does not close
    // them.
    for (int intChild=0; intChild<m_Children.size(); intChild++)
    { ScriptClass o_ScriptClass_Child = m_Children.get(intChild);
      if (o_ScriptClass_Child != null)
      { p_ScriptClass.addChild(o_ScriptClass_Child);
      }
    }
    m_Children.clear();
    // The new node takes the parent link before replaceChild so its back pointer is set.
    p_ScriptClass.setParentScriptClass(o_ScriptClass_Parent);
    o_ScriptClass_Parent.replaceChild(p_ScriptClass, intIndex);
    // At this point the parent no longer lists this node, so removeChild inside close finds
    // nothing and sends no Removed event, and with no children left only this node is closed.
    close(true);
    return true;
  }
  public int getChildCount()
  { return m_Children.size();
  }
  public ScriptClass getChild(int p_Index)
  { if (p_Index < 0)
    { return null;
    }
    if (p_Index >= m_Children.size())
    { return null;
    }
    return m_Children.get(p_Index);
  }
  public int getIndexOfChild(ScriptClass p_ScriptClass)
  { return m_Children.indexOf(p_ScriptClass);
  }
  /**
   * Moves an existing child to a new index, clamped into the valid range. Example: with 3 children
   * a request for index 7 becomes 2 and one for -1 becomes 0.
   */
  public void moveChild(int p_IndexNew, ScriptClass p_ScriptClass)
  { if (p_ScriptClass == null)
    { return;
    }
    // Clamping happens before the lookup. With no children the index becomes -1, but then the node
    // is not a child and the method returns.
    if (p_IndexNew < 0)
    { p_IndexNew = 0;
    }
    if (p_IndexNew >= getChildCount())
    { p_IndexNew = getChildCount()-1;
    }
    int intIndexOld = getIndexOfChild(p_ScriptClass);
    if (intIndexOld < 0)
    { return;
    }
    if (intIndexOld == p_IndexNew)
    { return;
    }
    // Removing first and inserting at the clamped index keeps the list size constant; unchanged
    // positions and non-children are ignored.
    m_Children.remove(p_ScriptClass);
    m_Children.add(p_IndexNew, p_ScriptClass);
    notifyScriptClassChildMoved(p_ScriptClass);
  }
  /**
   * Combines the class and parameter checks and, when asked, the results of all children
   * recursively. Any PROOF_ERROR gives an error, otherwise any PROOF_WARNING gives a warning.
   * Example: parameters OK and one child with a warning give PROOF_WARNING.
   */
  public int proof(boolean p_ProofChildren)
  { int       intProofResultALL     = PROOF_OK;
    int       intProofClassDescription   = PROOF_OK;
    int       intProofParamDescriptions  = PROOF_OK;
    int       intProofChildren           = PROOF_OK;
    ClassDescription o_ClassDescription  = getClassDescription();
    if (o_ClassDescription == null)
    { return PROOF_ERROR;
    }
    if (o_ClassDescription.getParamDescriptionsInvalidated() == true)
    // If ClassDescription is invalidated the ScriptClass has to notify changed.
    { notifyScriptClassChanged();
    }
    // proofParamDescriptions also updates the cached result and may notify listeners.
    intProofClassDescription   = proofClassDescription();
    intProofParamDescriptions  = proofParamDescriptions();
    // Children keep the worst result seen: one error makes the total an error, and a warning is
    // only recorded while the total is still OK.
    if (p_ProofChildren == true)
    { for (int intChild=0; intChild<getChildCount(); intChild++)
      { ScriptClass o_ScriptClass_Child = getChild(intChild);
        int intProofChild = o_ScriptClass_Child.proof(p_ProofChildren);
        if      (intProofChild == PROOF_ERROR)
        { intProofChildren = PROOF_ERROR;
        }
        else if (intProofChild == PROOF_WARNING)
        { if (intProofChildren == PROOF_OK)
          { intProofChildren = PROOF_WARNING; 
          }
        }
      }
    }
    // Error takes precedence over warning, and warning over OK.
    if ((intProofClassDescription == PROOF_ERROR) || 
        (intProofParamDescriptions  == PROOF_ERROR) ||
        (intProofChildren           == PROOF_ERROR))
    { intProofResultALL = PROOF_ERROR;
    }
    else if ((intProofClassDescription == PROOF_WARNING) || 
             (intProofParamDescriptions  == PROOF_WARNING) ||
             (intProofChildren           == PROOF_WARNING))
    { intProofResultALL = PROOF_WARNING; 
    }
    else
    { intProofResultALL = PROOF_OK;
    }
    return intProofResultALL;
  }
  /**
   * Checks that the description is available and that the parent allows this class as a
   * child. The result is stored in m_ClassDescription_ProofOk and returned.
   */
  public int proofClassDescription()
  { boolean                boolOK             = true;
    ClassDescription       o_ClassDescription = getClassDescription();
    if (o_ClassDescription == null)
    { return PROOF_ERROR;
    }
    if (o_ClassDescription.getAvailable() == false)
    { boolOK = false;
    }
    // The root has no parent, so the parent rule is skipped for it.
    ScriptClass            o_ScriptClass_Parent = getParentScriptClass();
    if (o_ScriptClass_Parent != null)
    { ClassDescription o_ClassDescription_Parent = o_ScriptClass_Parent.getClassDescription();
      // A parent with no possible-children list accepts anything; a list containing "none" accepts
      // nothing; otherwise this node's class name must be in it.
      if ((o_ClassDescription_Parent != null) && (o_ClassDescription_Parent.getPossibleChildCount() > 0))
      { if (o_ClassDescription_Parent.containsPossibleChild("none"))
        { boolOK = false;
        }
        else if (o_ClassDescription_Parent.containsPossibleChild(o_ClassDescription.getClassName()) == false)
        { boolOK = false;
        }
      }
    }
    m_ClassDescription_ProofOk = boolOK ? PROOF_OK : PROOF_ERROR;
    return m_ClassDescription_ProofOk;
  }
  public int proofParamDescriptions()
  { // A wrong value of a non-pin parameter gives an error.
    // Pins: some wrong gives a warning, all wrong gives an error.
    int intProof               = PROOF_OK;
    boolean                boolParamType_Pin         = false;
    int                    intCountParamType_Pin     = 0;
    int                    intCount_PinWrong         = 0;
    ClassDescription o_ClassDescription  = getClassDescription();
    if (o_ClassDescription == null)
    { return PROOF_ERROR;
    }
    // A reference is always OK here because its values belong to the describing node.
    if (m_ReferenceToClass != null)
    { return PROOF_OK;
    }
    for (int intParam=0; intParam<o_ClassDescription.getParamDescriptionCount(); intParam++)
    { ParamDescription o_ParamDescription = o_ClassDescription.getParamDescription(intParam);
      if (o_ParamDescription != null)
      { int intParamOK = o_ParamDescription.proofValue(this,m_ParamValues.get(intParam));
        // Each description is proofed against the value at the same index, so m_ParamValues must
        // have a value for every description.
        if ("pin".equals(o_ParamDescription.getType()) == true)
        { boolParamType_Pin = true;
          intCountParamType_Pin++;
          if (intParamOK == PROOF_ERROR)
          { intCount_PinWrong++;
          }
        }
        else
        { if (intParamOK == PROOF_ERROR)
          { intProof = PROOF_ERROR;
          }
        }
      }
    }
    // Pins are judged together. Example: 1 of 3 pins wrong gives PROOF_WARNING; 3 of 3 wrong gives
    // PROOF_ERROR. A non-pin error has already made the result PROOF_ERROR.
    if ((intProof == PROOF_OK) && (boolParamType_Pin == true) && (intCount_PinWrong != 0))
    { if (intCount_PinWrong < intCountParamType_Pin)
      { intProof = PROOF_WARNING;
      }
      else
      { intProof = PROOF_ERROR;
      }
    }
    setParamDescriptions_ProofOk(intProof);
    return m_ParamDescriptions_ProofOk;
  }
  /**
   * Notifies only on a real change, so repeated proofs with the same outcome do not produce
   * events.
   */
  private void setParamDescriptions_ProofOk(int p_Ok)
  { if (m_ParamDescriptions_ProofOk == p_Ok)
    { return;
    }
    m_ParamDescriptions_ProofOk = p_Ok;
    notifyScriptClassChanged();
  }
  public int getClassDescription_ProofOk()
  { return m_ClassDescription_ProofOk;
  }
  public int getParamDescriptions_ProofOk()
  { return m_ParamDescriptions_ProofOk;
  }
  /**
   * Ignores null and duplicates, so a listener gets each event once.
   */
  public void addScriptClassListener(ScriptClassListener p_ScriptClassListener)
  { if (p_ScriptClassListener == null)
    { return;
    }
    if (m_ScriptClassListeners.contains(p_ScriptClassListener) == true)
    { return;
    }
    m_ScriptClassListeners.add(p_ScriptClassListener);
  }
  public void removeScriptClassListener(ScriptClassListener p_ScriptClassListener)
  { if (p_ScriptClassListener == null)
    { return;
    }
    m_ScriptClassListeners.remove(p_ScriptClassListener);
  }
  public void notifyScriptClassAdded(ScriptClass p_ScriptClass)
  { if (p_ScriptClass == null)
    { return;
    }
    // Events are sent over a copy of the list, so a listener may add or remove listeners while it
    // is being called.
    ArrayList<ScriptClassListener> o_ScriptClassListeners = new ArrayList<>(m_ScriptClassListeners.size());
    o_ScriptClassListeners.addAll(m_ScriptClassListeners);
    for (int intListener=0; intListener<o_ScriptClassListeners.size(); intListener++)
    { ScriptClassListener o_ScriptClassListener = o_ScriptClassListeners.get(intListener);
      o_ScriptClassListener.eventScriptClass_Added(this, p_ScriptClass);
    }
  }
  public void notifyScriptClassRemoved(ScriptClass p_ScriptClass)
  { if (p_ScriptClass == null)
    { return;
    }
    ArrayList<ScriptClassListener> o_ScriptClassListeners = new ArrayList<>(m_ScriptClassListeners.size());
    o_ScriptClassListeners.addAll(m_ScriptClassListeners);
    for (int intListener=0; intListener<o_ScriptClassListeners.size(); intListener++)
    { ScriptClassListener o_ScriptClassListener = o_ScriptClassListeners.get(intListener);
      o_ScriptClassListener.eventScriptClass_Removed(this, p_ScriptClass);
    }
  }
  public void notifyScriptClassChildMoved(ScriptClass p_ScriptClassChild)
  { if (p_ScriptClassChild == null)
    { return;
    }
    ArrayList<ScriptClassListener> o_ScriptClassListeners = new ArrayList<>(m_ScriptClassListeners.size());
    o_ScriptClassListeners.addAll(m_ScriptClassListeners);
    for (int intListener=0; intListener<o_ScriptClassListeners.size(); intListener++)
    { ScriptClassListener o_ScriptClassListener = o_ScriptClassListeners.get(intListener);
      o_ScriptClassListener.eventScriptClass_ChildMoved(this, p_ScriptClassChild);
    }
  }
  /**
   * Unlike the other notifiers there is no null check; the old and new nodes are passed on as
   * given.
   */
  public void notifyScriptClassChildReplaced(ScriptClass p_ScriptClass_Old, ScriptClass p_ScriptClass_New)
  { ArrayList<ScriptClassListener> o_ScriptClassListeners = new ArrayList<>(m_ScriptClassListeners.size());
    o_ScriptClassListeners.addAll(m_ScriptClassListeners);
    for (int intListener=0; intListener<o_ScriptClassListeners.size(); intListener++)
    { ScriptClassListener o_ScriptClassListener = o_ScriptClassListeners.get(intListener);
      o_ScriptClassListener.eventScriptClass_Replaced(p_ScriptClass_Old, p_ScriptClass_New);
    }
  }
  /**
   * Called after most state changes, including proof result changes and reference list updates.
   */
  public void notifyScriptClassChanged()
  { ArrayList<ScriptClassListener> o_ScriptClassListeners = new ArrayList<>(m_ScriptClassListeners.size());
    o_ScriptClassListeners.addAll(m_ScriptClassListeners);
    for (int intListener=0; intListener<o_ScriptClassListeners.size(); intListener++)
    { ScriptClassListener o_ScriptClassListener = o_ScriptClassListeners.get(intListener);
      o_ScriptClassListener.eventScriptClass_Changed(this);
    }
  }

  // ========================================================================
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Static ...">
  // ========================================================================
  // Static ...
  public static interface ScriptClassListener
  { public void eventScriptClass_Added(ScriptClass p_Parent, ScriptClass p_Child);
    /**
     * Callbacks a view implements to mirror the tree. Added, Removed and ChildMoved get the
     * parent, Changed gets the node itself, and Replaced gets the old and new child.
     */
    public void eventScriptClass_Removed(ScriptClass p_Parent, ScriptClass p_Child);
    public void eventScriptClass_Changed(ScriptClass p_ScriptClass);    
    public void eventScriptClass_ChildMoved(ScriptClass p_Parent, ScriptClass p_Child);
    public void eventScriptClass_Replaced(ScriptClass oldChild, ScriptClass newChild);
  }
  
  /**
   * Creates the empty setup and loop script only when the device has no root yet, so calling it
   * again keeps an existing script.
   */
  public static void      addRXTX_Device(RXTX_Device p_RXTX_Device)
  { if (p_RXTX_Device == null)
    { return;
    }
    ScriptClass o_ScriptClass_Root = s_ScriptClassRoots.get(p_RXTX_Device);
    if (o_ScriptClass_Root != null)
    { return;
    }
    create_EmptyScript(p_RXTX_Device);
  }
  /**
   * Closes the device's tree through clearScriptClass; the root entry in s_ScriptClassRoots is
   * kept.
   */
  public static void      removeRXTX_Device(RXTX_Device p_RXTX_Device)
  { if (p_RXTX_Device == null)
    { return;
    }
    ScriptClass o_ScriptClass_Root = s_ScriptClassRoots.get(p_RXTX_Device);
    if (o_ScriptClass_Root == null)
    { return;
    }
    clearScriptClass(p_RXTX_Device);
  }
  
  /**
   * Null for a device that was never added.
   */
  public static ScriptClass        getScriptClass_Root(RXTX_Device p_RXTX_Device)
  { return s_ScriptClassRoots.get(p_RXTX_Device);
  }
  /**
   * The first direct root child whose base class is "setup", or null.
   */
  public static ScriptClass        getScriptClass_Setup(RXTX_Device p_RXTX_Device)
  { ScriptClass o_ScriptClass_Root = getScriptClass_Root(p_RXTX_Device);
    if (o_ScriptClass_Root == null)
    { return null;
    }
    for (int intChild=0; intChild<o_ScriptClass_Root.getChildCount(); intChild++)
    { ScriptClass o_ScriptClass = o_ScriptClass_Root.getChild(intChild);
      if (o_ScriptClass != null)
      { if (o_ScriptClass.getBaseClassName().equals("setup") == true)
        { return o_ScriptClass;
        }
      }
    }
    return null;
  }
  /**
   * The first direct root child whose base class is "loop", or null.
   */
  public static ScriptClass        getScriptClass_Loop(RXTX_Device p_RXTX_Device)
  { ScriptClass o_ScriptClass_Root = getScriptClass_Root(p_RXTX_Device);
    if (o_ScriptClass_Root == null)
    { return null;
    }
    for (int intChild=0; intChild<o_ScriptClass_Root.getChildCount(); intChild++)
    { ScriptClass o_ScriptClass = o_ScriptClass_Root.getChild(intChild);
      if (o_ScriptClass != null)
      { if (o_ScriptClass.getBaseClassName().equals("loop") == true)
        { return o_ScriptClass;
        }
      }
    }
    return null;
  }
  /**
   * Closes the root with p_Final true, which removes all nodes and their registry entries but
   * keeps the root object registered for reuse.
   */
  public static void      clearScriptClass(RXTX_Device p_RXTX_Device)
  { if (p_RXTX_Device == null)
    { return;
    }
    ScriptClass o_ScriptClass_Root = getScriptClass_Root(p_RXTX_Device);
    if (o_ScriptClass_Root == null)
    { return;
    }
    o_ScriptClass_Root.close(true);
  }
  /**
   * Leaves the device with a root holding exactly one setup node followed by one loop node; the
   * script writers rely on that order.
   */
  public static void      create_EmptyScript(RXTX_Device p_RXTX_Device)
  { if (p_RXTX_Device == null)
    { return;
    }
    ScriptClass o_ScriptClass_Root = getScriptClass_Root(p_RXTX_Device);
    // An existing tree is emptied first, and its root object is reused below.
    if (o_ScriptClass_Root != null)
    { clearScriptClass(p_RXTX_Device);
    }
    // Re-read because clearScriptClass keeps the root; a new root is made only for a device that
    // had none.
    o_ScriptClass_Root = getScriptClass_Root(p_RXTX_Device);
    if (o_ScriptClass_Root == null)
    { ClassDescription o_ClassDescription = new ClassDescription(p_RXTX_Device, "root", "root", "", true);
      o_ScriptClass_Root = new ScriptClass(p_RXTX_Device, null, o_ClassDescription);
      s_ScriptClassRoots.put(p_RXTX_Device, o_ScriptClass_Root);
    }
    ClassDescription o_ClassDescription = new ClassDescription(p_RXTX_Device, "setup", "setup", "", true);
    // The constructor already adds the node to the root, so the addChild on the next line finds a
    // duplicate and adds nothing.
    ScriptClass o_ScriptClass = new ScriptClass(p_RXTX_Device, o_ScriptClass_Root, o_ClassDescription);
    o_ScriptClass_Root.addChild(o_ScriptClass);
    o_ClassDescription = new ClassDescription(p_RXTX_Device, "loop", "loop", "", true);
    o_ScriptClass = new ScriptClass(p_RXTX_Device, o_ScriptClass_Root, o_ClassDescription);
    o_ScriptClass_Root.addChild(o_ScriptClass);
  }
  
  /**
   * Holds the parser's error text; it is written only when parsing fails.
   */
  public static String s_ErrorParse = "";
  /**
   * 
   * @param p_RXTX_Device
   * @param p_ScriptString
   * @return Deserialze or create empty script error
   */
  public static boolean    parseScript(RXTX_Device p_RXTX_Device, String p_ScriptString)
  { if (p_RXTX_Device == null)
    { return false;
    }
    // Parses first, then always clears the old tree, so a failed parse also replaces the previous
    // script, with an empty one.
    ScriptClass_Parser o_ScriptClass_Parser = new ScriptClass_Parser(p_RXTX_Device);
    boolean boolOK = o_ScriptClass_Parser.parse(p_ScriptString);
    // Clearing releases the old nodes' names, variables and pins before the new tree registers its
    // own.
    clearScriptClass(p_RXTX_Device);
    if (boolOK == true)
    { createScript_FromParse(p_RXTX_Device, o_ScriptClass_Parser.getScriptNode_Root());
    }
    else
    { create_EmptyScript(p_RXTX_Device);
      s_ErrorParse  = o_ScriptClass_Parser.getErrorString();
    }
    o_ScriptClass_Parser.close();
    return boolOK;
  }
  
  /**
   * Breadth-first walk over the parse tree that creates one node per parse node under the node
   * made for its parent. Nodes whose describing node does not exist yet get their parameters in a
   * second pass.
   */
  public static ScriptClass createScript_FromParse(RXTX_Device p_RXTX_Device, ScriptNode p_ScriptNode_Root)
  { if (p_RXTX_Device == null)
    { return null;
    }
    if (p_ScriptNode_Root == null)
    { return null;
    }
    // Deferred reference nodes, filled in after all nodes exist.
    ArrayList<MissingScriptClass> o_MissingScriptClasses = new ArrayList<>();
    ArrayList<ScriptNode> o_ScriptNodes = new ArrayList<>();
    o_ScriptNodes.add(p_ScriptNode_Root);
    HashMap<ScriptNode,ScriptClass> o_HashMap = new HashMap<>();
    ScriptClass o_ScriptClass_Parent = null;
    // FIFO order means a parent is always handled before its children, so its node is already in
    // o_HashMap when a child looks it up.
    while (o_ScriptNodes.size() > 0)
    { ScriptNode o_ScriptNode_Actual = o_ScriptNodes.get(0);
      o_ScriptNodes.remove(0);
      if (o_ScriptNode_Actual == null)
      { continue;
      }
      // Children are queued at once; null children are skipped.
      for (int intChild=0; intChild<o_ScriptNode_Actual.getChildCount(); intChild++)
      { ScriptNode o_ScriptNode = o_ScriptNode_Actual.getChild(intChild);
        if (o_ScriptNode != null)
        { o_ScriptNodes.add(o_ScriptNode);
        }
      }
      ScriptClass       o_ScriptClass       = null;
      // An unknown class name ends the build, leaving the device with an empty setup and loop
      // script, and returns null.
      ClassDescription o_ClassDescription = ClassDescription.getClassDescription(p_RXTX_Device, o_ScriptNode_Actual.getClassName());
      if (o_ClassDescription == null)
      { create_EmptyScript(p_RXTX_Device);
        return null;
      }
      // The root parse node has no parent, so the lookup gives null.
      o_ScriptClass_Parent = o_HashMap.get(o_ScriptNode_Actual.getScriptNode_Parent());
      // The registered root, emptied earlier by parseScript, is reused so the device keeps one
      // root object.
      if ("root".equals(o_ClassDescription.getBaseClassName()) == true)
      { o_ScriptClass = getScriptClass_Root(p_RXTX_Device);
        if (o_ScriptClass == null)
        { o_ScriptClass = new ScriptClass(p_RXTX_Device, o_ScriptClass_Parent, o_ClassDescription);
        }
        // The root is stored as the device's root; its parameters are not set from the parse node.
        s_ScriptClassRoots.put(p_RXTX_Device, o_ScriptClass);
      }
      else
      { if (o_ScriptClass_Parent == null)
        { return null;
        }
        // Non-root nodes need a parent, which the breadth-first order normally provides; without
        // one the build stops and returns null.
        boolean boolSetParams = true;
        // Inputs are matched by parameter 2. A second parse node with the same key reuses the
        // existing node, so both parse nodes map to it and their children end up under one input.
        if ("input".equals(o_ClassDescription.getBaseClassName()) == true)
        { String stringName       = o_ScriptNode_Actual.getParameter(2).trim();
          String stringInstanceName=null;
          if (stringName == null)
          { stringName = "";
            stringInstanceName = o_ClassDescription.getClassName();
          }
          else
          { stringInstanceName = createInstanceName(o_ClassDescription.getClassName(), stringName);
          }
          // The search runs over the whole device tree, not only under this parent.
          ScriptClass o_ScriptClass_Found = o_ScriptClass_Parent.findScriptClass(stringInstanceName);
          if (o_ScriptClass_Found == null)
          { o_ScriptClass_Found = new ScriptClass(p_RXTX_Device, o_ScriptClass_Parent, o_ClassDescription);
          }
          o_ScriptClass = o_ScriptClass_Found;
        }
        else if (("actionsequence".equals(o_ClassDescription.getBaseClassName()) == true) || 
                 ("action".equals(o_ClassDescription.getBaseClassName()) == true) || 
                 ("output".equals(o_ClassDescription.getBaseClassName()) == true))
        { o_ScriptClass = new ScriptClass(p_RXTX_Device, o_ScriptClass_Parent, o_ClassDescription);
          // The instance name is ClassName_name, built from the first parse parameter.
          String stringInstanceName = createInstanceName(o_ClassDescription.getClassName(), o_ScriptNode_Actual.getParameter(0).trim());
          ScriptClass o_ScriptClass_Found = o_ScriptClass_Parent.findDescribingClass(stringInstanceName);
          // A node with exactly one parameter is a pure reference. If its describing node is not
          // built yet, the parameters wait for the second pass, when setParamValues can find and
          // link it.
          if ((o_ScriptClass_Found == null) && (o_ScriptNode_Actual.getParameterCount() == 1))
          { // The describing ScriptClass was not found until up to this script node
            // But it maybe lies after this node - must be found later and set parameter values then
            MissingScriptClass o_MissingScriptClass = new MissingScriptClass(o_ScriptClass, o_ScriptNode_Actual);
            o_MissingScriptClasses.add(o_MissingScriptClass);
            boolSetParams = false;
          }
        }
        else 
        { o_ScriptClass = new ScriptClass(p_RXTX_Device, o_ScriptClass_Parent, o_ClassDescription);
        }
        // Parameters are applied without messages. setParamValues registers names and variables,
        // assigns pins and links references.
        if (boolSetParams == true)
        { // Otherwise the parameter values are set after all nodes have been created
          o_ScriptClass.setParamValues(o_ScriptNode_Actual.getParameters(),false);
        }
      }
      // Maps every parse node, including reused inputs and the root, so its children can find
      // their parent.
      o_HashMap.put(o_ScriptNode_Actual, o_ScriptClass);
    }
    // Second pass: all nodes now exist, so findDescribingClass inside setParamValues can find
    // definitions that appear later in the traversal.
    for (int intClass=0; intClass<o_MissingScriptClasses.size(); intClass++)
    { MissingScriptClass o_MissingScriptClass = o_MissingScriptClasses.get(intClass);
      ScriptClass o_ScriptClass = o_MissingScriptClass.getScriptClass();
      ScriptNode  o_ScriptNode  = o_MissingScriptClass.getScriptNode();
      o_ScriptClass.setParamValues(o_ScriptNode.getParameters(), false);
    }
    // Returns the registered root, not a node made in this call.
    return getScriptClass_Root(p_RXTX_Device);    
  }
  
  /**
   * Checks the whole tree of the device; a device without a root counts as PROOF_ERROR.
   */
  public static int  proof(RXTX_Device p_RXTX_Device)
  { ScriptClass o_ScriptClass_Root = getScriptClass_Root(p_RXTX_Device);
    if (o_ScriptClass_Root == null)
    { return PROOF_ERROR;
    }
    return o_ScriptClass_Root.proof(true);
  }
  
  /**
   * Writes the tree depth first in compact form, "ClassName(p1,p2)[children]", starting with the
   * root's first two children. Example: "setup[]loop[input(a,b,c)[...]]".
   */
  public static String createScriptString_ToSend(RXTX_Device p_RXTX_Device)
  { if (p_RXTX_Device == null)
    { return null;
    }
    // Brackets and comma are the only separators; nothing is added between siblings.
    String           stringChildren_Start   = "[";
    String           stringChildren_End     = "]";
    String           stringComma            = ",";
    ScriptClass o_ScriptClass_Actual   = null;
    int                   intParamCount          = 0;
    ScriptClass o_ScriptClass_Root     = getScriptClass_Root(p_RXTX_Device);
    if (o_ScriptClass_Root == null)
    { return "";
    }
    
    StringBuilder o_StringBuilder        = new StringBuilder();
    ArrayList<Object>  o_ScriptParts        = new ArrayList<>();
    // The root itself is not written, only setup and loop
    o_ScriptParts.add(o_ScriptClass_Root.getChild(0));
    o_ScriptParts.add(o_ScriptClass_Root.getChild(1));
    // Work list of nodes and literal strings. A node's bracket, children and closing bracket are
    // inserted at the front, so they are written before any later sibling, which gives pre-order
    // output.
    while (o_ScriptParts.size() > 0)
    { Object o_ScriptPart = o_ScriptParts.get(0);
      o_ScriptParts.remove(0);
      if (o_ScriptPart == null)
      { continue;
      }
      if (o_ScriptPart instanceof String)
      { o_StringBuilder.append((String)o_ScriptPart);
      }
      else if (o_ScriptPart instanceof ScriptClass)
      { boolean boolSet_ChildrenBrackets    = false;
        int     intInsertIndex              = 0;
        o_ScriptClass_Actual = (ScriptClass)o_ScriptPart;
        // Both branches set the flag, so each node is followed by a bracket pair, "[]" when it has
        // no children.
        if (o_ScriptClass_Actual.getBaseClassName_Children().length() > 0)
        { boolSet_ChildrenBrackets = true;
        }
        else
        { boolSet_ChildrenBrackets = true;
        }
        // intInsertIndex grows with each insert so the parts stay in order at the head of the
        // list.
        if (boolSet_ChildrenBrackets == true)
        { o_ScriptParts.add(intInsertIndex, stringChildren_Start);
          intInsertIndex++;
        }
        // Children are queued in list order, so they are written in the order of m_Children.
        for (int intChild=0; intChild<o_ScriptClass_Actual.getChildCount(); intChild++)
        { ScriptClass o_ScriptClass_Child = o_ScriptClass_Actual.getChild(intChild);
          if (o_ScriptClass_Child != null)
          { o_ScriptParts.add(intInsertIndex, o_ScriptClass_Child);
            intInsertIndex++;
          }
        }      
        if (boolSet_ChildrenBrackets == true)
        { o_ScriptParts.add(intInsertIndex, stringChildren_End);
          intInsertIndex++;
        }
        // The node's own text is appended now; its queued brackets and children follow when the
        // loop reaches them.
        o_StringBuilder.append(o_ScriptClass_Actual.getClassName());
        // A reference writes only its first parameter, the name, because its other values belong
        // to the describing node.
        if (o_ScriptClass_Actual.getReferenceToClass() != null)
        { intParamCount = 1;
        }
        else
        { intParamCount = o_ScriptClass_Actual.getParamCount();
        }
        if (intParamCount > 0)
        { boolean   boolSet_Comma   = false;
          // Commas are needed only between two or more values.
          if (intParamCount > 1)
          { boolSet_Comma = true;
          }
          o_StringBuilder.append("(");
          // The comma is turned off at the last declared parameter. For a reference with one value
          // the flag was never set, so no comma follows. Example: "a","b","c" gives "(a,b,c)".
          for (int intParam=0; intParam<intParamCount; intParam++)
          { if (intParam == o_ScriptClass_Actual.getParamCount()-1)
            { boolSet_Comma = false;
            }
            String stringParam = o_ScriptClass_Actual.getParamValue(intParam);
            o_StringBuilder.append(stringParam);
            if (boolSet_Comma == true)
            { o_StringBuilder.append(stringComma);
            }
          }
          o_StringBuilder.append(")");        
        } 
      }
    } 
    return o_StringBuilder.toString();
  }
  /**
   * Same traversal as createScriptString_ToSend, but for reading: each node gets its own line,
   * indented by base class, commas get a space and brackets a leading space.
   */
  public static String createScriptString_ToShow(RXTX_Device p_RXTX_Device)
  { if (p_RXTX_Device == null)
    { return null;
    }
    // Same separators as the send form, spaced out for reading, plus a line break and an indent
    // string.
    String           stringChildren_Start   = " [";
    String           stringChildren_End     = "]";
    String           stringNewLine          = "\n";
    String           stringComma            = ", ";
    String           stringTab              = "";
    ScriptClass o_ScriptClass_Actual   = null;
    int                   intParamCount          = 0;
    ScriptClass o_ScriptClass_Root     = getScriptClass_Root(p_RXTX_Device);
    if (o_ScriptClass_Root == null)
    { return "";
    }
    
    StringBuilder o_StringBuilder        = new StringBuilder();
    ArrayList<Object>  o_ScriptParts        = new ArrayList<>();
    // The root itself is not written, only setup and loop
    o_ScriptParts.add(o_ScriptClass_Root.getChild(0));
    o_ScriptParts.add(o_ScriptClass_Root.getChild(1));
    while (o_ScriptParts.size() > 0)
    { Object o_ScriptPart = o_ScriptParts.get(0);
      o_ScriptParts.remove(0);
      if (o_ScriptPart == null)
      { continue;
      }
      if (o_ScriptPart instanceof String)
      { o_StringBuilder.append((String)o_ScriptPart);
      }
      else if (o_ScriptPart instanceof ScriptClass)
      { boolean boolSet_ChildrenBrackets    = false;
        boolean boolSet_NewLine             = false;
        int     intInsertIndex              = 0;
        o_ScriptClass_Actual = (ScriptClass)o_ScriptPart;
        // A line break follows the opening bracket only for nodes that expect children, so nodes
        // without an expected child type print as "name(...) []" on one line.
        if (o_ScriptClass_Actual.getBaseClassName_Children().length() > 0)
        { boolSet_ChildrenBrackets = true;
          boolSet_NewLine          = true;
        }
        else
        { boolSet_ChildrenBrackets = true;
          boolSet_NewLine          = false;
        }
        // Indentation is fixed per base class, four spaces per level from input to output; setup,
        // loop and unknown kinds are not indented.
        switch (o_ScriptClass_Actual.getBaseClassName())
        { 
          case "setup":
          { stringTab              = "";
            break;
          }
          case "loop":
          { stringTab              = "";
            break;
          }
          case "input":
          { stringTab              = "    ";
            break;
          }
          case "condition":
          { stringTab              = "        ";
            break;
          }
          case "actionsequence":
          { stringTab              = "            ";
            break;
          }
          case "action":
          { stringTab              = "                ";
            break;
          }
          case "output":
          { stringTab              = "                    ";
            break;
          }
          default:
          { stringTab              = "";
            break;
          }
        }
        // The opening bracket, and for container nodes a line break, are queued just ahead of the
        // children.
        if (boolSet_ChildrenBrackets == true)
        { o_ScriptParts.add(intInsertIndex, stringChildren_Start);
          intInsertIndex++;
          if (boolSet_NewLine == true)
          { o_ScriptParts.add(intInsertIndex, stringNewLine); 
            intInsertIndex++;
          }
        }
        for (int intChild=0; intChild<o_ScriptClass_Actual.getChildCount(); intChild++)
        { ScriptClass o_ScriptClass_Child = o_ScriptClass_Actual.getChild(intChild);
          if (o_ScriptClass_Child != null)
          { o_ScriptParts.add(intInsertIndex, o_ScriptClass_Child);
            intInsertIndex++;
          }
        }      
        // The closing bracket is queued after the node's indent, so it lines up under the node's
        // own line.
        if (boolSet_ChildrenBrackets == true)
        { o_ScriptParts.add(intInsertIndex, stringTab);
          intInsertIndex++;
          o_ScriptParts.add(intInsertIndex, stringChildren_End); 
          intInsertIndex++;
        }
        // A line break after each closing bracket puts every node on its own line.
        o_ScriptParts.add(intInsertIndex, stringNewLine); 
        intInsertIndex++;
        // The indent is appended before the class name, so each node line starts at its level.
        o_StringBuilder.append(stringTab);
        o_StringBuilder.append(o_ScriptClass_Actual.getClassName());
        if (o_ScriptClass_Actual.getReferenceToClass() != null)
        { intParamCount = 1;
        }
        else
        { intParamCount = o_ScriptClass_Actual.getParamCount();
        }
        if (intParamCount > 0)
        { boolean   boolSet_Comma   = false;
          if (intParamCount > 1)
          { boolSet_Comma = true;
          }
          o_StringBuilder.append("(");
          for (int intParam=0; intParam<intParamCount; intParam++)
          { if (intParam == o_ScriptClass_Actual.getParamCount()-1)
            { boolSet_Comma = false;
            }
            String stringParam = o_ScriptClass_Actual.getParamValue(intParam);
            o_StringBuilder.append(stringParam);
            if (boolSet_Comma == true)
            { o_StringBuilder.append(stringComma);
            }
          }
          o_StringBuilder.append(")");        
        } 
      }
    } 
    // Example: "setup [\n]\nloop [\n    input(a, b, c) [\n...    ]\n]\n".
    return o_StringBuilder.toString();
  }
  // ========================================================================
  // </editor-fold>  
}
