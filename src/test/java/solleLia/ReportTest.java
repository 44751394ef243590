/*
 * Checks the PDF report the MRU window writes into the workspace. smithWithCurve writes a
 * five-image series of Smith^Anna, opens it, sets a ROI and draws the right Excretion curve,
 * answering the MRUgraph message. The test sets the injection, reference and end values, exports
 * once (answering the workspace chooser), and reads the PDF text with the com.lowagie parser. It
 * then stores a commented image and runs File > Edit Report to see the comment appear in the same
 * file.
 */
package solleLia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ij.gui.Roi;

import java.awt.Window;
import java.io.File;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solleLia.ihm.ExcretionInterface;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/** Job 16: "Export report" and File > Edit Report write "<LastName> results.pdf" in the workspace. */
public class ReportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void close() {
		Gui.closeAll();
	}

	/** The text of every page of the PDF. */
	static String text(File pdf) throws Exception {
		PdfReader r = new PdfReader(pdf.getPath());
		String s = "";
		// Pages are 1-based; their texts are joined with a newline after each.
		for (int i = 1; i <= r.getNumberOfPages(); i++) s += new PdfTextExtractor(r).getTextFromPage(i) + "\n";
		return s;
	}

	/** A new window on a dynamic series of Smith^Anna in ws/dyn, with the right Excretion curve drawn. */
	static UroIrm_V5 smithWithCurve(File ws) throws Exception {
		File dir = new File(ws, "dyn");
		DicomSeriesWriter w = new DicomSeriesWriter(dir);
		w.name = "Smith^Anna";
		// Five images 0, 20, 40, 60 and 80 s apart, with values rising from 100 to 300.
		w.dynamic(new String[] {"100000", "100020", "100040", "100100", "100120"}, (t, x, y) -> 100 + 50 * t);
		UroIrm_V5 uro = Gui.mru();
		Gui.open(uro, dir);
		uro.getImageP().setRoi(new Roi(2, 2, 8, 8));
		// The answer thread is started before Graph is pressed, so the MRUgraph message is closed,
		// and it is joined before returning.
		Thread graph = Gui.answer("MRUgraph", "OK");
		Gui.press(Gui.button(uro.getExcretionPanel().getRightLeft(), "Graph"));
		graph.join();
		return uro;
	}

	@Test
	public void reportHoldsPatientResultsAndStoredImages() throws Exception {
		File ws = tmp.newFolder("ws");
		UroIrm_V5 uro = smithWithCurve(ws);
		final ExcretionInterface ex = uro.getExcretionPanel().getRightLeft();
		// The fields are set on the event thread and invokeAndWait returns only once they hold the
		// values, before the export reads them.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ex.setInjD("20");
				ex.setRefTimeD("40");
				ex.setEndD("1");
			}
		});
		Gui.sync();

		// the first report asks for the workspace
		Gui.press(uro.export);
		Gui.choose("Choose a save folder", ws).join();
		Gui.sync();
		// The file name comes from the last name: "Smith results.pdf".
		File pdf = new File(ws, "Smith results.pdf");
		String text = text(pdf);
		assertTrue(text.contains("Last name : Smith"));
		assertTrue(text.contains("Right Excretion Curve"));
		assertTrue(text.contains("Result (%): " + ex.getnoraResD()));
		// An empty result would make the contains check above pass trivially, so it is checked
		// separately.
		assertFalse(ex.getnoraResD().isEmpty());
		// The export also leaves the curve as a JPEG in the workspace.
		assertTrue(new File(ws, "Right Excretion Curve.jpg").isFile());

		Gui.press(uro.stoImg);
		Window c = Gui.window("Add/Modify a comment");
		((JTextField) Gui.find(c, JTextField.class)).setText("upper pole");
		Gui.press(Gui.button(c, "OK"));
		Gui.sync();
		Gui.menu(uro.getJMenuBar(), "File", "Edit Report");
		Gui.sync();
		// Edit Report rewrites the same PDF, now with an Images section holding the stored image's
		// comment.
		assertTrue(text(pdf).contains("Images\n upper pole"));
	}
}
