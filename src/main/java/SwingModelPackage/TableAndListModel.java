/*
 * One list of elements shown both as table rows and as a list model. Subclasses name the columns
 * and map an element to its cell values.
 */
package SwingModelPackage;

import SwingTextPackage.TextComparator;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EventObject;

import javax.swing.AbstractListModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.CellEditorListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableRowSorter;

/**
 * Keeps one ArrayList of elements behind both a table model and a companion ListModel. Each change
 * (add, remove, clear, changedElement) updates the list under the model's lock, then fires the
 * table event and the matching list event outside the lock. Subclasses supply getValue and
 * setValue, which getValueAt and setValueAt apply to a row's element, and every column reports
 * String. finishJTable installs the model in a table with an optional sorter and filter. The
 * select helpers convert model rows to view rows before selecting. Nested classes add tooltip and
 * icon handling for text cells.
 */
public abstract class TableAndListModel<E> extends AbstractTableModel
{
    /**
     * List order is row order: model row i is index i here.
     */
    private final ArrayList<E> m_Elements = new ArrayList<E>();
    private final boolean m_AllowDuplicates;
    /**
     * The list model reads this model directly, so both views always show the same elements at the
     * same indices.
     */
    private final ListModel<E> m_ListModel = new ListModel<E>(this);

    /**
     * With p_AllowDuplicates false, add refuses an element that the model already holds.
     */
    public TableAndListModel(boolean p_AllowDuplicates)
    {
        m_AllowDuplicates = p_AllowDuplicates;
    }

    public abstract Object getValue(E p_Element, int p_Column);

    public abstract void setValue(E p_Element, Object p_Value, int p_Column);

    @Override
    public int getRowCount()
    {
        return size();
    }

    @Override
    public Object getValueAt(int p_Row, int p_Column)
    {
        // An out-of-range row hands getValue a null element, so subclasses must accept null.
        return getValue(get(p_Row), p_Column);
    }

    @Override
    public void setValueAt(Object p_Value, int p_Row, int p_Column)
    {
        setValue(get(p_Row), p_Value, p_Column);
        // Only table listeners hear of this edit; the list model gets no change event.
        fireTableCellUpdated(p_Row, p_Column);
    }

    @Override
    public Class<?> getColumnClass(int p_Column)
    {
        // String for every column, so JTable uses its text renderer and editor unless a column
        // sets others.
        return String.class;
    }

    public synchronized int size()
    {
        return m_Elements.size();
    }

    /**
     * The element at p_Index, or null outside the list.
     */
    public synchronized E get(int p_Index)
    {
        // No IndexOutOfBoundsException: -1 or size() give null, so callers may pass an unchecked
        // row.
        return p_Index >= 0 && p_Index < m_Elements.size() ? m_Elements.get(p_Index) : null;
    }

    public E getElementAt(int p_Index)
    {
        return get(p_Index);
    }

    public synchronized int indexOf(E p_Element)
    {
        return m_Elements.indexOf(p_Element);
    }

    public int getRowOf(E p_Element)
    {
        return indexOf(p_Element);
    }

    public boolean add(E p_Element)
    {
        int intRow;
        synchronized (this)
        {
            // Null is always refused; an element already held, as judged by equals, is refused
            // only when the constructor forbade duplicates.
            if (p_Element == null || (!m_AllowDuplicates && m_Elements.contains(p_Element)))
            {
                return false;
            }
            m_Elements.add(p_Element);
            // Taken inside the lock so it names the row just added, even if another thread adds
            // right after.
            intRow = m_Elements.size() - 1;
        }
        // Events fire outside the lock, so listeners may call back into the model without a held
        // lock; they run on the calling thread.
        fireTableRowsInserted(intRow, intRow);
        m_ListModel.fireIntervalAdded(intRow);
        return true;
    }

    public void addElement(E p_Element)
    {
        add(p_Element);
    }

    public boolean remove(E p_Element)
    {
        int intRow;
        synchronized (this)
        {
            // Only the first equal element is removed, even when duplicates are allowed.
            intRow = m_Elements.indexOf(p_Element);
            if (intRow < 0)
            {
                return false;
            }
            m_Elements.remove(intRow);
        }
        fireTableRowsDeleted(intRow, intRow);
        m_ListModel.fireIntervalRemoved(intRow);
        return true;
    }

