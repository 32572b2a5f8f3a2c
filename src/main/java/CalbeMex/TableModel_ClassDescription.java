/*
 * Supplies a read-only three-column table model of ClassDescription entries (base class name,
 * class name, remark), along with the sorter, row filter and list renderer that go with it. The
 * constructor builds one sorter and one row filter bound to this model, and finishJTable hands
 * both to the base class when a table is set up. Callers narrow the visible rows through
 * setClassDescription_Parent and setSearchText. Each stores its criterion in the filter and then
 * fires a data change, so an attached sorter re-runs include on every row. The static list
 * renderer shows only the class name of each entry in a JList.
 */
package CalbeMex;

import SwingModelPackage.TableAndListModel;

import SwingTextPackage.TextComparator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.UIManager;
import javax.swing.table.TableRowSorter;

public class TableModel_ClassDescription 
        extends TableAndListModel<ClassDescription> {
    
    /**
     * getColumnName and getValue switch over the three COLUMNINDEX_ constants, so this count must
     * stay in step with them.
     */
    public static final int COLUMNCOUNT = 3;
    
    public static final int COLUMNINDEX_BASECLASSNAME   = 0;    
    public static final int COLUMNINDEX_CLASSNAME       = 1;    
    public static final int COLUMNINDEX_REMARK          = 2;
    
    /**
     * Header texts are public and not final, so they can be reassigned; getColumnName reads them
     * on each call.
     */
    public static String COLUMN_BASECLASSNAME  = "Base";
    public static String COLUMN_CLASSNAME      = "Name";
    public static String COLUMN_REMARK         = "Remark";
    
    /**
     * Shared by every list that uses it; each call to getListCellRendererComponent resets text,
     * colors and font, so one instance can serve several lists.
     */
    public static Classdescription_ListRenderer s_Classdescription_ListRenderer = new Classdescription_ListRenderer();
    
    /**
     * Created once in initMembers and reused by every finishJTable call.
     */
    TableRowSorter<TableModel_ClassDescription> m_ClassDescription_RowSorter;
    
    /**
     * Holds the current parent and search text; its setters fire a data change on this model.
     */
    private ClassDescription_RowFilter m_ClassDescription_RowFilter;
    
    private TableAndListModel.ListModel<ClassDescription> m_ListModel_ClassDescription;
    
    /**
     * initMembers runs after super(false) because the sorter, the filter and the list model all
     * take or query this instance.
     */
    public TableModel_ClassDescription()  {
        super(false);
        
        initMembers();        
    } 
    
    private void initMembers() {  
        
        m_ClassDescription_RowSorter = createTableRowSorter();
        
        m_ClassDescription_RowFilter = new ClassDescription_RowFilter(this);
        
        m_ListModel_ClassDescription = getListModel();
    }        
            
    /**
     * Only the class name column gets the StringComparator_Normal comparator; the base and remark
     * columns keep the sorter's default comparison.
     */
    public TableRowSorter<TableModel_ClassDescription> createTableRowSorter() {

        TableRowSorter<TableModel_ClassDescription> o_TableRowSorter = new TableRowSorter(this);
                        
        o_TableRowSorter.setComparator(COLUMNINDEX_CLASSNAME, new TextComparator.StringComparator_Normal());
        
        return o_TableRowSorter;
    }  
    
    /**
     * A null table is ignored. Otherwise the stored sorter and filter, not fresh ones, go to the
     * base class, so criteria set later through setSearchText and setClassDescription_Parent apply
     * to this table.
     */
    public void finishJTable(JTable p_JTable) {
        
        if (p_JTable == null) return;
    
        super.finishJTable(p_JTable,
                           m_ClassDescription_RowSorter,
                           m_ClassDescription_RowFilter);
    }
   
    @Override
    public int getColumnCount() {
        return COLUMNCOUNT;
    }

    @Override
    public String getColumnName(int p_Column) {
        switch (p_Column) {
            case COLUMNINDEX_BASECLASSNAME:
                return COLUMN_BASECLASSNAME;
            case COLUMNINDEX_CLASSNAME:
                return COLUMN_CLASSNAME;
            case COLUMNINDEX_REMARK:
                return COLUMN_REMARK;
            default:  
                return "";
        }
    } 
    
    /**
     * All cells are read-only, which is why setValue below has no body.
     */
    @Override
    public boolean isCellEditable(final int p_RowModel, final int p_ColumnModel) {
        
        return false;
    }   
    
    /**
     * A null element or a column outside 0..2 yields an empty string instead of an exception.
     */
    @Override
    public Object getValue(final ClassDescription p_Element, final int p_Column) {
        
        if (p_Element == null) return "";
        
        switch (p_Column) {
            
            case COLUMNINDEX_BASECLASSNAME: 
                return p_Element.getBaseClassName();
                
            case COLUMNINDEX_CLASSNAME: 
                return p_Element.getClassName();
                
            case COLUMNINDEX_REMARK: 
                return p_Element.getRemark();
                            
            default:
                return "";
        }
    } 

    @Override
    public void setValue(final ClassDescription p_Element, 
                         final Object value, 
                         final int p_ColumnIndex) {

    }
            
    /**
     * Linear scan in model order that compares both names case-insensitively by lowercasing each
     * side. The first entry matching both wins, and null means no match. Example: arguments "Base"
     * and "LED" match an entry whose names are "base" and "Led".
     */
    public ClassDescription getClassDescription(String p_BaseClassname, String p_ClassName) {
        
        for (int intElement = 0; intElement < size(); intElement++) {
            
            ClassDescription o_ClassDescription = get(intElement);
            
            if (    (o_ClassDescription.getBaseClassName().toLowerCase().equals(p_BaseClassname.toLowerCase()))
                &&  (o_ClassDescription.getClassName().toLowerCase().equals(p_ClassName.toLowerCase()))) {
             
                return o_ClassDescription;
            }
        }
        
        return null;
    }
    
    /**
     * The index is a model index, as passed by the row filter.
     */
    public ClassDescription getClassDescription(int p_Index) {
        
        return get(p_Index);
    }
    
    public void setClassDescription_Parent(ClassDescription p_ClassDescription_Parent) {
        
        m_ClassDescription_RowFilter.setClassDescription_Parent(p_ClassDescription_Parent);
    }
    
    public TableAndListModel.ListModel<ClassDescription> getListModel_ClassDescription() {
        
        return m_ListModel_ClassDescription;
    }
    
    public void setSearchText(String p_SearchText) {
        
        m_ClassDescription_RowFilter.setSearchText(p_SearchText);
    }

    /**
     * Decides row visibility from three criteria: the element's availability flag, the allowed
     * children of an optional parent, and a search text.
     */
    public static class ClassDescription_RowFilter 
            extends RowFilter<ClassDescription, Integer> {
        
        private TableModel_ClassDescription m_TableModel_ClassDescription;
        
        private ClassDescription m_ClassDescription_Parent;
        
        private String m_SearchText;
     
        /**
         * The search text starts empty, which lets every row through filterSearchText until
         * setSearchText is called.
         */
        public ClassDescription_RowFilter(TableModel_ClassDescription p_TableModel_ClassDescription) {
            
            super();

            initMembers();

            m_TableModel_ClassDescription = p_TableModel_ClassDescription;
        }

        private void initMembers() {

            m_SearchText = "";
        }

        /**
         * entry.getIdentifier() is the model row index, so the element is fetched straight from
         * the model rather than from the entry's values.
         */
        @Override
        public boolean include(final RowFilter.Entry<? extends ClassDescription, ? extends Integer> entry) {

            if (m_TableModel_ClassDescription == null) return false;

            int intRow = entry.getIdentifier();
            
            ClassDescription o_ClassDescription = m_TableModel_ClassDescription.getClassDescription(intRow);
            
            if (o_ClassDescription == null) return false;
            
            // Unavailable classes are hidden regardless of parent or search text.
            if (o_ClassDescription.getAvailable() == false) return false;
            
            if (m_ClassDescription_Parent == null) {
            
                return filterSearchText(o_ClassDescription);
            }
            
            // A parent without a list of possible children accepts every class
            if (m_ClassDescription_Parent.getPossibleChildCount() <= 0) {
            
                return filterSearchText(o_ClassDescription);
            }        
            
            // A parent listing the special child "none" accepts no class at all. This check comes
            // after the empty-list case, so only parents with a non-empty list reach it.
            if (m_ClassDescription_Parent.containsPossibleChild("none") == true) return false;
                        
            // Example: with a parent whose possible children are Timer and Led, a class named
            // Timer goes on to the search test, while a class named Button is hidden.
            if (m_ClassDescription_Parent.containsPossibleChild(o_ClassDescription.getClassName()) == true) {
            
                return filterSearchText(o_ClassDescription);
            }  
            
            return false;
        }     
        
        /**
         * Null becomes empty, and the text is trimmed and lowercased once here so filterSearchText
         * only needs substring tests. Firing a table data change makes the attached sorter
         * re-evaluate include for every row.
         */
        public void setSearchText(String p_SearchText) {
            
            if (p_SearchText == null) p_SearchText = "";
            
            m_SearchText = p_SearchText.trim().toLowerCase();
            
            if (m_TableModel_ClassDescription != null) {
                
                m_TableModel_ClassDescription.fireTableDataChanged();
            }            
        }

        /**
         * With an empty search text every row passes. Otherwise a row passes when its trimmed,
         * lowercased class name or remark contains the search text; the base class name is not
         * searched. Example: the search "  TIM " is stored as "tim" and matches a class named
         * "MyTimer".
         */
        private boolean filterSearchText(final ClassDescription p_ClassDescription) {
            
            if (p_ClassDescription == null) return false;
            
            if ((m_SearchText != null) && (m_SearchText.length() > 0)) {
                
                String stringText = p_ClassDescription.getClassName();
                stringText = stringText.trim();
                stringText = stringText.toLowerCase();
                
                if (stringText.contains(m_SearchText) == true) return true;
                
                stringText = p_ClassDescription.getRemark();
                stringText = stringText.trim();
                stringText = stringText.toLowerCase();
                
                if (stringText.contains(m_SearchText) == true) return true;

                return false;
            } 

            return true;
        }            
        
        /**
         * Null clears the parent restriction, so only availability and search text apply; the data
         * change refreshes filtering the same way setSearchText does.
         */
        public void setClassDescription_Parent(ClassDescription p_ClassDescription) {

            m_ClassDescription_Parent = p_ClassDescription; 

            if (m_TableModel_ClassDescription != null) {
            
                m_TableModel_ClassDescription.fireTableDataChanged();
            }
        }
    }
        
    public static class Classdescription_ListRenderer extends DefaultListCellRenderer {

        public static Dimension s_DimensionIcon = new Dimension(20, 20);
        
        public Classdescription_ListRenderer() {

            super();

            initMembers();
        }

        private void initMembers() {

        }

        private void initComponents() {

        }

        /**
         * Selected cells take the look and feel's active or inactive selection colors, depending
         * on whether the list has focus; other cells use the list's own colors.
         */
        @Override
        public Component getListCellRendererComponent(JList<?> list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {

            Color colorBackground  = list.getBackground();
            Color colorForeground  = list.getForeground();

            if (isSelected) {

                if (list.hasFocus()) {

                    colorForeground  = UIManager.getColor("List.selectionForeground");
                    colorBackground  = UIManager.getColor("List.selectionBackground");

                } else {

                    colorForeground  = UIManager.getColor("List.selectionInactiveForeground");
                    colorBackground  = UIManager.getColor("List.selectionInactiveBackground");
                }  
            }

            // Only the class name is shown. Any other value clears both text and icon, so the
            // reused renderer shows nothing stale.
            if ((value != null) 
                    && (value instanceof ClassDescription)) {
                
                ClassDescription o_ClassDescription = (ClassDescription) value;

                StringBuilder o_StringBuilder = new StringBuilder();

                o_StringBuilder.append(o_ClassDescription.getClassName());

                setText(o_StringBuilder.toString());
           
            } else {
                
                setIcon(null);   
                
                setText("");
            }   

            setBackground(colorBackground);

            setForeground(colorForeground);

            setFont(list.getFont());

            // The same renderer component is returned for every cell, so every property must be
            // set on each call.
            return this;       
        }                                    
    }  
}
