/*
 * Swing panel with two scrolling, line-wrapped text areas, one for an indication and one for a
 * diagnosis, each inside a titled border. The getters and setters read or replace their whole
 * text.
 */
package solleLia.ihm;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class DiagnosisPanel extends JPanel {
	JTextArea compIndication;
	JTextArea compDiagnosis;

	public DiagnosisPanel() 
	{

		// BorderLayout puts the indication block at the top at its preferred height, and gives the
		// diagnosis block all the remaining space.
		setLayout(new BorderLayout(5, 5));
		
		JPanel data1 = new JPanel();
		data1.setLayout(new BorderLayout(5, 5));
		// An empty panel at the top of each wrapper adds a gap above the titled box.
		data1.add(new JPanel(), BorderLayout.NORTH);

		JPanel data2 = new JPanel();
		data2.setLayout(new BorderLayout(5, 5));
		data2.add(new JPanel(), BorderLayout.NORTH);
		
		JPanel indic = new JPanel();
		indic.setLayout(new GridLayout(1, 1, 5, 5));
		compIndication = new JTextArea();
		// Four rows set the preferred height of the indication area, which fixes the height of the
		// top block.
		compIndication.setRows(4);
		compIndication.setLineWrap(true);
		// The vertical scrollbar is always shown, and with horizontal scrolling disabled long
		// lines wrap instead.
		JScrollPane scrollPane1 = new JScrollPane(compIndication,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		indic.add(scrollPane1);
		TitledBorder titleIndic;
		titleIndic = BorderFactory.createTitledBorder("Indication:");
		indic.setBorder(titleIndic);

		JPanel diagn = new JPanel();
		diagn.setLayout(new GridLayout(1, 1, 5, 5));
		compDiagnosis = new JTextArea();
		compDiagnosis.setLineWrap(true);
		JScrollPane scrollPane2 = new JScrollPane(compDiagnosis,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		diagn.add(scrollPane2);
		TitledBorder titleDiagn;
		titleDiagn = BorderFactory.createTitledBorder("Diagnosis:");
		diagn.setBorder(titleDiagn);

		data1.add(indic, BorderLayout.CENTER);
		data2.add(diagn, BorderLayout.CENTER);
		
		add(data1, BorderLayout.NORTH);
		add(data2, BorderLayout.CENTER);
	}

	public String getDiagnosis() {
		return compDiagnosis.getText();
	}

	public String getIndication() {
		return compIndication.getText();
	}
	
	public void setDiagnosis(String s) {
		compDiagnosis.setText(s);
	}
	
	public void setIndication(String s) {
		compIndication.setText(s);
	}
}
