import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Uses release, so generateMenuItemMouseReleased fires even if the pointer moved.
 */
final class GenerateReleaseForwarder extends MouseAdapter
{
  private CaenEASYRackBuilder builder;

  GenerateReleaseForwarder(CaenEASYRackBuilder bld)
  {
    builder = bld;
  }

  public final void mouseReleased(MouseEvent e)
  {
    builder.generateMenuItemMouseReleased(e);
  }
}
