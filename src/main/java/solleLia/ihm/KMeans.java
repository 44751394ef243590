package solleLia.ihm;

import ij.ImageStack;
import ij.process.ImageProcessor;

import java.util.Arrays;

/**
 * K-means on the grey levels of the first slice. The centres found, in ascending order, are left
 * in the static config, the last run.
 */
class KMeans {
	static KMeans config;

	int numberOfClusters;
	int classe[];

	// Constructeur
	public KMeans(int numberOfClusters) {
		this.numberOfClusters = numberOfClusters;
	}

	public void run(ImageStack stack) {
		ImageProcessor ip = stack.getProcessor(1);
		int nbr_pixels = ip.getPixelCount();
		float valeurs[] = new float[nbr_pixels];
		for (int i = 0; i < nbr_pixels; i++) {
			valeurs[i] = ip.getf(i);
		}
		Arrays.sort(valeurs);

		// Centres start at evenly spread quantiles, so a few extreme values do not take a cluster
		double centres[] = new double[numberOfClusters];
		for (int k = 0; k < numberOfClusters; k++) {
			centres[k] = valeurs[(int) ((k + 0.5) * nbr_pixels / numberOfClusters)];
		}

		int appartenance[] = new int[nbr_pixels];
		Arrays.fill(appartenance, -1);
		boolean changement = true;
		for (int iteration = 0; changement && iteration < 100; iteration++) {
			changement = false;
			double somme[] = new double[numberOfClusters];
			int nombre[] = new int[numberOfClusters];
			for (int i = 0; i < nbr_pixels; i++) {
				double valeur = ip.getf(i);
				int plus_proche = 0;
				for (int k = 1; k < numberOfClusters; k++) {
					if (Math.abs(valeur - centres[k]) < Math.abs(valeur - centres[plus_proche])) {
						plus_proche = k;
					}
				}
				if (appartenance[i] != plus_proche) {
					appartenance[i] = plus_proche;
					changement = true;
				}
				somme[plus_proche] += valeur;
				nombre[plus_proche]++;
			}
			// An empty cluster keeps its centre
			for (int k = 0; k < numberOfClusters; k++) {
				if (nombre[k] > 0) {
					centres[k] = somme[k] / nombre[k];
				}
			}
		}

		classe = new int[numberOfClusters];
		for (int k = 0; k < numberOfClusters; k++) {
			classe[k] = (int) Math.round(centres[k]);
		}
		config = this;
	}
}
