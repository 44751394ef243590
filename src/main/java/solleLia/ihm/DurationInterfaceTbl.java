package solleLia.ihm;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import solleLia.UroIrm_V5;
import solleLia.tools.UroIrmTime;

/**
 * Datas handling used in <i>SolleLia</i>.<br><br>
 * This class gives the durations between 2 dynamic images, one table per kidney.
 * Each row is {Title, Sequence, T1(s), T2(s), Diff(s)}; the last row is the one being marked.
 */

public class DurationInterfaceTbl extends DurationInterface {
	static final String[] COLONNES = {"Title", "Sequence", "T1(s)", "T2(s)", "Diff(s)"};
	JTable tableDroite;		//Durations of the first kidney
	JTable tableGauche;		//Durations of the second kidney

	/**
	 * Construct the panel: the buttons of DurationInterface above a table for each kidney
	 * @param uiv Pointer on uroirm
	 * @param sid Name of the label
	 * @param titre1 Name of the first kidney
	 * @param titre2 Name of the second kidney
	 */
	public DurationInterfaceTbl (UroIrm_V5 uiv, String sid, String titre1, String titre2) {
		super(uiv, sid, titre1, titre2);
		setLayout(new GridLayout(2,2,5,5));
		tableDroite = new JTable(modele());
		tableGauche = new JTable(modele());
		add(new JScrollPane(tableDroite));
		add(new JScrollPane(tableGauche));
	}

	/**
	 * Table model holding only the blank row; the title alone is typed by the user
	 */
	DefaultTableModel modele()
	{
		return new DefaultTableModel(new Object[][]{{"","","","",""}}, COLONNES) {
			public boolean isCellEditable(int row, int column) {return column==0;}
		};
	}

	/**
	 * Mark the image as DurationInterface does, then put its time in the last row of the table
	 * @param e Mouse event
	 */
	public void actionPerformed(ActionEvent e)
	{
		UroIrmTime[] avant = {firstDroitTime, secondDroitTime, firstGaucheTime, secondGaucheTime};
		super.actionPerformed(e);
		if(firstDroitTime!=avant[0]) marque(tableDroite, 2, firstDroitTime);
		else if(secondDroitTime!=avant[1]) marque(tableDroite, 3, secondDroitTime);
		else if(firstGaucheTime!=avant[2]) marque(tableGauche, 2, firstGaucheTime);
		else if(secondGaucheTime!=avant[3]) marque(tableGauche, 3, secondGaucheTime);
	}

	/**
	 * Set the time in the column col of the last row; once T1 and T2 are set, Diff = T2 - T1
	 * and a new blank row opens
	 */
	void marque(JTable table, int col, UroIrmTime t)
	{
		DefaultTableModel m = (DefaultTableModel) table.getModel();
		int l = m.getRowCount()-1;
		m.setValueAt(uro.getImageP().getTitle(), l, 1);
		m.setValueAt(String.valueOf(t.toSeconde()), l, col);
		if(!"".equals(m.getValueAt(l,2)) && !"".equals(m.getValueAt(l,3)))
		{
			m.setValueAt(String.valueOf(Integer.parseInt((String)m.getValueAt(l,3))-Integer.parseInt((String)m.getValueAt(l,2))), l, 4);
			m.addRow(new Object[]{"","","","",""});
		}
	}

	/**
	 * Rows of the table, the title being typed included
	 */
	Object[][] donnees(JTable table)
	{
		if(table.isEditing()) table.getCellEditor().stopCellEditing();
		Object[][] d = new Object[table.getRowCount()][COLONNES.length];
		for(int i=0;i<d.length;i++)
			for(int j=0;j<COLONNES.length;j++)
				d[i][j] = table.getModel().getValueAt(i,j);
		return d;
	}

	/**
	 * Get the durations of the first kidney
	 * @return rows {Title, Sequence, T1(s), T2(s), Diff(s)}, the last one blank
	 */
	public Object[][] getDataDroite()
	{
		return donnees(tableDroite);
	}

	/**
	 * Get the durations of the second kidney
	 * @return rows {Title, Sequence, T1(s), T2(s), Diff(s)}, the last one blank
	 */
	public Object[][] getDataGauche()
	{
		return donnees(tableGauche);
	}

	/**
	 * Set the durations of the first kidney
	 * @param d rows {Title, Sequence, T1(s), T2(s), Diff(s)}
	 */
	public void setDataDroite(Object[][] d)
	{
		((DefaultTableModel) tableDroite.getModel()).setDataVector(d, COLONNES);
	}

	/**
	 * Set the durations of the second kidney
	 * @param d rows {Title, Sequence, T1(s), T2(s), Diff(s)}
	 */
	public void setDataGauche(Object[][] d)
	{
		((DefaultTableModel) tableGauche.getModel()).setDataVector(d, COLONNES);
	}
}
