import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Forwards every mouse move to the builder through access$400.
 */
final class BuilderHoverHandler extends MouseMotionAdapter {
   private CaenEASYRackBuilder builder;

   BuilderHoverHandler(CaenEASYRackBuilder self) {
      this.builder = self;
   }

   public final void mouseMoved(MouseEvent event) {
      CaenEASYRackBuilder.access$400(this.builder, event);
   }
}
