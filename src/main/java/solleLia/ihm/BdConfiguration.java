/*
 * Lets the user pick which study panels the interface shows, using eleven check boxes in a modal
 * dialog, and keeps that choice in a configuration file between runs. The constructor builds the
 * boxes and registers the item listener. It then calls initCross to load the saved choice, or to
 * tick every box, and finally shows the dialog. OK runs saveFile, which writes the boxes as eleven
 * serialized Boolean objects in the same order initCross reads them back; Cancel leaves the file
 * untouched. itemStateChanged keeps dependent boxes consistent: the three Excretion sub-options
 * follow Excretion, and Functional Results needs two of Area, Volume and Patlak.
 */
package solleLia.ihm;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BdConfiguration  extends JDialog  implements ActionListener,ItemListener
{
   /**
    * One box per study. The order in which saveFile writes them and initCross reads them is the
    * file format, so adding a box means changing both methods together.
    */
   JCheckBox jcbExcretion     ;
   JCheckBox jcbNora          ;
   JCheckBox jcbTDemi         ;
   JCheckBox jcbExcNote       ;
   JCheckBox jcbArea          ;
   JCheckBox jcbVolume        ;
   JCheckBox jcbAreaVolume    ;
   JCheckBox jcbDuration      ;
   JCheckBox jcbRegistration  ;
   JCheckBox jcbIndication    ;
   JCheckBox jcbPatlak        ;
   
   JButton boutonValidation;
   JButton boutonAbandon;
   
   public BdConfiguration(JDialog jf)
   {
      super(jf,"Interface configuration",true);
      // Fourteen rows: the heading, eleven box rows, an empty spacer and the button row. Adding a
      // box needs a higher row count.
      getContentPane().setLayout(new GridLayout(14,1,5,5));
      getContentPane().add(new JLabel("Choose the studies you want for the interface"));
      jcbExcretion       = new JCheckBox("Excretion");
      jcbNora            = new JCheckBox("Nora");
      jcbTDemi           = new JCheckBox("T½");
      jcbExcNote         = new JCheckBox("Note");
      jcbArea            = new JCheckBox("Area Under the Curve");
      jcbVolume          = new JCheckBox("Volume");
      jcbAreaVolume      = new JCheckBox("Functional Results");
      jcbPatlak          = new JCheckBox("Patlak");
      jcbDuration        = new JCheckBox("Duration");
      
      jcbRegistration    = new JCheckBox("Registration & Dynamics");
      jcbIndication      = new JCheckBox("Indication/Diagnosis");     

      
      // Only these four boxes drive other boxes. The listener is attached before initCross runs,
      // so the setSelected calls made there also run itemStateChanged whenever they change a box's
      // state.
      jcbArea.addItemListener(this);
      jcbVolume.addItemListener(this);
      jcbExcretion.addItemListener(this);
      jcbPatlak.addItemListener(this);
      
      // Each box sits in its own left-aligned row behind a blank label used as indentation. The
      // three Excretion sub-options get a wider blank so they appear nested under Excretion.
      JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      p1.add(new JLabel("      "));
      p1.add(jcbExcretion);
      
      JPanel p1a = new JPanel(new FlowLayout(FlowLayout.LEFT));
      p1a.add(new JLabel("            "));
      p1a.add(jcbNora);
      
      JPanel p1b = new JPanel(new FlowLayout(FlowLayout.LEFT)); 
      p1b.add(new JLabel("            ")); 
      p1b.add(jcbTDemi);
      
      JPanel p1c = new JPanel(new FlowLayout(FlowLayout.LEFT));
      p1c.add(new JLabel("            "));
      p1c.add(jcbExcNote);
      
      JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      p2.add(new JLabel("      "));
      p2.add(jcbArea);
      
      JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      p3.add(new JLabel("      "));
      p3.add(jcbVolume);
      
      JPanel p4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      p4.add(new JLabel("      "));
      p4.add(jcbAreaVolume);
      
      JPanel p4b = new JPanel(new FlowLayout(FlowLayout.LEFT));
      p4b.add(new JLabel("      "));
      p4b.add(jcbPatlak);
      
      JPanel p5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      p5.add(new JLabel("      "));
      p5.add(jcbDuration);
      
      JPanel p6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      p6.add(new JLabel("      "));
      p6.add(jcbRegistration);
      
      JPanel p7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      p7.add(new JLabel("      "));
      p7.add(jcbIndication);
      
      
      getContentPane().add(p1);
      getContentPane().add(p1a);
      getContentPane().add(p1b);
      getContentPane().add(p1c);
      getContentPane().add(p2);
      getContentPane().add(p3);
      // Screen order differs from file order: Patlak and Duration are shown above Functional
      // Results, while the file stores Functional Results before them.
      getContentPane().add(p4b);
      getContentPane().add(p5);
      getContentPane().add(p4); 
      getContentPane().add(p6);
      getContentPane().add(p7);
      
      getContentPane().add(new JPanel());
 
      
      JPanel panBouton = new JPanel(new GridLayout(1,3)); 
      boutonAbandon = new JButton("Cancel");
      boutonAbandon.addActionListener(this);
      panBouton.add(boutonAbandon);
      panBouton.add(new JPanel());
      boutonValidation = new JButton("OK");
      boutonValidation.addActionListener(this);
      panBouton.add(boutonValidation);
      
      getContentPane().add(panBouton);
      
      // The window's close button does nothing, so the dialog is left through Cancel or OK.
      setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
      
      
      setSize(350,430);
      setResizable(false);
      setLocation(530,270);
      initCross();
      
      // The dialog is modal, so show blocks here until actionPerformed hides it; the constructor
      // returns only after the user has answered.
      show();      
   }
   
   public void actionPerformed(ActionEvent e) 
   {
      // Only OK persists the boxes. Cancel hides the dialog and the file keeps its previous
      // content.
      if(e.getSource()==boutonValidation)
      { 
         saveFile();
         hide();
      }
      else
         hide();
   }
   
   public void itemStateChanged(ItemEvent e) 
   {
   
      // Unticking Excretion also unticks and greys its three sub-options, so they cannot stay
      // ticked while Excretion is off.
      if(e.getSource()==jcbExcretion)
      {
        if(jcbExcretion.isSelected())
        {
          jcbNora.setEnabled(true);
          jcbTDemi.setEnabled(true);
          jcbExcNote.setEnabled(true);
        }
        else
        {
          jcbNora.setSelected(false);
          jcbNora.setEnabled(false);
          jcbTDemi.setSelected(false);
          jcbTDemi.setEnabled(false);
          jcbExcNote.setSelected(false);
          jcbExcNote.setEnabled(false);
        }
      }
      else
      {   
         // Area, Volume and Patlak land here. Functional Results stays available when at least two
         // of them are ticked. Example: Area on, Volume off and Patlak on enables it; Area alone
         // unticks and greys it.
         if( (jcbArea.isSelected()&&jcbVolume.isSelected()) || (jcbArea.isSelected()&&jcbPatlak.isSelected()) 
               || (jcbVolume.isSelected()&&jcbPatlak.isSelected()))
            jcbAreaVolume.setEnabled(true);
         else
         {
            jcbAreaVolume.setSelected(false);
            jcbAreaVolume.setEnabled(false);
         }
      }
   }
   
   public void windowClosing(WindowEvent  e) 
   {
   }
   
   /**
    * Loads the saved choice into the boxes. If the file is absent or any read fails, every box is
    * ticked instead.
    */
   public void initCross()
   {
      //TEST EXISTENCE FICHIER CONFIGURATION
      File f = new File("./plugins/MRU 5/UroIrmConfigInterface.txt");
   
      if(f.exists())
      {
         FileInputStream fis = null;
         try
		   {
   		   //ouverture du fichier de configuration
   		   fis = new FileInputStream("./plugins/MRU 5/UroIrmConfigInterface.txt");
   		   
   		   // Each readObject must return a Boolean. Another type, an early end of file or a
   		   // damaged stream throws, and the catch below ticks every box, even those already loaded
   		   // from the file.
   		   ObjectInputStream d = new ObjectInputStream( fis);
   		   
   		   //boolean excretion
   		   jcbExcretion.setSelected(((Boolean)d.readObject()).booleanValue());
   		   
   		   if(jcbExcretion.isSelected())
   		   {
   		      jcbNora.setSelected(((Boolean)d.readObject()).booleanValue());
               jcbNora.setEnabled(true);
   		      jcbTDemi.setSelected(((Boolean)d.readObject()).booleanValue());
               jcbTDemi.setEnabled(true);
   		      jcbExcNote.setSelected(((Boolean)d.readObject()).booleanValue());
               jcbExcNote.setEnabled(true);
   		   }
   		   else
   		   {
   		      // The three sub-option values are still consumed when Excretion is off, so the
   		      // following reads stay aligned with the order saveFile wrote.
   		      d.readObject();
   		      d.readObject();
   		      d.readObject();
               jcbNora.setSelected(false);
               jcbNora.setEnabled(false);
               jcbTDemi.setSelected(false);
               jcbTDemi.setEnabled(false);
               jcbExcNote.setSelected(false);
               jcbExcNote.setEnabled(false);
   		   }
   		   
   		   jcbArea.setSelected(((Boolean)d.readObject()).booleanValue());
   		   jcbVolume.setSelected(((Boolean)d.readObject()).booleanValue());
			   
			   // This check looks only at Area and Volume. When the Patlak value read just after
			   // changes that box, the listener reapplies the rule with all three boxes.
			   if(jcbArea.isSelected() && jcbVolume.isSelected())
			      jcbAreaVolume.setEnabled(true);
			   else
			   {
			      jcbAreaVolume.setSelected(false);
			      jcbAreaVolume.setEnabled(false);
			   }
			   
			   jcbAreaVolume.setSelected(((Boolean)d.readObject()).booleanValue());
   		   jcbPatlak.setSelected(((Boolean)d.readObject()).booleanValue());
   		   jcbDuration.setSelected(((Boolean)d.readObject()).booleanValue());
   		   
   		   jcbRegistration.setSelected(((Boolean)d.readObject()).booleanValue());
   		   jcbIndication.setSelected(((Boolean)d.readObject()).booleanValue());


   		   
   		   d.close(); //fermeture du fichier
   		   
         }
         catch(Exception e)
         {
            // The stream is closed before falling back, since reading stopped part way through.
            try { if(fis != null) fis.close(); } catch(Exception ex) {}
            // tout a true
            jcbExcretion.setSelected(true);
            jcbNora.setSelected(true);
            jcbTDemi.setSelected(true);
            jcbExcNote.setSelected(true);
            jcbArea.setSelected(true);
            jcbVolume.setSelected(true);
		      jcbAreaVolume.setSelected(true);
		      jcbPatlak.setSelected(true);
		      jcbDuration.setSelected(true);

		      jcbRegistration.setSelected(true);
		      jcbIndication.setSelected(true);

         }  
      }   
	   else
      {
         // tout a true
         jcbExcretion.setSelected(true);
         jcbNora.setSelected(true);
         jcbTDemi.setSelected(true);
         jcbExcNote.setSelected(true);
         jcbArea.setSelected(true);
         jcbVolume.setSelected(true);
		   jcbAreaVolume.setSelected(true);
		   jcbPatlak.setSelected(true);
		   jcbDuration.setSelected(true);

 		   jcbRegistration.setSelected(true);
		   jcbIndication.setSelected(true);



      }  
   }
   
   /**
    * Writes all eleven boxes, ticked or not, as Boolean objects in the fixed order initCross
    * expects, replacing any earlier file. A failure, for example a missing plugins directory, is
    * swallowed after closing the stream. The dialog still closes, and an absent or unreadable file
    * later makes initCross tick every box.
    */
   public void saveFile()
   {
      FileOutputStream fos = null;
      try
      {
         // ouverture du fichier de configuration
         fos = new FileOutputStream("./plugins/MRU 5/UroIrmConfigInterface.txt");
      
         ObjectOutputStream e = new ObjectOutputStream(fos);
         
         e.writeObject(new Boolean(jcbExcretion.isSelected()   ));
         e.writeObject(new Boolean(jcbNora.isSelected()        ));
         e.writeObject(new Boolean(jcbTDemi.isSelected()       ));
         e.writeObject(new Boolean(jcbExcNote.isSelected()     ));
         e.writeObject(new Boolean(jcbArea.isSelected()        ));
         e.writeObject(new Boolean(jcbVolume.isSelected()      ));
         e.writeObject(new Boolean(jcbAreaVolume.isSelected()  ));
         e.writeObject(new Boolean(jcbPatlak.isSelected()      ));
         e.writeObject(new Boolean(jcbDuration.isSelected()    ));
         e.writeObject(new Boolean(jcbRegistration.isSelected()));        
         e.writeObject(new Boolean(jcbIndication.isSelected()  )); 
 
 
         // Closing the object stream flushes its buffered data and closes the file stream beneath
         // it.
         e.close();
      }
      catch(Exception e)
      {
         try { if(fos != null) fos.close(); } catch(Exception ex) {}
      }
   }
   
}
