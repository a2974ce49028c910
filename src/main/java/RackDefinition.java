import java.util.Vector;

/**
 * A rack name and its modules.
 */
final class RackDefinition {
   String name;
   Vector<ModuleDefinition> modules;

   public RackDefinition(String name) {
      this.name = "";
      this.name = name;
      this.modules = new Vector<>();
   }

   public RackDefinition() {
      this.name = "";
      this.modules = new Vector<>();
   }

   /**
    * ModuleDefinition keeps Object.equals, so only the same instance is turned away. Returns false
    * in that case.
    */
   public final boolean addModule(ModuleDefinition module) {
      if (this.modules.contains(module)) {
         return false;
      } else {
         this.modules.addElement(module);
         return true;
      }
   }
}
