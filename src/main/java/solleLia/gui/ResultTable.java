package solleLia.gui;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.Roi;
import ij.process.ImageStatistics;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import solleLia.tools.Debug;
import solleLia.tools.DicomImage;
import solleLia.tools.DicomImageStack;
import solleLia.tools.UroIrmTime;

/**
 * this class represents a table of value for a stack image. The table is build
 * with help images id starting in the first column. User can add differents study
 * parameter in addtive columns of the table
 *
 * just like ImageJ methode, each insertion of refresh must be call and is a
 * responsability of the user who must call the good methode
 */
public class ResultTable extends JTable {

	private static Debug _debug = new Debug("ResultTable ");

	/** container for this table */
	protected JScrollPane _Scroll = null;

	/** image represent by the table */
	protected ImagePlus _Image = null;

	/** dicom stack extract from the given image */
	protected DicomImageStack _DicomStack = null;

	/**
	 * a panel where some information (nbr of images, time between first and last images, etc
	 * is present
	 */
	protected JPanel _Information = null;

	/** id for a slice number column */
	public final static String _ID = "images";

	/** names of the study columns */
	public final static String[] _ColumnsName =
	{"time", "mean gray", "Area", "Std Deviation", "Modal Gray Value", "Centroid", "Center of Mass"};

	/** id for the time column */
	public final static int _TIME = 0;

	/** id for the mean column */
	public final static int _MEAN = 1;

	/** id for the Area column */
	public final static int _AREA = 2;

	/** id for the Deviation column */
	public final static int _STD_DEV = 3;

	/** id for the Mode column */
	public final static int _MODE = 4;

	/** id for the Centroid column */
	public final static int _CENTROID = 5;

	/** id for the center of mass column */
	public final static int _CENTER_OF_MASS = 6;

	/** extension for x coordinates */
	public final static String _X = "(x)";

	/** extension for y coordinates */
	public final static String _Y = "(y)";


	/**
	 * Number of decimals passed to IJ.d2s for every numeric cell and for the perimeter.
	 */
	public int precision=2;

	/**
	 * default constructor
	 * for setting value, use SetImage(ImagePlusimg )
	 * for adding images the operator must call Add image
	 * IMPORTANT : for correct working, each final user actions must be notify to
	 * the table. For example, when a roi is create by the user, it must be notify
	 * by the good methodes
	 */
	public ResultTable() {
		super();
		// Cells cannot be edited by the user; values change only through setValueAt calls in this
		// class, which do not check isCellEditable.
		setModel( new DefaultTableModel() {
			/** default shouldnt be editabale */
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		});
		_Scroll = new JScrollPane(this);
		// Adds the '_ID' column first, so column 0 always holds the slice numbers that
		// FindColumn(_ID) looks for.
		InitTable();
	}

	/**
	 * build and set image
	 */
	public ResultTable(ImagePlus imp) {
		this();
		SetImage(imp);
	}

	/** set an image */
	public void SetImage(ImagePlus imp) {
		// Null or an empty stack leaves the previous image and stack unchanged.
		if (imp == null ||
		    imp.getStackSize() < 1) {
			_debug.Println("WARNING: imp is not a stack ");
			return;
		}
		_Image = imp;
		_DicomStack = DicomImageStack.ExtractStack(_Image);
	}

	/** set a precision for all the table */
	public void SetPrecision(int prec)
	{
		// Every existing row is recomputed with the new precision.
		precision=prec;
		UpDateTable();
	}

	/** get current stack */
	public DicomImageStack GetDicomStack() {
		return _DicomStack;
	}

	/** get current image */
	public ImagePlus GetImage() {
		return _Image;
	}

	/**
	 * get the Jpanel wich is the representation of current table
	 * the final user can use this panel as a representation on the table
	 */
	public JScrollPane GetContainer() {
		return _Scroll;
	}

	/** set the information panel for easier information lecture */
	public void SetInformationPanel(JPanel info) {
		_Information = info;
	}

