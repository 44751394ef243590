/*
 * Borderless, modeless preview window that shows one patient's stored exam results, fetched with
 * SQL through the given Statement. It reads indication and diagnosis text, then up to three result
 * sections: right/left, right upper/lower and left upper/lower. Each query joins identite to
 * anonyme by the patient key and anonyme to a result table by the anonymous key, and a section
 * appears only when its query returns a row. Sections stack vertically between the indication and
 * diagnosis areas, and the window opens at a fixed offset from the supplied point.
 */
package solleLia.database;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class PreviewData extends JDialog {

/**
 * The JLabel fields are assigned only when their section's row exists and stay null otherwise; the
 * two text areas are always created.
 */
JTextArea indic;
JLabel rAuc, lAuc, lrAuc, rVol, lVol, lrVol, rlRatio;
JLabel urdAuc, lrdAuc, ulrdAuc, urdVol, lrdVol, ulrdVol, ulrdRatio;
JLabel uldAuc, lldAuc, ulldAuc, uldVol, lldVol, ulldVol, ulldRatio;
JTextArea diag;

public PreviewData(OpenPACS o, Statement s, int id, Point p) {
  // The cast requires the OpenPACS owner to be a Frame; with no modal flag the dialog is modeless,
  // so the constructor returns right after showing it.
  super((Frame)o);

  ResultSet rs = null;
  String ind = null;
  String diagno = null;
  try {
    // The int id is concatenated into a quoted literal, e.g. id 42 yields id_identite_key='42'.
    rs = s.executeQuery("select rg_indication, rg_diagnosis from resultat_globaux, identite, anonyme where id_identite_key='" +
                        id               +
                        "' "             +
                        "and id_identite_key=an_id_identite " +
                        "and an_anonyme_key=rg_anonyme_key;");
    // Only the first matching row is read; with no row both texts become empty.
    if (rs.next()) {
      ind = rs.getString(1);
      diagno = rs.getString(2);
    }
    else {
      ind = "";
      diagno = "";
    }
  } catch (Exception e) {
    ind = "";
    diagno = "";
  }


  JPanel all = new JPanel(new BorderLayout(0, 0));

  JPanel panHaut = new JPanel(new BorderLayout(0, 0));
  panHaut.add(new JLabel("Preview", JLabel.CENTER), BorderLayout.NORTH);
  JPanel panIndic = new JPanel(new GridLayout(1, 1, 0, 0));
  // Two rows by ten columns, non-focusable and painted with the panel's background so the text
  // reads like a label.
  indic = new JTextArea(ind, 2, 10);
  indic.setRows(2);
  indic.setFocusable(false);
  indic.setBackground(panIndic.getBackground());
  panIndic.add(indic);
  TitledBorder titleIndic = BorderFactory.createTitledBorder("Indication:");
  panIndic.setBorder(titleIndic);
  panHaut.add(panIndic, BorderLayout.CENTER);

  all.add(panHaut, BorderLayout.NORTH);

  // Counts the sections that get built; it becomes the row count of the grid holding them.
  int cptPanel = 0;

  rs = null;
  // If this query throws, rs stays null and the right/left section is skipped.
  try { rs = s.executeQuery("select AreaR_res, AreaL_res, AreaRatio, VolR_vol, VolL_vol, volRL_ratio, AVR_reno_vol_rat, AVL_reno_vol_rat " +
                            "from resultat_right_left, anonyme, identite where "                                                                           +
                            "id_identite_key='"                                                                                                       +
                            id                                                                                                                        +
                            "' and id_identite_key=an_id_identite and an_anonyme_key=res_RL_anonyme_key;"); } catch (Exception e) { }



  JPanel rl = null;
  try {
    // The counter rises before any column is read, so if reading fails midway the partly built
    // panel is still counted and added.
    if ((rs!=null) && (rs.next())) {
      cptPanel++;
      // Three stacked rows: areas, volumes, then the ratio line.
      rl = new JPanel(new GridLayout(3, 1, 0, 0));

      JPanel pan1 = new JPanel(new GridLayout(1, 6, 0, 0));
      pan1.add(new JLabel("Right AUC:", JLabel.RIGHT));
      rAuc = new JLabel(rs.getString(1), JLabel.LEFT);
      pan1.add(rAuc);
      pan1.add(new JLabel("Left AUC:", JLabel.RIGHT));
      lAuc = new JLabel(rs.getString(2), JLabel.LEFT);
      pan1.add(lAuc);
      pan1.add(new JLabel("AUC:", JLabel.RIGHT));
      lrAuc = new JLabel(rs.getString(3), JLabel.LEFT);
      pan1.add(lrAuc);
      rl.add(pan1);

      JPanel pan2 = new JPanel(new GridLayout(1, 6, 0, 0));
      pan2.add(new JLabel("R Vol:", JLabel.RIGHT));
      rVol = new JLabel(rs.getString(4), JLabel.LEFT);
      pan2.add(rVol);
      pan2.add(new JLabel("L Vol:", JLabel.RIGHT));
      lVol = new JLabel(rs.getString(5), JLabel.LEFT);
      pan2.add(lVol);
      pan2.add(new JLabel("Volume:", JLabel.RIGHT));
      lrVol = new JLabel(rs.getString(6), JLabel.LEFT);
      pan2.add(lrVol);
      rl.add(pan2);

      JPanel pan3 = new JPanel(new GridLayout(1, 2, 0, 0));
      pan3.add(new JLabel("Ratio:", JLabel.RIGHT));
      // Columns 7 and 8 are joined with a slash, e.g. values 0.45 and 0.52 show as 0.45/0.52.
      rlRatio = new JLabel(rs.getString(7) + "/" + rs.getString(8), JLabel.LEFT);
      pan3.add(rlRatio);
      rl.add(pan3);

      TitledBorder titleRL = BorderFactory.createTitledBorder("Right/Left:");
      rl.setBorder(titleRL);
    }
  } catch (Exception e) { }

  rs = null;
  // Same layout for the right side's upper and lower results; the ratio pair is selected as AVLR
  // then AVUR, so the lower value is shown first.
  try { rs = s.executeQuery("select AreaUR_res, AreaLR_res, AreaRatio, VolUR_vol, VolLR_vol, volULR_ratio, AVLR_reno_vol_rat, AVUR_reno_vol_rat " +
                            "from resultat_up_low_right, anonyme, identite where "                                                                           +
                            "id_identite_key='"                                                                                                              +
                            id                                                                                                                               +
                            "' and id_identite_key=an_id_identite and an_anonyme_key=res_ULR_anonyme_key;"); } catch (Exception e) {
    // A printed 1 marks a failed right upper/lower query; 2, 3 and 4 mark the later steps in
    // order.
    System.out.println("1");
  }



 JPanel ulr = null;
 try {
   if ((rs!=null) && (rs.next())) {
     cptPanel++;
     ulr = new JPanel(new GridLayout(3, 1, 0, 0));

     JPanel pan4 = new JPanel(new GridLayout(1, 6, 0, 0));
     pan4.add(new JLabel("Up AUC:", JLabel.RIGHT));
     urdAuc = new JLabel(rs.getString(1), JLabel.LEFT);
     pan4.add(urdAuc);
     pan4.add(new JLabel("Low AUC:", JLabel.RIGHT));
     lrdAuc = new JLabel(rs.getString(2), JLabel.LEFT);
     pan4.add(lrdAuc);
     pan4.add(new JLabel("AUC:", JLabel.RIGHT));
     ulrdAuc = new JLabel(rs.getString(3), JLabel.LEFT);
     pan4.add(ulrdAuc);
     ulr.add(pan4);

     JPanel pan5 = new JPanel(new GridLayout(1, 6, 0, 0));
     pan5.add(new JLabel("Up Vol:", JLabel.RIGHT));
     urdVol = new JLabel(rs.getString(4), JLabel.LEFT);
     pan5.add(urdVol);
     pan5.add(new JLabel("Low Vol:", JLabel.RIGHT));
     lrdVol = new JLabel(rs.getString(5), JLabel.LEFT);
     pan5.add(lrdVol);
     pan5.add(new JLabel("Volume:", JLabel.RIGHT));
     ulrdVol = new JLabel(rs.getString(6), JLabel.LEFT);
     pan5.add(ulrdVol);
     ulr.add(pan5);

     JPanel pan6 = new JPanel(new GridLayout(1, 2, 0, 0));
     pan6.add(new JLabel("Ratio:", JLabel.RIGHT));
     ulrdRatio = new JLabel(rs.getString(7) + "/" + rs.getString(8), JLabel.LEFT);
     pan6.add(ulrdRatio);
     ulr.add(pan6);

     TitledBorder titleULR = BorderFactory.createTitledBorder("Right Duplex:");
     ulr.setBorder(titleULR);
   }
 } catch (Exception e) {
   // Reading or building the right upper/lower panel failed.
   System.out.println("2");
 }

 rs = null;
 // Left-side upper and lower results, laid out like the right side, with AVLL before AVUL in the
 // ratio.
 try { rs = s.executeQuery("select AreaUL_res, AreaLL_res, AreaRatio, VolUL_vol, VolLL_vol, volULL_ratio, AVLL_reno_vol_rat, AVUL_reno_vol_rat " +
                           "from resultat_up_low_left, anonyme, identite where "                                                                           +
                           "id_identite_key='"                                                                                                             +
                           id                                                                                                                              +
                           "' and id_identite_key=an_id_identite and an_anonyme_key=res_ULL_anonyme_key;"); } catch (Exception e) {
   // Left upper/lower query failed.
   System.out.println("3");
}


JPanel ull = null;
try {
  if ((rs!=null) && (rs.next())) {
    cptPanel++;
    ull = new JPanel(new GridLayout(3, 1, 0, 0));

    JPanel pan7 = new JPanel(new GridLayout(1, 6, 0, 0));
    pan7.add(new JLabel("Up AUC:", JLabel.RIGHT));
    uldAuc = new JLabel(rs.getString(1), JLabel.LEFT);
    pan7.add(uldAuc);
    pan7.add(new JLabel("Low AUC:", JLabel.RIGHT));
    lldAuc = new JLabel(rs.getString(2), JLabel.LEFT);
    pan7.add(lldAuc);
    pan7.add(new JLabel("AUC:", JLabel.RIGHT));
    ulldAuc = new JLabel(rs.getString(3), JLabel.LEFT);
    pan7.add(ulldAuc);
    ull.add(pan7);

    JPanel pan8 = new JPanel(new GridLayout(1, 6, 0, 0));
    pan8.add(new JLabel("Up Vol:", JLabel.RIGHT));
    uldVol = new JLabel(rs.getString(4), JLabel.LEFT);
    pan8.add(uldVol);
    pan8.add(new JLabel("Low Vol:", JLabel.RIGHT));
    lldVol = new JLabel(rs.getString(5), JLabel.LEFT);
    pan8.add(lldVol);
    pan8.add(new JLabel("Volume:", JLabel.RIGHT));
    ulldVol = new JLabel(rs.getString(6), JLabel.LEFT);
    pan8.add(ulldVol);
    ull.add(pan8);

    JPanel pan9 = new JPanel(new GridLayout(1, 2, 0, 0));
    pan9.add(new JLabel("Ratio:", JLabel.RIGHT));
    ulldRatio = new JLabel(rs.getString(7) + "/" + rs.getString(8), JLabel.LEFT);
    pan9.add(ulldRatio);
    ull.add(pan9);

    TitledBorder titleULL = BorderFactory.createTitledBorder("Left Duplex:");
    ull.setBorder(titleULL);
  }
} catch (Exception e) {
  // Reading or building the left upper/lower panel failed.
  System.out.println("4");
}

  // One grid row per built section; with none found the count is 0, which GridLayout takes as rows
  // sized by component count, and the panel stays empty.
  JPanel jp = new JPanel(new GridLayout(cptPanel, 1, 0, 0));
  try{
    // only the panels whose results were found
    if (rl!=null) jp.add(rl);
    if (ulr!=null) jp.add(ulr);
    if (ull!=null) jp.add(ull);
  } catch(Exception e){ }

  all.add(jp, BorderLayout.CENTER);

  JPanel panDiag = new JPanel(new GridLayout(1, 1, 0, 0));
  // Same read-only two-row styling as the indication area.
  diag = new JTextArea(diagno, 2, 10);
  diag.setRows(2);
  diag.setFocusable(false);
  diag.setBackground(panDiag.getBackground());
  panDiag.add(diag);
  TitledBorder titlDiag = BorderFactory.createTitledBorder("Diagnosis:");
  panDiag.setBorder(titlDiag);

  all.add(panDiag, BorderLayout.SOUTH);

  add(all);

  // Must run before pack and setVisible, since a dialog cannot drop its decorations once
  // displayable; the titled border on all draws the outline instead.
  setUndecorated(true);
  TitledBorder titleImg = new TitledBorder("");
  all.setBorder(titleImg);

  pack();
  // pack has sized the dialog to its content; it now opens 628 pixels right of and 74 pixels below
  // the given point.
  setLocation((int)p.getX()+628, (int)p.getY()+74);
  setVisible(true);
}


}
