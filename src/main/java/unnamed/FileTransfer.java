package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPCmd;

/**
 * FTP connection of the FTP tool and of publishing; the protocol itself is left to commons-net.
 * Every command sent goes to the log as its text, every reply as an Option of reply text and code,
 * and every error as a TextHolder.
 */
public class FileTransfer implements ProtocolCommandListener
{
	private ValueListener log;
	private boolean tool;
	private Client client = new Client();
	private FileListParser parser = new FileListParser();
	private FtpProfile profile;
	private Option reply;

	/**
	 * The FTP tool (tool true) browses from the folder the server logs in to; publishing changes
	 * into the profile's remote folder on open.
	 */
	public FileTransfer(ValueListener log, boolean tool)
	{
		this.log = log;
		this.tool = tool;
		// Registered once, so every command and reply of this client reaches the log.
		client.addProtocolCommandListener(this);
	}

	/**
	 * Connects and logs in with the profile, through the firewall and in the transfer mode of the
	 * FTP options. The outcome is read from isConnected and getReply.
	 */
	public void open(FtpProfile profile)
	{
		this.profile = profile;
		// Cleared so that getReply shows only replies from this attempt.
		reply = null;
		try
		{
			FtpSettings settings = ServiceRegistry.ftpSettings;
			// The SOCKS proxy comes from the FTP options. Its port text must parse as an integer,
			// or the NumberFormatException is logged by the catch below.
			if (settings.isEnabled())
				client.setProxy(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(settings.getHost(), Integer.parseInt(settings.getPort().trim()))));
			else
				client.setProxy(null);

			// An empty port connects to the client's default FTP port.
			String port = profile.getPort().trim();
			if (port.length() > 0)
				client.connect(profile.getHost(), Integer.parseInt(port));
			else
				client.connect(profile.getHost());

			// Passive or active is a local choice and applies to the data connections that follow.
			if (settings.isOptionEnabled())
				client.enterLocalPassiveMode();
			else
				client.enterLocalActiveMode();

			// A refused login returns false without throwing. The connection stays open, getReply
			// holds the refusal, and no folder change is made.
			if (client.login(profile.getUsername(), profile.getPassword()) && !tool)
				changeDirectory(profile.getRemoteDir());
		}
		catch (Exception e)
		{
			// Every failure, including an unparsable port, ends here; nothing reaches the caller.
			error(e);
		}
	}

	public boolean isConnected()
	{
		return client.isConnected();
	}

	/**
	 * The last reply of the server, or null before the first one.
	 */
	public Option getReply()
	{
		return reply;
	}

	public FtpProfile getProfile()
	{
		return profile;
	}

	/**
	 * Lists the current folder; null when the listing could not be had or read.
	 */
	public Record[] listRecords()
	{
		Record[] records = null;
		try
		{
			// Null when the server refuses the LIST, and records then stays null.
			Socket socket = client.openList();
			if (socket != null)
			{
				records = parser.readEntries(socket.getInputStream());
				// Closed before completePendingCommand, which waits for the server's
				// end-of-transfer reply.
				socket.close();
				// The parser gives null for an empty listing too.
				if (client.completePendingCommand() && records == null)
					records = new Record[0];
			}
		}
		catch (IOException e)
		{
			error(e);
		}
		return records;
	}

	/**
	 * Makes the folder in the current folder; true when the server made it.
	 */
	public boolean ensureDirectory(String name)
	{
		try
		{
			return client.makeDirectory(name);
		}
		catch (IOException e)
		{
			error(e);
			return false;
		}
	}

	public void changeDirectory(String path)
	{
		try
		{
			client.changeWorkingDirectory(path);
		}
		catch (IOException e)
		{
			error(e);
		}
	}

	public void leaveDirectory()
	{
		try
		{
			client.changeToParentDirectory();
		}
		catch (IOException e)
		{
			error(e);
		}
	}

	/**
	 * Switches to binary transfers before files are sent or fetched.
	 */
	public void startUpload()
	{
		try
		{
			client.setFileType(FTP.BINARY_FILE_TYPE);
		}
		catch (IOException e)
		{
			error(e);
		}
	}

	/**
	 * Stream to a new file of that name in the current folder; null when the server refuses it.
	 */
	public OutputStream openOutput(String name) throws IOException
	{
		return client.storeFileStream(name);
	}

	public void closeOutput(OutputStream output) throws IOException
	{
		output.close();
		// The stream must be closed before the final reply is read, or the transfer does not
		// finish.
		client.completePendingCommand();
	}

	/**
	 * Stream of the file of that name in the current folder; null when the server refuses it.
	 */
	public InputStream openInput(String name) throws IOException
	{
		return client.retrieveFileStream(name);
	}

	public void closeInput(InputStream input) throws IOException
	{
		input.close();
		// The stream must be closed before the final reply is read, or the transfer does not
		// finish.
		client.completePendingCommand();
	}

	public void rename(String from, String to)
	{
		try
		{
			client.rename(from, to);
		}
		catch (IOException e)
		{
			error(e);
		}
	}

	/**
	 * Deletes the nodes' files and folders, folders with all they hold, from the folder path, and
	 * goes back to that folder.
	 */
	public void deleteFiles(ItemTreeNode[] nodes, String path)
	{
		try
		{
			// path must end with a slash, since each title is appended to it directly.
			for (int i = 0; i < nodes.length; i++)
				delete(path + nodes[i].getNode().getTitle(), nodes[i].getNode().isTypeOne());
			// The recursive deletes change folders, so this returns to path at the end.
			client.changeWorkingDirectory(path);
		}
		catch (IOException e)
		{
			error(e);
		}
	}

	private void delete(String path, boolean folder) throws IOException
	{
		if (folder)
		{
			// LIST works on the current folder, so it enters the folder first.
			client.changeWorkingDirectory(path);
			Record[] records = listRecords();
			// A null listing deletes no children.
			for (int i = 0; records != null && i < records.length; i++)
				delete(path + "/" + records[i].getTitle(), records[i].isTypeOne());
			// Steps back out first, so the folder is removed from its parent by the path as given.
			client.changeToParentDirectory();
			client.removeDirectory(path);
		}
		else
			client.deleteFile(path);
	}

	/**
	 * Logs out and closes the connection.
	 */
	public void disconnect()
	{
		try
		{
			// Logs out only while connected. The separate try below closes the socket even when
			// logout fails.
			if (client.isConnected())
				client.logout();
		}
		catch (IOException e)
		{
			error(e);
		}
		try
		{
			client.disconnect();
		}
		catch (IOException e)
		{
			error(e);
		}
	}

	public void protocolCommandSent(ProtocolCommandEvent event)
	{
		// trim drops the line end that ends each command.
		log.onValueChanged(event.getMessage().trim());
	}

	public void protocolReplyReceived(ProtocolCommandEvent event)
	{
		// The reply code is kept as text, for example 226 becomes "226".
		reply = new Option(event.getMessage(), String.valueOf(event.getReplyCode()));
		log.onValueChanged(reply);
	}

	private void error(Exception e)
	{
		log.onValueChanged(new TextHolder(e.toString()));
	}

	/**
	 * Opens the data connection of a LIST, whose lines FileListParser reads.
	 */
	private static class Client extends FTPClient
	{
		Socket openList() throws IOException
		{
			// _openDataConnection_ is protected in FTPClient, hence this subclass. A null argument
			// lists the current folder.
			return _openDataConnection_(FTPCmd.LIST, null);
		}
	}
}
