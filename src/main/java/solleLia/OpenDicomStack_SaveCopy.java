package solleLia;

import ij.IJ;
import ij.ImageJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.Prefs;
import ij.process.ImageProcessor;
import ij.util.StringSorter;

import java.awt.image.ColorModel;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import solleLia.gui.BdChoixSlice;
import solleLia.gui.ProgressBarUI;
import solleLia.tools.Debug;
import solleLia.tools.DicomImage;
import solleLia.tools.DicomImageProp;
import solleLia.tools.DicomImageStack;
import solleLia.tools.DicomKeys;
import solleLia.tools.MonFiltre;
import solleLia.tools.SortList;

/**
 * Open un dossier de dicom ou un seul dicom contenu au sein d'un dossier. Si le
 * fichier n'est pas un dicom, echoue
 */
public class OpenDicomStack_SaveCopy implements DicomKeys {
	private static Debug debug = new Debug("Open_dicom_stack ");

	private static Message _msg = new Message();

	/** current directory */
	String directory;

	/** current name */
	String name;

	/** the image plus returned */
	ImagePlus imp;

	/**
	 * Espace entre deux slices, necessaire pour le calcul de la difference
	 * entre deux position
	 */
	float espaceSlice = 0;

	/** UroIrm modul */
	UroIrm_V5 uro;

	JFileChooser jfc;

	/**
	 * Key used to sort order each image together. If same keys are different,
	 * it consider to be a difference of wax off system
	 */
	public String[] sort_key_token = { SortList.SIZE, SortList.TYPE, "0010,0020",
			"0010,0010", "0008,1030" };

	/**
	 * the default Dialog GUI used
	 */
	private DicomStackOpenerDialog gd = null;

	/*******************************************************************
	 * Contruction: open the dicom image from a ds direction or the final user
	 *               by using an OFD
	 ******************************************************************/

	public OpenDicomStack_SaveCopy(String dir, UroIrm_V5 uroIrm) {
		super();
		uro = uroIrm;

		// Open runs from the constructor, so the object is complete when construction returns, and
		// getImp() is null when the user cancels or an error occurs. When dir is empty, uroIrm
		// must be non-null because Open reads its fileArbo.
		imp = Open(dir);
		if (imp == null)
			return;
	}

	/*******************************************************************
	 * Get Current Directory
	 ******************************************************************/
	public String getDirectory() {
		return directory;
	}

	/*******************************************************************
	 * Get Current Name
	 ******************************************************************/
	public String getName() {
		return name;
	}

	/*******************************************************************
	 * Get Current ImagePlus
	 ******************************************************************/
	public ImagePlus getImp() {
		return imp;
	}

	/*******************************************************************
	 * Get Current espaceSlice
	 ******************************************************************/
	public float getEspaceSlice() {
		return espaceSlice;
	}

