/*
 * Shows one image series from a directory as a row: a check box, a type field prefilled from DICOM
 * tag 0008,103E of the first file, an image counter and a thumbnail browser. The constructor opens
 * every file in the directory and scales each into a 100-pixel box using the first file's aspect
 * ratio. The scaled images are stacked, and the scrollbar handler shows the chosen slice in the
 * AffichageImage and updates the counter. The getters expose the selection, the type text, the
 * source directory and the stack size. free() drops the stack, so getNumberImages must be called
 * before it.
 */
package solleLia.ihm;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.gui.ImageCanvas;
import ij.process.ImageProcessor;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import solleLia.gui.AffichageImage;
import solleLia.tools.DicomImage;

/* PANEL DE SELECTION D'UNE SEQUENCE */
public class SequencePanel extends JPanel implements AdjustmentListener
{
    JCheckBox selected;
    JTextField seqType;
    JLabel numberImg;
    JScrollBar scrollbar;
    ImagePlus ip;
    JPanel droite;
    String source;
    JPanel temp;
    ImageCanvas ic;
    AffichageImage ai;

    public SequencePanel(String repImage, int seqNumber)
    {
	/* initialisations */
	source = new String(repImage);

        setLayout(new GridLayout(1,2,5,5));

        JPanel gauche = new JPanel(new GridLayout(3,1,5,5));
        droite = new JPanel(new FlowLayout(FlowLayout.CENTER,5,5));
        selected = new JCheckBox();
        selected.setSelected(true);
        gauche.add(selected);

        seqType = new JTextField(12);
        JPanel selType = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
        selType.add(new JLabel("Type: "));
        selType.add(seqType);
        gauche.add(selType);

        JPanel imagesnumb = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
        imagesnumb.add(new JLabel("Images: "));
        numberImg = new JLabel();
        imagesnumb.add(numberImg);
        gauche.add(imagesnumb);

        /* Ouverture des images du repertoire et affectations
           a la zone d'affichage des images */
        File f = new File(repImage);
        // listFiles returns null for a non-directory and gives no guaranteed order, so slice order
        // follows the array's order; an empty directory makes listFichier[0] throw.
        File[] listFichier = f.listFiles();
        DicomImage di = new DicomImage(listFichier[0].toString());
        seqType.setText(di.Prop.GetDicomValue("0008,103E"));
        di = null;

        ip = new ImagePlus(listFichier[0].toString());
        // Kept as doubles so w/h is not integer division. For a 512-high, 256-wide image the
        // longer side is height, giving thumbnails 50 wide and 100 high.
        double h = ip.getHeight();
        double w = ip.getWidth();
        ImageStack ist = null;

	if(h > w)
	{
            ist = new ImageStack((int)((w/h)*100),100);
        	ist.addSlice("0",ip.getProcessor().resize((int)((w/h)*100),100));
        }
	else
	{
    	    ist = new ImageStack(100,(int)((h/w)*100));
		    ist.addSlice("0",ip.getProcessor().resize(100,(int)((h/w)*100)));
	}

        // Later files are resized to the size computed from the first file's dimensions, whatever
        // their own shape.
        for(int i=1;i<listFichier.length;i++)
        {
		    ip = new ImagePlus(listFichier[i].toString());
		    if(h > w)
		        ist.addSlice(String.valueOf(i),ip.getProcessor().resize((int)((w/h)*100),100));
		    else
		        ist.addSlice(String.valueOf(i),ip.getProcessor().resize(100,(int)((h/w)*100)));
        }

	    ip = new ImagePlus("Stack",ist);
        // Computes the display range from the middle slice (slice 10 of 20) before returning to
        // slice 1.
        ip.setSlice(ip.getStackSize()/2);
        ip.getProcessor().resetMinAndMax();
	    ip.setSlice(1);

        ImageProcessor ipp = ip.getProcessor();
        ai = new AffichageImage(ipp);

        // With extent 1 and maximum equal to the stack size, the value runs from 0 to size-1,
        // which is why the handler adds 1 to reach ImageJ's 1-based slice numbers: with 20 images,
        // value 19 shows slice 20.
        scrollbar = new JScrollBar(JScrollBar.VERTICAL, 0, 1, 0, ip.getStackSize());
        scrollbar.addAdjustmentListener(this);

        /* ajout des composants */
        droite.add(ai);
        droite.add(scrollbar);
        add(gauche);
        add(droite);
        TitledBorder titre = BorderFactory.createTitledBorder("Sequence " + seqNumber + ": ");
        setBorder(titre);

        /* affichage du numero de la premiere image */
        numberImg.setText("1/" + ip.getStackSize());
    }
    
    public void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) 
    {
        int pos = scrollbar.getValue() + 1;
        ip.setSlice(pos);

        ImageProcessor ipp = ip.getProcessor();
        ai.maj(ipp);
        ai.repaint();
        numberImg.setText(pos + "/" + ip.getStackSize());
    }

    /* RETOURNE TRUE SI LA SEQUENCE EST SELECTIONNEE */
    public boolean isSelected()
    {
        return selected.isSelected();
    }

    /* RETOURNE LE TYPE DE SEQUENCE */
    public String getSequenceType()
    {
        return seqType.getText();
    }

    /* RETOURNE LE REPERTOIRE SOURCE DES IMAGES */
    public String getSource()
    {
        return source;
    }

    /**
     * Drops this panel's stack reference and requests garbage collection.
     */
    public void free()
    {
        ip = null;
        System.gc();
        IJ.freeMemory();
    }

    public int getNumberImages()
    {
        return ip.getStackSize();
    }

}
