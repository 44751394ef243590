/*
 * Untyped list of exam records that redefines membership and lookup by text: two entries match
 * when their InfoExamUp toString outputs are equal, so distinct objects with identical fields
 * count as the same exam.
 */
package solleLia.database;

import java.util.ArrayList;
import java.util.Collection;

public class ArrayListExam extends ArrayList {

public ArrayListExam() {
   super();
}

public ArrayListExam(Collection c) {
   super(c);
}

public ArrayListExam(int i) {
   super(i);
}

public boolean contains(Object elt) {
  for (int i=0; i<this.size(); i++) {
    Object elt2 = this.get(i);
    if (((InfoExamUp)elt).toString().equals(((InfoExamUp)elt2).toString())) return true;
  }
  return false;
}

/**
 * Returns the element already stored in the list, not the argument; null when nothing matches.
 */
public InfoExamUp get(Object elt) {
  for (int i=0; i<this.size(); i++) {
    Object elt2 = this.get(i);
    if (((InfoExamUp)elt).toString().equals(((InfoExamUp)elt2).toString())) return (InfoExamUp)elt2;
  }
  return null;
}

}
