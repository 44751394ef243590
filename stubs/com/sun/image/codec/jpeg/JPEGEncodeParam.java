/*
 * Stand-in for the JDK's old com.sun.image.codec.jpeg API, which later JDKs removed: the quality
 * that JPEGImageEncoder writes at.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

	float quality = 0.75f;

	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}
}
