/*
 * Hides the about frame when its division label is clicked; the frame stays alive and can be shown
 * again.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DivisionClickListener extends MouseAdapter {
    private AboutDialog frame;

    DivisionClickListener(AboutDialog dialog) {
        this.frame = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        frame.setVisible(false);
    }
}