	/*******************************************************************
	 * Open each image from the directory found by
	 * the OFD dialog
	 *******************************************************************/
	public ImagePlus Open(String dir) {
		// Both fields are reset on every call, so values from an earlier call never leak into this
		// one.
		directory = "";
		name = "";
		String[] list = null;
		SortList dicom_list = null;

		if (dir.equals("")) {// Get info from a OFD

			MonFiltre mf = new MonFiltre(new String[] { "dcm" },
					"DICOM Files (*.dcm)");

			if (uro.fileArbo == null) {
				String fic;
				try {
					// The first line of the config file holds the last directory chosen. If the
					// file is missing or empty (readLine gives null), the exception is caught and
					// the ImageJ home directory is used instead.
					FileReader file = new FileReader(
							"./plugins/MRU 5/UroIrmConfig.txt");
					BufferedReader br = new BufferedReader(file);
					String line = br.readLine();
					br.close();
					file.close();
					fic = new String(line);
				} catch (Exception e) {
					fic = new String(Prefs.getHomeDir());
				}
				jfc = new JFileChooser(fic);
			} else
				jfc = new JFileChooser(uro.fileArbo);

			jfc.setDialogTitle("Choose an image");
			jfc.addChoosableFileFilter(mf);
			jfc.setDialogType(JFileChooser.OPEN_DIALOG);
			jfc.setMultiSelectionEnabled(false);
			int res = jfc.showOpenDialog(uro);

			if (res != JFileChooser.CANCEL_OPTION
					&& res != JFileChooser.ERROR_OPTION) {
				// The trailing backslash makes the later isDirectory test succeed, so the whole
				// folder is listed, not just the selected file. The selected file only supplies
				// name.
				directory = new String(jfc.getCurrentDirectory().getPath() + "\\");
				name = new String(jfc.getName(jfc.getSelectedFile()));
				try {
					// Failing to remember the directory is ignored; the open still proceeds.
					FileWriter file = new FileWriter(
							"./plugins/MRU 5/UroIrmConfig.txt");
					BufferedWriter bw = new BufferedWriter(file);
					bw.write(directory);
					bw.newLine();
					bw.close();
					file.close();
				} catch (Exception e) {
				}
			} else {
				IJ.showStatus("Save aborted");
				// A null directory is the cancel signal checked just below.
				directory = null;
			}

			jfc = null;
		} else { // Get Info from params
			directory = dir;
		}
		if (directory == null) {
			return null;
		}

		debug.Println("getting files from " + directory);
		if (!new File(directory).isDirectory()) {
			// A non-directory path is taken as one file and split at the last backslash, so the
			// path must contain at least one backslash.
			name = directory.substring(directory.lastIndexOf("\\") + 1);
			directory = directory.substring(0, directory.lastIndexOf("\\"));
			list = null;
			list = new String[1];
			list[0] = name;
		} else {
			list = new File(directory).list();
			// When a folder is passed as a parameter, name defaults to its first entry.
			if (name.equals("") && list != null && list.length > 0) {
				name = new String(list[0]);
			}
		}

		if (name == null || list == null) // Canceled ou Erreur de lecture
			return null;

		// -------------Sort and choose the current slice list -----------------
		StringSorter.sort(list);
		ProgressBarUI progress_bar = new ProgressBarUI(null, "Processing ...");
		progress_bar.SetText("Opening " + list.length + " dicom images");
		progress_bar.showDialog();

		dicom_list = new SortList(sort_key_token);

		for (int i = 0; i < list.length; i++) {

			if (!progress_bar.SetValue(((double) (i) / list.length))) {
				debug.Println("cancel was ask: -> abort process");
				return null;
			}
			// The extension test is case-sensitive, so "a.TXT" is not skipped and is handed to
			// DicomImage.
			if (!endsDocumentText(list[i])) {
				String path = directory + Prefs.separator + list[i];
				DicomImage imp = new DicomImage(path);
				dicom_list.AddImage(imp);
			}
		}

		progress_bar.dispose();

		if (checkForErrors(dicom_list)) {
			debug.Println("error found: cancel was ask -> abort");
			return null;
		}

		LinkedList listImage = null;
		// A single group of images skips the series dialog.
		if (dicom_list.GetSize() == 1) {// C'est que un seul type d'image
			listImage = dicom_list.GetListOfDicomImage(0);
		} else {
			// C'est qu'il y a plusieurs type d'image -> afficher un GUI pour
			// choisir
			listImage = ChooseListDialog(dicom_list);
			if (listImage == null) {
				debug.Println("canceled ask: no list -> abort");
				return null;
			}
		}

		debug.Println("processing the image choosen");
		if (!ListImageDialog(listImage)) {
			debug.Println("canceled ask: -> abort ");
			return null;
		}

		return ProcessList(listImage);
	}

	/*******************************************************************
	 * Return true if the file name ends with a document extension
	 ******************************************************************/

	private boolean endsDocumentText(String txt) {
		boolean res = false;

		String[] donnee = { ".txt", ".doc", ".xls", ".ppt", ".pot", ".pps" };
		for (int i = 0; i < donnee.length; i++)
			res |= txt.endsWith(donnee[i]);

		return res;

	}

