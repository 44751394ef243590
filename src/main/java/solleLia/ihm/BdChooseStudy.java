/*
 * Modal dialog asking which studies to run: a combined right/left analysis and separate right and
 * left duplex-system analyses, each chosen by a check box. Because the dialog is modal and shows
 * itself at the end of the constructor, construction blocks until the dialog is hidden. The caller
 * then reads the three selections and getValquit to learn whether the user confirmed with OK or
 * closed the window. The Setup button opens a configuration dialog without closing this one.
 */
package solleLia.ihm;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BdChooseStudy extends JDialog implements ActionListener, ItemListener, WindowListener{

    JCheckBox jcbRightLeft;
    JCheckBox jcbRight;
    JCheckBox jcbLeft;
    JButton boutonValidation;
    JButton boutonConfiguration;
    boolean valQuit = false;

    public BdChooseStudy(Frame jf){
        super(jf,"What study do you want to do ?",true);
        // Five rows: the three check boxes, an empty spacer panel and the button row.
        this.getContentPane().setLayout(new GridLayout(5,1,5,5));

        // Right/Left starts checked, so OK is enabled when the dialog first appears.
        jcbRightLeft = new JCheckBox("Right/Left analysis", true);
        jcbRight = new JCheckBox("Right Duplex System");
        jcbLeft = new JCheckBox("Left Duplex System");

        jcbRightLeft.addItemListener(this);
        jcbRight.addItemListener(this);
        jcbLeft.addItemListener(this);

        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p1.add(new JLabel("      "));
        p1.add(jcbRightLeft);

        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p2.add(new JLabel("      "));
        p2.add(jcbRight);

        JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p3.add(new JLabel("      "));
        p3.add(jcbLeft);

        this.getContentPane().add(p1);
        this.getContentPane().add(p2);
        this.getContentPane().add(p3);

        this.getContentPane().add(new JPanel());

        JPanel panBouton = new JPanel(new GridLayout(1, 3));
        boutonConfiguration = new JButton("Setup");
        boutonConfiguration.addActionListener(this);
        panBouton.add(boutonConfiguration);
        panBouton.add(new JPanel());
        boutonValidation = new JButton("OK");
        boutonValidation.addActionListener(this);
        panBouton.add(boutonValidation);
        this.getContentPane().add(panBouton);

        // The close box does nothing by itself; windowClosing records the quit and hides the
        // dialog, which ends the blocking show call.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.setSize(320, 180);
        this.setResizable(false);
        this.setLocation(450,200);

        this.addWindowListener(this);

        this.show();
    }

    /**
     * Any source other than OK is the Setup button, which opens BdConfiguration owned by this
     * dialog.
     */
    public void actionPerformed(ActionEvent e){
        if (e.getSource() == boutonValidation){
            this.hide();
        }
        else{
            new BdConfiguration(this);
        }
    }

    public boolean isRightLeftSelected(){
        return jcbRightLeft.isSelected();
    }

    public boolean isRightSelected(){
        return jcbRight.isSelected();
    }

    public boolean isLeftSelected(){
        return jcbLeft.isSelected();
    }


    /**
     * OK is disabled whenever all three boxes are unchecked, so confirming always leaves at least
     * one study selected. Closing the window remains possible in that state and sets valQuit.
     */
    public void itemStateChanged(ItemEvent e){
        if ((!jcbRightLeft.isSelected())&&(!jcbRight.isSelected())&&(!jcbLeft.isSelected())) {
            boutonValidation.setEnabled(false);
        } else {
            boutonValidation.setEnabled(true);
        }
    }

    public void windowClosing(WindowEvent e) {
        this.valQuit = true;
        this.hide();
    }

    /**
     * True only when the window was closed instead of confirmed with OK; nothing resets it to
     * false.
     */
    public boolean getValquit() {
        return valQuit;
    }

    public void windowActivated(WindowEvent windowEvent) {
    }

    public void windowClosed(WindowEvent windowEvent) {
    }

    public void windowDeactivated(WindowEvent windowEvent) {
    }

    public void windowDeiconified(WindowEvent windowEvent) {
    }

    public void windowIconified(WindowEvent windowEvent) {
    }

    public void windowOpened(WindowEvent windowEvent) {
    }

}
