/*
 * Holds one slice's header as string keys and values and converts it to and from the slice label
 * text. Entries are written as " key : value " pieces joined by '#', with id, time and status
 * first; Load splits on '#', then at the first ':', trimming both sides.
 */
package solleLia.tools;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;



public class HeaderSlice
	extends Hashtable
{
	private static Debug debug = new Debug("HeaderSlice ");
	
	public final static String ID = "id"; 
				
	public final static String TIME = "time"; 
	public final static String ETAT = "status";
	public final static String ENABLE = "enable";
	public final static String DISABLE = "disable";
	
	public final static char KEY_SEPARATOR = '#';
	public final static char SEPARATOR = ':';	


	/**
	 * Other keys follow in Hashtable enumeration order, which is not fixed; an absent fixed key
	 * prints as "null", for example " id : 3 # time : null # status : enable ".
	 */
	public String toString()
	{
		String title = "";
		title+=PrintKey(ID);
		title+=KEY_SEPARATOR;
		title+=PrintKey(TIME);
		title+=KEY_SEPARATOR;
		title+=PrintKey(ETAT);

		Enumeration e = keys();
		while (e.hasMoreElements())
		{
			String key = (String) e.nextElement();

			if (key.equals(ID) || key.equals(TIME) || key.equals(ETAT))
			{ }
			else
			{
				title+=KEY_SEPARATOR;
				title+=PrintKey(key);
			}
		}
		return title;
	}


	/**
	 * Adds to existing entries without clearing them; a piece without ':' is only logged, and an
	 * empty value after ':' is stored as "".
	 */
	public void Load(String header)
	{
		if (header == null || header.equals(""))
			return;
	
		String token_tag = new Character(KEY_SEPARATOR).toString();
		
		StringTokenizer lines = new StringTokenizer( header, token_tag);
		while (lines.hasMoreTokens() ) 
		{
			String line = lines.nextToken().trim();
		
			int sep = line.indexOf(SEPARATOR);
			if ( sep < 0  )
			{	
				debug.Println("error in header : "+line);
			}
			else
			{
				String key = (line.substring(0,sep)).trim();
				String value = "";
				
				if (sep+1 < line.length())				
					value = (line.substring(sep+1)).trim();
					
				this.put(key, value);
			}
		}	
	}


	private String PrintKey(String key)
	{
		String text = 
			" "+key+" "+	SEPARATOR + " "+(String) get(key)+" ";
		return text;
	}
}
