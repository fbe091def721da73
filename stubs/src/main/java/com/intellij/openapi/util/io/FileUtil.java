package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

// Stand-in for the host platform's FileUtil: deletes a file or a directory tree.
public final class FileUtil {
  private FileUtil() {}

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
