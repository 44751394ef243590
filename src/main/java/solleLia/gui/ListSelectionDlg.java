package solleLia.gui;

import java.awt.GridBagConstraints;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.util.LinkedList;

import solleLia.Message;
import solleLia.tools.Debug;

/**
 * This is a list selection dialog.</P>
 * Enter in parameters two list of strings.</BR>
 * The second list is empty before the declaring of the box.</P>
 * By the box the user, can transfer one string from one list to another.</P>
 * At the end of the dialog you can get the two lists.
 * 
 * <pre>
 *  Use an example:
 *  
 *  //definition of two list of strings 
 *  // (normally initisalise in a other classes
 *  
 *  protected static LinkedList _ListData=new LinkedList();
 *  protected static LinkedList _ListG=new LinkedList();
 *  
 *  static { 
 *    _ListData.add("RotStg.xls");
 *    _ListData.add("Z.xls");
 *    _ListData.add("RotDrt.xls");
 *    _ListData.add("Mask.xlss");
 *    
 *    _ListG.add("RotStg.xls");
 *    _ListG.add("Z.xls");
 *    }
 *    
 *    protected String _Info="This is a text explain\non many lines of what is ....";
 *    
 *    
 *    // Get a ok response and its use.
 *    
 *    ListSelectionDlg lsd=new ListSelectionDlg("Plot with regression",_Info,_ListData,_ListG);
 *           lsd.show();
 *           
 *    if(!lsd.wasCanceled()) {
 *        LinkedList l=lsd.GetResultList();
 *           // you can use l ...
 *    }
 * </pre>
 * 
 */
public class ListSelectionDlg extends GenericDlg {
    
    //		 Debug
    private static Debug dg=new Debug("ListSelectionnerDlg");
    
    //		 Message
    private static Message _msg=new Message();
    
    //		 Objects of the dialog
    
    protected LinkedList _ListData=null;
    /**
     * AWT List widgets that show _ListData and _ListGet; moves change only the widgets, never the
     * caller's LinkedLists.
     */
    protected List _ListDataDlg=null;
    protected LinkedList _ListGet=null;
    protected List _ListGetDlg=null;
    protected String Info_Text="";
    
    protected LinkedList _ListId=null;
    
    /**
     * Starts true and only the OK button sets it false, so any other way of closing counts as
     * cancelled.
     */
    private boolean isCanceled=true;
    
        // text of the differents button
    
    private final String ADD="->";
    private final String REMOVE="<-";
    private final String OK="  ok  ";
    private final String RESET="reset";
    private final String CANCEL="cancel";
    
    // constraints
    
    private static int info_grid[]={
        0,0,
        3,1,
        0,10
        };
    
    private static int left_label_grid[]={
        0,1,
        1,1,
        0,0
        };
    
    private static int right_label_grid[]={
        2,1,
        1,1,
        0,0
        };
    
    /**
     * Read as column,row then width,height: both lists span rows 2 and 3 in columns 0 and 2, with
     * add and remove stacked in column 1 between them.
     */
    private static int list_data_grid[]={
        0,2,
        1,2,
        45,0
        };
    
    private static int add_grid[]={
        1,2,
        1,1,
        10,40
        };
    
    private static int remove_grid[]={
        1,3,
        1,1,
        0,40
        };
    
    private static int list_get_grid[]={
        2,2,
        1,2,
        45,0
        };
    
    private static int buttons_grid[]={            
            0,4,
            3,1,
            0,10
        };	
 
    /**
     *
     *        Constructor of the Dialog
     *
     */
    
    public ListSelectionDlg(
            String title,
            String info_text,
            LinkedList list_data,
            LinkedList list_get
            ) 
    {
        super(title);
        //		Récuperation des parametres
        Info_Text=info_text;
        
        // list_data must not be null, because SetDefaultValue reads its size; a null list_get is
        // replaced below by an empty list.
        _ListData=list_data;
        _ListGet=list_get;
        
        // initialisation de _ListGet si null passe no null
        if(_ListGet==null)_ListGet=new LinkedList();
        
        // Holds the id of every component added by Init, in creation order.
        _ListId=new LinkedList();
        
        Init();
    } 
    
        /**
         * Method to initialise the object
         */
    
