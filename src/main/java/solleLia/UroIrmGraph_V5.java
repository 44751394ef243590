/*
 * Shows a modal dialog holding a curve plot built from the current ImageJ stack, with buttons that
 * act on it, and hands almost every operation to a PIDGraph that owns the plotting and evaluation
 * logic. Construction reads the current image, builds a ResultDisplay, initialises the PIDGraph,
 * gives it the button table, lays out the panels and can run a first evaluation from points stored
 * in the main window's area panel. A button press sets a mode through changeButton (delete, go-to,
 * evaluation or none), and each later mouse click on the plot is routed by that mode. Two labels
 * under the buttons show the feedback text that PIDGraph calls return. Closing the window only
 * raises a flag that callers read through getFlagExit.
 */
package solleLia;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.MessageDialog;
import ij.measure.Measurements;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import solleLia.gui.GraphInterface;
import solleLia.gui.UroIrmPlot;
import solleLia.ihm.EvalOptions;
import solleLia.ihm.TDemiOptions;
import solleLia.tools.Debug;

/**
    * Classe affichant le graphique et son interface graphique
    */
public class UroIrmGraph_V5 extends JDialog
	      implements MouseListener, ActionListener, Measurements,
	      GraphInterface, WindowListener {
	      private static Debug debug = new Debug("UroIrmGraph_ ");
	      /**
	       * Shared source of the message strings used for the labels and error dialogs.
	       */
	      private static Message _msg = new Message();
	
	// parametre du curseur
	protected static Cursor DefaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	protected static Cursor CrosshairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
	
	// champs de donnees
	ImagePlus imp;
	/**
	 * Stays null, like most components, when a constructor returns early because no image is open
	 * or PIDGraph.init fails.
	 */
	PIDGraph pidGraph = null;
	ResultDisplay _ResultDisplay = null;
	
	// etat des boutons
	boolean boolCrossHair = false;
	/**
	 * changeButton sets at most one of these three mode flags; mouseClicked tests them in the
	 * order delete, go-to, evaluation.
	 */
	boolean boolGoTo = false;
	boolean boolDelete = false;
	boolean boolEval = false;
	
	// composants graphiques
	UroIrmPlot plot;
	/**
	 * Maps each button's initial label to its button and is handed to pidGraph; the keys do not
	 * change when setButtonGraphName changes the shown text.
	 */
	private Hashtable Btable;
	JLabel comment1, comment2;
	
	GridBagConstraints c;
	private int y = 0;
	private int indexPoidsY = 0;
	/**
	 * Flag values accepted by changeButton: DEFAULT sets the normal cursor and CROSSHAIR sets the
	 * crosshair.
	 */
	static int DEFAULT = 0, CROSSHAIR = 1;
	private String titleResult;
	UroIrm_V5 uro;
	/**
	 * side is compared with "Left", "Right" and "Excretion"; side2 is compared with "RightLeft"
	 * and "Right", and any other value falls to the Left-interface branch in
	 * evaluationRapportDepart.
	 */
	String side, side2;
	JButton bDel, bReadd, bEval, bEvalParam, bZoom, bDeZoom, bCancel, bGoto, bGraphOption, bQuit;
	
	JPanel plotPan;
	/**
	 * Set by windowClosing; callers read or reset it with getFlagExit/setFlagExit.
	 */
	boolean flagExit = false;
	/**
	 * Copied from pidGraph right after a successful init; the third constructor never sets it.
	 */
	float[] valueY;
	
	/**Resultats en Y (cfr. PIDGraph)*/
	public float[] getValueY(){
		return valueY;
	}
	/**
	* Constructeur du graphique
	* @params ur:interface principale UroIrm, side: side (right..),side2:side2 (transit or halftime?),
	* aorte : pas d'evaluation initiale si vrai
	*/
	public UroIrmGraph_V5(UroIrm_V5 ur, String s, String s2, boolean aorte) {
		// Modal, so the closing setVisible(true) blocks the caller until the dialog is hidden, for
		// example by Quit. When aorte is true, no initial evaluation is run.
		super(ur, "MRUgraph ", true);
		uro = ur;
		side = s;
		side2 = s2;
		getContentPane().setLayout(new BorderLayout(5, 5));
		JPanel panelGraph;
		panelGraph = new JPanel(new GridLayout(2, 1, 5, 5));
		plotPan = new JPanel(new GridLayout(1, 1));
		imp = getImage();
		// getImage has already reported a missing image, so an error is shown here only for an
		// image whose stack is empty.
		if (imp == null || imp.getStackSize() < 1 ) {
		   if (imp != null) error(_msg.err_no_image);
		   return;
		}
		_ResultDisplay = new ResultDisplay(imp);
		_ResultDisplay.GetTable().AddAllImages();
		pidGraph = new PIDGraph(imp, _ResultDisplay, uro, side, side2);
		// On a failed init the constructor returns with no layout and without showing the dialog.
		if (!pidGraph.init(aorte)) {
		   return;
		}
		plot = pidGraph.getPlot();
		plotPan.add(plot);
		plot.addMouseListener(this);
		valueY =pidGraph.getValueY();
		// Six rows: three button rows, the two comment labels, then the row holding OK.
		JPanel panBouton = new JPanel(new GridLayout(6, 1, 5, 5));
		// The table must be filled and passed with setButtonTable before pidGraph.initButton is
		// called.
		Btable = new Hashtable();
		bDel  = new JButton("Delete");
		bDel.addActionListener(this);
		Btable.put("Delete", bDel);
		bReadd  = new JButton("Readd");
		bReadd.addActionListener(this);
		Btable.put("Readd", bReadd);
		bEval  = new JButton("Evaluation");
		bEval.addActionListener(this);
		Btable.put("Evaluation", bEval);
		bEvalParam  = new JButton("Eval. Options");
		bEvalParam.addActionListener(this);
		Btable.put("Eval. Options", bEvalParam);
		bZoom  = new JButton("Zoom");
		bZoom.addActionListener(this);
		Btable.put("Zoom", bZoom);
		bDeZoom  = new JButton("DeZoom");
		bDeZoom.addActionListener(this);
		// DeZoom starts disabled; majZoom and majNotZoom switch it on and off later.
		bDeZoom.setEnabled(false);
		Btable.put("DeZoom", bDeZoom);
		bCancel  = new JButton("Cancel Zoom");
		bCancel.addActionListener(this);
		Btable.put("Cancel Zoom", bCancel);
		bGoto  = new JButton("Go to Image...");
		bGoto.addActionListener(this);
		Btable.put("Go to Image...", bGoto);
		bGraphOption  = new JButton("Graph Options");
		bGraphOption.addActionListener(this);
		Btable.put("Graph Options", bGraphOption);
		bQuit  = new JButton("OK");
		bQuit.addActionListener(this);
		Btable.put("OK", bQuit);
		pidGraph.setButtonTable(Btable);
		pidGraph.initButton();
		JPanel panBouton1 = new JPanel(new GridLayout(1, 4, 5, 5));
		panBouton1.add(new JLabel("Plot Options:",JLabel.CENTER));
		panBouton1.add(bDel);
		panBouton1.add(bReadd);
		panBouton1.add(bEval);
		JPanel panBouton2 = new JPanel(new GridLayout(1, 4, 5, 5));
		panBouton2.add(new JLabel("Zoom Options:",JLabel.CENTER));
		panBouton2.add(bZoom);
		panBouton2.add(bDeZoom);
		panBouton2.add(bCancel);
		JPanel panBouton3 = new JPanel(new GridLayout(1, 4, 5, 5));
		panBouton3.add(new JLabel("Parameters:",JLabel.CENTER));
		panBouton3.add(bGoto);
		panBouton3.add(bEvalParam);
		panBouton3.add(bGraphOption);
		// Three empty panels fill the first cells so OK sits in the fourth, rightmost cell.
		JPanel panBouton4 = new JPanel(new GridLayout(1, 4, 5, 5));
		panBouton4.add(new JPanel());
		panBouton4.add(new JPanel());
		panBouton4.add(new JPanel());
		panBouton4.add(bQuit);
		panBouton.add(panBouton1);
		panBouton.add(panBouton2);
		panBouton.add(panBouton3);
		comment1 = new JLabel("", JLabel.CENTER);
		comment2 = new JLabel("", JLabel.CENTER);
		comment1.setText(pidGraph.setComment());
		comment2.setText(_msg.comm_no_point_selected);
		panBouton.add(comment1);
		panBouton.add(comment2);
		panBouton.add(panBouton4);
		getContentPane().add(plotPan, BorderLayout.CENTER);
		getContentPane().add(panBouton, BorderLayout.SOUTH);
		addWindowListener(this);
		setSize(500, 400);
		setLocation(410,150);
		setResizable(false);
		// For Excretion the evaluation buttons are renamed to T½; evaluateParam later picks its
		// options dialog from that text.
		if (s.equals("Excretion")) {
			setButtonGraphName();
		}
		// The main window is moved back to its first image before the initial evaluation runs.
		ur.setFirstImage();
		if (!aorte) {
			evaluationRapportDepart();
		}
		setVisible(true);
	}
	/**
	* Constructeur du graphique
	* @params ur:interface principale UroIrm, side: side (right..),side2:side2 (transit or halftime?),
	* visible : boolean make the graphic visible or not
	*/
	
	public UroIrmGraph_V5(UroIrm_V5 ur, String s, String s2, boolean visible, boolean aorte) {
		// Same as the first constructor, except that with visible false the dialog is built and
		// evaluated but not shown. A caller can then read the results, or show it later with
		// callRedraw.
		super(ur, "MRUgraph ", true);
		uro = ur;
		side = s;
		side2 = s2;
		getContentPane().setLayout(new BorderLayout(5, 5));
		JPanel panelGraph;
		panelGraph = new JPanel(new GridLayout(2, 1, 5, 5));
		plotPan = new JPanel(new GridLayout(1, 1));
		imp = getImage();
		if (imp == null || imp.getStackSize() < 1 ) {
		   if (imp != null) error(_msg.err_no_image);
		   return;
		}
		_ResultDisplay = new ResultDisplay(imp);
		_ResultDisplay.GetTable().AddAllImages();
		pidGraph = new PIDGraph(imp, _ResultDisplay, uro, side, side2);
		if (!pidGraph.init(aorte)) {
		   return;
		}
		plot = pidGraph.getPlot();
		valueY =pidGraph.getValueY();
		plotPan.add(plot);
		plot.addMouseListener(this);
		JPanel panBouton = new JPanel(new GridLayout(6, 1, 5, 5));
		Btable = new Hashtable();
		bDel  = new JButton("Delete");
		bDel.addActionListener(this);
		Btable.put("Delete", bDel);
		bReadd  = new JButton("Readd");
		bReadd.addActionListener(this);
		Btable.put("Readd", bReadd);
		bEval  = new JButton("Evaluation");
		bEval.addActionListener(this);
		Btable.put("Evaluation", bEval);
		bEvalParam  = new JButton("Eval. Options");
		bEvalParam.addActionListener(this);
		Btable.put("Eval. Options", bEvalParam);
		bZoom  = new JButton("Zoom");
		bZoom.addActionListener(this);
		Btable.put("Zoom", bZoom);
		bDeZoom  = new JButton("DeZoom");
		bDeZoom.addActionListener(this);
		bDeZoom.setEnabled(false);
		Btable.put("DeZoom", bDeZoom);
		bCancel  = new JButton("Cancel Zoom");
		bCancel.addActionListener(this);
		Btable.put("Cancel Zoom", bCancel);
		bGoto  = new JButton("Go to Image...");
		bGoto.addActionListener(this);
		Btable.put("Go to Image...", bGoto);
		bGraphOption  = new JButton("Graph Options");
		bGraphOption.addActionListener(this);
		Btable.put("Graph Options", bGraphOption);
		bQuit  = new JButton("OK");
		bQuit.addActionListener(this);
		Btable.put("OK", bQuit);
		pidGraph.setButtonTable(Btable);
		pidGraph.initButton();
		JPanel panBouton1 = new JPanel(new GridLayout(1, 4, 5, 5));
		panBouton1.add(new JLabel("Plot Options:",JLabel.CENTER));
		panBouton1.add(bDel);
		panBouton1.add(bReadd);
		panBouton1.add(bEval);
		JPanel panBouton2 = new JPanel(new GridLayout(1, 4, 5, 5));
		panBouton2.add(new JLabel("Zoom Options:",JLabel.CENTER));
		panBouton2.add(bZoom);
		panBouton2.add(bDeZoom);
		panBouton2.add(bCancel);
		JPanel panBouton3 = new JPanel(new GridLayout(1, 4, 5, 5));
		panBouton3.add(new JLabel("Parameters:",JLabel.CENTER));
		panBouton3.add(bGoto);
		panBouton3.add(bEvalParam);
		panBouton3.add(bGraphOption);
		JPanel panBouton4 = new JPanel(new GridLayout(1, 4, 5, 5));
		panBouton4.add(new JPanel());
		panBouton4.add(new JPanel());
		panBouton4.add(new JPanel());
		panBouton4.add(bQuit);
		panBouton.add(panBouton1);
		panBouton.add(panBouton2);
		panBouton.add(panBouton3);
		comment1 = new JLabel("", JLabel.CENTER);
		comment2 = new JLabel("", JLabel.CENTER);
		comment1.setText(pidGraph.setComment());
		comment2.setText(_msg.comm_no_point_selected);
		panBouton.add(comment1);
		panBouton.add(comment2);
		panBouton.add(panBouton4);
		getContentPane().add(plotPan, BorderLayout.CENTER);
		getContentPane().add(panBouton, BorderLayout.SOUTH);
		addWindowListener(this);
		setSize(500, 400);
		setLocation(410,150);
		setResizable(false);
		if (s.equals("Excretion")) {
			setButtonGraphName();
		}
		ur.setFirstImage();
		if (!aorte) {
			evaluationRapportDepart();
		}
		if (visible) {
			setVisible(true);
		}
	}
	/**
	* Constructeur du graphique a partir d'un graphique existant (non affiche)
	*/
	public UroIrmGraph_V5(UroIrm_V5 ur, String s, String s2, UroIrmPlot f) {
		// Wraps an already built plot without reading the current image. It adds no mouse listener
		// to the plot, sets no location and never shows itself, but always runs the initial
		// evaluation.
		super(ur, "MRUgraph ", true);
		uro = ur;
		side = s;
		side2 = s2;
		getContentPane().setLayout(new BorderLayout(5, 5));
		JPanel panelGraph;
		panelGraph = new JPanel(new GridLayout(2, 1, 5, 5));
		plotPan = new JPanel(new GridLayout(1, 1));
		// imp and _ResultDisplay have not been assigned in this constructor, so null is passed for
		// both.
		pidGraph = new PIDGraph(imp, _ResultDisplay, uro, side, side2,f);
		plot = f;
		pidGraph.setPlot(f);
		plotPan.add(plot);
		JPanel panBouton = new JPanel(new GridLayout(6, 1, 5, 5));
		Btable = new Hashtable();
		bDel  = new JButton("Delete");
		bDel.addActionListener(this);
		Btable.put("Delete", bDel);
		bReadd  = new JButton("Readd");
		bReadd.addActionListener(this);
		Btable.put("Readd", bReadd);
		bEval  = new JButton("Evaluation");
		bEval.addActionListener(this);
		Btable.put("Evaluation", bEval);
		bEvalParam  = new JButton("Eval. Options");
		bEvalParam.addActionListener(this);
		Btable.put("Eval. Options", bEvalParam);
		bZoom  = new JButton("Zoom");
		bZoom.addActionListener(this);
		Btable.put("Zoom", bZoom);
		bDeZoom  = new JButton("DeZoom");
		bDeZoom.addActionListener(this);
		bDeZoom.setEnabled(false);
		Btable.put("DeZoom", bDeZoom);
		bCancel  = new JButton("Cancel Zoom");
		bCancel.addActionListener(this);
		Btable.put("Cancel Zoom", bCancel);
		bGoto  = new JButton("Go to Image...");
		bGoto.addActionListener(this);
		Btable.put("Go to Image...", bGoto);
		bGraphOption  = new JButton("Graph Options");
		bGraphOption.addActionListener(this);
		Btable.put("Graph Options", bGraphOption);
		bQuit  = new JButton("OK");
		bQuit.addActionListener(this);
		Btable.put("OK", bQuit);
		pidGraph.setButtonTable(Btable);
		pidGraph.initButton();
		JPanel panBouton1 = new JPanel(new GridLayout(1, 4, 5, 5));
		panBouton1.add(new JLabel("Plot Options:",JLabel.CENTER));
		panBouton1.add(bDel);
		panBouton1.add(bReadd);
		panBouton1.add(bEval);
		JPanel panBouton2 = new JPanel(new GridLayout(1, 4, 5, 5));
		panBouton2.add(new JLabel("Zoom Options:",JLabel.CENTER));
		panBouton2.add(bZoom);
		panBouton2.add(bDeZoom);
		panBouton2.add(bCancel);
		JPanel panBouton3 = new JPanel(new GridLayout(1, 4, 5, 5));
		panBouton3.add(new JLabel("Parameters:",JLabel.CENTER));
		panBouton3.add(bGoto);
		panBouton3.add(bEvalParam);
		panBouton3.add(bGraphOption);
		JPanel panBouton4 = new JPanel(new GridLayout(1, 4, 5, 5));
		panBouton4.add(new JPanel());
		panBouton4.add(new JPanel());
		panBouton4.add(new JPanel());
		panBouton4.add(bQuit);
		panBouton.add(panBouton1);
		panBouton.add(panBouton2);
		panBouton.add(panBouton3);
		comment1 = new JLabel("", JLabel.CENTER);
		comment2 = new JLabel("", JLabel.CENTER);
		// comment1 stays empty here because pidGraph.setComment is not called in this constructor.
		comment2.setText(_msg.comm_no_point_selected);
		panBouton.add(comment1);
		panBouton.add(comment2);
		panBouton.add(panBouton4);
		getContentPane().add(plotPan, BorderLayout.CENTER);
		getContentPane().add(panBouton, BorderLayout.SOUTH);
		addWindowListener(this);
		setSize(500, 400);
		setResizable(false);
		ur.setFirstImage();
		evaluationRapportDepart();
	}
	/**
	*Associe l'image courante a cet objet
	*/
	ImagePlus getImage() {
		// Takes whatever image window ImageJ currently treats as active; on null it shows the
		// error itself.
		ImagePlus imp = WindowManager.getCurrentImage();
		if (imp == null) {
		   error(_msg.err_no_image);
		   return null;
		} else {
		  return imp;
		}
	}
	/**
	* Gestion des differentes actions persformees sur les boutons
	*/
	
	public void actionPerformed(ActionEvent e) {
		// Buttons are matched by object identity, so renaming a button's text does not change
		// which handler runs.
		Object label = e.getSource();
		if (label == null) return;
		if (label == bDel) {
			deletePoint();
		} else if (label == bReadd) {
			readd();
		} else if (label == bEval) {
			evaluate();
		} else if (label == bEvalParam) {
			evaluateParam();
		} else if (label == bZoom) {
			zoom();
		} else if (label == bDeZoom) {
			dezoom();
		} else if (label == bCancel) {
			reInitZoom();
		} else if (label == bGoto) {
			goToImage();
		} else if (label == bQuit) {
			Quit();
		} else if (label == bGraphOption) {
			setOptionGraph();
		}
	}
	/** change le bouton en cours
	*@params : flag(DEFAULT : defaut) CROSSHAIR(crochet)
	* butName
	*/
	void changeButton(int flag, String butName) {
		// default
		if ((flag == DEFAULT) && (boolCrossHair == true)) {
			super.setCursor(DefaultCursor);
			boolCrossHair = false;
		}
		// crosshair
		if ((flag == CROSSHAIR) && (boolCrossHair == false)) {
			super.setCursor(CrosshairCursor);
			boolCrossHair = true;
		}
		// butName must match these exact labels to set a mode. Any other name, such as "Readd",
		// "Zoom" or " Results Table", clears all three modes and resets both labels.
		if (butName.equals("Go to Image...")) {
			boolGoTo = true;
			boolDelete = false;
			boolEval = false;
		} else if (butName.equals("Delete")) {
			boolDelete = true;
			boolGoTo = false;
			boolEval = false;
		} else if (butName.equals("Evaluation")) {
			boolEval = true;
			boolGoTo = false;
			boolDelete = false;
		} else {
			boolGoTo = false;
			boolDelete = false;
			boolEval = false;
			comment1.setText(pidGraph.setComment());
			comment2.setText(_msg.comm_no_point_selected);
		}
	}
	/**
	* Redessine et affiche le graphique
	*/
	
	public void callRedraw() {
		// On this modal dialog, setVisible(true) blocks until the dialog is hidden again.
		reDraw();
		setVisible(true);
	}
	/**
	* reDessine le graphique
	*/
	protected void reDraw() {
		// pidGraph returns null when it has no new status text, and in that case comment2 is left
		// as it is.
		String txt = pidGraph.reDraw();
		if (txt != null)
		   comment2.setText(txt);
		plot.repaint();
	}
	/**
	* Passe en mode suppression de point
	*/
	void deletePoint() {
		// Enters delete mode and also calls pidGraph.deletePoint once at once; its return value is
		// dropped here, while each later click in this mode calls it again through mouseClicked.
		changeButton(DEFAULT, "Delete");
		pidGraph.deletePoint();
	}
	/**
	* Rajoute les points supprimes
	*/
	void readd() {
		// "Readd" matches no mode, so modes are cleared and labels reset before the readd result
		// overwrites them.
		changeButton(DEFAULT, "Readd");
		String result = pidGraph.readd();
		comment2.setText(_msg.comm_no_point_selected);
		// A null result shows the "no point" message in comment2, and comment1 keeps the text set
		// by changeButton.
		if (result != null) {
		   comment1.setText(result);
		} else {
		   comment2.setText(_msg.comm_no_point);
		}
		reDraw();
	}
	/**
	* Gestion des differentes actions possibles sur l'evaluation
	*/
	
	void evaluateParam() {
		// Default empty strings clear both labels if the options dialog is not validated.
		String[] t = {"", ""};
		// The text is "Eval. Options" unless setButtonGraphName has changed it to "T½ Options",
		// which selects the TDemiOptions dialog instead.
		if (bEvalParam.getText().equals("Eval. Options")) {
		    changeButton(DEFAULT, "Eval. Options");
		    EvalOptions eo = new EvalOptions(uro, side, side2);
		    if (eo.getValidation())  {
		    	// The plot's traced overlays are switched off and erased before evaluate2 runs on
		    	// the chosen interval.
		    	plot.setTracable(false);
		    	plot.setSlopeTrace(false);
		    	plot.setSlopeTrace2(false);
		    	plot.eraseArea(plot.getGraphics());
		    	reDraw();
		    	t = pidGraph.evaluate2(eo.getPt1(), eo.getPt2());
		    }
		    eo = null;
		} else {
		    changeButton(DEFAULT, "Eval. Options");
		    TDemiOptions eo = new TDemiOptions(uro, side, side2);
		    if (eo.getValidation())  {
		    	plot.setTracable(false);
		    	plot.setSlopeTrace(false);
		    	// This branch does not reset setSlopeTrace2, unlike the branch above.
		    	plot.eraseArea(plot.getGraphics());
		    	reDraw();
		    	t = pidGraph.evaluate2(eo.getPt1(), eo.getPt2());
		    }
		    eo = null;
		}
		comment1.setText(t[0]);
		comment2.setText(t[1]);
	}

	/**
	* Evaluation initiale a partir des points definis dans le panneau des aires
	*/
	private void evaluationRapportDepart() {
		// Takes the first and last points from the area panel: Left reads the Point1 getters and
		// Right the Point2 getters, with side2 choosing the interface. For example, side "Right"
		// with side2 "RightLeft" reads getFirstPoint2/getLastPoint2 of the RightLeft interface.
		// Any other side, such as "Excretion", leaves both strings empty.
		String pt1="";
		String pt2="";
		if (side.equals("Left")) {
			if(side2.equals("RightLeft")) {
				pt1 = uro.getAreaPanel().getAreaInterfaceRightLeft().getFirstPoint1();
				pt2 = uro.getAreaPanel().getAreaInterfaceRightLeft().getLastPoint1();
			} else if(side2.equals("Right")) {
				pt1 = uro.getAreaPanel().getAreaInterfaceRight().getFirstPoint1();
				pt2 = uro.getAreaPanel().getAreaInterfaceRight().getLastPoint1();
			} else {
				pt1 = uro.getAreaPanel().getAreaInterfaceLeft().getFirstPoint1();
				pt2 = uro.getAreaPanel().getAreaInterfaceLeft().getLastPoint1();
			}
		}else if (side.equals("Right")) {
			if(side2.equals("RightLeft")) {
				pt1 = uro.getAreaPanel().getAreaInterfaceRightLeft().getFirstPoint2();
				pt2 = uro.getAreaPanel().getAreaInterfaceRightLeft().getLastPoint2();
			} else if(side2.equals("Right")) {
				pt1 = uro.getAreaPanel().getAreaInterfaceRight().getFirstPoint2();
				pt2 = uro.getAreaPanel().getAreaInterfaceRight().getLastPoint2();
			} else {
				pt1 = uro.getAreaPanel().getAreaInterfaceLeft().getFirstPoint2();
				pt2 = uro.getAreaPanel().getAreaInterfaceLeft().getLastPoint2();
			}
		}
		// The strings are parsed with new Float; non-numeric text or any failure in evaluate2 is
		// caught and ignored, leaving both labels unchanged.
		try {
			if(pt1!="" && pt2 !="") {
			String[] t = {"", ""};
			t = pidGraph.evaluate2(new Float(pt1), new Float(pt2));	
			comment1.setText(t[0]);
			comment2.setText(t[1]);
			}
		}catch(Exception erf) {};
	}
	/**Evaluation du graphique*/
	void evaluate() {
		// Clears the old traces and enters evaluation mode; the evaluation itself runs on later
		// plot clicks through pidGraph.evaluate.
		plot.setTracable(false);
		plot.setSlopeTrace(false);
		plot.setSlopeTrace2(false);
		plot.eraseArea(plot.getGraphics());
		reDraw();
		changeButton(DEFAULT, "Evaluation");
		comment1.setText(_msg.comm_first_evaluation);
		comment2.setText(pidGraph.evaluationClear());
	}
	/**
	* Calcul les elements du tableau des resutats - affiche le tableau
	*/
	void displayResultTable() {
		// " Results Table" matches no mode, so modes are cleared before the table is filled and
		// shown.
		changeButton(DEFAULT, " Results Table");
		_ResultDisplay.Display();
		pidGraph.displayResultTable();
	}
	/**
	* Gere l'option des graphiques
	*/
	void setOptionGraph() {
		// Traces are switched off first; a null reply from pidGraph leaves comment2 unchanged.
		plot.setTracable(false);
		plot.setSlopeTrace(false);
		changeButton(DEFAULT, "Graph Options");
		String txt = pidGraph.setOptionGraph();
		if (txt != null)
		   comment2.setText(txt);
	}
	/**
	* Permet un zoom vers une image choisie par l'utilisateur
	*/
	void goToImage() {
		// Enters go-to mode and also calls pidGraph.goToImage at once; later clicks in this mode
		// call it again.
		changeButton(DEFAULT, "Go to Image...");
		String txt = pidGraph.goToImage();
		if (txt != null)
		   comment2.setText(txt);
		reDraw();
	}
	
	/**
	* Reinitialisation du zoom
	*/
	void reInitZoom() {
		plot.setTracable(false);
		plot.setSlopeTrace(false);
		// Sets the crosshair cursor, but "Cancel Zoom" matches no mode, so all click modes are
		// cleared.
		changeButton(CROSSHAIR, "Cancel Zoom");
		String txt = pidGraph.reInitZoom();
		if (txt != null)
		   comment2.setText(txt);
		reDraw();
	}
	/**
	* Zoom sur le graphique*/
	void zoom() {
		plot.setTracable(false);
		plot.setSlopeTrace(false);
		// Same sequence as dezoom and reInitZoom: traces off, crosshair on, pidGraph call, then a
		// redraw.
		changeButton(CROSSHAIR, "Zoom");
		String result = pidGraph.zoom();
		if (result != null) {
		   comment2.setText(result);
		}
		reDraw();
	}
	/** Dezoome le graphique*/
	void dezoom() {
		plot.setTracable(false);
		plot.setSlopeTrace(false);
		changeButton(CROSSHAIR, "DeZoom");
		String txt = pidGraph.dezoom();
		if (txt != null)
		   comment2.setText(txt);
		reDraw();
	}
	
	/**
	 * Redessine le graphique
	 */
	public void redraw() {
		// Public entry for a redraw; unlike callRedraw it does not show the dialog.
		reDraw();
	}
	/**Permet d'obtenir le nombre d'images, la taille du stack....*/
	void stackInfo() {
		changeButton(DEFAULT, " stack Info ...");
		// Runs ImageJ's Info plugin on the active image.
		IJ.runPlugIn("ij.plugin.filter.Info", "");
	}
	/** Ferme la fenetre du graphique*/
	boolean Quit() {
		// Hiding the modal dialog returns control to whoever called setVisible(true); the dialog
		// is not disposed, so it can be shown again.
		changeButton(DEFAULT, "OK");
		setVisible(false);
		return true;
	}
	/**Convertis un float en un int*/
	private int f2i(float x) {
		// Truncates toward zero: 3.9f gives 3 and -3.9f gives -3.
		return new Float(x).intValue();
	}
	/**Affiche un message d'erreur*/
	boolean error(String msg) {
		// A throwaway frame serves as owner of the ImageJ message dialog and is disposed after the
		// dialog's constructor returns. Always returns false.
		JFrame owner = new JFrame();
		new MessageDialog(owner, "URO-IRM  : graphic", msg);
		owner.dispose();
		return false;
	}
	
	// Ecouteurs
	public void mousePressed(MouseEvent e) {}
	
	/** Action de la souris : placement et suppression d'un point*/
	
	public void mouseClicked(MouseEvent e) {
		// With no mode set, the click only updates comment2 with pidGraph's label comment.
		if (boolDelete) {
			String result = pidGraph.deletePoint();
			comment1.setText(pidGraph.setComment());
			comment2.setText(result);
			reDraw();
		} else if (boolGoTo) {
			comment2.setText(pidGraph.goToImage());
		} else if (boolEval) {
			// evaluate returns two strings: index 0 goes to comment1 and index 1 to comment2.
			String result[];
			result = pidGraph.evaluate();
			comment1.setText(result[0]);
			comment2.setText(result[1]);
		} else {
			comment2.setText(pidGraph.setLabelComment());
		}
	}
	
	public void mouseExited(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	/** Obtenir le graphique*/
	
	public UroIrmPlot getPlot() {
		return plot;
	}
	/**
	* Définit le graphique
	  */
	public void setPlot(UroIrmPlot p) {
		// Swaps the displayed plot: the old one is removed, pidGraph is pointed at the new one,
		// listeners are set again and it is inserted at index 0. validate then lays out the panel
		// again so the new component appears.
		plotPan.remove(plot);
		plot = p;
		pidGraph.setPlot(p);
		plot.setListener();
		plot.addMouseListener(this);
		plotPan.add(plot, 0);
		plotPan.repaint();
		validate();
	}
	
	/**Obtenir l'image */
	
	ImagePlus getImp() {
		return this.imp;
	}
	
	/**Obtenir le coté*/
	
	String getSide() {
		return side;
	}
	UroIrm_V5 getUroIrm() {
		return uro;
	}
	ResultDisplay getRD() {
		return _ResultDisplay;
	}
	// Windows listener
	/**Marque la fenetre comme fermee*/
	
	public void windowClosing(WindowEvent e) {
		// Only raises the flag; the dialog itself is hidden by JDialog's default close behaviour.
		flagExit = true;
	}
	
	public void windowActivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
	/**Initialise les boutons*/
	
	void initButton() {
		int i;
		// Replaces Btable with new buttons keyed by Bname; these have no listeners and are not the
		// bDel…bQuit fields, which still point to the buttons in the layout.
		Btable = new Hashtable();
		for(i=0; i<Bname.length; i++) {
			Btable.put(Bname[i], new JButton(Bname[i]));
		}
	}
	/**Obtenir les boutons*/
	
	JButton getButton(String key) {
		// Returns null for a key that is not in the table.
		if (!Btable.containsKey(key)) {
			return null;
		} else {
			return (JButton)Btable.get(key);
		}
	}
	
	public boolean getFlagExit() {
		return flagExit;
	}
	
	public void setFlagExit(boolean b) {
		flagExit = b;
	}
	
	public PIDGraph getPIDGraph(){
		return pidGraph;
	}
	/**
	 * Besides enabling or disabling Readd, it blanks both comment labels.
	 */
	public void setReadd(boolean f) {
		bReadd. setEnabled(f);
		comment1.setText("");
		comment2.setText("");
	}
	
	/**
	 * Both zoom buttons are enabled and the plot's bzoom flag is reset to false.
	 */
	public void majZoom() {
		bZoom.setEnabled(true);
		bDeZoom.setEnabled(true);
		plot.bzoom = false;
	}
	
	/**
	 * Zoom stays available and DeZoom is disabled; bzoom is reset as in majZoom.
	 */
	public void majNotZoom() {
		bZoom.setEnabled(true);
		bDeZoom.setEnabled(false);
		plot.bzoom = false;
	}
	
	/**
	 * Changes only the shown text: the Btable keys and the identity checks in actionPerformed are
	 * unaffected, but evaluateParam's text test now takes the T½ branch.
	 */
	public void setButtonGraphName() {
		bEval.setText("T½");
		bEvalParam.setText("T½ Options");
	}
}
