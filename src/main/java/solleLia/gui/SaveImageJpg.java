/*
 * Writes an RGB copy of the shown slice of an ImagePlus to a JPEG file, with its ROI outline drawn
 * into the pixels. The copy is encoded at full quality to pathAll followed by name. The ROI is
 * then set back on the image. The method returns false when writing fails and also shows the error
 * in a message.
 */
package solleLia.gui;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;

public class SaveImageJpg {

public static boolean saveImageJPEG(ImagePlus imageP,String name, String pathAll) {

	Roi roi= imageP.getRoi();
	// The name is appended directly, so pathAll must already end with a file separator.
	String path= new String(pathAll+name);
	String nomRegion = new String ("name de la roi");

	ImageProcessor ip = imageP.getProcessor();
      // Drawing into a duplicate leaves the source pixels unchanged, and the RGB conversion keeps
      // the outline colour.
      ImagePlus imp2 = new ImagePlus("Titre", ip.duplicate().convertToRGB());
                
			if(roi!=null)
			{
				Roi roi1= roi;
				Color  colorRoi = Roi.getColor();
				imp2.setRoi(roi);
				roi = imp2.getRoi();
                                ip = imp2.getProcessor();
                                
				ip.setColor(colorRoi);
				// Draws the ROI outline into imp2's processor in the colour set on ip just above.
				roi.drawPixels();
			} else {
                               ip = imp2.getProcessor();
                        }

			 
			path=path.trim();

			BufferedImage bi = new BufferedImage(ip.getWidth(),ip.getHeight(),BufferedImage.TYPE_INT_RGB);
 
			boolean saved = true;
			FileOutputStream f = null;
			try
				{
				   f = new FileOutputStream(path);
				   JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(f);
				   Graphics g = bi.createGraphics();
				   g.drawImage(ip.createImage(),0,0,null);
				   g.dispose();
				   JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam (bi);
				   float quality = 1.0f;
				   param.setQuality(quality,true);
				   encoder.encode(bi, param);
				   f.close();
				 }
			catch(Exception e)
				  {IJ.showMessage("Jpeg Writer",""+e); saved = false;}
			finally
				  {
				   // This close also runs when encoding threw before the close inside the try.
				   if(f!=null)
				   {
				      try { f.close(); } catch(Exception e2) { }
				   }
				  }
				  
				  if(roi!=null)
	{
		imageP.setRoi(roi);
 }				
roi = null; ip=null; imp2=null;

	
		// Returns false when writing failed; errors are also shown in a message.
		return saved;
	}
}
