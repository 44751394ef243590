/*
 * Checks the exam file round trip through the MRU window's File menu. Save writes a single .exa
 * file, a zip whose "data.dat" entry holds a serialized object. Open asks for that file and a save
 * folder, then shows the exam in a new window and hides the old one. One test fills a window with
 * patient data, excretion inputs, a diagnosis, an ROI and a stored commented image, then compares
 * each after reopening. The other gives Open a file holding an unrelated serializable class and
 * expects a refusal before that object is read.
 */
package solleLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ij.gui.Roi;

import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solleLia.ihm.ExcretionInterface;

/** Job 17: File > Save writes an exam file (.exa); File > Open restores it in a new window. */
public class ExamFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void close() {
		Gui.closeAll();
	}

	/** Serializable, but no part of an exam: records whether it was read. */
	static class Probe implements Serializable {
		static boolean read;

		/**
		 * Runs only if deserialization reaches this object, so the flag shows whether Open read
		 * it.
		 */
		private void readObject(ObjectInputStream in) {
			read = true;
		}
	}

	@Test
	public void anExamFileHoldingAnotherClassIsRefusedUnread() throws Exception {
		File exa = tmp.newFile("other.exa");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(exa));
		// Same layout as a saved exam, a zip entry "data.dat" with one serialized object, but
		// holding Probe.
		zip.putNextEntry(new ZipEntry("data.dat"));
		ObjectOutputStream out = new ObjectOutputStream(zip);
		out.writeObject(new Probe());
		out.close();
		UroIrm_V5 uro = Gui.mru();
		Gui.menu(uro.getJMenuBar(), "File", "Open");
		Gui.choose("Choose an exam file", exa).join();
		Gui.choose("Choose a save folder", tmp.newFolder("ws")).join();
		// Open reports "Open problem" in an error window instead of building a new window.
		assertEquals("Open problem", Gui.message("Error", "OK"));
		assertFalse(Probe.read);
	}

	@Test
	public void savedExamOpensInANewWindow() throws Exception {
		File ws = tmp.newFolder("ws"), exams = tmp.newFolder("exams");
		final UroIrm_V5 uro = ReportTest.smithWithCurve(ws);
		final ExcretionInterface ex = uro.getExcretionPanel().getRightLeft();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ex.setInjD("20");
				ex.setRefTimeD("0");
				ex.setEndD("1");
				uro.getDiagnosisPanel().setDiagnosis("no obstruction");
			}
		});
		// This ROI is named in the "Roi Name" dialog and must come back with the same bounds.
		uro.getImageP().setRoi(new Roi(3, 4, 5, 6));
		Gui.press(uro.addRoi);
		Gui.press(Gui.button(Gui.window("Roi Name"), "Ok"));
		Gui.sync();

		// Storing the image asks for a save folder and a comment; the reopened exam must list
		// image1.jpg with that comment, copied into the new save folder.
		Gui.press(uro.stoImg);
		Gui.choose("Choose a save folder", ws).join();
		Window c = Gui.window("Add/Modify a comment");
		((JTextField) Gui.find(c, JTextField.class)).setText("upper pole");
		Gui.press(Gui.button(c, "OK"));
		Gui.sync();

		Gui.menu(uro.getJMenuBar(), "File", "Save");
		Gui.choose("Choose a save name", new File(exams, "smith")).join();
		Gui.sync();
		File exa = new File(exams, "smith.exa");
		// The save name gets the ".exa" suffix and nothing else is written there.
		assertEquals("[smith.exa]", Arrays.toString(exams.list()));

		File ws2 = tmp.newFolder("ws2");
		Gui.menu(uro.getJMenuBar(), "File", "Open");
		Gui.choose("Choose an exam file", exa).join();
		Gui.choose("Choose a save folder", ws2).join();
		Gui.answer("Warning", "Yes").join();
		UroIrm_V5 back = (UroIrm_V5) Gui.window("MRU - Smith");
		Gui.sync();
		assertFalse(uro.isShowing());
		assertEquals("Smith", back.getInformationPanel().getCompLastName());
		assertEquals("20", back.getExcretionPanel().getRightLeft().getInjD());
		// NORA comes back as saved, and a changed input recomputes it from the restored curve
		final ExcretionInterface ex2 = back.getExcretionPanel().getRightLeft();
		String nora = ex.getnoraResD();
		assertFalse(nora.isEmpty() || nora.equals("No value"));
		assertEquals(nora, ex2.getnoraResD());
		// Edit Graph opens a modal MRUgraph window, so its OK is queued on a background thread
		// before the press and joined after.
		Thread graph = Gui.answer("MRUgraph", "OK");
		Gui.press(Gui.button(ex2, "Edit Graph"));
		graph.join();
		Gui.sync();
		// Editing the graph leaves the restored NORA value unchanged.
		assertEquals(nora, ex2.getnoraResD());
		SwingUtilities.invokeAndWait(() -> {
			ex.setRefTimeD("20");
			ex2.setRefTimeD("20");
		});
		// The same new reference time on the old and new windows changes NORA the same way, which
		// shows the curve itself was restored.
		assertFalse(nora.equals(ex.getnoraResD()));
		assertEquals(ex.getnoraResD(), ex2.getnoraResD());
		assertTrue(back.getExcretionPanel().getRightLeft().getStatusEdit1());
		assertEquals("no obstruction", back.getDiagnosisPanel().getDiagnosis());
		assertEquals("[image1.jpg] [upper pole]", back.getVecImg() + " " + back.getSA().getComImage());
		assertTrue(new File(ws2, "image1.jpg").isFile());
		assertEquals(uro.getVecRoi(), back.getVecRoi());
		// The ROI added above sits at index 1 of the restored list.
		assertEquals(new Rectangle(3, 4, 5, 6), ((Roi) back.getRoiArrayList().get(1)).getBounds());
	}
}
