import ij.plugin.PlugIn;

import solleLia.UroIrm_V5;

/**
 * ImageJ's entry to the program: Plugins > MRU 5 > MRU 5 opens the study chooser, then the MRU window.
 */
public class MRU_5 implements PlugIn {

	public void run(String arg) {
		new UroIrm_V5(arg, true, false, false, false);
	}
}
