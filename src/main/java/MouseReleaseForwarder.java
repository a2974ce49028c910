/*
 * Routes each mouse release on its source to the builder's configMenuMouseReleased.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MouseReleaseForwarder extends MouseAdapter
{
  private CaenEASYRackBuilder builder;

  MouseReleaseForwarder(CaenEASYRackBuilder bld)
  {
    builder = bld;
  }

  /**
   * Presses and clicks are ignored.
   */
  public final void mouseReleased(MouseEvent e)
  {
    builder.configMenuMouseReleased(e);
  }
}
