/*
 * Runs a two-column kidney volume workflow on the ImageJ stack held by uro, with one column per
 * titre1 and titre2. In automatic mode, First Image, Last Image and a user ROI feed a background
 * thread through traitement. That thread crops the slices, classifies them in 3D and then in 2D,
 * and outlines one region per slice. In manual mode, unticking Automatic opens a copy of the whole
 * stack with empty per-slice ROIs. Either way, this panel replaces the result canvas's listeners
 * so clicks, drags and keys edit the outline or paint pixels. Compute then counts pixels inside
 * each slice's ROI, converts the count to ml when DICOM spacings are known, and pushes the value
 * to uro's panels. The per-slice vectors are shared by all these steps and indexed by slice number
 * minus one.
 */
package solleLia.ihm;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;
import ij.gui.ImageCanvas;
import ij.gui.ImageWindow;
import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.gui.Wand;
import ij.measure.Measurements;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageProducer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import solleLia.BdVolume;
import solleLia.UroIrm_V5;
import solleLia.gui.HeriteFromStackWindow;
import solleLia.gui.ProgressBarUI;
import solleLia.tools.DicomImage;

/**
 *	This panel is dedicated to automatic segmentation of the kidneys
 */
public class VolumeInterface extends JPanel implements ActionListener,Runnable,ItemListener,MouseListener,MouseMotionListener,KeyListener,Measurements,AdjustmentListener {

	/**
	 * Host object that supplies the working ImagePlus, the DICOM file path and the fallback slice
	 * spacing. Compute and computeRatio send their results to its panels.
	 */
	UroIrm_V5 uro;

	String side;

	/**
	 * Bottom label holding the titre1/titre2 percentage split. computeRatio writes it, and
	 * getVolRatio/setVolRatio read and restore it.
	 */
	JLabel labResultat;
	
	//components of the right side
	/* volDroit: volume value of right kidney, will contain
	   result of calculation */
	JLabel volDroit;
	/* panBoutonDroit: components wich is shown before the begin of treatment
	   this panel contain button of choice of first image and last image and
	   button of segmentation
	   and a group of check button wich is used for remote control */
	JPanel panBoutonDroit;
	/* panModifyDroit: components wich is shown ater the first segmentation
	   this panel contain a group of check button wich is used for modificaion
	   of result (ROI or cavities)
	   and a group of check button wich is used for remote control */
	JPanel panModifyDroit;
	/* firstPointDroit: it's button setting the select slice as first slice
	   of right kidney */
	JButton firstPointDroit;
	/* secondPointDroit: it's button setting the select slice as last slice
	   of right kidney */
	JButton secondPointDroit;
	/* segmenteDroit: it's button starting the segmentation */
	JButton segmenteDroit;
	/* computeDroit: it's button starting the calcul of area and volume */
	JButton computeDroit;
	/* restartDroit: it's button reseting right interface parameter */
	JButton restartDroit;
	/* debrayageDroit: it's check button which is used for remote control
	   for example in case of incorrect modification or choose of a diferent
	   result */
	JCheckBox debrayageDroit;
	/* lab1Droit is a label wich display state of operation,
	   it is in any case of treatment situate in the up part of the message zone */
	JLabel lab1Droit;
	/* lab2Droit is a label wich display state of operation,
	   it is in any case of treatment situate in the main part of the message zone */
	JLabel lab2Droit;
	/* lab3Droit is a label wich display state of operation,
	   it is in any case of treatment situate in the low part of the message zone */
	JLabel lab3Droit;
	/* panMessageDroit contain all three label wich display state of operation */
	JPanel panMessageDroit;
	/* cbRoiDroit is a check box wich is only used in the modify phase
	   it don't have signification if it's not selected
	   if it's selected it make appear the opportunity of modifying ROI */
	JRadioButton cbRoiDroit;
	/* cbCavDroit is a check box wich is only used in the modify phase
	   it don't have signification if it's not selected
	   if it's selected it make appear the opportunity of supress or add some cavities */
	JRadioButton cbCavDroit;
	/**
	 * Upper half of the right column: compute/restart row at the south, messages in the centre,
	 * and on the west either panBoutonDroit or panModifyDroit, swapped as the phase changes.
	 */
	JPanel allDroit;
	
		
	//components of the Left side
	JLabel volGauche;
	/**
	 * Each left field mirrors the right field of the same stem (Gauche for Droit). It plays the
	 * same role for the column titled titre2.
	 */
	JPanel panBoutonGauche;
	JPanel panModifyGauche;
	JButton firstPointGauche;
	JButton secondPointGauche;
	JButton segmenteGauche;
	JButton computeGauche;
	JButton restartGauche;
	JCheckBox debrayageGauche;
	JLabel lab1Gauche;
	JLabel lab2Gauche;
	JLabel lab3Gauche;
	JPanel panMessageGauche;
	JRadioButton cbRoiGauche;
	JRadioButton cbCavGauche;
	JPanel allGauche;

	
    /**
	 * sliceThickness: Slice Thickness (0018,0050) 3d component of pixel spacing.
	 * If unknow set to 0.
	 */
	float sliceThickness;	
    /**
	 * pixelSpacingH (0028,0030) first value of the pixel spacing in mm.
	 * If unknow set to 0.
	 */
	float pixelSpacingH;
    /**
	 * pixelSpacingW (0028,0030) second value of the pixel spacing in mm.
	 * If unknow set to 0.
	 */
	float pixelSpacingW;	
	/**
	 * sliceSpacing (0018,0088) Spacing between slices. Measured in mm.
	 */
	float sliceSpacing;

	/**
	 * One-based slice numbers of the first and last kidney slice. createLimitedStack swaps them
	 * when the last was chosen above the first, so later loops can run from premImg up to dernImg.
	 */
	int premImg;
	int dernImg;
	
	/**
	 * Copy of the ROI the user drew on the stack before Segmentation. traitement kills the stack's
	 * ROI, so createLimitedStack masks the middle slice with this copy and editImage uses its
	 * bounds as the tile size.
	 */
	Roi roiSave = null;
	
	/** modifInter is a boolean which take the value true after treatment of segmentation
	 *  and the same false at the beginn of segmenation (treatment or many treatment)
	 *  it's utilize to specify if we can modify result */
	boolean modifInter = false;
	
	
	/** mouseRight is a boolean which take the value true after a action of right button
	 *  and please false after. It's utilize to specify if we can modify or not the result
	 *  when there is a drag of mouse becouse if it's true we can and if it's false this
	 *  is forbiden*/
	boolean mouseRight = false;
	
	/** mouseLeft is a boolean which take the value true after a action of left sired button
	 *  and please false after. It's utilize to specify if we can modify or not the result
	 *  when there is a drag of mouse becouse if it's true we can and if it's false this
	 *  is forbiden*/
	boolean mouseLeft = false;
	
	/** runner is a thread which execute segmentataion */
	Thread runner;

	/** progress_bar is the progress bar displayed during processing */
	ProgressBarUI progress_bar;

	/** resultat model is an image which contain result of segmenation
	 *  and after used to create modify result */
	ImagePlus resultat = null;

	/** dragOff is a boolean which specify if a drag is in execution it's
	 *  utilize for don't execute test only execute at the end of drag opretion*/
	boolean dragOff = false;

	/**
	 * True while a result window is open for editing. adjustmentValueChanged only saves and
	 * restores per-slice ROIs when it is set.
	 */
	boolean clicOk = false;

	/**
	 * sb is use for navigation into the stack
	 */
	Scrollbar sb;
	/**
	 * Scrollbar of the result window. Its value is the one-based slice of resultat, and value
	 * minus one indexes allRoi, allRoiAllege and isImageRoiDone when edits are committed.
	 */
	Scrollbar sb2;
	/*
	 * number of slice in the stack
	 */
	int numberImage;

	/**
	 * isImageRoiDone contain for each slice the information if an segmentation
	 * had dooe a response for the same slice
	 */
	Vector isImageRoiDone;
	/**
	 * allRoi contain for each slice which contain an image the ROI(s)
	 */
	Vector allRoi;
	/**
	 * allRoiAllege is a vector like allRoi but all ROI are reduced to fewer points
	 */
	Vector allRoiAllege;
	/**
	 * areaValue contain for each slice which contain an image the area
	 * of the ROI
	 */
	Vector areaValue;

	/**
	 * Seed point per cropped slice of the largest white region kept by epurationDilate. A seed of
	 * (0,0) means nothing was kept, and initRoi then stores a null ROI for that slice.
	 */
	ArrayList aLxVal;
	ArrayList aLyVal;
	
	int xVal;
	int yVal;
	Double maxYPos;
	Double minYPos;

	/**
	 * Output grey levels of the last couleur or couleur2 call, one per distinct input level.
	 * epurationDilate reads its second-to-last entry, so it depends on couleur2 having run just
	 * before it.
	 */
	ArrayList nouvelleCouleurs;

	/**
	 * premPoint is the first point selected by user for running a transformation
	 * of ROI
	 */
	Point premPoint = null;
	/**
	 * indPremPoint is the index in coordinates of ROI of the first point
	 * of transformation of ROI
	 */
	int indPremPoint = 0;
	/**
	 * dernPoint is the last point selected by user for running a transformation
	 * of ROI
	 */
	Point dernPoint = null;
	/**
	 * indDernPoint is the index in coordinates of ROI of the last point
	 * of transformation of ROI
	 */
	int indDernPoint = 0;
	/**
	 * permuatation is the boolean wich specify if an permutation had need
	 * during the selection of the section of ROI to be modified
	 */
	boolean permutation = false;
	/**
	 * isInRoi is the boolean wich specify if the press of mouse
	 * is in ROI
	 */
	boolean isInRoi = false;
	/**
	 * indicePtPress is the index of the point of ROI wich represent 
	 * a point selected
	 */
	int indicePtPress = -1;
	/**
	 * drag is the point were acess drag mouse
	 */
	Point drag = null;
	/**
	 * hasRoi define if the slice selected has a ROI
	 */
	boolean hasRoi = true;
	/**
	 * pointNewRoi is the first point of a new ROI if it's necessary
	 */
	Point pointNewRoi = null;
	/**
	 * isModified specify if the user has modified a ROI
	 */
	boolean isModified = false;
	/**
	 * save is a ROI wich contain the last ROI save
	 */
	Roi save = null;
	/**
	 * oldSave is a ROI wich contain the last ROI save minus 1
	 */
	Roi oldSave = null;

	/**
	 * Copy of the result slice taken before a cavity edit. Escape in cavity mode puts it back.
	 */
	ImageProcessor ipSave = null;	
	boolean isPressed = false;

	/**
	 * Slices premImg..dernImg copied from the stack by createLimitedStack. Its slice k+1 matches
	 * stack slice premImg+k, and it carries the user's ROI.
	 */
	ImagePlus limitedStack = null;

	/**
	 * canvasRes is the result window's canvas. Its first mouse, motion and key listeners are
	 * removed and this panel is added instead, so every edit goes through the handlers below.
	 */
	ImageCanvas canvas;
	ImageCanvas canvasRes;

	/**
	 * right or left marks the active column. Every handler picks labels and radio buttons by
	 * testing right only. The ForRatio flags record that a column's Compute finished, and
	 * computeRatio waits for both.
	 */
	boolean right = false;
	boolean left = false;
	boolean rightForRatio = false;
	boolean leftForRatio = false;

	/**
	 * Column titles. Compute and computeRatio compare them with fixed strings to choose which of
	 * uro's panels receives the values.
	 */
	String titre1;
	String titre2;

	
	/**
	 * Lower half of each column. editImage fills it with a montage of the segmented slices after
	 * Compute, and the getters at the end expose it.
	 */
	AfficheImageVol reservePourPlusTardDroit;
	AfficheImageVol reservePourPlusTardGauche;
	
	/**
	 * Construction of the interface of the structure
	 */
	public VolumeInterface(UroIrm_V5 uiv, String sid, String titre1, String titre2, String file1, String file2){
		// Builds both columns with identical structure. The constructor only creates widgets;
		// nothing is read from the image until a button is pressed.
		super();

		this.uro = uiv;
		this.titre1 = titre1;
		this.titre2 = titre2;
		this.side = new String(sid);

		// main panel structure
		setLayout(new BorderLayout(5,5));

		// Grid of two equal cells: the droit panel (titre1) is added first and the gauche panel
		// (titre2) second, with the ratio label below both.
		JPanel centre = new JPanel(new GridLayout(1,2,5,5));
		add(centre,BorderLayout.CENTER);
		// This local JPanel shadows the ImagePlus field resultat only inside the constructor; the
		// field itself stays null here.
		JPanel resultat = new JPanel(new GridLayout(1,1,5,5));
		labResultat = new JLabel(titre1+"/"+titre2+": ",JLabel.CENTER);
		resultat.add(labResultat);
		add(resultat,BorderLayout.SOUTH);
		TitledBorder titleTitre3 = BorderFactory.createTitledBorder(titre1+"/"+titre2+":");		
		resultat.setBorder(titleTitre3);
		

		JPanel droit = new JPanel(new BorderLayout(5,5));
		JPanel gauche = new JPanel(new BorderLayout(5,5));
		TitledBorder titleTitre4 = BorderFactory.createTitledBorder(titre2);
		gauche.setBorder(titleTitre4);
		
		TitledBorder titleTitre2 = BorderFactory.createTitledBorder(titre1);		
		droit.setBorder(titleTitre2);
		
		
		centre.add(droit);
		centre.add(gauche);

		// right panel structure
		volDroit = new JLabel("Volume:",JLabel.CENTER);
		droit.add(volDroit, BorderLayout.SOUTH);
		
		
		// Two rows: allDroit holds the controls and messages, and the AfficheImageVol below
		// receives the montage after Compute.
		JPanel splitdroit = new JPanel(new GridLayout(2,1,5,5));

		allDroit = new JPanel(new BorderLayout(5,5));
		reservePourPlusTardDroit = new AfficheImageVol();
		splitdroit.add(allDroit);		
		splitdroit.add(reservePourPlusTardDroit);

		// Restart, a spacer and Compute in one row. Compute starts disabled and Restart hidden;
		// both are shown once a segmentation or manual session exists.
		JPanel panCompute = new JPanel(new GridLayout(1,3,5,5));
		computeDroit = new JButton("Compute");
		computeDroit.addActionListener(this);
		computeDroit.setEnabled(false);
		restartDroit = new JButton("Restart");
		restartDroit.addActionListener(this);
		restartDroit.setVisible(false);
		panCompute.add(restartDroit);
		panCompute.add(new JPanel());
		panCompute.add(computeDroit);
		allDroit.add(panCompute, BorderLayout.SOUTH);

		droit.add(splitdroit, BorderLayout.CENTER);
		
		// Four rows: the Automatic checkbox, then First Image, Last Image and Segmentation. The
		// last two start disabled, so the user must choose First, then Last, then Segmentation.
		panBoutonDroit = new JPanel(new GridLayout(4,1,5,5));
		firstPointDroit = new JButton("First Image");
		firstPointDroit.addActionListener(this);
		secondPointDroit = new JButton("Last Image");
		secondPointDroit.addActionListener(this);
		secondPointDroit.setEnabled(false);
		segmenteDroit = new JButton("Segmentation");
		segmenteDroit.addActionListener(this);
		segmenteDroit.setEnabled(false);


		// Starts ticked. Unticking it calls itemStateChanged, which switches this column to manual
		// outlining on a copy of the whole stack.
		debrayageDroit = new JCheckBox("Automatic", true);
		debrayageDroit.addItemListener(this);

		panBoutonDroit.add(debrayageDroit);
		
		panBoutonDroit.add(firstPointDroit);
		panBoutonDroit.add(secondPointDroit);
		panBoutonDroit.add(segmenteDroit);
		
		// Five rows with slot 0 as a spacer. In manual mode the Automatic checkbox replaces that
		// spacer, and segmentation puts a spacer back if it is missing.
		panModifyDroit = new JPanel(new GridLayout(5,1,5,5));
		panModifyDroit.add(new JPanel());
		panModifyDroit.add(new JLabel("Modify :", JLabel.LEFT));
		
		// Five rows with spacers at 0 and 4. Every message update removes and re-adds children at
		// indexes 1 to 3, so this order must be kept.
		panMessageDroit = new JPanel();
		panMessageDroit.setLayout(new GridLayout(5,1,5,5));
		panMessageDroit.add(new JPanel());
		lab1Droit = new JLabel("Give segmentation parameters",JLabel.CENTER);
		lab2Droit = new JLabel("Wait for the First Image",JLabel.CENTER);
		lab3Droit = new JLabel("of the kidney",JLabel.CENTER);
		panMessageDroit.add(lab1Droit);
		panMessageDroit.add(lab2Droit);
		panMessageDroit.add(lab3Droit);
		panMessageDroit.add(new JPanel());

		// Grouped so selecting one radio clears the other. ROI is selected first, so editing
		// always begins in outline mode.
		cbRoiDroit = new JRadioButton("ROI", true);
		cbRoiDroit.setSelected(true);
		cbRoiDroit.addItemListener(this);
		cbCavDroit = new JRadioButton("Cavities", false);
		cbCavDroit.setSelected(false);
		cbCavDroit.addItemListener(this);
		ButtonGroup bgr = new ButtonGroup(); 
		bgr.add(cbRoiDroit);
		bgr.add(cbCavDroit);
		panModifyDroit.add(cbRoiDroit);
		panModifyDroit.add(cbCavDroit);
		panModifyDroit.add(new JPanel());



		// Before segmentation the west side shows the step buttons; Segmentation and manual mode
		// swap in panModifyDroit.
		allDroit.add(panBoutonDroit, BorderLayout.WEST);
		allDroit.add(panMessageDroit, BorderLayout.CENTER);
		// fin Panel droit


		// left panel structure
        volGauche = new JLabel("Volume:",JLabel.CENTER);
		// Left column, built the same way as the right one so the handlers can treat both alike.
		gauche.add(volGauche, BorderLayout.SOUTH);

				
		JPanel splitGauche = new JPanel(new GridLayout(2,1,5,5));

		allGauche = new JPanel(new BorderLayout(5,5));
		reservePourPlusTardGauche = new AfficheImageVol();
		splitGauche.add(allGauche);		
		splitGauche.add(reservePourPlusTardGauche);

		JPanel panComputeGauche = new JPanel(new GridLayout(1,3,5,5));
		computeGauche = new JButton("Compute");
		computeGauche.addActionListener(this);
		computeGauche.setEnabled(false);
		restartGauche = new JButton("Restart");
		restartGauche.addActionListener(this);
		restartGauche.setVisible(false);
		panComputeGauche.add(restartGauche);
		panComputeGauche.add(new JPanel());
		panComputeGauche.add(computeGauche);
		allGauche.add(panComputeGauche, BorderLayout.SOUTH);

		gauche.add(splitGauche, BorderLayout.CENTER);


		// Same button order and enabling rules as panBoutonDroit.
		panBoutonGauche = new JPanel(new GridLayout(4,1,5,5));
		firstPointGauche = new JButton("First Image");
		firstPointGauche.addActionListener(this);
		secondPointGauche = new JButton("Last Image");
		secondPointGauche.addActionListener(this);
		secondPointGauche.setEnabled(false);
		segmenteGauche = new JButton("Segmentation");
		segmenteGauche.addActionListener(this);
		segmenteGauche.setEnabled(false);

		debrayageGauche = new JCheckBox("Automatic", true);
		debrayageGauche.addItemListener(this);

		panBoutonGauche.add(debrayageGauche);

		panBoutonGauche.add(firstPointGauche);
		panBoutonGauche.add(secondPointGauche);
		panBoutonGauche.add(segmenteGauche);


		panMessageGauche = new JPanel();
		panMessageGauche.setLayout(new GridLayout(5,1,5,5));
		panMessageGauche.add(new JPanel());
		lab1Gauche = new JLabel("Give segmentation parameters",JLabel.CENTER);
		lab2Gauche = new JLabel("Wait for the First Image",JLabel.CENTER);
		lab3Gauche = new JLabel("of the kidney",JLabel.CENTER);
		panMessageGauche.add(lab1Gauche);
		panMessageGauche.add(lab2Gauche);
		panMessageGauche.add(lab3Gauche);
		panMessageGauche.add(new JPanel());

		// Same five-row layout as panModifyDroit, with slot 0 reserved for the spacer or the
		// Automatic checkbox.
		panModifyGauche = new JPanel(new GridLayout(5,1,5,5));
		panModifyGauche.add(new JPanel());
		panModifyGauche.add(new JLabel("Modify :", JLabel.LEFT));

		cbRoiGauche = new JRadioButton("ROI", true);
		cbRoiGauche.setSelected(true);
		cbRoiGauche.addItemListener(this);
		cbCavGauche = new JRadioButton("Cavities", false);
		cbCavGauche.setSelected(false);
		cbCavGauche.addItemListener(this);
		ButtonGroup bgl = new ButtonGroup(); 
		bgl.add(cbRoiGauche);
		bgl.add(cbCavGauche);
		panModifyGauche.add(cbRoiGauche);
		panModifyGauche.add(cbCavGauche);
		panModifyGauche.add(new JPanel());
		
		allGauche.add(panBoutonGauche, BorderLayout.WEST);
		allGauche.add(panMessageGauche, BorderLayout.CENTER);

		// fin Panel Gauche
	}
	
