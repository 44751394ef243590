/*
 * A panel with three titled sections, Patient, Exam and Physician, stacked vertically, each a
 * fixed grid of labels and filler cells. maj(String) opens a DICOM file through DicomImage and
 * writes each extracted value into its label. Each field is read in its own try block, so a failed
 * read shows "NA" for that field alone. The physician name fields are editable text fields that
 * maj never changes. The getters and setters expose the current text of each component to the rest
 * of the program.
 */
package solleLia.ihm;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import solleLia.tools.DicomImage;

/**
 * InformationPanel
 *
 * This Panel displays information about the patient and the exam
 * It can be displayed by the GUI (UroIrm_V5)
 * 
 */
public class InformationPanel extends JPanel{
	
	/**
	 * Read-only value labels filled by maj or the setters; each stays empty until one of them
	 * runs.
	 */
	JLabel compLastName;
	JLabel compFirstName;
	JLabel compBirthdate;
	JLabel compGender;
	JLabel compWeight;
	JLabel compID;
	JLabel compDate;
	JLabel compType;
	JLabel compHospital;
	/**
	 * Editable fields, so the physician's names come only from the user or the setters.
	 */
	JTextField compPraticienLastName;
	JTextField compPraticienFirstName;
	
	/**
	* This constructor creates the various parts of the InformationPanel
	* according to Patient, Exam and Physician
	*/
	public InformationPanel()
	{
		this.setLayout(new GridLayout(3,1,5,5));
		
		// Grids fill row by row. The Patient grid gets exactly 20 cells: each row starts with a
		// filler, then label/value pairs, then fillers to pad it to 5. The empty panels keep every
		// label in the same column.
		JPanel panPatient = new JPanel(new GridLayout(4,5,5,5));
		// Two rows of five: filler, Date label, value, two fillers, then the same pattern for
		// Type.
		JPanel panExam = new JPanel(new GridLayout(2,5,5,5));
		// Three rows of five, each a filler, a label, its field and two fillers.
		JPanel panPratician = new JPanel(new GridLayout(3,5,5,5));
		
		panPatient.add(new JPanel());
		panPatient.add(new JLabel("Last Name:"));
		compLastName = new JLabel();panPatient.add(compLastName);
		panPatient.add(new JLabel("First Name:"));
		compFirstName = new JLabel();panPatient.add(compFirstName);
		panPatient.add(new JPanel());
		
		panPatient.add(new JLabel("Birthdate:"));
		compBirthdate = new JLabel();panPatient.add(compBirthdate);
		panPatient.add(new JPanel());
		panPatient.add(new JPanel());
		panPatient.add(new JPanel());
		
		panPatient.add(new JLabel("Gender:"));
		compGender = new JLabel();panPatient.add(compGender);
		panPatient.add(new JLabel("Weight:"));
		compWeight = new JLabel();panPatient.add(compWeight);
		panPatient.add(new JPanel());
	
		panPatient.add(new JLabel("Patient ID:"));
		compID = new JLabel();panPatient.add(compID);
		
		panPatient.add(new JPanel());
		panPatient.add(new JPanel());
		
		panExam.add(new JPanel());
		panExam.add(new JLabel("Date:"));
		compDate = new JLabel();panExam.add(compDate);
		panExam.add(new JPanel());
		panExam.add(new JPanel());
		panExam.add(new JPanel());
		
		panExam.add(new JLabel("Type:"));
		compType = new JLabel();panExam.add(compType);
		panExam.add(new JPanel());
		panExam.add(new JPanel());
		
		
		
		
		panPratician.add(new JPanel());
		panPratician.add(new JLabel("Last Name:"));
		compPraticienLastName = new JTextField();panPratician.add(compPraticienLastName);
		panPratician.add(new JPanel());
		panPratician.add(new JPanel());
		
		panPratician.add(new JPanel());
		panPratician.add(new JLabel("First Name:"));
		compPraticienFirstName = new JTextField();panPratician.add(compPraticienFirstName);
		panPratician.add(new JPanel());
		panPratician.add(new JPanel());
		
		panPratician.add(new JPanel());
		panPratician.add(new JLabel("Hospital:"));
		compHospital = new JLabel();panPratician.add(compHospital);
		panPratician.add(new JPanel());
		panPratician.add(new JPanel());
		
		
		
		TitledBorder titlePatient = BorderFactory.createTitledBorder("Patient:");
		panPatient.setBorder(titlePatient);
		TitledBorder titleExam = BorderFactory.createTitledBorder("Exam:");
		panExam.setBorder(titleExam);
		TitledBorder titlePratician = BorderFactory.createTitledBorder("Physician:");
		panPratician.setBorder(titlePratician);
		
		this.add(panPatient);this.add(panExam);this.add(panPratician);
		
	}//InformationPanel()
	
