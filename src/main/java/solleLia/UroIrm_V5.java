/*
 * Runs the main MRU window: a JFrame with analysis tabs, a ROI list and a list of stored JPEG
 * images. The constructor builds the frame only when the static isPresent flag is false. It takes
 * the study side from a dialog or from its arguments, reads tab flags from a config file, creates
 * every panel, adds tabs for the enabled ones, then builds the lists, buttons and menu bar. ROI
 * names in vecRoi and Roi objects in roiArrayList are kept aligned by index, and vecImg mirrors
 * the image names held by the SaveManagement_V5 instance. Loading a stack runs on a separate
 * thread, and the panelXxx methods pass a running tab index from one call to the next so tabs can
 * be re-inserted in order.
 */
package solleLia;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.Prefs;
import ij.WindowManager;
import ij.gui.ImageWindow;
import ij.gui.Roi;
import ij.gui.Toolbar;
import ij.io.Opener;
import ij.io.RoiEncoder;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.ImageProducer;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solleLia.gui.JBdComment;
import solleLia.gui.JBdRoi;
import solleLia.gui.SaveExam;
import solleLia.gui.SaveImageJpg;
import solleLia.gui.SaveManagement_V5;
import solleLia.gui.SaveReport;
import solleLia.ihm.AreaPanel;
import solleLia.ihm.BarreMenu;
import solleLia.ihm.BdChooseStudy;
import solleLia.ihm.BdConfigurationInterface;
import solleLia.ihm.BothPanel;
import solleLia.ihm.DiagnosisPanel;
import solleLia.ihm.DurationPanel;
import solleLia.ihm.Dynamic3D;
import solleLia.ihm.ExcretionPanel;
import solleLia.ihm.InformationPanel;
import solleLia.ihm.PatlakPanel;
import solleLia.ihm.RecalDynamic;
import solleLia.ihm.VolumePanel;
import solleLia.tools.DicomImageStack;
import solleLia.tools.MonFiltre;

/**
 * Registers itself as listener for window, button, mouse, thread, resize, tab-change and
 * panel-visibility events, so each handler below checks the event source to decide what to do.
 */
