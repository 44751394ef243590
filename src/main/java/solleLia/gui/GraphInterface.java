package solleLia.gui;

/**
 * Axis labels offered by the graph options, and the labels of the curve window's buttons.
 */
public interface GraphInterface {

	String[] ABSCISSE_CHOICE = {"time(sec)", "time(min)", "time(hour)", "nb(Slice)"};
	String[] ORDONNEE_CHOICE = {"% (Enhancement)"};
	String[] Bname = {"Delete", "Readd", "Evaluation", "Eval. Options", "Zoom", "DeZoom",
			"Cancel Zoom", "Go to Image...", "Graph Options", "OK"};
}
