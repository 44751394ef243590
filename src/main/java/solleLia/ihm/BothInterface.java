/*
 * Shows two side-by-side columns of kidney measurements, one for each compared part, with a
 * free-text note below them. Each column has labels for volume in ml and in percent, renogram
 * area, area weighted by volume, Patlak, and Patlak weighted by volume. Every setter writes both
 * the label text and a backing double, where -1 marks a value as unset. Each setter then calls
 * computeValWithVolume. Once both volumes are known, that call overwrites the volume percentages;
 * once both areas are also known, it overwrites the area-plus-volume percentages too, replacing
 * anything set for those fields directly.
 */
package solleLia.ihm;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import solleLia.UroIrm_V5;

/**** interface displaying both left and right values. ***/
public class BothInterface extends JPanel {

	/*** Right *****/
	// labels containing right values for the different parameters
	JLabel volR, volPcR, aireR, aireVolR, patlakR, patlakVolR;

	/**
	 * Backing numbers for the first column's labels. -1 means unset, and computeValWithVolume
	 * tests volumes and areas against exactly -1.
	 */
	double volRVal = -1, volPcRVal = -1, aireRVal = -1, aireVolRVal = -1,
			patlakRVal = -1, patlakVolRVal = -1;

	/*** Left *****/
	// labels containing left values for the different parameters
	JLabel volL, volPcL, aireL, aireVolL, patlakL, patlakVolL;

	/**
	 * Backing numbers for the second column, with the same -1 convention.
	 */
	double volLVal = -1, volPcLVal = -1, aireLVal = -1, aireVolLVal = -1,
			patlakLVal = -1, patlakVolLVal = -1;

	// text area containing a note related to the study
	JTextArea note;

	// flags set once the corresponding volume or area has been set
	boolean bVolR = false, bVolL = false, bAireR = false, bAireL = false;

	// titles for the different parts
	String titre1, titre2;
	
