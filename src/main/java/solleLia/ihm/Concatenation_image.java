/*
 * Finds class centres for a stack and runs the 3D belief filter with them, keeping its result in
 * imgPlusGlobal. In automatic mode run tiles the selection of every slice side by side into one
 * 16-bit image, converts it to float and clusters it with KMeans. It then passes the centres
 * KMeans leaves in its static config to Filtre_Croyance_3D. In manual mode the caller-supplied
 * centres go straight to the filter. getImgPlusGlobal returns null until run has completed.
 */
package solleLia.ihm;

import ij.ImagePlus;
import ij.plugin.filter.Duplicater;
import ij.process.ImageConverter;
import ij.process.ImageProcessor;
import ij.process.ShortProcessor;
import ij.process.StackConverter;

import java.awt.Rectangle;

class Concatenation_image {
	ImagePlus imp;
	/**
	 * Length of the default parameter array, which either constructor replaces with the caller's
	 * array.
	 */
	static int Nbr_parametres = 9;

	private double Parametres_Filtre[] = new double[Nbr_parametres];

	private int Classes_Filtre[];

	private boolean Man_vs_auto;

	private int Nbr_classe;
	ImagePlus imgPlusGlobal;

	public ImagePlus getImgPlusGlobal() {
		return imgPlusGlobal;
	}

	// Constructeur
	public Concatenation_image(ImagePlus imp, double Parametres_Filtre_a[]) {
		this.imp = imp;
		this.Parametres_Filtre = Parametres_Filtre_a;

		Man_vs_auto = false; // Ici c'est la classification automatique

		// Entry 7 of the parameter array carries the number of classes.
		Nbr_classe = (int) (Parametres_Filtre_a[7]);
	}

	// Constructeur
	public Concatenation_image(ImagePlus imp, double Parametres_Filtre_a[], int Classes_Filtre_a[]) {
		this.imp = imp;
		this.Parametres_Filtre = Parametres_Filtre_a;

		Man_vs_auto = true; // Ici c'est la classification manuelle

		Nbr_classe = (int) (Parametres_Filtre_a[7]);
		Classes_Filtre = new int[Nbr_classe];

		// The caller's array is kept as is and its length is expected to match Nbr_classe.
		Classes_Filtre = Classes_Filtre_a;
	}

	public void run(ImageProcessor ip) {

		Rectangle r = ip.getRoi();

		int width = r.width; // largeur de la sélection
		int height = r.height; // Hauteur de la sélection

		int nbr_slices = imp.getStackSize();
		int position_x = 0;
		int nbr_pixels = width * height;
		float valeur_pixel = 0;
		ShortProcessor ip_concatene;
		ImagePlus imp_concatene;
		ImagePlus imp_concatene_float;
		// The image is one selection-width per slice wide, so n slices of width w give n*w
		// columns.
		ip_concatene = new ShortProcessor(width * nbr_slices, height);

		if (Man_vs_auto == false) {
			for (int i = 1; i < nbr_slices + 1; i++) {
				// Les coupes sont placées côte à côte dans une seule image
				imp.setSlice(i);
				ImageProcessor ip_work = imp.getProcessor();

				for (int j = r.y; j < (r.y + r.height); j++) {
					for (int k = r.x; k < (r.x + r.width); k++) {
						valeur_pixel = ip_work.getPixelValue(k, j);
						// Adding 32768 shifts signed values into the unsigned 16-bit range the
						// ShortProcessor holds. Example: -1000 is stored as 31768.
						ip_concatene.putPixelValue(k + position_x - r.x, j - r.y, valeur_pixel + 32768f);
					}
				}
				// Moves the next slice's tile one selection-width to the right, so slice 2 starts
				// at column w.
				position_x = position_x + r.width;
			}
		}

		imp_concatene = new ImagePlus("Image concaténée", ip_concatene);
		imp_concatene_float = convertToFloatStack(imp_concatene);

		if (Man_vs_auto == false) {

			// Utilisation du clustering pour déterminer la valeur des centres
			// des classes
			KMeans classification = new KMeans(Nbr_classe);
			// The centres are read from KMeans.config, which is static, so they are only valid
			// after this run call.
			classification.run(imp_concatene_float.getStack());

			Filtre_Croyance_3D Filtre_croyance = new Filtre_Croyance_3D(imp, KMeans.config.numberOfClusters,
					KMeans.config.classe, Parametres_Filtre);
			Filtre_croyance.run(imp.getProcessor());
			imgPlusGlobal = new ImagePlus("Fonctions de croyances", Filtre_croyance.getImgPGlobal().getStack());
		} else {
			Filtre_Croyance_3D Filtre_croyance = new Filtre_Croyance_3D(imp, Nbr_classe, Classes_Filtre,
					Parametres_Filtre);
			Filtre_croyance.run(imp.getProcessor());
			imgPlusGlobal = new ImagePlus("Fonctions de croyances", Filtre_croyance.getImgPGlobal().getStack());
		}
	}

	/**
	 * Works on a copy, turning a single RGB image into a three-slice stack before converting every
	 * slice to 32-bit float. An RGB stack is rejected with an exception.
	 */
	private static final ImagePlus convertToFloatStack(ImagePlus imp) {
		// Duplicate the ImagePlus first, to avoid affecting the original.
		imp = duplicate(imp);
		boolean doScaling = ImageConverter.getDoScaling();
		try {
			// Scaling is switched off so values are copied unchanged rather than stretched. The
			// global flag is restored in finally, even when the conversion throws.
			ImageConverter.setDoScaling(false);
			if (imp.getType() == ImagePlus.COLOR_RGB) {
				if (imp.getStackSize() > 1) {
					throw new RuntimeException("Unsupported image type: stack of COLOR_RGB");
				} else {
					ImageConverter ic = new ImageConverter(imp);
					ic.convertToRGBStack();
				}
			}
			if (imp.getStackSize() > 1) {
				StackConverter sc = new StackConverter(imp);
				sc.convertToGray32();
			} else {
				ImageConverter ic = new ImageConverter(imp);
				ic.convertToGray32();
			}
			return imp;
		} finally {
			ImageConverter.setDoScaling(doScaling);
		}
	}

	private static final ImagePlus duplicate(ImagePlus imp) {
		Duplicater duplicater = new Duplicater();
		duplicater.setup(null, imp);
		// The copy gets the source title followed by "-duplicate".
		return duplicater.duplicateStack(imp, imp.getTitle() + "-duplicate");
	}
}
