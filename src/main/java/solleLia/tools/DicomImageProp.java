package solleLia.tools;

import ij.plugin.DICOM;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;



/**
 * DICOM header of an image: tag "gggg,eeee" (upper-case hex) -> value. Other keys (such as the
 * stack's start time) may sit beside the tags. toString gives one "key: value" line per key,
 * which DicomImageProp(String) reads back.
 */
public class DicomImageProp
	extends Hashtable
	implements DicomKeys
{
	public DicomImageProp()
	{
		super();
	}

	public DicomImageProp(String block)
	{
		super();
		StringTokenizer tok = new StringTokenizer(block, "\n");
		while (tok.hasMoreTokens())
		{
			String line = tok.nextToken();
			int index = line.indexOf(DICOM_SEPARATOR);
			if (index < 0)
				continue;
			put(line.substring(0, index).trim(), line.substring(index + 1).trim());
		}
	}

	/**
	 * Returns null for an absent tag.
	 */
	public String GetDicomValue(String tag)
	{
		return (String) get(tag);
	}

	/**
	 * One "tag name" string per DICOM tag held, in tag order.
	 */
	public LinkedList GetListKey_Name()
	{
		LinkedList res = new LinkedList();
		LinkedList keys = SortedKeys();
		for (int i = 0; i < keys.size(); i++)
		{
			String key = (String) keys.get(i);
			if (IsDicomKey(key))
				res.add(key + " " + TagName(key));
		}
		return res;
	}

	/**
	 * A "tag name: value" line for each of the keys held here, in the order of keys.
	 */
	public String ValueOf(Vector keys)
	{
		String text = "";
		for (int i = 0; i < keys.size(); i++)
		{
			String key = (String) keys.elementAt(i);
			if (containsKey(key))
				text += key + " " + TagName(key) + DICOM_SEPARATOR + " " + get(key) + "\n";
		}
		return text;
	}

	public boolean CheckForDicomKeys()
	{
		Enumeration e = keys();
		while (e.hasMoreElements())
		{
			if (IsDicomKey((String) e.nextElement()))
				return true;
		}
		return false;
	}

	public void Add(DicomImageProp prop)
	{
		putAll(prop);
	}

	static public boolean IsDicomKey(String key)
	{
		return key != null && key.matches("[0-9A-F]{4},[0-9A-F]{4}");
	}

	/**
	 * Splits a "tag name" string into {tag, name}.
	 */
	static public String[] SplitKey_Name(String line)
	{
		String text = line.trim();
		int index = text.indexOf(' ');
		if (index < 0)
			return new String[] {text, ""};
		return new String[] {text.substring(0, index), text.substring(index + 1).trim()};
	}

	/**
	 * Name of a tag in ImageJ's DICOM dictionary, "---" for a tag it does not know.
	 */
	static String TagName(String key)
	{
		String name = DICOM.getTagName(key);
		return name == null ? "---" : name;
	}

	public String toString()
	{
		String text = "";
		LinkedList keys = SortedKeys();
		for (int i = 0; i < keys.size(); i++)
			text += keys.get(i) + DICOM_SEPARATOR + " " + get(keys.get(i)) + "\n";
		return text;
	}

	private LinkedList SortedKeys()
	{
		LinkedList keys = new LinkedList(keySet());
		Collections.sort(keys);
		return keys;
	}
}
