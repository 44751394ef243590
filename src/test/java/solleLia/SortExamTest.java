/*
 * Runs the Sort Exam menu on DICOM files whose Series Time is patched in, and checks the series
 * panels and the copied output. UploadExamDB gathers files in /temp/bd/<Series Time>, so clean()
 * deletes those folders for every time in TIMES before and after each test. write() makes one file
 * per call and overwrites its Series Time, sort() answers the input chooser, and shown() sums up a
 * SequencePanel as description, count label and preview width. One test unticks a series and
 * checks the other is copied byte for byte; the other picks one of two patients and cancels.
 */
package solleLia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solleLia.gui.AffichageImage;
import solleLia.ihm.SequencePanel;

/** Job 20: Sort Exam menu -> UploadExamDB -> UpExamBDInterface. */
public class SortExamTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	UroIrm_V5 uro;

	// UploadExamDB gathers the files in /temp/bd/<Series Time>
	static final String[] TIMES = {"235901", "235902", "235903", "235904"};

	@Before
	public void window() throws Exception {
		clean();
		uro = Gui.mru();
	}

	@After
	public void close() throws Exception {
		Gui.closeAll();
		clean();
	}

	static void clean() {
		for (int i = 0; i < TIMES.length; i++) {
			// listFiles gives null when the folder is missing, which the inner loop tolerates;
			// files go first because a folder is deleted only when empty.
			File[] lf = new File("/temp/bd/" + TIMES[i]).listFiles();
			for (int j = 0; lf != null && j < lf.length; j++) lf[j].delete();
			new File("/temp/bd/" + TIMES[i]).delete();
		}
	}

	/** Writes one file of series desc at Series Time time (the writer puts 100000 in 0008,0031). */
	static File write(DicomSeriesWriter w, String desc, String time, final int v) throws Exception {
		w.series = desc;
		// Every file gets time 100000 and pixel values v + x.
		File f = w.write("100000", new double[] {0, 0, 0}, "1\\0\\0\\0\\1\\0", 0, (i, x, y) -> v + x);
		byte[] b = Files.readAllBytes(f.toPath());
		byte[] tag = {8, 0, 0x31, 0, 6, 0, 0, 0};
		// Searches the bytes for the element's 8-byte pattern and overwrites the 6 bytes after it
		// with time; stopping 14 bytes before the end keeps i + 8 + 6 in bounds.
		for (int i = 0; i < b.length - 14; i++)
			if (Arrays.equals(Arrays.copyOfRange(b, i, i + 8), tag)) System.arraycopy(time.getBytes("US-ASCII"), 0, b, i + 8, 6);
		Files.write(f.toPath(), b);
		return f;
	}

	/** Sort Exam menu, answered with the folder in. */
	void sort(File in) {
		Gui.menu(uro.getJMenuBar(), "Sort Exam", "Sort Exam");
		// The chooser thread is not joined; callers go on to wait for the window that follows.
		Gui.choose("Choose an image directory", in);
	}

	static List all(Container c, Class type, List l) {
		// Depth-first: a matching component is added before its own children are searched.
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (type.isInstance(k)) l.add(k);
			if (k instanceof Container) all((Container) k, type, l);
		}
		return l;
	}

	static String shown(SequencePanel sp) {
		String s = ((JTextField) Gui.find(sp, JTextField.class)).getText();
		List labels = all(sp, JLabel.class, new ArrayList());
		// The last label of the panel is the count, e.g. "1/2".
		s += " " + ((JLabel) labels.get(labels.size() - 1)).getText();
		// With the text field and the preview's preferred width this gives strings like "T2 1/3
		// 100".
		return s + " " + ((AffichageImage) Gui.find(sp, AffichageImage.class)).getPreferredSize().width;
	}

	static void waitClosed(Window w) throws Exception {
		// Waits up to 10 s for the window to be disposed.
		for (int t = 0; t < 200 && w.isDisplayable(); t++) Gui.sleep(50);
		Gui.sync();
		assertFalse(w.isDisplayable());
	}

	@Test
	public void twoMixedSeriesOneUntickedTheOtherCopiedWhole() throws Exception {
		File in = tmp.newFolder("in"), out = tmp.newFolder("out");
		DicomSeriesWriter w = new DicomSeriesWriter(in);
		List t2 = new ArrayList();
		// Even i gives T2 (images 0, 2, 4: three files kept in t2) and odd i gives DYN (two
		// files), each series with its own Series Time.
		for (int i = 0; i < 5; i++)
			if (i % 2 == 0) t2.add(write(w, "T2", TIMES[0], 10 * i));
			else write(w, "DYN", TIMES[1], 10 * i);

		sort(in);
		Window f = Gui.window("Sort Exam");
		List sps = all(f, SequencePanel.class, new ArrayList());
		List seen = new ArrayList();
		for (int i = 0; i < sps.size(); i++) seen.add(shown((SequencePanel) sps.get(i)));
		// Sorted so the check does not depend on the panel order.
		seen.sort(null);
		assertEquals("[DYN 1/2 100, T2 1/3 100]", seen.toString());

		for (int i = 0; i < sps.size(); i++)
			if (shown((SequencePanel) sps.get(i)).startsWith("DYN")) Gui.press(Gui.find((SequencePanel) sps.get(i), JCheckBox.class));
		Gui.press(Gui.button(f, "OK"));
		Gui.choose("Choose a destination directory", out).join();
		waitClosed(f);

		// One exam folder named from the patient, holding only the T2 series.
		assertEquals("[Doe John - P1]", Arrays.toString(out.list()));
		File exam = new File(out, "Doe John - P1");
		assertEquals("[T2]", Arrays.toString(exam.list()));
		for (int i = 0; i < t2.size(); i++) {
			File src = (File) t2.get(i);
			assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(new File(exam, "T2/" + src.getName()).toPath()));
		}
		// Exactly the three T2 files, each compared above with its source byte for byte.
		assertEquals(3, new File(exam, "T2").list().length);
	}

	@Test
	public void twoPatientsOfferTheChoiceAndCancelWritesNothing() throws Exception {
		File in = tmp.newFolder("in"), out = tmp.newFolder("out");
		DicomSeriesWriter w = new DicomSeriesWriter(in);
		for (int i = 0; i < 4; i++) {
			w.name = i % 2 == 0 ? "Doe^John" : "Smith^Anna";
			w.id = i % 2 == 0 ? "P1" : "P2";
			// Files alternate between two patients, each with its own Series Time.
			write(w, "T2", TIMES[2 + i % 2], i);
		}

		sort(in);
		Window pick = Gui.window("Select Patient");
		final JTable table = (JTable) Gui.find(pick, JTable.class);
		assertEquals(2, table.getRowCount());
		// Smith's row is found by its first column, since the row order is not fixed.
		final int row = "Smith".equals(table.getValueAt(0, 0)) ? 0 : 1;
		// The selection is made on the event thread.
		Gui.onEdt(() -> table.setRowSelectionInterval(row, row));
		Gui.press(Gui.button(pick, "OK"));

		Window f = Gui.window("Sort Exam");
		List names = new ArrayList();
		List labels = all(f, JLabel.class, new ArrayList());
		for (int i = 0; i < labels.size(); i++) names.add(((JLabel) labels.get(i)).getText());
		// Only the chosen patient's labels are shown.
		assertTrue(names.contains("Smith") && names.contains("Anna") && names.contains("P2") && !names.contains("Doe"));
		List sps = all(f, SequencePanel.class, new ArrayList());
		assertEquals(1, sps.size());
		assertEquals("T2 1/2 100", shown((SequencePanel) sps.get(0)));

		Gui.press(Gui.button(f, "Cancel"));
		waitClosed(f);
		// Cancel leaves the destination folder empty.
		assertEquals(0, out.list().length);
	}
}
