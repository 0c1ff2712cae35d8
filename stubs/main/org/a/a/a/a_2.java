// Stand-in for Commons IO FileUtils (obfuscated name); hands on to commons-io.
package org.a.a.a;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public final class a_2 {

	private a_2() {
	}

	/** copyFile */
	public static void a(File srcFile, File destFile) throws IOException {
		FileUtils.copyFile(srcFile, destFile);
	}
}
