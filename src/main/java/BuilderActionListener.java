/*
 * ActionListener that keeps the builder passed to its constructor; a null builder makes the first
 * action event throw NullPointerException.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the builder's aboutMenuItemActionPerformed.
 */
final class BuilderActionListener implements ActionListener {
   private CaenEASYRackBuilder builder;

   BuilderActionListener(CaenEASYRackBuilder self) {
      this.builder = self;
   }

   public final void actionPerformed(ActionEvent event) {
      this.builder.aboutMenuItemActionPerformed(event);
   }
}
