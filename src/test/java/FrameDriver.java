/*
 * Drives a CaenEASYRackBuilder frame from tests by dispatching synthetic mouse events to its
 * components on the Swing event thread and then reading its fields. Every step runs through onEdt,
 * so the step has finished before the test goes on. The one exception is releaseLater, which
 * queues a release that may open a modal dialog. approve and answer then poll the showing JDialogs
 * for a file chooser or option pane and act on it. closeAll disposes every window, so no window is
 * left over for the next test.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: builds the frame as main does and sends user events through the listeners that the
 * frame registers.
 */
final class FrameDriver {
    private FrameDriver() {
    }

    static CaenEASYRackBuilder start() {
        CaenEASYRackBuilder frame = new CaenEASYRackBuilder();
        frame.setVisible(true);
        idle();
        return frame;
    }

    static void closeAll() {
        onEdt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    static void onEdt(Runnable r) {
        try {
            // Wraps InterruptedException and InvocationTargetException in AssertionError, so a
            // failure inside the task fails the test. This must be called from a thread other than
            // the event thread.
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        // The empty task returns only after every event queued before it has been handled.
        onEdt(() -> {
        });
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 20 ms on the calling thread and gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static MouseEvent event(Component c, int id, int x, int y, int button) {
        // Any button other than BUTTON1 gets the BUTTON3 mask. Move events carry no modifiers, a
        // click count of 0 and NOBUTTON.
        int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        boolean moved = id == MouseEvent.MOUSE_MOVED;
        return new MouseEvent(c, id, System.currentTimeMillis(), moved ? 0 : mask, x, y, moved ? 0 : 1, false,
                moved ? MouseEvent.NOBUTTON : button);
    }

    static void send(Component c, int id, int x, int y, int button) {
        onEdt(() -> c.dispatchEvent(event(c, id, x, y, button)));
    }

    /** A mouse release that may open a modal dialog: it is queued, not waited for. */
    static void releaseLater(Component c) {
        // invokeAndWait here would not return until the modal dialog closed, which would block the
        // test thread that has to answer it.
        SwingUtilities.invokeLater(() -> c.dispatchEvent(event(c, MouseEvent.MOUSE_RELEASED, 1, 1, MouseEvent.BUTTON1)));
    }

    static void click(Component c, int x, int y, int button) {
        // Sends pressed, released and clicked in the order a real click produces, and waits for
        // each one.
        send(c, MouseEvent.MOUSE_PRESSED, x, y, button);
        send(c, MouseEvent.MOUSE_RELEASED, x, y, button);
        send(c, MouseEvent.MOUSE_CLICKED, x, y, button);
    }

    static void click(Component c) {
        click(c, 2, 2, MouseEvent.BUTTON1);
    }

    static void move(Component c, int x, int y) {
        send(c, MouseEvent.MOUSE_MOVED, x, y, MouseEvent.NOBUTTON);
    }

    /** Clicks the model in the board list, as a user chooses a board. */
    static BoardPanel choose(CaenEASYRackBuilder f, String model) {
        int index = f.boardModels.indexOf(model);
        java.awt.Point p = f.boardList.indexToLocation(index);
        // The 3-pixel offset puts the click inside the cell rather than on its corner.
        click(f.boardList, p.x + 3, p.y + 3, MouseEvent.BUTTON1);
        // The result is whatever selectedBoard holds after the click has been handled.
        return f.boardPanels[f.selectedBoard];
    }

    /** Chooses a board, picks it up, moves it over the rack pane to (x, y) and clicks there. */
    static BoardPanel plug(CaenEASYRackBuilder f, String model, int x, int y) {
        BoardPanel board = choose(f, model);
        click(board.getComponent(0));
        // The move goes to rackPane, while both clicks go to the board panel's first child.
        move(f.rackPane, x, y);
        click(board.getComponent(0));
        return board;
    }

    static JMenuItem menuItem(CaenEASYRackBuilder f, String text) {
        // Only the direct items of each top-level menu are searched, and the first item whose text
        // matches exactly is returned.
        for (int m = 0; m < f.getJMenuBar().getMenuCount(); m++)
            for (Component c : f.getJMenuBar().getMenu(m).getMenuComponents())
                if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text))
                    return (JMenuItem) c;
        throw new AssertionError("no menu item " + text);
    }

    static <T extends Component> T find(Class<T> type) {
        // Only JDialogs that are showing are searched, so the main frame is skipped.
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing()) {
                T found = find(w, type);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static <T extends Component> T find(Component c, Class<T> type) {
        // Depth-first: the component itself is tested before its children.
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Waits for the modal file chooser and approves the given file. */
    static void approve(File file) {
        waitFor("file chooser", () -> find(JFileChooser.class) != null);
        JFileChooser fc = find(JFileChooser.class);
        onEdt(() -> {
            // approveSelection closes the chooser with the approve option, so the blocked
            // showDialog call returns on the event thread.
            fc.setSelectedFile(file);
            fc.approveSelection();
        });
        idle();
    }

    /** Waits for the modal confirm dialog and answers it. */
    static void answer(int option) {
        waitFor("confirm dialog", () -> find(JOptionPane.class) != null);
        JOptionPane pane = find(JOptionPane.class);
        onEdt(() -> pane.setValue(option));
        // idle lets the code that runs after the dialog finish before this method returns.
        idle();
    }

    static String status(CaenEASYRackBuilder f) {
        return f.statusLabel.getText();
    }
}
