package solleLia.ihm;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import ij.WindowManager;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import solleLia.UroIrmGraph_V5;
import solleLia.UroIrm_V5;
import solleLia.gui.UroIrmPlot;

/**
 * Surface Interface.
 * 
 */
public class AreaInterface extends JPanel implements ActionListener,MouseListener
{	
    //Parent
    UroIrm_V5 uro;
    
    //First Panel
	JButton graph1;
    JButton edit1;
	JTextField comment1;
	JPanel uro1=new JPanel();
	UroIrmGraph_V5 uroGraph1;
	UroIrmPlot archivePlot1;
	/**
	 * Points removed in the graph window, kept as three float rows with counterDelete1 as their
	 * count. They are restored into the graph each time it is reopened.
	 */
	float [][]dataDeleted1=null;
	float []zoom1=null;
	int counterDelete1=0;
	int counterZoom1=0;
	float []valtabX1=null;
	float []valtabY1=null;
	JPanel firstHaut;
	double slopeVal1=0.0;
	double valB1=0.0;
	int counterZoomPID1=0;
	float[][] zoomPID1=null;
	
	//Second Panel
	JButton graph2;
    JButton edit2;
	JTextField comment2;
	JPanel uro2=new JPanel();
	UroIrmGraph_V5 uroGraph2;
	UroIrmPlot archivePlot2;
	float [][]dataDeleted2;
	float []zoom2;
	int counterDelete2;
	int counterZoom2=0;
	JPanel secondHaut;
	double slopeVal2;
	double valB2;
	int counterZoomPID2=0;
	float[][] zoomPID2;
	
	//Annotation
	JTextArea note;
	
	//Graphic Panel
	JPanel courbes=new JPanel();
	UroIrmPlot pVisu;
	JTextField comment3;
	
	//First Information Panel
	JLabel aire1;
	JLabel aire2;
	JLabel ratio;

	//Second Information Panel
	JLabel point1_1;
	JLabel point1_2;
	JLabel point1_interval;
	JLabel slope1;
	JLabel point2_1;
	JLabel point2_2;
	JLabel point2_interval;
	JLabel slope2;
	
	//Flag to avoid traceCourbes problems when some plots are deleted
	boolean graph1Present=false;
	boolean graph2Present=false;
	
	/**
	 * These names are used for the combined plot only and stay "none" until set.
	 */
	String rightInterpolation=new String("none");
	String leftInterpolation=new String("none");
	
	JPanel panBasCentre=new JPanel();
	
	String side;
	/**
	 * Each flag is set once that side's area text is filled. The ratio is computed when the second
	 * side arrives.
	 */
	boolean aireRight=false;
	boolean aireLeft=false;
	
	String titre1;
	String titre2;
	
	//Used for Patlak analysis
	float []valeurGraph1=null;
	float []valeurGraph2=null;
	
	/**
	 * Creates a new AreaInterface instance.
	 */
 	public AreaInterface(UroIrm_V5 uiv,String sid,String titre1,String titre2,String file1,String file2)
  	{
  		
        this.titre1=titre1;
  		this.titre2=titre2;
   		//MenuPane
		uro=uiv;
		side=new String(sid);
		
        //MainPane
		setLayout(new GridLayout(2,1,5,5));

		//First Panel
		firstHaut=new JPanel(new BorderLayout(5,5));
			JPanel panBoutonFH=new JPanel(new GridLayout(1,2,5,5));
			graph1=new JButton("Graph");
			graph1.addActionListener(this);
			edit1=new JButton("Edit Graph");
			// Edit stays disabled until a graph exists. The saveGraph methods and getStatusEdit1
			// treat its state as the sign that a graph is loaded.
			edit1.setEnabled(false);
			edit1.addActionListener(this);
			panBoutonFH.add(graph1);
			panBoutonFH.add(edit1);
			firstHaut.add(panBoutonFH,BorderLayout.NORTH);
			firstHaut.add(uro1,BorderLayout.CENTER);
			JPanel panCommentFH=new JPanel(new BorderLayout());
			comment1=new JTextField(file1);
			panCommentFH.add(new JLabel("Comment: "),BorderLayout.WEST);
			panCommentFH.add(comment1,BorderLayout.CENTER);
			firstHaut.add(panCommentFH,BorderLayout.SOUTH);
		
		//Second Panel		
		secondHaut=new JPanel(new BorderLayout(5,5));
			JPanel panBoutonSH=new JPanel(new GridLayout(1,2,5,5));
			graph2=new JButton("Graph");
			graph2.addActionListener(this);
            edit2=new JButton("Edit Graph");
			edit2.setEnabled(false);
			edit2.addActionListener(this);
			panBoutonSH.add(graph2);
			panBoutonSH.add(edit2);
			secondHaut.add(panBoutonSH,BorderLayout.NORTH);
			secondHaut.add(uro2,BorderLayout.CENTER);
			JPanel panCommentSH=new JPanel(new BorderLayout());
			comment2=new JTextField(file2);
			panCommentSH.add(new JLabel("Comment: "),BorderLayout.WEST);
			panCommentSH.add(comment2,BorderLayout.CENTER);
			secondHaut.add(panCommentSH,BorderLayout.SOUTH);
				
		//First Panel Creation
		TitledBorder titleTitre1=BorderFactory.createTitledBorder(titre1);
		firstHaut.setBorder(titleTitre1);
		
		//Second Panel Creation
		
		TitledBorder titleTitre2=BorderFactory.createTitledBorder(titre2);
		secondHaut.setBorder(titleTitre2);
		
		//Global Top Panel Creation
		JPanel haut=new JPanel(new GridLayout(1,2,5,5)); 
		haut.add(firstHaut);       //Top Left Panel
		haut.add(secondHaut);       //Top Right Panel
        
		//Global Bottom Panel Creation
		JPanel bas=new JPanel(new GridLayout(1,2,5,5));

		//JLabels creation
		JPanel panBasGauche=new JPanel(new GridLayout(6,4,5,5));
		
		panBasCentre=new JPanel(new BorderLayout(5,5));
		// Only the exact title "Right" is named in the label. Any other first title is labelled as
		// the upper pole; the second title works the same way with "Left" and the lower pole.
		if(titre1.equals("Right"))
		{
			panBasGauche.add(new JLabel("AUC "+titre1+": "));	
		}	
		else
		{
			panBasGauche.add(new JLabel("AUC Up. Pole: "));
		}	
		aire1=new JLabel();
		aire1.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		panBasGauche.add(aire1);
		if(titre2.equals("Left"))
		{
			panBasGauche.add(new JLabel("AUC "+titre2+": "));	
		}	
		else
		{
			panBasGauche.add(new JLabel("AUC Low. Pole: "));
		}	
		aire2=new JLabel();
		aire2.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		panBasGauche.add(aire2);			
		panBasGauche.add(new JLabel("   First Point (s):"));
		point1_1=new JLabel();
		point1_1.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		panBasGauche.add(point1_1);
		panBasGauche.add(new JLabel("   First Point (s):"));
		point2_1=new JLabel();
		point2_1.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		panBasGauche.add(point2_1);
		panBasGauche.add(new JLabel("   Last Point (s):"));		
		point1_2=new JLabel();
		point1_2.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		panBasGauche.add(point1_2);	
		panBasGauche.add(new JLabel("   Last Point (s):"));		
		point2_2=new JLabel();
		point2_2.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		panBasGauche.add(point2_2);
		panBasGauche.add(new JLabel("   Interval (s):"));
		point1_interval=new JLabel();
		point1_interval.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		panBasGauche.add(point1_interval);
		panBasGauche.add(new JLabel("   Interval (s):"));
		point2_interval=new JLabel();
		point2_interval.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		panBasGauche.add(point2_interval);
		// Empty filler panels keep the ratio label and value in the two middle columns of the
		// fifth row.
		panBasGauche.add(new JPanel());
		panBasGauche.add(new JLabel("AUC Ratio: ",JLabel.TRAILING));
		ratio=new JLabel();
		ratio.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		panBasGauche.add(ratio);		
	    panBasGauche.add(new JPanel());
		panBasGauche.add(new JLabel("   Right Slope:"));		
		slope1=new JLabel();
		slope1.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		panBasGauche.add(slope1);	
		panBasGauche.add(new JLabel("   Left Slope:"));
		slope2=new JLabel();
		slope2.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		panBasGauche.add(slope2);	
        
		
		//Plot Panel Creation
		panBasCentre.add(courbes,BorderLayout.CENTER);
		
		//Specific Panel Creation
		JPanel panCommentB=new JPanel(new BorderLayout());
		// Default caption naming the colours of the two curves on the combined plot.
		comment3=new JTextField(titre1+" (Red) /"+titre2+" (Blue) glomerular curves");
		panCommentB.add(new JLabel("Comment: "),BorderLayout.WEST);
		panCommentB.add(comment3,BorderLayout.CENTER);	
		panBasCentre.add(panCommentB,BorderLayout.SOUTH);
        
		//Final Placement
		bas.add(panBasCentre);       //Bottom Left Panel
		
        JPanel panBasAutre=new JPanel(new GridLayout(1,1,5,5)); //Bottom Right Panel
		panBasAutre.add(panBasGauche);
		bas.add(panBasAutre); 
        
        //BorderLayout Creation
		TitledBorder titleTitre3=BorderFactory.createTitledBorder(titre1+"/"+titre2);
		bas.setBorder(titleTitre3);
        

		//MainPane Filliing
        add(haut);
        add(bas);
	}
    
