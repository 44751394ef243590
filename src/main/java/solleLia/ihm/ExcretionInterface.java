/*
 * Builds a two-column Swing panel, one column per curve, each with Graph and Edit Graph buttons, a
 * plot area, a comment field and tabs for NORA inputs, T½ results and a note. Graph first checks
 * that an image with a ROI is open, then asks a UroIrmGraph_V5 for a curve and shows a copy of it.
 * Edit Graph, or a left double-click on the plot, reopens the graph window with the saved
 * deletions and zoom, then stores what comes back. Whether edit1 or edit2 is enabled is the shared
 * flag meaning that column holds a curve; NORA computation, clearing and JPEG export all read it.
 * The three NORA fields are mirrored between the columns on every caret move, and each percentage
 * is recomputed from its column's curve.
 */
package solleLia.ihm;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import ij.WindowManager;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import solleLia.UroIrmGraph_V5;
import solleLia.UroIrm_V5;
import solleLia.gui.UroIrmPlot;

/**
 * The first column uses the fields ending in 1 together with the D-suffixed NORA and T½ fields;
 * the second column uses those ending in 2 with the G-suffixed ones.
 */
public class ExcretionInterface extends JPanel implements ActionListener, MouseListener, CaretListener {

	/**
	 * edit1 stays disabled until panel one shows a curve; its enabled state is what
	 * getStatusEdit1, both saveGraphR methods, tryCompute and unCompute test to know a curve is
	 * present.
	 */
	JButton graph1, edit1;
	JTextField comment1;
	JTextArea note1;
	/**
	 * Starts as an empty placeholder, becomes the displayed UroIrmPlot after Graph or Edit, and
	 * goes back to an empty JPanel on a non-left double-click; every swap re-adds it at index 1 of
	 * firstPanHaut.
	 */
	JPanel uro1 = new JPanel();
	/**
	 * Null before the first Graph and after a cancelled window; the edit and save paths then build
	 * a new one around a copy of archivePlot1.
	 */
	UroIrmGraph_V5 uroGraph1 = null;
	/**
	 * Second plot built from the same data as the displayed one and kept as the source for every
	 * reopen and every save of panel one.
	 */
	UroIrmPlot archivePlot1;
	/**
	 * Points removed in the graph window, three rows read up to the first row's length when copied
	 * after an edit; handed back with counterDelete1 on each reopen.
	 */
	float[][] dataDeleted1;
	float[] zoom1;
	/**
	 * A negative count gives the reopened graph setReadd(false); zero or more gives
	 * setReadd(true).
	 */
	int counterDelete1;

	/**
	 * Compared with 1 on reopen: above 1 the saved PID zoom rows are restored and majZoom is
	 * called, otherwise only majNotZoom.
	 */
	int counterZoom1 = 0;
	/**
	 * Number of rows of zoomPID1, each row holding four floats; the two are always copied together
	 * after an edit.
	 */
	int counterZoomPID1 = 0;
	float[][] zoomPID1;

	/**
	 * Same state as the block above, for panel two, used the same way by every method.
	 */
	JButton graph2, edit2;
	JTextField comment2;
	JTextArea note2;
	JPanel uro2 = new JPanel();
	UroIrmGraph_V5 uroGraph2 = null;
	UroIrmPlot archivePlot2;
	float[][] dataDeleted2;
	float[] zoom2;
	int counterDelete2;
	int counterZoom2 = 0;
	int counterZoomPID2 = 0;
	float[][] zoomPID2;

	/**
	 * Queried for the current image and its ROI, for the default save path, and given a named ROI
	 * after each new curve.
	 */
	UroIrm_V5 uro;
	JPanel firstPanHaut, secondPanHaut;
	UroIrmGraph_V5 gr = null;
	/**
	 * Passed to each graph window and used in the ROI name, for a title T the name becomes "T
	 * Excretion".
	 */
	String tit1, tit2;

	/**
	 * Tabs of the second column; the G fields below all sit inside it.
	 */
	JTabbedPane jtpG;
	JTextField jtfInjG, jtfRefTimeG, jtfEndG;
	JLabel noraResG;

	/**
	 * Tabs of the first column, holding the D fields.
	 */
	JTabbedPane jtpD;
	JTextField jtfInjD, jtfRefTimeD, jtfEndD;
	JLabel noraResD;

	/**
	 * Result labels of the T½ tabs; this class never computes them and only fills them through the
	 * public setters.
	 */
	JLabel maxXD, maxYD, maxDiv2XD, resT2D, debCourbeD;
	JLabel maxXG, maxYG, maxDiv2XG, resT2G, debCourbeG;

	JPanel noraG, tdemiG, noteG;
	JPanel noraD, tdemiD, noteD;

