import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse-release listener; it only reads the builder reference.
 */
final class BuilderReleaseListener extends MouseAdapter {
   private CaenEASYRackBuilder builder;

   BuilderReleaseListener(CaenEASYRackBuilder self) {
      this.builder = self;
   }

   public final void mouseReleased(MouseEvent event) {
      CaenEASYRackBuilder self = this.builder;
   }
}
