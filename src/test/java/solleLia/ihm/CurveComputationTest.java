/*
 * Builds PIDGraph curves, BothInterface and PatlakInterface objects straight from arrays and
 * checks the numbers the curve tabs show: T½, area above the first point with its least-squares
 * slope, volume and area shares, Patlak fits, and ResultTable column switching. Each test makes
 * its own objects; only the time axis T is shared.
 */
package solleLia.ihm;

import static org.junit.Assert.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import solleLia.PIDGraph;
import solleLia.gui.ResultTable;
import solleLia.gui.UroIrmPlot;

/** The computations behind the curve tabs: T½, area under the curve and slope, ratios, Patlak slope. */
public class CurveComputationTest {

	/**
	 * Ten samples 20 s apart, so every y array handed to curve() must hold ten values.
	 */
	static final float[] T = {0, 20, 40, 60, 80, 100, 120, 140, 160, 180};

	/**
	 * Slice numbers 1 to n go in as the third series, so point i reports slice i + 1.
	 */
	static PIDGraph curve(String side, float[] y) {
		float[] n = new float[y.length];
		for (int i = 0; i < n.length; i++) n[i] = i + 1;
		return new PIDGraph(null, null, null, side, "RightLeft", new UroIrmPlot("time(sec)", T, "%", y, n));
	}

	@Test
	public void tHalfIsTheTimeFromTheMaximumBackHalfwayToP() {
		PIDGraph g = curve("Excretion", new float[] {20, 20, 100, 80, 60, 50, 40, 30, 25, 20});
		// halfway between P (20 at 0 s) and the maximum (100 at 40 s) is 60, reached at 80 s
		assertEquals("40.0", g.TUnDemiComputeVal(40, 0));
		// P and maximum times snap to the first sample at or after them
		assertEquals("40.0", g.TUnDemiComputeVal(35, 5));
		// A maximum at 200 s lies past the last sample at 180 s, so there is nothing to snap to
		// and the result is empty.
		assertEquals("", g.TUnDemiComputeVal(200, 0));
		// Halfway from 0 to 100 is 50, but the curve only falls to 51, so no time is found.
		assertEquals("", curve("Excretion", new float[] {0, 0, 100, 90, 80, 70, 60, 55, 52, 51}).TUnDemiComputeVal(40, 0));
	}

	@Test
	public void areaAboveTheFirstPointAndSlopeOverTheChosenPoints() {
		float[] r = {0, 0, 50, 100, 200, 150, 100, 75, 50, 40};
		PIDGraph g = curve("Aorte", r);
		// trapezoids of 50 100 200 150 100 75 over 40..140 s make 12250, less 100 s x 50
		assertEquals(" result = 7250.0", g.evaluate2(45, 145)[1]);
		// Least squares over the same six points: Sxy 750 over Sxx 7000.
		assertEquals(0.107143, g.getPlot().getSlope(), 1e-6);
		// two points: the triangle between them, 20 x 50 / 2
		assertEquals(" result = 500.0", g.evaluate2(40, 60)[1]);
		// falling from 200: 4250 below the first point
		assertEquals(" result = 0", g.evaluate2(80, 140)[1]);
		// With the 80 s sample (200 %) gone, trapezoids over 40, 60, 100, 120 and 140 s make
		// 10750, less 100 s x 50 gives 5750, and the slope becomes 1800 / 6880; the 200 s and 5 s
		// entries fall on no sample.
		g.setDataDeleted(new float[][] {{80, 0}, {200, 0}, {5, 0}}, 0);
		String[] t = g.evaluate2(40, 140);
		assertEquals("First Point: 40.0 / Second Point: 140.0 / Time Interval: 100.0 result = 5750.0", t[0] + t[1]);
		assertEquals(0.261628, g.getPlot().getSlope(), 1e-6);
	}

	@Test
	public void sharesRoundHalvesDownAndWeighAreasByVolume() {
		BothInterface bi = new BothInterface(null, "RightLeft", "Right Kidney", "Left Kidney");
		bi.setAireR(50.0);
		bi.setAireL(50.0);
		bi.setVolR(2.0);
		assertEquals(-1, bi.getVolPcRVal(), 0);
		bi.setVolL(1.0);
		assertEquals("67.0 33.0 67.0 33.0", bi.getVolPcRVal() + " " + bi.getVolPcLVal() + " " + bi.getAireVolRVal()
				+ " " + bi.getAireVolLVal());
		bi.setVolR(5.0);
		bi.setVolL(3.0);
		// 62.5 % shows as 62 while the left 37.5 % shows as 38, so the pair still sums to 100.
		assertEquals("62.0 38.0", bi.getVolPcRVal() + " " + bi.getVolPcLVal());
		bi.setAireR(20.0);
		// 5 x 20 / (5 x 20 + 3 x 50) = 40 %
		assertEquals("40.0 60.0", bi.getAireVolRVal() + " " + bi.getAireVolLVal());
	}

	@Test
	public void patlakSlopesAreLeastSquaresOverTheIndexRange() {
		PatlakInterface pi = new PatlakInterface(null, "RightLeft", "Aorta", "Right/Left Patlak curves", "", "");
		// Entries 0 and 4 hold 9 but lie outside the index range 1..3, so the fits leave them out.
		float[] x = {9, 1, 2, 3, 9};
		// Points (1, 2), (2, 4.5), (3, 5): slope 3 / 2 = 1.5, and valB1, the intercept, is 3.8333
		// - 2 x 1.5 = 0.8333.
		pi.computeSlope1(x, new float[] {0, 2, 4.5f, 5, 0}, 1, 3);
		// Points (1, 1), (2, 1), (3, 5): slope 4 / 2 = 2, intercept 2.3333 - 2 x 2 = -1.6667.
		pi.computeSlope2(x, new float[] {0, 1, 1, 5, 0}, 1, 3);
		assertEquals("1.5 0.8333 2.0 -1.6667", pi.slopeVal1 + " " + (float) Math.round(pi.valB1 * 1e4) / 1e4 + " "
				+ pi.slopeVal2 + " " + (float) Math.round(pi.valB2 * 1e4) / 1e4);
	}

	static String columns(ResultTable t) {
		String s = "";
		for (int i = 0; i < t.getColumnCount(); i++) s += t.getColumnName(i) + ";";
		return s;
	}

	@Test
	public void resultsTableShowsTheChosenColumnsOnceAndClearsItsRows() {
		ResultTable t = new ResultTable();
		boolean[] mean = new boolean[ResultTable._ColumnsName.length], area = mean.clone();
		mean[ResultTable._MEAN] = area[ResultTable._AREA] = true;
		t.UpDateTable(mean);
		((DefaultTableModel) t.getModel()).addRow(new Object[] {"1", "5.00"});
		// Switching to Area and back to mean gray keeps the row added while mean gray was shown,
		// and images stays the first column.
		t.UpDateTable(area);
		assertEquals("images;Area;", columns(t));
		t.UpDateTable(mean);
		assertEquals("images;mean gray; 5.00", columns(t) + " " + t.getValueAt(0, 1));
		t.clearTable();
		assertEquals(0, t.getRowCount());
	}
}
