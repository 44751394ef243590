/*
 * Builds per-pixel belief masses over a set of grey-level classes for the rectangular selection of
 * one image slice, and combines each pixel's masses with those of its square neighbourhood.
 * calcul_distance_euclidienne fills the pixel-to-class distances, calcul_matrice_affaiblissement
 * fills the neighbour weights, and calcul_fusion_niveau_inf turns both into the fused masses in
 * Masse_fusion. The distances and weights must be filled before any fusion runs.
 * update_distance_euclidienne and update_fusion_masse redo one pixel after its value changes, and
 * must be called in that order. All three arrays are indexed relative to the selection origin
 * (start_x, start_y).
 */
package solleLia.ihm;

import ij.ImagePlus;
import ij.process.ImageProcessor;

import java.awt.Rectangle;

class Composante_2D implements Cloneable {
	/**
	 * One row per selection pixel in row-major order (j * width + i), one column per class: the
	 * absolute difference between the pixel value and that class centre.
	 */
	public int[][] distance_euclidienne;
	/**
	 * taille_filtre x taille_filtre weights, indexed [x][y] inside the window, that scale each
	 * neighbour's class masses.
	 */
	public double[][] Affaiblissement;
	/**
	 * Per pixel, nbr_classes masses plus a last slot holding the mass not given to any single
	 * class.
	 */
	public double[][] Masse_fusion;

	int nbr_classes;
	int taille_filtre;

	int width, height, nbr_pixels;

	/**
	 * stop_x and stop_y are exclusive: the selection covers start_x..stop_x-1 and
	 * start_y..stop_y-1.
	 */
	int start_x = 0, start_y = 0, stop_x = 0, stop_y = 0;

	// Constructeur
	public Composante_2D(ImageProcessor ip_a, int nbr_classes_a, int taille_filtre_a) {
		nbr_classes = nbr_classes_a;
		taille_filtre = taille_filtre_a;

		Rectangle r = ip_a.getRoi();

		width = r.width; // largeur de la sélection
		height = r.height; // Hauteur de la sélection
		nbr_pixels = width * height;

		start_x = r.x;
		start_y = r.y;
		stop_x = r.x + r.width;
		stop_y = r.y + r.height;

		distance_euclidienne = new int[nbr_pixels][nbr_classes];
		Affaiblissement = new double[taille_filtre][taille_filtre];
		Masse_fusion = new double[width * height][nbr_classes_a + 1];
	}

