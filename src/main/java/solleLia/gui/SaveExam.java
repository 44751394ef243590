/*
 * Saves and reopens an exam as a single .exa zip archive. saveExamen first copies the panel texts
 * into fields through init. It then serializes them, with numeric results, plot archives and the
 * image and ROI lists, into a temporary data.dat, and zips that file with the ROI files, the exam
 * images and the volume JPEGs from the working folder. openExamen unzips an archive into the
 * working folder, reads data.dat through the class-filtering stream from examDataInput, rebuilds
 * the window with nouveauExam and pushes each value back through setters. The read order must
 * match the write order exactly, study by study. The stream carries no field names, only a Boolean
 * before each optional group.
 */
package solleLia.gui;

import ij.IJ;
import ij.ImagePlus;
import ij.Prefs;
import ij.gui.Roi;
import ij.io.Opener;
import ij.io.RoiEncoder;
import ij.process.ImageProcessor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import solleLia.UroIrm_V5;
import solleLia.tools.MonFiltre;

/**
 * One instance handles one save or one open. Its fields hold the snapshot that saveExamen writes,
 * so the three study flags given to the constructor decide which blocks go into the file.
 * openExamen overwrites those flags with the ones stored in the archive before reading any study
 * block.
 */
public class SaveExam
{
	/**
	 * Every getter and setter in this class goes through this object. openExamen replaces it with
	 * the object returned by nouveauExam, so code after that call in the same instance works on
	 * the new window, not on the one passed to the constructor.
	 */
	UroIrm_V5 uro;
	/**
	 * Excretion comments and notes copied from getExcretionPanel().getRightLeft(). init fills them
	 * only when study_RL is true; otherwise they stay null and saveExamen never writes them.
	 */
	String RL_Exc_graphR, RL_Exc_noteR, RL_Exc_graphL, RL_Exc_noteL;
	/**
	 * AUC texts of the getAreaInterfaceRightLeft panel: three graph comments, then for each side
	 * the area, first and last point, interval and slope, then the ratio. saveExamen writes them
	 * in this declared order.
	 */
	String RL_AUC_graphR, RL_AUC_graphL, RL_AUC_graphRL, RL_AUC_areaR, RL_AUC_firstR, RL_AUC_lastR, RL_AUC_interR, RL_AUC_slopeR, RL_AUC_areaL, RL_AUC_firstL, RL_AUC_lastL, RL_AUC_interL, RL_AUC_slopeL, RL_AUC_ratioRL;
	/**
	 * Volume texts from getVolumeInterfaceRightLeft, plus the note from
	 * getBothPanel().getRightLeft().
	 */
	String RL_Vol_R, RL_Vol_L, RL_Vol_ratioRL, RL_Both_note;

	/**
	 * Same layout as the RL fields, copied from the getRight accessors and filled only when
	 * study_R is true.
	 */
	String R_Exc_graphR, R_Exc_noteR, R_Exc_graphL, R_Exc_noteL;
	String R_AUC_graphR, R_AUC_graphL, R_AUC_graphRL, R_AUC_areaR, R_AUC_firstR, R_AUC_lastR, R_AUC_interR, R_AUC_slopeR, R_AUC_areaL, R_AUC_firstL, R_AUC_lastL, R_AUC_interL, R_AUC_slopeL, R_AUC_ratioRL;
	String R_Vol_R, R_Vol_L, R_Vol_ratioRL, R_Both_note;

	/**
	 * Same layout again for the getLeft accessors, filled only when study_L is true.
	 */
	String L_Exc_graphR, L_Exc_noteR, L_Exc_graphL, L_Exc_noteL;
	String L_AUC_graphR, L_AUC_graphL, L_AUC_graphRL, L_AUC_areaR, L_AUC_firstR, L_AUC_lastR, L_AUC_interR, L_AUC_slopeR, L_AUC_areaL, L_AUC_firstL, L_AUC_lastL, L_AUC_interL, L_AUC_slopeL, L_AUC_ratioRL;
	String L_Vol_R, L_Vol_L, L_Vol_ratioRL, L_Both_note;

	/**
	 * Diagnosis and patient texts, copied by init whichever studies are selected. They are written
	 * after all study blocks, so the reader reaches them only after consuming every selected
	 * block.
	 */
	String indication, diagnosis, patientLastName, patientFirstName, patientBirth, patientGender, patientWeight;
	/**
	 * Remaining information-panel texts, written in this exact order after the patient fields.
	 * openExamen builds the window title from the two name fields read just before these.
	 */
	String patientID, examDate, examType, physicianLastName, physicianFirstName, hospital;

	/**
	 * Decide which of the three study blocks exist. saveExamen writes them first, so openExamen
	 * knows which blocks follow before it reads any of them.
	 */
	boolean study_RL, study_R, study_L;
	/**
	 * nomImage, comImage and numberImage are the Vectors held by getSA() itself, and roi is the
	 * window's ROI Vector. All four are serialized as whole objects near the end of data.dat.
	 */
	Vector nomImage, comImage, numberImage, roi;
	/**
	 * ROI objects that are stored as separate .roifile zip entries, one per element, each named by
	 * its list index.
	 */
	ArrayList alROI;
	boolean excRL_R = false, excRL_L = false, excR_R = false, excR_L = false, excL_R = false, excL_L = false;
	boolean aucRL_R = false, aucRL_L = false, aucRL_RL = false,
	aucR_R = false, aucR_L = false, aucR_RL = false,
	aucL_R = false, aucL_L = false, aucL_RL = false;
	/**
	 * farbo is the working path captured at construction and written as the fourth header object.
	 * savePath and folderSave describe the chosen target; openPath and folderOpen describe the
	 * chosen archive.
	 */
	String farbo, savePath, folderSave, openPath, folderOpen;
	/**
	 * Filled by openRoi while opening, then handed to the window as its ROI list.
	 */
	ArrayList allRoi;

	/**
	 * Become true once a volume image has gone through the JPEG step. Each flag is serialized
	 * right after its attempt, so the reader knows whether to load the matching JPEG from the
	 * extracted files.
	 */
	boolean RL_right_vol_img = false, RL_left_vol_img = false,
	R_right_vol_img = false, R_left_vol_img = false,
	L_right_vol_img = false, L_left_vol_img = false;
	/**
	 * Names of the volume JPEGs written to the working folder during this save. The zip step
	 * copies each listed file into the archive.
	 */
	ArrayList nomImageVol = new ArrayList();



	/**
	 * Captures the working folder path when the object is built, so the header records where the
	 * exam's files lived at that moment.
	 */
	public SaveExam(UroIrm_V5 u, boolean s_RL, boolean s_R, boolean s_L)
	{
		uro = u;
		study_RL = s_RL;
		study_R = s_R;
		study_L = s_L;
		farbo = uro.getSA().getPathAll();
	}