    /**
     * Action performed.
     * 
	 * @param e event
     */
	public void actionPerformed(ActionEvent e)
	{
        
		//If right Button 
		if(e.getSource()==graph1) //1st Panel
        {
        	if(verify())
        	{		
            	// Each click opens a new graph window. Its results go into a displayed plot p and
            	// a separate archivePlot1, from which later edits and saves are rebuilt.
            	uroGraph1=new UroIrmGraph_V5(uro,"Right",side,false);
            	// When the exit flag is set, nothing on the panel changes. The flag is cleared and
            	// the graph object dropped, so the next edit builds a fresh one from archivePlot1.
            	if(!uroGraph1.getFlagExit())
            	{
					firstHaut.remove(uro1);
				
					UroIrmPlot p=new UroIrmPlot("Time(sec)",uroGraph1.getPlot().getXplot(),"% (Enhancement)",uroGraph1.getPlot().getYplot(),uroGraph1.getPlot().getIndicePoint());
					p.setMinMax(uroGraph1.getPlot().getMinMax());
				
					archivePlot1=new UroIrmPlot("Time(sec)",uroGraph1.getPlot().getXplot(),"% (Enhancement)",uroGraph1.getPlot().getYplot(),uroGraph1.getPlot().getIndicePoint());
					archivePlot1.setMinMax(uroGraph1.getPlot().getMinMax());
				
					dataDeleted1=uroGraph1.getPIDGraph().getDataDeleted();
					counterDelete1=uroGraph1.getPIDGraph().getCounterDelete();
					zoom1=uroGraph1.getPlot().getZoom();
					counterZoom1=uroGraph1.getPIDGraph().getCounterZoom();
					// Same value as counterZoom1 at this point; the two are kept in separate
					// fields, each with its own setter.
					counterZoomPID1=uroGraph1.getPIDGraph().getCounterZoom();
					zoomPID1=uroGraph1.getPIDGraph().getZoom();
					
					if(uroGraph1.getPlot().getTracable())
					{
						p.setRight(uroGraph1.getPlot().getXarea(),uroGraph1.getPlot().getYarea(),"RightInterpolation");
						
						archivePlot1.traceArea(uroGraph1.getPlot().getTabXAreaR(),uroGraph1.getPlot().getTabYAreaR());
						archivePlot1.setTracable(true);
						p.setTracable(true);
					}
					if(uroGraph1.getPlot().getSlopeTrace2())
					{
						p.traceRegLine2(uroGraph1.getPlot().getSlope(),uroGraph1.getPlot().getValB());
						archivePlot1.traceRegLine2(uroGraph1.getPlot().getSlope(),uroGraph1.getPlot().getValB());
					}
				
					uro1=p;
					uro1.addMouseListener(this);
           		 
					// With a BorderLayout, add without a constraint places the component in
					// CENTER, the slot freed by the remove above. Index 1 puts it between the
					// button row and the comment row in the child list.
					firstHaut.add(uro1,1);
					firstHaut.repaint();
					validate();
					edit1.setEnabled(true);
					
					//Drawing Condition
					graph1Present=true;
					// graph1Present is set before this call, because traceCourbes builds the
					// combined plot only when both flags are true.
					traceCourbes();
                    
                    //Patlak Curve Event
                    uro.addRoi(titre1+" Glomerular Curve");
                    
                    //Patlak analysis
					valeurGraph1=uroGraph1.getValueY();
					retracePatlakCurve();
		  		}
		  		else
		  		{
		  			uroGraph1.setFlagExit(false);
		  			uroGraph1=null;
				}	
		  	}
        }
		else
		{ 
			if(e.getSource()==graph2) //2nd Panel
        	{	
				if(verify())
				{
					uroGraph2=new UroIrmGraph_V5(uro,"Left",side,false);
					if(!uroGraph2.getFlagExit())
					{
						
						secondHaut.remove(uro2);
						UroIrmPlot p=new UroIrmPlot("Time(sec)",uroGraph2.getPlot().getXplot(),"% (Enhancement)",uroGraph2.getPlot().getYplot(),uroGraph2.getPlot().getIndicePoint());
	        			p.setMinMax(uroGraph2.getPlot().getMinMax());
                    
						archivePlot2=new UroIrmPlot("Time(sec)",uroGraph2.getPlot().getXplot(),"% (Enhancement)",uroGraph2.getPlot().getYplot(),uroGraph2.getPlot().getIndicePoint());
						archivePlot2.setMinMax(uroGraph2.getPlot().getMinMax());
						
						dataDeleted2=uroGraph2.getPIDGraph().getDataDeleted();
						counterDelete2=uroGraph2.getPIDGraph().getCounterDelete();
						zoom2=uroGraph2.getPlot().getZoom();
						counterZoom2=uroGraph2.getPIDGraph().getCounterZoom();
						counterZoomPID2=uroGraph2.getPIDGraph().getCounterZoom();
						zoomPID2=uroGraph2.getPIDGraph().getZoom();
						
        				if(uroGraph2.getPlot().getTracable())
						{
							p.setLeft(uroGraph2.getPlot().getXarea(),uroGraph2.getPlot().getYarea(),"LeftInterpolation");

							archivePlot2.traceArea(uroGraph2.getPlot().getTabXAreaR(),uroGraph2.getPlot().getTabYAreaR());	
							archivePlot2.setTracable(true);
							p.setTracable(true);
    					}
						if(uroGraph2.getPlot().getSlopeTrace2())
						{
							p.traceRegLine2(uroGraph2.getPlot().getSlope(),uroGraph2.getPlot().getValB());
							archivePlot2.traceRegLine2(uroGraph2.getPlot().getSlope(),uroGraph2.getPlot().getValB());
						}
	       			 
						uro2=p;
						uro2.addMouseListener(this);
				   
						secondHaut.add(uro2,1);
						secondHaut.repaint();
						validate();
						edit2.setEnabled(true);
						
						//Drawing Condition
						graph2Present=true;
						traceCourbes();
                         
                        //Patlak Curve Event
                        uro.addRoi(titre2+" Glomerular Curve");
                        
		                //Patlak analysis
						valeurGraph2=uroGraph2.getValueY();
						retracePatlakCurve();
					}
					else
					{
						uroGraph2.setFlagExit(false);
						uroGraph2=null;
					}	
				}
        	}       
			else //Managing first Edit Button  
			{
				// Edit replays the saved state into the graph window in this order: deleted
				// points, read-add setting, plot, zoom, zoom stack, init, then area and regression
				// line. Only after that is the window shown.
				if(e.getSource()==edit1)
				{
					
					// Editing starts from archivePlot1, not from the displayed plot, so the window
					// opens on the last stored state.
					UroIrmPlot ptest=new UroIrmPlot("Time(sec)",archivePlot1.getXplot(),"% (Enhancement)",archivePlot1.getYplot(),archivePlot1.getIndicePoint());
					ptest.setMinMax(archivePlot1.getMinMax());    
					
					// The previous graph object is reused when it still exists. It is null after
					// any creation or edit that ended with the exit flag set.
					if(uroGraph1==null)
					{
						uroGraph1=new UroIrmGraph_V5(uro,"Right",side,ptest);
					}
					// The stored deleted points and their count are restored before the plot is
					// swapped in. A negative count turns read-add off.
					uroGraph1.getPIDGraph().setDataDeleted(dataDeleted1,counterDelete1);
					
                    if(counterDelete1<0) 
					{
						uroGraph1.setReadd(false);
					}
        	        else 
					{
						uroGraph1.setReadd(true);
					}	
					
					ptest.resetSelectedPoint();
					uroGraph1.setPlot(ptest);

					// A null zoom1 means no single zoom was stored, so none is reapplied.
					if(zoom1!=null)
					{
						uroGraph1.getPlot().setZoom(zoom1);
					
	       				uroGraph1.getPIDGraph().zoom();
					}
					
					// The stored zoom stack is restored only when more than one zoom was recorded;
					// otherwise majNotZoom runs.
					if(counterZoom1>1)
					{
						uroGraph1.getPIDGraph().setCounterZoom(counterZoomPID1);
				 		uroGraph1.getPIDGraph().setZoom(zoomPID1);	
						uroGraph1.majZoom();
					}
					else
					{
						uroGraph1.majNotZoom();
					}	
					
					// init runs after the zoom and deleted points are restored, and before the
					// area and regression line are traced onto ptest.
					uroGraph1.getPlot().init();
					
					if(archivePlot1.getTracable())
					{
						float[] tab1=archivePlot1.getXarea();
						float[] tab2=archivePlot1.getYarea();
						ptest.traceArea(tab1,tab2);
					}
					if(archivePlot1.getSlopeTrace2())
					{
						ptest.traceRegLine2(archivePlot1.getSlope(),archivePlot1.getValB());
					}
					uroGraph1.setVisible(true);
					
					// The result is read as soon as setVisible returns; a set exit flag discards
					// this edit and leaves the panel and stored state unchanged.
					if(!uroGraph1.getFlagExit())
					{
						firstHaut.remove(uro1);
				
						UroIrmPlot p=new UroIrmPlot("Time(sec)",uroGraph1.getPlot().getXplot(),"% (Enhancement)",uroGraph1.getPlot().getYplot(),uroGraph1.getPlot().getIndicePoint());
			 			p.setMinMax(uroGraph1.getPlot().getMinMax());
                    
						archivePlot1=new UroIrmPlot("Time(sec)",uroGraph1.getPlot().getXplot(),"% (Enhancement)",uroGraph1.getPlot().getYplot(),uroGraph1.getPlot().getIndicePoint());
						archivePlot1.setMinMax(uroGraph1.getPlot().getMinMax());
						
						float [][]dl=uroGraph1.getPIDGraph().getDataDeleted();
	
						// The three rows are copied, so the stored deleted points share no arrays
						// with the graph. dl[0] gives the length used for all three rows.
						dataDeleted1=new float[3][dl[0].length];
                    	
						for(int i=0;i<dl[0].length;i++)
						{
							dataDeleted1[0][i]=dl[0][i];
							dataDeleted1[1][i]=dl[1][i];
							dataDeleted1[2][i]=dl[2][i];
						}
				
						// When the plot reports no zoom, zoom1 keeps its previous value.
						float []valZoom=uroGraph1.getPlot().getZoom();
						if(valZoom!=null)
						{
			    			zoom1=new float[valZoom.length];
							for(int i=0;i<valZoom.length;i++)
							{
								zoom1[i]=valZoom[i];
                    	    }
                    	}
						counterZoom1=uroGraph1.getPIDGraph().getCounterZoom();
						counterZoomPID1=uroGraph1.getPIDGraph().getCounterZoom();
						// One row of four values per recorded zoom. temp must hold at least
						// counterZoomPID1 rows.
						zoomPID1=new float[counterZoomPID1][4];
						
						float[][] temp=uroGraph1.getPIDGraph().getZoom();
						for(int i=0;i<counterZoomPID1;i++)
						{
							for(int j=0;j<4;j++)
							{
								zoomPID1[i][j]=temp[i][j];
							}
						}
						
						counterDelete1=uroGraph1.getPIDGraph().getCounterDelete();

						if(uroGraph1.getPlot().getTracable())
						{
							p.setRight(uroGraph1.getPlot().getXarea(),uroGraph1.getPlot().getYarea(),"RightInterpolation");
							
							archivePlot1.traceArea(uroGraph1.getPlot().getTabXAreaR(),uroGraph1.getPlot().getTabYAreaR());
    	               		archivePlot1.setTracable(true);
						}
						if(uroGraph1.getPlot().getSlopeTrace2())
						{
							p.traceRegLine2(uroGraph1.getPlot().getSlope(),uroGraph1.getPlot().getValB());
							archivePlot1.traceRegLine2(uroGraph1.getPlot().getSlope(),uroGraph1.getPlot().getValB());
						}
	       			
						uro1=p;
						uro1.addMouseListener(this);
				  
						firstHaut.add(uro1,1);
						firstHaut.repaint();
						validate();
						
						//Drawing Condition
						traceCourbes();
						
						//Patlak analysis
						retracePatlakCurve();
			 		}
					else
					{
						uroGraph1.setFlagExit(false);
						uroGraph1=null;
			 		}	
				}		
				else //Managing second Edit Button  
				{
					// Same steps as the first Edit button, applied to the second graph and
					// archivePlot2.
					UroIrmPlot ptest=new UroIrmPlot("Time(sec)",archivePlot2.getXplot(),"% (Enhancement)",archivePlot2.getYplot(),archivePlot2.getIndicePoint());
					ptest.setMinMax(archivePlot2.getMinMax());    
					
					if(uroGraph2==null)
					{
						uroGraph2=new UroIrmGraph_V5(uro,"Left",side,ptest);
					}
					uroGraph2.getPIDGraph().setDataDeleted(dataDeleted2,counterDelete2);
					
                    if(counterDelete2<0) 
					{
						uroGraph2.setReadd(false);
					}
        	        else 
					{
						uroGraph2.setReadd(true);
					}	
					
					ptest.resetSelectedPoint();
					uroGraph2.setPlot(ptest);

					if(zoom2!=null)
					{
						uroGraph2.getPlot().setZoom(zoom2);
					
	       				uroGraph2.getPIDGraph().zoom();
					}
					
					if(counterZoom2>1)
					{
						uroGraph2.getPIDGraph().setCounterZoom(counterZoomPID2);
				 		uroGraph2.getPIDGraph().setZoom(zoomPID2);	
						uroGraph2.majZoom();
					}
					else
					{
						uroGraph2.majNotZoom();
					}	
					uroGraph2.getPlot().init();
					
					if(archivePlot2.getTracable())
					{
						float[] tab1=archivePlot2.getXarea();
						float[] tab2=archivePlot2.getYarea();
						ptest.traceArea(tab1,tab2);
					}
					if(archivePlot2.getSlopeTrace2())
					{
						ptest.traceRegLine2(archivePlot2.getSlope(),archivePlot2.getValB());
					}
					uroGraph2.setVisible(true);
					
					if(!uroGraph2.getFlagExit())
					{
						secondHaut.remove(uro2);
				
						UroIrmPlot p=new UroIrmPlot("Time(sec)",uroGraph2.getPlot().getXplot(),"% (Enhancement)",uroGraph2.getPlot().getYplot(),uroGraph2.getPlot().getIndicePoint());
			 			p.setMinMax(uroGraph2.getPlot().getMinMax());
                    
						archivePlot2=new UroIrmPlot("Time(sec)",uroGraph2.getPlot().getXplot(),"% (Enhancement)",uroGraph2.getPlot().getYplot(),uroGraph2.getPlot().getIndicePoint());
						archivePlot2.setMinMax(uroGraph2.getPlot().getMinMax());
						
						float [][]dl=uroGraph2.getPIDGraph().getDataDeleted();
	
						dataDeleted2=new float[3][dl[0].length];
                    	
						for(int i=0;i<dl[0].length;i++)
						{
							dataDeleted2[0][i]=dl[0][i];
							dataDeleted2[1][i]=dl[1][i];
							dataDeleted2[2][i]=dl[2][i];
						}
				
						float []valZoom=uroGraph2.getPlot().getZoom();
						if(valZoom!=null)
						{
			    			zoom2=new float[valZoom.length];
							for(int i=0;i<valZoom.length;i++)
							{
								zoom2[i]=valZoom[i];
                    	    }
                    	}
						counterZoom2=uroGraph2.getPIDGraph().getCounterZoom();
						counterZoomPID2=uroGraph2.getPIDGraph().getCounterZoom();
						zoomPID2=new float[counterZoomPID2][4];
						
						float[][] temp=uroGraph2.getPIDGraph().getZoom();
						for(int i=0;i<counterZoomPID2;i++)
						{
							for(int j=0;j<4;j++)
							{
								zoomPID2[i][j]=temp[i][j];
							}
						}
						
						counterDelete2=uroGraph2.getPIDGraph().getCounterDelete();

						if(uroGraph2.getPlot().getTracable())
						{
							p.setLeft(uroGraph2.getPlot().getXarea(),uroGraph2.getPlot().getYarea(),"LeftInterpolation");
							
							archivePlot2.traceArea(uroGraph2.getPlot().getTabXAreaR(),uroGraph2.getPlot().getTabYAreaR());
    	               		archivePlot2.setTracable(true);
    	               		p.setTracable(true);
						}
						if(uroGraph2.getPlot().getSlopeTrace2())
						{
							p.traceRegLine2(uroGraph2.getPlot().getSlope(),uroGraph2.getPlot().getValB());
							archivePlot2.traceRegLine2(uroGraph2.getPlot().getSlope(),uroGraph2.getPlot().getValB());
						}
	       			
						uro2=p;
						uro2.addMouseListener(this);
				  
						secondHaut.add(uro2,1);
						secondHaut.repaint();
						validate();
						
						//Drawing Condition
						traceCourbes();
						
						//Patlak analysis
						retracePatlakCurve();
			 		}
					else
					{
						uroGraph2.setFlagExit(false);
						uroGraph2=null;
			 		}	
				}		
			}		
      	} 	
   	}	
   	
