import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event from its source to the builder's crate6SwitchButtonActionPerformed.
 */
final class ActionForwarderFour implements ActionListener
{
  private CaenEASYRackBuilder builder;

  ActionForwarderFour(CaenEASYRackBuilder bld)
  {
    builder = bld;
  }

  public final void actionPerformed(ActionEvent e)
  {
    builder.crate6SwitchButtonActionPerformed(e);
  }
}
