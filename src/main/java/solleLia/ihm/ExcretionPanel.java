/*
 * Builds one ExcretionInterface for each requested study (right versus left, and upper versus
 * lower pole for each kidney) and passes the three display flags to each one. When exactly one
 * study is requested, its interface fills the panel. Otherwise each study becomes a tab in a
 * single JTabbedPane.
 */
package solleLia.ihm;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import solleLia.UroIrm_V5;

public class ExcretionPanel extends JPanel {
 UroIrm_V5 uro;
 /**
  * Each stays null when its study flag is false, and its getter then returns null.
  */
 ExcretionInterface right,left,rightleft;

 public ExcretionPanel(UroIrm_V5 uiv5,boolean studyRL,boolean studyR,boolean studyL,boolean bNora,boolean bTDemi,boolean bExcNote)
 {
     uro=uiv5;
     int count=0;
     if(studyRL){
         rightleft=new ExcretionInterface(uro,"Right","Left","Right Excretion Curve","Left Excretion Curve",bNora,bTDemi,bExcNote);
         count++;}
     if(studyR){
         right=new ExcretionInterface(uro,"Right Upper Pole","Right Lower Pole","Right Upper Pole Excretion Curve","Right Lower Pole Excretion Curve",bNora,bTDemi,bExcNote);
         count++;}
     if(studyL){
         left=new ExcretionInterface(uro,"Left Upper Pole","Left Lower Pole","Left Upper Pole Excretion Curve","Left Lower Pole Excretion Curve",bNora,bTDemi,bExcNote);
         count++;}


     // A count of 0 takes the else branch, which adds an empty tabbed pane and leaves the layout
     // at the JPanel default.
     if(count==1){
         if(studyRL){
             this.setLayout(new GridLayout(1, 1, 00, 00));
             add(rightleft);}
         else if(studyR){
             this.setLayout(new GridLayout(1, 1, 00, 00));
             add(right);}
         else{
             this.setLayout(new GridLayout(1, 1, 00, 00));
             add(left);}
     }
     else{
     JTabbedPane onglet = new JTabbedPane();
     if(studyRL){
         this.setLayout(new GridLayout(1, 1, 00, 00));
         onglet.addTab("Right/Left",null,rightleft,"Right/Left analysis");}
    if(studyR){
         this.setLayout(new GridLayout(1, 1, 00, 00));
         onglet.addTab("Right: Upper/Lower Pole",null,right,"Right: Upper/Lower Pole analysis");}
    if(studyL){
         this.setLayout(new GridLayout(1, 1, 00, 00));
         onglet.addTab("Left: Upper/Lower Pole",null,left,"Left: Upper/Lower Pole analysis");}

         add(onglet);}

 }


 public ExcretionInterface getRight(){
     return right;
 }
 public ExcretionInterface getLeft(){
     return left;
 }
    public ExcretionInterface getRightLeft(){
        return rightleft;
    }
}
