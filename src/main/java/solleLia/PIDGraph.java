/*
 * Measures the mean intensity inside the image's ROI on each enabled slice of an ImageJ stack,
 * stores each value with a time in a ResultsTable, and turns the series into an
 * enhancement-percentage curve shown in a UroIrmPlot. init runs three steps in a fixed order.
 * openStack fills rt and minMax, getData copies the table columns into plotData, and initPlot
 * converts the curve and builds the plot and base zoom, so init must succeed before any button
 * handler is called. The handlers share plot, plotData, the deleted-point stack and the zoom
 * stack. The evaluation methods fit a least-squares line over a time range and integrate an area,
 * writing the results into panels of the UroIrm_V5 owner selected by side and side2; on the
 * "Excretion" side they compute a half-time instead.
 */
package solleLia;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.Roi;
import ij.measure.Measurements;
import ij.measure.ResultsTable;
import ij.process.ImageStatistics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import solleLia.gui.GraphInterface;
import solleLia.gui.UroIrmPlot;
import solleLia.ihm.OptionGraph;
import solleLia.tools.Debug;
import solleLia.tools.DicomImageStack;
import solleLia.tools.HeaderSlice;
import solleLia.tools.UroIrmTime;

/**
 * Post-processing graph of the mean ROI intensity over the slices of a stack.
 * */
