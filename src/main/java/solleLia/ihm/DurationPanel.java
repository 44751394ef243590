package solleLia.ihm;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import solleLia.UroIrm_V5;

/**
 * Datas handling used in <i>SolleLia</i>.<br><br>
 * This class contain the 3 tab for the timer handling.
 *Call the class DurationInterfaceTbl, called up to 3 times
 */

public class DurationPanel  extends JPanel
{
	UroIrm_V5 uro;						// Pointer on uroirm
	/**
	 * A field stays null when its study flag is false, and its getter then returns null.
	 */
	DurationInterfaceTbl right;			//Time data for the right kidney
	DurationInterfaceTbl left;			//Time data for the left kidney
	DurationInterfaceTbl rightleft;		//Time data for the 2 kidneys

	/**
	 * Construct the first panel
	 * @param uiv5 Pointer on uroirm
	 * @param studyRL 2 kidneys to study?
	 * @param studyR Right kidney to study
	 * @param studyL Left kidney to study
	 */
	public DurationPanel(UroIrm_V5 uiv5, boolean studyRL, boolean studyR, boolean studyL)
	{
		uro = uiv5;
		int count = 0;
		if(studyRL)
		{
			rightleft = new DurationInterfaceTbl (uro, "RightLeft","Right","Left");
			count++;
		}
		if(studyR)
		{
			right = new DurationInterfaceTbl(uro, "Right", "Right Upper Pole","Right Lower Pole");
			count++;
		}
		if(studyL)
		{
			left =  new DurationInterfaceTbl (uro,"Left", "Left Upper Pole", "Left Lower Pole");
			count++;
		}

		// With exactly one study the panel is added directly; with none or several it goes into a
		// tabbed pane, which is empty when no flag is set.
		if(count==1)
		{
			if(studyRL)
			{
				setLayout(new GridLayout(1,1,0,0));
				add(rightleft);
			}
			else if(studyR)
			{
				setLayout(new GridLayout(1,1,0,0));
				add(right);
			}
			else
			{
				setLayout(new GridLayout(1,1,0,0));
				add(left);
			}
		}
		else
		{
			JTabbedPane onglet = new JTabbedPane();
			if(studyRL)
			{
				// Each branch sets the same single-cell layout, so the order of the flags does not
				// matter.
				setLayout(new GridLayout(1,1,0,0));
				onglet.addTab("Right/Left",null, rightleft,"Right/Left analysis");
			}
			if(studyR)
			{
				setLayout(new GridLayout(1,1,0,0));
				onglet.addTab("Right: Upper/Lower Pole",null, right,"Right: Upper/Lower Pole analysis");
			}
			if(studyL)
			{
				setLayout(new GridLayout(1,1,0,0));
				onglet.addTab("Left: Upper/Lower Pole",null, left,"Left: Upper/Lower Pole analysis");
			}
			add(onglet);
		}
	}

	/**
	 * Get the right kidney (DurationInterfaceTbl)
	 * @return right kidney
	 */
	public DurationInterfaceTbl getDurationRight()
	{
		return right;
	}

	/**
	 * Get the left kidney (DurationInterfaceTbl)
	 * @return left kidney
	 */
	public DurationInterfaceTbl getDurationLeft()
	{
		return left;
	}

	/**
	 * Get the 2 kidneys (DurationInterfaceTbl)
	 * @return 2 kidneys
	 */
	public DurationInterfaceTbl getDurationRightLeft()
	{
		return rightleft;
	}
}
