import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse-release listener of the crate switch buttons; a release does nothing.
 */
final class BuilderReleaseListener extends MouseAdapter {
   private CaenEASYRackBuilder builder;

   BuilderReleaseListener(CaenEASYRackBuilder self) {
      this.builder = self;
   }

   public final void mouseReleased(MouseEvent event) {
   }
}
