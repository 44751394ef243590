package solleLia.gui;

import ij.ImagePlus;
import ij.gui.StackWindow;

import java.awt.Scrollbar;

/**
 * A stack window that hands out its slice scrollbar.
 */
public class HeriteFromStackWindow extends StackWindow {

	public HeriteFromStackWindow(ImagePlus imp) {
		super(imp);
	}

	public Scrollbar getScrollBar() {
		return sliceSelector;
	}
}
