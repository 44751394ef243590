/*
 * Uploads the results of the exam open in the main window to a MySQL database, and does all of it
 * inside the constructor. It gets a login from ConnectionDB and reads the host and port from a
 * serialized config file, then connects. It stops if the exam number already has a row in one of
 * the three result tables, or if it has no patient row. It then copies the flags from
 * uro.getAllBoolean() into fields, runs one save method per enabled side and then the global save,
 * and hands the flags, a folder on the host and the open statement to SaveExamBD and SaveReportBD.
 * The side save methods read values from the main window's panels and write through update(), and
 * each exit after connecting tries to close the statement and connection.
 */
package solleLia.database;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import solleLia.UroIrm_V5;

/*
*              This class uploads the results of the current exam to the DataBase
*
*/

public class UpResultDB {

	/**
	 * Main window given to the constructor; every uploaded value, the exam number and the parent
	 * of every dialog come from it.
	 */
	UroIrm_V5 uro ;
	
	/**
	 * Database host, read first from the config file; it is used in the JDBC URL and also as the
	 * share root of the folder where the report and curves are written.
	 */
	String arbo ;
	/**
	 * Port, read second from the config file and placed after the colon in the JDBC URL.
	 */
	String port = null ;

	/**
	 * Opened in the constructor and used by the lookups, update() and saveResultGlobaux(); it is
	 * closed by the constructor's finally block, or earlier by a step that fails.
	 */
	private Connection myConnection ;
	/**
	 * Created with the connection but never used to run a query in this class; it is only passed
	 * to SaveReportBD and closed together with the connection.
	 */
	private Statement stmt ;

	/**
	 * Side flags: s_RL selects saveResultRL, s_R selects saveResultR and s_L selects saveResultL.
	 * More than one can be true, and each true flag writes its own tables.
	 */
	boolean s_RL ;
	boolean s_R ;
	boolean s_L ;
	/**
	 * Result-kind flags, filled by initAllBoolean(). bNora, bTDemi, bArea, bVolume and bAreaVolume
	 * only decide whether columns get panel values or stay empty text, while bDuration and bPatlak
	 * decide whether their rows are written at all. The others are used here only as arguments to
	 * SaveReportBD.
	 */
	boolean bExcretion ;
	boolean bNora ;
	boolean bTDemi ;
	boolean bExcNote ;
	boolean bArea ;
	boolean bVolume ;
	boolean bAreaVolume ;
	boolean bDuration ;
	boolean bRegistration ;
	boolean bIndication ;
	boolean bPatlak ;
	
	/**
	 * The steps must run in the order shown: credentials, config, connection, duplicate check,
	 * patient lookup, flags, side saves, global save, then files. An early failure shows one
	 * dialog and returns, so every later step is left undone.
	 */
	public UpResultDB(UroIrm_V5 u) {
		uro = u ;

		// ConnectionDB is built with the main window. When getExitValue() is false, no login is
		// read and the constructor returns before any file or connection is touched.
		ConnectionDB cdb = new ConnectionDB(uro) ;
		if(!cdb.getExitValue()) return ;
		String log = cdb.getLogin() ;
		String pass = cdb.getPassword() ;
					
		// The path is relative, so it resolves against the current working directory of the
		// running program.
		File file = new File("./plugins/MRU 5/DatabaseConfig.txt") ;
		if (!file.exists()) { // if file does not exist
			JOptionPane.showMessageDialog(uro, "Configuration File Not Found", "Error", JOptionPane.ERROR_MESSAGE) ;
			return ;
		}
		else { // if it exists
			FileInputStream fis = null ;
			try { // read if

				// The file is read as Java serialization, so it must have been written by an
				// ObjectOutputStream as two String objects. Any other content ends in the catch
				// below, including a ClassCastException when an object is not a String.
				fis = new FileInputStream(file) ;
				ObjectInputStream d = new ObjectInputStream(fis) ;

				// the file holds the database host then the port
				arbo = (String)d.readObject() ;
				port = (String)d.readObject() ;
				
				// Closing the object stream also closes the file stream under it, so fis needs
				// closing by hand only on the failure path.
				d.close() ;
			} // fin read if
			catch (Exception ex) { // catch if
				// On a read failure the file stream is closed if it was opened, the dialog is
				// shown, and no connection is attempted.
				try {if (fis != null) fis.close() ;} catch (Exception ec) {}
				JOptionPane.showMessageDialog(uro, "Configuration File Problem", "Error", JOptionPane.ERROR_MESSAGE) ;
				return ;
			} // fin catch if
		} //fin else if
		
		try {
			// Loads the MySQL driver class by name. A missing driver throws here and takes the
			// same connection-error path as a refused login or an unreachable host.
			Class.forName("com.mysql.jdbc.Driver") ; 
			myConnection = DriverManager.getConnection("jdbc:mysql://" + arbo + ":" + port + "/uroirm", log, pass) ;
			stmt = myConnection.createStatement() ;
		}
		catch (Exception ef) {
			// Releases whatever was opened before the failure. The close calls sit in their own
			// try so that an error while closing cannot stop the dialog from showing.
			try {myConnection.close() ; 
			stmt.close() ;
			}
			catch (Exception eff) {}
			JOptionPane.showMessageDialog(uro, "Connection Error", "Error ", JOptionPane.ERROR_MESSAGE) ;
			return ;
		}	
		
		//check in the database if exam was interpreted before
		String examID = uro.getInformationPanel().getCompID() ;

		// An exam with a row in any one of the three result tables counts as already interpreted,
		// whichever sides it had. If a lookup throws, the upload stops with an error.
		try {
			// Each lookup joins identite, matched on the exam number, to one result table through
			// res_id_identite, so nothing is written before all three checks pass.
			PreparedStatement ps = myConnection.prepareStatement("select res.* from resultat_Right_Left res, identite id"
			+" where id.id_numero_exam=? and id.id_identite_key=res_id_identite") ;
			// The exam number is bound as a parameter rather than pasted into the SQL text.
			ps.setString(1, examID) ;
			ResultSet rs = ps.executeQuery() ;
			// Only the presence of a first row matters; none of its columns are read.
			if (rs.next()) {
				JOptionPane.showMessageDialog(uro, "Exam already interpreted", "Error", JOptionPane.ERROR_MESSAGE);
				// Statement and connection are closed before returning, because this exit comes
				// before the try whose finally block closes them.
				try {stmt.close(); myConnection.close() ;}
				catch (Exception ew) {}
				return ;
			}
			
			// Same check against resultat_Up_Low_Right, reusing ps and rs.
			ps = myConnection.prepareStatement("select res.* from resultat_Up_Low_Right res, identite id"
			+" where id.id_numero_exam=? and id.id_identite_key=res_id_identite") ;
			ps.setString(1, examID) ;
			rs = ps.executeQuery() ;
			if (rs.next()) {
				JOptionPane.showMessageDialog(uro, "Exam already interpreted", "Error", JOptionPane.ERROR_MESSAGE);
				try {stmt.close(); myConnection.close() ;}
				catch (Exception ew) {}
				return ;
			}
			
			// Same check against resultat_Up_Low_Left, the last of the three.
			ps = myConnection.prepareStatement("select res.* from resultat_Up_Low_Left res, identite id"
			+" where id.id_numero_exam=? and id.id_identite_key=res_id_identite") ;
			ps.setString(1, examID) ;
			rs = ps.executeQuery() ;
			if (rs.next()) {
				JOptionPane.showMessageDialog(uro, "Exam already interpreted", "Error", JOptionPane.ERROR_MESSAGE);
				try {stmt.close(); myConnection.close() ;}
				catch (Exception ew) {}
				return ;
			}
			

		}
		catch (Exception ex) {
			// Any SQL error in the three lookups, such as a missing table or column, ends the
			// upload here with nothing written.
			JOptionPane.showMessageDialog(uro, "Database Error", "Error", JOptionPane.ERROR_MESSAGE);
			try {stmt.close(); myConnection.close() ;}
			catch (Exception ew) {}
			return ;
		}
		
		String identite ;
		String nom, prenom, id_exam ;
		try {
			// Reads the name, first name, exam number and anonymous key through the
			// identite–anonyme join. The anonymous key is the value every result row is stored
			// under, while the name and exam number only build the folder path further down.
			PreparedStatement ps = myConnection.prepareStatement("select id_nom, id_prenom, id_numero_exam, an_anonyme_key from identite, anonyme"
			+" where id_numero_exam=? and id_identite_key=an_id_identite") ;
			ps.setString(1, examID) ;
			ResultSet rs = ps.executeQuery() ;
			// The result of next() is not tested. With no matching row, the getString call below
			// throws SQLException, which the catch turns into the no-patient message. With several
			// rows, only the first is used.
			rs.next() ;
			identite = rs.getString("an_anonyme_key") ;
			nom = rs.getString("id_nom") ;
			prenom = rs.getString("id_prenom") ;
			id_exam = rs.getString("id_numero_exam") ;
		}
		catch (Exception exe) {
			JOptionPane.showMessageDialog(uro, "No patient with this exam ID", "Error", JOptionPane.ERROR_MESSAGE);
			try {stmt.close(); myConnection.close() ;}
			catch (Exception ew) {}
			return ;
		}	

		//Modifs to upload results in BD.
		try {
		// Must run before the save calls, since they and SaveReportBD read the flag fields it
		// sets. The enclosing try has no catch, so a runtime exception from here or from a panel
		// getter in a save method still closes the connection in finally and then leaves the
		// constructor.
		initAllBoolean() ;
		
		//save result values in database
		if (s_RL) saveResultRL(identite) ;
		// Sides run in the order RL, R, L. The order matters because saveResultR and saveResultL
		// delete main result rows of the sides run before them when their own main insert fails.
		if (s_R) saveResultR(identite) ;
		if (s_L) saveResultL(identite) ;
		// Indication and diagnosis are always saved, whatever the side flags are; its errors are
		// reported in a dialog.
		saveResultGlobaux(identite) ;		
			
		//Save report and curves
		try {
			// A network path rooted at the database host and named from the patient. For host H,
			// name N, first name P and exam E it is //H/DataBase UroIrm/N P - E/, and the files go
			// to its Interpretation subfolder.
			String folder = "//" + arbo + "/DataBase UroIrm/" + nom + " " + prenom + " - " + id_exam + "/" ;
			File destination = new File(folder + "/Interpretation/") ;
			// mkdirs creates every missing folder in the chain. It returns false when it created
			// nothing, which includes the case where the folder already exists; its result is not
			// used.
			destination.mkdirs() ;
			
			// SaveExamBD gets the side flags and the destination folder, and saveExamen() runs
			// before the report object is built.
			SaveExamBD sebd = new SaveExamBD(uro, s_RL, s_R, s_L, destination.toString()) ;
			sebd.saveExamen() ;
			// SaveReportBD is handed the still-open statement and the anonymous key, so it must be
			// built here, before the finally block closes both.
			new SaveReportBD(uro, s_RL, s_R, s_L, bExcretion, bNora, bTDemi, bExcNote, bArea, bVolume, bAreaVolume, bDuration, bRegistration, bIndication, bPatlak, destination.toString(), stmt, identite) ;
		}
		catch (Exception ew) {
			// A failure here leaves the database rows already written in place; only the files are
			// affected.
			JOptionPane.showMessageDialog(uro, "Error, report and curves not saved", "Error", JOptionPane.ERROR_MESSAGE);
		}
		
		}
		finally {
		// Final close, reached on every path from here. Any failure in the report step above has
		// already been reported.
		try {stmt.close(); myConnection.close() ;}
		catch (Exception ew) {}
		}
		
	} //End of constructor

