import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event from its source to the builder's crate6SwitchButtonActionPerformed.
 */
final class Crate6SwitchForwarder implements ActionListener
{
  private CaenEASYRackBuilder builder;

  Crate6SwitchForwarder(CaenEASYRackBuilder bld)
  {
    builder = bld;
  }

  public final void actionPerformed(ActionEvent e)
  {
    builder.crate6SwitchButtonActionPerformed(e);
  }
}
