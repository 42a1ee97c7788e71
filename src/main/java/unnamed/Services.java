package unnamed;

/**
 * service container
 */
public class Services

{
    /**
     * Static holders. Each stays null until something assigns it.
     */
    public static MainProgressDialog mainFrame;
    public static ProgressDialog3 toolPanel;
    public static FileManagerPanel fontRegistry;
    public static ContentPanel2 styleRegistry;
    public static ElapsedTimerPanel colorRegistry;
    public static LogPanel documentRegistry;
    public static FtpToolBar fileRegistry;
    public static FtpFrame editRegistry;
}
