/*
 * Shows one coronal plane of a DICOM stack as a 160-pixel-high thumbnail, with a "2D" button and a
 * check box. The constructor copies every slice into a new stack that is kept in isGlobal. maj
 * then picks a slice of that copy to redraw the thumbnail, and getImageStack returns a slice of
 * the same copy. The button hands a negative code built from indice to the owning Dynamic3D.
 */
package solleLia.ihm;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ImageProcessor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import solleLia.gui.AffichageImage;
import solleLia.tools.DicomImageStack;

public class Panneau2D extends JPanel implements ActionListener {
	AffichageImage ai;
	ImagePlus isGlobal;
	ImageStack isSave;
	int indice;
	Dynamic3D dyn3D;
	JButton butOK;
	JCheckBox check;
	int h, w;
	
	public Panneau2D(int ind, DicomImageStack is, Dynamic3D dial) {
		super(new BorderLayout(15, 0));
		dyn3D = dial;
		indice = ind;
		h = is.getHeight();
		w = is.getWidth();
		ImagePlus ip = new ImagePlus("temp", is);
		ip.setSlice(ip.getNSlices() / 2);
		ip.getProcessor().resetMinAndMax();
		ImageStack ist = new ImageStack(is.getWidth(), is.getHeight(), is.getColorModel());
		// The copy keeps the slices in their original order, with the first one labelled "0" and
		// each later one labelled with its 1-based index.
		ist.addSlice("0", is.getProcessor(1));
		for (int i = 2; i <= is.getSize(); i++) {
			ist.addSlice(String.valueOf(i), is.getProcessor(i));
		}
		isGlobal = new ImagePlus("Vignette", ist);
		// Slice au milieu
		isGlobal.setSlice(isGlobal.getStackSize() / 2);
		// The display range is reset while the middle slice is shown, and slice 1 is then selected
		// for the first thumbnail.
		isGlobal.getProcessor().resetMinAndMax();
		isGlobal.setSlice(1);
		ai =
			new AffichageImage(
				isGlobal.getProcessor().duplicate().resize((w * 160) / h, 160));
		add(ai, BorderLayout.CENTER);
		JPanel panTemp = new JPanel(new BorderLayout(0, 15));
		panTemp.add(new JPanel(), BorderLayout.NORTH);
		panTemp.add(new JPanel(), BorderLayout.SOUTH);
		butOK = new JButton("2D");
		butOK.addActionListener(this);
		panTemp.add(butOK, BorderLayout.CENTER);
		add(panTemp, BorderLayout.EAST);
		check = new JCheckBox();
		check.setSelected(true);
		add(check,BorderLayout.WEST);
		add(new JPanel(), BorderLayout.SOUTH);
		TitledBorder titlePatient = BorderFactory.createTitledBorder("Coronal Plane "+indice);
      	this.setBorder(titlePatient);
	}

	public void maj(int position) {
		// position is 0-based while ImagePlus slices start at 1, so position 0 shows slice 1.
		isGlobal.setSlice(position + 1);
		ai.maj(isGlobal.getProcessor().duplicate().resize((w * 160) / h, 160));
	}

	public void actionPerformed(ActionEvent actionEvent) {
		// The code is always negative: indice 0 gives -1 and indice 3 gives -4.
		dyn3D.setChoose(-1 * indice - 1);
	}

	public ImageProcessor getImageStack(int position) {
		// position is a 1-based ImageStack index into the copied stack.
		return (isGlobal.getImageStack().getProcessor(position));
	}
	
	public void deleteAll() { 
		isGlobal=null;
		IJ.freeMemory();
		System.gc();
	}
	
	public boolean getCheck() {
		return(check.isSelected());
	}
}
