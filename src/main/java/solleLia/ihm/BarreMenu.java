/*
 * Builds the application's menu bar and routes every menu action back to the UroIrm_V5 instance
 * passed in. An action either selects one of its tab panels or calls one of its exam, ROI, image
 * or database operations. Which Study items exist depends on constructor flags, and the ROI, image
 * and 3D-view entries can be toggled later through the small setter methods. Before any action is
 * handled, a running animation in the registration panel is stopped.
 */
package solleLia.ihm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import solleLia.UroIrm_V5;
import solleLia.database.ConfigDatabase;
import solleLia.database.OpenPACS;
import solleLia.database.UpResultDB;
import solleLia.database.UploadExamDB;
import solleLia.database.UploadScintiDB;

public class BarreMenu extends JMenuBar implements ActionListener, ItemListener{

    JMenuItem miOpen, miSave, miQuit, miInterface;
    JMenuItem miNew, miEdit, miDeleteRoi, miSaveRoi, miStoreRoi, miOpenRoi, miDeleteImg, miCommentImg, miStoreImg;
    /**
     * Study-menu items stay null unless their constructor flag is true; Informations, the View
     * items and About are always created.
     */
    JMenuItem miAbout, miParam, miExcretion, miArea, miVolume, miAreaVol, miDuration, miRecal, miDiagnosis, miInformations,miDynamic3D;
    JMenuItem miOpenDB,miUpExamBD,miUpSortedExam,miConfigBD,miUpResultBD,miUpResultScintiBD;
    UroIrm_V5 uro;