public class UroIrm_V5 extends JFrame
		implements
			WindowListener,
			ActionListener,
			MouseListener,
			MouseMotionListener,
			Runnable,
			ComponentListener,
			ChangeListener,
			AncestorListener {

	/**
	 * Shared by all instances. It is true while a window is built or shown and is reset by quit,
	 * nouveauExam or a cancelled study dialog; a constructor call while it is true builds nothing.
	 */
	static boolean isPresent = false;

	/**
	 * Argument handed to OpenDicomStack when a stack is loaded; actionPerformed empties it before
	 * the Open Image/Stack button starts a load, and nouveauExam passes it to the new window.
	 */
	String arg;

	JTabbedPane ongletP;

	JList listRoi;

	/**
	 * Roi objects, index-aligned with vecRoi: every add or delete touches both at the same
	 * position, and mouseClicked and saveRoi look ROIs up by the list's selected index.
	 */
	ArrayList roiArrayList;

	/**
	 * Names shown in listRoi, one per entry of roiArrayList; add and open reject names already in
	 * it.
	 */
	Vector vecRoi;

	JButton addRoi;

	JButton delRoi;

	JButton openRoi;

	JButton saveRoi;

	JList listImg;

	/**
	 * Names of stored JPEG images shown in listImg; removeImage removes the same index here and in
	 * the SaveManagement_V5 instance, and refreshImage replaces this vector with a copy of that
	 * instance's list.
	 */
	Vector vecImg;

	JButton stoImg;

	JButton delImg;

	JButton comImg;

	JButton brightness;

	JButton export;

	JButton openImage;

	ExcretionPanel excretion;

	AreaPanel area;

	VolumePanel volume;

	BothPanel bothAreaVolume;

	PatlakPanel patlak;

	DurationPanel duration;

	RecalDynamic recal;

	DiagnosisPanel diagnosis;

	InformationPanel informationMedecinPatient;

	BarreMenu menuBar;

	SaveManagement_V5 sa;

	/**
	 * Image the ROI and store actions work on; set by openImageThread, replaced by addImage with
	 * ImageJ's current image, and swapped for a new stack by setVisibleDyn3d.
	 */
	ImagePlus imageP = null;

	/**
	 * Preview opened by double-clicking a stored image; the earlier preview is hidden before a new
	 * one is created.
	 */
	ImagePlus prevu = null;

	/**
	 * Canvas of the loaded image window; presses and drags on it clear the ROI list selection.
	 */
	Canvas canvas;

	/**
	 * Directory plus file name of the last loaded stack, null until a stack is loaded; open()
	 * starts its file chooser there when it is set.
	 */
	String fileArbo = null;

	Thread runner;

	/**
	 * Which study layout was chosen (both sides, right, left); passed to the analysis panels,
	 * report and exam savers, and used by setOngletExcretion to pick the side interfaces.
	 */
	boolean studyRL = false;
	boolean studyR = false;
	boolean studyL = false;

	/**
	 * Slice spacing reported by OpenDicomStack for the loaded stack.
	 */
	float espaceCoupes;

	// parametre interface
	boolean bExcretion = true;
	/**
	 * bNora, bTDemi and bExcNote are options of the excretion panel, passed to it at creation and
	 * by setOngletExcretion, rather than top-level tabs.
	 */
	boolean bNora = true;
	boolean bTDemi = true;
	boolean bExcNote = true;
	boolean bArea = true;
	boolean bVolume = true;
	boolean bAreaVolume = true;
	boolean bPatlak = true;
	boolean bDuration = true;
	boolean bRegistration = true;
	boolean bIndication = true;

	/**
	 * d3d and allStack2D are set together by setDyn3D and cleared together by deleteD3D;
	 * setVisibleDyn3d reads both.
	 */
	Dynamic3D d3d = null;

	ArrayList allStack2D = null;

	String titreOfStack = "";

	private static final long serialVersionUID = 123456789L;

	/**
	 * With wanttochoosestudy the study flags come from a BdChooseStudy dialog, and quitting that
	 * dialog resets isPresent and returns without showing anything; otherwise s1, s2 and s3 set
	 * the both, right and left flags directly.
	 */
	public UroIrm_V5(String arg, boolean wanttochoosestudy, boolean s1,
			boolean s2, boolean s3) {

		super("MRU");

		this.arg = arg;

		if (isPresent) {

		} else {
			isPresent = true;

			if (wanttochoosestudy) {
				BdChooseStudy bds = new BdChooseStudy(IJ.getInstance());

				if (bds.getValquit()) {
					isPresent = false;
					return;
				}
				studyRL = bds.isRightLeftSelected();
				studyR = bds.isRightSelected();
				studyL = bds.isLeftSelected();
				bds = null;
			} else {
				studyRL = s1;
				studyR = s2;
				studyL = s3;
			}

			// The config flags must be read before the panels and tabs are built, because they
			// decide which tabs are added and which options the excretion panel receives.
			initSiOuiOuNonJeMetCetOnglet();

			// 880x700 is also the minimum that componentResized enforces.
			this.setSize(880, 700);
			this.setLocation(275, 0);
			this.getContentPane().setLayout(new BorderLayout(5, 5));

			// Panels must exist before creationOnglet adds them as tabs; the change listener is
			// attached after the tabs are added, so stateChanged responds only to later
			// selections.
			creationPanel();
			JPanel panOnglet = new JPanel(new BorderLayout(5, 5));
			creationOnglet();
			ongletP.addChangeListener(this);
			panOnglet.add(ongletP);
			JPanel panSouth = new JPanel();
			panSouth.setLayout(new BorderLayout(5, 5));
			JPanel panRoiImg = new JPanel();
			panRoiImg.setLayout(new GridLayout(1, 2, 5, 5));
			panSouth.add(panRoiImg, BorderLayout.CENTER);
			JPanel panBouton = new JPanel();
			panBouton.setLayout(new GridLayout(1, 4, 5, 5));
			panSouth.add(panBouton, BorderLayout.SOUTH);
			JPanel panRoi = new JPanel(new BorderLayout(5, 5));
			JPanel panImg = new JPanel(new BorderLayout(5, 5));
			TitledBorder titleRoi = BorderFactory.createTitledBorder("Roi Manager");
			panRoi.setBorder(titleRoi);
			TitledBorder titleImg = BorderFactory.createTitledBorder("Images");
			panImg.setBorder(titleImg);
			panRoiImg.add(panRoi);
			panRoiImg.add(panImg);

			// ROI liste
			vecRoi = new Vector();
			roiArrayList = new ArrayList();
			listRoi = new JList(vecRoi);
			listRoi.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			listRoi.addMouseListener(this);
			JScrollPane scrollPaneRoi = new JScrollPane(listRoi);
			panRoi.add(scrollPaneRoi, BorderLayout.CENTER);
			// Buton Roi
			addRoi = new JButton("Add");
			addRoi.addActionListener(this);
			delRoi = new JButton("Delete");
			delRoi.addActionListener(this);
			openRoi = new JButton("Open");
			openRoi.addActionListener(this);
			saveRoi = new JButton("Save");
			saveRoi.addActionListener(this);
			JPanel butRoi = new JPanel(new GridLayout(1, 4, 5, 5));
			butRoi.add(addRoi);
			butRoi.add(delRoi);
			butRoi.add(openRoi);
			butRoi.add(saveRoi);
			panRoi.add(butRoi, BorderLayout.SOUTH);

			// Images list
			vecImg = new Vector();
			listImg = new JList(vecImg);
			listImg.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			listImg.addMouseListener(this);
			JScrollPane scrollPaneImg = new JScrollPane(listImg);
			panImg.add(scrollPaneImg, BorderLayout.CENTER);
			// Button Images
			stoImg = new JButton("Store");
			stoImg.addActionListener(this);
			delImg = new JButton("Delete");
			delImg.addActionListener(this);
			comImg = new JButton("Comment");
			comImg.addActionListener(this);
			JPanel butImg = new JPanel(new GridLayout(1, 3, 5, 5));
			butImg.add(stoImg);
			butImg.add(delImg);
			butImg.add(comImg);
			panImg.add(butImg, BorderLayout.SOUTH);

			// Buttoon
			openImage = new JButton("Open Image/Stack");
			openImage.addActionListener(this);
			brightness = new JButton("Brightness/Contrast");
			brightness.addActionListener(this);
			export = new JButton("Export report");
			export.addActionListener(this);
			panBouton.add(openImage);
			panBouton.add(brightness);
			panBouton.add(new JPanel());
			panBouton.add(export);

			// The menu bar gets the same flags as the tabs, and it must exist before
			// setImagesBoutonsEnabled and setRoiBoutonsEnabled run, since both also toggle menu
			// items.
			menuBar = new BarreMenu(this, bExcretion, bNora, bTDemi, bExcNote,
					bArea, bVolume, bAreaVolume, bDuration, bRegistration,
					bIndication, bPatlak);
			setJMenuBar(menuBar);

			this.getContentPane().add(new JPanel(), BorderLayout.NORTH);
			this.getContentPane().add(panOnglet, BorderLayout.CENTER);
			this.getContentPane().add(panSouth, BorderLayout.SOUTH);

			setIco();

			// Created after the menu bar and before any image can be stored, since addImage,
			// removeImage and saveRoi all call it.
			sa = new SaveManagement_V5(this);

			// Both lists start empty, so their delete, save and comment controls start disabled
			// and are re-enabled when the first entry is added.
			setImagesBoutonsEnabled(false);
			setRoiBoutonsEnabled(false);

			// Closing is routed through windowClosing and quit, so the user confirms before the
			// frame is hidden.
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

			// With no ImageJ image open, openImageThread goes through OpenDicomStack instead of
			// keeping an existing image.
			WindowManager.closeAllWindows();
			this.addWindowListener(this);
			this.addComponentListener(this);

			show();
		}
	}

	/**
	 * Loads the window icon from a resource path relative to the class; any exception leaves the
	 * default icon.
	 */
	private void setIco() {
		try {
			URL url = this.getClass().getResource("../Images/icon.gif");
			Image img = this.createImage((ImageProducer) url
					.getContent());
			if (img != null)
				this.setIconImage(img);

		} catch (Exception e) {
		}
	}

	/**
	 * Adds a tab for each panel whose flag is set, in a fixed order, and always adds the
	 * Information tab last. Tab indexes therefore shift with the flags, which affects
	 * stateChanged's fixed index test.
	 */
	private void creationOnglet() {

		ongletP = new JTabbedPane();

		if (bExcretion)
			ongletP.addTab("Excretion", null, excretion,
					"Work with the excretion of the kidney");
		if (bArea)
			ongletP.addTab("Area", null, area,
					"Split kidney function (area)");
		if (bVolume)
			ongletP.addTab("Volume", null, volume,
					"Split kidney function (volume)");
		if (bPatlak)
			ongletP.addTab("Patlak", null, patlak, "Patlak");
		if (bDuration)
			ongletP.addTab("Duration", null, duration,
					"Duration between two images");
		if (bAreaVolume)
			ongletP.addTab("Functional Results", null, bothAreaVolume,
					"Functional Results");
		if (bRegistration)
			ongletP.addTab("Registration & Dynamics", null, recal,
					"Registration and Dynamics tools");
		if (bIndication)
			ongletP.addTab("Indication/Diagnosis", null, diagnosis,
					"Diagnosis and indication");
		ongletP.addTab("Information", null, informationMedecinPatient,
				"Information section");

	}

	/**
	 * Creates every panel whatever the flags are, so the panelXxx methods can insert hidden ones
	 * later. Excretion, area, volume, patlak and duration get this frame as ancestor listener, so
	 * showing them switches the ImageJ tool in ancestorAdded.
	 */
	private void creationPanel() {

		excretion = new ExcretionPanel(this, studyRL, studyR, studyL, bNora,
				bTDemi, bExcNote);
		excretion.addAncestorListener(this);

		area = new AreaPanel(this, studyRL, studyR, studyL);
		area.addAncestorListener(this);

		volume = new VolumePanel(this, studyRL, studyR, studyL);
		volume.addAncestorListener(this);

		bothAreaVolume = new BothPanel(this, studyRL, studyR, studyL);

		patlak = new PatlakPanel(this, studyRL, studyR, studyL);
		patlak.addAncestorListener(this);

		duration = new DurationPanel(this, studyRL, studyR, studyL);
		duration.addAncestorListener(this);

		recal = new RecalDynamic(this);

		diagnosis = new DiagnosisPanel();

		informationMedecinPatient = new InformationPanel();

	}

	/**
	 * Removes the i-th stored image from the SaveManagement_V5 instance and from vecImg at the
	 * same index, then refreshes listImg.
	 */
	public void removeImage(int i) {
		sa.removeImage(i);
		vecImg.remove(i);
		listImg.setListData(vecImg);
	}

	/**
	 * Records a stored image name in both lists and enables the image controls; the two-argument
	 * overload below also passes a comment.
	 */
	public void addImage(String nom) {
		sa.addImage(nom);
		vecImg.add(nom);
		listImg.setListData(vecImg);
		setImagesBoutonsEnabled(true);
	}

	public void addImage(String nom, String comment) {
		sa.addImage(nom, comment);
		vecImg.add(nom);
		listImg.setListData(vecImg);
		setImagesBoutonsEnabled(true);
	}

	public SaveManagement_V5 getSA() {
		return sa;
	}

	/**
	 * Adds the current image's selection to the ROI list. It needs an open image with a ROI, and
	 * ignores any type outside the eight named cases. The default name is the type plus the
	 * bounding box centre: a rectangle at x=10, y=20 sized 40x30 becomes "Rectangle30-35".
	 */
	public void add() {
		// Test if an image is open
		if (imageP == null) {
			JOptionPane.showMessageDialog(this,
					"You must have opened a stack or an image", "Error ",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Test if a selection exists
		ij.gui.Roi roi = imageP.getRoi();
		if (roi == null) {
			JOptionPane.showMessageDialog(this,
					"You must have created a ROI", "Error ",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// return the ROI type
		String type = null;
		switch (roi.getType()) {
		case Roi.RECTANGLE :
			type = "Rectangle";
			break;
		case Roi.OVAL :
			type = "Oval";
			break;
		case Roi.POLYGON :
			type = "Polygon";
			break;
		case Roi.FREEROI :
			type = "Freehand";
			break;
		case Roi.TRACED_ROI :
			type = "Traced";
			break;
		case Roi.LINE :
			type = "Line";
			break;
		case Roi.POLYLINE :
			type = "Polyline";
			break;
		case Roi.FREELINE :
			type = "Freeline";
			break;
		}
		if (type == null)
			return;

		// Default ROI Name
		Rectangle r = roi.getBoundingRect();
		String label = type + (r.x + r.width / 2) + "-"
				+ (r.y + r.height / 2);
		// A null result means the dialog was cancelled, so nothing is added.
		label = newNameDialog(label);
		if (label == null) {
			return;
		}

		vecRoi.add(label);
		listRoi.setListData(vecRoi);

		// A clone is stored at the same index as its name in vecRoi.
		roiArrayList.add(roi.clone());

		setRoiBoutonsEnabled(true);

	}

	/**
	 * Removes the selected name and Roi at the same index, and disables the ROI delete and save
	 * controls once the list is empty. It returns true in every case.
	 */
	public boolean delete() {
		if (vecRoi.size() == 0) {
			JOptionPane.showMessageDialog(this, "There is no ROI !",
					"Error ", JOptionPane.ERROR_MESSAGE);
		}
		int index = listRoi.getSelectedIndex();
		if (index == -1) {
			JOptionPane.showMessageDialog(this,
					"You must have selected a ROI", "Error ",
					JOptionPane.ERROR_MESSAGE);
		} else {
			vecRoi.remove(index);
			listRoi.setListData(vecRoi);

			roiArrayList.remove(index);

			if (vecRoi.size() == 0) {
				setRoiBoutonsEnabled(false);
			}
		}
		return true;
	}

	/**
	 * Lets the user pick a .roi file and adds it to the list. With a stack loaded the chooser
	 * starts in fileArbo; otherwise, if the config text file cannot be opened, it starts in the
	 * ImageJ home directory.
	 */
	public void open() {

		MonFiltre mf = new MonFiltre(new String[]{"roi"}, "ROI Files (*.roi)");

		String fic = "";
		JFileChooser jfc;

		if (fileArbo == null) {

			try {
				FileReader file = new FileReader(
						"./plugins/MRU 5/UroIrmConfig.txt");
				BufferedReader br = new BufferedReader(file);

				while (fic.equals("eof")) {
					fic = new String(br.readLine());
				}
				br.close();
				file.close();
			} catch (Exception e) {
				fic = new String(Prefs.getHomeDir());
			}

			jfc = new JFileChooser(fic);
		} else {

			jfc = new JFileChooser(fileArbo);
		}

		jfc.setDialogTitle("Choose a ROI");
		jfc.setDialogType(JFileChooser.OPEN_DIALOG);
		jfc.addChoosableFileFilter(mf);
		jfc.setMultiSelectionEnabled(false);

		int res = jfc.showOpenDialog(this);

		// Only CANCEL and ERROR count as aborts; any other result is taken as a chosen file.
		if (res != JFileChooser.CANCEL_OPTION
				&& res != JFileChooser.ERROR_OPTION) {
			// Names and paths
			String directory = new String(jfc.getCurrentDirectory()
					.getPath()
					+ File.separator);
			String name = new String(
					jfc.getName(jfc.getSelectedFile()));
			jfc = null;
			String path = directory + name;
			Opener o = new Opener();
			ij.gui.Roi roi = o.openRoi(path);
			// A null Roi from the opener adds nothing.
			if (roi == null)
				return;
			// Drops the last four characters, the ".roi" extension: "kidney.roi" becomes "kidney".
			name = name.trim()
					.substring(0, name.trim().length() - 4);

			// A duplicate name is reported, then the rename dialog takes over; cancelling it adds
			// nothing.
			if (vecRoi.contains(name)) {
				JOptionPane.showMessageDialog(this,
						"This Name already exists !", "Error ",
						JOptionPane.ERROR_MESSAGE);
				name = newNameDialog(name);
				if (name == null)
					return;
			}

			vecRoi.add(name);
			listRoi.setListData(vecRoi);

			roiArrayList.add(roi);

			setRoiBoutonsEnabled(true);
		} else {
			IJ.showStatus("Open aborted");
		}

	}

	/**
	 * Writes the selected ROI to the save path plus "<name>.roi". If no save path is set, initPath
	 * is called once, and if the path is still empty afterwards nothing is written.
	 */
	public boolean saveRoi() {

		if (vecRoi.size() == 0) {
			JOptionPane.showMessageDialog(this, "There is no ROI !",
					"Error ", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		int index = listRoi.getSelectedIndex();
		if (index < 0) {
			JOptionPane.showMessageDialog(this,
					"You must have selected a ROI", "Error ",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		String roi_name = (String) vecRoi.elementAt(index);

		if (sa.pathIsVoid()) {
			sa.initPath();
		}
		if (sa.pathIsVoid())
			return false;
		String path = sa.getPathAll() + roi_name + ".roi";

		return saveRoi(imageP, path, index);

	}

	/**
	 * Asks before overwriting an existing file. Only "No" (option index 1) aborts, so "Yes" or
	 * closing the dialog (-1) goes on. The ROI written is a clone of roiArrayList entry ind, and
	 * an encoder failure shows an error and returns false.
	 */
	public boolean saveRoi(ImagePlus imp, String path, int ind) {
		// if ROI name already exists
		File f = new File(path);
		if (f.exists()) {

			Object[] options = {"Yes", "No"};

			int res = JOptionPane.showOptionDialog(null,
					"ROI already exists, Continue ?", "Warning",
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE, null, options,
					options[0]);
			if (res == 1) {
				return false;
			}
		}

		// Save Roi
		RoiEncoder re = new RoiEncoder(path);
		try {
			re.write((ij.gui.Roi) ((ij.gui.Roi) roiArrayList.get(ind))
					.clone());
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Saved ROI problem",
					"Error ", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	// modifie une chane de caractre en fonction de validit
	String newNameDialog(String givenText) {

		String res = showNewNameDialog(givenText);
		while (res != null) {
			if (res.equals("") || vecRoi.contains(res)) {
				JOptionPane.showMessageDialog(this,
						"Name already exists", "Error ",
						JOptionPane.ERROR_MESSAGE);
				res = newNameDialog(givenText);
			} else {
				return res;
			}
		}

		return res;
	}

	// ouvre la bote de dialogue
	String showNewNameDialog(String givenText) {

		JBdRoi jbdr = new JBdRoi(this, "Roi Name", true, givenText);
		String name = jbdr.getName();
		return name;
	}

	// sauve l'image courante en jpeg avec le nom name
	boolean saveImageRoiJPEG(String name) {

		File f = new File(sa.getPathAll() + name);
		if (f.exists()) {

			Object[] options = {"Yes", "No"};

			int res = JOptionPane.showOptionDialog(null,
					"Image already exists, Continue ?", "Warning",
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE, null, options,
					options[0]);
			if (res == 1) {
				return false;
			}
		}

		return SaveImageJpg.saveImageJPEG(imageP, name,
				sa.getPathAll());

	}

	/**
	 * The Store button is left alone; only Delete, Comment and the matching menu items follow the
	 * list state.
	 */
	private void setImagesBoutonsEnabled(boolean b) {
		delImg.setEnabled(b);
		comImg.setEnabled(b);
		menuBar.setImageItemEnabled(b);

	}

	/**
	 * Delete, Save and the ROI menu items follow whether the ROI list has entries; Add and Open
	 * stay enabled.
	 */
	private void setRoiBoutonsEnabled(boolean b) {
		delRoi.setEnabled(b);
		saveRoi.setEnabled(b);
		menuBar.setRoiItemEnabled(b);
	}

	/**
	 * Starts loading on a new thread through run(), so the dialogs and stack reading run off the
	 * thread that handled the button.
	 */
	public void openImage() {

		runner = new Thread(this);
		runner.start();

	}

	/**
	 * Loads a stack only when ImageJ has no current image; otherwise nothing changes. fileArbo
	 * joins the opener's directory and name, inserting "/" when the directory lacks one:
	 * "/data/exam" and "series1" give "/data/exam/series1".
	 */
	public void openImageThread() {

		ImagePlus imp = WindowManager.getCurrentImage();

		if (imp == null) {

			OpenDicomStack ods = new OpenDicomStack(arg, this);

			if (ods.getDirectory().endsWith("/"))
				fileArbo = ods.getDirectory() + ods.getName();
			else
				fileArbo = ods.getDirectory() + "/" + ods.getName();

			imageP = ods.getImp();

			espaceCoupes = ods.getEspaceSlice();

			if (imageP != null) {

				// Listening on the canvas lets presses and drags on the image clear the ROI list
				// selection.
				ImageWindow win = imageP.getWindow();
				canvas = win.getCanvas();
				canvas.addMouseListener(this);
				canvas.addMouseMotionListener(this);

				win.setLocation(0, 150);
				if (fileArbo != null) {
					// The information panel is updated from the stack path before its patient
					// names are read for the window title, shown as last name then first name.
					informationMedecinPatient.maj(fileArbo);
					String temp1 = informationMedecinPatient
							.getCompFirstName();
					String temp2 = informationMedecinPatient
							.getCompLastName();
					setTitle("MRU - " + temp2 + " " + temp1);
				}

			}

		}
		// Cleared so the next openImage creates a fresh thread.
		runner = null;
	}

	/**
	 * Every action first stops a running animation in the registration panel. Any source not
	 * matched below, including the export button, is treated as a report request: the save path is
	 * set if needed and a SaveReport is built with all flags.
	 */
	public void actionPerformed(ActionEvent e) {

		if (getRecalDynamic().getDp().getAnimation()) {
			getRecalDynamic().getDp().stopAnimation();
		}

		if (e.getSource() == addRoi)
			add();
		else if (e.getSource() == delRoi)
			delete();
		else if (e.getSource() == openRoi)
			open();
		else if (e.getSource() == saveRoi)
			saveRoi();
		else if (e.getSource() == stoImg)
			addImage();
		else if (e.getSource() == delImg)
			deleteImage();
		else if (e.getSource() == comImg)
			commentImage();
		else if (e.getSource() == brightness)
			IJ.run("Brightness/Contrast...");
		else if (e.getSource() == openImage) {

			// arg is emptied so OpenDicomStack receives an empty argument for a load started from
			// the button.
			arg = new String("");
			openImage();

		} else {

			if (sa.pathIsVoid()) {
				sa.initPath();
			}

			if (!sa.pathIsVoid()) {
				new SaveReport(this, studyRL, studyR, studyL, bExcretion,
						bNora, bTDemi, bExcNote, bArea, bVolume,
						bAreaVolume, bDuration, bRegistration, bIndication,
						bPatlak);
			}
		}
	}

	/**
	 * Clicking a ROI name puts a clone of that Roi on the current image. Double-clicking a stored
	 * image opens it from the save directory as a preview, after hiding any earlier one. Clicks
	 * from other sources clear the ROI selection.
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.getSource() == listRoi) {
			if (imageP != null) {
				int index = listRoi.getSelectedIndex();
				if (index >= 0) {
					imageP.setRoi((ij.gui.Roi) ((ij.gui.Roi) roiArrayList
							.get(index)).clone());
				}
			}
		} else if (e.getSource() == listImg) {
			if (vecImg.size() > 0 && listImg.getSelectedIndex() >= 0) {
				if (e.getClickCount() > 1) {

					if (prevu != null) {
						prevu.hide();
						prevu = null;
					}
					prevu = new ImagePlus(sa.getPathAll()
							+ sa.getElementNomImage(listImg
									.getSelectedIndex()));
					prevu.show();
					prevu.getWindow().setLocation(300, 200);
				}

			}
		} else {
			listRoi.clearSelection();
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * A press on the image canvas starts a new selection, so the ROI list entry is deselected.
	 */
	public void mousePressed(MouseEvent e) {
		if (e.getSource() == canvas) {
			listRoi.clearSelection();
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Dragging on the canvas also deselects the ROI list entry.
	 */
	public void mouseDragged(MouseEvent e) {
		if (e.getSource() == canvas) {
			listRoi.clearSelection();
		}
	}

	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * Thread body started by openImage.
	 */
	public void run() {
		openImageThread();
	}

	/**
	 * Closing this frame asks for confirmation in quit. Closing another window this listens to,
	 * such as the 2D stack window from setVisibleDyn3d, hides imageP instead.
	 */
	public void windowClosing(WindowEvent e) {

		if (e.getSource() == this) {
			quit();
		} else {
			imageP.hide();
		}

	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	public String getFileArbo() {
		return fileArbo;
	}

	public String getArg() {
		return arg;
	}

	public ImagePlus getImageP() {
		return imageP;
	}

	/**
	 * Stores a new String built from s.
	 */
	public void setFileArbo(String s) {
		fileArbo = new String(s);
	}

	public void setArg(String s) {
		arg = new String(s);
	}

	public void setImageP(ImagePlus i) {
		imageP = i;
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	/**
	 * Keeps the frame at least 880 wide and 700 high: a resize to 700x500 becomes 880x700, and
	 * 1000x500 becomes 1000x700.
	 */
	public void componentResized(ComponentEvent e) {
		// redimensionner la fenetre avec des valeurs de taille minimale
		if (this.getSize().getHeight() < 700
				&& this.getSize().getWidth() < 880) {
			this.setSize(880, 700);
		} else if (this.getSize().getWidth() < 880) {
			this.setSize(880, (int) this.getSize().getHeight());
		} else if (this.getSize().getHeight() < 700) {
			this.setSize((int) this.getSize().getWidth(), 700);
		}
	}

	public void componentShown(ComponentEvent e) {
	}

	public AreaPanel getAreaPanel() {
		return area;
	}

	public PatlakPanel getPatlakPanel() {
		return patlak;
	}

	public DurationPanel getDurationPanel() {
		return duration;
	}

	public BothPanel getBothPanel() {
		return bothAreaVolume;
	}

	public InformationPanel getInformationPanel() {
		return informationMedecinPatient;
	}

	public DiagnosisPanel getDiagnosisPanel() {
		return diagnosis;
	}

	public ExcretionPanel getExcretionPanel() {
		return excretion;
	}

	public VolumePanel getVolumePanel() {
		return volume;
	}

	public RecalDynamic getRecalDynamic() {
		return recal;
	}

	public float getEspaceCoupes() {
		return espaceCoupes;
	}

	/**
	 * Adds the current image's ROI as "Autosave - name (n)" with the smallest free n from 1: if
	 * "(1)" is taken the entry gets "(2)". imageP must hold a ROI.
	 */
	public void addRoi(String name) {
		// ajout de la roi de l'image courante dans la liste des rois
		int i;
		for (i = 1; vecRoi.contains(new String("Autosave - " + name + " ("
				+ new Integer(i).toString() + ")")); i++) {
		}
		vecRoi.add(new String("Autosave - " + name + " (" + new Integer(i).toString() + ")"));
		listRoi.setListData(vecRoi);

		roiArrayList.add(imageP.getRoi().clone());

		setRoiBoutonsEnabled(true);
	}

	public JTabbedPane getOnglet() {
		return ongletP;
	}

	/**
	 * Hands saving to SaveExam, which receives this frame and the study flags.
	 */
	public void saveExam() {
		SaveExam s = new SaveExam(this, studyRL, studyR, studyL);
		s.saveExamen();
	}

	/**
	 * Only "Yes" (index 0) clears isPresent and hides the frame, so a new window can be built;
	 * "No" or closing the dialog keeps it.
	 */
	public void quit() {
		Object[] options = {"Yes", "No"};

		int res = JOptionPane
				.showOptionDialog(
						null,
						"Are you sure you want to quit and loose unsave data ?",
						"Warning", JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE, null, options,
						options[0]);

		if (res == 0) {
			isPresent = false;
			hide();
		} else {
			return;
		}
	}

	/**
	 * After confirmation, hides this frame and clears isPresent before building the new window,
	 * because the constructor builds nothing while isPresent is true. The new window asks for the
	 * study side.
	 */
	public void nouveauExam() {
		Object[] options = {"Yes", "No"};

		int res = JOptionPane
				.showOptionDialog(
						null,
						"Are you sure you want to do a new exam and loose unsave data ?",
						"Warning", JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE, null, options,
						options[0]);

		if (res == 0) {
			hide();
			isPresent = false;
			new UroIrm_V5(arg, true, false, false, false);
		}
	}

	/**
	 * Same confirmation, but the study flags are given directly. It returns the new window, or
	 * this frame when the user declines.
	 */
	public UroIrm_V5 nouveauExam(boolean s1, boolean s2, boolean s3) {
		Object[] options = {"Yes", "No"};

		int res = JOptionPane
				.showOptionDialog(
						null,
						"Are you sure you want to do a new exam and loose unsave data ?",
						"Warning", JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE, null, options,
						options[0]);

		if (res == 0) {
			hide();
			isPresent = false;
			return new UroIrm_V5(arg, false, s1, s2, s3);

		} else {
			return this;
		}
	}

	/**
	 * Same report path as the unmatched branch of actionPerformed: the save path is set if needed,
	 * and no report is built while it stays empty.
	 */
	public void edit() {
		if (sa.pathIsVoid()) {
			sa.initPath();
		}

		if (!sa.pathIsVoid()) {
			new SaveReport(this, studyRL, studyR, studyL, bExcretion,
					bNora, bTDemi, bExcNote, bArea, bVolume, bAreaVolume,
					bDuration, bRegistration, bIndication, bPatlak);
		}
	}

	/**
	 * Hands opening to SaveExam, which receives this frame and the study flags.
	 */
	public void openExam() {
		SaveExam s = new SaveExam(this, studyRL, studyR, studyL);
		s.openExamen();
	}

	/**
	 * Removes the selected stored image and disables the image controls once none remain.
	 */
	public void deleteImage() {

		if (listImg.getSelectedIndex() == -1) {
			JOptionPane.showMessageDialog(this,
					"You must select an image", "Error ",
					JOptionPane.ERROR_MESSAGE);
		} else {

			int val = listImg.getSelectedIndex();
			removeImage(val);

			if (vecImg.size() == 0) {
				setImagesBoutonsEnabled(false);
			}
		}
	}

	/**
	 * Takes ImageJ's current image as imageP, makes sure a save path exists, then saves it as
	 * "image<n>.jpg" with n from the SaveManagement_V5 index, so n=3 gives "image3.jpg". Only
	 * after a successful save is n recorded, the name listed and a comment dialog opened for the
	 * new last entry.
	 */
	public void addImage() {

		imageP = WindowManager.getCurrentImage();
		if (imageP == null) {
			JOptionPane.showMessageDialog(this,
					"You must have opened a stack or an image", "Error ",
					JOptionPane.ERROR_MESSAGE);
		} else {

			if (sa.pathIsVoid()) {
				sa.initPath();
			}

			if (!sa.pathIsVoid()) {

				int ind = sa.getIndex();

				boolean ret = saveImageRoiJPEG("image" + ind + ".jpg");

				if (ret) {
					sa.addNumberImage(new Integer(ind));
					addImage("image" + ind + ".jpg");
					setImagesBoutonsEnabled(true);
					new JBdComment(this, true, new String("image" + ind
							+ ".jpg"), sa.getNomImage().size() - 1);
				}
			}
		}
	}

	/**
	 * Opens the comment dialog for the selected stored image, passing its file name and list
	 * index.
	 */
	public void commentImage() {

		int indImgSel = listImg.getSelectedIndex();

		if (indImgSel == -1) {
			JOptionPane.showMessageDialog(this,
					"You must select an image", "Error ",
					JOptionPane.ERROR_MESSAGE);
		} else {

			new JBdComment(this, true, sa.getElementNomImage(indImgSel),
					indImgSel);

		}
	}

	/**
	 * When the tab at index 2 is selected, the three volume interfaces are reset. Index 2 is the
	 * Volume tab when the Excretion and Area tabs are both shown. Each reset has its own try, so
	 * an exception from one does not stop the next.
	 */
	public void stateChanged(ChangeEvent e) {

		if (ongletP.getSelectedIndex() == 2) {
			try {
				volume.getVolumeInterfaceRightLeft().razAll();
			} catch (Exception error) {
			}
			;
			try {
				volume.getVolumeInterfaceRight().razAll();
			} catch (Exception error) {
			}
			;
			try {
				volume.getVolumeInterfaceLeft().razAll();
			} catch (Exception error) {
			}
			;

		}

	}

	/**
	 * Replaces vecImg with a copy of the saved name list and enables Delete and Comment when it is
	 * non-empty; the menu items are not changed here.
	 */
	public void refreshImage() {
		vecImg = (Vector) sa.getNomImage().clone();
		listImg.setListData(vecImg);
		if (vecImg.size() > 0) {
			delImg.setEnabled(true);
			comImg.setEnabled(true);

		}
	}

	public ArrayList getRoiArrayList() {
		return roiArrayList;
	}

	/**
	 * Replaces the Roi list as is; callers must keep it the same length and order as vecRoi.
	 */
	public void setRoiArrayList(ArrayList al) {
		roiArrayList = al;
	}

	public Vector getVecRoi() {
		return vecRoi;
	}

	public Vector getVecImg() {
		return vecImg;
	}

	public void setVecRoi(Vector v) {
		vecRoi = v;
	}

	/**
	 * Redisplays vecRoi, typically after setVecRoi, and enables Delete and Save when it has
	 * entries.
	 */
	public void refreshRoi() {
		listRoi.setListData(vecRoi);
		if (vecRoi.size() > 0) {
			delRoi.setEnabled(true);
			saveRoi.setEnabled(true);

		}
	}

	/**
	 * Moves the current image to slice 1; any exception, such as no image loaded, is ignored.
	 */
	public void setFirstImage() {
		try {
			imageP.setSlice(1);
		} catch (Exception e) {
		};
	}

	/**
	 * Runs when a listened panel joins a showing hierarchy, as when its tab is selected.
	 * Excretion, area and patlak switch ImageJ to the freehand ROI tool; volume and duration
	 * switch to the rectangle tool.
	 */
	public void ancestorAdded(AncestorEvent event) {

		if (getRecalDynamic().getDp().getAnimation()) {
			getRecalDynamic().getDp().stopAnimation();
		}

		if (event.getSource() == excretion || event.getSource() == area
				|| event.getSource() == patlak) {
			IJ.setTool(Toolbar.FREEROI);
		} else {
			IJ.setTool(Toolbar.RECTANGLE);
		}

	}

	public void ancestorMoved(AncestorEvent event) {
	}

	public void ancestorRemoved(AncestorEvent event) {
	}

	/**
	 * Reads eleven Boolean objects in this fixed order from the serialized interface file. Note
	 * that patlak comes before duration, unlike the constructor's argument order. A read error
	 * leaves the flags not yet read at their earlier values, true by default.
	 */
	private void initSiOuiOuNonJeMetCetOnglet() {

		File f = new File("./plugins/MRU 5/UroIrmConfigInterface.txt");
		if (f.exists()) {

			try {
				FileInputStream fis = new FileInputStream(
						"./plugins/MRU 5/UroIrmConfigInterface.txt");
				java.io.ObjectInputStream d = new ObjectInputStream(fis);
				bExcretion = (Boolean) d.readObject();
				bNora = (Boolean) d.readObject();
				bTDemi = (Boolean) d.readObject();
				bExcNote = (Boolean) d.readObject();
				bArea = (Boolean) d.readObject();
				bVolume = (Boolean) d.readObject();
				bAreaVolume = (Boolean) d.readObject();
				bPatlak = (Boolean) d.readObject();
				bDuration = (Boolean) d.readObject();
				bRegistration = (Boolean) d.readObject();
				bIndication = (Boolean) d.readObject();
				d.close();
			} catch (Exception e) {
			};

		}
	}

	/**
	 * Shows or hides the Area tab. When shown and absent it is inserted at v, and a shown tab
	 * always advances v so the next panelXxx call inserts after it: with b=true and v=1 it returns
	 * 2, with b=false it returns 1.
	 */
	public int panelArea(boolean b, int v) {
		if (!b) {
			ongletP.remove(area);
		} else {
			if (ongletP.indexOfComponent(area) == -1) {
				ongletP.add(area, v);
				ongletP.setTitleAt(v, "Area");
				ongletP.setToolTipTextAt(v,
						"Split kidney function (area)");
			}
			v++;
		}
		bArea = b;
		return v;
	}

	/**
	 * Same pattern as panelArea for the Volume tab.
	 */
	public int panelVolume(boolean b, int v) {
		if (!b) {
			ongletP.remove(volume);
		} else {
			if (ongletP.indexOfComponent(volume) == -1) {
				ongletP.add(volume, v);
				ongletP.setTitleAt(v, "Volume");
				ongletP.setToolTipTextAt(v,
						"Split kidney function (volume)");
			}
			v++;
		}
		bVolume = b;
		return v;
	}

	/**
	 * Same pattern for the Functional Results tab.
	 */
	public int panelBoth(boolean b, int v) {
		if (!b) {
			ongletP.remove(bothAreaVolume);
		} else {
			if (ongletP.indexOfComponent(bothAreaVolume) == -1) {
				ongletP.add(bothAreaVolume, v);
				ongletP.setTitleAt(v, "Functional Results");
				ongletP.setToolTipTextAt(v,
						"Split kidney function (area and volume)");
			}
			v++;
		}
		bAreaVolume = b;
		return v;
	}

	/**
	 * Same pattern for the Duration tab.
	 */
	public int panelDuration(boolean b, int v) {
		if (!b) {
			ongletP.remove(duration);
		} else {
			if (ongletP.indexOfComponent(duration) == -1) {
				ongletP.add(duration, v);
				ongletP.setTitleAt(v, "Duration");
				ongletP.setToolTipTextAt(v,
						"Duration between two images");
			}
			v++;
		}
		bDuration = b;
		return v;
	}

	/**
	 * Same pattern for the Indication/Diagnosis tab, updating bIndication.
	 */
	public int panelDiagnosis(boolean b, int v) {
		if (!b) {
			ongletP.remove(diagnosis);
		} else {
			if (ongletP.indexOfComponent(diagnosis) == -1) {
				ongletP.add(diagnosis, v);
				ongletP.setTitleAt(v, "Indication/Diagnosis");
				ongletP.setToolTipTextAt(v, "Diagnosis and indication");
			}
			v++;
		}
		bIndication = b;
		return v;
	}

	/**
	 * Same pattern for the Patlak tab.
	 */
	public int panelPatlak(boolean b, int v) {
		if (!b) {
			ongletP.remove(patlak);
		} else {
			if (ongletP.indexOfComponent(patlak) == -1) {
				ongletP.add(patlak, v);
				ongletP.setTitleAt(v, "Patlak");
				ongletP.setToolTipTextAt(v, "Patlak");
			}
			v++;
		}
		bPatlak = b;
		return v;
	}

	/**
	 * Same pattern for the Registration & Dynamics tab, updating bRegistration.
	 */
	public int panelRecal(boolean b, int v) {
		if (!b) {
			ongletP.remove(recal);
		} else {
			if (ongletP.indexOfComponent(recal) == -1) {
				ongletP.add(recal, v);
				ongletP.setTitleAt(v, "Registration & Dynamics");
				ongletP.setToolTipTextAt(v, "Registration and Dynamics tools");
			}
			v++;
		}
		bRegistration = b;
		return v;

	}

	/**
	 * Same pattern for the Excretion tab.
	 */
	public int panelExcretion(boolean b, int v) {
		if (!b) {
			ongletP.remove(excretion);
		} else {
			if (ongletP.indexOfComponent(excretion) == -1) {
				ongletP.add(excretion, v);
				ongletP.setTitleAt(v, "Excretion");
				ongletP.setToolTipTextAt(v,
						"Work with the excretion of the kidney");
			}
			v++;
		}
		bExcretion = b;
		return v;
	}

	/**
	 * Opens the configuration dialog with the current flags, passing patlak last.
	 */
	public void ModifInterface() {
		new BdConfigurationInterface(this, bExcretion, bNora, bTDemi,
				bExcNote, bArea, bVolume, bAreaVolume, bDuration,
				bRegistration, bIndication, bPatlak);
	}

	/**
	 * Stores the three excretion options and forwards them to the excretion panel's interface for
	 * each study side that is selected.
	 */
	public void setOngletExcretion(boolean jcbNora, boolean jcbTDemi,
			boolean jcbExcNote) {
		bNora = jcbNora;
		bTDemi = jcbTDemi;
		bExcNote = jcbExcNote;

		if (studyRL) {
			excretion.getRightLeft().setOnglets(jcbNora, jcbTDemi, jcbExcNote);
		}
		if (studyR) {
			excretion.getRight().setOnglets(jcbNora, jcbTDemi, jcbExcNote);
		}
		if (studyL) {
			excretion.getLeft().setOnglets(jcbNora, jcbTDemi, jcbExcNote);
		}
	}

	/**
	 * Order: the three study flags, excretion and its three options, area, volume, both, duration,
	 * registration, indication, then patlak; callers rely on these positions.
	 */
	public boolean[] getAllBoolean() {
		boolean[] tab = {studyRL, studyR, studyL, bExcretion, bNora,
				bTDemi, bExcNote, bArea, bVolume, bAreaVolume, bDuration,
				bRegistration, bIndication, bPatlak};
		return tab;
	}

	/**
	 * Keeps the 3D dialog and its 2D stacks and enables the matching menu item.
	 */
	public void setDyn3D(Dynamic3D d, ArrayList al) {
		d3d = d;
		allStack2D = al;
		menuBar.setEnabledD3D();
	}

	/**
	 * Shows the 3D dialog and turns the user's choice into the new current image. A choice of 0
	 * gives the MIP stack, 1 the selected stack and any other non-negative value the full 3D
	 * stack. A negative choice -k picks allStack2D entry k-1: -1 picks index 0 and is titled
	 * "Stack 2D - Slice0".
	 */
	public void setVisibleDyn3d() {
		d3d.show();
		int valChoix = d3d.getLeChoixEn2D();
		if (valChoix >= 0) {
			ImageStack stack3D;
			if (valChoix == 0) {
				stack3D = d3d.getImageStackMIP();
				this.titreOfStack = "Stack 2D MIP";
			} else if (valChoix == 1) {
				stack3D = d3d.getImageStackSelected();
				this.titreOfStack = "Stack 3D (Sel)";
			} else {
				stack3D = d3d.getImageStack();
				this.titreOfStack = "Stack 3D from Dyn";

			}
			ImagePlus imp3D = new ImagePlus(this.titreOfStack, stack3D);
			// The middle slice is shown before resetMinAndMax, so the display range is set from
			// that slice; then the view returns to slice 1.
			imp3D.setSlice(imp3D.getImageStackSize() / 2);
			imp3D.getProcessor().resetMinAndMax();
			imp3D.setSlice(1);
			imp3D.show();
			IJ.freeMemory();
			System.gc();
			// The old image is hidden and its reference dropped before the new stack becomes
			// imageP.
			if (imageP.getWindow().isVisible()) {
				imageP.hide();
			}
			imageP = null;
			IJ.freeMemory();
			imageP = imp3D;
		} else {
			DicomImageStack stack = new DicomImageStack(d3d
					.getImageStack().getWidth(), d3d.getImageStack()
					.getHeight(), d3d.getImageStack().getColorModel());

			this.titreOfStack = "Stack 2D - Slice"
					+ new Integer( -1 * (valChoix + 1)).toString();
			stack = (DicomImageStack) allStack2D.get(-1 * (valChoix + 1));

			ImagePlus image = null;
			// For an empty 2D stack nothing is shown, and imageP ends null after the old image is
			// hidden.
			if (stack.getSize() > 0) {
				DicomImageStack stack1 = (DicomImageStack) stack;
				DicomImageStack.USER_KEYS_PROPERTIES = "Info";

				image = stack.CreateImagePlus(titreOfStack);
				image.setSlice(image.getImageStackSize() / 2);
				image.getProcessor().resetMinAndMax();
				image.setSlice(1);
				image.show();
				// The window's own close listener is swapped for this frame, so closing it calls
				// windowClosing, which hides imageP.
				image.getWindow().removeWindowListener(image.getWindow());
				image.getWindow().addWindowListener(this);
			}

			imageP.hide();
			imageP = null;
			IJ.freeMemory();
			imageP = image;
		}
	}

	/**
	 * Clears the 3D dialog's data and drops both references, so setDyn3D must run again before
	 * setVisibleDyn3d.
	 */
	public void deleteD3D() {
		d3d.supprimeAll();
		d3d = null;
		allStack2D = null;
		IJ.freeMemory();
		System.gc();
	}

	public Dynamic3D getD3D() {
		return d3d;
	}

}
