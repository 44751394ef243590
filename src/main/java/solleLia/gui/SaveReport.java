/*
 * Builds an MR urography PDF report with the com.lowagie (iText) classes. The constructor copies
 * captions, notes and computed values from the panels reachable through the UroIrm_V5 instance
 * into fields. It asks those panels to write their graph JPEGs and then calls saveReportPdf, so
 * constructing the object is what writes the file. saveReportPdf writes a patient, exam and
 * physician header, then one page per selected study (right/left, right duplex, left duplex), each
 * section gated by a boolean flag, then the diagnosis and an image gallery. Graphs and volume
 * images reach the PDF only as JPEG files in the getPathAll() directory, which addImage and
 * addImageNoFit read back by name.
 */
package solleLia.gui;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import ij.ImagePlus;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.io.FileOutputStream;
import java.util.Vector;

import solleLia.BdVolume;
import solleLia.UroIrm_V5;

public class SaveReport {
  /**
   * Source of every value in the report. It is kept beyond the constructor because saveReportPdf
   * still reads NORA, T½, Patlak, functional and duration values from the panels while it writes.
   */
  UroIrm_V5 uro;
  /**
   * Excretion captions and notes of the right/left study. A caption is the text printed under its
   * graph and is also the name addImage derives the JPEG file name from. The R suffix is the right
   * kidney and the L suffix the left.
   */
  String RL_Exc_graphR, RL_Exc_noteR, RL_Exc_graphL, RL_Exc_noteL;
  /**
   * Captions of the three area graphs of the right/left study: right kidney, left kidney and both
   * together, each passed to its own saveGraph call.
   */
  String RL_AUC_graphR, RL_AUC_graphL, RL_AUC_graphRL;
  
  /**
   * Area panel values kept as text. saveReportPdf prints first point, last point, interval and
   * slope for each side in the Area section.
   */
  String RL_AUC_areaR;
  String RL_AUC_firstR;
  String RL_AUC_lastR;
  String RL_AUC_interR;
  String RL_AUC_slopeR;
  String RL_AUC_areaL;
  String RL_AUC_firstL;
  String RL_AUC_lastL;
  String RL_AUC_interL;
  String RL_AUC_slopeL;
  String RL_AUC_ratioRL;
    
  /**
   * Volume texts trimmed in the constructor to the part between the first and last space; the
   * ratio keeps only the text after the last space.
   */
  String RL_Vol_R, RL_Vol_L, RL_Vol_ratioRL;
  /**
   * Free-text note from the both-kidneys panel, printed under Functional Results only when it is
   * non-empty.
   */
  String RL_Both_note;
  
  /**
   * Same set of fields for the right duplex study. Here the R suffix is printed as the upper right
   * pole and the L suffix as the lower right pole.
   */
  String R_Exc_graphR, R_Exc_noteR, R_Exc_graphL, R_Exc_noteL;
  String R_AUC_graphR, R_AUC_graphL, R_AUC_graphRL;
  
  String R_AUC_areaR;
  String R_AUC_firstR;
  String R_AUC_lastR;
  String R_AUC_interR;
  String R_AUC_slopeR;
  String R_AUC_areaL;
  String R_AUC_firstL;
  String R_AUC_lastL;
  String R_AUC_interL;
  String R_AUC_slopeL;
  String R_AUC_ratioRL;
  
  String R_Vol_R, R_Vol_L, R_Vol_ratioRL;
  String R_Both_note;
  
  /**
   * Same set of fields for the left duplex study. The R suffix is printed as the upper left pole
   * and the L suffix as the lower left pole.
   */
  String L_Exc_graphR, L_Exc_noteR, L_Exc_graphL, L_Exc_noteL;
  String L_AUC_graphR, L_AUC_graphL, L_AUC_graphRL;
  
  String L_AUC_areaR;
  String L_AUC_firstR;
  String L_AUC_lastR;
  String L_AUC_interR;
  String L_AUC_slopeR;
  String L_AUC_areaL;
  String L_AUC_firstL;
  String L_AUC_lastL;
  String L_AUC_interL;
  String L_AUC_slopeL;
  String L_AUC_ratioRL;
  
  String L_Vol_R, L_Vol_L, L_Vol_ratioRL;
  String L_Both_note;
  
  /**
   * Printed only when bIndication is set and the text is non-empty: the indication in the header,
   * the diagnosis after all study pages.
   */
  String indication, diagnosis;
  /**
   * Patient details printed in the header table. The exact value "no value" in patientLastName
   * also switches the output file name to plain results.pdf.
   */
  String patientLastName, patientFirstName, patientBirth, patientGender, patientWeight, patientID;
    
  String examDate, examType;
  
  String physicianLastName, physicianFirstName, hospital;
  
  /**
   * Select which of the three study blocks the constructor fills and which pages saveReportPdf
   * writes. The fields of an unselected study stay null, so they are read only under the same
   * flag.
   */
  boolean study_RL, study_R, study_L;
  
  /**
   * Parallel vectors from getSA(): file names relative to getPathAll() and the captions printed
   * under them. The same index pairs a file with its caption in the gallery.
   */
  Vector nomImage, comImage;
  
  /**
   * True only when the matching saveGraphR or saveGraphL call reported that the excretion graph
   * was written. Only then does the report try to embed that graph.
   */
  boolean excRL_R, excRL_L;
  boolean excR_R, excR_L;
  boolean excL_R, excL_L;
  
  /**
   * Success flags of the three area graph saves per study (R, L and combined RL). Each one gates a
   * single addImage call in the Area section.
   */
  boolean aucRL_R, aucRL_L, aucRL_RL;
  boolean aucR_R, aucR_L, aucR_RL;
  boolean aucL_R, aucL_L, aucL_RL;
  
