/*
 * A Swing panel that draws an ImageJ processor at its native pixel size; maj swaps in another
 * processor, resizes the panel to match it and repaints.
 */
package solleLia.gui;

import ij.process.ImageProcessor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/* un utilitaire pour affichage d'une imagette...
*/

public class AffichageImage extends JPanel
	{
		ImageProcessor ipp;
		int w,h;

		public AffichageImage(ImageProcessor ip)
		{
			ipp = ip;
			w = ipp.getWidth();
			h = ipp.getHeight();
			setSize(w,h);
			setPreferredSize(new Dimension(w,h));
		}
		public void maj(ImageProcessor ip)
		{
			ipp = ip;
			w = ipp.getWidth();
			h = ipp.getHeight();
			setSize(w,h);
			setPreferredSize(new Dimension(w,h));
			repaint();
		}

		public void paint(Graphics g)
		{
			BufferedImage bi = new BufferedImage(w,h,BufferedImage.TYPE_BYTE_GRAY);
			// The AWT image is rebuilt from the processor on every paint, so pixel changes made to
			// the processor appear at the next repaint.
			g.drawImage(ipp.createImage() ,0,0,w,h,null);
		}
	}
