/*
 * Builds a noisy three-region test stack and checks that Concatenation_image labels each region
 * with one uniform value, whether the classes are found automatically or given as values. stack()
 * draws the regions with a fixed random seed and sets a ROI that leaves a 2-pixel border.
 * checkClasses reads the result slice by slice, requires one label per region on every slice and 0
 * outside the ROI, and requires the labels to rise from background to ring to disc.
 */
package solleLia.ihm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ij.ImagePlus;
import ij.ImageStack;
import ij.gui.Roi;
import ij.process.ImageProcessor;
import ij.process.ShortProcessor;

import java.util.Random;

import org.junit.Test;

/** The belief-function classification of a stack through Concatenation_image and Filtre_Croyance_3D. */
public class BeliefFilterTest {

	/** 5 slices 48 x 48: dark background 200, a ring at 500 (radius 9 to 16), a bright disc at 1200 inside, noise 40. */
	static ImagePlus stack() {
		// The fixed seed makes the noise, and so the test, repeatable.
		Random rnd = new Random(1);
		ImageStack st = new ImageStack(48, 48);
		for (int s = 0; s < 5; s++) {
			ShortProcessor sp = new ShortProcessor(48, 48);
			for (int y = 0; y < 48; y++)
				for (int x = 0; x < 48; x++)
					sp.set(x, y, (int) Math.round(new int[] { 200, 500, 1200 }[region(x, y)] + rnd.nextGaussian() * 40));
			st.addSlice("" + s, sp);
		}
		ImagePlus imp = new ImagePlus("stack", st);
		// The ROI covers x and y from 2 to 45, matching the loops in checkClasses.
		imp.setRoi(new Roi(2, 2, 44, 44));
		return imp;
	}

	/** 0 background, 1 ring, 2 disc. */
	static int region(int x, int y) {
		double d = Math.hypot(x - 24, y - 24);
		// For example (24, 30) is at distance 6, so disc; (24, 36) at 12, so ring; (0, 0) at about
		// 33.9, so background.
		return d < 9 ? 2 : d < 16 ? 1 : 0;
	}

	static void checkClasses(ImagePlus res) {
		int[] level = new int[3];
		for (int s = 1; s <= res.getStackSize(); s++) {
			ImageProcessor ip = res.getStack().getProcessor(s);
			int[] wrong = new int[3];
			for (int y = 2; y < 46; y++)
				for (int x = 2; x < 46; x++) {
					int r = region(x, y);
					// A region's label is taken from its first pixel and kept across slices, so
					// every pixel on every slice must carry that same value.
					if (level[r] == 0) level[r] = ip.get(x, y);
					if (ip.get(x, y) != level[r]) wrong[r]++;
				}
			for (int r = 0; r < 3; r++) assertEquals("slice " + s + " region " + r, 0, wrong[r]);
			assertEquals("outside the ROI", 0, ip.get(0, 0));
		}
		// The background label must be non-zero, so it differs from the 0 outside the ROI.
		assertTrue(level[0] > 0 && level[0] < level[1] && level[1] < level[2]);
	}

	@Test
	public void automaticClassesFollowTheRegions() {
		ImagePlus imp = stack();
		Concatenation_image ci = new Concatenation_image(imp, new double[] { 3, 0.05, 0.9, 10, 10, 10, 1, 3, 0 });
		ci.run(imp.getProcessor());
		checkClasses(ci.getImgPlusGlobal());
	}

	@Test
	public void typedClassesInAnyOrder() {
		ImagePlus imp = stack();
		// The class values are given out of order, yet the labels must still rise from background
		// to ring to disc.
		Concatenation_image ci = new Concatenation_image(imp, new double[] { 3, 0.05, 0.9, 50, 80, 10, 10, 3 }, new int[] { 1200, 200, 500 });
		ci.run(imp.getProcessor());
		checkClasses(ci.getImgPlusGlobal());
	}
}
