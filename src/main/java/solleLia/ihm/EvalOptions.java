/*
 * Shows a modal dialog with two text fields, Point 1 and Point 2, filled in from one of the area
 * panel's three interfaces and checked as floats when OK is pressed. The dialog is modal, so
 * show() at the end of the constructor blocks until OK hides it or the window is closed. The
 * caller then reads getValidation() and, if it is true, getPt1() and getPt2().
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

public class EvalOptions extends JDialog implements ActionListener{
    JTextField pt1;
    JTextField pt2;
    /**
     * Becomes true only after both fields parse. It stays false if the window is closed without
     * OK, so callers must check it before reading the points.
     */
    boolean validation=false;

    public EvalOptions(UroIrm_V5 uro,String side,String subSide){
        super(uro,"Evaluation Options",true);

        getContentPane().setLayout(new GridLayout(5,1,5,5));
       getContentPane().add(new JPanel());
       JPanel panPt1=new JPanel(new GridLayout(1,2,5,5));
       panPt1.add(new JLabel("Point 1: ",SwingConstants.CENTER));
       pt1=new JTextField();
       panPt1.add(pt1);
       JPanel panPt2=new JPanel(new GridLayout(1,2,5,5));
       panPt2.add(new JLabel("Point 2: ",SwingConstants.CENTER));
       pt2=new JTextField();
       panPt2.add(pt2);
       getContentPane().add(panPt1);
       getContentPane().add(panPt2);
       getContentPane().add(new JPanel());

       JPanel panB=new JPanel(new GridLayout(1,2,5,5));

       JButton b=new JButton("OK");
       b.addActionListener(this);

       panB.add(new JPanel());
       panB.add(b);

       getContentPane().add(panB);


        // side "Left" uses the ...Point1 getters and "Right" uses the ...Point2 getters. subSide
        // "RightLeft" or "Right" picks that interface, and any other value picks the left one. Any
        // other side leaves both fields blank.
        if (side.equals("Left")){
            if (subSide.equals("RightLeft")){
                pt1.setText(uro.getAreaPanel().getAreaInterfaceRightLeft().getFirstPoint1());
                pt2.setText(uro.getAreaPanel().getAreaInterfaceRightLeft().getLastPoint1());
            }
            else if(subSide.equals("Right")){
                pt1.setText(uro.getAreaPanel().getAreaInterfaceRight().getFirstPoint1());
                pt2.setText(uro.getAreaPanel().getAreaInterfaceRight().getLastPoint1());
            }
            else{
                pt1.setText(uro.getAreaPanel().getAreaInterfaceLeft().getFirstPoint1());
                pt2.setText(uro.getAreaPanel().getAreaInterfaceLeft().getLastPoint1());
            }
        }
        else if (side.equals("Right")) {
            if (subSide.equals("RightLeft")){
                pt1.setText(uro.getAreaPanel().getAreaInterfaceRightLeft().getFirstPoint2());
                pt2.setText(uro.getAreaPanel().getAreaInterfaceRightLeft().getLastPoint2());
            }
            else if(subSide.equals("Right")){
                pt1.setText(uro.getAreaPanel().getAreaInterfaceRight().getFirstPoint2());
                pt2.setText(uro.getAreaPanel().getAreaInterfaceRight().getLastPoint2());
            }
            else{
                pt1.setText(uro.getAreaPanel().getAreaInterfaceLeft().getFirstPoint2());
                pt2.setText(uro.getAreaPanel().getAreaInterfaceLeft().getLastPoint2());
            }
        }


       this.setSize(155,180);
       this.setLocation(640,460);
       this.setResizable(false);
       // Blocks here until hide() in actionPerformed or a window close, because the super call
       // made the dialog modal.
       this.show();
    }

    public void actionPerformed(ActionEvent e){

        try{
                // Both values are parsed only to check them. Any failure, blank text included,
                // shows the error and leaves the dialog open with validation still false.
                new Float(pt1.getText()).floatValue();
                new Float(pt2.getText()).floatValue();
                validation=true;
                this.hide();

        }
        catch(Exception erf){
            JOptionPane.showMessageDialog(this,
                              "Field error, please write numbers",
                              "Error ",JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Parses the text again on every call, so call it only after validation succeeded. Otherwise
     * the Float constructor can throw NumberFormatException.
     */
    public float getPt1(){
        return new Float(pt1.getText()).floatValue();
    }

    public float getPt2(){
        return new Float(pt2.getText()).floatValue();
    }

    public boolean getValidation(){
          return validation;
    }
}
