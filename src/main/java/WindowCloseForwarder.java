/*
 * Sends window closing requests to the builder's formWindowClosing; other window events do
 * nothing.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseForwarder extends WindowAdapter
{
  private CaenEASYRackBuilder builder;

  WindowCloseForwarder(CaenEASYRackBuilder bld)
  {
    builder = bld;
  }

  public final void windowClosing(WindowEvent e)
  {
    builder.formWindowClosing(e);
  }

  /**
   * Opening the window triggers nothing.
   */
  public final void windowOpened(WindowEvent e)
  {
  }
}
