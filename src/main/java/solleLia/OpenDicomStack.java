package solleLia;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.Prefs;
import ij.process.ImageProcessor;
import ij.util.StringSorter;

import java.awt.image.ColorModel;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import solleLia.gui.ProgressBarUI;
import solleLia.ihm.Dynamic3D;
import solleLia.tools.Debug;
import solleLia.tools.DicomImage;
import solleLia.tools.DicomImageProp;
import solleLia.tools.DicomImageStack;
import solleLia.tools.DicomKeys;
import solleLia.tools.MonFiltre;
import solleLia.tools.SortList;

/**
 * Opens and assembles a DICOM stack as soon as it is constructed; getImp() returns null when the
 * user cancels or nothing could be built.
 */
public class OpenDicomStack implements DicomKeys{
	private static Debug debug= new Debug("Open_dicom_stack ");
	private static Message _msg= new Message();

	String directory;
	String name;
	ImagePlus imp;
	float espaceSlice=0;
	UroIrm_V5 uro;
	JFileChooser jfc;
	String titreOfStack="";

	/**
	 * Grouping keys for SortList: size, type, then the DICOM Patient ID, Patient Name and Study
	 * Description tags. Files that differ on any key land in separate lists.
	 */
	public String[]  sort_key_token ={SortList.SIZE,SortList.TYPE,"0010,0020","0010,0010","0008,1030"};
	private DicomStackOpenerDialog gd=null;

	/** Opens a list (stack) of Dicom images. */
	public OpenDicomStack(String arg,UroIrm_V5 uiv5) {
		uro=uiv5;
		imp = this.Open(arg);
		if (imp==null) return;
	}
	/**on retourne le repetoire ou à été prise l'image*/
	public String getDirectory(){
		return directory;
	}

	public String getName(){
		return name;
	}

	public ImagePlus getImp(){
		return imp;
	}

	public float getEspaceSlice(){
		return espaceSlice;
	}

