import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Forwards every mouse move to the builder's rackPaneMouseMoved.
 */
final class BuilderHoverHandler extends MouseMotionAdapter {
   private CaenEASYRackBuilder builder;

   BuilderHoverHandler(CaenEASYRackBuilder self) {
      this.builder = self;
   }

   public final void mouseMoved(MouseEvent event) {
      this.builder.rackPaneMouseMoved(event);
   }
}