    /**
     * Each Study-menu flag that is true adds its item; registration and indication are also
     * preceded by a separator.
     */
    public BarreMenu(UroIrm_V5 u, boolean bExcretion, boolean bNora, boolean bTDemi, boolean bExcNote, boolean bArea, boolean bVolume, boolean bAreaVolume, boolean bDuration,
                    boolean bRegistration, boolean bIndication, boolean bPatlak)
    {
        uro=u;
        // File accelerators use Ctrl with the item's first letter: O, S, N, E and Q.
        JMenu mFile = new JMenu("File");
        mFile.setMnemonic(KeyEvent.VK_F);
        miOpen = new JMenuItem("Open");
        miOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
        miOpen.addActionListener(this);
        mFile.add(miOpen);
        miSave = new JMenuItem("Save");
        miSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        miSave.addActionListener(this);
        mFile.add(miSave);
        miNew = new JMenuItem("New...");
        miNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
        miNew.addActionListener(this);
        mFile.add(miNew);
        mFile.addSeparator();
        miEdit = new JMenuItem("Edit Report");
        miEdit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
        miEdit.addActionListener(this);
        mFile.add(miEdit);
        mFile.addSeparator();
        miInterface = new JMenuItem("Interface");
        miInterface.addActionListener(this);
        mFile.add(miInterface);
        mFile.addSeparator();
        miQuit = new JMenuItem("Quit");
        miQuit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
        miQuit.addActionListener(this);
        mFile.add(miQuit);


        // Image and ROI items are always created; some of them are toggled later through
        // setImageItemEnabled and setRoiItemEnabled.
        JMenu mImage = new JMenu("Image");
        mImage.setMnemonic(KeyEvent.VK_I);
        miStoreImg = new JMenuItem("Store");
        miStoreImg.addActionListener(this);
        mImage.add(miStoreImg);
        miDeleteImg = new JMenuItem("Delete");
        miDeleteImg.addActionListener(this);
        mImage.add(miDeleteImg);
        miCommentImg = new JMenuItem("Comment");
        miCommentImg.addActionListener(this);
        mImage.add(miCommentImg);

        JMenu mRoi = new JMenu("ROI");
        mRoi.setMnemonic(KeyEvent.VK_R);
        miStoreRoi = new JMenuItem("Store");
        miStoreRoi.addActionListener(this);
        mRoi.add(miStoreRoi);
        miDeleteRoi = new JMenuItem("Delete");
        miDeleteRoi.addActionListener(this);
        mRoi.add(miDeleteRoi);
        mRoi.addSeparator();
        miOpenRoi= new JMenuItem("Open");
        miOpenRoi.addActionListener(this);
        mRoi.add(miOpenRoi);
        miSaveRoi = new JMenuItem("Save");
        miSaveRoi.addActionListener(this);
        mRoi.add(miSaveRoi);

        JMenu mStudy = new JMenu("Study");
        mStudy.setMnemonic(KeyEvent.VK_S);
        if(bExcretion){
            miExcretion = new JMenuItem("Excretion");
            miExcretion.addActionListener(this);
            mStudy.add(miExcretion);
        }

        if(bArea){
            miArea = new JMenuItem("Area");
            miArea.addActionListener(this);
            mStudy.add(miArea);
        }

        if(bVolume){
            miVolume = new JMenuItem("Volume");
            miVolume.addActionListener(this);
            mStudy.add(miVolume);
        }

        if(bAreaVolume){
            miAreaVol = new JMenuItem("Area & Volume");
            miAreaVol.addActionListener(this);
            mStudy.add(miAreaVol);
        }
        if(bDuration){
            miDuration = new JMenuItem("Duration");
            miDuration.addActionListener(this);
            mStudy.add(miDuration);
        }
        if(bRegistration){
            mStudy.addSeparator();
            miRecal = new JMenuItem("Registration & Dynamics");
            miRecal.addActionListener(this);
            mStudy.add(miRecal);
        }
        if(bIndication){
            mStudy.addSeparator();
            miDiagnosis = new JMenuItem("Indication/Diagnosis");
            miDiagnosis.addActionListener(this);
            mStudy.add(miDiagnosis);
        }

        // Informations is added whatever the flags, so the Study menu always has at least one
        // item.
        miInformations = new JMenuItem("Informations");
        miInformations.addActionListener(this);
        mStudy.add(miInformations);

        // This menu holds a single item, which opens an UploadExamDB dialog with the one-argument
        // constructor.
        JMenu mDB = new JMenu("Sort Exam");

        miUpExamBD = new JMenuItem("Sort Exam");
        miUpExamBD.addActionListener(this);
        mDB.add(miUpExamBD);


        JMenu mExam = new JMenu("View");
        miParam = new JMenuItem("Workspace");
        miParam.addActionListener(this);
        mExam.add(miParam);
        miDynamic3D = new JMenuItem("3D Dynamic Window");
        miDynamic3D.addActionListener(this);
        miDynamic3D.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
        // The 3D Dynamic Window item starts disabled, and Swing does not fire its Ctrl+D
        // accelerator until setEnabledD3D enables it.
        miDynamic3D.setEnabled(false);
        mExam.add(miDynamic3D);

        JMenu mAbout = new JMenu("?");
        miAbout = new JMenuItem("About...");
        miAbout.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.ALT_MASK));
        miAbout.addActionListener(this);
        mAbout.add(miAbout);

        // Menus appear in the order they are added here, so View comes before Sort Exam although
        // it was built after it.
        add(mFile);
        add(mImage);
        add(mRoi);
        add(mStudy);
        add(mExam);
        add(mDB);
        add(mAbout);

    }

    /**
     * Only Delete and Save follow the flag; Store and Open stay enabled either way.
     */
    public void setRoiItemEnabled(boolean b)
    {
        miDeleteRoi.setEnabled(b);
        miSaveRoi.setEnabled(b);
    }

    /**
     * Only Delete and Comment follow the flag; Store stays enabled.
     */
    public void setImageItemEnabled(boolean b)
    {
        miDeleteImg.setEnabled(b);
        miCommentImg.setEnabled(b);
    }

    public void actionPerformed(ActionEvent e){
        // Every menu action first stops the registration panel's animation if it is running,
        // before any tab switch or operation below.
        if(uro.getRecalDynamic().getDp().getAnimation()){uro.getRecalDynamic().getDp().stopAnimation();}
        JTabbedPane jtp = uro.getOnglet();
        // Despite the indentation, the nested ifs form one linear chain, because each else binds
        // to the nearest if. Sources are compared by identity in turn and at most one branch runs.
        // Items that were never created are null and cannot equal an event source, so their
        // branches never fire.
        if(e.getSource() == miExcretion)
                jtp.setSelectedComponent(uro.getExcretionPanel());
        else
          if(e.getSource() == miArea)
                jtp.setSelectedComponent(uro.getAreaPanel());
          else
            if(e.getSource() == miVolume)
                jtp.setSelectedComponent(uro.getVolumePanel());
            else
               if(e.getSource() == miAreaVol)
                  jtp.setSelectedComponent(uro.getBothPanel());
               else
                   if(e.getSource() == miDuration)
                      jtp.setSelectedComponent(uro.getDurationPanel());
                   else
                       if(e.getSource() == miRecal)
                            jtp.setSelectedComponent(uro.getRecalDynamic());
                       else
                           if(e.getSource() == miDiagnosis)
                          jtp.setSelectedComponent(uro.getDiagnosisPanel());
                           else
                               if(e.getSource() == miInformations)
                              jtp.setSelectedComponent(uro.getInformationPanel());
                                   else
                               if(e.getSource() == miAbout)
                              JOptionPane.showMessageDialog(uro,"MRU Version 5.0 SMP by Alex Martin (Example Hospital - Example Lab)","About...", JOptionPane.INFORMATION_MESSAGE, null);
                   else
                      if(e.getSource() == miOpen)
                         uro.openExam();
                      else
                         if(e.getSource() == miSave)
                             uro.saveExam();
                         else
                           if(e.getSource() == miQuit)
                                uro.quit();
                           else
                                if(e.getSource() == miNew)
                                    uro.nouveauExam();
                                else
                                   if(e.getSource() == miEdit)
                                      uro.edit();
                                   else
                                       if(e.getSource() == miDeleteRoi)
                                          uro.delete();
                                       else
                                           if(e.getSource() == miSaveRoi)
                                              uro.saveRoi();
                                           else
                                               if(e.getSource() == miStoreRoi)
                                                  uro.add();
                                               else
                                                  if(e.getSource() == miOpenRoi)
                                                     uro.open();
                                                  else
                      if(e.getSource() == miDeleteImg)
                         uro.deleteImage();
                      else
                           if(e.getSource() == miCommentImg)
                                uro.commentImage();
                                else
                              if(e.getSource() == miStoreImg)
                                  uro.addImage();

                else
                    if(e.getSource() == miInterface)
                        uro.ModifInterface();
                    else
                        if(e.getSource() == miOpenDB)
                                new OpenPACS(uro);

                    else
                        if(e.getSource() == miUpExamBD)
                                new UploadExamDB(uro);
                    else
                        if(e.getSource() == miConfigBD)
                                new ConfigDatabase(uro);
                    else
                        if(e.getSource() == miUpResultBD)
                                new UpResultDB(uro);
                    else
                        if(e.getSource() == miParam)
                        {
                            // A null or empty workspace path is replaced by a notice, so the
                            // dialog never shows a blank message.
                            String value = uro.getSA().getPathAll();
                            if(value==null || value.equals(""))value = "The Workspace is not define !";
                            JOptionPane.showMessageDialog(uro,value,"Workspace", JOptionPane.INFORMATION_MESSAGE, null);
                        }
                    else
                        if(e.getSource() == miDynamic3D){
                            // Reachable from the menu only after setEnabledD3D has enabled the
                            // item.
                            uro.setVisibleDyn3d();
                        }
                    else
                        if(e.getSource() == miUpSortedExam){
                            // Uses the UploadExamDB constructor with a boolean argument, unlike
                            // the Sort Exam item, which uses the one-argument form.
                            new UploadExamDB(uro,true);
                        }
                    else
                            if(e.getSource() == miUpResultScintiBD)
                                new UploadScintiDB(uro);

}//actionPerformed

    /**
     * Left empty: nothing in this class registers the bar as an item listener.
     */
    public void itemStateChanged(ItemEvent e)
    {
    }
    public void setEnabledD3D(){miDynamic3D.setEnabled(true);}
}
