import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the builder through access$500.
 */
final class BuilderCommandListener implements ActionListener {
   private CaenEASYRackBuilder builder;

   BuilderCommandListener(CaenEASYRackBuilder self) {
      this.builder = self;
   }

   public final void actionPerformed(ActionEvent event) {
      CaenEASYRackBuilder.access$500(this.builder, event);
   }
}
