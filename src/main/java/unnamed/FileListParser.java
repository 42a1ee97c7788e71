package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

public final class FileListParser {
	private FileSystemView fileSystemView;
	private Icon icon;	
	public FileListParser() {
		this.fileSystemView = FileSystemView.getFileSystemView();
		this.icon = fileSystemView.getSystemIcon(new File("data"));
	}

	/**
	 * Reads <code>Record</code> objects from an Input stream.
	 * An empty or malformed line after the first one invalidates the whole stream.
	 * @param input_stream
	 *            The input stream.
	 * @return A readable <code>Record</code> array, or <code>null</code>
	 *         if the stream was corrupted.
	 * @exception IOException
	 *                If any IO error occurs.
	 */
	public Record[] readEntries(final InputStream input_stream)
		throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(input_stream));

		// process input stream
		Record entry;
		String line = reader.readLine();

		Vector<Record> entries;
		if (line != null) {
			entries = new Vector<Record>();
			// A leading "total" line is dropped unchecked; any other first line that fails to
			// parse is skipped silently rather than voiding the stream.
			if (line.toLowerCase().startsWith("total")) // skip first line if it begins with total
				line = reader.readLine();
			else {
				if ((entry = parseEntry(line)) != null)
					entries.addElement(entry);
				line = reader.readLine();
			}
			while (line != null) { // process the other entries
				// From the second line on, one empty or unparseable line discards every entry
				// collected so far and the method returns null.
				if (line.length() == 0 || (entry = parseEntry(line)) == null) {
					entries = null;
					break;
				}
				entries.addElement(entry);
				line = reader.readLine();
			}
		}
		else
			entries = null;
		// After an early break the remaining lines are still read to the end, so the stream is
		// fully consumed before it is closed.
		if (line != null) // if we broke out of the loop early, consume the rest of the stream
			while ((line = reader.readLine()) != null);

		reader.close();
		
		// copy elements from vector to array if the input stream was valid - otherwise return null
		if (entries != null) {
			Record[] record;
			record = new Record[entries.size()];
			// An empty but valid listing gives a zero-length array, not null; only corruption or
			// an empty stream yields null.
			if (record.length > 0)
				entries.copyInto(record);
			return record;
		}
		else
			return null;
	}

	/**
	 * Process a line from the input stream and parse its information.
	 * @param line
	 *            The string to be parsed.
	 * @return An entry containing the same information as the given line,
	 *         or <code>null</code> if the line is too short.
	 */
	private Record parseEntry(final String line) {
		// Every index read walks the raw char array unchecked, so a line that is too short ends in
		// an out-of-bounds exception, caught below as null.
		try {
			char[] buffer = line.toCharArray(); // get array representative for quick access
		
			Record entry = new Record();
			entry.setLabel(line);

			// Check if device or symbolic link
		    boolean	isDevice   = buffer[0] == 'b' || buffer[0] == 'c';
			int type;
			// The first character decides the type: 'd' gives 1, 'l' gives 2 and anything else
			// gives 0; 'b' and 'c' additionally mark a device.
			switch(buffer[0]) {
			case 'd': type = 1; break;
			case 'l': type = 2; break;
			default:  type = 0;
			}
			entry.setType(type);

			int pos = 1;
			// Nine flag characters follow the type character, three per group; any character other
			// than '-' sets the cell, e.g. "rwxr-x---" sets cells (0,0..2) and (1,0),(1,2).
			for (int i = 0; i < 3; i++) {
				entry.setCell(i, 0, buffer[pos++] != '-');
				entry.setCell(i, 1, buffer[pos++] != '-');
				entry.setCell(i, 2, buffer[pos++] != '-');
			}

		    // read node count
		    int val = pos;
		    while (val < buffer.length && Character.isWhitespace(buffer[val]))
				val++;
		    int s = val;
		    while (val < buffer.length && Character.isDigit(buffer[val]))
				val++;
		    int e = val;
		    entry.setCount(parseInt(buffer, s, e));

		    // read name
		    while (val < buffer.length && Character.isWhitespace(buffer[val]))
				val++;
		    s = val;
		    while (val < buffer.length && !Character.isWhitespace(buffer[val]))
				val++;
		    e = val;
			entry.setName(new String(buffer, s, e - s));

		    // read group
		    while (val < buffer.length && Character.isWhitespace(buffer[val]))
				val++;
		    s = val;
		    while (val < buffer.length && !Character.isWhitespace(buffer[val]))
				val++;
		    e = val;
			entry.setCode(new String(buffer, s, e - s));
			
			// read info
		    if (isDevice) {
		    	// device info: major & minor numbers are skipped
			    while (val < buffer.length && Character.isWhitespace(buffer[val]))
					val++;
			    s = val;
			    while (val < buffer.length && !Character.isWhitespace(buffer[val]))
					val++;
			    e = val;
			    while (val < buffer.length && Character.isWhitespace(buffer[val]))
					val++;
			    s = val;
			    while (val < buffer.length && !Character.isWhitespace(buffer[val]))
					val++;
			    e = val;
		    }
			else {
				// common file info: file size
			    while (val < buffer.length && Character.isWhitespace(buffer[val]))
					val++;
			    s = val;
			    while (val < buffer.length && Character.isDigit(buffer[val]))
					val++;
			    e = val;
				// The size field is stored through setTimestamp; uploadFiles compares getTimestamp
				// against the local file length.
				entry.setTimestamp(parseLong(buffer, s, e));
			}

			// read month of file creation/modification
		    while (val < buffer.length && Character.isWhitespace(buffer[val]))
				val++;
		    s = val;
		    // The month token is lowercased in place so the switch below needs only lowercase
		    // letters.
		    while (val < buffer.length && !Character.isWhitespace(buffer[val])) {
				buffer[val] = Character.toLowerCase(buffer[val]);
				val++;
		    }
		    e = val;
	    	int month;
			// Months are told apart by first letter and, where that is shared, by the last or
			// second letter: "jul" ends in 'l', "jan" has 'a' second, "may" ends in 'y', "apr"
			// ends in 'r'. Unknown tokens fall back to 0.
			switch(buffer[s]) {
			case 'j': if (buffer[e - 1] == 'l')
						  month = 6; // July
			          else if (buffer[s + 1] == 'a')
						  month = 0; // January
			          else
						  month = 5; // June
			          break;
			case 'f': month = 1; break; // February
			case 'm': if (buffer[e - 1] == 'y')
						  month = 4; // May
			          else
						  month = 2; // March
			          break;
			case 'a': if (buffer[e - 1] == 'r')
				          month = 3; // April
			          else
						  month = 7; // August
	                  break;
			case 's': month = 8; // September
	                  break;
			case 'o': month = 9; // October
	                  break;
			case 'n': month = 10; // November
	                  break;
			case 'd': month = 11; // December
	                  break;
			default : month = 0;
			}

			// read day of file creation/modification
		    while (val < buffer.length && Character.isWhitespace(buffer[val]))
				val++;
		    s = val;
		    while (val < buffer.length && Character.isDigit(buffer[val]))
				val++;
		    e = val;
		    int day = parseInt(buffer, s, e);

			// read hh:mm or year of file creation/modification
		    while (val < buffer.length && Character.isWhitespace(buffer[val]))
				val++;
		    s = val;
		    while (val < buffer.length && Character.isDigit(buffer[val]))
				val++;
		    e = val;
		    int year, hour, minute;
		    Calendar calendar = Calendar.getInstance();

		    try {
		    	// A ':' after the digits means the listing shows hh:mm instead of a year; if no
		    	// character follows the digits this index is out of range and the whole line is
		    	// rejected.
		    	if (buffer[val] == ':') {
					// set year on a hh:mm time
					year = calendar.get(Calendar.YEAR);
					// With a time and no year, a month later than the current one is taken as last
					// year, e.g. "Dec" read in March gives the previous year.
					if (calendar.get(Calendar.MONTH) < month) // month hasn't happened yet - must be from previous year
						year--;
		    		hour   = parseInt(buffer, s, e);
		    		// read minute
			    	s = ++e;
			    	while (e < buffer.length && Character.isDigit(buffer[e]))
						e++;
		    		minute = parseInt(buffer, s, e);
		    	}
		    	else {
		    		// read year
		    		hour   = -1;
		    		minute = -1;
		    		year   = parseInt(buffer, s, e);
		    	}
		    	// clear() resets every field, so unset fields such as seconds are zero rather than
		    	// left at the current time.
		    	calendar.clear();
		    	calendar.set(Calendar.YEAR, year);
		    	calendar.set(Calendar.MONTH, month);
		    	calendar.set(Calendar.DATE, day);
		    	if (hour != -1) {
		    		// Calendar.HOUR is the 12-hour field, so hours from 12 up are stored through
		    		// HOUR rather than HOUR_OF_DAY.
		    		calendar.set(Calendar.HOUR, hour);
		    		calendar.set(Calendar.MINUTE, minute);
		    	}
		    }
		    catch(IllegalArgumentException iae) {
		    }
		    entry.setCalendar(calendar);

		    // read file name
			s = ++e;
	    	while (e < buffer.length && !Character.isWhitespace(buffer[e]))
				e++;
			if (e >= buffer.length) // no whitespace encountered - fill entry with remaining string
				fillEntry(entry, new String(buffer, s, e - s));
			else { // check for "->" in symbolic links
				String sub = new String(buffer, s, buffer.length - s);
				if (type == 2) {
					// For links the text after " -> " becomes the tag and the part before it the
					// title; a name with spaces but no arrow is kept whole.
					e = sub.indexOf(" -> ");
					if (e == -1) // entry has no real name - fill entry with remaining string
						fillEntry(entry, sub);
					else {
						fillEntry(entry, sub.substring(0, e));
						entry.setTag(sub.substring(e + 4));
					}
				}
				else // entry is not symbolic - fill entry with remaining string
					fillEntry(entry, sub);
			}

			return entry;
		}
		catch(ArrayIndexOutOfBoundsException aioobe) {
	        return null;
		}
		catch(StringIndexOutOfBoundsException sioobe) {
	        return null;		
		}
	}

	/**
	 * Translates a string portion to an integer value.
	 * @param c
	 *            The char array being read.
	 * @param s
	 *            The start index in the char array.
	 * @param e
	 *            The end index in the char array.
	 * @return The integer value which is coded by c[s...e-1].
	 */
	private int parseInt(final char[] c, int s, int e) {
		int k = 1;
		int r = 0;

		while (e-- > s) {
			// No sign or digit check: digits are summed from the right end, e.g. "123" gives 3 +
			// 20 + 100. An empty range gives 0.
			r += k * (c[e] - '0');
			k *= 10;
		}

		return r;
	}

	/**
	 * Translates a string portion to an long value.
	 * @param c
	 *            The char array being read.
	 * @param s
	 *            The start index in the char array.
	 * @param e
	 *            The end index in the char array.
	 * @return The long value which is coded by c[s...e-1].
	 */
	private long parseLong(final char[] c, int s, int e) {
		long k = 1l;
		long r = 0l;

		while (e-- > s) {
			r += k * (c[e] - '0');
			k *= 10l;
		}

		return r;
	}

	/**
	 * Analyzes a file entry and adds type specific information
	 * @param entry
	 *            The log entry to be processed.
	 * @param name
	 *            The name to be assigned or parsed.
	 */
	private void fillEntry(final Record entry, final String name) {
		entry.setTitle(name);

		String descr  = "";
		Icon icn;

		// Type-1 entries (directories) share the icon fetched in the constructor.
		if (entry.isTypeOne())
			icn = icon;
		else {
			String prfx = "";
			String sufx = "";
			String file = name;
			int idx = file.lastIndexOf(".");
	   		if (idx == -1) {
	    		prfx = file;
    			sufx = "";
	    	}
    		else {
    			prfx = file.substring(0, idx);
    			sufx = file.substring(idx);
    		}
    		try {
    			// a temporary file with the same extension yields the system icon and type description
    			File read = File.createTempFile(prfx, sufx);
			    icn     = fileSystemView.getSystemIcon(read);
    			descr = fileSystemView.getSystemTypeDescription(read);
    			read.delete();
			}
    		catch(Exception e) {
    			try {
					File tmp = File.createTempFile("tmp", "000");
					icn   = fileSystemView.getSystemIcon(tmp);
					tmp.delete();
				}
   				catch(Exception e2) {
   					icn = null;
				}
    		}
		}
		entry.setIcon(icn);
		entry.setDescription(descr);
		
		// set subtitle
		entry.setSubtitle(ServiceRegistry.fileFormatter.formatEntrySize(entry));
	}
}