	/*******************************************************************
	 * Use a GUI to choose wich dicom serie must me used
	 ******************************************************************/
	private LinkedList ChooseListDialog(SortList list) {
		ChooseDialog dialog = new ChooseDialog(list);
		dialog.showDialog();
		if (dialog.wasCanceled()) {
			return null;
		}
		return dialog.DicomUserList();
	}

	/*******************************************************************
	 * Use a GUI to choose wich property must be kept.
	 ******************************************************************/
	private boolean ListImageDialog(LinkedList list_image) {
		gd = new DicomStackOpenerDialog(list_image);

		gd.showDialog();
		return !gd.wasCanceled();
	}

	/*******************************************************************
	 * Open wath must be kept/open
	 ******************************************************************/
	private ImagePlus ProcessList(LinkedList listImage) {

		// -------- wath can be erroneous value in the param given by the user-----
		if (listImage == null) {
			debug.Println("Alerte: list image is null");
			return null;
		}

		DicomImageStack stack = null;

		// -- Can range from 0 to n-1
		int start = gd.Start;
		// Index 0 of listImage is not an image but the choice from the previous dialog, so images
		// sit at 1..size-1. The range is inclusive and clamped. Example: size 11, start 0, nb 20
		// gives images 1..10; start 3, nb 4 gives images 3..7.
		int nb = gd.Total;

		// --- listImage can contain error deliberatedly for the DicomStackOpenerDialog
		int list_size = listImage.size() - 1;
		if (start < 1)
			start = 1;// the first image in list is the previous GUI
		// choix!!!

		int end = start + nb;
		if (end > list_size)
			end = list_size;

		if (start > end) {
			IJ.error("Fatal error: image range is not correct \n"
					+ "Image Start at " + start + "end finish at " + end);
			return null;
		}
		// -------------------------------

		DicomImage dicom_imp = (DicomImage) listImage.get(start);
		ImagePlus imp = dicom_imp.Image;
		String Title = SetTitle(dicom_imp);

		int type = imp.getType();
		ColorModel cm = imp.getProcessor().getColorModel();
		int width = imp.getWidth();
		int height = imp.getHeight();
		if (gd.HalfSize) {
			stack = new DicomImageStack(width / 2, height / 2, cm);
		} else {
			stack = new DicomImageStack(width, height, cm);
		}

		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		double count = 0.0;
		double speed = 5.0;
		IJ.showProgress(0);
		ArrayList pos = new ArrayList();
		boolean flag = false;

		ImageStack ims = null;

		ArrayList xPosition = new ArrayList();
		ArrayList yPosition = new ArrayList();
		ArrayList zPosition = new ArrayList();
		boolean volSag = false;
		boolean volCor = false;
		boolean volAxi = false;
		boolean dyn2D = false;
		boolean dyn3D = false;

		// Positions extremes initiales
		float xi = -10000, xa = 10000, yi = -10000, ya = 10000, zi = -10000, za = 10000;

		for (int i = start; i <= end; i++) {
			dicom_imp = (DicomImage) listImage.get(i);
			imp = dicom_imp.Image;

			if (ims == null) {
				ims = new ImageStack(imp.getWidth(), imp.getHeight(), imp
						.getProcessor().getColorModel());
			}
			// Tag 0020,0032 holds "x\y\z". It must contain two backslashes and three numbers,
			// otherwise substring or Float throws.
			String valDicom = new String(dicom_imp.Prop.GetDicomValue("0020,0032"));
			String xPos = valDicom.substring(0, valDicom.indexOf("\\"));
			valDicom = valDicom.substring(valDicom.indexOf("\\") + 1);
			String yPos = valDicom.substring(0, valDicom.indexOf("\\"));
			valDicom = valDicom.substring(valDicom.indexOf("\\") + 1);
			String zPos = valDicom;

			ImageProcessor ip = imp.getProcessor();
			ImageProcessor ipCopy = ip.duplicate();

			if (!xPosition.contains(new Float(xPos))) {
				xPosition.add(new Float(xPos));
				if (xi < new Float(xPos))
					xi = new Float(xPos);
				if (xa > new Float(xPos))
					xa = new Float(xPos);
			}
			if (!yPosition.contains(new Float(yPos))) {
				yPosition.add(new Float(yPos));
				if (yi < new Float(yPos))
					yi = new Float(yPos);
				if (ya > new Float(yPos))
					ya = new Float(yPos);

				// A slice is added only for a new y position, so slice n of ims matches
				// yPosition.get(n-1). The slice chooser below relies on this.
				ims.addSlice("Stack 3D", ipCopy);
			}

			if (!zPosition.contains(new Float(zPos))) {
				zPosition.add(new Float(zPos));
				if (zi < new Float(zPos))
					zi = new Float(zPos);
				if (za > new Float(zPos))
					za = new Float(zPos);
			}

		}
		float xDiff = xi - xa;
		float yDiff = yi - ya;
		float zDiff = zi - za;

		// Determination du reordonnancement des images:
		// soit DYN3D, DYN2D, VOL ax, sag ou cor
		ArrayList aTrier = new ArrayList();
		LinkedList listImageRes; // probleme de DYN3D! -> on recupere seulement
		// qq images

		if (xPosition.size() == 1 && yPosition.size() == 1
				&& zPosition.size() == 1) {// une image en 2D
			dyn2D = true;
			ims = null;
			listImageRes = listImage;
		} else if (xPosition.size() == listImage.size() - 1
				&& yPosition.size() == listImage.size() - 1
				&& zPosition.size() == listImage.size() - 1) {// acquisition en
			// oblique..
			if (xDiff > yDiff && xDiff > zDiff) {
				volSag = true;
				ims = null;
				listImageRes = listImage;
				aTrier = xPosition;
			} else if (yDiff > xDiff && yDiff > zDiff) {
				volCor = true;
				ims = null;
				listImageRes = listImage;
				aTrier = yPosition;
			} else {
				volAxi = true;
				ims = null;
				listImageRes = listImage;
				aTrier = zPosition;
			}
		} else if (xPosition.size() == listImage.size() - 1) {// sagittal volume
			volSag = true;
			ims = null;
			listImageRes = listImage;
			aTrier = xPosition;
		} else if (yPosition.size() == listImage.size() - 1) {// coronal volume
			volCor = true;
			ims = null;
			listImageRes = listImage;
			aTrier = yPosition;
		} else if (zPosition.size() == listImage.size() - 1) {// axial volume
			volAxi = true;
			ims = null;
			listImageRes = listImage;
			aTrier = zPosition;
		} else {// ou les deux.....
			dyn3D = true;
			// attention la les images sont restreintes !!!
			ImagePlus implus = new ImagePlus("Choose your slice", ims);
			BdChoixSlice bdChoix = new BdChoixSlice(implus);
			int sliceNumber = bdChoix.getSlice();
			if (sliceNumber == 0) {
				implus.hide();
				return null;
			}
			bdChoix = null;
			implus.hide();
			implus = null;
			System.gc();
			// Both sides go through String.valueOf(Float), so "12.50" and "12.5" compare equal.
			String slicePosition = new String(String
					.valueOf((Float) yPosition.get(sliceNumber - 1)));

			// Restreindre toutes les images de listImage dont la position de
			// leur yposition est identique.
			listImageRes = new LinkedList();
			// The null placeholders before index start keep the convention that images start at
			// index start, as in listImage.
			for (int k = 0; k < start; k++)
				listImageRes.add(null);
			for (int i = start; i <= end; i++) {
				dicom_imp = (DicomImage) listImage.get(i);
				String temp = new String(dicom_imp.Prop.GetDicomValue("0020,0032"));
				temp = temp.substring(temp.indexOf("\\") + 1);
				temp = temp.substring(0, temp.indexOf("\\"));
				temp = String.valueOf(new Float(temp));
				if (temp.equals(slicePosition))
					listImageRes.add(listImage.get(i));

			}
		}

		// si DYN2D ou DYN3D
		// trier par ordre d'acquisition et en fonction du triggerTime s'il y a

		// Sinon on se fout de l'ordre
		ArrayList tempsAcq = new ArrayList();
		ArrayList tempsTrig = new ArrayList();
		boolean tousDiff = true;
		if (dyn3D || dyn2D) {

			for (int i = start; i <= (dyn3D ? listImageRes.size() - 1 : end); i++) {
				dicom_imp = (DicomImage) listImageRes.get(i);
				imp = dicom_imp.Image;
				DicomImageProp prop = dicom_imp.Prop;

				// A missing or unreadable time is skipped, so these lists can be shorter than the
				// number of images.
				try {
					String tpsAcq = prop.GetDicomValue("0008,0032");
					if (tempsAcq.contains(new Float(tpsAcq))) {
						tousDiff = false;
					}
					tempsAcq.add(new Float(tpsAcq));
				} catch (Exception timeA) {
				}
				;

				try {
					String tpsTrigger = prop.GetDicomValue("0018,1060");
					tempsTrig.add(new Float(tpsTrigger));
				} catch (Exception timeT) {
				}
				;
			}
			// When all acquisition times differ, or no trigger time was read, acquisition time
			// alone sets the order.
			if (tempsTrig.size() == 0 || tousDiff) {// signifie qu'il n'y a pas de
				// triggerTime ou
				// l'acquisition est retrospective
				// ECG... et donc aurai a se
				// foutre!!!
				aTrier = tempsAcq;
				tempsTrig = new ArrayList();// liste vide -> pas de triggering
			} else if (tempsAcq.size() <= 1) {// pour le cas dyn2D, n'a qu'un
				// tri a faire, seul le
				// triggertime rentre en compte
				// systole diastole ...
				aTrier = tempsTrig;
				tempsAcq = new ArrayList();// liste vide -> pas de temps
				// d'acquisition
			} else {
				ArrayList trigAcq = new ArrayList();
				for (int i = 0; i <= tempsAcq.size() - 1; i++) {
					// Trigger time is in milliseconds and is added as a fraction of the
					// acquisition time. Example: 120000.0 + 350/1000 = 120000.35. A float keeps
					// about 7 significant digits, so steps below roughly 0.01 are lost at this
					// size.
					trigAcq.add(new Float(((Float) tempsAcq.get(i)).floatValue()
							+ (i < tempsTrig.size() ? ((Float) tempsTrig.get(i)).floatValue() / 1000 : 0)));
				}
				aTrier = trigAcq;
			}

		}
		ArrayList resultat = new ArrayList();
		ArrayList newOrder = new ArrayList();

		// This is an insertion sort. Entry i of aTrier belongs to image start+i, and newOrder
		// keeps that index beside each sorted key. An equal key is inserted before the earlier
		// ones.
		for (int i = 0; i < aTrier.size(); i++) {
			int cpt = 0;
			while (cpt < resultat.size()
					&& ((Float) resultat.get(cpt)).floatValue() < ((Float) aTrier.get(i))
					.floatValue())
				cpt++;

			resultat.add(cpt, (Float) aTrier.get(i));
			newOrder.add(cpt, new Integer(i));
		}

		// Espacement entre deux slices
		try {
			// The gap between the two smallest keys gives the spacing. Example: 12.5 and 15.0 give
			// 2.5. With fewer than two keys the spacing is 1.
			espaceSlice = ((Float) resultat.get(1)).floatValue()
					- ((Float) resultat.get(0)).floatValue();
		} catch (Exception e) {
			espaceSlice = 1;
		}

		for (int i = 0; i < newOrder.size(); i++) {
			// Adding start turns a position in the sorted keys back into a list index.
			dicom_imp = (DicomImage) listImageRes.get(((Integer) newOrder.get(i))
					.intValue()
					+ start);
			imp = dicom_imp.Image;

			ImageProcessor ip = imp.getProcessor();
			if (gd.GrayScale)
				ip = ip.convertToByte(true);
			if (gd.HalfSize)
				ip = ip.resize(width / 2, height / 2);
			// The min and max are taken after conversion and resize, so they match the pixels
			// actually stored.
			if (ip.getMin() < min)
				min = ip.getMin();
			if (ip.getMax() > max)
				max = ip.getMax();
			stack.Add(dicom_imp, ip);
		}

		IJ.showProgress(1.0);
		IJ.showStatus("done");

		ImagePlus image = null;

		if (stack.getSize() > 0) {
			Vector keys = GetMoreInfo();
			stack.SetUserKeys(keys);// set property and init static var.
			// USER_KEYS_PROPERTIES is static, so this value applies to every DicomImageStack, not
			// just this one.
			DicomImageStack.USER_KEYS_PROPERTIES = "Info";

			image = stack.CreateImagePlus(Title);

			if (image.getType() == ImagePlus.GRAY32
					|| image.getType() == ImagePlus.GRAY16)
				image.getProcessor().setMinAndMax(min, max);

			image.setSlice(image.getImageStackSize() / 2);
			(image.getProcessor()).resetMinAndMax();

			image.setSlice(1);

			image.show();
		}

		return image;
	}

