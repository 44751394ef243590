package solleLia.ihm;

import ij.IJ;
import ij.ImageStack;
import ij.process.ImageProcessor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import solleLia.UroIrm_V5;
import solleLia.tools.DicomImageStack;

/**
 * Datas handling used in <i>SolleLia</i>.<br><br>
 * This class handled and control the computing of the 3D images
 */

public class Dynamic3D extends JDialog implements ActionListener,AdjustmentListener{
	// ******** Panneau 2D ************
	ArrayList <Panneau2D> lesPano2D;	// All Panel 2D (1 panel = 1 3D image)
	JScrollBar bas;						// Scrollbar at the bottom (stacks navigation)
	JScrollBar droite;					// Scrollbar at the right (all 3D images navigation)
	JButton but3D;						// Button Compute 3D
	JButton butMip;						// Button MIP
	JButton but3Dsel;					//Button Compute select 3D
	JPanel panDesVisu2D;				// Panel Containt all Panel2D
	int leChoixen2D = -1;				// Computing Id
	//Parameters (3D images, stack length)
	ArrayList all;
	int longueurPile2D=0;

	/**
	 * Construct the first panel
	 * @param al All 3D images sets
	 */
	public Dynamic3D (UroIrm_V5 u, ArrayList al)
	{
		// The dialog is modal, so the setVisible call at the end of the constructor blocks until
		// hide() is called; the caller reads the choice after that.
		super(u,"3D Dynamic stack",true);
		getContentPane().setLayout(new BorderLayout(10,10));
		all = al;
		panDesVisu2D = new JPanel(new GridLayout(3,1,0,15));
		lesPano2D = new ArrayList();
		for (int i=0;i<al.size();i++)
			lesPano2D.add(new Panneau2D (i, (DicomImageStack)al.get(i), this));
		// The list must not be empty; the slice count comes from the first set, and the other sets
		// are expected to have the same length.
		longueurPile2D= ((DicomImageStack)al.get(0)).getSize();

		// add the first 3 3D images if exists
		for (int i=0;i<lesPano2D.size() && i < 3;i++)
			panDesVisu2D.add( (Panneau2D)lesPano2D.get(i));

		// fill the remaining places with empty panels
		for (int i=lesPano2D.size();i<3;i++)
			panDesVisu2D.add( new JPanel());

		//Add the panel containing all 3D images (max 3 images in the same time)
		getContentPane().add(panDesVisu2D, BorderLayout.CENTER);
		getContentPane().add(new JPanel(), BorderLayout.NORTH);

		//Add Scroll bar at the right if more than 3 3D images
		try{droite = new JScrollBar(JScrollBar.VERTICAL, 0,1,0,al.size()-3+1);}
		catch(Exception erf){droite = new JScrollBar(JScrollBar.VERTICAL, 0,1,0,1);}

		droite.addAdjustmentListener(this);
		if(al.size()>3)
			getContentPane().add(droite, BorderLayout.EAST);
		else
			getContentPane().add(new JPanel(), BorderLayout.EAST);

		// Add the navigation buttons (stacks and computation)
		JPanel leBas = new JPanel(new BorderLayout(10,10));
		bas = new JScrollBar (JScrollBar.HORIZONTAL,  0,1,0,( (ImageStack) al.get(0)).getSize());
		bas.addAdjustmentListener(this);

		but3D = new JButton ("3D");
		but3D.addActionListener(this);

		but3Dsel = new JButton ("3D (sel)");
		but3Dsel.addActionListener(this);

		butMip = new JButton("MIP");
		butMip.addActionListener(this);

		leBas.add(bas, BorderLayout.NORTH);
		JPanel leBouton = new JPanel(new GridLayout(1,3,20,10));
		leBouton.add( butMip);
		leBouton.add( but3Dsel);
		leBouton.add(but3D);
		leBas.add( leBouton, BorderLayout.CENTER);
		getContentPane().add(leBas, BorderLayout.SOUTH);

		setSize(303,728);
		setLocation(0,100);
		setResizable(false);
		setVisible(true);
	}

	/**
	 * Called when the user click on a button.
	 * Handle 3D compute (total or select)
	 * @param ActionEvent Event
	 */
	public void actionPerformed (ActionEvent actionEvent){
		// Choice codes: 2 is full 3D, 1 is selected 3D, 0 is MIP, -2 is any other source, and -1
		// means the dialog closed without a choice.
		if(actionEvent.getSource()==but3D)
			leChoixen2D=2;
		else if(actionEvent.getSource()==but3Dsel)
		{
			//Check if at leat 1 image selected
			boolean flag = false;
			for(int i=0;i<lesPano2D.size();i++)
				if(((Panneau2D)lesPano2D.get(i)).getCheck())
					flag = true;
			// Without a checked set the dialog stays open and the choice is unchanged.
			if(flag == false)
			{
				JOptionPane.showMessageDialog(this,"You must select images","Error ",JOptionPane.ERROR_MESSAGE);
				return;
			}
			leChoixen2D=1;
			hide();
			return;
		}
		else if(actionEvent.getSource()==butMip)
			leChoixen2D=0;
		else
			leChoixen2D=-2;
		hide();
	}

