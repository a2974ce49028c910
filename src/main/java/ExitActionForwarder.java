import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event from its source to the builder's exitMenuItemActionPerformed.
 */
final class ExitActionForwarder implements ActionListener
{
  private CaenEASYRackBuilder builder;

  ExitActionForwarder(CaenEASYRackBuilder bld)
  {
    builder = bld;
  }

  public final void actionPerformed(ActionEvent e)
  {
    builder.exitMenuItemActionPerformed(e);
  }
}
