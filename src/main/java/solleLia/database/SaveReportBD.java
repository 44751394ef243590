package solleLia.database;

import java.sql.Statement;

import solleLia.UroIrm_V5;

/**
 * Switched off in this version: the database menu items are never created (BarreMenu), so this
 * class only lets UpResultDB compile.
 */
public class SaveReportBD {

	public SaveReportBD(UroIrm_V5 u, boolean s_RL, boolean s_R, boolean s_L, boolean bExcretion,
			boolean bNora, boolean bTDemi, boolean bExcNote, boolean bArea, boolean bVolume,
			boolean bAreaVolume, boolean bDuration, boolean bRegistration, boolean bIndication,
			boolean bPatlak, String destination, Statement stmt, String identite) {
	}
}
