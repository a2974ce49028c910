import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CopyrightClickListener extends MouseAdapter {
    private AboutDialog frame;

    CopyrightClickListener(AboutDialog dialog) {
        this.frame = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        frame.setVisible(false);
    }
}