	/**
	 * An empty arg shows a file chooser. Any other arg is taken as a directory or a single file
	 * path. Returns null on every abort path.
	 */
	public ImagePlus Open(String arg) {


		// get the directory and name
		this.directory=""; this.name="";
		String[] list = null;
		SortList dicom_list =null;

		if (arg.equals("")) {

			MonFiltre mf = new MonFiltre(new String[]{"dcm"},"DICOM Files (*.dcm)");
			if(uro.fileArbo ==null)
			{
				String fic;
				FileReader file = null;
				try{
					// The first line of this config file is the last directory used, written at
					// line 122. If it is missing or unreadable, the chooser starts in the ImageJ
					// home directory.
					file = new FileReader("./plugins/MRU 5/UroIrmConfig.txt");
					BufferedReader br = new BufferedReader(file);
					fic=new String(br.readLine());
					br.close();
					file.close();
				}
				catch(Exception e)
				{
					fic =new String(Prefs.getHomeDir());
					try { if (file!=null) file.close(); } catch(Exception ce) {}
				}

				jfc=new JFileChooser(fic);
			}
			else
				jfc=new JFileChooser(uro.fileArbo);

			jfc.setDialogTitle("Choose an image");
			jfc.addChoosableFileFilter(mf);//seul les fichiers .dcm sont visible
			jfc.setDialogType(JFileChooser.OPEN_DIALOG);
			jfc.setMultiSelectionEnabled(false);
			int res =jfc.showOpenDialog(uro);


			if(res==jfc.CANCEL_OPTION || res==jfc.ERROR_OPTION)
			{
				IJ.showStatus("Open aborted");
				return null;
			}
			else
			{
				// A trailing separator is kept so that the saved directory can be combined
				// directly with a file name.
				this.directory =new String(jfc.getCurrentDirectory().getPath()+File.separator);
				this.name= new String(jfc.getName(jfc.getSelectedFile()));
				try{
					FileWriter file = new FileWriter("./plugins/MRU 5/UroIrmConfig.txt");
					BufferedWriter bw= new BufferedWriter(file);
					bw.write(directory);
					bw.newLine();
					bw.close();
					file.close();
				}
				catch(Exception e)
				{}
			}
			jfc=null;
		} else directory = arg;
		if (directory==null) return null;

		debug.Println("getting files from "+directory);
		if (new File(this.directory).isDirectory() ==false)
		{
			// A path that is not a directory is split at its last separator into directory and
			// file name, and only that one file is loaded.
			this.name=directory.substring(directory.lastIndexOf(File.separator)+1);
			this.directory=directory.substring(0,directory.lastIndexOf(File.separator));
			list = null;
			list = new String[1];
			list[0]=new String(name);
		}
		else
		{
			list = new File(directory).list();
			// With no file chosen, the first entry in the directory listing (before sorting)
			// becomes the name.
			if (name.equals(""))
				name = new String(list[0]);
		}


		if (name==null || list==null) return null;

		StringSorter.sort(list);

		//Remplissage de la liste
		{
			// Declare a progress bar
			ProgressBarUI progress_bar=new ProgressBarUI(null,"Processing ...");
			progress_bar.SetText("Opening "+list.length+" dicom images");
			progress_bar.showDialog();

		  dicom_list= new SortList(sort_key_token);
			for (int i = 0; i < list.length; i++)
		  {
				// SetValue returning false means the user pressed cancel in the progress dialog.
				if (progress_bar.SetValue(((double)i)/(double)(list.length))==false)
				{
					debug.Println("cancel was ask: -> abort process");
					return null;
				}
				if(!endsDocumentText (list[i]))
				{
			  	String path = new StringBuffer().append(directory)
	    									.append(Prefs.separator)
	    		  								.append(list[i]).toString();
			    DicomImage imp = new DicomImage(path);
			    // Error handling: AddImage will add only to the corresponding list if
	    		// no key associated to an error.
			  	dicom_list.AddImage(imp);
	    	}
		  }
			progress_bar.dispose();
		}

		// Avoid Nullpointer Exception during the process.
		if (checkForErrors(dicom_list))
		{
			debug.Println("error found: cancel was ask -> abort");
			return null;
		}


		// Get the list to process.
		LinkedList listImage= null;
		// The user is asked to choose only when the files fell into more than one group.
		if (dicom_list.GetSize()==1)
			listImage = dicom_list.GetListOfDicomImage(0);
		else
		{
			listImage=ChooseListDialog(dicom_list);
			if (listImage==null)
			{
				debug.Println("canceled ask: no list -> abort");
				return null;
			}
		}

		// Get the info for image processing
  	debug.Println("processing the image choosen");
  	// This dialog sets gd, which ProcessList, SetTitle and GetMoreInfo read, so it must run before
  	// them.
  	if (ListImageDialog(listImage)==false)
  	{
  		debug.Println("canceled ask: -> abort ");
  		return null;
  	}


  	return ProcessList(listImage);
	}

	/**
	 * Case-sensitive suffix test that skips office and text files found in the same folder.
	 */
	private  boolean endsDocumentText(String txt)
	{
		boolean res = false;
		String[] donnee = {".txt",".doc",".xls",".ppt",".pot",".pps"};
		//Pour eviter d'ouvrir des fichiers de type doc,xls etc

		for(int i=0;i<donnee.length;i++)
		{
			res |= txt.endsWith(donnee[i]);
		}
		return res;
	}

  private LinkedList ChooseListDialog(SortList list)
  {
  	ChooseDialog dialog= new ChooseDialog(list);
  	dialog.showDialog();
  	if(dialog.wasCanceled())
  		return null;
  	return dialog.DicomUserList();
  }

  private  boolean ListImageDialog(LinkedList list_image)
  {
		gd = new DicomStackOpenerDialog (list_image);
		gd.showDialog();

  	return (gd.wasCanceled()==false);
	}