public class PIDGraph implements
			Measurements,
			GraphInterface,
			ActionListener {
    
    /**
     * One logger shared by all instances; it prefixes each message it prints.
     */
    private static Debug debug = new Debug("PIDGraph ");
    /**
     * One shared Message instance that supplies the user-facing texts and error strings used
     * below.
     */
    private static Message _msg = new Message();
    /**
     * Heading of the label column that holds the readable time; TIME_SEC is built from it by
     * concatenation and names the numeric seconds column that getData reads back.
     */
    public static String TIME_LABEL = "(sec)";
    public static String TIME_SEC = TIME_LABEL + "(sec)";
    /**
     * Heading of the column that holds the slice number; it becomes row 2 of plotData, which maps
     * plot points back to stack slices.
     */
    public static String NSLICE = "n\u00b0(slice)";
    /**
     * Axis-unit labels; initAbscisseTable uses them as keys and setNewPlotAbscisse uses them to
     * pick how plotData row 0 is converted.
     */
    public static String CTPSsec = "time(sec)";
    public static String CTPSmin = "time(min)";
    public static String CTPShour = "time(hour)";
    public static String CNB = "nb(Slice)";
    /**
     * Ordinate label, used both as the plot's y label and as the key of the ordinate range.
     */
    public static String CINT = "% (Enhancement)";
    private ImagePlus imp = null;
    /**
     * Receives add and remove calls from switchEtat so that its table matches the enabled slices.
     */
    private ResultDisplay resultDisplay = null;
    private DicomImageStack dicomStack = null;
    /**
     * Maps button names to JButtons; set through setButtonTable before any status change.
     */
    private Hashtable Btable; // table of buttons
    private UroIrmPlot plot;
    /**
     * Smallest accepted zoom rectangle, as a percentage of the current axis lengths.
     */
    int MIN_ZOOM = 5; // minimal size for the zoom
    /**
     * Zoom stack, one row per view holding minX, maxX, minY, maxY. Row 0 is the full view and
     * counterZoom is the number of rows in use.
     */
    float[][] zoom;
    int counterZoom = 0;
    private boolean boolzoom = false;
    /**
     * Capacity of the zoom stack; zoom() disables the Zoom button once counterZoom reaches it.
     */
    static int MAX_ZOOM = 10;
    
    /**
     * Mode codes for changeButton: DEFAULT leaves crosshair/zoom mode and CROSSHAIR enters it.
     */
    static int DEFAULT = 0;
    static int CROSSHAIR = 1;
    
    Hashtable tableMinMax;

    /**
     * Rows: 0 is time in seconds, 1 is mean intensity (overwritten in place with percentages by
     * initPlot), 2 is slice number. Each column is one measured slice.
     */
    float[][] plotData;
    /**
     * Deleted points, in the same three-row layout, used as a stack whose top index is
     * counterDelete; it has one column per measurement, so every point can be deleted.
     */
    float[][] dataDeleted;
    /**
     * Holds [time, value] pairs of the chosen evaluation range; the interpolation methods read it
     * and may replace it, and number_elem is its count of valid rows.
     */
    float[][] processTab;
    int number_elem;
    /**
     * Index of the top of the dataDeleted stack, so the number of deleted points is counterDelete
     * + 1 and -1 means none.
     */
    private int counterDelete = -1; // counter of the points deleted
    /**
     * Bounds of the measured data as {minX, maxX, minY, maxY}, grown by the saveResults methods or
     * taken from a supplied plot.
     */
    private float[] minMax;
    
    private boolean bool_zoom = false;
    private boolean displayResult = false;
    
    /**
     * First point of a two-click evaluation; null means the next selected point is treated as the
     * first.
     */
    private float[] firstPointOfEvaluation = null;
    
    /**
     * Per-slice measurements; measurements is -1, so every bit of the option mask passed to
     * getStatistics is set.
     */
    private ResultsTable rt = null;
    private int measurements = -1;
    /**
     * Static, so shared by all instances; each saveResults method stores the umean of the first 20
     * table rows here.
     */
    private static float[] umeans = new float[20];
	JDialog dialog;
	/**
	 * Selected area method: 0 is B-spline, 1 is linear through all points, 2 is the dialog's
	 * first-to-last line, and evaluate sets 3 for two-point ranges, which falls into the
	 * straight-line branch.
	 */
	int interpolationType;
	JRadioButton spl, lin1, lin2;
	ButtonGroup cbg;
	/**
	 * Knot vector and order used by the B-spline basis N, set by bSplineInterpolation before P is
	 * evaluated.
	 */
	float[] knot;
	int order;
	
	/**
	 * Owner whose area and excretion panels receive the evaluation results.
	 */
	UroIrm_V5 uro;
	 /**
	  * side selects the Left, Right or Excretion result fields, and side2 selects which panel or
	  * pole receives them.
	  */
	 String side ;
	 String side2 ;
	    /**
	     * Polygon most recently built by linearInterpolation, exposed through getValTabX and
	     * getValTabY; valueY holds the percentages computed by initPlot.
	     */
	    float[] valTabX;
	    float[] valTabY;
	    float[] valueY;

    /**
     * Builds a graph without a plot or zoom stack; init must run so that initPlot creates both.
     */
    public PIDGraph(ImagePlus source, ResultDisplay display, UroIrm_V5 ur, String s, String s2) {
        imp = source;
        resultDisplay = display;
        uro = ur;
        side = s;
        side2 = s2;
        // Extracts the per-slice headers (time, status) that openStack and the saveResults methods
        // read.
        dicomStack = DicomImageStack.ExtractStack(imp);
    }
    /**
     * Builds a graph around an existing plot, reusing its data and bounds and allocating an empty
     * zoom stack. Because minMax is already set, later saveResults calls widen these bounds
     * instead of starting new ones.
     */
    public PIDGraph(ImagePlus source, ResultDisplay display, UroIrm_V5 ur, String s, String s2, UroIrmPlot pl) {
        imp = source;
        resultDisplay = display;
        uro = ur;
        side = s;
        side2 = s2;
        zoom = new float[MAX_ZOOM][4];
        minMax = pl.getMinMax();
        plot = pl;
        plotData = plot.getPlot();
        dicomStack = DicomImageStack.ExtractStack(imp);
    }
    public DicomImageStack GetDicomStack() {
        return dicomStack;
    }

    /**
     * initialize the result and the plot
     * @param aorte boolean to know if a plot for the aorte has to be generated
     * return false if done with some error done
     * true otherwise
     */
    public boolean init (boolean aorte) {
        // The table is created only once, so a second init appends its rows to the same table.
        if (rt == null ) {
            rt = new ResultsTable();
            rt.setDefaultHeadings();
        }
        // Each stage needs the previous one: getData reads the rows that openStack wrote, and
        // initPlot reads plotData and minMax.
        if (!openStack()) {
            debug.Println("Aborted by openStack");
            return false;
        }
        if (!getData()) {
            debug.Println("Aborted by getData");
            return false;
        }
        // Reached only when both previous stages returned true.
        initPlot(aorte);
        return true;
    }

    // releases the references held by this graph
    void flush () {
        // Drops the references so the image and data can be collected; any later call that uses
        // plot or imp will then fail.
        resultDisplay = null;
        imp = null;
        dicomStack = null;
        Btable = null;
        plot = null;
        zoom = null;
        tableMinMax = null;
        plotData = null;
        dataDeleted = null;
        minMax = null;
        rt = null;
        // umeans is static, so this clears it for every instance; the saveResults methods allocate
        // a new array when they find it null.
        umeans = null;
    }

    /**
     * Get the plot
     */
    public UroIrmPlot getPlot() {
        return plot;
    }
    
    /**
     * Get the informations about the deleted points
     * @return boolean true information available
     *         false otherwise
     */
    public boolean hasPointDeleted() {
        // True while at least one point sits on the dataDeleted stack.
        return (counterDelete > -1);
    }
    
    /**
     * Save the table of buttons
     */
    public void setButtonTable(Hashtable b) {
        Btable = b;
    }

    /**
     * Get a button from his name in the button panel
     */
    private JButton getButton(String key) {
        // Returns null for unknown names, which changeStatus then ignores; Btable itself must
        // already be set.
        if (!Btable.containsKey(key)) return null;
        return (JButton) Btable.get(key);
    }
    /**
     * get if the graph window has been zoomed or not
     * @return a boolean indicating the state of the zoom in the field boolzoom
     */
    public boolean getBoolZoom() {
        return boolzoom;
    }

    /**
     * Reset all the infos including label's informations
     */
    public void ResetSliceLabel() {
        // Marks each slice "enable" when its "time" header parses as a valid UroIrmTime and
        // "disable" otherwise, so openStack measures only slices with a usable time. Slices
        // without a header are left unchanged.
        int nSlices = imp.getStackSize();
        if (nSlices<1) return;
        int currentSlice = imp.getCurrentSlice();
        for (int slice=1; slice<=nSlices; slice++) {
            // Each slice is made current in turn; the slice shown before the loop is restored at
            // the end.
            imp.setSlice(slice);
            HeaderSlice header = dicomStack.GetHeaderSlice(slice);
            if (header != null) {
                UroIrmTime time_val = new UroIrmTime((String)header.get("time"));
                if (!time_val.IsValid()) header.put("status", "disable");
                else header.put("status","enable");
                dicomStack.SetHeaderSlice(slice,header);
            }
        }
        imp.setSlice(currentSlice);
    }

    /**
     * Measure the ROI on every enabled slice of the stack
     * @return boolean : true if there was no error,
     *                   false otherwise
     */
    private boolean openStack() {
        // Decides the time source before measuring. If trigger values exist and some acquisition
        // time repeats, slices are timed by trigger alone when at most one acquisition time was
        // collected, and by acquisition time plus trigger otherwise. With no trigger values, or
        // with all times distinct, only the acquisition time is used. Example: times 10:00:00,
        // 10:00:00 and 10:00:05 with trigger values collect three times with a repeat, so
        // acquisition plus trigger is used.
        int nSlices = imp.getStackSize();
        // Without slices or an ROI there is nothing to measure, and error shows the message and
        // yields false.
        if (nSlices<1) return error(Message.err_no_stack);
        if (imp.getRoi()==null) return error(Message.err_no_roi);
        // Refreshes each slice's status first, because the measuring loop below reads it.
        ResetSliceLabel();
        int errornb = 0;
        imp.getCurrentSlice();
        boolean time = false;
        boolean trigger = false;
        boolean trigAcq = false;
        ArrayList alTrig = new ArrayList();
        ArrayList alTime = new ArrayList(); //array list to management acquisition time
        boolean tousDiff = true; //to know if all the acquisitions are different
        //add all the trigger time in a list and all the acquisition time too
        for (int i=1;i<=nSlices;i++) {
            try {
                // A slice with no image properties or no value throws; the exception is swallowed,
                // so that slice simply adds nothing to the list.
                String trig = dicomStack.GetImageProp(i).GetDicomValue("0018,1060");
                    if (trig != null) alTrig.add(trig);
            }
                catch (Exception tri) {}
            try {
                String acq = (String)dicomStack.GetHeaderSliceValue(i,"time");
                if (acq != null) {
                    //check if this acquisition time is different from the other ones
                    if (alTime.contains(acq)) tousDiff=false;
                    alTime.add(acq);
                }
            }
                catch (Exception tri) { }
        }
        //check if the trigger is used just with the trigger or with the
        //trigger and the acquisition time
        if (alTrig.size()!=0 && tousDiff == false) {
            if (alTime.size()<=1) trigger=true;
            else trigAcq=true;
        }
        //no trigger --> use acquisition time
        else time=true;
        // Only enabled slices are measured, each adding one table row through the chosen
        // saveResults method. Disabled slices are counted, and any count above zero makes
        // openStack fail even though the enabled rows were already written.
        for (int slice=1; slice<=nSlices; slice++) {
            imp.setSlice(slice);
            String etat = (String)dicomStack.GetHeaderSliceValue(slice,"status");
            if (etat != null && etat.equals("enable")) {
                // Statistics are taken inside the ROI of the current slice, which setSlice just
                // selected.
                ImageStatistics stats = imp.getStatistics(measurements);
                if (time) saveResultsTime(stats,imp.getRoi());
                else if (trigger) saveResultsTrigger(stats,imp.getRoi());
                else saveResultsAcqTrigger(stats,imp.getRoi());
            }
            else {
                errornb++;
            }
        }
        if (errornb!=0) {
            return error ("Error occur\n"+String.valueOf(errornb) +
                          " image with "+Message.err_anormal_time);
        }
        return true;
    }

    /**
     * Load the data from the results table in the plotData tab
     * @return boolean : true if there was no error,
     *                   false otherwise
     */
    private boolean getData() {
        // All three columns must exist and the table must hold at least one row; otherwise the
        // plot data is left untouched and init aborts.
        int indexY = rt.getColumnIndex("Mean");
        int indexTps = rt.getColumnIndex(TIME_SEC);
        int indexNB = rt.getColumnIndex(NSLICE);
        if ( indexY >= 0
             && indexTps >= 0
             && indexNB >= 0
                ) {
            if (rt.getCounter()>0) {
                // dataDeleted gets one column per measurement so that every point could be
                // deleted.
                plotData = new float[3][(rt.getColumn(indexTps)).length];
                dataDeleted = new float[3][(rt.getColumn(indexTps)).length];
                // The rows are taken straight from the table columns, whose order follows the
                // measured slices.
                plotData[0]=rt.getColumn(indexTps);
                plotData[1]=rt.getColumn(indexY);
                plotData[2]=rt.getColumn(indexNB);
                return true;
            }
            else {
                return false;
            }
        }
        return false;
    }
    
    /**
     * Get the value of intensity of the plot
     * @return a float vector with all the intensity value
     */
    public float[] getValueY () {
    	// Returns null until initPlot has run.
    	return valueY;
    }
    
    /**
     * Converts the intensities into enhancement percentages and builds the plot
     */
    private void initPlot(boolean aorte) {
        // tempY refers to plotData[1] itself, so the conversions below rewrite the plot data in
        // place. The baseline so is the mean of the first two intensities, so at least two
        // measurements are required. Example: 100 and 110 give so = 105, and an intensity of 126
        // becomes (126 - 105) / 105 * 100 = 20 %.
        float[] tempY = plotData[1];
        
        //la mise en %% du graph
        float so = (tempY[0]+tempY[1])/(float)2;
        
        valueY = new float[tempY.length];
        // Fills valueY from the raw intensities before tempY is changed. Negative enhancement is
        // clipped to 0, and a point whose next two raw values both equal the baseline is also set
        // to 0. Near the end, reading past the array throws, and the catch keeps the clipped
        // value.
        for(int i=tempY.length-1; i>=0; i--) {
        		float val = ((tempY[i]-so)/so)*100;
	        	if(val<=0) {
	        		val = 0;
	        	}
	        	try {
	        		if(((tempY[i+1]-so)/so)==0 &&((tempY[i+2]-so)/so)==0) {
	        			val = 0;
	        		}
	    		}
	    		catch (Exception e) {
	
	    		}
	    		valueY[i] = val;
        }
        if(aorte == false) {
	        // Without the aorte curve, each point is converted and clipped, with no look-ahead
	        // test. The y bounds in minMax go through the same formula but are not clipped.
	        for(int j=0; j<tempY.length ; j++) {
	        	tempY[j] = ((tempY[j]-so)/so)*100;
	        	if(tempY[j]<=0) {
	        		tempY[j] = 0;
	        	}
	        }
	        minMax[3] = ((minMax[3]-so)/so)*100;
	        minMax[2] = ((minMax[2]-so)/so)*100;
        }
        else {
        	// Runs backwards so that the entries after j are already converted when the look-ahead
        	// test reads them; out-of-range reads at the end are swallowed as above.
        	for(int j=tempY.length-1; j>=0 ; j--) {
	        	tempY[j] = ((tempY[j]-so)/so)*100;
	        	if(tempY[j]<=0) {
	        		tempY[j] = 0;
	        	}
	        	try {
	        		if(((tempY[j+1]-so)/so)==0 &&((tempY[j+2]-so)/so)==0) {
	        			tempY[j] = 0;
	        		}
	    		}
	    		catch (Exception e) {
	
	    		}
	        }
	        minMax[3] = ((minMax[3]-so)/so)*100;
	        minMax[2] = ((minMax[2]-so)/so)*100;
        }
        // Smooths the aorte curve. The peak is the highest point before 180 s. picPlus10 is the
        // last sample less than 10 s after the peak, and picPlus30 is the last sample less than 20
        // s after that. Example: samples every 5 s and a peak at index 4 (20 s) give picPlus10 = 5
        // (25 s) and picPlus30 = 8 (40 s).
        if(aorte) {
        		int picAorte = 0; //pic de l'aorte
	    		float valPic = 0;
    			// Each of these loops stops only on its time test, so the series must contain a
    			// time of at least 180 s and samples beyond each window.
    			for(int j=0; plotData[0][j]<180; j++) {
		    		if(tempY[j]>valPic) {
		    			picAorte = j;
		    			valPic = tempY[j];
		    		}
    			}
	    		int picPlus10 = 0; //pic+10 de l'aorte
    			for(int j=picAorte; plotData[0][j]<(plotData[0][picAorte]+10.0); j++) {
	    				picPlus10 = j;
	    		}
	    		int picPlus30 = 0; //pic+30 de l'aorte
    			for(int j=picPlus10; plotData[0][j]<(plotData[0][picPlus10]+20.0); j++) {
	    				picPlus30 = j;
	    		}
    			// Points before picPlus10 are kept. A 3-point moving average is used up to
    			// picPlus30 and a 5-point average after that. The last two points use shorter
    			// windows of 3 and 2 because the 5-point window would run past the end.
    			float[] tempAorteLisse = new float[tempY.length];
    			for(int j=0; j<picPlus10; j++) {
    				tempAorteLisse[j] = tempY[j];
    			}
    			for(int j=picPlus10; j<picPlus30; j++) {
    				tempAorteLisse[j] = (tempY[j-1]+tempY[j]+tempY[j+1])/(float)3;
    			}
    			for(int j=picPlus30; j<(tempY.length-2); j++) {
    				tempAorteLisse[j] = (tempY[j-2]+tempY[j-1]+tempY[j]+tempY[j+1]+tempY[j+2])/(float)5;
    			}
    			tempAorteLisse[tempY.length-2] = (tempY[tempY.length-3]+tempY[tempY.length-2]+tempY[tempY.length-1])/(float)3;
    			tempAorteLisse[tempY.length-1] = (tempY[tempY.length-2]+tempY[tempY.length-1])/(float)2;
    			
    			// Copies the result back into tempY, and so into plotData[1], so the plot shows
    			// the smoothed curve.
    			for(int j=0; j<tempY.length; j++) {
    				tempY[j] = tempAorteLisse[j];
    			}
		}
        
        // Points are time on x and percentage on y; the slice numbers travel with each point so
        // that deletion, re-adding and goToImage can find the slice.
        plot = new UroIrmPlot(CTPSsec,
                plotData[0], 
                CINT,
                plotData[1],
                plotData[2]); // data of the slice to be associated with plot point
        //calcul du zoom
        float offsetX = (minMax[1]-minMax[0])/10;
        float offsetY = (minMax[3]-minMax[2])/10;
        plot.setMinMax(0,minMax[1]+offsetX,0,minMax[3]+offsetY);
        // Row 0 of a new zoom stack records this full view, which reInitZoom and dezoom return to.
        zoom  = new float[MAX_ZOOM][4];
        zoom[0][0] = 0;
        zoom[0][1] = minMax[1]+offsetX;
        zoom[0][2] = 0;
        zoom[0][3] = minMax[3]+offsetY;
        counterZoom = 1;
    }
    
    /**
     * Change the status of the buttons according to the case
     */
    void changeButton(int type, String name) {
        // Keeps boolzoom and plot.bzoom in step: DEFAULT leaves zoom-selection mode and CROSSHAIR
        // enters it. A Delete or Readd also clears the displayResult flag.
        if (type == DEFAULT && boolzoom) {
            plot.bzoom=false;
            boolzoom = false;
        }
        if (type == CROSSHAIR && !boolzoom ) {
            plot.bzoom=true;
            boolzoom = true;
        }
        if (displayResult) {
            if (name.equals("Delete") || name.equals("Readd")) {
                displayResult = false;
            }
        }
    }

    /**
     * Changes the status of a button
     * @param buttonName name of the button
     * @param enable boolean to know if the button must be enable or not
     */
    void changeStatus(String buttonName, boolean enable) {
        // Unknown button names are ignored.
        JButton b = getButton(buttonName);
        if (b!=null) b.setEnabled(enable);
    }

    /**
     * Set the comment associeted with the plot
     * @return a String which describe the number of points,
     *         the number of points which have been deleted
     */
    public String setComment() {
        // Reports the number of points still plotted and counterDelete + 1 as the number deleted.
        String Text = "";
        Text += _msg.END_NB_POINT+" : "+String.valueOf(plot.getPlotX().length);
        Text += " , ";
        if (counterDelete < 0) {
            Text += _msg.NONE_POINT;
        }
        else Text += (counterDelete+1)+_msg.POINT_DELETED;
        return Text;
    }
    
    public String setLabelComment () {
        // A selected point is {x, y, slice}; the slice number is shown truncated to an int.
        float[] pointSelected = plot.getSelectedPoint();
        if (pointSelected != null) {
            String[] axes = plot.getLabelAxes();
            String txt = " Point value ( ";
            txt += axes[0]+" , "+axes[1]+", n° slice )"+" : ";
            txt += (pointSelected[0])+" , ";
            txt += (pointSelected[1])+" , ";
            txt += f2i(pointSelected[2]);
            return txt;
        }
        else {
            return _msg.comm_no_point_selected;
        } 
    }
    
    /**
     * Delete the selected point of the plot
     */
    public String deletePoint() {
        // Removes the selected point. Every plot entry whose x and y equal the selection exactly
        // is left out of a copy that is one entry shorter. The last matching index with
        // non-negative x is pushed onto the dataDeleted stack, and the shortened copy becomes the
        // plot.
        changeButton(DEFAULT,"Delete");
        float[] point = null;
        int counter = 0;
        int indiceDelete = -1;
        point = plot.getSelectedPoint();
        // The comment is built before the point is removed, so it still describes the deleted
        // point.
        String txt = setLabelComment();
        if (point==null) {
        	return null;
        }
        float[] xplot = plot.getPlotX();
        float[] yplot = plot.getPlotY();
        float[] indicePoint = plot.getPlotIndicePoint();
        // Uses the shorter of the x and y arrays so that both can be indexed safely.
        int length = xplot.length > yplot.length ? yplot.length:xplot.length;
        float [][] auxplot = new float[3][length -1];
        for (int i=0;i<length;i++) {
            if (xplot[i] == point[0] && yplot[i] == point[1]) {
                if (xplot[i]>=0) indiceDelete=i;
            }
            else {
                auxplot[0][counter] = xplot[i];
                auxplot[1][counter] = yplot[i];
                auxplot[2][counter] = indicePoint[i];
                counter++;
            }
        }
        if (indiceDelete == -1) {
        	IJ.error(_msg.comm_no_point_found);
        	return null;
        }
        // Pushes the removed point onto the dataDeleted stack, then clears the selection and
        // installs the shortened plot.
        if (indiceDelete >-1) {
            counterDelete++;
            dataDeleted[0][counterDelete] = xplot[indiceDelete];
            dataDeleted[1][counterDelete] = yplot[indiceDelete];
            dataDeleted[2][counterDelete] = indicePoint[indiceDelete];
            plot.resetSelectedPoint();
            plot.setPlot(auxplot);
        }
        plot.repaint();
        // A deleted point now exists, so Readd is enabled; when the plot had a single point it is
        // now empty and Delete is disabled.
        changeStatus("Readd",true);
        if (length == 1) changeStatus("Delete",false);
        txt += _msg.ERASE;
        return txt;
    }

    /**
     * add the deleted point between the point which were keeped
     */
    public String readd() {
        // Pops the most recently deleted point and inserts it before the first kept point whose
        // slice number is not smaller, which keeps the points ordered by slice. Example: kept
        // slices 1, 2, 4, 5 and popped slice 3 give 1, 2, 3, 4, 5.
        changeButton(DEFAULT,"Readd");
        float[] xplot = plot.getPlotX();
        float[] yplot = plot.getPlotY();
        float[] indicePoint = plot.getPlotIndicePoint();
        int length = xplot.length > yplot.length ? yplot.length:xplot.length;
        float[][] auxPlot = new float[3][length +1];
        int counter = 0;
        int counterFin = -1;
        boolean find = false;
        // With an empty stack nothing is inserted and null is returned.
        if (counterDelete < 0) return null;
        for (int i=0;i<length+1 && counter < length;i++) {
            // Once find is true, every remaining kept point is copied after the inserted one.
            if (xplot[counter] > -1 &&
                (dataDeleted[2][counterDelete] > indicePoint[counter] || find)) {
                auxPlot[0][i] = xplot[counter];
                auxPlot[1][i] = yplot[counter];
                auxPlot[2][i] = indicePoint[counter];
                counter++;
            }
            else {
                auxPlot[0][i] = dataDeleted[0][counterDelete];
                auxPlot[1][i] = dataDeleted[1][counterDelete];
                auxPlot[2][i] = dataDeleted[2][counterDelete];
                find = true;
            }
        }
        // When every kept point has a smaller slice number, the loop ends without inserting, so
        // the point is placed at the end.
        if(!find) {
        	auxPlot[0][length] = dataDeleted[0][counterDelete];
            auxPlot[1][length] = dataDeleted[1][counterDelete];
            auxPlot[2][length] = dataDeleted[2][counterDelete];
            find = true;
        }
        if (find) {
            plot.setPlot(auxPlot);
            // Clears the popped slot to -1 and lowers the stack top.
            dataDeleted[0][counterDelete]=-1;
            dataDeleted[1][counterDelete]=-1;
            dataDeleted[2][counterDelete]=-1;
            counterDelete--;
        }
        plot.repaint();
        changeStatus("Delete",true);
        // Readd stays enabled only while more deleted points remain.
        if (counterDelete < 0) changeStatus("Readd",false);
        return setComment();
    }

    /**
     * deselect the point selected
     */
    public String evaluationClear () {
        // Cancels an evaluation in progress. The left or right result data is erased on the panel
        // chosen by side2, and any side2 other than RightLeft or Right falls through to the Left
        // interface. Sides other than Left and Right erase nothing.
        firstPointOfEvaluation = null;
        plot.resetSelectedPoint();
        if(side.equals("Left")){
	        if(side2.equals("RightLeft")){
	        	uro.getAreaPanel().getAreaInterfaceRightLeft().eraseLeftData();
	        }
	        else if(side2.equals("Right")){
	        	uro.getAreaPanel().getAreaInterfaceRight().eraseLeftData();
	        }
	        else{
	        	uro.getAreaPanel().getAreaInterfaceLeft().eraseLeftData();
	        }
        }
        else if(side.equals("Right")){
	        if(side2.equals("RightLeft")){
	        	uro.getAreaPanel().getAreaInterfaceRightLeft().eraseRightData();
	        }
	        else if(side2.equals("Right")){
	        	uro.getAreaPanel().getAreaInterfaceRight().eraseRightData();
	        }
	        else{
	        	uro.getAreaPanel().getAreaInterfaceLeft().eraseRightData();
	        }
        }
        return _msg.comm_no_point_selected;
    }
    
    /**
     * Create the regression line if 2 points has been selected on the graph
     */
    public String[] evaluate() {
        // Two-click evaluation. The first selected point is stored, and evaluate2 immediately runs
        // over the 60 s after it. The second point closes the range: outside the Excretion side,
        // the points in between are fitted and integrated and the results are sent to the area
        // panel. On the Excretion side, the first point is taken as the curve start, the second as
        // the maximum, and the half-time is computed.
        changeButton(DEFAULT,"Evaluation");
        float[] point = plot.getSelectedPoint();
        String[] text = new String[2];
        if (point == null) {
        	// Without a selection, the prompt asks for the first or the second point depending on
        	// whether one is already stored.
        	text[0] = (firstPointOfEvaluation == null) ? _msg.comm_first_evaluation:_msg.comm_second_evaluation;
            text[1] = _msg.comm_no_point_selected;
        	return text;
        }
        text[1] = setLabelComment();
        if (firstPointOfEvaluation == null) {
            firstPointOfEvaluation=point;
            text[0] = _msg.comm_second_evaluation;
            // The return value is not used; evaluate2 writes its results to the panels and the
            // plot itself.
            evaluate2(firstPointOfEvaluation[0], firstPointOfEvaluation[0]+60.0F);
        }
        else {
            // Orders the pair by time so that the first point is always the earlier one.
            if (firstPointOfEvaluation[0] > point[0]) {
                float temp_invert = firstPointOfEvaluation[0];
                firstPointOfEvaluation[0] = point[0];
                point[0] = temp_invert;
                temp_invert = firstPointOfEvaluation[1];
                firstPointOfEvaluation[1] = point[1];
                point[1] = temp_invert;
            }
            if(!side.equals("Excretion")) {
                int beg = -1;
                int end = -1;
                int cpt = 0;
                //on recherche les indices qui correspondent au 1er et au 2e points selectionnes
                while (end == -1 && cpt < plotData[0].length) {
                    if (plotData[0][cpt] == firstPointOfEvaluation[0]) {
                        beg = cpt;
                    }
                    if (plotData[0][cpt] == point[0]) {
                        end = cpt;
                    }
                    cpt++;
                }
                if (beg == -1 || end == -1) {
                    firstPointOfEvaluation = null;
                    plot.resetSelectedPoint();
                    text[0] = _msg.comm_first_evaluation;
                    text[1] = _msg.comm_no_point_found;
                    return text;
                }
                // Deleted points that fall in the range are identified by time equality and
                // excluded from the fit and the area.
                int number_del_pt = 0;
                if (counterDelete >-1) {
                    for (int cpt1=beg;cpt1<=end;cpt1++) {
                        for (int cpt2 = 0;cpt2<counterDelete+1;cpt2++) {
                            if (plotData[0][cpt1] == dataDeleted[0][cpt2]) number_del_pt++;
                        }
                    }
                }
                
                // Example: beg = 2, end = 6 and one deleted point inside give 4 rows.
                number_elem = end-beg+1-number_del_pt;
                processTab = new float[number_elem][2];
                int mem = 0;
                int cpt1=0;
                
                // cpt1 walks the samples from beg and mem counts the skipped deleted ones, so cpt1
                // - mem is the next free row; the loop ends once number_elem rows are filled.
                while (cpt1-mem<number_elem) {
                    boolean flag = false;
                    int cpt2 = 0;
                    for (; cpt2<=counterDelete; cpt2++) {
                        if (plotData[0][cpt1+beg] == dataDeleted[0][cpt2]) {
                            flag = true;
                            mem++;
                        }
                    }
                    if (!flag){
                        processTab[cpt1-mem][0]=plotData[0][cpt1+beg];
                        processTab[cpt1-mem][1]=plotData[1][cpt1+beg];
                    }
                    
                    cpt1++;
                }
                // Least-squares line: slope = (nΣxy − ΣxΣy) / (nΣx² − (Σx)²) and intercept valB =
                // (Σx²Σy − ΣxΣxy) / (nΣx² − (Σx)²). Example: (0,0) and (10,20) give slope = (400 −
                // 200) / (200 − 100) = 2 and valB = (2000 − 2000) / 100 = 0.
                double sumFac = 0;
                double sumX = 0;
                double sumXCar = 0;
                double sumY = 0;
                for (int i=0;i<number_elem;i++) {
                    sumFac += processTab[i][0]*processTab[i][1];
                    sumX += processTab[i][0];
                    sumY += processTab[i][1];
                    sumXCar += processTab[i][0]*processTab[i][0];
                }
                double slope = ((number_elem*sumFac-sumX*sumY)/(number_elem*sumXCar-sumX*sumX));
                double valB = (sumXCar*sumY-sumX*sumFac)/(number_elem*sumXCar-sumX*sumX);
                
                float res = 0;
                String valInter = new String();
                // The method is chosen by point count, so any value left by choiceDialog is
                // overwritten. Two points use the straight-line area, and more points use the
                // linear area.
                if (number_elem == 2) {
                	interpolationType = 3;
                }
                else {
                	interpolationType = 1;
                }
                if(interpolationType==0){
                	//spline
	            	res = bSplineInterpolation();
	            	valInter = new String("BSpline");
	            }
	            else if(interpolationType==1){
	            	//linear
	            	res = linearInterpolation();
	            	valInter = new String("Linear");
	            }
	            else{
	            	//trace droite
	            	res = straightLineInterpolation();
	            	valInter = new String("Straight");
	            }
                
                text[0] = "First Point: "+String.valueOf(firstPointOfEvaluation[0])+" / Second Point: "+String.valueOf(point[0])+" / Time Interval: "+String.valueOf(point[0]-firstPointOfEvaluation[0]);
                // A negative area is reported as 0, and "0" is what the panel receives.
                if(res<0) {
                	text[1] = " result = 0";
                }
                else {
                	text[1] = " result = "+String.valueOf(res);
                }
                if(res<0) {
                	text[1] = " result = 0";
                	// side picks the Right or Left setters, and side2 picks the RightLeft, Right
                	// or Left area interface; any other side2 writes nothing. The slope is sent
                	// shortened by slopeText.
                	if(side.equals("Right")){
                		if(side2.equals("RightLeft")){
                			uro.getAreaPanel().getAreaInterfaceRightLeft().setRightInterpolation(valInter);
                			uro.getAreaPanel().getAreaInterfaceRightLeft().setRightInformation("0", 
                			String.valueOf(firstPointOfEvaluation[0]), 
                			String.valueOf(point[0]), 
                			String.valueOf((point[0]-firstPointOfEvaluation[0])), 
                			slopeText(slope));
                		}	
                		else if(side2.equals("Right")){
                			uro.getAreaPanel().getAreaInterfaceRight().setRightInterpolation(valInter);
                			uro.getAreaPanel().getAreaInterfaceRight().setRightInformation("0", 
                			String.valueOf(firstPointOfEvaluation[0]), 
                			String.valueOf(point[0]), 
                			String.valueOf((point[0]-firstPointOfEvaluation[0])), 
                			slopeText(slope));
                		}
                		else if(side2.equals("Left")){
                			uro.getAreaPanel().getAreaInterfaceLeft().setRightInterpolation(valInter);
                			uro.getAreaPanel().getAreaInterfaceLeft().setRightInformation("0", 
                			String.valueOf(firstPointOfEvaluation[0]), 
                			String.valueOf(point[0]), 
                			String.valueOf((point[0]-firstPointOfEvaluation[0])), 
                			slopeText(slope));
                		}		
	            	}
	            	else if(side.equals("Left")){
	            		if(side2.equals("RightLeft")){
	            			uro.getAreaPanel().getAreaInterfaceRightLeft().setLeftInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceRightLeft().setLeftInformation("0", 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));
	            		}
	            		else if(side2.equals("Right")){
	            			uro.getAreaPanel().getAreaInterfaceRight().setLeftInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceRight().setLeftInformation("0", 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));	
	            		}
	            		else if(side2.equals("Left")){
	            			uro.getAreaPanel().getAreaInterfaceLeft().setLeftInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceLeft().setLeftInformation("0", 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));
	            		}		
	            	}
                }
                else{
                	text[1] = " result = "+String.valueOf(res);
                	if(side.equals("Right")){
	            		if(side2.equals("RightLeft")){
	            			uro.getAreaPanel().getAreaInterfaceRightLeft().setRightInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceRightLeft().setRightInformation(String.valueOf(res), 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));
	            		}	
	            		else if(side2.equals("Right")){
	            			uro.getAreaPanel().getAreaInterfaceRight().setRightInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceRight().setRightInformation(String.valueOf(res), 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));
	            		}
	            		else if(side2.equals("Left")){
	            			uro.getAreaPanel().getAreaInterfaceLeft().setRightInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceLeft().setRightInformation(String.valueOf(res), 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));
	            		}		
	            	}
	            	else if(side.equals("Left")){
	            		if(side2.equals("RightLeft")){
	            			uro.getAreaPanel().getAreaInterfaceRightLeft().setLeftInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceRightLeft().setLeftInformation(String.valueOf(res), 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));
	            		}
	            		else if(side2.equals("Right")){
	            			uro.getAreaPanel().getAreaInterfaceRight().setLeftInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceRight().setLeftInformation(String.valueOf(res), 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));	
	            		}
	            		else if(side2.equals("Left")){
	            			uro.getAreaPanel().getAreaInterfaceLeft().setLeftInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceLeft().setLeftInformation(String.valueOf(res), 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));
	            		}		
	            	}
                }
                // Draws the fitted line, then clears the stored first point so that the next click
                // starts a new pair.
                plot.traceRegLine2(slope,valB);
                firstPointOfEvaluation = null;
            }
            else{
            	// Excretion: side2 chooses both the panel and the D or G setters. Right and Left
            	// use the combined RightLeft panel, and the upper and lower poles use the Right or
            	// Left panel, with the upper pole on the D setters and the lower pole on the G
            	// setters.
            	text[0] = "T½";
            	text[1] = "Point P: ("+firstPointOfEvaluation[0]+"-"+firstPointOfEvaluation[1]+"), "+"Point Max: ("+point[0]+"-"+point[1]+")";
	            if(side2.equals("Right")){
            		uro.getExcretionPanel().getRightLeft().setDebCourbeD(String.valueOf(firstPointOfEvaluation[0]));
                	uro.getExcretionPanel().getRightLeft().setMaxYD(String.valueOf(point[1]));
                	uro.getExcretionPanel().getRightLeft().setMaxXD(String.valueOf(point[0]));
                	// Times are truncated to whole seconds before the half-time search, for
                	// example 125.7 becomes 125.
                	String s = TUnDemiComputeVal(new Float(String.valueOf(point[0])).intValue(), new Float(String.valueOf(firstPointOfEvaluation[0])).intValue());
            		uro.getExcretionPanel().getRightLeft().setResT2D(s);	
            	}
            	else if(side2.equals("Left")){
            		uro.getExcretionPanel().getRightLeft().setDebCourbeG(String.valueOf(firstPointOfEvaluation[0]));
                	uro.getExcretionPanel().getRightLeft().setMaxYG(String.valueOf(point[1]));
                	uro.getExcretionPanel().getRightLeft().setMaxXG(String.valueOf(point[0]));
                	String s = TUnDemiComputeVal(new Float(String.valueOf(point[0])).intValue(), new Float(String.valueOf(firstPointOfEvaluation[0])).intValue());
            		uro.getExcretionPanel().getRightLeft().setResT2G(s);
	            }
            	else if(side2.equals("Right Upper Pole")){
            		uro.getExcretionPanel().getRight().setDebCourbeD(String.valueOf(firstPointOfEvaluation[0]));
                	uro.getExcretionPanel().getRight().setMaxYD(String.valueOf(point[1]));
                	uro.getExcretionPanel().getRight().setMaxXD(String.valueOf(point[0]));
                	String s = TUnDemiComputeVal(new Float(String.valueOf(point[0])).intValue(), new Float(String.valueOf(firstPointOfEvaluation[0])).intValue());
            		uro.getExcretionPanel().getRight().setResT2D(s);	
            	}
            	else if(side2.equals("Right Lower Pole")){
            		uro.getExcretionPanel().getRight().setDebCourbeG(String.valueOf(firstPointOfEvaluation[0]));
                	uro.getExcretionPanel().getRight().setMaxYG(String.valueOf(point[1]));
                	uro.getExcretionPanel().getRight().setMaxXG(String.valueOf(point[0]));
                	String s = TUnDemiComputeVal(new Float(String.valueOf(point[0])).intValue(), new Float(String.valueOf(firstPointOfEvaluation[0])).intValue());
            		uro.getExcretionPanel().getRight().setResT2G(s);
	            }
            	else if(side2.equals("Left Upper Pole")){
            		uro.getExcretionPanel().getLeft().setDebCourbeD(String.valueOf(firstPointOfEvaluation[0]));
                	uro.getExcretionPanel().getLeft().setMaxYD(String.valueOf(point[1]));
                	uro.getExcretionPanel().getLeft().setMaxXD(String.valueOf(point[0]));
                	String s = TUnDemiComputeVal(new Float(String.valueOf(point[0])).intValue(), new Float(String.valueOf(firstPointOfEvaluation[0])).intValue());
            		uro.getExcretionPanel().getLeft().setResT2D(s);	
            	}
            	else if(side2.equals("Left Lower Pole")){
            		uro.getExcretionPanel().getLeft().setDebCourbeG(String.valueOf(firstPointOfEvaluation[0]));
                	uro.getExcretionPanel().getLeft().setMaxYG(String.valueOf(point[1]));
                	uro.getExcretionPanel().getLeft().setMaxXG(String.valueOf(point[0]));
                	String s = TUnDemiComputeVal(new Float(String.valueOf(point[0])).intValue(), new Float(String.valueOf(firstPointOfEvaluation[0])).intValue());
            		uro.getExcretionPanel().getLeft().setResT2G(s);
	            }
            }
        }
        // The selection is cleared in every path that reaches this line.
        plot.resetSelectedPoint();
        return text;
    }
    
    /**
     * Evaluates the samples whose times bracket pt1 and pt2. Each bound maps to the sample just
     * before the first time that exceeds it. Example: times 0, 10, 20, 30 and pt1 = 15 give the
     * sample at 10 s. If no time exceeds a bound, nothing is evaluated and the returned text holds
     * nulls, so the window needs a later sample.
     */
    public String[] evaluate2(float pt1, float pt2) {
        changeButton(DEFAULT,"Evaluation");
        float[] point = new float[2];
        // Declared locally, so the field used by evaluate's two-click protocol is not changed
        // here.
        float[] firstPointOfEvaluation = new float[2];
        String[] text = new String[2];
        
        int beg = 0;
        int end = 0;
        boolean test1 = false;
        boolean test2 = false;
        int i=1;
        // Starts at 1 because it reads index i - 1; a bound below the second sample's time maps to
        // index 0.
        while ((!test1 || !test2) && i<plotData[0].length) {
            if (pt1<plotData[0][i] && !test1) {
                firstPointOfEvaluation[0] = plotData[0][i-1];
                firstPointOfEvaluation[1] = plotData[1][i-1];
                beg = i-1;
                test1 = true;
            }
            if (pt2<plotData[0][i] && !test2) {
                point[0] = plotData[0][i-1];
                point[1] = plotData[1][i-1];
                end = i-1;
                test2 = true;
            }
            i++;
        }
        if (test1 && test2) {
            // Orders the pair and the indices by time, so a reversed pt1 and pt2 still give a
            // forward range.
            if (firstPointOfEvaluation[0] > point[0]) {
                float temp_invert = firstPointOfEvaluation[0];
                firstPointOfEvaluation[0] = point[0];
                point[0] = temp_invert;
                temp_invert = firstPointOfEvaluation[1];
                firstPointOfEvaluation[1] = point[1];
                point[1] = temp_invert;
            }
            if (end<beg) {
                int temp = beg;
                beg = end;
                end = temp;
            }
            if(!side.equals("Excretion")) {
	            // Excludes deleted points from the range by time equality, exactly as evaluate
	            // does.
	            int number_del_pt = 0;
	            if (counterDelete >-1) {
	                for (int cpt1=beg;cpt1<=end;cpt1++) {
	                    for (int cpt2 = 0;cpt2<counterDelete+1;cpt2++) {
	                        if (plotData[0][cpt1] == dataDeleted[0][cpt2]) number_del_pt++;
	                    }
	                }
	            }
	            
	            number_elem = end-beg+1-number_del_pt;
	            processTab = new float[number_elem][2];
	            int mem = 0;
	            int cpt1=0;
	            
	            // Same compaction as in evaluate: cpt1 - mem is the next free row of processTab.
	            while (cpt1-mem<number_elem) {
	                boolean flag = false;
	                for (int cpt2=0; cpt2<=counterDelete; cpt2++) {
	                    if (plotData[0][cpt1+beg] == dataDeleted[0][cpt2]) {
	                        flag = true;
	                        mem++;
	                    }
	                }
	                if (!flag){
	                    processTab[cpt1-mem][0]=plotData[0][cpt1+beg];
	                    processTab[cpt1-mem][1]=plotData[1][cpt1+beg];
	                }
	                
	                cpt1++;
	            }
	            // Least-squares slope and intercept of the kept range, using the same formula as
	            // evaluate.
	            double sumFac = 0;
	            double sumX = 0;
	            double sumXCar = 0;
	            double sumY = 0;
	            for (int i1=0;i1<number_elem;i1++) {
	                sumFac += processTab[i1][0]*processTab[i1][1];
	                sumX += processTab[i1][0];
	                sumY += processTab[i1][1];
	                sumXCar += processTab[i1][0]*processTab[i1][0];
	            }
	            double slope = ((number_elem*sumFac-sumX*sumY)/(number_elem*sumXCar-sumX*sumX));
	            double valB = (sumXCar*sumY-sumX*sumFac)/(number_elem*sumXCar-sumX*sumX);
	            
	            float res = 0;
	            String valInter = new String();
	            // Two points use the straight-line area; anything longer uses the linear area.
	            if (number_elem == 2) {
	            	interpolationType = 3;
	            }
	            else {
	            	interpolationType = 1;
	            }
	            if(interpolationType==0){
	            	//spline
	            	res = bSplineInterpolation();
	            	valInter = new String("BSpline");
	            }
	            else if(interpolationType==1){
	            	//linear
	            	res = linearInterpolation();
	            	valInter = new String("Linear");
	            }
	            else{
	            	//trace droite
	            	res = straightLineInterpolation();
	            	valInter = new String("Straight");
	            }
	            
	            text[0] = "First Point: "+String.valueOf(firstPointOfEvaluation[0])+" / Second Point: "+String.valueOf(point[0])+" / Time Interval: "+String.valueOf(point[0]-firstPointOfEvaluation[0]);
	            if(res<0) {
	            	text[1] = " result = 0";
	            }
	            else {
	            	text[1] = " result = "+String.valueOf(res);
	            }
	            // Negative areas are reported and stored as "0"; side and side2 route the values
	            // exactly as in evaluate.
	            if(res<0) {
	            	text[1] = " result = 0";
	            	if(side.equals("Right")){
	            		if(side2.equals("RightLeft")){
	            			uro.getAreaPanel().getAreaInterfaceRightLeft().setRightInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceRightLeft().setRightInformation("0", 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));
	            		}
	            		else if(side2.equals("Right")){
	            			uro.getAreaPanel().getAreaInterfaceRight().setRightInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceRight().setRightInformation("0", 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));
	            		}
	            		else if(side2.equals("Left")){
	            			uro.getAreaPanel().getAreaInterfaceLeft().setRightInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceLeft().setRightInformation("0", 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));
	            		}		
	            	}
	            	else if(side.equals("Left")){
	            		if(side2.equals("RightLeft")){
	            			uro.getAreaPanel().getAreaInterfaceRightLeft().setLeftInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceRightLeft().setLeftInformation("0", 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));
	            		}
	            		else if(side2.equals("Right")){
	            			uro.getAreaPanel().getAreaInterfaceRight().setLeftInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceRight().setLeftInformation("0", 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));
	            		}
	            		else if(side2.equals("Left")){
	            			uro.getAreaPanel().getAreaInterfaceLeft().setLeftInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceLeft().setLeftInformation("0", 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));
	            		}		
	            	}
	            }
	            else{
		            text[1] = " result = "+String.valueOf(res);
	            	if(side.equals("Right")){
	            		if(side2.equals("RightLeft")){
	            			uro.getAreaPanel().getAreaInterfaceRightLeft().setRightInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceRightLeft().setRightInformation(String.valueOf(res), 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));
	            		}
	            		else if(side2.equals("Right")){
	            			uro.getAreaPanel().getAreaInterfaceRight().setRightInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceRight().setRightInformation(String.valueOf(res), 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));
	            		}
	            		else if(side2.equals("Left")){
	            			uro.getAreaPanel().getAreaInterfaceLeft().setRightInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceLeft().setRightInformation(String.valueOf(res), 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));
	            		}		
	            	}
	            	else if(side.equals("Left")){
	            		if(side2.equals("RightLeft")){
	            			uro.getAreaPanel().getAreaInterfaceRightLeft().setLeftInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceRightLeft().setLeftInformation(String.valueOf(res), 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));
	            		}
	            		else if(side2.equals("Right")){
	            			uro.getAreaPanel().getAreaInterfaceRight().setLeftInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceRight().setLeftInformation(String.valueOf(res), 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));	
	            		}
	            		else if(side2.equals("Left")){
	            			uro.getAreaPanel().getAreaInterfaceLeft().setLeftInterpolation(valInter);
	            			uro.getAreaPanel().getAreaInterfaceLeft().setLeftInformation(String.valueOf(res), 
	                		String.valueOf(firstPointOfEvaluation[0]), 
	                		String.valueOf(point[0]), 
	                		String.valueOf((point[0]-firstPointOfEvaluation[0])),
	                		slopeText(slope));
	            		}		
	            	}
	            }
	            // The fitted line is drawn over the plot together with the area that the
	            // interpolation just traced.
	            plot.traceRegLine2(slope,valB);
	            firstPointOfEvaluation = null;
	            return text;
            }
            else {
            	// Excretion: the bracketing samples serve as curve start and maximum for the
            	// half-time, with the same panel routing as evaluate.
            	text[0] = "T½";
            	text[1] = "Point P: ("+firstPointOfEvaluation[0]+"-"+firstPointOfEvaluation[1]+"), "+"Point Max: ("+point[0]+"-"+point[1]+")";
            	
            	if(side2.equals("Right")){
            		uro.getExcretionPanel().getRightLeft().setDebCourbeD(String.valueOf(firstPointOfEvaluation[0]));
                	uro.getExcretionPanel().getRightLeft().setMaxYD(String.valueOf(point[1]));
                	uro.getExcretionPanel().getRightLeft().setMaxXD(String.valueOf(point[0]));
                	String s = TUnDemiComputeVal(new Float(String.valueOf(point[0])).intValue(), new Float(String.valueOf(firstPointOfEvaluation[0])).intValue());
            		uro.getExcretionPanel().getRightLeft().setResT2D(s);	
            	}
            	else if(side2.equals("Left")){
            		uro.getExcretionPanel().getRightLeft().setDebCourbeG(String.valueOf(firstPointOfEvaluation[0]));
                	uro.getExcretionPanel().getRightLeft().setMaxYG(String.valueOf(point[1]));
                	uro.getExcretionPanel().getRightLeft().setMaxXG(String.valueOf(point[0]));
                	String s = TUnDemiComputeVal(new Float(String.valueOf(point[0])).intValue(), new Float(String.valueOf(firstPointOfEvaluation[0])).intValue());
            		uro.getExcretionPanel().getRightLeft().setResT2G(s);
	            }
            	else if(side2.equals("Right Upper Pole")){
            		uro.getExcretionPanel().getRight().setDebCourbeD(String.valueOf(firstPointOfEvaluation[0]));
                	uro.getExcretionPanel().getRight().setMaxYD(String.valueOf(point[1]));
                	uro.getExcretionPanel().getRight().setMaxXD(String.valueOf(point[0]));
                	String s = TUnDemiComputeVal(new Float(String.valueOf(point[0])).intValue(), new Float(String.valueOf(firstPointOfEvaluation[0])).intValue());
            		uro.getExcretionPanel().getRight().setResT2D(s);	
            	}
            	else if(side2.equals("Right Lower Pole")){
            		uro.getExcretionPanel().getRight().setDebCourbeG(String.valueOf(firstPointOfEvaluation[0]));
                	uro.getExcretionPanel().getRight().setMaxYG(String.valueOf(point[1]));
                	uro.getExcretionPanel().getRight().setMaxXG(String.valueOf(point[0]));
                	String s = TUnDemiComputeVal(new Float(String.valueOf(point[0])).intValue(), new Float(String.valueOf(firstPointOfEvaluation[0])).intValue());
            		uro.getExcretionPanel().getRight().setResT2G(s);
	            }
            	else if(side2.equals("Left Upper Pole")){
            		uro.getExcretionPanel().getLeft().setDebCourbeD(String.valueOf(firstPointOfEvaluation[0]));
                	uro.getExcretionPanel().getLeft().setMaxYD(String.valueOf(point[1]));
                	uro.getExcretionPanel().getLeft().setMaxXD(String.valueOf(point[0]));
                	String s = TUnDemiComputeVal(new Float(String.valueOf(point[0])).intValue(), new Float(String.valueOf(firstPointOfEvaluation[0])).intValue());
            		uro.getExcretionPanel().getLeft().setResT2D(s);	
            	}
            	else if(side2.equals("Left Lower Pole")){
            		uro.getExcretionPanel().getLeft().setDebCourbeG(String.valueOf(firstPointOfEvaluation[0]));
                	uro.getExcretionPanel().getLeft().setMaxYG(String.valueOf(point[1]));
                	uro.getExcretionPanel().getLeft().setMaxXG(String.valueOf(point[0]));
                	String s = TUnDemiComputeVal(new Float(String.valueOf(point[0])).intValue(), new Float(String.valueOf(firstPointOfEvaluation[0])).intValue());
            		uro.getExcretionPanel().getLeft().setResT2G(s);
	            }
            }
        }
        return text;
    }
    
    /**
     * Lagrange polynomial through the given points: the sum over i of y[i] times the product over
     * j ≠ i of (xval − x[j]) / (x[i] − x[j]). Example: x = 0, 1, 2 and y = 0, 1, 4 at xval = 3
     * give 0 − 3 + 12 = 9. Repeated x values divide by zero.
     */
    private float LagrangianInterpolatingPolynomial(float[] x,float[] y,float xval) {
        float sum = 0;
        for (int i = 0; i < x.length; ++i) {
            float Product = 1;
            for (int j = 0; j < x.length; ++j) {
                if (j != i) {
                    Product = Product*(xval - x[j])/(x[i] - x[j]);
                }
            }
            sum += Product*y[i];
        }
        return sum;
    }
    
    /**
     * Cubic (order 4) B-spline through processTab as control points, with a clamped knot vector of
     * four zeros, then 1, 2, …, then the last value repeated. Example: 6 points give knots
     * 0,0,0,0,1,2,3,3,3,3. The curve is sampled at ecart parameters, one per whole second of the
     * time span plus one; the last real point is appended, and the samples replace processTab
     * before the linear area is taken. At least four points are needed.
     */
    private float bSplineInterpolation() {
    	order = 4;
	    int ecart = f2i(processTab[number_elem-1][0] - processTab[0][0]) + 1 ;
	    knot = new float[order+number_elem];
	    for(int i=0; i<knot.length; i++){
	    	if(i<order){
	    		knot[i] = 0;
	    	}
	    	else if(i<=(number_elem-1)){
	    		knot[i] = (i-order+1);
	    	}
	    	else{
	    		knot[i] = (number_elem-order+1);
	    	}
	    }
	    float[][] temp = new float[ecart][2];
	    for(int i=0; i<ecart; i++){
	    	// The parameter i * lastKnot / ecart stays below the final knot, where every basis
	    	// value would be 0, which is why the real last point is appended afterwards.
	    	float[] sum = P((double) (i*knot[knot.length-1])/ecart);
		    temp[i][0] = sum[0]; //x
		    temp[i][1] = sum[1]; //y
	    }
	    float lastX =  processTab[number_elem-1][0];
	    float lastY =  processTab[number_elem-1][1];
	    processTab = null;
	    processTab = new float[temp.length+1][2];
	    for(int i=0; i<ecart; i++) {
	    	processTab[i][0] = temp[i][0];
	    	processTab[i][1] = temp[i][1];
	    }
	    processTab[ecart][0] = lastX;
	    processTab[ecart][1] = lastY;
	    number_elem = ecart +1;
	    float res = linearInterpolation();
	    return res;
    }
	/**
	 * Resamples at 1-unit x steps using a quadratic through each consecutive triple (points 0-2,
	 * then 2-4, and so on), appends the last point, and integrates with linearInterpolation.
	 * Example: five points use triples 0-2 and 2-4; four points use only 0-2 and then point 3
	 * directly.
	 */
	private float lagrangianInterpolation() {
	    float[] x = new float[number_elem];
	    float[] y = new float[number_elem];
	    for(int cpt=0;cpt<number_elem;cpt++) {
	        x[cpt] = processTab[cpt][0];
	        y[cpt] = processTab[cpt][1];
	    }
	    int ecart = f2i(x[number_elem-1]-x[0])+1;
	    processTab = null;
	    processTab = new float[ecart][2];
	    int cpt = 0;
	    int pos = 0;
	    int length = 0;
	    for(length=0; length < number_elem-2; length+=2) {
	        float[] xtemp = new float[3];
	        float[] ytemp = new float[3];
	        xtemp[0] = x[length];
	        xtemp[1] = x[length+1];
	        xtemp[2] = x[length+2];
	        ytemp[0] = y[length];
	        ytemp[1] = y[length+1];
	        ytemp[2] = y[length+2];
	        for(cpt=0; cpt<xtemp[2]-xtemp[0]; cpt++) {
	            processTab[pos][0] = xtemp[0]+cpt;
	            processTab[pos][1] = LagrangianInterpolatingPolynomial(xtemp, ytemp, xtemp[0]+cpt);
	            pos ++;
	        }
	    }
	    processTab[pos][0]=x[number_elem-1];
	    processTab[pos][1]=y[number_elem-1];
	    pos++;
	    number_elem = pos;
	    float res = linearInterpolation();
	    return res;
    }
    
    
    
	/**
	 * Area between the polyline and the horizontal line at the first point's value. Each segment
	 * adds |dx·dy| / 2 plus min(y)·dx, and the baseline rectangle is subtracted at the end.
	 * Example: (0,10), (10,30), (20,20) give 200 + 250 − 200 = 250.
	 */
	private float linearInterpolation() {
	    float resTemp =0;
	    float res =0;
	    for(int cpt=0; cpt+1<number_elem; cpt++) {
	        float Ymin = 0;
	        if(processTab[cpt][1]<processTab[cpt+1][1])
	            Ymin = processTab[cpt][1];
	        else
                Ymin = processTab[cpt+1][1];
	        resTemp = (processTab[cpt+1][0]-processTab[cpt][0])*(processTab[cpt+1][1]-processTab[cpt][1])/2;
	        if(resTemp<0) {
	            resTemp=-resTemp;
	        }
	        res += resTemp+Ymin*(processTab[cpt+1][0]-processTab[cpt][0]);
	    }
	    res -= processTab[0][1]*(processTab[number_elem-1][0]-processTab[0][0]);
	    
	    //Calcul du tableau de point pour le remplissage
	    int taille = number_elem;
	    // The polygon closes at (last x, first y) so that the filled area matches the integrated
	    // one; it is also kept for the getters.
	    float[] tabX = new float[taille+1];
	    float[] tabY = new float[taille+1];
	    for(int i=0;i<taille;i++) { 
	        tabX[i] = processTab[i][0];
	        tabY[i] = processTab[i][1];
	    }
	    tabX[taille] = processTab[number_elem-1][0];
	    tabY[taille] = processTab[0][1];
	    
	    plot.traceArea(tabX, tabY);
	    valTabX = tabX;
	    valTabY = tabY;
	    return res;
    }
	
	public float[] getValTabX () {
		return valTabX;
	}
	public float[] getValTabY () {
		return valTabY;
	}
    /**
     * Triangle area between the first and last points, dx·dy / 2. Example: (0,10) to (40,30) gives
     * 400. The sign is kept, so a falling line gives a negative value, which the callers report as
     * 0.
     */
    private float straightLineInterpolation() {
        float res = 0;
        res = (processTab[number_elem-1][0]-processTab[0][0])*(processTab[number_elem-1][1]-processTab[0][1])/2;
        
        //Calcul du tableau de point pour le remplissage
        int taille = processTab[0].length;
        // Triangle vertices: the first point, the last point, and the last x at the first point's
        // height.
        float[] tabX = new float[3];
        float[] tabY = new float[3];
        tabX[0] = processTab[0][0];
        tabY[0] = processTab[0][1];
        tabX[1] = processTab[number_elem-1][0];
        tabY[1] = processTab[number_elem-1][1];
        tabX[2] = processTab[number_elem-1][0];
        tabY[2] = processTab[0][1];
        
        plot.traceArea(tabX, tabY);
        return res;
    }
    
    /**
     * Modal chooser for the area method. show blocks until actionPerformed hides the dialog, and
     * interpolationType stays -1 until OK is pressed. Below four points the B-spline option is
     * disabled, since the cubic spline needs four control points.
     */
    public void choiceDialog() {
    	interpolationType = -1;
    	dialog = new JDialog(new Frame(),true);
	    dialog.setLocation(380,160);
	    dialog.setSize(300, 145);
	    dialog.setResizable(false);
	    dialog.setBackground(Color.lightGray);
	    dialog.setTitle("Information");
	    dialog.getContentPane().setLayout(new BorderLayout(5,5));
	    
	    dialog.getContentPane().add(new JLabel("Choose the type of interpolation :"),BorderLayout.NORTH);
	    dialog.getContentPane().add(new JPanel(),BorderLayout.EAST);
	    dialog.getContentPane().add(new JPanel(),BorderLayout.WEST);
	    
	    JPanel center = new JPanel(new GridLayout(3,1));
	    dialog.getContentPane().add(center,BorderLayout.CENTER);
	    
	    spl = new JRadioButton("B-Spline", true); center.add(spl);
	    lin1 = new JRadioButton("Linear between all the points", false); center.add(lin1);
	    lin2 = new JRadioButton("Linear between the first and the last point", false); center.add(lin2);
	    cbg = new ButtonGroup();
	    cbg.add(spl); cbg.add(lin1); cbg.add(lin2);
	    if(number_elem<4){
	    	spl.setSelected(false);
	    	lin1.setSelected(true);
	    	spl.setEnabled(false);
	    }
	    
	    JPanel accept = new JPanel(new GridLayout(1,2));
	    accept.add ( new Panel() );
	    JButton valid = new JButton("OK");
	    valid.addActionListener(this);
	    accept.add (valid );
	    dialog.getContentPane().add(accept,BorderLayout.SOUTH);
	    dialog.show();
    }
    
    /**
     * Maps the selected radio button to interpolationType 0, 1 or 2, then closes the dialog and
     * drops its references.
     */
    public void actionPerformed (ActionEvent evt) {
	    if(spl.isSelected()){
	    	interpolationType = 0;
	    }
	    else if(lin1.isSelected()){
	    	interpolationType = 1;
	    }
	    else{
	    	interpolationType = 2;
	    }
	    dialog.hide();
	    dialog = null;
	    cbg = null;
	    spl = null;
	    lin1 = null;
	    lin2 = null;
    }

    /**
     * Mark the results table as displayed
     * @return String Comment
     */
    public String displayResultTable() {
        // Only sets displayResult, which a later Delete or Readd clears; it returns null, so there
        // is no comment to show.
        changeButton(DEFAULT," Results Table");
        displayResult =  true;
        return null;
    }

    /**
     * Ask the user for a new scale of the axes
     */
    public String setOptionGraph() {
        // Opens OptionGraph with the current axis bounds. Each bound the dialog fails to provide
        // keeps its current value, and inverted ranges are rejected before the new scale is
        // applied.
        changeButton(DEFAULT,"Graph Options");
        int digits = 0;
        String[] labelAxes = findLabelAxes();
        Hashtable tableMinMax = new Hashtable();
        initAbscisseTable(tableMinMax, labelAxes[0]);
        initOrdonneeTable(tableMinMax, labelAxes[1]);
        float[] resN = plot.getMinMax();
        OptionGraph og = new OptionGraph(uro,resN[0],resN[1],resN[2],resN[3]);
        float[] minMaxRes = new float[4];
        // Each bound is read separately, so one bad entry does not discard the others.
        try { minMaxRes[0]=og.getXmin(); } catch (Exception e) { minMaxRes[0]=resN[0]; }
        try { minMaxRes[1]=og.getXmax(); } catch (Exception e) { minMaxRes[1]=resN[1]; }
        try { minMaxRes[2]=og.getYmin(); } catch (Exception e) { minMaxRes[2]=resN[2]; }
        try { minMaxRes[3]=og.getYmax(); } catch (Exception e) { minMaxRes[3]=resN[3]; }
        if (minMaxRes[0] > minMaxRes[1] || minMaxRes[2] > minMaxRes[3]) {
            IJ.error(_msg.err_dimScale);
            return null;
        }
        plot.resetSelectedPoint();
        debug.Println("option graph, new scale ", minMaxRes);
        plot.setMinMax(minMaxRes);
        plot.repaint();
        return _msg.comm_no_point_selected;
    }
    
    /**
     * Normalises the plot's axis labels against the choice lists inherited from the implemented
     * interfaces; an unknown label is replaced by the first choice.
     */
    private String[] findLabelAxes () {
        String[] label = plot.getLabelAxes();
        int i = 0;
        while (i < ABSCISSE_CHOICE.length && !label[0].equals(ABSCISSE_CHOICE[i])) {
            ++i;
        }
        if (i==ABSCISSE_CHOICE.length) {
            label[0]=ABSCISSE_CHOICE[0];
        }
        
        i = 0;
        while (i < ORDONNEE_CHOICE.length && !label[1].equals(ORDONNEE_CHOICE[i])) {
            ++i;
        }
        if (i==ORDONNEE_CHOICE.length) {
            label[1]=ORDONNEE_CHOICE[0];
        }
        return label;
    }
    
    /**
     * Expresses the current x range in seconds, minutes and hours, starting from whichever unit
     * the axis label names. Example: 0 to 600 s gives 0 to 10 min and 0 to about 0.167 h. Any
     * other label is treated as a slice-number axis: its slice range is looked up in plotData,
     * where slice numbers are 1-based, hence the -1.
     */
    private void initAbscisseTable(Hashtable table,String defaultLabel) {
        float[] MinMax = getMinMax(false,0);
        float[] sec,min,hour;
        if (defaultLabel.equals(ABSCISSE_CHOICE[0])) {
            //label seconde establi en reference
            sec=MinMax;
            min=divArray(MinMax,60);
            hour=divArray(MinMax,3600);
        }
        else if (defaultLabel.equals(ABSCISSE_CHOICE[1])) {
            //label minute establi en reference
            sec=multArray(MinMax,60);
            min=MinMax;
            hour=divArray(MinMax,60);
        }
        else if (defaultLabel.equals(ABSCISSE_CHOICE[2])) {
            //label heure fixe
            sec=multArray(MinMax,3600);
            min=multArray(MinMax,60);
            hour=MinMax;
        }
        else {
            float[] indexMinMax = getMinMax(true,2);
            sec =  new float[2];
            sec[0] = plotData[0][f2i(indexMinMax[0])-1] ;
            sec[1] = plotData[0][f2i(indexMinMax[1])-1] ;
            min=divArray(sec,60);
            hour=divArray(sec,3600);
        }
        table.put(CTPSsec, sec);
        table.put(CTPSmin, min);
        table.put(CTPShour, hour);
        table.put(CNB, getMinMax(true,2));
    }
    
    private void initOrdonneeTable(Hashtable table, String label) {
        // Stores the y range, entries 2 and 3 of the plot bounds, under the intensity label.
        table.put(CINT, getMinMax(false,2));
    }
    
    /**
     * With point set, reads column n of the two rows returned by getMinMaxElement. Otherwise reads
     * entries n and n+1 of the plot bounds; for example, n = 2 gives the y minimum and maximum.
     */
    private float[] getMinMax (boolean point, int n) {
        float[] result = new float[2];
        if (point) {
            float[][] data = plot.getMinMaxElement();
            if (data ==null) {
                result[0] = 0;
                result[1] = plotData[3].length;
            }
            result[0] = data[0][n];
            result[1] = data[1][n];
        }
        else {
            float[] data = plot.getMinMax();
            if (data==null) {
                result[0] = zoom[0][0];
                result[1] = zoom[0][3];
            }
            result[0]=data[n];
            result[1]=data[n+1];
        }
        return result;
    }
    
    /**
     * Copies one three-row column from index s of source to index d of dest.
     */
    private void copy (float[][] source, float[][] dest, int s, int d) {
        dest[0][d] = source[0][s];
        dest[1][d] = source[1][s];
        dest[2][d] = source[2][s];
    }
    
    /**
     * Rebuilds the visible points with x in the chosen unit, taking each point from plotData by
     * its 1-based slice number so that deleted points stay out. Example: for CTPSmin, 120 s
     * becomes 2.
     */
    private void setNewPlotAbscisse (String absc) {
        float[][] oldPlot = plot.getPlot();
        float[][] data = new float[3][plotData.length];
        float[][] res = new float[3][oldPlot[2].length];
        if (absc.equals(CTPSsec)) {
            data[0] = plotData[0];
        }
        else if (absc.equals(CTPSmin)) {
            data[0] = divArray(plotData[0],60);
        }
        else if (absc.equals(CTPShour)) {
            data[0] = divArray(plotData[0],3600);
        }
        else if (absc.equals(CNB)) {
            data[0] = plotData[2];
        }
        data[1] = plotData[1];
        data[2] = plotData[2];
        // Only the slices still shown in the old plot are carried over, in their current order.
        for (int i=0;i<oldPlot[2].length;i++) {
            int indice = f2i(oldPlot[2][i])-1;
            copy(data,res,indice,i);
        }
        plot.setPlot(res);
        for (int i=0;i<counterDelete-1;i++) {
            int indice = f2i(dataDeleted[2][i])-1;
            copy(data,dataDeleted,indice,i);
        }
    }
    
    /**
     * Rebuilds the visible points from plotData by slice number; only the intensity ordinate is
     * handled.
     */
    private void setNewPlotOrdonnee (String ordo) {
        float[][] oldPlot = plot.getPlot();
        float[][] data = new float[3][plotData.length];
        float[][] res = new float[3][oldPlot[2].length];
        if (ordo.equals(CINT)) {
            data[1] = plotData[1];
        }
        data[0] = plotData[0];
        data[2] = plotData[2];
        for (int i=0;i<oldPlot[2].length;i++) {
            int indice = f2i(oldPlot[2][i])-1;
            copy(data,res,indice,i);
        }
        plot.setPlot(res);
        for (int i=0;i<counterDelete-1;i++) {
            int indice = f2i(dataDeleted[2][i])-1;
            copy(data,dataDeleted,indice,i);
        }
    }
    
    /**
     * Returns a new array, so the input stays unchanged; multArray does the same but multiplies.
     */
    private float[] divArray (float[] num, int den) {
        float[] result = new float[num.length];
        for (int i=0;i<num.length;i++) {
            result[i] = num[i]/(float) den;
        }
        return result;
    }
    private float[] multArray (float[] num, int den) {
        float[] result = new float[num.length];
        for (int i=0;i<num.length;i++) {
            result[i] = num[i]*(float) den;
        }
        return result;
    }

    /**
     * Display the image where we have click in order to see it
     * @return String Comment
     */
    public String goToImage () {
        // Shows the slice stored in the selected point's third coordinate, truncated to an int.
        if (imp!=null) {
            changeButton(DEFAULT,"Go to Image...");
            float[] pointSelected = plot.getSelectedPoint();
            if (pointSelected == null) {
                return _msg.comm_no_point_selected;
            }
            imp.setSlice(f2i(pointSelected[2]));
            return setLabelComment();
        }
        else {
            return "No stack";
        }
    }
    
    
    /**
     * Reinitialize the zoom
     * @return String Comment
     */
    public String reInitZoom() {
        // Restores the full view in zoom[0] and reduces the stack to that single row, so DeZoom is
        // disabled and Zoom is enabled again.
        changeButton(CROSSHAIR,"Cancel Zoom");
        counterZoom = 1;
        plot.resetSelectedPoint();
        plot.setZoom(null);
        plot.setMinMax(zoom[0]);
        changeStatus("DeZoom",false);
        changeStatus("Zoom",true);
        reDraw();
        return _msg.comm_no_point_selected;
    }
    
    /**
     * Display the zoom of the region selected
     * @return String Comment
     */
    public String zoom() {
        // Applies the rectangle drawn on the plot. With no rectangle yet, it stays in crosshair
        // mode and returns the zoom prompt. Corners are put in order, and a rectangle under
        // MIN_ZOOM percent of either axis is refused. Example: a 12 s width on a 300 s axis is 4
        // %, which is too small.
        changeButton(CROSSHAIR,"Zoom");
        float[] res = plot.getZoom();
        plot.bzoom = true;
        if (res==null) {
            if (!boolzoom) changeButton(CROSSHAIR,"Zoom");
            return _msg.COMMENT_ZOOM;
        }
        debug.Println("zoom at ",res);
        float minX = res[0];
        float maxX = res[1];
        float minY = res[2];
        float maxY = res[3];
        float aux;
        if (minX > maxX) {
            aux = minX;
            minX = maxX;
            maxX = aux;
        }
        if (minY > maxY) {
            aux = minY;
            minY = maxY;
            maxY = aux;
        }
        // The size percentages are truncated, so 4.9 % counts as 4 and is refused.
        float auxwidth = f2i((maxX - minX) * 100 / plot.getLengthScaleX());
        float auxheight = f2i((maxY - minY) * 100 / plot.getLengthScaleY());
        if (auxwidth < MIN_ZOOM || auxheight < MIN_ZOOM) {
            return _msg.err_zoom_small_dim;
        }
        plot.setMinMax(minX,maxX, minY, maxY);
        // Pushes the view; Zoom is disabled at MAX_ZOOM, so counterZoom never indexes past the
        // stack.
        zoom[counterZoom][0] = minX;
        zoom[counterZoom][1] = maxX;
        zoom[counterZoom][2] = minY;
        zoom[counterZoom][3] = maxY;
        counterZoom++;
        plot.setZoom(null);
        plot.resetSelectedPoint();
        changeStatus("DeZoom",true);
        if (counterZoom==MAX_ZOOM) {
            changeStatus("Zoom",false);
        }
        reDraw();
        return _msg.comm_no_point_selected;
    }
    
    /**
     * Bring to the previous zoom displayed
     * @return String Comment
     */
    public String dezoom() {
        // Pops one view and shows the new top. Example: counterZoom 3 becomes 2 and zoom[1] is
        // shown. At two views or fewer it returns to the full view and disables DeZoom.
        changeButton(CROSSHAIR,"DeZoom");
        if (counterZoom>2) {
            counterZoom--;
            plot.setMinMax(zoom[counterZoom-1]);
            changeStatus("Zoom",true);
            reDraw();
        }
        else {
            if (counterZoom>1)
                counterZoom--;
            changeStatus("DeZoom",false);
            plot.setMinMax(zoom[0]);
            reDraw();
        }
        plot.resetSelectedPoint();
        return _msg.comm_no_point_selected;
    }
    
    /**
     * Redraw the plot
     * @return String Comment
     */
    public String reDraw() {
        // Repaints, clears the selection and any pending zoom rectangle, then asks the plot to
        // update.
        plot.repaint();
        plot.resetSelectedPoint();
        plot.setZoom(null);
        plot.upDate();
        return _msg.comm_no_point_selected;
    }
    
    /**
     * Adds one table row for the current slice: the readable time, the time in seconds, the slice
     * number, and the mean in column 1, which getData reads back under the "Mean" heading set by
     * setDefaultHeadings. minMax is widened to include the time and mean.
     */
    private void saveResultsTime(ImageStatistics stats, Roi roi) {
        if (rt==null) {
            return;
        }
        rt.incrementCounter();
        int counter = rt.getCounter();
        // Only the first 20 rows are recorded in umeans; the array is reallocated if flush cleared
        // it.
        if (counter<=20) {
            if (umeans==null) umeans = new float[20];
            umeans[counter-1] = (float) stats.umean;
        }
        int currentSlice = imp.getCurrentSlice() ;
        // time is given in seconds
        String s_time = (String)dicomStack.GetHeaderSliceValue(currentSlice,"time");
        UroIrmTime time = new UroIrmTime(s_time);
        float donnee = new Double(stats.mean).floatValue();
        // The first measurement initialises all four bounds; later measurements only widen them.
        if(minMax==null) {
            minMax = new float[4];
            minMax[0] = time.toSeconde();
            minMax[1] = time.toSeconde();
            minMax[2] = donnee;
            minMax[3] = donnee;
        }
        else {
            if (time.toSeconde() < minMax[0]) minMax[0] = time.toSeconde();
            if (time.toSeconde() > minMax[1]) minMax[1] = time.toSeconde();
            if (donnee < minMax[2]) minMax[2] = donnee;
            if (donnee > minMax[3]) minMax[3] = donnee;
        }
        rt.addLabel(TIME_LABEL,time.toString());
        rt.addValue(TIME_SEC,time.toSeconde());
        rt.addValue(NSLICE,currentSlice);
        
        rt.addValue(1,stats.mean);
    }
    /**
     * Same row layout as saveResultsTime, but the time comes from the slice's DICOM value under
     * the tag that openStack collects, read as milliseconds and divided by 1000. Example: 2500
     * becomes 2.5 s. A missing or non-numeric value throws here.
     */
    private void saveResultsTrigger(ImageStatistics stats, Roi roi) {
        if (rt==null) {
            return;
        }
        rt.incrementCounter();
        int counter = rt.getCounter();
        if (counter<=20) {
            if (umeans==null) umeans = new float[20];
            umeans[counter-1] = (float) stats.umean;
        }
        int currentSlice = imp.getCurrentSlice() ;
        // trigger time is given in milliseconds
        String i = dicomStack.GetImageProp(currentSlice).GetDicomValue("0018,1060");
        float val = (new Float(i)).floatValue();
        val = val/1000 ;
        float donnee = new Double(stats.mean).floatValue();
        if(minMax==null) {
            minMax = new float[4];
            minMax[0] = val;
            minMax[1] = val;
            minMax[2] = donnee;
            minMax[3] = donnee;
        }
        else {
            if (val < minMax[0]) minMax[0] = val;
            if (val > minMax[1]) minMax[1] = val;
            if (donnee < minMax[2]) minMax[2] = donnee;
            if (donnee > minMax[3]) minMax[3] = donnee;
        }
        rt.addLabel(TIME_LABEL,String.valueOf (val));
        rt.addValue(TIME_SEC,val);
        rt.addValue(NSLICE,currentSlice);
        
        rt.addValue(1,stats.mean);
    }
    /**
     * Time is the acquisition time in seconds plus the tag value in milliseconds. Example: an
     * acquisition time of 30 s with a value of 500 gives 30.5 s, which separates slices that share
     * one acquisition time.
     */
    private void saveResultsAcqTrigger(ImageStatistics stats, Roi roi) {
        if (rt==null) {
            return;
        }
        rt.incrementCounter();
        int counter = rt.getCounter();
        if (counter<=20) {
            if (umeans==null) umeans = new float[20];
            umeans[counter-1] = (float) stats.umean;
        }
        int currentSlice = imp.getCurrentSlice() ;
        // acquisition time in seconds plus trigger time in milliseconds
        String i = dicomStack.GetImageProp(currentSlice).GetDicomValue("0018,1060");
        String acq = (String)dicomStack.GetHeaderSliceValue(currentSlice,"time");
        UroIrmTime time = new UroIrmTime(acq);
        float val = time.toSeconde() + (new Float(i)).floatValue()/1000 ;
        float donnee = new Double(stats.mean).floatValue();
        if(minMax==null) {
            minMax = new float[4];
            minMax[0] = val;
            minMax[1] = val;
            minMax[2] = donnee;
            minMax[3] = donnee;
        }
        else {
            if (val < minMax[0]) minMax[0] = val;
            if (val > minMax[1]) minMax[1] = val;
            if (donnee < minMax[2]) minMax[2] = donnee;
            if (donnee > minMax[3]) minMax[3] = donnee;
        }
        rt.addLabel(TIME_LABEL,String.valueOf (val));
        rt.addValue(TIME_SEC,val);
        rt.addValue(NSLICE,currentSlice);
        
        rt.addValue(1,stats.mean);
    }
    /**
     * Truncates toward zero: 2.9 becomes 2 and -2.9 becomes -2.
     */
    private int f2i(float x) { return new Float(x).intValue(); }
    /**
     * Keeps at most the first six characters of the slope's text; for example, 0.0123456 becomes
     * "0.0123".
     */
    private String slopeText(double slope) {
        String s = String.valueOf(slope);
        return s.length() > 6 ? s.substring(0, 6) : s;
    }
    
    /**
     * change the status of the selected slice
     * the slice can be enabled or disabled
     * the display of the result table is coherent with all enabled slice
     * @return boolean false if the called is not possible
     */
    private boolean switchEtat(int slice) {
        // Flips a slice between enable and disable and keeps resultDisplay's table in step. It
        // returns false when the slice has no status, or an empty one.
        String etat = (String)dicomStack.GetHeaderSliceValue(slice,"status");
        if (etat==null || etat.equals("")) return false;
        String new_etat = etat.equals("enable") ? "disable" : "enable";
        dicomStack.SetHeaderSlice(slice,"status",new_etat);
        if (new_etat.equals("disable")) {
            resultDisplay.GetTable().RemoveImage(slice);
        }
        else {
            resultDisplay.GetTable().AddImage(slice);
        }
        return true;
    }
    /**
     * Shows the message in an ImageJ error dialog and yields false, so callers can write return
     * error(...).
     */
    boolean error(String msg) {
        IJ.error("URO-IRM  : graphic\n " + msg);
        return false;
    }
    
    // B-spline basis function
    private double N(int i, int k, double t) {
    	// Cox–de Boor recursion: at order 1 the basis is 1 on [knot[i], knot[i+1]) and 0
    	// elsewhere. Repeated knots make a denominator zero, and any NaN that results is replaced
    	// by 0.
    	if (1 == k) {
            if (knot[i] <= t && t < knot[i + 1])
              return (double) 1;
            else
              return (double) 0;
        }

        // recursive step
    	double a = (double) ((t - knot[i] )/ (knot[i + k - 1] - knot[i])) * N(i, k - 1, t);
    	if(Double.isNaN(a)){
    		a = 0;
    	}
    	double b = (double) ((knot[i + k] - t) / (knot[i + k] - knot[i + 1])) *N(i + 1, k - 1, t);
    	if(Double.isNaN(b)){
    		b = 0;
    	}
    	return a+b;
  }
	/**
	 * Curve point at parameter t: the sum of each processTab row weighted by its order-4 basis
	 * value; row count and number_elem agree while bSplineInterpolation runs.
	 */
	private float[] P(double t) {
		float[] sum = new float[2];
	    for (int i = 0; i < processTab.length; i++){
	    	sum[0] += (double) processTab[i][0] * N(i, order, t);
	    	sum[1] += (double) processTab[i][1] * N(i, order, t);
	    }
	    return sum;
	}
	public void initButton() {
			// Starts with Readd disabled, since nothing has been deleted yet.
			changeStatus("Readd",false);
	}
	
	//getters and setters
	public void setPlot(UroIrmPlot p) { plot=p; }
	public float[][] getDataDeleted() { return dataDeleted; }
	public int getCounterDelete() { return counterDelete; }
	/**
	 * Copies the given rows into a new array, so later changes to dl do not affect this graph; cd
	 * becomes the stack top.
	 */
	public void setDataDeleted(float[][] dl, int cd) {
			dataDeleted = new float[3][dl[0].length];
			for(int i=0; i<dl[0].length; i++){
				dataDeleted[0][i] = dl[0][i];
				dataDeleted[1][i] = dl[1][i];
				dataDeleted[2][i] = dl[2][i];
			}
			counterDelete = cd;			
	}
	public int getCounterZoom () { return counterZoom; }
	public float[][] getZoom () { return zoom; }
	public void setCounterZoom(int i) { counterZoom=i; }
	/**
	 * Copies the rows of f into the existing zoom stack. zoom must already be allocated, and f may
	 * have at most MAX_ZOOM rows.
	 */
	public void setZoom(float[][] f) {
			int cpt = f.length ;
			for(int i=0 ; i < cpt ; i++) {
				for(int j=0 ; j <4 ; j++) {
					zoom[i][j] = f[i][j] ;
				}
			}
	}
	/**
	 * Half-time search on the plot's curve. The peak is the first sample at or after maxXD, and
	 * the baseline is the first sample at or after valDeb (0 if none). The half level is baseline
	 * + (peak − baseline) / 2, and the result is the time from the peak to the first later sample
	 * at or below that level. Example: baseline 10 at 30 s and peak 50 at 100 s give level 30; the
	 * first y ≤ 30 at 160 s returns "60.0".
	 */
	public String TUnDemiComputeVal(int maxXD, int valDeb){
		float[] x = getPlot().getXplot();
	    float[] y = getPlot().getYplot();
	    float valMax = 0;
	    int indice = 0;
	    //recuperer les valeurs de deb et max de la courbe T1/2
	   	int valXD = maxXD;
	    // A peak time beyond the last sample gives an empty result.
	    if(valXD>x[x.length-1]){
	    	return "";
	    }
	    for(int i=0; i<x.length; i++){
	   		if(valXD<=x[i]){
	   			indice = i;
	   			break;
	   		}
	   	}
	   	float valDebD = 0;
	   	try{
	   		float tempX = valDeb;
	   		for(int i=0;i<x.length;i++){
		   		if(tempX<=x[i]){
		   			valDebD = y[i];
		   			break;
		   		}
		   	}
	   	}
	   	catch(Exception e) {
	    		
	    }
	   	valMax = y[indice];
	   	valMax = valMax - valDebD;
	   	valMax = (valMax/2) + valDebD;
	   	// If the curve never falls to the half level, the empty string is returned.
	   	for(int i=indice; i<y.length; i++){
	   		if(valMax>=y[i]){
	   			String s;
	   			try{
	   			 s = new String(String.valueOf(x[i]-x[indice]));
	   			}
	   			catch(Exception ex){
	   			 s = new String("");	
	   			}
	   			return s;
	   		}
	   	}
	   	return new String("");
	} 	
}
