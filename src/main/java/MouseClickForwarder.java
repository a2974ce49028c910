import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes only clicks to selectedBoardPanelMousePressed; presses and releases are ignored.
 */
final class MouseClickForwarder extends MouseAdapter
{
  private CaenEASYRackBuilder builder;

  MouseClickForwarder(CaenEASYRackBuilder bld)
  {
    builder = bld;
  }

  public final void mouseClicked(MouseEvent e)
  {
    builder.selectedBoardPanelMousePressed(e);
  }
}
