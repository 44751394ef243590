/*
 * Modal picker that lists exam records as last name, first name and exam date rows and records
 * which row the user confirms. The constructor builds the table, shows the dialog and blocks until
 * a button hides it, after which getSelection returns the chosen row index or -1.
 */
package solleLia.database;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class BdChangePatient extends JDialog implements ActionListener {

MonJTableNotEditable mjt;
JButton valid, quit;
/**
 * Row index of the confirmed patient; stays -1 when the dialog is cancelled.
 */
int selection = -1;

public BdChangePatient(UpExamBDInterface u, ArrayListExam ale) {
  super(u, "Select Patient", true);

  getContentPane().setLayout(new BorderLayout(5, 5));

  String[] columnNamesExam = {"Last Name", "First Name", "Exam Date"};

  // One row per list entry in list order, so a table row index equals the index of the same record
  // in ale.
  Object[][] data = new Object[ale.size()][3];
  for (int i=0; i<ale.size(); i++) {
    data[i][0] = ((InfoExamUp)ale.get(i)).getLastName();
    data[i][1] = ((InfoExamUp)ale.get(i)).getFirstName();
    data[i][2] = ((InfoExamUp)ale.get(i)).getExamDate();
  }

  mjt = new MonJTableNotEditable(data, columnNamesExam);
  mjt.getTableHeader().setReorderingAllowed(false);
  mjt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  JScrollPane scrollPaneSeries = new JScrollPane(mjt);

  getContentPane().add(scrollPaneSeries, BorderLayout.CENTER);
  getContentPane().add(new JPanel(), BorderLayout.NORTH);
  getContentPane().add(new JPanel(), BorderLayout.EAST);
  getContentPane().add(new JPanel(), BorderLayout.WEST);

  JPanel jbut = new JPanel(new GridLayout(1, 3, 5, 5));

  quit = new JButton("Cancel");
  quit.addActionListener(this);

  valid = new JButton("OK");
  valid.addActionListener(this);

  jbut.add(new JPanel());
  jbut.add(quit);
  jbut.add(valid);

  getContentPane().add(jbut, BorderLayout.SOUTH);
  setSize(360, 275);
  setResizable(false);
  // Because the dialog is modal, this call does not return until hide() runs in actionPerformed.
  setVisible(true);
}

public void actionPerformed(ActionEvent e) {
  // Cancel resets selection to -1 even if a row is highlighted.
  if (e.getSource()==quit) { selection = -1; hide(); }
  else if (mjt.getSelectedRow()<0) JOptionPane.showMessageDialog(this, "You must select a Patient", "Error ", JOptionPane.ERROR_MESSAGE);
  else {
    // The table has no row sorter, so the view row is also the list index.
    selection = mjt.getSelectedRow();
    hide();
  }
}

public int getSelection() {
  return selection;
}


}
