/*
 * An ImageJ filter plugin that opens a form of classification parameters and, on validation, runs
 * Concatenation_image on the stored image and shows the result image. setup() stores the image,
 * and run() builds the form and centres it on screen. The Valider handler reads the eight numeric
 * fields into Parametres_Filtre in the order they were added to the content pane. The last of
 * these fields holds the class count. In manual mode the count sizes a second frame where the user
 * types one integer per class; the automatic (K-Means) mode skips those values.
 */
package solleLia.ihm;

import ij.ImagePlus;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/** Cette classe hérite de JFrame
 */

public class Filtre_2D_3D extends JFrame implements PlugInFilter{

  /** 
   *  Appelée par ImageJ : mémorise l'image à traiter et retourne
   *  les indicateurs des types d'images acceptés.
   */
  public int setup(String arg, ImagePlus imp){
      // Stored for the Valider handler, which passes this image and its processor to
      // Concatenation_image.
      this.imp = imp;
      return 5;
  }
  
  /** 
   *  Affiche la fenêtre de saisie des paramètres du filtre.
   * @param ip 
   */  
  public void run(ImageProcessor ip) {
          // Every run() call rebuilds the components, and with them a fresh Parametres_Filtre.
          initComponents();
          // Overrides the size that pack() computed in initComponents. The bounds set there use
          // absolute positions that fit this 300 by 480 window.
          this.setSize(300,480);
          
          Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
             // Centres the window: on a 1920 by 1080 screen it goes to (810, 300).
             setLocation((screenSize.width-getWidth())/2, (screenSize.height-getHeight())/2);
          this.show();
  }

  
  private void initComponents() {
    jTextField1 = new JTextField();
    buttonGroup1 = new ButtonGroup();
    // Secondary frame that Disc_manActionPerformed fills with one label and one field per class.
    JF_Saisie_classes = new JFrame();
    // Never shown; it serves only as the parent of the warning messages.
    Pas_classes = new JDialog();
    jOP_Pas_classes = new JOptionPane();
    Taille_filtre = new JLabel();
    Gamma = new JLabel();
    Alpha = new JLabel();
    Fiabilite = new JLabel();
    Dec_init = new JLabel();
    Dec_decis = new JLabel();
    Iteration_max = new JLabel();
    T_Taille_filtre = new JTextField();
    T_Gamma = new JTextField();
    T_Alpha = new JTextField();
    T_Fiabilite = new JTextField();
    T_Dec_init = new JTextField();
    T_Dec_decis = new JTextField();
    T_Iteration_max = new JTextField();
    Det_Cadre = new JLabel();
    Separateur1 = new JSeparator();
    Separateur2 = new JSeparator();
    Disc_man = new JRadioButton();
    Disc_Auto = new JRadioButton();
    Bt_Valider = new JButton();
    Bt_Annuler = new JButton();
    Nombre_classe = new JLabel();
    Nombre_classes = new JTextField();

    // jTextField1 is never added to the content pane, so the Valider scan never counts it.
    jTextField1.setText("jTextField1");

    JF_Saisie_classes.getContentPane().setLayout(null);

    JF_Saisie_classes.setLocationRelativeTo(JF_Saisie_classes);
    JF_Saisie_classes.setResizable(false);

    Pas_classes.setLocationRelativeTo(this);
    
    // With a null layout, every component below sets its own bounds.
    getContentPane().setLayout(null);

    setTitle("Paramètres du filtre ");
    setResizable(false);
    addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent evt) {
        formMouseMoved(evt);
      }
    }
    );

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        exitForm(evt);
      }
    }
    );

    Taille_filtre.setFont(new Font("Comic Sans MS", 0, 11));
    Taille_filtre.setText("Taille du filtre (n*n) : ");
    getContentPane().add(Taille_filtre);
    Taille_filtre.setBounds(10, 20, 170, 25);

    Gamma.setFont(new Font("Comic Sans MS", 0, 11));
    Gamma.setText("Valeur du paramètre Gamma : ");
    getContentPane().add(Gamma);
    Gamma.setBounds(10, 50, 170, 25);

    Alpha.setFont(new Font("Comic Sans MS", 0, 11));
    Alpha.setText("Valeur du paramètre Alpha : ");
    getContentPane().add(Alpha);
    Alpha.setBounds(10, 80, 170, 25);

    Fiabilite.setFont(new Font("Comic Sans MS", 0, 11));
    Fiabilite.setText("Fiabilité (%) : ");
    getContentPane().add(Fiabilite);
    Fiabilite.setBounds(10, 110, 170, 25);

    Dec_init.setFont(new Font("Comic Sans MS", 0, 11));
    Dec_init.setText("Décision initiale (%) :");
    getContentPane().add(Dec_init);
    Dec_init.setBounds(10, 140, 170, 25);

    Dec_decis.setFont(new Font("Comic Sans MS", 0, 11));
    Dec_decis.setText("Décroissance de la décision (%) :");
    getContentPane().add(Dec_decis);
    Dec_decis.setBounds(10, 170, 190, 25);

    Iteration_max.setFont(new Font("Comic Sans MS", 0, 11));
    Iteration_max.setText("Nombre maximum d'itérations : ");
    getContentPane().add(Iteration_max);
    Iteration_max.setBounds(10, 200, 170, 25);

    // T_Taille_filtre through T_Iteration_max are added in this order, which fixes their values at
    // indices 0 to 6 of Parametres_Filtre.
    T_Taille_filtre.setText("3");
    getContentPane().add(T_Taille_filtre);
    T_Taille_filtre.setBounds(240, 20, 40, 20);

    T_Gamma.setText("0.05");
    getContentPane().add(T_Gamma);
    T_Gamma.setBounds(240, 50, 40, 20);

    T_Alpha.setText("0.9");
    getContentPane().add(T_Alpha);
    T_Alpha.setBounds(240, 80, 40, 20);

    T_Fiabilite.setText("50");
    getContentPane().add(T_Fiabilite);
    T_Fiabilite.setBounds(240, 110, 40, 20);

    T_Dec_init.setText("80");
    T_Dec_init.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        T_Dec_initActionPerformed(evt);
      }
    }
    );

    getContentPane().add(T_Dec_init);
    T_Dec_init.setBounds(240, 140, 40, 20);

    T_Dec_decis.setText("10");
    getContentPane().add(T_Dec_decis);
    T_Dec_decis.setBounds(240, 170, 40, 20);

    T_Iteration_max.setText("10");
    getContentPane().add(T_Iteration_max);
    T_Iteration_max.setBounds(240, 200, 40, 20);

    Det_Cadre.setFont(new Font("Comic Sans MS", 1, 11));
    Det_Cadre.setText("Détermination du cadre de discernement");
    getContentPane().add(Det_Cadre);
    Det_Cadre.setBounds(32, 250, 216, 17);
    getContentPane().add(Separateur1);
    Separateur1.setBounds(
      0, 245, 300, 2);

    getContentPane().add(Separateur2);
    Separateur2.setBounds(
      0, 270, 300, 2);

    Disc_man.setFont(new Font("Comic Sans MS", 0, 11));
    Disc_man.setText("Manuelle");
    // Both radio buttons share buttonGroup1, so selecting one deselects the other. Neither is
    // selected at start.
    buttonGroup1.add(Disc_man);

    Disc_man.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        Disc_manActionPerformed(evt);
      }
    }
    );

    Disc_man.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        Disc_manMouseClicked(evt);
      }
    }
    );

    getContentPane().add(Disc_man);
    Disc_man.setBounds(205, 330, 71, 25);

    Disc_Auto.setFont(new Font("Comic Sans MS", 0, 11));
    Disc_Auto.setText("Automatique (K-Means)");
    buttonGroup1.add(Disc_Auto);

    Disc_Auto.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        Disc_AutoActionPerformed(evt);
      }
    }
    );

    Disc_Auto.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        Disc_AutoMouseClicked(evt);
      }
    }
    );

    getContentPane().add(Disc_Auto);
    Disc_Auto.setBounds(20, 330, 150, 25);

    Bt_Valider.setFont(new Font("Comic Sans MS", 0, 11));
    Bt_Valider.setText("Valider");
    Bt_Valider.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        Bt_ValiderActionPerformed(evt);
      }
    }
    );

    getContentPane().add(Bt_Valider);
    Bt_Valider.setBounds(120, 390, 71, 27);

    Bt_Annuler.setFont(new Font("Comic Sans MS", 0, 11));
    Bt_Annuler.setText("Annuler");
    Bt_Annuler.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        Bt_AnnulerActionPerformed(evt);
      }
    }
    );

    getContentPane().add(Bt_Annuler);
    Bt_Annuler.setBounds(200, 390, 75, 27);

    Nombre_classe.setFont(new Font("Comic Sans MS", 0, 11));
    Nombre_classe.setText("Nombre de classes : ");
    getContentPane().add(Nombre_classe);
    Nombre_classe.setBounds(10, 285, 120, 25);

    // Added last, so its value lands at index 7 of Parametres_Filtre, and that value sets the
    // length of Classes_Filtre.
    getContentPane().add(Nombre_classes);
    Nombre_classes.setBounds(240, 285, 40, 20);

    pack();
    
    // One slot for each of the eight JTextFields in the content pane.
    this.Parametres_Filtre = new double[8];
  }

  private void T_Dec_initActionPerformed(ActionEvent evt) {
      
  }
  
  private void Bt_AnnulerActionPerformed(ActionEvent evt) {
    // Disposes only this window. JF_Saisie_classes, if it is open, is left as it is.
    this.dispose();
  }
  
  private void Disc_manActionPerformed(ActionEvent evt) {
      // Runs on each selection of Manuelle. The class frame is cleared and rebuilt, so a changed
      // count replaces the old fields.
      if (Disc_man.isSelected() == true)
      {
          if (!Nombre_classes.getText().equals(Vide))
          {
              // The text must parse as an integer. For example, "3" gives rows at y = 10, 40 and
              // 70 and a frame height of 40 + 90 = 130.
              int Nbr_classes = Integer.parseInt(Nombre_classes.getText());
              JF_Saisie_classes.getContentPane().removeAll();
              for (int i = 0 ; i < Nbr_classes ; i++)
              {
                  JLabel JLabel_temp = new JLabel ("Classe " + i + " :");
                  JLabel_temp.setFont(new Font("Comic Sans MS", 0, 11));
                  JLabel_temp.setBounds(10,10+(30*i),60,20);
                  JTextField JTextField_temp = new JTextField();
                  JTextField_temp.setBounds(120,10+(30*i),40,20);
                  JF_Saisie_classes.getContentPane().add(JLabel_temp);
                  JF_Saisie_classes.getContentPane().add(JTextField_temp);
              }
              JF_Saisie_classes.getContentPane().repaint();
              JF_Saisie_classes.setSize(180,40+(30*Nbr_classes));
              JF_Saisie_classes.setVisible(true);
              JF_Saisie_classes.setTitle("Valeurs");
          }
          else
          {
              jOP_Pas_classes.showMessageDialog(Pas_classes, "Vous avez oublié de spécifier le nombre de classes", "Avertissement", JOptionPane.WARNING_MESSAGE);
          }
      }
  }
  
  private void Bt_ValiderActionPerformed(ActionEvent evt) {
      // All eight fields must differ from Vide before anything is parsed. Otherwise one warning is
      // shown and nothing runs.
      if (   (!T_Taille_filtre.getText().equals(Vide))
          && (!T_Gamma.getText().equals(Vide))
          && (!T_Alpha.getText().equals(Vide))
          && (!T_Fiabilite.getText().equals(Vide))
          && (!T_Dec_init.getText().equals(Vide))
          && (!T_Dec_decis.getText().equals(Vide))
          && (!T_Iteration_max.getText().equals(Vide))
          && (!Nombre_classes.getText().equals(Vide))
         )
      {
          int Current_JText_Field_number = 0;
          // getComponents() returns children in the order they were added, so the k-th JTextField
          // found is stored at index k. Each one must hold text that Double.parseDouble accepts.
          Component[] allComponents = getContentPane().getComponents();   
          for (int i=0 ; i<allComponents.length ; i++)
          {
              if (allComponents[i] instanceof JTextField ) 
              {
                  JTextField Current_JTextField = (JTextField)allComponents[i];
                  Parametres_Filtre[Current_JText_Field_number] = Double.parseDouble(Current_JTextField.getText());
                  Current_JText_Field_number = Current_JText_Field_number + 1;
              }    
          }
      }
      else
      {
          jOP_Pas_classes.showMessageDialog(Pas_classes, "Il manque un des paramètres du filtre", "Avertissement", JOptionPane.WARNING_MESSAGE);
          return;
      }
      // The manual path is also taken when neither radio button is selected; it then finds no class
      // values and warns.
      if (Disc_Auto.isSelected() != true)
      {
      int Current_JText_Field_number = 0;
      // The count comes back as a double and is cast to int. For example, 4.0 gives an array of 4.
      Classes_Filtre = new int [(int)Parametres_Filtre[7]];
      Component[] allComponents = JF_Saisie_classes.getContentPane().getComponents();   
          for (int i=0 ; i<allComponents.length ; i++)
          {
              // The instanceof test skips the class frame's labels, so the alternating labels and
              // fields do not shift the indices. Fields beyond the current count are ignored.
              if (allComponents[i] instanceof JTextField && Current_JText_Field_number < Classes_Filtre.length) 
              {
                  JTextField Current_JTextField = (JTextField)allComponents[i];
                  if (Current_JTextField.getText().equals(Vide))
                  {
                      jOP_Pas_classes.showMessageDialog(Pas_classes, "Il manque une des valeurs des classes", "Avertissement", JOptionPane.WARNING_MESSAGE);
                      return;
                  }
                  Classes_Filtre[Current_JText_Field_number] = Integer.parseInt(Current_JTextField.getText());
                  Current_JText_Field_number = Current_JText_Field_number + 1;
              }    
          }
          // Stops with a warning when there are fewer class fields than the count, for example
          // when the frame was built for 2 classes and the count was then raised to 3.
          if (Current_JText_Field_number < Classes_Filtre.length)
          {
              jOP_Pas_classes.showMessageDialog(Pas_classes, "Il manque une des valeurs des classes", "Avertissement", JOptionPane.WARNING_MESSAGE);
              return;
          }
          // The manual path passes the typed class values, while the automatic path below passes
          // only the parameters.
          Classification = new Concatenation_image (imp, Parametres_Filtre, Classes_Filtre);
          Classification.run(imp.getProcessor());
      }
      else
      {
          Classification = new Concatenation_image (imp, Parametres_Filtre);
          Classification.run(imp.getProcessor());
      }      
      // After either path the result image is shown, and the class frame is disposed.
      Classification.getImgPlusGlobal().show();
      JF_Saisie_classes.dispose();
  }
    

  private void Disc_AutoActionPerformed(ActionEvent evt) {
      if (Disc_Auto.isSelected() == true)
      {
          // The warning does not stop the handler: the class frame is still disposed, because
          // automatic mode reads no class values.
          if (Nombre_classes.getText().equals(Vide))
          {
              jOP_Pas_classes.showMessageDialog(Pas_classes, "Vous avez oublié de spécifier le nombre de classes", "Avertissement", JOptionPane.WARNING_MESSAGE);
          }
          JF_Saisie_classes.dispose();
      }
      
 
  }
    
  
  /**
   * These three handlers do nothing, though the listeners registered in initComponents still call
   * them.
   */
  final void Disc_manMouseClicked(MouseEvent evt) {
  }
  
  final void Disc_AutoMouseClicked(MouseEvent evt) {
  }  
  
  final void formMouseMoved(MouseEvent evt) {
  }
  
  /** Close the window */
  final void exitForm(WindowEvent evt) {
    // Closing the window only disposes it, and no classification runs.
    this.dispose();
  }


  /**
   * Any field whose text equals this value is treated as missing by the handlers above.
   */
  private String Vide = "";
  private ImagePlus imp ;
  private Concatenation_image Classification;
  private double Parametres_Filtre[];
  private int Classes_Filtre[];
 
  private JLabel Alpha;
  private JButton Bt_Annuler;
  private JButton Bt_Valider;
  private JLabel Dec_decis;
  private JLabel Dec_init;
  private JLabel Det_Cadre;
  private JRadioButton Disc_Auto;
  private JRadioButton Disc_man;
  private JLabel Fiabilite;
  private JLabel Gamma;
  private JLabel Iteration_max;
  private JFrame JF_Saisie_classes;
  private JLabel Nombre_classe;
  private JTextField Nombre_classes;
  private JDialog Pas_classes;
  private JSeparator Separateur1;
  private JSeparator Separateur2;
  private JTextField T_Alpha;
  private JTextField T_Dec_decis;
  private JTextField T_Dec_init;
  private JTextField T_Fiabilite;
  private JTextField T_Gamma;
  private JTextField T_Iteration_max;
  private JTextField T_Taille_filtre;
  private JLabel Taille_filtre;
  private ButtonGroup buttonGroup1;
  private JOptionPane jOP_Pas_classes;
  private JTextField jTextField1;
}
