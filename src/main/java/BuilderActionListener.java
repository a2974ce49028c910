import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the builder through access$1900.
 */
final class BuilderActionListener implements ActionListener {
   private CaenEASYRackBuilder builder;

   BuilderActionListener(CaenEASYRackBuilder self) {
      this.builder = self;
   }

   public final void actionPerformed(ActionEvent event) {
      CaenEASYRackBuilder.access$1900(this.builder, event);
   }
}
