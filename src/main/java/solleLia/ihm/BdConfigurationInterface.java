/*
 * Shows the same study check boxes as a modal dialog over a UroIrm_V5 window, but starts from
 * states passed in by the caller and applies the choice directly instead of saving it. On OK,
 * actionPerformed tells uro box by box which panels to show, passing a running index through the
 * panel calls, and then passes the three Excretion sub-options. Cancel only hides the dialog.
 * itemStateChanged applies the dependency rules while the user edits.
 */
package solleLia.ihm;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import solleLia.UroIrm_V5;

public class BdConfigurationInterface  extends JDialog  implements ActionListener,ItemListener
{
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
   
   /**
    * Owner of the dialog and receiver of every panel switch made when OK is pressed.
    */
   UroIrm_V5 uro;
   
   public BdConfigurationInterface(UroIrm_V5 u, boolean bExcretion, boolean bNora, boolean bTDemi,
                                   boolean bExcNote, boolean bArea, boolean bVolume,
   		                             boolean bAreaVolume, boolean bDuration, boolean bRegistration, boolean bIndication, boolean bPatlak)
   {
      super(u,"Interface modification",true);
      
      uro=u;
      
      getContentPane().setLayout(new GridLayout(14,1,5,5));
      getContentPane().add(new JLabel("Choose the studies you want for the interface"));
      // Each box starts in the state given by its constructor argument. In the argument list,
      // Duration, Registration and Indication come before Patlak.
      jcbExcretion       = new JCheckBox("Excretion"                 ,bExcretion    );
      jcbNora            = new JCheckBox("Nora"                      ,bNora         );
      jcbTDemi           = new JCheckBox("T½"                       ,bTDemi        );
      jcbExcNote         = new JCheckBox("Note"                      ,bExcNote      );
      // With Excretion off the sub-options are greyed but keep their passed-in ticks, since no
      // setSelected(false) is made here.
      if(!bExcretion)
      {
         jcbNora.setEnabled(false);
         jcbTDemi.setEnabled(false);
         jcbExcNote.setEnabled(false);
      }
      jcbArea            = new JCheckBox("Area Under the Curve"      ,bArea         );
      jcbVolume          = new JCheckBox("Volume"                    ,bVolume       );
      jcbAreaVolume      = new JCheckBox("Functional results"        ,bAreaVolume   );
      jcbPatlak         = new JCheckBox("Patlak"                   ,bPatlak      );
      jcbDuration        = new JCheckBox("Duration"                  ,bDuration     );
      
      jcbRegistration    = new JCheckBox("Registration & Dynamics"   ,bRegistration );
      jcbIndication      = new JCheckBox("Indication/Diagnosis"      ,bIndication   );     

      
      // Patlak has no listener in this dialog, so the Functional results rule is reapplied only
      // when Area or Volume changes.
      jcbArea.addItemListener(this);
      jcbVolume.addItemListener(this);
      jcbExcretion.addItemListener(this);
      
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
      
      setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
      
      
      setSize(350,430);
      setResizable(false);
      setLocation(530,170);
      // Being modal, show blocks the caller until OK or Cancel hides the dialog; the close button
      // does nothing.
      show();      
   }
   
   public void actionPerformed(ActionEvent e) 
   {
      if(e.getSource()==boutonValidation)
      {
         // Each uro.panel call takes the running value i and returns the value for the next call,
         // so these calls must keep their order; i starts at zero.
         int i = 0;
         
         i = uro.panelExcretion(jcbExcretion.isSelected(),i);
         i = uro.panelArea(jcbArea.isSelected(),i);
         // Before panelBoth reads Functional results, it is unticked if Area or Volume is off. So
         // panelBoth receives true only when Area, Volume and Functional results are all ticked.
         // Example: Area on and Volume off, with the box ticked through Patlak, gives false.
         if(!jcbArea.isSelected())
         {
            jcbAreaVolume.setSelected(false);
            jcbAreaVolume.setEnabled(false);
         }
         else if(jcbVolume.isSelected())
            jcbAreaVolume.setEnabled(true);        
            
         i = uro.panelVolume(jcbVolume.isSelected(),i);
         if(!jcbVolume.isSelected())
         {
            jcbAreaVolume.setSelected(false);
            jcbAreaVolume.setEnabled(false); 
         }
         else if(jcbArea.isSelected())
            jcbAreaVolume.setEnabled(true);
         
         i = uro.panelPatlak(jcbPatlak.isSelected(),i);
         i = uro.panelDuration(jcbDuration.isSelected(),i);   
         i = uro.panelBoth(jcbAreaVolume.isSelected(),i);
         i = uro.panelRecal(jcbRegistration.isSelected(),i);
         i = uro.panelDiagnosis(jcbIndication.isSelected(),i);
         
         // The sub-option states go to uro after all the panel calls, whatever Excretion is set
         // to.
         uro.setOngletExcretion(jcbNora.isSelected(),jcbTDemi.isSelected(),jcbExcNote.isSelected());
         
         hide();

      }
      else
         hide();
   }
   
   /**
    * Excretion enables its sub-options, or unticks and greys them when switched off. An Area or
    * Volume change enables Functional results when any two of Area, Volume and Patlak are ticked;
    * otherwise it unticks and greys it.
    */
   public void itemStateChanged(ItemEvent e) 
   {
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
}
