/*
 * Reads one record from a DataInput in one of two layouts, chosen by the byte after a leading
 * boolean that is read and discarded. Fields are read in a fixed order, so the stream must follow
 * it exactly. The style is read through parent after the kind, so parent must be set first.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class StreamRecord {

public TextLayoutElement parent;

public boolean enabled;
public byte kind;
public CellKey style;

public String name;
public String title;
public String description;
public String author;
public String category;
public String url;
public String hint;
public String version;
public String comment;
public String license;
public String platform;
public String path;
public long   timestamp = 0;

public StreamRecord( TextLayoutElement context, DataInput in) throws IOException {
	super( );
	parent = context;
	in.readBoolean( );
	byte gotKind = in.readByte( );
	// The extended layout adds enabled after comment, plus license, platform and path. The short
	// layout defaults these to true and empty strings, and timestamp stays 0 unless the marker is
	// -2.
	if( gotKind < 0) {
		//Negative marker: extended format, the kind follows
		kind        = in.readByte( );
		style           = parent.readStyle( in);
		name        = in.readUTF( );
		title       = in.readUTF( );
		description = in.readUTF( );
		author      = in.readUTF( );
		category    = in.readUTF( );
		url         = in.readUTF( );
		hint        = in.readUTF( );
		version     = in.readUTF( );
		comment     = in.readUTF( );
		enabled     = in.readBoolean( );
		license     = in.readUTF( );
		platform    = in.readUTF( );
		path        = in.readUTF( );
		//The timestamp is only present with the -2 marker
		if( gotKind == -2) {
			timestamp = in.readLong( );
		}
	} else {
		//Short format: the byte read is the kind itself
		kind           = gotKind;
		style          = parent.readStyle( in);
		name           = in.readUTF( );
		title          = in.readUTF( );
		description    = in.readUTF( );
		author         = in.readUTF( );
		category       = in.readUTF( );
		url            = in.readUTF( );
		hint           = in.readUTF( );
		version        = in.readUTF( );
		comment        = in.readUTF( );
		enabled        = true;
		license        = "";
		platform       = "";
		path           = "";
	}		
} //End of method

}