	/**
	 * Constructor
	 * @param uiv uro
	 * @param titre1 title of the first panel
	 * @param titre2 title of the second panel
	 * @param file1 default comment for first panel
	 * @param file2 default comment for second panel
	 * @param bNora show the NORA tab
	 * @param bTDemi show the T½ tab
	 * @param bExcNote show the Note tab
	 */
	public ExcretionInterface(UroIrm_V5 uiv, String titre1, String titre2, String file1, String file2, boolean bNora,
			boolean bTDemi, boolean bExcNote) {
		uro = uiv;
		tit1 = titre1;
		tit2 = titre2;

		// Two equal columns with 5-pixel gaps, first panel on the left of the grid and second on
		// the right.
		setLayout(new GridLayout(1,2,5,5));
		// Each column is split into a top half for the buttons and plot and a bottom half for the
		// comment and tabs.
		JPanel firstPan = new JPanel( new GridLayout(2,1,5,5));
		firstPanHaut = new JPanel(new BorderLayout(5,5));
		graph1 = new JButton("Graph");
		graph1.addActionListener(this);
		edit1 = new JButton("Edit Graph");
		edit1.addActionListener(this);
		// Edit stays disabled until Graph has produced a curve, because every edit path reads
		// archivePlot1.
		edit1.setEnabled(false);
		JPanel bouton1 = new JPanel(new GridLayout(1,2,5,5));
		bouton1.add(graph1);
		bouton1.add(edit1);
		firstPanHaut.add(bouton1, BorderLayout.NORTH);
		// uro1 fills CENTER; later swaps remove it and add the new plot at index 1, after the
		// button row, and a null constraint puts it back in CENTER.
		firstPanHaut.add(uro1, BorderLayout.CENTER);
		JPanel firstPanBas = new JPanel(new BorderLayout(5,5));
		JPanel firstPanBasComment = new JPanel(new BorderLayout());
		firstPanBasComment.add(new JLabel("Comment: "), BorderLayout.WEST);
		comment1 = new JTextField(file1);
		firstPanBasComment.add(comment1, BorderLayout.CENTER);
		firstPanBas.add(firstPanBasComment, BorderLayout.NORTH);
		JPanel firstPanBasNote = new JPanel(new GridLayout(1, 1, 5, 5));
		// The D-suffixed tab pane and its fields are placed in the first column and go with
		// uroGraph1 and edit1.
		jtpD = new JTabbedPane();
		// Five rows of label and value pairs; the row after the three inputs holds two empty
		// panels as a spacer.
		noraD = new JPanel(new GridLayout(5,2,5,5));    // injection & reference
		noraD.add(new JLabel("Injection (seconds): "));
		jtfInjD = new JTextField();
		// Each NORA field reports caret moves, so the result is recomputed while the user types.
		jtfInjD.addCaretListener(this);
		noraD.add(jtfInjD);
		noraD.add(new JLabel("Ref. time (seconds): "));
		jtfRefTimeD = new JTextField();
		jtfRefTimeD.addCaretListener(this);
		noraD.add(jtfRefTimeD);
		noraD.add(new JLabel("End of Excretion study (min): "));
		jtfEndD = new JTextField();
		jtfEndD.addCaretListener(this);
		noraD.add(jtfEndD);
		noraD.add(new JPanel());
		noraD.add(new JPanel());
		noraD.add(new JLabel("Result (%): "));
		noraResD = new JLabel();
		noraD.add(noraResD);

		// These labels only show values set from outside, through setDebCourbeD and the other
		// setters.
		tdemiD = new JPanel(new GridLayout(5,2,5,5));
		debCourbeD = new JLabel();
		tdemiD.add(new JLabel("P Point (s): "));
		tdemiD.add(debCourbeD);
		tdemiD.add(new JLabel("Enhancement Max (%): "));
		maxYD = new JLabel();
		tdemiD.add(maxYD);
		tdemiD.add(new JLabel("Time Enhancement Max (sec): "));
		maxXD = new JLabel();
		tdemiD.add(maxXD);
		tdemiD.add(new JPanel());
		maxDiv2XD = new JLabel();
		tdemiD.add(new JPanel());
		tdemiD.add(new JLabel("Results (sec):"));
		resT2D = new JLabel();
		tdemiD.add(resT2D);

		// Empty panels on the four sides give the note area a margin inside the tab.
		noteD = new JPanel(new BorderLayout( 5, 5));
		noteD.add(new JPanel(), BorderLayout.NORTH);
		noteD.add(new JPanel(), BorderLayout.SOUTH);
		noteD.add(new JPanel(), BorderLayout.EAST);
		noteD.add(new JPanel(), BorderLayout.WEST);
		note1 = new JTextArea();
		note1.setLineWrap(true);
		// Lines wrap at the view width, so the horizontal scroll bar is never needed.
		JScrollPane scrollPane1 = new JScrollPane(note1,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER) ;
		noteD.add(scrollPane1, BorderLayout.CENTER);
		// Only the chosen tabs are added now; setOnglets can add or remove them later while
		// keeping the order NORA, T½, Note.
		if (bNora) jtpD.addTab("NORA", noraD);
		if (bTDemi) jtpD.addTab("T½", tdemiD);
		if (bExcNote) jtpD.addTab("Note", noteD);
		firstPanBasNote.add(jtpD);
		firstPanBas.add(firstPanBasNote, BorderLayout.CENTER);
		firstPan.add(firstPanHaut);
		firstPan.add(firstPanBas);

		JPanel secondPan = new JPanel( new GridLayout(2,1,5,5));
		secondPanHaut = new JPanel(new BorderLayout(5,5));
		graph2 = new JButton("Graph");
		graph2.addActionListener(this);
		edit2 = new JButton("Edit Graph");
		edit2.addActionListener(this);
		edit2.setEnabled(false);
		JPanel bouton2 = new JPanel(new GridLayout(1,2,5,5));
		bouton2.add(graph2);
		bouton2.add(edit2);
		secondPanHaut.add(bouton2, BorderLayout.NORTH);
		secondPanHaut.add(uro2, BorderLayout.CENTER);
		JPanel secondPanBas = new JPanel(new BorderLayout(5,5));
		JPanel secondPanBasComment = new JPanel(new BorderLayout());
		secondPanBasComment.add(new JLabel("Comment: "), BorderLayout.WEST);
		comment2 = new JTextField(file2);
		secondPanBasComment.add(comment2, BorderLayout.CENTER);
		secondPanBas.add(secondPanBasComment, BorderLayout.NORTH);
		JPanel secondPanBasNote = new JPanel(new GridLayout(1,1,5,5));
		jtpG = new JTabbedPane();
		// Same layout as the first column's NORA tab, wired to the same caret listener.
		noraG = new JPanel(new GridLayout(5,2,5,5));
		noraG.add(new JLabel("Injection (seconds): "));
		jtfInjG = new JTextField();
		jtfInjG.addCaretListener(this);
		noraG.add(jtfInjG);
		noraG.add(new JLabel("Ref. time (seconds): "));
		jtfRefTimeG = new JTextField();
		jtfRefTimeG.addCaretListener(this);
		noraG.add(jtfRefTimeG);
		noraG.add(new JLabel("End of Excretion (min): "));
		jtfEndG = new JTextField();
		jtfEndG.addCaretListener(this);
		noraG.add(jtfEndG);
		noraG.add(new JPanel());
		noraG.add(new JPanel());
		noraG.add(new JLabel("Result (%): "));
		noraResG = new JLabel();
		noraG.add(noraResG);

		tdemiG = new JPanel(new GridLayout(5,2,5,5));
		debCourbeG = new JLabel();
		tdemiG.add(new JLabel("P Point (s): "));
		tdemiG.add(debCourbeG);
		tdemiG.add(new JLabel("Enhancement Max (%): "));
		maxYG = new JLabel();
		tdemiG.add(maxYG);
		tdemiG.add(new JLabel("Time Enhancement Max (sec): "));
		maxXG = new JLabel();
		tdemiG.add(maxXG);
		tdemiG.add(new JPanel());
		maxDiv2XG = new JLabel();
		tdemiG.add(new JPanel());
		tdemiG.add(new JLabel("Results (sec):"));
		resT2G = new JLabel();
		tdemiG.add(resT2G);

		noteG = new JPanel(new BorderLayout(5,5));
		noteG.add(new JPanel(), BorderLayout.NORTH);
		noteG.add(new JPanel(), BorderLayout.SOUTH);
		noteG.add(new JPanel(), BorderLayout.EAST);
		noteG.add(new JPanel(), BorderLayout.WEST);
		note2 = new JTextArea();
		note2.setLineWrap(true);
		JScrollPane scrollPane2 = new JScrollPane(note2,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER) ;
		noteG.add(scrollPane2, BorderLayout.CENTER);
		if (bNora) jtpG.addTab("NORA", noraG);
		if (bTDemi) jtpG.addTab("T½", tdemiG);
		if (bExcNote) jtpG.addTab("Note", noteG);
		secondPanBasNote.add(jtpG);
		secondPanBas.add(secondPanBasNote, BorderLayout.CENTER);
		secondPan.add(secondPanHaut);
		secondPan.add(secondPanBas);

		// Each column is framed with its title, the same title later given to its graph window and
		// its ROI name.
		TitledBorder titleTitre1 = BorderFactory.createTitledBorder(titre1 );
		firstPan.setBorder(titleTitre1);
		TitledBorder titlePratician = BorderFactory.createTitledBorder(titre2);
		secondPan.setBorder(titlePratician);

		add(firstPan);
		add(secondPan);
	}

