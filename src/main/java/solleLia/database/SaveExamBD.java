/*
 * Saves an urography exam to one zip archive and loads it back into the application frame. Saving
 * copies the panel texts through the UroIrm_V5 frame and writes them, with plots, tables and
 * flags, to data.dat in a fixed order. It also exports the volume images as JPEG files and each
 * ROI as its own file, then zips all of these with the frame's image files into resultat.exa.
 * Opening extracts the archive into the frame's working folder, builds a new exam from the three
 * study flags and reads data.dat back through the matching setters. The read sequence must match
 * the write sequence object for object, including each optional group announced by a Boolean, or
 * every later cast fails. Study sections always come in the order right-left, right, left, and
 * each is present only when its flag is set.
 */
package solleLia.database;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.Roi;
import ij.io.Opener;
import ij.io.RoiEncoder;
import ij.process.ImageProcessor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

import solleLia.UroIrm_V5;
import solleLia.gui.SaveExam;
import solleLia.gui.SaveImageJpg;
import solleLia.gui.UroIrmPlot;

/**
 * The class has two roles, chosen by constructor: a saver that needs study flags and a destination
 * folder, and an opener that needs only the frame. Text fields hold copies that init takes from
 * the panels so saveExamen can write them. The *_vol_img flags record which volume images were
 * exported, and allRoi collects the ROIs rebuilt during opening.
 */
public class SaveExamBD{


    /**
     * This is the frame whose panels are read when saving and filled when opening. openExamen
     * replaces it with the frame returned by nouveauExam, and that replacement is the value the
     * method returns.
     */
    UroIrm_V5 uro;
    /**
     * These are the right-left excretion texts: comment and note for the first curve, then for the
     * second. They are written to data.dat only when study_RL is set, in this order, as the first
     * four objects of that section.
     */
    String RL_Exc_graphR;
    String RL_Exc_noteR;
    String RL_Exc_graphL;
    String RL_Exc_noteL;
    
    /**
     * These are the right-left area and volume texts: three graph comments, then area, first
     * point, last point, interval and slope for each side, the ratio, the two volumes and the
     * volume ratio. saveExamen writes these 17 strings in this order, and openExamen feeds them to
     * the matching setters in the same order.
     */
    String RL_AUC_graphR;
    String RL_AUC_graphL;
    String RL_AUC_graphRL;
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
    String RL_Vol_R;
    String RL_Vol_L;
    String RL_Vol_ratioRL;
    
    /**
     * This is the note of the right-left both-sides panel. It is written right after that panel's
     * 12 Double values.
     */
    String RL_Both_note;
    
    /**
     * These hold the same four excretion texts for the right study. They stay null unless init
     * runs with study_R set.
     */
    String R_Exc_graphR;
    String R_Exc_noteR;
    String R_Exc_graphL;
    String R_Exc_noteL;

    /**
     * These are the area and volume texts for the right study, laid out like the RL_AUC_* group
     * with the same 17-string order.
     */
    String R_AUC_graphR;
    String R_AUC_graphL;
    String R_AUC_graphRL;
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
    String R_Vol_R;
    String R_Vol_L;
    String R_Vol_ratioRL;

    String R_Both_note;

    /**
     * These hold the four excretion texts for the left study. They are filled only when study_L is
     * set.
     */
    String L_Exc_graphR;
    String L_Exc_noteR;
    String L_Exc_graphL;
    String L_Exc_noteL;

    /**
     * These are the area and volume texts for the left study, with the same 17-string layout as
     * the other two studies.
     */
    String L_AUC_graphR;
    String L_AUC_graphL;
    String L_AUC_graphRL;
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
    String L_Vol_R;
    String L_Vol_L;
    String L_Vol_ratioRL;

    String L_Both_note;

    /**
     * These hold diagnosis and patient, exam and physician details. They are copied and written on
     * every save whatever the study flags are, so they form the tail of data.dat just before the
     * four vectors.
     */
    String indication;
    String diagnosis;
    String patientLastName;
    String patientFirstName;
    String patientBirth;
    String patientGender;
    String patientWeight;
    String patientID;
    String examDate;
    String examType;
    String physicianLastName;
    String physicianFirstName;
    String hospital;
    /**
     * These flags say which of the three study sections exist. The saver takes them from its
     * constructor. The opener reads them as the first three objects of data.dat and passes them to
     * nouveauExam.
     */
    boolean study_RL;
    boolean study_R;
    boolean study_L;
    
    /**
     * These are the image names, comments and numbers, plus the ROI vector, all taken from the
     * frame in init. They are serialised as the last four objects of data.dat.
     */
    Vector nomImage;
    Vector comImage;
    Vector numberImage;
    Vector roi;
    /**
     * These are the ROI objects themselves. They are not put into data.dat; each one is encoded to
     * its own tempRoiFile<i>.roifile, which becomes an archive entry.
     */
    ArrayList alROI;
    
    boolean excRL_R = false;
    boolean excRL_L = false;
    boolean excR_R = false;
    boolean excR_L = false;
    boolean excL_R = false;
    boolean excL_L = false;
    
    boolean aucRL_R = false;
    boolean aucRL_L = false;
    boolean aucRL_RL = false;
    
    boolean aucR_R = false;
    boolean aucR_L = false;
    boolean aucR_RL = false;
    
    boolean aucL_R = false;
    boolean aucL_L = false;
    boolean aucL_RL = false;
    
    /**
     * This is the destination folder with a trailing slash. It is written right after the three
     * flags, and openExamen reads it only to skip past it.
     */
    String farbo;
    
    /**
     * savePath is the archive path, folderSave plus resultat.exa. folderSave is the working folder
     * with a trailing slash, where every temporary file of a save or an open is staged.
     */
    String savePath;
    String folderSave;
    
    /**
     * This is the archive path given to openExamen.
     */
    String openPath;
    String folderOpen;
    
    /**
     * This list holds the ROIs rebuilt by openRoi. openExamen creates it fresh just before the
     * loop that fills it, then hands it to the frame.
     */
    ArrayList allRoi;
    
    
    /**
     * Each flag records whether the matching volume image was exported as a JPEG. It is written to
     * data.dat right after its export attempt, and on opening it decides whether
     * TempFileVol<study>_<side>.jpg is loaded.
     */
    boolean RL_right_vol_img = false;
    boolean RL_left_vol_img = false;
    boolean R_right_vol_img = false;
    boolean R_left_vol_img = false;
    boolean L_right_vol_img = false;
    boolean L_left_vol_img = false;
    
    /**
     * This list holds the names of the volume JPEGs actually written. They are zipped after the
     * frame's own images and before data.dat.
     */
    ArrayList nomImageVol = new ArrayList();
    
    
    /**
     * This constructor configures a saver. A slash is appended to dest: dest "out" gives
     * folderSave "out/", so the archive becomes "out/resultat.exa" and the temporary files sit
     * beside it. The three flags decide which sections init copies and saveExamen writes.
     */
    public SaveExamBD(UroIrm_V5 u,boolean s_RL,boolean s_R,boolean s_L,String dest){
        uro = u;
        study_RL = s_RL;
        study_R = s_R;
        study_L = s_L;
        folderSave = dest + "/";
        // farbo receives the same folder string. It goes into data.dat only as the fourth header
        // object.
        farbo = dest + "/";
    }

    /**
     * This constructor creates an opener. Flags and folders stay unset because openExamen takes
     * the folder from the frame and the study flags from the archive.
     */
    public SaveExamBD(UroIrm_V5 u){
        uro = u;
    }

