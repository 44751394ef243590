package solleLia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes small DICOM series (16-bit MR images) into a folder, for tests that open them through
 * OpenDicomStack. Each file: 128-byte preamble, "DICM", group 0002 in explicit VR little endian,
 * then the data set in implicit VR little endian, read by ImageJ's own DICOM reader.
 *
 * <pre>
 * DicomSeriesWriter w = new DicomSeriesWriter(dir);      // patient "Doe^John", id "P1", 16x16 px
 * w.name = "Smith^Anna"; w.id = "P2";                     // optional: public fields, set before writing
 * w.dynamic(new String[] {"100000", "100030", "100100"},  // one position over N acquisition times
 *     (t, x, y) -> x < 8 ? 100 + 10 * t : 20);             // pixel value per time index t and (x, y)
 * w.volume(5, 2.5, (z, x, y) -> z * 10);                  // 5 axial slices, 2.5 mm apart, z = slice index
 * w.dynamic3D(new String[] {"100000", "100030"}, new double[] {-10, 0, 10}, (i, x, y) -> i);
 *                                   // coronal planes (y positions) over the times; i = time * planes + plane
 * </pre>
 * Files are named "IM" + a running number over the writer's calls (IM1, IM2 ...); change the
 * public fields between calls to put another series or patient in the same folder. Dynamic files
 * are written in reverse time order and volume slices out of order, so that sorting has work to do.
 * Tags written: patient name, id, birth date, sex, weight; study/series/acquisition/content dates
 * (field date) and times (0008,0032 and 0008,0033 = the given time); study 0008,1030 and series
 * 0008,103E descriptions; institution; slice thickness 0018,0050 and spacing 0018,0088; image
 * position 0020,0032 ("x\y\z"), orientation 0020,0037; pixel spacing 0028,0030; 16-bit pixels.
 */
public class DicomSeriesWriter {

	/** Pixel value of image index i (time or slice index, from 0) at (x, y). */
	public interface Pixels {
		int value(int i, int x, int y);
	}

	public String name = "Doe^John", id = "P1", study = "MR urography", series = "dynamic";
	public String date = "20240115", birth = "19800101", sex = "M", institution = "Hospital";
	public int width = 16, height = 16;
	public double pixelSpacing = 1.5, thickness = 5;
	final File dir;
	int count = 0;

