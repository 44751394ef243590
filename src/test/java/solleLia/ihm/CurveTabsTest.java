/*
 * Drives one MRU window through the Excretion, Area, Patlak and Both tabs on a 16-frame dynamic
 * series, with tests run in name order because each builds on what the earlier ones left: saved
 * ROIs, area and Patlak shares, volumes. openSeries writes the series so that three column bands
 * carry the right kidney, left kidney and aorta values. graph() presses a tab button, runs a
 * script against the curve window on a second thread, then presses its OK. The mouse helpers turn
 * curve coordinates into plot pixels from the bounds of the last paint.
 */
package solleLia.ihm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ij.ImagePlus;
import ij.gui.Roi;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import solleLia.DicomSeriesWriter;
import solleLia.Gui;
import solleLia.UroIrmGraph_V5;
import solleLia.UroIrm_V5;
import solleLia.gui.UroIrmPlot;

/**
 * Jobs 7, 8, 9, 11, 13 and 15, in this order, on one dynamic series opened in the MRU window: 16
 * times 20 s apart, a right kidney, a left kidney and an aorta whose ROI means are R, L and A.
 * In % of the mean of the first two: R 0 0 50 100 200 150 100 75 50 40 ..., L half of R.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CurveTabsTest {

	/**
	 * Class-level folder: it holds the series for every test and, at the end, the saved exam file.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Right kidney means per frame; as % of the mean of the first two (100), 150 gives 50 and 300
	 * gives 200.
	 */
	static final int[] R = {100, 100, 150, 200, 300, 250, 200, 175, 150, 140, 130, 125, 120, 115, 110, 105};
	/**
	 * Left means over a baseline of 200: 250 gives 25 %, half the right's 50 %.
	 */
	static final int[] L = {200, 200, 250, 300, 400, 350, 300, 275, 250, 240, 230, 225, 220, 215, 210, 205};
	/**
	 * Aorta means over a baseline of 100: the 300 peak in the third frame gives 200 %.
	 */
	static final int[] A = {100, 100, 300, 250, 200, 175, 160, 150, 145, 140, 135, 130, 125, 120, 115, 110};
	/**
	 * Plot bounds with nothing zoomed, in getMinMax order: x min, x max, y min, y max.
	 */
	static final float[] FULL = {0, 330, 0, 110};

	/**
	 * Shared by all tests, so state set by one test is seen by the tests after it.
	 */
	static UroIrm_V5 uro;
	static ImagePlus imp;

	@BeforeClass
	public static void openSeries() throws Exception {
		File dir = tmp.newFolder("dyn");
		String[] times = new String[16];
		// Acquisition times as hhmmss, three frames a minute: t = 4 gives 100120, 80 s after the
		// first frame, and the last frame lands at 300 s.
		for (int t = 0; t < 16; t++) times[t] = String.format("10%02d%02d", t / 3, t % 3 * 20);
		// Columns 0-4 carry R, 5-9 carry L and the rest A, so ROIs over x 1-3, 6-8 and 11-13 read
		// one organ each.
		new DicomSeriesWriter(dir).dynamic(times, (t, x, y) -> x < 5 ? R[t] : x < 10 ? L[t] : A[t]);
		uro = Gui.mru();
		imp = Gui.open(uro, dir);
	}

	@AfterClass
	public static void close() {
		Gui.closeAll();
	}

	/**
	 * The work done inside an open curve window; it may throw, and graph() hands the failure back
	 * to the test.
	 */
	interface Script {
		void run(UroIrmGraph_V5 g) throws Exception;
	}

	/** Presses b, lets user work in the curve window that opens, then presses its OK. */
	static void graph(JButton b, final Script user) throws Exception {
		// One-slot array that carries a failure from the helper thread back to the calling thread.
		final Throwable[] fault = new Throwable[1];
		// The thread is started before b is pressed, since the window it looks for only appears
		// after the press.
		Thread t = Gui.later(new Runnable() {
			public void run() {
				UroIrmGraph_V5 g = null;
				try {
					g = (UroIrmGraph_V5) Gui.window("MRUgraph");
					final UroIrmPlot p = g.getPlot();
					// Painting first gives the plot its bounds, which at() needs before any click
					// is mapped.
					edt(new Runnable() {
						public void run() {
							p.paintImmediately(0, 0, p.getWidth(), p.getHeight());
						}
					});
					user.run(g);
				} catch (Throwable e) {
					fault[0] = e;
				}
				// OK is pressed even after a failure so the window closes and the join below
				// returns; if the window was never found nothing is pressed.
				if (g != null) Gui.press(Gui.button(g, "OK"));
			}
		});
		Gui.press(b);
		// Join first, then sync, so the failure check sees everything the script did and
		// everything OK triggered.
		t.join();
		Gui.sync();
		// Rethrown wrapped so the test fails with the script's own cause.
		if (fault[0] != null) throw new AssertionError(fault[0]);
	}

	/**
	 * Runs r on the Swing event thread and waits for it to finish.
	 */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Presses the button labelled label of w and waits until it is handled. */
	static void press(Window w, String label) throws Exception {
		Gui.press(Gui.button(w, label));
		Gui.sync();
	}

	/**
	 * Builds a mouse event at pixel (x, y) with the given click count and button and dispatches it
	 * straight to c on the event thread.
	 */
	static void mouse(final Component c, final int id, final int x, final int y, final int count, final int button)
			throws Exception {
		edt(new Runnable() {
			public void run() {
				c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, count, false, button));
			}
		});
	}

	/** The pixel where the plot, last painted, draws the curve point (x, y). */
	static int[] at(UroIrmPlot p, float x, float y) {
		float[] m = p.getMinMax();
		// y is flipped: rising values move up from the insidePlot[3] row, so the top of the range
		// lands PLOT_HEIGHT pixels above it.
		return new int[] {(int) ((x - m[0]) * UroIrmPlot.PLOT_WIDTH / (m[1] - m[0]) + UroIrmPlot.insidePlot[0]),
				(int) ((m[2] - y) * UroIrmPlot.PLOT_HEIGHT / (m[3] - m[2]) + UroIrmPlot.insidePlot[3])};
	}

	static void mouse(final UroIrmPlot p, int id, float x, float y) throws Exception {
		// Repainting first keeps the pixel mapping in step with any zoom or bounds change made
		// since the last paint.
		edt(new Runnable() {
			public void run() {
				p.paintImmediately(0, 0, p.getWidth(), p.getHeight());
			}
		});
		mouse(p, id, at(p, x, y)[0], at(p, x, y)[1], 1, MouseEvent.BUTTON1);
	}

	static void click(UroIrmPlot p, float x, float y) throws Exception {
		mouse(p, MouseEvent.MOUSE_CLICKED, x, y);
	}

	/**
	 * Depth-first walk that joins the text of every JLabel, each preceded by "|".
	 */
	static String labels(Container c) {
		String s = "";
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (k instanceof JLabel) s += "|" + ((JLabel) k).getText();
			else if (k instanceof Container) s += labels((Container) k);
		}
		return s;
	}

	/**
	 * Sets the three entries the excretion ratio is computed from, on the event thread.
	 */
	static void nora(final ExcretionInterface ex, final String inj, final String ref, final String end) throws Exception {
		edt(new Runnable() {
			public void run() {
				ex.setInjD(inj);
				ex.setRefTimeD(ref);
				ex.setEndD(end);
			}
		});
	}

	@Test
	public void a_excretion() throws Exception {
		final ExcretionInterface ex = uro.getExcretionPanel().getRightLeft();
		// Columns 1-3 read R.
		imp.setRoi(new Roi(1, 2, 3, 10));
		graph(ex.graph1, new Script() {
			public void run(UroIrmGraph_V5 g) throws Exception {
				press(g, "T½ Options");
				TDemiOptions o = (TDemiOptions) Gui.window("T½ Options");
				o.pt1.setText("20");
				o.pt2.setText("80");
				press(o, "OK");
				// max 200 at 80 s over P 0 at 20 s: first back at 100 (half) at 120 s
				assertEquals("20.0 80.0 200.0 40.0",
						ex.getDebCourbeD() + " " + ex.getMaxXD() + " " + ex.getMaxYD() + " " + ex.getResT2D());
			}
		});
		// After OK the tab holds the plot itself in place of what it showed before.
		assertTrue(ex.getUro1() instanceof UroIrmPlot);
		// Closing the curve window stores the ROI under an autosave name.
		assertEquals("[Autosave - Right Excretion (1)]", uro.getVecRoi().toString());

		// The result is the end mean as a percentage of the reference mean: 20 / 150 x 100 =
		// 13.333.
		nora(ex, "20", "60", "4");
		// mean around 20 + 60 s (100, 200, 150) is 150, around 4 min (25, 20, 15) is 20
		assertEquals(13.333, Float.parseFloat(ex.getnoraResD()), 0.001);
		// The entries also show on the G side.
		assertEquals("20 60 4", ex.getInjG() + " " + ex.getRefTimeG() + " " + ex.getEndG());
		// At 5 min the mean is 7.5, and 7.5 / 150 x 100 = 5.
		nora(ex, "20", "60", "5");
		// the last sample has none after it: (10 + 5) / 2 = 7.5
		assertEquals(5.0, Float.parseFloat(ex.getnoraResD()), 0.001);
		// 6 min lies past the last frame at 300 s, so there is no mean to take.
		nora(ex, "20", "60", "6");
		assertEquals("No value", ex.getnoraResD());

		final int[] n = new int[1];
		// Edit reopens the curve window with all 16 points.
		graph(ex.edit1, new Script() {
			public void run(UroIrmGraph_V5 g) {
				n[0] = g.getPlot().getPlotX().length;
			}
		});
		assertEquals(16, n[0]);
		// A right double-click on the tab's plot clears it: edit status off, plot removed and
		// ratio emptied.
		mouse(ex.getUro1(), MouseEvent.MOUSE_CLICKED, 50, 50, 2, MouseEvent.BUTTON3);
		assertFalse(ex.getStatusEdit1());
		assertFalse(ex.getUro1() instanceof UroIrmPlot);
		assertEquals("", ex.getnoraResD());
	}

	@Test
	public void b_curveWindow() throws Exception {
		final ExcretionInterface ex = uro.getExcretionPanel().getRightLeft();
		// Columns 6-8 read L: 0 0 25 50 100 75 50 37.5 25 ... %.
		imp.setRoi(new Roi(6, 2, 3, 10));
		graph(ex.graph2, new Script() {
			public void run(UroIrmGraph_V5 g) throws Exception {
				UroIrmPlot p = g.getPlot();
				// (100, 75) is the sixth point, so its slice number is 6.
				click(p, 100, 75);
				assertTrue(labels(g).endsWith("( time(sec) , % (Enhancement), n° slice ) : 100.0 , 75.0 , 6"));
				// Delete removes the selected point, moving 120 s to index 5; Readd puts it back.
				press(g, "Delete");
				assertEquals(120, p.getPlotX()[5], 0);
				press(g, "Readd");
				assertEquals(100, p.getPlotX()[5], 0);

				// The first Zoom press arms a rubber band and the second applies it; the 1.5
				// tolerance covers rounding of the pixel mapping.
				press(g, "Zoom");
				mouse(p, MouseEvent.MOUSE_PRESSED, 40, 105);
				mouse(p, MouseEvent.MOUSE_DRAGGED, 100, 50);
				mouse(p, MouseEvent.MOUSE_RELEASED, 160, 5);
				press(g, "Zoom");
				assertArrayEquals(new float[] {40, 160, 5, 105}, p.getMinMax(), 1.5f);
				press(g, "DeZoom");
				assertArrayEquals(FULL, p.getMinMax(), 0);

				// In this mode clicking the 60 s point, the fourth, moves the image to slice 4.
				press(g, "Go to Image...");
				click(p, 60, 50);
				assertEquals(4, imp.getCurrentSlice());

				press(g, "Graph Options");
				OptionGraph o = (OptionGraph) Gui.window("Graph-Options");
				// Only x min changes; the other bounds stay as they were.
				o.xmin.setText("140");
				Gui.press(o.boutOK);
				Gui.sync();
				assertArrayEquals(new float[] {140, 330, 0, 110}, p.getMinMax(), 0);
				press(g, "Delete");
				// With x starting at 140, clicking the 140 s point deletes it: 15 points remain
				// and index 7 now holds 160 s.
				click(p, 140, 37.5f);
				assertEquals("15 160.0", p.getPlotX().length + " " + p.getPlotX()[7]);
				press(g, "Readd");
				press(g, "Cancel Zoom");
				assertArrayEquals(FULL, p.getMinMax(), 0);

				press(g, "T½");
				click(p, 40, 25);
				click(p, 80, 100);
				// max 100 at 80 s over P 25 at 40 s: first back at 62.5 at 120 s
				assertEquals("40.0 80.0 100.0 40.0",
						ex.getDebCourbeG() + " " + ex.getMaxXG() + " " + ex.getMaxYG() + " " + ex.getResT2G());

				// A zoom to 0..200 s, 5..105 % is left in place when OK closes the window.
				press(g, "Zoom");
				mouse(p, MouseEvent.MOUSE_PRESSED, 0, 105);
				mouse(p, MouseEvent.MOUSE_RELEASED, 200, 5);
				press(g, "Zoom");
			}
		});
		// Reopening with Edit brings the zoom back, and DeZoom resets it.
		graph(ex.edit2, new Script() {
			public void run(UroIrmGraph_V5 g) throws Exception {
				assertArrayEquals(new float[] {0, 200, 5, 105}, g.getPlot().getMinMax(), 1.5f);
				press(g, "DeZoom");
				assertArrayEquals(FULL, g.getPlot().getMinMax(), 0);
			}
		});
	}

	@Test
	public void c_area() throws Exception {
		final AreaInterface ai = uro.getAreaPanel().getAreaInterfaceRightLeft();
		imp.setRoi(new Roi(1, 2, 3, 10));
		graph(ai.graph1, new Script() {
			public void run(UroIrmGraph_V5 g) throws Exception {
				// The evaluation window is set by typed times here and by clicks on the left curve
				// below.
				press(g, "Eval. Options");
				EvalOptions o = (EvalOptions) Gui.window("Evaluation Options");
				o.pt1.setText("40");
				o.pt2.setText("140");
				press(o, "OK");
			}
		});
		// 40..140 s: trapezoids of 50 100 200 150 100 75 make 12250, less 100 s x 50 under the first
		assertEquals("7250.0 40.0 140.0 100.0 0.1071", ai.getAire1() + " " + ai.getFirstPoint1() + " "
				+ ai.getLastPoint1() + " " + ai.getInterval1() + " " + ai.getSlope1());
		imp.setRoi(new Roi(6, 2, 3, 10));
		graph(ai.graph2, new Script() {
			public void run(UroIrmGraph_V5 g) throws Exception {
				// Before any click the area is empty.
				press(g, "Evaluation");
				assertEquals("", ai.getAire2());
				// the same point clicked twice spans no time
				click(g.getPlot(), 40, 25);
				click(g.getPlot(), 40, 25);
				assertEquals("0.0 0.0", ai.getAire2() + " " + ai.getInterval2());
				// Picks made in reverse order still give the window 40..140 s; L is half of R, so
				// the area and slope halve, with 0.053571 cut to 0.0535.
				click(g.getPlot(), 140, 37.5f);
				click(g.getPlot(), 40, 25);
			}
		});
		assertEquals("3625.0 40.0 140.0 100.0 0.0535", ai.getAire2() + " " + ai.getFirstPoint2() + " "
				+ ai.getLastPoint2() + " " + ai.getInterval2() + " " + ai.getSlope2());
		// 7250 / (7250 + 3625) = 66.7 %
		assertEquals("67/33", ai.getRatio());
		BothInterface bi = uro.getBothPanel().getRightLeft();
		// The Both tab takes the same area shares.
		assertEquals("67.0 33.0", bi.getAireRVal() + " " + bi.getAireLVal());
		// Each curve window closed so far has saved one ROI.
		assertEquals("[Autosave - Right Excretion (1), Autosave - Left Excretion (1), Autosave - Right Glomerular"
				+ " Curve (1), Autosave - Left Glomerular Curve (1)]", uro.getVecRoi().toString());

		final String[] legend = new String[1];
		// The helper thread reads the legend of the Curves window, which the double-click below
		// opens, then hides the window.
		Thread u = Gui.later(new Runnable() {
			public void run() {
				Window w = Gui.window("Curves");
				legend[0] = labels(w);
				w.setVisible(false);
			}
		});
		mouse(ai.courbes, MouseEvent.MOUSE_CLICKED, 50, 50, 2, MouseEvent.BUTTON1);
		u.join();
		assertEquals("| Right|Left", legend[0]);
	}

	@Test
	public void d_patlak() throws Exception {
		PatlakInterface pi = uro.getPatlakPanel().getPatlakInterfaceRightLeft();
		// The volume label texts are what the Patlak volume weighting reads.
		edt(new Runnable() {
			public void run() {
				uro.getVolumePanel().getVolumeInterfaceRightLeft().setVolDroit("Volume: 70 ml");
				uro.getVolumePanel().getVolumeInterfaceRightLeft().setVolGauche("Volume: 50 ml");
			}
		});
		String rois = uro.getVecRoi().toString();
		// With no ROI, pressing the button only shows an error and saves nothing.
		imp.deleteRoi();
		Gui.press(pi.graph1);
		assertEquals("You must have created a ROI", Gui.message("Error", "OK"));
		Gui.sync();
		assertEquals(rois, uro.getVecRoi().toString());

		// Columns 11-13 read A.
		imp.setRoi(new Roi(11, 2, 3, 10));
		Gui.press(pi.graph1);
		Gui.sync();
		assertEquals("Autosave - Aortic Curve (1)", uro.getVecRoi().lastElement());
		// aorta % 0 0 200 150 100 75 ..., smoothed over 5 points from its peak on: 0 0 90 105 117 87 66 54;
		// over 40..140 s, x = integral / A = 10 27.1 43.3 81.7 130.9 182.2, y = R / A = .556 .952 1.709
		// 1.724 1.515 1.389 (L: half): least squares slopes .0034549 and .0017275
		assertEquals("Right: 0.003454   Left: 0.001727", pi.getLabDesSlopes());
		// L is half of R, so the slopes split 2 to 1, shown as 67/33.
		assertEquals("Right/Left Patlak Slope (%):  67.0/33.0", pi.getResultat2());
		// 70 x .0034549 / (70 x .0034549 + 50 x .0017275) = 73.7 %
		assertEquals("Right/Left Patlak Slope & Volume (%): 74/26", pi.getResultat());
		// the last point of the fit range, 182.2 / 1.389, is drawn with the right curve's point colour
		final UroIrmPlot p = (UroIrmPlot) pi.courbes;
		// The plot is painted into an image so a single pixel colour can be checked.
		final BufferedImage im = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
		edt(new Runnable() {
			public void run() {
				p.paint(im.getGraphics());
			}
		});
		int[] last = at(p, 182.22f, 1.3889f);
		assertEquals(new Color(128, 0, 0).getRGB(), im.getRGB(last[0], last[1]));
		BothInterface bi = uro.getBothPanel().getRightLeft();
		// The Both tab takes both Patlak shares.
		assertEquals("67.0 33.0 74.0 26.0", bi.getPatlakRVal() + " " + bi.getPatlakLVal() + " "
				+ bi.getPatlakVolRVal() + " " + bi.getPatlakVolLVal());
	}

	@Test
	public void e_functionalResults() throws Exception {
		final BothInterface bi = uro.getBothPanel().getRightLeft();
		// The Both tab's volumes are set directly here, separate from the Volume tab labels set in
		// d_patlak.
		edt(new Runnable() {
			public void run() {
				bi.setVolR(70.0);
				bi.setVolL(50.0);
			}
		});
		// 70 / 120 = 58.3 %; area + volume 70 x 67 / (70 x 67 + 50 x 33) = 74.0 %
		assertEquals("Volume (%):58 Volume (%):42 Renogram area + volume (%):74 Renogram area + volume (%):26",
				(bi.volPcR.getText() + bi.volPcL.getText() + bi.aireVolR.getText() + bi.aireVolL.getText()).trim()
						.replaceAll(" +", " "));
		// Area and Patlak shares are not weighted by volume, so they keep their earlier values.
		assertEquals("67.0 33.0 67.0 33.0", bi.getAireRVal() + " " + bi.getAireLVal() + " " + bi.getPatlakRVal() + " "
				+ bi.getPatlakLVal());
	}

	@Test
	public void f_textsKeptInExamFile() throws Exception {
		edt(new Runnable() {
			public void run() {
				// Five texts from different tabs, each of which must appear in the saved exam.
				uro.getBothPanel().getRightLeft().note.setText("Split function kept");
				uro.getDiagnosisPanel().compIndication.setText("Left flank pain");
				uro.getDiagnosisPanel().compDiagnosis.setText("Left obstruction");
				uro.getInformationPanel().compPraticienLastName.setText("House");
				uro.getInformationPanel().compPraticienFirstName.setText("Greg");
			}
		});
		File exa = new File(tmp.getRoot(), "exam.exa");
		Gui.menu(uro.getJMenuBar(), "File", "Save");
		Gui.choose("Choose a save name", exa).join();
		// Waits up to 5 s for the file to appear, then longer so the writing can finish before the
		// zip is opened.
		for (int t = 0; t < 100 && !exa.exists(); t++) Gui.sleep(50);
		Gui.sleep(500);
		ZipFile z = new ZipFile(exa);
		InputStream in = z.getInputStream(z.getEntry("data.dat"));
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0; b = in.read()) data.write(b);
		z.close();
		// ISO-8859-1 maps each byte to one char, so plain text in the data reads back as written.
		String s = data.toString("ISO-8859-1");
		for (String text : new String[] {"Split function kept", "Left flank pain", "Left obstruction", "House", "Greg"})
			assertTrue(text, s.contains(text));
	}
}
