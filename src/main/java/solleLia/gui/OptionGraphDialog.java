package solleLia.gui;

import ij.IJ;
import ij.gui.GenericDialog;

import java.awt.Choice;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.TextEvent;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Add the abscisse and the number of rounded digit for this abscisse and ordonnee to a normal GenericDialog .
 * The minimum and maximum value are automatically get from the hashtable with keys given by the tables ABSCISSE_CHOICE and ORDONNEE_CHOICE wich are intialised in the GraphInterface interface.
 * The given hashtable need to set the 4 fields :
 * For each of the abscise and ordonnee the minimum and the maximum.
 * For add it, use :
 * 	Hashtable table=new Hashtable(4);
 *  float[] data=new float[2];
 * 	data[0]= 10f;
 *  data[1]= 20f;
 * 	table.put(GraphInterface.ABSCISSE, data);
 * 
 */
public class OptionGraphDialog extends GenericDialog implements GraphInterface
{
	/**
	 * Keys are entries of ABSCISSE_CHOICE or ORDONNEE_CHOICE; each value is a float[2] of minimum
	 * then maximum.
	 */
	private Hashtable table;	
	//	old index of abscisse
	int oldAbscisse=-1;
	
	//	old index ordonnee
	int oldOrdonnee=-1;
	
	//	nb of digits displayed
	private int digits;
	
	// counter for the choice curve
	private int nbChoice=0;
	
	/**
	 * @param The title of the dialog
	 * @param table the hashtable with the corresponding dat
	 * @param the nb of digits to display when the dialog is show up
	 */
	public OptionGraphDialog(String title,Hashtable table,int digits)
	{
		// call to the originale GenericDialog
		super(title);
		if(table==null)
			this.table= new Hashtable() ;
		else
			this.table=table;
		this.digits=digits;
	}
	
	public void addChoicePlot(
		String titre,
		String[] itemListe,
		String selection
		)
	{
		// add the item with a specific rettre for each setting
		addChoice(titre,itemListe,selection);
		// declare the listener
		((Choice)choice.elementAt(nbChoice)).addItemListener(this);
		// incrementation of the counter for the choice
		nbChoice++;		
	}
	
	//	method overlaad for update the different data
	protected void setup() 
	{
      	// Fills the four number fields from the selections when the dialog is set up.
      	setPlotInfo(); 
	}
	
	//	method overlaad for the itemlistener
	public void itemStateChanged(ItemEvent e) 
	{
	    setPlotInfo(); 
	}
		
	//	method overlaad for the textlistener
	public void textValueChanged(TextEvent e) 
	{
      	setPlotInfo(); 
	}
		
	//	virtual function to translate the hashtable keys into strings
	String[] key2Array()
	{		
		// declare the array 
		int index = table.size();
		
		// si le nombre d'element est plus petit que 1 un null est return
		if(index <1) return null;
		
		String[] result =new String[index];
		
		// get the keys of the hashtable
		int i=0;
		for(Enumeration keyEnum = table.keys(); keyEnum.hasMoreElements(); ) {
			result[i] = (String) keyEnum.nextElement();
			i++;
		}
		
		return result;
	}
	
	// specification of the info to setting
	void setPlotInfo()
	{ 
		setPlotInfoAbscisse();
		setPlotInfoOrdonnee();
	}
	
	// specification of the info to setting for the abscise
	void setPlotInfoAbscisse()
	{ 	
		// get the index of the combo box
		
		int choice1=((Choice)choice.elementAt(0)).getSelectedIndex();	
		// -1 means no item is selected, and the fields are left alone.
		if (choice1<0) return;
		// The selected index is used directly on ABSCISSE_CHOICE, so the first Choice must list
		// its items in that same order.
		String key=GraphInterface.ABSCISSE_CHOICE[choice1];
		
		// test if the hastable get the key and the choice changed
		
		if(table.containsKey(key)&& oldAbscisse != choice1) {
					
			// kick the choice
			
			float[] value = (float[])(table.get(key));
			int precision=adaptDigit(value);
				
			// modify the value of abscisse
			
			TextField tf = (TextField)(numberField.elementAt(0));
				tf.setText(IJ.d2s(value[0], precision));
			tf = (TextField)(numberField.elementAt(1));
			
			tf.setText(IJ.d2s(value[1], precision));

			// Recorded only when the key exists; a missing key leaves both the fields and the old
			// index unchanged.
			oldAbscisse=choice1;
			return;

		} 
		
	}
	
	// specification of the info for the ordonnee
	void setPlotInfoOrdonnee()
	{ 
		// get tje index of the combo box
		
		int choice1=((Choice)choice.elementAt(1)).getSelectedIndex();	
		if (choice1<0) return;
		String key=GraphInterface.ORDONNEE_CHOICE[choice1];
		
		// test if the hastable get the key and the choice changed
		
		if(table.containsKey(key)&& oldOrdonnee != choice1) {
					
				float[] value = (float[])(table.get(key));
				// kick the corresponding value
				
				int precision=adaptDigit(value);
        		TextField tf = (TextField)(numberField.elementAt(2));
					tf.setText(IJ.d2s(value[0], precision));
				tf = (TextField)(numberField.elementAt(3));
				tf.setText(IJ.d2s(value[1], precision));
			
				oldOrdonnee =choice1;
				return;

		} 
		
	}
	
	// return the number of digi to desplay
	int adaptDigit(float[] value)
	{
			
			// Returns the decimals needed to show the first non-zero digit of the smallest
			// non-integer value, e.g. {0.05, 20} gives 2.
			if(value==null) return -1;
			
			// initialisation of the nb of digit
			
			int res=-1;
			// calcul to determine the desisence
			float v=0;
			for(int i=0;i<value.length;i++){
				v=value[i];
				
				// Zeros are skipped, so an all-zero array gives 0 decimals.
				if(v!=0f) {
					int n=f2i(v);int newDigit=0;
				
					while(n==0){
						v*=10;
						n=f2i(v);
						newDigit++;
					}
			
					if(newDigit >res)res=newDigit;
				
				}
			}
			
			if(res<0)res=0;
			
			return res;	
	}
		
	////	Conversion float to integer
	
	private  int f2i(
		float x
		)
	{
		// intValue truncates toward zero, so any value strictly between -1 and 1 gives 0.
		return new Float(x).intValue();	
	}
		
	// outillage number
	public int getNumber(Object field)
	{
        TextField tf = (TextField)field;
        String theText = tf.getText();
        Double d;
        // Text that is not a number gives 0; decimals are truncated toward zero, so "2.9" gives 2
        // and "-2.9" gives -2.
        try {d = new Double(theText);}
        catch (NumberFormatException e){d = null;}
        
        if (d!=null)
            return (int)d.doubleValue();
        else
            return 0;
		}
	
	
}
