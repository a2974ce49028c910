import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Uses release, so saveAsMenuItemMouseReleased fires even if the pointer moved.
 */
final class SaveAsReleaseForwarder extends MouseAdapter
{
  private CaenEASYRackBuilder builder;

  SaveAsReleaseForwarder(CaenEASYRackBuilder bld)
  {
    builder = bld;
  }

  public final void mouseReleased(MouseEvent e)
  {
    builder.saveAsMenuItemMouseReleased(e);
  }
}