	/**
	 * Returns both columns to their first state. It replaces the three message labels of each
	 * side, discards any result through raz, puts the button panels back and re-enables only First
	 * Image and Automatic.
	 */
	public void razAll(){
		lab1Droit = new JLabel("Give segmentation parameters",JLabel.CENTER);
		lab2Droit = new JLabel("Wait for the First Image",JLabel.CENTER);
		lab3Droit = new JLabel("of the kidney",JLabel.CENTER);
		// The new labels replace the old ones at indexes 1 to 3; removing before adding keeps the
		// spacers at 0 and 4 in place.
		panMessageDroit.remove(1);
		panMessageDroit.add(lab1Droit,1);
		panMessageDroit.remove(2);		
		panMessageDroit.add(lab2Droit,2);
		panMessageDroit.remove(3);		
		panMessageDroit.add(lab3Droit,3);
		panMessageDroit.repaint();
		panMessageDroit.validate();
		
		clicOk = false;
		lab1Gauche = new JLabel("Give segmentation parameters",JLabel.CENTER);
		lab2Gauche = new JLabel("Wait for the First Image",JLabel.CENTER);
		lab3Gauche = new JLabel("of the kidney",JLabel.CENTER);
		panMessageGauche.remove(1);
		panMessageGauche.add(lab1Gauche,1);
		panMessageGauche.remove(2);		
		panMessageGauche.add(lab2Gauche,2);
		panMessageGauche.remove(3);		
		panMessageGauche.add(lab3Gauche,3);
		panMessageGauche.repaint();
		panMessageGauche.validate();



		raz();
		// A visible Restart button means the column is in the edit phase with panModifyDroit on
		// its west side, so only then is the button panel restored.
		if(restartDroit.isVisible()){
			allDroit.remove(panModifyDroit);
			allDroit.add(panBoutonDroit,BorderLayout.WEST);
			
			allDroit.repaint();
		}
		if(restartGauche.isVisible()){
			allGauche.remove(panModifyGauche);
			allGauche.add(panBoutonGauche,BorderLayout.WEST);
			
			allGauche.repaint();
		}

		// Step buttons are disabled again so the First, Last, Segmentation order starts over.
		restartDroit.setVisible(false);
		restartGauche.setVisible(false);

		secondPointDroit.setEnabled(false);
		segmenteDroit.setEnabled(false);
		computeDroit.setEnabled(false);

		secondPointGauche.setEnabled(false);
		segmenteGauche.setEnabled(false);
		computeGauche.setEnabled(false);

		firstPointDroit.setEnabled(true);
		firstPointGauche.setEnabled(true);
		
		debrayageDroit.setEnabled(true);
		debrayageGauche.setEnabled(true);

		razMouseEvent();
		modifInter = false;

		// Re-lays out the host so the swapped panels are shown.
		uro.validate();

	}


	
	/**
	 * Puts the lightened ROI stored for one-based slice val on the result and copies it into save
	 * and oldSave, so Escape has something to restore. A done slice with no ROI has its outline
	 * cleared, and a slice not yet done is left as it is.
	 */
	private void updateRoi(int val){
		if(isImageRoiDone.elementAt(val-1).equals(new Boolean(true))){
			if((Roi)allRoi.elementAt(val-1) != null){
				if(resultat != null){
					uro.getImageP().setSlice(val);
					resultat.setSlice(val);
					resultat.setRoi((Roi)allRoiAllege.elementAt(val-1));
					save = (Roi)((Roi)allRoiAllege.elementAt(val-1)).clone();
					oldSave = (Roi)((Roi)allRoiAllege.elementAt(val-1)).clone();
				}
			}
			else{ // kill last ROI
				if(resultat != null){
					resultat.setSlice(val);
					resultat.killRoi();
					save = null;
					oldSave = null;
				}
			}
		}
	}


