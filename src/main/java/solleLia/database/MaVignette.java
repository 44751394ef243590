/*
 * Builds a clickable thumbnail panel from an image file: ImageJ opens the file, and the first
 * slice's processor is scaled to 100 pixels high and shown in an AffichageImage. A double click on
 * the thumbnail closes the image currently held by UroIrm_V5, passes this file's path to it and
 * asks it to open that image.
 */
package solleLia.database;

import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ImageProcessor;

import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import solleLia.UroIrm_V5;
import solleLia.gui.AffichageImage;

public class MaVignette extends JPanel implements MouseListener {

ImagePlus ip;
UroIrm_V5 uro;
String cheminImage;

public MaVignette(String chemin, UroIrm_V5 u) {
  super();
  uro = u;
  cheminImage = new String(chemin);
  setLayout(new GridLayout(1, 1, 5, 5));
  ip = new ImagePlus(chemin);
  ImageStack ist = new ImageStack(ip.getWidth(), ip.getHeight());
  ist.addSlice("0", ip.getProcessor());
  // The display range is computed while the middle slice is selected (stack size divided by 2,
  // e.g. slice 5 of 10), then slice 1 is selected for the thumbnail.
  ip.setSlice(ip.getStackSize()/2);
  ip.getProcessor().resetMinAndMax();
  ip.setSlice(1);
  ImageProcessor ipp = ip.getProcessor();
  int h = ipp.getHeight();
  int w = ipp.getWidth();
  // Height is fixed at 100; width keeps the aspect ratio, e.g. 512x256 gives 200x100, and 300x256
  // gives 117x100.
  ipp = ipp.resize(Math.max(1, (w*100)/h), 100);
  AffichageImage ai = new AffichageImage(ipp);
  ai.addMouseListener(this);
  add(ai);
}

public void mouseClicked(MouseEvent e) {
  // Single clicks are ignored; only a second or later click in the same sequence loads the full
  // image.
  if (e.getClickCount()>1) {
    // Any exception from hiding or closing the previous image is discarded so the new one still
    // opens.
    try {uro.getImageP().hide(); uro.getImageP().close();} catch (Exception erf) {}
    uro.setArg(cheminImage);
    uro.openImage();
  }
}
public void mousePressed(MouseEvent mouseEvent) {}
public void mouseReleased(MouseEvent mouseEvent) {}
public void mouseEntered(MouseEvent mouseEvent) {}
public void mouseExited(MouseEvent mouseEvent) {}



}
