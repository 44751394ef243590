package solleLia.database;

import java.awt.Frame;

import solleLia.UroIrm_V5;

/**
 * Switched off in this version: its menu item is never created (BarreMenu), so this class only
 * lets its callers compile.
 */
public class OpenPACS extends Frame {

	public OpenPACS(UroIrm_V5 u) {
	}
}
