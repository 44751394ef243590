package solleLia.ihm;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import solleLia.UroIrm_V5;

import com.madgag.gif.fmsware.AnimatedGifEncoder;

/**
 * Datas handling used in <i>SolleLia</i>.<br><br>
 * This class handled the navigation in the stack and save the stacks.
 */

public class DynamicPanel extends JPanel implements ActionListener, Runnable{
	UroIrm_V5 uro;		//Pointer on UroIrm
	ImagePlus imageP;	//Actual Stack
	JButton anim;		//Animate the stack
	JButton save;		//Save the stack as an AVI
	JButton gifA;		//Save the stack as an animated GIf
	Thread runner;		// Thread Run when the animation is in progress
	boolean animation = false;

	/**
	 * Construct the panel.
	 * Set the name of all component of the panel
	 * @param uiv5 Pointer on uroirm
	 */
	public DynamicPanel(UroIrm_V5 uiv5)
	{
		uro = uiv5;
		setLayout(new GridLayout(10,1,5,5));
		add(new JPanel());
		add(new JLabel("Animate the Stack:"));
		JPanel panButAnim = new JPanel(new GridLayout(1,3,5,5));
		panButAnim.add(new JPanel());
		anim = new JButton("Anime stack");
		anim.addActionListener(this);
		panButAnim.add(anim);
		panButAnim.add(new JPanel());
		add(panButAnim);

		add(new JPanel());
		add(new JLabel("Save the stack as AVI:"));
		JPanel panButSave = new JPanel(new GridLayout(1,3,5,5));
		panButSave.add(new JPanel());
		save = new JButton("Save as AVI");
		save.addActionListener(this);
		panButSave.add(save);
		panButSave.add(new JPanel());
		add(panButSave);

		add(new JPanel());
		add(new JLabel("Save the stack as animated Gif:"));
		JPanel panButGif = new JPanel(new GridLayout(1,3,5,5));
		panButGif.add(new JPanel());
		gifA = new JButton("Save as Gif");
		gifA.addActionListener(this);
		panButGif.add(gifA);
		panButGif.add(new JPanel());
		add(panButGif);

		add(new JPanel());
	}

	/**
	 * Called when the user click on a button.
	 * Handle animation (View), Save as AVI and as animated GIF.
	 * @param e Click mouse
	 */
	public void actionPerformed(ActionEvent e)
	{
		// The current image is read on every click; the animation thread keeps the one captured
		// when it was started.
		imageP = WindowManager.getCurrentImage();
		if(imageP==null)
		{
			JOptionPane.showMessageDialog(this,"You must have opened a stack or an image","Error ",JOptionPane.ERROR_MESSAGE);
			anim.setText("Anime stack");
		}
		else{
			if(e.getSource()==anim)
			{
				//Animate the stack
				if(anim.getText().equals("Anime stack"))
				{
					anim.setText("Stop");
					animation = true;
					runner = new Thread (this);
					runner.start();
				}
				else
					anim.setText("Anime stack");
			}
			else{
				// Saving stops a running animation first.
				if(animation)
					stopAnimation();
				if(e.getSource()==save)
				{
					//save the stack as AVI (using IJ plugin)
					try{IJ.run("AVI... ");}catch(Exception ex){}
				}
				else
				{
					AnimatedGifEncoder fr = new AnimatedGifEncoder();
					//Ask for the save name
					JFileChooser jfc = new JFileChooser(uro.getFileArbo());
					jfc.setDialogTitle("Choose a save name");
					jfc.setDialogType (JFileChooser.SAVE_DIALOG);
					int res = jfc.showSaveDialog(uro);
					//Handle cancel
					if (res == JFileChooser.CANCEL_OPTION ||  res == JFileChooser.ERROR_OPTION )
					{
						IJ.showStatus ("Save aborted");
						return;
					}
					String savePath = new String(jfc.getSelectedFile().toString());

					//Make sure it's a gif file
					if (!savePath.endsWith(".gif"))
					{
						savePath = new String (savePath+".gif");
					}
					jfc = null;

					//Write the animated gif
					fr.start(savePath);
					fr.setRepeat(0);
					fr.setFrameRate(10);
					uro.toFront();
					int longueur = uro.getImageP().getImageStackSize();
					ImagePlus tmp;
					for(int i=1;i<=longueur;i++)
					{
						tmp = new ImagePlus();
						// GIF frames are taken from the main plugin's image, not from the current
						// image checked above, and each frame is converted to 8-bit with scaling.
						tmp.setProcessor(null,uro.getImageP().getStack().getProcessor(i).convertToByte(true));
						// A frame that fails to encode is skipped silently.
						try{fr.addFrame(tmp.getBufferedImage());}catch(Exception ex){}
						System.gc();
					}
					fr.finish();
				}
			}
		}
	}

	/**
	 * Run animation (Change image visible in the stack):
	 */
	public void run()
	{
		int size = imageP.getImageStackSize();
		//animate
		for(int i=0;i<size && anim.getText().equals("Stop") && runner==Thread.currentThread();i++)
		{
			imageP.setSlice(i+1);
			try{runner.sleep(100);}catch(Exception ex){anim.setText("Anime stack");}
			//restart from the first slice
			if(i==size-1)
				i=-1;
			// Closing every image window ends the loop on the next test.
			if(WindowManager.getCurrentImage()==null)
				anim.setText("Anime stack");
		}
		//stop
		if(runner==Thread.currentThread())
		{
			animation = false;
			runner.interrupt();
			runner = null;
		}
		System.gc();
	}

	/**
	 * Get animation value (mean that a stack is in animation or not)
	 * @return Animation Value(bool)
	 */
	public boolean getAnimation()
	{
		return animation;
	}

	/**
	 * Stop the animation
	 */
	public void stopAnimation()
	{
		anim.setText("Anime stack");
		animation = false;
	}
}
