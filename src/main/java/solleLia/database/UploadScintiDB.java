package solleLia.database;

import solleLia.UroIrm_V5;

/**
 * Switched off in this version: its menu item is never created (BarreMenu), so this class only
 * lets its callers compile.
 */
public class UploadScintiDB {

	public UploadScintiDB(UroIrm_V5 u) {
	}
}