	// constructor
	public BothInterface(UroIrm_V5 uro, String side, String title1, String title2) {

		// we get the title
		titre1 = title1;
		titre2 = title2;

		// The note goes SOUTH, the two columns CENTER, and empty padding panels NORTH, EAST and
		// WEST.
		setLayout(new BorderLayout(5, 5));

		/*** Notes ***/
		JPanel panNote = new JPanel(new BorderLayout(5, 5));

		// we add a text area for the note
		note = new JTextArea();
		// Line wrapping plus a vertical-only scroll bar keep long notes within the panel width,
		// and six rows set the preferred height.
		note.setLineWrap(true);
		note.setRows(6);
		JScrollPane scrollPane1 = new JScrollPane(note,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		panNote.add(scrollPane1, BorderLayout.CENTER);

		// we add the note to the bottom
		this.add(panNote, BorderLayout.SOUTH);

		/*** Left and right ***/
		JPanel centre = new JPanel(new GridLayout(1, 2, 20, 5));
		// panDroit holds title1 and the R fields, and panGauche holds title2 and the L fields.
		// They are added to centre's 1x2 grid in that order, so panDroit becomes the left-hand
		// column.
		JPanel panDroit = new JPanel();
		JPanel panGauche = new JPanel();

		// one column grid, one row per line
		panDroit.setLayout(new GridLayout(12, 1, 5, 5));
		// Twelve rows match the twelve components each column receives: blank, title, blank, two
		// volume labels, blank, two area labels, blank, two Patlak labels, blank. Adding a
		// component without raising this count makes GridLayout open a second column.
		panGauche.setLayout(new GridLayout(12, 1, 5, 5));

		// an empty line at the top
		JLabel lab = null;

		// Every row is added to both columns in step, so the two sides stay aligned row by row.
		lab = new JLabel("");
		panDroit.add(lab);
		lab = new JLabel("");
		panGauche.add(lab);

		// title of each part followed by an empty line
		lab = new JLabel(title1.toUpperCase(), JLabel.CENTER);
		panDroit.add(lab);
		lab = new JLabel(title2.toUpperCase(), JLabel.CENTER);
		panGauche.add(lab);
		lab = new JLabel("");
		panDroit.add(lab);
		lab = new JLabel("");
		panGauche.add(lab);

		// adding the different labels while choosing their name
		volR = new JLabel("          Volume (ml): ");
		// The leading spaces indent the text. Setters rebuild each label from this same prefix, so
		// a change here must be repeated in every setter and in computeValWithVolume.
		panDroit.add(volR);
		volPcR = new JLabel("          Volume (%):");
		panDroit.add(volPcR);

		volL = new JLabel("          Volume (ml): ");
		panGauche.add(volL);
		volPcL = new JLabel("          Volume (%):");
		panGauche.add(volPcL);

		lab = new JLabel("");
		panDroit.add(lab);
		lab = new JLabel("");
		panGauche.add(lab);

		aireR = new JLabel("          Renogram area (%): ");
		panDroit.add(aireR);
		aireVolR = new JLabel("          Renogram area + volume (%):");
		panDroit.add(aireVolR);

		aireL = new JLabel("          Renogram area (%): ");
		panGauche.add(aireL);
		aireVolL = new JLabel("          Renogram area + volume (%):");
		panGauche.add(aireVolL);

		lab = new JLabel("");
		panDroit.add(lab);
		lab = new JLabel("");
		panGauche.add(lab);

		patlakR = new JLabel("          Patlak (%): ");
		panDroit.add(patlakR);
		patlakVolR = new JLabel("          Patlak + volume (%):");
		panDroit.add(patlakVolR);

		patlakL = new JLabel("          Patlak (%): ");
		panGauche.add(patlakL);
		patlakVolL = new JLabel("          Patlak + volume (%):");
		panGauche.add(patlakVolL);

		lab = new JLabel("");
		panDroit.add(lab);
		lab = new JLabel("");
		panGauche.add(lab);

		// creating the frames for each board
		TitledBorder titleTitre1;
		// Empty titles give each column a plain framed border with no caption.
		titleTitre1 = BorderFactory.createTitledBorder("");
		panDroit.setBorder(titleTitre1);

		TitledBorder titleTitre2;
		titleTitre2 = BorderFactory.createTitledBorder("");
		panGauche.setBorder(titleTitre2);

		TitledBorder titleTitre3;
		titleTitre3 = BorderFactory.createTitledBorder("Note:");
		panNote.setBorder(titleTitre3);

		// adding right and left to the center
		centre.add(panDroit);
		centre.add(panGauche);

		// empty panels around the central elements
		JPanel spacer = new JPanel();
		spacer.setSize(75, 10);
		this.add(new JPanel(), BorderLayout.NORTH);
		this.add(spacer, BorderLayout.EAST);
		this.add(new JPanel(), BorderLayout.WEST);

		// The central elements
		this.add(centre, BorderLayout.CENTER);

	}

	/**** Setters and getters ****/
	public void setPatlakVolR(double value) {
		// A negative value clears the label to its bare prefix and stores -1, so it reads as
		// unset, while zero is kept. Values are shown unrounded through String.valueOf, for
		// example 33.333333333333336.
		if (value >= 0) {
			patlakVolR.setText("          Patlak + volume (%):"
					+ String.valueOf(value));
			patlakVolRVal = value;
		} else {
			patlakVolR.setText("          Patlak + volume (%):");
			patlakVolRVal = -1;
		}
		// Patlak values are not used in the computation, but this call still refreshes the volume
		// and area-plus-volume percentages.
		computeValWithVolume();
	}

	public void setPatlakVolL(double value) {
		if (value >= 0) {
			patlakVolL.setText("          Patlak + volume (%):"
					+ String.valueOf(value));
			patlakVolLVal = value;
		} else {
			patlakVolL.setText("          Patlak + volume (%):");
			patlakVolLVal = -1;
		}
		computeValWithVolume();
	}

	public void setPatlakR(double value) {
		if (value >= 0) {
			patlakR.setText("          Patlak (%): " + String.valueOf(value));
			patlakRVal = value;
		} else {
			patlakR.setText("          Patlak (%): ");
			patlakRVal = -1;
		}
		computeValWithVolume();
	}

	public void setPatlakL(double value) {
		if (value >= 0) {
			patlakL.setText("          Patlak (%): " + String.valueOf(value));
			patlakLVal = value;
		} else {
			patlakL.setText("          Patlak (%): ");
			patlakLVal = -1;
		}
		computeValWithVolume();
	}

	public void setAireVolR(double value) {
		if (value >= 0) {
			aireVolR.setText("          Renogram area + volume (%):"
					+ String.valueOf(value));
			aireVolRVal = value;
		} else {
			aireVolR.setText("          Renogram area + volume (%):");
			aireVolRVal = -1;
		}
		computeValWithVolume();
	}

	public void setAireVolL(double value) {
		if (value >= 0) {
			aireVolL.setText("          Renogram area + volume (%):"
					+ String.valueOf(value));
			aireVolLVal = value;
		} else {
			aireVolL.setText("          Renogram area + volume (%):");
			aireVolLVal = -1;
		}
		computeValWithVolume();
	}

	/**
	 * When both volumes are known, the computeValWithVolume call below replaces this value and its
	 * label with the percentage derived from the volumes.
	 */
	public void setVolPcR(double value) {
		if (value >= 0) {
			volPcR.setText("          Volume (%):" + String.valueOf(value));
			volPcRVal = value;
		} else {
			volPcR.setText("          Volume (%):");
			volPcRVal = -1;
		}
		computeValWithVolume();
	}

	public void setVolPcL(double value) {
		if (value >= 0) {
			volPcL.setText("          Volume (%):" + String.valueOf(value));
			volPcLVal = value;
		} else {
			volPcL.setText("          Volume (%):");
			volPcLVal = -1;
		}
		computeValWithVolume();
	}

	public void setVolR(double value) {
		// The flag is set on every call, even when the value is negative and stored as unset.
		bVolR = true;
		// Storing -1 here makes computeValWithVolume return at once, so the percentages shown stay
		// as they were.
		if (value >= 0) {
			volR.setText("          Volume (ml): " + String.valueOf(value));
			volRVal = value;
		} else {
			volR.setText("          Volume (ml): ");
			volRVal = -1;
		}
		computeValWithVolume();
	}

	public void setVolL(double value) {
		bVolL = true;
		if (value >= 0) {
			volL.setText("          Volume (ml): " + String.valueOf(value));
			volLVal = value;
		} else {
			volL.setText("          Volume (ml): ");
			volLVal = -1;
		}
		computeValWithVolume();
	}

	public void setAireR(double value) {
		// Same as the volume setters: the flag is set on any call, and a negative area stores -1,
		// which skips the area-plus-volume step.
		bAireR = true;
		if (value >= 0) {
			aireR.setText("          Renogram area (%): "
					+ String.valueOf(value));
			aireRVal = value;
		} else {
			aireR.setText("          Renogram area (%): ");
			aireRVal = -1;
		}
		computeValWithVolume();
	}

	public void setAireL(double value) {
		bAireL = true;
		if (value >= 0) {
			aireL.setText("          Renogram area (%): "
					+ String.valueOf(value));
			aireLVal = value;
		} else {
			aireL.setText("          Renogram area (%): ");
			aireLVal = -1;
		}
		computeValWithVolume();
	}

	/**
	 * Returns whatever the user has typed, or the text last given to setNote.
	 */
	public String getNote() {
		return note.getText();
	}

	public void setNote(String text) {
		note.setText(text);
	}

	public void setVolR(String value) {
		bVolR = true;
		volR.setText("          Volume (ml): " + value);
		// A string that does not parse, including null, stores -1. It then counts as unset and
		// stays out of the volume computation, while the label still shows the raw text.
		try {
			// Text such as "-5" parses and is stored as -5, not -1, so only exactly -1 or
			// unparseable text counts as unset.
			volRVal = new Double(value).doubleValue();
		} catch (Exception ex) {
			volRVal = -1;
		}
		computeValWithVolume();
	}

	public void setVolL(String value) {
		bVolL = true;
		volL.setText("          Volume (ml): " + value);
		try {
			volLVal = new Double(value).doubleValue();
		} catch (Exception ex) {
			volLVal = -1;
		}
		computeValWithVolume();
	}

	public void setAireR(String value) {
		bAireR = true;
		aireR.setText("          Renogram area (%): " + value);
		try {
			aireRVal = new Double(value).doubleValue();
		} catch (Exception ex) {
			aireRVal = -1;
		}
		computeValWithVolume();
	}

	public void setAireL(String value) {
		bAireL = true;
		aireL.setText("          Renogram area (%): " + value);
		try {
			aireLVal = new Double(value).doubleValue();
		} catch (Exception ex) {
			aireLVal = -1;
		}
		computeValWithVolume();
	}

	public void setVolPcR(String value) {
		// Unlike the volume and area string setters, unparseable text stores 0 rather than -1, so
		// the getter returns 0 while the label shows the raw text.
		volPcR.setText("          Volume (%):" + value);
		try {
			volPcRVal = new Double(value).doubleValue();
		} catch (Exception ex) {
			volPcRVal = 0;
		}
		computeValWithVolume();
	}

	public void setVolPcL(String value) {
		volPcL.setText("          Volume (%):" + value);
		try {
			volPcLVal = new Double(value).doubleValue();
		} catch (Exception ex) {
			volPcLVal = 0;
		}
		computeValWithVolume();
	}

	public void setAireVolR(String value) {
		// Unparseable text stores 0. When both volumes and both areas are known,
		// computeValWithVolume then overwrites this value.
		aireVolR.setText("          Renogram area + volume (%):" + value);
		try {
			aireVolRVal = new Double(value).doubleValue();
		} catch (Exception ex) {
			aireVolRVal = 0;
		}
		computeValWithVolume();
	}

	public void setAireVolL(String value) {
		aireVolL.setText("          Renogram area + volume (%):" + value);
		try {
			aireVolLVal = new Double(value).doubleValue();
		} catch (Exception ex) {
			aireVolLVal = 0;
		}
		computeValWithVolume();
	}

	public void setPatlakR(String value) {
		// Unparseable text stores 0. Patlak values are kept as given, because computeValWithVolume
		// does not touch them.
		patlakR.setText("          Patlak (%): " + value);
		try {
			patlakRVal = new Double(value).doubleValue();
		} catch (Exception ex) {
			patlakRVal = 0;
		}
		computeValWithVolume();
	}

	public void setPatlakL(String value) {
		patlakL.setText("          Patlak (%): " + value);
		try {
			patlakLVal = new Double(value).doubleValue();
		} catch (Exception ex) {
			patlakLVal = 0;
		}
		computeValWithVolume();
	}

	public void setPatlakVolR(String value) {
		patlakVolR.setText("          Patlak + volume (%):" + value);
		try {
			patlakVolRVal = new Double(value).doubleValue();
		} catch (Exception ex) {
			patlakVolRVal = 0;
		}
		computeValWithVolume();
	}

	public void setPatlakVolL(String value) {
		patlakVolL.setText("          Patlak + volume (%):" + value);
		try {
			patlakVolLVal = new Double(value).doubleValue();
		} catch (Exception ex) {
			patlakVolLVal = 0;
		}
		computeValWithVolume();
	}

	/**
	 * Getters return -1 for a field never set or set with a negative double, and also for
	 * unparseable volume or area text.
	 */
	public double getVolRVal() {
		return volRVal;
	}

	public double getVolLVal() {
		return volLVal;
	}

	public double getVolPcRVal() {
		return volPcRVal;
	}

	public double getVolPcLVal() {
		return volPcLVal;
	}

	public double getAireRVal() {
		return aireRVal;
	}

	public double getAireLVal() {
		return aireLVal;
	}

	public double getAireVolRVal() {
		return aireVolRVal;
	}

	public double getAireVolLVal() {
		return aireVolLVal;
	}

	public double getPatlakRVal() {
		return patlakRVal;
	}

	public double getPatlakLVal() {
		return patlakLVal;
	}

	public double getPatlakVolRVal() {
		return patlakVolRVal;
	}

	public double getPatlakVolLVal() {
		return patlakVolLVal;
	}

	// used to compute the percentages when we have the volume right and left
	// of the value
	public void computeValWithVolume() {
		// Both volumes are required. With either one unset, nothing is recomputed, and the area
		// step below is skipped as well.
		if (volRVal == -1 || volLVal == -1)
			return;
		try {
			// computing the different values
			volPcRVal = (volRVal / (volRVal + volLVal)) * 100;
			// This complement comes from the unrounded right percentage and is replaced below by
			// 100 minus the rounded one.
			volPcLVal = 100 - volPcRVal;
			// Only a fractional part above 0.5 rounds up, so exactly .5 rounds down. Volumes 2 and
			// 1 give 66.67, stored as 67 and 33; volumes 1 and 7 give 12.5, stored as 12 and 88.
			// The left side is always 100 minus the rounded right side, so the pair sums to 100.
			if ((volPcRVal - (int) (volPcRVal)) > 0.5) {
				volPcR.setText("          Volume (%):"
						+ String.valueOf((int) (volPcRVal) + 1));
				volPcRVal = (int) (volPcRVal) + 1;
				volPcL.setText("          Volume (%):"
						+ String.valueOf(100 - ((int) (volPcRVal))));
				volPcLVal = 100 - ((int) (volPcRVal));
			} else {
				volPcR.setText("          Volume (%):"
						+ String.valueOf((int) (volPcRVal)));
				volPcRVal = (int) (volPcRVal);
				volPcL.setText("          Volume (%):"
						+ String.valueOf(100 - ((int) (volPcRVal))));
				volPcLVal = 100 - ((int) (volPcRVal));
			}
		} catch (Exception ex) {
		}

		// The area step runs only when both volumes and both areas are set, and it weights each
		// side's area by its volume.
		try {
			// compute areas
			if (aireRVal == -1 || aireLVal == -1)
				return;
			// Example: volumes 100 and 50 ml with areas 40 and 60 % give 4000 / (4000 + 3000) *
			// 100 = 57.14. That is stored as 57 for the right side and 43 for the left.
			aireVolRVal = (volRVal * aireRVal)
					/ ((volRVal * aireRVal) + (volLVal * aireLVal)) * 100;
			aireVolLVal = 100 - aireVolRVal;
			// Same rounding as for volume: a fraction above 0.5 rounds up, otherwise it is
			// dropped, and the left side is the complement to 100.
			if ((aireVolRVal - (int) (aireVolRVal)) > 0.5) {
				aireVolR.setText("          Renogram area + volume (%):"
						+ String.valueOf((int) (aireVolRVal) + 1));
				aireVolRVal = (int) (aireVolRVal) + 1;
				aireVolL.setText("          Renogram area + volume (%):"
						+ String.valueOf(100 - ((int) (aireVolRVal))));
				aireVolLVal = 100 - ((int) (aireVolRVal));
			} else {
				aireVolR.setText("          Renogram area + volume (%):"
						+ String.valueOf((int) (aireVolRVal)));
				aireVolRVal = (int) (aireVolRVal);
				aireVolL.setText("          Renogram area + volume (%):"
						+ String.valueOf(100 - ((int) (aireVolRVal))));
				aireVolLVal = 100 - ((int) (aireVolRVal));
			}
		} catch (Exception ex) {
		}
	}
}
