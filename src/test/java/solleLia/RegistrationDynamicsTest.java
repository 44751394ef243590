/*
 * Shows a 4-slice 64x64 byte stack in an MRU window built directly and drives the Registration &
 * Dynamics tab. Each slice has one pixel at 200 at (32, 32), and bright finds it again, so moving
 * the current slice with an arrow shows up as a change of position. The same test then checks that
 * Anime stack cycles slices and stops, that Save as AVI writes a RIFF file, and that Save as Gif
 * writes one frame per slice.
 */
package solleLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ij.ImagePlus;
import ij.ImageStack;
import ij.Prefs;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.swing.JButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 14: the arrows, Anime stack, Save as AVI and Save as Gif of the Registration & Dynamics tab. */
public class RegistrationDynamicsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void arrowsAnimationAviGif() throws Exception {
		Gui.imageJ();
		UroIrm_V5 uro = new UroIrm_V5("", false, true, false, false);
		ImageStack st = new ImageStack(64, 64);
		for (int i = 0; i < 4; i++) {
			ByteProcessor bp = new ByteProcessor(64, 64);
			bp.set(32, 32, 200);
			st.addSlice("t" + i, bp);
		}
		ImagePlus imp = new ImagePlus("series", st);
		imp.show();
		uro.setImageP(imp);
		Gui.menu(uro.getJMenuBar(), "Study", "Registration & Dynamics");

		// held arrows shift the current slice their way: up, left, right, down
		Container arrows = (Container) uro.getRecalDynamic().getComponent(0);
		// Each row is an arrow's index among the panel's components, then the expected sign of the
		// x and y shift: {6, -1, 0} means component 6 moves the slice left.
		int[][] ways = {{4, 0, -1}, {6, -1, 0}, {8, 1, 0}, {10, 0, 1}};
		for (int i = 0; i < ways.length; i++) {
			Point was = bright(imp.getStack().getProcessor(1));
			Component b = arrows.getComponent(ways[i][0]);
			// The button is held for 350 ms between press and release, and the shift is read 200
			// ms after the release.
			Gui.mouse(b, MouseEvent.MOUSE_PRESSED, 1);
			Gui.sleep(350);
			Gui.mouse(b, MouseEvent.MOUSE_RELEASED, 1);
			Gui.sleep(200);
			Point now = bright(imp.getStack().getProcessor(1));
			assertEquals(ways[i][1], Integer.signum(now.x - was.x));
			assertEquals(ways[i][2], Integer.signum(now.y - was.y));
		}
		// Slice 2 is untouched, so the arrows shift only the current slice.
		assertEquals(new Point(32, 32), bright(imp.getStack().getProcessor(2)));

		JButton anim = (JButton) Gui.button(uro, "Anime stack");
		Gui.press(anim);
		Set seen = new HashSet();
		// Samples the current slice 20 times over about one second; more than two distinct values
		// shows the stack is cycling.
		for (int t = 0; t < 20; t++, Gui.sleep(50)) seen.add(imp.getCurrentSlice());
		assertTrue(seen.size() > 2);
		assertEquals("Stop", anim.getText());
		Gui.press(anim);
		Gui.sleep(300);
		// After Stop the animation flag is off and the button label is back.
		assertFalse(uro.getRecalDynamic().getDp().getAnimation());
		assertEquals("Anime stack", anim.getText());

		// Makes ImageJ's save dialog a Swing JFileChooser for the AVI save that follows.
		Prefs.useJFileChooser = true;
		File avi = new File(tmp.getRoot(), "series.avi");
		Gui.press(Gui.button(uro, "Save as AVI"));
		Gui.answer("Save as AVI", "  OK  ").join();
		Gui.choose("Save as AVI", avi).join();
		// Waits up to 5 s until the file holds at least 64 * 64 * 4 = 16384 bytes, the pixels of
		// four frames, before reading its header.
		for (int t = 0; t < 100 && avi.length() < 64 * 64 * 4; t++) Gui.sleep(50);
		DataInputStream in = new DataInputStream(new FileInputStream(avi));
		assertEquals(0x52494646, in.readInt()); // "RIFF"
		in.close();

		Gui.press(Gui.button(uro, "Save as Gif"));
		// The name is given without an extension; the file is then read as series.gif.
		Gui.choose("Choose a save name", new File(tmp.getRoot(), "series")).join();
		Gui.sync();
		ImageReader r = (ImageReader) ImageIO.getImageReadersByFormatName("gif").next();
		r.setInput(ImageIO.createImageInputStream(new File(tmp.getRoot(), "series.gif")));
		// Four frames, one per slice.
		assertEquals(4, r.getNumImages(true));
	}

	/** Where the one bright pixel of ip is. */
	static Point bright(ImageProcessor ip) {
		// Rows are scanned top to bottom; with no pixel at 200 the result is null and the caller's
		// field access fails.
		for (int y = 0; y < ip.getHeight(); y++)
			for (int x = 0; x < ip.getWidth(); x++)
				if (ip.get(x, y) == 200) return new Point(x, y);
		return null;
	}
}
