package solleLia;

import ij.ImagePlus;

import javax.swing.JFrame;

import solleLia.gui.ResultTable;

/**
 * The table of the measures made on each slice of an image, and the window that shows it.
 */
public class ResultDisplay {

	private ResultTable table;

	public ResultDisplay(ImagePlus imp) {
		table = new ResultTable(imp);
	}

	public ResultTable GetTable() {
		return table;
	}

	public void Display() {
		JFrame frame = new JFrame("Results : " + table.GetImage().getTitle());
		frame.getContentPane().add(table.GetContainer());
		frame.pack();
		frame.setVisible(true);
	}
}