	/**
	 * Graph builds a new curve and Edit Graph reopens the stored one. The final else is reached
	 * only by edit2, the one remaining component this listener is registered on.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == graph1) {
			// verify shows its own error dialog, so a failed check simply ends the handler.
			if (verify()) {
				// This overload takes a boolean where the edit paths pass a stored UroIrmPlot.
				uroGraph1 = new UroIrmGraph_V5(uro, "Excretion", tit1, false);
				uroGraph1.setButtonGraphName();
				// When getFlagExit reports true, the new graph is dropped and its flag reset,
				// leaving the panel unchanged.
				if (!uroGraph1.getFlagExit()) {
					firstPanHaut.remove(uro1);
					// Two separate plots are built from the same data: p is displayed,
					// archivePlot1 is kept for later reopens and saves.
					UroIrmPlot p = new UroIrmPlot("Time(sec)", uroGraph1.getPlot().getXplot(), "% (Enhancement)", uroGraph1.getPlot().getYplot(), uroGraph1.getPlot().getIndicePoint());
					p.setMinMax(uroGraph1.getPlot().getMinMax());
					archivePlot1 = new UroIrmPlot("Time(sec)", uroGraph1.getPlot().getXplot(), "% (Enhancement)", uroGraph1.getPlot().getYplot(), uroGraph1.getPlot().getIndicePoint());
					archivePlot1.setMinMax(uroGraph1.getPlot().getMinMax());
					// Here the deleted points and PID zoom are kept as the arrays the graph
					// returns; the edit paths store element copies instead.
					dataDeleted1 = uroGraph1.getPIDGraph().getDataDeleted();
					counterDelete1 = uroGraph1.getPIDGraph().getCounterDelete();
					zoom1 = uroGraph1.getPlot().getZoom();
					// Both counters are read from the same getCounterZoom value.
					counterZoom1 = uroGraph1.getPIDGraph().getCounterZoom();
					counterZoomPID1 = uroGraph1.getPIDGraph().getCounterZoom();
					zoomPID1  = uroGraph1.getPIDGraph().getZoom();

					// p replaces the placeholder and gets this listener, so double-clicks on it
					// reach mouseClicked.
					uro1 = p;
					uro1.addMouseListener(this);
					firstPanHaut.add(uro1, 1);
					firstPanHaut.repaint();

					// validate lays the container out again so the new plot takes the CENTER area.
					validate();

					// edit1 has to be enabled before tryCompute runs, since tryCompute skips a
					// panel whose Edit button is disabled.
					edit1.setEnabled(true);
					tryCompute();
					// Registers a ROI named after the column title followed by " Excretion".
					uro.addRoi(new StringBuffer().append(tit1).append(" Excretion").toString());
				}
				else { uroGraph1.setFlagExit(false); uroGraph1 = null; }
			}
		}

		else if (e.getSource() == graph2) {
			// Same sequence as Graph for panel one, using uroGraph2, archivePlot2, uro2 and edit2.
			if (verify()) {
				uroGraph2 = new UroIrmGraph_V5(uro, "Excretion", tit2, false);
				uroGraph2.setButtonGraphName();
				if (!uroGraph2.getFlagExit()) {
					secondPanHaut.remove(uro2);
					UroIrmPlot p = new UroIrmPlot("Time(sec)", uroGraph2.getPlot().getXplot(), "% (Enhancement)", uroGraph2.getPlot().getYplot(), uroGraph2.getPlot().getIndicePoint());
					p.setMinMax(uroGraph2.getPlot().getMinMax());
					archivePlot2 = new UroIrmPlot("Time(sec)", uroGraph2.getPlot().getXplot(), "% (Enhancement)", uroGraph2.getPlot().getYplot(), uroGraph2.getPlot().getIndicePoint());
					archivePlot2.setMinMax(uroGraph2.getPlot().getMinMax());
					dataDeleted2 = uroGraph2.getPIDGraph().getDataDeleted();
					counterDelete2 = uroGraph2.getPIDGraph().getCounterDelete();
					zoom2 = uroGraph2.getPlot().getZoom();
					counterZoom2 = uroGraph2.getPIDGraph().getCounterZoom();
					counterZoomPID2 = uroGraph2.getPIDGraph().getCounterZoom();
					zoomPID2  = uroGraph2.getPIDGraph().getZoom();

					uro2 = p;
					uro2.addMouseListener(this);
					secondPanHaut.add(uro2, 1);
					secondPanHaut.repaint();

					validate();

					edit2.setEnabled(true);
					tryCompute();
					uro.addRoi(new StringBuffer().append(tit2).append(" Excretion").toString());
				}
				else { uroGraph2.setFlagExit(false); uroGraph2 = null; }
			}
		}

		else if (e.getSource() == edit1) {

			// Each reopen starts from a new UroIrmPlot built from archivePlot1's data, with the
			// same min and max.
			UroIrmPlot ptest = new UroIrmPlot("Time(sec)", archivePlot1.getXplot(), "% (Enhancement)", archivePlot1.getYplot(), archivePlot1.getIndicePoint());
			ptest.setMinMax(archivePlot1.getMinMax());
			// A graph cancelled earlier was set to null, so one is rebuilt around the stored plot.
			if (uroGraph1 == null) {
				uroGraph1 = new UroIrmGraph_V5(uro, "Excretion", tit1,ptest);
				uroGraph1.setButtonGraphName();
			}
			// Deleted points and their count are restored first, then the count's sign chooses
			// setReadd, then the selection is cleared and the plot set.
			uroGraph1.getPIDGraph().setDataDeleted(dataDeleted1,counterDelete1);
			if (counterDelete1 < 0) uroGraph1.setReadd(false); else uroGraph1.setReadd(true);
			ptest.resetSelectedPoint();
			uroGraph1.setPlot(ptest);
			// A null zoom1 means no plot zoom was recorded, so this step is skipped.
			if (zoom1 != null) {
				uroGraph1.getPlot().setZoom(zoom1);
				uroGraph1.getPIDGraph().zoom();
			}
			// Example: counterZoom1 of 2 restores counterZoomPID1 rows of zoomPID1 and calls
			// majZoom; a value of 0 or 1 calls majNotZoom only.
			if (counterZoom1>1){
				uroGraph1.getPIDGraph().setCounterZoom(counterZoomPID1);
				uroGraph1.getPIDGraph().setZoom(zoomPID1);
				uroGraph1.majZoom();
			}
			else uroGraph1.majNotZoom();


			// Shows the window; the exit flag is read once setVisible has returned.
			rendVisible(uroGraph1);
			if (!uroGraph1.getFlagExit()) {
				firstPanHaut.remove(uro1);
				UroIrmPlot p = new UroIrmPlot("Time(sec)", uroGraph1.getPlot().getXplot(), "% (Enhancement)", uroGraph1.getPlot().getYplot(), uroGraph1.getPlot().getIndicePoint());
				p.setMinMax(uroGraph1.getPlot().getMinMax());
				archivePlot1 = new UroIrmPlot("Time(sec)", uroGraph1.getPlot().getXplot(), "% (Enhancement)", uroGraph1.getPlot().getYplot(), uroGraph1.getPlot().getIndicePoint());
				archivePlot1.setMinMax(uroGraph1.getPlot().getMinMax());
				float[][] dl = uroGraph1.getPIDGraph().getDataDeleted();
				// Copies the three rows element by element into a new array sized to the first
				// row, so rows 1 and 2 must be at least that long.
				dataDeleted1 = new float[3][dl[0].length];
				for(int i=0;i<dl[0].length;i++) {
					dataDeleted1[0][i]=dl[0][i];
					dataDeleted1[1][i]=dl[1][i];
					dataDeleted1[2][i]=dl[2][i];
				}
				float[] valZoom = uroGraph1.getPlot().getZoom();
				// When the plot reports no zoom, zoom1 keeps its previous value instead of
				// becoming null.
				if (valZoom != null) {
					zoom1 = new float[valZoom.length];
					for(int i=0; i<valZoom.length; i++) {
						zoom1[i]=valZoom[i];
					}
				}
				counterZoom1 = uroGraph1.getPIDGraph().getCounterZoom();
				counterZoomPID1 = uroGraph1.getPIDGraph().getCounterZoom();
				// zoomPID1 gets counterZoomPID1 rows of four values, so temp must hold at least
				// that many rows of four; a count of 0 gives an empty array.
				zoomPID1  = new float[counterZoomPID1][4];
				float[][] temp = uroGraph1.getPIDGraph().getZoom();
				for(int i=0;i<counterZoomPID1;i++) {
					for(int j=0;j<4;j++) {
						zoomPID1 [i][j]=temp[i][j];
					}
				}

				counterDelete1 = uroGraph1.getPIDGraph().getCounterDelete();
				uro1 = p;
				uro1.addMouseListener(this);
				firstPanHaut.add(uro1, 1);
				firstPanHaut.repaint();

				validate();
			}
			else { uroGraph1.setFlagExit(false); uroGraph1 = null; }
		}
		else {
			UroIrmPlot ptest = new UroIrmPlot("Time(sec)", archivePlot2.getXplot(), "% (Enhancement)", archivePlot2.getYplot(), archivePlot2.getIndicePoint());
			ptest.setMinMax(archivePlot2.getMinMax());
			if (uroGraph2 == null) {
				uroGraph2 = new UroIrmGraph_V5(uro, "Excretion", tit2, ptest);
				uroGraph2.setButtonGraphName();
			}
			uroGraph2.getPIDGraph().setDataDeleted(dataDeleted2,counterDelete2);
			if (counterDelete2 < 0) uroGraph2.setReadd(false); else uroGraph2.setReadd(true);
			ptest.resetSelectedPoint();
			uroGraph2.setPlot(ptest);
			if (zoom2 != null) {
				uroGraph2.getPlot().setZoom(zoom2);
				uroGraph2.getPIDGraph().zoom();
			}
			if (counterZoom2>1){
				uroGraph2.getPIDGraph().setCounterZoom(counterZoomPID2);
				uroGraph2.getPIDGraph().setZoom(zoomPID2);
				uroGraph2.majZoom();
			}
			else uroGraph2.majNotZoom();

			rendVisible(uroGraph2);
			if (!uroGraph2.getFlagExit()) {
				secondPanHaut.remove(uro2);
				UroIrmPlot p = new UroIrmPlot("Time(sec)", uroGraph2.getPlot().getXplot(), "% (Enhancement)", uroGraph2.getPlot().getYplot(), uroGraph2.getPlot().getIndicePoint());
				p.setMinMax(uroGraph2.getPlot().getMinMax());
				archivePlot2 = new UroIrmPlot("Time(sec)", uroGraph2.getPlot().getXplot(), "% (Enhancement)", uroGraph2.getPlot().getYplot(), uroGraph2.getPlot().getIndicePoint());
				archivePlot2.setMinMax(uroGraph2.getPlot().getMinMax());
				float[][] dl = uroGraph2.getPIDGraph().getDataDeleted();
				dataDeleted2 = new float[3][dl[0].length];
				for(int i=0;i<dl[0].length;i++) {
					dataDeleted2[0][i]=dl[0][i];
					dataDeleted2[1][i]=dl[1][i];
					dataDeleted2[2][i]=dl[2][i];
				}
				float[] valZoom = uroGraph2.getPlot().getZoom();
				if (valZoom != null) {
					zoom2 = new float[valZoom.length];
					for(int i=0; i<valZoom.length; i++) {
						zoom2[i]=valZoom[i];
					}
				}
				counterZoom2 = uroGraph2.getPIDGraph().getCounterZoom();
				counterZoomPID2 = uroGraph2.getPIDGraph().getCounterZoom();
				zoomPID2  = new float[counterZoomPID2][4];
				float[][] temp = uroGraph2.getPIDGraph().getZoom();
				for(int i=0;i<counterZoomPID2;i++) {
					for(int j=0;j<4;j++) {
						zoomPID2[i][j]=temp[i][j];
					}
				}
				counterDelete2 = uroGraph2.getPIDGraph().getCounterDelete();
				uro2 = p;
				uro2.addMouseListener(this);
				secondPanHaut.add(uro2, 1);
				secondPanHaut.repaint();

				validate();
			}
			else { uroGraph2.setFlagExit(false); uroGraph2 = null; }
		}
	}

	/**
	 * Verify that an image is opened and that it has a ROI
	 * @return return true if an image is opened with a ROI else false
	 */
	private boolean verify() {
		// Both the plugin's image and ImageJ's current image must exist; if either is missing an
		// error dialog is shown and false returned.
		if ((uro.getImageP() == null) || (WindowManager.getCurrentImage() == null)) {
			JOptionPane.showMessageDialog(this, "You must have opened a stack or an image", "Error ", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else {
			// The ROI is read from the plugin's image, not from the window WindowManager reports
			// as current.
			if (uro.getImageP().getRoi() == null) {
				JOptionPane.showMessageDialog(this, "You must have created a ROI", "Error ", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			else { return true; }
		}
	}
	/**
	 * Make display a frame 
	 * @param gr frame
	 */
	private void rendVisible(UroIrmGraph_V5 gr) {
		gr.setVisible(true);
	}


	/**
	 * Only the plots placed in uro1 and uro2 carry this listener, so any source other than uro2 is
	 * handled as panel one.
	 */
	public void mouseClicked(MouseEvent e) {
		// deleted panel
		if( e.getClickCount() >= 2 && e.getButton() != MouseEvent.BUTTON1) {
			// A double-click with any button other than the left one clears the clicked panel.
			if (e.getSource() == uro2) {
				secondPanHaut.remove(uro2);
				// The empty JPanel gets no listener, so further clicks there are ignored until a
				// new curve is drawn.
				uro2 = new JPanel();
				secondPanHaut.add(uro2, 1);
				secondPanHaut.repaint();

				validate();


				// Disabling edit2 before unCompute lets it clear only this panel's result;
				// uroGraph2 and the stored arrays are left as they were.
				edit2.setEnabled(false);
				unCompute();
			}
			else {
				firstPanHaut.remove(uro1);
				uro1 = new JPanel();
				firstPanHaut.add(uro1, 1);
				firstPanHaut.repaint();

				validate();

				edit1.setEnabled(false);
				unCompute();
			}
		}
		// edit panel
		else if( e.getClickCount() >= 2 && e.getButton() == MouseEvent.BUTTON1) {
			// A left double-click runs the same reopen sequence as the panel's Edit Graph button.
			if (e.getSource() == uro2) {
				UroIrmPlot ptest = new UroIrmPlot("Time(sec)", archivePlot2.getXplot(), "% (Enhancement)", archivePlot2.getYplot(), archivePlot2.getIndicePoint());
				ptest.setMinMax(archivePlot2.getMinMax());
				if (uroGraph2 == null) {
					uroGraph2 = new UroIrmGraph_V5(uro, "Excretion", tit2, ptest);
					uroGraph2.setButtonGraphName();
				}
				uroGraph2.getPIDGraph().setDataDeleted(dataDeleted2,counterDelete2);
				if (counterDelete2 < 0) uroGraph2.setReadd(false); else uroGraph2.setReadd(true);
				ptest.resetSelectedPoint();
				uroGraph2.setPlot(ptest);
				if (zoom2 != null) {
					uroGraph2.getPlot().setZoom(zoom2);
					uroGraph2.getPIDGraph().zoom();
				}
				if (counterZoom2>1){
					uroGraph2.getPIDGraph().setCounterZoom(counterZoomPID2);
					uroGraph2.getPIDGraph().setZoom(zoomPID2);
					uroGraph2.majZoom();
				}
				else uroGraph2.majNotZoom();

				rendVisible(uroGraph2);
				if (!uroGraph2.getFlagExit()) {
					secondPanHaut.remove(uro2);
					UroIrmPlot p = new UroIrmPlot("Time(sec)", uroGraph2.getPlot().getXplot(), "% (Enhancement)", uroGraph2.getPlot().getYplot(), uroGraph2.getPlot().getIndicePoint());
					p.setMinMax(uroGraph2.getPlot().getMinMax());
					archivePlot2 = new UroIrmPlot("Time(sec)", uroGraph2.getPlot().getXplot(), "% (Enhancement)", uroGraph2.getPlot().getYplot(), uroGraph2.getPlot().getIndicePoint());
					archivePlot2.setMinMax(uroGraph2.getPlot().getMinMax());
					float[][] dl = uroGraph2.getPIDGraph().getDataDeleted();
					dataDeleted2 = new float[3][dl[0].length];
					for(int i=0;i<dl[0].length;i++) {
						dataDeleted2[0][i]=dl[0][i];
						dataDeleted2[1][i]=dl[1][i];
						dataDeleted2[2][i]=dl[2][i];
					}
					float[] valZoom = uroGraph2.getPlot().getZoom();
					if (valZoom != null) {
						zoom2 = new float[valZoom.length];
						for(int i=0; i<valZoom.length; i++) {
							zoom2[i]=valZoom[i];
						}
					}
					counterZoom2 = uroGraph2.getPIDGraph().getCounterZoom();
					counterZoomPID2 = uroGraph2.getPIDGraph().getCounterZoom();
					zoomPID2  = new float[counterZoomPID2][4];
					float[][] temp = uroGraph2.getPIDGraph().getZoom();
					for(int i=0;i<counterZoomPID2;i++) {
						for(int j=0;j<4;j++) {
							zoomPID2[i][j]=temp[i][j];
						}
					}
					counterDelete2 = uroGraph2.getPIDGraph().getCounterDelete();
					uro2 = p;
					uro2.addMouseListener(this);
					secondPanHaut.add(uro2, 1);
					secondPanHaut.repaint();

					validate();
				}
				else { uroGraph2.setFlagExit(false); uroGraph2 = null; }
			}
			else {
				// Panel one version of the reopen sequence, identical to the edit1 branch of
				// actionPerformed.
				UroIrmPlot ptest = new UroIrmPlot("Time(sec)", archivePlot1.getXplot(), "% (Enhancement)", archivePlot1.getYplot(), archivePlot1.getIndicePoint());
				ptest.setMinMax(archivePlot1.getMinMax());
				if (uroGraph1 == null) {
					uroGraph1 = new UroIrmGraph_V5(uro, "Excretion", tit1,ptest);
					uroGraph1.setButtonGraphName();
				}
				uroGraph1.getPIDGraph().setDataDeleted(dataDeleted1,counterDelete1); 
				if (counterDelete1 < 0) uroGraph1.setReadd(false); else uroGraph1.setReadd(true);
				ptest.resetSelectedPoint();
				uroGraph1.setPlot(ptest);
				if (zoom1 != null) {
					uroGraph1.getPlot().setZoom(zoom1);
					uroGraph1.getPIDGraph().zoom();
				}
				if (counterZoom1>1){
					uroGraph1.getPIDGraph().setCounterZoom(counterZoomPID1);
					uroGraph1.getPIDGraph().setZoom(zoomPID1);
					uroGraph1.majZoom();
				}
				else uroGraph1.majNotZoom();

				rendVisible(uroGraph1);
				if (!uroGraph1.getFlagExit()) {
					firstPanHaut.remove(uro1);
					UroIrmPlot p = new UroIrmPlot("Time(sec)", uroGraph1.getPlot().getXplot(), "% (Enhancement)", uroGraph1.getPlot().getYplot(), uroGraph1.getPlot().getIndicePoint());
					p.setMinMax(uroGraph1.getPlot().getMinMax());
					archivePlot1 = new UroIrmPlot("Time(sec)", uroGraph1.getPlot().getXplot(), "% (Enhancement)", uroGraph1.getPlot().getYplot(), uroGraph1.getPlot().getIndicePoint());
					archivePlot1.setMinMax(uroGraph1.getPlot().getMinMax());
					float[][] dl = uroGraph1.getPIDGraph().getDataDeleted();
					dataDeleted1 = new float[3][dl[0].length];
					for(int i=0;i<dl[0].length;i++) {
						dataDeleted1[0][i]=dl[0][i];
						dataDeleted1[1][i]=dl[1][i];
						dataDeleted1[2][i]=dl[2][i];
					}
					float[] valZoom = uroGraph1.getPlot().getZoom();
					if (valZoom != null) {
						zoom1 = new float[valZoom.length];
						for(int i=0; i<valZoom.length; i++) {
							zoom1[i]=valZoom[i];
						}
					}
					counterZoom1 = uroGraph1.getPIDGraph().getCounterZoom();
					counterZoomPID1 = uroGraph1.getPIDGraph().getCounterZoom();
					zoomPID1  = new float[counterZoomPID1][4];
					float[][] temp = uroGraph1.getPIDGraph().getZoom();
					for(int i=0;i<counterZoomPID1;i++) {
						for(int j=0;j<4;j++) {
							zoomPID1 [i][j]=temp[i][j];
						}
					}
					counterDelete1 = uroGraph1.getPIDGraph().getCounterDelete();
					uro1 = p;
					uro1.addMouseListener(this);
					firstPanHaut.add(uro1, 1);
					firstPanHaut.repaint();

					validate();
				}
				else { uroGraph1.setFlagExit(false); uroGraph1 = null; }
			}
		}
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}

	/**
	 * Obtain the comment of the first panel
	 * @return comment
	 */
	public String getComment1() { return comment1.getText(); }

	/**
	 * Obtain the note of the first panel
	 * @return note
	 */
	public String getNote1() { return note1.getText(); }

	/**
	 * Obtain the comment of the second panel
	 * @return comment
	 */
	public String getComment2() { return comment2.getText(); }

	/**
	 * Obtain the note of the second panel
	 * @return note
	 */
	public String getNote2() { return note2.getText(); }

	/**
	 * save the first picture into the path "uro.getSA().getPathAll()"
	 * @param name file name of the jpeg
	 * @return return true if the function have succeeded
	 */
	public boolean saveGraphR(String name) { 
		// A panel without a curve returns false before archivePlot1 is touched.
		if (!edit1.isEnabled()) return false;
		// Rebuilds the graph window's state from the stored plot as Edit does, without showing the
		// window; here only counterZoom1 chooses between majZoom and majNotZoom.
		UroIrmPlot ptest = new UroIrmPlot("Time(sec)", archivePlot1.getXplot(), "% (Enhancement)", archivePlot1.getYplot(), archivePlot1.getIndicePoint());
		ptest.setMinMax(archivePlot1.getMinMax());
		if (uroGraph1 == null) {
			uroGraph1 = new UroIrmGraph_V5(uro, "Excretion", tit1,ptest);
			uroGraph1.setButtonGraphName();
		}
		uroGraph1.getPIDGraph().setDataDeleted(dataDeleted1,counterDelete1); 
		if (counterDelete1 < 0) uroGraph1.setReadd(false); else uroGraph1.setReadd(true);
		ptest.resetSelectedPoint();
		uroGraph1.setPlot(ptest);
		if (zoom1 != null) {
			uroGraph1.getPlot().setZoom(zoom1);
			uroGraph1.getPIDGraph().zoom();
		}
		if (counterZoom1>1) uroGraph1.majZoom();
		else uroGraph1.majNotZoom();
		// paintComponents draws the window's children with its own Graphics before the plot panel
		// is captured.
		uroGraph1.paintComponents(uroGraph1.getGraphics());
		JPanel u = uroGraph1.getPlot();

		FileOutputStream f = null;
		try {                                                        
			// The path is getPathAll(), name and ".jpg" joined with no separator: "out/" and "g1"
			// give "out/g1.jpg", so the path must end with a separator.
			f = new FileOutputStream(new StringBuffer().append(uro.getSA().getPathAll()).append(name).append(".jpg").toString());
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(f);
			// The off-screen image comes from this panel's createImage at the plot's size; it is
			// null when this panel is not displayable, and the resulting exception makes the
			// method return false.
			Image capture = createImage(u.getWidth(), u.getHeight());
			Graphics captureG = capture.getGraphics();        
			u.paint(captureG);
			BufferedImage image = null;
			// The cast needs the off-screen Image to be a BufferedImage; otherwise the
			// ClassCastException is caught and false returned.
			image = (BufferedImage) capture;
			JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(image);
			float quality = 1.0f;
			// Quality 1.0 is the highest the encoder accepts, and true forces baseline-compatible
			// tables.
			param.setQuality(quality, true);
			encoder.encode(image, param);
			// The stream is closed before returning true; on any exception the catch closes it if
			// it was opened and returns false.
			f.close();
			return true;
		}
		catch (Exception e) { try { if (f != null) f.close(); } catch (Exception ex) {} return false;  }
	}

	/**
	 * save the first picture into the path "folder"
	 * @param name file name of the jpeg
	 * @param folder path
	 * @return return true if the function have succeeded
	 */
	public boolean saveGraphR(String name, String folder) {
		// Same as the one-argument version, except the JPEG goes to folder, name and ".jpg";
		// folder needs its trailing separator.
		if (!edit1.isEnabled()) return false;
		UroIrmPlot ptest = new UroIrmPlot("Time(sec)", archivePlot1.getXplot(), "% (Enhancement)", archivePlot1.getYplot(), archivePlot1.getIndicePoint());
		ptest.setMinMax(archivePlot1.getMinMax());
		if (uroGraph1 == null) {
			uroGraph1 = new UroIrmGraph_V5(uro, "Excretion", tit1,ptest);
			uroGraph1.setButtonGraphName();
		}
		uroGraph1.getPIDGraph().setDataDeleted(dataDeleted1,counterDelete1); 
		if (counterDelete1 < 0) uroGraph1.setReadd(false); else uroGraph1.setReadd(true);
		ptest.resetSelectedPoint();
		uroGraph1.setPlot(ptest);
		if (zoom1 != null) {
			uroGraph1.getPlot().setZoom(zoom1);
			uroGraph1.getPIDGraph().zoom();
		}
		if (counterZoom1>1) uroGraph1.majZoom();
		else uroGraph1.majNotZoom();
		uroGraph1.paintComponents(uroGraph1.getGraphics());
		JPanel u = uroGraph1.getPlot();

		FileOutputStream f = null;
		try {                                                        
			f = new FileOutputStream(new StringBuffer().append(folder).append(name).append(".jpg").toString());
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(f);
			Image capture = createImage(u.getWidth(), u.getHeight());
			Graphics captureG = capture.getGraphics();        
			u.paint(captureG);
			BufferedImage image = null;
			image = (BufferedImage) capture;
			JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(image);
			float quality = 1.0f;
			param.setQuality(quality, true);
			encoder.encode(image, param);
			f.close();
			return true;
		}
		catch (Exception e) { try { if (f != null) f.close(); } catch (Exception ex) {} return false; }
	}

	/**
	 * save the second picture into the path "uro.getSA().getPathAll()"
	 * @param name file name of the jpeg
	 * @return return true if the function have succeeded
	 */
	public boolean saveGraphL(String name) { 
		// Panel two version of saveGraphR, reading archivePlot2 and uroGraph2 and writing under
		// getPathAll().
		if (!edit2.isEnabled()) return false;
		UroIrmPlot ptest = new UroIrmPlot("Time(sec)", archivePlot2.getXplot(), "% (Enhancement)", archivePlot2.getYplot(), archivePlot2.getIndicePoint());
		ptest.setMinMax(archivePlot2.getMinMax());
		if (uroGraph2 == null) {
			uroGraph2 = new UroIrmGraph_V5(uro, "Excretion", tit2, ptest);
			uroGraph2.setButtonGraphName();
		}
		uroGraph2.getPIDGraph().setDataDeleted(dataDeleted2,counterDelete2); 
		if (counterDelete2 < 0) uroGraph2.setReadd(false); else uroGraph2.setReadd(true);
		ptest.resetSelectedPoint();
		uroGraph2.setPlot(ptest);
		if (zoom2 != null) {
			uroGraph2.getPlot().setZoom(zoom2);
			uroGraph2.getPIDGraph().zoom();
		}
		if (counterZoom2>1) uroGraph2.majZoom();
		else uroGraph2.majNotZoom();
		uroGraph2.paintComponents(uroGraph2.getGraphics());
		JPanel u = uroGraph2.getPlot();

		FileOutputStream f = null;
		try {                                                        
			f = new FileOutputStream(new StringBuffer().append(uro.getSA().getPathAll()).append(name).append(".jpg").toString());
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(f);
			Image capture = createImage(u.getWidth(), u.getHeight());
			Graphics captureG = capture.getGraphics();        
			u.paint(captureG);
			BufferedImage image = null;
			image = (BufferedImage) capture;
			JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(image);
			float quality = 1.0f;
			param.setQuality(quality, true);
			encoder.encode(image, param);
			f.close();
			return true;
		}
		catch (Exception e) { try { if (f != null) f.close(); } catch (Exception ex) {} return false;  }
	}

	/**
	 * save the second picture into the path "folder"
	 * @param name file name of the jpeg
	 * @param folder path
	 * @return return true if the function have succeeded
	 */
	public boolean saveGraphL(String name, String folder) {
		// Panel two version writing into the given folder, which again needs its trailing
		// separator.
		if (!edit2.isEnabled()) return false;
		UroIrmPlot ptest = new UroIrmPlot("Time(sec)", archivePlot2.getXplot(), "% (Enhancement)", archivePlot2.getYplot(), archivePlot2.getIndicePoint());
		ptest.setMinMax(archivePlot2.getMinMax());
		if (uroGraph2 == null) {
			uroGraph2 = new UroIrmGraph_V5(uro, "Excretion", tit2, ptest);
			uroGraph2.setButtonGraphName();
		}
		uroGraph2.getPIDGraph().setDataDeleted(dataDeleted2,counterDelete2); 
		if (counterDelete2 < 0) uroGraph2.setReadd(false); else uroGraph2.setReadd(true);
		ptest.resetSelectedPoint();
		uroGraph2.setPlot(ptest);
		if (zoom2 != null) {
			uroGraph2.getPlot().setZoom(zoom2);
			uroGraph2.getPIDGraph().zoom();
		}
		if (counterZoom2>1)uroGraph2.majZoom();
		else uroGraph2.majNotZoom();
		uroGraph2.paintComponents(uroGraph2.getGraphics());
		JPanel u = uroGraph2.getPlot();

		FileOutputStream f = null;
		try {                                                        
			f = new FileOutputStream(new StringBuffer().append(folder).append(name).append(".jpg").toString());
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(f);
			Image capture = createImage(u.getWidth(), u.getHeight());
			Graphics captureG = capture.getGraphics();        
			u.paint(captureG);
			BufferedImage image = null;
			image = (BufferedImage) capture;
			JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(image);
			float quality = 1.0f;
			param.setQuality(quality, true);
			encoder.encode(image, param);
			f.close();
			return true;
		}
		catch (Exception e) { try { if (f != null) f.close(); } catch (Exception ex) {} return false;  }
	}

	/**
	 * set the comment of the first panel.
	 * @param s comment to set
	 */
	public void setComment1(String s) { comment1.setText(s); }

	/**
	 * set the comment of the second panel.
	 * @param s comment to set
	 */
	public void setComment2(String s) { comment2.setText(s); }

	/**
	 * set the note of the first panel.
	 * @param s note to set
	 */
	public void setNote1(String s) { note1.setText(s); }

	/**
	 * set the note of the second panel.
	 * @param s note to set
	 */
	public void setNote2(String s) { note2.setText(s); }

	/**
	 * get the clean plot of panel one
	 * @return plot
	 */
	public UroIrmPlot getArchivePlot1() { return archivePlot1; }

	/**
	 * set the clean plot of panel one
	 * @param p plot
	 */
	public void setArchivePlot1(UroIrmPlot p) { archivePlot1 = p; }

	/**
	 * get the graphical plot of panel one
	 * @return drawn plot
	 */
	public JPanel getUro1() { return uro1; }

	/**
	 * set the graphical plot of panel one (clean have to been set before)
	 * @param p plot to draw
	 */
	public void setUro1(UroIrmPlot p) { 
		// A fresh plot with its selection cleared is placed, not p itself; p becomes the curve of
		// uroGraph1, which Edit reuses, so the NORA results are computed from the restored curve.
		UroIrmPlot ptest = new UroIrmPlot("Time(sec)", p.getXplot(), "% (Enhancement)", p.getYplot(), p.getIndicePoint());
		ptest.setMinMax(p.getMinMax());
		ptest.resetSelectedPoint();
		// archivePlot1, dataDeleted1 and the zoom values are not touched here, yet Edit and save
		// read them, so their setters must be called as well.
		edit1.setEnabled(true);
		uroGraph1 = new UroIrmGraph_V5(uro, "Excretion", tit1, p);
		uroGraph1.setButtonGraphName();
		// tryCompute recomputes both panels, so panel two's NORA result is refreshed too.
		tryCompute(); 
		firstPanHaut.remove(uro1);
		uro1 = ptest;
		uro1.addMouseListener(this);
		firstPanHaut.add(uro1, 1);
		firstPanHaut.repaint();
		validate();
	}

	/**
	 * get the deleted points of panel one
	 * @return points
	 */
	public float[][] getDataDeleted1() { return dataDeleted1; }

	/**
	 * set the deleted points of panel one
	 * @param f points
	 */
	public void setDataDeleted1(float[][] f) { dataDeleted1 = f; }

	/**
	 * get the zoom values of panel one
	 * @return values
	 */
	public float[] getZoom1() { return zoom1; }

	/**
	 * set the zoom values of panel one
	 * @param f values
	 */
	public void setZoom1(float[] f) { zoom1 = f; }

	/**
	 * get the numbers of deleted points of panel one
	 * @return number
	 */
	public int getCounterDelete1() { return counterDelete1; }

	/**
	 * set the numbers of deleted points of panel one
	 * @param i numbers
	 */
	public void setCounterDelete1(int i) { counterDelete1 = i; }

	/**
	 * Above 1 makes reopen and save call majZoom, otherwise majNotZoom.
	 */
	public int getCounterZoom1() {return counterZoom1;}                      

	public void setCounterZoom1(int i) {counterZoom1=i;}

	/**
	 * Rows of four floats; the row count is given by getPIDCpt1.
	 */
	public float[][] getPIDZoom1() {return zoomPID1;}

	public int getPIDCpt1() {return counterZoomPID1;}

	public void setPIDCounterZoom1(int i) {counterZoomPID1=i;}

	public void setPIDZoom1(float[][] f) {zoomPID1=f;}

	/**
	 * get the clean plot of panel two
	 * @return plot
	 */
	public UroIrmPlot getArchivePlot2() { return archivePlot2; }

	/**
	 * set the clean plot of panel two
	 * @param p plot
	 */
	public void setArchivePlot2(UroIrmPlot p) { archivePlot2 = p; }

	/**
	 * get the graphical plot of panel two
	 * @return drawn plot
	 */
	public JPanel getUro2() { return uro2; }

	/**
	 * set the graphical plot of panel two (clean have to been set before)
	 * @param p plot to draw
	 */
	public void setUro2(UroIrmPlot p) { 
		// Mirrors setUro1 for panel two: a copy with cleared selection is shown, uroGraph2 is
		// built on p, and edit2 is enabled before tryCompute runs.
		UroIrmPlot ptest = new UroIrmPlot("Time(sec)", p.getXplot(), "% (Enhancement)", p.getYplot(), p.getIndicePoint());
		ptest.setMinMax(p.getMinMax());
		ptest.resetSelectedPoint();
		edit2.setEnabled(true);
		uroGraph2 = new UroIrmGraph_V5(uro, "Excretion", tit2, p);
		uroGraph2.setButtonGraphName();
		tryCompute();
		secondPanHaut.remove(uro2);
		uro2 = ptest;
		uro2.addMouseListener(this);
		secondPanHaut.add(uro2, 1);
		secondPanHaut.repaint();
		validate();
	}

	/**
	 * get the deleted points of panel two
	 * @return points
	 */
	public float[][] getDataDeleted2() { return dataDeleted2; }

	/**
	 * set the deleted points of panel two
	 * @param f points
	 */
	public void setDataDeleted2(float[][] f) { dataDeleted2 = f; }

	/**
	 * get the zoom values of panel two
	 * @return values
	 */
	public float[] getZoom2() { return zoom2; }

	/**
	 * set the zoom values of panel two
	 * @param f values
	 */
	public void setZoom2(float[] f) {zoom2 = f;}

	/**
	 * get the numbers of deleted points of panel two
	 * @return number
	 */
	public int getCounterDelete2() { return counterDelete2; }

	/**
	 * set the numbers of deleted points of panel two
	 * @param i numbers
	 */
	public void setCounterDelete2(int i) { counterDelete2 = i; }

	/**
	 * Above 1 makes reopen and save of panel two call majZoom, otherwise majNotZoom.
	 */
	public int getCounterZoom2() {return counterZoom2;}                    

	public void setCounterZoom2(int i) {counterZoom2=i;}

	/**
	 * Rows of four floats; the row count is given by getPIDCpt2.
	 */
	public float[][] getPIDZoom2() {return zoomPID2;}

	public int getPIDCpt2() {return counterZoomPID2;}

	public void setPIDCounterZoom2(int i) {counterZoomPID2=i;}

	public void setPIDZoom2(float[][] f) {zoomPID2=f;}

	/**
	 * info to know if the first graph is drawn
	 * @return return true if the first graph is drawn
	 */
	public boolean getStatusEdit1() { return edit1.isEnabled(); }

	/**
	 * info to know if the second graph is drawn
	 * @return return true if the second graph is drawn
	 */
	public boolean getStatusEdit2() { return edit2.isEnabled(); }

	/**
	 * Any caret move in a NORA field, even one without a text change, copies all three values of
	 * that column to the other and recomputes both results.
	 */
	public void caretUpdate(CaretEvent e) {
		// the NORA fields of both panels are kept in sync
		if (e.getSource() == jtfEndD || e.getSource() == jtfInjD || e.getSource() == jtfRefTimeD) {
			// Copies from the first column into the second; each copy sits in its own try so one
			// failure does not stop the rest.
			try { jtfEndG.setText(jtfEndD.getText()); } catch (Exception ex){}
			try { jtfInjG.setText(jtfInjD.getText()); } catch (Exception ex){}
			try { jtfRefTimeG.setText(jtfRefTimeD.getText()); } catch (Exception ex){}
			try {
				if(edit1.isEnabled()){
					// new Integer throws NumberFormatException on empty or non-integer text such
					// as "12.5", and the catch then empties the result label.
					int inj = new Integer(jtfInjD.getText());
					int end = new Integer(jtfEndD.getText());
					int ref = new Integer(jtfRefTimeD.getText());
					// Arguments go as injection, reference, end, although they are parsed in
					// another order.
					computeNora(inj,ref,end,noraResD,uroGraph1);
				}
			} catch (Exception ex) { noraResD.setText("");}
			try {
				if(edit2.isEnabled()){
					int inj = new Integer(jtfInjG.getText());
					int end = new Integer(jtfEndG.getText());
					int ref = new Integer(jtfRefTimeG.getText());
					computeNora(inj,ref,end,noraResG,uroGraph2);
				}
			} catch (Exception ex) { noraResG.setText("");}
		}
		else if (e.getSource() == jtfEndG || e.getSource() == jtfInjG || e.getSource() == jtfRefTimeG) {
			// Edits in the second column are copied into the first, and the second column's result
			// is computed first.
			try { jtfEndD.setText(jtfEndG.getText()); } catch (Exception ex){}
			try { jtfInjD.setText(jtfInjG.getText()); } catch (Exception ex){}
			try { jtfRefTimeD.setText(jtfRefTimeG.getText()); } catch (Exception ex){}
			try {
				if(edit2.isEnabled()){
					int inj = new Integer(jtfInjG.getText());
					int end = new Integer(jtfEndG.getText());
					int ref = new Integer(jtfRefTimeG.getText());
					computeNora(inj,ref,end,noraResG,uroGraph2);
				}
			} catch (Exception ex) { noraResG.setText("");}
			try {
				if(edit1.isEnabled()){
					int inj = new Integer(jtfInjD.getText());
					int end = new Integer(jtfEndD.getText());
					int ref = new Integer(jtfRefTimeD.getText());
					computeNora(inj,ref,end,noraResD,uroGraph1);
				}
			} catch (Exception ex) { noraResD.setText("");}
		}
	}

	/**
	 * compute the NORA indicator 
	 * @param inj injection time
	 * @param ref reference time
	 * @param end end time
	 * @param field string field to set the result
	 * @param uro plot to compute
	 */
	private void computeNora(int inj, int ref, int end, JLabel field, UroIrmGraph_V5 uro) {
		// Any failure here, including a graph that is still null, shows "No value". An empty
		// label instead comes from the callers, when the inputs do not parse.
		try {
			// Example: inj 10 and ref 20 give beginTime 30 s; end 5 minutes gives endTime 300 s.
			float beginTime = inj + ref;
			float endTime = end * 60.0f;
			float[] x = uro.getPlot().getXplot();
			float[] y = uro.getPlot().getYplot();

			// mean of the three points around the reference time
			int i;
			// Stops at the first x not below beginTime: with x of 0, 10, 20, 30, 40 it stops at
			// i=3 and averages y[2], y[3], y[4]. If beginTime is at or before x[0], i is 0, y[-1]
			// throws and the label shows "No value".
			for (i = 0; beginTime > x[i]; i++) {}
			float valInit = (y[i-1] + y[i] + y[i+1]) / 3.0f;

			// mean around the end time, only two points at the end of the curve
			for (; endTime > x[i]; i++) {}
			// The search resumes from i, which relies on x increasing; if endTime lies past the
			// last x the index runs off the array and the outer catch shows "No value".
			float valEnd;
			try {
				valEnd = (y[i-1] + y[i] + y[i+1]) / 3.0f;
			} catch (Exception e) {
				// Example: with ten points and i at index 9, this is the mean of y[8] and y[9].
				valEnd = (y[i-1] + y[i]) / 2.0f;
			}

			// Example: valInit 50 and valEnd 40 give 80.0; a valInit of 0 yields Infinity or NaN
			// in float arithmetic, which is shown as text instead of raising.
			float res = valEnd / valInit * 100.0f;
			field.setText(String.valueOf(res));
		} catch (Exception e) { 
			field.setText("No value");
		}
	}

	/**
	 * These accessors return or replace the raw text; no parsing or recomputation takes place.
	 */
	public String getInjG() { return jtfInjG.getText(); }

	public String getRefTimeG() { return jtfRefTimeG.getText(); }

	public String getEndG() { return jtfEndG.getText(); }

	public String getnoraResG() { return noraResG.getText(); }

	public String getInjD() { return jtfInjD.getText(); }

	public String getRefTimeD() { return jtfRefTimeD.getText(); }

	public String getEndD() { return jtfEndD.getText(); }

	public String getnoraResD() { return noraResD.getText(); }

	public String getMaxXD() { return maxXD.getText(); }

	public String getMaxYD() { return maxYD.getText(); }

	public String getMaxDiv2XD() { return maxDiv2XD.getText(); }

	public String getResT2D() { return resT2D.getText(); }

	public String getDebCourbeD() { return debCourbeD.getText(); }

	public String getMaxXG() { return maxXG.getText(); }

	public String getMaxYG() { return maxYG.getText(); }

	public String getMaxDiv2XG() { return maxDiv2XG.getText(); }

	public String getResT2G() { return resT2G.getText(); }

	public String getDebCourbeG() { return debCourbeG.getText(); }

	public void setInjG(String s) { jtfInjG.setText(s); }

	public void setRefTimeG(String s) { jtfRefTimeG.setText(s); }

	public void setEndG(String s) { jtfEndG.setText(s); }

	public void setnoraResG(String s) { noraResG.setText(s); }

	public void setInjD(String s) { jtfInjD.setText(s); }

	public void setRefTimeD(String s) { jtfRefTimeD.setText(s); }

	public void setEndD(String s) { jtfEndD.setText(s); }

	public void setnoraResD(String s) { noraResD.setText(s); }

	public void setMaxXD(String s) { maxXD.setText(s); }

	public void setMaxYD(String s) { maxYD.setText(s); }

	public void setMaxDiv2XD(String s) { maxDiv2XD.setText(s); }

	/**
	 * Null or empty text becomes "No value", unlike the other label setters, which show the text
	 * as given.
	 */
	public void setResT2D(String s) {
		if (s == null || s.equals("")) s = "No value"; 
		resT2D.setText(s);
	}

	public void setDebCourbeD(String s) { debCourbeD.setText(s); }

	public void setMaxXG(String s) { maxXG.setText(s); }

	public void setMaxYG(String s) { maxYG.setText(s); }

	public void setMaxDiv2XG(String s) { maxDiv2XG.setText(s); }

	/**
	 * Same rule as setResT2D for the second column's label.
	 */
	public void setResT2G(String s) { 
		if (s == null || s.equals("")) s = "No value";
		resT2G.setText(s); 
	}

	public void setDebCourbeG(String s) { debCourbeG.setText(s); }

	/**
	 * show or hide the tabs of both tabbed panes
	 * @param jcbNora show the NORA tab
	 * @param jcbTDemi show the T½ tab
	 * @param jcbExcNote show the Note tab
	 */
	public void setOnglets(boolean jcbNora, boolean jcbTDemi, boolean jcbExcNote) {
		// i counts the enabled tabs so far, so each tab is inserted at i-1, keeping the order
		// NORA, T½, Note. Example: NORA off, T½ and Note on removes NORA, puts T½ at index 0 and
		// Note at index 1.
		int i = 0;
		if (jcbNora) { i = 1;
		// A tab is inserted only when absent; the title is set afterwards because add with an
		// index otherwise takes the component's name.
		if (jtpG.indexOfComponent(noraG) == -1) { jtpG.add(noraG,i-1); jtpG.setTitleAt(i-1, "NORA" ); }
		if (jtpD.indexOfComponent(noraD) == -1) { jtpD.add(noraD,i-1); jtpD.setTitleAt(i-1, "NORA" ); }
		}
		else { jtpG.remove(noraG);jtpD.remove(noraD); }
		if (jcbTDemi) { i = i+1;
		if (jtpG.indexOfComponent(tdemiG) == -1) { jtpG.add(tdemiG,i-1); jtpG.setTitleAt(i-1, "T½" ); }
		if (jtpD.indexOfComponent(tdemiD) == -1) { jtpD.add(tdemiD,i-1); jtpD.setTitleAt(i-1, "T½" ); }
		}
		else { jtpG.remove(tdemiG); jtpD.remove(tdemiD); }
		if (jcbExcNote) { i = i+1; 
		if (jtpG.indexOfComponent(noteG) == -1) { jtpG.add(noteG,i-1); jtpG.setTitleAt(i-1, "Note" ); }
		if (jtpD.indexOfComponent(noteD) == -1) { jtpD.add(noteD,i-1); jtpD.setTitleAt(i-1, "Note" ); }
		}
		else { jtpG.remove(noteG); jtpD.remove(noteD); }
	}

	/**
	 * Recomputes the NORA result of each panel holding a curve; unparsable fields give an empty
	 * label, and panels without a curve keep their label.
	 */
	private void tryCompute() {
		try {
			if(edit1.isEnabled()){	
				int inj = new Integer(jtfInjD.getText());
				int end = new Integer(jtfEndD.getText());
				int ref = new Integer(jtfRefTimeD.getText());
				computeNora(inj,ref,end,noraResD,uroGraph1);
			}
		} catch (Exception ex) { noraResD.setText("");}
		try {
			if(edit2.isEnabled()){	
				int inj = new Integer(jtfInjG.getText());
				int end = new Integer(jtfEndG.getText());
				int ref = new Integer(jtfRefTimeG.getText());
				computeNora(inj,ref,end,noraResG,uroGraph2);
			}
		} catch (Exception ex) { noraResG.setText(""); }
	}

	/**
	 * Clears only the results of panels without a curve, so clearing one plot leaves the other
	 * panel's result in place.
	 */
	private void unCompute() {
		if(!edit1.isEnabled()) {	
			noraResD.setText("");
		}
		if(!edit2.isEnabled()) {
			noraResG.setText("");
		}
	}
}
