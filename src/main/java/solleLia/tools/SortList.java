package solleLia.tools;

import java.io.File;
import java.util.LinkedList;



/**
 * Groups DICOM images whose keys agree. A key is a DICOM tag, or SIZE (width x height) or TYPE
 * (ImageJ type) of the image. Each group is a list whose element 0 is its header (a
 * DicomImageProp of key -> value) and whose images follow from 1. An image lacking a key goes to
 * the error list by its file name.
 */
public class SortList
{
	public final static String SIZE = "size";
	public final static String TYPE = "type";

	protected String[] _Keys = null;
	protected LinkedList _Lists = new LinkedList();
	protected LinkedList _Errors = new LinkedList();

	public SortList(String[] keys)
	{
		_Keys = keys;
	}

	public void AddImage(DicomImage imp)
	{
		DicomImageProp header = new DicomImageProp();
		for (int i = 0; i < _Keys.length; i++)
		{
			String value = GetKeyValue(imp, _Keys[i]);
			if (value == null)
			{
				_Errors.add(new File(imp.Path).getName());
				return;
			}
			header.put(_Keys[i], value);
		}

		for (int i = 0; i < _Lists.size(); i++)
		{
			LinkedList list = (LinkedList) _Lists.get(i);
			if (header.equals(list.get(0)))
			{
				list.add(imp);
				return;
			}
		}
		LinkedList list = new LinkedList();
		list.add(header);
		list.add(imp);
		_Lists.add(list);
	}

	private String GetKeyValue(DicomImage imp, String key)
	{
		if (imp.Image == null)
			return null;
		if (key.equals(SIZE))
			return imp.Image.getWidth() + "x" + imp.Image.getHeight();
		if (key.equals(TYPE))
			return DicomImage.ConvertType(imp.Image.getType());
		return imp.Prop.GetDicomValue(key);
	}

	public int GetSize()
	{
		return _Lists.size();
	}

	public LinkedList GetListOfDicomImage(int i)
	{
		return (LinkedList) _Lists.get(i);
	}

	public boolean HasError()
	{
		return _Errors.size() > 0;
	}

	public LinkedList GetErrors()
	{
		return _Errors;
	}
}
