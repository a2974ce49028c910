/*
 * Crate record made of a name and a board vector, which starts empty in both constructors; the
 * no-arg form keeps the name as an empty string.
 */
import java.util.Vector;

/**
 * A crate: its name (EASY3000, EASY4000 or EMPTY) and its boards.
 */
final class RackDefinition {
   String name;
   Vector<ModuleDefinition> boards;

   public RackDefinition(String name) {
      this.name = "";
      this.name = name;
      this.boards = new Vector<>();
   }

   public RackDefinition() {
      this.name = "";
      this.boards = new Vector<>();
   }

   /**
    * Returns false and adds nothing when this same board object is already listed.
    */
   public final boolean addBoard(ModuleDefinition board) {
      if (this.boards.contains(board)) {
         return false;
      } else {
         this.boards.addElement(board);
         return true;
      }
   }
}
