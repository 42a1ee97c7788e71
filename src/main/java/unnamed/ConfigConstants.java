/*
 * Holds typeCount, set once at class load to 3 when FeatureFlags.isFeature23 is true and 2
 * otherwise, plus a messages array.
 */
package unnamed;

public class ConfigConstants
{

    public static final byte typeCount;
    public static String messages[];

    public ConfigConstants()
    {
    }

    static
    {
        typeCount = (byte)(FeatureFlags.isFeature23() != false ? 3 : 2);
    }
}
