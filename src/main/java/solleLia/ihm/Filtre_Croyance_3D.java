package solleLia.ihm;

import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.util.Arrays;

/**
 * Belief-function classification of the ROI rectangle of every slice. The masses fused over each
 * pixel's window (Composante_2D) are combined with those of the same pixel on the neighbouring
 * slices; a pixel is decided once its largest class mass reaches the decision threshold, which
 * is lowered at each iteration while the undecided pixels are fused again with their decided
 * neighbours.
 */
class Filtre_Croyance_3D {
	ImagePlus imp;
	int nbr_classes;
	int classe[];
	double Parametres_Filtre[];

	Composante_2D composantes[];
	int decision[][];
	int width, height, decalage;
	ImagePlus imgPGlobal;

	// Constructeur
	public Filtre_Croyance_3D(ImagePlus imp, int nbr_classes_a, int classe_a[], double Parametres_Filtre_a[]) {
		this.imp = imp;
		nbr_classes = nbr_classes_a;
		classe = classe_a;
		Parametres_Filtre = Parametres_Filtre_a;
	}

	public ImagePlus getImgPGlobal() {
		return imgPGlobal;
	}

	public void run(ImageProcessor ip) {
		Rectangle r = ip.getRoi();
		width = r.width;
		height = r.height;
		int nbr_slices = imp.getStackSize();
		int slice_courante = imp.getCurrentSlice();
		int taille_filtre = (int) Parametres_Filtre[0];
		decalage = taille_filtre / 2;
		double Gamma = Parametres_Filtre[1];
		// Centres found by KMeans carry the 32768 offset of Concatenation_image, typed ones do not
		int Image_type = (KMeans.config != null && classe == KMeans.config.classe) ? 1 : 0;

		composantes = new Composante_2D[nbr_slices];
		decision = new int[nbr_slices][width * height];
		for (int s = 0; s < nbr_slices; s++) {
			composantes[s] = new Composante_2D(ip, nbr_classes, taille_filtre);
			composantes[s].calcul_distance_euclidienne(imp, s + 1, classe, Image_type);
			composantes[s].calcul_matrice_affaiblissement(Parametres_Filtre[2], Parametres_Filtre[3] / 100);
			composantes[s].calcul_fusion_niveau_inf(r.y + decalage, r.y + height - decalage, r.x + decalage,
					r.x + width - decalage, decalage, Gamma);

			// The border, where the window leaves the ROI, takes the nearest centre
			Arrays.fill(decision[s], -1);
			for (int p = 0; p < width * height; p++) {
				if (!interieur(p)) {
					int plus_proche = 0;
					for (int c = 1; c < nbr_classes; c++) {
						if (composantes[s].distance_euclidienne[p][c] < composantes[s].distance_euclidienne[p][plus_proche])
							plus_proche = c;
					}
					decision[s][p] = plus_proche;
				}
			}
		}

		double seuil = Parametres_Filtre[4] / 100;
		for (int iteration = 0; iteration < (int) Parametres_Filtre[6] && decider(seuil) > 0; iteration++) {
			// Decided pixels take their class centre as value, then the undecided ones are
			// fused again
			for (int s = 0; s < nbr_slices; s++) {
				for (int p = 0; p < width * height; p++) {
					if (decision[s][p] >= 0)
						composantes[s].update_distance_euclidienne(classe, r.x + p % width, r.y + p / width,
								classe[decision[s][p]]);
				}
				for (int p = 0; p < width * height; p++) {
					if (decision[s][p] < 0)
						composantes[s].update_fusion_masse(decalage, r.x + p % width, r.y + p / width, Gamma);
				}
			}
			seuil = seuil - Parametres_Filtre[5] / 100;
		}
		// What is still undecided goes to its largest mass
		decider(-1);

		// Levels rise with the class centres: 3 classes give 85, 170 and 255
		int niveau[] = new int[nbr_classes];
		for (int a = 0; a < nbr_classes; a++) {
			for (int b = 0; b < nbr_classes; b++) {
				if (classe[b] < classe[a] || (classe[b] == classe[a] && b < a))
					niveau[a]++;
			}
			niveau[a] = 255 * (niveau[a] + 1) / nbr_classes;
		}
		ImageStack stack = new ImageStack(imp.getWidth(), imp.getHeight());
		for (int s = 0; s < nbr_slices; s++) {
			ByteProcessor bp = new ByteProcessor(imp.getWidth(), imp.getHeight());
			for (int p = 0; p < width * height; p++) {
				if (decision[s][p] >= 0)
					bp.set(r.x + p % width, r.y + p / width, niveau[decision[s][p]]);
			}
			stack.addSlice(imp.getStack().getSliceLabel(s + 1), bp);
		}
		imgPGlobal = new ImagePlus("Fonctions de croyances", stack);
		imp.setSlice(slice_courante);
	}

	private boolean interieur(int p) {
		return p % width >= decalage && p % width < width - decalage && p / width >= decalage
				&& p / width < height - decalage;
	}

	/**
	 * Combines each undecided pixel's mass with those of the same pixel on the slices above and
	 * below, weakened by the reliability, and decides it when its largest class mass reaches
	 * seuil. Returns how many pixels stay undecided.
	 */
	private int decider(double seuil) {
		int indecis = 0;
		for (int s = 0; s < composantes.length; s++) {
			for (int p = 0; p < width * height; p++) {
				if (decision[s][p] < 0) {
					double masse[] = composantes[s].Masse_fusion[p].clone();
					if (s > 0)
						combinaison(masse, composantes[s - 1].Masse_fusion[p]);
					if (s < composantes.length - 1)
						combinaison(masse, composantes[s + 1].Masse_fusion[p]);
					int c_max = 0;
					for (int c = 1; c < nbr_classes; c++) {
						if (masse[c] > masse[c_max])
							c_max = c;
					}
					if (masse[c_max] >= seuil)
						decision[s][p] = c_max;
					else
						indecis++;
				}
			}
		}
		return indecis;
	}

	// Dempster's rule over the single classes plus the last column, as in Composante_2D
	private void combinaison(double masse[], double voisin[]) {
		double voisin_aff[] = new double[nbr_classes + 1];
		voisin_aff[nbr_classes] = 1;
		for (int c = 0; c < nbr_classes; c++) {
			voisin_aff[c] = Parametres_Filtre[3] / 100 * voisin[c];
			voisin_aff[nbr_classes] -= voisin_aff[c];
		}
		double somme = 0;
		for (int d = 0; d < nbr_classes; d++) {
			for (int e = 0; e < nbr_classes; e++) {
				if (d != e)
					somme += masse[d] * voisin_aff[e];
			}
		}
		for (int c = 0; c < nbr_classes; c++) {
			masse[c] = (masse[c] * voisin_aff[c] + masse[c] * voisin_aff[nbr_classes] + voisin_aff[c] * masse[nbr_classes])
					/ (1 - somme);
		}
		masse[nbr_classes] = masse[nbr_classes] * voisin_aff[nbr_classes] / (1 - somme);
	}
}
