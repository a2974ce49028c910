import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event from its source to the builder's crate3SwitchButtonActionPerformed.
 */
final class ActionForwarderOne implements ActionListener
{
  private CaenEASYRackBuilder builder;

  ActionForwarderOne(CaenEASYRackBuilder bld)
  {
    builder = bld;
  }

  public final void actionPerformed(ActionEvent e)
  {
    builder.crate3SwitchButtonActionPerformed(e);
  }
}
