import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Hands every mouse click to the builder's handlePress handler.
 */
final class BuilderClickListener extends MouseAdapter {
   private CaenEASYRackBuilder builder;

   BuilderClickListener(CaenEASYRackBuilder self) {
      this.builder = self;
   }

   public final void mouseClicked(MouseEvent event) {
      this.builder.handlePress(event);
   }
}
