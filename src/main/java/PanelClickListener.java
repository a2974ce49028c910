/*
 * Hides the about frame when an empty area of its content panel, not covered by a label, is
 * clicked.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelClickListener extends MouseAdapter {
    private AboutDialog frame;

    PanelClickListener(AboutDialog dialog) {
        this.frame = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        frame.setVisible(false);
    }
}
