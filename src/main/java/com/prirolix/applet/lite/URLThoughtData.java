/*
 * Reads one thought record from a binary stream in fixed order: id, sequence, type and reserved
 * ints, then name, location and meta strings.
 */
package com.prirolix.applet.lite;

import java.io.DataInputStream;
import java.io.IOException;

class URLThoughtData {
	
	// type field
	public static final int T_NA	= 0;
	public static final int T_URL	= 1;
	
	public int	id = 0;
	public int	sequence = 0;
	public int	type = 0;
	public int	reserved = 0;
	public String	name = null;
	public String	location = null;
	public String	meta = null;
	
	////////////////////////////////////////////////////////////////////////
	public void readStream(DataInputStream in) throws IOException {
		id = in.readInt();
		sequence = in.readInt();
		type = in.readInt();
		reserved = in.readInt();
		// Each readUTF expects a two-byte length prefix; a stream ending mid-record throws
		// EOFException.
		name = in.readUTF();
		location = in.readUTF();
		meta = in.readUTF();
	}
}
