package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.SwingUtilities;

/**
 * Session of the FTP tool: connects and disconnects with a profile, switching panels, actions and
 * the elapsed time with it, and runs uploads and downloads in their own thread, shown in the
 * transfer dialog, which can cancel them.
 */
public class FtpSession implements TransferListener
{
	private FtpProfile session;
	private boolean active = false;
	private boolean running = false;
	private long total, done, started;

	/**
	 * Connects in its own thread while the connect dialog shows; a refused connection or login
	 * leaves the session closed, with the reason in the log.
	 */
	public void connect(final FtpProfile profile)
	{
		// A new connection first logs out of the current one, which also resets the view.
		if (active)
			disconnect(true);
		// Set before the attempt, so session holds this profile even when the connection fails.
		session = profile;
		Services.connectProgress.start(profile.getHost());
		new Thread()
		{
			public void run()
			{
				// Connects on its own thread so a slow host does not block the event thread. All
				// UI work goes back through invokeLater.
				ServiceRegistry.fileTransfer.open(profile);
				final boolean ok = ServiceRegistry.fileTransfer.isConnected() && ServiceRegistry.fileTransfer.getReply().isOk();
				// A connection that opened but got a failing reply, such as a refused login, is
				// closed so no half-open session remains.
				if (!ok)
					ServiceRegistry.fileTransfer.disconnect();
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						Services.connectProgress.finish();
						// On failure the view is left disconnected and active stays false.
						if (ok)
							switchView(true);
					}
				});
			}
		}.start();
	}

	/**
	 * quit logs out first; false only resets the view after the connection was lost.
	 */
	public void disconnect(boolean quit)
	{
		if (quit)
			ServiceRegistry.fileTransfer.disconnect();
		switchView(false);
	}

	public boolean isActive()
	{
		return active;
	}

	public FtpProfile getSession()
	{
		return session;
	}

	public void cancel()
	{
		// Only clears the flag. The loops stop at their next check, and a partly written file
		// stays as it is.
		running = false;
	}

	/**
	 * Downloads the remote files and folders, listed in the current remote folder, into dir.
	 */
	public void execute(final File dir, final Record[] records)
	{
		running = true;
		// Passes 1 to the dialog for downloads. The upload path passes 0.
		Services.transferProgress.start3((byte) 1, this);
		new Thread()
		{
			public void run()
			{
				try
				{
					// total stays 0 for downloads, so copy shows neither the time left nor the
					// overall progress.
					total = done = 0;
					started = System.currentTimeMillis();
					ServiceRegistry.fileTransfer.startUpload();
					Services.transferProgress.showTransferring();
					Services.transferProgress.setStatus(dir.getPath());
					download(dir, records);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				// Also runs after an IOException, so the dialog is closed and the view updated.
				finish(false);
			}
		}.start();
	}

	/**
	 * Uploads the local files and folders into the remote folder path.
	 */
	public void execute(final String path, final FileNode2[] nodes)
	{
		running = true;
		Services.transferProgress.start3((byte) 0, this);
		new Thread()
		{
			public void run()
			{
				try
				{
					File[] files = new File[nodes.length];
					for (int i = 0; i < nodes.length; i++)
						files[i] = nodes[i].getFile();
					// Sizes of the whole tree, subfolders included, are summed before the first
					// byte is sent, so the time left covers every file.
					total = size(files);
					done = 0;
					started = System.currentTimeMillis();
					// Enters the target folder first, because upload works relative to the current
					// remote folder.
					ServiceRegistry.fileTransfer.changeDirectory(path);
					ServiceRegistry.fileTransfer.startUpload();
					Services.transferProgress.showTransferring();
					upload(path, files);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finish(true);
			}
		}.start();
	}

	private void switchView(boolean connected)
	{
		active = connected;
		ServiceRegistry.modeController.setEnabled(connected);
		Services.remoteFiles.setActive(connected);
		Services.timerPanel.setRunning(connected);
		Services.localFiles.refreshFiles(true);
	}

	private void download(File dir, Record[] records) throws IOException
	{
		// running is checked before each entry, so a cancel skips the remaining files and folders.
		for (int i = 0; running && i < records.length; i++)
		{
			String name = records[i].getTitle();
			if (records[i].isTypeOne())
			{
				File folder = new File(dir, name);
				folder.mkdir();
				// The folder is entered relative to the current remote folder and left after
				// recursing, which keeps the remote position in step with dir.
				ServiceRegistry.fileTransfer.changeDirectory(name);
				// If the folder cannot be entered, the local folder is still created but stays
				// empty.
				if (ServiceRegistry.fileTransfer.getReply().isOk())
				{
					Record[] inner = ServiceRegistry.fileTransfer.listRecords();
					// A null listing skips the contents, but the folder is still left.
					if (inner != null)
						download(folder, inner);
					ServiceRegistry.fileTransfer.leaveDirectory();
				}
			}
			else
			{
				InputStream input = ServiceRegistry.fileTransfer.openInput(name);
				if (input != null)
				{
					Services.transferProgress.setItem(name, records[i].getIcon());
					OutputStream output = new FileOutputStream(new File(dir, name));
					copy(input, output, records[i].getTimestamp());
					output.close();
					ServiceRegistry.fileTransfer.closeInput(input);
				}
			}
		}
	}

	private void upload(String path, File[] files) throws IOException
	{
		Services.transferProgress.setStatus(path);
		// files is null when listFiles fails on a folder; that folder then uploads nothing.
		for (int i = 0; running && files != null && i < files.length; i++)
		{
			String name = files[i].getName();
			if (files[i].isDirectory())
			{
				// The remote folder is ensured before it is entered. If entering fails, its
				// contents are skipped.
				ServiceRegistry.fileTransfer.ensureDirectory(name);
				ServiceRegistry.fileTransfer.changeDirectory(name);
				if (ServiceRegistry.fileTransfer.getReply().isOk())
				{
					// path only feeds the status text, for example "/pub/" and "img" give
					// "/pub/img/". It assumes path ends in '/'.
					upload(path + name + "/", files[i].listFiles());
					ServiceRegistry.fileTransfer.leaveDirectory();
					// Shows the parent path again after returning from the subfolder.
					Services.transferProgress.setStatus(path);
				}
			}
			else
			{
				OutputStream output = ServiceRegistry.fileTransfer.openOutput(name);
				if (output != null)
				{
					Services.transferProgress.setItem(name, ServiceRegistry.fileFormatter.getIcon(files[i]));
					InputStream input = new FileInputStream(files[i]);
					copy(input, output, files[i].length());
					input.close();
					ServiceRegistry.fileTransfer.closeOutput(output);
				}
			}
		}
	}

	private long size(File[] files)
	{
		long size = 0;
		for (int i = 0; files != null && i < files.length; i++)
			size += files[i].isDirectory() ? size(files[i].listFiles()) : files[i].length();
		return size;
	}

	/**
	 * Copies until the end or a cancel, showing the file's progress, the speed and, for uploads,
	 * the time left and the overall progress.
	 */
	private void copy(InputStream input, OutputStream output, long length) throws IOException
	{
		byte[] buffer = new byte[4096];
		long current = 0;
		int read;
		// Cancel is checked before each read, so a transfer stops within one 4096-byte buffer.
		while (running && (read = input.read(buffer)) != -1)
		{
			output.write(buffer, 0, read);
			current += read;
			done += read;
			// Average speed since the start in bytes per second. For example, 2,000,000 bytes
			// after 4,000 ms gives 500,000. The max(1, ...) avoids dividing by zero in the first
			// millisecond.
			long speed = done * 1000 / Math.max(1, System.currentTimeMillis() - started);
			// A length of 0 or less leaves the per-file bar unchanged.
			if (length > 0)
				Services.transferProgress.updateProgressBytes(current, length);
			Services.transferProgress.setSpeed(speed);
			// Only uploads set total, and a speed of 0 would make the time left undefined.
			if (total > 0 && speed > 0)
			{
				Services.transferProgress.setTimeLeft(total - done, speed);
				Services.transferProgress.setProgressFraction(done, total);
			}
		}
	}

	/**
	 * Closes the transfer dialog and shows the new state of the side that was written to.
	 */
	private void finish(final boolean upload)
	{
		// Called from the transfer thread, so the UI work is moved onto the event thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				Services.transferProgress.finish();
				// A connection lost during the transfer only resets the view, without logging out.
				// Otherwise the side that was written to is refreshed.
				if (!ServiceRegistry.fileTransfer.isConnected())
					disconnect(false);
				else if (upload)
					Services.remoteFiles.refreshList();
				else
					Services.localFiles.reload();
			}
		});
	}
}
