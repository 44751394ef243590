package solleLia;

import ij.IJ;
import ij.ImageJ;
import ij.ImagePlus;
import ij.WindowManager;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper that answers the program's windows as a user would: it waits for a showing window
 * whose title holds a text, then presses one of its buttons or picks a file in its chooser.
 * Answers are given from a background thread, so they work while a modal dialog blocks the test.
 */
public class Gui {

	/** Waits (10 s at most) for a showing window whose title contains title. */
	public static Window window(String title) {
		for (int t = 0; t < 200; t++) {
			Window[] ws = Window.getWindows();
			for (int i = ws.length - 1; i >= 0; i--) {
				String wt = ws[i] instanceof Dialog ? ((Dialog) ws[i]).getTitle()
						: ws[i] instanceof Frame ? ((Frame) ws[i]).getTitle() : null;
				if (ws[i].isShowing() && wt != null && wt.contains(title)) return ws[i];
			}
			sleep(50);
		}
		throw new AssertionError("no window titled " + title);
	}

	/** Finds the first component of the given type under c, or null. */
	public static Component find(Container c, Class type) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (type.isInstance(k)) return k;
			if (k instanceof Container) {
				Component r = find((Container) k, type);
				if (r != null) return r;
			}
		}
		return null;
	}

	/** Finds the button labelled label under c, or null. */
	public static Component button(Container c, String label) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (k instanceof AbstractButton && label.equals(((AbstractButton) k).getText())) return k;
			if (k instanceof Button && label.equals(((Button) k).getLabel())) return k;
			if (k instanceof Container) {
				Component r = button((Container) k, label);
				if (r != null) return r;
			}
		}
		return null;
	}

	/** Presses a button as a click would. */
	public static void press(final Component b) {
		if (b == null) throw new AssertionError("no such button");
		onEdt(new Runnable() {
			public void run() {
				if (b instanceof AbstractButton) ((AbstractButton) b).doClick();
				else {
					Button ab = (Button) b;
					ActionEvent e = new ActionEvent(ab, ActionEvent.ACTION_PERFORMED, ab.getActionCommand());
					java.awt.event.ActionListener[] ls = ab.getActionListeners();
					for (int i = 0; i < ls.length; i++) ls[i].actionPerformed(e);
				}
			}
		});
	}

	/** In the background, presses the button labelled label of the window titled title. */
	public static Thread answer(final String title, final String label) {
		return later(new Runnable() {
			public void run() {
				press(button(window(title), label));
			}
		});
	}

	/**
	 * In the background, picks file in the file chooser of the window titled title (null: cancels),
	 * once such a window holds a chooser.
	 */
	public static Thread choose(final String title, final File file) {
		return later(new Runnable() {
			public void run() {
				JFileChooser c = null;
				for (int t = 0; t < 100 && c == null; t++, sleep(50))
					c = (JFileChooser) find(window(title), JFileChooser.class);
				final JFileChooser fc = c;
				onEdt(new Runnable() {
					public void run() {
						if (file == null) fc.cancelSelection();
						else {
							fc.setSelectedFile(file);
							fc.approveSelection();
						}
					}
				});
			}
		});
	}

	/** Picks the item labelled label of the menu labelled menu in bar, as a click would. */
	public static void menu(JMenuBar bar, String menu, String label) {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++)
				if (m.getItem(j) != null && label.equals(m.getItem(j).getText())) {
					press(m.getItem(j));
					return;
				}
		}
		throw new AssertionError("no menu item " + menu + " > " + label);
	}

	/** Waits for the message window titled title, presses its button label and returns its text. */
	public static String message(String title, String label) {
		Window w = window(title);
		String text = String.valueOf(((JOptionPane) find(w, JOptionPane.class)).getMessage());
		press(button(w, label));
		return text;
	}

	/** Sends c the mouse event id (e.g. MouseEvent.MOUSE_CLICKED) with count clicks, and waits for it. */
	public static void mouse(final Component c, final int id, final int count) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 2, 2, count, false,
						MouseEvent.BUTTON1));
			}
		});
	}

	/** Waits until the event thread has handled what was posted before, a closed dialog's caller included. */
	public static void sync() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** A new MRU window inside ImageJ, for the Right/Left study, with every tab. */
	public static UroIrm_V5 mru() {
		imageJ();
		new File("plugins/MRU 5/UroIrmConfigInterface.txt").delete();
		UroIrm_V5.isPresent = false;
		return new UroIrm_V5("", false, true, false, false);
	}

	/** Opens the series of dir (first file IM1) with the window's "Open Image/Stack", as a user would. */
	public static ImagePlus open(UroIrm_V5 uro, File dir) throws Exception {
		press(button(uro, "Open Image/Stack"));
		choose("Choose an image", new File(dir, "IM1")).join();
		answer("Open DICOM stack", "  OK  ").join();
		for (int t = 0; t < 200 && uro.getImageP() == null; t++) sleep(50);
		return uro.getImageP();
	}

	/** Closes every window, ImageJ's images first. */
	public static void closeAll() {
		WindowManager.closeAllWindows();
		Window[] ws = Window.getWindows();
		for (int i = 0; i < ws.length; i++) ws[i].dispose();
	}

	/** Starts ImageJ unseen, the host the program runs in (toolbar, commands), unless it runs. */
	public static void imageJ() {
		if (IJ.getInstance() == null) new ImageJ(ImageJ.NO_SHOW);
	}

	public static Thread later(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** Runs r on the event thread, without waiting for a modal dialog that r opens. */
	public static void onEdt(Runnable r) {
		SwingUtilities.invokeLater(r);
		sleep(100);
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
