/*
 * Hides the about frame when the user asks to close it; the frame's own close operation runs
 * afterwards.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {
    private AboutDialog frame;

    WindowCloseListener(AboutDialog dialog) {
        this.frame = dialog;
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        frame.setVisible(false);
    }
}
