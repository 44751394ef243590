package solleLia.gui;

import ij.IJ;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import solleLia.Message;
import solleLia.tools.Debug;

/**
 * Plots float curves in data coordinates inside the pixel rectangle insidePlot, with optional
 * shaded areas, regression lines and rubber-band zoom selection.
 */
public class UroIrmPlot extends JPanel implements MouseListener,MouseMotionListener {

	/** coordonnées en pixels de la zone dessinée */
	private int[] tabXmem, tabYmem; 
	boolean tracable = false;
	private float[] xplot2, yplot2;
	boolean plot2=false;
	private float[] tabXarea,tabYarea,tabXareaLeft,tabYareaLeft,tabXareaRight,tabYareaRight;
	int[] tabXLeft, tabYLeft, tabXRight,tabYRight;
	float[] testXRight,testYRight;
	boolean leftArea=false, rightArea=false;
	private float[] intersectionX,intersectionY;
	int[] intersectionXres, intersectionYres;
	String leftIntType=null,rightIntType=null;
	//Debug
	private static Debug debug = new Debug("UroIrmPlot ");
	private static Message _msg = new Message();

	Graphics gCourant;
	Dimension dim; 

	/** Nom de la classe d'instance */
	String name_class="URO-IRM : plot";

	/** coordonnées du plot x[number_of_points] et y[number_of_point] */
	private float[] xplot;
	private float[] yplot;
	/** pour plot1 */
	private float[] indicePoint;
	/** labels des axes [absise][ordonnee]*/
	private String[] label_axes = new String[2];
	/** last selectedPoint (array [x,y,indice]) */
	float[] selectedPoint;
	public JLabel comment;
	public boolean bzoom;
	private float[] zoom;
	private float[] coordArea; //coordonnees de la zone qui sera entouree 
	//coefficients multiplicateurs pour placer les graduations de maniere coherente;
	private static int decimalPrecision = 0; //0 or 10

	/** Space width of the paint : x=0 to x=WIDTH_MAX. All referencial displacement are align to this axe */
	public static int WIDTH_MAX;
	public static int HEIGHT_MAX;
	public static int DIMSQUARE_AREA_SEARCH;
	public static int DIM_POINT;

	public static String LABEL_ABSCISSE;
	public static String LABEL_ORDONNEE;	
	public static int HEIGHT_STRING;
	public static int WIDTH_STRING;
	public static int OFFSET_BOTTOM;
	public static int OFFSET_TOP;
	public static int OFFSET_RIGHT;
	public static int OFFSET_LEFT;
	/**
	 * Pixel frame as {left, top, right, bottom}, set by initDim.
	 */
	public static int[] insidePlot = new int[4]; //x=insidePlot[0] x=insidePlot[2] y=insidePlot[1] y=insidePlot[3] 
	public static int PLOT_WIDTH;
	public static int PLOT_HEIGHT;
	public static int NUMBER_SCALEX = 10, NUMBER_SCALEY = 10; //projection on the scale
	public static float graduationX, subgraduationX;
	public static float graduationY, subgraduationY;
	public static int gradDim=2;
	
	/** Coordonnees de l'image associees aux plot ex:{-2, 4, -3, 3} */
	private float[] minMax = {0,10,0,10};
	float lengthscaleX = minMax[1] - minMax[0];
	float lengthscaleY = minMax[3] - minMax[2];
	Color PLOT_COLOR = new Color(0,128,255);

	//Coefficients for slope trace and y=ax+b
	double valA;
	double valB;
	boolean slopeTrace=false;
	//Coefficients for second slope trace and y=ax+b
	double valA2;
	double valB2;
	boolean slopeTrace2=false;
	boolean traceLine=true;

	//ARRAY fitting
	private float[] valueY;
	/**
	 * Inclusive index ranges into the plot arrays, drawn as dots when lines are off.
	 */
	private int bornePatlak1pt1; 
	private int bornePatlak1pt2; 
	private int bornePatlak2pt1; 
	private int bornePatlak2pt2; 
	
	
	/** Constructor */
	public UroIrmPlot() {
		super();
		addMouseListener(this);
		addMouseMotionListener(this);
		setSize( 420, 200);
		debug.Activate=false;
	}

	/** Return the borne points and list bornePatlak1pt1 , bornePatlak1pt2 , bornePatlak2pt1 , bornePatlak2pt2 .
	 */
	public int[] getBorne()
	{
		int[] tab = new int[4];
		
		tab[0] = bornePatlak1pt1; 
		tab[1] = bornePatlak1pt2; 
		tab[2] = bornePatlak2pt1; 
		tab[3] = bornePatlak2pt2; 
		
		return tab;
	}
	
	
	/** Convert to URO-IRM coordinate : create a plot graphic from X[] and Y[]
	 * @param abs label of the absise
	 * @param X the absise coordinates
	 * @param ord label of the ordonee
	 * @param Y the ordonee coordinates
	 * @param Indice the indices of the points
	 */
	public UroIrmPlot(String abs, float[] X, String ord, float[] Y, float[] Indice) {
		this();
		xplot = X; 
		yplot = Y;
		indicePoint = Indice;
		setLabelAxes(abs,ord);
		repaint();
		this.setBackground(Color.white);
	}