  /**
   * Indices into listImage start at 1; element 0 is not an image, so the usable count is size()-1.
   */
  private ImagePlus ProcessList(LinkedList listImage)
  {
  	if(listImage ==null)
  	{
  		debug.Println("Alerte: list image is null");
  		return null;
  	}
		DicomImageStack stack=null;
		int start = gd.Start;
		int nb = gd.Total;
		int list_size = listImage.size()-1;
		if (start <1)
			start = 1;
		// The range is inclusive and holds nb images. For example, start 5 and Total 10 gives
		// images 5 to 14; start 1 and Total 10 on a list of 8 images gives end 8.
		int end = start + nb - 1;
		if (end> list_size)
			end = list_size;

		if (start > end)
		{
			IJ.error("Fatal error: image range is not correct \nImage Start at "+start+"end finish at "+end);
	  	return null;
		}
		DicomImage dicom_imp=(DicomImage)listImage.get(start);
		ImagePlus imp =dicom_imp.Image;


		titreOfStack=SetTitle(dicom_imp);
		int type = imp.getType();
		ColorModel cm = imp.getProcessor().getColorModel();
		int width = imp.getWidth();
		int height = imp.getHeight();




		if (gd.HalfSize)
			stack = new DicomImageStack (width/2, height/2, cm);
		else
			stack = new DicomImageStack (width, height, cm);


		double min=Double.MAX_VALUE,max=-Double.MAX_VALUE;
		double count=0,speed=5;

		IJ.showProgress(0);

		//Traitement du choix des séries 3D
		ArrayList resResol = new ArrayList();
		boolean flag = false;

		ImageStack ims=null;

		//On détermine le type de données 2D(Statique ou Dynamique) ou 3D
		ArrayList xPosition = new ArrayList();
		ArrayList yPosition = new ArrayList();
		ArrayList zPosition = new ArrayList();
		boolean volSag =false;
		boolean volCor = false;
		boolean volAxi = false;
		boolean dyn2D=false;//deux ou/et les trois coordonnées vont rester les mêmes et cela n'a rien à voir avec le temps
		boolean dyn3D=false;//Seul le temps varie
		// xi/yi/zi end as the largest distinct coordinate seen and xa/ya/za as the smallest, so
		// the *Diff values are extents. For example, x = 10, 20, 30 gives xi=30, xa=10 and
		// xDiff=20.
		float xi=-10000,xa=10000,yi=-10000,ya=10000,zi=-10000,za=10000;


		for (int i=start; i<=end; i++)
		{
			dicom_imp=(DicomImage)listImage.get(i);
			imp=dicom_imp.Image;

			if (ims==null)
				ims = new ImageStack(imp.getWidth(),imp.getHeight(),imp.getProcessor().getColorModel());

			//Récupération des valeurs concernant les coordonnées séparément dans des variables distinctes
			String valDicom=new String(dicom_imp.Prop.GetDicomValue("0020,0032"));
			// Image Position (Patient) is "x\y\z". Each substring step removes one
			// backslash-separated field.
			String xPos = valDicom.substring(0,valDicom.indexOf("\\"));
			valDicom = valDicom.substring(valDicom.indexOf("\\")+1);
			String yPos = valDicom.substring(0, valDicom.indexOf("\\"));
			valDicom = valDicom.substring(valDicom.indexOf("\\")+1);
			String zPos = valDicom;



			ImageProcessor ip2= imp.getProcessor().duplicate();

			if (!xPosition.contains((new Float(xPos))))
			{
				xPosition.add(new Float(xPos));
				if (xi < (new Float(xPos)))
					xi=(new Float(xPos));
				if (xa > (new Float(xPos)))
					xa=(new Float(xPos));
			}
			if (!yPosition.contains(new Float(yPos)))
			{
				yPosition.add(new Float(yPos));
				if (yi < (new Float(yPos)))
					yi=(new Float(yPos));
				if (ya>(new Float(yPos)))
					ya=(new Float(yPos));

				ims.addSlice("Stack 3D",ip2);
			}
			if (!zPosition.contains(new Float(zPos)))
			{
				zPosition.add(new Float(zPos));
				if (zi<(new Float(zPos)))
					zi=(new Float(zPos));
				if (za>(new Float(zPos)))
					za=(new Float(zPos));
			}
		}

		float xDiff = xi-xa;
		float yDiff= yi-ya;
		float zDiff= zi-za;

		ArrayList aTrier = new ArrayList();

		ArrayList allRes= new ArrayList();
		LinkedList listImageRes;
		// A single position means one slice repeated over time.
		if (xPosition.size()==1 && yPosition.size() ==1 && zPosition.size()==1)
		{//Stack 2D, une coupe à une heure donnée (Pas de dynamique)
			dyn2D=true;
			ims = null;
			listImageRes=listImage;
			allRes.add((Object)listImageRes);
		}
		else if(xPosition.size()==end-start+1 && yPosition.size()==end-start+1 && zPosition.size()==end-start+1)
		{
			if (xDiff>yDiff && xDiff>zDiff)
			{
				volSag = true;
				ims = null;
				listImageRes=listImage;
				allRes.add((Object)listImageRes);
				aTrier= xPosition;
			}
			else if (yDiff>xDiff && yDiff>zDiff)
			{
				volCor=true;
				ims = null;
				listImageRes=listImage;
				allRes.add((Object)listImageRes);
				aTrier= yPosition;
			}
			else
			{
				volAxi=true;
				ims = null;
				listImageRes=listImage;
				allRes.add((Object)listImageRes);
				aTrier = zPosition;
			}
		}
		else if(xPosition.size()==end-start+1)
		{
			volSag = true;
			ims = null;
			listImageRes=listImage;
			allRes.add((Object)listImageRes);
			aTrier= xPosition;
		}
		else if(yPosition.size()==end-start+1)
		{
			volCor = true;
			ims = null;
			listImageRes=listImage;
			allRes.add((Object)listImageRes);
			aTrier= yPosition;
		}
		else if(zPosition.size()==end-start+1)
		{
			volAxi = true;
			ims = null;
			listImageRes=listImage;
			allRes.add((Object)listImageRes);
			aTrier = zPosition;
		}
		else
		{
			// No axis is unique per image, so the images are grouped by y position, one group per
			// 3D volume in the time series.
			dyn3D=true;
			//On regroupe les coupes en fonction de leur position en y pour constituer les résolutions 3D

			listImageRes =new LinkedList();
			// Each group starts with start placeholders so that its images sit at index start
			// onwards, matching the start used below.
			listImageRes.add(null);

			for (int i=0;i<yPosition.size();i++)
			{
				allRes.add(new LinkedList());
				for (int k=0;k<start;k++)
					((LinkedList)allRes.get(i)).add("");
			}


			for (int i=start; i<=end; i++)
			{

				dicom_imp = (DicomImage)listImage.get(i);
				String temp = new String(dicom_imp.Prop.GetDicomValue("0020,0032"));
				temp = temp.substring(temp.indexOf("\\")+1);
				temp = temp.substring(0, temp.indexOf("\\"));
				// Rounding through Float gives the same text form as the yPosition entries it is
				// compared with at line 471.
				temp = String.valueOf(new Float(temp));


				//On trie les coupes en fonction de leur position en y, il faudra faire ca sur yPosition mais pour éviter d'ajouter d'autres arraylist on utilisera tempPos
				ArrayList tempPos = new ArrayList();
				for (int k=0; k<yPosition.size();k++)
				{

					int valInsertion = 0;
					for (int l=0;l<tempPos.size();l++)
					{
						if ((Float)yPosition.get(k)>( (Float)tempPos.get(l)))
							valInsertion++;
					}
					tempPos.add(valInsertion,(Float)yPosition.get(k));
				}
				yPosition = tempPos;
				//On ajoute l'image à sa place

				for (int j=0;j<yPosition.size(); j++)
				{
					String slicePosition = String.valueOf((Float)yPosition.get(j));
					if(temp.equals(slicePosition))
					{
						((LinkedList)allRes.get(j)).add(listImage.get(i));
					}
				}
			}

		}

		//Tri de la liste des images à traiter des valeurs de temps
		ArrayList tempsAcq = new ArrayList();
		ArrayList tempsTrig = new ArrayList();
		// Image of each time value (from start) and of each aTrier key; null: key i is image i
		ArrayList imgAcq = new ArrayList(), imgTrig = new ArrayList(), imgTrier = null;
		boolean tousDiff = true;


		ArrayList allStack = new ArrayList();
		//Traitement Stack par Stack de la liste allRes
		for (int bigCpt=0; bigCpt<allRes.size();bigCpt++)
		{
			listImageRes=null;
			listImageRes=new LinkedList();
			listImageRes=((LinkedList)allRes.get(bigCpt));
			tempsAcq = new ArrayList();
			tempsTrig = new ArrayList();
			imgAcq = new ArrayList();
			imgTrig = new ArrayList();
			tousDiff = true;
			if (dyn3D || dyn2D)
			{
				//Il FAUT QUE LA MEMOIRE SOIT UN PEU NETTOYEE EN RELACHANT LES RESULTATS DEJA PARCOURUS
				if(listImageRes.size()>1 && uro.getD3D()!=null)
				{
					uro.deleteD3D();
					if (uro.getImageP()!=null)
					{
						ImagePlus temp=uro.getImageP();
						temp=null;
					}
					IJ.freeMemory();
					System.gc();
				}
				// Order values per group. If there are no trigger times, or every acquisition time
				// is distinct, acquisition time alone is used. If there is at most one acquisition
				// time, trigger time is used. Otherwise the key is acquisition + trigger/1000; for
				// example, 101500 and 250 give 101500.25.
				for (int i=start; i<=Math.min(end,listImageRes.size()-1); i++)
				{

					dicom_imp = (DicomImage)listImageRes.get(i);
					imp=dicom_imp.Image;
					DicomImageProp prop = dicom_imp.Prop;

					try
					{
						String tpsAcq = prop.GetDicomValue("0008,0032");
						// Falls back to Content Time when Acquisition Time is absent. Values that
						// fail to parse are skipped silently.
						if(tpsAcq==null) tpsAcq = prop.GetDicomValue("0008,0033");
						if (tempsAcq.contains((new Float(tpsAcq))))
							tousDiff=false;
						tempsAcq.add(new Float(tpsAcq));
						imgAcq.add(new Integer(i-start));
					}
					catch(Exception timeA)
					{}
					try
					{
						String tpsTrigger = prop.GetDicomValue("0018,1060");
						tempsTrig.add(new Float(tpsTrigger));
						imgTrig.add(new Integer(i-start));
					}
					catch(Exception timeT)
					{}
				}
				if(tempsTrig.size()==0 || tousDiff == true)
				{
					aTrier = tempsAcq;
					imgTrier = imgAcq;
					tempsTrig=new ArrayList();
				}
				else
				{
					if (tempsAcq.size()<=1)
					{
						aTrier=tempsTrig;
						imgTrier = imgTrig;
						tempsAcq = new ArrayList();
					}
					else
					{
						ArrayList trigAcq =new ArrayList();
						for (int i=0;i<=tempsAcq.size()-1;i++)
						{
							int trig = imgTrig.indexOf(imgAcq.get(i));
							trigAcq.add(new Float (((Float)tempsAcq.get(i)).floatValue()+(trig >= 0 ? ((Float)tempsTrig.get(trig)).floatValue()/(float)1000 : 0)));
						}
						aTrier=trigAcq;
						imgTrier = imgAcq;
					}
				}
			}
			ArrayList resultat=new ArrayList();
			ArrayList newOrder = new ArrayList();
			// Insertion sort. resultat holds the sorted keys, and newOrder[k] is the image (from
			// start) of the k-th smallest. For example, keys [3,1,2] of images 0,1,2 give newOrder
			// [1,2,0]; an image without a key is left out.
			for (int i=0;i<aTrier.size(); i++)
			{
				int cpt=0;
				while  (cpt<resultat.size() && ((Float)resultat.get(cpt)).floatValue()<((Float)aTrier.get(i)).floatValue() )
					cpt++;
				resultat.add(cpt,(Float)aTrier.get(i));
				newOrder.add(cpt,imgTrier == null ? new Integer(i) : imgTrier.get(i));
			}
			try
			{
				// Spacing is the gap between the two smallest keys, such as 2.5 and 5.0 giving
				// 2.5. With fewer than two keys the lookup throws and spacing defaults to 1.
				espaceSlice=((Float)resultat.get(1)).floatValue()-((Float)resultat.get(0)).floatValue();
			}
			catch (Exception e)
			{
				espaceSlice=1;
			}

			stack = new DicomImageStack(gd.HalfSize?width/2:width,gd.HalfSize?height/2:height,imp.getProcessor().getColorModel());
			for (int i= 0; i<newOrder.size(); i++)
			{
				// The newOrder indices count from the first image in range, so start is added back
				// to reach the list entry.
				dicom_imp =(DicomImage)listImageRes.get(((Integer)newOrder.get(i)).intValue()+start);
				imp =dicom_imp.Image;
				ImageProcessor ip = imp.getProcessor();
				if(gd.GrayScale)
				{
					ip = ip.convertToByte(true);
				}
				if (gd.HalfSize)
				{
					ip =ip.resize(width/2, height/2);
				}
				// min and max are accumulated over every slice of every group after any conversion
				// or resizing.
				if (ip.getMin()<min) min= ip.getMin();
				if (ip.getMax()>max) max=ip.getMax();
				stack.Add(dicom_imp,ip);

			}


			allStack.add(stack);
			stack=null;
		}//Fin du traitement de la liste des Stack

		imp=null;
		IJ.freeMemory();
		System.gc();

		boolean virerWL =false;
		// More than one group means a dynamic 3D series; Dynamic3D lets the user choose how to
		// view it.
		if (allStack.size()>1)
		{
			Dynamic3D d3d = new Dynamic3D(uro,allStack);
			int valChoix = d3d.getLeChoixEn2D();
			if (valChoix >=0)
			{
				ImageStack stack3D;
				//La valeur renvoyée est le choix de l'utilisateur, 0 pour le stack MIP, 1 pour la sélection, sinon le stack complet
				if (valChoix ==0)
				{
					stack3D=d3d.getImageStackMIP();
					titreOfStack ="Stack 2D MIP";
				}
				else if(valChoix ==1)
				{
					stack3D = d3d.getImageStackSelected();
					titreOfStack = "Stack 3D (Sel)";
				}
				else
				{
					stack3D = d3d.getImageStack()	;
					titreOfStack =  "Stack 3D from Dyn";
				}


				ImagePlus imp3D= new ImagePlus(titreOfStack,stack3D);
				// The display range is taken from the middle slice; the view is then moved back to
				// slice 1.
				imp3D.setSlice(imp3D.getImageStackSize()/2);
				imp3D.getProcessor().resetMinAndMax();
				imp3D.setSlice(1);

				imp3D.show();
				IJ.showProgress(1);
				IJ.showStatus("done");

				uro.setDyn3D(d3d,allStack);
				allStack=null;
				IJ.freeMemory();
				System.gc();

				return imp3D;
			}
			else //Valeur négative : l'utilisateur a choisi une seule coupe
			{
				virerWL=true;
				// A negative choice encodes a slice index as -(valChoix+1). For example, -1
				// selects group 0 and -3 selects group 2.
				titreOfStack = "Stack 2D - Slice"+(new Integer (-1*(( valChoix +1)))).toString();
				stack = (DicomImageStack) allStack.get(-1*(valChoix+1));
				uro.setDyn3D(d3d,allStack);
				allStack=null;
				IJ.freeMemory();
				System.gc();
			}
		}
		else //C'est une simple slice
		{
			stack = (DicomImageStack) allStack.get(0);
			allStack=null;
			IJ.freeMemory();
			System.gc();
		}

		IJ.showProgress(1);
		IJ.showStatus("done");
		ImagePlus image = null;
		if(stack.getSize()>0)
		{
			Vector keys=GetMoreInfo();
			stack.SetUserKeys(keys);
			DicomImageStack.USER_KEYS_PROPERTIES="Info";
			image = stack.CreateImagePlus(titreOfStack);
			if (image.getType()==ImagePlus.GRAY32 || image.getType()==ImagePlus.GRAY16)
				image.getProcessor().setMinAndMax(min, max);

			image.setSlice(image.getImageStackSize()/2);
			image.getProcessor().resetMinAndMax();
			image.setSlice(1);


			image.show();
			if (virerWL)
			{
				// For a slice taken from a dynamic series, window events go to uro instead of the
				// image window itself.
				image.getWindow().removeWindowListener(image.getWindow());
				image.getWindow().addWindowListener(uro);
			}
		}

		return image;
	}

