/*
 * A modal dialog that lets the user edit the time (X) and percent-enhancement (Y) bounds of a
 * graph. The constructor builds the form and calls show(), which, because the dialog is modal,
 * blocks until OK calls hide(). The caller then reads the four getters, which parse whatever text
 * the fields hold at that moment.
 */
package solleLia.ihm;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import solleLia.UroIrm_V5;

public class OptionGraph extends JDialog implements ActionListener {
	/**
	 * Each field starts with its bound rounded to a whole number, so 12.6 is shown as "13" and the
	 * getter then returns 13.0 unless the user edits it.
	 */
	JTextField xmin, xmax, ymin, ymax;
	JButton boutOK;
	
	public OptionGraph(UroIrm_V5 owner, float xMinValue, float xMaxValue, float yMinValue, float yMaxValue) {
		// The third argument, true, makes the dialog modal, so show() below does not return until
		// the dialog is hidden.
		super(owner, "Graph-Options", true);
		//contenu
		getContentPane().setLayout(new GridLayout(10, 1, 5, 5));
		getContentPane().add(new JPanel());
		getContentPane().add(new JLabel("X-Coordinate: (Second)"));
		xmin = new JTextField(String.valueOf(Math.round(xMinValue)));
		// The empty third cell of each row keeps the field to one third of the width, in line with
		// the OK button below.
		JPanel panXmin = new JPanel(new GridLayout(1, 3, 5, 5));
		panXmin.add(new JLabel("Min: ", SwingConstants.RIGHT));
		panXmin.add(xmin);
		panXmin.add(new JPanel());
		getContentPane().add(panXmin);
		xmax = new JTextField(String.valueOf(Math.round(xMaxValue)));
		JPanel panXmax = new JPanel(new GridLayout(1, 3, 5, 5));
		panXmax.add(new JLabel("Max: ", SwingConstants.RIGHT));
		panXmax.add(xmax);
		panXmax.add(new JPanel());
		getContentPane().add(panXmax);
		getContentPane().add(new JPanel());
		getContentPane().add(new JLabel("Y-Coordinate: (% enhancement)"));
		ymin = new JTextField(String.valueOf(Math.round(yMinValue)));
		JPanel panYmin = new JPanel(new GridLayout(1, 3, 5, 5));
		panYmin.add(new JLabel("Min: ", SwingConstants.RIGHT));
		panYmin.add(ymin);
		panYmin.add(new JPanel());
		getContentPane().add(panYmin);
		ymax = new JTextField(String.valueOf(Math.round(yMaxValue)));
		JPanel panYmax = new JPanel(new GridLayout(1, 3, 5, 5));
		panYmax.add(new JLabel("Max: ", SwingConstants.RIGHT));
		panYmax.add(ymax);
		panYmax.add(new JPanel());
		getContentPane().add(panYmax);
		getContentPane().add(new JPanel());
		boutOK = new JButton("OK");
		boutOK.addActionListener(this);
		JPanel bout = new JPanel(new GridLayout(1, 3, 5, 5));
		bout.add(new JPanel());
		bout.add(new JPanel());
		bout.add(boutOK);
		getContentPane().add(bout);
		setSize(190, 285);
		setLocation(640, 460);
		// Affichage
		setResizable(false);
		// This must stay the last step, since for a modal dialog the call blocks and any setup
		// placed after it would run only once OK is pressed.
		show();
	}
	
	public void actionPerformed(ActionEvent e) {
		// Only hides the dialog, so its fields stay readable afterwards through the getters.
		hide();
	}
	
	public float getXmin() {
		// The text is parsed with no check, so an empty or non-numeric entry throws
		// NumberFormatException to the caller.
		return (new Float(xmin.getText()).floatValue());
	}
	
	public float getXmax() {
		return (new Float(xmax.getText()).floatValue());
	}
	
	public float getYmin() {
		return (new Float(ymin.getText()).floatValue());
	}
	
	public float getYmax() {
		return (new Float(ymax.getText()).floatValue());
	}
	
}