    public void clear()
    {
        int intSize;
        synchronized (this)
        {
            intSize = m_Elements.size();
            m_Elements.clear();
        }
        // An empty model fires nothing, since the range 0 to -1 would be meaningless.
        if (intSize > 0)
        {
            // Example: three elements give one event for rows 0 to 2.
            fireTableRowsDeleted(0, intSize - 1);
            m_ListModel.fireIntervalRemoved(0, intSize - 1);
        }
    }

    public void changedElement(E p_Element)
    {
        // Only the first equal element's row is reported; an element not in the model fires
        // nothing.
        int intRow = indexOf(p_Element);
        if (intRow >= 0)
        {
            fireTableRowsUpdated(intRow, intRow);
            m_ListModel.fireContentsChanged(intRow);
        }
    }

    /**
     * Adds the element and selects its row in the table.
     */
    public void addSelectedElement(JTable p_JTable, E p_Element)
    {
        // When add refuses a duplicate, the row of the equal element already held is selected
        // instead.
        add(p_Element);
        int intRow = indexOf(p_Element);
        // Selects only in a table that shows this model, so a row of some other model is never
        // selected.
        if (intRow >= 0 && p_JTable.getModel() == this)
        {
            // Under sorting the view row differs from the model row, and it is -1 when a filter
            // hides the element.
            intRow = p_JTable.convertRowIndexToView(intRow);
            if (intRow >= 0)
            {
                p_JTable.setRowSelectionInterval(intRow, intRow);
            }
        }
    }

    /**
     * Removes the element and selects the row that took its place, or the new last row.
     */
    public void removeSelectedElement(JTable p_JTable, E p_Element)
    {
        // Read before removal: afterwards the same view index names the next row. Example: five
        // rows with row 4 selected leave four rows, so the selection is clamped to 3; with no
        // selection (-1) nothing is selected.
        int intViewRow = p_JTable.getSelectedRow();
        remove(p_Element);
        intViewRow = Math.min(intViewRow, p_JTable.getRowCount() - 1);
        if (intViewRow >= 0)
        {
            p_JTable.setRowSelectionInterval(intViewRow, intViewRow);
        }
    }

    public ListModel<E> getListModel()
    {
        return m_ListModel;
    }

    /**
     * Shows this model in the table, sorted by p_TableRowSorter and filtered by p_RowFilter where
     * they are given.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void finishJTable(JTable p_JTable, TableRowSorter p_TableRowSorter, RowFilter p_RowFilter)
    {
        p_JTable.setModel(this);
        if (p_TableRowSorter != null)
        {
            // Set even when p_RowFilter is null, which clears any earlier filter on that sorter.
            p_TableRowSorter.setRowFilter(p_RowFilter);
            p_JTable.setRowSorter(p_TableRowSorter);
        }
    }

    public static Comparator<Object> getStringComparator_Normal()
    {
        return new TextComparator.StringComparator_Normal();
    }

    /**
     * The model's elements as a Swing list model.
     */
    public static class ListModel<E> extends AbstractListModel<E>
    {
        private final TableAndListModel<E> m_TableAndListModel;

        public ListModel(TableAndListModel<E> p_TableAndListModel)
        {
            m_TableAndListModel = p_TableAndListModel;
        }

        @Override
        public int getSize()
        {
            // Size and elements come straight from the outer model; this class holds no copy.
            return m_TableAndListModel.size();
        }

        @Override
        public E getElementAt(int p_Index)
        {
            return m_TableAndListModel.get(p_Index);
        }

        public boolean add(E p_Element)
        {
            // Goes through the outer model, which fires both the table and the list events.
            return m_TableAndListModel.add(p_Element);
        }

        /**
         * Package-private, so only the outer model fires these events, always with this list model
         * as source.
         */
        void fireIntervalAdded(int p_Index)
        {
            fireIntervalAdded(this, p_Index, p_Index);
        }

        void fireIntervalRemoved(int p_Index0, int p_Index1)
        {
            fireIntervalRemoved(this, p_Index0, p_Index1);
        }

