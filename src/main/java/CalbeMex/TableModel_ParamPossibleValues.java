/*
 * Supplies a read-only two-column table model of ClassDescription.ParamPossibleValue entries
 * (value and remark) and sets up each JTable with a freshly built sorter and no row filter.
 */
package CalbeMex;

import SwingModelPackage.TableAndListModel;

import SwingTextPackage.TextComparator;

import javax.swing.JTable;
import javax.swing.table.TableRowSorter;

public class TableModel_ParamPossibleValues 
        extends TableAndListModel<ClassDescription.ParamPossibleValue> {
    
    /**
     * The count of 2 matches indexes 0 and 1, which getColumnName and getValue switch over.
     */
    public static final int COLUMNCOUNT = 2;
    
    public static final int COLUMNINDEX_VALUE   = 0;    
    public static final int COLUMNINDEX_REMARK          = 1;
    
    public static String COLUMN_VALUE   = "Value";
    public static String COLUMN_REMARK          = "Remark";
    
    public TableModel_ParamPossibleValues()  {
        super(false);
        
        initMembers();        
    } 
    
    private void initMembers() {  
        
    }        
            
    /**
     * The value column is compared with StringComparator_Normal; the remark column keeps the
     * sorter's default comparison.
     */
    public TableRowSorter<TableModel_ParamPossibleValues> createTableRowSorter() {

        TableRowSorter<TableModel_ParamPossibleValues> o_TableRowSorter = new TableRowSorter(this);
                        
        o_TableRowSorter.setComparator(COLUMNINDEX_VALUE, new TextComparator.StringComparator_Normal());
        
        return o_TableRowSorter;
    }  
    
    /**
     * Null tables are ignored. Each call makes a new sorter, so separate tables sort
     * independently.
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
            case COLUMNINDEX_VALUE:
                return COLUMN_VALUE;
            case COLUMNINDEX_REMARK:
                return COLUMN_REMARK;
            default:  
                return "";
        }
    } 
    
    @Override
    public boolean isCellEditable(final int p_RowModel, final int p_ColumnModel) {
        
        return false;
    }   
    
    /**
     * A null element or any column other than 0 or 1 returns an empty string.
     */
    @Override
    public Object getValue(final ClassDescription.ParamPossibleValue p_Element, final int p_Column) {
        
        if (p_Element == null) return "";
        
        switch (p_Column) {
            
            case COLUMNINDEX_VALUE: 
                return p_Element.getValue();
                
          case COLUMNINDEX_REMARK: 
                return p_Element.getRemark();
                            
            default:
                return "";
        }
    } 

    /**
     * Cells are never editable, so this setter ignores its arguments.
     */
    @Override
    public void setValue(final ClassDescription.ParamPossibleValue p_Element, 
                         final Object value, 
                         final int p_ColumnIndex) {

    }    
}