	/**
	 * this methodes add all the images in the table. The columns '_ID'
	 * is filled as a filter. if this columnsDoenst exist, this methode will
	 * add all images
	 */
	public void AddAllImages() {
		// Walks ImageJ's 1-based slices 1..size; slices already present are skipped by AddImage.
		int size = _Image.getStackSize();
		for (int i = 1; i <= size; i++)
			AddImage(i);
	}

	/**
	 * this method is a notifier that an update must be done in the
	 * 'informatuon' record Panel.
	 * It recovers information from the string given by 'getInformation' methode.
	 *
	 * Tips: you can propably edit this methode the change the style visual
	 * of the information viewer.
	 */
	public void UpDateInformation() {
		if (_Information == null)
			return; // nothing todo
		// get string info
		String info = GetInformation();
		StringTokenizer tok = new StringTokenizer(info, "\n");
		// An empty info string leaves the panel exactly as it was.
		if (tok.countTokens() == 0)
			return;
		_Information.removeAll();
		_Information.setBorder(new TitledBorder("General Information"));
		// The row count is read before the loop, because countTokens shrinks as tokens are
		// consumed. Passing 0 columns lets GridLayout stack one label per line.
		_Information.setLayout(new GridLayout(tok.countTokens(), 0));
		while (tok.hasMoreTokens()) {
			JLabel l = new JLabel();
			_Information.add(l);
			l.setText(tok.nextToken().trim());
		}
	}

	/**
	 * this method build a string representation for information of the stack
	 * these tips can be change by any operators.
	 * each line of the returned string is separated by '\n' and will be
	 * displayed as one label in the information panel.
	 *
	 * Default: this methode return following info:
	 * Size: "widht" x "height"
	 * type: 8,16 or 32 bits
	 * Start Date: the date of first image
	 * Finish Date the date of the last image
	 * time start: the time when study begin
	 * time end: the time when study end
	 * Total of images, number of points and of deleted points
	 * Perimeter:  Perimeter of the current roi
	 */
	public String GetInformation() {
		if (_Image == null || _DicomStack == null)
			return "";
		String ret = "";
		ret += "Size: " + _Image.getWidth() + " x " + _Image.getHeight() + "\n";
		ret += "type: " + DicomImage.ConvertType(_Image.getType()) + "\n";
		// date

		UroIrmTime t_start = new UroIrmTime(_DicomStack.GetStackProp("start time"));
		UroIrmTime t_finish = new UroIrmTime(_DicomStack.GetStackProp("end time"));
		// Start and end on the same day collapse into a single "Date:" line.
		if (t_start.DateToString().equals(t_finish.DateToString()))
			ret += "Date: " + t_start.DateToString() + "\n";
		else {
			ret += "Start Date: " + t_start.DateToString() + "\n";
			ret += "Finish Date: " + t_finish.DateToString() + "\n";
		}
		ret += "time start: " + t_start.TimeToString() +"\n";
		ret += "time end: " + t_finish.TimeToString() +"\n";
		int row = getRowCount();
		int total = _DicomStack.getSize();
		ret += "Total of images :" + total + "\n";
		ret += "  -> Nb of points " + row + "\n";
		// Deleted points are stack slices with no row. For example, 20 images and 17 rows give 3.
		ret += "  -> Nb of deleted points  " + (total -row) + "\n";
		// perimeter
		Roi roi = _Image.getRoi();
		ret += "Perimeter: ";
		double val =0.0;
		// With no ROI the perimeter is reported as 0.
		if (roi == null)
			val = 0.0;
		else
			val =  roi.getLength();
		ret += IJ.d2s(val, precision);
		return ret;
	}