	private String SetTitle(DicomImage imp)
	{
		String title="Dicom Stack";
		if (gd.PersonnID)
		{
			// Index 1 of the returned pair is used as the tag value.
			String[] res =imp.GetDicomProperty("0010,0020");
			title+=" ; "+ res[1];
		}
		if (gd.PersonnName)
		{
			String []res =imp.GetDicomProperty("0010,0010");
			title+=" ; " +res[1];
		}
		if (gd.StudyDescrip)
		{
			String[] res =imp.GetDicomProperty("0008,1030");
			title+=" ; " + res[1];
		}
		return  title;
	}



	public Vector GetMoreInfo()
	{
		int i;
		// The capacity covers the three optional tags. Image Position is always added as well, and
		// trimToSize drops any spare room.
		int size = 3;
		if (gd._DicomTagList!=null)
			size+=gd._DicomTagList.size();
		Vector keys =new Vector(size);
		if (gd.PersonnID)
			keys.addElement("0010,0020");
		if (gd.PersonnName)
			keys.addElement("0010,0010");
		if (gd.StudyDescrip)
			keys.addElement("0008,1030");

		// Always included, whatever the dialog settings, ahead of the user's extra tags.
		keys.addElement("0020,0032");
		if (gd._DicomTagList!=null)
		{

			String line;
			for (i=0;i<gd._DicomTagList.size();i++)
			{
				 line =(String) gd._DicomTagList.get(i);
				 keys.addElement(DicomImageProp.SplitKey_Name(line)[0]);
			}

		}
		keys.trimToSize();
		return keys;

	}

