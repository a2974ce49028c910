import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Uses release, so generateMenuItemMouseReleased fires even if the pointer moved.
 */
final class MouseReleaseSecondForwarder extends MouseAdapter
{
  private CaenEASYRackBuilder builder;

  MouseReleaseSecondForwarder(CaenEASYRackBuilder bld)
  {
    builder = bld;
  }

  public final void mouseReleased(MouseEvent e)
  {
    builder.generateMenuItemMouseReleased(e);
  }
}
