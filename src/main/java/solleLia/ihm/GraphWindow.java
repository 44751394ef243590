/*
 * A modal dialog that shows a UroIrmPlot with a two-colour legend and a Save button, and writes
 * the plot to disk as a JPEG. Pressing Save resolves the save directory through uro.getSA(),
 * asking it to initialise the path when empty. It then lets the user pick one of three graph names
 * and handles clashes with an existing file through a Yes/No/Change prompt. The plot is painted
 * into an off-screen image and encoded at full quality. The file name is registered with uro only
 * when getSA() does not already list it.
 */
package solleLia.ihm;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import ij.IJ;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import solleLia.UroIrm_V5;
import solleLia.gui.UroIrmPlot;

/**
 * GraphWindow
 *
 * This class displays the curves calculated by uroirm
 * 
 */
public class GraphWindow extends JDialog implements WindowListener,ActionListener{
	
	/**
	 * The component placed in the centre of the dialog and also the one painted into the saved
	 * JPEG; close() clears it.
	 */
	UroIrmPlot plot;
        /**
         * Owner frame of the dialog, and the source of the save directory and image registry used
         * by both save methods.
         */
        UroIrm_V5 uro;
	
	/**
	* Constructor
	* @param	pl : UroIrmPlot with curves to display
	* @param	u  : UroIrm_V5 reference
	* @param	tit1 : String name of the first curve
	* @param	tit2 : String name of the second curve
	*/
  	public GraphWindow(UroIrmPlot pl, UroIrm_V5 u, String tit1, String tit2) 
  	{
            // Modal and owned by u, so the show() at the end of the constructor blocks the caller
            // until the dialog is hidden.
            super(u,"Curves",true);

            plot = pl;
	        uro = u;

            setSize(600,320);
            setLocation(300,300);
            setResizable(false);

            getContentPane().setLayout(new BorderLayout(5,5));

            getContentPane().add(pl,BorderLayout.CENTER);

	    // jp's GridLayout fixes one row, so with two children it lays them out as two equal
	    // columns: the legend on the left, the save area on the right.
	    JPanel jp = new JPanel();
	    jp.setLayout(new GridLayout(1,1,5,5));
	    // Three columns: the first title in red, the second in blue, and an empty filler so the
	    // titles take only two thirds of the width.
	    JPanel legende = new JPanel(new GridLayout(1,3,5,5));
	    jp.add(legende);
	    JLabel labRight = new JLabel(" "+tit1);
	    labRight.setForeground(Color.RED);
	    legende.add(labRight);
	    JLabel lableft = new JLabel(tit2);
	    lableft.setForeground(new Color(0,128,255));
	    legende.add(lableft);
	    legende.add(new JPanel());
	    // The empty panel fills the left half, which pushes the Save button to the right.
	    JPanel jpsave = new JPanel(new GridLayout(1,2,5,5));
	    jpsave.add(new JPanel());
	    JButton bsave = new JButton("Save");
	    bsave.addActionListener(this);
	    jpsave.add(bsave);
	    jp.add(jpsave);

            getContentPane().add(jp,"South");
            show();
      }//GraphWindow()
      
	  /**
	* Hide the GraphWindow
	*/
      public void close()
      {
      	
      	// Drops the plot reference and hides the dialog without disposing it, which also releases
      	// a caller blocked in the modal show().
      	this.plot = null;
      	this.hide();
      	
      }//close
      
      /**
       * Empty WindowListener methods; window events have no effect here.
       */
      public void windowActivated(WindowEvent e){};
      public void windowClosed(WindowEvent e){};
      public void windowClosing(WindowEvent e){};
      public void windowDeactivated(WindowEvent e){};
      public void windowDeiconified(WindowEvent e){};
      public void windowIconified(WindowEvent e){};
      public void windowOpened(WindowEvent e){};

	/**
	* This function saves the graph as a jpeg file
	*/
      public void actionPerformed(ActionEvent e)
      {
      	  // Only the Save button registers this listener, so every action event starts a save.
      	  saveGraph();
      }//actionPerformed      
      
      
      /**
       * Fixed-name save variant. The prompt loop repeats while the file exists and res is -1 (no
       * answer yet, or dialog closed) or CANCEL_OPTION (2). "Yes" returns 0 and ends the loop,
       * then the file is written. "No" returns 1 (NO_OPTION) and skips the write. If no file
       * existed, res stays -1 and the write goes ahead.
       */
      private void saveGraphBis()
      {
      	// initPath() is tried only once; if the path is still empty afterwards the save is
      	// abandoned with a status message.
      	if(uro.getSA().pathIsVoid())
        	uro.getSA().initPath();
        if(uro.getSA().pathIsVoid())
		     IJ.showStatus("Save aborted");   
		else
		{
			int res=-1;
			String name= new String("AreaCurves.jpg");
			String comment= new String("Area curves(Red:Right/Superior Pole - Black:Left/Inferior Pole)");
			try
			{
				while(new File(uro.getSA().getPathAll()+name).exists() && (res==JOptionPane.CANCEL_OPTION || res==-1))
				{
					Object[] options = {"Yes", "No"};
					res = JOptionPane.showOptionDialog(null, "Image already exists, Continue ?", "Warning",JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,null, options, options[0]);
				}

				if(res!=JOptionPane.NO_OPTION)
				{
					FileOutputStream f = new FileOutputStream(uro.getSA().getPathAll()+name);
					JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(f);
					// The plot is rendered off-screen at its current on-screen size, so the JPEG
					// matches what the dialog shows.
					Image capture = this.createImage(plot.getWidth(),plot.getHeight());
					Graphics captureG = capture.getGraphics();
					plot.paint(captureG);
					BufferedImage image= null;
					image = (BufferedImage) capture;
					JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(image);
					float quality = 1.0f;
					param.setQuality(quality, true);
					encoder.encode(image, param);
					f.close();
					// Registers the image and adds a count entry of 0 only the first time this
					// name is saved, so overwriting does not duplicate it.
					if(!(uro.getSA().containsImage(name)))
					{
						uro.addImage(name,comment);
						uro.getSA().addNumberImage(new Integer(0));
	    			}
	    		}
	    	}
			catch (Exception e){IJ.showMessage("Jpeg Writer", ""+e);} 	    	
		}
      }//saveGraphBis 
            