	/**
	 * this methodes build a report with values calculated from 'slice' image.
	 * this methode will check if this slice exist in the correct range.
	 * check if this slice not already exist.
	 * if it s all correct,  the image parameter are complete with values
	 * image 'information. The are 2 aspects; first, the slice id found in the
	 * stack. this internal slice is kept here.In the Table, a colum 'images' is used
	 * like a filter
	 */
	public boolean AddImage(int id) {
		// is it a good parameter ?
		if (id <= 0 ||
		    id > _Image.getStackSize() ||
		    ExistImage(id) >= 0 ||
		_DicomStack == null)
			return false;
		// set 'current' image to 'id' image
		int current_image = _Image.getCurrentSlice();
		// ImagePlus.getStatistics measures the current slice inside the current ROI, so the slice
		// is switched to 'id' only long enough to read it. The user's slice is restored before the
		// row is built.
		_Image.setSlice(id);

		// get all info for this image
		ImageStatistics stats = _Image.getStatistics();
		// get time of image
		String s_time = _DicomStack.GetHeaderSliceValue(id, "time");
		UroIrmTime time = new UroIrmTime(s_time);

		// Select correct original values.
		_Image.setSlice(current_image);

		// Build the report. first, update value with table columns
		int column_size = getColumnCount();
		// Values are built in the current column order, so each one lands under its own header.
		// The '_ID' cell gets the slice number as text.
		String[] data = new String[column_size];
		for (int i = 0; i < column_size; i++) {
			String name = getColumnName(i);
			if (name.equals(_ID)) // our filter names
				data[i] = String.valueOf(id);
			else
				data[i] = ExtractInfo(name, stats, time);
		}

		// add new row in the table but in a correct position
		int col_val = FindColumn(_ID);
		int count = 0;
		// let the filter 'images' order all the values in growing
		try {
			for (; count < getRowCount(); count++) {
				String s_val = (String) getValueAt(count, col_val);
				int val = Integer.parseInt(s_val);
				if (val > id)
					break;
			}
		} catch (NumberFormatException e) {
			count = getRowCount();
		}

		if (count >= getRowCount())
			((DefaultTableModel) getModel()).addRow(data);
		else
			((DefaultTableModel) getModel()).insertRow(count, data);
		// Update information
		UpDateInformation();
		return true;
	}

	/** this methode remove the slice 'id' if it exist */
	public boolean RemoveImage(int slice) {
		int id = ExistImage(slice);
		if (id < 0)
			return false;
		((DefaultTableModel) getModel()).removeRow(id);
		// Update information
		UpDateInformation();
		return true;
	}

	/**
	 * this methodes tells si the slice 'id' already exist in the table
	 * @return the id of row if exist, -1 if doesnt exit
	 */
	public  int ExistImage(int slice) {
		int col_val = FindColumn(_ID);
		String val = String.valueOf(slice);
		for (int i = 0; i < getRowCount(); i++) {
			// Ids are compared as strings, so the cell must equal String.valueOf(slice) exactly.
			// Returns the view row index.
			String id = (String) getValueAt(i, col_val);
			if (val.equals(id))
				return i;
		}
		return -1;
	}

	/**
	 * this methode is a general add column methode. 'id' is the symbolic identifier
	 * int the array of String _ColumnsName
	 *
	 * add 1 column in the table with update of its value
	 * handle all the swing job
	 * param: name of the column. it can take name in '_ColumnsName'
	 * but can be another. In this case, this column could be create but
	 * the information will not be fill in
	 */
	public boolean AddColumn(int id) {
		if (id < 0 || id >= _ColumnsName.length)
			return false;
		return AddColumn(_ColumnsName[id]);
	}

	/**
	 * default add columns using name.
	 */
	public boolean AddColumn(String name) {
		if (name == null || name.equals(""))
			return false;
		// exist
		if (ExistColumn(name))
			return false;
		TableColumn t = new TableColumn();
		t.setHeaderValue(name);
		// A column that RemoveColumn only took out of the view is shown again from its model column.
		int model_id = ((DefaultTableModel) getModel()).findColumn(name);
		if (model_id < 0) {
			model_id = getModel().getColumnCount();
			((DefaultTableModel) getModel()).addColumn(name);
		}
		t.setModelIndex(model_id);
		addColumn(t);
		// Fills the new column for every existing row.
		UpDateColumn(name);
		return true;
	}

