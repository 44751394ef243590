/*
 * Builds the results panel from up to three BothInterface tables chosen by the flags: right versus
 * left kidney, and upper versus lower pole for each kidney. A single table fills the panel
 * directly; otherwise the tables become tabs in the order right/left, right, left. Getters hand
 * the tables out to be filled, and return null for any study not enabled.
 */
package solleLia.ihm;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import solleLia.UroIrm_V5;

public class BothPanel extends JPanel {

	UroIrm_V5 uro;
	BothInterface right = null;
	BothInterface left = null;
	BothInterface rightleft = null;
	
	/**
	 * These flags record which of the three tables were created.
	 */
	boolean sRL = false, sR = false, sL = false;
	
	public BothPanel(UroIrm_V5 uro, boolean studyRL, boolean studyR, boolean studyL){
		super();
		
		this.uro = uro;
		
		int count = 0;
		
		if (studyRL){
			rightleft = new BothInterface(this.uro, "RightLeft", "Right Kidney", "Left Kidney");
			count++;
			sRL=true;
		}
		if (studyR){
			right = new BothInterface(this.uro, "Right", "Right Kidney: Upper Pole", "Right Kidney: Lower Pole");
			count++;
			sR=true;
		}
		if (studyL){
			left = new BothInterface(this.uro, "Left", "Left Kidney: Upper Pole", "Left Kidney: Lower Pole");
			count++;
			sL=true;
		}		

		
		// With no study enabled, count is 0, so an empty tabbed pane is added under JPanel's
		// default layout.
		if (count==1){
			if (studyRL){
				this.setLayout(new GridLayout(1,1,0,0));
				this.add(rightleft);
			}else if (studyR){
				this.setLayout(new GridLayout(1,1,0,0));
				this.add(right);
			}else{
				this.setLayout(new GridLayout(1,1,0,0));
				this.add(left);
			}
		}else{
			JTabbedPane onglet = new JTabbedPane();
			if (studyRL){
				this.setLayout(new GridLayout(1,1,0,0));
				onglet.addTab("Right/Left", null, rightleft,
				"Right/Left analysis");
			}
			if (studyR){
				this.setLayout(new GridLayout(1,1,0,0));
				onglet.addTab("Right: Upper/Lower Pole", null, right,
				"Right: Upper/Lower Pole analysis");
			}
			if (studyL){
				this.setLayout(new GridLayout(1,1,0,0));
				onglet.addTab("Left: Upper/Lower Pole", null, left,
				"Left: Upper/Lower Pole analysis");
			}
			this.add(onglet);
		}
	}
	
	public BothInterface getRight(){
		return right;
	}
	public BothInterface getLeft(){
		return left;
	}
	public BothInterface getRightLeft(){
		return rightleft;
	}
	
}
