/*
 * Lays the registration panel and the dynamics panel side by side, registration on the left, in
 * two equal grid columns. Each panel gets its own titled border.
 */
package solleLia.ihm;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import solleLia.UroIrm_V5;

public class RecalDynamic extends JPanel {

	UroIrm_V5 uro;
	RecalPanel rp;
	DynamicPanel dp;

	public RecalDynamic(UroIrm_V5 uiv5) {
		uro = uiv5;
		setLayout(new GridLayout(1, 2, 5, 5));
		rp = new RecalPanel(uro);
		dp = new DynamicPanel(uro);
		TitledBorder titleDP =
			BorderFactory.createTitledBorder("Dynamics");
		dp.setBorder(titleDP);
		TitledBorder titleRP =
			BorderFactory.createTitledBorder("Registration");
		rp.setBorder(titleRP);
		add(rp);
		add(dp);
	}

	/**
	 * Returns the dp.
	 * @return DynamicPanel
	 */
	public DynamicPanel getDp() {
		return dp;
	}
}
