/*
 * Shows a titled dialog holding one centred message and an OK button that closes it; when modal,
 * the constructor returns only after the user dismisses it.
 */
package solleLia;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A message box with an OK button, shown from its constructor.
 */
public class BdVolume extends JDialog implements ActionListener {

	public BdVolume(Frame owner, boolean modal, String message, String title) {
		super(owner, title, modal);
		getContentPane().add(new JLabel(message, JLabel.CENTER), BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(this);
		JPanel p = new JPanel();
		p.add(ok);
		getContentPane().add(p, BorderLayout.SOUTH);
		setSize(300, 120);
		setLocationRelativeTo(owner);
		// Shown last, after the size and position are set, because a modal dialog blocks here.
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		dispose();
	}
}
