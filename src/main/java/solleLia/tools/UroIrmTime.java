package solleLia.tools;

import java.util.GregorianCalendar;
import java.util.TimeZone;



/**
 * Date and time to the second. A time without date (year 0) is a duration, as Diff gives; its
 * hours may pass 24. toString gives "dd/mm/yyyy hh:mm:ss", "hh:mm:ss" for a duration and
 * "no time" for an invalid time; UroIrmTime(String) reads each back. The text holds no '#', since
 * it sits inside HeaderSlice labels.
 */
public class UroIrmTime
{
	private final static String NO_TIME = "no time";

	protected int Year = 0;
	protected int Month = 0;
	protected int Day = 0;
	protected int Hour = 0;
	protected int Minute = 0;
	protected int Seconde = 0;
	protected boolean Valid = false;

	public UroIrmTime()
	{
	}

	public UroIrmTime(String text)
	{
		if (text == null)
			return;
		try
		{
			int year = 0, month = 0, day = 0;
			String time = text.trim();
			int sep = time.indexOf(' ');
			if (sep >= 0)
			{
				String[] date = time.substring(0, sep).split("/");
				day = Integer.parseInt(date[0]);
				month = Integer.parseInt(date[1]);
				year = Integer.parseInt(date[2]);
				time = time.substring(sep + 1).trim();
			}
			String[] hms = time.split(":");
			if (hms.length != 3)
				return;
			SetFullDate(year, month, day, Integer.parseInt(hms[0]),
				Integer.parseInt(hms[1]), Integer.parseInt(hms[2]));
		}
		catch (RuntimeException e)
		{
		}
	}

	public void SetFullDate(int year, int month, int day, int hour, int minute, int seconde)
	{
		Year = year;
		Month = month;
		Day = day;
		Hour = hour;
		Minute = minute;
		Seconde = seconde;
		Valid = true;
	}

	public boolean IsValid()
	{
		return Valid;
	}

	/**
	 * The duration between a and b, whichever comes first; invalid if either is null or invalid.
	 */
	static public UroIrmTime Diff(UroIrmTime a, UroIrmTime b)
	{
		UroIrmTime diff = new UroIrmTime();
		if (a == null || b == null || !a.Valid || !b.Valid)
			return diff;
		long s = Math.abs(a.Seconds() - b.Seconds());
		diff.SetFullDate(0, 0, 0, (int) (s / 3600), (int) (s % 3600 / 60), (int) (s % 60));
		return diff;
	}

	/**
	 * Negative, zero or positive as this time is before, at or after t.
	 */
	public int compare(UroIrmTime t)
	{
		long d = Seconds() - t.Seconds();
		return d < 0 ? -1 : (d > 0 ? 1 : 0);
	}

	/**
	 * Seconds of the time of day; for a duration, its whole length.
	 */
	public int toSeconde()
	{
		return Hour * 3600 + Minute * 60 + Seconde;
	}

	public String DateToString()
	{
		return Two(Day) + "/" + Two(Month) + "/" + Year;
	}

	public String TimeToString()
	{
		return Two(Hour) + ":" + Two(Minute) + ":" + Two(Seconde);
	}

	public String toString()
	{
		if (!Valid)
			return NO_TIME;
		if (Year == 0)
			return TimeToString();
		return DateToString() + " " + TimeToString();
	}

	private long Seconds()
	{
		long days = 0;
		if (Year != 0)
		{
			GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
			c.clear();
			c.set(Year, Month - 1, Day);
			days = c.getTimeInMillis() / 86400000L;
		}
		return days * 86400L + toSeconde();
	}

	private static String Two(int n)
	{
		return n < 10 ? "0" + n : String.valueOf(n);
	}
}
