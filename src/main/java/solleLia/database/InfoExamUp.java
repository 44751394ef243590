/*
 * Holds one exam's patient and exam text fields plus an ordered list of SequencePanel objects
 * attached to it. Its toString joins all six fields with spaces, and that string serves as the
 * record's identity in ArrayListExam lookups.
 */
package solleLia.database;

import java.util.ArrayList;

import solleLia.ihm.SequencePanel;

public class InfoExamUp {

String lastName;
String firstName;
String birthdate;
String examType;
String examDate;
String examID;

ArrayList listeSeqPanel;

/**
 * Fields start as empty strings, so toString of a fresh record yields five spaces and no null
 * text.
 */
public InfoExamUp() {
  lastName = new String();
  firstName = new String();
  birthdate = new String();
  examType = new String();
  examDate = new String();
  examID = new String();
  listeSeqPanel = new ArrayList();
}

/**
 * Each argument is copied with new String, so a null argument throws NullPointerException here.
 */
public InfoExamUp(String ln, String fn, String bd, String et, String ed, String id) {
  lastName = new String(ln);
  firstName = new String(fn);
  birthdate = new String(bd);
  examType = new String(et);
  examDate = new String(ed);
  examID = new String(id);
  listeSeqPanel = new ArrayList();
}

public void setLastName(String s){ lastName = new String(s); }
public void setFirstName(String s){ firstName = new String(s); }
public void setBirthdate(String s){ birthdate = new String(s); }
public void setExamType(String s){ examType = new String(s); }
public void setExamDate(String s){ examDate = new String(s); }
public void setExamID(String s){ examID = new String(s); }

public String getLastName(){ return lastName; }
public String getFirstName(){ return firstName; }
public String getBirthdate(){ return birthdate; }
public String getExamType(){ return examType; }
public String getExamDate(){ return examDate; }
public String getExamID(){ return examID; }

/**
 * Fields are joined with single spaces in declaration order, e.g. A, B, C, D, E, F give "A B C D E
 * F".
 */
public String toString(){ return new String(lastName + " " + firstName + " " + birthdate + " " + examType + " " + examDate + " " + examID); }

public void addSP(SequencePanel sp){ listeSeqPanel.add(sp); }

/**
 * Indexes follow addSP order; i must lie in 0..getSPSize()-1 or the list throws
 * IndexOutOfBoundsException.
 */
public SequencePanel getSP(int i){ return (SequencePanel)listeSeqPanel.get(i); }

public int getSPSize(){ return listeSeqPanel.size(); }

}
