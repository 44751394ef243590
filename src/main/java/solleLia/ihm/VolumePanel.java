/*
 * Builds the volume area from up to three VolumeInterface panels, one per study flag: right/left
 * pair, right poles and left poles. With exactly one flag set, that panel fills this one alone.
 * Otherwise the panels go into a JTabbedPane, and every tab change resets each created interface
 * through razAll. The getters return null for interfaces whose flag was false.
 */
package solleLia.ihm;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solleLia.UroIrm_V5;

/* PANEL DES VOLUMES */
public class VolumePanel extends JPanel implements ChangeListener
{
    UroIrm_V5 uro;
    VolumeInterface right;
    VolumeInterface left;
    VolumeInterface rightleft;

    /**
     * Record which interfaces were created, so stateChanged calls razAll only on non-null ones.
     */
    boolean sRL = false;
    boolean sR = false;
    boolean sL = false;

    public VolumePanel(UroIrm_V5 uiv5, boolean studyRL, boolean studyR, boolean studyL) 
    {
        /* initialisations */
        uro = uiv5;
        int count = 0;

        if(studyRL)
        {
            // The side names passed here match the side2 strings that TDemiOptions tests.
            rightleft = new VolumeInterface(uro, "RightLeft", "Right", "Left", "Right Segmentation Image", "Left Segmentation Image");
            count++;
            sRL = true;
        }

        if(studyR)
        {
            right = new VolumeInterface(uro, "Right", "Right Upper Pole", "Right Lower Pole", 
    	        							   "Right Upper Pole Segmentation Image", "Right Lower Pole Segmentation Image");
            count++;
            sR = true;
        }

        if(studyL)
        {
            left = new VolumeInterface(uro, "Left", "Left Upper Pole", "Left Lower Pole", 
    	        							  "Left Upper Pole Segmentation Image", "Left Lower Pole Segmentation Image");
            count++;
            sL = true;
        }

        /* si 1 seul organe a etudier */
        if(count == 1)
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
        /* si plusieurs organes a etudier */
        else
        {
            JTabbedPane onglet = new JTabbedPane();
            onglet.addChangeListener(this);

            if(studyRL)
            {
                setLayout(new GridLayout(1,1,0,0));
                onglet.addTab("Right/Left", null, rightleft, "Right/Left analysis");
            }

            if(studyR)
            {
                setLayout(new GridLayout(1,1,0,0));
                onglet.addTab("Right: Upper/Lower Pole", null, right, "Right: Upper/Lower Pole analysis");
            }

            if(studyL)
            {
                setLayout(new GridLayout(1,1,0,0));
                onglet.addTab("Left: Upper/Lower Pole", null, left, "Left: Upper/Lower Pole analysis");
            }

            add(onglet);
        }
    }

    /* RETOURNE L INTERFACE DE CALCUL DE VOLUME DROITE */
    public VolumeInterface getVolumeInterfaceRight()
    {
        return right;
    }

    /* RETOURNE L INTERFACE DE CALCUL DE VOLUME GAUCHE */
    public VolumeInterface getVolumeInterfaceLeft()
    {
        return left;
    }

    /* RETOURNE L INTERFACE DE CALCUL DE VOLUME DROITE/GAUCHE */
    public VolumeInterface getVolumeInterfaceRightLeft()
    {
        return rightleft;
    }

    /* EVENEMENT LORSQUE L ONGLET EST CHANGE */
    public void stateChanged(ChangeEvent e) 
    {
        // Resets every created interface, not only the one being left, on any tab change.
        if(sRL) rightleft.razAll();
        if(sR) right.razAll();
        if(sL) left.razAll();
    }
}