   	//Used for checking coherence if Stack and ROI exist
   	private boolean verify()
   	{
    	// A stack held by uro and a current ImageJ image must both exist. The ROI is then read
    	// from uro's image, not from the current window.
    	if(uro.getImageP()==null || WindowManager.getCurrentImage()==null)
       	{
	    	JOptionPane.showMessageDialog(this,"You must have opened a stack or an image","Error ",JOptionPane.ERROR_MESSAGE);
    	   	return false;
       	}      	
       	else
       	{
    	   	if(uro.getImageP().getRoi()==null)
    	   	{
		    	JOptionPane.showMessageDialog(this,"You must have created a ROI","Error ",JOptionPane.ERROR_MESSAGE);
        		return false;
    	   	}
	   		else
	   		{
	        	return true;   
	 		}
	 	}
   	}

	/**
     * Paints Curves in the 3th Panel.
     */
  	public void traceCourbes()
  	{
  		// The combined plot reads both archive plots, so it is built only while both side graphs
  		// are present. Otherwise an empty panel with no mouse listener takes its place, so clicks
  		// there do nothing.
  		if(graph1Present && graph2Present)
  		{
  			float xmax=0,xmin=0,ymax=0,ymin=0;
		
			panBasCentre.remove(courbes);
  		
			// Built from the second curve; reinit below is then given the first curve. p is the
			// component shown in this panel. pVisu is a separate plot with the same settings,
			// opened by GraphWindow and written by saveGraphRL.
			UroIrmPlot p=new UroIrmPlot("Time(sec)",archivePlot2.getXplot(),"% (Enhancement)",archivePlot2.getYplot(),archivePlot2.getIndicePoint());
			pVisu=new UroIrmPlot("Time(sec)",archivePlot2.getXplot(),"% (Enhancement)",archivePlot2.getYplot(),archivePlot2.getIndicePoint());
		
			// getMinMax is read as {xmin, ymin, xmax, ymax}, the same order that setMinMax takes
			// below.
			if(archivePlot1.getMinMax()[0]>archivePlot2.getMinMax()[0])
			{
				xmin=archivePlot2.getMinMax()[0];                    
			}
			else
			{
				xmin=archivePlot1.getMinMax()[0];
			}
			
			if(archivePlot1.getMinMax()[1]>archivePlot2.getMinMax()[1])
			{
				ymin=archivePlot1.getMinMax()[1];
			}
			else
			{
				ymin=archivePlot2.getMinMax()[1];
			}
			
			if(archivePlot1.getMinMax()[2]>archivePlot2.getMinMax()[2])
			{
				xmax=archivePlot2.getMinMax()[2];
			}
			else
			{
				xmax=archivePlot1.getMinMax()[2];
			}
		
			if(archivePlot1.getMinMax()[3]>archivePlot2.getMinMax()[3])
			{
				ymax=archivePlot1.getMinMax()[3];
			}
			else
			{
				ymax=archivePlot2.getMinMax()[3];
			}
		
		
			p.setMinMax(xmin,ymin,xmax,ymax);
			pVisu.setMinMax(xmin,ymin,xmax,ymax);
					
			p.reinit(archivePlot1.getXplot(),archivePlot1.getYplot());
			pVisu.reinit(archivePlot1.getXplot(),archivePlot1.getYplot());
		
			// The combined plot uses the interpolation names stored by setRightInterpolation and
			// setLeftInterpolation ("none" until set). The side panels always pass their fixed
			// names instead.
			if(archivePlot1.getTracable())
			{
				p.setRight(archivePlot1.getXarea(),archivePlot1.getYarea(),rightInterpolation);
				pVisu.setRight(archivePlot1.getXarea(),archivePlot1.getYarea(),rightInterpolation);
			}
			
			if(archivePlot2.getTracable())
			{
				p.setLeft(archivePlot2.getXarea(),archivePlot2.getYarea(),leftInterpolation);
				pVisu.setLeft(archivePlot2.getXarea(),archivePlot2.getYarea(),leftInterpolation);
			}
			
			courbes=p;
			courbes.addMouseListener(this);
		
			// The same rule applies here: with no constraint the new component goes to CENTER in
			// place of the removed one, and index 0 keeps it ahead of the comment row.
			panBasCentre.add(courbes,0);
			panBasCentre.repaint();
			validate();
  		}
  		else
  		{
  			panBasCentre.remove(courbes);	

  			courbes=new JPanel();

  			panBasCentre.add(courbes,0);
			panBasCentre.repaint();
			validate();
  		}	
	}
	/**
	 * Set right Interpolation.
	 * 
	 * @param interpolation right Interpolation name
	 */
	public void setRightInterpolation(String interpolation)
	{
		rightInterpolation=new String(interpolation);
	}
	/**
	 * Set left Interpolation.
	 * 
	 * @param interpolation left Interpolation name
	 */
	public void setLeftInterpolation(String interpolation)
	{
		leftInterpolation=new String(interpolation);
	}
	
