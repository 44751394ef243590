/*
 * Opens DICOM series written by DicomSeriesWriter into temporary folders through the MRU window's
 * Open Image/Stack button, then checks slice order, pixel values, header times, titles and the
 * Information tab. open() answers the file chooser, schedules the answers to the dialogs that
 * follow with Gui.later, then polls uro.runner until loading ends. The Runnable builders ok,
 * press, part and sequence, along with checkbox, make those answers. values reads the centre pixel
 * of each slice, so slice order shows as a string of numbers.
 */
package solleLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ij.ImagePlus;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Window;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solleLia.tools.DicomImageStack;

/** Jobs 2, 3 and the Information tab: "Open Image/Stack" of the MRU window on DICOM folders. */
public class OpenDicomStackTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	UroIrm_V5 uro;

	@Before
	public void window() {
		uro = Gui.mru();
	}

	@After
	public void close() {
		Gui.closeAll();
	}

	/**
	 * Presses "Open Image/Stack" and answers the chooser with file (null: cancel), then the windows
	 * that follow with answers (null: the options dialog's OK); waits for the end of the open.
	 */
	void open(File file, Runnable answers) throws Exception {
		Gui.press(uro.openImage);
		Gui.choose("Choose an image", file).join();
		// On a cancel nothing is scheduled, because no options dialog follows.
		if (file != null) Gui.later(answers != null ? answers : ok("Open DICOM stack"));
		// Polls every 50 ms for up to 300 turns (15 s) while a runner exists; the t < 2 term
		// forces at least two sleeps, so a load that has not started yet is not taken as finished.
		for (int t = 0; t < 300 && (uro.runner != null || t < 2); t++) Gui.sleep(50);
	}

	static Runnable ok(final String title) {
		return new Runnable() {
			public void run() {
				// The button label includes the surrounding spaces, so the lookup must match "  OK
				// " exactly.
				Gui.press(Gui.button(Gui.window(title), "  OK  "));
			}
		};
	}

	/** The value at the centre of each slice. */
	static String values(ImagePlus imp) {
		String s = "";
		// Slices are 1-based; for three slices filled with 100, 150 and 200 this gives "100.0
		// 150.0 200.0".
		for (int i = 1; i <= imp.getStackSize(); i++)
			s += (i > 1 ? " " : "") + imp.getStack().getProcessor(i).getPixelValue(imp.getWidth() / 2, imp.getHeight() / 2);
		return s;
	}

	@Test
	public void dynamicSeriesOpensSortedByTimeAfterACancelledChooser() throws Exception {
		File dir = tmp.newFolder("dyn");
		// The pixel value is 100 + 50 * t, with t the image's index in the times array.
		new DicomSeriesWriter(dir).dynamic(new String[] {"100000", "100030.5", "100105"},
				(t, x, y) -> 100 + 50 * t);
		// A cancelled chooser must leave no runner and no image behind.
		open(null, null);
		assertNull(uro.runner);
		assertNull(uro.getImageP());

		// Picking IM2 opens the whole series, not just that file.
		open(new File(dir, "IM2"), null);
		ImagePlus imp = uro.getImageP();
		DicomImageStack st = (DicomImageStack) imp.getStack();
		assertEquals(3, st.getSize());
		// Times read relative to the first image: 100105 against 100000 is one minute five
		// seconds, and 100030.5 shows as 30 s.
		assertEquals("00:00:00 00:00:30 00:01:05", st.GetHeaderSliceValue(1, "time") + " "
				+ st.GetHeaderSliceValue(2, "time") + " " + st.GetHeaderSliceValue(3, "time"));
		assertEquals("100.0 150.0 200.0", values(imp));
		// The caret of Doe^John becomes a space in the window title.
		assertEquals("MRU - Doe John", uro.getTitle());
		assertEquals("P1 15/01/2024 (d/m/y) MR urography", uro.getInformationPanel().getCompID() + " "
				+ uro.getInformationPanel().getCompDate() + " " + uro.getInformationPanel().getCompType());
	}

	@Test
	public void anImageWithoutATimeIsLeftOutOfTheDynamicOrder() throws Exception {
		File dir = tmp.newFolder("dynnotime");
		// The middle image has an empty time, so only t = 0 and t = 2 remain, giving 100 and 200.
		new DicomSeriesWriter(dir).dynamic(new String[] {"100000", "", "100100"}, (t, x, y) -> 100 + 50 * t);
		open(new File(dir, "IM1"), null);
		assertEquals("100.0 200.0", values(uro.getImageP()));
	}

	@Test
	public void volumeOpensSortedByPositionAtHalfSize() throws Exception {
		File dir = tmp.newFolder("vol");
		// Four planes 2.5 apart, each with value 10 * (z + 1).
		new DicomSeriesWriter(dir).volume(4, 2.5, (z, x, y) -> 10 * (z + 1));
		open(new File(dir, "IM1"), new Runnable() {
			public void run() {
				Window w = Gui.window("Open DICOM stack");
				checkbox(w, "Open half size").setState(true);
				Gui.press(Gui.button(w, "  OK  "));
			}
		});
		ImagePlus imp = uro.getImageP();
		// With Open half size ticked, the 16x16 images of the writer come out 8x8, and the slices
		// are ordered by position: 10, 20, 30, 40.
		assertEquals("8x8 10.0 20.0 30.0 40.0", imp.getWidth() + "x" + imp.getHeight() + " " + values(imp));
		// The plane spacing is carried into espaceCoupes.
		assertEquals(2.5, uro.espaceCoupes, 1e-6);
		assertEquals("Dicom Stack ; Doe^John", imp.getTitle());
	}

	/** Answers the options dialog with Number of images n and Starting image start. */
	static Runnable part(final String n, final String start) {
		return new Runnable() {
			public void run() {
				Window w = Gui.window("Open DICOM stack");
				((java.awt.TextField) ((ij.gui.GenericDialog) w).getNumericFields().get(0)).setText(n);
				((java.awt.TextField) ((ij.gui.GenericDialog) w).getNumericFields().get(1)).setText(start);
				Gui.press(Gui.button(w, "  OK  "));
			}
		};
	}

	@Test
	public void partOfADynamicSeriesOpensThoseImagesSortedByTime() throws Exception {
		File dir = tmp.newFolder("dynpart");
		// IM1 .. IM6 hold the times 100050 .. 100000; images 2 to 4 are the times 100040, 100030, 100020
		new DicomSeriesWriter(dir).dynamic(new String[] {"100000", "100010", "100020", "100030", "100040", "100050"},
				(t, x, y) -> 100 + 50 * t);
		// Images 2 to 4 in file order are times 100040, 100030 and 100020; sorted by time and
		// taken relative to the earliest, they read 0, 10 and 20 s, with values 100 + 50 * t for t
		// = 4, 3, 2 giving 200, 250, 300.
		open(new File(dir, "IM1"), part("3", "2"));
		DicomImageStack st = (DicomImageStack) uro.getImageP().getStack();
		assertEquals(3, st.getSize());
		assertEquals("00:00:00 00:00:10 00:00:20", st.GetHeaderSliceValue(1, "time") + " "
				+ st.GetHeaderSliceValue(2, "time") + " " + st.GetHeaderSliceValue(3, "time"));
		assertEquals("200.0 250.0 300.0", values(uro.getImageP()));
	}

	@Test
	public void partOfAVolumeOpensAsAVolume() throws Exception {
		File dir = tmp.newFolder("volpart");
		// IM1 .. IM6 hold the planes 1, 0, 2, 3, 4, 5; images 3 to 5 are the planes 2 to 4
		new DicomSeriesWriter(dir).volume(6, 2.0, (z, x, y) -> 10 * (z + 1));
		// Images 3 to 5 are planes 2 to 4, so values 30, 40 and 50, and the spacing of 2.0 is
		// kept.
		open(new File(dir, "IM1"), part("3", "3"));
		assertEquals("Dicom Stack ; Doe^John 30.0 40.0 50.0", uro.getImageP().getTitle() + " " + values(uro.getImageP()));
		assertEquals(2.0, uro.espaceCoupes, 1e-6);
	}

	@Test
	public void dynamic3DSeriesOpensDynamic3DAlsoFromTheViewMenu() throws Exception {
		File dir = tmp.newFolder("dyn3d");
		// planes y = -10, 0, 10 (written 10, -10, 0) over 2 times: 10, 20, 30 at the first, + 100 at the second
		new DicomSeriesWriter(dir).dynamic3D(new String[] {"100000", "100100"}, new double[] {10, -10, 0},
				(i, x, y) -> 100 * (i / 3) + new int[] {30, 10, 20}[i % 3]);
		open(new File(dir, "IM1"), sequence(ok("Open DICOM stack"), press("3D Dynamic stack", "3D")));
		// Sorted by position (-10, 0, 10), the first time point reads 10, 20, 30.
		assertEquals("Stack 3D from Dyn 10.0 20.0 30.0", uro.getImageP().getTitle() + " " + values(uro.getImageP()));

		// The dialog answer is scheduled before the menu action so it is waiting when the 3D
		// Dynamic stack dialog appears.
		Gui.later(press("3D Dynamic stack", "MIP"));
		Gui.menu(uro.getJMenuBar(), "View", "3D Dynamic Window");
		// The MIP keeps the maximum over planes at each time: 30, then 130.
		assertEquals("30.0 130.0", values(shown("Stack 2D MIP")));

		Gui.later(press("3D Dynamic stack", "2D"));
		Gui.menu(uro.getJMenuBar(), "View", "3D Dynamic Window");
		// Slice0 is the plane at -10 over time: 10, then 110.
		ImagePlus imp = shown("Stack 2D - Slice0");
		assertEquals("10.0 110.0", values(imp));
		// The second time point, 100100, is one minute after 100000.
		assertEquals("00:01:00", ((DicomImageStack) imp.getStack()).GetHeaderSliceValue(2, "time"));
	}

	@Test
	public void twoPatientsOfferTheChoiceAndInfoGetsTheChosenTags() throws Exception {
		File dir = tmp.newFolder("two");
		DicomSeriesWriter w = new DicomSeriesWriter(dir);
		w.dynamic(new String[] {"100000", "100100"}, (t, x, y) -> 1);
		w.name = "Roe^Jane";
		w.id = "P2";
		w.sex = "F";
		// A second patient with three images at value 2 joins the same folder, so opening offers a
		// choice of series.
		w.dynamic(new String[] {"110000", "110100", "110200"}, (t, x, y) -> 2);
		final String[] items = new String[1];
		open(new File(dir, "IM3"), new Runnable() {
			public void run() {
				Window c = Gui.window("Choose a series");
				Choice choice = (Choice) Gui.find(c, Choice.class);
				items[0] = choice.getItem(0) + " | " + choice.getItem(1);
				// Item 1 is the Roe^Jane series; the options dialog that follows then gets its tag
				// list.
				choice.select(1);
				Gui.press(Gui.button(c, "  OK  "));
				Window o = Gui.window("Open DICOM stack");
				Gui.press(Gui.button(o, "DICOM tags in Info..."));
				Window t = Gui.window("DICOM tags");
				java.awt.List l = (java.awt.List) Gui.find(t, java.awt.List.class);
				for (int i = 0; i < l.getItemCount(); i++)
					if (l.getItem(i).startsWith("0010,0040")) l.select(i);
				Gui.press(Gui.button(t, "->"));
				Gui.press(Gui.button(t, "  ok  "));
				// Pauses after the tags window's ok before pressing OK on the options dialog.
				Gui.sleep(300);
				Gui.press(Gui.button(o, "  OK  "));
			}
		});
		assertEquals("MR urography ; Doe^John ; P1 ; 16x16 ; 16-bit ; 2 images | "
				+ "MR urography ; Roe^Jane ; P2 ; 16x16 ; 16-bit ; 3 images", items[0]);
		ImagePlus imp = uro.getImageP();
		// Three slices of value 2.0 prove the second series was loaded.
		assertEquals("3 2.0", imp.getStackSize() + " " + imp.getProcessor().getPixelValue(1, 1));
		assertEquals("MRU - Roe Jane", uro.getTitle());
		String info = (String) imp.getProperty("Info");
		// The Info property holds the patient name and the extra tag chosen in the tags window.
		assertTrue(info, info.contains("0010,0010 Patient's Name: Roe^Jane\n") && info.contains("0010,0040 Patient's Sex: F\n"));
	}

	/** Waits for the window's image to be the one titled title. */
	ImagePlus shown(String title) {
		// Polls up to 200 times at 50 ms (10 s); the assert after it makes a timeout fail while
		// showing the title it did get.
		for (int t = 0; t < 200 && (uro.getImageP() == null || !uro.getImageP().getTitle().equals(title)); t++)
			Gui.sleep(50);
		assertEquals(title, uro.getImageP().getTitle());
		return uro.getImageP();
	}

	static Checkbox checkbox(Window w, String label) {
		for (Object o : ((ij.gui.GenericDialog) w).getCheckboxes())
			if (((Checkbox) o).getLabel().equals(label)) return (Checkbox) o;
		// A missing label fails the test with the label as the message.
		throw new AssertionError(label);
	}

	static Runnable press(final String title, final String label) {
		return new Runnable() {
			public void run() {
				Gui.press(Gui.button(Gui.window(title), label));
			}
		};
	}

	static Runnable sequence(final Runnable a, final Runnable b) {
		return new Runnable() {
			public void run() {
				// Both run on the same thread in order, so the second dialog is answered only
				// after the first one's button is pressed.
				a.run();
				b.run();
			}
		};
	}
}
