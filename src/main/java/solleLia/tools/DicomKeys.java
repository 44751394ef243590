/*
 * Constants for classes that implement it: a ':' separator and DICOM tag strings used to look up
 * person, study and image date and time values.
 */
package solleLia.tools;



public interface DicomKeys
{
		String DICOM_SEPARATOR =":";

		public final static String DICOM_TAG_PERSONN_NAME="0010,0010";
		public final static String DICOM_TAG_PERSONN_ID="0010,0020";

		public final static String DICOM_TAG_STUDY="0008,1030";

		public final static String DICOM_TAG_IMAGE_DATE="0008,0023";
		public final static String DICOM_TAG_IMAGE_TIME_2="0008,0033";
		public final static String DICOM_TAG_IMAGE_TIME="0008,0032";
}
