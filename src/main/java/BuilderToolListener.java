/*
 * Bridges a Swing action source to the builder chosen at construction, passing the event object
 * through untouched and returning nothing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the builder's crate2SwitchButtonActionPerformed.
 */
final class BuilderToolListener implements ActionListener {
   private CaenEASYRackBuilder builder;

   BuilderToolListener(CaenEASYRackBuilder self) {
      this.builder = self;
   }

   public final void actionPerformed(ActionEvent event) {
      this.builder.crate2SwitchButtonActionPerformed(event);
   }
}
