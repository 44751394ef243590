/*
 * Holds the user-facing texts as static strings, and a word wrapper that breaks a text into
 * newline-ended lines.
 */
package solleLia;

/**
 * The texts shown to the user by the stack opener and the curve windows.
 */
public class Message {

	public static String err_no_stack = "A stack is required";
	public static String err_no_roi = "A region of interest is required";
	public static String err_anormal_time = "an abnormal acquisition time";
	public static String err_minmax = "The minimum must be lower than the maximum";
	public static String err_dimScale = "The minimum of an axis must be lower than its maximum";
	public static String err_zoom_small_dim = "The zoom area is too small";
	public static String err_no_image = "No image is open";
	public static String err_no_image_found = "No DICOM image found in this folder";
	public static String err_open_stack_key_has_errors = "These files lack a key needed to sort the stack";
	public static String err_open_stack_while_loading = "Error while loading the stack";
	public static String question_continue = "Open the stack without them";
	public static String comm_no_point_selected = "No point selected";
	public static String comm_no_point_found = "No point found at this place";
	public static String comm_no_point = "No point left on the curve";
	public static String comm_first_evaluation = "Click the first point of the evaluation";
	public static String comm_second_evaluation = "Click the second point of the evaluation";
	public static String COMMENT_ZOOM = "Drag the area to zoom on, then press Zoom";
	public static String END_NB_POINT = "Number of points";
	public static String NONE_POINT = "no point deleted";
	public static String POINT_DELETED = " point(s) deleted";
	public static String ERASE = " erased";

	public Message() {
	}

	/**
	 * Wraps text at about width characters, each line ending with a newline.
	 */
	public static String toMultiLine(String text, int width) {
		StringBuffer res = new StringBuffer();
		StringBuffer line = new StringBuffer();
		// Repeated spaces survive as empty words, and each of those adds one space.
		String[] words = text.split(" ");
		for (int i = 0; i < words.length; i++) {
			// A word starts a new line when the current line is not empty and its length plus the
			// word's reaches width; the joining space is not counted. With width 5, "ab cd ef"
			// gives "ab cd\nef\n".
			if (line.length() > 0 && line.length() + words[i].length() >= width) {
				res.append(line).append('\n');
				line.setLength(0);
			}
			// The first word of a line gets no leading space, so a word longer than width still
			// stands whole on a line of its own.
			if (line.length() > 0) line.append(' ');
			line.append(words[i]);
		}
		// The last line is flushed here; an empty text yields a single newline.
		return res.append(line).append('\n').toString();
	}
}