	private String SetTitle(DicomImage imp) {
		String title = "Dicom Stack";

		if (gd.PersonnID) {
			String[] res = imp.GetDicomProperty("0010,0020");
			title += (" ; " + res[1]);
		}
		if (gd.PersonnName) {
			String[] res = imp.GetDicomProperty("0010,0010");
			title += (" ; " + res[1]);
		}
		if (gd.StudyDescrip) {
			String[] res = imp.GetDicomProperty("0008,1030");
			title += (" ; " + res[1]);
		}

		return title;
	}

	/**
	 * Get the user key property set in the GUI
	 * @return the list of DICOM keys to keep
	 */
	private Vector GetMoreInfo() {

		// 0020,0032 is always kept because the slice positions are read from it; custom tags are
		// added after the fixed ones.
		int size = 3;
		if (gd._DicomTagList != null)
			size += gd._DicomTagList.size();

		Vector keys = new Vector(size);
		if (gd.PersonnID)
			keys.addElement("0010,0020");
		if (gd.PersonnName)
			keys.addElement("0010,0010");
		if (gd.StudyDescrip)
			keys.addElement("0008,1030");
		keys.addElement("0020,0032");

		if (gd._DicomTagList != null) {

			for (int i = 0; i < gd._DicomTagList.size(); i++) {
				String line = (String) gd._DicomTagList.get(i);
				// Only the key part of each dialog line is kept.
				keys.addElement(DicomImageProp.SplitKey_Name(line)[0]);
			}
		}

		keys.trimToSize();
		return keys;
	}

