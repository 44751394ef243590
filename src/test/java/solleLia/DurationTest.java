/*
 * Opens generated dynamic series through the MRU window and presses the First Image and Second
 * Image buttons of the right and left Duration panels on chosen slices. It then reads back each
 * side's table rows as title, sequence, T1, T2 and difference in seconds. The tables are saved to
 * an exam file and reopened in a new window. They must also come out in the PDF report. Each test
 * builds its own window, and the After method closes every window.
 */
package solleLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ij.ImagePlus;

import java.awt.Container;
import java.io.File;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import solleLia.ihm.DurationInterfaceTbl;

/** Job 12: the Duration tab's tables, marked on a dynamic series, kept in the exam file and the report. */
public class DurationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	UroIrm_V5 uro;
	ImagePlus imp;
	DurationInterfaceTbl d;

	@After
	public void close() {
		Gui.closeAll();
	}

	/** A new MRU window (Right/Left study) inside ImageJ. */
	void window() {
		uro = Gui.mru();
		d = uro.getDurationPanel().getDurationRightLeft();
	}

	/** Opens a dynamic series at the given times (hhmmss) with "Open Image/Stack". */
	void open(String[] times) throws Exception {
		File dir = tmp.newFolder("dyn");
		// Each time gets its own pixel value, 100 + t, so the slices differ.
		new DicomSeriesWriter(dir).dynamic(times, (t, x, y) -> 100 + t);
		imp = Gui.open(uro, dir);
	}

	/** Shows slice s and presses the button of the given side (0 right, 1 left). */
	void mark(int s, int side, String button) throws Exception {
		imp.setSlice(s);
		Gui.press(Gui.button((Container) d.getComponent(side), button));
		Gui.sync();
	}

	static String rows(Object[][] d) {
		return Arrays.deepToString(d);
	}

	@Test
	public void rowsKeptInExamFileAndPrintedInReport() throws Exception {
		window();
		// Slices 1 to 4 lie 0, 30, 75 and 120 s after the first acquisition time once sorted.
		open(new String[] {"100000", "100030", "100115", "100200"});
		String seq = imp.getTitle();
		mark(2, 0, "First Image");
		mark(4, 0, "Second Image");
		final JTable table = (JTable) Gui.find(d, JTable.class);
		// The title is typed into the editor of row 0, column 0 on the event thread; the later
		// assertions show the row keeps it.
		SwingUtilities.invokeAndWait(() -> {
			table.editCellAt(0, 0);
			((JTextField) table.getEditorComponent()).setText("Cortex");
		});
		// second image first: the new row waits for its own T1
		mark(3, 0, "Second Image");
		// Slice 3 is 75 s after slice 1, so T2 is filled while T1 and the difference stay empty.
		assertEquals("[, " + seq + ", , 75, ]", Arrays.toString(d.getDataDroite()[1]));
		mark(1, 0, "First Image");
		mark(1, 1, "First Image");
		mark(3, 1, "Second Image");
		// Row 0 is slices 2 and 4 (30, 120, 90 = 120 - 30), row 1 is slices 1 and 3 (0, 75, 75);
		// the empty last row is the one being made.
		String right = "[[Cortex, " + seq + ", 30, 120, 90], [, " + seq + ", 0, 75, 75], [, , , , ]]";
		String left = "[[, " + seq + ", 0, 75, 75], [, , , , ]]";
		assertEquals(right, rows(d.getDataDroite()));
		assertEquals(left, rows(d.getDataGauche()));

		File ws = tmp.newFolder("ws");
		Gui.menu(uro.getJMenuBar(), "File", "Save");
		// join waits until the background thread has answered the chooser, before the next menu
		// opens a dialog.
		Gui.choose("Choose a save name", new File(ws, "exam")).join();
		Gui.sync();
		Gui.menu(uro.getJMenuBar(), "File", "Open");
		Gui.choose("Choose an exam file", new File(ws, "exam.exa")).join();
		Gui.choose("Choose a save folder", ws).join();
		// Opening asks for confirmation in a Warning window; the sleep then lets the new window
		// appear.
		Gui.answer("Warning", "Yes").join();
		Gui.sleep(500);
		Gui.sync();
		UroIrm_V5 next = (UroIrm_V5) Gui.window("MRU");
		assertTrue(next != uro);
		d = next.getDurationPanel().getDurationRightLeft();
		assertEquals(right, rows(d.getDataDroite()));
		assertEquals(left, rows(d.getDataGauche()));

		Gui.press(Gui.button(next, "Export report"));
		Gui.sync();
		PdfReader r = new PdfReader(new File(ws, "Doe results.pdf").getPath());
		String text = "";
		for (int p = 1; p <= r.getNumberOfPages(); p++) text += new PdfTextExtractor(r).getTextFromPage(p) + " ";
		text = text.replaceAll("\\s+", " ");
		// The report prints each table column as one line, across the rows, so both sequence names
		// and both T1 values follow each other.
		assertTrue(text, text.contains("Title Cortex Sequence " + seq + " " + seq + " T1(s) 30 0 T2(s) 120 75 Diff(s) 90 75"));
		assertTrue(text, text.contains("Title Sequence " + seq + " T1(s) 0 T2(s) 75 Diff(s) 75"));
	}

	@Test
	public void timesFromTheFirstSliceAcrossTheHourAfterAnErrorWithoutImage() throws Exception {
		window();
		Gui.press(Gui.button((Container) d.getComponent(0), "First Image"));
		assertEquals("You must have opened a stack or an image", Gui.message("Error", "OK"));
		Gui.sync();
		// The rejected press leaves only the empty row.
		assertEquals("[[, , , , ]]", rows(d.getDataDroite()));
		// 09:59:40 to 10:09:50 is 610 s and to 10:10:05 is 625 s, crossing the hour; the
		// difference is 15.
		open(new String[] {"095940", "100010", "100950", "101005"});
		mark(2, 0, "First Image");
		// a new first mark replaces the one of the row being made
		mark(3, 0, "First Image");
		mark(4, 0, "Second Image");
		assertEquals("[[, " + imp.getTitle() + ", 610, 625, 15], [, , , , ]]", rows(d.getDataDroite()));
	}
}
