package solleLia.ihm;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import solleLia.UroIrm_V5;
import solleLia.tools.DicomImageStack;
import solleLia.tools.UroIrmTime;

/**
 * Datas handling used in <i>SolleLia</i>.<br><br>
 * This class gives the result between the 2 dynamic images
 */

public class DurationInterface extends JPanel implements ActionListener{
	UroIrm_V5 uro;			//Pointer on uroirm
	String titre1;			//Title for the first panel
	String titre2;			//Title for the second panel
	//***First kidney***
	JButton firstDroit;		//Selection of the first image
	JButton secondDroit;	//Selection of the second image
	JLabel timeFirstDroit;	//Time of the first image
	JLabel timeSecondDroit;	//Time of the second image
	JLabel diffDroit;		//Diff between the first and second image
	//***Second kidney***
	JButton firstGauche;	//Selection of the first image
	JButton secondGauche;	//Selection of the second image
	JLabel timeFirstGauche;	//Time of the first image
	JLabel timeSecondGauche;// Time of the second image
	JLabel diffGauche;		//Diff between the first and second image

	//Time of the first and second image
	UroIrmTime firstDroitTime = null;
	UroIrmTime secondDroitTime = null;
	UroIrmTime firstGaucheTime = null;
	UroIrmTime secondGaucheTime = null;

	/**
	 * Construct the panel.
	 * Set the name of all component of the panel
	 * @param uiv Pointer on uroirm
	 * @param sid Name of the label
	 * @param titre1 Name of the first kidney (Right ou Right up pole, Left or Left up pole, Right or Right)
	 * @param titre2 Name of the second kidney (Right lower pole, Left lower pole, Left)
	 */
	public DurationInterface (UroIrm_V5 uiv, String sid, String titre1, String titre2) {
		this.titre1 = titre1;
		this.titre2 = titre2;
		uro=uiv;
		setLayout(new GridLayout(1,2,5,5));

		//************
		//**Right***
		//************
		JPanel panDroit = new JPanel(new GridLayout(8,1,5,5));
		panDroit.add(new JLabel());

		JPanel panB1D = new JPanel(new GridLayout(1,2,5,5));
		firstDroit = new JButton("First Image");
		firstDroit.addActionListener(this);
		panB1D.add(firstDroit);
		timeFirstDroit = new JLabel();
		timeFirstDroit.setHorizontalAlignment(0);
		panB1D.add(timeFirstDroit);
		panDroit.add(panB1D);

		JPanel panB2D = new JPanel(new GridLayout(1,2,5,5));
		secondDroit = new JButton("Second Image");
		secondDroit.addActionListener(this);
		panB2D.add(secondDroit);
		timeSecondDroit = new JLabel();
		timeSecondDroit.setHorizontalAlignment(0);
		panB2D.add(timeSecondDroit);
		panDroit.add(panB2D);

		diffDroit = new JLabel();
		diffDroit.setHorizontalAlignment(0);
		panDroit.add(diffDroit);
		panDroit.add(new JLabel());
		panDroit.add(new JLabel());
		panDroit.add(new JLabel());
		panDroit.add(new JLabel());

		//*************
		//**Left***
		//*************
		JPanel panGauche = new JPanel(new GridLayout(8,1,5,5));
		panGauche.add(new JLabel());
		JPanel panB1G = new JPanel(new GridLayout(1,2,5,5));
		firstGauche = new JButton("First Image");
		firstGauche.addActionListener(this);
		panB1G.add(firstGauche);
		timeFirstGauche = new JLabel();
		timeFirstGauche.setHorizontalAlignment(0);
		panB1G.add(timeFirstGauche);
		panGauche.add(panB1G);

		JPanel panB2G = new JPanel(new GridLayout(1,2,5,5));
		secondGauche = new JButton("Second Image");
		secondGauche.addActionListener(this);
		panB2G.add(secondGauche);
		timeSecondGauche = new JLabel();
		timeSecondGauche.setHorizontalAlignment(0);
		panB2G.add(timeSecondGauche);
		panGauche.add(panB2G);

		diffGauche = new JLabel();
		diffGauche.setHorizontalAlignment(0);
		panGauche.add(diffGauche);
		panGauche.add(new JLabel());
		panGauche.add(new JLabel());
		panGauche.add(new JLabel());
		panGauche.add(new JLabel());

		TitledBorder titleTitre1 = BorderFactory.createTitledBorder(titre1);
		panDroit.setBorder(titleTitre1);
		TitledBorder titleTitre2 = BorderFactory.createTitledBorder(titre2);
		panGauche.setBorder(titleTitre2);

		add(panDroit);
		add(panGauche);

	}

