/* Stand-in for the host IDE platform: a version of up to three numbers, read from text such as "2024.1.2". */
package com.intellij.openapi.util;

import java.util.Objects;

public final class Version implements Comparable<Version> {
  public final int major;
  public final int minor;
  public final int bugfix;

  public Version(int major, int minor, int bugfix) {
    this.major = major;
    this.minor = minor;
    this.bugfix = bugfix;
  }

  public static Version parseVersion(String text) {
    if (text == null) return null;
    String[] parts = text.trim().split("[._-]");
    int[] numbers = new int[3];
    int count = 0;
    for (String part : parts) {
      if (count == 3) break;
      if (part.isEmpty() || !part.chars().allMatch(Character::isDigit)) break;
      try {
        numbers[count++] = Integer.parseInt(part);
      }
      catch (NumberFormatException e) {
        return null;
      }
    }
    return count == 0 ? null : new Version(numbers[0], numbers[1], numbers[2]);
  }

  @Override
  public int compareTo(Version other) {
    if (major != other.major) return Integer.compare(major, other.major);
    if (minor != other.minor) return Integer.compare(minor, other.minor);
    return Integer.compare(bugfix, other.bugfix);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Version version && major == version.major && minor == version.minor && bugfix == version.bugfix;
  }

  @Override
  public int hashCode() {
    return Objects.hash(major, minor, bugfix);
  }

  @Override
  public String toString() {
    return major + "." + minor + "." + bugfix;
  }
}
