import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Hands every mouse move to the builder's handleDrag handler.
 */
final class BuilderSecondaryMotionListener extends MouseMotionAdapter {
   private CaenEASYRackBuilder builder;

   BuilderSecondaryMotionListener(CaenEASYRackBuilder self) {
      this.builder = self;
   }

   public final void mouseMoved(MouseEvent event) {
      this.builder.handleDrag(event);
   }
}
