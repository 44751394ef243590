/*
 * Lets the user shift the current slice of the active ImageJ image one pixel at a time up, down,
 * left or right by holding one of four arrow buttons. A press stops any running animation, records
 * the event and starts a worker thread. That thread's run() fetches the current image and repeats
 * the matching shift every 100 ms until mouseReleased sets res to 1 and clears runner. Each shift
 * moves whole rows or columns in place and fills the vacated edge with zeros. The go* methods read
 * the imp field, so they rely on run() having set it first.
 */
package solleLia.ihm;

import ij.ImagePlus;
import ij.WindowManager;
import ij.process.ImageProcessor;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.ImageProducer;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import solleLia.UroIrm_V5;

public class RecalPanel extends JPanel implements MouseListener, Runnable 
{
    /**
     * Arrow buttons, each listened to by this panel; run() compares the pressed event's source
     * against them to pick the direction.
     */
    JButton compHigh;
    JButton compLeft;
    JButton compRight;
    JButton compBottom;

    UroIrm_V5 uro;
    /**
     * Volatile because the event thread writes these fields while the worker thread polls them;
     * res is 0 while a button is held and 1 after release.
     */
    volatile Thread runner;
    volatile int res;
    /**
     * Event from the latest press; its source selects the shift direction in run().
     */
    MouseEvent me;
    ImagePlus imp;

    public RecalPanel(UroIrm_V5 uiv5) 
    {
        /* initialisations */
        uro = uiv5;

        // Five rows of three cells, filled row by row by the fifteen add calls below, so the
        // arrows form a cross around the centre label.
        setLayout(new GridLayout(5,3,20,20));

	    ImageIcon previousImg;
	    JLabel jl = new JLabel();

	    compHigh = new JButton();
	    compHigh.addMouseListener(this);
	    compLeft = new JButton();
	    compLeft.addMouseListener(this);
	    compRight = new JButton();
	    compRight.addMouseListener(this);
	    compBottom = new JButton();
	    compBottom.addMouseListener(this);

	    // A missing resource makes getResource return null and getContent throw; the catch then
	    // leaves the remaining buttons without icons and jl as an empty label.
	    try
	    {
	        URL url = getClass().getResource("../../Images/flecheH.gif");
	        Image img = createImage((ImageProducer)url.getContent());
	        compHigh.setIcon(new ImageIcon(img));

	        url = getClass().getResource("../../Images/flecheG.gif");
	        img = createImage((ImageProducer)url.getContent());
	        compLeft.setIcon(new ImageIcon(img));

	        url = getClass().getResource("../../Images/flecheD.gif");
	        img = createImage((ImageProducer)url.getContent());
	        compRight.setIcon(new ImageIcon(img));

	        url = getClass().getResource("../../Images/flecheB.gif");
	        img = createImage((ImageProducer)url.getContent());
	        compBottom.setIcon(new ImageIcon(img));

	        url = getClass().getResource("../../Images/registration.gif");
	        img = createImage((ImageProducer)url.getContent());
	        previousImg = new ImageIcon(img);
	        jl = new JLabel(previousImg, SwingConstants.CENTER);
	    }
	    catch(Exception e){ e.printStackTrace(); }

		add(new JPanel());
		add(new JPanel());
		add(new JPanel());

		add(new JPanel());
		add(compHigh);
		add(new JPanel());

		add(compLeft);
		add(jl);
		add(compRight);

		add(new JPanel());
		add(compBottom);
		add(new JPanel());

		add(new JPanel());
		add(new JPanel());
		add(new JPanel());
    }

    /* EFFECTUE UN MOUVEMENT VERS LE HAUT */
    public void goHigh() 
    {
        int currentSlice = imp.getCurrentSlice();
        ImageProcessor ip = imp.getStack().getProcessor(currentSlice);
        int width = imp.getWidth();
        int height = imp.getHeight();
        int data[] = new int[width];

        // Runs top to bottom so each row i+1 is read before it is overwritten. With height 3, row
        // 1 goes to row 0, row 2 goes to row 1, and row 2 is then zeroed, discarding the old row
        // 0.
        for (int i=0; i<height-1; i++) 
        {
			ip.getRow(0,i+1,data,width);
			ip.putRow(0,i,data,width);
        }

        for (int i=0; i<width; i++)
			data[i] = 0;

        ip.putRow(0,height-1,data,width);

        imp.setSlice(currentSlice);
    }

    /* EFFECTUE UN MOUVEMENT VERS LE BAS */
    public void goBottom() 
    {
        int currentSlice = imp.getCurrentSlice();
        ImageProcessor ip = imp.getStack().getProcessor(currentSlice);
        int width = imp.getWidth();
        int height = imp.getHeight();
        int data[] = new int[width];

        // Runs bottom to top so row i-1 is copied before being overwritten; the opposite order
        // would repeat the first row down the whole image.
        for (int i=height-1; i>0; i--) 
        {
			ip.getRow(0,i-1,data,width);
			ip.putRow(0,i,data,width);
        }

        for (int i=0; i<width; i++)
			data[i] = 0;

        ip.putRow(0,0,data,width);

        imp.setSlice(currentSlice);
    }

