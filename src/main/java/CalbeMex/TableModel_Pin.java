/*
 * Supplies a read-only two-column table model of Pin entries (GPIO and name) with a row filter, a
 * sorter and a list renderer. The constructor builds one sorter and one Pin_RowFilter bound to
 * this model, and finishJTable passes both to the base class. setActual_ScriptClass gives the
 * filter a script class; from then on the filter shows only pins whose isAvailable accepts that
 * script class, and a data change is fired so an attached sorter re-filters. getPinByGPIO looks a
 * pin up by its GPIO number.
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

public class TableModel_Pin 
        extends TableAndListModel<Pin> {
    
    /**
     * The count matches the two COLUMNINDEX_ constants that getColumnName and getValue switch
     * over.
     */
    public static final int COLUMNCOUNT = 2;
    
    public static final int COLUMNINDEX_GPIO   = 0;    
    public static final int COLUMNINDEX_NAME       = 1;    
    
    public static String COLUMN_GPIO   = "GPIO";
    public static String COLUMN_NAME       = "Name";
    
    /**
     * Shared renderer; each call resets text, colors and font, so one instance can serve several
     * lists.
     */
    public static Pin_ListRenderer s_Classdescription_ListRenderer = new Pin_ListRenderer();
    
    /**
     * Sorter for pins, built once in initMembers and reused by every finishJTable call.
     */
    TableRowSorter<TableModel_Pin> m_ClassDescription_RowSorter;
    
    private Pin_RowFilter m_Pin_RowFilter;
    
    private TableAndListModel.ListModel<Pin> m_ListModel_Pin;
    
    public TableModel_Pin()  {
        super(false);
        
        initMembers();        
    } 
    
    /**
     * The filter receives this model so it can look pins up by model row and fire data changes on
     * it.
     */
    private void initMembers() {  
        
        m_ClassDescription_RowSorter = createTableRowSorter();
        
        m_Pin_RowFilter = new Pin_RowFilter(this);
        
        m_ListModel_Pin = getListModel();
    }        
            
    /**
     * Both columns use StringComparator_Normal, so GPIO and name sort with the same comparator.
     */
    public TableRowSorter<TableModel_Pin> createTableRowSorter() {

        TableRowSorter<TableModel_Pin> o_TableRowSorter = new TableRowSorter(this);
                        
        o_TableRowSorter.setComparator(COLUMNINDEX_GPIO, new TextComparator.StringComparator_Normal());
        o_TableRowSorter.setComparator(COLUMNINDEX_NAME, new TextComparator.StringComparator_Normal());
        
        return o_TableRowSorter;
    }  
    
    /**
     * Null tables are ignored. The stored sorter and filter are reused, so a later
     * setActual_ScriptClass also affects tables already set up.
     */
    public void finishJTable(JTable p_JTable) {
        
        if (p_JTable == null) return;
    
        super.finishJTable(p_JTable,
                           m_ClassDescription_RowSorter,
                           m_Pin_RowFilter);
    }
   
    @Override
    public int getColumnCount() {
        return COLUMNCOUNT;
    }

    @Override
    public String getColumnName(int p_Column) {
        switch (p_Column) {
            
            case COLUMNINDEX_GPIO:
                return COLUMN_GPIO;
            case COLUMNINDEX_NAME:
                return COLUMN_NAME;
                
            default:  
                return "";
        }
    } 
    
    @Override
    public boolean isCellEditable(final int p_RowModel, final int p_ColumnModel) {
        
        return false;
    }   
    
    /**
     * A null element or a column outside 0..1 gives an empty string. The GPIO column shows
     * getGPIO, while getPinByGPIO below compares getGPIONumber.
     */
    @Override
    public Object getValue(final Pin p_Element, final int p_Column) {
        
        if (p_Element == null) return "";
        
        switch (p_Column) {
            
            case COLUMNINDEX_GPIO: 
                return p_Element.getGPIO();
                
            case COLUMNINDEX_NAME: 
                return p_Element.getName();
 
            default:
                return "";
        }
    } 

    @Override
    public void setValue(final Pin p_Element, 
                         final Object value, 
                         final int p_ColumnIndex) {

    }
            
    /**
     * Linear scan in model order; the first pin whose getGPIONumber equals the argument wins, and
     * null means no pin matches.
     */
    public Pin getPinByGPIO(int p_GPIONumber) {
        
        for (int intElement = 0; intElement < size(); intElement++) {
            
            Pin o_Pin = get(intElement);
            
            if (o_Pin.getGPIONumber() == p_GPIONumber) {

                return o_Pin;
            }
        }
        
        return null;
    }
    
    /**
     * Takes a model index, which is what the row filter passes.
     */
    public Pin getPin(int p_Index) {
        
        return get(p_Index);
    }
    
    public void setActual_ScriptClass(ScriptClass p_ScriptClass) {
        
        m_Pin_RowFilter.setScriptClass(p_ScriptClass);
    }
    
    public TableAndListModel.ListModel<Pin> getListModel_Pin() {
        
        return m_ListModel_Pin;
    }

    /**
     * Visibility depends only on the pin and the current script class; there is no search text.
     */
    public static class Pin_RowFilter 
            extends RowFilter<Pin, Integer> {
        
        private TableModel_Pin  m_TableModel_Pin;
        
        private ScriptClass m_ScriptClass;
     
        public Pin_RowFilter(TableModel_Pin p_TableModel_Pin) {
            
            super();

            initMembers();

            m_TableModel_Pin = p_TableModel_Pin;
        }

        private void initMembers() {

        }

        /**
         * entry.getIdentifier() is the model row index. Before any script class is set,
         * m_ScriptClass is null, and that null is what isAvailable receives.
         */
        @Override
        public boolean include(final RowFilter.Entry<? extends Pin, ? extends Integer> entry) {

            if (m_TableModel_Pin == null) return false;

            int intRow = entry.getIdentifier();
            
            Pin o_Pin = m_TableModel_Pin.getPin(intRow);
            
            if (o_Pin == null) return false;
            
            return o_Pin.isAvailable(m_ScriptClass);
        }     
        
        /**
         * The field is always stored, but a data change is fired only for a non-null script class.
         * Setting it to null therefore leaves the current filtering in place until the next data
         * change.
         */
        public void setScriptClass(ScriptClass p_ScriptClass) {

            m_ScriptClass = p_ScriptClass;

            if (m_ScriptClass != null) {
            
                m_TableModel_Pin.fireTableDataChanged();
            }
        }        
    }
    
    public static class Pin_ListRenderer extends DefaultListCellRenderer {

        public static Dimension s_DimensionIcon = new Dimension(20, 20);
        
        public Pin_ListRenderer() {

            super();

            initMembers();
        }

        private void initMembers() {

        }

        private void initComponents() {

        }

        /**
         * Selection colors come from the look and feel, split by whether the list has focus; other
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

            // The text is the GPIO and the name joined by " / ", so a GPIO value 5 and name Led
            // give "5 / Led". Other values clear text and icon.
            if ((value != null) 
                    && (value instanceof Pin)) {
                
                Pin o_Pin = (Pin) value;

                StringBuilder o_StringBuilder = new StringBuilder();

                o_StringBuilder.append(o_Pin.getGPIO());
                o_StringBuilder.append(" / ");
                o_StringBuilder.append(o_Pin.getName());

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
