import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event from its source to the builder's crate3SwitchButtonActionPerformed.
 */
final class Crate3SwitchForwarder implements ActionListener
{
  private CaenEASYRackBuilder builder;

  Crate3SwitchForwarder(CaenEASYRackBuilder bld)
  {
    builder = bld;
  }

  public final void actionPerformed(ActionEvent e)
  {
    builder.crate3SwitchButtonActionPerformed(e);
  }
}
