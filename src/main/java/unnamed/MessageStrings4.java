package unnamed;

/**
 * Two shared static string arrays, null until other code assigns them.
 */
final public class MessageStrings4
{

  public static String[] primaryMessages;
  public static String[] secondaryMessages;

}
