/*
 * An entry that is either a named list of files (type 0) or a folder (type 1) whose files are the
 * image files found in it. write stores the type first, then either the name with a count and
 * absolute paths, or just the folder path. The DataInput constructor reads the same layout back,
 * and folders are listed again through reload.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FileEntry
{
	public int type;
	public String path;
	public String name;
	public File file;
	public ArrayList files;
	
	public FileEntry(String name, ArrayList files)
	{
		this.type = 0;
		this.name = name;
		this.path = name;
		this.files = files;
	}

	public FileEntry(File file)
	{
		this.type = 1;
		this.file = file;
		this.path = file.getAbsolutePath();
		this.name = file.getName();
		this.files = new ArrayList();
		
		reload();
	}
	
	public FileEntry(DataInput in) throws IOException
	{
		this.type = in.readInt();
		
		if (type == 0)
		{
			// For a list, name and path are the same string.
			this.name = this.path = in.readUTF();
			
			int count = in.readInt();
			
			this.files = new ArrayList(count);
			
			for (int x = 0; x < count; x ++)
			{
				File f = new File(in.readUTF());
				// Files that no longer exist are dropped on load, so the list can come back
				// shorter than the count stored.
				if (f.exists())
					this.files.add(f);
			}
		}
		else
		{
			this.file = new File(in.readUTF());
			this.name = file.getName();
			this.files = new ArrayList();
			reload();
		}
	}
	
	public void write(DataOutput out) throws IOException
	{
		out.writeInt(this.type);
		
		if (type == 0)
		{
			out.writeUTF(this.path);
			
			int size = this.files.size();
			out.writeInt(size);
			
			for (int x = 0; x < size; x ++)
				out.writeUTF(((File)this.files.get(x)).getAbsolutePath());
		}
		else
		{
			out.writeUTF(this.file.getAbsolutePath());
		}
	}
	
	/**
	 * Only folders are refreshed; list entries keep their files untouched.
	 */
	public void reload()
	{
		if (type == 1)
		{
			// listFiles returns null when the path is not a readable directory; the list is
			// cleared first, so it ends up empty.
			File[] allItems = this.file.listFiles(new ImageFileFilter());
			files.clear();
			
			// the folder may no longer exist
			if (allItems == null)
				return;
			
			for (int x = 0; x < allItems.length; x ++)
				files.add(allItems[x]);
		}
	}
	
	public String toString()
	{
		return name;
	}
}