	/**
	 * Called when the user click on a scoll bar.
	 * Handle the images navigation (Stack bottom scrollbar and all 3D images)
	 * @param AdjustmentEvent Event
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		if (e.getSource().equals(droite))
		{
			// The panel always holds exactly three children, padded with empty panels. This bar is
			// shown only with more than three sets, so i + value stays in range.
			panDesVisu2D.remove(0);
			panDesVisu2D.remove(0);
			panDesVisu2D.remove(0);
			//Remove the container and change without the pannel no more used
			panDesVisu2D.setLayout(new GridLayout(3,1,0,15));
			for (int i=0;i<3;i++)
				//Add the new 3D images pannel (3D images max)
				panDesVisu2D.add( (Panneau2D)lesPano2D.get (i + droite.getValue()));
			panDesVisu2D.validate();
			panDesVisu2D.repaint();
			validate();
			repaint();
		}
		else if (e.getSource().equals(bas))
		{
			//Change the stack value (updating)
			int val = bas.getValue();
			for (int i=0;i<lesPano2D.size();i++)
				((Panneau2D)lesPano2D.get(i)).maj (val);
		}
	}

	/**
	 * Set the computing value
	 * @param ind Int value of the computation
	 */
	public void setChoose(int ind)
	{
		leChoixen2D=ind;
		hide();
	}

	/**
	 * Get the computed value
	 * @return int Int
	 */
	public int getLeChoixEn2D (){
		return leChoixen2D;
	}


	/**
	 * Get all 3D images computed
	 * @return Stack Stack of images (3D)
	 */
	public ImageStack getImageStack (){
		// The result is null when there are no panels.
		ImageStack is=null;
		for(int i=0;i<lesPano2D.size();i++)
			if(i==0)
			{
				// The scrollbar value is zero-based, while stack slices are one-based.
				ImageProcessor ipss=((Panneau2D)lesPano2D.get(i)).getImageStack(bas.getValue()+1);
				is = new ImageStack (ipss.getWidth(),ipss.getHeight(),ipss.getColorModel());
				is.addSlice("Label",ipss);
			}
			else
			{
				ImageProcessor ipss=((Panneau2D)lesPano2D.get(i)).getImageStack(bas.getValue()+1);
				is.addSlice("Label", ipss);
			}
		return is;
	}

	/**
	 * Get the 3D stack images from the selected stack images
	 * @return ImageStack (3D)
	 */
	public ImageStack getImageStackSelected()
	{
		ImageStack is=null;
		for(int i=0;i<lesPano2D.size();i++)
			if(((Panneau2D)lesPano2D.get(i)).getCheck())
			{
				if(is==null)
				{
					ImageProcessor ipss=((Panneau2D)lesPano2D.get(i)).getImageStack(bas.getValue()+1).duplicate();
					is = new ImageStack (ipss.getWidth(),ipss.getHeight(),ipss.getColorModel());
					is.addSlice("Label",ipss.duplicate());
				}
				else
				{
					ImageProcessor ipss=((Panneau2D)lesPano2D.get(i)).getImageStack(bas.getValue()+1);
					is.addSlice("Label", ipss.duplicate());
				}
			}
		return is;
	}


	/**
	 * MIP process. See the reference MIP.
	 * Get the selected stacks and do the MIP.
	 * See mippation
	 * @return MIP (image)
	 */
	public DicomImageStack getImageStackMIP ()
	{
		DicomImageStack is=null;
		int sliceMip =0;

		for(int ttimg = 0;ttimg<longueurPile2D;ttimg++)
		{
			ImageProcessor imgTemp = null;
			for(int i=0;i<lesPano2D.size();i++)
			{
				if( ((Panneau2D) lesPano2D.get(i)).getCheck() )
				{
					if(is==null)
					{
						is = new DicomImageStack ((DicomImageStack)all.get(i));
					}
					if(imgTemp == null)
					{
						imgTemp = is.getProcessor(ttimg+1);
					}
					else
					{
						ImageProcessor ipss=((Panneau2D)lesPano2D.get(i)).getImageStack(ttimg+1);
						imgTemp = mippation (imgTemp,ipss);
					}
				}
			}
		}
		return is;
	}

	/**
	 * Find the maximum value on all stacks, similar to the reference MIP
	 * @param im1 First image to compare
	 * @param im2 Second image to compare
	 */
	public ImageProcessor mippation(ImageProcessor im1,ImageProcessor im2)
	{
		// If the sizes differ, im1 is returned unchanged; otherwise it is modified in place.
		if (im1.getWidth()!=im2.getWidth() || im1.getHeight() != im2.getHeight())
			return im1;
		for(int k=0;k<im1.getWidth();k++)
			for(int l=0;l<im1.getHeight();l++)
				//find the max
				if(im2.getPixelValue(k,l) > im1.getPixelValue(k,l))
					im1.setf(k,l,im2.getPixelValue(k,l));
		return im1;
	}

	/**
	 * Delete Memory used
	 */
	public void supprimeAll()
	{
		for(int i=0;i<lesPano2D.size();i++)
			((Panneau2D)lesPano2D.get(i)).deleteAll();
		//Delete all pointer
		lesPano2D =null;
		all =null;
		//Force garbage collector
		IJ.freeMemory();
		System.gc();
	}
}
