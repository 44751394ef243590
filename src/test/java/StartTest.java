/*
 * Starts ImageJ and the MRU plugin with no saved interface configuration. It then answers the
 * study chooser and its Setup dialog the way a user would. Finally it checks that the
 * configuration file was written and which tabs the MRU window shows. The After method deletes
 * that file again.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Test;

import solleLia.Gui;
import solleLia.UroIrm_V5;

/** Job 1: ImageJ's start class, the study chooser and its Setup, the MRU window's tabs. */
public class StartTest {

	static final File CONFIG = new File("plugins/MRU 5/UroIrmConfigInterface.txt");

	@After
	public void forgetSetup() {
		CONFIG.delete();
	}

	@Test
	public void setupChosenTabsShowInTheWindow() throws Exception {
		CONFIG.delete();
		Gui.imageJ();
		// run("") blocks on the modal study chooser, so its answers are started on a background
		// thread first.
		Gui.later(new Runnable() {
			public void run() {
				Gui.press(Gui.button(Gui.window("What study"), "Setup"));
				java.awt.Window setup = Gui.window("Interface configuration");
				Gui.press(Gui.button(setup, "Duration"));
				Gui.press(Gui.button(setup, "OK"));
				Gui.sleep(300);
				Gui.press(Gui.button(Gui.window("What study"), "OK"));
			}
		});
		new MRU_5().run("");
		assertEquals(true, CONFIG.exists());
		UroIrm_V5 uro = (UroIrm_V5) Gui.window("MRU");
		// The Duration tab, whose button was pressed in Setup, is absent from the list.
		assertEquals("[Excretion, Area, Volume, Patlak, Functional Results, Registration & Dynamics, "
				+ "Indication/Diagnosis, Information]", titles(uro.getOnglet()).toString());
	}

	static List titles(JTabbedPane tabs) {
		List l = new ArrayList();
		for (int i = 0; i < tabs.getTabCount(); i++) l.add(tabs.getTitleAt(i));
		return l;
	}
}
