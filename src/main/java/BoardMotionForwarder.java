/*
 * Re-dispatches each mouse move it hears onto the board panel passed to its constructor.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class BoardMotionForwarder extends MouseMotionAdapter {
   private BoardPanel board;

   BoardMotionForwarder(BoardPanel self) {
      this.board = self;
   }

   public final void mouseMoved(MouseEvent event) {
      this.board.dispatchEvent(event);
   }
}
