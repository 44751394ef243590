/*
 * A modal dialog that asks for an injection time in whole seconds and stays open until the user
 * presses OK with valid input or presses Cancel. The window's close box does nothing, so the two
 * buttons are the only way out. The constructor blocks until the dialog hides; the caller then
 * reads getExitValue() to tell OK from Cancel and getLogin() for the entered text.
 */
package solleLia.ihm;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import solleLia.UroIrm_V5;

/**
 * InjectionBD
 *
 * This Window asks for the injection time
 * 
 */
public class InjectionBD extends JDialog  implements ActionListener{
	
    UroIrm_V5 uro;
    JTextField jtfLogin;
    JButton butOK,butCancel;
    /**
     * Becomes true only after OK with text that parses as an int; Cancel resets it to false.
     */
    boolean exitValue = false;
	
	public InjectionBD(UroIrm_V5 u)
	{
		super(u,"Please give the injection time",true);
		uro = u;
		
		getContentPane().setLayout(new BorderLayout(5,5));
		// Closing the window is ignored, so the dialog can only end with a definite exitValue.
		setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE);
		
		JPanel panCentral = new JPanel(new GridLayout(3,2,5,5));
		panCentral.add(new JPanel());
		panCentral.add(new JPanel());
		panCentral.add(new JLabel("Injection Time (seconds):",JLabel.RIGHT));
		jtfLogin = new JTextField();panCentral.add(jtfLogin);
		panCentral.add(new JPanel());
		panCentral.add(new JPanel());
		
		JPanel panBouton = new JPanel(new GridLayout(1,3,5,5));
	    panBouton.add(new JPanel());
	    butCancel = new JButton("Cancel");butCancel.addActionListener(this);panBouton.add(butCancel);
	    butOK = new JButton("OK");butOK.addActionListener(this);panBouton.add(butOK);
	    
	    getContentPane().add(panCentral,BorderLayout.CENTER);
	    getContentPane().add(panBouton,BorderLayout.SOUTH);
	    
	    setSize(320,142);
	    setLocation(400,400);
	    setResizable(false);
	    // Modal show() blocks the constructor until actionPerformed hides the dialog.
	    show();
	}//constructor

	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource()==butCancel)
		{
			exitValue = false;
			this.hide();
		}//if
		else if(e.getSource()==butOK)
		{
			try
			{
				// only accept an integer value
				new Integer(jtfLogin.getText()).intValue();
				// A parse failure leaves the dialog open with no message. For example "12" is
				// accepted, while "12.5" or an empty field is ignored.
				exitValue = true;
				this.hide();
			}catch(Exception erf){};
		}//else if 
	}//actionPerformed 
	
	/**
	 * Returns the raw text, not a number; after OK it is known to parse as an int.
	 */
	public String getLogin()
	{return jtfLogin.getText();}
	
	public boolean getExitValue()
	{return exitValue;}
	
}//InjectionBD
