/*
 * Deletes directory trees and extracts ZIP archives into a directory. unzip checks every entry
 * with isInsideDir before writing it. On any IOException it removes the destination with
 * deleteDir, so a failed extraction leaves no partial output.
 */
package co.jaldera.unlock.app.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtils {
	/**
	 * Recurses depth-first, deleting files and then each emptied directory; only the top
	 * directory's delete decides the result. Null, a missing path, or a plain file (listFiles
	 * gives null) returns false and deletes nothing.
	 */
	public static boolean deleteDir(String strDirPath) {
		boolean result = false;
		if (strDirPath != null) {
			File dir = new File(strDirPath);
			if (dir.exists()) {
				File[] files = dir.listFiles();
				if (files != null) {
					for (File file : files) {
						if (file.isDirectory()) {
							deleteDir(file.toString());
						} else {
							file.delete();
						}
					}
					result = dir.delete();
				}
			}
		}
		return result;
	}

	public static boolean unzip(String strZipPath, String strDstPath) {
		boolean result = true;
		try {
			if (!new File(strDstPath).exists()) {
				new File(strDstPath).mkdirs();
			}
			// Entry names are appended straight onto the destination, so it must end with the
			// separator: "/data/out/" + "a/b.txt" gives "/data/out/a/b.txt".
			if (!strDstPath.endsWith(File.separator)) {
				return false;
			}

			ZipFile zipFile = new ZipFile(strZipPath);
			ZipEntry entry = null;
			String entryName = null;
			String targetFileName = null;
			int bytes_read;
			Enumeration<?> entries = zipFile.entries();

			while (entries.hasMoreElements()) {
				entry = (ZipEntry) entries.nextElement();

				entryName = entry.getName();

				targetFileName = strDstPath + entryName;
				// An entry named "../x" would resolve outside the destination; throwing here
				// routes to the catch, which deletes the whole destination and returns false.
				if (!isInsideDir(strDstPath, targetFileName)) {
					throw new IOException("Entry is outside of the target dir: " + entryName);
				}
				if (entry.isDirectory()) {
					new File(targetFileName).mkdirs();
					continue;
				} else {
					File targetFile = new File(targetFileName);
					if (!targetFile.exists()) {
						if (!targetFile.getParentFile().exists()) {
							targetFile.getParentFile().mkdirs();
						}
						targetFile.createNewFile();
					}
				}

				InputStream is = zipFile.getInputStream(entry);
				File file = new File(targetFileName);
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);

				byte[] tmpByte = new byte[1024 * 10];
				while ((bytes_read = is.read(tmpByte)) != -1) {
					fos.write(tmpByte, 0, bytes_read);
					fos.flush();
				}

				fos.close();
				is.close();
			}
			zipFile.close();

		} catch (IOException ioe) {
			ioe.printStackTrace();
			deleteDir(strDstPath);
			result = false;
		}

		return result;
	}

	private static boolean isInsideDir(String strDirPath, String strFilePath) throws IOException {
		String dirPath = new File(strDirPath).getCanonicalPath();
		String filePath = new File(strFilePath).getCanonicalPath();
		// Both paths are canonicalized first; adding the separator keeps "/data/outside" from
		// passing as inside "/data/out".
		return filePath.equals(dirPath) || filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
	}
}
