/*
 * Keeps four FTP settings and stores them in the binary file data/ftp/set, passing host and user
 * through transform on both write and read. The constructor loads the file and save writes it
 * back, both in the order boolean, string, string, boolean, so any change must be made in both
 * places.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FtpSettings
{
	private boolean passive;
	private String host;
	private String user;
	private boolean saveLogin;
	
	public FtpSettings() {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(new File(new File("data", "ftp"), "set")));
			passive = in.readBoolean();
			host = transform(in.readUTF());
			user = transform(in.readUTF());
			saveLogin = in.readBoolean();
			in.close();
		} catch (Exception ex) {
			// A missing, short or unreadable file gives all four defaults, replacing any values
			// already read before the failure.
			passive = false;
			host = "";
			user = "";
			saveLogin = false;
		}
	}
	
	public void save() {
		try {
			// The directory is created first so that the first save works; any write error is
			// dropped without notice.
			new File("data", "ftp").mkdirs();
			DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(new File("data", "ftp"), "set"), false));
			out.writeBoolean(passive);
			out.writeUTF(transform(host));
			out.writeUTF(transform(user));
			out.writeBoolean(saveLogin);
			out.close();
		} catch (Exception ex) {
		}
	}
	
	/** Mirrors every byte around 127; applying it twice gives the input back. */
	private static String transform(String input) {
		byte[] bytes = input.getBytes();
		int length = bytes.length;
		byte[] result = new byte[length];
		for (int i = 0; i < length; i++) {
			result[i] = (byte) (127 - bytes[i]);
		}
		return new String(result);
	}
	
	public void setHost(String host) {
		this.host = host;
	}
	
	public String getHost() {
		return host;
	}
	
	/**
	 * The Port pair reads and writes the user field, the Enabled pair the passive flag, and the
	 * OptionEnabled pair the saveLogin flag.
	 */
	public void setPort(String user) {
		this.user = user;
	}
	
	public String getPort() {
		return user;
	}
	
	public void setEnabled(boolean passive) {
		this.passive = passive;
	}
	
	public boolean isEnabled() {
		return passive;
	}
	
	public void setOptionEnabled(boolean saveLogin) {
		this.saveLogin = saveLogin;
	}
	
	public boolean isOptionEnabled() {
		return saveLogin;
	}
}
