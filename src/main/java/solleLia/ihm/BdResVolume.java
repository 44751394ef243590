/*
 * Shows a dialog, modal when bool is true, that estimates kidney volume from a pixel count and the
 * image spacing values and lets the user correct the spacings. The volume is computed once in the
 * constructor. It is computed again on each caret event in the three spacing fields, which updates
 * the label, the stored result and whether OK is enabled. OK only hides the dialog. Callers read
 * the edited fields and the last valid result through the getters afterwards.
 */
package solleLia.ihm;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
  * Fenetre de l'estimation du volume renal.
  */
public class BdResVolume extends JDialog 
                         implements ActionListener,CaretListener 
{
   /**
    * tf1 holds slice thickness, which is shown and returned but does not enter the volume. tf2 to
    * tf4 hold the values that do.
    */
   JTextField tf1,tf2,tf3,tf4;
   String thickness, between, pixel;
   int pixels;
   
   JLabel resultat;
   /**
    * Last successfully computed volume as text. It starts as the res argument and keeps its value
    * while the fields cannot be parsed.
    */
   String stock_result;
   
   JButton valid;
   
   public BdResVolume(JFrame f, boolean bool, String thickness,
   		                     String sbs, String sH,String sW,String res, int px)
   {   		
      super(f,"Information",bool);
      pixels=px;
      
      stock_result = new String(res);
      
      setSize(340,225);
      setLocation(350,200);
      
      tf1 = new JTextField(thickness);
      tf2 = new JTextField(sbs);    tf2.addCaretListener(this);
      tf3 = new JTextField(sH);     tf3.addCaretListener(this);
      tf4 = new JTextField(sW);     tf4.addCaretListener(this);
      
      getContentPane().setLayout(new BorderLayout(5,5));
      getContentPane().add(new JPanel(),BorderLayout.NORTH);
      JPanel center = new JPanel();
      center.setLayout(new GridLayout(4,2,5,5));
      center.add(new JLabel("Slice Thickness :",JLabel.RIGHT));
      center.add(tf1);
      center.add(new JLabel("Spacing Between Slices :",JLabel.RIGHT));
      center.add(tf2);
      center.add(new JLabel("Pixel Spacing (Height) :",JLabel.RIGHT));
      center.add(tf3);
      center.add(new JLabel("Pixel Spacing (Width) :",JLabel.RIGHT));
      center.add(tf4);
      getContentPane().add(new JPanel(),BorderLayout.EAST);
      getContentPane().add(new JPanel(),BorderLayout.WEST);
      getContentPane().add(center,BorderLayout.CENTER);
      JPanel sud = new JPanel();
      sud.setLayout(new GridLayout(3,1,5,5));
      sud.add(new Panel());
      valid = new JButton("OK");
      try
      {
      	// Volume = pixels / 1000 × spacing between slices × pixel height × pixel width, rounded so
      	// that only a fraction above 0.5 goes up. Example: 1000 pixels with spacings 2.7, 1 and 1
      	// give 2.7, shown as 3; 2500 pixels with all spacings 1 give 2.5, shown as 2.
      	float result = ((float)pixels/(float)1000)*(new Float(tf2.getText())).floatValue()
      	                 *(new Float(tf3.getText())).floatValue()
      	                   *(new Float(tf4.getText())).floatValue();
      	if(((result)-(new Float(result)).intValue())>0.5)
      	   result = (new Float(result)).intValue()+1;
      	else
        	   result = (new Float(result)).intValue();        
         stock_result = new String(String.valueOf((int)result));
         resultat = new JLabel("Kidney volume : "+stock_result+" ml",JLabel.CENTER);
      }
      catch(Exception ex)
      {
         // Any field that is not a number makes Float throw. The label then reports the error and
         // OK stays disabled until caretUpdate sees valid values.
         resultat = new JLabel("Error fields",JLabel.CENTER);
         valid.setEnabled(false);
      }
      sud.add(resultat);
      JPanel validate = new JPanel();
      validate.setLayout(new GridLayout(1,3,5,5));
      validate.add(new JPanel());
      validate.add(new JPanel());
      valid.addActionListener(this);
      validate.add(valid);
      sud.add(validate);
      getContentPane().add(sud,BorderLayout.SOUTH);
      
      setResizable(false);
      // When modal, show blocks until the dialog is hidden.
      show();
   }
   
   public void actionPerformed(ActionEvent e)
   {
         hide();
   }

   public String getTextField1()
   {return tf1.getText();}
   
   public String getTextField2()
   {return tf2.getText();}
   
   public String getTextField3()
   {return tf3.getText();}
   
   public String getResult()
   {return stock_result;}

   /**
    * Runs on caret moves as well as on edits in tf2 to tf4. It repeats the constructor's
    * calculation so the label, stock_result and OK button follow the current text.
    */
   public void caretUpdate(CaretEvent e)
   {
   	try
   	{
   		float result = ((float)pixels/(float)1000)*(new Float(tf2.getText())).floatValue()
   		                 *(new Float(tf3.getText())).floatValue()
   		                   *(new Float(tf4.getText())).floatValue();
      	if(((result)-(new Float(result)).intValue())>0.5)
      	   result = (new Float(result)).intValue()+1;
      	else
        	   result = (new Float(result)).intValue();        
        stock_result = new String(String.valueOf((int)result));
   	    resultat.setText("Kidney volume : "+stock_result+" ml");
   	    valid.setEnabled(true);
   	}
   	catch(Exception ex)
   	{
   	   resultat.setText("Error fields");
   	   valid.setEnabled(false);
   	}
   }
}