	/**
	 * Return right Interpolation.
	 * 
	 * @return right Interpolation name
	 */
	public String getRightInterpolation()
	{
		return rightInterpolation;
	}
	/**
	 * Return left Interpolation.
	 * 
	 * @return left Interpolation name
	 */
	public String getLeftInterpolation()
	{
		return leftInterpolation;
	}
	
	/**
     * Sets labels for info 1.
     * 
	 * @param s1 area value
	 * @param s2 value of the top point of interval
	 * @param s3 value of the bottom point of interval
	 * @param s4 interval value
	 * @param s5 slope value
     */
    public void setRightInformation(String s1,String s2,String s3,String s4,String s5)
	{
    	aire1.setText(s1);
		point1_1.setText(s2);
		point1_2.setText(s3);
		point1_interval.setText(s4);
		slope1.setText(s5);
		// The ratio needs both areas, so it is computed only once the left side has also been set.
		aireRight=true;
		if(aireLeft)
		{
			computeRatio();
		}	
	}
	/**
     * Sets labels for info 2.
     * 
	 * @param s1 area value
	 * @param s2 value of the top point of interval
	 * @param s3 value of the bottom point of interval
	 * @param s4 interval value
	 * @param s5 slope value
     */
    public void setLeftInformation(String s1,String s2,String s3,String s4,String s5)
	{
    	aire2.setText(s1);
		point2_1.setText(s2);
		point2_2.setText(s3);
		point2_interval.setText(s4);
		slope2.setText(s5);
		aireLeft=true;
		if(aireRight)
		{
			computeRatio();
		}				
	}
    
    private void computeSlope()
    {
        
    }

	private void computeRatio()
	{
		BothInterface bi=null;
		// "RightLeft" must be tested before "Right", because it also starts with "Right". Any
		// other side falls through to the left panel. If the panel lookup throws, nothing is
		// updated, not even the ratio label.
		if(side.startsWith("RightLeft"))
		{
			try
			{
				bi=uro.getBothPanel().getRightLeft();
			}
			catch(Exception e)
			{
				return;
			}	
		}
		else if(side.startsWith("Right"))
		{
			try
			{
				bi=(uro.getBothPanel().getRight());
			}
			catch(Exception e)
			{
				return;
			}	
		}
		else
		{
			try
			{
				bi=(uro.getBothPanel().getLeft());
			}
			catch(Exception e)
			{
				return;
			}
        }	
		try
		{
			// Both area labels must hold plain numbers. Empty or non-numeric text throws here and
			// the catch clears the totals in the shared panel; the ratio label keeps its last
			// text. Each value is narrowed to float before being widened back to double.
			double courbeD=new Double(aire1.getText()).floatValue();
			double courbeG=new Double(aire2.getText()).floatValue();

			// Right share of the total area in percent. For example, areas 2 and 1 give 66.67. The
			// left share below is 100 minus the rounded right value, so the two always add up to
			// 100.
			double resD=((double)((courbeD)/(courbeD+courbeG)))*100.0;

			// Rounds up only when the fractional part is above 0.5. So 66.67 becomes 67 (shown as
			// 67/33), 33.33 stays 33 (33/67), and exactly 12.5 stays 12 (12/88).
			if((resD-(int)resD)>0.5)
			{
				resD=((int)resD)+1;
			}
		  
			double resG=100-(int)resD;
	
			ratio.setText(String.valueOf((int)resD)+"/"+String.valueOf((int)resG));
			bi.setAireR((int)resD);
			bi.setAireL(resG);
		}
		catch(Exception e)
		{
			bi.setAireR("");
			bi.setAireL("");
		}
	}	
    
