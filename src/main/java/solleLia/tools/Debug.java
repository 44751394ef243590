package solleLia.tools;

/**
 * Trace of a class on the standard output, each line led by the class's prefix.
 */
public class Debug {

	public boolean Activate = true;
	private String prefix;

	public Debug(String prefix) {
		this.prefix = prefix;
	}

	public void Println(String text) {
		if (Activate) System.out.println(prefix + text);
	}

	public void Println(String text, float[] values) {
		if (!Activate) return;
		String s = "";
		for (int i = 0; values != null && i < values.length; i++) s += " " + values[i];
		Println(text + s);
	}
}
