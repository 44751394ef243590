/*
 * Displays one image centred at the top of the panel, shrinking it when it is taller than the
 * panel. It also keeps a copy of the image processor the image came from, so a double click can
 * open that data in its own ImageJ window. Both add and setIproc load new content and repaint.
 */
package solleLia.ihm;

import ij.ImagePlus;
import ij.process.ImageProcessor;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

public class AfficheImageVol extends JPanel implements MouseListener{

    Image img = null;
    ImageProcessor iproc;
    int wi, he;

    public AfficheImageVol(){
        addMouseListener(this);

    }

    public void add(Image i, int w, int h, ImageProcessor ip){

        img=i;
        wi=w;
        he=h;
        iproc = ip;
        repaint();

    }


    /**
     * The scale comes from comparing the image height with the panel height. For a 300-pixel
     * panel, an 800-pixel image (800/2=400>300) is drawn at quarter size, a 500-pixel image at
     * half size, and a 250-pixel image unscaled. Any exception thrown while drawing is ignored.
     */
    public void paint(Graphics g) {
        // shrink tall images so they fit the panel height, centred horizontally
        try{
          if(he/2>getHeight())
            g.drawImage(img.getScaledInstance(wi/4,he/4,Image.SCALE_DEFAULT), (getWidth()-wi/4)/2 , 0, null);
          else{
          if(he > getHeight())
            g.drawImage(img.getScaledInstance(wi/2,he/2,Image.SCALE_DEFAULT), (getWidth()-wi/2)/2 , 0, null);

          else
            g.drawImage(img, (getWidth()-wi)/2 , 0, null);
          }
        } catch(Exception e){}
    }


   /**
    * Only a double click with an image loaded opens a window, and it is built on a duplicate so
    * edits there leave this panel's processor unchanged.
    */
   public void mouseClicked(MouseEvent e){
        if(img!=null)
         if(e.getClickCount()>1) {
          ImagePlus p = new ImagePlus("Volume",iproc.duplicate());
          p.show();
          p.getWindow().setLocation(300,200);
         }
      }//mouseClicked

        public void mouseEntered(MouseEvent e)      {      }


        public void mouseExited(MouseEvent e)        {      }


        public void mousePressed(MouseEvent e)      {      }


        public void mouseReleased(MouseEvent e)     { }


    public ImageProcessor getIproc() {
        return iproc.duplicate();
    }

    /**
     * Keeps a copy of the given processor and rebuilds the displayed image and its stored width
     * and height from it.
     */
    public void setIproc(ImageProcessor i) {
        this.iproc = i.duplicate();
        wi=i.getWidth();
        he=i.getHeight();
        img=i.createImage();
        repaint();
    }

    public Image getImg() {
        return img;
    }

    public void setImg(Image i) {
        this.img =  i;
        repaint();
    }
}