	/**
	 * update a columns. Is assumme that all the model of the table is correct
	 * for row and column count. Is assume that the column 'name' already exist
	 * is assumed that current stack and current image are the correct
	 * for the table.
	 */
	public void UpDateColumn(String name) {
		int count = getRowCount();
		for (int i = 0; i < count; i++)
			UpDateValue(i, name);
	}

	/**
	 * update a row. Is assumme that all the model of the table is correct
	 * for row and column count. Is assume that the column 'name' already exist
	 * is assumed that current stack and current image are the correct
	 * for the table.
	 */
	public void UpDateRow(int row) {
		int count = getColumnCount();
		for (int i = 0; i < count; i++) {
			String name = getColumnName(i);
			UpDateValue(row, name);
		}
	}

	/**
	 * @return true if the  sent param is a column in current table
	 */
	public boolean ExistColumn(String name) {
		return FindColumn(name) >= 0;
	}

	public boolean RemoveColumn(String name) {
		// check
		if (name == null ||
		name.equals("") ||
		    !ExistColumn(name))
			return false;
		TableColumn t = getColumn(name);
		// JTable.removeColumn only takes the column out of the view; the model keeps its data.
		// FindColumn reads view names only, so the same name can later be added again.
		removeColumn(t);
		return true;
	}

	/**
	* remove alla data in the table
	*/
	public void clearTable(){
		// Container.removeAll removes child components; the rows are removed from the model. The
		// information panel keeps its labels because GetInformation now returns "".
		removeAll();
		((DefaultTableModel) getModel()).setRowCount(0);
		_Image=null;
		_DicomStack=null;
		UpDateInformation();
	}

	public String toString(){
		String text="";
			String line = "";
			// we show indeficator of columns
			int column_size = getColumnCount();
			for (int i = 0; i < column_size; i++)
				line += getColumnName(i) + "\t";
			text += line + "\n";
			// then, all other table
			int row_size = getRowCount();
			Object obj;
			for (int i = 0; i < row_size; i++) {
				line = "";
				for (int j = 0; j < column_size; j++) {
					obj = getValueAt(i, j);
					// Every cell is cast to String; all values stored by this class are Strings.
					line += (String) obj + "\t";
				}
				text += line + "\n";
			}
		return text;
	}

	/**
	 * update all the table. Is assume that number of columns and rows doenst change
	 * THIS METHODE is a nnotofier for the JTable so operators must catch the proper
	 * event on the current image/roi/stack to generate a correct event on the table
	 */
	public void UpDateTable() {
		int count = getRowCount();
		for (int i = 0; i < count; i++)
			UpDateRow(i);
	}

	/**
	 * add or remove columns that is active
	 * @param ids[i] ==true if _ColunmsName [i] must be present
	 */
	public void UpDateTable(boolean [] ids) {
		// An array shorter than _ColumnsName is ignored entirely.
		if (ids.length < _ColumnsName.length)
			return;
		// Index i here matches _TIME.._CENTER_OF_MASS. For centroid and center of mass the array
		// entry maps to two columns, e.g. "Centroid(x)" and "Centroid(y)".
		for (int i = 0; i < _ColumnsName.length; i++) {
			boolean is_selected = ids[i];
			String body = _ColumnsName[i];
			// special case for coordinates
			if (i == _CENTROID ||
					i == _CENTER_OF_MASS) {
				// this methode is a different way because of the
				// (x) or (y) that is added to the names
				if (is_selected) {
					if (!ExistColumn(body + _X))
						AddColumn(body + _X);
					else
						UpDateColumn(body + _X);
					if (!ExistColumn(body + _Y))
						AddColumn(body + _Y);
					else
						UpDateColumn(body + _Y);
				} else {
					if (ExistColumn(body + _X))
						RemoveColumn(body + _X);
					if (ExistColumn(body + _Y))
						RemoveColumn(body + _Y);
				}
				continue;
			}
			if (is_selected &&
					!ExistColumn(body))
				AddColumn(body);
			else if (!is_selected &&
					ExistColumn(body))
				RemoveColumn(body);
			else if (is_selected &&
					ExistColumn(body))
				UpDateColumn(body);
		}
	}

