import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event from its source to the builder's openMenuItemActionPerformed.
 */
final class OpenActionForwarder implements ActionListener
{
  private CaenEASYRackBuilder builder;

  OpenActionForwarder(CaenEASYRackBuilder bld)
  {
    builder = bld;
  }

  public final void actionPerformed(ActionEvent e)
  {
    builder.openMenuItemActionPerformed(e);
  }
}
