package dev;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import jv.viewer.PvViewer;

/**
 * Test helper: types commands into the viewer stand-in and writes model files.
 */
public final class PuViewerRun {
	/** Runs the commands and returns what they printed. */
	public static String printed(PvViewer viewer, String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			for (String line : lines) viewer.command(line);
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}
	/** Writes dir/name.obj and returns its path. */
	public static String obj(Path dir, String name, String text) throws IOException {
		return Files.writeString(dir.resolve(name + ".obj"), text).toString();
	}
}
