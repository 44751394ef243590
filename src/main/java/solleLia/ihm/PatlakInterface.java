/*
 * Builds a Swing panel that shows an aortic enhancement curve, turns it and one or two kidney
 * curves into Patlak plots, fits a least-squares line to each curve over a chosen point range, and
 * reports the slopes and their split as percentages, also weighted by kidney volume. Pressing
 * Graph checks that an image and a ROI exist, then asks each of the three Patlak panels whose area
 * data is ready to run graph1. graph1 captures the aortic curve into archivePlot1 and then calls
 * traceCourbes when both kidney curves exist, or traceCourbesOneSide when only one does. Kidney
 * curves, bound points and volumes are read from sibling panels reached through the UroIrm_V5
 * instance, and the titre2 prefix ("Right/", "Right " or anything else) picks which siblings are
 * used. slopeVal1 and slopeVal2 hold -1 while unset; removeGraph returns to that state, and the
 * setUro1, setUro2 and other setters restore a saved state.
 */
package solleLia.ihm;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import ij.WindowManager;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import solleLia.UroIrmGraph_V5;
import solleLia.UroIrm_V5;
import solleLia.gui.UroIrmPlot;

/**
 * Listens to its own Graph button and to mouse clicks on the two plots it puts in place; the
 * instances for the other sides are reached through uro.getPatlakPanel().
 */