    /**
     * Deletes a graph (double click, other button) or edits it (double click, first button).
     * 
	 * @param e e event
     */
	public void mouseClicked(MouseEvent e)
   	{
    	// A double-click with any button other than the first removes that side's graph. A
    	// first-button double-click reopens the graph for editing, or opens GraphWindow when it
    	// comes from the combined plot. Single clicks are ignored.
    	if(e.getClickCount()>=2 && e.getButton()!=MouseEvent.BUTTON1)
    	{
       		if(e.getSource()==uro2)
        	{
				secondHaut.remove(uro2);
			
				uro2=new JPanel();
			
				secondHaut.add(uro2,1);
				secondHaut.repaint();
				validate();
				// Clearing one side also clears the ratio and both totals in the shared panel,
				// because the ratio needs both areas.
				eraseLeftData();
				edit2.setEnabled(false);
				
				//Drawing Condition
				graph2Present=false;
				// The flag must be false before traceCourbes runs, so the combined plot is
				// replaced by an empty panel instead of reading the removed graph's archive.
				traceCourbes();
				
				//Patlak Condition
				suppressionPatlakCourbes();
			}
			else
			{
				if(e.getSource()==uro1)
				{
					firstHaut.remove(uro1);
				
					uro1=new JPanel();
					firstHaut.add(uro1,1);
					firstHaut.repaint();
					validate();
					eraseRightData();
					edit1.setEnabled(false);
					
					//Drawing Condition
					graph1Present=false;
					traceCourbes();
					
					//Patlak Condition
					suppressionPatlakCourbes();
				}
			}
		}
		else
   		{
			if(e.getClickCount()>=2 && e.getButton()==MouseEvent.BUTTON1)
   			{
				// Same replay as the second Edit button, started by a double-click on the second
				// plot.
				if(e.getSource()==uro2)
        		{
					UroIrmPlot ptest=new UroIrmPlot("Time(sec)",archivePlot2.getXplot(),"% (Enhancement)",archivePlot2.getYplot(),archivePlot2.getIndicePoint());
				 	ptest.setMinMax(archivePlot2.getMinMax());    
					
					if(uroGraph2==null)
					{
						uroGraph2=new UroIrmGraph_V5(uro,"Left",side,ptest);
					}
					uroGraph2.getPIDGraph().setDataDeleted(dataDeleted2,counterDelete2);
					
                    if(counterDelete2<0) uroGraph2.setReadd(false);
        	        else uroGraph2.setReadd(true);
			
					ptest.resetSelectedPoint();
					uroGraph2.setPlot(ptest);

					if(zoom2!=null)
					{
						uroGraph2.getPlot().setZoom(zoom2);
						uroGraph2.getPIDGraph().zoom();
					}
					
					if(counterZoom2>1)
					{
						uroGraph2.getPIDGraph().setCounterZoom(counterZoomPID2);
				 		uroGraph2.getPIDGraph().setZoom(zoomPID2);	
						uroGraph2.majZoom();
					}
					else
					{
						uroGraph2.majNotZoom();
					}			
				
				 	uroGraph2.getPlot().init();
					
					if(archivePlot2.getTracable())
					{
						float[] tab1=archivePlot2.getTabXAreaR();
						float[] tab2=archivePlot2.getTabYAreaR();
					
						ptest.traceArea(tab1,tab2);
					}	
					if(archivePlot2.getSlopeTrace2())
					{
						ptest.traceRegLine2(archivePlot2.getSlope(),archivePlot2.getValB());
					}	
					
					uroGraph2.setVisible(true);
					
					if(!uroGraph2.getFlagExit())
					{
						secondHaut.remove(uro2);
					
						UroIrmPlot p=new UroIrmPlot("Time(sec)",uroGraph2.getPlot().getXplot(),"% (Enhancement)",uroGraph2.getPlot().getYplot(),uroGraph2.getPlot().getIndicePoint());
				
						p.setMinMax(uroGraph2.getPlot().getMinMax());
					
						archivePlot2=new UroIrmPlot("Time(sec)",uroGraph2.getPlot().getXplot(),"% (Enhancement)",uroGraph2.getPlot().getYplot(),uroGraph2.getPlot().getIndicePoint());
						archivePlot2.setMinMax(uroGraph2.getPlot().getMinMax());
						
						float [][]dl=uroGraph2.getPIDGraph().getDataDeleted();
	
						dataDeleted2=new float[3][dl[0].length];
						for(int i=0;i<dl[0].length;i++)
						{
							dataDeleted2[0][i]=dl[0][i];
							dataDeleted2[1][i]=dl[1][i];
							dataDeleted2[2][i]=dl[2][i];
						}
				
						float []valZoom=uroGraph2.getPlot().getZoom();
						if(valZoom!=null)
						{
							zoom2=new float[valZoom.length];
							for(int i=0;i<valZoom.length;i++)
							{
								zoom2[i]=valZoom[i];
                    	    }
						}	
						counterZoom2=uroGraph2.getPIDGraph().getCounterZoom();
						counterZoomPID2=uroGraph2.getPIDGraph().getCounterZoom();
						zoomPID2=new float[counterZoomPID2][4];
						
						float[][] temp=uroGraph2.getPIDGraph().getZoom();
						for(int i=0;i<counterZoomPID2;i++)
						{
							for(int j=0;j<4;j++)
							{
								zoomPID2[i][j]=temp[i][j];
							}
						}
						
						counterDelete2=uroGraph2.getPIDGraph().getCounterDelete();
						
						if(uroGraph2.getPlot().getTracable())
						{
							p.setLeft(uroGraph2.getPlot().getXarea(),uroGraph2.getPlot().getYarea(),"LeftInterpolation");

							archivePlot2.traceArea(uroGraph2.getPlot().getTabXAreaR(),uroGraph2.getPlot().getTabYAreaR());
    	               		archivePlot2.setTracable(true);
    	               		p.setTracable(true);
						}
						if(uroGraph2.getPlot().getSlopeTrace2())
						{
							p.traceRegLine2(uroGraph2.getPlot().getSlope(),uroGraph2.getPlot().getValB());
							archivePlot2.traceRegLine2(uroGraph2.getPlot().getSlope(),uroGraph2.getPlot().getValB());
						}	
					
						uro2=p;
						uro2.addMouseListener(this);
				  
						secondHaut.add(uro2,1);
						secondHaut.repaint();
						validate();
						
						//Drawing Condition
						traceCourbes();
						
						retracePatlakCurve();
					}
					else
					{
			 	    	uroGraph2.setFlagExit(false);
						uroGraph2=null;
			    	}
				}
				else
				{
					// Same replay as the first Edit button, started by a double-click on the first
					// plot.
					if(e.getSource()==uro1)
					{
						UroIrmPlot ptest=new UroIrmPlot("Time(sec)",archivePlot1.getXplot(),"% (Enhancement)",archivePlot1.getYplot(),archivePlot1.getIndicePoint());
				 		ptest.setMinMax(archivePlot1.getMinMax());    
						
						
						if(uroGraph1==null)
						{
							uroGraph1=new UroIrmGraph_V5(uro,"Right",side,ptest);
						}
						uroGraph1.getPIDGraph().setDataDeleted(dataDeleted1,counterDelete1);
						
                        if(counterDelete1<0) uroGraph1.setReadd(false);
        	            else uroGraph1.setReadd(true);
			
						ptest.resetSelectedPoint();
						uroGraph1.setPlot(ptest);

						if(zoom1!=null)
						{
							uroGraph1.getPlot().setZoom(zoom1);
						
	    	   				uroGraph1.getPIDGraph().zoom();
						}
											
						if(counterZoom1>1)
						{
							uroGraph1.getPIDGraph().setCounterZoom(counterZoomPID1);
					 		uroGraph1.getPIDGraph().setZoom(zoomPID1);	
							uroGraph1.majZoom();
						}
						else
						{
							uroGraph1.majNotZoom();
						}			
						
						
						uroGraph1.getPlot().init();
						
						if(archivePlot1.getTracable())
						{
							float[] tab1=archivePlot1.getTabXAreaR();
							float[] tab2=archivePlot1.getTabYAreaR();
							
	    	           		ptest.traceArea(tab1,tab2);
						}	
						if(archivePlot1.getSlopeTrace2())
						{
							ptest.traceRegLine2(archivePlot1.getSlope(),archivePlot1.getValB());
						}	
						uroGraph1.setVisible(true);
						
						if(!uroGraph1.getFlagExit())
						{
							firstHaut.remove(uro1);
				
							UroIrmPlot p=new UroIrmPlot("Time(sec)",uroGraph1.getPlot().getXplot(),"% (Enhancement)",uroGraph1.getPlot().getYplot(),uroGraph1.getPlot().getIndicePoint());
						
							p.setMinMax(uroGraph1.getPlot().getMinMax());
					
							archivePlot1=new UroIrmPlot("Time(sec)",uroGraph1.getPlot().getXplot(),"% (Enhancement)",uroGraph1.getPlot().getYplot(),uroGraph1.getPlot().getIndicePoint());
							archivePlot1.setMinMax(uroGraph1.getPlot().getMinMax());
							
							float [][]dl=uroGraph1.getPIDGraph().getDataDeleted();
	
							dataDeleted1=new float[3][dl[0].length];
							for(int i=0;i<dl[0].length;i++)
							{
								dataDeleted1[0][i]=dl[0][i];
								dataDeleted1[1][i]=dl[1][i];
								dataDeleted1[2][i]=dl[2][i];
							}
				
							float []valZoom=uroGraph1.getPlot().getZoom();
							if(valZoom!=null)
							{
								zoom1=new float[valZoom.length];
								for(int i=0;i<valZoom.length;i++)
								{
									zoom1[i]=valZoom[i];
                    	    	}
																
							}	
							counterZoom1=uroGraph1.getPIDGraph().getCounterZoom();
							counterZoomPID1=uroGraph1.getPIDGraph().getCounterZoom();
							zoomPID1=new float[counterZoomPID1][4];
						
							float[][] temp=uroGraph1.getPIDGraph().getZoom();
							for(int i=0;i<counterZoomPID1;i++)
							{
								for(int j=0;j<4;j++)
								{
									zoomPID1[i][j]=temp[i][j];
								}
							}
						
							counterDelete1=uroGraph1.getPIDGraph().getCounterDelete();
						
							if(uroGraph1.getPlot().getTracable())
							{
								p.setRight(uroGraph1.getPlot().getXarea(),uroGraph1.getPlot().getYarea(),"RightInterpolation");

								archivePlot1.traceArea(uroGraph1.getPlot().getTabXAreaR(),uroGraph1.getPlot().getTabYAreaR());
    	               			archivePlot1.setTracable(true);
    	               			p.setTracable(true);
							}
							if(uroGraph1.getPlot().getSlopeTrace2())
							{
								p.traceRegLine2(uroGraph1.getPlot().getSlope(),uroGraph1.getPlot().getValB());
								archivePlot1.traceRegLine2(uroGraph1.getPlot().getSlope(),uroGraph1.getPlot().getValB());
							}	
					
							uro1=p;
							uro1.addMouseListener(this);
				  
							firstHaut.add(uro1,1);
							firstHaut.repaint();
							validate();
							
							//Drawing Condition
							traceCourbes();
							
							retracePatlakCurve();	
						}
						else
						{
				 	    	uroGraph1.setFlagExit(false);
							uroGraph1=null;
				 		}
			    	}
					else
					{
						// Only the combined plot also carries this listener, so reaching here
						// means traceCourbes has already built pVisu.
						new GraphWindow(pVisu,uro,titre1,titre2);
					}	
				}
    		}
    	}	
   	}
   	
	//Mouse utility
   	public void mouseEntered(MouseEvent e)
   	{
   	
   	}
   	public void mouseExited(MouseEvent e)
   	{
   		
   	}
   	public void mousePressed(MouseEvent e)
   	{
  		
   	}
   	public void mouseReleased(MouseEvent e)
   	{

   	}
	/**
     * Empties right data.
     */
    public void eraseRightData()
    {	
		aire1.setText("");
		point1_1.setText("");
		point1_2.setText("");
		point1_interval.setText("");
		ratio.setText("");
		slope1.setText("");
		
		// Exact side names select the shared panel, and any other value goes to the left one. Both
		// totals are cleared because the ratio uses both.
		if(side.equals("RightLeft"))
		{
	 		uro.getBothPanel().getRightLeft().setAireR("");
	  		uro.getBothPanel().getRightLeft().setAireL("");
		}
		else
		{
			if(side.equals("Right"))
			{
				uro.getBothPanel().getRight().setAireR("");
	 	 		uro.getBothPanel().getRight().setAireL("");
			}		
			else
			{
	 	 		uro.getBothPanel().getLeft().setAireR("");
	 	 		uro.getBothPanel().getLeft().setAireL("");
			}
		}	
		// Reset so the ratio is not recomputed until the right side is set again.
		aireRight=false;	
	}
    /**
     * Empties left data.
     */
	public void eraseLeftData()
    {
		aire2.setText("");
		point2_1.setText("");
		point2_2.setText("");
		point2_interval.setText("");
		ratio.setText("");
		slope2.setText("");
		
		if(side.equals("RightLeft"))
		{
	 		uro.getBothPanel().getRightLeft().setAireL("");
	  		uro.getBothPanel().getRightLeft().setAireR("");
		}
		else
		{
			if(side.equals("Right"))
			{
				uro.getBothPanel().getRight().setAireL("");
	 	 		uro.getBothPanel().getRight().setAireR("");
			}		
			else
			{
	 	 		uro.getBothPanel().getLeft().setAireL("");
	 	 		uro.getBothPanel().getLeft().setAireR("");
			}
		}	
		// Reset so the ratio is not recomputed until the left side is set again.
		aireLeft=false;
	}
	/**
	 * Returns comment of the right curve.
	 * 
     * @return Returns comment of the right curve
     */
	public String getComment1()
    {
    	return comment1.getText();
	}
    /**
	 * Returns comment of the left curve.
	 * 
     * @return Returns comment of the left curve
     */
	public String getComment2()
    {
    	return comment2.getText();
	}
    /**
	 * Returns comment of the correlated curves.
	 * 
     * @return Returns comment of the correlated curves
     */
	public String getComment3()
    {
    	return comment3.getText();
	}
	