    private void Init() 
    {
        // declaration de la dimension de la boite de dialog
        this.setSize(500,600);
        
        // Initialisation du panel 
        
        String id="";
        
        //	transform the message in multi line
        
        String text_explication=_msg.toMultiLine(Info_Text,65);
        
        AddMessage("Explication ",text_explication, GridBagConstraints.BOTH,info_grid);
        
        _c.fill=GridBagConstraints.VERTICAL;
        AddMessage(null,"Information available", GridBagConstraints.NONE,left_label_grid);
        // Fill is set to BOTH before each list so the lists stretch in both directions, while the
        // labels above them use NONE.
        _c.fill=GridBagConstraints.BOTH;
        id=AddList("",null,list_data_grid);
        _ListId.add(id);
        // The returned id is the only handle on the created widget; the cast relies on AddList
        // building a java.awt.List.
        _ListDataDlg=(List)GetComponent(id);
        
        // Boutton add
        id=AddButton(ADD,add_grid,0);
        _ListId.add(id);
        
        // Boutton remove
        id=AddButton(REMOVE,remove_grid,0);
        _ListId.add(id);
        
        
        _c.fill=GridBagConstraints.VERTICAL;
        AddMessage(null,"Information choosen", GridBagConstraints.NONE,right_label_grid);
        _c.fill=GridBagConstraints.BOTH;
        id=AddList("",null,list_get_grid);
        _ListId.add(id);
        _ListGetDlg=(List)GetComponent(id);
        
        // Buttons
        
        String[] ret=AddGroup("button",null,new String[]{
                OK,
                RESET,
                CANCEL
            },
            3,
            buttons_grid,
            GridBagConstraints.CENTER
        );	
        
        for(int i=0;i<ret.length;++i) _ListId.add(ret[i]);
        
        // Also used by RESET, so the initial fill and a reset always show the same content.
        SetDefaultValue();
        
        SetDefaultListener();
    }
    
    /**
     * @return A after the dialog the user has maybe modified the list
     */
    public LinkedList GetResultList()
    {
        // On cancel the caller's own list object comes back unchanged; after OK it is a new list
        // of the widget items in display order.
        if(isCanceled)return _ListGet;
        
        // get the items of the list
        
        String[] t=_ListGetDlg.getItems();
        
        // declare the linkedlist
        
        LinkedList l=new LinkedList();
        
        // adding the item on the linkedlist
        
        for(int i=0;i<t.length;++i)
                l.add(t[i]);
            
        // returning the result
        
        return l;
    }
    
    /**
     * @return A after the dialog the user has maybe modified the list
     */
    public LinkedList GetDataList()
    {
        // Same rule as GetResultList: the original object on cancel, a fresh copy of the widget
        // items after OK.
        if(isCanceled)return _ListData;
        
        // get the items of the list
        
        String[] t=_ListDataDlg.getItems();
        
        // declare the linkedlist
        
        LinkedList l=new LinkedList();
        
        // adding the item on the linkedlist
        
        for(int i=0;i<t.length;++i)
                l.add(t[i]);
            
        // returning the result
        
        return l;
    }
	
    /**
     * @return true if no selected
     *         false otherwise
     */
    public boolean wasCanceled()
    {
        return isCanceled;
    }
    
    public void actionPerformed(
            ActionEvent e
            )
    {
        String name=e.getActionCommand();
        
        //	OK | CANCEL
        
        if(name.equals(OK) || name.equals(CANCEL)) {
                // OK and CANCEL both close the dialog; only CANCEL leaves it flagged as cancelled.
                isCanceled=name.equals(CANCEL);
                this.dispose();
            }
        // RESET
        
        else if(name.equals(RESET)) {
                SetDefaultValue();
            } 
        	else if(name.equals(ADD) || name.equals(REMOVE)) {
                    List adding=_ListGetDlg;
                    List removing=_ListDataDlg;
                    // By default an item moves from available to chosen; REMOVE swaps the
                    // direction.
                    if(name.equals(REMOVE)){adding=_ListDataDlg;removing=_ListGetDlg;}
                    
                    // get the selected index
                    			
                    int item=removing.getSelectedIndex();
                    // getSelectedIndex gives -1 when nothing is selected, so the button then does
                    // nothing.
                    if(item < 0)return;
                    
                    // get the name of the item
                    
                    String item_name=removing.getSelectedItem();
                    
                    // remove the item
                    
                    removing.remove(item);
                    
                    // adding the item
                    
                    adding.add(item_name);
                }
        
    }
    
    protected void SetDefaultValue()
    {
        // Clearing first lets RESET discard every move; each element is cast to String, so both
        // lists must hold only Strings.
        _ListDataDlg.removeAll();
        for(int i=0;i<_ListData.size();++i) {
                String val=(String) _ListData.get(i);
                _ListDataDlg.add(val);
            }
        
        _ListGetDlg.removeAll();
        for(int i=0;i<_ListGet.size();++i) {
                String value=(String) _ListGet.get(i);
                _ListGetDlg.add(value);
            }
                
}
    
}
