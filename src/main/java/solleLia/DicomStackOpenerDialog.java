/*
 * Builds an ImageJ dialog for a series whose entry 0 is the header and whose entries from 1 are
 * the images; after showDialog the user's answers sit in the public fields. Its tag button edits
 * _DicomTagList through a second dialog.
 */
package solleLia;

import ij.gui.GenericDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import solleLia.gui.ListSelectionDlg;
import solleLia.tools.DicomImage;

/**
 * Options for opening a series (its header at 0, its images from 1): range of images, half size,
 * 8-bit conversion, the patient's fields in the title, and extra DICOM tags ("tag name" strings,
 * chosen with ListSelectionDlg) for the image's Info text.
 */
public class DicomStackOpenerDialog extends GenericDialog {

	public int Start = 1;
	public int Total = 0;
	public boolean HalfSize = false;
	public boolean GrayScale = false;
	public boolean PersonnID = false;
	public boolean PersonnName = true;
	public boolean StudyDescrip = false;
	public LinkedList _DicomTagList = new LinkedList();

	protected LinkedList _TagList;

	public DicomStackOpenerDialog(LinkedList group)
	{
		super("Open DICOM stack");
		// The header entry is not counted, so a list of 21 entries gives 20 images.
		Total = group.size() - 1;
		// Needs at least one image in the list; the size and type of this first image describe the
		// whole series in the message.
		DicomImage first = (DicomImage) group.get(1);
		_TagList = first.Prop.GetListKey_Name();

		addMessage(Total + " images " + first.Image.getWidth() + " x " + first.Image.getHeight()
			+ " " + DicomImage.ConvertType(first.Image.getType()));
		addNumericField("Number of images:", Total, 0);
		addNumericField("Starting image:", Start, 0);
		addCheckbox("Convert to 8-bit grayscale", GrayScale);
		addCheckbox("Open half size", HalfSize);
		addMessage("Title:");
		addCheckbox("Patient ID", PersonnID);
		addCheckbox("Patient name", PersonnName);
		addCheckbox("Study description", StudyDescrip);
		addButton("DICOM tags in Info...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ChooseTags();
			}
		});
	}

	public void showDialog()
	{
		super.showDialog();
		if (wasCanceled())
			return;
		// Values must be read in the order the fields and checkboxes were added; on cancel the
		// fields keep their defaults.
		Total = (int) getNextNumber();
		Start = (int) getNextNumber();
		GrayScale = getNextBoolean();
		HalfSize = getNextBoolean();
		PersonnID = getNextBoolean();
		PersonnName = getNextBoolean();
		StudyDescrip = getNextBoolean();
	}

	protected void ChooseTags()
	{
		// Tags already chosen are removed from the offer so none is picked twice; a canceled
		// selection keeps the previous list.
		LinkedList available = new LinkedList(_TagList);
		available.removeAll(_DicomTagList);
		ListSelectionDlg dlg = new ListSelectionDlg("DICOM tags",
			"Choose the DICOM tags written in the Info of the image.", available, _DicomTagList);
		dlg.setVisible(true);
		if (!dlg.wasCanceled())
			_DicomTagList = dlg.GetResultList();
	}
}
