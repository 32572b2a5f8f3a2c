/*
 * Supplies a read-only three-column table model of ClassDescription.ParamDescription entries,
 * showing each entry's name, type and remark, together with a list renderer that shows only the
 * name. No row filter is used: finishJTable builds a new sorter on each call and passes null as
 * the filter. The list model fetched from the base class at construction is exposed through
 * getListModel_ParamDescription.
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
import javax.swing.UIManager;
import javax.swing.table.TableRowSorter;

public class TableModel_ParamDescription 
        extends TableAndListModel<ClassDescription.ParamDescription> {
    
    /**
     * getColumnName and getValue switch over indexes 0..2, so this count must stay in step with
     * the COLUMNINDEX_ constants.
     */
    public static final int COLUMNCOUNT = 3;
    
    public static final int COLUMNINDEX_NAME   = 0;    
    public static final int COLUMNINDEX_TYPE       = 1;    
    public static final int COLUMNINDEX_REMARK          = 2;
    
    /**
     * Header texts are mutable statics read on each getColumnName call.
     */
    public static String COLUMN_NAME   = "Base";
    public static String COLUMN_TYPE       = "Type";
    public static String COLUMN_REMARK          = "Remark";
    
    /**
     * Shared instance; every render call resets text, colors and font, so one renderer can serve
     * several lists.
     */
    public static ParamDescription_ListRenderer  s_ParamDescription_ListRenderer = new ParamDescription_ListRenderer();
    
    private TableAndListModel.ListModel<ClassDescription.ParamDescription> m_ListModel_ParamDescription;
    
    /**
     * The list model is fetched from the base class only after super(false) has run.
     */
    public TableModel_ParamDescription()  {
        super(false);
        
        initMembers();        
    } 
    
    private void initMembers() {  
        
        m_ListModel_ParamDescription = getListModel();
    }        
            
    /**
     * Only the type column gets the StringComparator_Normal comparator; name and remark keep the
     * sorter's default ordering.
     */
    public TableRowSorter<TableModel_ParamDescription> createTableRowSorter() {

        TableRowSorter<TableModel_ParamDescription> o_TableRowSorter = new TableRowSorter(this);
                        
        o_TableRowSorter.setComparator(COLUMNINDEX_TYPE, new TextComparator.StringComparator_Normal());
        
        return o_TableRowSorter;
    }  
    
    /**
     * A null table is ignored. A fresh sorter is made for each table, so tables do not share sort
     * state, and no filter is installed.
     */
    public void finishJTable(JTable p_JTable) {
        
        if (p_JTable == null) return;
    
        super.finishJTable(p_JTable,
                           createTableRowSorter(),
                           null);
    }
   
    @Override
    public int getColumnCount() {
        return COLUMNCOUNT;
    }

    @Override
    public String getColumnName(int p_Column) {
        switch (p_Column) {
            case COLUMNINDEX_NAME:
                return COLUMN_NAME;
            case COLUMNINDEX_TYPE:
                return COLUMN_TYPE;
            case COLUMNINDEX_REMARK:
                return COLUMN_REMARK;
            default:  
                return "";
        }
    } 
    
    /**
     * Cells are read-only, so setValue has nothing to store.
     */
    @Override
    public boolean isCellEditable(final int p_RowModel, final int p_ColumnModel) {
        
        return false;
    }   
    
    /**
     * A null element or a column outside 0..2 gives an empty string.
     */
    @Override
    public Object getValue(final ClassDescription.ParamDescription p_Element, final int p_Column) {
        
        if (p_Element == null) return "";
        
        switch (p_Column) {
            
            case COLUMNINDEX_NAME: 
                return p_Element.getName();
                
            case COLUMNINDEX_TYPE: 
                return p_Element.getType();
                
            case COLUMNINDEX_REMARK: 
                return p_Element.getRemark();
                            
            default:
                return "";
        }
    } 

    @Override
    public void setValue(final ClassDescription.ParamDescription p_Element, 
                         final Object value, 
                         final int p_ColumnIndex) {

    }
            
    public TableAndListModel.ListModel<ClassDescription.ParamDescription> getListModel_ParamDescription() {
        
        return m_ListModel_ParamDescription;
    }
    
    public static class ParamDescription_ListRenderer extends DefaultListCellRenderer {

        public static Dimension s_DimensionIcon = new Dimension(20, 20);
        
        public ParamDescription_ListRenderer() {

            super();

            initMembers();
        }

        private void initMembers() {

        }

        private void initComponents() {

        }

        /**
         * Selected cells use the look and feel's focused or unfocused selection colors; other
         * cells use the list's own colors.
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

            // Shows only the parameter name. Other values clear text and icon, so the reused
            // component shows nothing stale.
            if ((value != null) 
                    && (value instanceof ClassDescription.ParamDescription)) {
                
                ClassDescription.ParamDescription o_ParamDescription = (ClassDescription.ParamDescription) value;

                StringBuilder o_StringBuilder = new StringBuilder();

                o_StringBuilder.append(o_ParamDescription.getName());

                setText(o_StringBuilder.toString());
           
            } else {
                
                setIcon(null);   
                
                setText("");
            }   

            setBackground(colorBackground);

            setForeground(colorForeground);

            setFont(list.getFont());

            // One component serves every cell, which is why each property is set on every call.
            return this;       
        }                                    
    }     
}
