import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards every mouse click to the builder's boardListMousePressed.
 */
final class BuilderClickHandler extends MouseAdapter {
   private CaenEASYRackBuilder builder;

   BuilderClickHandler(CaenEASYRackBuilder self) {
      this.builder = self;
   }

   public final void mouseClicked(MouseEvent event) {
      this.builder.boardListMousePressed(event);
   }
}