	/**
	 * Called when the user click on a button (Mark images).
	 * Check the source of the button and set the case image.
	 * Set the panel and duration.
	 * @param e Mouse event
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Nothing is recorded unless an image is open and its window is visible; otherwise only
		// the error dialog is shown.
		if(uro.getImageP()==null || !uro.getImageP().getWindow().isVisible())
			JOptionPane.showMessageDialog(this,"You must have opened a stack or an image","Error ",JOptionPane.ERROR_MESSAGE);
		else
		{
			if(e.getSource()==firstDroit)
			{
				try{
					// If the stack is not a DicomImageStack, or a time cannot be read, the empty
					// catch leaves the labels and stored times unchanged.
					DicomImageStack dic = (DicomImageStack) uro.getImageP().getStack();
					UroIrmTime uit = dic.GetImageTime(uro.getImageP().getCurrentSlice());
					UroIrmTime uitInit = dic.GetImageTime(1);
					// Each mark is stored relative to slice 1 of the same stack, so marking slice
					// 1 itself gives a zero offset.
					firstDroitTime = UroIrmTime.Diff(uitInit,uit);
					timeFirstDroit.setText(String.valueOf(firstDroitTime.toSeconde())+" secondes");
					// The other image's time label is passed so that a failed duration clears it
					// as well.
					diffDroit(timeSecondDroit);
				}catch(Exception erf){}
			}
			else if(e.getSource()==secondDroit)
			{
				try{
					DicomImageStack dic = (DicomImageStack) uro.getImageP().getStack();
					UroIrmTime uit = dic.GetImageTime(uro.getImageP().getCurrentSlice());
					UroIrmTime uitInit = dic.GetImageTime(1);
					secondDroitTime = UroIrmTime.Diff(uitInit,uit);
					timeSecondDroit.setText(String.valueOf(secondDroitTime.toSeconde())+" secondes");
					diffDroit(timeFirstDroit);
				}catch(Exception erf){}
			}
			else if(e.getSource()==firstGauche)
			{
				try{
					DicomImageStack dic = (DicomImageStack) uro.getImageP().getStack();
					UroIrmTime uit = dic.GetImageTime(uro.getImageP().getCurrentSlice());
					UroIrmTime uitInit = dic.GetImageTime(1);
					firstGaucheTime = UroIrmTime.Diff(uitInit,uit);
					timeFirstGauche.setText(String.valueOf(firstGaucheTime.toSeconde())+" secondes");
					diffGauche(timeSecondGauche);
				}catch(Exception erf){}
			}
			else
			{
				try{
					DicomImageStack dic = (DicomImageStack) uro.getImageP().getStack();
					UroIrmTime uit = dic.GetImageTime(uro.getImageP().getCurrentSlice());
					UroIrmTime uitInit = dic.GetImageTime(1);
					secondGaucheTime = UroIrmTime.Diff(uitInit,uit);
					timeSecondGauche.setText(String.valueOf(secondGaucheTime.toSeconde())+" secondes");
					diffGauche(timeFirstGauche);
				}catch(Exception erf){}
			}
		}
	}

	/**
	 * Do the difference between the first and second time for the first kidney
	 */
	public void diffDroit(JLabel jlab)
	{
		try
		{
			// The duration is written only once both marks of this kidney exist; until then the
			// label keeps its previous text.
			if(secondDroitTime!=null && firstDroitTime != null)
			{
				UroIrmTime uit = UroIrmTime.Diff(secondDroitTime, firstDroitTime);
				diffDroit.setText("Duration: "+String.valueOf(uit.toSeconde())+" secondes");
			}
		}
		catch(Exception e)
		{
			diffDroit.setText("");
			jlab.setText("");
		}
	}

	/**
	 * Do the difference between the first and second time for the second kidney
	 */
	public void diffGauche(JLabel jlab)
	{
		try
		{
			if(secondGaucheTime!=null && firstGaucheTime != null)
			{
				UroIrmTime uit = UroIrmTime.Diff(secondGaucheTime, firstGaucheTime);
				diffGauche.setText("Duration: "+String.valueOf(uit.toSeconde())+" secondes");
			}
		}
		catch(Exception e)
		{
			diffGauche.setText("");
			jlab.setText("");
		}
	}

	/**
	 * Get the Difference of the second kidney
	 * @return Diff
	 */
	public String getDiffGauche()
	{
		// The getters return the label text as displayed, including the "Duration: " prefix and "
		// secondes" suffix, or an empty string if nothing was marked.
		return diffGauche.getText();
	}

	/**
	 * Get the Difference of the first kidney
	 * @return Diff
	 */
	public String getDiffDroit()
	{
		return diffDroit.getText();
	}

	/**
	 * Get the Time of the first image selected for the second kidney
	 * @return First Time
	 */
	public String getFirstGauche()
	{
		return timeFirstGauche.getText();
	}

	/**
	 * Get the Time of the second image selected for the second kidney
	 * @return Second Time
	 */
	public String getSecondGauche()
	{
		return timeSecondGauche.getText();
	}

	/**
	 * Get the Time of the first image selected for the first kidney
	 * @return First Time
	 */
	public String getFirstDroit()
	{
		return timeFirstDroit.getText();
	}

	/**
	 * Get the Time of the second image selected for the first kidney
	 * @return Second Time
	 */
	public String getSecondDroit()
	{
		return timeSecondDroit.getText();
	}

	/**
	 * Set the value of the timer of the first kidney
	 * @param f First time
	 * @param s Second time
	 * @param d Difference
	 */
	public void setDroit(String f, String s, String d)
	{
		// Only the label text is replaced; the stored times are untouched, so a later mark
		// computes the duration from the previously stored times, not from these strings.
		timeFirstDroit.setText(f);
		timeSecondDroit.setText(s);
		diffDroit.setText(d);
	}
	/**
	 * Set the value of the timer of the second kidney
	 * @param f First time
	 * @param s Second time
	 * @param d Difference
	 */
	public void setGauche(String f, String s, String d)
	{
		timeFirstGauche.setText(f);
		timeSecondGauche.setText(s);
		diffGauche.setText(d);
	}
}