	/**
	 * borne3 and borne4 feed the first Patlak pair and borne1 and borne2 the second, so getBorne
	 * returns {borne3, borne4, borne1, borne2}.
	 */
	public UroIrmPlot(String abs, float[] X, String ord, float[] Y, float[] Indice, boolean line, int borne1, int borne2, int borne3, int borne4) {
		this();
		xplot = X; 
		yplot = Y;
		
		bornePatlak1pt1 = borne3;
		bornePatlak1pt2 = borne4;
		bornePatlak2pt1 = borne1;
		bornePatlak2pt2 = borne2;
		
		traceLine = line;
		indicePoint = Indice;
		setLabelAxes(abs,ord);
		repaint();
		this.setBackground(Color.white);
	}

	
	/**
	 * Order matters: gCourant and initDim must be set before anything reads them. Areas are filled
	 * before curves so the curves stay visible, the frame is drawn over curve ends, and the zoom
	 * rectangle comes last.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		gCourant=g;
		// Clears using WIDTH_MAX and HEIGHT_MAX from the previous initDim.
		clear();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, this.getWidth(), this.getHeight()); //delete previous plot
		g.setColor(Color.black);
		initDim();
		paintBody(g);
		paintScale(g,minMax);		
		if(tabXmem!=null && tracable)
		{
			g.setColor(new Color(0,166,166));
			int taille = tabYarea.length;
			int[] tabatracerX= new int[taille];
			int[] tabatracerY = new int[taille];
			for(int i=0;i<taille;i++)
			{
				float[] val = coord2pointValue(tabXarea[i], tabYarea[i]);
				tabatracerX[i] = new Float(val[0]).intValue();
				tabatracerY[i] = new Float(val[1]).intValue();
			}
			
			g.fillPolygon(tabatracerX, tabatracerY, tabatracerX.length);
			
		}
		if(leftArea)
		{
			// Converted to pixels on every paint so the area follows resizing.
			areaLeft(tabXareaLeft,tabYareaLeft);
			g.setColor(new Color(83,83,255));
			g.fillPolygon(tabXLeft, tabYLeft, tabXLeft.length);
		}
		if(rightArea)
		{
			areaRight(tabXareaRight,tabYareaRight);
			g.setColor(new Color(83,172,255));
			g.fillPolygon(tabXRight, tabYRight, tabXRight.length);
		}
		if(leftArea && rightArea)
		{	
			// Three points on each side are treated as triangles and densified first. Those
			// methods replace the arrays, so this branch holds only while both still have exactly
			// three points.
			if(tabXareaLeft.length==3 && tabXareaRight.length==3)
			{
				triangleDroit();
				triangleGauche();
				intersectionCurve();
				intersectArea(intersectionX, intersectionY);
				g.setColor(new Color(255,171,63));
				g.fillPolygon(intersectionXres, intersectionYres, intersectionXres.length);
			}
			else
			{	
				// Both types are set by setLeft/setRight before the area flags are raised.
				if(leftIntType.equals(rightIntType))
				{
					intersectionCurve();
					intersectArea(intersectionX, intersectionY);
					g.setColor(new Color(255,171,63));
					g.fillPolygon(intersectionXres, intersectionYres, intersectionXres.length);
				}
			}
		}
		if(slopeTrace){
			g.setColor(PLOT_COLOR);
			// Solves y=ax+b for x at the bottom and top of the y range, then clamps to the x
			// range. Example: a=2, b=0, range 0..10 gives x from 0 to 5, and the line runs from
			// (0,0) to (5,10).
			double valXMin=(minMax[2]-valB)/valA;
			double valXMax=(minMax[3]-valB)/valA;
			if(valXMin>valXMax){
				double temp=valXMin;
				valXMin=valXMax;
				valXMax=temp;
			}
			
			//maximum and minimum in x
			if(valXMin<minMax[0])
				valXMin=minMax[0];
			if(valXMax>minMax[1])
				valXMax=minMax[1];
					
			float[] val = coord2pointValue((float)valXMin, (float)(valXMin*valA+valB));
			float[] val2 = coord2pointValue((float)valXMax, (float)(valXMax*valA+valB));
			
			g.drawLine((int)val[0], (int)val[1], (int)val2[0], (int)val2[1]);
		}
		if(slopeTrace2){
			g.setColor(new Color(255,0,0));
			double valXMin=(minMax[2]-valB2)/valA2;
			double valXMax=(minMax[3]-valB2)/valA2;
			if(valXMin>valXMax){
				double temp=valXMin;
				valXMin=valXMax;
				valXMax=temp;
			}
			//maximum and minimum in x
			if(valXMin<minMax[0])
				valXMin=minMax[0];
			if(valXMax>minMax[1])
				valXMax=minMax[1];
			float[] val = coord2pointValue((float)valXMin, (float)(valXMin*valA2+valB2));
			float[] val2 = coord2pointValue((float)valXMax, (float)(valXMax*valA2+valB2));
			g.drawLine((int)val[0], (int)val[1], (int)val2[0], (int)val2[1]);
		}
		
		if (!traceLine){
			plotSansLine(xplot,yplot,PLOT_COLOR,new Color(0,0,128));
			if(plot2){
				plotSansLine2(xplot2,yplot2,Color.red,new Color(128,0,0));
			}
		}
		else{
			plot(xplot,yplot,PLOT_COLOR);
			if(plot2){
				plot(xplot2,yplot2,Color.red);
			}
		}
		
		g.setColor(Color.blue);
		g.drawRect(insidePlot[0], insidePlot[1], PLOT_WIDTH , PLOT_HEIGHT);

		/* Draw area around selected area for zoom */
		displayArea(coordArea, Color.black);
	}

	public void upDate() {
		// Uses the Graphics kept from the last paint.
		super.update(gCourant);
	}

	/** Affiche  (uniquement)l'ordonnee et l'abscisse pour les nouvelles coordonnees
	 */
	public void setScale( float[] data) {		
		clearScale();
		paintScale(gCourant,data);
	}	

	public void clearScale() {		
		gCourant.clearRect(0, HEIGHT_STRING+2, insidePlot[0]-gradDim, HEIGHT_MAX); //ordonee
		gCourant.clearRect(0, insidePlot[3]+gradDim+2, WIDTH_MAX - OFFSET_RIGHT - 2, HEIGHT_MAX); //abscisse
	}	

	public void clear() {		
		gCourant.clearRect(0, 0, WIDTH_MAX, HEIGHT_MAX); //whole graphic		
	} 

	public float[][] getPlot () {
		float[][] res = new float[3][];
		res[0] = xplot;
		res[1] = yplot;
		res[2] = indicePoint;
		return res;
	}

	public String[] getLabelAxes () {
		return label_axes;
	}	

	public void setLabelAxes(String abs, String ord) {
		label_axes[0]=abs;
		label_axes[1]=ord;
	}

	public float[] getZoom () {
		return zoom;
	}

	/** Get last left selected point, can be null */
	public float[] getSelectedPoint () {
		return selectedPoint;
	}

	/** Reset last selected point to null */
	public void resetSelectedPoint () {
		selectedPoint = null;
	}

	public float getLengthScaleX () {
		return lengthscaleX;
	}

	public float getLengthScaleY () {
		return lengthscaleY;
	}	

	public void setZoom( float[] data) {
		if ( data !=null) {
			zoom = new float[data.length];
			for(int i = 0; i<data.length; i++) {
				zoom[i]= data[i]; //convert to local scale value
			}
		}
		else zoom = null;
	}

	public float[] getCoordArea(){
		return coordArea;
	}

	public void setCoordArea(float [] data){
		coordArea = data;
	}

	public float[] getPlotX() {
		return xplot;
	}

	public float[] getPlotY() {
		return yplot;
	}

	public float[] getPlotIndicePoint() {
		return indicePoint;
	}

	/**
	 * Keeps the caller's arrays, so the caller's later changes show on the next paint. Fewer than
	 * three rows are ignored.
	 */
	public void setPlot(float[][] data) {
		if (data == null || data.length < 3) {
			return;
		}
		xplot = new float[data[0].length];
		xplot = data[0];
		yplot = new float[data[1].length];
		yplot = data[1];
		indicePoint = new float[data[2].length];
		indicePoint = data[2];
	}

	public void setPlotX(float[] data) {
		if (data == null ) {
			return;
		}
		xplot  = new float[data.length];
		xplot = data;
	}

	public void setPlotY(float[] data) {
		if (data == null ) {
			return;
		}
		yplot  = new float[data.length];
		yplot = data;
	}

	public void setIndicePoint(float[] data) {
		if (data == null ) {
			return;
		}
		indicePoint  = new float[data.length];
		indicePoint = data;
	}

	/** Return the coordinates min max of the image to plot */
	public float[] getMinMax (){		
		return minMax;
	}

	/** Set the coordinates min max in x of the image to plot */
	public void setXMinMax(float minX, float maxX) {		
		// Keeps the current y bounds.
		setMinMax (minX, maxX, minMax[2], minMax[3]);
	}

	/** Set the coordinates min max in y of the image to plot */
	public void setYMinMax(float minY, float maxY) {		
		setMinMax (minMax[0], minMax[1], minY, maxY);
	}

	/* Set the coordinates min max of the image to plot */
	public void setMinMax(float minx, float maxx, float miny, float maxy) {
		float[] data = {minx, maxx, miny, maxy};
		setMinMax(data);
	}

	/** Set the coordinates min max of the image to plot */
	public void setMinMax(float[] data) {

		// A wrong length is ignored silently. Bounds that are not strictly increasing show an
		// error and fall back to 0..10. An accepted array is kept by reference, not copied.
		if ( data == null || data.length != 4)
		{
			return;
		}
		if ( data[0]>=data[1] || data[2]>=data[3]) {
			IJ.error(Message.err_minmax);
			minMax[0] = 0;
			minMax[1] = 10;
			minMax[2] = 0;
			minMax[3] = 10;
		}
		else
			minMax = data;
		
		lengthscaleX = minMax[1] - minMax[0];
		lengthscaleY = minMax[3] - minMax[2];
		
		//mofication de la precision decimale en fct de l'echelle des coordonees. 
		if(lengthscaleX<NUMBER_SCALEX||lengthscaleY<NUMBER_SCALEY )
			decimalPrecision = 10;
		else
			decimalPrecision=0;
	}

	public float[][] getMinMaxElement() {
		float[][] res = new float[2][3];
		res[0] = getFirstPoint();
		res[1] = getLastPoint();
		return res;
	}
	
	/** Return un result[0,1] = [x,y] pour le 1er point visible, result[2] = indice
	 */
	float[] getFirstPoint() {
		int start = 0; //index for xplot and y plot
		int length = xplot.length > yplot.length ? yplot.length: xplot.length;  
		while ( start < length && !isInPlotArea(xplot[start], yplot[start]) )
			start++;
		if ( start >= length )
			return null;
		float[] res = {xplot[start], yplot[start], indicePoint[start]};
		return res;
	}

	/**  Return un result[0,1] = [x,y] for the last visible point, result[2] = indice
	 */
	float[] getLastPoint() {
		int length = xplot.length > yplot.length ? yplot.length: xplot.length;  
		int start = length - 1;
		// Index 0 is returned without a visibility test when no later point is visible. Null comes
		// only from empty arrays.
		while ( start > 0 && !isInPlotArea(xplot[start], yplot[start]) )
			start--;
		if ( start < 0 )
			return null;
		float[] res = {xplot[start], yplot[start], indicePoint[start]}; 
		return res;
	}

	private int f2i(float x)
	{
		return new Float(x).intValue();
	}
	/**
	 * Formats with at most one decimal digit, truncated and not rounded. Example: 2.57 gives
	 * "2.5". For -0.3 the integer part is 0, so the minus sign is added by hand; for -2.5 it comes
	 * from the integer, giving "-2.5".
	 */
	private String f2s(float x)
	{
		String result="";
		int entier = f2i(x);
		int decimal=0;
		if(x>0)
			decimal = f2i((x - entier) * decimalPrecision);
		else
			decimal = f2i((entier - x) * decimalPrecision);
		if(x<0&&entier==0 )
			result+="-";
		result	+=  String.valueOf(entier);
		if(decimalPrecision==0)
			return result;
		else
			return result + "." + String.valueOf(decimal);
	}

	/** Draw all the graphics of the plot with referencial around the plot area : curves are not totally paint 
	 */
	public void paintBody(Graphics g) {
		int count = 0; //integer;
		g.drawLine(insidePlot[0], insidePlot[1], insidePlot[0], insidePlot[3]); //y
		g.drawLine(insidePlot[0], insidePlot[3], insidePlot[2], insidePlot[3]); //x
		//graduation lattents sur les axes
		float x1 = (insidePlot[0] - gradDim), x2 = (insidePlot[0] + gradDim);
		float y1	= (insidePlot[3] + graduationY), subx = (insidePlot[0]), suby = (insidePlot[3] - graduationY / 2f) ;			
		// i is an int and graduationY is whole pixels, so the compound add steps exactly. The
		// final tick is drawn after the loop if it is still below the top.
		for (int i= insidePlot[1]; i < (insidePlot[3] - graduationY); i += graduationY) { 
			y1 -= graduationY;
			suby -= graduationY ;
			g.drawLine(f2i(x1), f2i(y1), f2i(x2), f2i(y1)); //ordonnees
			g.drawLine(f2i(x1), f2i(suby), f2i(subx), f2i(suby));
		}
		y1 -= graduationY; //trace le dernier quelque soit le placement du start pour l'affichage des string 0,sgraduation
		suby -= graduationY; 
		if ( y1 > insidePlot[1] )
			g.drawLine(f2i(x1), f2i(y1), f2i(x2), f2i(y1));//trace du dernier step
		if ( suby > insidePlot[1] )
			g.drawLine(f2i(x1), f2i(suby), f2i(subx), f2i(suby));			
		//inversion x et y (pour calcul avec meme indices)
		y1 = insidePlot[3] - gradDim;
		float y2 = (insidePlot[3] + gradDim);
		subx = insidePlot[0] - graduationX/2;
		suby = insidePlot[3] ;

		for (x1=insidePlot[0]; x1< (insidePlot[2] - graduationX); x1 += graduationX) {			
			subx+= graduationX;
			g.drawLine(f2i(x1), f2i(y1), f2i(x1), f2i(y2)); //axe x
			g.drawLine(f2i(subx), f2i(suby), f2i(subx), f2i(y2));
		}			
		subx += graduationX;
		if ( x1 < insidePlot[2] )
			g.drawLine(f2i(x1), f2i(y1), f2i(x1), f2i(y2)); //axe x
		if ( subx < insidePlot[2] )
			g.drawLine(f2i(subx), f2i(suby), f2i(subx), f2i(y2));
	}

	/** Draw the label abscisse and ordonnee with their scale factor
	 * @param precisionX
	 * @param precisionY
	 */
	void paintLabel(Graphics g, int precisionX, int precisionY) { //precisionX = 10^(factor); precistionY
	
		String txt="";
		String prec = "";
		String symbole="";
		int precision;
		
		//locate the scale at the end of the line
		if (precisionX < 0) 
		{
			precision = -precisionX;
			symbole="*";
		}
		else
		{
			precision = precisionX;
			symbole="/";
		}
		prec = String.valueOf(precision);
		if ( prec.length() > 3 )
			prec =  "10^" + (prec.length()-1);
		
		
		if(precision!= 1)
		{
			txt += "("+" "+symbole+prec+" )";
			g.drawString(label_axes[0],  f2i(insidePlot[2]+graduationX/2), insidePlot[3] - HEIGHT_STRING);
			g.drawString(txt,  f2i(insidePlot[2]+graduationX/2),  insidePlot[3] + HEIGHT_STRING);
		}
		else
			g.drawString(label_axes[0],  f2i(insidePlot[2]+graduationX/2), insidePlot[3] + HEIGHT_STRING * 1/2);

		//ordonee
		if (precisionY < 0) 
		{
			precision = -precisionY;
			symbole="*";
		}
		else
		{
			precision = precisionY;
			symbole="/";
		}
		prec = String.valueOf(precision);
		if ( prec.length() > 3 )
			prec =  "10^" + (prec.length()-1);
		
		
		
		if(precisionY != 1)
		{
			txt="("+" "+symbole+prec+" "+")";
			g.drawString(label_axes[1], 2, HEIGHT_STRING);
			int x=2 + label_axes[1].length() * WIDTH_STRING;
			g.drawString(txt,x, HEIGHT_STRING);
		}
		else
			g.drawString(label_axes[1], 2, HEIGHT_STRING);
	}

	/** Draw the scale around the plot, fpor ordonees and abcisse
	 * Data array (4 elements [minX, maxX, minY, maxY])
	 * Attention, lutisisation de data pour le réecriture d'un axe
	 */
	void paintScale(Graphics g, float[] data) {
		if ( data==null || data.length != 4 )
		{
			return;
		}
		//update scale 
		float minX= data[0]; 
		float maxX = data[1]; 
		float minY = data[2]; 
		float maxY = data[3];

		// One label per graduation, with a value step of range/10.
		float indice_graduationX = lengthscaleX / NUMBER_SCALEX ; //indice 1 sur l'axe des abscisse
		float indice_graduationY = lengthscaleY / NUMBER_SCALEY ;
		
		//lends decimal to whole part and precision
		int VX = 1;
		int VY = getPrecision ( 10* indice_graduationY );
		
		//X labels
		if ( VX > 0 ) { //affiche de l'entier
			indice_graduationX *= VX;
			minX *= VX;
			maxX *= VX;
		}
		else if ( VX != 0 ){ //entier signifiant affiche ns d'indice 0 * par 4 chiffres max si >1003
			if ( VX < -100 ) {
				indice_graduationX /= (-VX);
				minX /= (-VX);
				maxX /= (-VX);
			}
			else //peut etre >= -10
				VX = 1;
		}		

		//Y labels
		if ( VY > 0 ) { //affiche de l'entier
			indice_graduationY *= VY;
			minY *= VY;
			maxY *= VY;
		}
		else if ( VY != 0 ){ //entier signifiant affiche ns d'indice 0 * par 4 chiffres max si >1003
			if ( VY < -100 ) {
				indice_graduationY /= (-VY);
				minY /= (-VY);
				maxY /= (-VY);
			}
			else //peut etre >= -10
				VY = 1;
		}
		//mise a jour des indentations ordonees 
		int stringOffSet =0;
		stringOffSet = f2s(minY).length() * (WIDTH_STRING + 2);

		//Ordonees
		float x1 = insidePlot[0] - gradDim - WIDTH_STRING ;
		float y1	= (insidePlot[3] + graduationY + HEIGHT_STRING/2 - 1), y = minY - indice_graduationY ;			
		for (int i= insidePlot[1]; i < (insidePlot[3] - graduationY); i += graduationY) { 
			y1 -= graduationY;
			y +=  indice_graduationY;
			stringOffSet = f2s(y).length() * WIDTH_STRING;
			g.drawString( f2s(y), f2i(x1) - stringOffSet, f2i(y1));
		}
		y1 -= graduationY; //trace le dernier quelque soit le placement du start pour l'affichage des string 0,sgraduation
		y +=  indice_graduationY; //par defaut indice_graduation initial
		if ( y1 > insidePlot[1] ) {
			stringOffSet = f2s(y).length() * WIDTH_STRING;
			g.drawString( f2s(y), f2i(x1) - stringOffSet, f2i(y1));//trace du dernier step
		}			
		//Abscisses
		y1 = insidePlot[3] + gradDim + HEIGHT_STRING;
		float x = minX - indice_graduationX;
		for (x1=insidePlot[0]; x1< insidePlot[2]; x1 += graduationX) {			
			x += indice_graduationX;
			stringOffSet = f2s(x).length() * WIDTH_STRING / 2; //division par 2 pour centrer entre graduations
			if(x > 1000)
			{
				String str_X = new String(f2s(x));
				g.drawString( str_X.substring(0,str_X.indexOf(".")), f2i(x1) - stringOffSet, f2i(y1));
			}
			else
				g.drawString( f2s(x), f2i(x1) - stringOffSet, f2i(y1));
		}
		
		paintLabel(g, VX, VY);
		
	}

	/** Return the precision factor to apply on data_min_max to get integer values
	 */
	private int getPrecision (float value) {
		if ( value == 0 )
			return 1;
		float num = value;
		int precision = 1;
		if ( f2i(num) == 0 ) { //par defaut 
			precision *= 10; //1stres=1; 2n=10, 3= 100
			num *= 10; // 1cd=0.x, 2sd=0.aa
			while ( f2i(num) == 0) {
				precision *= 10; //0.00x: 1e =100, 0.0xx:e =1000
				num *= 10;
			}
		}
		else { // == 0 si mm ordres de grandeurs soit 1 soit alors affichage à 1 plutot que 10
			precision *=-10;
			num /= 10;
			while ( f2i(num) != 0) {
				precision *= 10;
				num /= 10;
			}
			// The loop overshoots by one factor of ten, hence the division. -10 means same order
			// of magnitude, so 1 is returned.
			precision = (precision==-10? 1 : precision/10);
		}
		if (precision!=1)
			decimalPrecision=10;
		return precision;
	}

	/** Draw a plot on paint with curve link to points
	 * @param x x-coordinates
	 * @param y y-coordinates
	 * @param color color of plot
	 * ATTENTION x et y dessins 0,0 a HEIGHT--> inversion coordonnees ordonnees
	 */
	public boolean plot( float[] x , float[] y, Color color) {
		if ( x == null || y == null )
			return false;
		int length = x.length > y.length ? y.length: x.length;  
		gCourant.setColor(color);
		float oldpointX = x[0];
		float oldpointY = y[0];

		for ( int i = 0; i < length; i++ ) {
			// Four cases: both ends inside draws a full segment; one end outside draws from the
			// frame crossing to the inside end; both outside draws only a chord through the frame.
			if (isInPlotArea(x[i], y[i])) { 
				if (isInPlotArea(oldpointX, oldpointY)) {//2 points dans l'aire du plot				
					addPoint(oldpointX, oldpointY, x[i], y[i]);
				}
				else {//1 point sorti
					addPoint1(oldpointX, oldpointY, x[i], y[i]);
				}
			}
			else {
				if (  isInPlotArea(oldpointX, oldpointY))
					addPoint1(x[i], y[i], oldpointX, oldpointY);
				else
					addPoint2(oldpointX, oldpointY, x[i], y[i]);
			}
			oldpointX = x[i];
			oldpointY = y[i];
		}
		return true;		
	}

	/**
	 * A value of -1 in either coordinate skips the sample, and lines join the previous drawn
	 * point. Indices bornePatlak1pt1 to bornePatlak1pt2, inclusive, are drawn as filled dots. The
	 * colour switches only at those exact indices, so a skipped boundary sample leaves the colour
	 * unchanged.
	 */
	public boolean plotSansLine( float[] x , float[] y, Color color, Color colorPoints ) {
		if ( x == null || y == null )
			return false;
		int length = x.length > y.length ? y.length: x.length;  
		
		gCourant.setColor(color);
		float oldpointX = x[0];
		float oldpointY = y[0];

		for ( int i = 0; i < length; i++ ) {
			if  ( x[i] != -1 && y[i] != -1 && isInPlotArea(x[i], y[i]))
			{
				if(i == bornePatlak1pt1)
					gCourant.setColor(colorPoints);
				
				if(i>=bornePatlak1pt1 && i <=bornePatlak1pt2)
					addPointRond(oldpointX, oldpointY, x[i], y[i]);
				else
					addPoint(oldpointX, oldpointY, x[i], y[i]);
				
				if(i == bornePatlak1pt2)
					gCourant.setColor(color);
				
				oldpointX = x[i];
				oldpointY = y[i];
			}
		}
		return true;		
	}
	
	public boolean plotSansLine2( float[] x , float[] y, Color color, Color colorPoints) {
		if ( x == null || y == null )
			return false;
		int length = x.length > y.length ? y.length: x.length;  
		gCourant.setColor(color);
		float oldpointX = x[0];
		float oldpointY = y[0];

		for ( int i = 0; i < length; i++ ) {
			
			if  ( x[i] != -1 && y[i] != -1 && isInPlotArea(x[i], y[i]))
			{
				if(i == bornePatlak2pt1)
					gCourant.setColor(colorPoints);
				
				if(i>=bornePatlak2pt1 && i <=bornePatlak2pt2)
					addPointRond(oldpointX, oldpointY, x[i], y[i]);
				else
					addPoint(oldpointX, oldpointY, x[i], y[i]);
				
				if(i == bornePatlak2pt2)
					gCourant.setColor(color);
				
				oldpointX = x[i];
				oldpointY = y[i];

			}
		}
		return true;		
	}
	
	/** Indique si la coordonnee x,y est dans la zone des coordonnees 
	 * @param X
	 * @param Y
	 * @return  boolean
	 */
	protected boolean isInPlotArea( float X, float Y) {		
		return X >= minMax[0] && X <= minMax[1] && Y >= minMax[2] && Y <= minMax[3];
	}

	/** Indique si la coordonnee x,y est dans le rectangle potentiellement visible
	 * @param X
	 * @param Y
	 * @return  boolean
	 */
	protected boolean isInPlotArea2( float X, float Y) {		
		int x = new Float(X).intValue();
		int y = new Float(Y).intValue();
		return x >= insidePlot[0] && x <= insidePlot[2] && y >= insidePlot[1] && y <= insidePlot[3];
	}

	/** Ajoute un rectangle au graphe pour le point x,y et un trait entre le point et oldPoint*/
	protected void addPoint(float oldX, float oldY, float X, float Y) {
		float coord[] = coord2pointValue(X, Y);
		float oldCoord[] = coord2pointValue(oldX, oldY);
		int x = new Float(coord[0]).intValue();
		int y = new Float(coord[1]).intValue();
		int oldx = new Float(oldCoord[0]).intValue();
		int oldy = new Float(oldCoord[1]).intValue();
		gCourant.drawRect(x-(DIM_POINT-1)/2, y-DIM_POINT/2 , DIM_POINT, DIM_POINT); 
		if(traceLine)
			gCourant.drawLine(oldx, oldy, x, y);
	}

	/** Ajoute un point rond au graphe pour le point x,y et un trait entre oldPoint et le point x,y*/
	protected void addPointRond( float oldX, float oldY,float X, float Y) {
		float coord[] = coord2pointValue(X, Y);
		float oldCoord[] = coord2pointValue(oldX, oldY);
		int x = new Float(coord[0]).intValue();
		int y = new Float(coord[1]).intValue();
		int oldx = new Float(oldCoord[0]).intValue();
		int oldy = new Float(oldCoord[1]).intValue();
		gCourant.fillRoundRect(x-(DIM_POINT-1+2)/2, y-(DIM_POINT+2)/2 , DIM_POINT+2, DIM_POINT+2,1,1); 
		if(traceLine)
			gCourant.drawLine(oldx, oldy, x, y);
	}

	/** Ajoute une/Des lignes d'intersection en euclide d'une droite traversant le cadre et partant du point X2,Y2
	 * @param X1 point hors du plot area
	 * @param Y1 point hors du plot area
	 * @param X2 x
	 * @param Y2 y
	 */
	protected void addPoint1(float X1, float Y1, float X2, float Y2) {
		float outX = coord2pointValue(X1, Y1)[0];
		float outY = coord2pointValue(X1, Y1)[1];
		float inX = coord2pointValue(X2, Y2) [0];
		float inY = coord2pointValue(X2, Y2)[1];
		float minx = outX < inX ? outX : inX; 
		float maxx = outX > inX ? outX : inX; 
		float miny = outY < inY ? outY : inY; 
		float maxy = outY > inY ? outY : inY; 
		if (outX==inX) { //simplification si droite parallele a 0y
			if (outY > inY)
				gCourant.drawLine(f2i(inX), f2i(insidePlot[3]), f2i(inX), f2i(inY));
			else if (outY < inY)
				gCourant.drawLine(f2i(inX), f2i(insidePlot[1]), f2i(inX), f2i(inY));
			return;
		}
		if (outY==inY) { //simplification si droite parallele a 0x
			if (outX > inX)
				gCourant.drawLine(f2i(insidePlot[2]), f2i(inY), f2i(inX), f2i(inY));
			else if (outX < inX)
				gCourant.drawLine(f2i(insidePlot[0]), f2i(inY), f2i(inX), f2i(inY));
			return;
		}
		// mx and my are the negated slope and its inverse in pixel space. inter holds the
		// crossings with the four frame lines. A crossing is drawn only when it lies strictly
		// between the segment ends and on the frame.
		float mx = (inY - outY) / (outX - inX);
		float my = (outX - inX) / (inY - outY);
		//intersection son equation avec les parallele a 0x,0y
		float inter[][] = new float[4][2]; //coordx, coordy (coordinates of intersection)
		inter[0][0] = my * (outY - insidePlot[1]) + outX; //intersection y=insidePlot[1]
		inter[0][1] = insidePlot[1];
		inter[1][0] = my * (outY - insidePlot[3]) + outX; //intersection y = insidePlot[3]
		inter[1][1] = insidePlot[3];
		inter[2][1] = mx * (outX - insidePlot[0]) + outY; //intersection x = insidePlot[0]
		inter[2][0] = insidePlot[0];
		inter[3][1] = mx * (outX - insidePlot[2]) + outY; //intersection x = insidePlot[2]
		inter[3][0] = insidePlot[2];

		//Trace les 1 ou 2 points d'intersection possibles (+ droit venant du systeme d'equation) si < au minX et MaxX (0 si hors plot area)
		//idem pour MinY et MaxY
		if (minx<inter[0][0] && inter[0][0]<maxx && isInPlotArea2(inter[0][0], inter[0][1])) 
			gCourant.drawLine(f2i(inter[0][0]), f2i(inter[0][1]), f2i(inX), f2i(inY));
		if (minx<inter[1][0] && inter[1][0]<maxx && isInPlotArea2(inter[1][0], inter[1][1]))
			gCourant.drawLine(f2i(inter[1][0]), f2i(inter[1][1]), f2i(inX), f2i(inY));
		if (miny<inter[2][1] && inter[2][1]<maxy && isInPlotArea2(inter[2][0], inter[2][1]))
			gCourant.drawLine(f2i(inter[2][0]), f2i(inter[2][1]), f2i(inX), f2i(inY));
		if (miny<inter[3][1] && inter[3][1]<maxy && isInPlotArea2(inter[3][0], inter[3][1]))
			gCourant.drawLine(f2i(inter[3][0]), f2i(inter[3][1]), f2i(inX), f2i(inY));
	}

	/** Ajoute une/Des lignes d'intersection en euclide d'une droite traversant le cadre  
	 * @param X1 x du 1er point, hors du plot area
	 * @param Y1 y du 1er point, hors du plot area
	 * @param X2 x
	 * @param Y2 y
	 */
	protected void addPoint2(float X1, float Y1, float X2, float Y2) {
		float outX = coord2pointValue(X1, Y1)[0];
		float outY = coord2pointValue(X1, Y1)[1];
		float inX = coord2pointValue(X2, Y2) [0];
		float inY = coord2pointValue(X2, Y2)[1];
		float minx = outX < inX ? outX : inX; 
		float maxx = outX > inX ? outX : inX; 
		float miny = outY < inY ? outY : inY; 
		float maxy = outY > inY ? outY : inY; 
		if (outX==inX) { //simplification si droite parallele a l'axe 0y
			if (outX > insidePlot[0] &&   outX < insidePlot[2] && miny < insidePlot[1] && maxy > insidePlot[3]) 
				gCourant.drawLine(f2i(inX), f2i(insidePlot[1]), f2i(inX), f2i(insidePlot[3]));
			return;
		}
		if (outY==inY) { //simplification si droote parallele a l'axe 0x
			if (outY > insidePlot[1] && outY < insidePlot[3] && minx < insidePlot[0] && maxx > insidePlot[2])
				gCourant.drawLine(f2i(insidePlot[0]), f2i(inY), f2i(insidePlot[2]), f2i(inY));
			return;
		}
		float mx = (inY - outY) / (outX - inX);
		float my = (outX - inX) / (inY - outY);
		//intersection son equation avec les parallele a 0x,0y
		float inter[][] = new float[4][2]; //abscisse, ordonnees
		inter[0][0] = my * (outY - insidePlot[1]) + outX; //intersection y = insidePlot[1]
		inter[0][1] = insidePlot[1];
		inter[1][0] = my * (outY - insidePlot[3]) + outX; //intersection y = insidePlot[3]
		inter[1][1] = insidePlot[3];
		inter[2][1] = mx * (outX - insidePlot[0]) + outY; //intersection x = insidePlot[0]
		inter[2][0] = insidePlot[0];
		inter[3][1] = mx * (outX - insidePlot[2]) + outY; //intersection x = insidePlot[2]
		inter[3][0] = insidePlot[2];

		//Trace le segment si exactement 2 points d'intersection sont trouves sur le cadre
		float[][] res = new float[4][2]; 
		int counter = 0; //points d'intersection trouves
		if (insidePlot[0]<inter[0][0] && inter[0][0]<insidePlot[2] && miny<insidePlot[1] && maxy > insidePlot[1] ) {
			res[counter] = inter[0];
			counter++;
		}
		if (insidePlot[0]<inter[1][0] && inter[1][0]<insidePlot[2] && miny<insidePlot[3] && maxy > insidePlot[3] ) {
			res[counter] = inter[1];
			counter++;
		}
		if (insidePlot[1]<inter[2][1] && inter[2][1]<insidePlot[3] && minx<insidePlot[0] && maxx > insidePlot[0] ) {
			res[counter] = inter[2];
			counter++;
		}
		if (insidePlot[1]<inter[3][1] && inter[3][1]<insidePlot[3] && minx<insidePlot[2] && maxx > insidePlot[2] ) {
			res[counter] = inter[3];
			counter++;
		}
		if (counter == 2)
			gCourant.drawLine(f2i(res[0][0]), f2i(res[0][1]), f2i(res[1][0]), f2i(res[1][1]));
	}

	/** Draw a rectangle around selected area 
	 * @param coord {x0,y0,dimx, dimy}
	 */
	protected void displayArea(float[] coord, Color color) {
		if ( coord == null )
			return;
		gCourant.setColor(color);//.black zoom rectangle + eventuelle effacement plot
		gCourant.clearRect(insidePlot[0]-1, insidePlot[1]-1, PLOT_WIDTH + 2, PLOT_HEIGHT + 2); //delete previous plot
		paintBody(gCourant);
		plot(xplot, yplot, PLOT_COLOR);
		//mecanisme pour corriger affichage si negatif ou si depasse la zone affichable
		if ( coord[2] < 0 ) {
			coord[0] += coord[2];
			coord[2] = -coord[2];
		}
		if ( coord[3] < 0) {
			coord[1] += coord[3];
			coord[3] = -coord[3];
		}
		if ( coord[0] < insidePlot[0] ) {
			coord[2] -= (insidePlot[0] - coord[0]);
			coord[0] = insidePlot[0];
		}
		if ( coord[1] < insidePlot[1] ) {
			coord[3] -= (insidePlot[1] - coord[1]);
			coord[1] = insidePlot[1];
		}
		if ( coord[0] + coord[2] > insidePlot[2] )
			coord[2] = insidePlot[2] - coord[0];
		if ( coord[1] + coord[3] > insidePlot[3] )
			coord[3] = insidePlot[3] - coord[1];
		gCourant.drawRect(f2i(coord[0]), f2i(coord[1]), f2i(coord[2]), f2i(coord[3]));
	}

	/** Retourne le point le plus proche de (X,Y) dont la norme carree est inferieure a precision.
	 * @return  result[x,y,indice] null si aucun point proche
	 */
	protected float[] getNearPoint(float X, float Y, int precision) {
		int start = 0; //index for xplot and y plot
		float result[] = new float[3]; 
		int length = xplot.length > yplot.length ? yplot.length: xplot.length;  
		int oldNorm = -1;
		int newNorm = -1;
		float minX = minMax[0];
		float maxX = minMax[1];
		float minY = minMax[2];
		float maxY = minMax[3];
		// The sentinel lies 10 below the minimum x, so no visible point can hold it and it marks
		// "nothing found".
		float initResult = minX-10;
		result[0] = initResult; //= const impossible x hors zone de comparaison si null
		//recherche du 1er point du plot vu dans l'aire de wotk
		while ( start < length && !isInPlotArea(xplot[start], yplot[start]) )
			start++;
		if ( start >= length )
			return null;
		float[] res = new float[2];
		res = coord2pointValue(xplot[start], yplot[start]);
		float coordx = res[0];
		float coordy = res[1];
		newNorm = normSquare( coordx - X,coordy - Y);
		if ( (newNorm < precision) ) {
			oldNorm = newNorm;
			result[0] = xplot[start];
			result[1] = yplot[start];
			result[2] = indicePoint[start];
		}
		for ( int i = start+ 1; i < length ; i++ ) {
			if ( isInPlotArea(xplot[i],yplot[i]) ) {
				res   = coord2pointValue(xplot[i], yplot[i]);
				coordx = res[0];
				coordy = res[1];
				newNorm = normSquare(coordx  - X, coordy - Y);
				if ( newNorm < precision && (oldNorm < 0 || newNorm < oldNorm) ) {
					oldNorm = newNorm;
					result[0] = xplot[i];
					result[1] = yplot[i];
					result[2] = indicePoint[i];
				}
			}
		}
		if (result[0] == initResult)
			result = null;
		return result;
	}

	/** return la norme carr du point (x,y)
	 */
	private int normSquare(float x, float y) {
		// Truncates to int, so distances just under the limit round down and are accepted.
		float norm = x * x + y * y;
		return (new Float(norm).intValue());
	}

	/** return the coord from values of points 
  [0,10]matched with [insidePlot[0], insidePlot[2]]
	 */
	private float[] pointValue2coord(int x, int y) {
		float[] coord = new float[2];
		float X=x, Y = y;
		coord[0] = (X - insidePlot[0]) * lengthscaleX / PLOT_WIDTH  + minMax[0];
		coord[1] = -(Y - insidePlot[1]) * lengthscaleY / PLOT_HEIGHT + minMax[3];
		return coord;
	}

	/** return the coord from values of points 
	[0,10]matched with [insidePlot[0], insidePlot[2]]
	 */
	private float[] coord2pointValue(float x, float y) {
		float[] coord = new float[2];
		coord[0] = ((x-minMax[0])  * PLOT_WIDTH / lengthscaleX) + insidePlot[0];
		coord[1] = (minMax[2] - y) * PLOT_HEIGHT / lengthscaleY +  insidePlot[3];
		return coord;
	}

	private boolean error(String msg)
	{
		IJ.showMessage(name_class,msg);
		return false;
	}

	/**
	 * Press stores the first corner in zoom[0] (x) and zoom[3] (y), and release fills zoom[1] and
	 * zoom[2]. Dragging right and down yields the {minX,maxX,minY,maxY} order. Release relies on
	 * the array created here.
	 */
	public void mousePressed(MouseEvent e)
	{
		if (bzoom)//detect la position en value
		{
			int mouseX = e.getX();
			int mouseY = e.getY();
			float[] coord = pointValue2coord(mouseX, mouseY);
			zoom = new float[4];
			zoom[0] = coord[0]; //x0
			zoom[3] = coord[1]; //y0
		}
	}
	
	public void mouseReleased(MouseEvent e)
	{
		if (bzoom)
		{
			int mouseX = e.getX();
			int mouseY = e.getY();
			float[] coord = pointValue2coord(mouseX, mouseY);
			zoom[1] = coord[0];
			zoom[2] = coord[1];
			debug.Println("Released zoom area", zoom);
		}
		// Cleared on every release, so the rubber band disappears at the next paint.
		coordArea = null;
	}
	
	public void mouseExited(MouseEvent e) {
	}
	public void mouseClicked(MouseEvent e) {
		int mouseX = e.getX();
		int mouseY = e.getY();
		// Replaces the selection even with null when no point is near.
		selectedPoint = getNearPoint(mouseX, mouseY, DIMSQUARE_AREA_SEARCH);
	}
	
	public void mouseEntered(MouseEvent e) {
	}
	
	public void mouseDragged(MouseEvent e) {
		if (bzoom) {
			// The anchor is converted back to pixels with the coord2pointValue formula. Width and
			// height may be negative; displayArea normalizes them.
			coordArea = new float[4];
			coordArea[0] = (zoom[0] - minMax[0]) * PLOT_WIDTH/lengthscaleX + insidePlot[0];
			coordArea[1] = (minMax[2] - zoom[3]) * PLOT_HEIGHT/lengthscaleY + insidePlot[3];
			coordArea[2] = e.getX() - coordArea[0] ;
			coordArea[3] = e.getY() - coordArea[1] ;
			repaint();
		}
	}
	
	public void mouseMoved(MouseEvent e) {
	}
	
	/**
	 * Recomputes the whole layout from the current panel size on every paint. The fields are
	 * static, so all panels share the layout of the one painted last. Example for 420x200:
	 * WIDTH_MAX 419, HEIGHT_MAX 199, HEIGHT_STRING 11, WIDTH_STRING 7, OFFSET_BOTTOM 16,
	 * OFFSET_TOP 27, OFFSET_RIGHT 84, OFFSET_LEFT 48, PLOT_WIDTH 287, PLOT_HEIGHT 156, insidePlot
	 * {48,27,335,183}.
	 */
	private void initDim() {
		dim = super.getSize(); 
		debug.Println(new StringBuffer("panel size: w ").append(dim.width).append(" h ").append(dim.height).toString());
		WIDTH_MAX = dim.width - 1;
		HEIGHT_MAX  = dim.height - 1;
		DIMSQUARE_AREA_SEARCH = 9;
		DIM_POINT = 2;
		HEIGHT_STRING = HEIGHT_MAX /18;
		WIDTH_STRING =  WIDTH_MAX /55;
		LABEL_ABSCISSE = "time(sec)";
		LABEL_ORDONNEE = "nb(image)";	
		OFFSET_BOTTOM = HEIGHT_MAX /12; //16 pour un graph de 200
		OFFSET_TOP = HEIGHT_MAX /12 + HEIGHT_STRING;
		// The right margin is sized from LABEL_ABSCISSE, not from the label actually drawn: (9 +
		// 9/3) * 7 = 84 pixels for the default width.
		OFFSET_RIGHT = (LABEL_ABSCISSE.length()+LABEL_ABSCISSE.length()/3 )*WIDTH_STRING;
		OFFSET_LEFT = WIDTH_MAX /20 + 4 * WIDTH_STRING; //WIDT_MAX /20 sans label grad; 
		PLOT_WIDTH = WIDTH_MAX - OFFSET_RIGHT - OFFSET_LEFT; //calibration de l'echelle de temps meme pour les differentes courbes
		PLOT_HEIGHT = HEIGHT_MAX - OFFSET_BOTTOM - OFFSET_TOP;
		insidePlot[0] = OFFSET_LEFT;
		insidePlot[1] = OFFSET_TOP;
		insidePlot[2] = WIDTH_MAX - OFFSET_RIGHT;
		insidePlot[3] = HEIGHT_MAX - OFFSET_BOTTOM;
		// Integer division, so graduations are whole pixels and ten steps may stop short of the
		// right edge. Example: 287/10 = 28, and 28*10 = 280 < 287.
		graduationX = PLOT_WIDTH / NUMBER_SCALEX; //nb de graduation en abscisse.		
		subgraduationX = graduationX / 2;
		graduationY = PLOT_HEIGHT / NUMBER_SCALEY;
		subgraduationY = graduationY / 2f;
	}
	
	/** Efface la zone precedemment dessinee */
	public void eraseArea(Graphics g) {
		if(tabXmem!=null)
		{
			g.setColor(Color.white);
			g.fillPolygon(tabXmem,tabYmem,tabXmem.length);
			tabXmem = null;
			tabYmem = null;
		}
	}
	
	/** Imprime la zone souhaitée*/
	public void traceArea(float[] tabX, float[] tabY){ 
		int taille = tabX.length;
		int[] tabXres= new int[taille];
		int[] tabYres = new int[taille];
		if(tabX!=null){
		testXRight = new float[tabX.length];
		testYRight = new float[tabX.length];
		for(int i=0;i<tabX.length;i++)
		{
			testXRight[i]=new Float(tabX[i]);
			testYRight[i]=new Float(tabY[i]);
		}
		}
		tabXmem = new int[taille];
		tabYmem = new int[taille];
		for(int i=0;i<taille;i++)
		{
			
			float[] val = coord2pointValue(tabX[i], tabY[i]);
			tabXres[i] = new Float(val[0]).intValue();
			tabYres[i] = new Float(val[1]).intValue();
			tabXmem[i] = tabXres[i];
			tabYmem[i] = tabYres[i];
		}
		tracable = true;	
		tabXarea = tabX;
		tabYarea = tabY;
		this.repaint();
	}
	
	/**
	 * Clearing drops the area arrays. paint also requires tabXmem, which only traceArea sets.
	 */
	public void setTracable(boolean val)
	{
		tracable = val;	
		if (!val)
		{
			tabXarea = null;
			tabYarea = null;
		}
	}
	
	public void setSlopeTrace(boolean val)
	{
		slopeTrace = val;
	}
	
	public void setSlopeTrace2(boolean val)
	{
		slopeTrace2 = val;
	}
	
	/** Reinitialise les données XPlot2 et YPlot2 et active la seconde courbe*/
	public void reinit(float[] tabX, float[] tabY) {
		xplot2 = tabX;
		yplot2 = tabY;
		plot2 = true;
	}
	
	/* Retourne le tableau xplot*/
	public float[] getXplot(){
		return xplot;
	}
	
	/* Retourne le tableau yplot*/
	public float[] getYplot(){
		return yplot;
	}
		
	/* Retourne le tableau xplot2*/
	public float[] getXplot2(){
		return xplot2;
	}
	
	/* Retourne le tableau yplot2*/
	public float[] getYplot2(){
		return yplot2;
	}
	
	/* Retourne le tableau indicePoint*/
	public float[] getIndicePoint(){
		return indicePoint;
	}
	
	/* Retourne le maximum (au moins 0) du tableau yplot*/
	public float getMaxYplot(){
		float maxYplot = 0.0f;
		for(int i=0;i<yplot.length;i++) {
			if(yplot[i] > maxYplot) {
				maxYplot = yplot[i];
			}
		}
		return maxYplot;
	}
	
	/** Retourne le tableau x de la zone dessinee*/
	public float[] getXarea(){
		return tabXarea;
	}
	
	/** Retourne le tableau y de la zone dessinee*/
	public float[] getYarea(){
		return tabYarea;
	}
	
	public void setXarea(float[] f){
		tabXarea  = f;
	}
	
	public void setYarea(float[] f){
		tabYarea  = f;
	}
	/** Retourne un boolean qui indique si le trace est possible.*/
	public boolean getTracable(){
		return tracable;
	}

	public void areaRight(float[] tabX, float[] tabY){ 
		int taille = tabX.length;
		int[] tabXres= new int[taille];
		int[] tabYres = new int[taille];
		tabXRight = new int[taille];
		tabYRight = new int[taille];
		for(int i=0;i<taille;i++) {	
			float[] val = coord2pointValue(tabX[i], tabY[i]);
			tabXres[i] = new Float(val[0]).intValue();
			tabYres[i] = new Float(val[1]).intValue();
			tabXRight[i] = tabXres[i];
			tabYRight[i] = tabYres[i];
		}
	}
	
	/** Imprime la zone souhaitée*/
	public void areaLeft(float[] tabX, float[] tabY){ 
		int taille = tabX.length;
		int[] tabXres= new int[taille];
		int[] tabYres = new int[taille];
		tabXLeft = new int[taille];
		tabYLeft = new int[taille];
		for(int i=0;i<taille;i++) {	
			float[] val = coord2pointValue(tabX[i], tabY[i]);
			tabXres[i] = new Float(val[0]).intValue();
			tabYres[i] = new Float(val[1]).intValue();
			tabXLeft[i] = tabXres[i];
			tabYLeft[i] = tabYres[i];
		}
	}
	
	/**
	 * The type "BSpline" triggers resampling before the area is drawn.
	 */
	public void setRight(float[] tabX,float[] tabY,String stg){
		tabXareaRight = tabX;
		tabYareaRight = tabY;
		rightIntType = new String(stg);
		if(rightIntType.equals("BSpline"))
		{
			traitementBSpline("Right");
		}
		rightArea = true;
	}
	
	public void setLeft(float[] tabX,float[] tabY,String stg){
		tabXareaLeft = tabX;
		tabYareaLeft = tabY;
		leftIntType = new String(stg);
		if(leftIntType.equals("BSpline"))
		{
			traitementBSpline("Left");
		}
		leftArea = true;
	}
	
	/** Algorithm pour trouver le point d'intersection entre deux droites 
	 * @param (x1,y1) et (x2,y2): coordonees des 2 points definissant la 1er droite 
	 * @param x3, y3 et X4, y4 coordonees de la seconde droite*/

	public float[] intersection(float x1,float y1,float x2,float y2,float x3,float y3,float x4,float y4  ) {
		float x = 0 ,y = 0;
		float ua;
		ua = (( x4 - x3 ) * ( y1 - y3) - (y4 - y3)* (x1 - x3) ) / ((y4-y3)* (x2-x1) - (x4-x3) * (y2 - y1));
		x = x1 + ua * (x2 - x1);
		y = y1 + ua * (y2 - y1);
		float[] tab = new float[2];
		tab[0] = x;
		tab[1] = y;
		return tab;
	}
	
	/** retourne le point d'intersection en tenant compte de la fonction qui est la plus basse*/
	public void intersectionCurve(){
		
		int ind=0;
		int length;
		if(tabXareaRight.length>tabXareaLeft.length){
			length=tabXareaRight.length;
		}else{length=tabXareaLeft.length;}
		intersectionX = new float[length*4];
		intersectionY = new float[length*4];
		float[] c1X = new float[length*2];
		float[] c1Y = new float[length*2];
		float[] c2X = new float[length*2];
		float[] c2Y = new float[length*2];    
		
		int cpt=0;
		// The left curve starts later, so right samples before tabXareaLeft[0] are skipped. The
		// next branch is the mirror case, and the last one covers equal starts.
		if(tabXareaLeft[0]>tabXareaRight[0]){
			ind++;	
			while((tabXareaLeft[0]>tabXareaRight[ind])&&(ind<tabXareaRight.length -1)){	
				ind++;
			}
			int i=0;
			int j=ind,k=0;cpt=0;
			while((j<tabXareaRight.length-1)&&(k<tabXareaLeft.length-1)){
				if(tabXareaLeft[k]==tabXareaRight[j]){
					c1X[i]=tabXareaLeft[k];
					c1Y[i]=tabYareaLeft[k];
					c2X[i]=tabXareaRight[j];
					c2Y[i]=tabYareaRight[j];
					j++;k++;					 
				}else{
					if(tabXareaLeft[k]<tabXareaRight[j]){
						c1X[i]=tabXareaLeft[k];
						c1Y[i]=tabYareaLeft[k];
						float[] res = intersection(tabXareaRight[j-1], tabYareaRight[j-1], tabXareaRight[j], tabYareaRight[j], tabXareaLeft[k], 0, tabXareaLeft[k], 1);
						c2X[i]=res[0];
						c2Y[i]=res[1];
						k++;		
					}else{
						c2X[i]=tabXareaRight[j];
						c2Y[i]=tabYareaRight[j];
						float[] res = intersection(tabXareaLeft[k-1], tabYareaLeft[k-1], tabXareaLeft[k], tabYareaLeft[k], tabXareaRight[j], 0, tabXareaRight[j], 1);
						c1X[i]=res[0];
						c1Y[i]=res[1];
						j++;	
					}	
				}
				cpt++;
				i++;
			}
		}else{
			if(tabXareaLeft[0]<tabXareaRight[0]){
				ind++;	
				while((tabXareaLeft[ind]<tabXareaRight[0])&&(ind<tabXareaLeft.length -1)){	
					ind++;
				}
				int i=0;int j=0,k=ind;cpt=0;
				while((j<tabXareaRight.length-1)&&(k<tabXareaLeft.length-1)){
					if(tabXareaLeft[k]==tabXareaRight[j]){
						c1X[i]=tabXareaRight[j];
						c1Y[i]=tabYareaRight[j];
						c2X[i]=tabXareaLeft[k];
						c2Y[i]=tabYareaLeft[k];
						j++;k++;					 
					}else{
						if(tabXareaLeft[k]<tabXareaRight[j]){
							c2X[i]=tabXareaLeft[k];
							c2Y[i]=tabYareaLeft[k];
							float[] res = intersection(tabXareaRight[j-1], tabYareaRight[j-1], tabXareaRight[j], tabYareaRight[j], tabXareaLeft[k], 0, tabXareaLeft[k], 1);
							c1X[i]=res[0];
							c1Y[i]=res[1];
							k++;		
						}else{
							c1X[i]=tabXareaRight[j];
							c1Y[i]=tabYareaRight[j];
							float[] res = intersection(tabXareaLeft[k-1], tabYareaLeft[k-1], tabXareaLeft[k], tabYareaLeft[k], tabXareaRight[j], 0, tabXareaRight[j], 1);
							c2X[i]=res[0];
							c2Y[i]=res[1];
							j++;	
						}	
					}
					cpt++;
					i++;
				}
			}else{
				int i=0,j=0,k=0;
				cpt=0;
				while((j<tabXareaRight.length-1)&&(k<tabXareaLeft.length-1)){
					if(tabXareaLeft[k]==tabXareaRight[j]){
						c1X[i]=tabXareaRight[j];
						c1Y[i]=tabYareaRight[j];
						c2X[i]=tabXareaLeft[k];
						c2Y[i]=tabYareaLeft[k];
						j++;k++;					 
					}else{
						if(tabXareaLeft[k]<tabXareaRight[j]){
							c2X[i]=tabXareaLeft[k];
							c2Y[i]=tabYareaLeft[k];
							float[] res = intersection(tabXareaRight[j-1], tabYareaRight[j-1], tabXareaRight[j], tabYareaRight[j], tabXareaLeft[k], 0, tabXareaLeft[k], 1);
							c1X[i]=res[0];
							c1Y[i]=res[1];
							k++;		
						}else{
							c1X[i]=tabXareaRight[j];
							c1Y[i]=tabYareaRight[j];
							float[] res = intersection(tabXareaLeft[k-1], tabYareaLeft[k-1], tabXareaLeft[k], tabYareaLeft[k], tabXareaRight[j], 0, tabXareaRight[j], 1);
							c2X[i]=res[0];
							c2Y[i]=res[1];
							j++;	
						}	
					}
					cpt++;
					i++;
				}
			}
		}
		float[] tp1=c1X;
		float[] tp2=c1Y;
		float[] tp3=c2X;
		float[] tp4=c2Y;
		c1X=new float[cpt];c1Y=new float[cpt];
		c2X=new float[cpt];c2Y=new float[cpt];
		for(int i=0;i<cpt;i++){
			c1X[i]=tp1[i];
			c1Y[i]=tp2[i];
			c2X[i]=tp3[i];
			c2Y[i]=tp4[i];
		}

		cpt=0;
		for(int i=0;(i+1<c1X.length);i++){
			intersectionX[cpt]=c1X[i];
			if(c1Y[i]>c2Y[i]){
				intersectionY[cpt]=c2Y[i];

			}else{
				intersectionY[cpt]=c1Y[i];
			}
			
		
			cpt++;
			if(((c1Y[i]>c2Y[i])&&(c1Y[i+1]<c2Y[i+1])) || ((c1Y[i]<c2Y[i])&&(c1Y[i+1]>c2Y[i+1]))){
				float[] res = intersection(c1X[i], c1Y[i], c1X[i+1], c1Y[i+1], c2X[i], c2Y[i], c2X[i+1], c2Y[i+1]);
				intersectionX[cpt]=res[0];
				intersectionY[cpt]=res[1];
				cpt++;
			}
			
		}
		try{
		intersectionX[cpt]=c1X[c1X.length-1];
		if(c1Y[c1X.length-1]>c2Y[c1X.length-1]){
			intersectionY[cpt]=c2Y[c2Y.length-1];
			
		}else{
			intersectionY[cpt]=c1Y[c1X.length-1];
		}
		cpt++;
		
		tp1=intersectionX;
		tp2=intersectionY;
		// One extra slot closes the polygon: last x at the first y.
		intersectionX=new float[cpt+1];
		intersectionY=new float[cpt+1];
		int i=0;
		for(i=0;i<cpt;i++){
			intersectionX[i]=tp1[i];
			intersectionY[i]=tp2[i];
		}
		intersectionX[i]= intersectionX[i-1];
		intersectionY[i]= intersectionY[0];
		underMin();
		}catch (Exception e){}

	}
	
	/**Decoupe le polygon resultat si la borne minimale depasse le plus petit y du premier point*/
	
	public void underMin() {
		float minLeft=tabYareaLeft[0], minRight=tabYareaRight[0];
		float min=0;
		if(minLeft<minRight)
		{
			min = minRight;
		}else
			min=minLeft;
		float[] interX = new float[intersectionY.length*2];
		float[] interY = new float[intersectionY.length*2];
		float[] res;
		int count=0;
		for(int i=0;i+1<intersectionY.length;i++){
			if((intersectionY[i]>=min)&&(intersectionY[i+1]>=min)){
				interY[count]=intersectionY[i];
				interX[count]=intersectionX[i];
				count++;
			}else{
				
				if((intersectionY[i]<min)&&(intersectionY[i+1]<min)){
					interY[count]=min;
					interX[count]=intersectionX[i];
					count++;
				}else{
					if((intersectionY[i]<min)&&(intersectionY[i+1]>=min)){
						interY[count]=min;
						interX[count]=intersectionX[i];
						count++;
						res=intersection(intersectionX[i], intersectionY[i], intersectionX[i+1], intersectionY[i+1], intersectionX[i], min, intersectionX[i+1], min);
						// A NaN from intersection means the edge is parallel to the floor, so no
						// crossing point is added.
						if(!String.valueOf(res[0]).equals("NaN")&&!String.valueOf(res[1]).equals("NaN")){
							interX[count]=res[0];
							interY[count]=res[1];
							count++;
						}
					
					}
					else{
						interY[count]=intersectionY[i];
						interX[count]=intersectionX[i];
						count++;
						res=intersection(intersectionX[i], intersectionY[i], intersectionX[i+1], intersectionY[i+1], intersectionX[i], min, intersectionX[i+1], min);
						if(!String.valueOf(res[0]).equals("NaN")&&!String.valueOf(res[1]).equals("NaN")){
							interX[count]=res[0];
							interY[count]=res[1];
							count++;
						}

					}	
				}
			}
		}		
		intersectionX=null;
		intersectionY=null;
		intersectionX = new float[(count+2)];
		intersectionY = new float[(count+2)];
		for(int i=0;i<count;i++){
			intersectionX[i]=interX[i];
			intersectionY[i]=interY[i];
		}
		intersectionX[count]=intersectionX[count-1];
		intersectionY[count]=min;
		intersectionX[count+1]=intersectionX[0];
		intersectionY[count+1]=min;

	}
	
	/** Imprime la zone souhaitée*/
	public void intersectArea(float[] tabX, float[] tabY){ 
		int taille = tabX.length;
		int[] tabXres= new int[taille];
		int[] tabYres = new int[taille];
		intersectionXres = new int[taille];
		intersectionYres = new int[taille];
		for(int i=0;i<taille;i++) {	
			float[] val = coord2pointValue(tabX[i], tabY[i]);
			tabXres[i] = new Float(val[0]).intValue();
			tabYres[i] = new Float(val[1]).intValue();
			intersectionXres[i] = tabXres[i];
			intersectionYres[i] = tabYres[i];
		}
	}

	/**
	 * Triangle A,B,C: edge AB is sampled at each whole unit from Ax below Bx, then B and C are
	 * appended. x=Ax appears twice, once as A and once as the first step. Example: Ax=0, Bx=3
	 * gives x 0,0,1,2,3 and then Cx.
	 */
	public void triangleGauche() {
		float Ax =tabXareaLeft[0], Ay =tabYareaLeft[0], Bx =tabXareaLeft[1], By =tabYareaLeft[1], Cx =tabXareaLeft[2], Cy =tabYareaLeft[2];
		ArrayList interpointsX ;
		ArrayList interpointsY ;
		interpointsX= new ArrayList();                                                                                                                                                                                                                   
		interpointsY= new ArrayList();
		float[] res;
		interpointsX.add(new Float(Ax));
		interpointsY.add(new Float(Ay));
		
		for(float i=Ax;i<Bx;i++){
			res =intersection(Ax, Ay, Bx, By, i, 0, i, 1);
			interpointsX.add(new Float(i));
			interpointsY.add(new Float(res[1]));
		}
		
		interpointsX.add(new Float(Bx));
		interpointsY.add(new Float(By));
		interpointsX.add(new Float(Cx));
		interpointsY.add(new Float(Cy));
		tabXareaLeft=null;
		tabYareaLeft=null;
		tabXareaLeft= new float[interpointsX.size()];
		tabYareaLeft= new float[interpointsX.size()];
		for(int i=0;i<interpointsX.size();i++){
			tabXareaLeft[i]=new Float((Float)interpointsX.get(i)).floatValue();
			tabYareaLeft[i]=new Float((Float)interpointsY.get(i)).floatValue();
		}

	}
	public void triangleDroit() {
		ArrayList interpointsX ;
		ArrayList interpointsY ;
		float Ax =tabXareaRight[0], Ay =tabYareaRight[0], Bx =tabXareaRight[1], By =tabYareaRight[1], Cx =tabXareaRight[2], Cy =tabYareaRight[2];
		interpointsX= new ArrayList();
		interpointsY= new ArrayList();
		float res[];
	
		interpointsX.add(new Float(Ax));
		interpointsY.add(new Float(Ay));
		
			for(float i=Ax;i<Bx;i++){
			res = intersection(Ax, Ay, Bx, By, i, 0, i, 1);
			interpointsX.add(new Float(i));
			interpointsY.add(new Float(res[1]));
			}
			interpointsX.add(new Float(Bx));
			interpointsY.add(new Float(By));
			interpointsX.add(new Float(Cx));
			interpointsY.add(new Float(Cy));
			tabXareaRight=null;
			tabYareaRight=null;
			tabXareaRight= new float[interpointsX.size()];
			tabYareaRight= new float[interpointsX.size()];
			for(int i=0;i<interpointsX.size();i++){
				tabXareaRight[i]=new Float((Float)interpointsX.get(i)).floatValue();
				tabYareaRight[i]=new Float((Float)interpointsY.get(i)).floatValue();
			}
	}
	
	public void setLeftIntType(String s)
	{
		leftIntType = new String(s);
	}
	
	public void setRightIntType(String s)
	{
		rightIntType = new String(s);
	}

	/**
	 * Resamples one side by linear interpolation between neighbours at 0.1 steps, keeping both end
	 * points. x must be ascending. The size is ceil(span*10)+1. Example: a span of 3 gives 31
	 * slots.
	 */
	public void traitementBSpline(String side)
	{
		float[] xVal,yVal;
		if(side.equals("Left"))
		{
			xVal = tabXareaLeft;
			yVal = tabYareaLeft;
		}
		else
		{
			xVal = tabXareaRight;
			yVal = tabYareaRight;
		}
		float[] xRes= new float[((int)Math.ceil((xVal[xVal.length-1]-xVal[0])*10))+1];
		float[] yRes = new float[((int)Math.ceil((xVal[xVal.length-1]-xVal[0])*10))+1];

		xRes[0]=xVal[0];
		yRes[0]=yVal[0];
		
		
		int cpt=0;
		float[] res;
		int cptres=1;
		for(double i=xVal[0]+0.1;i<xVal[xVal.length-1];i=i+0.1){
			// Advances to the segment whose right end is at or beyond i.
			while(i>xVal[cpt+1]){
				cpt++;
			}
			res = intersection((float)i, 0, (float)i, 1, xVal[cpt], yVal[cpt], xVal[cpt+1], yVal[cpt+1]);
			xRes[cptres]=(float)i;
			yRes[cptres]=res[1];
			cptres++;
		}
		xRes[xRes.length-1]=xVal[xVal.length-1];
		yRes[yRes.length-1]=yVal[yVal.length-1];
		if(side.equals("Left"))
		{
			tabXareaLeft = xRes;
			tabYareaLeft = yRes;
		}
		else
		{
			tabXareaRight =xRes;
			tabYareaRight = yRes;
		}
	}
	
	public void setListener()
	{
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
	}

	public float[] getTabXAreaR()
	{
		return testXRight;
	}
	
	public float[] getTabYAreaR()
	{
		return testYRight;
	}	
	
	public void setTabXAreaR(float[] f){
		testXRight =f;
	}
	
	public void setTabYAreaR(float[] f){
		testYRight =f;
	}
	
	public float[] getTabXAreaL()
	{
		return tabXareaLeft;
	}
	
	public float[] getTabYAreaL()
	{
		return tabYareaLeft;
	}	
	
	public void init()
	{
		initDim();
	}
	
	public void traceRegLine( double a, double b){
		valA = a ; 
		valB = b;
		slopeTrace = true;
		repaint();
	}
	public void traceRegLine2( double a, double b){
		valA2 = a ; 
		valB2 = b;
		slopeTrace2 = true;
		repaint();
	}
	/**
	 * Returns the second line's slope, the one set by traceRegLine2. getSlope2 returns the first.
	 */
	public double getSlope(){
		return valA2;
	}
	public double getValB(){
		return valB2;
	}
	public double getSlope2(){
		return valA;
	}
	public double getValB2(){
		return valB;
	}
	/**
	 * Sets the first line's slope without repainting.
	 */
	public void setSlope(double d){
		valA=d;
	}
	public void setValB(double d){
		valB=d;
	}
	public boolean getSlopeTrace(){
		return slopeTrace;
	}
	
	public boolean getSlopeTrace2(){
		return slopeTrace2;
	}
	
	public float[] getValueY()
	{
		return valueY;
	}
}