	public void calcul_distance_euclidienne(ImagePlus imp_a, int Slice_concerne_a, int classe_a[], int Image_type_a) {
		imp_a.setSlice(Slice_concerne_a);
		ImageProcessor slice_courant = imp_a.getProcessor();
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				for (int a = 0; a < nbr_classes; a++) {
					// For type 1 the pixel is shifted by 32768 before the comparison, the same
					// offset Concatenation_image.run adds before clustering, so the centres and
					// pixels are on one scale. Example: pixel -100 becomes 32668, and against a
					// centre of 32700 the distance is 32.
					if (Image_type_a == 1) {
						distance_euclidienne[j * width + i][a] = Math.abs(
								(int) slice_courant.getPixelValue(start_x + i, start_y + j) + 32768 - classe_a[a]);
					} else {
						distance_euclidienne[j * width + i][a] = Math
								.abs((int) slice_courant.getPixelValue(start_x + i, start_y + j) - classe_a[a]);
					}
				}
			}
		}
	}

	/**
	 * Loop bounds are absolute image coordinates. The window of ±decalage_a around each pixel must
	 * stay inside the selection, and 2*decalage_a+1 must not exceed taille_filtre, or the indexes
	 * leave the arrays.
	 */
	public void calcul_fusion_niveau_inf(int debut_parcours_y_a, int fin_parcours_y_a, int debut_parcours_x_a,
			int fin_parcours_x_a, int decalage_a, double Gamma_a) {

		int current_voisin_x, current_voisin_y;
		double somme, somme_normalisation;

		current_voisin_x = 0;
		current_voisin_y = 0;
		somme = 0;
		somme_normalisation = 0;

		double Masse_voisins[][] = new double[taille_filtre * taille_filtre][nbr_classes + 1];

		for (int j = debut_parcours_y_a; j < fin_parcours_y_a; j++) {
			for (int i = debut_parcours_x_a; i < fin_parcours_x_a; i++) {
				for (int k = 0; k < taille_filtre * taille_filtre; k++) {
					// The remainder slot is reset to 1 for every pixel because the loop below
					// subtracts each class mass from it. Without the reset, values from the
					// previous pixel would carry over.
					Masse_voisins[k][nbr_classes] = 1;
				}
				current_voisin_y = 0;

				for (int a = j - decalage_a; a < j + decalage_a + 1; a++) {
					current_voisin_x = 0;
					for (int b = i - decalage_a; b < i + decalage_a + 1; b++) {
						somme_normalisation = 0;
						for (int d = 0; d < nbr_classes; d++) {
							// The normaliser makes exp(-Gamma * distance) sum to 1 over the
							// classes before weighting. Example: Gamma 0.1 with distances 0 and 10
							// gives 1 and 0.368, so the shares are 0.731 and 0.269.
							somme_normalisation += Math.exp(
									-(Gamma_a * distance_euclidienne[(a - start_y) * width + (b - start_x)][d]));
						}
						for (int c = 0; c < nbr_classes; c++) {
							// With weight 0.9 the shares from the example become masses 0.658 and
							// 0.242, and the remainder slot ends at 0.1 = 1 - 0.9.
							Masse_voisins[current_voisin_x + current_voisin_y * taille_filtre][c] = Affaiblissement[current_voisin_x][current_voisin_y]
									* Math.exp(-(Gamma_a * distance_euclidienne[(a - start_y) * width + (b - start_x)][c]))
									/ somme_normalisation;
							Masse_voisins[current_voisin_x + current_voisin_y
									* taille_filtre][nbr_classes] = Masse_voisins[current_voisin_x
											+ current_voisin_y * taille_filtre][nbr_classes]
													- Masse_voisins[current_voisin_x + current_voisin_y * taille_filtre][c];
						}
						current_voisin_x++;
					}
					current_voisin_y++;
				}
				// Fusion des pixels voisins ****************************
				double Pixel_courant[] = new double[nbr_classes + 1];

				for (int a = 0; a < nbr_classes + 1; a++) {
					Masse_fusion[(i - start_x) + (j - start_y) * width][a] = Masse_voisins[0][a]; // Sinon
																									// la
																									// première
																									// fusions
																									// est
																									// fausse
				}

				// Each further neighbour is merged by Dempster's rule for singleton classes plus
				// the whole set. somme is the conflict, the mass given to pairs of different
				// classes, and 1 - somme renormalises. A conflict of 1 would make the divisor
				// zero.
				for (int b = 1; b < taille_filtre * taille_filtre; b++) {
					somme = 0;
					for (int d = 0; d < nbr_classes; d++) {
						for (int e = 0; e < nbr_classes; e++) {
							if (d != e) {
								somme += Masse_voisins[b][d] * Masse_fusion[(i - start_x) + (j - start_y) * width][e];
							}
						}
					}
					// Each class reads only its own slot and the old remainder, so updating in
					// place is fine. The remainder is updated after the loop because the class
					// formulas need its value before this merge.
					for (int c = 0; c < nbr_classes; c++) {
						Masse_fusion[(i - start_x) + (j - start_y) * width][c] = (Masse_fusion[(i - start_x)
								+ (j - start_y)
										* width][c] * Masse_voisins[b][c] + Masse_fusion[(i - start_x)
												+ (j - start_y) * width][c]
														* Masse_voisins[b][nbr_classes] + Masse_voisins[b][c]
																* Masse_fusion[(i - start_x) + (j - start_y) * width][nbr_classes])
								/ (1 - somme);
					}
					Masse_fusion[(i - start_x) + (j - start_y) * width][nbr_classes] = Masse_fusion[(i - start_x)
							+ (j - start_y) * width][nbr_classes] * Masse_voisins[b][nbr_classes] / (1 - somme);
				}
			}
		}
	}

	/**
	 * Recomputes the distance row of a single pixel (i_a, j_a), given in image coordinates, from a
	 * new value. No offset is added to the value.
	 */
	public void update_distance_euclidienne(int classe_a[], int i_a, int j_a, double valeur_pixel) {
		for (int a = 0; a < nbr_classes; a++) {
			distance_euclidienne[(j_a - start_y) * width + (i_a - start_x)][a] = Math
					.abs((int) valeur_pixel - classe_a[a]);
		}
	}

	/**
	 * Redoes the neighbour masses and their fusion for one pixel, the same way as the body of
	 * calcul_fusion_niveau_inf. It reads the current distances of the whole window, so changed
	 * neighbours must already have been passed to update_distance_euclidienne.
	 */
	public void update_fusion_masse(int decalage_a, int i_a, int j_a, double Gamma_a) {
		double Masse_voisins[][] = new double[taille_filtre * taille_filtre][nbr_classes + 1];
		int current_voisin_x = 0, current_voisin_y = 0;
		double somme_normalisation = 0;
		double somme = 0;

		for (int k = 0; k < taille_filtre * taille_filtre; k++) {
			// Reset to 1 because each class mass is subtracted from this slot below.
			Masse_voisins[k][nbr_classes] = 1;
		}

		// calcul de la masse des voisins
		current_voisin_y = 0;
		for (int a = j_a - decalage_a; a < j_a + decalage_a + 1; a++) {
			current_voisin_x = 0;
			for (int b = i_a - decalage_a; b < i_a + decalage_a + 1; b++) {
				somme_normalisation = 0;

				for (int d = 0; d < nbr_classes; d++) {
					somme_normalisation += Math
							.exp(-(Gamma_a * distance_euclidienne[(a - start_y) * width + (b - start_x)][d]));
				}
				for (int c = 0; c < nbr_classes; c++) {
					Masse_voisins[current_voisin_x + current_voisin_y * taille_filtre][c] = Affaiblissement[current_voisin_x][current_voisin_y]
							* Math.exp(-(Gamma_a * distance_euclidienne[(a - start_y) * width + (b - start_x)][c]))
							/ somme_normalisation;
					Masse_voisins[current_voisin_x + current_voisin_y
							* taille_filtre][nbr_classes] = Masse_voisins[current_voisin_x
									+ current_voisin_y * taille_filtre][nbr_classes]
											- Masse_voisins[current_voisin_x + current_voisin_y * taille_filtre][c];

				} // fin de la boucle for sur les classes
				current_voisin_x++;
			} // Fin de la boucle for sur les colonnes
			current_voisin_y++;
		} // Fin de la boucle for sur les lignes

		// fusion des masses
		double Pixel_courant[] = new double[nbr_classes + 1];

		for (int a = 0; a < nbr_classes + 1; a++) {
			// Starts from the first neighbour's masses so the first merge has a defined left
			// operand.
			Masse_fusion[(i_a - start_x) + (j_a - start_y) * width][a] = Masse_voisins[0][a]; // Sinon
																								// la
																								// première
																								// fusions
																								// est
																								// fausse
		}

		// The conflict and renormalisation are the same as in calcul_fusion_niveau_inf. The
		// remainder slot is updated last for the same reason.
		for (int b = 1; b < taille_filtre * taille_filtre; b++) {
			somme = 0;
			for (int d = 0; d < nbr_classes; d++) {
				for (int e = 0; e < nbr_classes; e++) {
					if (d != e) {
						somme += Masse_voisins[b][d] * Masse_fusion[(i_a - start_x) + (j_a - start_y) * width][e];
					}
				}
			}
			for (int c = 0; c < nbr_classes; c++) {
				Masse_fusion[(i_a - start_x) + (j_a - start_y) * width][c] = (Masse_fusion[(i_a - start_x)
						+ (j_a - start_y)
								* width][c] * Masse_voisins[b][c] + Masse_fusion[(i_a - start_x)
										+ (j_a - start_y) * width][c]
												* Masse_voisins[b][nbr_classes] + Masse_voisins[b][c]
														* Masse_fusion[(i_a - start_x) + (j_a - start_y) * width][nbr_classes])
						/ (1 - somme);
			}
			Masse_fusion[(i_a - start_x) + (j_a - start_y) * width][nbr_classes] = Masse_fusion[(i_a - start_x)
					+ (j_a - start_y) * width][nbr_classes] * Masse_voisins[b][nbr_classes] / (1 - somme);
		}
	}

	/**
	 * Weight = Alpha * Fiabilite^k, where k is the larger of the horizontal and vertical offsets
	 * from the window centre. Example: taille_filtre 5 puts the centre at 2, so corner (0,0) has k
	 * = 2. With Alpha 1 and Fiabilite 0.5 that gives 0.25, and the centre gets Alpha. Until this
	 * runs all weights are 0, so every neighbour's mass falls entirely into the remainder slot.
	 */
	public void calcul_matrice_affaiblissement(double Alpha_a, double Fiabilite_a) {
		int Val_puissance = 0;
		// The integer division already truncates, so a taille_filtre of 3 gives a centre of 1.
		int pixel_ref_x = (int) Math.round(taille_filtre / 2);
		int pixel_ref_y = (int) Math.round(taille_filtre / 2);

		for (int j = 0; j < taille_filtre; j++) {
			for (int i = 0; i < taille_filtre; i++) {
				if (Math.abs(pixel_ref_x - i) > Math.abs(pixel_ref_y - j)) {
					Val_puissance = Math.abs(pixel_ref_x - i);
				} else {
					Val_puissance = Math.abs(pixel_ref_y - j);
				}
				Affaiblissement[i][j] = Alpha_a * Math.pow(Fiabilite_a, Val_puissance);
			}
		}
	}

}