public class PatlakInterface
    extends JPanel
    implements ActionListener ,  MouseListener {

  /**
   * Shared application object through which the image, the save path and every sibling panel used
   * here are reached.
   */
  UroIrm_V5  uro;

  //Construction du premier graphique
  JButton graph1;        // pour demander le 1er graph naissant
  /**
   * Prefilled by the constructor with the file1 argument.
   */
  JTextField comment1;   // pour le comment
  /**
   * Placeholder held at index 1 of firstHaut; graph1, setUro1 and removeGraph swap a new component
   * into that same index.
   */
  JPanel uro1 = new JPanel();
  UroIrmGraph_V5 uroGraph1;  // instance de la classe UroIrmGraph
  /**
   * Second copy of the aortic plot; both trace methods read the aortic x and y values from this
   * copy rather than from uro1, so it must be set before any trace.
   */
  UroIrmPlot archivePlot1;   // archive la courbe

  /**
   * Deleted points, zoom and their counters are copied from uroGraph1 in graph1 and only stored
   * here so they can be saved and restored through the getters and setters.
   */
  float[][] dataDeleted1 = null;
  float[] zoom1 = null;
  int counterDelete1 = 0, counterZoom1 = 0;
  float[] valtabX1 = null, valtabY1 = null;
  JPanel firstHaut; // conteneur de uro1 plus comment
  /**
   * -1 marks "no fit yet"; computeSlope1 stores the fitted slope here and the intercept in valB1.
   */
  double slopeVal1 = -1, valB1 = 0;
  /**
   * counterZoomPID1 and zoomPID1 come from the PID graph of uroGraph1, like counterZoom1.
   */
  int counterZoomPID1 = 0;
  float[][] zoomPID1 = null;

  //Construction du deuxieme graphique
  JButton graph2;
  JButton edit2;
  JTextField comment2;
  JPanel uro2 = new JPanel();
  UroIrmGraph_V5 uroGraph2;      //instance de la classe UroIrmGraph
  UroIrmPlot archivePlot2;
  /**
   * State of the second graph; in this class it is only read and written through its getters and
   * setters.
   */
  float[][] dataDeleted2;
  float[] zoom2;
  int counterDelete2, counterZoom2 = 0;

  JPanel secondHaut;
  /**
   * -1 marks "no fit yet"; computeSlope2 fills slopeVal2 and valB2, while traceCourbesOneSide and
   * removeGraph put it back to -1.
   */
  double slopeVal2 = -1, valB2;
  int counterZoomPID2 = 0;
  float[][] zoomPID2;

  JTextArea note;

  //Construction du tout bas
  JPanel courbes = new JPanel();
  /**
   * Copy built with the same data as the displayed Patlak plot; it is what GraphWindow receives,
   * what saveGraphRL paints and what getArchivePlot2 returns.
   */
  UroIrmPlot pVisu;
  JTextField comment3;
  /**
   * aire1 is filled through setAire1; aire2 and ratio are created here and only read or written
   * through their getters and setters.
   */
  JLabel aire1, aire2 = new JLabel(), ratio = new JLabel();
  /**
   * Report strings filled by the trace methods: slopes cut to 8 characters, or "N/A" for the
   * missing side in one-side mode.
   */
  String slopeDroite = "",  slopeGauche = "";
  /**
   * Percent splits as Double text, for example "67.0" and "33.0"; traceCourbesOneSide empties
   * them.
   */
  String slopePcDroite = "",  slopePcGauche = "";
  String slopeVolPcDroite = "",  slopeVolPcGauche = "";
  /**
   * True while an aortic plot is shown; the trace methods draw nothing and most save methods
   * return false while it is false.
   */
  boolean graph1Present = false;
  String rightInterpolation = new String("none");

  String leftInterpolation = new String("none");

  JPanel panBasCentre = new JPanel();
  /**
   * Passed unchanged to UroIrmGraph_V5 when the aortic curve is built.
   */
  String side; //Kind of PatlakInterface (Right,Left,Right/left)
  /**
   * Set to true by setAire1 and setAire2 respectively.
   */
  boolean aireRight = false,  aireLeft = false;
  /**
   * titre1 picks the first AUC label; the prefix of titre2 picks the sibling panels, texts and
   * titles throughout the class.
   */
  String titre1,  titre2;
  JLabel resultat, resultat2, resultat3, slopeR, slopeL;
  /**
   * Display names of the two curves, for example "Right Upper Pole" and "Right Lower Pole", chosen
   * in the constructor from titre2.
   */
  String slopeTexteB,  slopeTexteA;

  /**
   * resBPanel always holds one label at index 0, which setResultat2 and traceCourbes replace with
   * remove(0) followed by add.
   */
  JPanel resAPanel, resBPanel;

  /**
   * Shows "A: slope   B: slope"; setLabDesSlopes parses that layout back into slopeDroite and
   * slopeGauche.
   */
  JLabel labDesSlop;

  /**
   * Cleared by graph1 on the matching interface and set again once the kidney curves have been
   * read, or when setUro1 restores a plot.
   */
  boolean isPresent = false;

  double injectionTime = 0;
  double filtrationTime = 0;
  /**
   * " / " stands for "no ratio yet"; traceCourbes and majWithVolume overwrite it, and removeGraph
   * restores it.
   */
  String patlakRatio = " / ";
  String patlakRatioVolume = " / ";
  //****************CONSTRUCTEUR**************************************************

  public PatlakInterface(UroIrm_V5 uiv, String sid, String titre1, String titre2, String file1, String file2) {

    this.titre1 = titre1;
    this.titre2 = titre2;
    uro = uiv;
    // Copies the side text that is later handed to UroIrmGraph_V5.
    side = new String(sid);
    setLayout(new BorderLayout(5, 5));
    //Construction du haut
    firstHaut = new JPanel(new BorderLayout(5,5));
    // Button row with two cells: the Graph button and an empty filler panel.
    JPanel panBoutonFH=new JPanel(new GridLayout(1,2,5,5));
    graph1 = new JButton("Graph");
    graph1.addActionListener(this);
    panBoutonFH.add(graph1);
    panBoutonFH.add(new JPanel());
    firstHaut.add(panBoutonFH,"North");
    firstHaut.add(uro1, "Center");
    JPanel panCommentFH=new JPanel(new BorderLayout());
    // The comment field starts with the file1 argument as its text.
    comment1 = new JTextField(file1);
    panCommentFH.add(new JLabel("Comment: "),"West");
    panCommentFH.add(comment1,"Center");
    firstHaut.add(panCommentFH,"South");
    TitledBorder titleTitre1 = BorderFactory.createTitledBorder(titre1);
    firstHaut.setBorder(titleTitre1);

    //Construction du centre bas
    JPanel bas = new JPanel(new GridLayout(1, 2,5,5));
    // Grid for the AUC captions and the aire1 value.
    JPanel panBasGauche = new JPanel(new GridLayout(6, 4,5,5));
    panBasCentre = new JPanel(new BorderLayout(5,5));

    // Only the exact title "Right" gets "AUC Right: "; any other titre1 gets the upper-pole
    // caption.
    if (titre1.equals("Right")) {
      panBasGauche.add(new JLabel(new StringBuffer().append("AUC ").append(titre1).append(": ").toString()));
    }
    else {
      panBasGauche.add(new JLabel("AUC Up. Pole: "));
    }

    aire1 = new JLabel();
    aire1.setAlignmentX(JLabel.CENTER_ALIGNMENT);
    panBasGauche.add(aire1);

    // Only the exact title "Left" gets "AUC Left: "; any other titre2 gets the lower-pole caption.
    if (titre2.equals("Left")) {
      panBasGauche.add(new JLabel(new StringBuffer().append("AUC ").append(titre2).append(": ").toString()));
    }
    else {
      panBasGauche.add(new JLabel("AUC Low. Pole: "));
    }

    panBasCentre.add(courbes, BorderLayout.CENTER);
    JPanel panCommentB=new JPanel(new BorderLayout());
    // Default caption of the Patlak plot: "Right/" means both kidneys, "Right " means the right
    // poles, and any other title means the left poles.
    if (titre2.startsWith("Right/"))
        comment3 = new JTextField("Patlak Curves: Right kidney (red) - Left kidney (blue)");
        else if  (titre2.startsWith("Right "))
            comment3 = new JTextField("Right Patlak Curves: Upper Pole (red) - Lower Pole (blue)");
        else comment3 = new JTextField("Left Patlak Curves: Upper Pole (red) - Lower Pole (blue)");

    panCommentB.add(new JLabel("Comment: "),"West");
    panCommentB.add(comment3,"Center");
    panBasCentre.add(panCommentB,"South");
    bas.add(panBasCentre);

    JPanel panBasAutre = new JPanel(new GridLayout(1, 1,5,5));
    panBasAutre.add(panBasGauche);
    TitledBorder titleTitre3 = BorderFactory.createTitledBorder(titre2);
    bas.setBorder(titleTitre3);

    // Top row: the aortic curve box on the left and the Patlak box on the right.
    JPanel haut = new JPanel(new GridLayout(1, 2,5,5));
    haut.add(firstHaut);
    haut.add(bas);

    //Panneau avec les résultats
    JPanel res = new JPanel(new GridLayout(3, 1,5,5));
    // Holds only labDesSlop; traceCourbes changes its text and validates this panel.
    resAPanel = new JPanel(new GridLayout(1, 1, 0, 0));

    slopeR = new JLabel("", JLabel.LEFT);
    slopeL = new JLabel("", JLabel.LEFT);

    // Same three-way choice as for comment3; for example, a titre2 of "Right/Left ..." gives
    // "Right" and "Left".
    if (titre2.startsWith("Right/")) {
      slopeTexteA = "Right";
      slopeTexteB = "Left";
    }
    else if  (titre2.startsWith("Right ")){
      slopeTexteA = "Right Upper Pole";
      slopeTexteB = "Right Lower Pole";
    }
    else {
      slopeTexteA = "Left Upper Pole";
      slopeTexteB = "Left Lower Pole";
    }

    // Initial text has no values, for example "Right: Left:"; removeGraph restores exactly this
    // form.
    labDesSlop = new JLabel(new StringBuffer().
                            append(slopeTexteA).
                            append(": ").
                            append(slopeTexteB).
                            append(":").
                            toString(), JLabel.CENTER);

    resAPanel.add(labDesSlop);

    // resultat2 becomes the first and only child, so getResultat2 can read component 0.
    resBPanel = new JPanel(new GridLayout(1, 1, 0, 0));
    resultat2 = new JLabel();
    resultat2.setHorizontalAlignment(JLabel.RIGHT);
    resultat3 = new JLabel();
    resultat3.setHorizontalAlignment(JLabel.LEFT);


    resBPanel.add(resultat2);

    res.add(resAPanel);
    res.add(resBPanel);

    // Volume-weighted result line; its text ends with the caption until a ratio is computed.
    resultat = new JLabel("", JLabel.CENTER);
    resultat2.setText(new StringBuffer().
                      append(slopeTexteA).
                      append("/").
                      append(slopeTexteB).
                      append(" Patlak Slope (%): ").toString());
    resultat.setText(new StringBuffer().
                     append(slopeTexteA).
                     append("/").
                     append(slopeTexteB).
                     append( " Patlak Slope & Volume (%): ").
                     toString());
    resultat.setHorizontalAlignment(JLabel.CENTER);
    resultat2.setHorizontalAlignment(JLabel.CENTER);

    res.add(resultat);

    TitledBorder titleTitre2 = BorderFactory.createTitledBorder("Kidney function:");
    res.setBorder(titleTitre2);
    add(haut, BorderLayout.CENTER);
    add(res, BorderLayout.SOUTH);
  } //******************************FIN CONSTRUCTEUR****************************

  /**
   * Construction du premier graphique Time
   */
  public void graph1() {
    // The aortic curve read below comes from this object's getPlot(); getFlagExit decides right
    // after whether that curve is used.
    uroGraph1 = new UroIrmGraph_V5(uro,"Aorte", side, false,true); //Cree un objet UroIrmGraph

    uro.setFirstImage();
    // A false exit flag means the curve is taken. Otherwise the flag is reset and the graph object
    // is dropped, and the panel stays unchanged.
    if (uroGraph1.getFlagExit() == false) {
     //Patlak
     if (titre2.startsWith("Right/"))
        uro.getPatlakPanel().getPatlakInterfaceRightLeft().setIsPresent(false);
     else if (titre2.startsWith("Right "))
       uro.getPatlakPanel().getPatlakInterfaceRight().setIsPresent(false);
     else uro.getPatlakPanel().getPatlakInterfaceLeft().setIsPresent(false);
     // The matching interface's isPresent was cleared just above, so it stays false unless the
     // trace below manages to read the kidney curves.
     firstHaut.remove(uro1); //enleve uro1 en attente
     // Displayed copy of the curve; archivePlot1 below is a separate object built from the same
     // data, so later changes to one do not touch the other.
     UroIrmPlot p = new UroIrmPlot("Time(sec)",  //XLabel
                                   uroGraph1.getPlot().getXplot(),  // x	 values
                                   "Enhancement",  // YLabel
                                   uroGraph1.getPlot().getYplot(),  // y  values
                                   uroGraph1.getPlot().getIndicePoint());

     p.setMinMax(uroGraph1.getPlot().getMinMax());
     //copie d'archive de la courbe
     archivePlot1 = new UroIrmPlot("Time(sec)", 
                                   uroGraph1.getPlot().getXplot(), 
                                   "Enhancement", 
                                   uroGraph1.getPlot().getYplot(), 
                                   uroGraph1.getPlot().getIndicePoint());
     archivePlot1.setMinMax(uroGraph1.getPlot().getMinMax());

     // Deleted points and zoom state are kept so that a saved session can restore them through the
     // setters.
     dataDeleted1 = uroGraph1.getPIDGraph().getDataDeleted();
     counterDelete1 = uroGraph1.getPIDGraph().getCounterDelete();
     zoom1 = uroGraph1.getPlot().getZoom();
     // counterZoom1 and counterZoomPID1 are both taken from the PID graph's counter.
     counterZoom1 = uroGraph1.getPIDGraph().getCounterZoom();

     counterZoomPID1 = uroGraph1.getPIDGraph().getCounterZoom();
     zoomPID1 = uroGraph1.getPIDGraph().getZoom();

     // When an area was traced, the displayed plot and the archive both get it.
     if (uroGraph1.getPlot().getTracable()) {
       p.setRight(uroGraph1.getPlot().getXarea(), 
                  uroGraph1.getPlot().getYarea(), 
                  "RightInterpolation");                            
       archivePlot1.traceArea(uroGraph1.getPlot().getTabXAreaR(), 
                              uroGraph1.getPlot().getTabYAreaR());
       archivePlot1.setTracable(true);
       p.setTracable(true);
       
     }

    // Regression line of the aortic plot, copied into both the displayed plot and the archive.
    if (uroGraph1.getPlot().getSlopeTrace()) {
      p.traceRegLine(uroGraph1.getPlot().getSlope(),
                     uroGraph1.getPlot().getValB());
      archivePlot1.traceRegLine(uroGraph1.getPlot().getSlope(),
                     uroGraph1.getPlot().getValB());
    }



     // Swaps the new plot into index 1 of firstHaut, where the placeholder was.
     uro1 = p;
     uro1.addMouseListener(this);
     firstHaut.add(uro1, 1); //remplace en position 1

     firstHaut.repaint();
     validate(); //revalide le conteneur pour forcer la mise a jour
     graph1Present = true;

     // Both kidney curves ready means the full Patlak computation; otherwise only one curve is
     // plotted. A false check also shows its error dialog before the one-side plot is drawn.
     if  (titre2.startsWith("Right/")) {
       if (verifyRL2())
         traceCourbes();
       else
         traceCourbesOneSide();
     }
    else if (titre2.startsWith("Right ")) {
        if (verifyR2())
          traceCourbes();
        else
          traceCourbesOneSide();
      }
     else {
       if (verifyL2())
         traceCourbes();
       else
         traceCourbesOneSide();
     }

   }
   else {
     // Leaves the shown plot and its state as they were, ready for another try.
     uroGraph1.setFlagExit(false);
     uroGraph1 = null;
   }


  }


  //******************TRAITEMENT DES ACTIONS**************************************

  public void actionPerformed(ActionEvent e) {
          // The Graph button of any side drives all three sides: each sibling whose area check
          // passes runs graph1, and that can include this instance.
          if (e.getSource() == graph1) {
            // Nothing happens unless an image and a ROI exist.
            if (verifyDeBase()) {
              // The ROI is recorded under the name "Aortic Curve" before any graph is built.
              uro.addRoi("Aortic Curve");
              try {
              // Each side sits in its own try block, so an exception on one side does not stop the
              // others. Each failing check shows its own dialog, so one click can show up to
              // three.
              if  (verifyRL()) {
                uro.getPatlakPanel().getPatlakInterfaceRightLeft().graph1();
              }
              }
              catch (Exception erf) {

              }
              try {
                if  (verifyR()) {
                 uro.getPatlakPanel().getPatlakInterfaceRight().graph1();
               }

              }
              catch (Exception erf) {

              }

              try {
              if  (verifyL()) {
                 uro.getPatlakPanel().getPatlakInterfaceLeft().graph1();
               }
              }
              catch (Exception erf) {

              }
            }
          }

  }

  /**
   * Needs both the application's image and ImageJ's current image, and then a ROI on the
   * application's image; each missing piece shows its own error dialog.
   */
  private boolean verifyDeBase() {
    if (uro.getImageP() == null||WindowManager.getCurrentImage()==null) {
      JOptionPane.showMessageDialog(this,
                                    "You must have opened a stack or an image",
                                    "Error ",
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
    else {
      if (uro.getImageP().getRoi()==null){
        JOptionPane.showMessageDialog(this,
                                      "You must have created a ROI",
                                      "Error ",
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }
      else
        return true;

    }
 }

   /**
    * Passes when at least one curve of the both-kidney area panel is present with its area set.
    * The && binds tighter than ||, so this reads as (graph1 and right area) or (graph2 and left
    * area).
    */
   private boolean verifyRL() {

     if ((uro.getAreaPanel().getAreaInterfaceRightLeft().getGraph1Present()&&
        (uro.getAreaPanel().getAreaInterfaceRightLeft().getAireRight())||
        (uro.getAreaPanel().getAreaInterfaceRightLeft().getGraph2Present())&&
        (uro.getAreaPanel().getAreaInterfaceRightLeft().getAireLeft()))) {
     return true;
   }
   else {
     JOptionPane.showMessageDialog(this,
                                   "At least one area under the curve has to be determined.",
                                   "Error ",
                                   JOptionPane.ERROR_MESSAGE);
     return false;
   }
  }

  /**
   * Same one-curve test as verifyRL, applied to the right-side area panel.
   */
  private boolean verifyR() {

       if ((uro.getAreaPanel().getAreaInterfaceRight().getGraph1Present()&&
          (uro.getAreaPanel().getAreaInterfaceRight().getAireRight())||
          (uro.getAreaPanel().getAreaInterfaceRight().getGraph2Present())&&
          (uro.getAreaPanel().getAreaInterfaceRight().getAireLeft()))) {
       return true;
     }
     else {
       JOptionPane.showMessageDialog(this,
                                     "At least one area under the curve has to be determined.",
                                     "Error ",
                                     JOptionPane.ERROR_MESSAGE);
       return false;
     }
    }

  /**
   * Same one-curve test as verifyRL, applied to the left-side area panel.
   */
  private boolean verifyL() {

     if ((uro.getAreaPanel().getAreaInterfaceLeft().getGraph1Present()&&
        (uro.getAreaPanel().getAreaInterfaceLeft().getAireRight())||
        (uro.getAreaPanel().getAreaInterfaceLeft().getGraph2Present())&&
        (uro.getAreaPanel().getAreaInterfaceLeft().getAireLeft()))) {
     return true;
   }
   else {
     JOptionPane.showMessageDialog(this,
                                   "At least one area under the curve has to be determined.",
                                   "Error ",
                                   JOptionPane.ERROR_MESSAGE);
     return false;
   }
   }


  /**
   * Stricter than verifyRL: both curves and both areas must be present, and any missing one shows
   * the dialog and returns false.
   */
  private boolean verifyRL2() {

    if ((uro.getAreaPanel().getAreaInterfaceRightLeft().getGraph1Present()&&
       (uro.getAreaPanel().getAreaInterfaceRightLeft().getAireRight()))&&
       (uro.getAreaPanel().getAreaInterfaceRightLeft().getGraph2Present())&&
       (uro.getAreaPanel().getAreaInterfaceRightLeft().getAireLeft()))  {
    return true;
  }
  else {
    JOptionPane.showMessageDialog(this,
                                  "At least one area under the curve has to be determined.",
                                  "Error ",
                                  JOptionPane.ERROR_MESSAGE);
    return false;
  }

 }


  /**
   * Both-curves test for the right-side area panel.
   */
  private boolean verifyR2() {

        if ((uro.getAreaPanel().getAreaInterfaceRight().getGraph1Present()&&
           (uro.getAreaPanel().getAreaInterfaceRight().getAireRight()))&&
           (uro.getAreaPanel().getAreaInterfaceRight().getGraph2Present())&&
           (uro.getAreaPanel().getAreaInterfaceRight().getAireLeft()))  {
        return true;
      }
      else {
        JOptionPane.showMessageDialog(this,
                                      "At least one area under the curve has to be determined.",
                                      "Error ",
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }

  }

  /**
   * Both-curves test for the left-side area panel.
   */
  private boolean verifyL2() {

     if ((uro.getAreaPanel().getAreaInterfaceLeft().getGraph1Present()&&
        (uro.getAreaPanel().getAreaInterfaceLeft().getAireRight()))&&
        (uro.getAreaPanel().getAreaInterfaceLeft().getGraph2Present())&&
        (uro.getAreaPanel().getAreaInterfaceLeft().getAireLeft()))  {
     return true;
   }
   else {
     JOptionPane.showMessageDialog(this,
                                   "At least one area under the curve has to be determined.",
                                   "Error ",
                                   JOptionPane.ERROR_MESSAGE);
     return false;
   }

   }

  /**
   * Tries the two-curve plot first and falls back to one curve when that throws; an exception from
   * the fallback is swallowed, leaving whatever was drawn.
   */
  public void trace(){
    try {
      traceCourbes();
    }
    catch (Exception e) {
      try {
        traceCourbesOneSide();
      }
      catch(Exception er) {

      }
    }

  }
/**
 *Read in the UroIrmPlot of the UroIrmGraph and transform them in patlak curves
 *
 */
  public void traceCourbes() {
   // Without an aortic curve there is no time axis and no denominator, so the method does nothing.
   if (graph1Present) {
     // The old plot is removed first; each early return below leaves panBasCentre without a plot
     // until the next trace or reset.
     panBasCentre.remove(courbes);

     UroIrmPlot uim1, uim2;
     float [] valeursBrutesC1, valeursBrutesC2;
     String valPt1cb1="",valPt2cb1="";
     String  valPt1cb2="",valPt2cb2="";


     //Recuperation des 2 courbes renales

     if  (titre2.startsWith("Right/")) {
       // If any of these getters throws, the method returns, so isPresent stays false.
       try {
         uim1 = uro.getAreaPanel().getAreaInterfaceRightLeft().getArchivePlot1();
         uim2 = uro.getAreaPanel().getAreaInterfaceRightLeft().getArchivePlot2();
         valeursBrutesC1 = uro.getAreaPanel().getAreaInterfaceRightLeft().getValueYFromUrograph1();
         valeursBrutesC2 = uro.getAreaPanel().getAreaInterfaceRightLeft().getValueYFromUrograph2();

         valPt1cb1 = uro.getAreaPanel().getAreaInterfaceRightLeft().getFirstPoint1();
         valPt2cb1 = uro.getAreaPanel().getAreaInterfaceRightLeft().getLastPoint1();
         valPt1cb2 = uro.getAreaPanel().getAreaInterfaceRightLeft().getFirstPoint2();
         valPt2cb2 = uro.getAreaPanel().getAreaInterfaceRightLeft().getLastPoint2();
       }
       catch (Exception e) {
         return;
       }
      }
      else if (titre2.startsWith("Right ")){
         try {
           uim1 = uro.getAreaPanel().getAreaInterfaceRight().getArchivePlot1();
           uim2 = uro.getAreaPanel().getAreaInterfaceRight().getArchivePlot2();
           valeursBrutesC1 = uro.getAreaPanel().getAreaInterfaceRight().getValueYFromUrograph1();
           valeursBrutesC2 = uro.getAreaPanel().getAreaInterfaceRight().getValueYFromUrograph2();

           valPt1cb1 = uro.getAreaPanel().getAreaInterfaceRight().getFirstPoint1();
           valPt2cb1 = uro.getAreaPanel().getAreaInterfaceRight().getLastPoint1();
           valPt1cb2 = uro.getAreaPanel().getAreaInterfaceRight().getFirstPoint2();
           valPt2cb2 = uro.getAreaPanel().getAreaInterfaceRight().getLastPoint2();
         }
         catch (Exception e) {
           return;
         }
       }
      else {
            try {
              uim1 = uro.getAreaPanel().getAreaInterfaceLeft().getArchivePlot1();
              uim2 = uro.getAreaPanel().getAreaInterfaceLeft().getArchivePlot2();
              valeursBrutesC1 = uro.getAreaPanel().getAreaInterfaceLeft().getValueYFromUrograph1();
              valeursBrutesC2 = uro.getAreaPanel().getAreaInterfaceLeft().getValueYFromUrograph2();

              valPt1cb1 = uro.getAreaPanel().getAreaInterfaceLeft().getFirstPoint1();
              valPt2cb1 = uro.getAreaPanel().getAreaInterfaceLeft().getLastPoint1();
              valPt1cb2 = uro.getAreaPanel().getAreaInterfaceLeft().getFirstPoint2();
              valPt2cb2 = uro.getAreaPanel().getAreaInterfaceLeft().getLastPoint2();
            }
            catch (Exception e) {
              return;
            }
     }
     
      isPresent = true;
     //Recuperation de la courbe vasculaire lissee

     float[] xAorte = archivePlot1.getXplot(); //Recupere les valeurs en x d'Aorte
     // The Patlak transform below indexes the kidney curves by the same positions as these aortic
     // samples.
     float[] valeursAorteLissées = archivePlot1.getYplot(); //Recupere les valeurs en y d'Aorte
     float[] yAorte = valeursAorteLissées;

     float[] aireAorte = new float[yAorte.length];

     //Indices des points bornes des courbes 1 et 2
int indpt1cb1 = -1, indpt2cb1 = -1, indpt1cb2 = -1, indpt2cb2 = -1;
     // Bounds arrive as text and are parsed, then matched exactly against the aortic x values. A
     // bound that matches no sample leaves its index at -1, and when several samples match, the
     // last one wins.
     if (valPt1cb1 != "" && valPt2cb1 != "") {

       for (int i = 0; i < xAorte.length; i++) {
         if (new Float(valPt1cb1).floatValue() == xAorte[i]) {
           indpt1cb1 = i;
         }
         if (new Float(valPt2cb1).floatValue() == xAorte[i]) {
           indpt2cb1 = i;
         }

       }
     }


     // Same index search for the second kidney curve's fit range.
     if (valPt1cb2 != "" && valPt2cb2 != "") {
      for (int i = 0; i < xAorte.length; i++) {
         if (new Float(valPt1cb2).floatValue() == xAorte[i]) {
           indpt1cb2 = i;
         }
         if (new Float(valPt2cb2).floatValue() == xAorte[i]) {
           indpt2cb2 = i;
         }

      }
    }


     //Recherche du pic de la courbe vasculaire
     int picAorte = 0;
     float valPic = 0;

     // The loop stops at the first time value of 180 s or more, or at the end of the array.
     for (int i = 0; i < xAorte.length && xAorte[i] < 180; i++) {
       if (yAorte[i] > valPic) {
         picAorte = i;
         valPic = yAorte[i];
       }
     }

     //Copie des courbes renales
     float[] yRein1 = new float[valeursBrutesC1.length];
     float[] yRein2 = new float[valeursBrutesC2.length];

     // Both kidney curves are copied in one loop bounded by the first curve's length, so the
     // second curve must be at least as long.
     for (int i = 0; i < valeursBrutesC1.length; ++i) {
       yRein1[i] = valeursBrutesC1[i];
       yRein2[i] = valeursBrutesC2[i];



     }

     //Calcul de l'aire
     aireAorte[0] = 0;
     // Running trapezoid integral of the aortic curve. Both branches equal dx*(y[i-1]+y[i])/2; for
     // example, x 0 to 10 with y 2 to 6 gives 10*2 + 10*4/2 = 40, and falling from 6 to 2 also
     // gives 10*2 + 10*4/2 = 40.
     for (int i = 1; i < yAorte.length; i++) {
       //Trapeze
       if (yAorte[i] > yAorte[i - 1]) {
         //Aire= h*b+h*(dif.delta/2) comme la surface du rectangle
         //plus le triangle rectangle
         aireAorte[i] = aireAorte[i - 1] +
             (xAorte[i] - xAorte[i - 1]) *
             yAorte[i - 1] +
             (xAorte[i] - xAorte[i - 1]) *
             (yAorte[i] - yAorte[i - 1]) / 2;

       }
       else {
         //Aire=h*b triangle+h*(dif.delta/2)
         aireAorte[i] = aireAorte[i - 1] +
             (xAorte[i] - xAorte[i - 1]) *
             yAorte[i] +
             (xAorte[i] - xAorte[i - 1]) *
             (yAorte[i - 1] - yAorte[i]) / 2;
       }
     }

     //Patlak des courbes
     float[] yResPatlak1 = new float[yAorte.length];
     float[] yResPatlak2 = new float[yAorte.length];
     float[] xResPatlak = new float[yAorte.length];
     float xmin = 0, ymin = 0, xmax = 0, ymax = 0;

     // Patlak coordinates per sample. With an integral of 40, an aortic value of 6 and a kidney
     // value of 3, x = 40/6 ≈ 6.67 and y = 0.5. A zero aortic value gives Infinity or NaN, which
     // becomes -1. The catch also turns any exception, such as a kidney array shorter than the
     // aortic one, into -1.
     for (int i = 0; i < xAorte.length; i++) {
       try {
         xResPatlak[i] = aireAorte[i] / yAorte[i];
         if (Float.isInfinite(xResPatlak[i]) || Float.isNaN(xResPatlak[i]))
           xResPatlak[i] = -1;
       }
       catch (Exception e) {
         xResPatlak[i] = -1;
       }

       try {
         yResPatlak1[i] = yRein1[i] / yAorte[i];
         if (Float.isInfinite(yResPatlak1[i]) || Float.isNaN(yResPatlak1[i]))
           yResPatlak1[i] = -1;
       }
       catch (Exception e) {
         yResPatlak1[i] = -1;
       }
       try {
         yResPatlak2[i] = yRein2[i] / yAorte[i];
         if (Float.isInfinite(yResPatlak2[i]) || Float.isNaN(yResPatlak2[i]))
           yResPatlak2[i] = -1;
       }
       catch (Exception e) {
         yResPatlak2[i] = -1;
       }

     }

     //Affichage des courbes
     UroIrmPlot p = new UroIrmPlot("(\u0192A(t)dt)/A(t)", 
                                   xResPatlak, //XLabel et x values
                                   "K(t)/A(t)", 
                                   yResPatlak2, //YLabels et y values
                                   new float[xResPatlak.length], 
                                   false,
                                   indpt1cb1,
                                   indpt2cb1,
                                   indpt1cb2,
                                   indpt2cb2);

     // Built with the same arguments as the displayed plot, including the four bound indices, so
     // the copy kept in pVisu matches it.
     pVisu = new UroIrmPlot("(\u0192A(t)dt)/A(t)", //XLabel
                                    xResPatlak, //x values
                                    "K(t)/A(t)", //YLabel
                                    yResPatlak2, //y values
                                   new float[xResPatlak.length], 
                                   false,
                                   indpt1cb1,
                                   indpt2cb1,
                                   indpt1cb2,
                                   indpt2cb2);
     
     
     
     float xmaxb = 0, ymaxb = 0;
     int beg, end;
     // The axis scan covers the union of both fit ranges; for example, ranges 3..9 and 5..12 give
     // beg 3 and end 12. Every bound index must have been found (not -1) for this loop to stay in
     // range.
     if (indpt1cb1<indpt1cb2)
      beg = indpt1cb1;
     else
      beg = indpt1cb2;

     if (indpt2cb1<indpt2cb2)
      end = indpt2cb2;
     else
      end = indpt2cb1;

     for (int i = beg;i<=end;i++) {
        if (xResPatlak[i] > xmaxb)
                xmaxb = xResPatlak[i];
            if (yResPatlak1[i] > ymaxb)
              ymaxb = yResPatlak1[i];
            if (yResPatlak2[i] > ymaxb)
              ymaxb = yResPatlak2[i];
    }
    // Axis headroom: the largest x is scaled by 1.6 and the largest y by 1.3, then 10% is added.
    // For example, a largest x of 10 gives an upper bound of 16 + 1.6 = 17.6.
    xmax = xmaxb * 1.6F;
            ymax = ymaxb * 1.3F;
            //glissement de 10%
            p.setMinMax(xmin, xmax + xmax / 10, ymin, ymax + ymax / 10);
            pVisu.setMinMax(xmin, xmax + xmax / 10, ymin, ymax + ymax / 10);

     // Both plots were built with curve 2 as their y values; reinit then receives curve 1 with the
     // same x values.
     p.reinit(xResPatlak, yResPatlak1);
     pVisu.reinit(xResPatlak, yResPatlak1);

            //Calcul des pentes
            computeSlope1(xResPatlak, yResPatlak1, indpt1cb1,indpt2cb1);
            // Each curve is fitted only over its own bound range, and the result lands in
            // slopeVal1/valB1 and slopeVal2/valB2.
            computeSlope2(xResPatlak, yResPatlak2, indpt1cb2,indpt2cb2);

            // traceRegLine draws curve 2's fit and traceRegLine2 draws curve 1's fit, on both the
            // displayed plot and the copy.
            p.traceRegLine(slopeVal2, valB2);
            pVisu.traceRegLine(slopeVal2, valB2);

            p.traceRegLine2(slopeVal1, valB1);
            pVisu.traceRegLine2(slopeVal1, valB1);

            p.repaint();


            // The mouse listener lets a single click open the enlarged GraphWindow (see
            // mouseClicked).
            courbes = p;
            courbes.addMouseListener(this);
            panBasCentre.add(courbes, 0);
            panBasCentre.repaint();
            validate();

     BothInterface bi = null;

     //Calculs avec le volume calcule

    //Calcul de la pente patlak segment

     resultat2.setText(new StringBuffer().append(slopeTexteA).append("/").append(slopeTexteB).append(" Patlak Slope (%): ").toString());
     String val = new StringBuffer().append(slopeTexteA).append("/").append(slopeTexteB).
            append(" Patlak Slope & Volume (%): ").toString();
     String volA, volB;

     // Volumes and the BothInterface come from the sibling panels chosen by titre2. If either
     // lookup throws, the method returns before any slope or percent label is updated.
     if (titre2.startsWith("Right/")) {
       try {
         bi = uro.getBothPanel().getRightLeft();
         volA = uro.getVolumePanel().getVolumeInterfaceRightLeft().getVolDroit();
         volB = uro.getVolumePanel().getVolumeInterfaceRightLeft().getVolGauche();
       }
       catch (Exception e) {
         return;
       }
     }
     else if (titre2.startsWith("Right ")){
       try {
         bi = uro.getBothPanel().getRight();
         volA = uro.getVolumePanel().getVolumeInterfaceRight().getVolDroit();
         volB = uro.getVolumePanel().getVolumeInterfaceRight().getVolGauche();
       }
       catch (Exception e) {
         return;
       }
     }
     else {
        try {
          bi = uro.getBothPanel().getLeft();
          volA = uro.getVolumePanel().getVolumeInterfaceLeft().getVolDroit();
          volB = uro.getVolumePanel().getVolumeInterfaceLeft().getVolGauche();
        }
        catch (Exception e) {
          return;
        }
     }
   



     //Patlak pour renal 1
     slopeR.setText(new Double(slopeVal1)+"");
     slopeL.setText(new Double(slopeVal2)+"");
     // Split of the two slopes in percent, rounded up only when the fractional part exceeds 0.5.
     // For example, slopes 0.02 and 0.01 give 66.67, which becomes 67; exactly 62.5 stays 62.
     double resAS = slopeVal1 / (slopeVal1 + slopeVal2) * 100;
     //contreregle des 0.5
     if (resAS - (int) resAS > 0.5)
       resAS = (int) resAS + 1;
     else
       resAS = (int) resAS;
     // The second share is 100 minus the first, so the pair always adds up to 100: 67 gives 33.
     double resBS = 100 - (int) resAS;
     // Each slope is cut to at most its first 8 characters.
     labDesSlop.setText(new StringBuffer()
                              .append(slopeTexteA).append(": ")
                              .append(cut8(slopeR.getText()))
                              .append("   ")
                              .append(slopeTexteB).append(": ")
                              .append(cut8(slopeL.getText())).toString());
     // The report strings keep the same 8-character cut that the label shows.
     slopeDroite = cut8(slopeR.getText());
     slopeGauche = cut8(slopeL.getText());
     resAPanel.validate();
     resAPanel.repaint();
     // Replaces the single label of resBPanel. The text looks like "A/B Patlak Slope (%):
     // 67.0/33.0", which getResultat2 later reads back.
     resBPanel.remove(0);
     resBPanel.add( new JLabel(new StringBuffer().
                               append(resultat2.getText()).
                               append(" ").
                               append(new Double(resAS).toString()).
                               append("/").
                               append(new Double(resBS).
                                      toString()).
                                      toString(), JLabel.CENTER));

     slopePcDroite = new Double(resAS).toString();
     slopePcGauche = new Double(resBS).toString();

     patlakRatio = new StringBuffer().
                               append(new Double(resAS).toString()).
                               append("/").
                               append(new Double(resBS).
                                      toString()).toString();
     // The BothInterface receives the integer shares, with the fraction dropped.
     bi.setPatlakR((int)resAS);
     bi.setPatlakL((int)resBS);

     resBPanel.validate();
     resBPanel.repaint();

     // Volume texts are cut between the first and last space, so a text like "V 123.4 ml" gives
     // "123.4". A text with fewer than two spaces, or a value that does not parse, throws, and the
     // catch then leaves the volume-weighted labels unchanged.
     try {
     //Patlak Volume pour renal 1
     //Separe le volume
     volA = volA.substring(volA.indexOf(" ") + 1, volA.lastIndexOf(" "));
     volB = volB.substring(volB.indexOf(" ") + 1, volB.lastIndexOf(" "));

     //Multiplication du volume et de la pente de chaque cote
     double resA = slopeVal1 * new Double(volA).doubleValue();
     double resB = slopeVal2 * new Double(volB).doubleValue();
     //Ratio droit
     resA = (resA / (resA + resB)) * 100;
     //contreregle des 0.5
     if (resA - (int) resA > 0.5)
       resA = (int) resA + 1;
     else
       resA = (int) resA;
     //ratio gauche
     resB = 100 - (int) resA;
     // Slope times volume per side, split in percent with the same rounding. For example, 0.02*100
     // = 2 and 0.01*150 = 1.5 give 2/3.5 = 57.14, shown as "57/43".
     resultat.setText(new StringBuffer().append(val).append((int)resA).append("/").append((int)resB).toString());
     patlakRatioVolume = new StringBuffer().append((int)resA).append("/").append((int)resB).toString();

     slopeVolPcDroite = new Double(resA).toString();
     slopeVolPcGauche = new Double(resB).toString();

     bi.setPatlakVolR((int)resA);
     bi.setPatlakVolL((int)resB);
     }
     catch (Exception erf) {

     }

   }


 }

 /***
  *Trace one Patlak Plot if  partial Patlak.
  */
 public void traceCourbesOneSide() {
    // True when the first kidney curve was used and false when the code fell back to the second;
    // it decides the reinit call, the second line and which label says "N/A".
    boolean side1 = false;
    if (graph1Present) {
      // As in traceCourbes, the old plot is removed before any data is read.
      panBasCentre.remove(courbes);

      UroIrmPlot uim1;
      float [] valeursBrutesC1;
      String valPt1cb1="",valPt2cb1="";

      //Recuperation de(s) 2 courbe(s) renale(s)

      if  (titre2.startsWith("Right/")) {
        // If any getter of the first curve throws, the second curve's getters are used instead. An
        // exception there is not caught and propagates to the caller.
        try {
          uim1 = uro.getAreaPanel().getAreaInterfaceRightLeft().getArchivePlot1();
          valeursBrutesC1 = uro.getAreaPanel().getAreaInterfaceRightLeft().getValueYFromUrograph1();
          valPt1cb1 = uro.getAreaPanel().getAreaInterfaceRightLeft().getFirstPoint1();
          valPt2cb1 = uro.getAreaPanel().getAreaInterfaceRightLeft().getLastPoint1();
          side1 = true;
        }
        catch (Exception e) {
          uim1 = uro.getAreaPanel().getAreaInterfaceRightLeft().getArchivePlot2();
          valeursBrutesC1 = uro.getAreaPanel().getAreaInterfaceRightLeft().getValueYFromUrograph2();

          valPt1cb1 = uro.getAreaPanel().getAreaInterfaceRightLeft().getFirstPoint2();
          valPt2cb1 = uro.getAreaPanel().getAreaInterfaceRightLeft().getLastPoint2();
        }
       }
       else if (titre2.startsWith("Right ")){
          try {
            uim1 = uro.getAreaPanel().getAreaInterfaceRight().getArchivePlot1();

            valeursBrutesC1 = uro.getAreaPanel().getAreaInterfaceRight().getValueYFromUrograph1();

            valPt1cb1 = uro.getAreaPanel().getAreaInterfaceRight().getFirstPoint1();
            valPt2cb1 = uro.getAreaPanel().getAreaInterfaceRight().getLastPoint1();
            side1 = true;
          }
          catch (Exception e) {
            uim1 = uro.getAreaPanel().getAreaInterfaceRight().getArchivePlot2();
            valeursBrutesC1 = uro.getAreaPanel().getAreaInterfaceRight().getValueYFromUrograph2();
            valPt1cb1 = uro.getAreaPanel().getAreaInterfaceRight().getFirstPoint2();
            valPt2cb1 = uro.getAreaPanel().getAreaInterfaceRight().getLastPoint2();
          }
        }
       else {
             try {
               uim1 = uro.getAreaPanel().getAreaInterfaceLeft().getArchivePlot1();
               valeursBrutesC1 = uro.getAreaPanel().getAreaInterfaceLeft().getValueYFromUrograph1();
               valPt1cb1 = uro.getAreaPanel().getAreaInterfaceLeft().getFirstPoint1();
               valPt2cb1 = uro.getAreaPanel().getAreaInterfaceLeft().getLastPoint1();
               side1 = true;
             }
             catch (Exception e) {
               uim1 = uro.getAreaPanel().getAreaInterfaceLeft().getArchivePlot2();
               valeursBrutesC1 = uro.getAreaPanel().getAreaInterfaceLeft().getValueYFromUrograph2();
               valPt1cb1 = uro.getAreaPanel().getAreaInterfaceLeft().getFirstPoint2();
               valPt2cb1 = uro.getAreaPanel().getAreaInterfaceLeft().getLastPoint2();
             }
     }


    // Marks the curves as read even in this one-curve mode.
    isPresent = true;
      //Recuperation de la courbe vasculaire lissee

      float[] xAorte = archivePlot1.getXplot(); //Recupere les valeurs en x d'Aorte
      float[] valeursAorteLissées = archivePlot1.getYplot(); //Recupere les valeurs en y d'Aorte
      float[] yAorte = valeursAorteLissées;

      float[] aireAorte = new float[yAorte.length];
      //Indices des points bornes de la courbe
      int indpt1cb1 = -1, indpt2cb1 = -1;

      // Parses the two bound texts and matches them exactly against the aortic x values; an
      // unmatched bound stays at -1.
      if (valPt1cb1 != "" && valPt2cb1 != "") {

        for (int i = 0; i < xAorte.length; i++) {
          if (new Float(valPt1cb1).floatValue() == xAorte[i]) {
            indpt1cb1 = i;
          }
          if (new Float(valPt2cb1).floatValue() == xAorte[i]) {
            indpt2cb1 = i;
          }

        }
      }



      //Recherche du pic de la courbe vasculaire
      int picAorte = 0;
      float valPic = 0;

      for (int i = 0; i < xAorte.length && xAorte[i] < 180; i++) {
        if (yAorte[i] > valPic) {
          picAorte = i;
          valPic = yAorte[i];
        }
      }

      //Copie de la courbe renale
      float[] yRein1 = new float[valeursBrutesC1.length];

      // The copied kidney curve must be at least as long as the aortic curve, or the Patlak loop
      // below stores -1 for the missing positions.
      for (int i = 0; i < valeursBrutesC1.length; ++i) {
        yRein1[i] = valeursBrutesC1[i];

      }

      //Calcul de l'aire
      aireAorte[0] = 0;
      // Same running trapezoid integral as in traceCourbes: each step adds dx*(y[i-1]+y[i])/2.
      for (int i = 1; i < yAorte.length; i++) {
        //Trapeze
        if (yAorte[i] > yAorte[i - 1]) {
          //Aire= h*b+h*(dif.delta/2) comme la surface du rectangle
          //plus le triangle rectangle
          aireAorte[i] = aireAorte[i - 1] +
              (xAorte[i] - xAorte[i - 1]) *
              yAorte[i - 1] +
              (xAorte[i] - xAorte[i - 1]) *
              (yAorte[i] - yAorte[i - 1]) / 2;

        }
        else {
          //Aire=h*b triangle+h*(dif.delta/2)
          aireAorte[i] = aireAorte[i - 1] +
              (xAorte[i] - xAorte[i - 1]) *
              yAorte[i] +
              (xAorte[i] - xAorte[i - 1]) *
              (yAorte[i - 1] - yAorte[i]) / 2;
        }
      }

      //Patlak des courbes
      float[] yResPatlak1 = new float[yAorte.length];

      float[] xResPatlak = new float[yAorte.length];
      float xmin = 0, ymin = 0, xmax = 0, ymax = 0;

      // Same Patlak transform as in traceCourbes, with -1 in place of any non-finite result or
      // exception.
      for (int i = 0; i < xAorte.length; i++) {
        try {
          xResPatlak[i] = aireAorte[i] / yAorte[i];
          if (Float.isInfinite(xResPatlak[i]) || Float.isNaN(xResPatlak[i]))
            xResPatlak[i] = -1;
        }
        catch (Exception e) {
          xResPatlak[i] = -1;
        }

        try {
          yResPatlak1[i] = yRein1[i] / yAorte[i];
          if (Float.isInfinite(yResPatlak1[i]) || Float.isNaN(yResPatlak1[i]))
            yResPatlak1[i] = -1;
        }
        catch (Exception e) {
          yResPatlak1[i] = -1;
        }


      }

      //Affichage des courbes
      UroIrmPlot p = new UroIrmPlot("(\u0192A(t)dt)/A(t)", //XLabel et x values
                                    xResPatlak,
                                    "K(t)/A(t)", //YLabels et y values
                                    yResPatlak1,
                                    new float[xResPatlak.length], false,
                                    indpt1cb1,
                                    indpt2cb1,
                                    indpt1cb1,
                                    indpt2cb1);

      pVisu = new UroIrmPlot("(\u0192A(t)dt)/A(t)", //XLabel
                                     xResPatlak, //x values
                                     "K(t)/A(t)", //YLabel
                                     yResPatlak1, //y values
                                    new float[xResPatlak.length], false,
                                    indpt1cb1,
                                    indpt2cb1,
                                    indpt1cb1,
                                    indpt2cb1);



      float xmaxb = 0, ymaxb = 0;
      int beg, end;

      // The axis scan uses only this curve's bound range, so both bounds must have been found.
      beg = indpt1cb1;

      end = indpt2cb1;

      for (int i = beg;i<=end;i++) {
         if (xResPatlak[i] > xmaxb)
                 xmaxb = xResPatlak[i];
             if (yResPatlak1[i] > ymaxb)
               ymaxb = yResPatlak1[i];

     }
     // Same headroom as in traceCourbes: factors 1.6 and 1.3, then another 10%.
     xmax = xmaxb * 1.6F;
    ymax = ymaxb * 1.3F;

    //glissement de 10%
    p.setMinMax(xmin, xmax + xmax / 10, ymin, ymax + ymax / 10);
    pVisu.setMinMax(xmin, xmax + xmax / 10, ymin, ymax + ymax / 10);

      // reinit and the second line are added only when the first curve was used.
      if (side1) {
        p.reinit(xResPatlak, yResPatlak1);
        pVisu.reinit(xResPatlak, yResPatlak1);
      }

       // The one-side fit always lands in slopeVal1/valB1, whichever kidney curve was used.
       // slopeVal2 is set back to -1, so no ratio is computed from it.
       slopeVal2 = -1;
       computeSlope1(xResPatlak, yResPatlak1, indpt1cb1,indpt2cb1);
       // The single fit is drawn with traceRegLine whichever curve was used, and drawn again with
       // traceRegLine2 when side1 is true.
       p.traceRegLine(slopeVal1, valB1);
       pVisu.traceRegLine(slopeVal1, valB1);
      if (side1) {
        p.traceRegLine2(slopeVal1, valB1);
        pVisu.traceRegLine2(slopeVal1, valB1);
      }
      courbes = p;
      courbes.addMouseListener(this);
      panBasCentre.add(courbes, 0);
      panBasCentre.repaint();
      validate();


     
      // The measured slope goes under the name of the curve that was used, and the other side
      // shows "N/A". setLabDesSlopes can parse either layout.
      if (side1) {
        labDesSlop.setText(new StringBuffer()
                                 .append(slopeTexteA).append(": ")
                                 .append(cut8(new Double(slopeVal1).toString()))
                                 .append("   ")
                                 .append(slopeTexteB).append(": ")
                                 .append("N/A").toString());
        slopeDroite = cut8(new Double(slopeVal1).toString());
        slopeGauche = "N/A";
      }
      else {
        labDesSlop.setText(new StringBuffer()
                                 .append(slopeTexteA).append(": ")
                                 .append("N/A ")
                                 .append("   ")
                                 .append(slopeTexteB).append(": ")
                                 .append(cut8(new Double(slopeVal1).toString())).
                                 toString());
        slopeDroite = "N/A";
        slopeGauche = cut8(new Double(slopeVal1).toString());
      }

      // With one curve there is no split, so the percent strings are emptied and the BothInterface
      // is not updated.
      slopePcDroite = "";
      slopePcGauche = "";

      slopeVolPcDroite = "";
      slopeVolPcGauche = "";

    }

  }


  public void mouseClicked(MouseEvent e) {

      // The first branch handles double clicks with any button other than button 1; only a double
      // click of that kind on the aortic plot clears both plots.
      if ((e.getClickCount() >= 2) && (e.getButton() != MouseEvent.BUTTON1)) { //double click et bouton doit etre right
       if (e.getSource() != uro2) {

         if (e.getSource() == uro1) {
           removeGraph();
         }
       }
     }
     else if (((e.getClickCount() < 2) || (e.getButton() != MouseEvent.BUTTON1))) {
       // Reached only for single clicks with any button, because left double clicks fail both
       // tests. A single click on the Patlak plot opens GraphWindow on pVisu, with curve titles
       // chosen by the titre2 prefix.
       if (e.getSource() == courbes) {
        if (titre2.startsWith("Right/"))
          new GraphWindow(pVisu,uro,"Right Patlak Curve","Left Patlak Curve");

        else if (titre2.startsWith("Right "))
          new GraphWindow(pVisu,uro,"Right Upper Pole Patlak Curve","Right Lower Pole Patlak Curve");
        else  new GraphWindow(pVisu,uro,"Left Upper Pole Patlak Curve","Left Lower Pole Patlak Curve");
    }
   }
  }




  /**
   * The other mouse events are not used.
   */
  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  public void mousePressed(MouseEvent e) {}

  public void mouseReleased(MouseEvent e) {}


  //*****************RECUPERATION DES CHAMPS DANS LES COMMENTAIRES****************


  //recupere le comment du 1er graph naissant
  public String getComment1() {
    // Returns the current text of the aortic plot's comment field.
    return comment1.getText();
  }

  //recupere le comment du 2eme graph naissant
  public String getComment2() {
    return comment2.getText();
  }

  public String getComment3() {
    // Returns the current text of the Patlak plot's comment field.
    return comment3.getText();
  }

  public String getAire1() {
    return aire1.getText();
  }

  public String getAire2() {
    return aire2.getText();
  }

  public String getRatio() {
    return ratio.getText();
  }

    //Permet d'enregistrer le graph1 courant
    public boolean saveGraphR(String s)
    {
  	 // Without an aortic plot there is nothing to capture.
  	 if(graph1Present == false)
  		 return false;
  	 // Captures the displayed aortic plot as shown, not the archive copy.
  	 JPanel u=uro1;
  	
  	 FileOutputStream f=null;
  	    try{
  		 // The file name is the application's save path plus s plus ".jpg"; no separator is added
  		 // between them.
  		 f=new FileOutputStream((uro.getSA().getPathAll())+s+".jpg");
  		 JPEGImageEncoder encoder=JPEGCodec.createJPEGEncoder(f);
  		 // createImage is called on this panel, with the plot's size. When this panel is not
  		 // displayable it yields null, and the resulting exception makes the method return false.
  		 Image capture=createImage(u.getWidth(),u.getHeight());
  		 Graphics captureG=capture.getGraphics();
  		 u.paint(captureG);
  		 BufferedImage image=null;
  		 image=(BufferedImage)capture;
  		 JPEGEncodeParam param=encoder.getDefaultJPEGEncodeParam(image);
                 float quality=1f;
             
  		 // Quality 1.0 is the top of the encoder's 0 to 1 scale.
  		 param.setQuality(quality,true);
  		 encoder.encode(image,param);
  		 f.close();
  	} catch (Exception e) {
  		// On any failure the stream is closed if it was opened, and false tells the caller nothing
  		// usable was written.
  		try { if (f!=null) f.close(); } catch (Exception ex) {}
  		return false;
  	}	
  	return true;
    }
    
    /**
     * Same capture into an explicit folder prefix, but without the graph1Present check, so it
     * paints whatever uro1 holds, including the empty placeholder.
     */
    public boolean saveGraphR(String s,String folder)
    {
    
   	JPanel u=uro1;
   	
   	 FileOutputStream f=null;
   	    try{
   		 f=new FileOutputStream(folder+s+".jpg");
   		 JPEGImageEncoder encoder=JPEGCodec.createJPEGEncoder(f);
   		 Image capture=createImage(u.getWidth(),u.getHeight());
   		 Graphics captureG=capture.getGraphics();
   		 u.paint(captureG);
   		 BufferedImage image=null;
   		 image=(BufferedImage)capture;
   		 JPEGEncodeParam param=encoder.getDefaultJPEGEncodeParam(image);
         float quality=1f;
              
   		 param.setQuality(quality,true);
   		 encoder.encode(image,param);
   		 f.close();
   	} catch (Exception e) {
   		try { if (f!=null) f.close(); } catch (Exception ex) {}
   		return false;
   	}	
   	return true;
     }
 
    //Permet d'enregistrer les courbes de Patlak
    public boolean saveGraphRL(String s)
    {
  	 // Saves the Patlak copy in pVisu, and only while an aortic plot is present.
  	 if(graph1Present == false)
  		 return false;
  	 JPanel u=pVisu;
  	
  	 FileOutputStream f=null;
  	    try{
        // Slashes and colons in the name become dashes; for example, "Right/Left Patlak: 2"
        // becomes "Right-Left Patlak- 2".
        s=new String(s.replaceAll("/","-"));
        s=new String(s.replaceAll(":","-"));
  		 f=new FileOutputStream((uro.getSA().getPathAll())+s+".jpg");
  		 JPEGImageEncoder encoder=JPEGCodec.createJPEGEncoder(f);
  		 Image capture=createImage(u.getWidth(),u.getHeight());
  		 Graphics captureG=capture.getGraphics();
  		 u.paint(captureG);
  		 BufferedImage image=null;
  		 image=(BufferedImage)capture;
  		 JPEGEncodeParam param=encoder.getDefaultJPEGEncodeParam(image);
                 float quality=1f;

  		 param.setQuality(quality,true);
  		 encoder.encode(image,param);
  		 f.close();
  	} catch (Exception e) {
  		try { if (f!=null) f.close(); } catch (Exception ex) {}
  		return false;
  	}	
  	return true;
    } 
    
    /**
     * Same as saveGraphRL(s), with the folder prefix given instead of the application's save path.
     */
    public boolean saveGraphRL(String s,String folder)
    {
  	 if(graph1Present == false)
  		 return false;
  	 JPanel u=pVisu;
  	
  	 FileOutputStream f=null;
  	    try{
        s=new String(s.replaceAll("/","-"));
        s=new String(s.replaceAll(":","-"));
  		 f=new FileOutputStream(folder+s+".jpg");
  		 JPEGImageEncoder encoder=JPEGCodec.createJPEGEncoder(f);
  		 Image capture=createImage(u.getWidth(),u.getHeight());
  		 Graphics captureG=capture.getGraphics();
  		 u.paint(captureG);
  		 BufferedImage image=null;
  		 image=(BufferedImage)capture;
  		 JPEGEncodeParam param=encoder.getDefaultJPEGEncodeParam(image);
                 float quality=1f;

  		 param.setQuality(quality,true);
  		 encoder.encode(image,param);
  		 f.close();
  	} catch (Exception e) {
  		try { if (f!=null) f.close(); } catch (Exception ex) {}
  		return false;
  	}	
  	return true;
    } 


  //*******************SETEURS POUR INITIALISER LES GRAPH*********************


  public void setComment1(String s) {
    comment1.setText(s);
  }

  public void setComment2(String s) {
    comment2.setText(s);
  }

  public void setComment3(String s) {
    comment3.setText(s);
  }


  /**
   * Setting an AUC value also raises its flag.
   */
  public void setAire1(String s) {
    aire1.setText(s);
    aireRight = true;
  }

  public void setAire2(String s) {
    aire2.setText(s);
    aireLeft = true;

  }

  public void setRatio(String s) {
    ratio.setText(s);
  }


  //**********RECUPERATION DES GRAPHS AFIN D'ENREGISTRER LES PARAMETRES********

  public UroIrmPlot getArchivePlot1() {
    // Returns the aortic archive copy that both trace methods read.
    return archivePlot1;
  }



  //Setteur et Getteur pour charger les données

  //Setteur pour instancier le graph 1

    public void setArchivePlot1(UroIrmPlot p){
	    // Needed when restoring a saved session: the trace methods read the aortic data from this
	    // field, not from uro1.
	    archivePlot1=p;
	  }

  //getteur du graph naissant 1er
  public JPanel getUro1() {
    // Returns whatever currently sits in the aortic slot, either the placeholder panel or a
    // UroIrmPlot.
    return uro1;
  }

  public float[][] getDataDeleted1() {
        return dataDeleted1;
  }

    public void setDataDeleted1(float[][] f){
	    dataDeleted1=f;
	  }

    public float[] getZoom1(){
	    return zoom1;
	  }

    public void setZoom1(float[] f){
	    zoom1=f;
	  }

 public int getCounterDelete1(){
	    return counterDelete1;
	  }

    public void setCounterDelete1(int i){
	    counterDelete1=i;
	  }

 public int getCounterZoom1(){
	    return counterZoom1;
	  }

    public void setCounterZoom1(int i){
	    counterZoom1=i;
	  }

    public float[][] getPIDZoom1(){
	    return zoomPID1;
	  }

  public int getPIDCpt1(){
	    return counterZoomPID1;
	  }
    public void setPIDCounterZoom1(int i){
	     counterZoomPID1=i;
	  }

     public void setPIDZoom1(float[][] f){
	     zoomPID1=f;
	  }
  

  /**
   * The second "archive" is the Patlak copy pVisu, not the plot shown in courbes.
   */
  public UroIrmPlot getArchivePlot2() {
    return pVisu;
  }



  //Setteur et Getteur pour charger les données

  //Setteur pour instancier le graph 2

    public void setArchivePlot2(UroIrmPlot p){
	    // Sets only pVisu; the displayed Patlak plot is replaced separately through setUro2.
	    pVisu=p;
	  }

  //getteur du graph naissant 2eme
  public JPanel getUro2() {
    return uro2;
  }

  public float[][] getDataDeleted2() {
        return dataDeleted2;
  }

    public void setDataDeleted2(float[][] f){
	    dataDeleted2=f;
	  }

    public float[] getZoom2(){
	    return zoom2;
	  }

    public void setZoom2(float[] f){
	    zoom2=f;
	  }

 public int getCounterDelete2(){
	    return counterDelete2;
	  }

    public void setCounterDelete2(int i){
	    counterDelete2=i;
	  }

 public int getCounterZoom2(){
	    return counterZoom2;
	  }

    public void setCounterZoom2(int i){
	    counterZoom2=i;
	  }

    public float[][] getPIDZoom2(){
	    return zoomPID2;
	  }

 public int getPIDCpt2(){
	    return counterZoomPID2;
	  }
    public void setPIDCounterZoom2(int i){
	     counterZoomPID2=i;
	  }

     public void setPIDZoom2(float[][] f){
	     zoomPID2=f;
	  }

     public boolean getStatusEdit2() {
      return edit2.isEnabled();
     }


     /**
      * Runs the two-curve trace with no one-side fallback, unlike trace.
      */
     public void vasYtrace() {
       traceCourbes();
   }

   /**
    * Read by other code to see whether this interface has read its kidney curves.
    */
   public boolean getIsPresent() {
     return isPresent;
   }

   public void setIsPresent(boolean b) {
     isPresent = b;
   }

   /**
    * Least-squares fit over indices b1..b2 inclusive, with slope = (nΣxy − ΣxΣy)/(nΣx² − (Σx)²)
    * and intercept = (Σx²Σy − ΣxΣxy)/(same denominator). For example, points (1,2), (2,4), (3,6)
    * give n 3, Σx 6, Σy 12, Σxy 28, Σx² 14, hence slope 12/6 = 2 and intercept 0.
    */
   public void computeSlope1(float[] x, float[] y, int b1,int b2) {
    double sumFac = 0;
    double sumX = 0;
    double sumXCar = 0;
    double sumY = 0;
    // A one-point range (b1 == b2) makes the denominator 0, so the double division yields NaN or
    // Infinity instead of throwing.
    double number_elem = (b2-b1)+1;
      for (int i = b1; i <=b2; i++) {
        sumFac += x[i]*y[i];
        sumX += x[i];
        sumY += y[i];
        sumXCar += x[i]*x[i];
      }
      // The results go into the fields slopeVal1 and valB1, which the callers read right
      // afterwards.
      slopeVal1 = (number_elem*sumFac-sumX*sumY)/(number_elem*sumXCar-sumX*sumX);
      valB1 = (sumXCar*sumY-sumX*sumFac)/(number_elem*sumXCar-sumX*sumX);
    }

   /**
    * Same fit as computeSlope1, but writes slopeVal2 and valB2.
    */
   public void computeSlope2(float[] x, float[] y, int b1,int b2) {
    double sumFac = 0;
    double sumX = 0;
    double sumXCar = 0;
    double sumY = 0;
    double number_elem = (b2-b1)+1;
      for (int i = b1; i <=b2; i++) {
        sumFac += x[i]*y[i];
        sumX += x[i];
        sumY += y[i];
        sumXCar += x[i]*x[i];
      }
      slopeVal2 = (number_elem*sumFac-sumX*sumY)/(number_elem*sumXCar-sumX*sumX);
      valB2 = (sumXCar*sumY-sumX*sumFac)/(number_elem*sumXCar-sumX*sumX);
   }

    /**
     * Puts an empty panel at index 1 in place of the aortic plot.
     */
    public void removeGraph() {
      firstHaut.remove(uro1);
      uro1 = new JPanel();

      firstHaut.add(uro1, 1);
      firstHaut.repaint();
      validate(); //permet d'actualiser le conteneur

     // Puts an empty panel back at index 0 in place of the Patlak plot.
     panBasCentre.remove(courbes);
      courbes = new JPanel();

      panBasCentre.add(courbes,0);
      panBasCentre.repaint();
     graph1Present = false;

      labDesSlop.setText(new StringBuffer().
                         append(slopeTexteA).
                         append(": ").
                         append(slopeTexteB).
                         append(":").
                         toString());
      resultat2.setText(new StringBuffer().
                   append(slopeTexteA).
                   append("/").
                   append(slopeTexteB).
                   append(" Patlak Slope (%): ").toString());
      // Rebuilds the single resBPanel label from the caption, which drops any shown percentages.
      setResultat2(resultat2.getText());
      resultat.setText(new StringBuffer().
                       append(slopeTexteA).
                       append("/").
                       append(slopeTexteB).
                       append(" Patlak Slope & Volume (%): ").
                       toString());
      patlakRatio=" / ";
      patlakRatioVolume=" / ";
      // With both slopes back at -1, majWithVolume does nothing until a new trace.
      slopeVal1 = -1;
      slopeVal2 = -1;

      BothInterface bi = null;
       // If the BothInterface cannot be fetched the method returns here, before the BothInterface
       // fields are cleared and before the final validate.
       if (titre2.startsWith("Right/")) {
         try {
           bi = uro.getBothPanel().getRightLeft();
         }
         catch (Exception e) {
           return;
         }
       }
       else if (titre2.startsWith("Right ")) {
         try {
           bi = uro.getBothPanel().getRight();
         }
         catch (Exception e) {
           return;
         }
       }
       else {
         try {
           bi = uro.getBothPanel().getLeft();
         }
         catch (Exception e) {
           return;
         }
       }
        // Empty strings clear the percentages that traceCourbes stored there.
        bi.setPatlakR("");
        bi.setPatlakL("");
        bi.setPatlakVolR("");
        bi.setPatlakVolL("");

      validate();
    }




    /**
     * Recomputes only the volume-weighted split, with the current volumes and the stored slopes,
     * for example after the volumes change.
     */
    public void majWithVolume() {
      // Both fits must exist; after a one-side trace slopeVal2 is -1, so nothing happens.
      if ((slopeVal1 != -1) && (slopeVal2 != -1)) {
        BothInterface bi = null;

        //Calculs avec le volume calcule

        //Calcul de la pente patlak segment

        resultat2.setText(new StringBuffer().
                          append(slopeTexteA).
                          append("/").
                          append(slopeTexteB).
                          append(" Patlak Slope (%): ").toString());
        String val = new StringBuffer().append(slopeTexteA).append("/").append(slopeTexteB).
                     append(" Patlak Slope & Volume (%): ").toString();
        String volA, volB;

        // A failed lookup returns and leaves the labels as they are.
        if (titre2.startsWith("Right/")) {
          try {
            bi = uro.getBothPanel().getRightLeft();
            volA = uro.getVolumePanel().getVolumeInterfaceRightLeft().getVolDroit();
            volB = uro.
                getVolumePanel().getVolumeInterfaceRightLeft().getVolGauche();
          }
          catch (Exception e) {
            return;
          }
        }
        else if (titre2.startsWith("Right ")) {
          try {
            bi = uro.getBothPanel().getRight();
            volA = uro.getVolumePanel().getVolumeInterfaceRight().getVolDroit();
            volB = uro.getVolumePanel().getVolumeInterfaceRight().getVolGauche();
          }
          catch (Exception e) {
            return;
          }
        }
        else {
          try {
            bi = uro.getBothPanel().getLeft();
            volA = uro.getVolumePanel().getVolumeInterfaceLeft().getVolDroit();
            volB = uro.getVolumePanel().getVolumeInterfaceLeft().getVolGauche();
          }
          catch (Exception e) {
            return;
          }
        }

        /**Patlak pour renal 1*/

        double resAS = slopeVal1 / (slopeVal1 + slopeVal2) * 100;
        //contreregle des 0.5
        if (resAS - (int) resAS > 0.5)
          resAS = (int) resAS + 1;
        else
          resAS = (int) resAS;

        double resBS = 100 - (int) resAS;

        //Patlak Volume pour renal 1
        //Separe le volume
        volA = volA.substring(volA.indexOf(" ") + 1, volA.lastIndexOf(" "));
        // Unlike traceCourbes, this parsing has no try block, so a volume text with fewer than two
        // spaces or a non-numeric value throws to the caller.
        volB = volB.substring(volB.indexOf(" ") + 1, volB.lastIndexOf(" "));

        //Multiplication du volume et de la pente de chaque cote
        double resA = slopeVal1 * new Double(volA).doubleValue();
        // Same weighting and rounding as in traceCourbes: for example, 2 and 1.5 give 57/43.
        double resB = slopeVal2 * new Double(volB).doubleValue();
        //Ratio droit
        resA = (resA / (resA + resB)) * 100;
        //contreregle des 0.5
        if (resA - (int) resA > 0.5)
          resA = (int) resA + 1;
        else
          resA = (int) resA;
        //ratio gauche
        resB = 100 - (int) resA;

        // Only the volume line, the volume ratio string and the BothInterface volume fields change
        // here.
        resultat.setText(new StringBuffer().append(val).append((int)resA).append("/").append((int)resB).toString());
        patlakRatioVolume=new StringBuffer().append((int)resA).append("/").append((int)resB).toString();

        bi.setPatlakVolR((int)resA);
        bi.setPatlakVolL((int)resB);
      }
    }


    public String getSlopeDroite() {
      return slopeDroite;
    }

    public String getSlopeGauche() {
      return slopeGauche;
    }

    public String getSlopePcDroite() {
      return slopePcDroite;
    }

    public String getSlopePcGauche() {
      return slopePcGauche;
    }

    public String getSlopeVolPcDroite() {
      return slopeVolPcDroite;
    }

    public String getSlopeVolPcGauche() {
      return slopeVolPcGauche;
    }

    /**
     * Returns " / " until a two-curve trace has run, and again after removeGraph.
     */
    public String getRatioPatlak() {
      return patlakRatio;
    }

    public String getRatioPatlakVolume() {
      return patlakRatioVolume;
    }


    /**
     * Rebuilds the aortic plot from a saved plot, copying its range, area and second regression
     * line. archivePlot1 is not touched and needs setArchivePlot1.
     */
    public void setUro1(UroIrmPlot p) {
      firstHaut.remove(uro1);

      //Construction du 1er graph
      UroIrmPlot ptest = new UroIrmPlot("Time(sec)", //XLabel
                                        p.getXplot(), // x  values
                                        "% (Enhancement)", // YLabel
                                        p.getYplot(), // y  values
                                        p.getIndicePoint());

      // The saved range is reused, so the rebuilt plot matches the saved view.
      ptest.setMinMax(p.getMinMax());
      // The rebuilt plot starts with no selected point.
      ptest.resetSelectedPoint();

      // The area is restored only when the saved plot had one traced.
      if (p.getTracable()) {
        ptest.setRight(p.getTabXAreaR(), p.getTabYAreaR(), "RightInterpolation");
      }
      // Only the second regression line is restored.
      if(p.getSlopeTrace2()) {
              ptest.traceRegLine2(p.getSlope(),p.getValB());
     }

      uro1=null;
      uro1=ptest;

      uro1.addMouseListener(this);
      firstHaut.add(uro1, 1); //remplace en position 1
      firstHaut.repaint();
      validate(); //revalide le conteneur pour forcer la mise a jour
      // Marks both flags, so the trace and save methods treat the restored plot as present.
      graph1Present = true;
      isPresent = true;
    }


    /**
     * Rebuilds the Patlak plot from a saved one: the four bounds come from getBorne() in the same
     * order as the indices in traceCourbes, and the second series goes through reinit.
     */
    public void setUro2(UroIrmPlot p) {
      //Construction du 2e graph
        UroIrmPlot ptest = new UroIrmPlot("(\u0192A(t)dt)/A(t)", //XLabel
                                          p.getXplot(), // x  values
                                          "K(t)/A(t)", // YLabel
                                          p.getYplot(), // y  values
                                          new float[p.getXplot().length], false,
                                          p.getBorne()[0],
                                          p.getBorne()[1],
                                          p.getBorne()[2],
                                          p.getBorne()[3]);

        ptest.setMinMax(p.getMinMax());
        ptest.reinit(p.getXplot2(),p.getYplot2());
        // traceRegLine gets the saved slope2/valB2 and traceRegLine2 gets slope/valB, the same
        // pairing traceCourbes draws.
        ptest.traceRegLine(p.getSlope2(), p.getValB2());

            ptest.traceRegLine2(p.getSlope(), p.getValB());

        ptest.repaint();


        // Replaces the displayed Patlak plot at index 0; pVisu is left for setArchivePlot2.
        panBasCentre.remove(courbes);
        courbes = null;
        courbes = ptest;

        courbes.repaint();
        courbes.validate();
        courbes.addMouseListener(this);

       panBasCentre.add(courbes, 0); //remplace en position 0
       panBasCentre.repaint();
       validate(); //revalide le conteneur pour forcer la mise a jour

     }

    /**
     * Keeps at most the first 8 characters, so "0.0123456789" becomes "0.012345" and shorter texts
     * are returned unchanged.
     */
    private static String cut8(String t) {
      return t.length() > 8 ? t.substring(0, 8) : t;
    }

    public String getLabDesSlopes() {
      return labDesSlop.getText();
    }

    public String getResultat() {
      return resultat.getText();
    }

    public String getResultat2() {
      // Reads the label that traceCourbes or setResultat2 last put at index 0 of resBPanel.
      return ((JLabel)resBPanel.getComponent(0)).getText();
    }

    public void setLabDesSlopes(String s) {
      labDesSlop.setText(s);
      // Parses the "A: s1   B: s2" layout. For example, "Right: 0.012345   Left: 0.023456" gives
      // slopeDroite "0.012345" (text after the first ": " up to the next space) and slopeGauche
      // "0.023456" (text after the next ": ").
      String t = s.substring(s.indexOf(":") + 2);
      slopeDroite = t.substring(0,t.indexOf(" "));
      t = t.substring(t.indexOf(":") + 2);
      slopeGauche = t;
    }

    public void setResultat(String s) {
      resultat.setText(s);
    }

    public void setResultat2(String s) {
      // Removes the current label and adds a new centred one, keeping the single-label layout that
      // getResultat2 depends on.
      resBPanel.remove(0);
      resBPanel.add( new JLabel(s, JLabel.CENTER));
      resBPanel.validate();
      resBPanel.repaint();

    }

}
