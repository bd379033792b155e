/*
 * Shows an editable grid of variable names and values, backed by two parallel string vectors in
 * the inner model. A single-cell update on the name column makes the listener set a flag, which
 * getUpdateState reads and resets, so callers can poll for name changes. The model keeps one blank
 * row at the end for new entries and drops other rows whose name is empty.
 */
package ptd;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class PTDVariableTable extends JTable 
{
	public PTDVariableTable()
	{
		super();
		// MyModel is assigned by its field initializer once super() returns, so it exists here.
		// init must run before setModel, because the table asks for the row count, which reads the
		// vectors.
		MyModel.init();
		MyModel.addTableModelListener(new VarTableModelListener());
		this.setModel(MyModel);
		
		// Column 1 exists only because setModel already built columns from the model's two names.
		int vColIndex = 1;
		TableColumn col = this.getColumnModel().getColumn(vColIndex);
		col.setCellRenderer(new VarTableRenderer());
	}
	
	public VarTableModel MyModel = new VarTableModel();
	
	public class VarTableModel extends AbstractTableModel 
	{
        String[] columnNames = {"Variable Name", "Value"};
        Vector<String> names;    	
        Vector<String> values;
        private int m_UpdateState = 0;

        /**
         * names and values must stay the same length, since rows are read and removed from both by
         * the same index.
         */
        public void init()
        {
        	names = new Vector<String>();
        	values = new Vector<String>();
        	names.add("");
        	names.add("");
        	names.add("");
        	values.add("");
        	values.add("");
        	values.add("");
        }
        
        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return names.size();
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
        	if (col == 0)
        		return names.elementAt(row);
            return values.elementAt(row);        	
        }

        /*
         * JTable uses this method to determine the default renderer/
         * editor for each cell.
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        /*
         * Both columns are editable.
         */
        public boolean isCellEditable(int row, int col) {
            if (col == 0) 
                return true; 
            else 
                return true;
        }

        /*
         * Stores the edited value; editing the last row appends a new
         * empty row, and rows with empty names are removed.
         */
        public void setValueAt(Object value, int row, int col) {
            if (col == 0)
            	names.setElementAt((String)value, row);
            else
            	values.setElementAt((String)value, row);

            if (row == (names.size() - 1))
            {
            	names.add("");
            	values.add("");
            	fireTableRowsInserted(names.size() - 1, names.size() - 1);
            }
            
            // Example: names ["", "", ""] with "x" typed into row 2 become ["", "", "x", ""] after
            // the append. cleanTable then drops both leading blanks, leaving ["x", ""].
            cleanTable();        
            fireTableCellUpdated(row, col);
        }
        
        public void cleanTable()
        {
        	int sz = names.size();
        	int ctr = 0;
        	
        	// The last row is never tested, so the trailing blank row survives. After a removal,
        	// ctr steps back so the row shifted into this index is tested too. Null names are
        	// kept.
        	for (ctr = 0; ctr < (sz - 1); ctr++)
        	{
        		String s = names.get(ctr);
        		if (s!=null && s.length() <= 0)
        		{
        			names.remove(ctr);
        			values.remove(ctr);
        			
        			this.fireTableRowsDeleted(ctr, ctr);
        			sz = names.size();
        			ctr--;
        		}
        	}
        }
        
        
        public String getVariableName(int Index)
        {
        	// Returns null both past the end and for an empty name, so the blank entry row reads
        	// as no variable.
        	if (Index >= names.size())
        		return null;
        	String Ret = names.get(Index);
        	if (Ret.length() <= 0)
        		return null;
        	return Ret;
        }
        
        public int setVariableResult(int Index, String Result)
        {
        	// Returns 1 after storing, 0 when Index is past the end; the column-1 event it fires
        	// does not set the update flag.
        	if (Index >= names.size())
        		return 0; 
        	
        	values.setElementAt(Result, Index);
        	fireTableCellUpdated(Index,1);
        	return 1;
        }
        
        
        public void setUpdateState(int newState)
        {
        	m_UpdateState = newState;        	
        }
        
        public int getUpdateState()
        {
        	int Ret = m_UpdateState;
        	m_UpdateState = 0;
        	return Ret;
        }
    }

	public class VarTableRenderer extends JTextField implements TableCellRenderer	
	{
		VarTableRenderer()
		{
			this.setEditable(false);
			this.setBorder(null);
			this.setBackground(Color.white);
		}
		public Component getTableCellRendererComponent(JTable table,
				   Object   value,
				   boolean  isSelected,
				   boolean  hasFocus,
				   int	  row,
				   int	  column)
		{
			// One renderer instance paints every Value cell, so each call only swaps the text;
			// selection and focus are ignored.
			this.setText((String) value);
			return this;
		}
	}
	
	public class VarTableModelListener implements TableModelListener 
	{
		public void tableChanged(TableModelEvent e) 
		{
			int column = e.getColumn();
			VarTableModel model = (VarTableModel)e.getSource();

			// Row insert and delete events carry column -1 (all columns), so only a single-cell
			// update on the name column sets the flag.
			if(column == 0)
			{
				 model.setUpdateState(1);
			}
		}
	}	

	public boolean isCellEditable(int rowIndex, int colIndex) 
	{
		// Overrides JTable's check, which would otherwise ask the model.
		return true;
	}
}