     /**
      * Save with a user-chosen name. Cancelling the name list returns null, and the resulting
      * exception on equals ends the method silently.
      */
     private void saveGraph()
     {
      	if(uro.getSA().pathIsVoid())
        	uro.getSA().initPath();
        if(uro.getSA().pathIsVoid())
		     IJ.showStatus("Save aborted");   
		else
		{
			try
			{
				Object[] options = {"OK", "Cancel"};
				Object[] options2 = {"Yes", "No", "Change graph type"};
				int res=0;
				
				String name= new String("");
				String comment= new String("");
				String s1= new String("Right Kidney/Left Kidney Area Curves");
				String s2= new String("Right Kidney Upper Pole/Right Kidney Lower Pole Curves");
				String s3= new String("Left Kidney Upper Pole/Left Kidney Lower Pole Curves");
				String selectedValue;
				Object[] possibleValues = {s1,s2,s3 };
				selectedValue = (String)JOptionPane.showInputDialog(null,"Choose graph name ?", "Name",JOptionPane.INFORMATION_MESSAGE,null,possibleValues, possibleValues[0]); 
				try{   
					if(selectedValue.equals("Right Kidney/Left Kidney Area Curves"))
					{
						name= new String("RightKidneyLeftKidneyAreaCurves.jpg");
						comment= new String("Right Kidney/Left Kidney Area Curves");
					}
					else
					{
						if(selectedValue.equals("Right Kidney Upper Pole/Right Kidney Lower Pole Curves"))
						{
							name= new String("RightKidneyUpperPoleRightKidneyLowerPoleCurves.jpg");
							comment= new String("Right Kidney Upper Pole/Right Kidney Lower Pole Curves");
						}
						else
						{
							// Any value other than the first two choices maps to the left-kidney
							// name, so s3 falls through here.
							name= new String("LeftKidneyUpperPoleLeftKidneyLowerPoleCurves.jpg");
							comment= new String("Left Kidney Upper Pole/Left Kidney Lower Pole Curves");
						}
					}
				}
				catch(Exception eee){return;}
				
				// Loop outcomes, by index into options2: 0 "Yes" clears flag and overwrites; 1
				// "No" returns without saving; 2 lets the user pick a name again, and the loop
				// re-checks that new file. Closing the prompt gives -1, which also clears flag and
				// overwrites.
				boolean flag = true;
				while(new File(uro.getSA().getPathAll()+name).exists() && flag)
				{
					res = JOptionPane.showOptionDialog(null, "Image already exists, Continue ?", "Warning",JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,null, options2, options2[0]);
					if(res==2)
					{
						selectedValue = (String)JOptionPane.showInputDialog(null,"Choose graph name", "Name",JOptionPane.INFORMATION_MESSAGE,null,possibleValues, possibleValues[0]); 
						try{   
							if(selectedValue.equals("Right Kidney/Left Kidney Area Curves"))
							{
								name= new String("RightKidneyLeftKidneyAreaCurves.jpg");
								comment= new String("Right Kidney/Left Kidney Area Curves");
							}
							else
							{
								if(selectedValue.equals("Right Kidney Upper Pole/Right Kidney Lower Pole Curves"))
								{
									name= new String("RightKidneyUpperPoleRightKidneyLowerPoleCurves.jpg");
									comment= new String("Right Kidney Upper Pole/Right Kidney Lower Pole Curves");
								}
								else
								{
									name= new String("LeftKidneyUpperPoleLeftKidneyLowerPoleCurves.jpg");
									comment= new String("Left Kidney Upper Pole/Left Kidney Lower Pole Curves");
								}
							}
						}
						catch(Exception eee){return;}
					}
					else
					{
						if(res==1) return;
						flag=false;    			
					}
					
	    		}
					
				// The stream is opened before encoding starts. The finally block closes it even
				// when painting or encoding throws, and the outer catch reports any error through
				// IJ.showMessage.
				FileOutputStream f = new FileOutputStream(uro.getSA().getPathAll()+name);
				try {
				JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(f);
				Image capture = this.createImage(plot.getWidth(),plot.getHeight());
				Graphics captureG = capture.getGraphics();
				plot.paint(captureG);
				BufferedImage image= null;
				image = (BufferedImage) capture;
				JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(image);
				float quality = 1.0f;
				param.setQuality(quality, true);
				encoder.encode(image, param);
				} finally {
				f.close();
				}
				// Same registration rule as the fixed-name variant: a name is added once, with a
				// count entry of 0.
				if(!(uro.getSA().containsImage(name)))
				{
					uro.addImage(name,comment);
					uro.getSA().addNumberImage(new Integer(0));
		    	}
	    	}
			catch (Exception e){IJ.showMessage("Jpeg Writer", ""+e);} 	    	
		}
      }//saveGraph


}//GraphWindow
