package solleLia.tools;

import ij.IJ;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Properties kept as "key value" lines in a file.
 */
public class UserProperties extends Hashtable {

	public final static String folder_separator = java.io.File.separator;

	private String path = null;

	/** Reads the file, replacing nothing that it lacks: 1 when it was read, 0 otherwise. */
	public int ForceLoad(String path) {
		this.path = path;
		try {
			BufferedReader in = new BufferedReader(new FileReader(path));
			String line;
			while ((line = in.readLine()) != null) {
				int sep = line.indexOf(' ');
				if (sep > 0) put(line.substring(0, sep), line.substring(sep + 1).trim());
			}
			in.close();
			return 1;
		} catch (IOException e) {
			return 0;
		}
	}

	public String GetImageJPluginsFolder() {
		String dir = IJ.getDirectory("plugins");
		return dir == null ? "plugins" : dir.substring(0, dir.length() - 1);
	}

	/** Writes every key to the file last loaded: 1 when written, 0 otherwise. */
	public int Save() {
		try {
			PrintWriter out = new PrintWriter(new FileWriter(path));
			for (Enumeration e = keys(); e.hasMoreElements();) {
				Object key = e.nextElement();
				out.println(key + " " + get(key));
			}
			out.close();
			return 1;
		} catch (IOException e) {
			return 0;
		}
	}

	public boolean save(String key, int value) {
		put(key, String.valueOf(value));
		return Save() == 1;
	}
}
