/*
 * Holds one builder reference for its lifetime and passes each action event on unchanged, without
 * reading or filtering it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the builder's crate1SwitchButtonActionPerformed.
 */
final class BuilderCommandListener implements ActionListener {
   private CaenEASYRackBuilder builder;

   BuilderCommandListener(CaenEASYRackBuilder self) {
      this.builder = self;
   }

   public final void actionPerformed(ActionEvent event) {
      this.builder.crate1SwitchButtonActionPerformed(event);
   }
}
