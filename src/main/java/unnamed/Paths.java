/*
 * Relative file locations built under the doc directory with the platform separator; for example,
 * with "/" as separator samplesDir is "doc/cpn/samples/" and animWinDir is "doc/cpn/anim/win/".
 */
package unnamed;

import java.io.File;

public class Paths {

	public static final String docDir = "doc" + File.separator; 
	public static final File contentFile = new File(docDir + "content.xhlp");
	private static final String cpnDir = docDir + "cpn" + File.separator;
	public static final String samplesDir = cpnDir + "samples" + File.separator;
	private static final String animDir = cpnDir + "anim" + File.separator;
	public static final String animWinDir = animDir + "win" + File.separator;
	public static final String animMovDir = animDir + "mov" + File.separator;
}