	/**
	* This function updates the labels containing the information
	* @param	fa : String name of the DICOM image
	*/
	public void maj(String fa)
	{
		if(fa==null) return;
		if(fa!=null)
		{
			// One DicomImage serves every field below; each value is fetched separately.
			DicomImage di = new DicomImage(fa);
			
			try
			{
				// Patient name: '^' and '/' become spaces, one leading space is dropped, and the
				// text is split at the first space. For example "A^B" gives last name "A" and
				// first name "B". A failure here shows "NA" in both name labels,
				// as for the other fields.
				String name = di.Prop.GetDicomValue("0010,0010");
				
				name = name.replaceAll("/", " ");
			  	name = name.replaceAll("\\^", " ");
			  	// Only one leading space is dropped, and only the first space splits. For example
			  	// "^A^B^C" becomes "A B C", giving last name "A" and first name "B C".
			  	if(name.indexOf(" ")==0) name = name.substring(1,name.length());
			  	if((name.length()>0) && (name.indexOf(" ")>0))
			  	{
			  		compFirstName.setText(name.substring(name.indexOf(" ")+1,name.length()));
			  		compLastName.setText(name.substring(0,name.indexOf(" ")));
			  	}
			  	else if(name.length()>0)
				{
					compFirstName.setText("");
			  		compLastName.setText(name);
				}
			  	else
			  	{
			  		compFirstName.setText("");
			  		compLastName.setText("");
			  	}
			}catch(Exception e){compFirstName.setText("NA");compLastName.setText("NA");}
			
			
			try
			{
				// Expects an 8-digit year-month-day value. For example "19801231" shows as
				// "31/12/1980 (d/m/y)". That one literal text is shown unchanged, and a shorter
				// value makes substring throw, which gives "NA".
				String ddn = di.Prop.GetDicomValue("0010,0030");
				if(!ddn.equals("Non renseign\u00e9"))
					compBirthdate.setText(""+ddn.substring(6,8)+"/"+ddn.substring(4,6)+"/"+ddn.substring(0,4)+" (d/m/y)");
				else
					compBirthdate.setText(""+ddn);
			}catch(Exception e){compBirthdate.setText("NA");}
			try{compGender.setText(di.Prop.GetDicomValue("0010,0040"));}
			catch(Exception e){compGender.setText("NA");}
			
			try{compType.setText(di.Prop.GetDicomValue("0008,1030"));}
			catch(Exception e){compType.setText("NA");}
			try
			{
				// Reformatted the same way as the birthdate, with no literal-text exception, so
				// any value shorter than 8 characters shows "NA".
				String i =di.Prop.GetDicomValue("0008,0020");
				compDate.setText(""+ i.substring(6,8)+"/"+i.substring(4,6)+"/"+i.substring(0,4)+" (d/m/y)");
			}catch(Exception e){compDate.setText("NA");}
			try{compWeight.setText(di.Prop.GetDicomValue("0010,1030"));}
			catch(Exception e){compWeight.setText("NA");}
			try{
				String temp = di.Prop.GetDicomValue("0010,0020");
				// Slashes in the identifier are shown as spaces.
				temp = temp.replaceAll("/", " ");
				compID.setText(temp);
			}catch(Exception e){compID.setText("NA");}
			try{compHospital.setText(di.Prop.GetDicomValue("0008,0080"));}
			catch(Exception e){compHospital.setText("NA");}
		}
	}//maj
	
	/**
	 * Return whatever each component currently shows, including "NA" or text written by the
	 * setters, not the raw DICOM values.
	 */
	public String getCompLastName()
	{return compLastName.getText();}
	public String getCompFirstName()
	{return compFirstName.getText();}
	public String getCompBirthdate()
	{return compBirthdate.getText();}
	public String getCompGender()
	{return compGender.getText();}
	public String getCompWeight()
	{return compWeight.getText();}
	public String getCompID()
	{return compID.getText();}
	public String getCompDate()
	{return compDate.getText();}
	public String getCompType()
	{return compType.getText();}
	public String getCompHospital()
	{return compHospital.getText();}
	public String getCompPraticienLastName()
	{return compPraticienLastName.getText();}
	public String getCompPraticienFirstName()
	{return compPraticienFirstName.getText();}
	
	public void setCompLastName(String s)
	{compLastName.setText(s);}
	public void setCompFirstName(String s)
	{compFirstName.setText(s);}
	public void setCompBirthdate(String s)
	{compBirthdate.setText(s);}
	public void setCompGender(String s)
	{compGender.setText(s);}
	public void setCompWeight(String s)
	{compWeight.setText(s);}
	public void setCompID(String s)
	{compID.setText(s);}
	public void setCompDate(String s)
	{compDate.setText(s);}
	public void setCompType(String s)
	{compType.setText(s);}
	public void setCompHospital(String s)
	{compHospital.setText(s);}
	public void setCompPraticienLastName(String s)
	{compPraticienLastName.setText(s);}
	public void setCompPraticienFirstName(String s)
	{compPraticienFirstName.setText(s);}
	
}//InformationPanel
