/*
 * Asks the user for a name in a small dialog whose text field starts with the given name, and
 * keeps the answer for the caller. OK stores the field's text and Cancel stores null; both then
 * hide the dialog.
 */
package solleLia.gui;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JBdRoi extends JDialog  implements  ActionListener, WindowListener
{
    JButton ok;
    JButton cancel;
    JTextField tfName;
    String the_name;

public JBdRoi(JFrame frame, String title,boolean modal, String name) 
{
	super(frame,title,modal); 
	getContentPane().setLayout(new GridLayout(3,1,5,5));
	// Name
	JPanel panhaut=new JPanel(new FlowLayout(FlowLayout.CENTER,5,5));
	panhaut.add(new JLabel("Give a Name:",JLabel.RIGHT));
	tfName=new JTextField(name,12);
	panhaut.add(tfName);
	getContentPane().add(panhaut);
	// empty spacer row
	getContentPane().add(new JPanel());			
	// Bouttons bas	
	JPanel panbas=new JPanel(new GridLayout(1,3,5,5));
	panbas.add(new JPanel());
	ok = new JButton("Ok");ok.addActionListener(this);panbas.add(ok);
	cancel= new JButton("Cancel");cancel.addActionListener(this);panbas.add(cancel);
	getContentPane().add(panbas);
	setSize(250,120);
	setLocation(400,250);
	setResizable(false);
	// When modal is true, show blocks until a button hides the dialog, so getName can be read as
	// soon as the constructor returns.
	show();
 }
 
/**
 * Overrides Component.getName and returns null until OK has been pressed.
 */
public String getName()
{
	return the_name;
}

public void actionPerformed (ActionEvent e) 
{
	// Any other source, here Cancel, sets null, so a cancel stays distinct from an empty name.
	if(e.getSource()==ok) 
		the_name=new String(tfName.getText());
	else
		the_name=null;
	hide();
 }
  
public void windowActivated(WindowEvent e) {}
public void windowClosed(WindowEvent e) {}
public void windowClosing(WindowEvent e) {the_name=null;}
public void windowDeactivated(WindowEvent e) {}
public void windowDeiconified(WindowEvent e) {}
public void windowIconified(WindowEvent e) {}
public void windowOpened(WindowEvent e) {}

    }
