import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Uses release, so saveAsMenuItemMouseReleased fires even if the pointer moved.
 */
final class MouseReleaseAltForwarder extends MouseAdapter
{
  private CaenEASYRackBuilder builder;

  MouseReleaseAltForwarder(CaenEASYRackBuilder bld)
  {
    builder = bld;
  }

  public final void mouseReleased(MouseEvent e)
  {
    builder.saveAsMenuItemMouseReleased(e);
  }
}
