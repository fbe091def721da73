// Stand-in for the host platform's FileUtil: temporary files, safe file names, deleting a file or a directory tree.
package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

public final class FileUtil {
  private FileUtil() {}

  public static File createTempFile(String prefix, String suffix, boolean deleteOnExit) throws IOException {
    File file = Files.createTempFile(prefix, suffix).toFile();
    if (deleteOnExit) file.deleteOnExit();
    return file;
  }

  /** [name] with the characters that file systems refuse replaced by '_'. */
  public static String sanitizeFileName(String name) { return name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_"); }

  public static boolean delete(File file) {
    if (!file.exists()) return true;
    try (Stream<java.nio.file.Path> s = Files.walk(file.toPath())) {
      for (java.nio.file.Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }
}
