/*
 * Modal dialog that asks for two numeric points for the T½ computation, prefilled from curves
 * already computed in the excretion panel. Because the dialog is modal and the constructor calls
 * show(), construction returns only once the dialog is hidden. The caller then checks
 * getValidation before reading getPt1 and getPt2. OK checks that both fields parse as floats. On
 * success it sets validation and hides the dialog; otherwise it shows an error and the dialog
 * stays open.
 */
package solleLia.ihm;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import solleLia.UroIrm_V5;

/* FENETRE POUR LES OPTIONS DE CALCUL POUR LA METHODE T 1/2 */
public class TDemiOptions extends JDialog implements ActionListener
{
    JTextField pt1, pt2;
    /**
     * Stays false unless OK accepted both fields, including when the window is closed another way.
     */
    boolean validation = false;

    public TDemiOptions(UroIrm_V5 f, String side, String side2) 
    {
        super(f, "T\u00bd Options", true);
        getContentPane().setLayout(new GridLayout(5,1,5,5));

        JPanel panPt1;
        JPanel panPt2;
        
        getContentPane().add(new JPanel());
        panPt1 = new JPanel(new GridLayout(1,2,5,5));
        panPt1.add(new JLabel("Point 1: ", SwingConstants.CENTER));
        pt1 = new JTextField();
        panPt1.add(pt1);

        panPt2 = new JPanel(new GridLayout(1,2,5,5));
        panPt2.add(new JLabel("Point 2: ", SwingConstants.CENTER));
        pt2 = new JTextField();
        panPt2.add(pt2);
        getContentPane().add(panPt1);
        getContentPane().add(panPt2);
        getContentPane().add(new JPanel());

        JPanel panB = new JPanel(new GridLayout(1,2,5,5));
        JButton b = new JButton("OK");
        b.addActionListener(this);
        panB.add(new JPanel());
    	panB.add(b);
        getContentPane().add(panB);

        /* selection des points avec les courbes deja calculees s'il y en a */
        if (side2.equals("Left"))
        {
        	pt1.setText(f.getExcretionPanel().getRightLeft().getDebCourbeD());
            pt2.setText(f.getExcretionPanel().getRightLeft().getMaxXD());
        }
    	else if (side2.equals("Right"))
        {
        	pt1.setText(f.getExcretionPanel().getRightLeft().getDebCourbeG());
           	pt2.setText(f.getExcretionPanel().getRightLeft().getMaxXG());
        }
    	else if (side2.equals("Right Upper Pole"))
        {
        	pt1.setText(f.getExcretionPanel().getRight().getDebCourbeD());
            pt2.setText(f.getExcretionPanel().getRight().getMaxXD());
        }
    	else if (side2.equals("Right Lower Pole"))
        {
        	pt1.setText(f.getExcretionPanel().getRight().getDebCourbeG());
           	pt2.setText(f.getExcretionPanel().getRight().getMaxXG());
        }
    	else if (side2.equals("Left Upper Pole"))
        {
        	pt1.setText(f.getExcretionPanel().getLeft().getDebCourbeD());
            pt2.setText(f.getExcretionPanel().getLeft().getMaxXD());
        }
    	else if (side2.equals("Left Lower Pole"))
        {
        	pt1.setText(f.getExcretionPanel().getLeft().getDebCourbeG());
           	pt2.setText(f.getExcretionPanel().getLeft().getMaxXG());
        }


        // Fixed size and screen position, not resizable.
        setSize(155,180);
        setLocation(640,460);
        setResizable(false);
        show();
    }

    public void actionPerformed(ActionEvent e) 
    {
        // Float parsing throws NumberFormatException on empty or non-numeric text. The exception
        // is caught, so the dialog stays open until both fields parse.
        try
        {
            /* On teste si les champs entrees sont bien des floats */
            new Float(pt1.getText()).floatValue();
            new Float(pt2.getText()).floatValue();
            validation = true;
            hide();
        } catch (Exception erf)
        {
            JOptionPane.showMessageDialog(this,"Field error, please write numbers","Error ",JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Parses the text again on each call, so it throws if the field holds no number; call it only
     * after getValidation returns true.
     */
    public float getPt1()
    {
        return (new Float(pt1.getText())).floatValue();
    }

    public float getPt2()
    {
        return (new Float(pt2.getText())).floatValue();
    }

    public boolean getValidation()
    {
        return validation;
    }
}
