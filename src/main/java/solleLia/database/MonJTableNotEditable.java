/*
 * Read-only JTable: isCellEditable returns false for every cell, and the array constructor wraps
 * rows and headers in a DefaultTableModel.
 */
package solleLia.database;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class MonJTableNotEditable extends JTable {

public MonJTableNotEditable() {
  super();
}

public MonJTableNotEditable(DefaultTableModel dtm) {
  super(dtm);
}

public MonJTableNotEditable(Object[][] rowData, Object[] columnNames) {
  super(new DefaultTableModel(rowData, columnNames));
}

public boolean isCellEditable(int row, int column) {return false;}

}