        void fireIntervalRemoved(int p_Index)
        {
            fireIntervalRemoved(p_Index, p_Index);
        }

        void fireContentsChanged(int p_Index)
        {
            fireContentsChanged(this, p_Index, p_Index);
        }
    }

    /**
     * A cell renderer whose tooltip can show the cell's text: setToolTipText_Automatic(0) shows
     * none, 1 always the text, 2 the text only where the column is too narrow for it;
     * setToolTipTextAt chooses whether selected and unselected rows get it.
     */
    public static class TableCellRenderer_Basic extends DefaultTableCellRenderer
    {
        private int m_ToolTipText_Automatic = 0;
        private boolean m_ToolTipAtSelected = true;
        private boolean m_ToolTipAtUnselected = true;

        public void setToolTipText_Automatic(int p_Mode)
        {
            m_ToolTipText_Automatic = p_Mode;
        }

        public void setToolTipTextAt(boolean p_Selected, boolean p_Unselected)
        {
            m_ToolTipAtSelected = p_Selected;
            m_ToolTipAtUnselected = p_Unselected;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            String stringText = value == null ? "" : value.toString();
            // Whether a tooltip may show depends first on the row's selection, then on the mode.
            boolean boolShow = isSelected ? m_ToolTipAtSelected : m_ToolTipAtUnselected;
            if (m_ToolTipText_Automatic == 2)
            {
                // Example: in mode 2 a 120-pixel text in a 100-pixel column gets a tooltip, but in
                // a 150-pixel column it does not; insets and icon are not counted.
                int intTextWidth = getFontMetrics(getFont()).stringWidth(stringText);
                boolShow &= intTextWidth > table.getColumnModel().getColumn(column).getWidth();
            }
            // Any mode other than 0 shows the text where allowed, so modes besides 1 and 2 act
            // like 1; empty text never gets a tooltip.
            setToolTipText(boolShow && m_ToolTipText_Automatic != 0 && !stringText.isEmpty() ? stringText : null);
            return this;
        }
    }

    /**
     * Renders a text cell with the icon last given to setIcon and edits it in a text field.
     */
    public static class TableCellEditorRenderer_String extends TableCellRenderer_Basic implements TableCellEditor
    {
        /**
         * All editing goes to this text-field editor: the methods below forward to it, so its
         * value and listeners are the table's edit state.
         */
        private final DefaultCellEditor m_DefaultCellEditor = new DefaultCellEditor(new JTextField());
        private int m_IconAutomatic = 0;
        private javax.swing.Icon m_Icon;

        public void setIconAutomatic(int p_Mode)
        {
            m_IconAutomatic = p_Mode;
        }

        @Override
        public void setIcon(javax.swing.Icon p_Icon)
        {
            // Only stores the icon; getTableCellRendererComponent applies it to every cell this
            // renderer draws.
            m_Icon = p_Icon;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Applied after super's rendering, so the stored icon is the one shown; a null icon
            // shows none.
            super.setIcon(m_Icon);
            return this;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            // The same text field serves every cell this editor edits.
            return m_DefaultCellEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        @Override
        public Object getCellEditorValue()
        {
            return m_DefaultCellEditor.getCellEditorValue();
        }

        @Override
        public boolean isCellEditable(EventObject anEvent)
        {
            // DefaultCellEditor with a text field starts editing on a double click, not a single
            // one.
            return m_DefaultCellEditor.isCellEditable(anEvent);
        }

        @Override
        public boolean shouldSelectCell(EventObject anEvent)
        {
            return m_DefaultCellEditor.shouldSelectCell(anEvent);
        }

        @Override
        public boolean stopCellEditing()
        {
            return m_DefaultCellEditor.stopCellEditing();
        }

        @Override
        public void cancelCellEditing()
        {
            m_DefaultCellEditor.cancelCellEditing();
        }

        @Override
        public void addCellEditorListener(CellEditorListener l)
        {
            m_DefaultCellEditor.addCellEditorListener(l);
        }

        @Override
        public void removeCellEditorListener(CellEditorListener l)
        {
            m_DefaultCellEditor.removeCellEditorListener(l);
        }
    }
}
