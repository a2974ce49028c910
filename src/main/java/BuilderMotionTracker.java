/*
 * Motion adapter over one builder; only moves are handled, since drags fall to
 * MouseMotionAdapter's empty mouseDragged.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Forwards every mouse move to the builder's boardListMouseMoved.
 */
final class BuilderMotionTracker extends MouseMotionAdapter {
   private CaenEASYRackBuilder builder;

   BuilderMotionTracker(CaenEASYRackBuilder self) {
      this.builder = self;
   }

   public final void mouseMoved(MouseEvent event) {
      this.builder.boardListMouseMoved(event);
   }
}
