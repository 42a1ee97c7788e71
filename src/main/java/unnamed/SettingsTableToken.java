/*
 * Empty type; SettingsManager passes null where one is expected.
 */
package unnamed;

public class SettingsTableToken {
}