	public DicomSeriesWriter(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	/** One axial position (0\0\0) over the given acquisition times (hhmmss); files in reverse order. */
	public void dynamic(String[] times, Pixels p) throws IOException {
		for (int t = times.length - 1; t >= 0; t--)
			write(times[t], new double[] {0, 0, 0}, "1\\0\\0\\0\\1\\0", t, p);
	}

	/** n axial slices at z = 0, spacing, 2 spacing ..., written in the order 1, 0, 2, 3 ... of z. */
	public void volume(int n, double spacing, Pixels p) throws IOException {
		double keep = thickness;
		thickness = spacing;
		for (int k = 0; k < n; k++) {
			int z = k == 0 ? Math.min(1, n - 1) : k == 1 ? 0 : k;
			write("100000", new double[] {0, 0, z * spacing}, "1\\0\\0\\0\\1\\0", z, p);
		}
		thickness = keep;
	}

	/** Coronal planes at the given y positions, each acquired at every time; p gets t * y.length + k. */
	public void dynamic3D(String[] times, double[] y, Pixels p) throws IOException {
		for (int t = 0; t < times.length; t++)
			for (int k = 0; k < y.length; k++)
				write(times[t], new double[] {0, y[k], 0}, "1\\0\\0\\0\\0\\-1", t * y.length + k, p);
	}

	/** Writes one file and returns it. */
	public File write(String time, double[] pos, String orientation, int index, Pixels p) throws IOException {
		count++;
		ByteArrayOutputStream d = new ByteArrayOutputStream();
		String uid = "1.2.826.0.1.3680043.2.1125." + Math.abs(id.hashCode() % 1000);
		String sop = "1.2.840.10008.5.1.4.1.1.4";
		str(d, 0x0008, 0x0016, sop);
		str(d, 0x0008, 0x0018, uid + ".3." + count);
		str(d, 0x0008, 0x0020, date);
		str(d, 0x0008, 0x0021, date);
		str(d, 0x0008, 0x0022, date);
		str(d, 0x0008, 0x0023, date);
		str(d, 0x0008, 0x0030, "100000");
		str(d, 0x0008, 0x0031, "100000");
		str(d, 0x0008, 0x0032, time);
		str(d, 0x0008, 0x0033, time);
		str(d, 0x0008, 0x0060, "MR");
		str(d, 0x0008, 0x0080, institution);
		str(d, 0x0008, 0x1030, study);
		str(d, 0x0008, 0x103E, series);
		str(d, 0x0010, 0x0010, name);
		str(d, 0x0010, 0x0020, id);
		str(d, 0x0010, 0x0030, birth);
		str(d, 0x0010, 0x0040, sex);
		str(d, 0x0010, 0x1030, "70");
		str(d, 0x0018, 0x0050, num(thickness));
		str(d, 0x0018, 0x0088, num(thickness));
		str(d, 0x0020, 0x000D, uid + ".1");
		str(d, 0x0020, 0x000E, uid + ".2");
		str(d, 0x0020, 0x0013, String.valueOf(count));
		str(d, 0x0020, 0x0032, num(pos[0]) + "\\" + num(pos[1]) + "\\" + num(pos[2]));
		str(d, 0x0020, 0x0037, orientation);
		us(d, 0x0028, 0x0002, 1);
		str(d, 0x0028, 0x0004, "MONOCHROME2");
		us(d, 0x0028, 0x0010, height);
		us(d, 0x0028, 0x0011, width);
		str(d, 0x0028, 0x0030, num(pixelSpacing) + "\\" + num(pixelSpacing));
		us(d, 0x0028, 0x0100, 16);
		us(d, 0x0028, 0x0101, 16);
		us(d, 0x0028, 0x0102, 15);
		us(d, 0x0028, 0x0103, 0);
		byte[] px = new byte[width * height * 2];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				int v = p.value(index, x, y);
				px[2 * (y * width + x)] = (byte) v;
				px[2 * (y * width + x) + 1] = (byte) (v >> 8);
			}
		element(d, 0x7FE0, 0x0010, px);

		ByteArrayOutputStream meta = new ByteArrayOutputStream();
		meta(meta, 0x0001, "OB", new byte[] {0, 1});
		meta(meta, 0x0002, "UI", pad(sop, 0));
		meta(meta, 0x0003, "UI", pad(uid + ".3." + count, 0));
		meta(meta, 0x0010, "UI", pad("1.2.840.10008.1.2", 0));
		File f = new File(dir, "IM" + count);
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[128]);
		out.write("DICM".getBytes("US-ASCII"));
		ByteArrayOutputStream len = new ByteArrayOutputStream();
		meta(len, 0x0000, "UL", le(meta.size(), 4));
		out.write(len.toByteArray());
		out.write(meta.toByteArray());
		out.write(d.toByteArray());
		out.close();
		return f;
	}

	static String num(double v) {
		return v == (long) v ? String.valueOf((long) v) : String.valueOf(v);
	}

	static byte[] pad(String s, int c) throws IOException {
		byte[] b = s.getBytes("US-ASCII");
		if (b.length % 2 == 0) return b;
		byte[] r = new byte[b.length + 1];
		System.arraycopy(b, 0, r, 0, b.length);
		r[b.length] = (byte) c;
		return r;
	}

	static byte[] le(long v, int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) b[i] = (byte) (v >> (8 * i));
		return b;
	}

	static void str(ByteArrayOutputStream d, int g, int e, String v) throws IOException {
		element(d, g, e, pad(v, ' '));
	}

	static void us(ByteArrayOutputStream d, int g, int e, int v) throws IOException {
		element(d, g, e, le(v, 2));
	}

	/** Implicit VR: tag, 4-byte length, value. */
	static void element(ByteArrayOutputStream d, int g, int e, byte[] v) throws IOException {
		d.write(le(g, 2));
		d.write(le(e, 2));
		d.write(le(v.length, 4));
		d.write(v);
	}

	/** Explicit VR (group 0002): OB has 2 reserved bytes and a 4-byte length. */
	static void meta(ByteArrayOutputStream d, int e, String vr, byte[] v) throws IOException {
		d.write(le(2, 2));
		d.write(le(e, 2));
		d.write(vr.getBytes("US-ASCII"));
		if (vr.equals("OB")) {
			d.write(le(0, 2));
			d.write(le(v.length, 4));
		} else d.write(le(v.length, 2));
		d.write(v);
	}
}