	/**
	 * This functions executes the action of a listener in the interface
	 */
	public void actionPerformed(ActionEvent e) {

		// Every button needs the working image and a current ImageJ window; without them an error
		// dialog is shown and nothing changes.
		if(uro.getImageP() == null || WindowManager.getCurrentImage() == null ){
			JOptionPane.showMessageDialog(this,"You must have opened a stack or an image","Error ",JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		if(e.getSource() == segmenteDroit){ // segmentationProcessing
			
			// The user's ROI bounds the work: createLimitedStack masks with it and traitement3D
			// scans only its bounding box.
			if(uro.getImageP().getRoi() == null){
				JOptionPane.showMessageDialog(this,"You must have created a ROI","Error ",JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Cloned because traitement kills the stack's ROI. roiSave keeps it for
			// createLimitedStack and editImage.
			roiSave = (Roi)uro.getImageP().getRoi().clone();
			right = true;
			left = false;

			lab1Droit.setText("Roi Mofication :");
			lab2Droit.setText("Modify ROI by drag,");
			lab3Droit.setText("click on points");
			panMessageDroit.remove(1);
			panMessageDroit.add(lab1Droit,1);
			panMessageDroit.remove(2);		
			panMessageDroit.add(lab2Droit,2);
			panMessageDroit.remove(3);		
			panMessageDroit.add(lab3Droit,3);
			panMessageDroit.repaint();
			panMessageDroit.validate();

			clicOk = true;
			// Any earlier result window is hidden and its vectors dropped before a new run fills
			// them again.
			if(resultat != null)
				raz();
			// The worker thread runs traitement through run(). The modal dialog gets progress
			// values from it and is disposed when traitement ends, including on failure.
			progress_bar = new ProgressBarUI(uro,"Processing ...");
			progress_bar.SetCanceled(false);
			progress_bar.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			progress_bar.SetText("Work in progress");
			progress_bar.setModal(true);
			runner = new Thread(this,"segmentation");
			runner.start();
			progress_bar.showDialog(true);

			// After the dialog returns, the column switches to the edit phase: Restart shown,
			// modify panel on the west and modifInter set, so the mouse handlers start editing.
			restartDroit.setVisible(true);
			allDroit.remove(panBoutonDroit);
			// Slot 0 may still hold the Automatic checkbox from a manual session; a spacer is
			// inserted so the modify panel keeps its five-row layout.
			if(!(panModifyDroit.getComponent(0).getClass().equals(new JPanel().getClass()))){
				panModifyDroit.add(new JPanel(),0);
			}
			allDroit.add(panModifyDroit,BorderLayout.WEST);
			modifInter = true;
			
			allDroit.repaint();
			uro.validate();

			computeDroit.setEnabled(true);
			
			// Shows the first kidney slice's outline and primes the undo copies.
			updateRoi(premImg);

		}
		else if(e.getSource() == segmenteGauche){
			
			if(uro.getImageP().getRoi() == null){
				JOptionPane.showMessageDialog(this,"You must have created a ROI","Error ",JOptionPane.ERROR_MESSAGE);
				return;
			}

			roiSave = (Roi)uro.getImageP().getRoi().clone();
			right = false;
			left = true;

			lab1Gauche.setText("Roi Mofication :");
			lab2Gauche.setText("Modify ROI by drag, ");
			lab3Gauche.setText("click on points");
			panMessageGauche.remove(1);
			panMessageGauche.add(lab1Gauche,1);
			panMessageGauche.remove(2);		
			panMessageGauche.add(lab2Gauche,2);
			panMessageGauche.remove(3);		
			panMessageGauche.add(lab3Gauche,3);
			panMessageGauche.repaint();
			panMessageGauche.validate();
			
			clicOk = true;
			if(resultat != null)
				raz();

			progress_bar = new ProgressBarUI(uro,"Processing ...");
			progress_bar.SetCanceled(false);
			progress_bar.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			progress_bar.SetText("Work in progress");
			progress_bar.setModal(true);
			runner = new Thread(this,"segmentation");
			runner.start();
			progress_bar.showDialog(true);

			restartGauche.setVisible(true);	
			allGauche.remove(panBoutonGauche);
			if(!(panModifyGauche.getComponent(0).getClass().equals(new JPanel().getClass()))){
				panModifyGauche.add(new JPanel(),0);
			}
			allGauche.add(panModifyGauche, BorderLayout.WEST);
			modifInter = true;

			allGauche.repaint();
			uro.validate();

			computeGauche.setEnabled(true);
		
			updateRoi(premImg);
		}
		
		else if(e.getSource() == computeDroit){ // calculProcessing
			// Compute branch for the right column; any exception still ends in close() so the
			// result window and listeners are released.
			try{
				// An edit on the slice currently shown has not been committed by the slider yet,
				// so it is stored here before counting; otherwise the last edited slice would be
				// counted with its old outline.
				if(isModified){
					isModified = false;
					allRoi.set(sb2.getValue()-1, resultat.getRoi());
					allRoiAllege.set(sb2.getValue()-1, resultat.getRoi());	
					isImageRoiDone.set(sb2.getValue()-1,new Boolean(true));
				}

				// valeur is the pixel count summed over every slice, taken from calcul.
				int valeur = calcul();
				String temp = null;
				// initSizeValue sets all four spacings to zero if any DICOM value fails to parse,
				// so this test chooses between ml and raw pixels. Example: 1000 pixels at 0.5 by
				// 0.5 mm with 4 mm between slices gives 1000*0.25*4/1000 = 1 ml.
				if(sliceThickness != 0 && sliceSpacing != 0 && pixelSpacingH != 0 && pixelSpacingW != 0){
					float ml = valeur*pixelSpacingH*pixelSpacingW*sliceSpacing/1000.0F;
					float roundMl;
					// Rounds only when the fractional part is strictly above 0.5: 12.6 gives 13
					// and 12.5 gives 12.
					if( ((float)ml-(float)(new Float(ml).intValue())) > (float)0.5)
						roundMl = (float)(new Float(ml).intValue())+1;
					else 
						roundMl = (float)(new Float(ml).intValue());


					// The text returned by BdResVolume becomes the displayed volume and is parsed
					// as a double below, so it must be numeric.
					BdResVolume bdrv = new BdResVolume(uro,true,String.valueOf(sliceThickness),String.valueOf(sliceSpacing),String.valueOf(pixelSpacingH),String.valueOf(pixelSpacingW),String.valueOf(roundMl),valeur);
					temp = new String(bdrv.getResult());
					bdrv = null;
					volDroit.setText("Volume: "+temp+" ml");
				}
				else{
					// Without spacings the label shows a pixel count. computeRatio cannot find
					// "ml" in that text, so the ratio falls to its empty form.
					BdVolume bv = new BdVolume(uro,true, new StringBuffer().append("Area : ").append(String.valueOf(valeur)).append(" pixels").toString(), "Kidney area");
					float ml = (float)valeur;
					temp = String.valueOf(valeur);
					volDroit.setText("Volume: "+temp+" pixels");
				}
				// Only these three exact titles route the value into one of uro's panels; any
				// other title leaves the panels unchanged.
				if(titre1.equals("Right"))
					uro.getBothPanel().getRightLeft().setVolR(new Double(temp).doubleValue());
				else if(titre1.equals("Right Upper Pole"))
					uro.getBothPanel().getRight().setVolR(new Double(temp).doubleValue());
				else if(titre1.equals("Left Upper Pole"))
					uro.getBothPanel().getLeft().setVolR(new Double(temp).doubleValue());
				
				// The Automatic checkbox may be sitting in the modify panel, so it is moved back
				// to slot 0. Its listener is removed while it is re-ticked so itemStateChanged
				// does not open the restart dialog.
				panBoutonDroit.add(debrayageDroit, 0);
				debrayageDroit.removeItemListener(this);
				debrayageDroit.setSelected(true);
				debrayageDroit.addItemListener(this);


				// Back to the button phase: First Image and Automatic enabled on both sides, Last
				// and Segmentation disabled on this side.
				allDroit.remove(panModifyDroit);
				allDroit.add(panBoutonDroit,BorderLayout.WEST);
				
				allDroit.repaint();
				uro.validate();
				computeDroit.setEnabled(false);

				firstPointDroit.setEnabled(true);
				firstPointGauche.setEnabled(true);

				debrayageDroit.setEnabled(true);
				debrayageGauche.setEnabled(true);


				secondPointDroit.setEnabled(false);
				segmenteDroit.setEnabled(false);
				restartDroit.setVisible(false);
				// Marks this side as done; computeRatio writes the split only once both sides are
				// marked.
				rightForRatio = true;
				computeRatio();
	
				// The montage is built before close() because close() clears resultat and the
				// per-slice vectors that editImage reads.
				editImage(reservePourPlusTardDroit);

				close();
			}
			catch(Exception emf){
				// A failure anywhere in the computation still hides the result and removes the
				// slider listener.
				close();
			}
		}
		else if(e.getSource() == computeGauche){
			// Left-column Compute, identical to the right one but writing volGauche, setVolL and
			// leftForRatio.
			try{
				if(isModified){
					isModified = false;
					allRoi.set(sb2.getValue()-1, resultat.getRoi());
					allRoiAllege.set(sb2.getValue()-1, resultat.getRoi());	
					isImageRoiDone.set(sb2.getValue()-1,new Boolean(true));
				}

				int valeur = calcul();
				String temp = null;
				if(sliceThickness != 0 && sliceSpacing != 0 && pixelSpacingH != 0 && pixelSpacingW != 0){
					float ml = valeur*pixelSpacingH*pixelSpacingW*sliceSpacing/1000.0F;
					float roundMl;
					if( ((float)ml-(float)(new Float(ml).intValue())) > (float)0.5)
						roundMl = (float)(new Float(ml).intValue())+1;
					else 
						roundMl = (float)(new Float(ml).intValue());
					
					BdResVolume bdrv = new BdResVolume(uro,true,String.valueOf(sliceThickness),String.valueOf(sliceSpacing),String.valueOf(pixelSpacingH),String.valueOf(pixelSpacingW),String.valueOf(roundMl),valeur);
					temp = new String(bdrv.getResult());
					bdrv = null;
					volGauche.setText("Volume: "+temp+" ml");
				}
				else{
					BdVolume bv = new BdVolume(uro,true, new StringBuffer().append("Area : ").append(String.valueOf(valeur)).append(" pixels").toString(), "Kidney area");
					float ml = (float)valeur;
					temp =  String.valueOf(valeur);
					volGauche.setText("Volume: "+temp+" pixels");
				}

				if(titre2.equals("Left"))
					uro.getBothPanel().getRightLeft().setVolL(new Double(temp).doubleValue());
				else if(titre2.equals("Right Lower Pole"))
					uro.getBothPanel().getRight().setVolL(new Double(temp).doubleValue());
				else if(titre2.equals("Left Lower Pole"))
					uro.getBothPanel().getLeft().setVolL(new Double(temp).doubleValue());
				
				panBoutonGauche.add(debrayageGauche,0);
				debrayageGauche.removeItemListener(this);
				debrayageGauche.setSelected(true);
				debrayageGauche.addItemListener(this);

				allGauche.remove(panModifyGauche);
				allGauche.add(panBoutonGauche, BorderLayout.WEST);
				allGauche.repaint();
				uro.validate();
				computeGauche.setEnabled(false);

				firstPointDroit.setEnabled(true);
				firstPointGauche.setEnabled(true);

				debrayageDroit.setEnabled(true);
				debrayageGauche.setEnabled(true);


				secondPointGauche.setEnabled(false);
				segmenteGauche.setEnabled(false);
				restartGauche.setVisible(false);
				leftForRatio = true;
				computeRatio();
				
				editImage(reservePourPlusTardGauche);

				close();
			}
			catch(Exception emf){
				close();	
			}
		}
		else if(e.getSource() == restartDroit){ // restartProcessing

			// showOptionDialog returns the chosen index, so "OK" at index 0 matches OK_OPTION.
			// Closing the dialog returns a negative value and leaves everything unchanged.
			Object[] options = { "OK", "CANCEL" };
			int i = JOptionPane.showOptionDialog(null, "Restart treatment ?", "Warning",JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,null,options, options[0]);

			if(i == JOptionPane.OK_OPTION){
				lab1Droit.setText("Give segmentation parameters");
				lab2Droit.setText("Select new First/Last Image");
				lab3Droit.setText("or modify ROI");
				panMessageDroit.remove(1);
				panMessageDroit.add(lab1Droit,1);
				panMessageDroit.remove(2);		
				panMessageDroit.add(lab2Droit,2);
				panMessageDroit.remove(3);		
				panMessageDroit.add(lab3Droit,3);
				panMessageDroit.repaint();
				panMessageDroit.validate();
				
				clicOk = false;
				
				restartDroit.setVisible(false);
				// Drops the result and returns to the button phase. premImg, dernImg and the
				// enabled Last Image button are kept, so the user may pick new slices or press
				// Segmentation again.
				raz();
				allDroit.remove(panModifyDroit);
				allDroit.add(panBoutonDroit, BorderLayout.WEST);
				allDroit.repaint();
				razMouseEvent();
				modifInter = false;
				
				uro.validate();
				computeDroit.setEnabled(false);
			}

		}
		else if(e.getSource() == restartGauche){
			Object[] options = { "OK", "CANCEL" };
			int i = JOptionPane.showOptionDialog(null, "Restart treatment ?", "Warning",JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,null,options, options[0]);

			if(i == JOptionPane.OK_OPTION){
				lab1Gauche.setText("Give segmentation parameters");
				lab2Gauche.setText("Select new First/Last Image");
				lab3Gauche.setText("or modify ROI");
				panMessageGauche.remove(1);
				panMessageGauche.add(lab1Gauche,1);
				panMessageGauche.remove(2);		
				panMessageGauche.add(lab2Gauche,2);
				panMessageGauche.remove(3);		
				panMessageGauche.add(lab3Gauche,3);
				panMessageGauche.repaint();
				panMessageGauche.validate();
			
				clicOk = false;
				
				restartGauche.setVisible(false);
				raz();
				allGauche.remove(panModifyGauche);
				allGauche.add(panBoutonGauche, BorderLayout.WEST);
				allGauche.repaint();
				razMouseEvent();
				modifInter = false;
			
				uro.validate();
				computeGauche.setEnabled(false);
			}

		}
		else if(e.getSource() == firstPointDroit){
			// Wraps the working image in a HeriteFromStackWindow and keeps its scrollbar in sb.
			// traitement later reads the slice count from sb.getMaximum()-1, so this step must
			// precede Segmentation.
			HeriteFromStackWindow ss = new HeriteFromStackWindow(uro.getImageP());
			setIco(ss);
			sb = ss.getScrollBar();
			initSizeValue(uro.getFileArbo());			
			// The slice shown when the button is pressed becomes the first slice; spacings are
			// read from the DICOM file first so Compute can convert to ml.
			premImg = uro.getImageP().getCurrentSlice();
			lab1Droit.setText("Give segmentation parameters");
			// Last Image still disabled means this is the first choice, so the message asks for
			// the last slice; otherwise only the first slice is being changed.
			if(!secondPointDroit.isEnabled()){
				lab2Droit.setText("Image selected,");
				lab3Droit.setText("give last one");
				panMessageDroit.remove(2);
				panMessageDroit.add(lab2Droit,2);
				panMessageDroit.remove(3);		
				panMessageDroit.add(lab3Droit,3);
				panMessageDroit.repaint();
				panMessageDroit.validate();
			}
			else{
				lab2Droit.setText("First Image selected");
				lab3Droit.setText("");
				panMessageDroit.remove(2);
				panMessageDroit.add(lab2Droit,2);
				panMessageDroit.remove(3);		
				panMessageDroit.add(lab3Droit,3);
				panMessageDroit.repaint();
				panMessageDroit.validate();
			}
			// The other column's First Image and Automatic are disabled so only one column works
			// on the shared state at a time.
			secondPointDroit.setEnabled(true);
			firstPointGauche.setEnabled(false);
			debrayageGauche.setEnabled(false);
		}
		else if(e.getSource() == firstPointGauche){
			HeriteFromStackWindow ss = new HeriteFromStackWindow(uro.getImageP());
			setIco(ss);
			sb = ss.getScrollBar();
			// Unlike the right column, this branch also registers the panel on sb, so moving that
			// slider runs adjustmentValueChanged.
			sb.addAdjustmentListener(this);
			
			initSizeValue(uro.getFileArbo());			
			premImg = uro.getImageP().getCurrentSlice();
			lab1Gauche.setText("Give segmentation parameters");
			if(!secondPointGauche.isEnabled()){
			lab2Gauche.setText("Image selected,");
				lab3Gauche.setText("give last one");
				panMessageGauche.remove(2);
				panMessageGauche.add(lab2Gauche,2);
				panMessageGauche.remove(3);		
				panMessageGauche.add(lab3Gauche,3);
				panMessageGauche.repaint();
				panMessageGauche.validate();
			}
			else{
				lab2Gauche.setText("First Image selected");
				lab3Gauche.setText("");
				panMessageGauche.remove(2);
				panMessageGauche.add(lab2Gauche,2);
				panMessageGauche.remove(3);		
				panMessageGauche.add(lab3Gauche,3);
				panMessageGauche.repaint();
				panMessageGauche.validate();
			}
			secondPointGauche.setEnabled(true);
			firstPointDroit.setEnabled(false);
			debrayageDroit.setEnabled(false);
		}
		else if(e.getSource() == secondPointDroit){		
			// Taken from the current slice and may lie above or below premImg; createLimitedStack
			// orders the two.
			dernImg = uro.getImageP().getCurrentSlice();
			lab1Droit.setText("Give segmentation parameters");
			if(!segmenteDroit.isEnabled()){
				lab2Droit.setText("Image selected, make a ROI,");
				lab3Droit.setText("click Segmentation");
				panMessageDroit.remove(2);
				panMessageDroit.add(lab2Droit,2);
				panMessageDroit.remove(3);		
				panMessageDroit.add(lab3Droit,3);
				panMessageDroit.repaint();
				panMessageDroit.validate();
			}
			else{
				lab2Droit.setText("Last Image selected");
				lab3Droit.setText("");
				panMessageDroit.remove(2);
				panMessageDroit.add(lab2Droit,2);
				panMessageDroit.remove(3);		
				panMessageDroit.add(lab3Droit,3);
				panMessageDroit.repaint();
				panMessageDroit.validate();
			}
			segmenteDroit.setEnabled(true);
		}
		else if(e.getSource() == secondPointGauche){
			// Left-column Last Image; the messages are set first and then re-attached in one
			// block.
			dernImg = uro.getImageP().getCurrentSlice();
			lab1Gauche.setText("Give segmentation parameters");
			if(!segmenteGauche.isEnabled()){
				lab2Gauche.setText("Image selected, make a ROI,");
				lab3Gauche.setText("click Segmentation");
			}
			else{
				lab2Gauche.setText("Last Image selected");
				lab3Gauche.setText("");
			}
				panMessageGauche.remove(2);
				panMessageGauche.add(lab2Gauche,2);
				panMessageGauche.remove(3);		
				panMessageGauche.add(lab3Gauche,3);
				panMessageGauche.repaint();
				panMessageGauche.validate();
			segmenteGauche.setEnabled(true);
		}	
	}
	
	/**
	 * Loads the window icon from a path relative to this class. Any failure, including a missing
	 * resource that leaves url null, is swallowed and the window keeps its default icon.
	 */
	public void setIco(HeriteFromStackWindow hfsw){
		try{
			URL url = getClass().getResource("../../Images/icon.gif");
			Image img = createImage((ImageProducer)url.getContent());
			if(img!=null)
					hfsw.setIconImage(img);
		}
		catch(Exception e){
		}
	
	}
	
	/**
	 * Reads slice thickness, slice spacing and pixel spacing from the DICOM file at dir. A failed
	 * read becomes "No value", which then fails to parse.
	 */
	public void initSizeValue(String dir){
		DicomImage di = new DicomImage(dir);
		String s1;
		try{
			s1 = di.Prop.GetDicomValue("0018,0050");
		}
		catch(Exception e){
			s1 = "No value"; 
		}
		String s2;
		try{
			s2 = di.Prop.GetDicomValue("0018,0088");
		}
		catch(Exception e){
			s2 = "No value"; 
		}
		String s3;
		try{
			s3 = di.Prop.GetDicomValue("0028,0030");
		}
		catch(Exception e){
			s3 = "No value"; 
		}
		// A missing or empty spacing-between-slices value is replaced by uro's own slice spacing,
		// so volumes can still be computed.
		if(s2 == null || s2.equals("")){
			float diff = getSliceSpace();
			s2 = new String(new Double(diff).toString());
		}
		
		// Any single parse failure resets all four values to zero. Compute then reports pixels
		// instead of ml, because its ml path needs all four non-zero.
		try{
			sliceThickness = (Float.parseFloat(s1));
			sliceSpacing = (Float.parseFloat(s2));
			// Pixel spacing is split at the backslash: "0.7\0.8" gives H = 0.7 and W = 0.8. Text
			// without a backslash makes substring throw, which leads to the zero reset.
			pixelSpacingH = (Float.parseFloat(s3.substring(0,s3.indexOf("\\"))));
			pixelSpacingW = (Float.parseFloat(s3.substring(s3.indexOf("\\")+1,s3.length())));
		}
		catch(Exception e){
			sliceThickness = (float)0.;	
			sliceSpacing = (float)0;
			pixelSpacingH = (float)0;
			pixelSpacingW = (float)0;
		}

	}
	
	/**
	 * Fallback spacing used when the DICOM file has no spacing between slices.
	 */
	public float getSliceSpace(){
		return uro.getEspaceCoupes();
	}
	
	/** run is redefined from thread
	 * It is used to execute the  thread
	 */
	public void run() {
		// Body of the worker thread started by Segmentation.
		traitement();
	}
	
	/** hides the result image, shows the stack again and clears the segmentation data
	 */
	private void raz(){
		
		// Hides the result window and shows the stack again. The show call is guarded because the
		// working image may already be gone.
		if(resultat != null)
			resultat.hide();
		try{
			uro.getImageP().show();
		}
		catch(Exception e){}
		
		// Clearing these fields ends the session. Listeners on sb, sb2 and the canvas are not
		// touched here.
		resultat = null;
		
		limitedStack = null;
		isImageRoiDone = null;
		allRoi = null;
		allRoiAllege = null;
		areaValue = null;
		aLxVal = null;
		aLyVal = null;

	}

	/** this fonction reset the interractive draw of ROI
	 */
	private void razMouseEvent(){
		// Clears the multi-click state used by mouseClicked, so the next click starts a new
		// selection. hasRoi returns to true, meaning the slice is assumed to have an outline.
		premPoint = null;
		indPremPoint = 0;
		dernPoint = null;
		indDernPoint = 0;
		indicePtPress = -1;
		drag = null;
		hasRoi = true;
		pointNewRoi = null;
	}


	/** this later delete resultat object and listener if necessary
	 */
	public void close(){
		// Same clean-up as raz plus two more steps: the panel stops listening to sb, and the
		// stack's ROI is removed. sb must already have been set by First Image or manual mode.
		if(resultat != null)
			resultat.hide();	
		resultat = null;
		
		limitedStack = null;
		sb.removeAdjustmentListener(this);				
		uro.getImageP().show();	 
		uro.getImageP().killRoi(); // kill the last ROI
		isImageRoiDone = null;
		allRoi = null;
		allRoiAllege = null;
		areaValue = null;
		aLxVal = null;
		aLyVal = null;
	}
	

	/** counts the non-zero pixels of the result inside the ROI of every slice
	 */
	public int calcul(){

		// Sums, over every result slice, the non-zero pixels lying inside that slice's ROI. A
		// slice whose ROI covers 400 pixels, 80 of them black, adds 320; a slice with a null ROI
		// adds nothing. allRoi needs one entry per result slice.
		int total = 0;
		int ss = resultat.getStackSize();
		for(int cpt = 0; cpt < ss; cpt++){
				resultat.setSlice(cpt+1);
				int val = 0;
				int valNoir = 0;
				Roi rr = (Roi)allRoi.elementAt(cpt);
				if(rr != null){
					// Setting the ROI on the stack is a side effect. It is used to get the
					// bounding rectangle that limits the scan; resultat has the same size as the
					// stack.
					uro.getImageP().setRoi(rr);
					Rectangle r = uro.getImageP().getProcessor().getRoi();
					int width = r.width;
					int height = r.height;
					int start_x = r.x;
					int start_y = r.y;
					int stop_x = r.x + r.width; 		
					int stop_y = r.y + r.height; 	
					ImageProcessor ip = resultat.getProcessor();
					for(int i = start_x; i < stop_x; i++){
						for(int j = start_y; j < stop_y; j++){
							// The rectangle includes pixels outside the outline, so each pixel is
							// also tested against the ROI shape.
							if(rr.contains(i,j)){
								if(ip.getPixel(i,j) != 0){
									val++;
								}
							}
							if(rr.contains(i,j)){
								if(ip.getPixel(i,j) == 0){
									valNoir++;
								}
							}							
						}	
					}
				}
				else
					val = 0;
					
				total = total + val;
		}
		return total;
	}


	/** this fonction res execute modifications of dbrayageDroit checkBox */
	public void itemStateChanged(ItemEvent e){
		// Ticking and unticking Automatic switches a column between automatic segmentation and
		// manual outlining; any other item is one of the ROI/Cavities radios.
		if(e.getItem() == debrayageDroit){

			if(!debrayageDroit.isSelected()){
				// Without an image the checkbox is re-ticked with its listener removed, so this
				// handler does not run again for that change.
				if(uro.getImageP() == null || WindowManager.getCurrentImage() == null ){
					debrayageDroit.removeItemListener(this);
					debrayageDroit.setSelected(true);
					debrayageDroit.addItemListener(this);
					JOptionPane.showMessageDialog(this,"You must have opened a stack or an image","Error ",JOptionPane.ERROR_MESSAGE);
					return;
				}
				right = true;
				left = false;
				
				firstPointGauche.setEnabled(false);
				debrayageGauche.setEnabled(false);
				
				// The checkbox takes the spacer's place in the modify panel so the user can
				// re-tick it to leave manual mode.
				if(panModifyDroit.getComponent(0).getClass().equals(new JPanel().getClass())){
					panModifyDroit.remove(0);
				}
				panModifyDroit.add(debrayageDroit, 0);

				//Resultat est l'host du résultat ainsi que de la nouvelle structure de ROI
					
				resultat = new ImagePlus("Result",copieStack(uro.getImageP().getStack()));
				// The result is an independent copy of the whole stack, so painting does not
				// change the original. The first and last slice cover every slice.
				premImg = 1;
				dernImg = resultat.getNSlices();
			
				// sb and sb2 are the same scrollbar here. In adjustmentValueChanged the sb test
				// matches first, so that branch handles every slider move.
				HeriteFromStackWindow ss = new HeriteFromStackWindow(resultat);
				sb2 = ss.getScrollBar();
				sb2.addAdjustmentListener(this);
				
				sb = ss.getScrollBar();
			
				resultat.getWindow().setLocation((int)uro.getImageP().getWindow().getLocation().getX(), (int)uro.getImageP().getWindow().getLocation().getY());

				ImageWindow win = resultat.getWindow();
				canvasRes = win.getCanvas();
				try{
					// The canvas's first mouse, motion and key listeners are removed so clicks
					// reach only this panel. If one is missing, the exception is ignored and this
					// panel's listeners are still added.
					MouseListener ml = canvasRes.getMouseListeners()[0];
					canvasRes.removeMouseListener(ml);
					MouseMotionListener mml = canvasRes.getMouseMotionListeners()[0];
					canvasRes.removeMouseMotionListener(mml);	
					canvasRes.removeKeyListener(canvasRes.getKeyListeners()[0]);
				}
				catch(Exception ex){}
				canvasRes.addMouseListener(this);			
				canvasRes.addMouseMotionListener(this);
				canvasRes.addKeyListener(this);
				uro.getImageP().setSlice(1);
				resultat.setSlice(1);
				resultat.getWindow().setCursor(Cursor.CROSSHAIR_CURSOR);
				
				canvasRes.requestFocus();
				uro.getImageP().hide();
				resultat.show();							
				
				allDroit.remove(panBoutonDroit);
				allDroit.add(panModifyDroit,BorderLayout.WEST);
				
				modifInter = true;

				allDroit.repaint();
				uro.validate();

				computeDroit.setEnabled(true);
			
				// Slice count taken as the scrollbar maximum minus one. Each vector is filled with
				// that many entries meaning not done and no ROI, so every slice starts without an
				// outline.
				numberImage = sb2.getMaximum()-1;
				isImageRoiDone = new Vector(numberImage); 
				allRoi = new Vector(numberImage); 
				allRoiAllege = new Vector(numberImage); 
				areaValue = new Vector(numberImage);

				initSizeValue(uro.getFileArbo());
				for(int i=0; i<numberImage; i++){
					isImageRoiDone.add(new Boolean(false));
					allRoi.add(null);
					allRoiAllege.add(null);
					areaValue.add(null);
				}	
				
				// Turns on slider syncing, so each slice's drawn outline is saved when leaving it.
				clicOk = true;
			}
			else{
			
				// Re-ticking Automatic asks for confirmation; OK discards the manual session and
				// returns the column to its first state.
				Object[] options = { "OK", "CANCEL" };
				int i = JOptionPane.showOptionDialog(null, "Restart treatment ?", "Warning",JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,null,options, options[0]);

				if(i == JOptionPane.OK_OPTION){
					// Moving the checkbox into panBoutonDroit also removes it from the modify
					// panel, since a component has only one parent.
					panBoutonDroit.add(debrayageDroit, 0);

					lab1Droit.setText("Give segmentation parameters");
					lab2Droit.setText("Select new First/Last Image");
					lab3Droit.setText("or modify ROI");
					panMessageDroit.remove(1);
					panMessageDroit.add(lab1Droit,1);
					panMessageDroit.remove(2);		
					panMessageDroit.add(lab2Droit,2);
					panMessageDroit.remove(3);		
					panMessageDroit.add(lab3Droit,3);
					panMessageDroit.repaint();
					panMessageDroit.validate();

					secondPointDroit.setEnabled(false);
					segmenteDroit.setEnabled(false);
					clicOk = false;
				
					restartDroit.setVisible(false);
					raz();
					allDroit.remove(panModifyDroit);
					allDroit.add(panBoutonDroit, BorderLayout.WEST);
					allDroit.repaint();
					razMouseEvent();
					modifInter = false;
			
					uro.validate();
					computeDroit.setEnabled(false);

					firstPointDroit.setEnabled(true);
					firstPointGauche.setEnabled(true);
			
					debrayageDroit.setEnabled(true);
					debrayageGauche.setEnabled(true);
					right = false;
					left = false;
				}
				else{
					// Cancel leaves manual mode running, so the checkbox is unticked again with
					// its listener removed so this handler does not run again.
					debrayageDroit.removeItemListener(this);
					debrayageDroit.setSelected(false);
					debrayageDroit.addItemListener(this);
				}
			}
		}
		else if(e.getItem() == debrayageGauche){

			// Left-column manual mode, identical to the right-column branch but using the Gauche
			// widgets and setting left.
			if(!debrayageGauche.isSelected()){
				
				if(uro.getImageP() == null || WindowManager.getCurrentImage() == null ){
					debrayageGauche.removeItemListener(this);
					debrayageGauche.setSelected(true);
					debrayageGauche.addItemListener(this);
					JOptionPane.showMessageDialog(this,"You must have opened a stack or an image","Error ",JOptionPane.ERROR_MESSAGE);
					return;
				}
				right = false;
				left = true;

				firstPointDroit.setEnabled(false);
				debrayageDroit.setEnabled(false);
				if(panModifyGauche.getComponent(0).getClass().equals(new JPanel().getClass())){
					panModifyGauche.remove(0);
				}
				panModifyGauche.add(debrayageGauche, 0);

				//Resultat est l'host du résultat ainsi que de la nouvelle structure de ROI
		
				resultat = new ImagePlus("Result",copieStack(uro.getImageP().getStack()));
				premImg = 1;
				dernImg = resultat.getNSlices();

				HeriteFromStackWindow ss = new HeriteFromStackWindow(resultat);
				sb2 = ss.getScrollBar();
				sb2.addAdjustmentListener(this);
			
				sb = ss.getScrollBar();
				

				resultat.getWindow().setLocation((int)uro.getImageP().getWindow().getLocation().getX(), (int)uro.getImageP().getWindow().getLocation().getY());

				ImageWindow win = resultat.getWindow();
				canvasRes = win.getCanvas();
				try{
					MouseListener ml = canvasRes.getMouseListeners()[0];
					canvasRes.removeMouseListener(ml);
					MouseMotionListener mml = canvasRes.getMouseMotionListeners()[0];
					canvasRes.removeMouseMotionListener(mml);	
					canvasRes.removeKeyListener(canvasRes.getKeyListeners()[0]);
				}
				catch(Exception ex){}
				canvasRes.addMouseListener(this);			
				canvasRes.addMouseMotionListener(this);
				canvasRes.addKeyListener(this);
				uro.getImageP().setSlice(1);
				resultat.setSlice(1);
				resultat.getWindow().setCursor(Cursor.CROSSHAIR_CURSOR);
				
				canvasRes.requestFocus();
				uro.getImageP().hide();
				resultat.show();							
				
				allGauche.remove(panBoutonGauche);
				allGauche.add(panModifyGauche, BorderLayout.WEST);

				modifInter = true;
				allGauche.repaint();
				uro.validate();

				computeGauche.setEnabled(true);
				numberImage = sb2.getMaximum()-1;
				isImageRoiDone = new Vector(numberImage); 
				allRoi = new Vector(numberImage); 
				allRoiAllege = new Vector(numberImage); 
				areaValue = new Vector(numberImage);

				initSizeValue(uro.getFileArbo());
				for(int i=0; i<numberImage; i++){
					isImageRoiDone.add(new Boolean(false));
					allRoi.add(null);
					allRoiAllege.add(null);
					areaValue.add(null);
				}	
				clicOk = true;
			}
			else{
				Object[] options = { "OK", "CANCEL" };
				int i = JOptionPane.showOptionDialog(null, "Restart treatment ?", "Warning",JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,null,options, options[0]);

				if(i == JOptionPane.OK_OPTION){
					panBoutonGauche.add(debrayageGauche, 0);

					lab1Gauche.setText("Give segmentation parameters");
					lab2Gauche.setText("Select new First/Last Image");
					lab3Gauche.setText("or modify ROI");
					panMessageGauche.remove(1);
					panMessageGauche.add(lab1Gauche,1);
					panMessageGauche.remove(2);		
					panMessageGauche.add(lab2Gauche,2);
					panMessageGauche.remove(3);		
					panMessageGauche.add(lab3Gauche,3);
					panMessageGauche.repaint();
					panMessageGauche.validate();
				
					secondPointGauche.setEnabled(false);
					segmenteGauche.setEnabled(false);

					clicOk = false;

					restartGauche.setVisible(false);
					raz();
					allGauche.remove(panModifyGauche);
					allGauche.add(panBoutonGauche, BorderLayout.WEST);
					allGauche.repaint();
					razMouseEvent();
					modifInter = false;
				
					uro.validate();
					computeGauche.setEnabled(false);

					firstPointDroit.setEnabled(true);
					firstPointGauche.setEnabled(true);

					debrayageDroit.setEnabled(true);
					debrayageGauche.setEnabled(true);
					right = false;
					left = false;
				}
				else{
					debrayageGauche.removeItemListener(this);
					debrayageGauche.setSelected(false);
					debrayageGauche.addItemListener(this);
				}
			}
		}
		else{
			// The ROI and Cavities radios land here; the click selection is reset so a half-built
			// edit does not carry into the other mode.
			changementItem();
			razMouseEvent();
		}
	}

	/**
	 * Returns a copy of s whose slices do not share pixels with s.
	 */
	private ImageStack copieStack(ImageStack s){
		// Each slice is duplicated into a stack with the same size, colour model and labels, so
		// painting on the copy leaves the source pixels unchanged.
		ImageStack copie = new ImageStack(s.getWidth(), s.getHeight(), s.getColorModel());
		for(int i=1; i<=s.getSize(); i++)
			copie.addSlice(s.getSliceLabel(i), s.getProcessor(i).duplicate());
		return copie;
	}

	/**
	 * Switches the active column between outline editing and cavity painting. The radio that was
	 * not clicked is updated with its listener removed, so this method is not called twice. Any
	 * exception, for example a result without a ROI, is swallowed, but the messages are still
	 * refreshed.
	 */
	public void changementItem(){
		JLabel lab1;
		JLabel lab2;		
		JLabel lab3;	
		JRadioButton cbRoi;
		JRadioButton cbCav;
		if(right){
			lab1 = lab1Droit;
			lab2 = lab2Droit;
			lab3 = lab3Droit;
			cbRoi = cbRoiDroit;
			cbCav = cbCavDroit;
		}
		else{
			lab1 = lab1Gauche;
			lab2 = lab2Gauche;
			lab3 = lab3Gauche;
			cbRoi = cbRoiGauche;
			cbCav = cbCavGauche;
		}
		try{

		// When modifInter is false the else branch runs even if ROI is selected.
		if(modifInter && cbRoi.isSelected()){
		
			razMouseEvent();

			// Converted to a POLYGON so vertices can be picked by Test_point and dragged one by
			// one.
			PolygonRoi prRoi = new PolygonRoi(resultat.getRoi().getPolygon(),Roi.POLYGON);				
			resultat.setRoi(prRoi);
			
			lab1.setText("Roi Mofication :");
			lab2.setText("Modify ROI by drag,");
			lab3.setText("click on points or ROI");

			cbCav.removeItemListener(this);
			cbCav.setSelected(false);
			cbCav.addItemListener(this);
		}
		else{
			// Before leaving outline mode, a pending edit is stored for the slice shown by sb2 and
			// that slice is marked done.
			if(isModified){
				isModified = false;
				allRoi.set(sb2.getValue()-1, resultat.getRoi().clone());
				allRoiAllege.set(sb2.getValue()-1, resultat.getRoi().clone());	
				isImageRoiDone.set(sb2.getValue()-1,new Boolean(true));
			}
			// A freehand copy of the outline keeps the painting area the same while vertex editing
			// is off.
			PolygonRoi prRoi = new PolygonRoi(resultat.getRoi().getPolygon(),Roi.FREEROI);				
			resultat.setRoi(prRoi);
			
			lab1.setText("Cavities Mofication:");
			lab2.setText("Right Button : Add Cavities");
			lab3.setText("Left Button : Remove Cavities");

			if(resultat != null)
				razMouseEvent();
			// Snapshot taken on entry so Escape can undo painting done since then.
			ipSave = resultat.getProcessor().duplicate();	


			cbRoi.removeItemListener(this);
			cbRoi.setSelected(false);
			cbRoi.addItemListener(this);
		}
		}
		catch(Exception ex){
		}
		// Re-attaches the updated labels at indexes 1 to 3 of the active message panel.
		if(right){
			panMessageDroit.remove(1);
			panMessageDroit.add(lab1,1);
			panMessageDroit.remove(2);		
			panMessageDroit.add(lab2,2);
			panMessageDroit.remove(3);		
			panMessageDroit.add(lab3,3);
			panMessageDroit.repaint();
			panMessageDroit.validate();
		}
		else{
			panMessageGauche.remove(1);
			panMessageGauche.add(lab1,1);
			panMessageGauche.remove(2);		
			panMessageGauche.add(lab2,2);
			panMessageGauche.remove(3);		
			panMessageGauche.add(lab3,3);
			panMessageGauche.repaint();
			panMessageGauche.validate();
		}
	}

	/**
	 * Handles clicks on the result canvas. In ROI mode, left clicks pick two vertices and then
	 * insert points between them, or build a new outline point by point; other buttons delete a
	 * vertex or the ROI, or close the outline. In cavity mode a click paints a 5×5 block.
	 */
	public void mouseClicked(MouseEvent e) {
		canvasRes.requestFocus();
		JLabel lab1;
		JLabel lab2;		
		JLabel lab3;	
		JRadioButton cbRoi;
		JRadioButton cbCav;
		if(right){
			lab1 = lab1Droit;
			lab2 = lab2Droit;
			lab3 = lab3Droit;
			cbRoi = cbRoiDroit;
			cbCav = cbCavDroit;
		}
		else{
			lab1 = lab1Gauche;
			lab2 = lab2Gauche;
			lab3 = lab3Gauche;
			cbRoi = cbRoiGauche;
			cbCav = cbCavGauche;
		}
		if(modifInter && cbRoi.isSelected()){	
			lab1.setText("Roi Mofication :");
			lab2.setText("Drag or click on points");
			lab3.setText("");
			isModified = true;
			// mousePressed, which runs before each click, moved save into oldSave. Copying it back
			// makes save the outline as it was before this press, which is what Escape restores.
			if(oldSave != null)
				save = (Roi)oldSave.clone();

			if(e.getButton() == 1){
				// PolygonRoi coordinates are relative to the ROI's bounding box, so click
				// positions are converted to image pixels and then shifted by the box origin
				// before matching vertices.
				if((resultat.getRoi() != null) && hasRoi){
					Rectangle rect = resultat.getRoi().getBounds();
					int origX = (int)rect.getX();
					int origY = (int)rect.getY();
					// First left click: it must land within one pixel of a vertex, otherwise it is
					// ignored and premPoint stays null.
					if(premPoint == null){
						isModified = false;
						premPoint = new Point(canvasRes.offScreenX(e.getX())-origX,canvasRes.offScreenY(e.getY())-origY);
						int test;
						PolygonRoi pr;
						try{
							pr = (PolygonRoi)resultat.getRoi();
							test = Test_point(premPoint,pr.getXCoordinates(),pr.getYCoordinates());
						} catch(ClassCastException cce){
							test=-1;
						}
						indPremPoint = test;
						if(test == -1){
							premPoint = null;
						}
						else{
							IJ.beep();
							lab2.setText("Point selected,");
							lab3.setText("give next one");
							try{
								save = (Roi)resultat.getRoi().clone();
							}
							catch(Exception ex){}
								
						}
					}
					else if(dernPoint == null){
						// Second left click: it must hit a vertex different from the first;
						// otherwise dernPoint is cleared and the user can try again.
						isModified = false;
						dernPoint = new Point(canvasRes.offScreenX(e.getX())-origX,canvasRes.offScreenY(e.getY())-origY);
						PolygonRoi pr = (PolygonRoi)resultat.getRoi();	
						int test = Test_point(dernPoint,pr.getXCoordinates(),pr.getYCoordinates());
						if(test != -1 && !(dernPoint.equals(premPoint))){
							// Blocks mouseDragged from moving vertices while points are being
							// inserted; a non-left click clears it.
							dragOff = true;	
							
							IJ.beep();
							lab2.setText("Add points from the second");
							lab3.setText("to the first point");
							indDernPoint = test;
							// The indices are ordered so indPremPoint is the lower one;
							// permutation remembers that the user picked the higher index first.
							if(indPremPoint >  indDernPoint){
								int temp = indDernPoint;
								indDernPoint = indPremPoint;
								indPremPoint = temp;
								permutation = true;				
							}
							else
								permutation = false;
							// val counts the vertices strictly between the two picks. The outer
							// arc holds indPremPoint + (nb - indDernPoint) vertices, and the
							// shorter of the two arcs is removed.
							int val = indDernPoint - indPremPoint - 1;
							int nb = pr.getNCoordinates();	
							int[] X = pr.getXCoordinates();
							int[] Y = pr.getYCoordinates();
							// Inner arc removed. Example: nb = 20 with picks 3 and 8 gives val = 4
							// < 15, so vertices 4 to 7 go, 16 remain and the picks become 3 and 4.
							// New points go between them. Type 2 is Roi.POLYGON.
							if(val < indPremPoint + (nb - indDernPoint)){	
								int[] nX = new int[nb-val];
								int[] nY = new int[nb-val];
								int taille = 0;
								for(int i=0; i<=indPremPoint; i++){		
									nX[i] = X[i]+origX;
									nY[i] = Y[i]+origY;
									taille++;
								}
								for(int i=indDernPoint; i<nb; i++){
									nX[i-val] = X[i]+origX; 
									nY[i-val] = Y[i]+origY; 
									taille++;
								}
								indDernPoint = indPremPoint + 1;
								PolygonRoi newPR = new PolygonRoi(nX,nY,taille,2);
								resultat.setRoi(newPR);
							}	
							else{
								// Outer arc removed: only vertices indPremPoint..indDernPoint are
								// kept and renumbered from 0, so the two picks become the ends of
								// an open chain.
								int[] nX = new int[(indDernPoint - indPremPoint + 1)];
								int[] nY = new int[(indDernPoint - indPremPoint + 1)];
								int taille = 0;
								for(int i=indPremPoint; i<=indDernPoint; i++){
									nX[i-indPremPoint] = X[i]+origX; 
									nY[i-indPremPoint] = Y[i]+origY; 
									taille++;
								}
								indPremPoint = 0;
								indDernPoint = taille-1;	
								PolygonRoi newPR = new PolygonRoi(nX,nY,taille,2);
								resultat.setRoi(newPR);
							}	
						}
						else
							dernPoint = null;
					}
					else{ // last point selected
						// Third and later left clicks insert the clicked point next to the picked
						// vertex.
						isModified = false;
						Point temp = new Point(canvasRes.offScreenX(e.getX())-origX,canvasRes.offScreenY(e.getY())-origY);
						PolygonRoi pr = (PolygonRoi)resultat.getRoi();	
						int[] X = pr.getXCoordinates();
						int[] Y = pr.getYCoordinates();
						int size = pr.getNCoordinates();
						int[] nX = new int[size+1];
						int[] nY = new int[size+1];
						int i;
						// Picks at 0 and not 1 mean the open chain from the outer-arc case. The
						// point is prepended when permutation is set and appended otherwise; picks
						// 0 and 1 come from an inner cut and use the insertion path.
						if((indPremPoint == 0) && (indDernPoint != 1)){
							if(permutation){
								nX[0] = temp.x + origX;
								nY[0] = temp.y + origY;
								for(i=0; i<size; i++){
									nX[i+1] = X[i] + origX;
									nY[i+1] = Y[i] + origY;
								}
							}
							else{
								for(i=0; i<size; i++){
									nX[i] = X[i] + origX;
									nY[i] = Y[i] + origY;
								}
								nX[i] = temp.x + origX;
								nY[i] = temp.y + origY;
							}
						}	
						else{
							// Inserts after indPremPoint by copying the prefix, the new point,
							// then the shifted rest, so the polygon grows by one vertex.
							for(i=0; i<=indPremPoint; i++){	
								nX[i] = X[i] + origX;
								nY[i] = Y[i] + origY;
							}
							nX[i] = temp.x + origX;
							nY[i] = temp.y + origY;
							i++;
							for(; i<(size+1); i++){
								nX[i] = X[i-1] + origX;
								nY[i] = Y[i-1] + origY;
							}
							// With permutation set, indPremPoint advances so the next point
							// follows this one; without it, each new point lands just before the
							// previous insert.
							if(permutation)
								indPremPoint++;
						}
						// Vertex coordinates were turned back into image pixels above, so the new
						// ROI is placed where it was drawn.
						PolygonRoi newPR = new PolygonRoi(nX,nY,size+1,2);
						lab2.setText("Point added, give next one");
						lab3.setText("or click right button");
						resultat.setRoi(newPR);
					}
				}
				else{ // != Roi
					// No outline to edit: left clicks now build a new one, and hasRoi stays false
					// until a right click closes it.
					dragOff = true;
					lab2.setText("ROI definition,");
					lab3.setText("click on image");
					hasRoi = false;
					// An existing open polyline gets the clicked point appended at its end.
					if(resultat.getRoi() != null){
						Rectangle rect = resultat.getRoi().getBounds();
						int origX = (int)rect.getX();
						int origY = (int)rect.getY();
						int[] X = ((PolygonRoi)resultat.getRoi()).getXCoordinates();
						int[] Y = ((PolygonRoi)resultat.getRoi()).getYCoordinates();
						int[] nX = new int[X.length+1];
						int[] nY = new int[Y.length+1];

						for(int i=0; i<X.length; i++){
							nX[i] = X[i]+origX;
							nY[i] = Y[i]+origY;
						}
						nX[X.length] = canvasRes.offScreenX(e.getX());
						nY[Y.length] = canvasRes.offScreenY(e.getY());
						PolygonRoi newPR = new PolygonRoi(nX,nY,nX.length, Roi.POLYLINE);
						resultat.setRoi(newPR);
					}				
					else{
						// With no ROI at all, the first click is only remembered; the second click
						// creates a two-point polyline that later clicks extend.
						if(pointNewRoi == null){	
							int[] nX = new int[1];
							int[] nY = new int[1];
							nX[0] = canvasRes.offScreenX(e.getX());
							nY[0] = canvasRes.offScreenY(e.getY());
							pointNewRoi = new Point(nX[0],nY[0]);
						}
						else{
							int[] nX = new int[2];
							int[] nY = new int[2];
							nX[0] = pointNewRoi.x;
							nY[0] = pointNewRoi.y;		
							nX[1] = canvasRes.offScreenX(e.getX());
							nY[1] = canvasRes.offScreenY(e.getY());
							PolygonRoi newPR = new PolygonRoi(nX,nY,2,Roi.POLYLINE);
							resultat.setRoi(newPR);
						}	
					}
				}
			}
			else{ // other buttons
				// Any non-left button turns dragging back on.
				dragOff = false;
				if(hasRoi){
					// With no two-point selection in progress, a non-left click on a vertex
					// deletes it and a double click elsewhere deletes the whole ROI.
					if(premPoint == null && dernPoint == null){
						if(resultat.getRoi() != null){
							try{
								save = (Roi)resultat.getRoi().clone();
							}
							catch(Exception ex){}
							Rectangle rect = resultat.getRoi().getBounds();
							int origX = (int)rect.getX();
							int origY = (int)rect.getY();
							Point p = new Point(canvasRes.offScreenX(e.getX())-origX,canvasRes.offScreenY(e.getY())-origY);
							PolygonRoi pr;
							int test;
							try{
								pr = (PolygonRoi)resultat.getRoi();	
								test = Test_point(p,pr.getXCoordinates(),pr.getYCoordinates());
							}catch(ClassCastException cce){
								test = -1;
								pr = null;
							}			
							// A vertex is removed only if more than three remain, so the outline
							// stays a polygon. Example: five vertices with test = 2 keep 0, 1, 3
							// and 4, passing length minus one so the stale last entry is dropped.
							if(test != -1 && pr.getNCoordinates() > 3){
								int[] X = pr.getXCoordinates();
								int[] Y = pr.getYCoordinates();
								for(int i=0; i<test; i++){
									X[i] += origX;
									Y[i] += origY;
								}		
								for(int i=test; i<X.length-1; i++){
									X[i] = X[i+1] + origX;
									Y[i] = Y[i+1] + origY;
								}
								PolygonRoi newPR = new PolygonRoi(X,Y,X.length-1, Roi.POLYGON);
								lab2.setText("Point deleted");
								lab3.setText("");
								resultat.setRoi(newPR);
							}
							else{
								// Deleting the ROI keeps a copy in save for Escape and clears
								// hasRoi, so the next left clicks draw a new outline.
								if(e.getClickCount() > 1){
									try{
										save = (Roi)resultat.getRoi().clone();
									}
									catch(Exception ex){};
									resultat.killRoi();
									lab2.setText("ROI deleted");
									lab3.setText("");		
									hasRoi = false;		
								}
							}
						}
					}
					else{
						// A non-left click during point insertion ends it: the edited outline
						// stays and the next left click starts a new selection.
						isModified = true;
						premPoint = null;
						dernPoint = null;
						lab2.setText("ROI closed");
						lab3.setText("");
					}
				}
				else{ 
					try{
						// A non-left click closes a drawn polyline into a polygon when it has at
						// least three points; shorter ones are discarded and drawing goes on.
						PolygonRoi newPR = new PolygonRoi(((PolygonRoi)resultat.getRoi()).getPolygon(), Roi.POLYGON);
						if(newPR.getNCoordinates() >= 3){
							hasRoi = true;
							pointNewRoi = null;
							lab2.setText("ROI closed");
							lab3.setText("");
							resultat.setRoi(newPR);
						}
						else
							resultat.killRoi();
					}					
					catch(Exception ex){}
				}
 			}
		}
		else{
			// Cavity mode: the slice is copied first so Escape can undo this click.
			ipSave = resultat.getProcessor().duplicate();	
			if(modifInter == true){
				
				try{		
					int valX = canvasRes.offScreenX(e.getX());
					int valY = canvasRes.offScreenY(e.getY());
					if(resultat.getRoi().contains(valX, valY)){			
						// Only clicks inside the outline change pixels. Non-left buttons copy a
						// 5×5 block back from the matching stack slice, converted to 8 bits, so
						// those pixels count again when non-zero. The left button blackens the
						// block, so calcul skips it.
						if(e.getButton() != MouseEvent.BUTTON1){
							ImageProcessor impro = resultat.getProcessor();
							// The slider keeps the stack on the same slice as the result, so this
							// copy comes from the slice being edited.
							ImageProcessor temp = uro.getImageP().getProcessor().duplicate().convertToByte(true);
							
							for(int i=valX-2; i<=valX+2; i++){
								for(int j=valY-2; j<=valY+2; j++){
									impro.putPixel(i,j,temp.getPixel(i,j));
								}
							}
							resultat.setProcessor("Result",impro);								
						}
						else{
							ImageProcessor impro = resultat.getProcessor();
							colorPixels(valX,valY,impro,0);	
						}
					}	
				}
				catch(Exception ex){}
			}
		}
		if(right){
			panMessageDroit.remove(1);
			panMessageDroit.add(lab1,1);
			panMessageDroit.remove(2);		
			panMessageDroit.add(lab2,2);
			panMessageDroit.remove(3);		
			panMessageDroit.add(lab3,3);
			panMessageDroit.repaint();
			panMessageDroit.validate();
		}
		else{
			panMessageGauche.remove(1);
			panMessageGauche.add(lab1Gauche,1);
			panMessageGauche.remove(2);		
			panMessageGauche.add(lab2Gauche,2);
			panMessageGauche.remove(3);		
			panMessageGauche.add(lab3Gauche,3);
			panMessageGauche.repaint();
			panMessageGauche.validate();
		}
	}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	/**
	 * Prepares the gesture that mouseDragged continues. In ROI mode it records the vertex or
	 * interior point under the press; in cavity mode it records which button is held.
	 */
	public void mousePressed(MouseEvent e) {
		canvasRes.requestFocus();
		JLabel lab1;
		JLabel lab2;		
		JLabel lab3;	
		JRadioButton cbRoi;
		JRadioButton cbCav;
		if(right){
			lab1 = lab1Droit;
			lab2 = lab2Droit;
			lab3 = lab3Droit;
			cbRoi = cbRoiDroit;
			cbCav = cbCavDroit;
		}
		else{
			lab1 = lab1Gauche;
			lab2 = lab2Gauche;
			lab3 = lab3Gauche;
			cbRoi = cbRoiGauche;
			cbCav = cbCavGauche;
		}
		if(modifInter && cbRoi.isSelected()){
			try{
			
				// Shifts the undo chain: oldSave gets the previous copy and save the outline
				// before this press. If save is null, clone throws and both stay unchanged.
				oldSave = (Roi)save.clone();
				save = (Roi)resultat.getRoi().clone();
				isPressed = true;
			}
			catch(Exception ex){}	
			try{
				Rectangle rect = resultat.getRoi().getBounds();
				int origX = (int)rect.getX();
				int origY = (int)rect.getY();		
				// Press point kept relative to the ROI origin. indicePtPress is the vertex within
				// one pixel of it, or -1, and isInRoi tells whether the press was inside the
				// outline.
				drag = new Point(canvasRes.offScreenX(e.getX())-origX,canvasRes.offScreenY(e.getY())-origY);
				PolygonRoi pr = (PolygonRoi)resultat.getRoi();	
				indicePtPress = Test_point(drag,pr.getXCoordinates(),pr.getYCoordinates());
				if(pr.contains(canvasRes.offScreenX(e.getX()),canvasRes.offScreenY(e.getY())))
					isInRoi = true;
				else
					isInRoi = false;
			}
			catch(Exception except){}
		}
		else{
			// Cavity painting: the slice is copied before the stroke so Escape undoes the whole
			// drag.
			ipSave = resultat.getProcessor().duplicate();	
			if(modifInter == true){
				if(e.getButton() == MouseEvent.BUTTON1)	
					mouseLeft = true;
				else	
					mouseRight = true;
			}
		}
		if(right){
			panMessageDroit.remove(1);
			panMessageDroit.add(lab1,1);
			panMessageDroit.remove(2);		
			panMessageDroit.add(lab2,2);
			panMessageDroit.remove(3);		
			panMessageDroit.add(lab3,3);
			panMessageDroit.repaint();
			panMessageDroit.validate();
		}
		else{
			panMessageGauche.remove(1);
			panMessageGauche.add(lab1Gauche,1);
			panMessageGauche.remove(2);		
			panMessageGauche.add(lab2Gauche,2);
			panMessageGauche.remove(3);		
			panMessageGauche.add(lab3Gauche,3);
			panMessageGauche.repaint();
			panMessageGauche.validate();
		}
	}

	/**
	 * Ends the gesture so the next drag does not move a vertex or the outline unless a new press
	 * selects one.
	 */
	public void mouseReleased(MouseEvent e) {
		JLabel lab1;
		JLabel lab2;		
		JLabel lab3;	
		JRadioButton cbRoi;
		JRadioButton cbCav;
		if(right){
			lab1 = lab1Droit;
			lab2 = lab2Droit;
			lab3 = lab3Droit;
			cbRoi = cbRoiDroit;
			cbCav = cbCavDroit;
		}
		else{
			lab1 = lab1Gauche;
			lab2 = lab2Gauche;
			lab3 = lab3Gauche;
			cbRoi = cbRoiGauche;
			cbCav = cbCavGauche;
		}
		if(modifInter && cbRoi.isSelected()){
			indicePtPress = -1;
			isInRoi = false;		
		}
		else{	
			if(modifInter == true){
				mouseLeft = false;
				mouseRight = false;
			}
		}
	}
	/**
	 * Continues the gesture recorded by mousePressed. A grabbed vertex follows the cursor, a press
	 * inside the outline moves the whole ROI, and in cavity mode the held button keeps painting.
	 */
	public void mouseDragged(MouseEvent e) {
		JLabel lab1;
		JLabel lab2;		
		JLabel lab3;	
		JRadioButton cbRoi;
		JRadioButton cbCav;
		if(right){
			lab1 = lab1Droit;
			lab2 = lab2Droit;
			lab3 = lab3Droit;
			cbRoi = cbRoiDroit;
			cbCav = cbCavDroit;
		}
		else{
			lab1 = lab1Gauche;
			lab2 = lab2Gauche;
			lab3 = lab3Gauche;
			cbRoi = cbRoiGauche;
			cbCav = cbCavGauche;
		}
		// dragOff blocks this while points are inserted after a second vertex pick.
		if(modifInter && cbRoi.isSelected() && !dragOff){
			try{
				PolygonRoi plr = (PolygonRoi)resultat.getRoi();
				Rectangle rect = plr.getBounds();
				int origX = (int)rect.getX();
				int origY = (int)rect.getY();		
				// The coordinate arrays are changed in place: every vertex is turned back into
				// image pixels and the grabbed one is set to the cursor, then a new polygon (type
				// 2) replaces the ROI.
				if(indicePtPress != -1){
					isModified = true;
					int[] X = plr.getXCoordinates();
					int[] Y = plr.getYCoordinates();	
					for(int i=0; i<indicePtPress; i++){
						X[i] += origX;
						Y[i] += origY;
					}		
					X[indicePtPress] = canvasRes.offScreenX(e.getX());
					Y[indicePtPress] = canvasRes.offScreenY(e.getY());
					for(int i=indicePtPress+1; i<X.length; i++){
						X[i] += origX;
						Y[i] += origY;
					}
					resultat.killRoi();
					PolygonRoi p = new PolygonRoi(X,Y,X.length,2);
					resultat.setRoi(p);				
					return;
				}
				else if(isInRoi){
					// diffX is the cursor in image pixels minus the relative press point. Adding
					// it to the relative vertices keeps each vertex at its original offset from
					// the cursor, so the outline follows the mouse.
					isModified = true;
					int diffX = canvasRes.offScreenX(e.getX()) - drag.x;
					int diffY = canvasRes.offScreenY(e.getY()) - drag.y;
					int[] X = plr.getXCoordinates();
					int[] Y = plr.getYCoordinates();	
					for(int i=0; i<X.length; i++){
						X[i] += diffX;
						Y[i] += diffY;
					}		
					resultat.killRoi();
					PolygonRoi p = new PolygonRoi(X,Y,X.length,2);
					resultat.setRoi(p);	
					return;
				}
			}
			catch(Exception ex){}
		}
		else{	
			// Painting while dragging uses the same 5×5 blocks as a click and only inside the
			// outline.
			if(modifInter == true){	
				try{
					int valX = canvasRes.offScreenX(e.getX());
					int valY = canvasRes.offScreenY(e.getY());
					if(resultat.getRoi().contains(valX, valY)){					
						if(mouseLeft){
							ImageProcessor impro = resultat.getProcessor();
							colorPixels(valX,valY,impro,0);	
						}
						else if(mouseRight){
							// Right-button painting restores original pixels from the matching
							// stack slice, converted to 8 bits with scaling.
							ImageProcessor impro = resultat.getProcessor();
							ImageProcessor temp = uro.getImageP().getProcessor().duplicate().convertToByte(true);
							for(int i=valX-2; i<=valX+2; i++){
								for(int j=valY-2; j<=valY+2; j++){
									impro.putPixel(i,j,temp.getPixel(i,j));
								}
							}
							resultat.setProcessor("Result",impro);	
							return;
						}
					}
				}
				catch(Exception ex){}
			}
		}
	}
	public void mouseMoved(MouseEvent e) {

	}
	/**
	 * Sets every pixel of the 5×5 block centred on (valX,valY) to val. ImageJ's putPixel ignores
	 * positions outside the image, so blocks at the border are clipped, and the processor is then
	 * put back on the result.
	 */
	public void colorPixels(int valX, int valY, ImageProcessor impro, int val){
		for(int i=valX-2; i<=valX+2; i++){
			for(int j=valY-2; j<=valY+2; j++)				
				impro.putPixel(i,j,val);		
		}
		resultat.setProcessor("Result",impro);
	}

	/**
	 * Returns the index of the first vertex lying within one pixel of p on both axes, or -1 when
	 * none does. Example: p = (10,10) matches a vertex at (11,9). p and the arrays must be in the
	 * same frame, relative to the ROI box.
	 */
	private int Test_point(Point p,int[] X,int[] Y){
		int dim = X.length;
		int i = 0;
		while(i < dim){
			if( X[i] <= p.x+1 && Y[i] <= p.y+1 && X[i] >= p.x-1 && Y[i] >= p.y-1 )
				break;
			i++;
		}
		if(i==dim)
			i=-1;		
		return i;
	}

	/**
	 * Keypad plus and minus zoom the result in and out at any time; other keys act only during
	 * editing.
	 */
	public void keyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_ADD){
			resultat.getCanvas().zoomIn(0, 0);
			return;
		}
		if(e.getKeyCode() == KeyEvent.VK_SUBTRACT){
			resultat.getCanvas().zoomOut(0, 0);
			return;
		}
		JLabel lab1;
		JLabel lab2;		
		JLabel lab3;	
		JRadioButton cbRoi;
		JRadioButton cbCav;
		if(right){
			lab1 = lab1Droit;
			lab2 = lab2Droit;
			lab3 = lab3Droit;
			cbRoi = cbRoiDroit;
			cbCav = cbCavDroit;
		}
		else{
			lab1 = lab1Gauche;
			lab2 = lab2Gauche;
			lab3 = lab3Gauche;
			cbRoi = cbRoiGauche;
			cbCav = cbCavGauche;
		}
		if(modifInter && cbRoi.isSelected()){
			// Escape restores the outline saved before the last press and clears any selection in
			// progress.
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE){	
				if(save != null)
					resultat.setRoi((Roi)save.clone());
				razMouseEvent();
			}
			else if (e.getKeyCode() == KeyEvent.VK_T){
				// T switches to cavity mode. Both listeners are removed while the radio changes,
				// so changementItem runs only from this direct call.
				cbCav.removeItemListener(this);
				cbRoi.removeItemListener(this);
				cbCav.setSelected(true);
				cbCav.addItemListener(this);
				cbRoi.addItemListener(this);
				changementItem();
				razMouseEvent();
			}	
		}
		else{
			if(modifInter){
				// Escape undoes painting since the last press or mode change. R reloads the whole
				// slice from the stack, and T returns to outline editing.
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					resultat.setProcessor("Result",ipSave);
				else if (e.getKeyCode() == KeyEvent.VK_R)
					resultat.setProcessor("Result",uro.getImageP().getProcessor().duplicate().convertToByte(true));
				else if (e.getKeyCode() == KeyEvent.VK_T){
					cbRoi.removeItemListener(this);
					cbCav.removeItemListener(this);
					cbRoi.setSelected(true);
					cbRoi.addItemListener(this);
					cbCav.addItemListener(this);
					changementItem();
					razMouseEvent();
				}
			}
		}		
	}
	public void keyReleased(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}

	/**
	 * Previous and current value of sb2 at each slider event. Their difference lets
	 * adjustmentValueChanged find the slice just left.
	 */
	int lastPos = -1;
	int currentPos = 1;

	/**
	 * Keeps the result and the stack on the same slice and stores or restores per-slice outlines.
	 * It runs only while clicOk is set.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e){		

		try{
			lastPos = currentPos;
			currentPos = sb2.getValue();
		}
		catch(Exception es){}

		JLabel lab1;
		JLabel lab2;		
		JLabel lab3;	
		JRadioButton cbRoi;
		JRadioButton cbCav;
		if(right){
			lab1 = lab1Droit;
			lab2 = lab2Droit;
			lab3 = lab3Droit;
			cbRoi = cbRoiDroit;
			cbCav = cbCavDroit;
		}
		else{
			lab1 = lab1Gauche;
			lab2 = lab2Gauche;
			lab3 = lab3Gauche;
			cbRoi = cbRoiGauche;
			cbCav = cbCavGauche;
		}
		if(clicOk){
			int actual = sb2.getValue();
			if(resultat != null){
				// Any half-done click selection is dropped and outline mode is re-selected when
				// changing slice.
				razMouseEvent();
				cbRoi.removeItemListener(this);
				cbRoi.setSelected(true);
				cbRoi.addItemListener(this);
			}
			if(isModified){
				isModified = false;
				
				if(e.getSource() == sb2){
					try{
						// value - 1 - (currentPos - lastPos) equals lastPos - 1, the index of the
						// slice being left. Example: moving from 5 to 6 stores the ROI at index 4,
						// slice 5. The ROI still on the result is taken as that slice's edit.
						allRoi.set(sb2.getValue()-1 - (currentPos - lastPos), resultat.getRoi().clone());
						allRoiAllege.set(sb2.getValue()-1 - (currentPos - lastPos), resultat.getRoi().clone());	
						isImageRoiDone.set(sb2.getValue()-1 - (currentPos - lastPos),new Boolean(true));
					}
					catch(Exception k){
						// kill last ROI
						allRoi.set(sb2.getValue()-1 - (currentPos - lastPos), null);
						// No ROI to clone (the user deleted it) stores null and marks the slice
						// not done.
						allRoiAllege.set(sb2.getValue()-1 - (currentPos - lastPos), null);	
						isImageRoiDone.set(sb2.getValue()-1 - (currentPos - lastPos),new Boolean(false));
					}	
				}
			
			}

			// Restores the new slice's stored outline, or clears it when there is none, and resets
			// the undo copies to that outline.
			if(e.getSource() == sb){
				if(isImageRoiDone.elementAt(sb.getValue()-1).equals(new Boolean(true))){
					if((Roi)allRoi.elementAt(sb.getValue()-1) != null){
						if(resultat != null){
							resultat.setSlice(sb.getValue());
							resultat.setRoi((Roi)allRoiAllege.elementAt(sb.getValue()-1));
							save = (Roi)((Roi)allRoiAllege.elementAt(sb.getValue()-1)).clone();
							oldSave = (Roi)((Roi)allRoiAllege.elementAt(sb.getValue()-1)).clone();
						}
					}
					else{ // kill last ROI
						if(resultat != null){
							resultat.setSlice(sb.getValue());
							resultat.killRoi();
							save = null;
							oldSave = null;
						}
					}
				}
				else{ // kill last ROI
					if(resultat != null){
						resultat.setSlice(sb.getValue());
						resultat.killRoi();
						save = null;
						oldSave = null;
					}
				}
				// The stack follows the result so cavity repainting copies from the same slice.
				uro.getImageP().setSlice(sb.getValue());
			}
			else{
				if(isImageRoiDone.elementAt(sb2.getValue()-1).equals(new Boolean(true))){
					if((Roi)allRoi.elementAt(sb2.getValue()-1) != null){
						if(resultat != null){
							resultat.setSlice(sb2.getValue());
							resultat.setRoi((Roi)allRoiAllege.elementAt(sb2.getValue()-1));
							save = (Roi)((Roi)allRoiAllege.elementAt(sb2.getValue()-1)).clone();
							oldSave = (Roi)((Roi)allRoiAllege.elementAt(sb2.getValue()-1)).clone();
						}
					}
					else{ // kill last ROI
						if(resultat != null){
							resultat.setSlice(sb2.getValue());
							resultat.killRoi();
							save = null;
							oldSave = null;
						}
					}
				}
				else{ // kill last ROI
					if(resultat != null){
						resultat.setSlice(sb2.getValue());
						resultat.killRoi();
						save = null;
						oldSave = null;
					}
				}
				
				uro.getImageP().setSlice(sb2.getValue());
			}
		}
		if(resultat != null)
			canvasRes.requestFocus();
	
	}

	/**
	 * Over the ROI box widened by 5 pixels, keeps a 255 pixel only if no 0 lies in its 5×5
	 * neighbourhood. Every other pixel of the new processor stays 0, so white areas shrink by two
	 * pixels. ImageJ's getPixel returns 0 outside the image, so white also shrinks at the border.
	 */
	public ImageStack erosionPile(ImageStack dilate,int ss,int start_x, int stop_x,int start_y, int stop_y){
		ImageStack stack = new ImageStack(dilate.getWidth(),dilate.getHeight());
		for(int cpt = 0; cpt < ss; cpt++){
			ImageProcessor ip = dilate.getProcessor(cpt+1);
			ImageProcessor ip2 = ip.createProcessor(ip.getWidth(),ip.getHeight());
			for(int i = start_x - 5; i < stop_x + 5; i++){
				for(int j = start_y - 5; j < stop_y + 5; j++){
					if(ip.getPixel(i,j) == 255){
						ip2.putPixel(i,j,255);
						for(int k = i -2; k < i+3; k++){
							for(int l = j -2; l < j+3; l++){
								if(ip.getPixel(k,l) == 0){
									ip2.putPixel(i,j,0);
								}
							}	
						}
					} 
				}
			}
			stack.addSlice(new Integer(cpt).toString(),ip2);
		}
		return stack;
	}

	// dilatation pour un stack
	public ImageStack dilatationPile(ImageStack resultatCroyance3D8bitsEpure,int ss, int start_x, int stop_x,int start_y, int stop_y){
		// Over the widened box, a pixel becomes 255 if it is already non-zero or any 5×5 neighbour
		// is 255. White areas grow by two pixels and grey levels become white.
		ImageStack stack = new ImageStack(resultatCroyance3D8bitsEpure.getWidth(),resultatCroyance3D8bitsEpure.getHeight());
		for(int cpt = 0; cpt < ss; cpt++){
			ImageProcessor ip = resultatCroyance3D8bitsEpure.getProcessor(cpt+1);
			ImageProcessor ip2 = ip.createProcessor(ip.getWidth(),ip.getHeight());
			for(int i = start_x - 5; i < stop_x + 5; i++){
				for(int j = start_y -5; j < stop_y + 5; j++){
					if(ip.getPixel(i,j) == 0){
						for(int k = i -2; k < i+3; k++){
							for(int l = j -2; l < j+3; l++){
								if(ip.getPixel(k,l) == 255){
									ip2.putPixel(i,j,255);
								}
							}	
						}
					} 
					else{ 
						ip2.putPixel(i,j,255);
					}
				}
			}
			stack.addSlice(new Integer(cpt).toString(),ip2);
		}
		return stack;
	}
	
	//fermeture pour un stack
	public ImageStack fermeture(ImageStack resultatCroyance3D8bitsEpure,int ss,int start_x, int stop_x, int start_y, int stop_y){
		// Growth then shrinking with the same 5×5 square fills black gaps and holes that the
		// growth closes completely, leaving larger shapes about the same size.
		ImageStack dilate = dilatationPile(resultatCroyance3D8bitsEpure,ss,start_x, stop_x,start_y, stop_y);
		ImageStack erode = erosionPile(dilate,ss,start_x, stop_x,start_y, stop_y);
		return erode;
	}
	

	/**
	 * Collects the distinct grey levels of the first slice inside the box into couleursOrdre and
	 * spreads new levels 256/(n-1) apart, with the second level forced to 0. Each pixel in the box
	 * then takes the level at the position of its value.
	 */
	public ImageStack couleur(ImageStack resultatCroyance3D, int ss,int start_x,int stop_x,int start_y,int stop_y){
		ArrayList listeCouleurs = new ArrayList();
		ArrayList couleursOrdre = new ArrayList();
		nouvelleCouleurs = new ArrayList();

		ImageStack stack = new ImageStack(resultatCroyance3D.getWidth(),resultatCroyance3D.getHeight());

		for(int cpt = 0; cpt < ss; cpt++){
			ImageProcessor ip = resultatCroyance3D.getProcessor(cpt+1);
			ip = ip.convertToByte(true);	
			if(cpt == 0){		
				for(int i=start_x; i<stop_x; i++){
					for(int j=start_y; j<stop_y; j++){	
						Integer val = new Integer(ip.getPixel(i,j));
						if(!listeCouleurs.contains(val))
							listeCouleurs.add(val);
					}
				}
				for(int i=0; i<listeCouleurs.size(); i++){
					int j = 0;
					int d = ((Integer)listeCouleurs.get(i)).intValue();
					while((j < couleursOrdre.size()) && (d > ((Integer)listeCouleurs.get(j)).intValue()))
						j++;
					couleursOrdre.add(j, new Integer(d));
				}
				int ecart = 256/(couleursOrdre.size()-1);
				for(int i=0; i<couleursOrdre.size(); i++){
					int val = i*ecart;
					if(i==1) val = 0;
					if(val == 256) val = 255;
					nouvelleCouleurs.add(new Integer(val));
				}
			}
			for(int j=start_x; j<stop_x; j++){
				for(int k=start_y; k<stop_y; k++){
					int valpx = ip.getPixel(j,k);
					int indice = 0;
					while(indice < couleursOrdre.size() -1 && valpx != ((Integer)couleursOrdre.get(indice)).intValue())
						indice++;
					ip.putPixel(j,k,((Integer)nouvelleCouleurs.get(indice)).intValue());
				}
			}
			stack.addSlice(new Integer(cpt).toString(),ip);
		}
		return stack;
	}

	/**
	 * Fills eight slots of a nine-value parameter array, the eighth being the class count; the
	 * last slot keeps Java's default 0.0. Concatenation_image runs on imgP, and the stack of its
	 * global image is returned. traitement3D asks for 3 classes and traitement2D for 2.
	 */
	public ImageStack appelCroyance(int nbClasses,ImagePlus imgP){
		IJ.showStatus("Work in progress");
		// parametres du filtre de croyance
		double[] Parametres_Filtre = new double[9];
		Parametres_Filtre[0] = Double.parseDouble("3");
		Parametres_Filtre[1] = Double.parseDouble("0.05");
		Parametres_Filtre[2] = Double.parseDouble("0.9");
		Parametres_Filtre[3] = Double.parseDouble("10");
		Parametres_Filtre[4] = Double.parseDouble("10");
		Parametres_Filtre[5] = Double.parseDouble("10");
		Parametres_Filtre[6] = Double.parseDouble("1");
		Parametres_Filtre[7] = Double.parseDouble(String.valueOf(nbClasses));

		Concatenation_image Classification = new Concatenation_image(imgP,Parametres_Filtre);
		Classification.run(imgP.getProcessor());

		return Classification.getImgPlusGlobal().getImageStack();
	}


	
	
	/**
	 * Copies stack slices premImg..dernImg into limitedStack, the input of both segmentation
	 * passes. The copy also carries the user's ROI.
	 */
	public void createLimitedStack(){
		ImageStack impStack = uro.getImageP().getStack();
		ImageStack res = new ImageStack(impStack.getWidth(), impStack.getHeight(), impStack.getColorModel());
		// Swapping here makes every later loop, including reconstruction and editImage, run upward
		// from premImg.
		if(premImg > dernImg){
			int temp = dernImg;
			dernImg = premImg;
			premImg = temp;
		}
		for(int i=premImg; i<= dernImg; i++){
			ImageProcessor ip = impStack.getProcessor(i);
			ImageProcessor ip2 = ip.duplicate();
			// A slice whose top-left pixel is at least 32000 has 32768 subtracted from every pixel
			// of its copy; the test uses only that one pixel.
			if(ip2.getPixel(0,0) >= 32000)
				for(int k=0; k<ip2.getWidth(); k++){
					for(int j=0; j<ip2.getHeight(); j++){
						ip2.putPixel(k,j,ip2.getPixel(k,j)-32768);
					}
				}
			
			res.addSlice("Limited stack",ip2);
		}
		limitedStack = new ImagePlus("Stack avec le rein",res);
		// Middle slice of the range: first 10 and last 20 give 11 slices and slice 6.
		limitedStack.setSlice((dernImg-premImg)/2 +1);
		// A copy of the middle slice with every pixel outside roiSave set to 40 is appended as a
		// temporary last slice, made current for resetMinAndMax, and then deleted.
		ImageProcessor megaTemp = limitedStack.getProcessor().duplicate();

		for (int i=0; i<megaTemp.getWidth(); i++){
			for(int j=0; j<megaTemp.getHeight(); j++){
				if(!roiSave.contains(i,j)){
					megaTemp.putPixel(i,j,40);
				}
			}
		}
		ImageStack stacktemp = limitedStack.getStack();
		stacktemp.addSlice("MinMax",megaTemp);
		limitedStack.setStack(null,stacktemp);
		limitedStack.setSlice(limitedStack.getStackSize());
		limitedStack.getProcessor().resetMinAndMax();
		stacktemp = limitedStack.getStack();
		stacktemp.deleteLastSlice();
		limitedStack.setStack(null,stacktemp);
		// The stack's ROI is copied so later code can read the scan box from
		// limitedStack.getProcessor().getRoi().
		limitedStack.setRoi(uro.getImageP().getRoi());
	}
	
	/**
	 * Puts the processed kidney slices back between the untouched slices, giving a stack as long
	 * as the original. allRoi and isImageRoiDone are padded to match.
	 */
	public ImageStack reconstruction(ImageStack imgS){
		ImageStack toReturn = new ImageStack(imgS.getWidth(), imgS.getHeight(), imgS.getColorModel());
		for(int i=1; i<premImg; i++){
			ImageProcessor ip = (uro.getImageP().getStack()).getProcessor(i);
			ImageProcessor ip2 = ip.convertToByte(true).duplicate();
			// Inserting at i-1 pushes the ROIs initRoi stored from index 0 to their slice numbers.
			// With premImg = 3, nulls go to 0 and 1 and the first kidney ROI moves to index 2,
			// slice 3.
			allRoi.add((i-1), null);
			isImageRoiDone.add((i-1), new Boolean(true));
			toReturn.addSlice("No kidney", ip2);
		}
		int valIS=1;
		// The processed slices are duplicated in order, so imgS slice 1 becomes slice premImg.
		for(int i=premImg; i<=dernImg; i++){
			ImageProcessor ip = imgS.getProcessor(valIS);
			ImageProcessor ip2 = ip.duplicate();
			toReturn.addSlice("Kidney", ip2);
			valIS++;
		}
		// Slices after the range are appended as 8-bit copies, marked done with a null ROI so the
		// slider clears the outline there.
		for(int i=dernImg+1; i<= uro.getImageP().getStackSize(); i++){
			ImageProcessor ip = (uro.getImageP().getStack()).getProcessor(i);
			ImageProcessor ip2 = ip.convertToByte(true).duplicate();
			allRoi.add(null);
			isImageRoiDone.add(new Boolean(true));
			toReturn.addSlice("No kidney", ip2);
		}
	
		return toReturn;
	}


	/**
	 * This is the traitement function of segmentation
	 */
	public void traitement(){
		// Runs on the worker thread: crop, 3D classification to one outline per slice, 2D clean-up
		// of each slice, then a full-length result window that the panel's listeners control.
		try{
		
		// Slice count from the First Image scrollbar. The vectors are created empty and filled in
		// slice order by initRoi and reconstruction.
		numberImage = sb.getMaximum()-1;

		isImageRoiDone = new Vector(numberImage); 
		allRoi = new Vector(numberImage); 
		areaValue = new Vector(numberImage);
		
		// createLimitedStack must come first: both passes read limitedStack and roiSave.
		createLimitedStack();
		
		IJ.showStatus("Traitement 3D");
		ImageStack to2D = traitement3D();
		
		progress_bar.SetValue(0.5);

		IJ.showStatus("Traitement 2D");	
		ImageStack resultatFinal = traitement2D(to2D);
		
		// After this step, allRoi and isImageRoiDone hold one entry per stack slice, lined up with
		// the result.
		ImageStack resultatStackComplete = reconstruction(resultatFinal);

		resultat = new ImagePlus("Result",resultatStackComplete);
		
		// The lightened ROIs are what the slider and updateRoi show; allRoi keeps the full
		// outlines used by calcul.
		allegeROI();
		
		// The result window's scrollbar becomes sb2, the slider whose moves save and restore
		// outlines.
		HeriteFromStackWindow ss = new HeriteFromStackWindow(resultat);
		sb2 = ss.getScrollBar();
		sb2.addAdjustmentListener(this);
		

		resultat.getWindow().setLocation((int)uro.getImageP().getWindow().getLocation().getX(), (int)uro.getImageP().getWindow().getLocation().getY());

		ImageWindow win = resultat.getWindow();
		canvasRes = win.getCanvas();
		// Same listener replacement as in manual mode: the canvas's default handlers are removed
		// so editing goes through this panel only.
		try{
			MouseListener ml = canvasRes.getMouseListeners()[0];
			canvasRes.removeMouseListener(ml);
			MouseMotionListener mml = canvasRes.getMouseMotionListeners()[0];
			canvasRes.removeMouseMotionListener(mml);	
			canvasRes.removeKeyListener(canvasRes.getKeyListeners()[0]);
		}
		catch(Exception ex){}
		canvasRes.addMouseListener(this);			
		canvasRes.addMouseMotionListener(this);
		canvasRes.addKeyListener(this);
		
		// The user's ROI is removed from the stack; roiSave still holds a copy.
		uro.getImageP().killRoi();
		resultat.getWindow().setCursor(Cursor.CROSSHAIR_CURSOR);
		
		canvasRes.requestFocus();

		progress_bar.SetValue(1.0);
		uro.getImageP().hide();
		resultat.show();	
		progress_bar.dispose();
		progress_bar = null;
		runner.stop();
		runner = null;
		}
		finally{
			// The modal dialog is always closed so the interface is not left blocked.
			if(progress_bar != null){
				progress_bar.dispose();
				progress_bar = null;
			}
		}
	}

	/**
	 * Builds a lighter copy of every ROI, keeping one point out of five
	 */
	public void allegeROI(){
		// allRoiAllege is rebuilt with exactly one entry per allRoi entry, null where allRoi is
		// null, so both can share an index.
		allRoiAllege = new Vector();
		for(int i=0; i < allRoi.size(); i++){
			if((Roi)allRoi.elementAt(i) != null){
				// getPolygon gives image-pixel points, while getXCoordinates is relative to the
				// bounds, so the box origin is added back when copying.
				PolygonRoi roi_traite = new PolygonRoi(((Roi)allRoi.elementAt(i)).getPolygon(), Roi.POLYGON);
				Rectangle r = roi_traite.getBounds();
				int start_x = r.x;
				int start_y = r.y;
				int[] Xcoord = roi_traite.getXCoordinates(); 
				int[] Ycoord = roi_traite.getYCoordinates(); 
				int nb = roi_traite.getNCoordinates();
				// Every fifth vertex starting at 0 is kept. nb = 23 keeps indexes 0, 5, 10, 15 and
				// 20, five points, well within the nb/2+1 slots.
				int[] xAllege = new int[(nb/2)+1];
				int[] yAllege = new int[(nb/2)+1];
				int val = 0;
				for(int j=0; j<nb; j+=5){
					xAllege[val] = Xcoord[j]+start_x;
					yAllege[val] = Ycoord[j]+start_y;
					val++;				
				}
				// When fewer than three points are kept (ten vertices or fewer), the full polygon
				// is stored instead.
				if(val >= 3){
					PolygonRoi prfinal = new PolygonRoi(xAllege,yAllege,val, Roi.POLYGON);
					allRoiAllege.add(prfinal);
				}
				else{
					allRoiAllege.add(roi_traite);				
				}
			}
			else{
				allRoiAllege.add(null);
			}	
		}
	}
	

	/**
	 * Takes cropped slice cpt+1 as 8 bits and sets every pixel outside the kidney outline to 40.
	 * It returns a one-slice stack ready for the 2-class classification.
	 */
	public ImageStack fillOutsideFat(int cpt, PolygonRoi rRoi){
			ImageStack is = limitedStack.getStack();
			ImageProcessor ip = is.getProcessor(cpt+1);
			ImageProcessor ip2 = ip.convertToByte(true).duplicate();
			// Bounds come from the source slice, which has the same size as the 8-bit copy.
			for(int i=0; i<ip.getWidth(); i++){
				for(int j=0; j<ip.getHeight(); j++){
					if(!rRoi.contains(i,j)){
						ip2.putPixel(i,j,40);
					}
				}
			}
			ip2.resetMinAndMax();
			ImageStack is2 = new ImageStack(is.getWidth(), is.getHeight(), is.getColorModel());
			is2.addSlice(new Integer(cpt).toString(), ip2);
			return is2;
	}

	/**
	 * Takes cropped slice cpt+1 as 8 bits and fills everything outside the outline with a level
	 * derived from the brightest pixel inside. It returns a one-slice stack.
	 */
	public ImageStack fillOutsideCavities(int cpt, PolygonRoi rRoi){
			ImageStack is = limitedStack.getStack();
			ImageProcessor ip = is.getProcessor(cpt+1);
			ImageProcessor ip2 = ip.convertToByte(true).duplicate();
			int max = 0;
			for(int i=0; i<ip.getWidth(); i++){
				for(int j=0; j<ip.getHeight(); j++){
					if(rRoi.contains(i,j)){
						if(ip2.getPixel(i,j) > max){
							max = ip2.getPixel(i,j);
						}
					}
				}
			} 
			// A peak below 235 is raised to 255. A peak of 200 gives an outside level of 240, and
			// a peak of 250 gives 235.
			if(max-15 < 220){
				max = 255;
			}
			for(int i=0; i<ip.getWidth(); i++){
				for(int j=0; j<ip.getHeight(); j++){								
					if(!rRoi.contains(i,j)){
						ip2.putPixel(i,j,max-15);
					}
				}
			}
			// The display range runs from 0 to the chosen peak.
			ip2.setMinAndMax(0.,max);
			ImageStack is2 = new ImageStack(is.getWidth(), is.getHeight(), is.getColorModel());
			is2.addSlice(new Integer(cpt).toString(),ip2);			
			return is2;
	}


	/**
	 * This function is the 2D part of general segmentation
	 */
	public ImageStack traitement2D(ImageStack to2D){
		

		// Works on the closed 3D result, one slice per cropped slice. Each slice with an outline
		// is classified twice, for fat and for cavities, and the kept pixels of the original slice
		// are blackened where those maps say so.
		ImageStack stack_result = new ImageStack(to2D.getWidth(),to2D.getHeight(),to2D.getColorModel());
	

		int ss = to2D.getSize(); 
		for(int cpt = 0; cpt < ss; cpt++){
			// Advances the progress bar from 0.5 towards 1.0 over the slices.
			progress_bar.SetValue(0.5+(double)cpt/(double)ss/2);
			IJ.showStatus("Traitement de l'image "+String.valueOf(cpt+1)+" sur "+String.valueOf(ss));
			// on recupere la ROI = rein
			PolygonRoi rRoi = (PolygonRoi)allRoi.elementAt(cpt);
			// Slices without an outline pass through as the original 8-bit slice.
			if(rRoi != null){
				ImageStack resultat_2D_fill_Fat = fillOutsideFat(cpt, rRoi);
				ImageStack resultat_2D_fill_Cav = fillOutsideCavities(cpt, rRoi);

				ImagePlus toFctCroyFat = new ImagePlus("Pour les fonctions de croyance",resultat_2D_fill_Fat);
				ImagePlus toFctCroyCav = new ImagePlus("Pour les fonctions de croyance",resultat_2D_fill_Cav);

				toFctCroyFat.setRoi((Roi)allRoi.elementAt(cpt));
				toFctCroyCav.setRoi((Roi)allRoi.elementAt(cpt));

				// Each slice is classified twice with two classes: once with the outside filled at
				// 40 and once with the outside filled near the peak.
				ImageStack res_croy_2D_Fat = appelCroyance(2,toFctCroyFat);
				ImageStack res_croy_2D_Cav = appelCroyance(2,toFctCroyCav);

				// Scan box is the bounding box of the user's ROI carried by limitedStack.
				Rectangle r = limitedStack.getProcessor().getRoi();
				int width = r.width;
				int height = r.height;
				int start_x = r.x;
				int start_y = r.y;
				int stop_x = r.x + r.width; 		
				int stop_y = r.y + r.height; 

				ImageStack res_Croy_2D_8bits_Fat = couleur2(res_croy_2D_Fat, 1, start_x, stop_x, start_y, stop_y);				
				ImageStack res_Croy_2D_8bits_Cav = couleur2(res_croy_2D_Cav, 1, start_x, stop_x, start_y, stop_y);				

				// The cavity map is shrunk and then regrown with a 5×5 square, removing white
				// specks smaller than that square.
				ImageProcessor res_fermeture = fermeture_2D(res_Croy_2D_8bits_Cav,start_x, stop_x, start_y, stop_y);	
				
				Roi tempRoi = toFctCroyCav.getRoi();
				// Starts from the original cropped slice, so only the pixels blackened below
				// differ from the input.
				limitedStack.setSlice(cpt+1);
				ImageProcessor ip2 = limitedStack.getProcessor();
				ip2 = ip2.convertToByte(true).duplicate();

				// A pixel inside the outline is blackened when the cavity map is white there and
				// at least one pixel on the ring at distance 3 around it is also non-zero.
				for(int i=start_x; i<stop_x; i++){
					for(int j=start_y; j<stop_y; j++){
						if(tempRoi.contains(i,j) && res_fermeture.getPixel(i,j)==255 && 
									( res_fermeture.getPixel(i-3,j-3) != 0 || res_fermeture.getPixel(i-3,j-2) != 0 || res_fermeture.getPixel(i-3,j-1) != 0 || res_fermeture.getPixel(i-3,j) != 0 || res_fermeture.getPixel(i-3,j+1) != 0 || res_fermeture.getPixel(i-3,j+2) != 0 || res_fermeture.getPixel(i-3,j+3) != 0 
									||res_fermeture.getPixel(i+3,j-3) != 0 || res_fermeture.getPixel(i+3,j-2) != 0 || res_fermeture.getPixel(i+3,j-1) != 0 || res_fermeture.getPixel(i+3,j) != 0 || res_fermeture.getPixel(i+3,j+1) != 0 || res_fermeture.getPixel(i+3,j+2) != 0 || res_fermeture.getPixel(i+3,j+3) != 0 
									||res_fermeture.getPixel(i-2,j-3) != 0 ||									   			   res_fermeture.getPixel(i-2,j+3) != 0 
									||res_fermeture.getPixel(i-1,j-3) != 0 ||												   res_fermeture.getPixel(i-1,j+3) != 0
									||res_fermeture.getPixel(i,j-3) != 0   ||												   res_fermeture.getPixel(i,j+3) != 0
									||res_fermeture.getPixel(i+1,j-3) != 0 ||												   res_fermeture.getPixel(i+1,j+3) != 0
									||res_fermeture.getPixel(i+2,j-3) != 0 ||									   			   res_fermeture.getPixel(i+2,j+3) != 0
									) ){
							ip2.putPixel(i,j,0);
						}
					}
				}
				// Shrinks the remaining tissue: a non-zero pixel becomes 0 when any 5×5 neighbour
				// was 0 in ip2. Reads come from ip2 and writes go to ip, so blackening does not
				// spread.
				ImageProcessor ip = ip2.duplicate();
				for(int i=start_x; i<stop_x; i++){
					for(int j=start_y; j<stop_y; j++){
						if(ip2.getPixel(i,j) != 0){
							for(int k = i -2; k < i+3; k++){
								for(int l = j -2; l < j+3; l++){
									if(ip2.getPixel(k,l) == 0){
									ip.putPixel(i,j,0);
									}
								}	
							}
						}
					}
				}

				// Fat map: a pixel is blackened where the map is 0 and it and all eight neighbours
				// are inside the outline. Pixels on the outline's edge are spared by this step.
				ImageProcessor processorFat = res_Croy_2D_8bits_Fat.getProcessor(1);
				for(int i=start_x; i<stop_x; i++){
					for(int j=start_y; j<stop_y; j++){
						if(tempRoi.contains(i,j) && 
								processorFat.getPixel(i,j) == 0 && 
								tempRoi.contains(i-1,j) && tempRoi.contains(i+1,j) && tempRoi.contains(i-1,j-1) && tempRoi.contains(i,j-1) && tempRoi.contains(i+1,j-1) && tempRoi.contains(i-1,j+1) && tempRoi.contains(i,j+1) && tempRoi.contains(i+1,j+1)
						    ){
							ip.putPixel(i,j,0);
						}
					}
				}
				
				stack_result.addSlice("Result", ip);
			}
			else{
				// No outline: the original slice converted to 8 bits is kept so the stack stays
				// lined up.
				ImageStack is = limitedStack.getStack();
				ImageProcessor ip = is.getProcessor(cpt+1);
				ip = ip.convertToByte(true);
				stack_result.addSlice( ";)", ip);
			}

		}

		return stack_result;
	}

	
	/**
	 * This function is the 3D part of general segmentation
	 */
	public ImageStack traitement3D(){

		// Classifies limitedStack into three classes, maps the result to spaced grey levels, keeps
		// the largest white region per slice, closes it and outlines it into allRoi. Progress
		// moves from 0.1 to 0.45.
		IJ.showStatus("Traitement 3D : Fonctions de croyance");
	
		
		try{
			progress_bar.SetValue(0.1);
		}
		catch(Exception e){}
	
		ImageStack resultatCroyance3D = appelCroyance(3,limitedStack);	
	
		
		int ss = resultatCroyance3D.getSize(); 
	
	
		progress_bar.SetValue(0.25);
		
		// The scan box is the bounding box of the stack's ROI; it must be read before traitement
		// kills that ROI.
		Rectangle r = uro.getImageP().getProcessor().getRoi();
		int width = r.width;
		int height = r.height;
		int start_x = r.x;
		int start_y = r.y;
		int stop_x = r.x + r.width; 		
		int stop_y = r.y + r.height; 
	
		
		IJ.showStatus("Traitement 3D : Re-echantillonage");
		// couleur2 must run right before epurationDilate, which reads the level list it leaves in
		// nouvelleCouleurs.
		ImageStack resultatCroyance3D8bits = couleur2(resultatCroyance3D,ss,start_x,stop_x,start_y,stop_y);		
		
		progress_bar.SetValue(0.35);
		
		IJ.showStatus("Traitement 3D : Epuration");
		ImageStack resultatCroyance3D8bitsEpure = epurationDilate(resultatCroyance3D8bits,ss,start_x,stop_x,start_y,stop_y);
		
		progress_bar.SetValue(0.45);		
		IJ.showStatus("Traitement 3D : Fermeture");
		ImageStack resultatCroyance3D8bitsEpureFerme = fermeture(resultatCroyance3D8bitsEpure,ss,start_x,stop_x,start_y,stop_y);
	
		// Outlines are traced on the closed stack, with one seed per slice left in aLxVal and
		// aLyVal.
		initRoi(resultatCroyance3D8bitsEpureFerme,ss);		

		return resultatCroyance3D8bitsEpureFerme;		
	}

	// renvoit la cartographie de croyance apres premiere segmentation
	public ImageStack couleur2(ImageStack resultatCroyance3D, int ss,int start_x,int stop_x,int start_y,int stop_y){
		// Maps the classification's raw labels to evenly spaced 8-bit levels. The distinct
		// non-zero labels are collected from the middle slice only and used for every slice. It
		// also leaves the new levels in nouvelleCouleurs.
		ArrayList listeCouleurs = new ArrayList();
		ArrayList couleursOrdre = new ArrayList();
		nouvelleCouleurs = new ArrayList();

		// Middle slice: a seven-slice stack uses slice 4.
		int vals = resultatCroyance3D.getSize()/2;
		ImageProcessor ip2 = resultatCroyance3D.getProcessor(vals+1);
		for(int i=start_x; i<stop_x; i++){
			for(int j=start_y; j<stop_y; j++){
				Integer val = new Integer(ip2.getPixel(i,j));
				if(!listeCouleurs.contains(val) && val.intValue() != 0)
					listeCouleurs.add(val);
			}
		}
		ip2 = ip2.convertToByte(true);
		ImageProcessor ip;
		ImageStack stack = new ImageStack(ip2.getWidth(),ip2.getHeight(),ip2.getColorModel());

		// Insertion sort: each label goes before the first larger one, so couleursOrdre ends
		// ascending.
		for(int i=0; i<listeCouleurs.size(); i++){
			int j = 0;
			int d = ((Integer)listeCouleurs.get(i)).intValue();
			while((j < couleursOrdre.size()) && (d > ((Integer)couleursOrdre.get(j)).intValue()))
				j++;
			couleursOrdre.add(j, new Integer(d));
		}
		int ecart;
		// Levels are spaced 256/(n-1) apart: three labels give 0, 128 and 256, then clipped to
		// 255. A single label divides by zero and gets spacing 255 with the one level 0.
		try{
			ecart = 256/(couleursOrdre.size()-1);
		}
		catch(ArithmeticException ae){ // only one colour
			ecart = 255;
		}
		for(int i=0; i<couleursOrdre.size(); i++){
			int val = i*ecart;
			if(val == 256) val = 255;
			nouvelleCouleurs.add(new Integer(val));
		}
		// Each slice is converted to 8 bits, then every non-zero raw pixel in the box gets the
		// level of its label. A label not found in the list falls to the last index and gets the
		// highest level.
		for(int cpt = 0; cpt < ss; cpt++){
			ip = resultatCroyance3D.getProcessor(cpt+1);
			ImageProcessor ipbistemptest = ip.convertToByte(true);
			for(int j=start_x; j<stop_x; j++){
				for(int k=start_y; k<stop_y; k++){
					int valpx = ip.getPixel(j,k);
					// Zero pixels keep the value from the 8-bit conversion.
					if(valpx != 0){		
						int indice = 0;
						while(indice < couleursOrdre.size() -1 && valpx != ((Integer)couleursOrdre.get(indice)).intValue()){						
							indice++;
						}
						ipbistemptest.putPixel(j,k,((Integer)nouvelleCouleurs.get(indice)).intValue());
					}
				}
			}
			stack.addSlice(new Integer(cpt).toString(),ipbistemptest);
		}
		return stack;
	}
	// dilatation pour une image
	public ImageProcessor dilatation_2D(ImageProcessor toDilate, int start_x, int stop_x,int start_y, int stop_y){
		// Keeps a 255 pixel only when no 0 lies in its 5×5 neighbourhood, over the box widened by
		// 5. Every other pixel of the new processor is 0, so white shrinks by two pixels.
		ImageProcessor resultat = toDilate.createProcessor(toDilate.getWidth(),toDilate.getHeight());
		for(int i = start_x - 5; i < stop_x + 5; i++){	
			for(int j = start_y -5; j < stop_y + 5; j++){
				if(toDilate.getPixel(i,j) == 255){
					resultat.putPixel(i,j,255);
					for(int k = i -2; k < i+3; k++){
						for(int l = j -2; l < j+3; l++){
							if(toDilate.getPixel(k,l) == 0){
								resultat.putPixel(i,j,0);
							}
						}	
					}
				} 
			}
		}
		return resultat;
	}

	// erosion pour une image
	public ImageProcessor erosion_2D(ImageProcessor toErode, int start_x, int stop_x,int start_y, int stop_y){
		// Over the box itself, a pixel becomes 255 when it is non-zero or any 5×5 neighbour is
		// 255, so white grows by two pixels.
		ImageProcessor resultat = toErode.createProcessor(toErode.getWidth(),toErode.getHeight());
		for(int i = start_x; i < stop_x; i++){		
			for(int j = start_y ; j < stop_y; j++){
				if(toErode.getPixel(i,j) == 0){
					for(int k = i -2; k < i+3; k++){
						for(int l = j -2; l < j+3; l++){
							if(toErode.getPixel(k,l) == 255){
								resultat.putPixel(i,j,255);
							}
						}	
					}
				} 
				else{
					resultat.putPixel(i,j,255);
				}
			}
		}
		return resultat;

	}
	
	
	//fermeture pour une image
	public ImageProcessor fermeture_2D(ImageStack res_croy_2D, int start_x, int stop_x, int start_y, int stop_y){
			// Applies dilatation_2D then erosion_2D to the only slice. White first shrinks and
			// then regrows, so regions too small to survive the shrinking are gone.
			ImageProcessor toDilate = res_croy_2D.getProcessor(1);
			ImageProcessor toErode = dilatation_2D(toDilate,start_x, stop_x, start_y, stop_y);
			ImageProcessor toReturn = erosion_2D(toErode,start_x, stop_x, start_y, stop_y);
			return toReturn;
	}

	/**
	 * Traces one outline per closed slice from the seed epurationDilate recorded. A seed of (0,0)
	 * stores a null ROI, and either way the slice is marked done.
	 */
	public void initRoi(ImageStack resultatCroyance3D8bitsEpureFerme,int ss){

		for(int cpt = 0; cpt < ss; cpt++){
			ImageProcessor ip = resultatCroyance3D8bitsEpureFerme.getProcessor(cpt+1);
			try{
			// Entries are inserted at index cpt into vectors that start empty, so slices end up in
			// order. A slice whose tracing throws adds nothing.
			if(((Integer)aLxVal.get(cpt)).intValue() == 0 && ((Integer)aLyVal.get(cpt)).intValue() == 0 ){
				isImageRoiDone.add(cpt,new Boolean(true));
				allRoi.add(cpt,null);
			}
			else{
				// The Wand traces the white region containing the seed, which epurationDilate left
				// as the only white region.
				Wand wd = new Wand(ip);
				wd.autoOutline(((Integer)aLxVal.get(cpt)).intValue(),((Integer)aLyVal.get(cpt)).intValue());
				ImagePlus temp = new ImagePlus("temporaire",ip);
				PolygonRoi prt1 = new PolygonRoi(wd.xpoints,wd.ypoints,wd.npoints, Roi.POLYGON);
				temp.setRoi(prt1);
				isImageRoiDone.add(cpt,new Boolean(true));
				allRoi.add(cpt,temp.getRoi());
			}
			}catch(Exception pe){}

		}
	}
	


	/**
	 * Keeps only the largest white region of each slice and records a seed inside it. It then
	 * grows that region twice into pixels at the second-highest grey level. Returns a stack with
	 * only 0 and 255 inside the box.
	 */
	public ImageStack epurationDilate(ImageStack resultatCroyance3D8bits,int ss,int start_x, int stop_x, int start_y, int stop_y){

		ImageStack stack = new ImageStack(resultatCroyance3D8bits.getWidth(),resultatCroyance3D8bits.getHeight());
		ImageProcessor ip;
		aLxVal = new ArrayList();
		aLyVal = new ArrayList();
		for(int cpt = 0; cpt < ss; cpt++){
			IJ.showStatus("Epuration de l'image "+String.valueOf(cpt+1)+" sur "+String.valueOf(ss));
			int i = 0;
			int j = 0;
			ip = resultatCroyance3D8bits.getProcessor(cpt+1);
			double aire = 0;
			int val_X=0;
			int val_Y=0;
			// pr starts as a tiny square at the origin so the first white pixel found is always
			// traced.
			int[] a = {0,1,1,0};
			int[] b = {0,0,1,1};
			PolygonRoi pr = new PolygonRoi(a,b,4,Roi.POLYGON);

			// keep only the largest white region of the slice
			for(j=start_y; j< stop_y; j++){
				// Row by row, each white pixel outside the current best region has its whole
				// region traced and measured in pixels.
				for(i=start_x; i < stop_x; i++){
					if(ip.getPixel(i,j) == 255 && !pr.contains(i,j)){
						Wand wd = new Wand(ip);
						wd.autoOutline(i,j);
						ImagePlus temp = new ImagePlus("temporaire",ip);
						PolygonRoi prt1 = new PolygonRoi(wd.xpoints,wd.ypoints,wd.npoints, Roi.POLYGON);
						temp.setRoi(prt1);
						ImageStatistics stats = temp.getStatistics();
						// A larger region replaces the best one: the old best is re-traced from
						// its seed and filled black, and the new one is filled white. A smaller
						// region is filled black at once, so its pixels are not traced again.
						if(aire < stats.area && temp.getRoi().contains(i,j)){
							if(aire != 0){
								wd.autoOutline(val_X,val_Y);
								PolygonRoi prt2 = new PolygonRoi(wd.xpoints,wd.ypoints,wd.npoints, Roi.POLYGON);
								ip.setColor(Color.BLACK);
								ip.fillPolygon(prt2.getPolygon());
								ip.setColor(Color.WHITE);
							}
							if(aire == 0)
								pr = prt1;
							aire = stats.area;
							val_X=i;
							val_Y=j;
							ip.setColor(Color.WHITE);
							ip.fillPolygon(prt1.getPolygon());
							pr = prt1;
						}
						else{

							ip.setColor(Color.BLACK);
							ip.fillPolygon(prt1.getPolygon());
							ip.setColor(Color.WHITE);
							
						}

					}
				}
				
			}
			// One seed per slice; (0,0) means no white region was found, which initRoi reads as no
			// kidney.
			aLxVal.add(new Integer(val_X));
			aLyVal.add(new Integer(val_Y));

			stack.addSlice(new Integer(cpt).toString(),ip);
		}
		
			// First growth pass: white stays white, and a pixel at the second-highest level
			// becomes white when any 3×3 neighbour is white. Other values become 0. With levels 0,
			// 128 and 255, that level is 128.
			ImageStack stack2 = new ImageStack(stack.getWidth(),stack.getHeight());
			for(int cpt = 0; cpt < ss; cpt++){
				ip = stack.getProcessor(cpt+1);
				ImageProcessor ip2 = ip.createProcessor(ip.getWidth(),ip.getHeight());
				for(int i = start_x; i < stop_x; i++){
					for(int j = start_y; j < stop_y; j++){
						if(ip.getPixel(i,j) == 255){
							ip2.putPixel(i,j,255);
						}
						else if(ip.getPixel(i,j) == ((Integer)nouvelleCouleurs.get(nouvelleCouleurs.size()-2)).intValue()){
							for(int k = i -1; k < i+2; k++){	
								for(int l = j -1; l < j+2; l++){	
									if(ip.getPixel(k,l) == 255){
										ip2.putPixel(i,j,255);	
									}
								}
							}
						}
					}
				}
				stack2.addSlice(new Integer(cpt).toString(),ip2);
			}
			// Second pass over the first pass's output, so the region can reach two pixels further
			// into that level.
			stack = new ImageStack(stack2.getWidth(),stack2.getHeight());
			for(int cpt = 0; cpt < ss; cpt++){
				ip = stack2.getProcessor(cpt+1);
				ImageProcessor ip2 = ip.createProcessor(ip.getWidth(),ip.getHeight());
				for(int i = start_x; i < stop_x; i++){
					for(int j = start_y; j < stop_y; j++){
						if(ip.getPixel(i,j) == 255){
							ip2.putPixel(i,j,255);
						}
						else if(ip.getPixel(i,j) == ((Integer)nouvelleCouleurs.get(nouvelleCouleurs.size()-2)).intValue()){
							for(int k = i -1; k < i+2; k++){	
								for(int l = j -1; l < j+2; l++){	
									if(ip.getPixel(k,l) == 255){
										ip2.putPixel(i,j,255);
									}
								}
							}
						}
					}
				}
			stack.addSlice(new Integer(cpt).toString(),ip2);
			}
		return stack;
	}
	
	/**
	 * Writes the percentage split once both sides are computed. Each volume is cut from "Volume: N
	 * ml", so "Volume: 120 ml" gives "120". Labels in pixels have no "ml", so parsing throws and
	 * the ratio is left empty.
	 */
	private void computeRatio(){
		if(rightForRatio && leftForRatio){
			try{
				
				String volD = volDroit.getText().substring(volDroit.getText().indexOf(":")+2);
				volD = volD.substring(0,volD.indexOf("ml")-1);
				String volG = volGauche.getText().substring(volGauche.getText().indexOf(":")+2);
				volG = volG.substring(0,volG.indexOf("ml")-1);

				double volDr = new Double(volD).doubleValue();
				double volGa = new Double(volG).doubleValue();
				// Right share as a percentage: 120 and 80 give 60, so the label shows 60/40.
				volDr = volDr/(volDr+volGa)*100;
				// Rounds up only when the fraction is strictly above 0.5, and the left share is
				// 100 minus the right. Example: 120 and 90 give 57.14, so the label shows 57/43.
				if((volDr-(int)volDr) > 0.5){
					volDr = ((int)volDr)+1;
				}
				volGa = 100-(int)volDr;
				labResultat.setText(titre1+"/"+titre2+": "+(int)volDr+"/"+(int)volGa); 
			}
			catch(Exception e){
				labResultat.setText(titre1+"/"+titre2+": ");
			}
			
			// After the split is written, the matching Patlak interface is told to refresh, chosen
			// by the exact text of titre1.
			if(titre1.equals("Right")){
				uro.getPatlakPanel().getPatlakInterfaceRightLeft().majWithVolume();
			}
			else if(titre1.equals("Right Upper Pole")){
				uro.getPatlakPanel().getPatlakInterfaceRight().majWithVolume();
			}
			else if(titre1.equals("Left Upper Pole")){
				uro.getPatlakPanel().getPatlakInterfaceLeft().majWithVolume();
			}
				
		}
	}
	
	public String getVolDroit(){
		return volDroit.getText();
	}
	
	public String getVolGauche(){
		return volGauche.getText();
	}
	
	public String getVolRatio(){
		return labResultat.getText();
	}	
	
	/**
	 * Text stored here is what computeRatio parses later, so it should keep the "Volume: N ml"
	 * form for the ratio to work.
	 */
	public void setVolDroit(String s){
		volDroit.setText(s);
	}

	public void setVolGauche(String s){
		volGauche.setText(s);
	}
	
	public void setVolRatio(String s){
		labResultat.setText(s);
	}
	
	/**
	 * Builds a montage of every done slice from premImg to dernImg. Each slice is cropped to a
	 * fixed window and laid out in a grid, with all outlines drawn on top, and the montage is
	 * handed to aiv.
	 */
	private void editImage(AfficheImageVol aiv){
		int cptImg = 0;
		for(int i=premImg; i<=dernImg; i++){
			if(isImageRoiDone.elementAt(i-1).equals(new Boolean(true)))
				cptImg++;
		}
		// Grid from the count n of done slices: col = floor(sqrt(n)) and lin = ceil(n/col), then
		// swapped so there are at least as many columns as lines. Ten slices give 3 and 4, so the
		// grid is 4 columns by 3 lines.
		int col = (int)Math.sqrt(cptImg);
		int t; 
		double temp = (double)cptImg/col;
		t = (int)temp;
		int lin;
		if(temp > t)
			lin = (int)temp+1;
		else
			lin = (int)temp;

		
		if(lin > col){
			int tp = col;
			col = lin;
			lin = tp;
		}
		double imgW; 
		double imgH;
		int valX;
		int valY;

		// Without a user ROI, the tile is the union of all outline bounds plus 5 pixels on each
		// side; otherwise it is the user ROI's bounding box.
		if(roiSave == null){
 			double xMin = 10000;
			double yMin = 10000;
			double xMax = 0;
			double yMax = 0;
			double tempXMin, tempXMax;
			double tempYMin, tempYMax;
			for(int i=0; i<isImageRoiDone.size(); i++){
				if(isImageRoiDone.elementAt(i).equals(new Boolean(true))){
					tempXMin = ((Roi)allRoi.elementAt(i)).getBounds().getX();
					tempYMin = ((Roi)allRoi.elementAt(i)).getBounds().getY();
					tempXMax = tempXMin + ((Roi)allRoi.elementAt(i)).getBounds().getWidth();
					tempYMax = tempYMin + ((Roi)allRoi.elementAt(i)).getBounds().getHeight();
					if(xMin > tempXMin)
						xMin = tempXMin;
					if(yMin > tempYMin)
						yMin = tempYMin;
					if(xMax < tempXMax)
						xMax = tempXMax;
					if(yMax < tempYMax)
						yMax = tempYMax;
				}
			}
			valX = (int)xMin-5;
			valY = (int)yMin-5;
			imgW = (int)(xMax - xMin)+10;
			imgH = (int)(yMax - yMin)+10;
		}
		else{
			imgW = roiSave.getBounds().getWidth();
			imgH = roiSave.getBounds().getHeight();
			valX = (int)roiSave.getBounds().getX();
			valY = (int)roiSave.getBounds().getY();
		}

		// The new processor is sized for every tile and takes the type of the result.
		ImageProcessor ip = resultat.getProcessor().createProcessor((int)imgW*col,(int)imgH*lin);
		int cptCol = 0;
		int cptLine = 0;
		// Tiles are filled left to right and wrap to the next line after col tiles; each copies
		// the window starting at valX,valY.
		for(int i=premImg; i<=dernImg; i++){
			if(isImageRoiDone.elementAt(i-1).equals(new Boolean(true))){
				resultat.setSlice(i);
				ImageProcessor ipTemp = resultat.getProcessor().duplicate();
				for(int j=0; j<(int)imgW; j++){
					for(int k=0; k<(int)imgH; k++){
						ip.set((int)(j+cptCol*imgW), (int)(k+cptLine*imgH), ipTemp.getPixel(j+valX, k+valY));
					}
				}
				cptCol++;
				if(cptCol >= col){
					cptCol = 0;
					cptLine++;
				}
			}
		}
		// Second pass over the same slices in the same order, so each outline lands on its own
		// tile.
		ImagePlus ipp = new ImagePlus("res",ip);
		Roi roiRes = null;
		cptCol = 0;
		cptLine = 0;
		for(int i=premImg; i<=dernImg; i++){
			if(isImageRoiDone.elementAt(i-1).equals(new Boolean(true))){
				Roi r = null;
				if((Roi)allRoi.elementAt(i-1) != null){
					r = (Roi)(((Roi)allRoi.elementAt(i-1)).clone());
				}
				else{
					// A done slice without a ROI still takes its tile, only without an outline.
					cptCol++;
					if(cptCol >= col){
						cptCol = 0;
						cptLine++;
					}
					continue;
				}
				// Moves the outline from slice coordinates into its tile by removing the window
				// origin and adding the tile offset.
				r.setLocation((int)(r.getBounds().getX()-valX+cptCol*imgW),(int)(r.getBounds().getY()-valY+cptLine*imgH));
				if(roiRes == null){
					roiRes = r;
				}
				else{
					// merge the new ROI with the previous ones
					Roi.previousRoi = (Roi)roiRes.clone();
					// The new outline is merged with the previous ones through Roi.previousRoi and
					// update(true,false), ImageJ's add-to-selection path. The merged ROI is read
					// back from ipp.
					roiRes = (Roi)r;
					ipp.setRoi(roiRes);
					roiRes.update(true,false);
					roiRes = ipp.getRoi();
				}
				ipp.setRoi(roiRes);
				cptCol++;
				if(cptCol >= col){
					cptCol = 0;
					cptLine++;
				}
			}
		}
		// The outline is drawn into an RGB copy in ImageJ's current ROI colour, so the montage
		// keeps its pixels and shows every outline.
		ImageProcessor pr = ipp.getProcessor().duplicate().convertToRGB();
		pr.setRoi(roiRes);
		Color colorRoi = Roi.getColor();
		pr.setColor(colorRoi);
		roiRes.drawPixels(pr);
		Image i = pr.createImage();
		Image img = pr.createImage();
		// The RGB image, its size and a copy of its processor are passed to the AfficheImageVol,
		// then the panel repaints.
		aiv.add(i,pr.getWidth(),pr.getHeight(),pr.duplicate());
		repaint();
	}
	
	/**
	 * Lower display areas of each column, filled by editImage after Compute.
	 */
	public AfficheImageVol getImageVolGauche(){
		return reservePourPlusTardGauche;
	}

	public AfficheImageVol getImageVolDroit(){
		return reservePourPlusTardDroit;
	}

}