    /* EFFECTUE UN MOUVEMENT VERS LA GAUCHE */
    public void goLeft() 
    {
        int currentSlice = imp.getCurrentSlice();
        ImageProcessor ip = imp.getStack().getProcessor(currentSlice);
        int width = imp.getWidth();
        int height = imp.getHeight();
        int data[] = new int[height];

        // Same scheme as goHigh but on columns, so data is sized by height; column i+1 moves into
        // column i and the last column is zeroed.
        for (int i=0; i<width-1; i++) 
        {
			ip.getColumn(i+1,0,data,height);
			ip.putColumn(i,0,data,height);
        }

        for (int i=0; i<height; i++)
			data[i] = 0;

        ip.putColumn(width-1,0,data,height);

        imp.setSlice(currentSlice);
    }

    /* EFFECTUE UN MOUVEMENT VERS LA DROITE */
    public void goRight() 
    {
        int currentSlice = imp.getCurrentSlice();
        ImageProcessor ip = imp.getStack().getProcessor(currentSlice);
        int width = imp.getWidth();
        int height = imp.getHeight();
        int data[] = new int[height];

        // Runs right to left so each column is copied before being overwritten; column 0 is zeroed
        // afterwards.
        for (int i=width-1; i>0; i--) 
        {
			ip.getColumn(i-1,0,data,height);
			ip.putColumn(i,0,data,height);
        }

        for (int i=0; i<height; i++)
			data[i] = 0;

        ip.putColumn(0,0,data,height);

        imp.setSlice(currentSlice);
    }

    /* GESTION DE L'EVENEMENT MOUSEEXITED */
    public void mouseExited(MouseEvent e) {}

    /* GESTION DE L'EVENEMENT MOUSEENTERED */
    public void mouseEntered(MouseEvent e) {}

    /* GESTION DE L'EVENEMENT MOUSECLICKED */
    public void mouseClicked(MouseEvent e) {}

    /* GESTION DE L'EVENEMENT MOUSERELEASED */
    public void mouseReleased(MouseEvent e) 
    {
        // Setting res, interrupting the sleep and nulling runner each make the worker's loop
        // condition fail, so the thread exits after its current shift.
        res = 1;
        runner.interrupt(); // Arret du thread
        runner = null;      // Prise en compte de l'arret
        System.gc();

    }

    /* GESTION DE L'EVENEMENT MOUSEPRESSED */
    public void mousePressed(MouseEvent e) 
    {
        // Stops any running animation before shifting.
        if(uro.getRecalDynamic().getDp().getAnimation())
            uro.getRecalDynamic().getDp().stopAnimation();

    	// Each press creates a new thread; res is reset before start so the new loop sees 0.
    	runner = new Thread(this);
    	res = 0; // Initialisation
    	me = e;
	    runner.start(); // Lancement du thread
    }

    /* IMPLEMENTATION DE LA METHODE RUN DU THREAD */
    public void run() 
    {
        // Re-read on every press, so shifts apply to whichever image is active at that moment;
        // with none, only an error dialog is shown and the thread ends.
        imp = WindowManager.getCurrentImage();
        if (imp == null) 
            JOptionPane.showMessageDialog(this,"No Image found","Error ",JOptionPane.ERROR_MESSAGE);
        else 
        {
			// Any source other than the left, right or up button falls through to the downward
			// branch.
			if(me.getSource() == compLeft)
			{
				// The loop also ends when runner no longer points to this thread, either nulled on
				// release or replaced by a later press.
				while(res == 0 && runner == Thread.currentThread())
				{
		        	goLeft();
		            try
		            {
		                // sleep is static and pauses the current thread, so it still works after
		                // runner is set to null; 100 ms gives about ten one-pixel shifts per
		                // second. An interrupt is swallowed, and the loop condition then ends the
		                // loop.
		                runner.sleep(100);
		            }
		            catch(Exception e) {}
		        }
			}
			else if(me.getSource() == compRight)
			{
				while(res == 0 && runner == Thread.currentThread())
				{
		        	goRight();
		            try
		            {
		                runner.sleep(100);
		            }
		            catch(Exception e) {}
		        }
			}
			else if(me.getSource() == compHigh)
			{
				while(res == 0 && runner == Thread.currentThread())
				{
		        	goHigh();
		            try
		            {
		                runner.sleep(100);
		            }
		            catch(Exception e) {}
		        }
			}
			else
			{
				while(res == 0 && runner == Thread.currentThread())
				{
		        	goBottom();
		            try
		            {
		                runner.sleep(100);
		            }
		            catch(Exception e) {}
		        }
			}
        }
    }
}