	/****************************************************************************************
	 * check if the list can create a imageStack without problems that can pose
	 * the given DICOM image. Bad dicom or others images that are not in the
	 * series found in the directory VOID
	 *****************************************************************************************/
	protected boolean checkForErrors(SortList dicom_list) {

		// An empty list always aborts after the error message.
		if (dicom_list.GetSize() == 0) {// No image found in the directory
			// choosen
			JOptionPane.showMessageDialog(IJ.getInstance(), _msg.err_no_image_found,
					"Error ", JOptionPane.ERROR_MESSAGE);
			return true;

		}

		if (dicom_list.HasError()) {
			String text = Message.toMultiLine(_msg.err_open_stack_key_has_errors + ":", 60);
			LinkedList errors = dicom_list.GetErrors();
			String s_errors = "";
			Iterator iter = errors.iterator();
			while (iter.hasNext()) {
				s_errors += (String) iter.next() + " ";
			}

			text += Message.toMultiLine(s_errors, 60);
			text += _msg.question_continue + "?";
			int res = JOptionPane.showConfirmDialog(IJ.getInstance(), text,
					_msg.err_open_stack_while_loading, JOptionPane.YES_NO_OPTION,
					JOptionPane.ERROR_MESSAGE);

			// Any answer other than Yes, including closing the dialog, aborts the open.
			return res != JOptionPane.YES_OPTION;
		}
		return false;
	}

}
