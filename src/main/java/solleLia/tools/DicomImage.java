package solleLia.tools;

import ij.ImagePlus;
import ij.plugin.DICOM;

import java.util.StringTokenizer;



/**
 * One DICOM file read by ImageJ's DICOM reader: the image, and every tag of its header in Prop.
 * A file the reader cannot decode leaves Image null and Prop empty.
 */
public class DicomImage
{
	private static Debug debug = new Debug("DicomImage ");

	public ImagePlus Image = null;
	public DicomImageProp Prop = null;
	String Path;

	public DicomImage(String path)
	{
		Path = path;
		Prop = new DicomImageProp();

		DICOM dicom = new DICOM();
		dicom.open(path);
		if (dicom.getWidth() == 0)
		{
			debug.Println("not a DICOM image: " + path);
			return;
		}
		Image = dicom;

		// ImageJ gives one "gggg,eeee  Name: value" line per tag.
		String info = (String) dicom.getProperty("Info");
		if (info == null)
			return;
		StringTokenizer tok = new StringTokenizer(info, "\n");
		while (tok.hasMoreTokens())
		{
			String line = tok.nextToken();
			if (line.length() < 9)
				continue;
			String key = line.substring(0, 9).toUpperCase();
			int index = line.indexOf(':', 9);
			if (!DicomImageProp.IsDicomKey(key) || index < 0)
				continue;
			Prop.put(key, line.substring(index + 1).trim());
		}
	}

	/**
	 * {name of the tag, its value}; the value is null for an absent tag.
	 */
	public String[] GetDicomProperty(String tag)
	{
		return new String[] {DicomImageProp.TagName(tag), Prop.GetDicomValue(tag)};
	}

	static public String ConvertType(int type)
	{
		switch (type)
		{
			case ImagePlus.GRAY8:
				return "8-bit";
			case ImagePlus.GRAY16:
				return "16-bit";
			case ImagePlus.GRAY32:
				return "32-bit";
			case ImagePlus.COLOR_256:
				return "8-bit color";
			case ImagePlus.COLOR_RGB:
				return "RGB";
			default:
				return "unknown";
		}
	}
}
