/*
 * Builds the Patlak analysis view from up to three PatlakInterface panels, one for each selected
 * study: right/left, right alone and left alone. When exactly one study is selected, its panel
 * fills this panel directly. Otherwise the panels are placed in tabs in the order right/left,
 * right, left.
 */
package solleLia.ihm;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import solleLia.UroIrm_V5;

public class PatlakPanel extends JPanel {

	UroIrm_V5 uro;
	PatlakInterface right, left, rightleft;
	
	public PatlakPanel(UroIrm_V5 uiv5, boolean studyRL, boolean studyR, boolean studyL){
		super();
		// count is the number of selected studies and decides between a single panel and tabs.
		int count=0;
		uro=uiv5;
		
		if (studyRL) {
			rightleft=new PatlakInterface(uro, "RightLeft", "Aorta", "Right/Left Patlak curves","Aorta Glomerular Curve","Right/Left Patlak curves");
			count++;
		}
		if (studyR) {
			right=new PatlakInterface(uro, "Right", "Aorta", "Right Patlak curves","Aorta Glomerular Curve","Right Patlak curves");
			count++;
		}
		if (studyL) {
			left=new PatlakInterface(uro, "Left", "Aorta", "Left Patlak curves","Aorta Glomerular Curve","Left Patlak curves");
			count++;
		}

		if (count == 1) 
		{
			if (studyRL) {
				this.setLayout(new GridLayout(1,1,0,0));
				this.add(rightleft);
			}
			else if (studyR) {
				this.setLayout(new GridLayout(1,1,0,0));
				this.add(right);
			}
			else {
				this.setLayout(new GridLayout(1,1,0,0));
				this.add(left);
			}
		}
		else
		{
			// This branch also runs when no study is selected, with count 0. An empty tabbed pane
			// is then added under the panel's default layout, since setLayout is never called.
			JTabbedPane onglet=new JTabbedPane();
			if (studyRL) {
				this.setLayout(new GridLayout(1,1,0,0));
				onglet.addTab("Right/Left",null,rightleft,"Right/Left analysis");
			}
			if (studyR) {
				this.setLayout(new GridLayout(1,1,0,0));
				onglet.addTab("Right: Upper/Lower Pole",null,right,"Right: Upper/Lower Pole analysis");
			}
			if (studyL) {
				this.setLayout(new GridLayout(1,1,0,0));
				onglet.addTab("Left: Upper/Lower Pole",null,left,"Left: Upper/Lower Pole analysis");
			}
			this.add(onglet);
		}
	}
	
	public PatlakInterface getPatlakInterfaceRight() {
		// This getter, like the other two, returns null when its study was not selected in the
		// constructor.
		return(right);
	}

	public PatlakInterface getPatlakInterfaceLeft() {
		return(left);
	}

	public PatlakInterface getPatlakInterfaceRightLeft() {
		return(rightleft);
	}
}
