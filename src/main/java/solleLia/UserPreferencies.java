package solleLia;

import solleLia.tools.Debug;
import solleLia.tools.UserProperties;

public class UserPreferencies {
	private static Debug debug = new Debug("UroIrmUserPreferencies ");

	public final static String URO_IRM_FOLDER = "UroIrm";

	public final static String USER_PREF_FILE = "UroIrmPref.txt";

	public final static String s = UserProperties.folder_separator;

	private static boolean isLoaded = false;

	/**
	 * User preferencies 2 cols, on lines: - Key <blanc> value
	 */
	public static final String[][] DefaultKeys = { { "version", "2" },
			{ "language", "English" } };

	public static UserProperties _Prop = null;

	/**
	 * Charge les donnees
	 * 
	 */
	public static boolean load() {
		// isLoaded becomes true only after a successful file load. After a failure, the defaults
		// are used, load returns false, and the next call tries the file again.
		if (isLoaded)
			return true;

		if (_Prop == null)
			CreateProp();

		String file = GetDefaultFilePath();

		// Values read from the file win; defaults only fill in missing keys.
		if (_Prop.ForceLoad(file) == 1) {

			// ajout des cles par defaut manquantes
			for (int i = 0; i < DefaultKeys.length; i++) {
				if (!_Prop.containsKey(DefaultKeys[i][0]))
					_Prop.put(DefaultKeys[i][0], DefaultKeys[i][1]);
			}

			debug.Println("loading config file OK");
			isLoaded = true;

		} else
			// Chargement echoue: valeurs par defaut
			for (int i = 0; i < DefaultKeys.length; i++)
				_Prop.put(DefaultKeys[i][0], DefaultKeys[i][1]);

		// The order of DefaultKeys matters: index 0 is the version and index 1 the language.
		debug.Println("Version used: "
				+ ((String) _Prop.get(DefaultKeys[0][0])));
		debug.Println("Language used: "
				+ ((String) _Prop.get(DefaultKeys[1][0])));// id 1 =
		// languages

		return isLoaded;

	}

	/**
	 * Return true if the load has been done successfully
	 */
	public static boolean IsLoaded() {
		return isLoaded;
	}

	/**
	 * Return le chemin du fichier de preferences
	 */
	public static String GetDefaultFilePath() {
		return GetUroIrmPath() + s + "UroIrmPref.txt";
	}

	/**
	 * Return le chemin "/plugins/UroIrm"
	 */
	public static String GetUroIrmPath() {

		// _Prop must already exist, so call load before this.
		return _Prop.GetImageJPluginsFolder() + s + URO_IRM_FOLDER;

	}

	/**
	 * Return faux si le loading n'a pas ete fait
	 */
	public static boolean save() {
		// Saving is refused after a failed load, so the defaults never overwrite an existing file.
		if (!isLoaded)
			return false;

		return _Prop.Save() == 1;

	}

	/**
	 * cree un booleen a partir du bit int asked, soit 0 ou 1
	 */
	static public boolean toBoolean(int val, int bit) {
		int mask = 0;
		mask = 1 << bit;

		// Bits 0 to 30 work. For bit 31 the masked value is negative, so the result is always
		// false. Example: val 5, bit 2 gives true; bit 1 gives false.
		return ((val & mask) > 0);
	}

	/**
	 * convertit un array de booleen en un int.
	 */
	static public int toInt(boolean[] bit, int offset) {
		int res = 0;
		for (int i = 0; i < bit.length; i++) {
			if (bit[i])
				res += (1 << (i + offset));
		}

		return res;
	}

	/**
	 * Save multiple bits to an int that can be later recover using toBoolean f,
	 * starting at 0
	 */
	static public boolean SaveBooleans(String key, boolean[] bit) {
		// Offset 0 means element i is read back with toBoolean(val, i).
		int res = UserPreferencies.toInt(bit, 0);
		return _Prop.save(key, res);
	}

	// ------------ private function-------------------------------
	private static void CreateProp() {

		_Prop = new UserProperties();

		for (int i = 0; i < DefaultKeys.length; i++)
			_Prop.put(DefaultKeys[i][0], DefaultKeys[i][1]);

	}

}