	/**
	 * @return index of column 'name'.
	 * @return -1 if it s not found
	 */
	public int FindColumn(String name) {
		int column_size = getColumnCount();
		for (int i = 0; i < column_size; i++) {
			String current = getColumnName(i);
			if (current.equals(name))
				return i;
		}
		return -1;
	}

	// ============ PROTECTED ===========
    /**
     * update the fill value of this function.
     * img must be the image for row access.
     * img must be current image
     * @param row row to update
     */
    protected void UpDateValue(int row, String col_name) {
        // some check for error
        if (col_name == null ||
            col_name.equals(_ID) ||
            _DicomStack == null)
            return;
        // get value of current image
        int current_slice = _Image.getCurrentSlice();
        int col_id = FindColumn(_ID);
        if (col_id < 0)
            return; // no slice id in the Table
        int col_val = FindColumn(col_name);
        if (col_val < 0)
            return; // no column with 'col_name'
        // now update values
        int id=0;
        // The row's slice is selected, measured and written back. On a bad id or row a warning is
        // printed and the user's slice is still restored below.
        try {
            // find slice id of the row
            String s_id = (String) getValueAt(row, col_id);
            id = Integer.parseInt(s_id);

            _Image.setSlice(id);
            String s_time = _DicomStack.GetHeaderSliceValue(id, "time");
            UroIrmTime time = new UroIrmTime(s_time);
            // get statistics for this slice
            ImageStatistics stats = _Image.getStatistics();
            String data = ExtractInfo(col_name, stats, time);
            setValueAt(data, row, col_val);
        }
        catch (NumberFormatException e) {
            _debug.Println("Warning " + e);
        }
        catch (IndexOutOfBoundsException e) {
            _debug.Println("Warning " + e);
        }
        // work is done. Keep original 'current' image slice
        _Image.setSlice(current_slice);
    }


	// ========== PRIVATE ==================

	/**
	* setup table. 'images' column is always
	* the first column
	*/
	private void InitTable() {
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// View columns are added by AddColumn only, so a model change brings no removed column back.
		setAutoCreateColumnsFromModel(false);
		setPreferredScrollableViewportSize(new Dimension(100, 100));
		// create here all precedure columns
		AddColumn(_ID);
	}

	/**
	 * show the current state of the table on the standard out
	 */
	private void Affiche(String title) {
		_debug.Println(title + "\n" + toString());
	}

	/**
	 * @return the needed information based on the name.
	 */
	private String ExtractInfo(String name, ImageStatistics stats, UroIrmTime time) {
		double val = 0.0;
		// An unrecognised column name yields 0 formatted with 'precision', e.g. "0.00" at
		// precision 2. Time is returned unformatted.
		if (name.equals(_ColumnsName[0] )) // _TIME
				return time.toString() ;
        else // get the correct value
        if (name.equals(_ColumnsName[1])) // _MEAN
            val = stats.mean;
        else
        if (name.equals(_ColumnsName[2])) // _AREA
            val = stats.area;
        else
        if (name.equals(_ColumnsName[3])) // _STD_DEV
            val = stats.stdDev;
        else
        if (name.equals(_ColumnsName[4])) // _MODE
            val = stats.dmode;
        else
        if (name.equals(_ColumnsName[5] + _X)) // _CENTROID (x)
            val = stats.xCentroid;
        else
        if (name.equals(_ColumnsName[5] + _Y)) // _CENTROID (y)
            val = (stats.yCentroid);
        else
        if (name.equals(_ColumnsName[6] + _X)) // _CENTER_OF_MASS (x)
            val = stats.xCenterOfMass;
        else
        if (name.equals(_ColumnsName[6] + _Y)) // _CENTER_OF_MASS (y)
            val = (stats.yCenterOfMass);
		String res = "";
		res = IJ.d2s(val,precision);
        return res;
	}
}
