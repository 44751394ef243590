/*
 * Reads one DICOM file per series folder to learn its patient and exam, merges folders of equal
 * exams into one InfoExamUp holding a SequencePanel per series, and drives the caller's progress
 * bar. If several exams are found the user picks one, and that exam's patient fields and series
 * are then shown. OK copies the files of each selected series into a folder per series type; OK
 * and Cancel both free the panels and close the window.
 */
package solleLia.database;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import solleLia.UroIrm_V5;
import solleLia.ihm.SequencePanel;
import solleLia.tools.DicomImage;

/**
 * Groups the series folders found by UploadExamDB into exams, shows the series of one exam and
 * copies the selected ones into "<LastName> <FirstName> - <ID>/<Type>/" under a chosen folder.
 */
public class UpExamBDInterface extends JFrame implements ActionListener {

UroIrm_V5 uro;
ArrayListExam listeExam;
InfoExamUp exam;
JButton valid, quit;

public UpExamBDInterface(UroIrm_V5 u, UploadExamDB ued, ArrayList repertoire, boolean sort) {
  super("Sort Exam");
  uro = u;
  listeExam = new ArrayListExam();

  // The exam of a folder is read from its first file, with the tags InformationPanel shows.
  for (int i=0; i<repertoire.size(); i++) {
    String rep = repertoire.get(i).toString();
    // Each folder must hold at least one file; the first one stands for the whole series.
    DicomImage di = new DicomImage(new File(rep).listFiles()[0].toString());
    // Slashes and carets become spaces, then the first word is the last name and the rest the
    // first name: "DOE^JOHN" gives DOE and JOHN, and a single word leaves the first name empty.
    String name = tag(di, "0010,0010").replaceAll("/", " ").replaceAll("\\^", " ").trim();
    String ln = name;
    String fn = "";
    if (name.indexOf(" ")>0) {
      ln = name.substring(0, name.indexOf(" "));
      fn = name.substring(name.indexOf(" ")+1).trim();
    }
    InfoExamUp ie = new InfoExamUp(ln, fn, tag(di, "0010,0030"), tag(di, "0008,1030"), tag(di, "0008,0020"),
                                   tag(di, "0010,0020").replaceAll("/", " "));
    // An exam equal to one already listed is not added again; get returns the listed one, so the
    // series joins it.
    if (!listeExam.contains(ie)) listeExam.add(ie);
    ie = listeExam.get(ie);
    ie.addSP(new SequencePanel(rep, ie.getSPSize()+1));
    // Loading fills the bar from 0.6 to 1.0: with 4 folders it reads 0.7 after the first and 1.0
    // after the last.
    ued.setPB(0.6 + 0.4*(i+1)/repertoire.size());
  }
  ued.setEndRunner();

  int sel = 0;
  // The choice is asked only when there are several exams; a negative selection closes the frame
  // before it is ever shown.
  if (listeExam.size()>1) sel = new BdChangePatient(this, listeExam).getSelection();
  if (sel<0) { dispose(); return; }
  exam = (InfoExamUp)listeExam.get(sel);

  getContentPane().setLayout(new BorderLayout(5, 5));

  JPanel panPatient = new JPanel(new GridLayout(3, 4, 5, 5));
  panPatient.add(new JLabel("Last Name: ")); panPatient.add(new JLabel(exam.getLastName()));
  panPatient.add(new JLabel("First Name: ")); panPatient.add(new JLabel(exam.getFirstName()));
  panPatient.add(new JLabel("Birthdate: ")); panPatient.add(new JLabel(exam.getBirthdate()));
  panPatient.add(new JLabel("ID: ")); panPatient.add(new JLabel(exam.getExamID()));
  panPatient.add(new JLabel("Exam Type: ")); panPatient.add(new JLabel(exam.getExamType()));
  panPatient.add(new JLabel("Exam Date: ")); panPatient.add(new JLabel(exam.getExamDate()));
  panPatient.setBorder(BorderFactory.createTitledBorder("Patient"));

  JPanel panSeq = new JPanel(new GridLayout(exam.getSPSize(), 1, 5, 5));
  for (int i=0; i<exam.getSPSize(); i++) panSeq.add(exam.getSP(i));

  JPanel jbut = new JPanel(new GridLayout(1, 3, 5, 5));
  quit = new JButton("Cancel");
  quit.addActionListener(this);
  valid = new JButton("OK");
  valid.addActionListener(this);
  // An empty cell pushes both buttons to the right.
  jbut.add(new JPanel());
  jbut.add(quit);
  jbut.add(valid);

  getContentPane().add(panPatient, BorderLayout.NORTH);
  getContentPane().add(new JScrollPane(panSeq), BorderLayout.CENTER);
  getContentPane().add(jbut, BorderLayout.SOUTH);
  setSize(520, 600);
  setLocationRelativeTo(uro);
  setVisible(true);
}

// An absent tag reads as empty text.
private static String tag(DicomImage di, String key) {
  String s = di.Prop.GetDicomValue(key);
  return (s==null) ? "" : s;
}

public void actionPerformed(ActionEvent e) {
  if (e.getSource()==valid) {
    JFileChooser jfc = new JFileChooser(uro.getFileArbo());
    jfc.setDialogTitle("Choose a destination directory");
    jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    // Leaving the chooser returns before the cleanup below, so the window stays open.
    if (jfc.showSaveDialog(this)!=JFileChooser.APPROVE_OPTION) return;

    String folder = jfc.getSelectedFile().toString() + "/" + exam.getLastName() + " " + exam.getFirstName() + " - " + exam.getExamID() + "/";
    for (int i=0; i<exam.getSPSize(); i++) {
      SequencePanel sp = exam.getSP(i);
      if (!sp.isSelected()) continue;
      // mkdirs also creates the missing patient folder, giving "<chosen>/DOE JOHN - 123/<type>/".
      File dest = new File(folder + sp.getSequenceType() + "/");
      dest.mkdirs();
      File[] lf = new File(sp.getSource()).listFiles();
      for (int j=0; j<lf.length; j++) UploadExamDB.copyToDir(lf[j].toString(), dest + "/" + lf[j].getName());
    }
  }
  // Reached by Cancel directly and by OK after copying.
  for (int i=0; i<exam.getSPSize(); i++) exam.getSP(i).free();
  dispose();
}

}
