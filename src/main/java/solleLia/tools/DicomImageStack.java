/*
 * Extends the ImageJ stack so that each slice carries a DicomImageProp of tag values, while the
 * stack keeps one more DicomImageProp for values shared by the slices plus the earliest and latest
 * image times. Slices enter through Add, which appends the pixels and then calls AddStackProperty
 * to merge the image's values with the stack-wide set. Per-slice entries sit at the same 1-based
 * index as their slice, so adding, deleting and reloading must keep the two lists in step. Slice
 * labels hold HeaderSlice text, and CreateImagePlus writes those headers and a text of the
 * user-selected keys into the new ImagePlus.
 */
package solleLia.tools;

import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ImageProcessor;

import java.awt.image.ColorModel;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;



public class DicomImageStack
	extends ImageStack
	implements DicomKeys
{
	private static Debug debug = new Debug("DicomImageStack ");

	/**
	 * Property name under which CreateImagePlus stores the PrintUserKeys text; it is static and
	 * not final, so a change affects every stack.
	 */
	public static String USER_KEYS_PROPERTIES = "Info";
	/**
	 * Keys in Prop holding the earliest and latest valid image time as UroIrmTime text;
	 * UpdateTimeProperty widens them on each add and UpdateStackProperty recomputes them after a
	 * delete.
	 */
	public static final String FIRST_TIME_KEY = "start time";
	public static final String LAST_TIME_KEY = "end time";

	/**
	 * One DicomImageProp per slice at the slice's own number; element 0 is a null placeholder so
	 * that get(n) answers slice n, which is why loops over it start at 1.
	 */
	protected LinkedList _ImageProp = null;
	/**
	 * Values held once for the whole stack, plus the start and end time keys; GetImageProp(num,
	 * key) looks here before the slice's own entry.
	 */
	protected DicomImageProp Prop = null;

	/**
	 * Keys chosen for the Info text built by PrintUserKeys; both setters drop empty and repeated
	 * keys.
	 */
	protected Vector UserKeys = null;
	/**
	 * Starts true, and every method here that clears it sets it back to true before returning.
	 */
	protected boolean _Lock = true;
	public DicomImageStack(int width, int height, ColorModel cm)
	{
		super(width, height,cm);
		// Sets up the empty stack-wide set, the per-slice list with its index-0 placeholder, and
		// an empty key list.
		this.Init();
	}

	private void Init()
	{
		Prop = new DicomImageProp();
		_ImageProp = new LinkedList();
		_ImageProp.add(null);
		UserKeys = new Vector();
	}

	/**
	 * Pixels are copied by duplicating each processor, but Prop and every per-slice DicomImageProp
	 * are the same objects as in dis, so changing one through either stack changes both; only the
	 * lists holding them are new.
	 */
	public DicomImageStack(DicomImageStack dis)
	{
		super(dis.getWidth(), dis.getHeight(),dis.getColorModel());
		for(int i = 0; i < dis.getSize(); i++)
		{
			// Calls the superclass directly, so no property merging runs while copying.
			super.addSlice(dis.getShortSliceLabel(i+1),
				dis.getProcessor(i+1).duplicate());
		}
		this.USER_KEYS_PROPERTIES = USER_KEYS_PROPERTIES;
		this._ImageProp = new LinkedList();
		// The copy includes the null entry at index 0, so the index-to-slice rule carries over.
		for(int i = 0; i < dis._ImageProp.size(); i++)
		{
			this._ImageProp.add(dis._ImageProp.get(i));
		}

		UserKeys = new Vector();
		for(int i = 0; i < dis.UserKeys.size(); i++)
		{
			this.UserKeys.add(dis.UserKeys.get(i));
		}
		this.Prop = dis.Prop;
	}

	/**
	 * After this, Prop, _ImageProp and UserKeys are null, so methods that read them throw
	 * NullPointerException.
	 */
	public void Clear()
	{
		debug.Println("clear stack");
		if (Prop != null)
			Prop.clear();
		if (_ImageProp != null)
			_ImageProp.clear();
		if (UserKeys != null)
			UserKeys.clear();

		Prop = null;
		_ImageProp = null;
		UserKeys = null;
	}



	static public boolean IsDicomImageStack(ImagePlus imp)
	{
		if (imp == null)
			return false;
		// The test is on the exact class, so a subclass of this stack gives false here while
		// ExtractStack still accepts it.
		Object o = imp.getStack();
		// the class object is loaded once and cached
		if (o.getClass() != (dicomImageStackClass == null ?
			(dicomImageStackClass = loadClass("solleLia.tools.DicomImageStack")) : dicomImageStackClass))
			return false;
		else
			return true;
	}

	/**
	 * Class object for this type, filled on the first IsDicomImageStack call and reused after.
	 */
	static Class dicomImageStackClass;



	static public DicomImageStack ExtractStack(ImagePlus imp)
	{
		if (imp == null)
			return null;
		try
		{
			// A failed cast becomes null, so callers need only a null check.
			return (DicomImageStack) imp.getStack();
		}
		catch (ClassCastException e)
		{
			debug.Println("it is not a Dicom Image Stack ");
			return null;
		}
	}

	public ImagePlus CreateImagePlus(String title)
	{
		ImagePlus imp = new ImagePlus(title, this);
		// Runs after the ImagePlus exists and rewrites every slice label with the id, status and
		// time header.
		this.SetDefaultImageHeader();
		// The Info text is a snapshot; later changes to keys or properties do not update it.
		imp.setProperty(USER_KEYS_PROPERTIES, PrintUserKeys());


		return imp;
	}

	public Vector GetUserKeys()
	{
		// Returns the live Vector, so changes by the caller change this stack's keys.
		return this.UserKeys;
	}

	/**
	 * Starts from Prop's key-name list and appends the key names of slice 1 only, even when other
	 * slices hold other keys.
	 */
	public LinkedList GetAllDicomValues()
	{
		LinkedList res = Prop.GetListKey_Name();

		DicomImageProp prop = this.GetImageProp(1);
		if (prop == null)
		{
			debug.Println(
				"WARNING: first image does not have DicomImageProp");
			return res;
		}
		LinkedList l = prop.GetListKey_Name();

		for(int i = 0; i<l.size(); i++ )
			res.add((String) l.get(i));
		return res;
	}

	public DicomImageProp GetStackProp()
	{
		return Prop;
	}

	public String GetStackProp(String key)
	{
		return (String) Prop.get(key);
	}

	/**
	 * Returns null for a number outside 1..getSize(); a valid number maps straight to the list
	 * index because of the placeholder at 0.
	 */
	public DicomImageProp GetImageProp(int num)
	{
		if( !this.IsValidSlice(num) )
			return null;
		else
			return (DicomImageProp) _ImageProp.get(num);
	}

	/**
	 * Stack-wide values win: if Prop has the key it is returned whatever num is, even an invalid
	 * one; otherwise the slice's entry is returned only when it holds the key.
	 */
	public DicomImageProp GetImageProp(int num, String key)
	{
		if (Prop.containsKey(key))
			return Prop;

		DicomImageProp prop = this.GetImageProp(num);
		if (prop != null && prop.containsKey(key))
			return prop;
		else
			return null;
	}

	public UroIrmTime GetImageTime(int id)
	{
		UroIrmTime t = new UroIrmTime();
		String tpsString = "";
		String dateString = "";

		// Time comes from DICOM_TAG_IMAGE_TIME, or DICOM_TAG_IMAGE_TIME_2 when the first is not
		// found; each lookup goes through GetImageProp(id, key), so stack-wide values take
		// precedence.
		DicomImageProp prop = GetImageProp(id, DICOM_TAG_IMAGE_TIME);
		if (prop != null)
			tpsString = prop.GetDicomValue(DICOM_TAG_IMAGE_TIME);
		else
		{
			prop = GetImageProp(id, DICOM_TAG_IMAGE_TIME_2);
			if (prop != null)
				tpsString = prop.GetDicomValue(DICOM_TAG_IMAGE_TIME_2);
		}

		prop = GetImageProp(id, DICOM_TAG_IMAGE_DATE);
		if (prop != null)
			dateString = prop.GetDicomValue(DICOM_TAG_IMAGE_DATE);


		// Both date and time are needed; with either missing null is returned, which
		// UpdateStackProperty skips.
		if (tpsString.equals("") || dateString.equals(""))
		{
				debug.Println("GetImageTime: no time found");
				return null;
		}
		else
		{
			return ConvertDicomTime(dateString, tpsString);
		}
	}

	public boolean IsValidSlice(int slice)
	{
		// Slices are numbered from 1, as in ImageStack.
		if ( slice <= 0 || slice > super.getSize())
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Writes into the slice's own entry even when Prop holds the same key, in which case
	 * GetImageProp(num, key) still returns the stack-wide value first.
	 */
	public boolean SetImageProp(int num, String key,String value)
	{
		DicomImageProp prop = GetImageProp(num);

		if(prop == null)
			return false;
		else
		{
			prop.put(key, value);
			return true;
		}
	}

	public void SetStackProp(String key, String value)
	{
		Prop.put(key, value);
	}

	/**
	 * Replaces the list in place, skipping null, empty and repeated keys and keeping first-seen
	 * order.
	 */
	public void SetUserKeys(Vector keys)
	{
		UserKeys.removeAllElements();

		for(int i = 0; i < keys.size(); i++)
		{
			String key = (String) keys.elementAt(i);
			if (key != null && !key.equals("") &&
				UserKeys.indexOf(key, 0) < 0)
				UserKeys.addElement(key);
		}
		UserKeys.trimToSize();
	}

	/**
	 * Two sections, each showing " EMPTY" when nothing matches the user keys.
	 */
	public String PrintUserKeys()
	{
		String text = "";
		String info = "";

		info = PrintStackProp(UserKeys);
		text += "============ Stack info ============ \n";
		if(info == null || info.equals(""))
			text += " EMPTY" ;
		else
			text += info;
		text += "\n";

		info = PrintImagesProp(UserKeys);
		text += "============ Images Info ============ \n";
		if(info == null || info.equals(""))
			text += " EMPTY" ;
		else
			text += info;
		text += "\n";

		return text;
	}

	public String PrintStackProp(Vector sub_list)
	{
		String text;

		text = Prop.ValueOf(sub_list);
		return text;
	}

	/**
	 * Lists only slices whose ValueOf output is non-empty, each under its slice number.
	 */
	public String PrintImagesProp(Vector sub_list)
	{
		String text = "";

		for(int i = 1; i < _ImageProp.size(); i++)
		{
			DicomImageProp prop = (DicomImageProp) _ImageProp.get(i);
			String res;
			res = prop.ValueOf(sub_list);
			if(res != null && !res.equals(""))
			{
				text += "#Image Number:" +	String.valueOf(i)+"\n";
				text += res +"\n";
			}
		}
		return text;
	}

	/**
	 * Overwrites every slice label: id is the slice number, status is enable, and time is the
	 * difference from the stack start time, so other keys in the old label are lost.
	 */
	public void SetDefaultImageHeader()
	{
		int i;

		UroIrmTime first_time = new UroIrmTime((String)
			Prop.get(FIRST_TIME_KEY));

		for(i = 1; i <= super.getSize(); i++)
		{
			HeaderSlice header = new HeaderSlice();
			header.put(HeaderSlice.ID, String.valueOf(i));
			header.put(HeaderSlice.ETAT, HeaderSlice.ENABLE);

			UroIrmTime time = GetImageTime(i);
			UroIrmTime diff = UroIrmTime.Diff(time, first_time);
			header.put(HeaderSlice.TIME, diff.toString());

			SetHeaderSlice(i, header);
		}
	}

	/**
	 * Parses the label into a new HeaderSlice on each call; edits to it reach the label only
	 * through SetHeaderSlice.
	 */
	public HeaderSlice GetHeaderSlice(int slice)
	{
		if ( !IsValidSlice(slice) )
			return null;
		else
		{
			String slice_title = super.getSliceLabel(slice);
			HeaderSlice header = new HeaderSlice();
			header.Load(slice_title);
			return header;
		}
	}

	public String GetHeaderSliceValue(int slice, String key)
	{
		HeaderSlice header = GetHeaderSlice(slice);

		if (header == null)
			return null;
		else
			return (String) header.get(key);
	}

	public boolean SetHeaderSlice(int slice, HeaderSlice header)
	{
		if ( !IsValidSlice(slice) )
			return false;
		else
		{
			super.setSliceLabel(header.toString(), slice);
			return true;
		}
	}

	/**
	 * Read-modify-write of one key in the label; false for an invalid slice.
	 */
	public boolean SetHeaderSlice(int slice, String key, String value)
	{
		HeaderSlice header = GetHeaderSlice(slice);

		if (header == null)
			return false;
		else
		{
			header.put(key, value);
			return SetHeaderSlice(slice, header);
		}

	}

  public void addSlice(String label, ImageProcessor ip, int n)
	{
		_Lock = false;
		if (_Lock)
			debug.Println("Using obsolete functions addSlice: please use Add");
		else
			super.addSlice(label, ip, n);
		_Lock = true;
	}

  public void addSlice(String sliceLabel, Object pixels)
	{
		_Lock = false;
		if (_Lock)
			debug.Println("Using obsolete functions addSlice: please use Add");
		else
			super.addSlice(sliceLabel, pixels);
		_Lock = true;
	}

  public void addSlice(String label, ImageProcessor ip)
	{
		_Lock = false;
		if (_Lock)
			debug.Println("Using obsolete functions addSlice: please use Add");
		else
			super.addSlice(label, ip);
		_Lock = true;
	}

	/**
	 * Forwards only while _Lock is false; as every method that clears the flag restores it before
	 * returning, a direct call logs a message and adds no slice.
	 */
	public void addUnsignedShortSlice(String label, Object pixels)
	{
		if (_Lock)
			debug.Println("Using obsolete functions addUnsignedShortSlice: please use Add");
		else
			super.addUnsignedShortSlice(label, pixels);
	}

	/**
	 * The label is "id: " plus the slice count before adding, so the first slice is labelled "id:
	 * 0"; AddStackProperty then appends the matching entry.
	 */
	public void Add(DicomImage imp, ImageProcessor ip)
	{
			String title = "id: " + super.getSize();

			_Lock = false;
			super.addSlice( title, ip);
			_Lock = true;

			AddStackProperty(imp);
	}

	/**
	 * Same as the DicomImage form, but imp itself is edited and kept as the slice's entry.
	 */
	public void Add(DicomImageProp imp, ImageProcessor ip)
	{
		String title = "id: " + super.getSize();

		_Lock = false;
		super.addSlice( title, ip);
		_Lock = true;
		AddStackProperty(imp);
	}

	 /**
	  * On an empty stack getSize() is 0, which IsValidSlice rejects, so nothing happens.
	  */
	 public void deleteLastSlice()
	{
		deleteSlice(getSize());
	}

	public void deleteSlice(int n)
	{
		if (!IsValidSlice(n))
			return;
		super.deleteSlice(n);
		// The entry at index n goes with its slice, so later entries shift down together with
		// their slices.
		_ImageProp.remove(n);

		// With no slices left the stack-wide values are dropped; otherwise only the time bounds
		// are recomputed, and values kept in Prop are not handed back to slices.
		if ( super.getSize() == 0)
			Prop.clear();
		else
			UpdateStackProperty();

	}

	/**
	 * True only for a DICOM key currently held stack-wide.
	 */
	public boolean IsDicomTagCommon(String dicom_tag)
	{
			if(DicomImageProp.IsDicomKey(dicom_tag))
				return Prop.containsKey(dicom_tag);
			return false;
	}

	public String toString(){
		String text = "Stack Prop: \n";
		text += StackPropToString()+ "\n";
		text += "Images Prop print :\n" + ImagesPropToString() + "\n";
		text += "User keys:\n"+UserKeysToString() + "\n";
		return text;
	}

	protected String StackPropToString(){
		return Prop.toString();
	}
	protected String UserKeysToString(){
		String text = "";
		for(int i= 0; i<UserKeys.size(); i++)
			text += (String) UserKeys.elementAt(i)+"\n";
		return text;
	}
	/**
	 * Uses the same "#ImageJ Image Number:" marker that SetImagesProp splits on, so this output
	 * can be read back.
	 */
	protected String ImagesPropToString(){
		String text = "";
		for(int i = 1; i < _ImageProp.size(); i++){
			DicomImageProp prop = (DicomImageProp) _ImageProp.get(i);
			String res;
			res = prop.toString();
			if(res != null && !res.equals("")){
				text += "#ImageJ Image Number:" + String.valueOf(i)+"\n";
				text += res +"\n";
			}
		}
		return text;
	}
	/**
	 * One key per line, trimmed; blank and repeated lines are dropped.
	 */
	protected void SetUserKeys(String text){
		UserKeys.removeAllElements();
		StringTokenizer tok = new StringTokenizer(text, "\n");
		while(tok.hasMoreTokens()){
					String key =  ((String) tok.nextToken()).trim();

					if (!key.equals("") && UserKeys.indexOf(key, 0) < 0){
						UserKeys.addElement(key);
					}
		}
	}
	/**
	 * Splits each line at its first colon, so values may contain more colons; lines without a
	 * colon are skipped.
	 */
	protected void SetStackProp(String text){
		Prop.clear();
		StringTokenizer tok = new StringTokenizer(text,"\n");
		while(tok.hasMoreTokens()){
					String line = tok.nextToken();
					int index = line.indexOf(":");
					if(index<0)
						continue;
					String key = line.substring(0, index).trim();
					String value = line.substring(index+1).trim();
					Prop.put(key, value);
		}
	}
	/**
	 * Lines are gathered until a marker line, then the block becomes one entry and the marker's
	 * number is not read; for "marker 1, A, marker 2, B" the first marker finds an empty block,
	 * the second stores A, and the end stores B, giving [null, A, B].
	 */
	protected void SetImagesProp(String text){
			_ImageProp.clear();
			_ImageProp.add(null);
			String tag_name = "#ImageJ Image Number:";
			StringTokenizer tok  =new StringTokenizer(text,"\n");
			String bloc ="";
			while(tok.hasMoreTokens()){
				String line = tok.nextToken();
				if(line.indexOf(tag_name)<0){
					bloc += line+"\n";
					continue;
				}
				if(bloc.equals("")){
					continue;
				}
				_ImageProp.add(new DicomImageProp(bloc));
				bloc ="";
			}
			if(!bloc.equals(""))
				_ImageProp.add(new DicomImageProp(bloc));
	}
	protected UroIrmTime  ConvertDicomTime(String dateString, String tpsString)
	{
		UroIrmTime t = new UroIrmTime();
		String tps = tpsString == null ? "" : tpsString.trim();
		String date = dateString == null ? "" : dateString.trim();

		// Fractional seconds after the dot are dropped before parsing.
		int indice_point = tps.indexOf(".");

		int time_aux = 0;
		int date_aux = 0;

		try
		{
			if (indice_point < 0)
				time_aux = (Integer.parseInt(tps));
			else
				time_aux = (Integer.parseInt(tps.substring(0, indice_point)));

			date_aux = (Integer.parseInt(date));
		}
		catch (NumberFormatException e)
		{
			debug.Println("ConvertDicomTime: Error in convertion of time; date: "+
				date+" time: "+tps);

			// A failed parse returns the UroIrmTime from the no-argument constructor instead of
			// null, so callers test IsValid.
			return t;
		}

		// The date is read as YYYYMMDD and split by division: the top part is the year, the next
		// two digits the month, the last two the day.
		int year = date_aux / 10000;
		int month = ((date_aux - year * 10000) / 100);
		int day = (date_aux - year * 10000 - month * 100);

		// Time "142530" gives 142530 / 10000 = 14 hours, (142530 - 140000) / 100 = 25 minutes, and
		// 30 seconds.
		int hour = time_aux / 10000;
		int minute = ((time_aux - hour * 10000) / 100);
		int seconde = (time_aux - hour * 10000 - minute * 100);

		t.SetFullDate(year,month,day,hour,minute,seconde);

		return t;
	}


	/**
	 * Bounds are recomputed from the valid times of the remaining slices.
	 */
	protected void UpdateStackProperty()
	{

		// Only bounds already present are refreshed; each is reset to the earliest or latest valid
		// slice time, and left as is when no slice has a valid time.
		if(this.Prop.containsKey(FIRST_TIME_KEY))
		{
			UroIrmTime first = null;

			for(int i = 1; i <= super.getSize(); i++)
			{
				UroIrmTime time = GetImageTime(i);
				if (time != null && time.IsValid() && (first == null || time.compare(first) < 0))
					first = time;
			}
			if (first != null)
				Prop.put(FIRST_TIME_KEY, first.toString() );
		}
		if(Prop.containsKey(LAST_TIME_KEY))
		{
			UroIrmTime last  = null;

			for(int i = 1; i <= super.getSize(); i++)
			{
				UroIrmTime time = GetImageTime(i);
				if (time != null && time.IsValid() && (last == null || time.compare(last) > 0))
					last = time;
			}
			if (last != null)
				Prop.put(LAST_TIME_KEY, last.toString() );
		}
	}

	/**
	 * Time bounds are updated first, before any key is removed from prop. While CheckForDicomKeys
	 * is false, all the image's values go into Prop and prop is emptied but still appended;
	 * otherwise values equal to the stack-wide ones leave prop, and differing DICOM keys are
	 * removed from Prop and copied into each earlier slice's entry, while this slice keeps its own
	 * value.
	 */
	protected  void AddStackProperty(DicomImage imp)
	{
		DicomImageProp prop = imp.Prop;

		this.UpdateTimeProperty(prop);

		if(this.Prop.CheckForDicomKeys())
		{
			// Keys are collected first and removed after the enumeration ends, so Prop is not
			// changed while its keys are being walked.
			LinkedList no_more_common = new LinkedList();

			Enumeration e = Prop.keys();
			while (e.hasMoreElements())
			{
				String key = (String) e.nextElement();

				String value = (String) Prop.get(key);
				String image_value = (String) prop.get(key);

				if (value.equals(image_value))
				{
					// Kept once in Prop, where GetImageProp(num, key) still finds it for this
					// slice.
					prop.remove(key);
				}
				else
				{
					if (DicomImageProp.IsDicomKey(key) )
					{
						no_more_common.add(key);
					}
				}
			}
			for(int i = 0; i < no_more_common.size(); i++)
			{
				String key = (String) no_more_common.get(i);
				String value = (String) Prop.get(key);

				Prop.remove(key);
				// Runs before this slice's entry is appended, so only earlier slices receive the
				// old shared value.
				for(int j = 1; j < _ImageProp.size(); j++)
				{
					((DicomImageProp) _ImageProp.get(j)).put(key, value);
				}
			}
			no_more_common = null;
		}
		else
		{
			// prop is imp.Prop itself, so the caller's DicomImage loses its values here.
			Prop.Add(prop);
			prop.clear();
		}
		_ImageProp.add(prop);
	}

	/**
	 * Falls back to DICOM_TAG_IMAGE_TIME_2 only when the first tag gives null; an invalid time
	 * leaves both bounds alone, and the first valid time sets both start and end.
	 */
	private void UpdateTimeProperty(DicomImageProp prop)
	{
		String tpsString = prop.GetDicomValue(DICOM_TAG_IMAGE_TIME);
		if (tpsString == null)
			tpsString = prop.GetDicomValue(DICOM_TAG_IMAGE_TIME_2);
		String dateString = prop.GetDicomValue(DICOM_TAG_IMAGE_DATE);

		UroIrmTime time = ConvertDicomTime(dateString,tpsString);

		if (!time.IsValid()){
			return;
		}

		if (!Prop.containsKey(FIRST_TIME_KEY))
		{
			Prop.put(FIRST_TIME_KEY, time.toString() );
		}
		else
		{
			String first_time = (String) Prop.get(FIRST_TIME_KEY);
			UroIrmTime first = new UroIrmTime(first_time);

			if (time.compare(first) < 0)
				Prop.put(FIRST_TIME_KEY, time.toString() );
		}

		if (!Prop.containsKey(LAST_TIME_KEY))
		{
			Prop.put(LAST_TIME_KEY, time.toString() );
		}
		else
		{
			String last_time = (String) Prop.get(LAST_TIME_KEY);
			UroIrmTime last  = new UroIrmTime(last_time);

			if (time.compare(last) > 0)
				Prop.put(LAST_TIME_KEY, time.toString() );
		}

	}

	/**
	 * Same merge as the DicomImage form, applied to imp directly.
	 */
	protected  void AddStackProperty(DicomImageProp imp)
	{
		DicomImageProp prop = imp;

		this.UpdateTimeProperty(prop);

		if(this.Prop.CheckForDicomKeys())
		{
			LinkedList no_more_common = new LinkedList();

			Enumeration e = Prop.keys();
			while (e.hasMoreElements())
			{
				String key = (String) e.nextElement();

				String value = (String) Prop.get(key);
				String image_value = (String) prop.get(key);

				if (value.equals(image_value))
				{
					prop.remove(key);
				}
				else
				{
					if (DicomImageProp.IsDicomKey(key) )
					{
						no_more_common.add(key);
					}
				}
			}
			for(int i = 0; i < no_more_common.size(); i++)
			{
				String key = (String) no_more_common.get(i);
				String value = (String) Prop.get(key);

				Prop.remove(key);
				for(int j = 1; j < _ImageProp.size(); j++)
				{
					((DicomImageProp) _ImageProp.get(j)).put(key, value);
				}
			}
			no_more_common = null;
		}
		else
		{
			Prop.Add(prop);
			prop.clear();
		}
		_ImageProp.add(prop);
	}



	/**
	 * Turns the checked ClassNotFoundException into an error, so IsDicomImageStack need not
	 * declare it.
	 */
	static Class loadClass(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
	}

}
