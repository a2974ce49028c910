import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the builder through access$600.
 */
final class BuilderToolListener implements ActionListener {
   private CaenEASYRackBuilder builder;

   BuilderToolListener(CaenEASYRackBuilder self) {
      this.builder = self;
   }

   public final void actionPerformed(ActionEvent event) {
      CaenEASYRackBuilder.access$600(this.builder, event);
   }
}