	/*
	*             Init boolean values from uro methods
	*/
	
	private void initAllBoolean() {
		// getAllBoolean() must return at least 14 entries in this fixed order. A shorter array
		// throws ArrayIndexOutOfBoundsException, which the constructor does not catch; it leaves
		// after the finally block closes the connection.
		boolean[] tab = uro.getAllBoolean() ;
		
		//modifs to upload results in BD.
		s_RL = tab[0] ;
		s_R = tab[1] ;
		s_L = tab[2] ;
		bExcretion = tab[3] ;
		bNora = tab[4] ;
		bTDemi = tab[5] ;
		bExcNote = tab[6] ;
		bArea = tab[7] ;
		bVolume = tab[8] ;
		bAreaVolume = tab[9] ;
		bDuration = tab[10] ;
		bRegistration = tab[11] ;
		bIndication = tab[12] ;
		bPatlak = tab[13] ;
	}
	
	/*
	*
	*         Method to save all datas of one patient in resultat_right_left, duration_rl and resultat_patlak_rl tables.
	*/
	  
	private void saveResultRL(String identitePatient) {

		// Every value starts as empty text, so a result kind whose flag is off is still written,
		// with empty text in its columns, instead of being left out of the row. The D getters fill
		// the ExR_ columns and the G getters fill the ExL_ columns.
		String Nora_D_Inj = "" ;
		String Nora_D_Ref_Time = "" ;
		String Nora_D_End = "" ;
		String Nora_D_Res = "" ;

		String Nora_G_Inj = "" ;
		String Nora_G_Ref_Time = "" ;
		String Nora_G_End = "" ;
		String Nora_G_Res = "" ;

		if (bNora) {

			Nora_D_Inj = uro.getExcretionPanel().getRightLeft().getInjD() ;
			Nora_D_Ref_Time = uro.getExcretionPanel().getRightLeft().getRefTimeD() ;
			Nora_D_End = uro.getExcretionPanel().getRightLeft().getEndD() ;
			Nora_D_Res = uro.getExcretionPanel().getRightLeft().getnoraResD() ;

			Nora_G_Inj = uro.getExcretionPanel().getRightLeft().getInjG() ;
			Nora_G_Ref_Time = uro.getExcretionPanel().getRightLeft().getRefTimeG() ;
			Nora_G_End = uro.getExcretionPanel().getRightLeft().getEndG() ;
			Nora_G_Res = uro.getExcretionPanel().getRightLeft().getnoraResG() ;
		}

		String TDemi_D_Deb = "" ;
		String TDemi_D_MaxYD = "" ;
		String TDemi_D_MaxXD = "" ;
		String TDemi_D_Res = "" ;
		String TDemi_G_Deb = "";
		String TDemi_G_MaxYD = "" ;
		String TDemi_G_MaxXD = "" ;
		String TDemi_G_Res = "" ;

		if (bTDemi) {

			TDemi_D_Deb = uro.getExcretionPanel().getRightLeft().getDebCourbeD() ;
			TDemi_D_MaxYD = uro.getExcretionPanel().getRightLeft().getMaxYD() ;
			TDemi_D_MaxXD = uro.getExcretionPanel().getRightLeft().getMaxXD() ;
			TDemi_D_Res = uro.getExcretionPanel().getRightLeft().getResT2D() ;
			TDemi_G_Deb = uro.getExcretionPanel().getRightLeft().getDebCourbeG() ;
			TDemi_G_MaxYD = uro.getExcretionPanel().getRightLeft().getMaxYG() ;
			TDemi_G_MaxXD = uro.getExcretionPanel().getRightLeft().getMaxXG() ;
			TDemi_G_Res = uro.getExcretionPanel().getRightLeft().getResT2G() ;
		}

		String AUC_areaR = "" ;
		String AUC_firstR = "" ;
		String AUC_lastR = "" ;
		String AUC_interR = "" ;
		String AUC_slopeR = "" ;
		String AUC_areaL = "" ;
		String AUC_firstL = "" ;
		String AUC_lastL = "" ;
		String AUC_interL = "" ;
		String AUC_slopeL = "" ;
		String AUC_ratioRL = "" ;

		if (bArea) {

			// Values with suffix 1 go to the AreaR columns, those with suffix 2 go to the AreaL
			// columns, and getRatio goes to AreaRatio.
			AUC_areaR = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getAire1()) ;
			AUC_firstR = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getFirstPoint1()) ;
			AUC_lastR = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getLastPoint1()) ;
			AUC_interR = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getInterval1()) ;
			AUC_slopeR = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getSlope1()) ;
			AUC_areaL = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getAire2()) ;
			AUC_firstL = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getFirstPoint2()) ;
			AUC_lastL = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getLastPoint2()) ;
			AUC_interL = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getInterval2()) ;
			AUC_slopeL = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getSlope2()) ;
			AUC_ratioRL = new String(uro.getAreaPanel().getAreaInterfaceRightLeft().getRatio()) ;
		}

		String Vol_R = "" ;
		String Vol_L = "" ;
		String Vol_ratioRL = "" ;

		if (bVolume) {

			int ind ;

			// Each volume text is cut to the characters from index 7 up to and including its last
			// space. For a 16-character text whose last space is at index 12, indexes 7 to 12 are
			// kept: six characters, ending with that space. A text with no space becomes empty.
			Vol_R = new String(uro.getVolumePanel().getVolumeInterfaceRightLeft().getVolDroit()) ;
			ind = Vol_R.lastIndexOf(" ") ;
			if (ind == -1) Vol_R = new String("") ;
			else Vol_R = Vol_R.substring(7,ind+1) ;
			Vol_L = new String(uro.getVolumePanel().getVolumeInterfaceRightLeft().getVolGauche()) ;
			ind = Vol_L.lastIndexOf(" ") ;
			if (ind == -1) Vol_L = new String("") ;
			else Vol_L = Vol_L.substring(7,ind+1) ;
			// The ratio keeps only what follows the last space. For a 10-character text whose last
			// space is at index 5, that is the final four characters; a text ending in a space
			// gives empty text.
			Vol_ratioRL = new String(uro.getVolumePanel().getVolumeInterfaceRightLeft().getVolRatio()) ;
			ind = Vol_ratioRL.lastIndexOf(" ") ;
			if (ind == -1) Vol_ratioRL = new String("") ;
			else Vol_ratioRL = Vol_ratioRL.substring(ind+1) ;
		}


		String AVR_vol = "" ;
		String AVR_vol_rat = "" ;
		String AVR_reno_rat = "" ;
		String AVR_reno_vol_rat = "" ;
		String AVL_vol = "" ;
		String AVL_vol_rat = "" ;
		String AVL_reno_rat = "" ;
		String AVL_reno_vol_rat = "" ;

		if (bAreaVolume) {

			// Each value is turned into text with Double.toString and cut to its first nine
			// characters when it is longer than ten. For example, 12.3456789012 (13 characters)
			// becomes 12.345678, while a text of exactly ten characters is kept whole.
			AVR_vol = new String(new Double(uro.getBothPanel().getRightLeft().getVolRVal()).toString()) ;
			if (AVR_vol.length() > 10) AVR_vol = AVR_vol.substring(0,9) ;
			AVR_vol_rat = new String(new Double(uro.getBothPanel().getRightLeft().getVolPcRVal()).toString()) ;
			if (AVR_vol_rat.length() > 10) AVR_vol_rat = AVR_vol_rat.substring(0,9) ;
			AVR_reno_rat = new String(new Double(uro.getBothPanel().getRightLeft().getAireRVal()).toString()) ;
			if (AVR_reno_rat.length() > 10) AVR_reno_rat = AVR_reno_rat.substring(0,9) ;
			AVR_reno_vol_rat = new String(new Double(uro.getBothPanel().getRightLeft().getAireVolRVal()).toString()) ;
			if (AVR_reno_vol_rat.length() > 10) AVR_reno_vol_rat = AVR_reno_vol_rat.substring(0,9) ;

			// The L getters fill the AVL columns by the same rule.
			AVL_vol = new String(new Double(uro.getBothPanel().getRightLeft().getVolLVal()).toString()) ;
			if (AVL_vol.length() > 10) AVL_vol = AVL_vol.substring(0,9) ;
			AVL_vol_rat = new String(new Double(uro.getBothPanel().getRightLeft().getVolPcLVal()).toString()) ;
			if (AVL_vol_rat.length() > 10) AVL_vol_rat = AVL_vol_rat.substring(0,9) ;
			AVL_reno_rat = new String(new Double(uro.getBothPanel().getRightLeft().getAireLVal()).toString()) ;
			if (AVL_reno_rat.length() > 10) AVL_reno_rat = AVL_reno_rat.substring(0,9) ;
			AVL_reno_vol_rat = new String(new Double(uro.getBothPanel().getRightLeft().getAireVolLVal()).toString()) ;
			if (AVL_reno_vol_rat.length() > 10) AVL_reno_vol_rat = AVL_reno_vol_rat.substring(0,9) ;
		}

		//upload values in results
			
		try {
			// Values are bound by position, so the 39 arguments must stay in the same order as the
			// 39 columns; the anonymous key goes last, into res_RL_anonyme_key.
			update("insert into resultat_right_left(ExR_NORA_inj, ExR_NORA_ref, ExR_NORA_end, ExR_NORA_res, ExR_TD_Ppoint, ExR_TD_max, ExR_TD_timeMax, ExR_TD_res, ExL_NORA_inj, ExL_NORA_ref, ExL_NORA_end, ExL_NORA_res, ExL_TD_Ppoint, ExL_TD_max, ExL_TD_timeMax, ExL_TD_res, AreaR_Res, AreaR_FP, AreaR_LP, AreaR_Int, R_slope, AreaL_Res, AreaL_FP, AreaL_LP, AreaL_Int, L_slope, AreaRatio, VolR_vol, VolL_vol, volRL_ratio, AVR_vol, AVR_vol_rat, AVR_reno_rat, AVR_reno_vol_rat, AVL_vol, AVL_vol_rat, AVL_reno_rat, AVL_reno_vol_rat, res_RL_anonyme_key) values ("
			+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
			+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
			+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
			+ "?, ?, ?, ?, ?, ?, ?, ?, ?)",
			Nora_D_Inj, Nora_D_Ref_Time, Nora_D_End, Nora_D_Res, TDemi_D_Deb,
			TDemi_D_MaxYD, TDemi_D_MaxXD, TDemi_D_Res, Nora_G_Inj,
			Nora_G_Ref_Time, Nora_G_End, Nora_G_Res, TDemi_G_Deb,
			TDemi_G_MaxYD, TDemi_G_MaxXD, TDemi_G_Res, AUC_areaR,
			AUC_firstR, AUC_lastR, AUC_interR,
			AUC_slopeR, AUC_areaL, AUC_firstL,
			AUC_lastL, AUC_interL, AUC_slopeL,
			AUC_ratioRL, Vol_R, Vol_L,
			Vol_ratioRL, AVR_vol, AVR_vol_rat,
			AVR_reno_rat, AVR_reno_vol_rat, AVL_vol,
			AVL_vol_rat, AVL_reno_rat, AVL_reno_vol_rat, identitePatient) ;
		}
		catch (Exception ex) {
			// On failure the method shows its message and returns, so the duration and Patlak rows
			// are not uploaded.
			JOptionPane.showMessageDialog(uro, "Error, results not uploaded", "Error", JOptionPane.ERROR_MESSAGE);
			// Once the connection is closed here, any later step of this upload that calls
			// prepareStatement throws and shows its own dialog.
			try {stmt.close(); myConnection.close() ;}
			catch (Exception ew) {}
			return ;
		}
		
		//upload values in Duration_RL
			
		if (bDuration) {
		
			// Rows from getDataDroite are stored as 'Right' and rows from getDataGauche as 'Left'.
			// Each row supplies five cells, columns 0 to 4, and update() binds them as text.
			Object[][] valDroit = uro.getDurationPanel().getDurationRightLeft().getDataDroite() ;
			Object[][] valGauche =  uro.getDurationPanel().getDurationRightLeft().getDataGauche() ;
			
			// The loop stops one short of the array length, so the final row of each table is not
			// sent. A 4-row table sends rows 0 to 2, and a table of 0 or 1 rows sends nothing. A
			// failed row shows a dialog and the loop goes on with the next one.
			for (int i=0; i<valDroit.length-1; i++) {
				try {
					update("insert into duration_rl(sideRL, titreRL, sequenceRL, t1RL, t2RL, diffRL, durRL_anonyme_key) values ('Right', ?, ?, ?, ?, ?, ?)",
					valDroit[i][0], valDroit[i][1], valDroit[i][2], valDroit[i][3],
					valDroit[i][4], identitePatient) ;
				}
				catch (Exception erf) {
					JOptionPane.showMessageDialog(uro, "Error, Duration results not uploaded", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
			// Same rules for the Gauche table: the last row is left out and each failing row
			// raises its own dialog.
			for (int i=0; i<valGauche.length-1; i++) {
				try {
					update("insert into duration_rl(sideRL, titreRL, sequenceRL, t1RL, t2RL, diffRL, durRL_anonyme_key) values ('Left', ?, ?, ?, ?, ?, ?)",
					valGauche[i][0], valGauche[i][1], valGauche[i][2], valGauche[i][3],
					valGauche[i][4], identitePatient) ;
				}
				catch (Exception erf) {
					JOptionPane.showMessageDialog(uro, "Error, Duration results not uploaded", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		
		//upload values in Patlak_RL
			
		String patR_Slope = "" ;
		String patR_Slope_Rat = "" ;
		String patR_Slope_Vol_Rat = "" ;
		String patL_Slope = "" ;
		String patL_Slope_Rat = "" ;
		String patL_Slope_Vol_Rat = "" ;
			
		if (bPatlak) {
			
			// Slope texts longer than ten characters keep their first seven, and the percentage
			// texts keep their first four. A 12-character slope 0.0123456789 becomes 0.01234 and a
			// 12-character ratio 45.678901234 becomes 45.6; texts of ten characters or fewer are
			// kept whole.
			patR_Slope = new String(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getSlopeDroite()) ;
			if (patR_Slope.length() > 10) patR_Slope = patR_Slope.substring(0,7) ;
			patR_Slope_Rat = new String(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getSlopePcDroite()) ;
			if (patR_Slope_Rat.length() > 10) patR_Slope_Rat = patR_Slope_Rat.substring(0,4) ;
			patR_Slope_Vol_Rat = new String(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getSlopeVolPcDroite()) ;
			if (patR_Slope_Vol_Rat.length() > 10) patR_Slope_Vol_Rat = patR_Slope_Vol_Rat.substring(0,4) ;
			patL_Slope = new String(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getSlopeGauche()) ;
			if (patL_Slope.length() > 10) patL_Slope = patL_Slope.substring(0,7) ;
			patL_Slope_Rat = new String(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getSlopePcGauche()) ;
			if (patL_Slope_Rat.length() > 10) patL_Slope_Rat = patL_Slope_Rat.substring(0,4) ;
			patL_Slope_Vol_Rat = new String(uro.getPatlakPanel().getPatlakInterfaceRightLeft().getSlopeVolPcGauche()) ;
			if (patL_Slope_Vol_Rat.length() > 10) patL_Slope_Vol_Rat = patL_Slope_Vol_Rat.substring(0,4) ;
			
			try {
				// Columns run slope, percentage, then volume percentage, each as the Droite value
				// followed by the Gauche value, then the key; the arguments follow that same
				// order.
				update("insert into resultat_patlak_rl(rp_right_kidney_slope, rp_left_kidney_slope, rp_right_kidney_rat, rp_left_kidney_rat, rpvol_right_kidney, rpvol_left_kidney, rp_anonyme_key) values (?, ?, ?, ?, ?, ?, ?)",
				patR_Slope, patL_Slope, patR_Slope_Rat,
				patL_Slope_Rat, patR_Slope_Vol_Rat, patL_Slope_Vol_Rat, identitePatient) ;
			}
			catch (Exception erf) {
				JOptionPane.showMessageDialog(uro, "Error, Patlak results not uploaded", "Error", JOptionPane.ERROR_MESSAGE);
				// The connection is closed after a Patlak failure, and the method has no more
				// steps, so it falls through to its end.
				try {stmt.close(); myConnection.close() ;}
				catch (Exception ew) {}
			}
		}
	
	}

	/*
	*             Method to save all datas of one patient in resultat_up_low_left, duration_l and resultat_patlak_left tables.
	*/
	  
	private void saveResultL(String identitePatient) {

		// Works like saveResultRL but reads each panel's Left getters. D values fill the ExUL_
		// columns and G values fill the ExLL_ columns, with the same empty-text defaults.
		String Nora_D_Inj = "" ;
		String Nora_D_Ref_Time = "" ;
		String Nora_D_End = "" ;
		String Nora_D_Res = "" ;

		String Nora_G_Inj = "" ;
		String Nora_G_Ref_Time = "" ;
		String Nora_G_End = "" ;
		String Nora_G_Res = "" ;

		if (bNora) {

			Nora_D_Inj = uro.getExcretionPanel().getLeft().getInjD() ;
			Nora_D_Ref_Time = uro.getExcretionPanel().getLeft().getRefTimeD() ;
			Nora_D_End = uro.getExcretionPanel().getLeft().getEndD() ;
			Nora_D_Res = uro.getExcretionPanel().getLeft().getnoraResD() ;

			Nora_G_Inj = uro.getExcretionPanel().getLeft().getInjG() ;
			Nora_G_Ref_Time = uro.getExcretionPanel().getLeft().getRefTimeG() ;
			Nora_G_End = uro.getExcretionPanel().getLeft().getEndG() ;
			Nora_G_Res = uro.getExcretionPanel().getLeft().getnoraResG() ;
		}

		String TDemi_D_Deb = "" ;
		String TDemi_D_MaxYD = "" ;
		String TDemi_D_MaxXD = "" ;
		String TDemi_D_Res = "" ;
		String TDemi_G_Deb = "";
		String TDemi_G_MaxYD = "" ;
		String TDemi_G_MaxXD = "" ;
		String TDemi_G_Res = "" ;

		if (bTDemi) {

			TDemi_D_Deb = uro.getExcretionPanel().getLeft().getDebCourbeD() ;
			TDemi_D_MaxYD = uro.getExcretionPanel().getLeft().getMaxYD() ;
			TDemi_D_MaxXD = uro.getExcretionPanel().getLeft().getMaxXD() ;
			TDemi_D_Res = uro.getExcretionPanel().getLeft().getResT2D() ;
			TDemi_G_Deb = uro.getExcretionPanel().getLeft().getDebCourbeG() ;
			TDemi_G_MaxYD = uro.getExcretionPanel().getLeft().getMaxYG() ;
			TDemi_G_MaxXD = uro.getExcretionPanel().getLeft().getMaxXG() ;
			TDemi_G_Res = uro.getExcretionPanel().getLeft().getResT2G() ;
		}

		String AUC_areaR = "" ;
		String AUC_firstR = "" ;
		String AUC_lastR = "" ;
		String AUC_interR = "" ;
		String AUC_slopeR = "" ;
		String AUC_areaL = "" ;
		String AUC_firstL = "" ;
		String AUC_lastL = "" ;
		String AUC_interL = "" ;
		String AUC_slopeL = "" ;
		String AUC_ratioRL = "" ;

		if (bArea) {

			AUC_areaR = new String(uro.getAreaPanel().getAreaInterfaceLeft().getAire1()) ;
			AUC_firstR = new String(uro.getAreaPanel().getAreaInterfaceLeft().getFirstPoint1()) ;
			AUC_lastR = new String(uro.getAreaPanel().getAreaInterfaceLeft().getLastPoint1()) ;
			AUC_interR = new String(uro.getAreaPanel().getAreaInterfaceLeft().getInterval1()) ;
			AUC_slopeR = new String(uro.getAreaPanel().getAreaInterfaceLeft().getSlope1()) ;
			AUC_areaL = new String(uro.getAreaPanel().getAreaInterfaceLeft().getAire2()) ;
			AUC_firstL = new String(uro.getAreaPanel().getAreaInterfaceLeft().getFirstPoint2()) ;
			AUC_lastL = new String(uro.getAreaPanel().getAreaInterfaceLeft().getLastPoint2()) ;
			AUC_interL = new String(uro.getAreaPanel().getAreaInterfaceLeft().getInterval2()) ;
			AUC_slopeL = new String(uro.getAreaPanel().getAreaInterfaceLeft().getSlope2()) ;
			AUC_ratioRL = new String(uro.getAreaPanel().getAreaInterfaceLeft().getRatio()) ;
		}

		String Vol_R = "" ;
		String Vol_L = "" ;
		String Vol_ratioRL = "";

		if (bVolume) {

			int ind ;

			// Same cutting rules as in saveResultRL: index 7 through the last space for the two
			// volumes, and the text after the last space for the ratio.
			Vol_R = new String(uro.getVolumePanel().getVolumeInterfaceLeft().getVolDroit()) ;
			ind = Vol_R.lastIndexOf(" ") ;
			if (ind == -1) Vol_R = new String("") ;
			else Vol_R = Vol_R.substring(7,ind+1) ;
			Vol_L = new String(uro.getVolumePanel().getVolumeInterfaceLeft().getVolGauche()) ;
			ind = Vol_L.lastIndexOf(" ") ;
			if (ind == -1) Vol_L = new String("") ;
			else Vol_L = Vol_L.substring(7,ind+1) ;
			Vol_ratioRL = new String(uro.getVolumePanel().getVolumeInterfaceLeft().getVolRatio()) ;
			ind = Vol_ratioRL.lastIndexOf(" ") ;
			if (ind == -1) Vol_ratioRL = new String("") ;
			else Vol_ratioRL = Vol_ratioRL.substring(ind+1) ;
		}


		String AVUL_vol = "" ;
		String AVUL_vol_rat = "" ;
		String AVUL_reno_rat = "" ;
		String AVUL_reno_vol_rat = "" ;
		String AVLL_vol = "" ;
		String AVLL_vol_rat = "" ;
		String AVLL_reno_rat = "" ;
		String AVLL_reno_vol_rat = "" ;

		if (bAreaVolume) {

			// Same truncation as in saveResultRL: a text longer than ten characters keeps its
			// first nine.
			AVUL_vol = new String(new Double(uro.getBothPanel().getLeft().getVolRVal()).toString()) ;
			if (AVUL_vol.length() > 10) AVUL_vol = AVUL_vol.substring(0,9) ;
			AVUL_vol_rat = new String(new Double(uro.getBothPanel().getLeft().getVolPcRVal()).toString()) ;
			if (AVUL_vol_rat.length() > 10) AVUL_vol_rat = AVUL_vol_rat.substring(0,9) ;
			AVUL_reno_rat = new String(new Double(uro.getBothPanel().getLeft().getAireRVal()).toString()) ;
			if (AVUL_reno_rat.length() > 10) AVUL_reno_rat = AVUL_reno_rat.substring(0,9) ;
			AVUL_reno_vol_rat = new String(new Double(uro.getBothPanel().getLeft().getAireVolRVal()).toString()) ;
			if (AVUL_reno_vol_rat.length() > 10) AVUL_reno_vol_rat = AVUL_reno_vol_rat.substring(0,9) ;

			AVLL_vol = new String(new Double(uro.getBothPanel().getLeft().getVolLVal()).toString()) ;
			if (AVLL_vol.length() > 10) AVLL_vol = AVLL_vol.substring(0,9) ;
			AVLL_vol_rat = new String(new Double(uro.getBothPanel().getLeft().getVolPcLVal()).toString()) ;
			if (AVLL_vol_rat.length() > 10) AVLL_vol_rat = AVLL_vol_rat.substring(0,9) ;
			AVLL_reno_rat = new String(new Double(uro.getBothPanel().getLeft().getAireLVal()).toString()) ;
			if (AVLL_reno_rat.length() > 10) AVLL_reno_rat = AVLL_reno_rat.substring(0,9) ;
			AVLL_reno_vol_rat = new String(new Double(uro.getBothPanel().getLeft().getAireVolLVal()).toString()) ;
			if (AVLL_reno_vol_rat.length() > 10) AVLL_reno_vol_rat = AVLL_reno_vol_rat.substring(0,9) ;
		}

		//upload values in resultat_up_low_left
			
		try {
			// 39 columns and 39 values, bound by position, ending with the key in
			// res_ULL_anonyme_key.
			update("insert into resultat_up_low_left(ExUL_NORA_inj, ExUL_NORA_ref, ExUL_NORA_end, ExUL_NORA_res, ExUL_TD_Ppoint, ExUL_TD_max, ExUL_TD_timeMax, ExUL_TD_res, ExLL_NORA_inj, ExLL_NORA_ref, ExLL_NORA_end, ExLL_NORA_res, ExLL_TD_Ppoint, ExLL_TD_max, ExLL_TD_timeMax, ExLL_TD_res, AreaUL_Res, AreaUL_FP, AreaUL_LP, AreaUL_Int, UL_slope, AreaLL_Res, AreaLL_FP, AreaLL_LP, AreaLL_Int, LL_slope, AreaRatio, VolUL_vol, VolLL_vol, volULL_ratio, AVUL_vol, AVUL_vol_rat, AVUL_reno_rat, AVUL_reno_vol_rat, AVLL_vol, AVLL_vol_rat, AVLL_reno_rat, AVLL_reno_vol_rat, res_ULL_anonyme_key) values ("
			+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
			+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
			+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
			+ "?, ?, ?, ?, ?, ?, ?, ?, ?)",
			Nora_D_Inj, Nora_D_Ref_Time, Nora_D_End, Nora_D_Res, TDemi_D_Deb,
			TDemi_D_MaxYD, TDemi_D_MaxXD, TDemi_D_Res, Nora_G_Inj,
			Nora_G_Ref_Time, Nora_G_End, Nora_G_Res, TDemi_G_Deb,
			TDemi_G_MaxYD, TDemi_G_MaxXD, TDemi_G_Res, AUC_areaR,
			AUC_firstR, AUC_lastR, AUC_interR,
			AUC_slopeR, AUC_areaL, AUC_firstL,
			AUC_lastL, AUC_interL, AUC_slopeL,
			AUC_ratioRL, Vol_R, Vol_L,
			Vol_ratioRL, AVUL_vol, AVUL_vol_rat,
			AVUL_reno_rat, AVUL_reno_vol_rat, AVLL_vol,
			AVLL_vol_rat, AVLL_reno_rat, AVLL_reno_vol_rat, identitePatient) ;
		}
		catch (Exception ex) {
			JOptionPane.showMessageDialog(uro, "Error, results not uploaded", "Error", JOptionPane.ERROR_MESSAGE);
			// The constructor runs the RL and R sides before this one, so a failed insert here
			// deletes this patient's rows from resultat_right_left and resultat_up_low_right.
			// Duration and Patlak rows those sides wrote are not deleted. Each delete has its own
			// try, so one failing delete does not stop the other.
			try {update("delete from resultat_right_left where res_RL_anonyme_key=?",
			identitePatient) ;}
			catch (Exception ew) {}
			try {update("delete from resultat_up_low_right where res_ULR_anonyme_key=?",
			identitePatient) ;}
			catch (Exception ew) {}
			// Closing and returning here skips this side's duration and Patlak uploads.
			try {stmt.close(); myConnection.close() ;}
			catch (Exception ew) {}

			try {stmt.close(); myConnection.close() ;}
			catch (Exception ew) {}
			return ;
		}
		
		//upload values in Duration_L
			
		if (bDuration) {
		
			// On this side, getDataDroite rows are stored as 'Upper' and getDataGauche rows as
			// 'Lower' in duration_l.
			Object[][] valDroit = uro.getDurationPanel().getDurationLeft().getDataDroite() ;
			Object[][] valGauche =  uro.getDurationPanel().getDurationLeft().getDataGauche() ;
			
			// As in the RL loops, the last row of each table is left out and each failing row
			// raises its own dialog.
			for (int i=0; i<valDroit.length-1; i++) {
				try {
					update("insert into duration_l(sideL, titreL, sequenceL, t1L, t2L, diffL, durL_anonyme_key) values ('Upper', ?, ?, ?, ?, ?, ?)",
					valDroit[i][0], valDroit[i][1], valDroit[i][2], valDroit[i][3],
					valDroit[i][4], identitePatient) ;
				}
				catch (Exception erf) {
					JOptionPane.showMessageDialog(uro, "Error, Duration results not uploaded", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
			for (int i=0; i<valGauche.length-1; i++) {
				try {
					update("insert into duration_l(sideL, titreL, sequenceL, t1L, t2L, diffL, durL_anonyme_key) values ('Lower', ?, ?, ?, ?, ?, ?)",
					valGauche[i][0], valGauche[i][1], valGauche[i][2], valGauche[i][3],
					valGauche[i][4], identitePatient) ;
				}
				catch (Exception erf) {
					JOptionPane.showMessageDialog(uro, "Error, Duration results not uploaded", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		
		//upload values in Patlak_L
			
		String patUL_Slope = "" ;
		String patUL_Slope_Rat = "" ;
		String patUL_Slope_Vol_Rat = "" ;
		String patLL_Slope = "" ;
		String patLL_Slope_Rat = "" ;
		String patLL_Slope_Vol_Rat = "" ;
			
		if (bPatlak) {
			
			// Cut to seven characters for slopes and four for percentages when longer than ten, as
			// in saveResultRL.
			patUL_Slope = new String(uro.getPatlakPanel().getPatlakInterfaceLeft().getSlopeDroite()) ;
			if (patUL_Slope.length() > 10) patUL_Slope = patUL_Slope.substring(0,7) ;
			patUL_Slope_Rat = new String(uro.getPatlakPanel().getPatlakInterfaceLeft().getSlopePcDroite()) ;
			if (patUL_Slope_Rat.length() > 10) patUL_Slope_Rat = patUL_Slope_Rat.substring(0,4) ;
			patUL_Slope_Vol_Rat = new String(uro.getPatlakPanel().getPatlakInterfaceLeft().getSlopeVolPcDroite()) ;
			if (patUL_Slope_Vol_Rat.length() > 10) patUL_Slope_Vol_Rat = patUL_Slope_Vol_Rat.substring(0,4) ;
			patLL_Slope = new String(uro.getPatlakPanel().getPatlakInterfaceLeft().getSlopeGauche()) ;
			if (patLL_Slope.length() > 10) patLL_Slope = patLL_Slope.substring(0,7) ;
			patLL_Slope_Rat = new String(uro.getPatlakPanel().getPatlakInterfaceLeft().getSlopePcGauche()) ;
			if (patLL_Slope_Rat.length() > 10) patLL_Slope_Rat = patLL_Slope_Rat.substring(0,4) ;
			patLL_Slope_Vol_Rat = new String(uro.getPatlakPanel().getPatlakInterfaceLeft().getSlopeVolPcGauche()) ;
			if (patLL_Slope_Vol_Rat.length() > 10) patLL_Slope_Vol_Rat = patLL_Slope_Vol_Rat.substring(0,4) ;
			
			try {
				// Upper values come from the Droite getters and lower values from the Gauche
				// getters, bound in the column order listed.
				update("insert into resultat_patlak_left(rp_left_upper_kidney_slope, rp_left_lower_kidney_slope, rp_left_upper_kidney_rat, rp_left_lower_kidney_rat, rpvol_left_upper_kidney, rpvol_left_lower_kidney, rp_left_anonyme_key) values (?, ?, ?, ?, ?, ?, ?)",
				patUL_Slope, patLL_Slope, patUL_Slope_Rat,
				patLL_Slope_Rat, patUL_Slope_Vol_Rat, patLL_Slope_Vol_Rat, identitePatient) ;
			}
			catch (Exception erf) {
				JOptionPane.showMessageDialog(uro, "Error, Patlak results not uploaded", "Error", JOptionPane.ERROR_MESSAGE);
				try {stmt.close(); myConnection.close() ;}
				catch (Exception ew) {}
			}
		}
	
	}
	
	/*
	*             Method to save all datas of one patient in resultat_up_low_right, duration_r and resultat_patlak_right tables.
	*/
	  
	private void saveResultR(String identitePatient) {

		// Works like the other side methods but reads each panel's Right getters. D values fill
		// the ExUR_ columns and G values fill the ExLR_ columns.
		String Nora_D_Inj = "" ;
		String Nora_D_Ref_Time = "" ;
		String Nora_D_End = "" ;
		String Nora_D_Res = "" ;

		String Nora_G_Inj = "" ;
		String Nora_G_Ref_Time = "" ;
		String Nora_G_End = "" ;
		String Nora_G_Res = "" ;

		if (bNora) {

			Nora_D_Inj = uro.getExcretionPanel().getRight().getInjD() ;
			Nora_D_Ref_Time = uro.getExcretionPanel().getRight().getRefTimeD() ;
			Nora_D_End = uro.getExcretionPanel().getRight().getEndD() ;
			Nora_D_Res = uro.getExcretionPanel().getRight().getnoraResD() ;

			Nora_G_Inj = uro.getExcretionPanel().getRight().getInjG() ;
			Nora_G_Ref_Time = uro.getExcretionPanel().getRight().getRefTimeG() ;
			Nora_G_End = uro.getExcretionPanel().getRight().getEndG() ;
			Nora_G_Res = uro.getExcretionPanel().getRight().getnoraResG() ;
		}

		String TDemi_D_Deb = "" ;
		String TDemi_D_MaxYD = "" ;
		String TDemi_D_MaxXD = "" ;
		String TDemi_D_Res = "" ;
		String TDemi_G_Deb = "";
		String TDemi_G_MaxYD = "" ;
		String TDemi_G_MaxXD = "" ;
		String TDemi_G_Res = "" ;

		if (bTDemi) {

			TDemi_D_Deb = uro.getExcretionPanel().getRight().getDebCourbeD() ;
			TDemi_D_MaxYD = uro.getExcretionPanel().getRight().getMaxYD() ;
			TDemi_D_MaxXD = uro.getExcretionPanel().getRight().getMaxXD() ;
			TDemi_D_Res = uro.getExcretionPanel().getRight().getResT2D() ;
			TDemi_G_Deb = uro.getExcretionPanel().getRight().getDebCourbeG() ;
			TDemi_G_MaxYD = uro.getExcretionPanel().getRight().getMaxYG() ;
			TDemi_G_MaxXD = uro.getExcretionPanel().getRight().getMaxXG() ;
			TDemi_G_Res = uro.getExcretionPanel().getRight().getResT2G() ;
		}

		String AUC_areaR = "" ;
		String AUC_firstR = "" ;
		String AUC_lastR = "" ;
		String AUC_interR = "" ;
		String AUC_slopeR = "" ;
		String AUC_areaL = "" ;
		String AUC_firstL = "" ;
		String AUC_lastL = "" ;
		String AUC_interL = "" ;
		String AUC_slopeL = "" ;
		String AUC_ratioRL = "" ;

		if (bArea) {

			AUC_areaR = new String(uro.getAreaPanel().getAreaInterfaceRight().getAire1()) ;
			AUC_firstR = new String(uro.getAreaPanel().getAreaInterfaceRight().getFirstPoint1()) ;
			AUC_lastR = new String(uro.getAreaPanel().getAreaInterfaceRight().getLastPoint1()) ;
			AUC_interR = new String(uro.getAreaPanel().getAreaInterfaceRight().getInterval1()) ;
			AUC_slopeR = new String(uro.getAreaPanel().getAreaInterfaceRight().getSlope1()) ;
			AUC_areaL = new String(uro.getAreaPanel().getAreaInterfaceRight().getAire2()) ;
			AUC_firstL = new String(uro.getAreaPanel().getAreaInterfaceRight().getFirstPoint2()) ;
			AUC_lastL = new String(uro.getAreaPanel().getAreaInterfaceRight().getLastPoint2()) ;
			AUC_interL = new String(uro.getAreaPanel().getAreaInterfaceRight().getInterval2()) ;
			AUC_slopeL = new String(uro.getAreaPanel().getAreaInterfaceRight().getSlope2()) ;
			AUC_ratioRL = new String(uro.getAreaPanel().getAreaInterfaceRight().getRatio()) ;
		}

		String Vol_R = "" ;
		String Vol_L = "" ;
		String Vol_ratioRL = "" ;

		if (bVolume) {

			int ind ;

			// Volume and ratio texts are cut by the same index-7 and last-space rules as in the
			// other side methods.
			Vol_R = new String(uro.getVolumePanel().getVolumeInterfaceRight().getVolDroit()) ;
			ind = Vol_R.lastIndexOf(" ") ;
			if (ind == -1) Vol_R = new String("") ;
			else Vol_R = Vol_R.substring(7,ind+1) ;
			Vol_L = new String(uro.getVolumePanel().getVolumeInterfaceRight().getVolGauche()) ;
			ind = Vol_L.lastIndexOf(" ") ;
			if (ind == -1) Vol_L = new String("") ;
			else Vol_L = Vol_L.substring(7,ind+1) ;
			Vol_ratioRL = new String(uro.getVolumePanel().getVolumeInterfaceRight().getVolRatio()) ;
			ind = Vol_ratioRL.lastIndexOf(" ") ;
			if (ind == -1) Vol_ratioRL = new String("") ;
			else Vol_ratioRL = Vol_ratioRL.substring(ind+1) ;
		}


		String AVUR_vol = "" ;
		String AVUR_vol_rat = "" ;
		String AVUR_reno_rat = "" ;
		String AVUR_reno_vol_rat = "" ;
		String AVLR_vol = "" ;
		String AVLR_vol_rat = "" ;
		String AVLR_reno_rat = "" ;
		String AVLR_reno_vol_rat = "" ;

		if (bAreaVolume) {

			// Longer than ten characters keeps the first nine, as in the other side methods.
			AVUR_vol = new String(new Double(uro.getBothPanel().getRight().getVolRVal()).toString()) ;
			if (AVUR_vol.length() > 10) AVUR_vol = AVUR_vol.substring(0,9) ;
			AVUR_vol_rat = new String(new Double(uro.getBothPanel().getRight().getVolPcRVal()).toString()) ;
			if (AVUR_vol_rat.length() > 10) AVUR_vol_rat = AVUR_vol_rat.substring(0,9) ;
			AVUR_reno_rat = new String(new Double(uro.getBothPanel().getRight().getAireRVal()).toString()) ;
			if (AVUR_reno_rat.length() > 10) AVUR_reno_rat = AVUR_reno_rat.substring(0,9) ;
			AVUR_reno_vol_rat = new String(new Double(uro.getBothPanel().getRight().getAireVolRVal()).toString()) ;
			if (AVUR_reno_vol_rat.length() > 10) AVUR_reno_vol_rat = AVUR_reno_vol_rat.substring(0,9) ;

			AVLR_vol = new String(new Double(uro.getBothPanel().getRight().getVolLVal()).toString()) ;
			if (AVLR_vol.length() > 10) AVLR_vol = AVLR_vol.substring(0,9) ;
			AVLR_vol_rat = new String(new Double(uro.getBothPanel().getRight().getVolPcLVal()).toString()) ;
			if (AVLR_vol_rat.length() > 10) AVLR_vol_rat = AVLR_vol_rat.substring(0,9) ;
			AVLR_reno_rat = new String(new Double(uro.getBothPanel().getRight().getAireLVal()).toString()) ;
			if (AVLR_reno_rat.length() > 10) AVLR_reno_rat = AVLR_reno_rat.substring(0,9) ;
			AVLR_reno_vol_rat = new String(new Double(uro.getBothPanel().getRight().getAireVolLVal()).toString()) ;
			if (AVLR_reno_vol_rat.length() > 10) AVLR_reno_vol_rat = AVLR_reno_vol_rat.substring(0,9) ;
		}

		//upload values in resultat_up_low_right
			
		try {
			// The key goes last, into res_ULR_anonyme_key, which is the column that saveResultL's
			// cleanup deletes by.
			update("insert into resultat_up_low_right(ExUR_NORA_inj, ExUR_NORA_ref, ExUR_NORA_end, ExUR_NORA_res, ExUR_TD_Ppoint, ExUR_TD_max, ExUR_TD_timeMax, ExUR_TD_res, ExLR_NORA_inj, ExLR_NORA_ref, ExLR_NORA_end, ExLR_NORA_res, ExLR_TD_Ppoint, ExLR_TD_max, ExLR_TD_timeMax, ExLR_TD_res, AreaUR_Res, AreaUR_FP, AreaUR_LP, AreaUR_Int, UR_slope, AreaLR_Res, AreaLR_FP, AreaLR_LP, AreaLR_Int, LR_slope, AreaRatio, VolUR_vol, VolLR_vol, volULR_ratio, AVUR_vol, AVUR_vol_rat, AVUR_reno_rat, AVUR_reno_vol_rat, AVLR_vol, AVLR_vol_rat, AVLR_reno_rat, AVLR_reno_vol_rat, res_ULR_anonyme_key) values ("
			+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
			+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
			+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
			+ "?, ?, ?, ?, ?, ?, ?, ?, ?)",
			Nora_D_Inj, Nora_D_Ref_Time, Nora_D_End, Nora_D_Res, TDemi_D_Deb,
			TDemi_D_MaxYD, TDemi_D_MaxXD, TDemi_D_Res, Nora_G_Inj,
			Nora_G_Ref_Time, Nora_G_End, Nora_G_Res, TDemi_G_Deb,
			TDemi_G_MaxYD, TDemi_G_MaxXD, TDemi_G_Res, AUC_areaR,
			AUC_firstR, AUC_lastR, AUC_interR,
			AUC_slopeR, AUC_areaL, AUC_firstL,
			AUC_lastL, AUC_interL, AUC_slopeL,
			AUC_ratioRL, Vol_R, Vol_L,
			Vol_ratioRL, AVUR_vol, AVUR_vol_rat,
			AVUR_reno_rat, AVUR_reno_vol_rat, AVLR_vol,
			AVLR_vol_rat, AVLR_reno_rat, AVLR_reno_vol_rat, identitePatient) ;
		}
		catch (Exception ex) {
			JOptionPane.showMessageDialog(uro, "Error, results not uploaded", "Error", JOptionPane.ERROR_MESSAGE);
			// This side runs after saveResultRL only, so a failure here deletes just this
			// patient's resultat_right_left row. Duration and Patlak rows already written by that
			// side stay in place.
			try {update("delete from resultat_right_left where res_RL_anonyme_key=?",
			identitePatient) ;}
			catch (Exception ew) {}

			// Closing and returning here skips this side's duration and Patlak uploads.
			try {stmt.close(); myConnection.close() ;}
			catch (Exception ew) {}
			return ;
		}
		
		//upload values in Duration_R
			
		if (bDuration) {
		
			// 'Upper' and 'Lower' labels as in saveResultL, written to duration_r.
			Object[][] valDroit = uro.getDurationPanel().getDurationRight().getDataDroite() ;
			Object[][] valGauche =  uro.getDurationPanel().getDurationRight().getDataGauche() ;
			
			// The last row of each table is left out, as in the other duration loops, and each
			// failing row shows its own dialog.
			for (int i=0; i<valDroit.length-1; i++) {
				try {
					update("insert into duration_r(sideR, titreR, sequenceR, t1R, t2R, diffR, durR_anonyme_key) values ('Upper', ?, ?, ?, ?, ?, ?)",
					valDroit[i][0], valDroit[i][1], valDroit[i][2], valDroit[i][3],
					valDroit[i][4], identitePatient) ;
				}
				catch (Exception erf) {
					JOptionPane.showMessageDialog(uro, "Error, Duration results not uploaded", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
			for (int i=0; i<valGauche.length-1; i++) {
				try {
					update("insert into duration_r(sideR, titreR, sequenceR, t1R, t2R, diffR, durR_anonyme_key) values ('Lower', ?, ?, ?, ?, ?, ?)",
					valGauche[i][0], valGauche[i][1], valGauche[i][2], valGauche[i][3],
					valGauche[i][4], identitePatient) ;
				}
				catch (Exception erf) {
					JOptionPane.showMessageDialog(uro, "Error, Duration results not uploaded", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		
		//upload values in Patlak_R
			
		String patUR_Slope = "" ;
		String patUR_Slope_Rat = "" ;
		String patUR_Slope_Vol_Rat = "" ;
		String patLR_Slope = "" ;
		String patLR_Slope_Rat = "" ;
		String patLR_Slope_Vol_Rat = "" ;
			
		if (bPatlak) {
			
			// Seven characters for slopes and four for percentages when a text is longer than ten.
			patUR_Slope = new String(uro.getPatlakPanel().getPatlakInterfaceRight().getSlopeDroite()) ;
			if (patUR_Slope.length() > 10) patUR_Slope = patUR_Slope.substring(0,7) ;
			patUR_Slope_Rat = new String(uro.getPatlakPanel().getPatlakInterfaceRight().getSlopePcDroite()) ;
			if (patUR_Slope_Rat.length() > 10) patUR_Slope_Rat = patUR_Slope_Rat.substring(0,4) ;
			patUR_Slope_Vol_Rat = new String(uro.getPatlakPanel().getPatlakInterfaceRight().getSlopeVolPcDroite()) ;
			if (patUR_Slope_Vol_Rat.length() > 10) patUR_Slope_Vol_Rat = patUR_Slope_Vol_Rat.substring(0,4) ;
			patLR_Slope = new String(uro.getPatlakPanel().getPatlakInterfaceRight().getSlopeGauche()) ;
			if (patLR_Slope.length() > 10) patLR_Slope = patLR_Slope.substring(0,7) ;
			patLR_Slope_Rat = new String(uro.getPatlakPanel().getPatlakInterfaceRight().getSlopePcGauche()) ;
			if (patLR_Slope_Rat.length() > 10) patLR_Slope_Rat = patLR_Slope_Rat.substring(0,4) ;
			patLR_Slope_Vol_Rat = new String(uro.getPatlakPanel().getPatlakInterfaceRight().getSlopeVolPcGauche()) ;
			if (patLR_Slope_Vol_Rat.length() > 10) patLR_Slope_Vol_Rat = patLR_Slope_Vol_Rat.substring(0,4) ;
			
			try {
				// Upper values come from the Droite getters and lower values from the Gauche
				// getters, bound in column order.
				update("insert into resultat_patlak_right(rp_right_upper_kidney_slope, rp_right_lower_kidney_slope, rp_right_upper_kidney_rat, rp_right_lower_kidney_rat, rpvol_right_upper_kidney, rpvol_right_lower_kidney, rp_right_anonyme_key) values (?, ?, ?, ?, ?, ?, ?)",
				patUR_Slope, patLR_Slope, patUR_Slope_Rat,
				patLR_Slope_Rat, patUR_Slope_Vol_Rat, patLR_Slope_Vol_Rat, identitePatient) ;
			}
			catch (Exception erf) {
				JOptionPane.showMessageDialog(uro, "Error, Patlak results not uploaded", "Error", JOptionPane.ERROR_MESSAGE);
				try {stmt.close(); myConnection.close() ;}
				catch (Exception ew) {}
			}
		}
	
	}
	
	/*
	*             Runs one statement with its values bound as text
	*/

	private void update(String sql, Object... values) throws SQLException {
		// Prepares a new statement on myConnection for each call, so it works only while the
		// constructor's connection is open.
		PreparedStatement ps = myConnection.prepareStatement(sql) ;
		try {
			// Placeholders are filled 1, 2, 3 and so on in argument order. String.valueOf stores
			// numbers and other objects as their toString text, and a null value becomes the text
			// null rather than SQL NULL.
			for (int k=0; k<values.length; k++) ps.setString(k+1, String.valueOf(values[k])) ;
			ps.executeUpdate() ;
		}
		finally {
			// Closed in finally so that a failing executeUpdate still releases the statement; the
			// SQLException then reaches the caller, whose catch decides whether to stop.
			ps.close() ;
		}
	}

	/*
	*             Method to save all datas of one patient in resultat_globaux tables.
	*/
	  
	public void saveResultGlobaux(String i) {
		// Errors here are reported in a dialog, so a failed global insert is shown to the user.
		try {
			// Uses myConnection, so it has to be called while the connection is open; the
			// constructor calls it after the side saves.
			PreparedStatement ps = myConnection.prepareStatement("insert into resultat_globaux(rg_indication, rg_diagnosis, rg_anonyme_key) values (?, ?, ?)") ;
			// String.valueOf turns a null indication or diagnosis into the text null; the
			// anonymous key goes into rg_anonyme_key.
			ps.setString(1, String.valueOf(uro.getDiagnosisPanel().getIndication())) ;
			ps.setString(2, String.valueOf(uro.getDiagnosisPanel().getDiagnosis())) ;
			ps.setString(3, String.valueOf(i)) ;
			ps.executeUpdate() ;
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(uro, "Error, global results not uploaded", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
} //End of class