    /**
     * init snapshots the text of the excretion, area, volume and both-sides panels for each
     * selected study, then the diagnosis and information panels, then the image and ROI
     * collections. new String gives each field a separate String with the same characters.
     * Sections of studies that are not selected stay null and are never written.
     */
    private void init(){
        if(study_RL){
            RL_Exc_graphR = new String(uro.getExcretionPanel().getRightLeft().getComment1());
            RL_Exc_noteR = new String(uro.getExcretionPanel().getRightLeft().getNote1());
            RL_Exc_graphL = new String(uro.getExcretionPanel().getRightLeft().getComment2());
            RL_Exc_noteL = new String(uro.getExcretionPanel().getRightLeft().getNote2());
            
            RL_AUC_graphR = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getComment1());
            RL_AUC_graphL = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getComment2());
            RL_AUC_graphRL = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getComment3());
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
            RL_Vol_R = new String(uro.getVolumePanel().getVolumeInterfaceRightLeft().getVolDroit());
            RL_Vol_L = new String(uro.getVolumePanel().getVolumeInterfaceRightLeft().getVolGauche());
            RL_Vol_ratioRL = new String(uro.getVolumePanel().getVolumeInterfaceRightLeft().getVolRatio());
            
            // Only the note of the both-sides panel is copied here. Its 12 numeric values are read
            // straight from the panel while data.dat is being written.
            RL_Both_note = new String(uro.getBothPanel().getRightLeft().getNote());
        }
        if(study_R){
            R_Exc_graphR = new String(uro.getExcretionPanel().getRight().getComment1());
            R_Exc_noteR = new String(uro.getExcretionPanel().getRight().getNote1());
            R_Exc_graphL = new String(uro.getExcretionPanel().getRight().getComment2());
            R_Exc_noteL = new String(uro.getExcretionPanel().getRight().getNote2());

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
            R_Vol_R = new String(uro.getVolumePanel().getVolumeInterfaceRight().getVolDroit());
            R_Vol_L = new String(uro.getVolumePanel().getVolumeInterfaceRight().getVolGauche());
            R_Vol_ratioRL = new String(uro.getVolumePanel().getVolumeInterfaceRight().getVolRatio());
            
            R_Both_note = new String(uro.getBothPanel().getRight().getNote());
        }
        if(study_L){
            L_Exc_graphR = new String(uro.getExcretionPanel().getLeft().getComment1());
            L_Exc_noteR = new String(uro.getExcretionPanel().getLeft().getNote1());
            L_Exc_graphL = new String(uro.getExcretionPanel().getLeft().getComment2());
            L_Exc_noteL = new String(uro.getExcretionPanel().getLeft().getNote2());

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
            L_Vol_R = new String(uro.getVolumePanel().getVolumeInterfaceLeft().getVolDroit());
            L_Vol_L = new String(uro.getVolumePanel().getVolumeInterfaceLeft().getVolGauche());
            L_Vol_ratioRL = new String(uro.getVolumePanel().getVolumeInterfaceLeft().getVolRatio());

            L_Both_note = new String(uro.getBothPanel().getLeft().getNote());
        }

        // These texts are captured on every save, whatever the study flags are.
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
        hospital = new String(uro.getInformationPanel().getCompHospital());

        // The collections are kept as the frame returns them and serialised whole at the end of
        // data.dat. alROI is the exception: it is encoded to ROI files instead.
        nomImage = uro.getSA().getNomImage();
        comImage = uro.getSA().getComImage();
        numberImage = uro.getSA().getNumberImage();
        roi = uro.getVecRoi();
        alROI = uro.getRoiArrayList();

    }

    /**
     * saveExamen builds resultat.exa in folderSave. init snapshots the panels, then an
     * ObjectOutputStream writes data.dat, and the volume images are exported to JPEG while that
     * stream is being written. Once data.dat is closed, a ZipOutputStream takes the ROI files, the
     * frame's images, the volume JPEGs and finally data.dat. Any exception ends the save with an
     * error dialog, and streams are closed in finally.
     */
    public void saveExamen(){
        init();
        savePath = folderSave+"resultat.exa";
        FileOutputStream fos = null;
        ZipOutputStream zip = null;
        // openInput tracks the input stream most recently opened for zipping, so the finally block
        // can close it if an exception cuts a copy short.
        FileInputStream openInput = null;

        try{
            // data.dat is written into the working folder first, copied into the zip afterwards,
            // and deleted once the archive is closed.
            fos= new FileOutputStream(folderSave+"data.dat");
            ObjectOutputStream e = new ObjectOutputStream(fos);
            
            // The header holds three Boolean study flags, then the folder string. openExamen reads
            // them in this order and builds the new exam from the flags before reading anything
            // else.
            e.writeObject(new Boolean(study_RL));
            e.writeObject(new Boolean(study_R));
            e.writeObject(new Boolean(study_L));
            e.writeObject(farbo);
            
            // The right-left section holds, in order: 4 excretion texts, 18 excretion values, 17
            // area and volume texts, 12 Doubles and the note. After those come four optional plot
            // groups, two duration tables, two volume-image flags and an optional Patlak group.
            // Adding or moving any object here needs the same change in openExamen.
            if(study_RL){
                e.writeObject(RL_Exc_graphR);
                e.writeObject(RL_Exc_noteR);
                e.writeObject(RL_Exc_graphL);
                e.writeObject(RL_Exc_noteL);
                // The 18 excretion values are written as the panel returns them and read back with
                // String casts. Each getter therefore has to produce a String, or the open fails
                // with a ClassCastException.
                e.writeObject(uro.getExcretionPanel().getRightLeft().getInjD());
                e.writeObject(uro.getExcretionPanel().getRightLeft().getRefTimeD());
                e.writeObject(uro.getExcretionPanel().getRightLeft().getEndD());
                e.writeObject(uro.getExcretionPanel().getRightLeft().getnoraResD());
                e.writeObject(uro.getExcretionPanel().getRightLeft().getInjG());
                e.writeObject(uro.getExcretionPanel().getRightLeft().getRefTimeG());
                e.writeObject(uro.getExcretionPanel().getRightLeft().getEndG());
                e.writeObject(uro.getExcretionPanel().getRightLeft().getnoraResG());
                e.writeObject(uro.getExcretionPanel().getRightLeft().getDebCourbeD());
                e.writeObject(uro.getExcretionPanel().getRightLeft().getMaxYD());
                e.writeObject(uro.getExcretionPanel().getRightLeft().getMaxXD());
                e.writeObject(uro.getExcretionPanel().getRightLeft().getMaxDiv2XD());
                e.writeObject(uro.getExcretionPanel().getRightLeft().getResT2D());
                e.writeObject(uro.getExcretionPanel().getRightLeft().getDebCourbeG());
                e.writeObject(uro.getExcretionPanel().getRightLeft().getMaxYG());
                e.writeObject(uro.getExcretionPanel().getRightLeft().getMaxXG());
                e.writeObject(uro.getExcretionPanel().getRightLeft().getMaxDiv2XG());
                e.writeObject(uro.getExcretionPanel().getRightLeft().getResT2G());
                
                e.writeObject(RL_AUC_graphR);
                e.writeObject(RL_AUC_graphL);
                e.writeObject(RL_AUC_graphRL);
                e.writeObject(RL_AUC_areaR);
                e.writeObject(RL_AUC_firstR);
                e.writeObject(RL_AUC_lastR);
                e.writeObject(RL_AUC_interR);
                e.writeObject(RL_AUC_slopeR);
                e.writeObject(RL_AUC_areaL);
                e.writeObject(RL_AUC_firstL);
                e.writeObject(RL_AUC_lastL);
                e.writeObject(RL_AUC_interL);
                e.writeObject(RL_AUC_slopeL);
                e.writeObject(RL_AUC_ratioRL);
                e.writeObject(RL_Vol_R);
                e.writeObject(RL_Vol_L);
                e.writeObject(RL_Vol_ratioRL);
            
                // The both-sides numbers are boxed into Double objects: first the six right-side
                // values (volume, volume percent, area, area-volume, Patlak, Patlak-volume), then
                // the same six for the left. openExamen unboxes them in this order with
                // doubleValue.
                e.writeObject(new Double(uro.getBothPanel().getRightLeft().getVolRVal()));
                e.writeObject(new Double(uro.getBothPanel().getRightLeft().getVolPcRVal()));
                e.writeObject(new Double(uro.getBothPanel().getRightLeft().getAireRVal()));
                e.writeObject(new Double(uro.getBothPanel().getRightLeft().getAireVolRVal()));
                e.writeObject(new Double(uro.getBothPanel().getRightLeft().getPatlakRVal()));
                e.writeObject(new Double(uro.getBothPanel().getRightLeft().getPatlakVolRVal()));
                e.writeObject(new Double(uro.getBothPanel().getRightLeft().getVolLVal()));
                e.writeObject(new Double(uro.getBothPanel().getRightLeft().getVolPcLVal()));
                e.writeObject(new Double(uro.getBothPanel().getRightLeft().getAireLVal()));
                e.writeObject(new Double(uro.getBothPanel().getRightLeft().getAireVolLVal()));
                e.writeObject(new Double(uro.getBothPanel().getRightLeft().getPatlakLVal()));
                e.writeObject(new Double(uro.getBothPanel().getRightLeft().getPatlakVolLVal()));
                
                e.writeObject(RL_Both_note);
        
                // the plot is written twice: once as archive, once as the current plot
                boolean temp = uro.getExcretionPanel().getRightLeft().getStatusEdit1();
                // Each optional group starts with a Boolean, so the reader knows whether to
                // consume the group or skip straight to the next Boolean. An excretion plot group
                // holds 8 objects after its flag.
                e.writeObject(new Boolean(temp));
                if(temp){
                    e.writeObject(uro.getExcretionPanel().getRightLeft().getArchivePlot1());
                    e.writeObject(uro.getExcretionPanel().getRightLeft().getArchivePlot1());
                    // Deleted data, zoom and PID zoom each travel with an Integer counter. The
                    // reader casts them to float[][], Integer, float[], Integer, float[][] and
                    // Integer, in that order.
                    e.writeObject(uro.getExcretionPanel().getRightLeft().getDataDeleted1());
                    e.writeObject(new Integer(uro.getExcretionPanel().getRightLeft().getCounterDelete1()));
                    e.writeObject(uro.getExcretionPanel().getRightLeft().getZoom1());
                    e.writeObject(new Integer(uro.getExcretionPanel().getRightLeft().getCounterZoom1()));
                    e.writeObject(uro.getExcretionPanel().getRightLeft().getPIDZoom1());
                    e.writeObject(new Integer(uro.getExcretionPanel().getRightLeft().getPIDCpt1()));
                }

                temp = uro.getExcretionPanel().getRightLeft().getStatusEdit2();
                e.writeObject(new Boolean(temp));

                if(temp){
                    e.writeObject(uro.getExcretionPanel().getRightLeft().getArchivePlot2());
                    e.writeObject(uro.getExcretionPanel().getRightLeft().getArchivePlot2());
                    e.writeObject(uro.getExcretionPanel().getRightLeft().getDataDeleted2());
                    e.writeObject(new Integer(uro.getExcretionPanel().getRightLeft().getCounterDelete2()));
                    e.writeObject(uro.getExcretionPanel().getRightLeft().getZoom2());
                    e.writeObject(new Integer(uro.getExcretionPanel().getRightLeft().getCounterZoom2()));
                    e.writeObject(uro.getExcretionPanel().getRightLeft().getPIDZoom2());
                    e.writeObject(new Integer(uro.getExcretionPanel().getRightLeft().getPIDCpt2()));
                }

                // An area plot group holds 10 objects: the plot twice, the interpolation text, the
                // deletion state and counter, the zoom and counter, the PID zoom and counter, and
                // the urograph Y values.
                temp = uro.getAreaPanel().getAreaInterfaceRightLeft().getStatusEdit1();
                e.writeObject(new Boolean(temp));
                if(temp){
                    e.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getArchivePlot1());
                    e.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getArchivePlot1());
                    e.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getRightInterpolation());
                    e.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getDataDeleted1());
                    e.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRightLeft().getCounterDelete1()));
                    e.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getZoom1());
                    e.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRightLeft().getCounterZoom1()));
                    e.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getPIDZoom1());
                    e.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRightLeft().getPIDCpt1()));
                    // The cast fixes the written type as float[], which matches the (float[]) cast
                    // used on reading.
                    e.writeObject((float[])uro.getAreaPanel().getAreaInterfaceRightLeft().getValueYFromUrograph1());
                }

                temp = uro.getAreaPanel().getAreaInterfaceRightLeft().getStatusEdit2();
                e.writeObject(new Boolean(temp));

                if(temp){
                    e.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getArchivePlot2());
                    e.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getArchivePlot2());
                    e.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getLeftInterpolation());
                    e.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getDataDeleted2());
                    e.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRightLeft().getCounterDelete2()));
                    e.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getZoom2());
                    e.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRightLeft().getCounterZoom2()));
                    e.writeObject(uro.getAreaPanel().getAreaInterfaceRightLeft().getPIDZoom2());
                    e.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRightLeft().getPIDCpt2()));
                    e.writeObject((float[])uro.getAreaPanel().getAreaInterfaceRightLeft().getValueYFromUrograph2());
                }

                // These are the duration tables for the two sides, read back as Object[][] arrays
                // into setDataDroite and setDataGauche.
                e.writeObject(uro.getDurationPanel().getDurationRightLeft().getDataDroite());
                e.writeObject(uro.getDurationPanel().getDurationRightLeft().getDataGauche());
                
                // volume images are saved as temporary jpg files and added to the archive later
                try{
                    // To export a volume image, the processor is duplicated, wrapped in an
                    // ImagePlus and saved as a JPEG under a fixed name in folderSave. An exception
                    // anywhere in this try is swallowed, which leaves the flag false and the name
                    // out of nomImageVol.
                    ImageProcessor ip = uro.getVolumePanel().getVolumeInterfaceRightLeft().getImageVolDroit().getIproc().duplicate();
                    if(ip!=null){
                        ImagePlus impp = new ImagePlus("OnSenClaque",ip);
                        SaveImageJpg.saveImageJPEG(impp,"TempFileVolRL_R.jpg",folderSave);
                        nomImageVol.add(new String("TempFileVolRL_R.jpg"));
                    }
                    // This line runs only after every earlier statement in the try has finished
                    // without throwing. That makes the flag a record of a completed export.
                    RL_right_vol_img = true;
                }catch(java.lang.Exception ex){}
                // The flag is written even when false, so the reader always consumes exactly one
                // Boolean at this point.
                e.writeObject(new Boolean(RL_right_vol_img));
                
                try{
                    ImageProcessor ip = uro.getVolumePanel().getVolumeInterfaceRightLeft().getImageVolGauche().getIproc().duplicate();
                    if(ip!=null){
                        ImagePlus impp = new ImagePlus("OnSenClaque",ip);
                        SaveImageJpg.saveImageJPEG(impp,"TempFileVolRL_L.jpg",folderSave);
                        nomImageVol.add(new String("TempFileVolRL_L.jpg"));
                    }
                    RL_left_vol_img = true;
                }catch(java.lang.Exception ex){}
                e.writeObject(new Boolean(RL_left_vol_img));
        
                    
                    System.out.println("10");
                // The Patlak group is present only when the panel reports it. After its flag it
                // holds 7 objects: the plot twice, two comments, the slope label text and two
                // result texts.
                temp = uro.getPatlakPanel().getPatlakInterfaceRightLeft().getIsPresent();
                e.writeObject(new Boolean(temp));
                System.out.println("10a");
                if(temp){
                    // The Patlak plot is written twice as well. On reading, the first copy goes to
                    // setArchivePlot1 and the second to setUro1.
                    e.writeObject(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getArchivePlot1());
                    e.writeObject(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getArchivePlot1());
                    System.out.println("10b");
                    System.out.println("10c");
                    e.writeObject(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getComment1());
                    e.writeObject(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getComment3());
                    e.writeObject(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getLabDesSlopes());
                    System.out.println("10d");
                    e.writeObject(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getResultat());
                    e.writeObject(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getResultat2());
                }
                System.out.println("11");
            }
        
            // The right study section has the same layout and object count as the right-left
            // section, taken from the getRight panels.
            if(study_R){
                e.writeObject(R_Exc_graphR);
                e.writeObject(R_Exc_noteR);
                e.writeObject(R_Exc_graphL);
                e.writeObject(R_Exc_noteL);
                e.writeObject(uro.getExcretionPanel().getRight().getInjD());
                e.writeObject(uro.getExcretionPanel().getRight().getRefTimeD());
                e.writeObject(uro.getExcretionPanel().getRight().getEndD());
                e.writeObject(uro.getExcretionPanel().getRight().getnoraResD());
                e.writeObject(uro.getExcretionPanel().getRight().getInjG());
                e.writeObject(uro.getExcretionPanel().getRight().getRefTimeG());
                e.writeObject(uro.getExcretionPanel().getRight().getEndG());
                e.writeObject(uro.getExcretionPanel().getRight().getnoraResG());
                e.writeObject(uro.getExcretionPanel().getRight().getDebCourbeD());
                e.writeObject(uro.getExcretionPanel().getRight().getMaxYD());
                e.writeObject(uro.getExcretionPanel().getRight().getMaxXD());
                e.writeObject(uro.getExcretionPanel().getRight().getMaxDiv2XD());
                e.writeObject(uro.getExcretionPanel().getRight().getResT2D());
                e.writeObject(uro.getExcretionPanel().getRight().getDebCourbeG());
                e.writeObject(uro.getExcretionPanel().getRight().getMaxYG());
                e.writeObject(uro.getExcretionPanel().getRight().getMaxXG());
                e.writeObject(uro.getExcretionPanel().getRight().getMaxDiv2XG());
                e.writeObject(uro.getExcretionPanel().getRight().getResT2G());

                    e.writeObject(R_AUC_graphR);
                    e.writeObject(R_AUC_graphL);
                    e.writeObject(R_AUC_graphRL);
                    e.writeObject(R_AUC_areaR);
                    e.writeObject(R_AUC_firstR);
                    e.writeObject(R_AUC_lastR);
                    e.writeObject(R_AUC_interR);
                    e.writeObject(R_AUC_slopeR);
                    e.writeObject(R_AUC_areaL);
                    e.writeObject(R_AUC_firstL);
                    e.writeObject(R_AUC_lastL);
                    e.writeObject(R_AUC_interL);
                    e.writeObject(R_AUC_slopeL);
                    e.writeObject(R_AUC_ratioRL);
                    e.writeObject(R_Vol_R);
                    e.writeObject(R_Vol_L);
                    e.writeObject(R_Vol_ratioRL);
                    
                    e.writeObject(new Double(uro.getBothPanel().getRight().getVolRVal()));
                    e.writeObject(new Double(uro.getBothPanel().getRight().getVolPcRVal()));
                    e.writeObject(new Double(uro.getBothPanel().getRight().getAireRVal()));
                    e.writeObject(new Double(uro.getBothPanel().getRight().getAireVolRVal()));
                    e.writeObject(new Double(uro.getBothPanel().getRight().getPatlakRVal()));
                    e.writeObject(new Double(uro.getBothPanel().getRight().getPatlakVolRVal()));
                    e.writeObject(new Double(uro.getBothPanel().getRight().getVolLVal()));
                    e.writeObject(new Double(uro.getBothPanel().getRight().getVolPcLVal()));
                    e.writeObject(new Double(uro.getBothPanel().getRight().getAireLVal()));
                    e.writeObject(new Double(uro.getBothPanel().getRight().getAireVolLVal()));
                    e.writeObject(new Double(uro.getBothPanel().getRight().getPatlakLVal()));
                    e.writeObject(new Double(uro.getBothPanel().getRight().getPatlakVolLVal()));
                    
                    e.writeObject(R_Both_note);
        
                    // temp is declared again here because the right-left block's variable is out
                    // of scope in this block.
                    boolean temp = uro.getExcretionPanel().getRight().getStatusEdit1();
                    e.writeObject(new Boolean(temp));
                    if(temp){
                        e.writeObject(uro.getExcretionPanel().getRight().getArchivePlot1());
                        e.writeObject(uro.getExcretionPanel().getRight().getArchivePlot1());
                        e.writeObject(uro.getExcretionPanel().getRight().getDataDeleted1());
                        e.writeObject(new Integer(uro.getExcretionPanel().getRight().getCounterDelete1()));
                        e.writeObject(uro.getExcretionPanel().getRight().getZoom1());
                        e.writeObject(new Integer(uro.getExcretionPanel().getRight().getCounterZoom1()));
                        e.writeObject(uro.getExcretionPanel().getRight().getPIDZoom1());
                        e.writeObject(new Integer(uro.getExcretionPanel().getRight().getPIDCpt1()));
                    }

                    temp = uro.getExcretionPanel().getRight().getStatusEdit2();
                    e.writeObject(new Boolean(temp));

                    if(temp){
                        e.writeObject(uro.getExcretionPanel().getRight().getArchivePlot2());
                        e.writeObject(uro.getExcretionPanel().getRight().getArchivePlot2());
                        e.writeObject(uro.getExcretionPanel().getRight().getDataDeleted2());
                        e.writeObject(new Integer(uro.getExcretionPanel().getRight().getCounterDelete2()));
                        e.writeObject(uro.getExcretionPanel().getRight().getZoom2());
                        e.writeObject(new Integer(uro.getExcretionPanel().getRight().getCounterZoom2()));
                        e.writeObject(uro.getExcretionPanel().getRight().getPIDZoom2());
                        e.writeObject(new Integer(uro.getExcretionPanel().getRight().getPIDCpt2()));
                    }

                    temp = uro.getAreaPanel().getAreaInterfaceRight().getStatusEdit1();
                    e.writeObject(new Boolean(temp));
                    if(temp){
                        e.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getArchivePlot1());
                        e.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getArchivePlot1());
                        e.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getRightInterpolation());
                        e.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getDataDeleted1());
                        e.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRight().getCounterDelete1()));
                        e.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getZoom1());
                        e.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRight().getCounterZoom1()));
                        e.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getPIDZoom1());
                        e.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRight().getPIDCpt1()));
                        e.writeObject((float[])uro.getAreaPanel().getAreaInterfaceRight().getValueYFromUrograph1());
                    }

                    temp = uro.getAreaPanel().getAreaInterfaceRight().getStatusEdit2();
                    e.writeObject(new Boolean(temp));

                    if(temp){
                        e.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getArchivePlot2());
                        e.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getArchivePlot2());
                        e.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getLeftInterpolation());
                        e.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getDataDeleted2());
                        e.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRight().getCounterDelete2()));
                        e.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getZoom2());
                        e.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRight().getCounterZoom2()));
                        e.writeObject(uro.getAreaPanel().getAreaInterfaceRight().getPIDZoom2());
                        e.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceRight().getPIDCpt2()));
                        e.writeObject((float[])uro.getAreaPanel().getAreaInterfaceRight().getValueYFromUrograph2());
                    }

                    e.writeObject(uro.getDurationPanel().getDurationRight().getDataDroite());
                    e.writeObject(uro.getDurationPanel().getDurationRight().getDataGauche());
                // Right-study volume images use the TempFileVolR_ prefix, which keeps them apart
                // from the RL and L exports in the same folder and in the archive.
                try{
                    ImageProcessor ip = uro.getVolumePanel().getVolumeInterfaceRight().getImageVolDroit().getIproc().duplicate();
                    if(ip!=null){
                        ImagePlus impp = new ImagePlus("OnSenClaque",ip);
                        SaveImageJpg.saveImageJPEG(impp,"TempFileVolR_R.jpg",folderSave);
                        nomImageVol.add(new String("TempFileVolR_R.jpg"));
                    }
                    R_right_vol_img = true;
                }catch(java.lang.Exception ex){}
                e.writeObject(new Boolean(R_right_vol_img));
                
                try{
                    ImageProcessor ip = uro.getVolumePanel().getVolumeInterfaceRight().getImageVolGauche().getIproc().duplicate();
                    if(ip!=null){
                        ImagePlus impp = new ImagePlus("OnSenClaque",ip);
                        SaveImageJpg.saveImageJPEG(impp,"TempFileVolR_L.jpg",folderSave);
                        nomImageVol.add(new String("TempFileVolR_L.jpg"));
                    }
                    R_left_vol_img = true;
                }catch(java.lang.Exception ex){}
                e.writeObject(new Boolean(R_left_vol_img));
     
                    // This is the right study's Patlak group, with the same 7-object layout behind
                    // its flag.
                    temp = uro.getPatlakPanel().getPatlakInterfaceRight().getIsPresent();
                    e.writeObject(new Boolean(temp));
                    if(temp){
                        e.writeObject(uro.getPatlakPanel().getPatlakInterfaceRight().getArchivePlot1());
                        e.writeObject(uro.getPatlakPanel().getPatlakInterfaceRight().getArchivePlot1());
                        e.writeObject(uro.getPatlakPanel().getPatlakInterfaceRight().getComment1());
                        e.writeObject(uro.getPatlakPanel().getPatlakInterfaceRight().getComment3());
                        e.writeObject(uro.getPatlakPanel().getPatlakInterfaceRight().getLabDesSlopes());
                        e.writeObject(uro.getPatlakPanel().getPatlakInterfaceRight().getResultat());
                        e.writeObject(uro.getPatlakPanel().getPatlakInterfaceRight().getResultat2());
                    }
                
        }
   
        // The left study section has the same layout again, built from the getLeft panels.
        if(study_L){
            e.writeObject(L_Exc_graphR);
            e.writeObject(L_Exc_noteR);
            e.writeObject(L_Exc_graphL);
            e.writeObject(L_Exc_noteL);
            e.writeObject(uro.getExcretionPanel().getLeft().getInjD());
            e.writeObject(uro.getExcretionPanel().getLeft().getRefTimeD());
            e.writeObject(uro.getExcretionPanel().getLeft().getEndD());
            e.writeObject(uro.getExcretionPanel().getLeft().getnoraResD());
            e.writeObject(uro.getExcretionPanel().getLeft().getInjG());
            e.writeObject(uro.getExcretionPanel().getLeft().getRefTimeG());
            e.writeObject(uro.getExcretionPanel().getLeft().getEndG());
            e.writeObject(uro.getExcretionPanel().getLeft().getnoraResG());
            e.writeObject(uro.getExcretionPanel().getLeft().getDebCourbeD());
            e.writeObject(uro.getExcretionPanel().getLeft().getMaxYD());
            e.writeObject(uro.getExcretionPanel().getLeft().getMaxXD());
            e.writeObject(uro.getExcretionPanel().getLeft().getMaxDiv2XD());
            e.writeObject(uro.getExcretionPanel().getLeft().getResT2D());
            e.writeObject(uro.getExcretionPanel().getLeft().getDebCourbeG());
            e.writeObject(uro.getExcretionPanel().getLeft().getMaxYG());
            e.writeObject(uro.getExcretionPanel().getLeft().getMaxXG());
            e.writeObject(uro.getExcretionPanel().getLeft().getMaxDiv2XG());
            e.writeObject(uro.getExcretionPanel().getLeft().getResT2G());

            e.writeObject(L_AUC_graphR);
            e.writeObject(L_AUC_graphL);
            e.writeObject(L_AUC_graphRL);
            e.writeObject(L_AUC_areaR);
            e.writeObject(L_AUC_firstR);
            e.writeObject(L_AUC_lastR);
            e.writeObject(L_AUC_interR);
            e.writeObject(L_AUC_slopeR);
            e.writeObject(L_AUC_areaL);
            e.writeObject(L_AUC_firstL);
            e.writeObject(L_AUC_lastL);
            e.writeObject(L_AUC_interL);
            e.writeObject(L_AUC_slopeL);
            e.writeObject(L_AUC_ratioRL);
            e.writeObject(L_Vol_R);
            e.writeObject(L_Vol_L);
            e.writeObject(L_Vol_ratioRL);
            e.writeObject(new Double(uro.getBothPanel().getLeft().getVolRVal()));
            e.writeObject(new Double(uro.getBothPanel().getLeft().getVolPcRVal()));
            e.writeObject(new Double(uro.getBothPanel().getLeft().getAireRVal()));
            e.writeObject(new Double(uro.getBothPanel().getLeft().getAireVolRVal()));
            e.writeObject(new Double(uro.getBothPanel().getLeft().getPatlakRVal()));
            e.writeObject(new Double(uro.getBothPanel().getLeft().getPatlakVolRVal()));
            e.writeObject(new Double(uro.getBothPanel().getLeft().getVolLVal()));
            e.writeObject(new Double(uro.getBothPanel().getLeft().getVolPcLVal()));
            e.writeObject(new Double(uro.getBothPanel().getLeft().getAireLVal()));
            e.writeObject(new Double(uro.getBothPanel().getLeft().getAireVolLVal()));
            e.writeObject(new Double(uro.getBothPanel().getLeft().getPatlakLVal()));
            e.writeObject(new Double(uro.getBothPanel().getLeft().getPatlakVolLVal()));

            e.writeObject(L_Both_note);

            // The plot group flags follow the same pattern: excretion plots 1 and 2, then area
            // plots 1 and 2. Each is followed by its objects only when true.
            boolean temp = uro.getExcretionPanel().getLeft().getStatusEdit1();
            e.writeObject(new Boolean(temp));
            if(temp){
                e.writeObject(uro.getExcretionPanel().getLeft().getArchivePlot1());
                e.writeObject(uro.getExcretionPanel().getLeft().getArchivePlot1());
                e.writeObject(uro.getExcretionPanel().getLeft().getDataDeleted1());
                e.writeObject(new Integer(uro.getExcretionPanel().getLeft().getCounterDelete1()));
                e.writeObject(uro.getExcretionPanel().getLeft().getZoom1());
                e.writeObject(new Integer(uro.getExcretionPanel().getLeft().getCounterZoom1()));
                e.writeObject(uro.getExcretionPanel().getLeft().getPIDZoom1());
                e.writeObject(new Integer(uro.getExcretionPanel().getLeft().getPIDCpt1()));
            }

            temp = uro.getExcretionPanel().getLeft().getStatusEdit2();
            e.writeObject(new Boolean(temp));

            if(temp){
                e.writeObject(uro.getExcretionPanel().getLeft().getArchivePlot2());
                e.writeObject(uro.getExcretionPanel().getLeft().getArchivePlot2());
                e.writeObject(uro.getExcretionPanel().getLeft().getDataDeleted2());
                e.writeObject(new Integer(uro.getExcretionPanel().getLeft().getCounterDelete2()));
                e.writeObject(uro.getExcretionPanel().getLeft().getZoom2());
                e.writeObject(new Integer(uro.getExcretionPanel().getLeft().getCounterZoom2()));
                e.writeObject(uro.getExcretionPanel().getLeft().getPIDZoom2());
                e.writeObject(new Integer(uro.getExcretionPanel().getLeft().getPIDCpt2()));
            }

            temp = uro.getAreaPanel().getAreaInterfaceLeft().getStatusEdit1();
            e.writeObject(new Boolean(temp));
            if(temp){
                e.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getArchivePlot1());
                e.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getArchivePlot1());
                e.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getRightInterpolation());
                e.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getDataDeleted1());
                e.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceLeft().getCounterDelete1()));
                e.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getZoom1());
                e.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceLeft().getCounterZoom1()));
                e.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getPIDZoom1());
                e.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceLeft().getPIDCpt1()));
                e.writeObject((float[])uro.getAreaPanel().getAreaInterfaceLeft().getValueYFromUrograph1());
            }

            temp = uro.getAreaPanel().getAreaInterfaceLeft().getStatusEdit2();
            e.writeObject(new Boolean(temp));

            if(temp){
                e.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getArchivePlot2());
                e.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getArchivePlot2());
                e.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getLeftInterpolation());
                e.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getDataDeleted2());
                e.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceLeft().getCounterDelete2()));
                e.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getZoom2());
                e.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceLeft().getCounterZoom2()));
                e.writeObject(uro.getAreaPanel().getAreaInterfaceLeft().getPIDZoom2());
                e.writeObject(new Integer(uro.getAreaPanel().getAreaInterfaceLeft().getPIDCpt2()));
                e.writeObject((float[])uro.getAreaPanel().getAreaInterfaceLeft().getValueYFromUrograph2());
            }

            e.writeObject(uro.getDurationPanel().getDurationLeft().getDataDroite());
            e.writeObject(uro.getDurationPanel().getDurationLeft().getDataGauche());
            
                // Left-study volume images use the TempFileVolL_ prefix. openExamen looks for the
                // same two names.
                try{
                    ImageProcessor ip = uro.getVolumePanel().getVolumeInterfaceLeft().getImageVolDroit().getIproc().duplicate();
                    if(ip!=null){
                        ImagePlus impp = new ImagePlus("OnSenClaque",ip);
                        SaveImageJpg.saveImageJPEG(impp,"TempFileVolL_R.jpg",folderSave);
                        nomImageVol.add(new String("TempFileVolL_R.jpg"));
                    }
                    L_right_vol_img = true;
                }catch(java.lang.Exception ex){}
                e.writeObject(new Boolean(L_right_vol_img));
                
                try{
                    ImageProcessor ip = uro.getVolumePanel().getVolumeInterfaceLeft().getImageVolGauche().getIproc().duplicate();
                    if(ip!=null){
                        ImagePlus impp = new ImagePlus("OnSenClaque",ip);
                        SaveImageJpg.saveImageJPEG(impp,"TempFileVolL_L.jpg",folderSave);
                        nomImageVol.add(new String("TempFileVolL_L.jpg"));
                    }
                    L_left_vol_img = true;
                }catch(java.lang.Exception ex){}
                e.writeObject(new Boolean(L_left_vol_img));
            
            // This is the left study's Patlak group, the last object sequence of the study
            // sections.
            temp = uro.getPatlakPanel().getPatlakInterfaceLeft().getIsPresent();
            e.writeObject(new Boolean(temp));
            if(temp){
                e.writeObject(uro.getPatlakPanel().getPatlakInterfaceLeft().getArchivePlot1());
                e.writeObject(uro.getPatlakPanel().getPatlakInterfaceLeft().getArchivePlot1());
                e.writeObject(uro.getPatlakPanel().getPatlakInterfaceLeft().getComment1());
                e.writeObject(uro.getPatlakPanel().getPatlakInterfaceLeft().getComment3());
                e.writeObject(uro.getPatlakPanel().getPatlakInterfaceLeft().getLabDesSlopes());
                e.writeObject(uro.getPatlakPanel().getPatlakInterfaceLeft().getResultat());
                e.writeObject(uro.getPatlakPanel().getPatlakInterfaceLeft().getResultat2());
            }
        }
        
        // The trailer is written on every save: indication, diagnosis and 11 information texts,
        // then four vectors. The reader expects these 17 objects right after the last study
        // section.
        e.writeObject(indication);
        e.writeObject(diagnosis);
        e.writeObject(patientLastName);
        e.writeObject(patientFirstName);
        e.writeObject(patientBirth);
        e.writeObject(patientGender);
        e.writeObject(patientWeight);
        e.writeObject(patientID);
        e.writeObject(examDate);
        e.writeObject(examType);
        e.writeObject(physicianLastName);
        e.writeObject(physicianFirstName);
        e.writeObject(hospital);
        
        // Serialising a Vector writes its elements too. Each element must therefore be
        // Serializable, or writeObject throws and the save ends with the error dialog.
        e.writeObject(nomImage);
        e.writeObject(comImage);
        e.writeObject(numberImage);
        e.writeObject(roi);

            // Closing the object stream flushes data.dat to disk before the file is copied into
            // the zip.
            e.close();
            
            // pack the ROI files, the images and data.dat into the exam archive
            zip = new ZipOutputStream(new FileOutputStream(savePath));

            // Each ROI is encoded to a numbered temporary file, copied into the archive under the
            // same name, then deleted. The index ties file to ROI: openExamen opens tempRoiFile0,
            // tempRoiFile1 and so on, so the list order survives.
            for(int i = 0 ; i < alROI.size() ; i++){
                
                // The file name is built from i three times in this loop body. The encoder, the
                // reader and the entry name must all agree on it.
                saveRoi(folderSave+"tempRoiFile"+String.valueOf(i)+".roifile",(Roi)alROI.get(i));
                FileInputStream inputStream = new FileInputStream(folderSave+"tempRoiFile"+String.valueOf(i)+".roifile");
                openInput = inputStream;
                ZipEntry zipEntry = new ZipEntry("tempRoiFile"+String.valueOf(i)+".roifile");
                zip.putNextEntry(zipEntry);

                // The copy reads up to 2048 bytes at a time and writes exactly the count returned,
                // stopping when read reports -1 at end of file. A 5000-byte file goes in as 2048,
                // 2048 and 904.
                byte[] buffer = new byte[2048];
                int read;
                while(-1 != (read = inputStream.read(buffer)))
                   zip.write(buffer,0,read);
                zip.closeEntry();
                // The input is closed before the delete just below, so the temporary file is no
                // longer held open when it is removed.
                inputStream.close();

                // Only ROI temporaries are removed here. The frame's images and the volume JPEGs
                // stay in folderSave after the save.
                File f = new File(folderSave+"tempRoiFile"+String.valueOf(i)+".roifile");
                f.delete();
                f = null;
               
            }
            
            // Image names from the frame are resolved against folderSave and stored in the archive
            // under the bare name. Extraction therefore recreates them directly in the opener's
            // working folder.
            Vector tempImg = uro.getVecImg();


                for(int i = 0 ; i < tempImg.size() ; i++){
                    
                    FileInputStream inputStream2 = new FileInputStream(folderSave+tempImg.get(i));
                    openInput = inputStream2;
                    ZipEntry zipEntry2 = new ZipEntry( (String)tempImg.get(i));
                    zip.putNextEntry(zipEntry2);

                    byte[] buffer2 = new byte[2048];
                    int read2;
                    while(-1 != (read2 = inputStream2.read(buffer2)))
                        zip.write(buffer2,0,read2);
                    zip.closeEntry();
                    inputStream2.close();
                }
                
                // The volume JPEGs recorded during serialisation go in next, under the names they
                // were saved with.
                for(int i = 0 ; i < nomImageVol.size() ; i++){
                    
                    FileInputStream inputStream2 = new FileInputStream(folderSave+nomImageVol.get(i));
                    openInput = inputStream2;
                    ZipEntry zipEntry2 = new ZipEntry( (String)nomImageVol.get(i));
                    zip.putNextEntry(zipEntry2);

                    byte[] buffer2 = new byte[2048];
                    int read2;
                    while(-1 != (read2 = inputStream2.read(buffer2)))
                        zip.write(buffer2,0,read2);
                    zip.closeEntry();
                    inputStream2.close();
                }
                
                // data.dat is added last, after all files it refers to.
                FileInputStream inputStream2 = new FileInputStream(folderSave+"data.dat");
                openInput = inputStream2;
                ZipEntry zipEntry2 = new ZipEntry("data.dat");
                zip.putNextEntry(zipEntry2);
                
                byte[] buffer2 = new byte[2048];
                int read2;
                while(-1 != (read2 = inputStream2.read(buffer2)))
                   zip.write(buffer2,0,read2);
                zip.closeEntry();
                inputStream2.close();
                
                // Closing the zip stream writes the archive's central directory. The archive is
                // not complete until this call returns.
                zip.close();
                
                
                // The temporary data.dat is deleted once its copy is inside the archive.
                File f = new File(folderSave+"data.dat");
                f.delete();
                f = null;
                
        } catch (Exception e){
            // Any failure in writing, exporting or zipping ends here. Entries and temporary files
            // produced before the failure are left as they are.
            JOptionPane.showMessageDialog(uro,"Save File Error","Error ",JOptionPane.ERROR_MESSAGE);
        } finally {
            // This cleanup also runs after a successful save, when these streams have already been
            // closed in the try.
            SaveExam.closeQuietly(openInput);
            SaveExam.closeQuietly(zip);
            SaveExam.closeQuietly(fos);
        }
        
    }
    
    /**
     * openExamen restores an exam from the archive at file. It extracts every entry into the
     * frame's working folder and reads data.dat in the order saveExamen wrote it. Along the way it
     * creates a new exam with nouveauExam, fills its panels, rebuilds the ROIs and deletes the
     * temporary data file. It returns null if the folder setup or the extraction fails; otherwise
     * it returns uro, which is the nouveauExam frame once that call has run.
     */
    public UroIrm_V5 openExamen(String file){
        
        boolean tempBool;
        
        openPath = file;
        // folderSave is replaced by getPathAll, so extraction and every temporary read use the
        // frame's path, not a folder from a constructor.
        boolean tempReturnInit = uro.getSA().initPath();
        folderSave = uro.getSA().getPathAll();
    
        // The open stops before the archive is touched when pathIsVoid is true or initPath
        // returned false, and the caller receives null.
        if(uro.getSA().pathIsVoid()||!tempReturnInit){
            IJ.showStatus("Open aborted");
            return null;
        }else{
            // The folder is kept so it can be handed to the new exam after nouveauExam.
            String tempPath = folderSave;

            // This is the copy buffer size for extraction, the same 2048 bytes used when zipping.
            int BUFFER=2048;

            try {
                BufferedOutputStream dest = null;

                FileInputStream fis = new
                  FileInputStream(openPath);
                ZipInputStream zis = new
                  ZipInputStream(new BufferedInputStream(fis));
                ZipEntry entry;
                // Entries are extracted one at a time under their stored names. ROI files, images,
                // JPEGs and data.dat all end up side by side in folderSave.
                while((entry = zis.getNextEntry()) != null) {
                   int count;
                   byte data[] = new byte[BUFFER];
                   // write the files to the disk

                   File outFile = new File(folderSave+entry.getName());
                   // skip entries that would land outside the extraction folder
                   if(!outFile.getCanonicalPath().startsWith(new File(folderSave).getCanonicalPath()+File.separator)){
                       continue;
                   }
                   // An existing file with the same name is overwritten.
                   FileOutputStream fos = new 
                     FileOutputStream(outFile);
                      dest = new BufferedOutputStream(fos, BUFFER);
                      // read returns -1 at the end of the current entry, not at the end of the
                      // whole archive, so the loop copies one entry per outer pass.
                      while ((count = zis.read(data, 0, BUFFER))
                        != -1) {
                         dest.write(data, 0, count);
                      }
                      dest.flush();
                      dest.close();
                }
                zis.close();
           } catch(Exception e) {
                // A failure during extraction prints the trace, sets the status line and returns
                // null before any new exam is created.
                e.printStackTrace();
                IJ.showStatus("Open aborted");
                return null;
           }
        
          
        FileInputStream dataIn = null;
        try{
            // The second phase reads the extracted data.dat. dataIn keeps its stream so the
            // finally block can close it.
            FileInputStream fis = new FileInputStream(folderSave+"data.dat");
            dataIn = fis;
            // SaveExam.examDataInput builds the ObjectInputStream over the file stream, and every
            // read below goes through it.
            ObjectInputStream d = SaveExam.examDataInput(fis);
            // The three flags must be read first, because nouveauExam needs them and they decide
            // which sections follow.
            study_RL = ((Boolean)d.readObject()).booleanValue();
            study_R = ((Boolean)d.readObject()).booleanValue();
            study_L = ((Boolean)d.readObject()).booleanValue();
            
            // From here on, uro refers to the frame returned by nouveauExam. Every setter below
            // and the returned value use that frame.
            uro = uro.nouveauExam(study_RL,study_R,study_L);
            
            // The new exam receives the extraction folder, so its path matches the folder that now
            // holds the extracted files.
            uro.getSA().setPathAll(tempPath);
            
            // stored save folder, not used when opening
            d.readObject();
            
            // The right-left section is read in write order: excretion texts and values, area
            // texts, volume texts, both-sides values and note. Then come the optional plot groups,
            // the duration tables, the volume images and the optional Patlak group.
            if(study_RL){
                uro.getExcretionPanel().getRightLeft().setComment1(new String((String)d.readObject()));
                uro.getExcretionPanel().getRightLeft().setNote1(new String((String)d.readObject()));
                uro.getExcretionPanel().getRightLeft().setComment2(new String((String)d.readObject()));
                uro.getExcretionPanel().getRightLeft().setNote2(new String((String)d.readObject()));
                // The excretion values are cast to String and given directly to the setters, in
                // the D-then-G order used when writing.
                uro.getExcretionPanel().getRightLeft().setInjD((String)d.readObject());
                uro.getExcretionPanel().getRightLeft().setRefTimeD((String)d.readObject());
                uro.getExcretionPanel().getRightLeft().setEndD((String)d.readObject());
                uro.getExcretionPanel().getRightLeft().setnoraResD((String)d.readObject());
                uro.getExcretionPanel().getRightLeft().setInjG((String)d.readObject());
                uro.getExcretionPanel().getRightLeft().setRefTimeG((String)d.readObject());
                uro.getExcretionPanel().getRightLeft().setEndG((String)d.readObject());
                uro.getExcretionPanel().getRightLeft().setnoraResG((String)d.readObject());
                uro.getExcretionPanel().getRightLeft().setDebCourbeD((String)d.readObject());
                uro.getExcretionPanel().getRightLeft().setMaxYD((String)d.readObject());
                uro.getExcretionPanel().getRightLeft().setMaxXD((String)d.readObject());
                uro.getExcretionPanel().getRightLeft().setMaxDiv2XD((String)d.readObject());
                uro.getExcretionPanel().getRightLeft().setResT2D((String)d.readObject());
                uro.getExcretionPanel().getRightLeft().setDebCourbeG((String)d.readObject());
                uro.getExcretionPanel().getRightLeft().setMaxYG((String)d.readObject());
                uro.getExcretionPanel().getRightLeft().setMaxXG((String)d.readObject());
                uro.getExcretionPanel().getRightLeft().setMaxDiv2XG((String)d.readObject());
                uro.getExcretionPanel().getRightLeft().setResT2G((String)d.readObject());
                
                uro.getAreaPanel().getAreaInterfaceRightLeft().setComment1(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceRightLeft().setComment2(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceRightLeft().setComment3(new String((String)d.readObject()));
                // Each area value is read into temp and copied again with new String before it
                // reaches the setter.
                String temp =  new String((String)d.readObject());
                uro.getAreaPanel().getAreaInterfaceRightLeft().setAire1(new String(temp));
                uro.getAreaPanel().getAreaInterfaceRightLeft().setFirstPoint1(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceRightLeft().setLastPoint1(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceRightLeft().setInterval1(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceRightLeft().setSlope1(new String((String)d.readObject()));
                
                temp =  new String((String)d.readObject());
                uro.getAreaPanel().getAreaInterfaceRightLeft().setAire2(new String(temp));
                uro.getAreaPanel().getAreaInterfaceRightLeft().setFirstPoint2(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceRightLeft().setLastPoint2(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceRightLeft().setInterval2(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceRightLeft().setSlope2(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceRightLeft().setRatio(new String((String)d.readObject()));
                
               
                // Next come the right and left volume texts and the ratio, matching RL_Vol_R,
                // RL_Vol_L and RL_Vol_ratioRL in the write.
                temp =  new String((String)d.readObject());
                uro.getVolumePanel().getVolumeInterfaceRightLeft().setVolDroit(new String(temp));
                try{
                    temp = new String(temp).substring(new String("Volume:").length());
                    temp = temp.substring(0,temp.indexOf("ml")-1);
                }catch(java.lang.Exception e){}
                
                temp =  new String((String)d.readObject());
                uro.getVolumePanel().getVolumeInterfaceRightLeft().setVolGauche(new String(temp));
                
              try{
                    temp = new String(temp).substring(new String("Volume:").length());
                    temp = temp.substring(0,temp.indexOf("ml")-1);
                }catch(java.lang.Exception e){}
                uro.getVolumePanel().getVolumeInterfaceRightLeft().setVolRatio(new String((String)d.readObject()));
                
                
                // These are the twelve Doubles in write order, right side first and then left,
                // each unboxed with doubleValue. A missing object here shifts every later read.
                uro.getBothPanel().getRightLeft().setVolR(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRightLeft().setVolPcR(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRightLeft().setAireR(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRightLeft().setAireVolR(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRightLeft().setPatlakR(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRightLeft().setPatlakVolR(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRightLeft().setVolL(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRightLeft().setVolPcL(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRightLeft().setAireL(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRightLeft().setAireVolL(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRightLeft().setPatlakL(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRightLeft().setPatlakVolL(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRightLeft().setNote(new String((String)d.readObject()));

                // Each optional group starts with the Boolean written by saveExamen. When it is
                // false nothing else is read for the group, which keeps the stream aligned with
                // the writer.
                tempBool = ((Boolean)d.readObject()).booleanValue();
                if(tempBool){

                    // The plot was written twice. The first copy becomes the archive plot and the
                    // second becomes the current plot through setUro1.
                    uro.getExcretionPanel().getRightLeft().setArchivePlot1((UroIrmPlot)d.readObject());
                    uro.getExcretionPanel().getRightLeft().setUro1((UroIrmPlot)d.readObject());

                    // The casts must match what was written: float[][] for deleted data and PID
                    // zoom, float[] for zoom, Integer for each counter. A mismatch throws
                    // ClassCastException and ends the open with the error dialog.
                    uro.getExcretionPanel().getRightLeft().setDataDeleted1((float[][])d.readObject());
                    uro.getExcretionPanel().getRightLeft().setCounterDelete1((Integer)d.readObject());
                    uro.getExcretionPanel().getRightLeft().setZoom1((float[])d.readObject());
                    uro.getExcretionPanel().getRightLeft().setCounterZoom1((Integer)d.readObject());
                    uro.getExcretionPanel().getRightLeft().setPIDZoom1((float[][])d.readObject());
                    uro.getExcretionPanel().getRightLeft().setPIDCounterZoom1((Integer)d.readObject());
                }

                
                tempBool = ((Boolean)d.readObject()).booleanValue();

                if(tempBool){
                    uro.getExcretionPanel().getRightLeft().setArchivePlot2((UroIrmPlot)d.readObject());
                    uro.getExcretionPanel().getRightLeft().setUro2((UroIrmPlot)d.readObject());
                    uro.getExcretionPanel().getRightLeft().setDataDeleted2((float[][])d.readObject());
                    uro.getExcretionPanel().getRightLeft().setCounterDelete2((Integer)d.readObject());
                    uro.getExcretionPanel().getRightLeft().setZoom2((float[])d.readObject());
                    uro.getExcretionPanel().getRightLeft().setCounterZoom2((Integer)d.readObject());
                    uro.getExcretionPanel().getRightLeft().setPIDZoom2((float[][])d.readObject());
                    uro.getExcretionPanel().getRightLeft().setPIDCounterZoom2((Integer)d.readObject());
                }

                // Area groups carry the interpolation text after the two plots and end with the
                // urograph Y values. That makes them two objects longer than the excretion groups.
                tempBool = ((Boolean)d.readObject()).booleanValue();
                if(tempBool){
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setArchivePlot1((UroIrmPlot)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setUro1((UroIrmPlot)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setRightInterpolation((String)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setDataDeleted1((float[][])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setCounterDelete1((Integer)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setZoom1((float[])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setCounterZoom1((Integer)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setPIDZoom1((float[][])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setPIDCounterZoom1((Integer)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setValueYFromUrograph1((float[])d.readObject());
                }

                tempBool = ((Boolean)d.readObject()).booleanValue();
                if(tempBool){
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setArchivePlot2((UroIrmPlot)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setUro2((UroIrmPlot)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setLeftInterpolation((String)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setDataDeleted2((float[][])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setCounterDelete2((Integer)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setZoom2((float[])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setCounterZoom2((Integer)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setPIDZoom2((float[][])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setPIDCounterZoom2((Integer)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRightLeft().setValueYFromUrograph2((float[])d.readObject());
                    // vasYtrace runs only when the second area group is present, after its Y
                    // values have been set.
                    uro.getAreaPanel().getAreaInterfaceRightLeft().vasYtrace();
                }
                
                // The duration tables come back as Object[][] and are read whether or not the plot
                // groups were present.
                uro.getDurationPanel().getDurationRightLeft().setDataDroite((Object[][])d.readObject());
                uro.getDurationPanel().getDurationRightLeft().setDataGauche((Object[][])d.readObject());
                
                // When a volume-image flag is true, the matching JPEG extracted from the archive
                // is opened and its processor copied into the volume view. The file name must be
                // the one used when saving.
                boolean test = ((Boolean)d.readObject()).booleanValue();
                if(test){
                    ImagePlus impp = new ImagePlus(folderSave+"TempFileVolRL_R.jpg");
                    // The processor is duplicated here and again at setIproc, so the view receives
                    // a processor that is not the opened image's own.
                    ImageProcessor ipp = impp.getProcessor().duplicate();
                    uro.getVolumePanel().getVolumeInterfaceRightLeft().getImageVolDroit().setIproc(ipp.duplicate());
                }
                
                test = ((Boolean)d.readObject()).booleanValue();
                if(test){
                    ImagePlus impp = new ImagePlus(folderSave+"TempFileVolRL_L.jpg");
                    ImageProcessor ipp = impp.getProcessor().duplicate();
                    uro.getVolumePanel().getVolumeInterfaceRightLeft().getImageVolGauche().setIproc(ipp.duplicate());
                }
                
                
                // The Patlak group mirrors the write: two plots, trace, then the five texts.
                tempBool = ((Boolean)d.readObject()).booleanValue();

                if(tempBool){

                    uro.getPatlakPanel().getPatlakInterfaceRightLeft().setArchivePlot1((UroIrmPlot)d.readObject());
                    uro.getPatlakPanel().getPatlakInterfaceRightLeft().setUro1((UroIrmPlot)d.readObject());
                    // trace is called once both plots are set and before the comments and results
                    // are restored.
                    uro.getPatlakPanel().getPatlakInterfaceRightLeft().trace();

                    uro.getPatlakPanel().getPatlakInterfaceRightLeft().setComment1((String)d.readObject());
                    uro.getPatlakPanel().getPatlakInterfaceRightLeft().setComment3((String)d.readObject());

                    uro.getPatlakPanel().getPatlakInterfaceRightLeft().setLabDesSlopes((String)d.readObject());
                    uro.getPatlakPanel().getPatlakInterfaceRightLeft().setResultat((String)d.readObject());
                    uro.getPatlakPanel().getPatlakInterfaceRightLeft().setResultat2((String)d.readObject());
                }//----if patlak
            }//----if studyRL
            
            // The right study section follows the same sequence on the getRight panels. It is
            // present only if study_R was true in the header.
            if(study_R){
                uro.getExcretionPanel().getRight().setComment1(new String((String)d.readObject()));
                uro.getExcretionPanel().getRight().setNote1(new String((String)d.readObject()));
                uro.getExcretionPanel().getRight().setComment2(new String((String)d.readObject()));
                uro.getExcretionPanel().getRight().setNote2(new String((String)d.readObject()));
                uro.getExcretionPanel().getRight().setInjD((String)d.readObject());
                uro.getExcretionPanel().getRight().setRefTimeD((String)d.readObject());
                uro.getExcretionPanel().getRight().setEndD((String)d.readObject());
                uro.getExcretionPanel().getRight().setnoraResD((String)d.readObject());
                uro.getExcretionPanel().getRight().setInjG((String)d.readObject());
                uro.getExcretionPanel().getRight().setRefTimeG((String)d.readObject());
                uro.getExcretionPanel().getRight().setEndG((String)d.readObject());
                uro.getExcretionPanel().getRight().setnoraResG((String)d.readObject());
                uro.getExcretionPanel().getRight().setDebCourbeD((String)d.readObject());
                uro.getExcretionPanel().getRight().setMaxYD((String)d.readObject());
                uro.getExcretionPanel().getRight().setMaxXD((String)d.readObject());
                uro.getExcretionPanel().getRight().setMaxDiv2XD((String)d.readObject());
                uro.getExcretionPanel().getRight().setResT2D((String)d.readObject());
                uro.getExcretionPanel().getRight().setDebCourbeG((String)d.readObject());
                uro.getExcretionPanel().getRight().setMaxYG((String)d.readObject());
                uro.getExcretionPanel().getRight().setMaxXG((String)d.readObject());
                uro.getExcretionPanel().getRight().setMaxDiv2XG((String)d.readObject());
                uro.getExcretionPanel().getRight().setResT2G((String)d.readObject());
                
                uro.getAreaPanel().getAreaInterfaceRight().setComment1(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceRight().setComment2(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceRight().setComment3(new String((String)d.readObject()));
                String temp =  new String((String)d.readObject());
                uro.getAreaPanel().getAreaInterfaceRight().setAire1(new String(temp));
                uro.getAreaPanel().getAreaInterfaceRight().setFirstPoint1(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceRight().setLastPoint1(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceRight().setInterval1(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceRight().setSlope1(new String((String)d.readObject()));
                
                temp =  new String((String)d.readObject());
                uro.getAreaPanel().getAreaInterfaceRight().setAire2(new String(temp));
                uro.getAreaPanel().getAreaInterfaceRight().setFirstPoint2(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceRight().setLastPoint2(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceRight().setInterval2(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceRight().setSlope2(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceRight().setRatio(new String((String)d.readObject()));
               
                temp =  new String((String)d.readObject());
                uro.getVolumePanel().getVolumeInterfaceRight().setVolDroit(new String(temp));
                try{
                    temp = new String(temp).substring(new String("Volume:").length());
                    temp = temp.substring(0,temp.indexOf("ml")-1);
                }catch(java.lang.Exception e){}
                
                temp =  new String((String)d.readObject());
                
                uro.getVolumePanel().getVolumeInterfaceRight().setVolGauche(new String(temp));
               try{
                    temp = new String(temp).substring(new String("Volume:").length());
                    temp = temp.substring(0,temp.indexOf("ml")-1);
                }catch(java.lang.Exception e){}
                       
                uro.getVolumePanel().getVolumeInterfaceRight().setVolRatio(new String((String)d.readObject()));
                
                uro.getBothPanel().getRight().setVolR(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRight().setVolPcR(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRight().setAireR(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRight().setAireVolR(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRight().setPatlakR(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRight().setPatlakVolR(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRight().setVolL(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRight().setVolPcL(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRight().setAireL(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRight().setAireVolL(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRight().setPatlakL(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRight().setPatlakVolL(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getRight().setNote(new String((String)d.readObject()));

                tempBool = ((Boolean)d.readObject()).booleanValue();
                if(tempBool){

                    uro.getExcretionPanel().getRight().setArchivePlot1((UroIrmPlot)d.readObject());
                    uro.getExcretionPanel().getRight().setUro1((UroIrmPlot)d.readObject());

                    uro.getExcretionPanel().getRight().setDataDeleted1((float[][])d.readObject());
                    uro.getExcretionPanel().getRight().setCounterDelete1((Integer)d.readObject());
                    uro.getExcretionPanel().getRight().setZoom1((float[])d.readObject());
                    uro.getExcretionPanel().getRight().setCounterZoom1((Integer)d.readObject());
                    uro.getExcretionPanel().getRight().setPIDZoom1((float[][])d.readObject());
                    uro.getExcretionPanel().getRight().setPIDCounterZoom1((Integer)d.readObject());
                }

                tempBool = ((Boolean)d.readObject()).booleanValue();

                if(tempBool){
                    uro.getExcretionPanel().getRight().setArchivePlot2((UroIrmPlot)d.readObject());
                    uro.getExcretionPanel().getRight().setUro2((UroIrmPlot)d.readObject());
                    uro.getExcretionPanel().getRight().setDataDeleted2((float[][])d.readObject());
                    uro.getExcretionPanel().getRight().setCounterDelete2((Integer)d.readObject());
                    uro.getExcretionPanel().getRight().setZoom2((float[])d.readObject());
                    uro.getExcretionPanel().getRight().setCounterZoom2((Integer)d.readObject());
                    uro.getExcretionPanel().getRight().setPIDZoom2((float[][])d.readObject());
                    uro.getExcretionPanel().getRight().setPIDCounterZoom2((Integer)d.readObject());
                }

                tempBool = ((Boolean)d.readObject()).booleanValue();
                if(tempBool){
                    uro.getAreaPanel().getAreaInterfaceRight().setArchivePlot1((UroIrmPlot)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRight().setUro1((UroIrmPlot)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRight().setRightInterpolation((String)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRight().setDataDeleted1((float[][])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRight().setCounterDelete1((Integer)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRight().setZoom1((float[])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRight().setCounterZoom1((Integer)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRight().setPIDZoom1((float[][])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRight().setPIDCounterZoom1((Integer)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRight().setValueYFromUrograph1((float[])d.readObject());
                }

                tempBool = ((Boolean)d.readObject()).booleanValue();
                if(tempBool){
                    uro.getAreaPanel().getAreaInterfaceRight().setArchivePlot2((UroIrmPlot)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRight().setUro2((UroIrmPlot)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRight().setLeftInterpolation((String)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRight().setDataDeleted2((float[][])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRight().setCounterDelete2((Integer)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRight().setZoom2((float[])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRight().setCounterZoom2((Integer)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRight().setPIDZoom2((float[][])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRight().setPIDCounterZoom2((Integer)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRight().setValueYFromUrograph2((float[])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceRight().vasYtrace();
                }
                
                uro.getDurationPanel().getDurationRight().setDataDroite((Object[][])d.readObject());
                uro.getDurationPanel().getDurationRight().setDataGauche((Object[][])d.readObject());

                // The right study's images are looked up as TempFileVolR_R.jpg and
                // TempFileVolR_L.jpg in the extraction folder.
                boolean test = ((Boolean)d.readObject()).booleanValue();
                if(test){
                    ImagePlus impp = new ImagePlus(folderSave+"TempFileVolR_R.jpg");
                    ImageProcessor ipp = impp.getProcessor().duplicate();
                    uro.getVolumePanel().getVolumeInterfaceRight().getImageVolDroit().setIproc(ipp.duplicate());
                }
                
                test = ((Boolean)d.readObject()).booleanValue();
                if(test){
                    ImagePlus impp = new ImagePlus(folderSave+"TempFileVolR_L.jpg");
                    ImageProcessor ipp = impp.getProcessor().duplicate();
                    uro.getVolumePanel().getVolumeInterfaceRight().getImageVolGauche().setIproc(ipp.duplicate());
                }
                

                tempBool = ((Boolean)d.readObject()).booleanValue();

                if(tempBool){

                    uro.getPatlakPanel().getPatlakInterfaceRight().setArchivePlot1((UroIrmPlot)d.readObject());
                    uro.getPatlakPanel().getPatlakInterfaceRight().setUro1((UroIrmPlot)d.readObject());
                    // trace is called here in the same place as in the right-left section, between
                    // the plots and the texts.
                    uro.getPatlakPanel().getPatlakInterfaceRight().trace();

                    uro.getPatlakPanel().getPatlakInterfaceRight().setComment1((String)d.readObject());
                    uro.getPatlakPanel().getPatlakInterfaceRight().setComment3((String)d.readObject());

                    uro.getPatlakPanel().getPatlakInterfaceRight().setLabDesSlopes((String)d.readObject());
                    uro.getPatlakPanel().getPatlakInterfaceRight().setResultat((String)d.readObject());
                    uro.getPatlakPanel().getPatlakInterfaceRight().setResultat2((String)d.readObject());
                }
          
            } // ----if studyR

            // The left study section is the last study sequence, read on the getLeft panels.
            if(study_L){
                uro.getExcretionPanel().getLeft().setComment1(new String((String)d.readObject()));
                uro.getExcretionPanel().getLeft().setNote1(new String((String)d.readObject()));
                uro.getExcretionPanel().getLeft().setComment2(new String((String)d.readObject()));
                uro.getExcretionPanel().getLeft().setNote2(new String((String)d.readObject()));
                uro.getExcretionPanel().getLeft().setInjD((String)d.readObject());
                uro.getExcretionPanel().getLeft().setRefTimeD((String)d.readObject());
                uro.getExcretionPanel().getLeft().setEndD((String)d.readObject());
                uro.getExcretionPanel().getLeft().setnoraResD((String)d.readObject());
                uro.getExcretionPanel().getLeft().setInjG((String)d.readObject());
                uro.getExcretionPanel().getLeft().setRefTimeG((String)d.readObject());
                uro.getExcretionPanel().getLeft().setEndG((String)d.readObject());
                uro.getExcretionPanel().getLeft().setnoraResG((String)d.readObject());
                uro.getExcretionPanel().getLeft().setDebCourbeD((String)d.readObject());
                uro.getExcretionPanel().getLeft().setMaxYD((String)d.readObject());
                uro.getExcretionPanel().getLeft().setMaxXD((String)d.readObject());
                uro.getExcretionPanel().getLeft().setMaxDiv2XD((String)d.readObject());
                uro.getExcretionPanel().getLeft().setResT2D((String)d.readObject());
                uro.getExcretionPanel().getLeft().setDebCourbeG((String)d.readObject());
                uro.getExcretionPanel().getLeft().setMaxYG((String)d.readObject());
                uro.getExcretionPanel().getLeft().setMaxXG((String)d.readObject());
                uro.getExcretionPanel().getLeft().setMaxDiv2XG((String)d.readObject());
                uro.getExcretionPanel().getLeft().setResT2G((String)d.readObject());
                
                uro.getAreaPanel().getAreaInterfaceLeft().setComment1(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceLeft().setComment2(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceLeft().setComment3(new String((String)d.readObject()));
                String temp =  new String((String)d.readObject());
                uro.getAreaPanel().getAreaInterfaceLeft().setAire1(new String(temp));
                uro.getAreaPanel().getAreaInterfaceLeft().setFirstPoint1(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceLeft().setLastPoint1(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceLeft().setInterval1(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceLeft().setSlope1(new String((String)d.readObject()));
                
                temp =  new String((String)d.readObject());
                uro.getAreaPanel().getAreaInterfaceLeft().setAire2(new String(temp));
                uro.getAreaPanel().getAreaInterfaceLeft().setFirstPoint2(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceLeft().setLastPoint2(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceLeft().setInterval2(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceLeft().setSlope2(new String((String)d.readObject()));
                uro.getAreaPanel().getAreaInterfaceLeft().setRatio(new String((String)d.readObject()));
               
               
                temp =  new String((String)d.readObject());
                uro.getVolumePanel().getVolumeInterfaceLeft().setVolDroit(new String(temp));
                try{
                    temp = new String(temp).substring(new String("Volume:").length());
                    temp = temp.substring(0,temp.indexOf("ml")-1);
                }catch(java.lang.Exception e){}
                
                temp =  new String((String)d.readObject());
                uro.getVolumePanel().getVolumeInterfaceLeft().setVolGauche(new String(temp));
                
                try{
                    temp = new String(temp).substring(new String("Volume:").length());
                    temp = temp.substring(0,temp.indexOf("ml")-1);
                }catch(java.lang.Exception e){}
                
                uro.getVolumePanel().getVolumeInterfaceLeft().setVolRatio(new String((String)d.readObject()));
                
                
                uro.getBothPanel().getLeft().setVolR(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getLeft().setVolPcR(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getLeft().setAireR(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getLeft().setAireVolR(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getLeft().setPatlakR(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getLeft().setPatlakVolR(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getLeft().setVolL(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getLeft().setVolPcL(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getLeft().setAireL(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getLeft().setAireVolL(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getLeft().setPatlakL(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getLeft().setPatlakVolL(((Double)d.readObject()).doubleValue());
                uro.getBothPanel().getLeft().setNote(new String((String)d.readObject()));

                tempBool = ((Boolean)d.readObject()).booleanValue();
                if(tempBool){

                    uro.getExcretionPanel().getLeft().setArchivePlot1((UroIrmPlot)d.readObject());
                    uro.getExcretionPanel().getLeft().setUro1((UroIrmPlot)d.readObject());

                    uro.getExcretionPanel().getLeft().setDataDeleted1((float[][])d.readObject());
                    uro.getExcretionPanel().getLeft().setCounterDelete1((Integer)d.readObject());
                    uro.getExcretionPanel().getLeft().setZoom1((float[])d.readObject());
                    uro.getExcretionPanel().getLeft().setCounterZoom1((Integer)d.readObject());
                    uro.getExcretionPanel().getLeft().setPIDZoom1((float[][])d.readObject());
                    uro.getExcretionPanel().getLeft().setPIDCounterZoom1((Integer)d.readObject());
                }

                tempBool = ((Boolean)d.readObject()).booleanValue();

                if(tempBool){
                    uro.getExcretionPanel().getLeft().setArchivePlot2((UroIrmPlot)d.readObject());
                    uro.getExcretionPanel().getLeft().setUro2((UroIrmPlot)d.readObject());
                    uro.getExcretionPanel().getLeft().setDataDeleted2((float[][])d.readObject());
                    uro.getExcretionPanel().getLeft().setCounterDelete2((Integer)d.readObject());
                    uro.getExcretionPanel().getLeft().setZoom2((float[])d.readObject());
                    uro.getExcretionPanel().getLeft().setCounterZoom2((Integer)d.readObject());
                    uro.getExcretionPanel().getLeft().setPIDZoom2((float[][])d.readObject());
                    uro.getExcretionPanel().getLeft().setPIDCounterZoom2((Integer)d.readObject());
                }

                tempBool = ((Boolean)d.readObject()).booleanValue();
                if(tempBool){
                    uro.getAreaPanel().getAreaInterfaceLeft().setArchivePlot1((UroIrmPlot)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceLeft().setUro1((UroIrmPlot)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceLeft().setRightInterpolation((String)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceLeft().setDataDeleted1((float[][])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceLeft().setCounterDelete1((Integer)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceLeft().setZoom1((float[])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceLeft().setCounterZoom1((Integer)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceLeft().setPIDZoom1((float[][])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceLeft().setPIDCounterZoom1((Integer)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceLeft().setValueYFromUrograph1((float[])d.readObject());
                }

                tempBool = ((Boolean)d.readObject()).booleanValue();
                if(tempBool){
                    uro.getAreaPanel().getAreaInterfaceLeft().setArchivePlot2((UroIrmPlot)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceLeft().setUro2((UroIrmPlot)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceLeft().setLeftInterpolation((String)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceLeft().setDataDeleted2((float[][])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceLeft().setCounterDelete2((Integer)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceLeft().setZoom2((float[])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceLeft().setCounterZoom2((Integer)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceLeft().setPIDZoom2((float[][])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceLeft().setPIDCounterZoom2((Integer)d.readObject());
                    uro.getAreaPanel().getAreaInterfaceLeft().setValueYFromUrograph2((float[])d.readObject());
                    uro.getAreaPanel().getAreaInterfaceLeft().vasYtrace();
                }
                
                uro.getDurationPanel().getDurationLeft().setDataDroite((Object[][])d.readObject());
                uro.getDurationPanel().getDurationLeft().setDataGauche((Object[][])d.readObject());
                
                // The left study's images are looked up as TempFileVolL_R.jpg and
                // TempFileVolL_L.jpg.
                boolean test = ((Boolean)d.readObject()).booleanValue();
                if(test){
                    ImagePlus impp = new ImagePlus(folderSave+"TempFileVolL_R.jpg");
                    ImageProcessor ipp = impp.getProcessor().duplicate();
                    uro.getVolumePanel().getVolumeInterfaceLeft().getImageVolDroit().setIproc(ipp.duplicate());
                }
                
                test = ((Boolean)d.readObject()).booleanValue();
                if(test){
                    ImagePlus impp = new ImagePlus(folderSave+"TempFileVolL_L.jpg");
                    ImageProcessor ipp = impp.getProcessor().duplicate();
                    uro.getVolumePanel().getVolumeInterfaceLeft().getImageVolGauche().setIproc(ipp.duplicate());
                }

                tempBool = ((Boolean)d.readObject()).booleanValue();
                if(tempBool){
                    uro.getPatlakPanel().getPatlakInterfaceLeft().setArchivePlot1((UroIrmPlot)d.readObject());
                    uro.getPatlakPanel().getPatlakInterfaceLeft().setUro1((UroIrmPlot)d.readObject());
                    uro.getPatlakPanel().getPatlakInterfaceLeft().trace();

                    uro.getPatlakPanel().getPatlakInterfaceLeft().setComment1((String)d.readObject());
                    uro.getPatlakPanel().getPatlakInterfaceLeft().setComment3((String)d.readObject());
                    uro.getPatlakPanel().getPatlakInterfaceLeft().setLabDesSlopes((String)d.readObject());
                    uro.getPatlakPanel().getPatlakInterfaceLeft().setResultat((String)d.readObject());
                    uro.getPatlakPanel().getPatlakInterfaceLeft().setResultat2((String)d.readObject());
                }
            } // ----if studyL
            
            
            // The trailer comes next: indication and diagnosis, then the information texts in the
            // order they were written.
            uro.getDiagnosisPanel().setIndication(new String((String)d.readObject()));
            uro.getDiagnosisPanel().setDiagnosis(new String((String)d.readObject()));
            String temp1 = new String((String)d.readObject());
            uro.getInformationPanel().setCompLastName(temp1);
            String temp2 = new String((String)d.readObject());
            uro.getInformationPanel().setCompFirstName(temp2);
            
            // The window title is built from the restored names, last name first: names X and Y
            // give "MRU - X Y".
            uro.setTitle("MRU - "+temp1+" "+temp2);
            
            uro.getInformationPanel().setCompBirthdate(new String((String)d.readObject()));
            uro.getInformationPanel().setCompGender(new String((String)d.readObject()));
            uro.getInformationPanel().setCompWeight(new String((String)d.readObject()));
            uro.getInformationPanel().setCompID(new String((String)d.readObject()));
            uro.getInformationPanel().setCompDate(new String((String)d.readObject()));
            uro.getInformationPanel().setCompType(new String((String)d.readObject()));
            uro.getInformationPanel().setCompPraticienLastName(new String((String)d.readObject()));
            uro.getInformationPanel().setCompPraticienFirstName(new String((String)d.readObject()));
            uro.getInformationPanel().setCompHospital(new String((String)d.readObject()));
            
        
            
            // The vectors are read as names, comments, then numbers. refreshImage is called once
            // names and comments are in place and before the numbers are set.
            Vector vecNomImage = (Vector)d.readObject();
            uro.getSA().setNomImage(vecNomImage);
            uro.getSA().setComImage((Vector)d.readObject());
            uro.refreshImage();
            uro.getSA().setNumberImage((Vector)d.readObject());
            // The ROI vector is restored before the ROI files are opened, because its size gives
            // the number of tempRoiFile entries to read.
            uro.setVecRoi((Vector)d.readObject());
            
                // allRoi is created here, so openRoi can only add to it after this line during an
                // open.
                allRoi = new ArrayList();
                for(int i = 0 ; i < uro.getVecRoi().size() ; i++){

                    // File i holds the ROI that was at index i of alROI when saved, so allRoi
                    // keeps the saved order. This depends on the ROI vector and alROI having had
                    // the same length at save time.
                    openRoi(folderSave+"tempRoiFile"+String.valueOf(i)+".roifile");

                    File f = new File(folderSave+"tempRoiFile"+String.valueOf(i)+".roifile");
                    f.delete();
                    f = null;
                    
                }
                // The rebuilt list replaces the frame's ROI list, and refreshRoi runs after it.
                uro.setRoiArrayList(allRoi);
                uro.refreshRoi();
                
                
            
            // Closing the object stream also closes the file stream under it before data.dat is
            // deleted.
            d.close();
            
            File f = new File(folderSave+"data.dat");
            f.delete();
            f = null;
            
        }catch(Exception e){
            // A read error after nouveauExam leaves the new frame partly filled, and that frame is
            // still returned below.
            JOptionPane.showMessageDialog(uro,"Open problem","Error ",JOptionPane.ERROR_MESSAGE);
        }finally{
            SaveExam.closeQuietly(dataIn);
            // data.dat is deleted in every case, including after a read failure. Extracted images,
            // JPEGs and ROI files the loop did not reach stay in the folder.
            new File(folderSave+"data.dat").delete();
        }
         
        // This is reached only on the path where the folder checks passed and extraction
        // succeeded.
        return uro;
        
        }//end else open or not
        
    }//end of method

    /**
     * saveRoi encodes one ROI in ImageJ's ROI file format at path. The encoder receives a clone of
     * r rather than r itself. It returns false after an error dialog if encoding throws, and true
     * otherwise.
     */
    public boolean saveRoi(String path,Roi r){
        
        RoiEncoder re = new RoiEncoder(path);
        try{
            re.write((Roi)r.clone());
        }catch(java.lang.Exception e){
            JOptionPane.showMessageDialog(uro,"Saved problem","Error ",JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
    /**
     * openRoi reads an ROI file with ImageJ's Opener and appends a clone of the result to allRoi,
     * which must already exist. It returns true whenever the call completes.
     */
    public boolean openRoi(String path){

        Opener o = new Opener();        
        Roi roi = o.openRoi(path);
        allRoi.add( ( (Roi) (roi.clone()) ) );
        return true;
        
    }

    
}
