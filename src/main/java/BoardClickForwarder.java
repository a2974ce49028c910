/*
 * Re-dispatches each mouse click it hears to the board panel given at construction.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class BoardClickForwarder extends MouseAdapter {
   private BoardPanel board;

   BoardClickForwarder(BoardPanel self) {
      this.board = self;
   }

   public final void mouseClicked(MouseEvent event) {
      this.board.dispatchEvent(event);
   }
}
