/*
 * Builds the area-analysis view from three study flags, creating one AreaInterface per chosen
 * study. A single study is shown directly; two or three are shown as tabs.
 */
package solleLia.ihm;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import solleLia.UroIrm_V5;

public class AreaPanel extends JPanel{

    UroIrm_V5 uro;
    AreaInterface right;
    AreaInterface left;
    AreaInterface rightleft;

    /**
     * Each interface gets a name, two region labels and two curve titles. count records how many
     * were created so the layout can be chosen.
     */
    public AreaPanel(UroIrm_V5 uiv5, boolean studyRL, boolean studyR, boolean studyL){
        uro = uiv5;
        int count = 0;
        if(studyRL){rightleft = new AreaInterface(uro, "RightLeft", "Right", "Left", "Right Glomerular Curve", "Left Glomerular Curve"); count++;}
        if(studyR) {right = new AreaInterface(uro, "Right", "Right Upper Pole", "Right Lower Pole", "Right Upper Pole Glomerular Curve", "Right Lower Pole Glomerular Curve"); count++;}
        if(studyL) {left = new AreaInterface(uro, "Left", "Left Upper Pole", "Left Lower Pole", "Left Upper Pole Glomerular Curve", "Left Lower Pole Glomerular Curve"); count++;}

        if(count == 1){
            if(studyRL) {setLayout(new GridLayout(1,1,0,0)); add(rightleft);}
            else if(studyR) {setLayout(new GridLayout(1,1,0,0)); add(right);}
            else {setLayout(new GridLayout(1,1,0,0)); add(left);}
        }
        else{
          // With two or three studies, each becomes a tab in the fixed order Right/Left, Right,
          // Left. If no flag is set this branch still runs and adds an empty tabbed pane.
          final JTabbedPane onglet = new JTabbedPane();

          if(studyRL)
          {
                setLayout(new GridLayout(1,1,0,0));
                onglet.addTab("Right/Left", null, rightleft, "Right/Left analysis");
          }
          if(studyR){
                setLayout(new GridLayout(1,1,0,0));
                onglet.addTab("Right: Upper/Lower Pole", null, right, "Right: Upper/Lower Pole analysis");
          }
          if(studyL){
                setLayout(new GridLayout(1,1,0,0));
                onglet.addTab("Left: Upper/Lower Pole", null, left, "Left: Upper/Lower Pole analysis");
          }
          add(onglet);
        }
    }

    /**
     * Each getter returns null when its study was not requested in the constructor.
     */
    public AreaInterface getAreaInterfaceRight(){
        return right;
    }

    public AreaInterface getAreaInterfaceLeft(){
        return left;
    }

    public AreaInterface getAreaInterfaceRightLeft(){
        return rightleft;
    }
}