	/**
	 * Copies every text shown in the panels into fields right before writing. Only the blocks of
	 * selected studies are read, so panels of unselected studies are never touched. Each value is
	 * wrapped in new String, which throws if a getter returns null. Because init runs before the
	 * try in saveExamen, such an exception leaves saveExamen before any chooser opens.
	 */
	private void init()
	{
		if(study_RL)
		{
			RL_Exc_graphR		= new String(uro.getExcretionPanel().getRightLeft().getComment1());
			RL_Exc_noteR		= new String(uro.getExcretionPanel().getRightLeft().getNote1());
			RL_Exc_graphL		= new String(uro.getExcretionPanel().getRightLeft().getComment2());
			RL_Exc_noteL		= new String(uro.getExcretionPanel().getRightLeft().getNote2());
			RL_AUC_graphR		= new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getComment1());
			RL_AUC_graphL		= new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getComment2());
			RL_AUC_graphRL 		= new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getComment3());
			RL_AUC_areaR		= new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getAire1());
			RL_AUC_firstR	    = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getFirstPoint1());
			RL_AUC_lastR		= new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getLastPoint1());
			RL_AUC_interR		= new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getInterval1());
			RL_AUC_slopeR		= new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getSlope1());
			RL_AUC_areaL		= new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getAire2());
			RL_AUC_firstL		= new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getFirstPoint2());
			RL_AUC_lastL		= new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getLastPoint2());
			RL_AUC_interL		= new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getInterval2());
			RL_AUC_slopeL		= new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getSlope2());
			RL_AUC_ratioRL		= new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getRatio());
			RL_Vol_R			= new String(uro.getVolumePanel().getVolumeInterfaceRightLeft().getVolDroit());
			RL_Vol_L			= new String(uro.getVolumePanel().getVolumeInterfaceRightLeft().getVolGauche());
			RL_Vol_ratioRL		= new String(uro.getVolumePanel().getVolumeInterfaceRightLeft().getVolRatio());
			RL_Both_note		= new String(uro.getBothPanel().getRightLeft().getNote());
		}
		// The three study checks are independent, so any combination of flags fills the matching
		// combination of field groups.
		if(study_R)
		{
			R_Exc_graphR		= new String(uro.getExcretionPanel().getRight().getComment1());
			R_Exc_noteR			= new String(uro.getExcretionPanel().getRight().getNote1());
			R_Exc_graphL		= new String(uro.getExcretionPanel().getRight().getComment2());
			R_Exc_noteL			= new String(uro.getExcretionPanel().getRight().getNote2());
			R_AUC_graphR		= new String(uro.getAreaPanel().getAreaInterfaceRight().getComment1());
			R_AUC_graphL		= new String(uro.getAreaPanel().getAreaInterfaceRight().getComment2());
			R_AUC_graphRL 		= new String(uro.getAreaPanel().getAreaInterfaceRight().getComment3());
			R_AUC_areaR			= new String(uro.getAreaPanel().getAreaInterfaceRight().getAire1());
			R_AUC_firstR	    = new String(uro.getAreaPanel().getAreaInterfaceRight().getFirstPoint1());
			R_AUC_lastR			= new String(uro.getAreaPanel().getAreaInterfaceRight().getLastPoint1());
			R_AUC_interR		= new String(uro.getAreaPanel().getAreaInterfaceRight().getInterval1());
			R_AUC_slopeR		= new String(uro.getAreaPanel().getAreaInterfaceRight().getSlope1());
			R_AUC_areaL			= new String(uro.getAreaPanel().getAreaInterfaceRight().getAire2());
			R_AUC_firstL		= new String(uro.getAreaPanel().getAreaInterfaceRight().getFirstPoint2());
			R_AUC_lastL			= new String(uro.getAreaPanel().getAreaInterfaceRight().getLastPoint2());
			R_AUC_interL		= new String(uro.getAreaPanel().getAreaInterfaceRight().getInterval2());
			R_AUC_slopeL		= new String(uro.getAreaPanel().getAreaInterfaceRight().getSlope2());
			R_AUC_ratioRL		= new String(uro.getAreaPanel().getAreaInterfaceRight().getRatio());
			R_Vol_R				= new String(uro.getVolumePanel().getVolumeInterfaceRight().getVolDroit());
			R_Vol_L				= new String(uro.getVolumePanel().getVolumeInterfaceRight().getVolGauche());
			R_Vol_ratioRL		= new String(uro.getVolumePanel().getVolumeInterfaceRight().getVolRatio());
			R_Both_note			= new String(uro.getBothPanel().getRight().getNote());
		}
		if(study_L)
		{
			L_Exc_graphR		= new String(uro.getExcretionPanel().getLeft().getComment1());
			L_Exc_noteR			= new String(uro.getExcretionPanel().getLeft().getNote1());
			L_Exc_graphL		= new String(uro.getExcretionPanel().getLeft().getComment2());
			L_Exc_noteL			= new String(uro.getExcretionPanel().getLeft().getNote2());
			L_AUC_graphR		= new String(uro.getAreaPanel().getAreaInterfaceLeft().getComment1());
			L_AUC_graphL		= new String(uro.getAreaPanel().getAreaInterfaceLeft().getComment2());
			L_AUC_graphRL 		= new String(uro.getAreaPanel().getAreaInterfaceLeft().getComment3());
			L_AUC_areaR			= new String(uro.getAreaPanel().getAreaInterfaceLeft().getAire1());
			L_AUC_firstR	    = new String(uro.getAreaPanel().getAreaInterfaceLeft().getFirstPoint1());
			L_AUC_lastR			= new String(uro.getAreaPanel().getAreaInterfaceLeft().getLastPoint1());
			L_AUC_interR		= new String(uro.getAreaPanel().getAreaInterfaceLeft().getInterval1());
			L_AUC_slopeR		= new String(uro.getAreaPanel().getAreaInterfaceLeft().getSlope1());
			L_AUC_areaL			= new String(uro.getAreaPanel().getAreaInterfaceLeft().getAire2());
			L_AUC_firstL		= new String(uro.getAreaPanel().getAreaInterfaceLeft().getFirstPoint2());
			L_AUC_lastL			= new String(uro.getAreaPanel().getAreaInterfaceLeft().getLastPoint2());
			L_AUC_interL		= new String(uro.getAreaPanel().getAreaInterfaceLeft().getInterval2());
			L_AUC_slopeL		= new String(uro.getAreaPanel().getAreaInterfaceLeft().getSlope2());
			L_AUC_ratioRL		= new String(uro.getAreaPanel().getAreaInterfaceLeft().getRatio());
			L_Vol_R				= new String(uro.getVolumePanel().getVolumeInterfaceLeft().getVolDroit());
			L_Vol_L				= new String(uro.getVolumePanel().getVolumeInterfaceLeft().getVolGauche());
			L_Vol_ratioRL		= new String(uro.getVolumePanel().getVolumeInterfaceLeft().getVolRatio());
			L_Both_note			= new String(uro.getBothPanel().getLeft().getNote());
		}


		// Diagnosis texts are copied outside the study checks, so they are always present in the
		// file.
		indication			= new String(uro.getDiagnosisPanel().getIndication());
		diagnosis			= new String(uro.getDiagnosisPanel().getDiagnosis());


		patientLastName 	= new String(uro.getInformationPanel().getCompLastName());
		patientFirstName	= new String(uro.getInformationPanel().getCompFirstName());
		patientBirth		= new String(uro.getInformationPanel().getCompBirthdate());
		patientGender		= new String(uro.getInformationPanel().getCompGender());
		patientWeight		= new String(uro.getInformationPanel().getCompWeight());
		patientID			= new String(uro.getInformationPanel().getCompID());
		examDate			= new String(uro.getInformationPanel().getCompDate());
		examType			= new String(uro.getInformationPanel().getCompType());
		physicianLastName	= new String(uro.getInformationPanel().getCompPraticienLastName());
		physicianFirstName	= new String(uro.getInformationPanel().getCompPraticienFirstName());
		hospital			= new String(uro.getInformationPanel().getCompHospital());

		// These keep references to getSA()'s own Vectors, so the file records whatever they
		// contain when writeObject runs later in saveExamen.
		nomImage = uro.getSA().getNomImage();
		comImage = uro.getSA().getComImage();
		numberImage = uro.getSA().getNumberImage();

		// openExamen counts ROI files from the size of roi, while the zip loop writes one file per
		// element of alROI. The reader therefore relies on both having the same size at save time.
		roi = uro.getVecRoi();
		alROI = uro.getRoiArrayList();
	}


	/*================
	 *  Save File  *
	================*/
	public void saveExamen()
	{
		// The snapshot is taken before the chooser opens, so the saved texts reflect the panels at
		// the moment saving was started.
		init();
		JFileChooser jfc;
		String fic;


		// Adds a .exa filter to the chooser. The user can still type any name, which is why the
		// extension is appended later when missing.
		MonFiltre mf = new MonFiltre(new String[]{"exa"}, "Exam Files (*.exa)");


		// Si l'arborescence des fichiers n'a pas été initialisée, on utilise celle par défaut
		if(uro.getFileArbo() == null)
		{
			try
			{
				// Relative path, resolved against the process working directory. Only the first
				// line is used, as the chooser's starting folder.
				FileReader file = new FileReader("./plugins/MRU 5/UroIrmConfig.txt");
				BufferedReader br = new BufferedReader(file);
				try
				{
					// An empty config file makes readLine return null, and new String(null) then
					// throws. The catch below falls back to the ImageJ home folder, exactly as it
					// does when the file is absent.
					fic = new String(br.readLine());
				}
				finally
				{
					// The finally block closes the reader even if readLine throws, before the
					// catch picks the fallback folder.
					br.close();
					file.close();
				}
			}
			catch(Exception e)
			{
				// Fallback for any exception, not only a missing config file.
				fic = new String(Prefs.getHomeDir());
			}

			jfc = new JFileChooser(fic);
		}
		else
		{
			// openExamen stores the chosen archive path through setFileArbo. Given a file path,
			// JFileChooser starts in that file's parent folder.
			jfc = new JFileChooser(uro.getFileArbo());
		}


		jfc.setDialogTitle("Choose a save name");
		jfc.setDialogType(JFileChooser.SAVE_DIALOG);
		jfc.addChoosableFileFilter(mf);
		// Single selection of plain files only. The target path below is built from one selected
		// file's name.
		jfc.setMultiSelectionEnabled(false);
		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

		// Modal call that returns APPROVE_OPTION, CANCEL_OPTION or ERROR_OPTION; uro is the parent
		// component.
		int res = jfc.showSaveDialog(uro);

		// Any result other than cancel or error is treated as approval.
		if((res == JFileChooser.CANCEL_OPTION) || (res == JFileChooser.ERROR_OPTION))
		{
			IJ.showStatus("Save aborted");
		}
		else
		{
			// Target folder plus the file's name as the chooser shows it. data.dat and the
			// temporary ROI files are also written into this same folder before zipping.
			folderSave = new String(jfc.getCurrentDirectory().getPath() + File.separator);
			savePath   = new String(folderSave + jfc.getName(jfc.getSelectedFile()));

			// The check is case-sensitive. 'exam' becomes 'exam.exa', 'exam.exa' is unchanged, and
			// 'exam.EXA' becomes 'exam.EXA.exa'.
			if(!savePath.endsWith(".exa")) savePath += ".exa";
			// These are declared outside the try so the catch can close whichever stream was open
			// when a failure happened.
			FileOutputStream fos = null;
			ZipOutputStream zip = null;
			FileInputStream inputStream = null;	// Stream to read file

			jfc = null;


			try
			{
				// data.dat is first written as a plain file in the destination folder and copied
				// into the zip later. A file of that name already in the folder is replaced, then
				// deleted once the archive is done.
				fos = new FileOutputStream(folderSave+"data.dat");
				// Everything goes through writeObject, so primitives are boxed as Boolean, Integer
				// or Double, and openExamen must cast each read back to the same wrapper.
				// ObjectOutputStream shares repeated references, so an object written twice comes
				// back as one instance.
				ObjectOutputStream oos = new ObjectOutputStream(fos);

				// Header: the three study flags, then the working path. These four objects come
				// first in every file.
				oos.writeObject(new Boolean(study_RL));
				oos.writeObject(new Boolean(study_R));
				oos.writeObject(new Boolean(study_L));
				oos.writeObject(farbo);
				// Study block for the RL accessors. Inside it come the excretion texts, excretion
				// timing strings, AUC texts, volume texts, twelve Doubles and the note.
				// Flag-guarded groups for excretion, AUC and volume images follow, with the
				// duration tables between AUC and volumes, and the Patlak group last.
				if(study_RL)
				{
					oos.writeObject(RL_Exc_graphR);
					oos.writeObject(RL_Exc_noteR);
					oos.writeObject(RL_Exc_graphL);
					oos.writeObject(RL_Exc_noteL);
					// Eight timing values: the D-suffixed getters first, then the G-suffixed ones.
					// openExamen casts each object to String, so these getters must return Strings
					// or null.
					oos.writeObject(uro.getExcretionPanel().getRightLeft().getInjD());
					oos.writeObject(uro.getExcretionPanel().getRightLeft().getRefTimeD());
					oos.writeObject(uro.getExcretionPanel().getRightLeft().getEndD());
					oos.writeObject(uro.getExcretionPanel().getRightLeft().getnoraResD());
					oos.writeObject(uro.getExcretionPanel().getRightLeft().getInjG());
					oos.writeObject(uro.getExcretionPanel().getRightLeft().getRefTimeG());
					oos.writeObject(uro.getExcretionPanel().getRightLeft().getEndG());
					oos.writeObject(uro.getExcretionPanel().getRightLeft().getnoraResG());
					// Five curve markers per suffix, in the order DebCourbe, MaxY, MaxX, MaxDiv2X,
					// ResT2 for D, then the same five for G.
					oos.writeObject(uro.getExcretionPanel().getRightLeft().getDebCourbeD());
					oos.writeObject(uro.getExcretionPanel().getRightLeft().getMaxYD());
					oos.writeObject(uro.getExcretionPanel().getRightLeft().getMaxXD());
					oos.writeObject(uro.getExcretionPanel().getRightLeft().getMaxDiv2XD());
					oos.writeObject(uro.getExcretionPanel().getRightLeft().getResT2D());
					oos.writeObject(uro.getExcretionPanel().getRightLeft().getDebCourbeG());
					oos.writeObject(uro.getExcretionPanel().getRightLeft().getMaxYG());
					oos.writeObject(uro.getExcretionPanel().getRightLeft().getMaxXG());
					oos.writeObject(uro.getExcretionPanel().getRightLeft().getMaxDiv2XG());
					oos.writeObject(uro.getExcretionPanel().getRightLeft().getResT2G());
					// AUC strings in field order. openExamen hands them to setComment1..3,
					// setAire1, setFirstPoint1 and onward in the same sequence.
					oos.writeObject(RL_AUC_graphR);
					oos.writeObject(RL_AUC_graphL);
					oos.writeObject(RL_AUC_graphRL);
					oos.writeObject(RL_AUC_areaR);
					oos.writeObject(RL_AUC_firstR);
					oos.writeObject(RL_AUC_lastR);
					oos.writeObject(RL_AUC_interR);
					oos.writeObject(RL_AUC_slopeR);
					oos.writeObject(RL_AUC_areaL);
					oos.writeObject(RL_AUC_firstL);
					oos.writeObject(RL_AUC_lastL);
					oos.writeObject(RL_AUC_interL);
					oos.writeObject(RL_AUC_slopeL);
					oos.writeObject(RL_AUC_ratioRL);

					// Volume strings exactly as the volume panel shows them, followed by the
					// ratio.
					oos.writeObject(RL_Vol_R);
					oos.writeObject(RL_Vol_L);
					oos.writeObject(RL_Vol_ratioRL);
					// Twelve numeric results from the both-sides panel, six R-suffixed then six
					// L-suffixed, boxed as Double. The reader unboxes them with doubleValue in the
					// same order.
					oos.writeObject(new Double(uro.getBothPanel().getRightLeft().getVolRVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRightLeft().getVolPcRVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRightLeft().getAireRVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRightLeft().getAireVolRVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRightLeft().getPatlakRVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRightLeft().getPatlakVolRVal()));

					oos.writeObject(new Double(uro.getBothPanel().getRightLeft().getVolLVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRightLeft().getVolPcLVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRightLeft().getAireLVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRightLeft().getAireVolLVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRightLeft().getPatlakLVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRightLeft().getPatlakVolLVal()));

					// Last unconditional item of the block; everything after it in the block is
					// preceded by a flag.
					oos.writeObject(RL_Both_note);

					/*-------*
					 * Excretion *
					 *-------*/
					// Bouton 1
					boolean temp = uro.getExcretionPanel().getRightLeft().getStatusEdit1();
					// Each optional group is preceded by its Boolean, so the reader skips the
					// group's objects when the flag is false. Excretion groups hold eight objects
					// when present.
					oos.writeObject(new Boolean(temp));
					if(temp)
					{
						// Dessin
						oos.writeObject(uro.getExcretionPanel().getRightLeft().getArchivePlot1());
						// Données brutes
						oos.writeObject(uro.getExcretionPanel().getRightLeft().getArchivePlot1());
						// Donnée supprimer
						oos.writeObject(uro.getExcretionPanel().getRightLeft().getDataDeleted1());
						// Compteur données supprimées
						oos.writeObject(new Integer(uro.getExcretionPanel().getRightLeft().getCounterDelete1()));
						// Zoom
						oos.writeObject(uro.getExcretionPanel().getRightLeft().getZoom1());
						// Compteur zoom
						oos.writeObject(new Integer(uro.getExcretionPanel().getRightLeft().getCounterZoom1()));
						// Points précedent
						oos.writeObject(uro.getExcretionPanel().getRightLeft().getPIDZoom1());
						// Position groupe de points précedent
						oos.writeObject(new Integer(uro.getExcretionPanel().getRightLeft().getPIDCpt1()));
					}
					// Bouton 2
					temp = uro.getExcretionPanel().getRightLeft().getStatusEdit2();
					// Second excretion button: same eight-object layout, using the 2-suffixed
					// getters.
					oos.writeObject(new Boolean(temp));
					if(temp)
					{
						// Dessin
						oos.writeObject(uro.getExcretionPanel().getRightLeft().getArchivePlot2());
						// Données brutes
						oos.writeObject(uro.getExcretionPanel().getRightLeft().getArchivePlot2());
						// Donnée supprimer
						oos.writeObject(uro.getExcretionPanel().getRightLeft().getDataDeleted2());
						// Compteur données supprimées
						oos.writeObject(new Integer(uro.getExcretionPanel().getRightLeft().getCounterDelete2()));
						// Zoom
						oos.writeObject(uro.getExcretionPanel().getRightLeft().getZoom2());
						// Compteur zoom
						oos.writeObject(new Integer(uro.getExcretionPanel().getRightLeft().getCounterZoom2()));
						// Points précedent
						oos.writeObject(uro.getExcretionPanel().getRightLeft().getPIDZoom2());
						// Position groupe de points précedent
						oos.writeObject(new Integer(uro.getExcretionPanel().getRightLeft().getPIDCpt2()));
					}


					/*-------*
					 * AUC  *
					 *-------*/
					// Bouton 1
					temp = uro.getAreaPanel().getAreaInterfaceRightLeft().getStatusEdit1();
					// AUC groups hold ten objects. Compared with excretion, they add an
					// interpolation string after the two plot objects and a float array of Y
					// values at the end.
					oos.writeObject(new Boolean(temp));
					if(temp)
					{
						// Dessin
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getArchivePlot1());
						// Données brutes
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getArchivePlot1());
						// Interpolation
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getRightInterpolation());
						// Données supprimées
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getDataDeleted1());
						// Compteur données supprimées
						oos.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRightLeft().getCounterDelete1()));
						// Zoom X
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getZoom1());
						// Compteur Zoom X
						oos.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRightLeft().getCounterZoom1()));
						// Points précedent
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getPIDZoom1());
						// Position groupe de points précedent
						oos.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRightLeft().getPIDCpt1()));
						// Valeurs Y des traces de la droite
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getValueYFromUrograph1());
					}
					// Bouton 2
					temp = uro.getAreaPanel().getAreaInterfaceRightLeft().getStatusEdit2();
					// The second AUC group takes getLeftInterpolation where the first took
					// getRightInterpolation.
					oos.writeObject(new Boolean(temp));
					if(temp)
					{
						// Dessin
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getArchivePlot2());
						// Données brutes
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getArchivePlot2());
						// Interpolation
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getLeftInterpolation());
						// Données supprimées
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getDataDeleted2());
						// Compteur données supprimées
						oos.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRightLeft().getCounterDelete2()));
						// Zoom X
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getZoom2());
						// Compteur Zoom X
						oos.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRightLeft().getCounterZoom2()));
						// Points précedent
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getPIDZoom2());
						// Position groupe de points précedent
						oos.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRightLeft().getPIDCpt2()));
						// Valeurs Y des traces de la droite
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getValueYFromUrograph2());
					}


					/*-------*
					 * Durées *
					 *-------*/
					oos.writeObject(uro.getDurationPanel().getDurationRightLeft().getDataDroite());
					// Both duration tables are written unconditionally as one pair; openExamen
					// casts each back to Object[][].
					oos.writeObject(uro.getDurationPanel().getDurationRightLeft().getDataGauche());


					/*------*
					 * Volumes *
					 *------*/
					// Volume droit
					try
					{
						// The image processor is duplicated, so the JPEG is made from a copy. A
						// null anywhere in this call chain throws, and the empty catch swallows
						// it, leaving the flag false and writing no JPEG.
						ImageProcessor ip = uro.getVolumePanel().getVolumeInterfaceRightLeft().getImageVolDroit().getIproc().duplicate();

						if(ip != null)
						{
							ImagePlus impp = new ImagePlus("OnSenClaque", ip);
							// Written under a fixed name in the working folder, not in the
							// destination folder. The zip step later reads it from there.
							SaveImageJpg.saveImageJPEG(impp, "TempFileVolRL_R.jpg", uro.getSA().getPathAll());
							// Recorded so the zip loop includes this file in the archive.
							nomImageVol.add(new String("TempFileVolRL_R.jpg"));
						}

						// Reached only when nothing above threw. The Boolean written next tells
						// openExamen whether to load TempFileVolRL_R.jpg.
						RL_right_vol_img = true;
					}
					catch(Exception ex)
					{
					}
					oos.writeObject(new Boolean(RL_right_vol_img));
					// Volume gauche
					try
					{
						// Same steps for the second volume image, saved as TempFileVolRL_L.jpg.
						ImageProcessor ip = uro.getVolumePanel().getVolumeInterfaceRightLeft().getImageVolGauche().getIproc().duplicate();

						if(ip != null)
						{
							ImagePlus impp = new ImagePlus("OnSenClaque", ip);
							SaveImageJpg.saveImageJPEG(impp, "TempFileVolRL_L.jpg", uro.getSA().getPathAll());
							nomImageVol.add(new String("TempFileVolRL_L.jpg"));
						}

						RL_left_vol_img = true;
					}
					catch(Exception ex)
					{
					}
					oos.writeObject(new Boolean(RL_left_vol_img));


					/*-------*
					 * Patlack *
					 *-------*/
					temp = uro.getPatlakPanel().getPatlakInterfaceRightLeft().getIsPresent();
					// Patlak group: a flag, then, when present, seven objects: two plot objects,
					// two comments, slope labels and two result strings.
					oos.writeObject(new Boolean(temp));
					System.out.println("Ici");
					if(temp)
					{
						// Graphique A
						System.out.println("Debut archi1");
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getArchivePlot1());
						// Donnée A
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getArchivePlot1());
						System.out.println("Fin archi1");
						System.out.println("Fin archi2");
						// Commentaire A
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getComment1());
						// Commentaire B
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getComment3());
						// Labels des droites
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getLabDesSlopes());
						// Résultats A
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getResultat());
						// Résultats B
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getResultat2());
						System.out.println("Fin le reste");
					}
					System.out.println("Fuck 2");
				}

				// Study block for the getRight accessors. Its layout matches the RL block object
				// for object, so the study_R reader block mirrors it line for line.
				if(study_R)
				{
					oos.writeObject(R_Exc_graphR);
					oos.writeObject(R_Exc_noteR);
					oos.writeObject(R_Exc_graphL);
					oos.writeObject(R_Exc_noteL);
					oos.writeObject(uro.getExcretionPanel().getRight().getInjD());
					oos.writeObject(uro.getExcretionPanel().getRight().getRefTimeD());
					oos.writeObject(uro.getExcretionPanel().getRight().getEndD());
					oos.writeObject(uro.getExcretionPanel().getRight().getnoraResD());
					oos.writeObject(uro.getExcretionPanel().getRight().getInjG());
					oos.writeObject(uro.getExcretionPanel().getRight().getRefTimeG());
					oos.writeObject(uro.getExcretionPanel().getRight().getEndG());
					oos.writeObject(uro.getExcretionPanel().getRight().getnoraResG());
					oos.writeObject(uro.getExcretionPanel().getRight().getDebCourbeD());
					oos.writeObject(uro.getExcretionPanel().getRight().getMaxYD());
					oos.writeObject(uro.getExcretionPanel().getRight().getMaxXD());
					oos.writeObject(uro.getExcretionPanel().getRight().getMaxDiv2XD());
					oos.writeObject(uro.getExcretionPanel().getRight().getResT2D());
					oos.writeObject(uro.getExcretionPanel().getRight().getDebCourbeG());
					oos.writeObject(uro.getExcretionPanel().getRight().getMaxYG());
					oos.writeObject(uro.getExcretionPanel().getRight().getMaxXG());
					oos.writeObject(uro.getExcretionPanel().getRight().getMaxDiv2XG());
					oos.writeObject(uro.getExcretionPanel().getRight().getResT2G());
					oos.writeObject(R_AUC_graphR);
					oos.writeObject(R_AUC_graphL);
					oos.writeObject(R_AUC_graphRL);
					oos.writeObject(R_AUC_areaR);
					oos.writeObject(R_AUC_firstR);
					oos.writeObject(R_AUC_lastR);
					oos.writeObject(R_AUC_interR);
					oos.writeObject(R_AUC_slopeR);
					oos.writeObject(R_AUC_areaL);
					oos.writeObject(R_AUC_firstL);
					oos.writeObject(R_AUC_lastL);
					oos.writeObject(R_AUC_interL);
					oos.writeObject(R_AUC_slopeL);
					oos.writeObject(R_AUC_ratioRL);
					oos.writeObject(R_Vol_R);
					oos.writeObject(R_Vol_L);
					oos.writeObject(R_Vol_ratioRL);

					// Twelve Doubles from getBothPanel().getRight(), in the same R-then-L order as
					// in the RL block.
					oos.writeObject(new Double(uro.getBothPanel().getRight().getVolRVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRight().getVolPcRVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRight().getAireRVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRight().getAireVolRVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRight().getPatlakRVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRight().getPatlakVolRVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRight().getVolLVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRight().getVolPcLVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRight().getAireLVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRight().getAireVolLVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRight().getPatlakLVal()));
					oos.writeObject(new Double(uro.getBothPanel().getRight().getPatlakVolLVal()));

					oos.writeObject(R_Both_note);


					/*-------*
					 * Excretion *
					 *-------*/
					// Bouton 1
					boolean temp = uro.getExcretionPanel().getRight().getStatusEdit1();
					// Optional groups follow as in the RL block, each behind its own Boolean.
					oos.writeObject(new Boolean(temp));
					if(temp)
					{
						// Dessin
						oos.writeObject(uro.getExcretionPanel().getRight().getArchivePlot1());
						// Données brutes
						oos.writeObject(uro.getExcretionPanel().getRight().getArchivePlot1());
						// Donnée supprimer
						oos.writeObject(uro.getExcretionPanel().getRight().getDataDeleted1());
						// Compteur données supprimées
						oos.writeObject(new Integer(uro.getExcretionPanel().getRight().getCounterDelete1()));
						// Zoom
						oos.writeObject(uro.getExcretionPanel().getRight().getZoom1());
						// Compteur zoom
						oos.writeObject(new Integer(uro.getExcretionPanel().getRight().getCounterZoom1()));
						// Points précedent
						oos.writeObject(uro.getExcretionPanel().getRight().getPIDZoom1());
						// Position groupe de points précedent
						oos.writeObject(new Integer(uro.getExcretionPanel().getRight().getPIDCpt1()));
					}
					// Bouton 2
					temp = uro.getExcretionPanel().getRight().getStatusEdit2();
					oos.writeObject(new Boolean(temp));
					if(temp)
					{
						// Dessin
						oos.writeObject(uro.getExcretionPanel().getRight().getArchivePlot2());
						// Données brutes
						oos.writeObject(uro.getExcretionPanel().getRight().getArchivePlot2());
						// Donnée supprimer
						oos.writeObject(uro.getExcretionPanel().getRight().getDataDeleted2());
						// Compteur données supprimées
						oos.writeObject(new Integer(uro.getExcretionPanel().getRight().getCounterDelete2()));
						// Zoom
						oos.writeObject(uro.getExcretionPanel().getRight().getZoom2());
						// Compteur zoom
						oos.writeObject(new Integer(uro.getExcretionPanel().getRight().getCounterZoom2()));
						// Points précedent
						oos.writeObject(uro.getExcretionPanel().getRight().getPIDZoom2());
						// Position groupe de points précedent
						oos.writeObject(new Integer(uro.getExcretionPanel().getRight().getPIDCpt2()));
					}


					/*-------*
					 * AUC  *
					 *-------*/
					// Bouton 1
					temp = uro.getAreaPanel().getAreaInterfaceRight().getStatusEdit1();
					oos.writeObject(new Boolean(temp));
					if(temp)
					{
						// Dessin
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getArchivePlot1());
						// Données brutes
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getArchivePlot1());
						// Interpolation
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getRightInterpolation());
						// Données supprimées
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getDataDeleted1());
						// Compteur données supprimées
						oos.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRight().getCounterDelete1()));
						// Zoom X
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getZoom1());
						// Compteur Zoom X
						oos.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRight().getCounterZoom1()));
						// Points précedent
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getPIDZoom1());
						// Position groupe de points précedent
						oos.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRight().getPIDCpt1()));
						// Valeurs Y des traces de la droite
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getValueYFromUrograph1());
					}
					// Bouton 2
					temp = uro.getAreaPanel().getAreaInterfaceRight().getStatusEdit2();
					oos.writeObject(new Boolean(temp));
					if(temp)
					{
						// Dessin
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getArchivePlot2());
						// Données brutes
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getArchivePlot2());
						// Interpolation
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getLeftInterpolation());
						// Données supprimées
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getDataDeleted2());
						// Compteur données supprimées
						oos.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRight().getCounterDelete2()));
						// Zoom X
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getZoom2());
						// Compteur Zoom X
						oos.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRight().getCounterZoom2()));
						// Points précedent
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getPIDZoom2());
						// Position groupe de points précedent
						oos.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRight().getPIDCpt2()));
						// Valeurs Y des traces de la droite
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getValueYFromUrograph2());
					}


					/*-------*
					 * Durées *
					 *-------*/
					oos.writeObject(uro.getDurationPanel().getDurationRight().getDataDroite());
					oos.writeObject(uro.getDurationPanel().getDurationRight().getDataGauche());


					/*------*
					 * Volumes *
					 *------*/
					// Volume droit
					try
					{
						// This study's volume JPEGs use the TempFileVolR_ prefix, so they do not
						// overwrite the RL files in the shared working folder.
						ImageProcessor ip = uro.getVolumePanel().getVolumeInterfaceRight().getImageVolDroit().getIproc().duplicate();

						if(ip != null)
						{
							ImagePlus impp = new ImagePlus("OnSenClaque", ip);
							SaveImageJpg.saveImageJPEG(impp, "TempFileVolR_R.jpg", uro.getSA().getPathAll());
							nomImageVol.add(new String("TempFileVolR_R.jpg"));
						}

						R_right_vol_img = true;
					}
					catch(Exception ex)
					{
					}
					oos.writeObject(new Boolean(R_right_vol_img));
					// Volume gauche
					try
					{
						ImageProcessor ip = uro.getVolumePanel().getVolumeInterfaceRight().getImageVolGauche().getIproc().duplicate();

						if(ip != null)
						{
							ImagePlus impp = new ImagePlus("OnSenClaque", ip);
							SaveImageJpg.saveImageJPEG(impp, "TempFileVolR_L.jpg", uro.getSA().getPathAll());
							nomImageVol.add(new String("TempFileVolR_L.jpg"));
						}

						R_left_vol_img = true;
					}
					catch(Exception ex)
					{
					}
					oos.writeObject(new Boolean(R_left_vol_img));


					/*-------*
					 * Patlack *
					 *-------*/
					temp = uro.getPatlakPanel().getPatlakInterfaceRight().getIsPresent();
					// Patlak group for this study, same seven-object layout behind its flag.
					oos.writeObject(new Boolean(temp));
					System.out.println("Avant Patlak R");
					if(temp)
					{
						// Graphique A
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceRight().getArchivePlot1());
						// Donnée A
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceRight().getArchivePlot1());
						System.out.println("Fin archi1");
						System.out.println("Fin archi2");
						// Commentaire A
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceRight().getComment1());
						// Commentaire B
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceRight().getComment3());
						// Labels des droites
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceRight().getLabDesSlopes());
						// Résultats A
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceRight().getResultat());
						// Résultats B
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceRight().getResultat2());
					}
					System.out.println("Apres Patlak R");
				}

				// Study block for the getLeft accessors, with the same object sequence as the two
				// blocks above.
				if(study_L)
				{
					oos.writeObject(L_Exc_graphR);
					oos.writeObject(L_Exc_noteR);
					oos.writeObject(L_Exc_graphL);
					oos.writeObject(L_Exc_noteL);
					oos.writeObject(uro.getExcretionPanel().getLeft().getInjD());
					oos.writeObject(uro.getExcretionPanel().getLeft().getRefTimeD());
					oos.writeObject(uro.getExcretionPanel().getLeft().getEndD());
					oos.writeObject(uro.getExcretionPanel().getLeft().getnoraResD());
					oos.writeObject(uro.getExcretionPanel().getLeft().getInjG());
					oos.writeObject(uro.getExcretionPanel().getLeft().getRefTimeG());
					oos.writeObject(uro.getExcretionPanel().getLeft().getEndG());
					oos.writeObject(uro.getExcretionPanel().getLeft().getnoraResG());
					oos.writeObject(uro.getExcretionPanel().getLeft().getDebCourbeD());
					oos.writeObject(uro.getExcretionPanel().getLeft().getMaxYD());
					oos.writeObject(uro.getExcretionPanel().getLeft().getMaxXD());
					oos.writeObject(uro.getExcretionPanel().getLeft().getMaxDiv2XD());
					oos.writeObject(uro.getExcretionPanel().getLeft().getResT2D());
					oos.writeObject(uro.getExcretionPanel().getLeft().getDebCourbeG());
					oos.writeObject(uro.getExcretionPanel().getLeft().getMaxYG());
					oos.writeObject(uro.getExcretionPanel().getLeft().getMaxXG());
					oos.writeObject(uro.getExcretionPanel().getLeft().getMaxDiv2XG());
					oos.writeObject(uro.getExcretionPanel().getLeft().getResT2G());
					oos.writeObject(L_AUC_graphR);
					oos.writeObject(L_AUC_graphL);
					oos.writeObject(L_AUC_graphRL);
					oos.writeObject(L_AUC_areaR);
					oos.writeObject(L_AUC_firstR);
					oos.writeObject(L_AUC_lastR);
					oos.writeObject(L_AUC_interR);
					oos.writeObject(L_AUC_slopeR);
					oos.writeObject(L_AUC_areaL);
					oos.writeObject(L_AUC_firstL);
					oos.writeObject(L_AUC_lastL);
					oos.writeObject(L_AUC_interL);
					oos.writeObject(L_AUC_slopeL);
					oos.writeObject(L_AUC_ratioRL);
					oos.writeObject(L_Vol_R);
					oos.writeObject(L_Vol_L);
					oos.writeObject(L_Vol_ratioRL);

					// Twelve Doubles from getBothPanel().getLeft(), R-suffixed first.
					oos.writeObject(new Double(uro.getBothPanel().getLeft().getVolRVal()));
					oos.writeObject(new Double(uro.getBothPanel().getLeft().getVolPcRVal()));
					oos.writeObject(new Double(uro.getBothPanel().getLeft().getAireRVal()));
					oos.writeObject(new Double(uro.getBothPanel().getLeft().getAireVolRVal()));
					oos.writeObject(new Double(uro.getBothPanel().getLeft().getPatlakRVal()));
					oos.writeObject(new Double(uro.getBothPanel().getLeft().getPatlakVolRVal()));
					oos.writeObject(new Double(uro.getBothPanel().getLeft().getVolLVal()));
					oos.writeObject(new Double(uro.getBothPanel().getLeft().getVolPcLVal()));
					oos.writeObject(new Double(uro.getBothPanel().getLeft().getAireLVal()));
					oos.writeObject(new Double(uro.getBothPanel().getLeft().getAireVolLVal()));
					oos.writeObject(new Double(uro.getBothPanel().getLeft().getPatlakLVal()));
					oos.writeObject(new Double(uro.getBothPanel().getLeft().getPatlakVolLVal()));

					oos.writeObject(L_Both_note);


					/*-------*
					 * Excretion *
					 *-------*/
					// Bouton 1
					boolean temp = uro.getExcretionPanel().getLeft().getStatusEdit1();
					oos.writeObject(new Boolean(temp));
					if(temp)
					{
						// Dessin
						oos.writeObject(uro.getExcretionPanel().getLeft().getArchivePlot1());
						// Données brutes
						oos.writeObject(uro.getExcretionPanel().getLeft().getArchivePlot1());
						// Donnée supprimer
						oos.writeObject(uro.getExcretionPanel().getLeft().getDataDeleted1());
						// Compteur données supprimées
						oos.writeObject(new Integer(uro.getExcretionPanel().getLeft().getCounterDelete1()));
						// Zoom
						oos.writeObject(uro.getExcretionPanel().getLeft().getZoom1());
						// Compteur zoom
						oos.writeObject(new Integer(uro.getExcretionPanel().getLeft().getCounterZoom1()));
						// Points précedent
						oos.writeObject(uro.getExcretionPanel().getLeft().getPIDZoom1());
						// Position groupe de points précedent
						oos.writeObject(new Integer(uro.getExcretionPanel().getLeft().getPIDCpt1()));
					}
					// Bouton 2
					temp = uro.getExcretionPanel().getLeft().getStatusEdit2();
					oos.writeObject(new Boolean(temp));
					if(temp)
					{
						// Dessin
						oos.writeObject(uro.getExcretionPanel().getLeft().getArchivePlot2());
						// Données brutes
						oos.writeObject(uro.getExcretionPanel().getLeft().getArchivePlot2());
						// Donnée supprimer
						oos.writeObject(uro.getExcretionPanel().getLeft().getDataDeleted2());
						// Compteur données supprimées
						oos.writeObject(new Integer(uro.getExcretionPanel().getLeft().getCounterDelete2()));
						// Zoom
						oos.writeObject(uro.getExcretionPanel().getLeft().getZoom2());
						// Compteur zoom
						oos.writeObject(new Integer(uro.getExcretionPanel().getLeft().getCounterZoom2()));
						// Points précedent
						oos.writeObject(uro.getExcretionPanel().getLeft().getPIDZoom2());
						// Position groupe de points précedent
						oos.writeObject(new Integer(uro.getExcretionPanel().getLeft().getPIDCpt2()));
					}


					/*-------*
					 * AUC  *
					 *-------*/
					// Bouton 1
					temp = uro.getAreaPanel().getAreaInterfaceLeft().getStatusEdit1();
					oos.writeObject(new Boolean(temp));
					if(temp)
					{
						// Dessin
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getArchivePlot1());
						// Données brutes
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getArchivePlot1());
						// Interpolation
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getRightInterpolation());
						// Données supprimées
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getDataDeleted1());
						// Compteur données supprimées
						oos.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceLeft().getCounterDelete1()));
						// Zoom X
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getZoom1());
						// Compteur Zoom X
						oos.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceLeft().getCounterZoom1()));
						// Points précedent
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getPIDZoom1());
						// Position groupe de points précedent
						oos.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceLeft().getPIDCpt1()));
						// Valeurs Y des traces de la droite
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getValueYFromUrograph1());
					}
					// Bouton 2
					temp = uro.getAreaPanel().getAreaInterfaceLeft().getStatusEdit2();
					oos.writeObject(new Boolean(temp));
					if(temp)
					{
						// Dessin
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getArchivePlot2());
						// Données brutes
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getArchivePlot2());
						// Interpolation
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getLeftInterpolation());
						// Données supprimées
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getDataDeleted2());
						// Compteur données supprimées
						oos.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceLeft().getCounterDelete2()));
						// Zoom X
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getZoom2());
						// Compteur Zoom X
						oos.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceLeft().getCounterZoom2()));
						// Points précedent
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getPIDZoom2());
						// Position groupe de points précedent
						oos.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceLeft().getPIDCpt2()));
						// Valeurs Y des traces de la droite
						oos.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getValueYFromUrograph2());
					}


					/*-------*
					 * Durées *
					 *-------*/
					oos.writeObject(uro.getDurationPanel().getDurationLeft().getDataDroite());
					oos.writeObject(uro.getDurationPanel().getDurationLeft().getDataGauche());


					/*------*
					 * Volumes *
					 *------*/
					// Volume droit
					try
					{
						// TempFileVolL_ prefix for this study's volume images; openExamen reads
						// back these exact names.
						ImageProcessor ip = uro.getVolumePanel().getVolumeInterfaceLeft().getImageVolDroit().getIproc().duplicate();

						if(ip != null)
						{
							ImagePlus impp = new ImagePlus("OnSenClaque", ip);
							SaveImageJpg.saveImageJPEG(impp, "TempFileVolL_R.jpg", uro.getSA().getPathAll());
							nomImageVol.add(new String("TempFileVolL_R.jpg"));
						}

						L_right_vol_img = true;
					}
					catch(Exception ex)
					{
					}
					oos.writeObject(new Boolean(L_right_vol_img));
					// Volume gauche
					try
					{
						ImageProcessor ip = uro.getVolumePanel().getVolumeInterfaceLeft().getImageVolGauche().getIproc().duplicate();

						if(ip != null)
						{
							ImagePlus impp = new ImagePlus("OnSenClaque", ip);
							SaveImageJpg.saveImageJPEG(impp, "TempFileVolL_L.jpg", uro.getSA().getPathAll());
							nomImageVol.add(new String("TempFileVolL_L.jpg"));
						}

						L_left_vol_img = true;
					}
					catch(Exception ex)
					{
					}
					oos.writeObject(new Boolean(L_left_vol_img));


					/*-------*
					 * Patlack *
					 *-------*/
					temp = uro.getPatlakPanel().getPatlakInterfaceLeft().getIsPresent();
					// Patlak group for the left study; its seven objects close this study block.
					oos.writeObject(new Boolean(temp));
					if(temp)
					{
						// Graphique A
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceLeft().getArchivePlot1());
						// Donnée A
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceLeft().getArchivePlot1());
						// Commentaire A
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceLeft().getComment1());
						// Commentaire B
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceLeft().getComment3());

						// Slope labels and the two results end the group, in the same order as in
						// the other studies.
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceLeft().getLabDesSlopes());
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceLeft().getResultat());
						oos.writeObject(uro.getPatlakPanel().getPatlakInterfaceLeft().getResultat2());
					}
				}


				// Common tail after all study blocks: two diagnosis texts, eleven information
				// texts, then the four Vectors.
				oos.writeObject(indication);
				oos.writeObject(diagnosis);
				oos.writeObject(patientLastName);
				oos.writeObject(patientFirstName);
				oos.writeObject(patientBirth);
				oos.writeObject(patientGender);
				oos.writeObject(patientWeight);
				oos.writeObject(patientID);
				oos.writeObject(examDate);
				oos.writeObject(examType);
				oos.writeObject(physicianLastName);
				oos.writeObject(physicianFirstName);
				oos.writeObject(hospital);
				// These Vectors are serialized whole, so every element type they hold must pass
				// the class filter in examDataInput when the exam is reopened.
				oos.writeObject(nomImage);
				oos.writeObject(comImage);
				oos.writeObject(numberImage);
				oos.writeObject(roi);
				// Closing the object stream also closes fos, so data.dat is complete on disk
				// before it is copied into the zip.
				oos.close();


				//   Zip file   //
				zip = new ZipOutputStream(new FileOutputStream(savePath));
				// The archive at savePath has just been opened for writing, replacing any file of
				// that name. Entries are added one at a time with putNextEntry and closeEntry.
				ZipEntry zipEntry;
				int read;											// Number of bytes read
				byte[] buffer;									// Buffer for storing data read

				// Save all ROI
				for(int i=0; i<alROI.size(); i++)
				{
					// Each ROI is encoded to a temporary file in the destination folder, copied
					// into an entry of the same name, then deleted. Index i in the name is how
					// openExamen finds it; for example, the third ROI becomes
					// tempRoiFile2.roifile.
					saveRoi(folderSave+"tempRoiFile"+String.valueOf(i)+".roifile", (Roi)alROI.get(i));

					inputStream	= new FileInputStream(folderSave+"tempRoiFile"+String.valueOf(i)+".roifile");
					zipEntry	= new ZipEntry("tempRoiFile"+String.valueOf(i)+".roifile");

					zip.putNextEntry(zipEntry);

					// Copy in 2048-byte chunks. read may return fewer bytes than the buffer holds,
					// so only the first read bytes are written, and -1 ends the copy.
					buffer = new byte[2048];

					while(-1 != (read = inputStream.read(buffer))) zip.write(buffer, 0, read);

					// Each entry must be closed before the next putNextEntry.
					zip.closeEntry();
					inputStream.close();

					// The temporary ROI file is removed only after its bytes are in the zip.
					File f= new File(folderSave+"tempRoiFile"+String.valueOf(i)+".roifile");
					f.delete();
					f = null;
				}


				// Save all image
				Vector tempImg = uro.getVecImg();
				// Each element of getVecImg is a file name relative to the working folder. It
				// becomes the entry name unchanged, so openExamen extracts the file back under the
				// same name.
				for(int i=0; i<tempImg.size(); i++)
				{
					inputStream	= new FileInputStream(uro.getSA().getPathAll() + tempImg.get(i));
					zipEntry	= new ZipEntry((String)tempImg.get(i));

					zip.putNextEntry(zipEntry);

					buffer = new byte[2048];

					while(-1 != (read = inputStream.read(buffer))) zip.write(buffer, 0, read);

					zip.closeEntry();
					inputStream.close();
				}

				// Save volume images
				for(int i=0; i<nomImageVol.size(); i++)
				{
					// Volume JPEGs created earlier in this call, read from the working folder
					// where SaveImageJpg placed them.
					inputStream	= new FileInputStream(uro.getSA().getPathAll() + nomImageVol.get(i));
					zipEntry	= new ZipEntry((String)nomImageVol.get(i));

					zip.putNextEntry(zipEntry);

					buffer = new byte[2048];

					while(-1 != (read = inputStream.read(buffer))) zip.write(buffer, 0, read);

					zip.closeEntry();
					inputStream.close();
				}


				// Save data
				inputStream	= new FileInputStream(folderSave+"data.dat");
				// data.dat goes in last. Its position in the archive does not matter to
				// openExamen, which extracts every entry before reading any of them.
				zipEntry	= new ZipEntry("data.dat");

				zip.putNextEntry(zipEntry);

				buffer = new byte[2048];

				while(-1 != (read = inputStream.read(buffer))) zip.write(buffer, 0, read);

				zip.closeEntry();
				inputStream.close();

				// Closing the zip stream writes the archive's central directory; until this call
				// the archive is incomplete.
				zip.close();


				// The temporary data.dat is removed from the destination folder only after the
				// archive has been closed.
				File f= new File(folderSave+"data.dat");
				f.delete();
				f = null;
			}
			catch(Exception e)
			{
				// Any exception in the write sequence lands here. Open streams are closed, the
				// temporary data.dat is removed, and one generic dialog is shown.
				closeQuietly(inputStream);
				closeQuietly(zip);
				closeQuietly(fos);
				new File(folderSave+"data.dat").delete();
				JOptionPane.showMessageDialog(uro, "Save File Error", "Error ", JOptionPane.ERROR_MESSAGE);
			}
		}
	}



	/*===========================
	 *  Open exam (.exa file)  $
	===========================*/
	public void openExamen()
	{
		JFileChooser jfc;
		String fic;


		MonFiltre mf = new MonFiltre(new String[]{"exa"}, "Exam Files (*.exa)");


		// Si l'arborescence des fichiers n'a pas été initialisée, on utilise celle par défaut
		if(uro.getFileArbo() == null)
		{
			try
			{
				// Same start-folder rule as saveExamen: the first line of the relative config
				// file, or the ImageJ home folder on any failure.
				FileReader file = new FileReader("./plugins/MRU 5/UroIrmConfig.txt");
				BufferedReader br = new BufferedReader(file);
				// An empty file gives a null line; new String then throws, and the catch falls
				// back to the home folder.
				fic = new String(br.readLine());

				br.close();
				file.close();
			}
			catch(Exception e)
			{
				fic = new String(Prefs.getHomeDir());
			}

			jfc = new JFileChooser(fic);
		}
		else
		{
			jfc = new JFileChooser(uro.getFileArbo());
		}


		jfc.setDialogTitle("Choose an exam file");
		jfc.setDialogType(JFileChooser.OPEN_DIALOG);
		jfc.addChoosableFileFilter(mf);
		jfc.setMultiSelectionEnabled(false);

		// Modal open dialog; only cancel and error results stop the open.
		int res = jfc.showOpenDialog(uro);

		if((res == JFileChooser.CANCEL_OPTION) || (res == JFileChooser.ERROR_OPTION))
		{
			IJ.showStatus("Open aborted");
		}
		else
		{
			// Built the same way as in saveExamen, from the current directory and the selected
			// file's name.
			folderOpen = new String(jfc.getCurrentDirectory().getPath() + File.separator);
			openPath   = new String(folderOpen + jfc.getName(jfc.getSelectedFile()));

			// Stored before reading succeeds, so the next chooser starts in this archive's folder
			// even if the open fails below.
			uro.setFileArbo(openPath);
			jfc = null;


			// Init Path
			uro.getSA().initPath();
			// If initPath leaves the working path empty, there is nowhere to extract to, so the
			// open stops with only a status message.
			if(uro.getSA().pathIsVoid())
			{
				IJ.showStatus("Open aborted");
				return;
			}

			// Sauvegarde du path précedent
			String tempPath = uro.getSA().getPathAll();
			// datFis and ois live outside the try so the final catch can close them.
			FileInputStream datFis = null;
			ObjectInputStream ois = null;


			//--- Unzip file ---
		    int BUFFER = 2048;
		    // dest is reassigned for every entry, so the catch closes only the most recently
		    // opened one.
		    BufferedOutputStream dest = null;
		    ZipInputStream zis = null;
		    try
		    {
			      // Reads the chosen archive entry by entry and writes each entry into the working
			      // folder under its stored name.
			      FileInputStream fis = new FileInputStream(openPath);
			      zis = new ZipInputStream(new BufferedInputStream(fis));
			      ZipEntry nextEntry;
			      // Canonical form with a trailing separator. With it, the prefix test below
			      // accepts only files inside that folder: a sibling folder whose name starts the
			      // same, such as work2 next to work, does not match.
			      String extractDir = new File(uro.getSA().getPathAll()).getCanonicalPath() + File.separator;

			      while((nextEntry = zis.getNextEntry()) != null)
			      {
				        byte data[] = new byte[BUFFER];

				        // Entry names are appended to the working path as given. Names with
				        // sub-folders or '..' are resolved by getCanonicalPath before the check.
				        File outFile = new File(uro.getSA().getPathAll() + nextEntry.getName());
				        // Les entrées qui sortiraient du dossier de travail sont ignorées
				        if(!outFile.getCanonicalPath().startsWith(extractDir)) continue;

				        // A file of the same name already in the working folder is overwritten.
				        FileOutputStream fos = new FileOutputStream(outFile);
				        dest = new BufferedOutputStream(fos, BUFFER);

				        int read;
				        // zis.read returns -1 at the end of the current entry, not of the archive,
				        // so the inner loop copies exactly one entry.
				        while((read = zis.read(data, 0, BUFFER)) != -1)
				        {
				          dest.write(data, 0, read);
				        }
				        dest.flush();
				        // Closing dest also closes this entry's FileOutputStream; zis stays open
				        // for the next getNextEntry.
				        dest.close();
			      }
			      zis.close();
		    }
		    catch(Exception e)
		    {
		    	// An unreadable archive ends the open here, before nouveauExam is called, so the
		    	// window keeps its current exam.
		    	e.printStackTrace();
		    	closeQuietly(dest);
		    	closeQuietly(zis);
		    	JOptionPane.showMessageDialog(uro, "Open problem", "Error ", JOptionPane.ERROR_MESSAGE);
		    	return;
		    }
			//------------------


			try
			{
				// data.dat has just been extracted into the working folder.
				datFis = new FileInputStream(uro.getSA().getPathAll()+"data.dat");
				// Filtered stream. Any class outside the allowed set makes readObject throw
				// InvalidClassException, which the catch at the end handles.
				ois = examDataInput(datFis);

				// The three header flags decide which study blocks follow, in the order they were
				// written.
				study_RL = ((Boolean)ois.readObject()).booleanValue();
				study_R = ((Boolean)ois.readObject()).booleanValue();
				study_L = ((Boolean)ois.readObject()).booleanValue();

				// nouveauExam returns the window that all later setters go to, built for the
				// studies found in the file. The path captured before this call is then set on it,
				// so getPathAll still points to the folder where the archive was unpacked.
				uro = uro.nouveauExam(study_RL, study_R, study_L);
				// Positionnement path
				uro.getSA().setPathAll(tempPath);

				// Fourth header object, the working path stored at save time. It is read only to
				// move the stream past it and is not applied.
				ois.readObject();

				// Reading mirrors the RL write block step by step. A missing or extra read shifts
				// every following object and usually fails at the next cast, which the final catch
				// reports.
				if(study_RL)
				{
					//--- Excretion ---//
					uro.getExcretionPanel().getRightLeft().setComment1(new String((String)ois.readObject()));
					uro.getExcretionPanel().getRightLeft().setNote1(new String((String)ois.readObject()));
					uro.getExcretionPanel().getRightLeft().setComment2(new String((String)ois.readObject()));
					uro.getExcretionPanel().getRightLeft().setNote2(new String((String)ois.readObject()));
					// Timing strings restored in the D-then-G order used by saveExamen.
					uro.getExcretionPanel().getRightLeft().setInjD((String) ois.readObject());
					uro.getExcretionPanel().getRightLeft().setRefTimeD((String) ois.readObject());
					uro.getExcretionPanel().getRightLeft().setEndD((String) ois.readObject());
					uro.getExcretionPanel().getRightLeft().setnoraResD((String) ois.readObject());
					uro.getExcretionPanel().getRightLeft().setInjG((String) ois.readObject());
					uro.getExcretionPanel().getRightLeft().setRefTimeG((String) ois.readObject());
					uro.getExcretionPanel().getRightLeft().setEndG((String) ois.readObject());
					uro.getExcretionPanel().getRightLeft().setnoraResG((String) ois.readObject());
					uro.getExcretionPanel().getRightLeft().setDebCourbeD((String) ois.readObject());
					uro.getExcretionPanel().getRightLeft().setMaxYD((String) ois.readObject());
					uro.getExcretionPanel().getRightLeft().setMaxXD((String) ois.readObject());
					uro.getExcretionPanel().getRightLeft().setMaxDiv2XD((String) ois.readObject());
					uro.getExcretionPanel().getRightLeft().setResT2D((String) ois.readObject());
					uro.getExcretionPanel().getRightLeft().setDebCourbeG((String) ois.readObject());
					uro.getExcretionPanel().getRightLeft().setMaxYG((String) ois.readObject());
					uro.getExcretionPanel().getRightLeft().setMaxXG((String) ois.readObject());
					uro.getExcretionPanel().getRightLeft().setMaxDiv2XG((String) ois.readObject());
					uro.getExcretionPanel().getRightLeft().setResT2G((String) ois.readObject());


					//--- AUC ---//
					uro.getAreaPanel().getAreaInterfaceRightLeft().setComment1(new String((String)ois.readObject()));
					uro.getAreaPanel().getAreaInterfaceRightLeft().setComment2(new String((String)ois.readObject()));
					uro.getAreaPanel().getAreaInterfaceRightLeft().setComment3(new String((String)ois.readObject()));
					String temp  = new String((String)ois.readObject());
					uro.getAreaPanel().getAreaInterfaceRightLeft().setAire1(new String(temp));
				    uro.getAreaPanel().getAreaInterfaceRightLeft().setFirstPoint1(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceRightLeft().setLastPoint1(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceRightLeft().setInterval1(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceRightLeft().setSlope1(new String((String)ois.readObject()));
				    temp  = new String((String)ois.readObject());
				    uro.getAreaPanel().getAreaInterfaceRightLeft().setAire2(new String(temp));
				    uro.getAreaPanel().getAreaInterfaceRightLeft().setFirstPoint2(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceRightLeft().setLastPoint2(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceRightLeft().setInterval2(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceRightLeft().setSlope2(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceRightLeft().setRatio(new String((String)ois.readObject()));


				    //--- Volumes ---//
				    temp = new String((String)ois.readObject());
					uro.getVolumePanel().getVolumeInterfaceRightLeft().setVolDroit(new String(temp));
					try
					{
						temp = new String(temp).substring(new String("Volume:").length());
						temp = temp.substring(0, temp.indexOf("ml")-1);
					}
					catch(Exception e)
					{
						// Volume ml '-'
					}
					temp = new String((String)ois.readObject());
					uro.getVolumePanel().getVolumeInterfaceRightLeft().setVolGauche(new String(temp));
					try
					{
						temp = new String(temp).substring(new String("Volume:").length());
						temp = temp.substring(0, temp.indexOf("ml")-1);
					}
					catch(Exception e)
					{
						// Volume ml '-'
					}
					// The ratio string is the last volume text of the block.
					uro.getVolumePanel().getVolumeInterfaceRightLeft().setVolRatio(new String((String)ois.readObject()));

					// Twelve Doubles, R-suffixed then L-suffixed, matching the write order.
					uro.getBothPanel().getRightLeft().setVolR(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRightLeft().setVolPcR(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRightLeft().setAireR(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRightLeft().setAireVolR(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRightLeft().setPatlakR(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRightLeft().setPatlakVolR(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRightLeft().setVolL(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRightLeft().setVolPcL(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRightLeft().setAireL(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRightLeft().setAireVolL(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRightLeft().setPatlakL(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRightLeft().setPatlakVolL(((Double)ois.readObject()).doubleValue());

					uro.getBothPanel().getRightLeft().setNote(new String((String)ois.readObject()));


					/*-------*
					 * Excretion *
					 *-------*/
					boolean tempBool = false;

					// Excretion button 1 group: read only when its flag is true, as eight objects
					// in write order. The second plot object goes to setUro1.
					tempBool = ((Boolean)ois.readObject()).booleanValue();
					// Bouton 1
					if(tempBool)
					{
						// Dessin
						uro.getExcretionPanel().getRightLeft().setArchivePlot1((UroIrmPlot)ois.readObject());
						// Données brutes
						uro.getExcretionPanel().getRightLeft().setUro1((UroIrmPlot)ois.readObject());
						// Donnée supprimer
						uro.getExcretionPanel().getRightLeft().setDataDeleted1(((float[][])ois.readObject()));
						// Compteur données supprimées
						uro.getExcretionPanel().getRightLeft().setCounterDelete1(((Integer)ois.readObject()).intValue());
						// Zoom
						uro.getExcretionPanel().getRightLeft().setZoom1(((float[])ois.readObject()));
						// Compteur zoom
						uro.getExcretionPanel().getRightLeft().setCounterZoom1(((Integer)ois.readObject()).intValue());
						// Points précedent
						uro.getExcretionPanel().getRightLeft().setPIDZoom1(((float[][])ois.readObject()));
						// Position groupe de points précedent
						uro.getExcretionPanel().getRightLeft().setPIDCounterZoom1(((Integer)ois.readObject()).intValue());
					}
					// Button 2 group, same layout with the 2-suffixed setters.
					tempBool = ((Boolean)ois.readObject()).booleanValue();
					// Bouton 2
					if(tempBool)
					{
						// Dessin
						uro.getExcretionPanel().getRightLeft().setArchivePlot2((UroIrmPlot)ois.readObject());
						// Données brutes
						uro.getExcretionPanel().getRightLeft().setUro2((UroIrmPlot)ois.readObject());
						// Donnée supprimer
						uro.getExcretionPanel().getRightLeft().setDataDeleted2(((float[][])ois.readObject()));
						// Compteur données supprimées
						uro.getExcretionPanel().getRightLeft().setCounterDelete2(((Integer)ois.readObject()).intValue());
						// Zoom
						uro.getExcretionPanel().getRightLeft().setZoom2(((float[])ois.readObject()));
						// Compteur zoom
						uro.getExcretionPanel().getRightLeft().setCounterZoom2(((Integer)ois.readObject()).intValue());
						// Points précedent
						uro.getExcretionPanel().getRightLeft().setPIDZoom2(((float[][])ois.readObject()));
						// Position groupe de points précedent
						uro.getExcretionPanel().getRightLeft().setPIDCounterZoom2(((Integer)ois.readObject()).intValue());
					}


					/*-------*
					 * AUC  *
					 *-------*/
					tempBool = ((Boolean)ois.readObject()).booleanValue();
					// Bouton 1
					if(tempBool)
					{
						// Dessin
						uro.getAreaPanel().getAreaInterfaceRightLeft().setArchivePlot1((UroIrmPlot)ois.readObject());
						// Données brutes
						uro.getAreaPanel().getAreaInterfaceRightLeft().setUro1((UroIrmPlot)ois.readObject());
						// Interpolation
						uro.getAreaPanel().getAreaInterfaceRightLeft().setRightInterpolation((String)ois.readObject());
						// Données supprimées
						uro.getAreaPanel().getAreaInterfaceRightLeft().setDataDeleted1((float[][])ois.readObject());
						// Compteur données supprimées
						uro.getAreaPanel().getAreaInterfaceRightLeft().setCounterDelete1(((Integer)ois.readObject()).intValue());
						// Zoom X
						uro.getAreaPanel().getAreaInterfaceRightLeft().setZoom1((float[])ois.readObject());
						// Compteur Zoom X
						uro.getAreaPanel().getAreaInterfaceRightLeft().setCounterZoom1(((Integer)ois.readObject()).intValue());
						// Points précedent
						uro.getAreaPanel().getAreaInterfaceRightLeft().setPIDZoom1((float[][])ois.readObject());
						// Position groupe de points précedent
						uro.getAreaPanel().getAreaInterfaceRightLeft().setPIDCounterZoom1(((Integer)ois.readObject()).intValue());
						// Valeurs Y des traces de la droite
						uro.getAreaPanel().getAreaInterfaceRightLeft().setValueYFromUrograph1((float[])ois.readObject());
					}
					// Second AUC group. vasYtrace runs once all ten of its objects are in place.
					tempBool = ((Boolean)ois.readObject()).booleanValue();
					// Bouton 2
					if(tempBool)
					{
						// Dessin
						uro.getAreaPanel().getAreaInterfaceRightLeft().setArchivePlot2((UroIrmPlot)ois.readObject());
						// Données brutes
						uro.getAreaPanel().getAreaInterfaceRightLeft().setUro2((UroIrmPlot)ois.readObject());
						// Interpolation
						uro.getAreaPanel().getAreaInterfaceRightLeft().setLeftInterpolation((String)ois.readObject());
						// Données supprimées
						uro.getAreaPanel().getAreaInterfaceRightLeft().setDataDeleted2((float[][])ois.readObject());
						// Compteur données supprimées
						uro.getAreaPanel().getAreaInterfaceRightLeft().setCounterDelete2(((Integer)ois.readObject()).intValue());
						// Zoom X
						uro.getAreaPanel().getAreaInterfaceRightLeft().setZoom2((float[])ois.readObject());
						// Compteur Zoom X
						uro.getAreaPanel().getAreaInterfaceRightLeft().setCounterZoom2(((Integer)ois.readObject()).intValue());
						// Points précedent
						uro.getAreaPanel().getAreaInterfaceRightLeft().setPIDZoom2((float[][])ois.readObject());
						// Position groupe de points précedent
						uro.getAreaPanel().getAreaInterfaceRightLeft().setPIDCounterZoom2(((Integer)ois.readObject()).intValue());
						// Valeurs Y des traces de la droite
						uro.getAreaPanel().getAreaInterfaceRightLeft().setValueYFromUrograph2((float[])ois.readObject());
						// Called only when the second AUC group was present in the file.
						uro.getAreaPanel().getAreaInterfaceRightLeft().vasYtrace();
					}


					/*-------*
					 * Durées *
					 *-------*/
					uro.getDurationPanel().getDurationRightLeft().setDataDroite((Object[][])ois.readObject());
					// The duration tables are cast back to Object[][], in the same right-then-left
					// pair order as written.
					uro.getDurationPanel().getDurationRightLeft().setDataGauche((Object[][])ois.readObject());


					/*------*
					 * Volumes *
					 *------*/
					// Volume droit
					boolean test = ((Boolean)ois.readObject()).booleanValue();
					// Loads the JPEG extracted from the archive by path. Its processor is
					// duplicated before being set on the volume image.
					if(test == true)
					{
						ImagePlus impp = new ImagePlus(uro.getSA().getPathAll()+"TempFileVolRL_R.jpg");
						// Two duplicates are made before setIproc, so the panel receives a
						// processor not shared with impp.
						ImageProcessor ipp = impp.getProcessor().duplicate();

						uro.getVolumePanel().getVolumeInterfaceRightLeft().getImageVolDroit().setIproc(ipp.duplicate());
					}
					// Volume gauche
					test = ((Boolean)ois.readObject()).booleanValue();
					if(test == true)
					{
						ImagePlus impp = new ImagePlus(uro.getSA().getPathAll()+"TempFileVolRL_L.jpg");
						ImageProcessor ipp = impp.getProcessor().duplicate();

						uro.getVolumePanel().getVolumeInterfaceRightLeft().getImageVolGauche().setIproc(ipp.duplicate());
					}


					/*-------*
					 * Patlack *
					 *-------*/
					tempBool = ((Boolean)ois.readObject()).booleanValue();
					// Patlak group: the two plot objects come first, then trace runs, then the
					// five strings are set. trace therefore runs before the comments and results
					// are restored.
					if(tempBool)
					{
						// Graphique A
						uro.getPatlakPanel().getPatlakInterfaceRightLeft().setArchivePlot1((UroIrmPlot)ois.readObject());
						// Donnée A
						uro.getPatlakPanel().getPatlakInterfaceRightLeft().setUro1((UroIrmPlot)ois.readObject());

						uro.getPatlakPanel().getPatlakInterfaceRightLeft().trace();

						// Commentaire A
						uro.getPatlakPanel().getPatlakInterfaceRightLeft().setComment1((String)ois.readObject());
						// Commentaire B
						uro.getPatlakPanel().getPatlakInterfaceRightLeft().setComment3((String)ois.readObject());
						// Labels des droites
						uro.getPatlakPanel().getPatlakInterfaceRightLeft().setLabDesSlopes((String)ois.readObject());
						// Résultats A
						uro.getPatlakPanel().getPatlakInterfaceRightLeft().setResultat((String)ois.readObject());
						// Résultats B
						uro.getPatlakPanel().getPatlakInterfaceRightLeft().setResultat2((String)ois.readObject());
					}
				}
				////////

				if(study_R)
				{
					//--- Excretion ---//
					uro.getExcretionPanel().getRight().setComment1(new String((String)ois.readObject()));
					// Right study block, read in the write order of the study_R section of
					// saveExamen.
					uro.getExcretionPanel().getRight().setNote1(new String((String)ois.readObject()));
					uro.getExcretionPanel().getRight().setComment2(new String((String)ois.readObject()));
					uro.getExcretionPanel().getRight().setNote2(new String((String)ois.readObject()));
					uro.getExcretionPanel().getRight().setInjD((String) ois.readObject());
					uro.getExcretionPanel().getRight().setRefTimeD((String) ois.readObject());
					uro.getExcretionPanel().getRight().setEndD((String) ois.readObject());
					uro.getExcretionPanel().getRight().setnoraResD((String) ois.readObject());
					uro.getExcretionPanel().getRight().setInjG((String) ois.readObject());
					uro.getExcretionPanel().getRight().setRefTimeG((String) ois.readObject());
					uro.getExcretionPanel().getRight().setEndG((String) ois.readObject());
					uro.getExcretionPanel().getRight().setnoraResG((String) ois.readObject());
					uro.getExcretionPanel().getRight().setDebCourbeD((String) ois.readObject());
					uro.getExcretionPanel().getRight().setMaxYD((String) ois.readObject());
					uro.getExcretionPanel().getRight().setMaxXD((String) ois.readObject());
					uro.getExcretionPanel().getRight().setMaxDiv2XD((String) ois.readObject());
					uro.getExcretionPanel().getRight().setResT2D((String) ois.readObject());
					uro.getExcretionPanel().getRight().setDebCourbeG((String) ois.readObject());
					uro.getExcretionPanel().getRight().setMaxYG((String) ois.readObject());
					uro.getExcretionPanel().getRight().setMaxXG((String) ois.readObject());
					uro.getExcretionPanel().getRight().setMaxDiv2XG((String) ois.readObject());
					uro.getExcretionPanel().getRight().setResT2G((String) ois.readObject());


					//--- AUC ---//
					uro.getAreaPanel().getAreaInterfaceRight().setComment1(new String((String)ois.readObject()));
					uro.getAreaPanel().getAreaInterfaceRight().setComment2(new String((String)ois.readObject()));
					uro.getAreaPanel().getAreaInterfaceRight().setComment3(new String((String)ois.readObject()));
					String temp  = new String((String)ois.readObject());
					uro.getAreaPanel().getAreaInterfaceRight().setAire1(new String(temp));
				    uro.getAreaPanel().getAreaInterfaceRight().setFirstPoint1(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceRight().setLastPoint1(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceRight().setInterval1(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceRight().setSlope1(new String((String)ois.readObject()));
				    temp  = new String((String)ois.readObject());
				    uro.getAreaPanel().getAreaInterfaceRight().setAire2(new String(temp));
				    uro.getAreaPanel().getAreaInterfaceRight().setFirstPoint2(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceRight().setLastPoint2(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceRight().setInterval2(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceRight().setSlope2(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceRight().setRatio(new String((String)ois.readObject()));


				    //--- Volumes ---//
				    temp = new String((String)ois.readObject());
					uro.getVolumePanel().getVolumeInterfaceRight().setVolDroit(new String(temp));
					try
					{
						temp = new String(temp).substring(new String("Volume:").length());
						temp = temp.substring(0, temp.indexOf("ml")-1);
					}
					catch(Exception e)
					{
						// Volume ml '-'
					}
					temp = new String((String)ois.readObject());
					uro.getVolumePanel().getVolumeInterfaceRight().setVolGauche(new String(temp));
					try
					{
						temp = new String(temp).substring(new String("Volume:").length());
						temp = temp.substring(0, temp.indexOf("ml")-1);
					}
					catch(Exception e)
					{
						// Volume ml '-'
					}
					uro.getVolumePanel().getVolumeInterfaceRight().setVolRatio(new String((String)ois.readObject()));

					// Twelve Doubles for getBothPanel().getRight(), R-suffixed first.
					uro.getBothPanel().getRight().setVolR(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRight().setVolPcR(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRight().setAireR(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRight().setAireVolR(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRight().setPatlakR(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRight().setPatlakVolR(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRight().setVolL(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRight().setVolPcL(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRight().setAireL(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRight().setAireVolL(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRight().setPatlakL(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getRight().setPatlakVolL(((Double)ois.readObject()).doubleValue());

					uro.getBothPanel().getRight().setNote(new String((String)ois.readObject()));


					/*-------*
					 * Excretion *
					 *-------*/
					boolean tempBool = false;

					// Flag-guarded excretion groups, as in the RL reader.
					tempBool = ((Boolean)ois.readObject()).booleanValue();
					// Bouton 1
					if(tempBool)
					{
						// Dessin
						uro.getExcretionPanel().getRight().setArchivePlot1((UroIrmPlot)ois.readObject());
						// Données brutes
						uro.getExcretionPanel().getRight().setUro1((UroIrmPlot)ois.readObject());
						// Donnée supprimer
						uro.getExcretionPanel().getRight().setDataDeleted1(((float[][])ois.readObject()));
						// Compteur données supprimées
						uro.getExcretionPanel().getRight().setCounterDelete1(((Integer)ois.readObject()).intValue());
						// Zoom
						uro.getExcretionPanel().getRight().setZoom1(((float[])ois.readObject()));
						// Compteur zoom
						uro.getExcretionPanel().getRight().setCounterZoom1(((Integer)ois.readObject()).intValue());
						// Points précedent
						uro.getExcretionPanel().getRight().setPIDZoom1(((float[][])ois.readObject()));
						// Position groupe de points précedent
						uro.getExcretionPanel().getRight().setPIDCounterZoom1(((Integer)ois.readObject()).intValue());
					}
					tempBool = ((Boolean)ois.readObject()).booleanValue();
					// Bouton 2
					if(tempBool)
					{
						// Dessin
						uro.getExcretionPanel().getRight().setArchivePlot2((UroIrmPlot)ois.readObject());
						// Données brutes
						uro.getExcretionPanel().getRight().setUro2((UroIrmPlot)ois.readObject());
						// Donnée supprimer
						uro.getExcretionPanel().getRight().setDataDeleted2(((float[][])ois.readObject()));
						// Compteur données supprimées
						uro.getExcretionPanel().getRight().setCounterDelete2(((Integer)ois.readObject()).intValue());
						// Zoom
						uro.getExcretionPanel().getRight().setZoom2(((float[])ois.readObject()));
						// Compteur zoom
						uro.getExcretionPanel().getRight().setCounterZoom2(((Integer)ois.readObject()).intValue());
						// Points précedent
						uro.getExcretionPanel().getRight().setPIDZoom2(((float[][])ois.readObject()));
						// Position groupe de points précedent
						uro.getExcretionPanel().getRight().setPIDCounterZoom2(((Integer)ois.readObject()).intValue());
					}


					/*-------*
					 * AUC  *
					 *-------*/
					tempBool = ((Boolean)ois.readObject()).booleanValue();
					// Bouton 1
					if(tempBool)
					{
						// Dessin
						uro.getAreaPanel().getAreaInterfaceRight().setArchivePlot1((UroIrmPlot)ois.readObject());
						// Données brutes
						uro.getAreaPanel().getAreaInterfaceRight().setUro1((UroIrmPlot)ois.readObject());
						// Interpolation
						uro.getAreaPanel().getAreaInterfaceRight().setRightInterpolation((String)ois.readObject());
						// Données supprimées
						uro.getAreaPanel().getAreaInterfaceRight().setDataDeleted1((float[][])ois.readObject());
						// Compteur données supprimées
						uro.getAreaPanel().getAreaInterfaceRight().setCounterDelete1(((Integer)ois.readObject()).intValue());
						// Zoom X
						uro.getAreaPanel().getAreaInterfaceRight().setZoom1((float[])ois.readObject());
						// Compteur Zoom X
						uro.getAreaPanel().getAreaInterfaceRight().setCounterZoom1(((Integer)ois.readObject()).intValue());
						// Points précedent
						uro.getAreaPanel().getAreaInterfaceRight().setPIDZoom1((float[][])ois.readObject());
						// Position groupe de points précedent
						uro.getAreaPanel().getAreaInterfaceRight().setPIDCounterZoom1(((Integer)ois.readObject()).intValue());
						// Valeurs Y des traces de la droite
						uro.getAreaPanel().getAreaInterfaceRight().setValueYFromUrograph1((float[])ois.readObject());
					}
					tempBool = ((Boolean)ois.readObject()).booleanValue();
					// Bouton 2
					if(tempBool)
					{
						// Dessin
						uro.getAreaPanel().getAreaInterfaceRight().setArchivePlot2((UroIrmPlot)ois.readObject());
						// Données brutes
						uro.getAreaPanel().getAreaInterfaceRight().setUro2((UroIrmPlot)ois.readObject());
						// Interpolation
						uro.getAreaPanel().getAreaInterfaceRight().setLeftInterpolation((String)ois.readObject());
						// Données supprimées
						uro.getAreaPanel().getAreaInterfaceRight().setDataDeleted2((float[][])ois.readObject());
						// Compteur données supprimées
						uro.getAreaPanel().getAreaInterfaceRight().setCounterDelete2(((Integer)ois.readObject()).intValue());
						// Zoom X
						uro.getAreaPanel().getAreaInterfaceRight().setZoom2((float[])ois.readObject());
						// Compteur Zoom X
						uro.getAreaPanel().getAreaInterfaceRight().setCounterZoom2(((Integer)ois.readObject()).intValue());
						// Points précedent
						uro.getAreaPanel().getAreaInterfaceRight().setPIDZoom2((float[][])ois.readObject());
						// Position groupe de points précedent
						uro.getAreaPanel().getAreaInterfaceRight().setPIDCounterZoom2(((Integer)ois.readObject()).intValue());
						// Valeurs Y des traces de la droite
						uro.getAreaPanel().getAreaInterfaceRight().setValueYFromUrograph2((float[])ois.readObject());
						// Same trigger as in the RL block: only after the second AUC group has
						// been read.
						uro.getAreaPanel().getAreaInterfaceRight().vasYtrace();
					}


					/*-------*
					 * Durées *
					 *-------*/
					uro.getDurationPanel().getDurationRight().setDataDroite((Object[][])ois.readObject());
					uro.getDurationPanel().getDurationRight().setDataGauche((Object[][])ois.readObject());


					/*------*
					 * Volumes *
					 *------*/
					// Volume droit
					boolean test = ((Boolean)ois.readObject()).booleanValue();
					if(test == true)
					{
						// TempFileVolR_R.jpg, the same name used when this study was saved.
						ImagePlus impp = new ImagePlus(uro.getSA().getPathAll()+"TempFileVolR_R.jpg");
						ImageProcessor ipp = impp.getProcessor().duplicate();

						uro.getVolumePanel().getVolumeInterfaceRight().getImageVolDroit().setIproc(ipp.duplicate());
					}
					// Volume gauche
					test = ((Boolean)ois.readObject()).booleanValue();
					if(test == true)
					{
						ImagePlus impp = new ImagePlus(uro.getSA().getPathAll()+"TempFileVolR_L.jpg");
						ImageProcessor ipp = impp.getProcessor().duplicate();

						uro.getVolumePanel().getVolumeInterfaceRight().getImageVolGauche().setIproc(ipp.duplicate());
					}


					/*-------*
					 * Patlack *
					 *-------*/
					tempBool = ((Boolean)ois.readObject()).booleanValue();
					if(tempBool)
					{
						// Graphique A
						uro.getPatlakPanel().getPatlakInterfaceRight().setArchivePlot1((UroIrmPlot)ois.readObject());
						// Donnée A
						uro.getPatlakPanel().getPatlakInterfaceRight().setUro1((UroIrmPlot)ois.readObject());

						// The plots must be set before trace runs; the strings below follow
						// afterwards.
						uro.getPatlakPanel().getPatlakInterfaceRight().trace();

						// Commentaire A
						uro.getPatlakPanel().getPatlakInterfaceRight().setComment1((String)ois.readObject());
						// Commentaire B
						uro.getPatlakPanel().getPatlakInterfaceRight().setComment3((String)ois.readObject());
						// Labels des droites
						uro.getPatlakPanel().getPatlakInterfaceRight().setLabDesSlopes((String)ois.readObject());
						// Résultats A
						uro.getPatlakPanel().getPatlakInterfaceRight().setResultat((String)ois.readObject());
						// Résultats B
						uro.getPatlakPanel().getPatlakInterfaceRight().setResultat2((String)ois.readObject());
					}
				}
				////////

				if(study_L)
				{
					//--- Excretion ---//
					uro.getExcretionPanel().getLeft().setComment1(new String((String)ois.readObject()));
					// Left study block, read in the write order of the study_L section.
					uro.getExcretionPanel().getLeft().setNote1(new String((String)ois.readObject()));
					uro.getExcretionPanel().getLeft().setComment2(new String((String)ois.readObject()));
					uro.getExcretionPanel().getLeft().setNote2(new String((String)ois.readObject()));
					uro.getExcretionPanel().getLeft().setInjD((String) ois.readObject());
					uro.getExcretionPanel().getLeft().setRefTimeD((String) ois.readObject());
					uro.getExcretionPanel().getLeft().setEndD((String) ois.readObject());
					uro.getExcretionPanel().getLeft().setnoraResD((String) ois.readObject());
					uro.getExcretionPanel().getLeft().setInjG((String) ois.readObject());
					uro.getExcretionPanel().getLeft().setRefTimeG((String) ois.readObject());
					uro.getExcretionPanel().getLeft().setEndG((String) ois.readObject());
					uro.getExcretionPanel().getLeft().setnoraResG((String) ois.readObject());
					uro.getExcretionPanel().getLeft().setDebCourbeD((String) ois.readObject());
					uro.getExcretionPanel().getLeft().setMaxYD((String) ois.readObject());
					uro.getExcretionPanel().getLeft().setMaxXD((String) ois.readObject());
					uro.getExcretionPanel().getLeft().setMaxDiv2XD((String) ois.readObject());
					uro.getExcretionPanel().getLeft().setResT2D((String) ois.readObject());
					uro.getExcretionPanel().getLeft().setDebCourbeG((String) ois.readObject());
					uro.getExcretionPanel().getLeft().setMaxYG((String) ois.readObject());
					uro.getExcretionPanel().getLeft().setMaxXG((String) ois.readObject());
					uro.getExcretionPanel().getLeft().setMaxDiv2XG((String) ois.readObject());
					uro.getExcretionPanel().getLeft().setResT2G((String) ois.readObject());


					//--- AUC ---//
					uro.getAreaPanel().getAreaInterfaceLeft().setComment1(new String((String)ois.readObject()));
					uro.getAreaPanel().getAreaInterfaceLeft().setComment2(new String((String)ois.readObject()));
					uro.getAreaPanel().getAreaInterfaceLeft().setComment3(new String((String)ois.readObject()));
					String temp  = new String((String)ois.readObject());
					uro.getAreaPanel().getAreaInterfaceLeft().setAire1(new String(temp));
				    uro.getAreaPanel().getAreaInterfaceLeft().setFirstPoint1(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceLeft().setLastPoint1(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceLeft().setInterval1(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceLeft().setSlope1(new String((String)ois.readObject()));
				    temp  = new String((String)ois.readObject());
				    uro.getAreaPanel().getAreaInterfaceLeft().setAire2(new String(temp));
				    uro.getAreaPanel().getAreaInterfaceLeft().setFirstPoint2(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceLeft().setLastPoint2(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceLeft().setInterval2(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceLeft().setSlope2(new String((String)ois.readObject()));
				    uro.getAreaPanel().getAreaInterfaceLeft().setRatio(new String((String)ois.readObject()));


				    //--- Volumes ---//
				    temp = new String((String)ois.readObject());
					uro.getVolumePanel().getVolumeInterfaceLeft().setVolDroit(new String(temp));
					try
					{
						temp = new String(temp).substring(new String("Volume:").length());
						temp = temp.substring(0, temp.indexOf("ml")-1);
					}
					catch(Exception e)
					{
						// Volume ml '-'
					}
					temp = new String((String)ois.readObject());
					uro.getVolumePanel().getVolumeInterfaceLeft().setVolGauche(new String(temp));
					try
					{
						temp = new String(temp).substring(new String("Volume:").length());
						temp = temp.substring(0, temp.indexOf("ml")-1);
					}
					catch(Exception e)
					{
						// Volume ml '-'
					}
					uro.getVolumePanel().getVolumeInterfaceLeft().setVolRatio(new String((String)ois.readObject()));

					// Twelve Doubles for getBothPanel().getLeft().
					uro.getBothPanel().getLeft().setVolR(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getLeft().setVolPcR(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getLeft().setAireR(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getLeft().setAireVolR(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getLeft().setPatlakR(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getLeft().setPatlakVolR(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getLeft().setVolL(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getLeft().setVolPcL(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getLeft().setAireL(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getLeft().setAireVolL(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getLeft().setPatlakL(((Double)ois.readObject()).doubleValue());
					uro.getBothPanel().getLeft().setPatlakVolL(((Double)ois.readObject()).doubleValue());

					uro.getBothPanel().getLeft().setNote(new String((String)ois.readObject()));


					/*-------*
					 * Excretion *
					 *-------*/
					boolean tempBool = false;

					tempBool = ((Boolean)ois.readObject()).booleanValue();
					// Bouton 1
					if(tempBool)
					{
						// Dessin
						uro.getExcretionPanel().getLeft().setArchivePlot1((UroIrmPlot)ois.readObject());
						// Données brutes
						uro.getExcretionPanel().getLeft().setUro1((UroIrmPlot)ois.readObject());
						// Donnée supprimer
						uro.getExcretionPanel().getLeft().setDataDeleted1(((float[][])ois.readObject()));
						// Compteur données supprimées
						uro.getExcretionPanel().getLeft().setCounterDelete1(((Integer)ois.readObject()).intValue());
						// Zoom
						uro.getExcretionPanel().getLeft().setZoom1(((float[])ois.readObject()));
						// Compteur zoom
						uro.getExcretionPanel().getLeft().setCounterZoom1(((Integer)ois.readObject()).intValue());
						// Points précedent
						uro.getExcretionPanel().getLeft().setPIDZoom1(((float[][])ois.readObject()));
						// Position groupe de points précedent
						uro.getExcretionPanel().getLeft().setPIDCounterZoom1(((Integer)ois.readObject()).intValue());
					}
					tempBool = ((Boolean)ois.readObject()).booleanValue();
					// Bouton 2
					if(tempBool)
					{
						// Dessin
						uro.getExcretionPanel().getLeft().setArchivePlot2((UroIrmPlot)ois.readObject());
						// Données brutes
						uro.getExcretionPanel().getLeft().setUro2((UroIrmPlot)ois.readObject());
						// Donnée supprimer
						uro.getExcretionPanel().getLeft().setDataDeleted2(((float[][])ois.readObject()));
						// Compteur données supprimées
						uro.getExcretionPanel().getLeft().setCounterDelete2(((Integer)ois.readObject()).intValue());
						// Zoom
						uro.getExcretionPanel().getLeft().setZoom2(((float[])ois.readObject()));
						// Compteur zoom
						uro.getExcretionPanel().getLeft().setCounterZoom2(((Integer)ois.readObject()).intValue());
						// Points précedent
						uro.getExcretionPanel().getLeft().setPIDZoom2(((float[][])ois.readObject()));
						// Position groupe de points précedent
						uro.getExcretionPanel().getLeft().setPIDCounterZoom2(((Integer)ois.readObject()).intValue());
					}


					/*-------*
					 * AUC  *
					 *-------*/
					tempBool = ((Boolean)ois.readObject()).booleanValue();
					// Bouton 1
					if(tempBool)
					{
						// Dessin
						uro.getAreaPanel().getAreaInterfaceLeft().setArchivePlot1((UroIrmPlot)ois.readObject());
						// Données brutes
						uro.getAreaPanel().getAreaInterfaceLeft().setUro1((UroIrmPlot)ois.readObject());
						// Interpolation
						uro.getAreaPanel().getAreaInterfaceLeft().setRightInterpolation((String)ois.readObject());
						// Données supprimées
						uro.getAreaPanel().getAreaInterfaceLeft().setDataDeleted1((float[][])ois.readObject());
						// Compteur données supprimées
						uro.getAreaPanel().getAreaInterfaceLeft().setCounterDelete1(((Integer)ois.readObject()).intValue());
						// Zoom X
						uro.getAreaPanel().getAreaInterfaceLeft().setZoom1((float[])ois.readObject());
						// Compteur Zoom X
						uro.getAreaPanel().getAreaInterfaceLeft().setCounterZoom1(((Integer)ois.readObject()).intValue());
						// Points précedent
						uro.getAreaPanel().getAreaInterfaceLeft().setPIDZoom1((float[][])ois.readObject());
						// Position groupe de points précedent
						uro.getAreaPanel().getAreaInterfaceLeft().setPIDCounterZoom1(((Integer)ois.readObject()).intValue());
						// Valeurs Y des traces de la droite
						uro.getAreaPanel().getAreaInterfaceLeft().setValueYFromUrograph1((float[])ois.readObject());
					}
					tempBool = ((Boolean)ois.readObject()).booleanValue();
					// Bouton 2
					if(tempBool)
					{
						// Dessin
						uro.getAreaPanel().getAreaInterfaceLeft().setArchivePlot2((UroIrmPlot)ois.readObject());
						// Données brutes
						uro.getAreaPanel().getAreaInterfaceLeft().setUro2((UroIrmPlot)ois.readObject());
						// Interpolation
						uro.getAreaPanel().getAreaInterfaceLeft().setLeftInterpolation((String)ois.readObject());
						// Données supprimées
						uro.getAreaPanel().getAreaInterfaceLeft().setDataDeleted2((float[][])ois.readObject());
						// Compteur données supprimées
						uro.getAreaPanel().getAreaInterfaceLeft().setCounterDelete2(((Integer)ois.readObject()).intValue());
						// Zoom X
						uro.getAreaPanel().getAreaInterfaceLeft().setZoom2((float[])ois.readObject());
						// Compteur Zoom X
						uro.getAreaPanel().getAreaInterfaceLeft().setCounterZoom2(((Integer)ois.readObject()).intValue());
						// Points précedent
						uro.getAreaPanel().getAreaInterfaceLeft().setPIDZoom2((float[][])ois.readObject());
						// Position groupe de points précedent
						uro.getAreaPanel().getAreaInterfaceLeft().setPIDCounterZoom2(((Integer)ois.readObject()).intValue());
						// Valeurs Y des traces de la droite
						uro.getAreaPanel().getAreaInterfaceLeft().setValueYFromUrograph2((float[])ois.readObject());
						// Redraw step, reached only when the second AUC group was stored.
						uro.getAreaPanel().getAreaInterfaceLeft().vasYtrace();
					}


					/*-------*
					 * Durées *
					 *-------*/
					uro.getDurationPanel().getDurationLeft().setDataDroite((Object[][])ois.readObject());
					uro.getDurationPanel().getDurationLeft().setDataGauche((Object[][])ois.readObject());


					/*------*
					 * Volumes *
					 *------*/
					// Volume droit
					boolean test = ((Boolean)ois.readObject()).booleanValue();
					if(test == true)
					{
						// TempFileVolL_ files for the left study, extracted from the archive
						// earlier in this method.
						ImagePlus impp = new ImagePlus(uro.getSA().getPathAll()+"TempFileVolL_R.jpg");
						ImageProcessor ipp = impp.getProcessor().duplicate();

						uro.getVolumePanel().getVolumeInterfaceLeft().getImageVolDroit().setIproc(ipp.duplicate());
					}
					// Volume gauche
					test = ((Boolean)ois.readObject()).booleanValue();
					if(test == true)
					{
						ImagePlus impp = new ImagePlus(uro.getSA().getPathAll()+"TempFileVolL_L.jpg");
						ImageProcessor ipp = impp.getProcessor().duplicate();

						uro.getVolumePanel().getVolumeInterfaceLeft().getImageVolGauche().setIproc(ipp.duplicate());
					}


					/*-------*
					 * Patlack *
					 *-------*/
					tempBool = ((Boolean)ois.readObject()).booleanValue();
					if(tempBool)
					{
						// Graphique A
						uro.getPatlakPanel().getPatlakInterfaceLeft().setArchivePlot1((UroIrmPlot)ois.readObject());
						// Donnée A
						uro.getPatlakPanel().getPatlakInterfaceLeft().setUro1((UroIrmPlot)ois.readObject());

						// Same order as the other studies: plots, trace, then comments and
						// results.
						uro.getPatlakPanel().getPatlakInterfaceLeft().trace();

						// Commentaire A
						uro.getPatlakPanel().getPatlakInterfaceLeft().setComment1((String)ois.readObject());
						// Commentaire B
						uro.getPatlakPanel().getPatlakInterfaceLeft().setComment3((String)ois.readObject());
						// Labels des droites
						uro.getPatlakPanel().getPatlakInterfaceLeft().setLabDesSlopes((String)ois.readObject());
						// Résultats A
						uro.getPatlakPanel().getPatlakInterfaceLeft().setResultat((String)ois.readObject());
						// Résultats B
						uro.getPatlakPanel().getPatlakInterfaceLeft().setResultat2((String)ois.readObject());
					}
				}
				////////


				uro.getDiagnosisPanel().setIndication(new String((String)ois.readObject()));
				// Common tail, read after every selected study block.
				uro.getDiagnosisPanel().setDiagnosis(new String((String)ois.readObject()));

				// Both names are read before either setter so they can also build the title. For
				// example, last name X and first name Y give 'MRU - X Y'.
				String temp1 = (String)ois.readObject(), temp2 = (String)ois.readObject();
				uro.getInformationPanel().setCompLastName(new String(temp1));
				uro.getInformationPanel().setCompFirstName(new String(temp2));
				uro.setTitle("MRU - "+temp1+" "+temp2);

				uro.getInformationPanel().setCompBirthdate(new String((String)ois.readObject()));
				uro.getInformationPanel().setCompGender(new String((String)ois.readObject()));
				uro.getInformationPanel().setCompWeight(new String((String)ois.readObject()));
				uro.getInformationPanel().setCompID(new String((String)ois.readObject()));
				uro.getInformationPanel().setCompDate(new String((String)ois.readObject()));
				uro.getInformationPanel().setCompType(new String((String)ois.readObject()));
				uro.getInformationPanel().setCompPraticienLastName(new String((String)ois.readObject()));
				uro.getInformationPanel().setCompPraticienFirstName(new String((String)ois.readObject()));
				uro.getInformationPanel().setCompHospital(new String((String)ois.readObject()));

				// The Vectors are replaced in the order written: names, comments, numbers, then
				// ROIs. refreshImage runs before setNumberImage, so at that moment the number
				// Vector is still the one the new window already had.
				uro.getSA().setNomImage((Vector)ois.readObject());
				uro.getSA().setComImage((Vector)ois.readObject());
				uro.refreshImage();
				uro.getSA().setNumberImage((Vector)ois.readObject());
				uro.setVecRoi((Vector)ois.readObject());

				// A fresh list for each open; openRoi appends to it.
				allRoi = new ArrayList();
				// The count comes from the ROI Vector just read, so a file must exist for every
				// index below its size. saveExamen named those files from alROI's indices.
				for(int i=0; i<uro.getVecRoi().size(); i++)
				{
					// Each temporary ROI file is read back and then deleted right away.
					openRoi(uro.getSA().getPathAll()+"tempRoiFile"+String.valueOf(i)+".roifile");

					File f= new File(uro.getSA().getPathAll()+"tempRoiFile"+String.valueOf(i)+".roifile");
					f.delete();
					f = null;
				}
				// The rebuilt list replaces the window's ROI list before refreshRoi is called.
				uro.setRoiArrayList(allRoi);
				uro.refreshRoi();


				// Closing ois also closes datFis; the extracted data.dat is deleted after a
				// complete read.
				ois.close();
				File f= new File(uro.getSA().getPathAll()+"data.dat");
				f.delete();
				f = null;
			}
			catch(Exception e)
			{
				// Reached on any read, cast or class-filter failure. Values already set on the new
				// window stay. The streams are closed, and data.dat is removed from tempPath, the
				// folder it was extracted to.
				closeQuietly(ois);
				closeQuietly(datFis);
				new File(tempPath+"data.dat").delete();
				JOptionPane.showMessageDialog(uro, "Open problem", "Error ", JOptionPane.ERROR_MESSAGE);
			}
		}
	}




	/**
	 * Closes a stream without reporting anything; null means the stream was never opened. Only the
	 * error paths call it.
	 */
	public static void closeQuietly(Closeable c)
	{
		if(c == null) return;
		try { c.close(); } catch(Exception e) { }
	}

	/** Lecteur de data.dat qui n'accepte que les classes qu'un examen sauvegardé contient */
	public static ObjectInputStream examDataInput(InputStream in) throws IOException
	{
		// Anonymous subclass whose resolveClass is consulted for every class descriptor in the
		// stream. That includes the classes of fields inside UroIrmPlot and of the elements held
		// by the Vectors.
		return new ObjectInputStream(in) {
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				// Strips array markers so that element types are checked. '[[F' becomes 'F',
				// '[[Ljava.lang.Object;' becomes 'java.lang.Object', and 'java.util.Vector' is
				// unchanged.
				String name = desc.getName().replaceAll("^\\[+L?|;$", "");
				// Single-letter names are primitive array element codes and pass. Otherwise only
				// UroIrmPlot and classes under java.lang, java.util, java.awt or javax.swing,
				// sub-packages included, pass; solleLia.tools.MonFiltre, for example, would be
				// refused. Saving an object of another type makes every later open of that file
				// fail at this check.
				if(name.length() > 1 && !name.equals(UroIrmPlot.class.getName())
						&& !name.matches("(java\\.(lang|util|awt)|javax\\.swing)\\..*"))
					throw new InvalidClassException(name, "not allowed in an exam file");
				// Allowed names go on to normal class loading.
				return super.resolveClass(desc);
			}
		};
	}


	// Fonction on sauve
	public boolean saveRoi(String path, Roi r)
	{
		// RoiEncoder targets the given path and writes one ROI in ImageJ's ROI file format.
		RoiEncoder re = new RoiEncoder(path);

		try
		{
			// The ROI is cloned before encoding. On failure a dialog appears and false is
			// returned. If no file was created, saveExamen's next FileInputStream throws and ends
			// in its catch.
			re.write((Roi)r.clone());
		}
		catch(Exception e)
		{
	        JOptionPane.showMessageDialog(uro, "Saved problem", "Error ", JOptionPane.ERROR_MESSAGE);
	        return false;
	    }

		return true;
	}


	// Fonction on ouvre
	public boolean openRoi(String path)
	{
	    // Opener.openRoi reads one ImageJ ROI file from the given path.
	    Opener o = new Opener();
	    Roi roi = o.openRoi(path);

		// A clone goes into allRoi, which openExamen must have created first. If openRoi returned
		// null, clone throws and openExamen's catch reports the failure.
		allRoi.add(roi.clone());
	    // Returns true whenever it gets this far; failures surface as exceptions rather than as
	    // false.
	    return true;
	}

}
