package solleLia.gui;

import ij.IJ;
import ij.gui.GUI;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import solleLia.tools.Debug;

/**
 *
 * Provide an advanced progress bar display with a button to
 * cancel the activity
 */
public class ProgressBarUI extends JDialog implements ActionListener, Runnable
{
    //	Debug
    private static Debug debug=new Debug("ProgressBarUI ");
    
    // 	 Flag to indicate that the dialog has been cancelled
    protected volatile boolean canceled = false; 
    
    // 	 General dialog panel
    protected JPanel _MainPane = new JPanel(new FlowLayout(FlowLayout.CENTER,10,10));
    
    // 	 Panel to hold description of thread (grows with each) `step'
    protected JPanel _Message = new JPanel(new GridLayout(1, 1, 10, 5));
    
    //	 we create an advanced JprogressBar
    protected JButton _Cancel = null;
    protected JProgressBar _ProgressBar = null;
    protected JLabel theMessage =null;
    
    // panel holding the image message label
    JPanel jp2;
    
    // thread animating the "work in progress" text
    Thread runner;
    
    /**
     * Constructor with title
     * 
     * 
     * @param title - dialog title
     */    
    public ProgressBarUI(String title 
                     )
    {
        // A null parent gives the dialog no owner frame.
        this(null,title);
    }
    
    /**
     * Constructor with parent frame and title.
     * 
     * 
     * 
     * 
     * @param parent parent frame
     * @param title dialog title
     */    
    public ProgressBarUI(Frame parent,
                     String title
                     )
    {
        super(parent, title);
        Init();
    }
    public ProgressBarUI(String title,boolean b
                        )
    {
        this(null,title,b);
    }
    
    
    /**
     * Constructor for progressBar
     * @param parent
     * @param title
     */
    public ProgressBarUI(Frame parent,
                String title,boolean b
                )
{
    super(parent, title);
    // Init2 creates no progress bar, so SetValue and SetSensibility do nothing in this form; only
    // the message panel and the cancel button are built.
    Init2();
}


public ProgressBarUI(String title,boolean b, String mess
                           )
{
    this(null,title,b,mess);
    
}


public ProgressBarUI(Frame parent,
                 String title,boolean b,String mess
                 )
{
super(parent, title);
Init3(mess);
}
    
    
    
    
    
    
    /**
     * Display dialog centered on the screen.
     */
    public void showDialog()
    {
        GUI.center(this);
        show();
        // Waits 250 ms so the dialog is painted before the caller starts its work.
        IJ.wait(250); // insure dialog is visible before proceeding
    }
    
	
    /**
     * Define the form of the button canceled
     */
    public void SetCanceled(boolean set)
    {
        // Only adds or removes when the state changes, so repeated calls never create a second
        // button.
        if(set && _Cancel==null) {
                _Cancel = new JButton("cancel");
                _Cancel.addActionListener(this);
                _MainPane.add(_Cancel);
            } 
            else if(!set && _Cancel!=null){
                _MainPane.remove(_Cancel);
                _Cancel=null;
            }
    }
    
    /**
     * dispose all allocated objects.
     */
    public void dispose()
    {
        // Fields are nulled after dispose; SetValue still works afterwards and reports the cancel
        // state, but SetText needs _Message and must not be called.
        super.dispose();
        
        if(_Message!=null) _Message.removeAll();
        if(_MainPane!=null) _MainPane.removeAll();
                
        _MainPane = null;
        _Message = null;
        _ProgressBar = null;
        _Cancel = null;
        
    }
    
