package solleLia.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import solleLia.UroIrm_V5;

public class JBdComment extends JDialog implements ActionListener  {
   
    JTextField tf;
    UroIrm_V5 uro;
    int ind;

public JBdComment() {}
/**
 *  this Jdialog box create a box to enter a comment and record it on OK button.
 */
    public JBdComment(UroIrm_V5 uroIrm, boolean modal, String open_tif, int ndImage) {
        super(uroIrm, "Add/Modify a comment",modal); 
        setSize(370,105); 
        setLocation(350,200);
        uro=uroIrm;
        ind=ndImage;
        getContentPane().setLayout(new GridLayout(2,1,5,5));
        // Panel haut contain the text field for comment
        tf=new JTextField(uroIrm.getSA().getComment(ndImage));
        JPanel jp1=new JPanel(); // Panel for the moment holding a textField
        jp1.setLayout(new BorderLayout(5,5));
        JLabel l= new JLabel(" Comment "+open_tif+ " : ",JLabel.LEFT);
        jp1.add(l,BorderLayout.WEST);
        jp1.add(tf,BorderLayout.CENTER);
        jp1.add(new JPanel(),BorderLayout.EAST);
        jp1.add(new JPanel(),BorderLayout.NORTH);
        // Bouton ok
        JButton val=new JButton("OK"); val.addActionListener(this);
        JPanel jp2=new JPanel(); // panel for button instead pour location
        jp2.setLayout(new BorderLayout(5,5));
        jp2.add(new JPanel(),BorderLayout.NORTH);
        jp2.add(val,BorderLayout.EAST);
        getContentPane().add( jp1 );
        getContentPane().add( jp2 );
        setResizable( false );
		// show() runs inside the constructor, so with modal true the constructor returns only
		// after the dialog is hidden.
		show();
    }
 
    public void actionPerformed(ActionEvent e) {
        // Only OK saves, and it saves whatever the field holds, an empty string included; closing
        // the window leaves the stored comment as it was.
        uro.getSA().setComment(ind,tf.getText());
        hide();
    }

}
