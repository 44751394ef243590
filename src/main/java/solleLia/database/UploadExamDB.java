/*
 * Imports a user-chosen directory tree and hands the resulting directories to UpExamBDInterface.
 * Construction shows a directory chooser; on confirmation a worker thread runs run() while a modal
 * progress dialog is shown. In the default mode each file is read as DICOM and copied into
 * /temp/bd/<series time>, one folder per distinct value; in sort mode only the parent directories
 * of files are collected. The collected list goes to UpExamBDInterface, and setPB and setEndRunner
 * let other code drive and close the progress bar.
 */
package solleLia.database;

import ij.IJ;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import solleLia.UroIrm_V5;
import solleLia.gui.ProgressBarUI;
import solleLia.tools.DicomImage;

public class UploadExamDB implements Runnable {

ArrayList repertoire;
Thread runner;
ProgressBarUI progress_bar;
UroIrm_V5 uro;
File fileToThread = null;
UpExamBDInterface fen;

boolean sort = false;



public UploadExamDB(UroIrm_V5 u) {
  uro = u;
  repertoire = new ArrayList();
  traitement();
}

/**
 * The flag's value is not read; any call to this constructor selects sort mode.
 */
public UploadExamDB(UroIrm_V5 u, boolean t) {
  uro = u;
  repertoire = new ArrayList();
  sort = true;
  traitement();
}

/**
 * dir is the full destination file path; an existing file there is overwritten, and an I/O error
 * is printed while both channels are still closed.
 */
public static void copyToDir(String file, String dir) {
    FileChannel srcChannel = null;
    FileChannel dstChannel = null;
    try {
      srcChannel = new FileInputStream(file).getChannel();
      dstChannel = new FileOutputStream(dir).getChannel();
      dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try { if (srcChannel != null) srcChannel.close(); } catch (IOException e) {}
      try { if (dstChannel != null) dstChannel.close(); } catch (IOException e) {}
    }
}

/**
 * Directories are walked depth-first; a directory still falls through to the try block after its
 * children, and any exception there is ignored.
 */
private void balade(File path) {

File f = path;
if (!f.isFile()) {               // .isFile permet de tester si c'est un fichier (vs un repertoire)
  File[] lf = f.listFiles();
  if (lf == null || lf.length==0) return;
  for (int i=0; i<lf.length; i++) balade(lf[i]);
}
IJ.redirectErrorMessages();
try{
  progress_bar.setTheMessage(f.getName());
  DicomImage di = new DicomImage(f.getAbsolutePath());
  // Tag (0008,0031) is the DICOM Series Time; an empty value skips the file.
  String s1 = di.Prop.GetDicomValue("0008,0031");
  // The canonical-path check keeps the folder under /temp/bd, so a value such as ../x is not used.
  if (!s1.equals("") && isUnderBase(new File("/temp/bd"), new File("/temp/bd/" + s1))) {
    // File.equals compares paths, so each folder is created and listed once.
    if (!repertoire.contains(new File("/temp/bd/" + s1))) {
      File fe = new File("/temp/bd/" + s1);
      fe.mkdirs();
      repertoire.add(fe);
    }
    copyToDir(f.getAbsolutePath(), "/temp/bd/" + s1 + "/" + f.getName());
  }
} catch(Exception e){}

}

/**
 * A separator is appended to the base before the prefix test, e.g. /temp/bd becomes /temp/bd/, so
 * /temp/bdx/1 fails while /temp/bd/1 passes; the base itself also fails.
 */
private static boolean isUnderBase(File base, File target) throws IOException {
  String basePath = base.getCanonicalPath();
  String targetPath = target.getCanonicalPath();
  return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
}

private void balade2(File path) {
  File f = path;
  if (!f.isFile()) {               // .isFile permet de tester si c'est un fichier (vs un repertoire)
    File[] lf = f.listFiles();
    if (lf == null || lf.length==0) return;
    for (int i=0; i<lf.length; i++) balade2(lf[i]);
  } else if (!repertoire.contains(new File(f.getParent()))) repertoire.add(new File(f.getParent()));
IJ.redirectErrorMessages();
}

private void traitement() {

  JFileChooser jfc = new JFileChooser(uro.getFileArbo());
  jfc.setDialogTitle("Choose an image directory");
  jfc.setDialogType(JFileChooser.SAVE_DIALOG);
  jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
  int res = jfc.showSaveDialog(uro);

  // Cancel or error stops here, before any thread or progress dialog exists.
  if ((res==JFileChooser.ERROR_OPTION) || (res==JFileChooser.CANCEL_OPTION)) {
      IJ.showStatus("Save aborted");
      return;
  }

  String arbo = new String(jfc.getSelectedFile().toString());
  jfc = null;

  fileToThread = new File(arbo);

  progress_bar = new ProgressBarUI(uro, "Processing ...", true, "File");
  progress_bar.SetCanceled(false);
  progress_bar.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
  progress_bar.SetText("Work in progress");
  progress_bar.setModal(true);

  // The thread starts before showDialog because the dialog is modal and would hold this thread
  // while shown.
  runner = new Thread(this, "Working");
  runner.start();
  progress_bar.showDialog(true);
}

public void run() {
  try{
    progress_bar.SetValue(0.1);
    if (!sort) balade(fileToThread);
    else balade2(fileToThread);
    progress_bar.SetValue(0.6);
  } catch(Exception e){}
  // With no collected directory nothing further opens.
  if (repertoire.size()==0) return;
  // Runs on the worker thread, not the event dispatch thread.
  fen = new UpExamBDInterface(uro, this, repertoire, sort);
}

public void setEndRunner() {
  progress_bar.dispose();
  progress_bar = null;
}

public void setPB(double d) {
  progress_bar.SetValue(d);
}

}
