import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event from its source to the builder's crate4SwitchButtonActionPerformed.
 */
final class ActionForwarderTwo implements ActionListener
{
  private CaenEASYRackBuilder builder;

  ActionForwarderTwo(CaenEASYRackBuilder bld)
  {
    builder = bld;
  }

  public final void actionPerformed(ActionEvent e)
  {
    builder.crate4SwitchButtonActionPerformed(e);
  }
}