  /**
   * The s_ flags pick the studies whose panel data is read here. The b flags are passed unchanged
   * to saveReportPdf, which uses them to show or hide sections. Each caption is copied into a
   * field before the graph is saved under it, so the string used to save a graph and the string
   * addImage later uses to find it are the same.
   */
  public SaveReport(UroIrm_V5 u, boolean s_RL, boolean s_R, boolean s_L, boolean bExcretion, boolean bNora, boolean bTDemi, boolean bExcNote, boolean bArea, boolean bVolume, boolean bAreaVolume, boolean bDuration, boolean bRegistration, boolean bIndication, boolean bPatlak){
    // Every graph flag starts false, and only the block of a selected study sets its own flags. A
    // study left out therefore never tries to embed graphs.
    excRL_R = false;
    excRL_L = false;
    excR_R = false;
    excR_L = false;
    excL_R = false;
    excL_L = false;
    
    aucRL_R = false;
    aucRL_L = false;
    aucRL_RL = false;
    aucR_R = false;
    aucR_L = false;
    aucR_RL = false;
    aucL_R = false;
    aucL_L = false;
    aucL_RL = false;
    
    uro = u;
    study_RL = s_RL;
    study_R = s_R;
    study_L = s_L;
       
    if(study_RL){
      // Captions are read first because the next two calls save each excretion graph under its
      // caption.
      RL_Exc_graphR = new String(uro.getExcretionPanel().getRightLeft().getComment1());
      RL_Exc_noteR = new String(uro.getExcretionPanel().getRightLeft().getNote1());
      RL_Exc_graphL = new String(uro.getExcretionPanel().getRightLeft().getComment2());
      RL_Exc_noteL = new String(uro.getExcretionPanel().getRightLeft().getNote2());
      
      // The returned success value is stored rather than checked now; saveReportPdf uses it to
      // decide whether to call addImage for this caption.
      excRL_R = uro.getExcretionPanel().getRightLeft().saveGraphR(RL_Exc_graphR);
      excRL_L = uro.getExcretionPanel().getRightLeft().saveGraphL(RL_Exc_graphL);
      
      // Three area graphs per study: right, left and combined. Their captions serve as file names
      // in the same way as the excretion captions.
      RL_AUC_graphR = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getComment1());
      RL_AUC_graphL = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getComment2());
      RL_AUC_graphRL = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getComment3());
      
      // These strings are printed verbatim in the Area tables, so any units or formatting come
      // from the panel getters.
      RL_AUC_areaR = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getAire1());
      RL_AUC_firstR = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getFirstPoint1());
      RL_AUC_lastR = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getLastPoint1());
      RL_AUC_interR = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getInterval1());
      RL_AUC_slopeR = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getSlope1());
      RL_AUC_areaL = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getAire2());
      RL_AUC_firstL = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getFirstPoint2());
      RL_AUC_lastL = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getLastPoint2());
      RL_AUC_interL = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getInterval2());
      RL_AUC_slopeL = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getSlope2());
      RL_AUC_ratioRL = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getRatio());
      
      // Graphs are saved here during construction, before the PDF is opened. Patlak graphs, by
      // contrast, are saved while the PDF is being written.
      aucRL_R = uro.getAreaPanel().getAreaInterfaceRightLeft().saveGraphR(RL_AUC_graphR);
      aucRL_L = uro.getAreaPanel().getAreaInterfaceRightLeft().saveGraphL(RL_AUC_graphL);
      aucRL_RL = uro.getAreaPanel().getAreaInterfaceRightLeft().saveGraphRL(RL_AUC_graphRL);
      
      // volumes keep the text between the first and the last space, the ratio the text after the last space
      int ind; 
      // Worked example: "Vol: 12.5 ml" has its first space at 4 and last at 9, so substring(5, 10)
      // yields "12.5 " with its trailing space. A text with only one space, such as "Vol: 12.5",
      // yields an empty string, and one with no space is cleared as well.
      RL_Vol_R = new String(uro.getVolumePanel().getVolumeInterfaceRightLeft().getVolDroit());
      ind = RL_Vol_R.lastIndexOf(" ");
      if(ind == -1)
	RL_Vol_R = new String("");
      else
	RL_Vol_R = RL_Vol_R.substring(RL_Vol_R.indexOf(" ")+1, ind+1);
      
      // Same trimming for the left kidney volume text.
      RL_Vol_L = new String(uro.getVolumePanel().getVolumeInterfaceRightLeft().getVolGauche());
      ind = RL_Vol_L.lastIndexOf(" ");
      if(ind == -1)
	RL_Vol_L = new String("");
      else
	RL_Vol_L = RL_Vol_L.substring(RL_Vol_L.indexOf(" ")+1, ind+1);
      
      // Worked example: "Ratio: 1.2" has its last space at 6, so substring(7) yields "1.2". A text
      // with no space becomes empty.
      RL_Vol_ratioRL = new String(uro.getVolumePanel().getVolumeInterfaceRightLeft().getVolRatio());
      ind = RL_Vol_ratioRL.lastIndexOf(" ");
      if(ind == -1)
	RL_Vol_ratioRL = new String("");
      else
	RL_Vol_ratioRL = RL_Vol_ratioRL.substring(ind+1);
      
      // Note of the right/left study, printed under Functional Results when it is non-empty.
      RL_Both_note = new String(uro.getBothPanel().getRightLeft().getNote());
    }
    
    // Right duplex study: the same reads and saves as the right/left block, taken from the
    // getRight() panels. The R and L suffixes now mean upper and lower pole.
    if(study_R){
      R_Exc_graphR = new String(uro.getExcretionPanel().getRight().getComment1());
      R_Exc_noteR = new String(uro.getExcretionPanel().getRight().getNote1());
      R_Exc_graphL = new String(uro.getExcretionPanel().getRight().getComment2());
      R_Exc_noteL = new String(uro.getExcretionPanel().getRight().getNote2());

      excR_R = uro.getExcretionPanel().getRight().saveGraphR(R_Exc_graphR);
      excR_L = uro.getExcretionPanel().getRight().saveGraphL(R_Exc_graphL);
      
      R_AUC_graphR = new String(uro.getAreaPanel().getAreaInterfaceRight().getComment1());
      R_AUC_graphL = new String(uro.getAreaPanel().getAreaInterfaceRight().getComment2());
      R_AUC_graphRL = new String(uro.getAreaPanel().getAreaInterfaceRight().getComment3());
      
      R_AUC_areaR = new String(uro.getAreaPanel().getAreaInterfaceRight().getAire1());
      R_AUC_firstR = new String(uro.getAreaPanel().getAreaInterfaceRight().getFirstPoint1());
      R_AUC_lastR = new String(uro.getAreaPanel().getAreaInterfaceRight().getLastPoint1());
      R_AUC_interR = new String(uro.getAreaPanel().getAreaInterfaceRight().getInterval1());
      R_AUC_slopeR = new String(uro.getAreaPanel().getAreaInterfaceRight().getSlope1());
      R_AUC_areaL = new String(uro.getAreaPanel().getAreaInterfaceRight().getAire2());
      R_AUC_firstL = new String(uro.getAreaPanel().getAreaInterfaceRight().getFirstPoint2());
      R_AUC_lastL = new String(uro.getAreaPanel().getAreaInterfaceRight().getLastPoint2());
      R_AUC_interL = new String(uro.getAreaPanel().getAreaInterfaceRight().getInterval2());
      R_AUC_slopeL = new String(uro.getAreaPanel().getAreaInterfaceRight().getSlope2());
      R_AUC_ratioRL = new String(uro.getAreaPanel().getAreaInterfaceRight().getRatio());
      
      aucR_R = uro.getAreaPanel().getAreaInterfaceRight().saveGraphR(R_AUC_graphR);
      aucR_L = uro.getAreaPanel().getAreaInterfaceRight().saveGraphL(R_AUC_graphL);
      aucR_RL = uro.getAreaPanel().getAreaInterfaceRight().saveGraphRL(R_AUC_graphRL);
      
      // ind is declared again inside each study block because each block is its own scope.
      int ind;
      R_Vol_R = new String(uro.getVolumePanel().getVolumeInterfaceRight().getVolDroit());
      ind = R_Vol_R.lastIndexOf(" ");
      if(ind == -1)
	R_Vol_R = new String("");
      else
	R_Vol_R = R_Vol_R.substring(R_Vol_R.indexOf(" ")+1, ind+1);
      
      R_Vol_L = new String(uro.getVolumePanel().getVolumeInterfaceRight().getVolGauche());
      ind = R_Vol_L.lastIndexOf(" ");
      if(ind == -1)
	R_Vol_L = new String("");
      else
	R_Vol_L = R_Vol_L.substring(R_Vol_L.indexOf(" ")+1, ind+1);
      
      R_Vol_ratioRL = new String(uro.getVolumePanel().getVolumeInterfaceRight().getVolRatio());
      ind = R_Vol_ratioRL.lastIndexOf(" ");
      if(ind == -1)
	R_Vol_ratioRL = new String("");
      else
	R_Vol_ratioRL = R_Vol_ratioRL.substring(ind+1);
      
      R_Both_note = new String(uro.getBothPanel().getRight().getNote());
    }
    
    // Left duplex study, mirroring the right duplex block with the getLeft() panels.
    if(study_L){
      L_Exc_graphR = new String(uro.getExcretionPanel().getLeft().getComment1());
      L_Exc_noteR = new String(uro.getExcretionPanel().getLeft().getNote1());
      L_Exc_graphL = new String(uro.getExcretionPanel().getLeft().getComment2());
      L_Exc_noteL = new String(uro.getExcretionPanel().getLeft().getNote2());

      excL_R = uro.getExcretionPanel().getLeft().saveGraphR(L_Exc_graphR);
      excL_L = uro.getExcretionPanel().getLeft().saveGraphL(L_Exc_graphL);
      
      L_AUC_graphR = new String(uro.getAreaPanel().getAreaInterfaceLeft().getComment1());
      L_AUC_graphL = new String(uro.getAreaPanel().getAreaInterfaceLeft().getComment2());
      L_AUC_graphRL = new String(uro.getAreaPanel().getAreaInterfaceLeft().getComment3());
      
      L_AUC_areaR = new String(uro.getAreaPanel().getAreaInterfaceLeft().getAire1());
      L_AUC_firstR = new String(uro.getAreaPanel().getAreaInterfaceLeft().getFirstPoint1());
      L_AUC_lastR = new String(uro.getAreaPanel().getAreaInterfaceLeft().getLastPoint1());
      L_AUC_interR = new String(uro.getAreaPanel().getAreaInterfaceLeft().getInterval1());
      L_AUC_slopeR = new String(uro.getAreaPanel().getAreaInterfaceLeft().getSlope1());
      L_AUC_areaL = new String(uro.getAreaPanel().getAreaInterfaceLeft().getAire2());
      L_AUC_firstL = new String(uro.getAreaPanel().getAreaInterfaceLeft().getFirstPoint2());
      L_AUC_lastL = new String(uro.getAreaPanel().getAreaInterfaceLeft().getLastPoint2());
      L_AUC_interL = new String(uro.getAreaPanel().getAreaInterfaceLeft().getInterval2());
      L_AUC_slopeL = new String(uro.getAreaPanel().getAreaInterfaceLeft().getSlope2());
      L_AUC_ratioRL = new String(uro.getAreaPanel().getAreaInterfaceLeft().getRatio());
      
      aucL_R = uro.getAreaPanel().getAreaInterfaceLeft().saveGraphR(L_AUC_graphR);
      aucL_L = uro.getAreaPanel().getAreaInterfaceLeft().saveGraphL(L_AUC_graphL);
      aucL_RL = uro.getAreaPanel().getAreaInterfaceLeft().saveGraphRL(L_AUC_graphRL);
      
      int ind;
      L_Vol_R = new String(uro.getVolumePanel().getVolumeInterfaceLeft().getVolDroit());
      ind = L_Vol_R.lastIndexOf(" ");
      if(ind == -1)
	L_Vol_R = new String("");
      else
	L_Vol_R = L_Vol_R.substring(L_Vol_R.indexOf(" ")+1, ind+1);
      
      L_Vol_L = new String(uro.getVolumePanel().getVolumeInterfaceLeft().getVolGauche());
      ind = L_Vol_L.lastIndexOf(" ");
      if(ind == -1)
	L_Vol_L = new String("");
      else
	L_Vol_L = L_Vol_L.substring(L_Vol_L.indexOf(" ")+1, ind+1);
      
      L_Vol_ratioRL = new String(uro.getVolumePanel().getVolumeInterfaceLeft().getVolRatio());
      ind = L_Vol_ratioRL.lastIndexOf(" ");
      if(ind == -1)
	L_Vol_ratioRL = new String("");
      else
	L_Vol_ratioRL = L_Vol_ratioRL.substring(ind+1);
      
      L_Both_note = new String(uro.getBothPanel().getLeft().getNote());
    }
    
    // Read whatever studies are selected, since the header and diagnosis appear in every report.
    indication = new String(uro.getDiagnosisPanel().getIndication());
    diagnosis = new String(uro.getDiagnosisPanel().getDiagnosis());

    patientLastName = new String(uro.getInformationPanel().getCompLastName());
    patientFirstName = new String(uro.getInformationPanel().getCompFirstName());
    patientBirth = new String(uro.getInformationPanel().getCompBirthdate());
    patientGender = new String(uro.getInformationPanel().getCompGender());
    patientWeight = new String(uro.getInformationPanel().getCompWeight());
    patientID = new String(uro.getInformationPanel().getCompID());
    
    examDate = new String(uro.getInformationPanel().getCompDate());
    examType = new String(uro.getInformationPanel().getCompType());
    
    physicianLastName = new String(uro.getInformationPanel().getCompPraticienLastName());
    physicianFirstName = new String(uro.getInformationPanel().getCompPraticienFirstName());
    hospital = new String (uro.getInformationPanel().getCompHospital());
    
    // The vectors are kept as returned, not copied here. The gallery therefore reflects their
    // contents at the moment saveReportPdf runs.
    nomImage = uro.getSA().getNomImage();
    comImage = uro.getSA().getComImage();
    
    // Writing happens as the last step of construction. Exceptions raised inside the try of
    // saveReportPdf are handled there and do not reach the caller.
    saveReportPdf(bExcretion, bNora, bTDemi, bExcNote, bArea, bVolume, bAreaVolume, bDuration, bRegistration, bIndication, bPatlak);
    }
  
  /**
   * Writes the whole PDF in one pass, in a fixed order: header, indication, right/left page, right
   * duplex page, left duplex page, diagnosis, image gallery. Any exception inside the try abandons
   * the rest of the document and shows the "Save file error 2" dialog.
   */
  private void saveReportPdf(boolean bExcretion, boolean bNora, boolean bTDemi, boolean bExcNote, boolean bArea, boolean bVolume, boolean bAreaVolume, boolean bDuration, boolean bRegistration, boolean bIndication, boolean bPatlak){
    
    // The path is concatenated without adding a separator, so the file lands inside the
    // getPathAll() directory only if that string ends with one. This choice runs before the try,
    // so an exception here reaches the constructor's caller instead of the error dialog.
    String savePlace = new String();
    if(patientLastName.equals("no value"))
      savePlace = new String(uro.getSA().getPathAll() + "results.pdf");
    else 
      savePlace = new String(uro.getSA().getPathAll() + patientLastName + " results.pdf");
    
    
    // Created outside the try so that the finally block can close both the document and the stream
    // whatever happened.
    Document document = new Document();
    FileOutputStream out = null;
    
    try{
      out = new FileOutputStream(savePlace);
      // The writer ties the document to the stream and has to be created before open(); content
      // added before that would have nowhere to go.
      PdfWriter.getInstance(document, out);
      document.open();
      
      // The title goes into a one-cell table so it is drawn centred inside a bordered box.
      PdfPTable table = new PdfPTable(1);
      Paragraph p = new Paragraph("MR Urography", new Font(Font.HELVETICA, 16, Font.BOLD, new Color(255, 10, 10)));
      PdfPCell cell = new PdfPCell(p);
      cell.setHorizontalAlignment(Element.ALIGN_CENTER);
      table.addCell(cell);
      document.add(table);
      document.add(new Paragraph(" "));
      
      document.add(new Paragraph(" "));
      document.add(new Paragraph("Patient:", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
      
      document.add(new Paragraph(" "));
      
      PdfPTable patient = new PdfPTable(1);
      // The leading "\n" and trailing " " line act as top and bottom padding inside the bordered
      // cell. The same pattern recurs in every text cell of the report.
      patient.addCell(new PdfPCell(new Paragraph("\n" + "Last name : " + patientLastName + "\n" + "First name : " + patientFirstName + "\n" + "ID : " + patientID + "\n" +  "Birthdate : " + patientBirth + "\n" + "Gender : " + patientGender + "\n" + "Weight : " + patientWeight + "\n" + " ")));
      document.add(patient);
      document.add(new Paragraph(" "));
      
      document.add(new Paragraph("Exam:", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
      document.add(new Paragraph(" "));
      
      PdfPTable exam = new PdfPTable(1);
      exam.addCell(new PdfPCell(new Paragraph("\n" + "Date : " + examDate + "\n" + "Type : " + examType + "\n" + " ")));
      document.add(exam);
      document.add(new Paragraph(" "));
      
      document.add(new Paragraph("Physician:", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
      document.add(new Paragraph(" "));
      
      PdfPTable physician = new PdfPTable(1);
      physician.addCell(new PdfPCell(new Paragraph("\n" + "Last Name : " + physicianLastName + "\n" + "First Name : " + physicianFirstName + "\n" + "Hospital : " + hospital + "\n" + " ")));
      document.add(physician);
       
      // The indication block is skipped when the flag is off or the text is empty.
      if(bIndication && indication.length()>0){
	document.add(new Paragraph(" "));
	document.add(new Paragraph("Indication:", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	document.add(new Paragraph(" "));
	
	PdfPTable indi = new PdfPTable(1);
	indi.addCell(new PdfPCell(new Paragraph("\n" + indication + "\n" + " ")));
	document.add(indi);
      }
      
      // Each selected study starts on a new page, so the header page and the study pages never
      // share a page.
      if(study_RL){ 
	document.newPage();
	PdfPTable table2 = new PdfPTable(1);
	Paragraph p2 = new Paragraph("Study: Right/Left", new Font(Font.HELVETICA, 14, Font.BOLD, new Color(255, 10, 10)));
	PdfPCell cell2 = new PdfPCell(p2);
	cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
	table2.addCell(cell2);
	document.add(table2);
	
	document.add(new Paragraph(" "));
	
	// The Excretion heading appears only if at least one graph was saved or one note exists. When
	// bExcretion is set and nothing is available, the section is omitted entirely.
	if(bExcretion && (excRL_R || excRL_L ||  (RL_Exc_noteL.length() >0) || (RL_Exc_noteR.length() >0))){
	  
	  document.add(new Paragraph(" "));
	  document.add(new Paragraph("Excretion:", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	  document.add(new Paragraph(" "));
	  
	  // Embedded only when saveGraphR reported success. A failed read inside addImage silently
	  // leaves the graph out.
	  if(excRL_R){
	    addImage(document, RL_Exc_graphR);
	    document.add(new Paragraph(" "));
	  }
	  if(RL_Exc_noteR.length() > 0){
	    document.add(new Paragraph(" "));
	    document.add(new Paragraph("Note: Right kidney"));
	    document.add(new Paragraph(" "));
	    PdfPTable indi = new PdfPTable(1);
	    indi.addCell(new PdfPCell(new Paragraph("\n" + RL_Exc_noteR + "\n" + " ")));
	    document.add(indi);
	    document.add(new Paragraph(" "));
	  }
	  
	  if(excRL_L){
	    addImage(document, RL_Exc_graphL);
	    document.add(new Paragraph(" "));
	  }
	  if(RL_Exc_noteL.length() > 0){
	    document.add(new Paragraph(" "));
	    document.add(new Paragraph("Note: Left kidney"));
	    document.add(new Paragraph(" "));
	    PdfPTable indi = new PdfPTable(1);
	    indi.addCell(new PdfPCell(new Paragraph("\n" + RL_Exc_noteL + "\n" + " ")));
	    document.add(indi);
	    document.add(new Paragraph(" "));
	    
	  }
	  
	  // NORA values are fetched from the excretion panel at write time rather than from fields
	  // copied in the constructor. They are laid out in a two-column table: right kidney cell
	  // first, left second.
	  if(bNora){
	    PdfPTable val = new PdfPTable(2);
	    PdfPCell aire1 = new PdfPCell(new Paragraph("Right NORA: " +"\n\n   Injection (s): " + uro.getExcretionPanel().getRightLeft().getInjD() + "\n   Reference Time (s): " + uro.getExcretionPanel().getRightLeft().getRefTimeD() + "\n   End of study (min): " + uro.getExcretionPanel().getRightLeft().getEndD() + "\n " +"\n   Result (%): " + uro.getExcretionPanel().getRightLeft().getnoraResD() + "\n " ));
	    PdfPCell aire2 = new PdfPCell(new Paragraph("Left NORA: " +"\n\n   Injection (s): " + uro.getExcretionPanel().getRightLeft().getInjG() + "\n   Reference Time (s): " + uro.getExcretionPanel().getRightLeft().getRefTimeG() + "\n   End of study (min): " + uro.getExcretionPanel().getRightLeft().getEndG() + "\n " +"\n   Result (%): " + uro.getExcretionPanel().getRightLeft().getnoraResG() + "\n " ));
	    
	    val.addCell(aire1);
	    val.addCell(aire2);
	    document.add(val);
	    document.add(new Paragraph(" "));
	  }
	  
	  if(bTDemi){
	    PdfPTable valtd = new PdfPTable(2);
	    PdfPCell aire1td = new PdfPCell(new Paragraph("Right T\u00bd: " +"\n\n   P Point (s): " + uro.getExcretionPanel().getRightLeft().getDebCourbeD() + "\n   Enhancement max (%): " + uro.getExcretionPanel().getRightLeft().getMaxYD() + "\n   Time Enhancement max (s): " + uro.getExcretionPanel().getRightLeft().getMaxXD() + "\n   Computed Time (s): " + uro.getExcretionPanel().getRightLeft().getMaxDiv2XD() + "\n " +"\n   Result (s): " + uro.getExcretionPanel().getRightLeft().getResT2D() + "\n " ));
	    PdfPCell aire2td = new PdfPCell(new Paragraph("Left T\u00bd: " +"\n\n   P Point (s): " + uro.getExcretionPanel().getRightLeft().getDebCourbeG() + "\n   Enhancement max (%): " + uro.getExcretionPanel().getRightLeft().getMaxYG() + "\n   Time Enhancement max (s): " + uro.getExcretionPanel().getRightLeft().getMaxXG() + "\n   Computed Time (s): " + uro.getExcretionPanel().getRightLeft().getMaxDiv2XG() + "\n " +"\n   Result (s): " + uro.getExcretionPanel().getRightLeft().getResT2G() + "\n " ));
	    
	    valtd.addCell(aire1td);
	    valtd.addCell(aire2td);
	    document.add(valtd);
	    document.add(new Paragraph(" "));
	  }
	} 
	
	// The Area heading and the AUC graphs appear when either bArea or bVolume is set. With bVolume
	// alone, the graphs are still shown but the value tables are not.
	if(bArea || bVolume){
	  document.add(new Paragraph("Kidney Function: Area", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	  document.add(new Paragraph(" "));
	
	  if(aucRL_R){
	    addImage(document, RL_AUC_graphR);
	    document.add(new Paragraph(" "));
	  }
	  if(aucRL_L){
	    addImage(document, RL_AUC_graphL);
	    document.add(new Paragraph(" "));
	  }
	  if(aucRL_RL){
	    addImage(document, RL_AUC_graphRL);
	    document.add(new Paragraph(" "));
	  }
	
	  // First/last/interval values come from the fields filled in the constructor, so they match
	  // the panel state at construction time.
	  if(bArea){
	    PdfPTable val = new PdfPTable(2);
	    PdfPCell aire1 = new PdfPCell(new Paragraph("Right AUC: " +"\n\n   First Point (s): " + RL_AUC_firstR + "\n   Last Point (s): " + RL_AUC_lastR + "\n   Interval (s): " + RL_AUC_interR + "\n " ));
	    PdfPCell aire2 = new PdfPCell(new Paragraph("Left AUC: " +"\n\n   First Point (s): " + RL_AUC_firstL + "\n   Last Point (s): " + RL_AUC_lastL + "\n   Interval (s): " + RL_AUC_interL + "\n " ));
	    
	    val.addCell(aire1);
	    val.addCell(aire2);
	    document.add(val);
	    document.add(new Paragraph(" "));
	  }
	
	  // A second two-column table carrying only the slope texts, gated by the same bArea flag.
	  if(bArea){
	    PdfPTable slope = new PdfPTable(2);
	    PdfPCell slope1 = new PdfPCell(new Paragraph("Right Slope: " +"\n\n               " + RL_AUC_slopeR + "\n " ));
	    PdfPCell slope2 = new PdfPCell(new Paragraph("Left Slope: " +"\n\n               " + RL_AUC_slopeL + "\n " ));
	
	    slope.addCell(slope1);
	    slope.addCell(slope2);
	    document.add(slope);
	    document.add(new Paragraph(" "));
	  }
	
	  // Each volume image is duplicated, wrapped in an ImagePlus and written as a JPEG under a
	  // fixed name. It is then read back by addImageNoFit using that name without its .jpg
	  // extension. Any exception skips that image only.
	  if(bVolume){
	    document.add(new Paragraph("Kidney Function: Volume", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	    document.add(new Paragraph(" "));
	
	    try{ 

	      // A null result from getIproc throws inside duplicate() and lands in the catch. The null
	      // test only covers a null returned by duplicate().
	      ImageProcessor ip = uro.getVolumePanel().getVolumeInterfaceRightLeft().getImageVolDroit().getIproc().duplicate();
	      if(ip != null){
		ImagePlus impp = new ImagePlus("OnSenClaque", ip);
		SaveImageJpg.saveImageJPEG(impp, "Right Volume.jpg", uro.getSA().getPathAll());
		addImageNoFit(document, "Right Volume"); 
		document.add(new Paragraph(" "));
	      }
	    }catch(Exception v){}
	
	    try{

	      // Left kidney volume image, same steps as the right. The inner and outer catches both
	      // just skip the image.
	      ImageProcessor ip = uro.getVolumePanel().getVolumeInterfaceRightLeft().getImageVolGauche().getIproc().duplicate();
	      if(ip != null){
		try{
		  ImagePlus impp = new ImagePlus("OnSenClaque", ip);
		  SaveImageJpg.saveImageJPEG(impp, "Left Volume.jpg", uro.getSA().getPathAll());
		  addImageNoFit(document, "Left Volume"); 
		  document.add(new Paragraph(" "));
		
		}catch(Exception v){}
	      }
	    }catch(Exception v){}
	  }
	
	  // Patlak graphs are saved here, while the PDF is being written, rather than in the
	  // constructor. getComment1 captions the first graph and getComment3 the combined one; each
	  // is embedded only when its save succeeds.
	  if(bPatlak){
	    document.add(new Paragraph("Kidney Function: Patlak", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	    document.add(new Paragraph(" "));
	    
	    boolean oki = false;
	    String temp = new String(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getComment1());
	    oki = uro.getPatlakPanel().getPatlakInterfaceRightLeft().saveGraphR(temp);
	    if(oki){
	      addImage(document, temp);
	      document.add(new Paragraph(" "));
	    }
	
	    boolean oki2 = false;
	    temp = new String(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getComment3());
	    oki2 = uro.getPatlakPanel().getPatlakInterfaceRightLeft().saveGraphRL(temp);
	    if(oki2){
	      addImage(document, temp);
	      document.add(new Paragraph(" "));
	    }
	
	    
	    // The slope table is shown only if at least one Patlak graph was saved. With neither
	    // saved, the section keeps only its heading.
	    if(oki || oki2){
	      PdfPTable slope = new PdfPTable(2);
	      PdfPCell slope1 = new PdfPCell(new Paragraph("Right Slope: " +"\n\n               " + uro.getPatlakPanel().getPatlakInterfaceRightLeft().getSlopeDroite() + "\n " ));
	      PdfPCell slope2 = new PdfPCell(new Paragraph("Left Slope: " +"\n\n               " + uro.getPatlakPanel().getPatlakInterfaceRightLeft().getSlopeGauche() + "\n " ));
	      
	      slope.addCell(slope1);
	      slope.addCell(slope2);
	      document.add(slope);
	      document.add(new Paragraph(" "));
	    }
	  }

	  // A two-column table: bold kidney titles in the first row, all values stacked as lines of
	  // text in one cell per kidney in the second. Both columns receive the same number of lines
	  // so the entries stay side by side.
	  if(bAreaVolume){
	    document.add(new Paragraph("Functional Results", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	    document.add(new Paragraph(" "));
	    
	    PdfPTable res = new PdfPTable(2);
	    String s1= "Right Kidney";
	    String s2= "Left Kidney";
	    String s3= "";
	    String s4= "";
	    try{
	      // A value is printed only when its int cast is at least 0. Example: 12.9 prints as 12,
	      // -0.5 casts to 0 and is still printed, -1.0 is replaced by blank lines.
	      if(((int) uro.getBothPanel().getRightLeft().getVolRVal()) >= 0){
		s3 += "\nVolume (ml): " + ((int) uro.getBothPanel().getRightLeft().getVolRVal());
		s3 +="\n" + "                (%): " + ((int) uro.getBothPanel().getRightLeft().getVolPcRVal()) + "\n";
	      }
	      else
		s3 +="\n\n\n";
	      
	      if(((int) uro.getBothPanel().getRightLeft().getVolLVal()) >= 0){
		s4 += "\nVolume (ml): " + ((int) uro.getBothPanel().getRightLeft().getVolLVal());
		s4 +="\n" + "                (%): " + ((int) uro.getBothPanel().getRightLeft().getVolPcLVal()) + "\n";
	      }
	      else
		s4 +="\n\n\n";
	    }catch(Exception e){}
	    
	    // Renogram area percentage. A negative value leaves a single blank line in its place,
	    // matching the one line the entry would take.
	    try{
	      if(((int) uro.getBothPanel().getRightLeft().getAireRVal()) >= 0)
		s3 +="\n" + "Renogram Area (%): " + ((int) uro.getBothPanel().getRightLeft().getAireRVal());
	      else
		s3 +="\n";
	      
	      if(((int) uro.getBothPanel().getRightLeft().getAireLVal()) >= 0)
		s4 +="\n" + "Renogram Area (%): " + ((int) uro.getBothPanel().getRightLeft().getAireLVal());
	      else
		s4 +="\n";
	    }catch(Exception e){}
	    
	    // Area plus volume percentage, shown and padded under the same rule as the area line.
	    try{
	      if(((int) uro.getBothPanel().getRightLeft().getAireVolRVal()) >= 0)
		s3 +="\n" + "Renogram Area + Volume (%): " + ((int) uro.getBothPanel().getRightLeft().getAireVolRVal())+ "\n";
	      else
		s3 +="\n";
	      
	      if(((int) uro.getBothPanel().getRightLeft().getAireVolLVal()) >= 0)
		s4 +="\n" + "Renogram Area + Volume (%): " + ((int) uro.getBothPanel().getRightLeft().getAireVolLVal())+ "\n";
	      else
		s4 +="\n";
	    }catch(Exception e){}
	    
	    try{
	      // Patlak values are compared and printed without the int cast, so they keep their
	      // fractional digits.
	      if((uro.getBothPanel().getRightLeft().getPatlakRVal()) >= 0)
		s3 +="\n" + "Patlak (%): " + (uro.getBothPanel().getRightLeft().getPatlakRVal());
	      else
		s3 +="\n";
	      
	      if((uro.getBothPanel().getRightLeft().getPatlakLVal()) >= 0)
		s4 +="\n" + "Patlak (%): " + (uro.getBothPanel().getRightLeft().getPatlakLVal());
	      else
		s4 +="\n";
	    }catch(Exception erf){
	      s3 +="\n";
	      s4 +="\n";
	    }
	    
	    try{
	      if((uro.getBothPanel().getRightLeft().getPatlakVolRVal()) >= 0)
		s3 +="\n" + "Patlak + Volume (%): " + (uro.getBothPanel().getRightLeft().getPatlakVolRVal());
	      else
		s3 +="\n";
	      
	      if((uro.getBothPanel().getRightLeft().getPatlakVolLVal()) >= 0)
		s4 +="\n" + "Patlak + Volume (%): " + (uro.getBothPanel().getRightLeft().getPatlakVolLVal());
	      else
		s4 +="\n";
	    }catch(Exception erf){}
	    
	    // Bottom padding inside both value cells.
	    s3 +="\n\n";
	    s4 +="\n\n";
	    
	    PdfPCell cres1 = new PdfPCell(new Paragraph(s1, new Font(Font.HELVETICA, 12, Font.BOLD)));
	    PdfPCell cres2 = new PdfPCell(new Paragraph(s2, new Font(Font.HELVETICA, 12, Font.BOLD)));
	    PdfPCell cres3 = new PdfPCell(new Paragraph(s3));
	    PdfPCell cres4 = new PdfPCell(new Paragraph(s4));
	    cres1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	    cres2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	    cres3.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
	    cres4.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
	    
	    res.addCell(cres1);
	    res.addCell(cres2);
	    res.addCell(cres3);
	    res.addCell(cres4);
	    
	    // Relative widths: 50 and 50 give each kidney half of the table width.
	    float[] split = new float[2];
	    split[0] = 50;
	    split[1] = 50;
	    res.setWidths(split);
	    
	    
	    document.add(res);
	    document.add(new Paragraph(" "));
	    
	    // The note is tied to the Functional Results section, so it is printed only when
	    // bAreaVolume is set and the text is non-empty.
	    if(RL_Both_note.length() > 0){
	      document.add(new Paragraph(" "));
	      document.add(new Paragraph("Note:"));
	      document.add(new Paragraph(" "));
	      PdfPTable indi = new PdfPTable(1);
	      indi.addCell(new PdfPCell(new Paragraph("\n" + RL_Both_note + "\n" + " ")));
	      document.add(indi);
	    }
	  } 
	}//if area vol
	
	// Duration rows come live from the panel, dataD for the right kidney and dataG for the left.
	// The last row of each array is never printed. An array of length 1 or 0 prints nothing, and
	// length 3 prints rows 0 and 1.
	if(bDuration){
	  Object[][] dataD =  uro.getDurationPanel().getDurationRightLeft().getDataDroite();
	  Object[][] dataG =  uro.getDurationPanel().getDurationRightLeft().getDataGauche();
	  
	  if(dataD.length > 1 || dataG.length > 1){
	    if(dataD.length > 1){
	      document.add(new Paragraph(" "));
	      document.add(new Paragraph("Duration comparison: Right Kidney", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	      document.add(new Paragraph(" "));
	      
	      // Five columns, each built as one multi-line string. The rows line up only because every
	      // column gets one line per row, so a value containing a newline would shift the rows
	      // below it.
	      PdfPTable res = new PdfPTable(5);
	      
	      String s1= "Title\n";
	      String s2= "Sequence\n";
	      String s3= "T1(s)\n";
	      String s4= "T2(s)\n";
	      String s5= "Diff(s)\n";
	      
	      // Columns 0 to 4 of each row are read, so every printed row needs at least five entries.
	      // A null entry prints as "null" through string concatenation.
	      for (int i=0 ; i<(dataD.length-1) ; i++){
		s1 += "\n" +(dataD[i][0]);
		s2 += "\n" +(dataD[i][1]);
		s3 += "\n" +(dataD[i][2]);
		s4 += "\n" +(dataD[i][3]);
		s5 += "\n" +(dataD[i][4]);
	      }
	      
	      PdfPCell cres1 = new PdfPCell(new Paragraph(s1));
	      PdfPCell cres2 = new PdfPCell(new Paragraph(s2));
	      PdfPCell cres3 = new PdfPCell(new Paragraph(s3));
	      PdfPCell cres4 = new PdfPCell(new Paragraph(s4));
	      PdfPCell cres5 = new PdfPCell(new Paragraph(s5));
	      
	      cres1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres4.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres5.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      
	      res.addCell(cres1);
	      res.addCell(cres2);
	      res.addCell(cres3);
	      res.addCell(cres4);
	      res.addCell(cres5);
	      
	      // Relative widths 35/35/10/10/10: the two text columns take 70% of the width and the
	      // three time columns 10% each.
	      float[] split = new float[5];
	      split[0] = 35;
	      split[1] = 35;
	      split[2] = 10;
	      split[3] = 10;
	      split[4] = 10;
	      res.setWidths(split);
	      
	      document.add(res);
	      
	      
	      document.add(new Paragraph(""));
	    }
	    
	    // Left kidney duration table, built exactly like the right one from dataG.
	    if(dataG.length > 1){
	      document.add(new Paragraph(" "));
	      document.add(new Paragraph("Duration comparison: Left Kidney", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	      document.add(new Paragraph(" "));
	      
	      PdfPTable res = new PdfPTable(5);
	      
	      String s1= "Title\n";
	      String s2= "Sequence\n";
	      String s3= "T1(s)\n";
	      String s4= "T2(s)\n";
	      String s5= "Diff(s)\n";
	      
	      for (int i = 0 ; i<(dataG.length-1) ; i++){
		s1 += "\n" +(dataG[i][0]);
		s2 += "\n" +(dataG[i][1]);
		s3 += "\n" +(dataG[i][2]);
		s4 += "\n" +(dataG[i][3]);
		s5 += "\n" +(dataG[i][4]);
	      }
	      
	      PdfPCell cres1 = new PdfPCell(new Paragraph(s1));
	      PdfPCell cres2 = new PdfPCell(new Paragraph(s2));
	      PdfPCell cres3 = new PdfPCell(new Paragraph(s3));
	      PdfPCell cres4 = new PdfPCell(new Paragraph(s4));
	      PdfPCell cres5 = new PdfPCell(new Paragraph(s5));
	      
	      cres1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres4.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres5.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      
	      res.addCell(cres1);
	      res.addCell(cres2);
	      res.addCell(cres3);
	      res.addCell(cres4);
	      res.addCell(cres5);
	      
	      float[] split = new float[5];
	      split[0] = 35;
	      split[1] = 35;
	      split[2] = 10;
	      split[3] = 10;
	      split[4] = 10;
	      res.setWidths(split);
	      
	      document.add(res);
	    }
	  }
	}	  
	
      } //if right left
      
      // Right duplex study page. D and R values are printed as the upper pole and G and L values
      // as the lower pole.
      if(study_R){
	document.newPage();
	
	PdfPTable table3 = new PdfPTable(1);
	Paragraph p3 = new Paragraph("Study: Right Duplex System", new Font(Font.HELVETICA, 14, Font.BOLD, new Color(255, 10, 10)));
	PdfPCell cell3 = new PdfPCell(p3);
	cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
	table3.addCell(cell3);
	document.add(table3);
	
	document.add(new Paragraph(" "));
	
	// The Excretion heading shows only if a graph was saved or a note is non-empty, as on the
	// right/left page.
	if(bExcretion && (excR_R || excR_L || (R_Exc_noteL.length() >0) || (R_Exc_noteR.length() >0))){
	  
	  document.add(new Paragraph(" "));
	  document.add(new Paragraph("Excretion:", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	  document.add(new Paragraph(" "));
	  
	  if(excR_R){
	    addImage(document, R_Exc_graphR);
	    document.add(new Paragraph(" "));
	  }
	  if(R_Exc_noteR.length() > 0){
	    document.add(new Paragraph(" "));
	    document.add(new Paragraph("Note: Upper Right kidney"));
	    document.add(new Paragraph(" "));
	    PdfPTable indi = new PdfPTable(1);
	    indi.addCell(new PdfPCell(new Paragraph("\n" + R_Exc_noteR + "\n" + " ")));
	    document.add(indi);
	    document.add(new Paragraph(" "));
	  }
	  
	  if(excR_L){
	    addImage(document, R_Exc_graphL);
	    document.add(new Paragraph(" "));
	  }
	  if(R_Exc_noteL.length() > 0){
	    document.add(new Paragraph(" "));
	    document.add(new Paragraph("Note: Lower Right kidney"));
	    document.add(new Paragraph(" "));
	    PdfPTable indi = new PdfPTable(1);
	    indi.addCell(new PdfPCell(new Paragraph("\n" + R_Exc_noteL + "\n" + " ")));
	    document.add(indi);
	    document.add(new Paragraph(" "));
	    
	  }
	  
	  // Upper and lower pole NORA cells come live from the getRight() excretion panel at write
	  // time.
	  if(bNora){
	    PdfPTable val = new PdfPTable(2);
	    PdfPCell aire1 = new PdfPCell(new Paragraph("Upper Right Kidney NORA: " +"\n\n   Injection (s): " + uro.getExcretionPanel().getRight().getInjD() + "\n   Reference Time (s): " + uro.getExcretionPanel().getRight().getRefTimeD() + "\n   End of study (min): " + uro.getExcretionPanel().getRight().getEndD() + "\n " +"\n   Result (%): " + uro.getExcretionPanel().getRight().getnoraResD() + "\n " ));
	    PdfPCell aire2 = new PdfPCell(new Paragraph("Lower Right Kidney NORA: " +"\n\n   Injection (s): " + uro.getExcretionPanel().getRight().getInjG() + "\n   Reference Time (s): " + uro.getExcretionPanel().getRight().getRefTimeG() + "\n   End of study (min): " + uro.getExcretionPanel().getRight().getEndG() + "\n " +"\n   Result (%): " + uro.getExcretionPanel().getRight().getnoraResG() + "\n " ));
	    
	    val.addCell(aire1);
	    val.addCell(aire2);
	    document.add(val);
	    document.add(new Paragraph(" "));
	  }
	  
	  if(bTDemi){
	    PdfPTable valtd = new PdfPTable(2);
	    PdfPCell aire1td = new PdfPCell(new Paragraph("Upper Right Kidney T\u00bd: " +"\n\n   P Point (s): " + uro.getExcretionPanel().getRight().getDebCourbeD() + "\n   Enhancement max (%): " + uro.getExcretionPanel().getRight().getMaxYD() + "\n   Time Enhancement max (s): " + uro.getExcretionPanel().getRight().getMaxXD() + "\n   Computed Time (s): " + uro.getExcretionPanel().getRight().getMaxDiv2XD() + "\n " +"\n   Result (s): " + uro.getExcretionPanel().getRight().getResT2D() + "\n " ));
	    PdfPCell aire2td = new PdfPCell(new Paragraph("Lower Right Kidney T\u00bd: " +"\n\n   P Point (s): " + uro.getExcretionPanel().getRight().getDebCourbeG() + "\n   Enhancement max (%): " + uro.getExcretionPanel().getRight().getMaxYG() + "\n   Time Enhancement max (s): " + uro.getExcretionPanel().getRight().getMaxXG() + "\n   Computed Time (s): " + uro.getExcretionPanel().getRight().getMaxDiv2XG() + "\n " +"\n   Result (s): " + uro.getExcretionPanel().getRight().getResT2G() + "\n " ));
	    
	    valtd.addCell(aire1td);
	    valtd.addCell(aire2td);
	    document.add(valtd);
	    document.add(new Paragraph(" "));
	  }
	}
	
	// The Area heading and graphs show with either bArea or bVolume, as on the right/left page.
	if(bArea || bVolume){
	  document.add(new Paragraph("Kidney Function: Area", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	  document.add(new Paragraph(" "));
	
	  if(aucR_R){
	    addImage(document, R_AUC_graphR);
	    document.add(new Paragraph(" "));
	  }
	  if(aucR_L){
	    addImage(document, R_AUC_graphL);
	    document.add(new Paragraph(" "));
	  }
	  if(aucR_RL){
	    addImage(document, R_AUC_graphRL);
	    document.add(new Paragraph(" "));
	  }
	
	  if(bArea){
	    PdfPTable val = new PdfPTable(2);
	    PdfPCell aire1 = new PdfPCell(new Paragraph("Upper Right AUC: " +"\n\n   First Point (s): " + R_AUC_firstR + "\n   Last Point (s): " + R_AUC_lastR + "\n   Interval (s): " + R_AUC_interR + "\n " ));
	    PdfPCell aire2 = new PdfPCell(new Paragraph("Lower Right AUC: " +"\n\n   First Point (s): " + R_AUC_firstL + "\n   Last Point (s): " + R_AUC_lastL + "\n   Interval (s): " + R_AUC_interL + "\n " ));
	    
	    val.addCell(aire1);
	    val.addCell(aire2);
	    document.add(val);
	    document.add(new Paragraph(" "));
	  }
	
	  if(bArea){
	    PdfPTable slope = new PdfPTable(2);
	    PdfPCell slope1 = new PdfPCell(new Paragraph("Upper Right Slope: " +"\n\n               " + R_AUC_slopeR + "\n " ));
	    PdfPCell slope2 = new PdfPCell(new Paragraph("Lower Right Slope: " +"\n\n               " + R_AUC_slopeL + "\n " ));
	
	    slope.addCell(slope1);
	    slope.addCell(slope2);
	    document.add(slope);
	    document.add(new Paragraph(" "));
	  }
	
	  // Upper and lower pole volume images are saved under fixed JPEG names and read back by
	  // addImageNoFit. A failure skips only that image.
	  if(bVolume){
	    document.add(new Paragraph("Kidney Function: Volume", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	    document.add(new Paragraph(" "));
	
	    try{ 
	      ImageProcessor ip = uro.getVolumePanel().getVolumeInterfaceRight().getImageVolDroit().getIproc().duplicate();
	      if(ip != null){
		ImagePlus impp = new ImagePlus("OnSenClaque", ip);
		SaveImageJpg.saveImageJPEG(impp, "Right Upper Volume.jpg", uro.getSA().getPathAll());
		
		addImageNoFit(document, "Right Upper Volume"); 
		document.add(new Paragraph(" "));
	      }
	    }catch(Exception v){}
	
	    try{ 
	      ImageProcessor ip = uro.getVolumePanel().getVolumeInterfaceRight().getImageVolGauche().getIproc().duplicate();
	      if(ip != null){
		ImagePlus impp = new ImagePlus("OnSenClaque", ip);
		SaveImageJpg.saveImageJPEG(impp, "Right Lower Volume.jpg", uro.getSA().getPathAll());
		addImageNoFit(document, "Right Lower Volume"); 
		document.add(new Paragraph(" "));
	      }
	    }catch(Exception v){}
	  }
	
	  // Patlak graphs of the right duplex study are saved now and embedded only when the save
	  // succeeds.
	  if(bPatlak){
	    document.add(new Paragraph("Kidney Function: Patlak", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	    document.add(new Paragraph(" "));
	    
	    boolean oki = false;
	    String temp = new String(uro.getPatlakPanel().getPatlakInterfaceRight().getComment1());
	    oki = uro.getPatlakPanel().getPatlakInterfaceRight().saveGraphR(temp);
	    if(oki){
	      addImage(document, temp);
	      document.add(new Paragraph(" "));
	    }
	    
	    boolean oki2 = false;
	    temp = new String(uro.getPatlakPanel().getPatlakInterfaceRight().getComment3());
	    oki2 = uro.getPatlakPanel().getPatlakInterfaceRight().saveGraphRL(temp);
	    if(oki2){
	      addImage(document, temp);
	      document.add(new Paragraph(" "));
	    }
	
	    
	    if(oki || oki2){
	      PdfPTable slope = new PdfPTable(2);
	      PdfPCell slope1 = new PdfPCell(new Paragraph("Upper Right Slope: " +"\n\n               " + uro.getPatlakPanel().getPatlakInterfaceRight().getSlopeDroite() + "\n " ));
	      PdfPCell slope2 = new PdfPCell(new Paragraph("Lower Right Slope: " +"\n\n               " + uro.getPatlakPanel().getPatlakInterfaceRight().getSlopeGauche() + "\n " ));
	      slope.addCell(slope1);
	      slope.addCell(slope2);
	      document.add(slope);
	      document.add(new Paragraph(" "));
	    }
	  }
	
	  // Unlike the right/left page, values here are printed with no negative test, so a -1 appears
	  // as written. The column layout is the same.
	  if(bAreaVolume){
	    document.add(new Paragraph("Functional Results", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	    document.add(new Paragraph(" "));
	    
	    PdfPTable res = new PdfPTable(2);
	    String s1= "Right Kidney: Upper Pole";
	    String s2= "Right Kidney: Lower Pole";
	    String s3= "";
	    String s4= "";
	    // Each pair of values shares one try, so if the second getter throws, s3 already holds its
	    // line while s4 does not, and the two columns lose alignment.
	    try{
	      s3 +="\nVolume (ml): " + ((int) uro.getBothPanel().getRight().getVolRVal());
	      s4 +="\nVolume (ml): " + ((int) uro.getBothPanel().getRight().getVolLVal());
	
	      s3 +="\n" + "                (%): " + ((int) uro.getBothPanel().getRight().getVolPcRVal());
	      s4 +="\n" + "                (%): " + ((int) uro.getBothPanel().getRight().getVolPcLVal());
	    }catch(Exception e){}
	
	    try{
	      s3 +="\n\n" + "Renogram Area (%): " + ((int) uro.getBothPanel().getRight().getAireRVal());
	      s4 +="\n\n" + "Renogram Area (%): " + ((int) uro.getBothPanel().getRight().getAireLVal());
	    }catch(Exception e){}
	
	    try{ 
	      s3 +="\n" + "Renogram Area + Volume (%): " + ((int) uro.getBothPanel().getRight().getAireVolRVal());
	      s4 +="\n" + "Renogram Area + Volume (%): " + ((int) uro.getBothPanel().getRight().getAireVolLVal());
	    }catch(Exception e){}
	    
	    // If a Patlak getter throws, each column gains one newline. s3 may by then already hold
	    // its Patlak line.
	    try{
	      s3 +="\n\n" + "Patlak (%): " + (uro.getBothPanel().getRight().getPatlakRVal());
	      s4 +="\n\n" + "Patlak (%): " + (uro.getBothPanel().getRight().getPatlakLVal());
	    }catch(Exception erf){
	      s3 +="\n" ;
	      s4 +="\n";
	    }
	    try{
	      s3 +="\n" + "Patlak + Volume (%): " + (uro.getBothPanel().getRight().getPatlakVolRVal());
	      s4 +="\n" + "Patlak + Volume (%): " + (uro.getBothPanel().getRight().getPatlakVolLVal());
	    }catch(Exception erf){}
	    
	    s3 +="\n\n";
	    s4 +="\n\n";
	    
	
	    PdfPCell cres1 = new PdfPCell(new Paragraph(s1, new Font(Font.HELVETICA, 12, Font.BOLD)));
	    PdfPCell cres2 = new PdfPCell(new Paragraph(s2, new Font(Font.HELVETICA, 12, Font.BOLD)));
	    PdfPCell cres3 = new PdfPCell(new Paragraph(s3));
	    PdfPCell cres4 = new PdfPCell(new Paragraph(s4));
	    cres1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	    cres2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	    cres3.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
	    cres4.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
	
	    res.addCell(cres1);
	    res.addCell(cres2);
	    res.addCell(cres3);
	    res.addCell(cres4);
	
	    float[] split = new float[2];
	    split[0] = 50;
	    split[1] = 50;
	    res.setWidths(split);
	
	
	    document.add(res);
	    document.add(new Paragraph(" "));
	    
	    // Inside the bAreaVolume block the flag is already true, so only the note length decides.
	    if(bAreaVolume && (R_Both_note.length() > 0)){
	      document.add(new Paragraph(" "));
	      document.add(new Paragraph("Note:"));
	      document.add(new Paragraph(" "));
	      PdfPTable indi = new PdfPTable(1);
	      indi.addCell(new PdfPCell(new Paragraph("\n" + R_Both_note + "\n" + " ")));
	      document.add(indi);
	    }
	  } //fin si bAreaVol
	}//fin if bArea || bVolume
	
	// Duration tables for the right duplex study, dataD as upper pole and dataG as lower pole. The
	// last row of each array is skipped as before.
	if(bDuration){
	  Object[][] dataD =  uro.getDurationPanel().getDurationRight().getDataDroite();
	  Object[][] dataG =  uro.getDurationPanel().getDurationRight().getDataGauche();
	  
	  if(dataD.length > 1 || dataG.length > 1){
	    if(dataD.length > 1){
	      document.add(new Paragraph(" "));
	      document.add(new Paragraph("Duration comparison: Right Kidney - Upper Pole", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	      document.add(new Paragraph(" "));
	      
	      PdfPTable res = new PdfPTable(5);
	      
	      String s1= "Title\n";
	      String s2= "Sequence\n";
	      String s3= "T1(s)\n";
	      String s4= "T2(s)\n";
	      String s5= "Diff(s)\n";
	      
	      for (int i=0 ; i<(dataD.length-1) ; i++){
		s1 += "\n" +(dataD[i][0]);
		s2 += "\n" +(dataD[i][1]);
		s3 += "\n" +(dataD[i][2]);
		s4 += "\n" +(dataD[i][3]);
		s5 += "\n" +(dataD[i][4]);
	      }
	      
	      PdfPCell cres1 = new PdfPCell(new Paragraph(s1));
	      PdfPCell cres2 = new PdfPCell(new Paragraph(s2));
	      PdfPCell cres3 = new PdfPCell(new Paragraph(s3));
	      PdfPCell cres4 = new PdfPCell(new Paragraph(s4));
	      PdfPCell cres5 = new PdfPCell(new Paragraph(s5));
	      
	      cres1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres4.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres5.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      
	      res.addCell(cres1);
	      res.addCell(cres2);
	      res.addCell(cres3);
	      res.addCell(cres4);
	      res.addCell(cres5);
	      
	      float[] split = new float[5];
	      split[0] = 35;
	      split[1] = 35;
	      split[2] = 10;
	      split[3] = 10;
	      split[4] = 10;
	      res.setWidths(split);
	      
	      document.add(res);
	      
	      
	      document.add(new Paragraph(""));
	    }
	    
	    if(dataG.length > 1){
	      document.add(new Paragraph(" "));
	      document.add(new Paragraph("Duration comparison: Right Kidney - Lower Pole", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	      document.add(new Paragraph(" "));
	      
	      PdfPTable res = new PdfPTable(5);
	      
	      String s1= "Title\n";
	      String s2= "Sequence\n";
	      String s3= "T1(s)\n";
	      String s4= "T2(s)\n";
	      String s5= "Diff(s)\n";
	      
	      for (int i = 0 ; i<(dataG.length-1) ; i++){
		s1 += "\n" +(dataG[i][0]);
		s2 += "\n" +(dataG[i][1]);
		s3 += "\n" +(dataG[i][2]);
		s4 += "\n" +(dataG[i][3]);
		s5 += "\n" +(dataG[i][4]);
	      }
	      
	      PdfPCell cres1 = new PdfPCell(new Paragraph(s1));
	      PdfPCell cres2 = new PdfPCell(new Paragraph(s2));
	      PdfPCell cres3 = new PdfPCell(new Paragraph(s3));
	      PdfPCell cres4 = new PdfPCell(new Paragraph(s4));
	      PdfPCell cres5 = new PdfPCell(new Paragraph(s5));
	      
	      cres1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres4.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres5.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      
	      res.addCell(cres1);
	      res.addCell(cres2);
	      res.addCell(cres3);
	      res.addCell(cres4);
	      res.addCell(cres5);
	      
	      float[] split = new float[5];
	      split[0] = 35;
	      split[1] = 35;
	      split[2] = 10;
	      split[3] = 10;
	      split[4] = 10;
	      res.setWidths(split);
	      
	      document.add(res);
	    }
	  }
	}	  
	
	
      }//if right

      // Left duplex study page, mirroring the right duplex page with the getLeft() panels and
      // upper/lower left labels.
      if(study_L){
	document.newPage();
	
	PdfPTable table4 = new PdfPTable(1);
	Paragraph p4 = new Paragraph("Study: Left Duplex System", new Font(Font.HELVETICA, 14, Font.BOLD, new Color(255, 10, 10)));
	PdfPCell cell4 = new PdfPCell(p4);
	cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
	table4.addCell(cell4);
	document.add(table4);
	document.add(new Paragraph(" "));
	
	// The Excretion heading here carries no colon, unlike the other two study pages.
	if(bExcretion && (excL_R || excL_L || L_Exc_noteL.length() > 0 || L_Exc_noteR.length() > 0)){
	  
	  document.add(new Paragraph(" "));
	  document.add(new Paragraph("Excretion", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	  document.add(new Paragraph(" "));
	  
	  if(excL_R){
	    addImage(document, L_Exc_graphR);
	    document.add(new Paragraph(" "));
	  }
	  if(L_Exc_noteR.length() > 0){
	    document.add(new Paragraph(" "));
	    document.add(new Paragraph("Note: Upper Left kidney"));
	    document.add(new Paragraph(" "));
	    PdfPTable indi = new PdfPTable(1);
	    indi.addCell(new PdfPCell(new Paragraph("\n" + L_Exc_noteR + "\n" + " ")));
	    document.add(indi);
	    document.add(new Paragraph(" "));
	  }
	  
	  if(excL_L){
	    addImage(document, L_Exc_graphL);
	    document.add(new Paragraph(" "));
	  }
	  if(L_Exc_noteL.length() > 0){
	    document.add(new Paragraph(" "));
	    document.add(new Paragraph("Note: Lower Left kidney"));
	    document.add(new Paragraph(" "));
	    PdfPTable indi = new PdfPTable(1);
	    indi.addCell(new PdfPCell(new Paragraph("\n" + L_Exc_noteL + "\n" + " ")));
	    document.add(indi);
	    document.add(new Paragraph(" "));
	    
	  }
	  
	  // NORA values for the upper and lower left poles, read live from the getLeft() excretion
	  // panel.
	  if(bNora){
	    PdfPTable val = new PdfPTable(2);
	    PdfPCell aire1 = new PdfPCell(new Paragraph("Upper Left Kidney NORA: " +"\n\n   Injection (s): " + uro.getExcretionPanel().getLeft().getInjD() + "\n   Reference Time (s): " + uro.getExcretionPanel().getLeft().getRefTimeD() + "\n   End of study (min): " + uro.getExcretionPanel().getLeft().getEndD() + "\n " +"\n   Result (%): " + uro.getExcretionPanel().getLeft().getnoraResD() + "\n " ));
	    PdfPCell aire2 = new PdfPCell(new Paragraph("Lower Left Kidney NORA: " +"\n\n   Injection (s): " + uro.getExcretionPanel().getLeft().getInjG() + "\n   Reference Time (s): " + uro.getExcretionPanel().getLeft().getRefTimeG() + "\n   End of study (min): " + uro.getExcretionPanel().getLeft().getEndG() + "\n " +"\n   Result (%): " + uro.getExcretionPanel().getLeft().getnoraResG() + "\n " ));
	    
	    val.addCell(aire1);
	    val.addCell(aire2);
	    document.add(val);
	    document.add(new Paragraph(" "));
	  }
	  
	  if(bTDemi){
	    PdfPTable valtd = new PdfPTable(2);
	    PdfPCell aire1td = new PdfPCell(new Paragraph("Upper Left Kidney T\u00bd: " +"\n\n   P Point (s): " + uro.getExcretionPanel().getLeft().getDebCourbeD() + "\n   Enhancement max (%): " + uro.getExcretionPanel().getLeft().getMaxYD() + "\n   Time Enhancement max (s): " + uro.getExcretionPanel().getLeft().getMaxXD() + "\n   Computed Time (s): " + uro.getExcretionPanel().getLeft().getMaxDiv2XD() + "\n " +"\n   Result (s): " + uro.getExcretionPanel().getLeft().getResT2D() + "\n " ));
	    PdfPCell aire2td = new PdfPCell(new Paragraph("Lower Left Kidney T\u00bd: " +"\n\n   P Point (s): " + uro.getExcretionPanel().getLeft().getDebCourbeG() + "\n   Enhancement max (%): " + uro.getExcretionPanel().getLeft().getMaxYG() + "\n   Time Enhancement max (s): " + uro.getExcretionPanel().getLeft().getMaxXG() + "\n   Computed Time (s): " + uro.getExcretionPanel().getLeft().getMaxDiv2XG() + "\n " +"\n   Result (s): " + uro.getExcretionPanel().getLeft().getResT2G() + "\n " ));
	    
	    
	    valtd.addCell(aire1td);
	    valtd.addCell(aire2td);
	    document.add(valtd);
	    document.add(new Paragraph(" "));
	  }
	}
	
	// The Area heading and graphs appear with either bArea or bVolume.
	if(bArea || bVolume){
	  document.add(new Paragraph("Kidney Function: Area", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	  document.add(new Paragraph(" "));
	
	  if(aucL_R){
	    addImage(document, L_AUC_graphR);
	    document.add(new Paragraph(" "));
	  }
	  if(aucL_L){
	    addImage(document, L_AUC_graphL);
	    document.add(new Paragraph(" "));
	  }
	  if(aucL_RL){
	    addImage(document, L_AUC_graphRL);
	    document.add(new Paragraph(" "));
	  }
	
	  if(bArea){
	    PdfPTable val = new PdfPTable(2);
	    PdfPCell aire1 = new PdfPCell(new Paragraph("Upper Left AUC: " +"\n\n   First Point (s): " + L_AUC_firstR + "\n   Last Point (s): " + L_AUC_lastR + "\n   Interval (s): " + L_AUC_interR + "\n " ));
	    PdfPCell aire2 = new PdfPCell(new Paragraph("Lower Left AUC: " +"\n\n   First Point (s): " + L_AUC_firstL + "\n   Last Point (s): " + L_AUC_lastL + "\n   Interval (s): " + L_AUC_interL + "\n " ));
	    
	    val.addCell(aire1);
	    val.addCell(aire2);
	    document.add(val);
	    document.add(new Paragraph(" "));
	  }
	
	  if(bArea){
	    PdfPTable slope = new PdfPTable(2);
	    PdfPCell slope1 = new PdfPCell(new Paragraph("Upper Left Slope: " +"\n\n               " + L_AUC_slopeR + "\n " ));
	    PdfPCell slope2 = new PdfPCell(new Paragraph("Lower Left Slope: " +"\n\n               " + L_AUC_slopeL + "\n " ));
	
	    slope.addCell(slope1);
	    slope.addCell(slope2);
	    document.add(slope);
	    document.add(new Paragraph(" "));
	  }
	
	  // Left duplex volume images use the fixed names "Left Upper Volume" and "Left Lower Volume"
	  // for both the saved JPEG and the lookup in addImageNoFit.
	  if(bVolume){
	    document.add(new Paragraph("Kidney Function: Volume", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	    document.add(new Paragraph(" "));
	
	    try{ 
	      ImageProcessor ip = uro.getVolumePanel().getVolumeInterfaceLeft().getImageVolDroit().getIproc().duplicate();
	      if(ip != null){
		ImagePlus impp = new ImagePlus("OnSenClaque", ip);
		SaveImageJpg.saveImageJPEG(impp, "Left Upper Volume.jpg", uro.getSA().getPathAll());
		addImageNoFit(document, "Left Upper Volume"); 
		document.add(new Paragraph(" "));
	      }
	    }catch(Exception v){}
	
	    
	    try{ 
	      ImageProcessor ip = uro.getVolumePanel().getVolumeInterfaceLeft().getImageVolGauche().getIproc().duplicate();
	      if(ip != null){
		ImagePlus impp = new ImagePlus("OnSenClaque", ip);
		SaveImageJpg.saveImageJPEG(impp, "Left Lower Volume.jpg", uro.getSA().getPathAll());
		addImageNoFit(document, "Left Lower Volume"); 
		document.add(new Paragraph(" "));
	      }
	    }catch(Exception v){}
	
	  }
	
	  // Left duplex Patlak graphs are saved at write time and embedded only on success. Slopes are
	  // shown if either graph was saved.
	  if(bPatlak){
	    document.add(new Paragraph("Kidney Function: Patlak", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	    document.add(new Paragraph(" "));
	    
	    boolean oki = false;
	    String temp = new String(uro.getPatlakPanel().getPatlakInterfaceLeft().getComment1());
	    oki = uro.getPatlakPanel().getPatlakInterfaceLeft().saveGraphR(temp);
	    if(oki){
	      addImage(document, temp);
	      document.add(new Paragraph(" "));
	    }
	    
	    boolean oki2 = false;
	    temp = new String(uro.getPatlakPanel().getPatlakInterfaceLeft().getComment3());
	    oki2 = uro.getPatlakPanel().getPatlakInterfaceLeft().saveGraphRL(temp);
	    if(oki2){
	      addImage(document, temp);
	      document.add(new Paragraph(" "));
	    }
	
	    
	    if(oki || oki2){
	      PdfPTable slope = new PdfPTable(2);
	      PdfPCell slope1 = new PdfPCell(new Paragraph("Upper Left Slope: " +"\n\n               " + uro.getPatlakPanel().getPatlakInterfaceLeft().getSlopeDroite() + "\n " ));
	      PdfPCell slope2 = new PdfPCell(new Paragraph("Lower Left Slope: " +"\n\n               " + uro.getPatlakPanel().getPatlakInterfaceLeft().getSlopeGauche() + "\n " ));
	      slope.addCell(slope1);
	      slope.addCell(slope2);
	      document.add(slope);
	      document.add(new Paragraph(" "));
	    }
	  }
	
	  // Values are printed with no negative test, and the shared-try alignment behaviour is the
	  // same as on the right duplex page.
	  if(bAreaVolume){
	    document.add(new Paragraph("Functional Results", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	    document.add(new Paragraph(" "));
	    
	    PdfPTable res = new PdfPTable(2);
	    String s1= "Left Kidney: Upper Pole";
	    String s2= "Left Kidney: Lower Pole";
	    String s3= "";
	    String s4= "";
	    try{
	      s3 +="\nVolume (ml): " + ((int) uro.getBothPanel().getLeft().getVolRVal());
	      s4 +="\nVolume (ml): " + ((int) uro.getBothPanel().getLeft().getVolLVal());
	
	      s3 +="\n" + "                (%): " + ((int) uro.getBothPanel().getLeft().getVolPcRVal());
	      s4 +="\n" + "                (%): " + ((int) uro.getBothPanel().getLeft().getVolPcLVal());
	    }catch(Exception e){}
	
	    try{
	      s3 +="\n\n" + "Renogram Area (%): " + ((int) uro.getBothPanel().getLeft().getAireRVal());
	      s4 +="\n\n" + "Renogram Area (%): " + ((int) uro.getBothPanel().getLeft().getAireLVal());
	    }catch(Exception e){}
	
	    try{ 
	      s3 +="\n" + "Renogram Area + Volume (%): " + ((int) uro.getBothPanel().getLeft().getAireVolRVal());
	      s4 +="\n" + "Renogram Area + Volume (%): " + ((int) uro.getBothPanel().getLeft().getAireVolLVal());
	    }catch(Exception e){}
	    
	    try{
	      s3 +="\n\n" + "Patlak (%): " + (uro.getBothPanel().getLeft().getPatlakRVal());
	      s4 +="\n\n" + "Patlak (%): " + (uro.getBothPanel().getLeft().getPatlakLVal());
	    }catch(Exception erf){
	      s3 +="\n" ;
	      s4 +="\n";
	    }
	    
	    try{
	      s3 +="\n" + "Patlak + Volume (%): " + (uro.getBothPanel().getLeft().getPatlakVolRVal());
	      s4 +="\n" + "Patlak + Volume (%): " + (uro.getBothPanel().getLeft().getPatlakVolLVal());
	    }catch(Exception erf){}
	    
	    s3 +="\n\n";
	    s4 +="\n\n";
	    
	
	    PdfPCell cres1 = new PdfPCell(new Paragraph(s1, new Font(Font.HELVETICA, 12, Font.BOLD)));
	    PdfPCell cres2 = new PdfPCell(new Paragraph(s2, new Font(Font.HELVETICA, 12, Font.BOLD)));
	    PdfPCell cres3 = new PdfPCell(new Paragraph(s3));
	    PdfPCell cres4 = new PdfPCell(new Paragraph(s4));
	    cres1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	    cres2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	    cres3.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
	    cres4.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
	
	    res.addCell(cres1);
	    res.addCell(cres2);
	    res.addCell(cres3);
	    res.addCell(cres4);
	
	    float[] split = new float[2];
	    split[0] = 50;
	    split[1] = 50;
	    res.setWidths(split);
	
	
	    document.add(res);
	    document.add(new Paragraph(" "));
	    
	    if(bAreaVolume && (L_Both_note.length() > 0)){
	      document.add(new Paragraph(" "));
	      document.add(new Paragraph("Note:"));
	      document.add(new Paragraph(" "));
	      PdfPTable indi = new PdfPTable(1);
	      indi.addCell(new PdfPCell(new Paragraph("\n" + L_Both_note + "\n" + " ")));
	      document.add(indi);
	    }
	  } //fin vol/area
	}//fin if aire volume
	
	
		
	// Duration tables for the left duplex study. Arrays of length 1 or less produce no table, and
	// the last row is never printed.
	if(bDuration){
	  Object[][] dataD =  uro.getDurationPanel().getDurationLeft().getDataDroite();
	  Object[][] dataG =  uro.getDurationPanel().getDurationLeft().getDataGauche();
	  
	  if(dataD.length > 1 || dataG.length > 1){
	    if(dataD.length > 1){
	      document.add(new Paragraph(" "));
	      document.add(new Paragraph("Duration comparison: Left Kidney - Upper Pole", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	      document.add(new Paragraph(" "));
	      
	      PdfPTable res = new PdfPTable(5);
	      
	      String s1= "Title\n";
	      String s2= "Sequence\n";
	      String s3= "T1(s)\n";
	      String s4= "T2(s)\n";
	      String s5= "Diff(s)\n";
	      
	      for (int i=0 ; i<(dataD.length-1) ; i++){
		s1 += "\n" +(dataD[i][0]);
		s2 += "\n" +(dataD[i][1]);
		s3 += "\n" +(dataD[i][2]);
		s4 += "\n" +(dataD[i][3]);
		s5 += "\n" +(dataD[i][4]);
	      }
	      
	      PdfPCell cres1 = new PdfPCell(new Paragraph(s1));
	      PdfPCell cres2 = new PdfPCell(new Paragraph(s2));
	      PdfPCell cres3 = new PdfPCell(new Paragraph(s3));
	      PdfPCell cres4 = new PdfPCell(new Paragraph(s4));
	      PdfPCell cres5 = new PdfPCell(new Paragraph(s5));
	      
	      cres1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres4.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres5.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      
	      res.addCell(cres1);
	      res.addCell(cres2);
	      res.addCell(cres3);
	      res.addCell(cres4);
	      res.addCell(cres5);
	      
	      float[] split = new float[5];
	      split[0] = 35;
	      split[1] = 35;
	      split[2] = 10;
	      split[3] = 10;
	      split[4] = 10;
	      res.setWidths(split);
	      
	      document.add(res);
	      
	      
	      document.add(new Paragraph(""));
	    }
	    
	    if(dataG.length > 1){
	      document.add(new Paragraph(" "));
	      document.add(new Paragraph("Duration comparison: Left Kidney - Lower Pole", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	      document.add(new Paragraph(" "));
	      
	      PdfPTable res = new PdfPTable(5);
	      
	      String s1= "Title\n";
	      String s2= "Sequence\n";
	      String s3= "T1(s)\n";
	      String s4= "T2(s)\n";
	      String s5= "Diff(s)\n";
	      
	      for (int i = 0 ; i<(dataG.length-1) ; i++){
		s1 += "\n" +(dataG[i][0]);
		s2 += "\n" +(dataG[i][1]);
		s3 += "\n" +(dataG[i][2]);
		s4 += "\n" +(dataG[i][3]);
		s5 += "\n" +(dataG[i][4]);
	      }
	      
	      PdfPCell cres1 = new PdfPCell(new Paragraph(s1));
	      PdfPCell cres2 = new PdfPCell(new Paragraph(s2));
	      PdfPCell cres3 = new PdfPCell(new Paragraph(s3));
	      PdfPCell cres4 = new PdfPCell(new Paragraph(s4));
	      PdfPCell cres5 = new PdfPCell(new Paragraph(s5));
	      
	      cres1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres4.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      cres5.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
	      
	      res.addCell(cres1);
	      res.addCell(cres2);
	      res.addCell(cres3);
	      res.addCell(cres4);
	      res.addCell(cres5);
	      
	      float[] split = new float[5];
	      split[0] = 35;
	      split[1] = 35;
	      split[2] = 10;
	      split[3] = 10;
	      split[4] = 10;
	      res.setWidths(split);
	      
	      document.add(res);
	    }
	  }
	}	  
	
	
      }//if left
      
      // The diagnosis comes after all study pages and is gated by the same bIndication flag as the
      // indication.
      if(bIndication && (diagnosis.length()>0)){
	document.add(new Paragraph(" "));
	document.add(new Paragraph("Diagnosis:", new Font(Font.HELVETICA, 12, Font.UNDERLINE)));
	document.add(new Paragraph(" "));
	
	PdfPTable dia = new PdfPTable(1);
	dia.addCell(new PdfPCell(new Paragraph("\n" + diagnosis + "\n" + " ")));
	document.add(dia);
      }
      
      // The gallery gets its own page and one bordered table per image: the picture in one row,
      // its caption from comImage at the same index in the next.
      if(nomImage.size() != 0){
	document.newPage();
	document.add(new Paragraph(" "));
	document.add(new Paragraph(" "));
	
	PdfPTable table5 = new PdfPTable(1);
	Paragraph p5 = new Paragraph("Images", new Font(Font.HELVETICA, 14, Font.BOLD, new Color(255, 10, 10)));
	PdfPCell cell5 = new PdfPCell(p5);
	cell5.setHorizontalAlignment(Element.ALIGN_CENTER);
	table5.addCell(cell5);
	document.add(table5);
	document.add(new Paragraph(" "));
	
	PdfPTable imageTable;
	PdfPCell imageCell;
	PdfPCell com1;
	int totalImage=nomImage.size();
	int indPos;
	for(indPos=0 ; indPos<totalImage; indPos++){
	  imageTable = new PdfPTable(1);
	  // Both settings govern how the image and caption rows are handled at a page end. addImage
	  // and addImageNoFit configure their tables the same way.
	  imageTable.setSplitLate(false);
	  imageTable.setSplitRows(false);
	  // Unlike in addImage, a missing or unreadable file here is not caught locally. It aborts
	  // everything after it in the report.
	  Image jpg = Image.getInstance(uro.getSA().getPathAll()+(String)nomImage.elementAt(indPos));
	  
	  jpg.setAlignment(Image.MIDDLE);
	  
	  // File names starting with "image" get a cell of fixed height 220 points, into which the
	  // fitted image is scaled. Other files take the height of the image scaled to the column
	  // width.
	  if(((String) nomImage.elementAt(indPos)).startsWith("image")){
	    imageCell = new PdfPCell(jpg, true);
	    imageCell.setFixedHeight(220);
	  }
	  else{
	    imageCell = new PdfPCell(jpg, true);
	  }
	  
	  
	  imageCell.setHorizontalAlignment(Element.ALIGN_CENTER);
	  imageCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
	  imageTable.addCell(imageCell);
	  
	  // comImage is indexed with the same position as nomImage, so it needs at least as many
	  // entries. A shorter vector throws and ends the report here.
	  com1 = new PdfPCell(new Paragraph(" " + (String)comImage.elementAt(indPos) + " "));
	  com1.setHorizontalAlignment(Element.ALIGN_CENTER);
	  com1.setVerticalAlignment(Element.ALIGN_MIDDLE);
	  imageTable.addCell(com1);
	  
	  document.add(imageTable);
	  document.add(new Paragraph(" "));
	}
      }
      // Closing inside the try flushes the finished PDF. The finally block closes it again only if
      // it is still open, which happens after an exception.
      document.close();
    }
    catch(Exception e){
      // Any failure after the file was opened shows this dialog. Whatever was written before the
      // failure stays in the file, which the finally block closes.
      new BdVolume(uro, true, "Save file error 2", "Error file");
    }
    finally{
      // The document and the stream are closed separately and each close swallows its own
      // exception, so a failure closing the document still lets the stream close.
      try{
	if(document.isOpen())
	  document.close();
      }catch(Exception c){}
      try{
	if(out != null)
	  out.close();
      }catch(Exception c){}
    }
  }
  
  // the graph file name is the comment with '/' and ':' replaced by '-'
  private void addImage(Document doc, String nom){
	// Embeds one saved graph with its caption below it, or adds nothing. A missing or unreadable
	// file is caught here, no message is shown, and the report continues without that graph.
	PdfPTable imageTable = new PdfPTable(1);
	imageTable.setSplitLate(false);
	imageTable.setSplitRows(false);
	try{
	  // The caption keeps the original text. Only the file name is changed; for example "a/b:c" is
	  // looked up as "a-b-c.jpg" in the getPathAll() directory.
	  String comment = new String(nom);
	  nom = new String(nom.replaceAll("/", "-"));
	  nom = new String(nom.replaceAll(":", "-"));
	  Image jpg = Image.getInstance(uro.getSA().getPathAll()+nom+".jpg"); 
	  jpg.setAlignment(Image.MIDDLE);

	  // Passing true fits the image to the cell width, so graphs always span the page column
	  // whatever their pixel size.
	  PdfPCell imageCell = new PdfPCell(jpg, true);
	  imageCell.setHorizontalAlignment(Element.ALIGN_CENTER);
	  imageCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
	  imageTable.addCell(imageCell);
      
	  // Leading and trailing spaces keep the caption text clear of the cell borders.
	  PdfPCell com1 = new PdfPCell(new Paragraph(" " + comment + " "));
	  com1.setHorizontalAlignment(Element.ALIGN_CENTER);
	  com1.setVerticalAlignment(Element.ALIGN_MIDDLE);
	  imageTable.addCell(com1);
      
	  // The table is added only after both rows are built, so a failure while reading the image
	  // adds nothing at all.
	  doc.add(imageTable);
	}catch(Exception e){}  
  }
  
  // same as addImage, but the image is scaled to a width of 410 instead of fitting the cell
  private void addImageNoFit(Document doc, String nom){
	// Called only with fixed names such as "Right Volume", which contain no '/' or ':'. The
	// replacements therefore leave those names unchanged and the lookup is the name plus ".jpg".
	PdfPTable imageTable = new PdfPTable(1);
	imageTable.setSplitLate(false);
	imageTable.setSplitRows(false);
	try{
	  String comment = new String(nom);
	  nom = new String(nom.replaceAll("/", "-"));
	  nom = new String(nom.replaceAll(":", "-"));
	  Image jpg = Image.getInstance(uro.getSA().getPathAll()+nom+".jpg"); 
	  jpg.setAlignment(Image.MIDDLE);
      // getScaledWidth is read before any scaling is applied, so the factor maps the width to 410
      // points: an image 820 points wide gets scalePercent(50, 50). The same factor on both axes
      // keeps the aspect ratio.
      float first = jpg.getScaledWidth();
      jpg.scalePercent(410f/first*100, 410f/first*100);
      
	  // Passing false keeps the 410-point scale set above instead of stretching the image to the
	  // cell width.
	  PdfPCell imageCell = new PdfPCell(jpg, false);
	  imageCell.setHorizontalAlignment(Element.ALIGN_CENTER);
	  imageCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
	  imageTable.addCell(imageCell);
      
	  PdfPCell com1 = new PdfPCell(new Paragraph(" " + comment + " "));
	  com1.setHorizontalAlignment(Element.ALIGN_CENTER);
	  com1.setVerticalAlignment(Element.ALIGN_MIDDLE);
	  imageTable.addCell(com1);
      
	  // As in addImage, any exception before this line leaves the document without this image and
	  // without any message.
	  doc.add(imageTable);
	}catch(Exception e){}  
  }
}
