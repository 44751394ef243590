/*
 * Builds modal AWT dialogs whose components are placed on a grid bag and registered under string
 * ids, "id" plus the count registered before them. Callers fetch the components with GetComponent
 * and wire the buttons with SetDefaultListener.
 */
package solleLia.gui;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

/**
 * A modal AWT dialog laid out on a grid bag. Each Add method places a component at the grid given as
 * {column, row, width, height, weight x, weight y} and returns the id that finds it again.
 */
public class GenericDlg extends Dialog implements ActionListener {

	/**
	 * Shared by every Add call: fill and anchor persist from one call to the next unless a method
	 * sets them, so AddList keeps the previous fill.
	 */
	protected GridBagConstraints _c = new GridBagConstraints();
	private Hashtable _Components = new Hashtable();

	public GenericDlg(String title) {
		// No owner frame; closing the window disposes it.
		super((Frame) null, title, true);
		setLayout(new GridBagLayout());
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
	}

	private String Add(Component comp, int[] grid) {
		_c.gridx = grid[0];
		_c.gridy = grid[1];
		_c.gridwidth = grid[2];
		_c.gridheight = grid[3];
		// Weights come from the int array, so they are whole numbers.
		_c.weightx = grid[4];
		_c.weighty = grid[5];
		add(comp, _c);
		String id = "id" + _Components.size();
		_Components.put(id, comp);
		return id;
	}

	public String AddMessage(String label, String text, int fill, int[] grid) {
		_c.fill = fill;
		if (label == null) return Add(new Label(text), grid);
		// One more row than the text has lines, 60 columns wide, read only.
		TextArea area = new TextArea(text, text.split("\n").length + 1, 60, TextArea.SCROLLBARS_NONE);
		area.setEditable(false);
		return Add(area, grid);
	}

	public String AddList(String label, String[] items, int[] grid) {
		List list = new List(10, false);
		for (int i = 0; items != null && i < items.length; i++) list.add(items[i]);
		return Add(list, grid);
	}

	public String AddButton(String label, int[] grid, int fill) {
		_c.fill = fill;
		Button b = new Button(label);
		b.setActionCommand(label);
		return Add(b, grid);
	}

	public String[] AddGroup(String type, String label, String[] names, int columns, int[] grid, int anchor) {
		Panel p = new Panel(new GridLayout(0, columns, 5, 5));
		String[] ids = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			Button b = new Button(names[i]);
			b.setActionCommand(names[i]);
			p.add(b);
			// Ids are reserved ahead: with 2 components already registered, the panel takes id2
			// and three buttons take id3, id4 and id5.
			ids[i] = "id" + (_Components.size() + 1 + i);
		}
		_c.anchor = anchor;
		_c.fill = GridBagConstraints.NONE;
		Add(p, grid);
		for (int i = 0; i < names.length; i++) _Components.put(ids[i], p.getComponent(i));
		return ids;
	}

	public Component GetComponent(String id) {
		return (Component) _Components.get(id);
	}

	/**
	 * Call after the buttons are added; buttons added later get no listener.
	 */
	public void SetDefaultListener() {
		for (java.util.Iterator it = _Components.values().iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof Button) ((Button) o).addActionListener(this);
		}
	}

	/**
	 * Does nothing here, so button clicks have no effect unless a subclass overrides it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
