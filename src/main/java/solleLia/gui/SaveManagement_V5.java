package solleLia.gui;

import ij.IJ;

import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;

import solleLia.UroIrm_V5;

/** Cette classe va servir a sauver les images dans le repertoire
choisi
*/
public class SaveManagement_V5  {

	String pathAll;
	Vector  nomImage ;
	Vector comImage;
	Vector numberImage;

	JFileChooser jfc;

	UroIrm_V5 uro;

	public SaveManagement_V5(UroIrm_V5 uiv5){
		uro = uiv5;
		pathAll = new String("");
		nomImage = new  Vector  ();
		comImage = new Vector();
		numberImage= new Vector();
		}

	public void raz(){
		pathAll = new String("");
		nomImage = new  Vector  ();
		comImage = new Vector();
		numberImage= new Vector();
		}

	/** Recherche le premier index non utilise*/
	public  int getIndex(){
		int ind=1;
		// Smallest positive number not yet used. For example, {1,2,4} gives 3. Integer.equals
		// compares values.
		while(  numberImage.contains(new Integer(ind))){ ind++; }
		return ind;
		}

	public void addNumberImage(Integer i){ numberImage.add(i);}

	public void setPathAll(String s){ pathAll = new String(s); }
		public String getPathAll(){ return pathAll; }

		/** Ajoute le comment a ""*/
	public void addImage(String nom){
		this.nomImage.addElement(nom);
		this.comImage.addElement(new String(""));
		}

		/** Ajoute le comment a comment*/
	public void addImage(String nom, String comment){
		this.nomImage.addElement(nom);
		this.comImage.addElement(comment);
		}

	/*supprime un image du storage */
	public void  removeImage(int i){
		// pathAll must end with a separator, since the name is appended directly. The entries are
		// removed whether or not the file was deleted.
		File f = new File(this.pathAll+this.nomImage.elementAt(i));
		f.delete();
		f = null;
		this.nomImage.remove(i);
		this.comImage.remove(i);
		// Vector.remove(int) removes by position, so the three vectors must stay parallel by
		// index.
		this.numberImage.remove(i);
		}

	public String getComment(int i){return (String)comImage.elementAt(i);}
	public void   setComment(int i, String s){ this.comImage.set(i,s);}

	public boolean containsImage(String s){ return this.nomImage.contains(s); }
	public boolean pathIsVoid(){ return pathAll.equals("");}

	/** initialise le path*/
	public boolean initPath(){
		String temp = uro.getFileArbo() ;
		// A missing separator or a null path throws, and the folder falls back to "".
		try{
      temp = temp.substring(0, temp.lastIndexOf(File.separator));
		temp = temp.substring(0, temp.lastIndexOf(File.separator)); }
		catch(Exception e)  {temp="";}

      jfc = new JFileChooser(temp);
      jfc.setDialogTitle("Choose a save folder");
      jfc.setDialogType(JFileChooser.SAVE_DIALOG);
      jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
       
      int res = jfc.showSaveDialog(uro);
      // Closing the dialog also returns CANCEL_OPTION, so it aborts the same way.
      if(res == JFileChooser.CANCEL_OPTION || res == JFileChooser.ERROR_OPTION)
        { IJ.showStatus("Save aborted");
      jfc = null;
         return false;}
      else
      {
         // A trailing separator is added so that pathAll + name forms a file path.
         pathAll = new String(jfc.getSelectedFile().toString()+File.separator);
         jfc = null;
         return true;
      }
		}

	public String getElementNomImage(int i) {return(String) nomImage.elementAt(i);}
	public String getElementComImage(int i) {return(String) comImage.elementAt(i);}

	public Vector getNomImage() { return nomImage; }
	public Vector getComImage() { return comImage; }

	public void setNomImage(Vector v) { nomImage = v; }
	public void setComImage(Vector v) { comImage = v; }

	public Vector getNumberImage() { return numberImage; }
	public void setNumberImage(Vector v) { numberImage = v; }

}
