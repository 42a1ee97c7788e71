/*
 * Static fields holding shared service instances, most of them for FTP; each field stays null
 * until code elsewhere assigns it.
 */
package unnamed;

public class ServiceRegistry
{
  public static ModeController modeController;
  public static ResourceLoader2 resourceLoader;
  public static FtpMessages ftpMessages;
  public static FtpSettings ftpSettings;
  public static FtpActions ftpActions;
  public static FileFormatter fileFormatter;
  public static FileTransfer fileTransfer;
  public static FtpSession session;
  public static Toolbar ftpPanel;
}