	protected  boolean checkForErrors(SortList dicom_list)
	{
		//Check for no errors (image table is not null size)
		if(dicom_list.GetSize()==0)
		{
			JOptionPane.showMessageDialog(
				IJ.getInstance()
				, _msg.err_no_image_found
				,"Error "
				, JOptionPane.ERROR_MESSAGE
				);
			return true;
		}
		if (dicom_list.HasError())
		{
			String text = _msg.toMultiLine(_msg.err_open_stack_key_has_errors+":",60);
			LinkedList errors = dicom_list.GetErrors();
			String s_errors="";
			for (Iterator iter =errors.iterator();iter.hasNext();)
				s_errors +=(String)iter.next()+" ";
			text = text + _msg.toMultiLine(s_errors,60);
			text +=_msg.question_continue+"?";
	  	int res = JOptionPane.showConfirmDialog(
	  			IJ.getInstance()
	  			, text
	  			, _msg.err_open_stack_while_loading
	  			, JOptionPane.YES_NO_OPTION 			// option_type
	  			, JOptionPane.ERROR_MESSAGE 	// message_type
	  			);
	  	// Loading continues only on an explicit Yes; No or closing the dialog aborts.
	  	return (res !=JOptionPane.YES_OPTION);

		}
		return false;
	}

}
