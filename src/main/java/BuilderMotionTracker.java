import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Forwards every mouse move to the builder through access$200.
 */
final class BuilderMotionTracker extends MouseMotionAdapter {
   private CaenEASYRackBuilder builder;

   BuilderMotionTracker(CaenEASYRackBuilder self) {
      this.builder = self;
   }

   public final void mouseMoved(MouseEvent event) {
      CaenEASYRackBuilder.access$200(this.builder, event);
   }
}
