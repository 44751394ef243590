/*
 * Drives the MRU window's menus through the Gui helper and checks what each menu action changes on
 * screen. The @Before method opens a fresh window and the @After method closes every window, so no
 * test sees another's windows. The first test toggles tabs through the Interface dialog, opens a
 * new study window and quits it. The second reads the Workspace and About messages, then walks the
 * Study menu and checks which tab each item selects.
 */
package solleLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 18 and 19: File > New, Interface, Quit; View > Workspace, ? > About and the Study menu. */
public class MenusTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	UroIrm_V5 uro;

	@Before
	public void window() {
		uro = Gui.mru();
	}

	@After
	public void close() {
		Gui.closeAll();
	}

	@Test
	public void newInterfaceQuit() throws Exception {
		Gui.menu(uro.getJMenuBar(), "File", "Interface");
		Window dlg = Gui.window("Interface modification");
		Gui.press(Gui.button(dlg, "Area Under the Curve"));
		Gui.press(Gui.button(dlg, "OK"));
		Gui.sync();
		assertEquals("[Excretion, Volume, Patlak, Duration, Registration & Dynamics, Indication/Diagnosis, "
				+ "Information]", tabs(uro).toString());
		Gui.menu(uro.getJMenuBar(), "File", "Interface");
		dlg = Gui.window("Interface modification");
		// Pressing the same button a second time brings the Area tab back, and Functional results
		// adds its own tab, so each button of this dialog toggles one tab.
		Gui.press(Gui.button(dlg, "Area Under the Curve"));
		Gui.press(Gui.button(dlg, "Functional results"));
		Gui.press(Gui.button(dlg, "OK"));
		Gui.sync();
		assertEquals("[Excretion, Area, Volume, Patlak, Duration, Functional Results, Registration & Dynamics, "
				+ "Indication/Diagnosis, Information]", tabs(uro).toString());

		Gui.menu(uro.getJMenuBar(), "File", "New...");
		// Each answer thread is joined so the Warning and study dialogs are closed before sync and
		// before the next window lookup.
		Gui.answer("Warning", "Yes").join();
		Gui.answer("What study", "OK").join();
		Gui.sync();
		// The new window is found by its title; assertNotSame proves it is a second window, and
		// the first one is no longer showing.
		UroIrm_V5 next = (UroIrm_V5) Gui.window("MRU");
		assertNotSame(uro, next);
		assertFalse(uro.isShowing());

		Gui.menu(next.getJMenuBar(), "File", "Quit");
		// Answering No to the Warning keeps the window open; the Yes below closes it.
		Gui.answer("Warning", "No").join();
		Gui.sync();
		assertTrue(next.isShowing());
		Gui.menu(next.getJMenuBar(), "File", "Quit");
		Gui.answer("Warning", "Yes").join();
		Gui.sync();
		assertFalse(next.isShowing());
	}

	@Test
	public void workspaceAboutStudy() throws Exception {
		Gui.menu(uro.getJMenuBar(), "View", "Workspace");
		assertEquals("The Workspace is not define !", Gui.message("Workspace", "OK"));
		// initPath runs on the event thread, and the folder chooser it brings up is answered with
		// the temporary folder.
		Gui.onEdt(new Runnable() {
			public void run() {
				uro.getSA().initPath();
			}
		});
		Gui.choose("Choose a save folder", tmp.getRoot()).join();
		Gui.sync();
		Gui.menu(uro.getJMenuBar(), "View", "Workspace");
		// Once set, the workspace is reported as the folder path with a trailing separator.
		assertEquals(tmp.getRoot() + File.separator, Gui.message("Workspace", "OK"));

		Gui.menu(uro.getJMenuBar(), "?", "About...");
		assertTrue(Gui.message("About", "OK").startsWith("MRU Version 5.0"));

		// The Study menu is taken by its position, index 3 of the menu bar.
		JMenu study = uro.getJMenuBar().getMenu(3);
		// Entries line up with the Study menu's item indices; a null marks an item the loop skips.
		// The array must be at least as long as the menu's item count, or the lookup below throws.
		String[] tabs = {"Excretion", "Area", "Volume", "Functional Results", "Duration", null,
				"Registration & Dynamics", null, "Indication/Diagnosis", "Information"};
		for (int i = study.getItemCount() - 1; i >= 0; i--) {
			if (tabs[i] == null) continue;
			Gui.menu(uro.getJMenuBar(), "Study", study.getItem(i).getText());
			Gui.sync();
			JTabbedPane t = uro.getOnglet();
			assertEquals(tabs[i], t.getTitleAt(t.getSelectedIndex()));
		}
	}

	/**
	 * Returns the tab titles in display order, e.g. "[Excretion, Volume, ...]" once compared as a
	 * string.
	 */
	static List tabs(UroIrm_V5 uro) {
		List l = new ArrayList();
		for (int i = 0; i < uro.getOnglet().getTabCount(); i++) l.add(uro.getOnglet().getTitleAt(i));
		return l;
	}
}
