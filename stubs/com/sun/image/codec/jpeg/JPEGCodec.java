/*
 * Stand-in for the JDK's old com.sun.image.codec.jpeg API, which later JDKs removed: only the calls
 * this program makes, writing through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new JPEGImageEncoder(out);
	}
}