    /**
	 * Returns area value of the right information panel.
	 * 
     * @return area value of the right information panel
     */
	public String getAire1()
	{
		return aire1.getText();
	}
    /**
	 * Returns area value of the left information panel.
	 * 
     * @return area value of the left information panel
     */
	public String getAire2()
	{
		return aire2.getText();
	}
    /**
	 * Returns ratio.
	 * 
     * @return ratio
     */
	public String getRatio()
	{
		return ratio.getText();
	}
    /**
	 * Returns value of the top point of interval for the right information panel.
	 * 
     * @return value of the top point of interval for the right information panel
     */
	public String getFirstPoint1()
	{
		return point1_1.getText();
	}
    /**
	 * Returns value of the bottom point of interval for the right information panel.
	 * 
     * @return value of the bottom point of interval for the right information panel
     */
	public String getLastPoint1()
	{
		return point1_2.getText();
	}
    /**
	 * Returns value of the top point of interval for the left information panel.
	 * 
     * @return value of the top point of interval for the left information panel
     */
	public String getFirstPoint2()
	{
		return point2_1.getText();
	}
    /**
	 * Returns value of the bottom point of interval for the left information panel.
	 * 
     * @return value of the bottom point of interval for the left information panel
     */
	public String getLastPoint2()
	{
		return point2_2.getText();
	}
	/**
	 * Returns interval value for the right information panel.
	 * 
     * @return interval value for the right information panel
     */
	public String getInterval1()
	{
		return point1_interval.getText();
	}
    /**
	 * Returns interval value for the left information panel.
	 * 
     * @return interval value for the left information panel
     */
	public String getInterval2()
	{
		return point2_interval.getText();
	}
    /**
	 * Returns slope value for the right information panel.
	 * 
     * @return slope value for the right information panel
     */
	public String getSlope1()
	{
		return slope1.getText();
	}
    /**
	 * Returns slope value for the left information panel.
	 * 
     * @return slope value for the left information panel
     */
	public String getSlope2()
	{
		return slope2.getText();
	}
	/**
	 * Saves the right Graphic.
	 * 
     * @param name Picture title
     */
	public boolean saveGraphR(String name)
	{
		// edit1 is enabled while a right graph is loaded (after creation or setUro1) and disabled
		// when it is removed, so false means there is nothing to save.
		if(!edit1.isEnabled())
		{
			return false;
		}
		UroIrmPlot ptest=new UroIrmPlot("Time(sec)",archivePlot1.getXplot(),"% (Enhancement)",archivePlot1.getYplot(),archivePlot1.getIndicePoint());
				ptest.setMinMax(archivePlot1.getMinMax());    
					
		if(uroGraph1==null)
		{
		 	uroGraph1=new UroIrmGraph_V5(uro,"Right",side,ptest);
		}
		uroGraph1.getPIDGraph().setDataDeleted(dataDeleted1,counterDelete1);
			          	                
		if(counterDelete1<0) uroGraph1.setReadd(false);
		else uroGraph1.setReadd(true);
		
		ptest.resetSelectedPoint();

		if(zoom1!=null)
		{
		 	uroGraph1.getPlot().setZoom(zoom1);
	 		uroGraph1.getPIDGraph().zoom();
		}
							 						 			
		if(counterZoom1>1)
		{
	 		uroGraph1.majZoom();
		}
		else
		{
	 		uroGraph1.majNotZoom();
		}			

		uroGraph1.setPlot(ptest);
		uroGraph1.getPlot().init();
					
		if(archivePlot1.getTracable())
		{
	 		float[] tab1=archivePlot1.getTabXAreaR();
	 		float[] tab2=archivePlot1.getTabYAreaR();
		
	 		ptest.setRight(tab1,tab2,"RightInterpolation");
		}
		if(archivePlot1.getSlopeTrace2())
		{
	 		ptest.traceRegLine2(archivePlot1.getSlope(),archivePlot1.getValB());
		}	
		
		// The graph window's components are repainted before the plot is captured.
		uroGraph1.paintComponents(uroGraph1.getGraphics());

 		JPanel u=uroGraph1.getPlot();
 		try
 		{
 			// The file path is the directory from getSA() plus name plus ".jpg". The name is used
 			// as given, so a '/' in it is taken as a path separator.
 			FileOutputStream f=new FileOutputStream(uro.getSA().getPathAll()+name+".jpg");
 			
 			JPEGImageEncoder encoder=JPEGCodec.createJPEGEncoder(f);
	
 			// The plot is painted into an off-screen image of its current size. Any exception in
 			// this block, including a missing directory, returns false.
 			Image capture=createImage(u.getWidth(),u.getHeight());
 			Graphics captureG=capture.getGraphics();
 			u.paint(captureG);

 			BufferedImage image=null;
 		 
 			// This cast relies on createImage giving a BufferedImage; a ClassCastException lands
 			// in the catch and returns false.
 			image=(BufferedImage)capture;
 		 
 			JPEGEncodeParam param=encoder.getDefaultJPEGEncodeParam(image);
 			// 1.0 is the top of the encoder's 0 to 1 quality scale, and the second argument forces
 			// baseline JPEG.
 			float quality=1.0f;
 			param.setQuality(quality,true);
 		 
 			encoder.encode(image,param);
 			f.close();
 			return true;
 		}
 		catch(Exception e)
 		{
 			return false;
 		}
 	}

	/**
	 * Saves the right Graphic.
	 * 
     * @param folder Path of directory
     * @param name Picture title
     */
	public boolean saveGraphR(String name,String folder)
	{
		if(!edit1.isEnabled())
		{
			return false;
		}
		UroIrmPlot ptest=new UroIrmPlot("Time(sec)",archivePlot1.getXplot(),"% (Enhancement)",archivePlot1.getYplot(),archivePlot1.getIndicePoint());
				ptest.setMinMax(archivePlot1.getMinMax());    
					
		if(uroGraph1==null)
		{
		 	uroGraph1=new UroIrmGraph_V5(uro,"Right",side,ptest);
		}
		uroGraph1.getPIDGraph().setDataDeleted(dataDeleted1,counterDelete1);
			          	                
		if(counterDelete1<0) uroGraph1.setReadd(false);
		else uroGraph1.setReadd(true);
		
		ptest.resetSelectedPoint();

		if(zoom1!=null)
		{
		 	uroGraph1.getPlot().setZoom(zoom1);
	 		uroGraph1.getPIDGraph().zoom();
		}
							 						 			
		if(counterZoom1>1)
		{
	 		uroGraph1.majZoom();
		}
		else
		{
	 		uroGraph1.majNotZoom();
		}			

		uroGraph1.setPlot(ptest);
		uroGraph1.getPlot().init();
					
		if(archivePlot1.getTracable())
		{
	 		float[] tab1=archivePlot1.getTabXAreaR();
	 		float[] tab2=archivePlot1.getTabYAreaR();
		
	 		ptest.setRight(tab1,tab2,"RightInterpolation");
		}
		if(archivePlot1.getSlopeTrace2())
		{
	 		ptest.traceRegLine2(archivePlot1.getSlope(),archivePlot1.getValB());
		}	
		
		uroGraph1.paintComponents(uroGraph1.getGraphics());

 		JPanel u=uroGraph1.getPlot();
 		try
 		{
 			
 			// folder is prefixed exactly as given, so it has to end with a separator.
 			FileOutputStream f=new FileOutputStream(folder+name+".jpg");
 			
 			JPEGImageEncoder encoder=JPEGCodec.createJPEGEncoder(f);
	
 			Image capture=createImage(u.getWidth(),u.getHeight());
 			Graphics captureG=capture.getGraphics();
 			u.paint(captureG);

 			BufferedImage image=null;
 		 
 			image=(BufferedImage)capture;
 		 
 			JPEGEncodeParam param=encoder.getDefaultJPEGEncodeParam(image);
 			float quality=1.0f;
 			param.setQuality(quality,true);
 		 
 			encoder.encode(image,param);
 			f.close();
 			return true;
 		}
 		catch(Exception e)
 		{
 			return false;
 		}
 	}
	/**
	 * Saves the left Graphic.
	 * 
     * @param name Picture title
     */
	public boolean saveGraphL(String name)
	{
		if(!edit2.isEnabled())
		{
			return false;
		}
		UroIrmPlot ptest=new UroIrmPlot("Time(sec)",archivePlot2.getXplot(),"% (Enhancement)",archivePlot2.getYplot(),archivePlot2.getIndicePoint());
				ptest.setMinMax(archivePlot2.getMinMax());    
					
		if(uroGraph2==null)
		{
		 	uroGraph2=new UroIrmGraph_V5(uro,"Left",side,ptest);
		}
		uroGraph2.getPIDGraph().setDataDeleted(dataDeleted2,counterDelete2);
			          	                
		if(counterDelete2<0) uroGraph2.setReadd(false);
		else uroGraph2.setReadd(true);
		
		ptest.resetSelectedPoint();

		if(zoom2!=null)
		{
		 	uroGraph2.getPlot().setZoom(zoom2);
	 		uroGraph2.getPIDGraph().zoom();
		}
							 						 			
		if(counterZoom2>1)
		{
	 		uroGraph2.majZoom();
		}
		else
		{
	 		uroGraph2.majNotZoom();
		}			

		uroGraph2.setPlot(ptest);
		uroGraph2.getPlot().init();
					
		if(archivePlot2.getTracable())
		{
	 		float[] tab1=archivePlot2.getTabXAreaR();
	 		float[] tab2=archivePlot2.getTabYAreaR();
		
	 		ptest.setLeft(tab1,tab2,"LeftInterpolation");
		}
		if(archivePlot2.getSlopeTrace2())
		{
	 		ptest.traceRegLine2(archivePlot2.getSlope(),archivePlot2.getValB());
		}	
		
		uroGraph2.paintComponents(uroGraph2.getGraphics());

 		JPanel u=uroGraph2.getPlot();
 		try
 		{
 			
 			FileOutputStream f=new FileOutputStream(uro.getSA().getPathAll()+name+".jpg");
 			
 			JPEGImageEncoder encoder=JPEGCodec.createJPEGEncoder(f);
	
 			Image capture=createImage(u.getWidth(),u.getHeight());
 			Graphics captureG=capture.getGraphics();
 			u.paint(captureG);

 			BufferedImage image=null;
 		 
 			image=(BufferedImage)capture;
 		 
 			JPEGEncodeParam param=encoder.getDefaultJPEGEncodeParam(image);
 			float quality=1.0f;
 			param.setQuality(quality,true);
 		 
 			encoder.encode(image,param);
 			f.close();
 			return true;
 		}
 		catch(Exception e)
 		{
 			return false;
 		}
 	}
	/**
	 * Saves the left Graphic.
	 * 
     * @param name Picture title
     * @param folder Path of directory
     */
	public boolean saveGraphL(String name,String folder)
	{
		if(!edit2.isEnabled())
		{
			return false;
		}
		UroIrmPlot ptest=new UroIrmPlot("Time(sec)",archivePlot2.getXplot(),"% (Enhancement)",archivePlot2.getYplot(),archivePlot2.getIndicePoint());
				ptest.setMinMax(archivePlot2.getMinMax());    
					
		if(uroGraph2==null)
		{
		 	uroGraph2=new UroIrmGraph_V5(uro,"Left",side,ptest);
		}
		uroGraph2.getPIDGraph().setDataDeleted(dataDeleted2,counterDelete2);
			          	                
		if(counterDelete2<0) uroGraph2.setReadd(false);
		else uroGraph2.setReadd(true);
		
		ptest.resetSelectedPoint();

		if(zoom2!=null)
		{
		 	uroGraph2.getPlot().setZoom(zoom2);
	 		uroGraph2.getPIDGraph().zoom();
		}
							 						 			
		if(counterZoom2>1)
		{
	 		uroGraph2.majZoom();
		}
		else
		{
	 		uroGraph2.majNotZoom();
		}			

		uroGraph2.setPlot(ptest);
		uroGraph2.getPlot().init();
					
		if(archivePlot2.getTracable())
		{
	 		float[] tab1=archivePlot2.getTabXAreaR();
	 		float[] tab2=archivePlot2.getTabYAreaR();
		
	 		ptest.setLeft(tab1,tab2,"LeftInterpolation");
		}
		if(archivePlot2.getSlopeTrace2())
		{
	 		ptest.traceRegLine2(archivePlot2.getSlope(),archivePlot2.getValB());
		}	
		
		uroGraph2.paintComponents(uroGraph2.getGraphics());

 		JPanel u=uroGraph2.getPlot();
 		try
 		{
 			
 			FileOutputStream f=new FileOutputStream(folder+name+".jpg");
 			
 			JPEGImageEncoder encoder=JPEGCodec.createJPEGEncoder(f);
	
 			Image capture=createImage(u.getWidth(),u.getHeight());
 			Graphics captureG=capture.getGraphics();
 			u.paint(captureG);

 			BufferedImage image=null;
 		 
 			image=(BufferedImage)capture;
 		 
 			JPEGEncodeParam param=encoder.getDefaultJPEGEncodeParam(image);
 			float quality=1.0f;
 			param.setQuality(quality,true);
 		 
 			encoder.encode(image,param);
 			f.close();
 			return true;
 		}
 		catch(Exception e)
 		{
 			return false;
 		}
 	}
	
