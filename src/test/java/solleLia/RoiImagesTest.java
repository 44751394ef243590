/*
 * Exercises the ROI list, the stored-image list and the Brightness/Contrast button of the MRU
 * window. The @Before method puts a 3-slice 64x64 stack filled with 100 on a fresh window and sets
 * its source path under a temporary workspace. The first test adds a ROI, restores it by clicking
 * the list, saves, deletes and reopens it. The second stores a JPEG with a comment, edits the
 * comment, opens a preview and deletes it; comment() types into the comment window and returns
 * what it showed before.
 */
package solleLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ij.ImagePlus;
import ij.ImageStack;
import ij.gui.Roi;
import ij.process.ByteProcessor;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 4, 5 and 6: the ROI manager, the stored images and Brightness/Contrast of the MRU window. */
public class RoiImagesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	UroIrm_V5 uro;
	ImagePlus imp;
	File ws;

	/** The MRU window with a 3-slice series on it, taken from a file of ws/series as the program does. */
	@Before
	public void window() throws Exception {
		ws = tmp.newFolder("ws");
		uro = Gui.mru();
		ImageStack st = new ImageStack(64, 64);
		for (int i = 0; i < 3; i++) {
			ByteProcessor bp = new ByteProcessor(64, 64);
			bp.setValue(100);
			bp.fill();
			st.addSlice("t" + i, bp);
		}
		imp = new ImagePlus("series", st);
		imp.show();
		uro.setImageP(imp);
		// The path names a file that is never written; it only sets where the window takes the
		// series to have come from.
		uro.setFileArbo(ws + File.separator + "series" + File.separator + "IM1.dcm");
	}

	@After
	public void close() {
		Gui.closeAll();
	}

	@Test
	public void roiAddClickSaveDeleteOpen() throws Exception {
		Gui.press(uro.addRoi);
		// Adding with no ROI on the image only shows this error.
		assertEquals("You must have created a ROI", Gui.message("Error", "OK"));

		imp.setRoi(new Roi(10, 30, 20, 40));
		Gui.press(uro.addRoi);
		// The proposed ROI name is accepted as is.
		Gui.press(Gui.button(Gui.window("Roi Name"), "Ok"));
		Gui.sync();
		assertEquals("[Rectangle20-50]", uro.vecRoi.toString());

		// The ROI is removed from the image so the single click below must be what puts it back.
		imp.deleteRoi();
		uro.listRoi.setSelectedIndex(0);
		Gui.mouse(uro.listRoi, MouseEvent.MOUSE_CLICKED, 1);
		assertEquals(new Rectangle(10, 30, 20, 40), imp.getRoi().getBounds());

		Gui.press(uro.saveRoi);
		Gui.choose("Choose a save folder", ws).join();
		Gui.sync();
		// The ROI is saved under its list name plus .roi in the chosen folder.
		File roi = new File(ws, "Rectangle20-50.roi");
		assertTrue(roi.isFile());

		Gui.press(uro.delRoi);
		Gui.sync();
		assertEquals(0, uro.vecRoi.size());
		// Deleting the only ROI empties the list and disables saving.
		assertFalse(uro.saveRoi.isEnabled());

		Gui.press(uro.openRoi);
		Gui.choose("Choose a ROI", roi).join();
		Gui.sync();
		assertEquals("[Rectangle20-50]", uro.vecRoi.toString());
		// Reopening the file restores the same name and bounds.
		assertEquals(new Rectangle(10, 30, 20, 40), ((Roi) uro.getRoiArrayList().get(0)).getBounds());
	}

	@Test
	public void storeCommentPreviewDelete() throws Exception {
		imp.setRoi(new Roi(10, 30, 20, 20));
		Gui.press(uro.stoImg);
		// the workspace chooser starts two levels above the opened file
		JFileChooser fc = (JFileChooser) Gui.find(Gui.window("Choose a save folder"), JFileChooser.class);
		assertEquals(ws, fc.getCurrentDirectory());
		Gui.choose("Choose a save folder", ws).join();
		comment("left kidney");

		File jpg = new File(ws, "image1.jpg");
		BufferedImage bi = ImageIO.read(jpg);
		assertEquals(64, bi.getWidth());
		// x = 10 lies on the ROI's left edge and x = 20 inside it, both at y = 40.
		int edge = bi.getRGB(10, 40), inside = bi.getRGB(20, 40);
		// Yellow has high red and low blue, so red minus blue above 60 marks the drawn outline;
		// the inside stays grey 100 within a JPEG tolerance of 3.
		assertTrue((edge >> 16 & 0xff) - (edge & 0xff) > 60); // the ROI drawn in yellow
		assertEquals(100, inside & 0xff, 3);
		assertEquals("[image1.jpg]", uro.vecImg.toString());
		assertEquals("left kidney", uro.getSA().getComment(0));

		uro.listImg.setSelectedIndex(0);
		Gui.press(uro.comImg);
		// The comment window opens filled with the stored comment, which comment() returns before
		// replacing it.
		assertEquals("left kidney", comment("right kidney"));
		assertEquals("right kidney", uro.getSA().getComment(0));

		// A double click opens a preview window titled with the file name.
		Gui.mouse(uro.listImg, MouseEvent.MOUSE_CLICKED, 2);
		Gui.window("image1.jpg");

		Gui.press(uro.delImg);
		Gui.sync();
		// Deleting removes the JPEG from disk and the list, and disables the comment button.
		assertFalse(jpg.exists());
		assertEquals(0, uro.vecImg.size());
		assertFalse(uro.comImg.isEnabled());
	}

	/** Types text in the comment window and presses OK; returns the comment it showed. */
	static String comment(String text) throws Exception {
		Window w = Gui.window("Add/Modify a comment");
		JTextField tf = (JTextField) Gui.find(w, JTextField.class);
		// Read before typing, so callers can check the text the window was opened with.
		String was = tf.getText();
		tf.setText(text);
		Gui.press(Gui.button(w, "OK"));
		Gui.sync();
		return was;
	}

	@Test
	public void brightnessContrastOpensImageJsWindow() throws Exception {
		Gui.press(uro.brightness);
		// Passes if ImageJ's B&C window appears.
		Gui.window("B&C");
	}
}
