/*
 * Contract for a byte codec that encodes or decodes a byte range or a string, writes the result to
 * an OutputStream and returns an int.
 */
package com.jallaria.nnhotel.pay.kuaiqian;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder {

	int decode(byte[] data, int off, int length, OutputStream out) throws IOException;

	int decode(String data, OutputStream out) throws IOException;
	
	int encode(byte[] data, int off, int length, OutputStream out) throws IOException;
}