    /**
     * The wait cursor is set on the content pane only.
     */
    public void ChangeCursor()
    {
        this.getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
    
    /**
     * @param text - description to be placed in `step pane' of dialog
     */
    public void SetText(String text)
    {
        if(text==null) return;
        
        GridLayout grid=(GridLayout)_Message.getLayout();
        Component[] labels=_Message.getComponents();
        
        StringTokenizer tok=new StringTokenizer(text,"\n");
        
        int count=0;
        
        // One row per line plus a spare. StringTokenizer skips empty lines, so "a\n\nb" gives two
        // labels.
        grid.setRows(tok.countTokens()+1);
        
        while(tok.hasMoreTokens()) {
                String line=(String)tok.nextToken();
                JLabel l=null;
                // jlabel is existing
                if(count <labels.length) {
                        // Existing labels are reused in order, and new ones are created only when
                        // the text has more lines.
                        l=(JLabel)labels[count];
                        count++;
                    } else { // creation of new jlabel
                        l=new JLabel();
                        _Message.add(l);
                    }
                
                // add the text
                
                l.setText(line);
            }
        
        // remove the unused labels, last first so the indices stay valid
        for(int i=labels.length-1;i>=count;--i)
                _Message.remove(i);
            
        _Message.repaint();		
    }
    
    /**
     * Sets the number of steps in the `work to be done'.
     * 
     * @param n number of steps
     */
    public void SetSensibility(int n)
    {
        if(_ProgressBar!=null)
                _ProgressBar.setMaximum(n);
    }
    
    /**
     * Listens for cancel button.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == _Cancel) {
            canceled = true;
            dispose();
        }
    }
    
    /**
     * Update amount of progress bar
     * 
     * @param val - current progress amount (in the range of 0.0-1.0).
     * @return <code>false</code> if canceled, otherwise <code>true</code>
     */
    public boolean SetValue(double  val)
    {
        if(_ProgressBar!=null) {
                int old_value=_ProgressBar.getValue();
                // val is scaled by the maximum: with 1000 steps, 0.25 gives 250. The bar's model
                // forces values outside 0 to 1 into range.
                int value=(int)(val*(double)_ProgressBar.getMaximum());
                
                // Skips setValue when the integer position is unchanged, so small steps cause no
                // repaint.
                if(old_value!=value)
                        _ProgressBar.setValue(value);
            }
        // The return value is how a worker sees that cancel was pressed.
        return !canceled;
    }
    
    /**
     * Builds the dialog with a message panel and a progress bar
     */
    protected void Init()
    {        
        
        // initialisations
        
        setSize(250,130);
        setModal(false);
        setResizable(false);
        
        // config
        getContentPane().add(_MainPane);
        
        _MainPane.add(_Message);
        
        // The initial maximum of 10 is replaced by SetSensibility(1000) at the end of Init.
        _ProgressBar=new JProgressBar(JProgressBar.HORIZONTAL,0,10);
        _ProgressBar.setPreferredSize(new Dimension(150,20));
        _ProgressBar.setStringPainted(true);
        SetValue(0);
        
        _MainPane.add(_ProgressBar);
        
        
        // Added after the bar, so the cancel button comes after it in the FlowLayout.
        SetCanceled(true);
        ChangeCursor();
        SetSensibility(1000);
    }
       protected void Init2()
    { 
        // initialisations
        
        setSize(200,70);
        setModal(false);
        setResizable(false);
        
        // config
        
        getContentPane().add(_MainPane);      
        _MainPane.add(_Message);
        // start button cancel
        SetCanceled(true);
        ChangeCursor();
        SetSensibility(1000);
     
    }
       
       
       // builds the dialog with a message label above the progress bar
       protected void Init3(String message)
       { 
           // initialisations
           
           setSize(250,130);
           setModal(false);
           setResizable(false);
           
           // create Jpanel
           _MainPane.setLayout(new GridLayout(3,1));
           
           JPanel jp1=new JPanel(new FlowLayout(FlowLayout.CENTER));
           jp2=new JPanel(new FlowLayout(FlowLayout.CENTER));
           JPanel jp3=new JPanel(new FlowLayout(FlowLayout.CENTER));
           // config
           
           _MainPane.add(jp1);
           _MainPane.add(jp2);
           _MainPane.add(jp3);
           
           getContentPane().add(_MainPane);      
           jp1.add(_Message);
           theMessage=new JLabel(message);
           jp2.add(theMessage);
           
           _ProgressBar=new JProgressBar(JProgressBar.HORIZONTAL,0,10);
           _ProgressBar.setPreferredSize(new Dimension(150,20));
           _ProgressBar.setStringPainted(true);
           SetValue(0);	        
           jp3.add(_ProgressBar);
                     // start button cancel
           SetCanceled(true);
           ChangeCursor();
           SetSensibility(1000);
        
       }
       
    /**
     * Display dialog centered on the screen.
     * @param start  if true, the animated "work in progress" text is started
     */
    public void showDialog(boolean start)
    {
        GUI.center(this);
        //launch the progress bar
        if(start) go();
        show();
        IJ.wait(250); // insure dialog is visible before proceeding
    }
    
    
    
       
       /**
     * start Method 
     */
    public void go(){
        // Each call creates a new thread, and runner keeps only the latest one.
        runner = new Thread(this);
        runner.start();
    }
    
    /**
     * run method from the Runnable interface
     */
    public void run(){
        int count=0;
        try{
            while (!this.isVisible()){}
            // Cycles one to five dots once a second until the dialog is hidden or disposed; any
            // exception, interruption included, ends the loop silently.
            while (this.isVisible()) {
                if(count==0) {
                    SetText("Work in progress.");
                    runner.sleep(1000);
                }
                else if(count==1) {
                    SetText("Work in progress..");
                    runner.sleep(1000);
                }
                else if(count==2) {
                    SetText("Work in progress...");
                    runner.sleep(1000);
                }
                else if(count==3) {
                    SetText("Work in progress....");
                    runner.sleep(1000);
                }  
                else {
                    SetText("Work in progress.....");
                    runner.sleep(1000);
                }
                            
                count++;
                if(count>4)count=0;
            }
        }
        catch (Exception ex){}
        runner.stop();
    }
    
    
    public void setTheMessage(String mess){
        // theMessage exists only in the form built by Init3; with the other constructors it is
        // null.
        theMessage.setText("Image: "+mess);
    }
        }
