package solleLia.database;

import solleLia.UroIrm_V5;

/**
 * Switched off in this version: the database menu items are never created (BarreMenu), so this
 * class only lets UpResultDB compile. It gives no login.
 */
public class ConnectionDB {

	public ConnectionDB(UroIrm_V5 u) {
	}

	public boolean getExitValue() {
		return false;
	}

	public String getLogin() {
		return null;
	}

	public String getPassword() {
		return null;
	}
}
