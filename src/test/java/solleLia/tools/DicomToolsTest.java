/*
 * Checks the helpers a series is opened with: time arithmetic of UroIrmTime, grouping of files by
 * SortList keys, and the header text of DicomImageProp. Series files are written by
 * DicomSeriesWriter into a temporary folder, named IM1, IM2 ... in the order written.
 */
package solleLia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solleLia.DicomSeriesWriter;

/** The rules the opened series rest on: times of the slice labels, grouping of files, header text. */
public class DicomToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void timeDiffInBothOrdersOverMidnightAndBetweenDurations() {
		UroIrmTime a = new UroIrmTime(), b = new UroIrmTime();
		// The two times span midnight at a month's end: 30 s + 60 s + 5 s = 95 s, whichever order
		// they are passed in.
		a.SetFullDate(2024, 2, 29, 23, 59, 30);
		b.SetFullDate(2024, 3, 1, 0, 1, 5);
		assertEquals("00:01:35 95", UroIrmTime.Diff(a, b) + " " + UroIrmTime.Diff(b, a).toSeconde());
		assertEquals("29/02/2024 23:59:30", new UroIrmTime(a.toString()).toString());
		assertTrue(b.compare(a) > 0 && a.compare(new UroIrmTime(a.toString())) == 0);
		// Plain durations subtract too: 95 s - 40 s = 55 s.
		assertEquals(55, UroIrmTime.Diff(new UroIrmTime("00:01:35"), new UroIrmTime("00:00:40")).toSeconde());
		// One day and two hours read as 26 hours; hours do not wrap at 24.
		assertEquals("26:00:00", UroIrmTime.Diff(new UroIrmTime("01/01/2024 10:00:00"),
				new UroIrmTime("02/01/2024 12:00:00")).toString());
		assertFalse(new UroIrmTime(null).IsValid());
		// A difference taken with a default time gives text that does not read back as a valid
		// time.
		assertFalse(new UroIrmTime(UroIrmTime.Diff(a, new UroIrmTime()).toString()).IsValid());
	}

	@Test
	public void sortListGroupsByKeysAndListsFilesLackingOne() throws Exception {
		File dir = tmp.getRoot();
		DicomSeriesWriter w = new DicomSeriesWriter(dir);
		w.dynamic(new String[] {"100000", "100100"}, (t, x, y) -> t);
		w.width = 8;
		w.dynamic(new String[] {"100000"}, (t, x, y) -> t);
		w.width = 16;
		w.id = "P2";
		w.dynamic(new String[] {"100000"}, (t, x, y) -> t);
		new FileWriter(new File(dir, "notes")).close();

		// No file written here has tag 0018,1060, so every image, and the non-DICOM notes file,
		// lands in the errors.
		SortList list = new SortList(new String[] {SortList.SIZE, SortList.TYPE, "0010,0020", "0018,1060"});
		String[] files = {"IM1", "notes", "IM2", "IM3", "IM4"};
		for (int i = 0; i < files.length; i++) list.AddImage(new DicomImage(new File(dir, files[i]).getPath()));
		assertEquals("[IM1, notes, IM2, IM3, IM4]", list.GetErrors().toString());

		// Without that key the images split into three groups: P1 16x16, P1 8x16 and P2 16x16.
		// Each group list starts with its key values and then its images, so two images make size
		// 3.
		list = new SortList(new String[] {SortList.SIZE, SortList.TYPE, "0010,0020"});
		for (int i = 0; i < files.length; i++) list.AddImage(new DicomImage(new File(dir, files[i]).getPath()));
		assertEquals("3 [notes]", list.GetSize() + " " + list.GetErrors());
		assertEquals("0010,0020: P1\nsize: 16x16\ntype: 16-bit\n 3 8x16 P2", list.GetListOfDicomImage(0).get(0) + " "
				+ list.GetListOfDicomImage(0).size() + " " + ((DicomImageProp) list.GetListOfDicomImage(1).get(0)).get(SortList.SIZE)
				+ " " + ((DicomImage) list.GetListOfDicomImage(2).get(1)).Prop.GetDicomValue("0010,0020"));
	}

	@Test
	public void headerTextReadsBack() throws Exception {
		new DicomSeriesWriter(tmp.getRoot()).dynamic(new String[] {"101530.25"}, (t, x, y) -> t);
		DicomImageProp prop = new DicomImage(new File(tmp.getRoot(), "IM1").getPath()).Prop;
		// The acquisition time keeps its fraction, and multi-valued tags come back joined by
		// backslashes.
		assertEquals("101530.25 0\\0\\0", prop.GetDicomValue("0008,0032") + " " + prop.GetDicomValue("0020,0032"));
		DicomImageProp back = new DicomImageProp(prop.toString());
		assertEquals(prop, back);
		// A tag absent from the header reads as null.
		assertNull(back.GetDicomValue("0018,1060"));
		assertTrue(prop.GetListKey_Name().contains("0010,0010 Patient's Name"));
	}
}
