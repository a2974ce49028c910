/*
 * Passes each plain pointer move to the builder's selectedBoardPanelMouseMoved.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class MouseMoveForwarder extends MouseMotionAdapter
{
  private CaenEASYRackBuilder builder;

  MouseMoveForwarder(CaenEASYRackBuilder bld)
  {
    builder = bld;
  }

  /**
   * Drags go to the adapter's empty mouseDragged, so they are ignored.
   */
  public final void mouseMoved(MouseEvent e)
  {
    builder.selectedBoardPanelMouseMoved(e);
  }
}
