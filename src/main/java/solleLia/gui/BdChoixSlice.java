/*
 * A modal dialog shows one slice of a stack at a time, with previous and next buttons to step
 * through it. OK stores the current slice number and hides the dialog. Because the dialog is
 * modal, the constructor blocks until OK is pressed, and the caller then reads the choice through
 * getSlice. Each step removes the displayed canvas and puts in a new one built from the current
 * slice's processor.
 */
package solleLia.gui;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.ImageCanvas;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
Fenêtre où l'on peut choisir une slice (boutons précédent/suivant) lorsqu'il y a plusieurs slices.
	**/
public class BdChoixSlice extends JDialog implements ActionListener
{
	ImagePlus imp;
	ImageCanvas ic;
	JPanel canevas;
	JLabel labelSlice;
	JButton ok, previous, next;
	/**
	 * sliceNumber stays 0 until OK is pressed; nb is the stack size, the upper bound for
	 * navigation.
	 */
	int sliceNumber=0,nb;
	
	public BdChoixSlice(ImagePlus image)
	{
		super(IJ.getInstance(),"3D Dynamic Stack Detected", true);
		imp=image;

		ImageIcon previousImg = new ImageIcon("./plugins/MRU 5/Images/flecheG.GIF");
		ImageIcon nextImg = new ImageIcon("./plugins/MRU 5/Images/flecheD.GIF");
		// The display range is reset while the middle slice is current, then slice 1 is made
		// current for display.
		imp.setSlice(imp.getNSlices()/2);
		imp.getProcessor().resetMinAndMax();
		imp.setSlice(1); //on commence à la 1ère
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JPanel(),"East");
		// The canvas wraps a separate ImagePlus holding only the current processor, so it does not
		// follow setSlice; this is why each navigation builds a new canvas.
		ic=new ImageCanvas(new ImagePlus("Image",imp.getProcessor()));
		
		//vire les listeners ajoutés par défaut lors de la creation de l'ImageCanvas.
		ic.removeMouseListener(ic);
		ic.removeMouseMotionListener(ic);
				
		canevas=new JPanel();
		canevas.add(ic);
		getContentPane().add(canevas, "Center");
		getContentPane().add(new JPanel(),"West");

		nb=imp.getStackSize();		
		labelSlice=new JLabel("Slice "+String.valueOf(imp.getCurrentSlice())+"/"+String.valueOf(nb),JLabel.CENTER);
		getContentPane().add(labelSlice, "North");
		
		previous=new JButton(previousImg);//"previous slice"
		previous.addActionListener(this);
		next=new JButton(nextImg);//"next slice"
		next.addActionListener(this);
		ok=new JButton("OK");
		ok.addActionListener(this);
		
		JPanel onDiraitLeSud = new JPanel(new GridLayout(1,5,5,5));
		
		onDiraitLeSud.add(previous);
		onDiraitLeSud.add(next);
		onDiraitLeSud.add(new JPanel());
		onDiraitLeSud.add(ok);
		
		int lanx;
 	   // Width is the image width plus 24, but at least 228; e.g. a 100-pixel image gives 228 and
 	   // a 300-pixel image gives 324. Height is the image height plus 94.
 	   if (imp.getWidth()+24>228) {lanx=24+imp.getWidth();}
 	   else {lanx=228;}	//taille de la fenêtre
		setSize(lanx,94+imp.getHeight());
		setLocation(100,200);
		setResizable(false);
		getContentPane().add(onDiraitLeSud, BorderLayout.SOUTH);
		// With closing disabled, OK is the only way to dismiss the dialog and set sliceNumber.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		show();
		
	}
	
	/**
	 * Repaint requests on the dialog do nothing; navigation repaints canevas directly.
	 */
	public void repaint(){
	}
		
		
	//déclenchée lors de l'appui sur un bouton
	public void actionPerformed(ActionEvent e){
		if (e.getSource()==previous){
			int temp=imp.getCurrentSlice();
			// Previous stops at slice 1 and next stops at nb, so a press at either end changes
			// nothing.
			if (temp>1) 
				{imp.setSlice(temp-1); labelSlice.setText("Slice "+String.valueOf(temp-1)+"/"+String.valueOf(nb));
				canevas.remove(ic);
				ic=new ImageCanvas(new ImagePlus("Image",imp.getProcessor()));
		
				//vire les listeners ajoutés par défaut lors de la creation de l'ImageCanvas.
				ic.removeMouseListener(ic);
				ic.removeMouseMotionListener(ic);
				canevas.add(ic);
				canevas.validate();
				canevas.repaint();}
		}
		else if (e.getSource()==next){
			int temp=imp.getCurrentSlice();
			if (temp< nb) {imp.setSlice(temp+1); labelSlice.setText("Slice "+String.valueOf(temp+1)+"/"+String.valueOf(nb));
				canevas.remove(ic);
				ic=new ImageCanvas(new ImagePlus("Image",imp.getProcessor()));
				ic.removeMouseListener(ic);
				ic.removeMouseMotionListener(ic);
				canevas.add(ic);
				canevas.validate();
				canevas.repaint();}
			
		
		}
		else { //alors c'est OK boutton
			// Slice numbers are 1-based, so after OK the stored value is between 1 and nb.
			sliceNumber=imp.getCurrentSlice();
			hide();
		}					 
	}


	public int getSlice(){
		return sliceNumber;
	}
}
