package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class RemoteUploader implements Runnable {
	private boolean		 active		 = false;
	private Updatable	 settings;
	private ValueListener  log;

	private FtpProfile	 remoteRoot;
	private String		  remotePath;
	private File			localDir;
	private String		  remoteSubdir = "";
	private FileTransfer	transfer;

	public RemoteUploader() {
	}

	/**
	 * Starts the remote upload process.
	 * @param localDir
	 *            The local directory to be uploaded.
	 * @param remoteRoot
	 *            The root directory for the upload.
	 * @param remotePath
	 *            The repository path, i.e. /public.html.
	 */
	public void start2(File localDir, FtpProfile remoteRoot, String remotePath,
			Updatable parent) {
		this.localDir   = localDir;
		// The path is normalised to start and end with "/", e.g. "public.html" becomes
		// "/public.html/", so subfolder names can be appended directly.
		this.remotePath = new String(remotePath);
		if (!this.remotePath.startsWith("/"))
			this.remotePath = "/" + this.remotePath;
		if (!this.remotePath.endsWith("/"))
			this.remotePath += "/";
		this.remoteRoot = remoteRoot.copyWith(this.remotePath);

		this.settings  = parent;
		this.active	= true;
		// The upload runs on its own thread; cancel() only clears active, which the loops check
		// between files and buffer writes.
		new Thread(this).start();
	}

	// main loop for remote upload
	public void run() {
		AppController.getInstance().start(Session.documents, settings);

		try {
			// make a few checks and prepare remote directory structure
			log = AppController.getInstance();
			transfer = new FileTransfer(log, false);
			transfer.open(remoteRoot);
			// A failed connection only clears active; disconnect is still called below.
			if ((!transfer.isConnected()) || (!transfer.getReply().isOk()))
				active = false;
			
			if (active) {
				// check remote directory structure
				boolean newMedia = false, newPages = false, newScripts = false, newFiles = false;
				// retrieve folder listing
				Record[] remote = transfer.listRecords();
				if (remote != null) {
					// Only type-1 listing entries count as existing folders; names are compared
					// case-insensitively.
					for (int i = 0; i < remote.length; i++)
						if (remote[i].isTypeOne()) {
							String text = remote[i].getTitle().toLowerCase();
							if (text.equals("media"))
								newMedia = true;
							if (text.equals("pages"))
								newPages = true;
							if (text.equals("scripts"))
								newScripts = true;
							if (text.equals("files"))
								newFiles = true;
						}
				}
				// create missing directories
				if (!newMedia) {
					// Each missing folder is created in turn and the first failure stops all later
					// steps.
					active = transfer.ensureDirectory("media");
				}
				if (active) {
					if (!newPages) {
						active = transfer.ensureDirectory("pages");
					}
					if (active) {
						if (!newScripts) {
							active = transfer.ensureDirectory("scripts");
						}
						if (active) {
							if (!newFiles) {
								active = transfer.ensureDirectory("files");
							}

							if (active) {
								File[] layouts, scripts, pages2, files, logos;
								// store top directory contents
								layouts = localDir.listFiles();
								// Top-level entries are uploaded unfiltered; directories in the
								// list are skipped by uploadFiles.
								uploadFiles(layouts, false);

								if (active) {
									// store media files
									logos = listMediaFiles(new File(localDir, "media"));

									// The directory is changed only when there is something to
									// upload, so empty groups leave the working directory as it
									// was.
									if (logos.length > 0) {
										transfer.changeDirectory(remotePath + "media");
										active = transfer.getReply().isOk();
									}
									if (active) {
										uploadFiles(logos, false);

										if (active) {
											// store pages (only if the folder exists)
											File pages = new File(localDir, "pages");
											// pages is optional, so pages2 stays null when the
											// folder is absent and the upload is skipped.
											pages2 = null;
											if (pages.exists()) {
												pages2 = pages.listFiles();
												if (pages2.length > 0) {
													transfer.changeDirectory(remotePath + "pages");
													active = transfer.getReply().isOk();
												}
											}
											
											if (active) {
												if (pages2 != null)
													uploadFiles(pages2, false);

												if (active) {
													// store page elements
													scripts = new File(localDir, "scripts").listFiles();
													if (scripts.length > 0) {
														transfer.changeDirectory(remotePath + "scripts");
														uploadFiles(scripts, false);
													}

													if (active) {
														// store file system
														files = new File(localDir, "files").listFiles();
														if (files.length > 0) {
															transfer.changeDirectory(remotePath + "files");
															// upload sets active back to true and filters by
															// session-accepted types, recursing into subfolders.
															upload(files, remotePath + "files");
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			
			// disconnect
			transfer.disconnect();
		}
		catch(Exception e) {
			active = false;
			e.printStackTrace();
		}

		// Reports success only if every step kept active true.
		AppController.getInstance().setDone(active);
	}

	/**
	 * Collects and returns all media files that must be uploaded.
	 */
	private File[] listMediaFiles(File mediaDir) {
		final String prefix = "gf_";
		final String postfix = ".jpg";

		ArrayList<File> files = new ArrayList<File>();
		ArrayList<String> names = Session.documents.existingFileNames();
		File[] buffer = mediaDir.listFiles();

		// add all known media names, the spacer image, text images and gf_*.jpg files to the list
		String name;
		for (int i = 0; i < buffer.length; i++) {
			name = buffer[i].getName();
			// The duplicate check binds only to the first group; gf_*.jpg files are added
			// regardless of it.
			if (!files.contains(buffer[i]) && ((names.contains(name)) || (name.equals("t1x1.gif")) || (name.endsWith(".txtimg.jpg"))) ||
				(name.startsWith(prefix) && name.endsWith(postfix)))
				files.add(buffer[i]);
		}
		
		buffer = new File[files.size()];
		for (int j = 0; j < buffer.length; j++)
			buffer[j] = files.get(j);
		
		return buffer;
	}

	/**
	 * Uploads a given file list to the remote directory.
	 * @param files
	 *            The file list to be uploaded.
	 * @param filter
	 *            Whether the file type must be accepted by the session.
	 */
	private void uploadFiles(File[] files, boolean filter) {
		try {
			Record[] remote;
			boolean  tmpUpload = false,
					 isAvailable;

			remote = transfer.listRecords();
			// The remote listing is taken once per call, before anything is uploaded in this
			// folder.
			for (int i = 0; i < files.length && active; i++) { // file must not be a folder, must not be present remotely and must be a valid file type (when filtering)
				isAvailable = true;
				if (files[i].isDirectory())
					isAvailable = false;
				else if (isAvailable && filter && !Session.documents.hasFileNamed(files[i].getName()))
					isAvailable = false;
				// skip files that are present remotely with a date not older or with the same size
				if (isAvailable && (remote != null))
					for (int j = 0; j < remote.length && active; j++) {
						// A remote file with the same name is skipped if it is not older than the
						// local one or has the same size, even when the content differs.
						if (remote[j].getTitle().equals(files[i].getName()) && ((remote[j].getDate().getTime() >= files[i].lastModified()) || (remote[j].getTimestamp() == files[i].length()))) {
							isAvailable = false;
							log.onValueChanged("'" + remote[j].getTitle() + "' is already present");
							log.onValueChanged("   " + remote[j].getDate());
							log.onValueChanged("   " + ServiceRegistry.fileFormatter.formatEntrySize(remote[j]));
							break;
						}
					}

				// if the file is available, upload
				if (isAvailable) {
					// startUpload is called once per folder, only when at least one file needs
					// sending.
					if (!tmpUpload) {
						transfer.startUpload();
						tmpUpload = true;
					}

					String name = files[i].getName();
					AppController.getInstance().setStatus(name);

					// write file
					BufferedOutputStream output = new BufferedOutputStream(transfer.openOutput(name));
					
					FileInputStream input = new FileInputStream(files[i]);
					final int BUFFER_LENGTH = 1024;
					byte[] buffer = new byte[BUFFER_LENGTH];
					int last = -1;
					long current = 0l;
					long total   = files[i].length();
					int percent;
					// Cancelling stops mid-file; the partly written remote file is still closed
					// and left in place.
					while (active && ((last = input.read(buffer)) != -1)) {
						output.write(buffer, 0, last);
						output.flush();
						current += (long) last;
						// An empty local file gives a total of 0 and a division by zero in double
						// arithmetic; no data is read for it, so the line is never reached.
						percent = (int) Math.round(current * 100.0 / total);

						// update progress bar
						AppController.getInstance().setProgress(percent);
					}
					input.close();
					transfer.closeOutput(output);
					
					AppController.getInstance().resetProgress();
				}
			}
		}
		catch(Exception e) {
			// Any failure, including in one file, stops this upload and all later steps.
			active = false;
		}
	}

	/**
	 * Uploads a directory tree to the current working directory.
	 * @param files
	 *            The files and directories to be uploaded.
	 * @param remotePath
	 *            The remote path of the current working directory.
	 */
	public void upload(File[] files, String remotePath) throws Exception {
		active = true;
	
		remoteSubdir = remotePath;
		uploadFiles(files, true);
		for (int i = 0; (active) && (i < files.length); i++)
			if (files[i].isDirectory())
				uploadDirectory(files[i]);
	}
	
	/**
	 * Uploads a file directory recursively.
	 * @param store
	 *            The directory to be uploaded.
	 * @exception Exception
	 *                If a file transfer error occurs.
	 */
	private synchronized void uploadDirectory(File store) throws Exception {
		transfer.ensureDirectory(store.getName());

		// remoteSubdir is saved and restored so sibling folders resolve against the same parent
		// path.
		String tmp = remoteSubdir;
		if (!remoteSubdir.endsWith("/"))
			remoteSubdir += "/";
		remoteSubdir += store.getName();
		transfer.changeDirectory(remoteSubdir);
		if (transfer.getReply().isOk()) {
			File[] files;

			// get list of files within the sub directory
			files = store.listFiles();

			// upload files that are in the directory and descend recursively
			uploadFiles(files, true);
			
			for (int i = 0; (active) && (i < files.length); i++)
				if (files[i].isDirectory())
					uploadDirectory(files[i]);
			
			transfer.leaveDirectory();
			remoteSubdir = tmp;
		}
		else
			throw new IOException("could not change to directory " + store.getName());
	}

	/**
	 * Stops an active upload.
	 */
	public void cancel() {
		active = false;
	}
}
