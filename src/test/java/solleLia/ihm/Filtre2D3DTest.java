package solleLia.ihm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.Roi;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Test;

import solleLia.Gui;

/** The belief filter plug-in as ImageJ runs it on the current image. */
public class Filtre2D3DTest {

	@Test
	public void validerShowsTheClassesAndClosingKeepsImageJ() {
		Gui.imageJ();
		ImagePlus imp = BeliefFilterTest.stack();
		imp.show();
		imp.setRoi(new Roi(2, 2, 44, 44));
		IJ.runPlugIn("solleLia.ihm.Filtre_2D_3D", "");

		final Window w = Gui.window("Paramètres du filtre");
		Container c = ((JFrame) w).getContentPane();
		// the class count is the last text field
		((JTextField) c.getComponent(c.getComponentCount() - 1)).setText("3");
		// without a mode there are no class values to classify with
		Gui.press(Gui.button(w, "Valider"));
		assertEquals("Il manque une des valeurs des classes", Gui.message("Avertissement", "OK"));
		assertNull(WindowManager.getImage("Fonctions de croyances"));
		Gui.press(Gui.button(w, "Automatique (K-Means)"));
		Gui.press(Gui.button(w, "Valider"));
		ImagePlus res = null;
		for (int t = 0; t < 100 && res == null; t++) {
			Gui.sleep(100);
			res = WindowManager.getImage("Fonctions de croyances");
		}
		BeliefFilterTest.checkClasses(res);

		w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
		Gui.sleep(300);
		assertFalse(w.isDisplayable());
		res.close();
		imp.changes = false;
		imp.close();
	}
}
