/*
 * Fixed build-time switches and resource names returned as constants. Many public flags are
 * derived from the two private flags isFeature02 (false) and isFeature03 (true), so changing those
 * two changes every flag built from them. With the current values, the derived flags such as
 * isFeature12, isFeature13, isExtendedMenuEnabled and isExtendedMode all return false, while
 * isFeature08 and isFeature11 return true. keyCodeTable uses the same two flags to choose a byte
 * array.
 */
package unnamed;

public class FeatureFlags {
	
	public static final boolean isFeature15() { return false;  }
	
	private static final boolean isFeature02() {
		return false;
	}

	private static final boolean isFeature03() {
		return true;
	}
	
	public static final boolean isOem() {
		return false;
	}

	public static final boolean isDemoVersion() {
		return true;
	}
	
	public static final boolean isFeature06() {
		return false;
	}

	public static final int defaultSize() {
		return 29;
	}

	public static final boolean useRandomTid() {
		return false;
	}

	public static final boolean isFeature08() {
		// With isFeature02 false this returns true.
		return !isFeature02();
	}

	public static final boolean isFeature09() {
		return true;
	}

	public static final boolean isImageEditingEnabled() {
		return true;
	}

	public static final boolean isFeature11() {
		// True today because isFeature03 is true.
		return isFeature02() || isFeature03();
	}

	public static final boolean isFeature12() {
		// Returns true only when both private flags are false, so it is false now. The other flags
		// built from the same expression follow it.
		return !isFeature02() && !isFeature03();
	}

	public static final boolean isFeature13() {
		// Opposite of isFeature03, so false now. isExtendedMode uses the same rule.
		return !isFeature03();
	}

	public static final boolean isFeature14() {
		return true;
	}

	public static final boolean isFeature01() {
		return true;
	}

	public static final boolean isExtendedMenuEnabled() {
		return !isFeature02() && !isFeature03();
	}

	public static final boolean isFeature17() {
		return true;
	}

	public static final boolean isFeature18() {
		return true;
	}

	public static final boolean isFeature19() {
		return true;
	}

	public static final boolean isFeature20() {
		return true;
	}

	public static final boolean isFeature21() {
		return !isFeature02() && !isFeature03();
	}

	public static final boolean isFeature22() {
		return !isFeature02() && !isFeature03();
	}

	public static final boolean isFeature23() {
		return true;
	}

	public static final boolean isFeature24() {
		return true;
	}

	public static final boolean isFeature25() {
		return !isFeature02() && !isFeature03();
	}

	public static final boolean isExtendedMode() {
		return !isFeature03();
	}

	public static final boolean isFeature27() {
		return !isFeature02() && !isFeature03();
	}

	public static final boolean isFormsEnabled() {
		return !isFeature02() && !isFeature03();
	}

	public static final boolean templatesEnabled() {
		return !isFeature02() && !isFeature03();
	}

	public static final boolean isFeature30() {
		return !isFeature02() && !isFeature03();
	}

	public static final boolean isFeature31() {
		return true;
	}

	/**
	 * These five methods return fixed resource file names and do not check that the files exist.
	 */
	public static final String splashImageName() {
		return "splash_cw.jpg";
	}

	public static final String infoImageName() {
		return "info_cw.jpg";
	}

	public static final String welcomeImageName() {
		return "welcome_cw.jpg";
	}

	public static final String bannerImageName() {
		return "banner_cw.jpg";
	}

	public static final String indexPageName() {
		return "index_cw.htm";
	}

	public static final boolean isFeature32() {
		return !isFeature02() && !isFeature03();
	}
	
	public static final byte[] keyCodeTable() {
		// The checks run in order and isFeature02 comes first, so if both flags were true the
		// first array would win.
		if (FeatureFlags.isFeature02()) {
			return new byte[] { 1, 3, 6, 7, (byte) -1, 17, (byte) -1, 8, 9,
					10, 11, 12, 13 };
		}
		// This branch is taken today and returns the 13-entry array. The fallback array has 19
		// entries.
		if (FeatureFlags.isFeature03()) {
			return new byte[] { 1, 2, 3, 7, (byte) -1, 17, (byte) -1, 8, 9,
					10, 11, 12, 13 };
		}
		// Each call builds a new array, so a caller that changes the result does not affect later
		// calls.
		return new byte[] { 1, 2, 3, 4, 6, 7, (byte) -1, 16, (byte) -1, 19,
				(byte) -1, 17, (byte) -1, 8, 9, 10, 11, 12, 13 };
	}

}
