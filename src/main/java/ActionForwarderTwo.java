import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event from its source to the builder's boardBrowse.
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
    builder.boardBrowse(e);
  }
}
