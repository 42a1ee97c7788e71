package unnamed;

/**
 * Two public static string arrays, null until other code assigns them.
 */
public class StringResources2
{
  public static String[] primaryStrings;

  public static String[] secondaryStrings;
}
