package solleLia.ihm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import ij.ImageStack;
import ij.gui.OvalRoi;
import ij.gui.Roi;
import ij.process.ByteProcessor;

import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Random;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solleLia.DicomSeriesWriter;
import solleLia.Gui;
import solleLia.UroIrm_V5;

/** Job 10: the Volume tab on a DICOM series opened by the program. */
public class VolumeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The kidney: ellipsoid centred at (32, 32, slice index 4.5), semi-axes 9 x 13 px x 3.6 slices. */
	static boolean blob(int z, int x, int y) {
		double dx = (x - 32) / 9.0, dy = (y - 32) / 13.0, dz = (z - 4.5) / 3.6;
		return dx * dx + dy * dy + dz * dz < 1;
	}

	/** Dark background, a medium ring 4 to 8 px around the kidney, and in it a small vessel brighter than the kidney. */
	static int background(int x, int y) {
		double dx = (x - 32) / 13.0, dy = (y - 32) / 17.0, ex = (x - 32) / 17.0, ey = (y - 32) / 21.0;
		return x > 45 && x < 49 && y > 30 && y < 34 ? 1800 : dx * dx + dy * dy >= 1 && ex * ex + ey * ey < 1 ? 400 : 150;
	}

	UroIrm_V5 uro;
	VolumeInterface vi;

	@After
	public void close() {
		Gui.closeAll();
	}

	/** Clicks image pixel (x, y) of the result window with the given button. */
	void click(int x, int y, int button) throws Exception {
		final MouseEvent e = new MouseEvent(vi.canvasRes, MouseEvent.MOUSE_CLICKED, 0, 0, vi.canvasRes.screenX(x),
				vi.canvasRes.screenY(y), 1, false, button);
		SwingUtilities.invokeAndWait(() -> vi.canvasRes.dispatchEvent(e));
	}

	/** Moves the result window's slice scrollbar to slice s, as a user would. */
	void scroll(int s) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			vi.sb2.setValue(s);
			vi.sb2.dispatchEvent(new AdjustmentEvent(vi.sb2, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, s));
		});
	}

	/** Presses Segmentation and waits for the result. */
	void segment() throws Exception {
		uro.getImageP().setRoi(new OvalRoi(14, 10, 37, 45));
		Gui.press(vi.segmenteDroit);
		for (int t = 0; t < 300 && !vi.computeDroit.isEnabled(); t++) Gui.sleep(100);
		Gui.sync();
	}

	/** Presses Compute of one side, answers the volume window and returns the side's label. */
	String compute(javax.swing.JButton b) throws Exception {
		Thread t = Gui.answer("Information", "OK");
		Gui.press(b);
		t.join();
		Gui.sync();
		return (b == vi.computeDroit ? vi.volDroit : vi.volGauche).getText();
	}

	@Test
	public void segmentationRestartComputeManualModeAndRatio() throws Exception {
		File dir = tmp.newFolder("series");
		DicomSeriesWriter w = new DicomSeriesWriter(dir);
		w.width = w.height = 64;
		w.pixelSpacing = 1.5;
		w.volume(10, 4, (z, x, y) -> (blob(z, x, y) ? 900 : background(x, y))
				+ (int) (new Random(z * 4096 + y * 64 + x).nextGaussian() * 25));
		int voxels = 0;
		for (int z = 0; z < 10; z++)
			for (int i = 0; i < 64 * 64; i++)
				if (blob(z, i % 64, i / 64)) voxels++;

		uro = Gui.mru();
		Gui.open(uro, dir);
		vi = uro.getVolumePanel().getVolumeInterfaceRightLeft();

		// right kidney, automatic: the slices holding it, a ROI around it, Segmentation
		uro.getImageP().setSlice(2);
		Gui.press(vi.firstPointDroit);
		Gui.sync();
		uro.getImageP().setSlice(9);
		Gui.press(vi.secondPointDroit);
		Gui.sync();
		segment();
		for (int z = 1; z <= 10; z++) {
			Roi r = (Roi) vi.allRoi.elementAt(z - 1);
			for (int i = 0; i < 64 * 64; i++)
				assertEquals("slice " + z, blob(z - 1, i % 64, i / 64), r != null && r.contains(i % 64, i / 64));
		}

		// Restart drops the result and keeps the picks; Segmentation runs again, Compute gives ml
		Thread t = Gui.answer("Warning", "OK");
		Gui.press(vi.restartDroit);
		t.join();
		Gui.sync();
		assertNull(vi.resultat);
		assertFalse(vi.computeDroit.isEnabled());
		segment();
		double ml = voxels * 1.5 * 1.5 * 4 / 1000;
		assertEquals("Volume: " + Math.round(ml) + " ml", compute(vi.computeDroit));

		// left kidney, manual: Automatic unticked, a 20 x 20 outline drawn on slices 4 and 5
		Gui.press(vi.debrayageGauche);
		Gui.sync();
		for (int s = 4; s <= 5; s++) {
			scroll(s);
			click(20, 20, 1);
			click(40, 20, 1);
			click(40, 40, 1);
			click(20, 40, 1);
			click(30, 30, 3);
		}
		// Cavities: a left click blacks out a square of the result, not of the opened series
		int seen = uro.getImageP().getStack().getProcessor(5).get(30, 30);
		SwingUtilities.invokeAndWait(() -> vi.cbCavGauche.doClick());
		click(30, 30, 1);
		assertEquals(0, vi.resultat.getProcessor().get(30, 30));
		assertEquals(seen, uro.getImageP().getStack().getProcessor(5).get(30, 30));
		assertEquals("Volume: 7 ml", compute(vi.computeGauche));
		assertEquals("Right/Left: 70/30", vi.labResultat.getText());
	}

	/** The class levels go to 0, 128 and 255 in rising order, whichever the ROI meets first. */
	@Test
	public void levelsRiseWhateverComesFirst() {
		ByteProcessor bp = new ByteProcessor(1, 3);
		bp.set(0, 0, 255);
		bp.set(0, 1, 85);
		bp.set(0, 2, 170);
		ImageStack st = new ImageStack(1, 3);
		st.addSlice("", bp);
		ImageStack res = new VolumeInterface(null, "RightLeft", "Right", "Left", "", "").couleur2(st, 1, 0, 1, 0, 3);
		assertEquals("[255, 0, 128]", java.util.Arrays.toString(new int[] { res.getProcessor(1).get(0), res.getProcessor(1).get(1), res.getProcessor(1).get(2) }));
	}
}
