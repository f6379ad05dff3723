/*
 * Passes text through StringCodec.decrypt, which hands it back unchanged.
 */
package com.melleno.crypto;

class StringDecoder {

	static String decode(String text) {
		return StringCodec.decrypt(text);
	}
}
