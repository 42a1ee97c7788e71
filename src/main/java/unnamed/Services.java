/*
 * Static slots through which the FTP window's panels, dialogs and toolbar reach one another. Each
 * stays null until some code assigns it.
 */
package unnamed;

/**
 * service container
 */
public class Services

{
    public static MainProgressDialog connectProgress;
    public static ProgressDialog3 transferProgress;
    public static FileManagerPanel localFiles;
    public static ContentPanel2 remoteFiles;
    public static ElapsedTimerPanel timerPanel;
    public static LogPanel logPanel;
    public static FtpToolBar toolBar;
    public static FtpFrame ftpFrame;
}
