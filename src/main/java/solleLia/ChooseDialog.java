package solleLia;

import ij.gui.GenericDialog;

import java.util.Collections;
import java.util.LinkedList;

import solleLia.tools.DicomImageProp;
import solleLia.tools.SortList;

/**
 * Lets the user pick one series when a folder holds several; each series is shown by the values
 * of its grouping keys and its number of images.
 */
public class ChooseDialog extends GenericDialog {

	protected SortList _List;
	protected int _Choice = 0;

	public ChooseDialog(SortList list)
	{
		super("Choose a series");
		_List = list;
		String[] items = new String[list.GetSize()];
		for (int i = 0; i < items.length; i++)
		{
			LinkedList group = list.GetListOfDicomImage(i);
			DicomImageProp header = (DicomImageProp) group.get(0);
			LinkedList keys = new LinkedList(header.keySet());
			Collections.sort(keys);
			items[i] = "";
			for (int k = 0; k < keys.size(); k++)
				items[i] += header.get(keys.get(k)) + " ; ";
			items[i] += (group.size() - 1) + " images";
		}
		addMessage("This folder holds " + items.length + " series.");
		addChoice("Series:", items, items[0]);
	}

	public void showDialog()
	{
		super.showDialog();
		if (!wasCanceled())
			_Choice = getNextChoiceIndex();
	}

	/**
	 * The chosen series: its header at 0, its images from 1.
	 */
	public LinkedList DicomUserList()
	{
		return _List.GetListOfDicomImage(_Choice);
	}
}
