/*
 * An immutable pair of a library name and its version string. Equality and hashing use both
 * fields, so it can serve as a set element.
 */
package app.libversion;

public final class LibraryVersion {
  public final String libraryName;
  public final String version;

  public LibraryVersion(String libraryName, String version) {
    this.libraryName = libraryName;
    // Only the version is null-checked. A null version fails at construction with a
    // NullPointerException.
    if (version == null) {
      throw new NullPointerException("Null version");
    } else {
      this.version = version;
    }
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    } else {
      if (o instanceof LibraryVersion) {
        LibraryVersion other = (LibraryVersion) o;
        if (this.libraryName.equals(other.libraryName) && this.version.equals(other.version)) {
          return true;
        }
      }
      return false;
    }
  }

  @Override
  public final int hashCode() {
    // Multiplication binds tighter than XOR, so the name hash is mixed with 1000003 and scaled
    // before the version hash is XORed in.
    return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
  }

  @Override
  public final String toString() {
    return "LibraryVersion{libraryName="
        + this.libraryName
        + ", version="
        + this.version
        + "}";
  }
}
