/*
 * Reads a brain header from a binary stream: four ints, a modified-UTF name, MAX_PINS pin ints,
 * then the links int, in this exact order.
 */
package com.prirolix.applet.lite;

import java.io.DataInputStream;
import java.io.IOException;

class URLBrainData 
{
	// number of pins saved
	static final int MAX_PINS = 10;
	
	public int	id = 0;
	public int	active = 0;
	public String name = null;
	public int	highest = 0;
	public int	count = 0;
	public int	pins[] = new int[MAX_PINS];
	public int	links = 512;
	
	public void readStream(DataInputStream in) throws IOException {
		id = in.readInt();
		active = in.readInt();
		highest = in.readInt();
		count = in.readInt();
		name = in.readUTF();
		for( int i = 0; i < MAX_PINS; i++ ) {
			pins[i] = in.readInt();
		}
		links = in.readInt();
	}
};
