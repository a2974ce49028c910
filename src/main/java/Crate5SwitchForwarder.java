import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event from its source to the builder's crate5SwitchButtonActionPerformed.
 */
final class Crate5SwitchForwarder implements ActionListener
{
  private CaenEASYRackBuilder builder;

  Crate5SwitchForwarder(CaenEASYRackBuilder bld)
  {
    builder = bld;
  }

  public final void actionPerformed(ActionEvent e)
  {
    builder.crate5SwitchButtonActionPerformed(e);
  }
}