	/**
	 * Saves correlated Graphic.
	 * 
     * @param name Picture title
     */
    public boolean saveGraphRL(String name)
    {
        // The combined image is written only while both side graphs are loaded.
        if(!edit1.isEnabled() || !edit2.isEnabled())
        {
            return false;
        }
        // pVisu, set by traceCourbes, is written here rather than the component displayed in the
        // panel.
        JPanel u=pVisu;
        try
        {
            // Titles such as "Right/Left" contain '/', which would otherwise be read as a
            // directory separator in the file name.
            name=new String(name.replaceAll("/","-"));
		
            FileOutputStream f=new FileOutputStream(uro.getSA().getPathAll()+name+".jpg");
	    
            JPEGImageEncoder encoder=JPEGCodec.createJPEGEncoder(f);
	  
            Image capture=createImage(u.getWidth(),u.getHeight());
            Graphics captureG=capture.getGraphics();
            u.paint(captureG);
                    
            BufferedImage image=null;
	          	 
            image=(BufferedImage)capture;
                    	 
            JPEGEncodeParam param=encoder.getDefaultJPEGEncodeParam(image);
            float quality=1.0f;
            param.setQuality(quality,true);
                    	 
            encoder.encode(image,param);
            f.close();
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
	}		
		
	/**
	 * Saves correlated Graphic.
	 * 
     * @param name Picture title
     * @param folder Path of the saving directory
     */
    public boolean saveGraphRL(String name,String folder)
    {
        if(!edit1.isEnabled() || !edit2.isEnabled())
        {
            return false;
        }
        JPanel u=pVisu;
        try
        {
            name=new String(name.replaceAll("/","-"));
		
            FileOutputStream f=new FileOutputStream(folder+name+".jpg");
	    
            JPEGImageEncoder encoder=JPEGCodec.createJPEGEncoder(f);
	  
            Image capture=createImage(u.getWidth(),u.getHeight());
            Graphics captureG=capture.getGraphics();
            u.paint(captureG);
                    
            BufferedImage image=null;
	          	 
            image=(BufferedImage)capture;
                    	 
            JPEGEncodeParam param=encoder.getDefaultJPEGEncodeParam(image);
            float quality=1.0f;
            param.setQuality(quality,true);
                    	 
            encoder.encode(image,param);
            f.close();
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
	}
	/**
     * Sets first piece of information about comment.
     * 
	 * @param comment comment
     */
	public void setComment1(String comment)
    {
    	comment1.setText(comment);
	}
    /**
     * Sets second piece of information about comment.
     * 
	 * @param comment comment
     */
	public void setComment2(String comment)
    {
    	comment2.setText(comment);
	}
    /**
     * Sets third piece of information about comment.
     * 
	 * @param comment comment
     */
	public void setComment3(String comment)
    {
    	comment3.setText(comment);
	}
	
    /**
     * Sets first piece of information about right surface.
     * 
	 * @param area surface
     */	
    public void setAire1(String area)
    {
    	// Sets the flag without computing the ratio; setRatio fills the ratio label separately.
    	aire1.setText(area);
    	aireRight=true;
	}
    /**
     * Sets second piece of information about left surface.
     * 
	 * @param area surface
     */	
	public void setAire2(String area)
    {
    	aire2.setText(area);
    	aireLeft=true;
	}
    /**
     * Sets information about ratio.
     * 
	 * @param value ratio value
     */	
	public void setRatio(String value)
    {
    	ratio.setText(value);
	}
    /**
     * Sets first piece of information about value a of right surface.
     * 
	 * @param value value a
     */
	public void setFirstPoint1(String value)
    {
    	point1_1.setText(value);
	}
    /**
     * Sets second piece of information about value a of right surface.
     * 
	 * @param value value a
     */
	public void setLastPoint1(String value)
    {
    	point1_2.setText(value);
	}
    /**
     * Sets first piece of information about value a of left surface.
     * 
	 * @param value value a
     */
	public void setFirstPoint2(String value)
    {
    	point2_1.setText(value);
	}
    /**
     * Sets second piece of information about value a of left surface.
     * 
	 * @param value value a
     */
	public void setLastPoint2(String value)
    {
    	point2_2.setText(value);
	}
	/**
     * Sets first piece of information about value b of right surface.
     * 
	 * @param value value b
     */
	public void setInterval1(String value)
    {
    	point1_interval.setText(value);
	}
    /**
     * Sets second piece of information about value b of left surface.
     * 
	 * @param value value b
     */
	public void setInterval2(String value)
    {
    	point2_interval.setText(value);
	}
    /**
     * Sets first piece of information about slope of right curve.
     * 
	 * @param value slope
     */
	public void setSlope1(String value)
    {
    	slope1.setText(value);
	}
    /**
     * Sets second piece of information about slope of left curve.
     * 
	 * @param value slope
     */
	public void setSlope2(String value)
    {
    	slope2.setText(value);
	}
	
	/**
	 * Returns right plot.
	 * 
	 * @return right plot
	 */
	public UroIrmPlot getArchivePlot1()
	{
		return archivePlot1;
    }
	/**
	 * Sets right plot.
	 * 
	 * @param plot right plot
	 */
	public void setArchivePlot1(UroIrmPlot plot)
	{
		archivePlot1=plot;
    }
	/**
	 * Returns right JPanel.
	 * 
	 * @return right JPanel
	 */
	public JPanel getUro1()
	{
		return uro1;
    }
	/**
	 * Sets right JPanel.
	 * 
	 * @param p right UroIrmPlot
	 */
	public void setUro1(UroIrmPlot p)
	{
		firstHaut.remove(uro1);
		
		// A copy of p is displayed with its selected point cleared; p itself is never added to the
		// panel.
		UroIrmPlot ptest=new UroIrmPlot("Time(sec)",p.getXplot(),"% (Enhancement)",p.getYplot(),p.getIndicePoint());
		ptest.setMinMax(p.getMinMax());		
		ptest.resetSelectedPoint();
		            			
        if(p.getTracable())
        {
        	ptest.setRight(p.getTabXAreaR(),p.getTabYAreaR(),"RightInterpolation");
        }
        if(p.getSlopeTrace2())
        {
        	ptest.traceRegLine2(p.getSlope(),p.getValB());
        }
        edit1.setEnabled(true);
		uro1=null;
		uro1=ptest;
   
		uro1.addMouseListener(this);
				   
		firstHaut.add(uro1,1);
		firstHaut.repaint();
		validate();
		// Marks the graph present but does not redraw the combined plot. traceCourbes reads
		// archivePlot1, so setArchivePlot1 must come before vasYtrace.
		graph1Present=true;
    }
	/**
	 * Returns data erased from right curve.
	 * 
	 * @return erased data
	 */
    public float[][] getDataDeleted1()
    {
    	return dataDeleted1;
    }
   
    /**
	 * Sets data erased from right curve.
	 * 
	 * @param data erased data
	 */
	public void setDataDeleted1(float[][] data)
    {
    	dataDeleted1=data;
    }
    /**
	 * Returns values of right zoom.
	 * 
	 * @return values of right zoom
	 */
    public float[] getZoom1()
    {
    	return zoom1;
    }
    /**
	 * Sets values of right zoom.
	 * 
	 * @param zoom values of right zoom
	 */
	public void setZoom1(float[] zoom)
    {
    	zoom1=zoom;
    }
    /**
	 * Returns number of erased points from right curve.
	 * 
	 * @return number of erased points
	 */
	public int getCounterDelete1()
    {
    	return counterDelete1;
    }
    /**
	 * Sets number of erased points from right curve.
	 * 
	 * @param counter number of erased points
	 */
	public void setCounterDelete1(int counter)
    {
    	counterDelete1=counter;
    }
    /**
	 * Returns number of zooms on right curve.
	 * 
	 * @return number of zooms
	 */
	public int getCounterZoom1()
    {
    	return counterZoom1;
    }
    /**
	 * Sets number of zooms on right curve.
	 * 
	 * @param counter number of zooms
	 */
	public void setCounterZoom1(int counter)
    {
    	counterZoom1=counter;
    }
   
    /**
	 * Returns values of right zooms.
	 * 
	 * @return values of right zooms
	 */
    public float[][] getPIDZoom1()
    {
    	return zoomPID1;
    }
    /**
	 * Returns number of right zooms.
	 * 
	 * @return number of right zooms
	 */
    public int getPIDCpt1()
    {
    	return counterZoomPID1;
    }
    /**
	 * Sets number of right zooms.
	 * 
	 * @param counter number of right zooms
	 */
    public void setPIDCounterZoom1(int counter)
    {
    	counterZoomPID1=counter;
    }
    /**
	 * Sets values of right zooms.
	 * 
	 * @param zoom values of right zooms
	 */
    public void setPIDZoom1(float[][] zoom)
    {
    	zoomPID1=zoom;
    }

    
	/**
	 * Returns left plot.
	 * 
	 * @return left plot
	 */
	public UroIrmPlot getArchivePlot2()
	{
		return archivePlot2;
    }
	/**
	 * Sets left plot.
	 * 
	 * @param plot left plot
	 */
	public void setArchivePlot2(UroIrmPlot plot)
	{
		archivePlot2=plot;
    }
	/**
	 * Returns left JPanel.
	 * 
	 * @return left JPanel
	 */
	public JPanel getUro2()
	{
		return uro2;
    }
	/**
	 * Sets left JPanel.
	 * 
	 * @param p left UroIrmPlot
	 */
	public void setUro2(UroIrmPlot p)
	{
		UroIrmPlot ptest=new UroIrmPlot("Time(sec)",p.getXplot(),"% (Enhancement)",p.getYplot(),p.getIndicePoint());
		ptest.setMinMax(p.getMinMax());		
		ptest.resetSelectedPoint();
		
		if(p.getTracable())
        {
        	ptest.setLeft(p.getTabXAreaR(),p.getTabYAreaR(),"LeftInterpolation");
        }
        if(p.getSlopeTrace2())
        {
        	ptest.traceRegLine2(p.getSlope(),p.getValB());
        }
        edit2.setEnabled(true);
		secondHaut.remove(uro2);
			
		uro2=null;
		uro2=ptest;
    
		uro2.addMouseListener(this);
				   
	      	    
		secondHaut.add(uro2,1);
		secondHaut.repaint();
		validate();
		// Marks the graph present but does not redraw the combined plot. traceCourbes reads
		// archivePlot2, so setArchivePlot2 must come before vasYtrace.
		graph2Present=true;
    }
	/**
	 * Returns data erased from left curve.
	 * 
	 * @return erased data
	 */
    public float[][] getDataDeleted2()
    {
    	return dataDeleted2;
    }
   
    /**
	 * Sets data erased from left curve.
	 * 
	 * @param data erased data
	 */
	public void setDataDeleted2(float[][] data)
    {
    	dataDeleted2=data;
    }
    /**
	 * Returns values of left zoom.
	 * 
	 * @return values of left zoom
	 */
    public float[] getZoom2()
    {
    	return zoom2;
    }
    /**
	 * Sets values of left zoom.
	 * 
	 * @param zoom values of left zoom
	 */
	public void setZoom2(float[] zoom)
    {
    	zoom2=zoom;
    }
    /**
	 * Returns number of erased points from left curve.
	 * 
	 * @return number of erased points
	 */
	public int getCounterDelete2()
    {
    	return counterDelete2;
    }
    /**
	 * Sets number of erased points from left curve.
	 * 
	 * @param counter number of erased points
	 */
	public void setCounterDelete2(int counter)
    {
    	counterDelete2=counter;
    }
    /**
	 * Returns number of zooms on left curve.
	 * 
	 * @return number of zooms
	 */
	public int getCounterZoom2()
    {
    	return counterZoom2;
    }
    /**
	 * Sets number of zooms on left curve.
	 * 
	 * @param counter number of zooms
	 */
	public void setCounterZoom2(int counter)
    {
    	counterZoom2=counter;
    }
   
    /**
	 * Returns values of left zooms.
	 * 
	 * @return values of left zooms
	 */
    public float[][] getPIDZoom2()
    {
    	return zoomPID2;
    }
    /**
	 * Returns number of left zooms.
	 * 
	 * @return number of left zooms
	 */
    public int getPIDCpt2()
    {
    	return counterZoomPID2;
    }
    /**
	 * Sets number of left zooms.
	 * 
	 * @param counter number of left zooms
	 */
    public void setPIDCounterZoom2(int counter)
    {
    	counterZoomPID2=counter;
    }
    /**
	 * Sets values of left zooms.
	 * 
	 * @param zoom values of left zooms
	 */
    public void setPIDZoom2(float[][] zoom)
    {
    	zoomPID2=zoom;
    }
	
	/**
	 * Returns edit right button status.
	 * 
	 * @return edit right button status
	 */
	public boolean getStatusEdit1()
	{
		return edit1.isEnabled();
	}
	/**
	 * Returns edit left button status.
	 * 
	 * @return edit left button status
	 */
	public boolean getStatusEdit2()
	{
		return edit2.isEnabled();
    }
	
	/**
	 * Traces Right and Left curves.
	 * 
	 */
	public void vasYtrace()
	{
		// Public entry for redrawing the combined plot, for example after setUro1, setUro2 and the
		// archive setters.
		traceCourbes();
	}
		
  	/**
	 * Returns values of right curve.
	 * 
	 * @return values of right curve
	 */
	public float[] getValueYFromUrograph1()
	    {
	    	return valeurGraph1;
	    }
	/**
	 * Returns values of left curve.
	 * 
	 * @return values of left curve
	 */
	public float[] getValueYFromUrograph2()
	    {
	    	return valeurGraph2;
	    }
	    
	    /**
	 * Sets values of right curve.
	 * 
	 * @param values of right curve
	 */
	public void setValueYFromUrograph1(float[] values)
	    {
	        valeurGraph1=values;
	    }
	/**
	 * Sets values of left curve.
	 * 
	 * @param values of left curve
	 */
	public void setValueYFromUrograph2(float[] values)
	    {
	        valeurGraph2=values;
	    }   
	    
	/**
	 * Returns if right curve exists. 
	 */
	public boolean getGraph1Present()
	{
		return graph1Present;
	}
	/**
	 * Returns if left curve exists. 
	 */
	public boolean getGraph2Present()
	{
		return graph2Present;
	}        
	
	/**
	 * Returns if left area exists. 
	 */
	public boolean getAireLeft()
	{
		return aireLeft;
	}
	/**
	 * Returns if right area exists. 
	 */
	public boolean getAireRight()
	{
		return aireRight;
	}
	
	//Utility for modifying patlak results according to the modification of area
	private void suppressionPatlakCourbes()
	{
		// Exact side names pick the Patlak interface, and any other side goes to the left one.
		if(side.equals("RightLeft"))
		{
			uro.getPatlakPanel().getPatlakInterfaceRightLeft().removeGraph();
		}
		else
		{
			if(side.equals("Right"))
			{
				uro.getPatlakPanel().getPatlakInterfaceRight().removeGraph();
			}
			else
			{
				uro.getPatlakPanel().getPatlakInterfaceLeft().removeGraph();
			}
        }
	}	
	private void retracePatlakCurve()
	{
		// Same side mapping as suppressionPatlakCourbes, so a redraw reaches the interface that a
		// removal would clear.
		if(side.equals("RightLeft"))
		{
			uro.getPatlakPanel().getPatlakInterfaceRightLeft().trace();
		}
		else
		{
			if(side.equals("Right"))
			{
				uro.getPatlakPanel().getPatlakInterfaceRight().trace();
			}
			else
			{
				uro.getPatlakPanel().getPatlakInterfaceLeft().trace();
			}
        }
	}	
}
