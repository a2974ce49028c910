import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event from its source to the builder's saveMenuItemActionPerformed.
 */
final class SaveActionForwarder implements ActionListener
{
  private CaenEASYRackBuilder builder;

  SaveActionForwarder(CaenEASYRackBuilder bld)
  {
    builder = bld;
  }

  public final void actionPerformed(ActionEvent e)
  {
    builder.saveMenuItemActionPerformed(e);
  }
}
