/*
 * Orders objects for sorted collections: DocPosition values by position, any DocPosition ahead of
 * other objects, and the remaining objects by hash code.
 */
package belroria.editor;

import java.util.Comparator;

class DocPositionComparator implements Comparator {
  /**
   * Any two instances count as equal, since the comparator keeps no state.
   */
  public boolean equals(Object obj) {
      if (obj instanceof DocPositionComparator)
          return true;
      else
          return false;
  }

  public int compare(Object o1, Object o2) {
      if (o1 instanceof DocPosition && o2 instanceof DocPosition) {
          DocPosition d1 = (DocPosition) o1;
          DocPosition d2 = (DocPosition) o2;
          // Positions 3 and 7 give 3 - 7 = -4, so the first sorts earlier.
          return d1.getPosition() - d2.getPosition();
      } else {
          if (o1 instanceof DocPosition)
              return -1;
          else if (o2 instanceof DocPosition)
              return 1;
          else {
              // Distinct objects with equal hash codes compare as 0 and are treated as the same
              // key.
              if (o1.hashCode() < o2.hashCode())
                  return -1;
              else if (o1.hashCode() > o2.hashCode())
                  return 1;
              else
                  return 0;
          }
      }
  }
}
