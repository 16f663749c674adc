/*
 * Builds a space-separated name/version description from a fixed set. On request it also appends
 * any versions currently held in a shared set inside an ObjectWrapper, taking that set's lock to
 * read it.
 */
package app.libversion;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionInfo {
  public final String description;
  public final ObjectWrapper holder;

  public LibraryVersionInfo(Set<LibraryVersion> libraryVersions, ObjectWrapper libraryVersionHolder) {
    this.description = joinLibraryVersions(libraryVersions);
    this.holder = libraryVersionHolder;
  }

  /**
   * Output follows the set's iteration order. For entries a/1 and b/2 the result is "a/1 b/2", and
   * an empty set gives an empty string.
   */
  public static String joinLibraryVersions(Set<LibraryVersion> libraryVersions) {
    StringBuilder sb = new StringBuilder();
    Iterator iterator = libraryVersions.iterator();

    while (iterator.hasNext()) {
      LibraryVersion libraryVersion = (LibraryVersion) iterator.next();
      sb.append(libraryVersion.libraryName).append('/').append(libraryVersion.version);
      if (iterator.hasNext()) {
        sb.append(' ');
      }
    }

    return sb.toString();
  }

  public final String getDescription() {
    ObjectWrapper registrar = this.holder;
    Set transportVersions;
    // The wrapper's value must be a HashSet of LibraryVersion, which is what the int constructor's
    // default branch creates. The set object itself serves as the lock.
    synchronized ((HashSet) registrar.value) {
      transportVersions = Collections.unmodifiableSet((HashSet) registrar.value);
    }
    if (transportVersions.isEmpty()) {
      return this.description;
    }
    Set currentVersions;
    synchronized ((HashSet) registrar.value) {
      currentVersions = Collections.unmodifiableSet((HashSet) registrar.value);
    }
    return this.description + ' ' + joinLibraryVersions(currentVersions);
  }
}
