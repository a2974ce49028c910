import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test for each job of the rack builder, driven through the frame as main builds it, from the
 * repository root with the shipped Boards/ and xml/.
 */
public class RackBuilderJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeWindows() {
        FrameDriver.closeAll();
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
    }

    private static BoardPanel onRack(CaenEASYRackBuilder f, String model) {
        for (Component c : f.rackPane.getComponents())
            if (c instanceof BoardPanel && ((BoardPanel) c).getBoardName().equals(model))
                return (BoardPanel) c;
        return null;
    }

    private File saveAs(CaenEASYRackBuilder f, String name) {
        FrameDriver.releaseLater(FrameDriver.menuItem(f, "Save as .."));
        File file = new File(tmp.getRoot(), name);
        FrameDriver.approve(file);
        return file;
    }

    private void open(CaenEASYRackBuilder f, File file, boolean unsaved) {
        SwingUtilities.invokeLater(() -> FrameDriver.menuItem(f, "Open").doClick());
        if (unsaved)
            FrameDriver.answer(JOptionPane.NO_OPTION);
        FrameDriver.approve(file);
    }

    @Test
    public void startShowsSplashThenTheFilledWindow() throws Exception {
        File bad = new File("Boards/g_bad.xml");
        Files.write(bad.toPath(), Arrays.asList("<?xml version=\"1.0\"?>",
                "<!DOCTYPE EASY_Board SYSTEM \"http://www.vendor.example/xml/CAEN_EASY_Board.dtd\">",
                "<EASY_Board Type=\"EASY3000\" Slot=\"0\" Version=\"1\"><EASY_Board_Model>BAD</EASY_Board_Model></EASY_Board>"));
        File spaced = new File("Boards/g_ws.xml");
        Files.write(spaced.toPath(), Arrays.asList("<?xml version=\"1.0\"?>",
                "<!DOCTYPE EASY_Board SYSTEM \"http://www.vendor.example/xml/CAEN_EASY_Board.dtd\">",
                "<EASY_Board Type=\"EASY3000\" Slot=\"0\" Version=\"1\"><EASY_Board_Model>", "  WS",
                "</EASY_Board_Model><EASY_Board_Offset> 2 </EASY_Board_Offset><EASY_Board_Size> 1 </EASY_Board_Size></EASY_Board>"));
        List<String> lines = Collections.synchronizedList(new ArrayList<>());
        Thread watcher = new Thread(() -> {
            while (lines.isEmpty()) {
                for (Window w : Window.getWindows())
                    if (w instanceof Splash && w.isShowing() && lines.isEmpty()) {
                        lines.add("splash");
                        for (Component c : ((Splash) w).getContentPane().getComponents())
                            for (Component l : ((java.awt.Container) c).getComponents())
                                if (l instanceof JLabel)
                                    l.addPropertyChangeListener("text", e -> lines.add((String) e.getNewValue()));
                    }
                Thread.yield();
            }
        });
        watcher.start();
        CaenEASYRackBuilder f;
        try {
            f = FrameDriver.start();
        } finally {
            bad.delete();
            spaced.delete();
        }
        assertTrue(f.offlineValidation);
        assertTrue(lines.toString(), lines.contains("Finding EASY Board XML Files....."));
        int invalid = lines.indexOf("Board g_bad file not valid!");
        assertTrue(lines.toString(), invalid > lines.indexOf("Loading FANCTRL Model"));
        assertTrue(lines.toString(), invalid < lines.indexOf("Loading HV3000 Model"));
        assertEquals("Loading 5 Model of Acme EASY Boards", lines.get(lines.size() - 1));
        assertEquals("[FANCTRL, WS, HV3000, LV4000, PSU]", f.boardModels.toString());
        assertEquals("[0, 2, 0, 0, 0]", f.boardOffsets.toString());
        assertSame(f.boardModels, f.boardList.getModel());
        assertEquals(915, f.getWidth());
        assertEquals(734, f.getHeight());
        assertEquals("[null, EASY3000, EASY3000, EASY3000, EASY3000, EASY3000, EASY3000]", Arrays.toString(f.types));
        assertEquals(" Choose a Board to insert in Acme EASY Crate", FrameDriver.status(f));
        assertEquals(2, f.getJMenuBar().getMenuCount());
        assertTrue(f.isShowing());
    }

    @Test
    public void splashAloneIsAnUndecoratedWindow() {
        Splash.main(new String[0]);
        FrameDriver.waitFor("splash", () -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof Splash && w.isShowing()));
        Splash s = (Splash) Arrays.stream(Window.getWindows()).filter(w -> w instanceof Splash).findFirst().get();
        assertTrue(s.isUndecorated());
        assertEquals(360, s.getWidth());
        assertEquals(240, s.getHeight());
    }

    @Test
    public void choosingABoardDrawsItInSelectedBoard() {
        CaenEASYRackBuilder f = FrameDriver.start();
        BoardPanel hv = FrameDriver.choose(f, "HV3000");
        assertSame(f.selectedBoardPanel, hv.getParent());
        assertEquals(" Click on Board HV3000 to drag it", FrameDriver.status(f));
        BoardPanel ps = FrameDriver.choose(f, "PSU");
        assertSame(f.selectedBoardPanel, ps.getParent());
        assertNull(hv.getParent());
        assertEquals(2, f.selectedBoardPanel.getComponentCount());
        assertEquals(" Click on Board PSU to drag it", FrameDriver.status(f));
    }

    @Test
    public void slotBoardsSnapToTheirCrateSlots() {
        CaenEASYRackBuilder f = FrameDriver.start();
        FrameDriver.onEdt(() -> f.crate2SwitchButton.doClick());
        BoardPanel hv = FrameDriver.plug(f, "HV3000", 44 + 5 * 15 + 7, 60);
        assertEquals(" Board HV3000 Plugged on Crate 0 slot 5", FrameDriver.status(f));
        assertEquals(44 + 5 * 15, hv.getX());
        assertEquals(27, hv.getY());
        assertFalse(f.boardHeld);
        BoardPanel lv = FrameDriver.plug(f, "LV4000", 444 + 2 * 30 + 20, 90);
        assertEquals(" Board LV4000 Plugged on Crate 1 slot 2", FrameDriver.status(f));
        assertEquals(444 + 2 * 30, lv.getX());
        assertEquals(30, lv.getWidth());
        FrameDriver.move(f.boardList, 10, 10);
        assertEquals(" Choose a Board to insert in Acme EASY Crate", FrameDriver.status(f));
    }

    @Test
    public void powerSupplyAndFanControlSnapToTheirAreas() {
        CaenEASYRackBuilder f = FrameDriver.start();
        BoardPanel ps = FrameDriver.plug(f, "PSU", 100, 150);
        assertEquals(" Board PSU Plugged on Crate 0", FrameDriver.status(f));
        assertEquals(86, ps.getX());
        assertEquals(145, ps.getY());
        BoardPanel fan = FrameDriver.plug(f, "FANCTRL", 700, 360);
        assertEquals(" Board FANCTRL Plugged on Crate 3", FrameDriver.status(f));
        assertEquals(649, fan.getX());
        assertEquals(347, fan.getY());
        assertFalse(f.boardHeld);
    }

    @Test
    public void pluggedBoardMovesReportsAndReturns() {
        CaenEASYRackBuilder f = FrameDriver.start();
        BoardPanel hv = FrameDriver.plug(f, "HV3000", 44 + 5 * 15 + 2, 60);
        int index = Arrays.asList(f.boardPanels).indexOf(hv);
        Component face = hv.getComponent(0);
        assertFalse(f.crateEmpty[1]);
        FrameDriver.click(face, 3, 3, MouseEvent.BUTTON3);
        assertEquals(" This board's model is HV3000 placed in slot 5", FrameDriver.status(f));
        assertFalse(f.boardHeld);
        FrameDriver.click(face);
        assertTrue(f.boardHeld);
        assertTrue(f.crateEmpty[1]);
        int x = hv.getX();
        FrameDriver.move(face, 3, 4);
        assertEquals(x + 3, hv.getX());
        FrameDriver.move(f.rackPane, 44 + 8 * 15 + 2, 60);
        FrameDriver.click(face);
        assertEquals(44 + 8 * 15, hv.getX());
        assertEquals(" Board HV3000 Plugged on Crate 0 slot 8", FrameDriver.status(f));
        FrameDriver.click(face);
        FrameDriver.move(f.selectedBoardPanel, 30, 40);
        assertSame(f.selectedBoardPanel, hv.getParent());
        FrameDriver.click(face);
        assertFalse(f.boardHeld);
        assertNull(hv.getParent());
        assertEquals(index, f.freeIndices.peek());
        assertTrue(f.crateEmpty[1]);
        BoardPanel ps = FrameDriver.choose(f, "PSU");
        assertFalse("the returned index is not reused while free", f.freeIndices.contains(f.selectedBoard));
        FrameDriver.click(ps.getComponent(0));
        FrameDriver.click(f.selectedBoardPanel, 90, 110, MouseEvent.BUTTON1);
        assertNull(ps.getParent());
        assertEquals(index, f.freeIndices.peek());
        FrameDriver.choose(f, "HV3000");
        assertFalse(f.freeIndices.contains(f.selectedBoard));
    }

    @Test
    public void crateSwitchButtonsSwapTypeUntilACrateHoldsABoard() {
        CaenEASYRackBuilder f = FrameDriver.start();
        javax.swing.JButton[] buttons = { f.crate1SwitchButton, f.crate2SwitchButton, f.crate3SwitchButton,
                f.crate4SwitchButton, f.crate5SwitchButton, f.crate6SwitchButton };
        for (int i = 0; i < 6; i++) {
            javax.swing.JButton b = buttons[i];
            FrameDriver.onEdt(b::doClick);
            assertEquals("Switch to EASY3000", b.getText());
            assertEquals("EASY4000", f.types[i + 1]);
            FrameDriver.onEdt(b::doClick);
            assertEquals("Switch to EASY4000", b.getText());
            assertEquals("EASY3000", f.types[i + 1]);
        }
        FrameDriver.plug(f, "HV3000", 60, 60);
        FrameDriver.move(f.rackPane, 300, 300);
        assertFalse(f.crate1SwitchButton.isEnabled());
        assertTrue(f.crate2SwitchButton.isEnabled());
    }

    @Test
    public void saveWritesTheRackXml() throws Exception {
        CaenEASYRackBuilder f = FrameDriver.start();
        FrameDriver.onEdt(() -> f.branchNameField.setText("A&B<\"C\""));
        FrameDriver.plug(f, "HV3000", 44 + 3 * 15 + 2, 60);
        SwingUtilities.invokeLater(() -> FrameDriver.menuItem(f, "Save").doClick());
        FrameDriver.approve(new File(tmp.getRoot(), "rack"));
        File rack = new File(tmp.getRoot(), "rack.xml");
        String xml = read(rack);
        assertTrue(xml, xml.contains("<EASY_Rack Name=\"A&amp;B&lt;&quot;C&quot;\">"));
        assertEquals(5, xml.split("<EASY_Crate Name=\"EMPTY\"/>", -1).length - 1);
        assertTrue(xml, xml.contains("<EASY_Crate Name=\"EASY3000\">\n<EASY_Board Slot=\"3\" Type =\"EASY3000\" Version=\"1.0\">\n<EASY_Board_Model>HV3000</EASY_Board_Model>"));
        assertTrue(xml, xml.contains("</EASY_Board>\n</EASY_Crate>"));
        assertEquals(" EASY Configuration file saved!!", FrameDriver.status(f));
        assertTrue(f.generateMenuItem.isEnabled());
        File other = saveAs(f, "other.xml");
        assertEquals(xml, read(other));
        assertEquals(other.getAbsolutePath(), f.savedPath);
    }

    @Test
    public void openRestoresCratesBoardsAndName() throws Exception {
        CaenEASYRackBuilder a = FrameDriver.start();
        FrameDriver.onEdt(() -> a.branchNameField.setText("Rack1"));
        FrameDriver.onEdt(() -> a.crate2SwitchButton.doClick());
        FrameDriver.plug(a, "HV3000", 44 + 5 * 15 + 2, 60);
        FrameDriver.plug(a, "LV4000", 444 + 2 * 30 + 2, 60);
        FrameDriver.plug(a, "PSU", 100, 150);
        File rack = saveAs(a, "rack.xml");
        a.dispose();

        CaenEASYRackBuilder f = FrameDriver.start();
        FrameDriver.plug(f, "HV3000", 44 + 2, 260);
        FrameDriver.plug(f, "PSU", 100, 352);
        FrameDriver.plug(f, "FANCTRL", 700, 360);
        open(f, rack, true);
        assertEquals("EASY4000", f.types[2]);
        assertEquals("Switch to EASY3000", f.crate2SwitchButton.getText());
        assertEquals(44 + 5 * 15, onRack(f, "HV3000").getX());
        assertEquals(444 + 2 * 30, onRack(f, "LV4000").getX());
        assertEquals(86, onRack(f, "PSU").getX());
        assertEquals(145, onRack(f, "PSU").getY());
        assertEquals("Rack1", f.branchNameField.getText());
        FrameDriver.click(onRack(f, "HV3000").getComponent(0), 3, 3, MouseEvent.BUTTON3);
        assertEquals(" This board's model is HV3000 placed in slot 5", FrameDriver.status(f));
        assertTrue(f.generateMenuItem.isEnabled());
        assertEquals(read(rack), read(saveAs(f, "again.xml")));
        FrameDriver.move(f.rackPane, 300, 300);
        assertTrue(f.crate3SwitchButton.isEnabled());
        BoardPanel hv = onRack(f, "HV3000");
        FrameDriver.click(hv.getComponent(0));
        int x = hv.getX();
        FrameDriver.move(hv.getComponent(0), 3, 4);
        assertEquals(x + 3, hv.getX());

        File bad = new File(tmp.getRoot(), "bad.xml");
        Files.write(bad.toPath(), Arrays.asList("<?xml version=\"1.0\"?>",
                "<!DOCTYPE EASY_Rack SYSTEM \"http://www.vendor.example/xml/CAEN_EASY_Rack.dtd\">",
                "<EASY_Rack><EASY_Crate Name=\"EMPTY\"/></EASY_Rack>"));
        open(f, bad, true);
        assertTrue(FrameDriver.status(f), FrameDriver.status(f).startsWith(" Can't load file bad.xml!"));
    }

    @Test
    public void generateWritesTheUpdateFileWithItsChecksum() throws Exception {
        CaenEASYRackBuilder f = FrameDriver.start();
        FrameDriver.onEdt(() -> f.branchNameField.setText("Rack-1"));
        FrameDriver.plug(f, "HV3000", 44 + 5 * 15 + 2, 60);
        FrameDriver.plug(f, "HV3000", 44 + 6 * 15 + 2, 60);
        FrameDriver.plug(f, "PSU", 100, 150);
        FrameDriver.plug(f, "FANCTRL", 260, 150);
        FrameDriver.move(f.rackPane, 500, 300);
        FrameDriver.onEdt(() -> f.crate2SwitchButton.doClick());
        FrameDriver.plug(f, "LV4000", 444 + 2 * 30 + 2, 60);
        File rack = saveAs(f, "rack.xml");
        javax.swing.JMenu config = f.getJMenuBar().getMenu(0);
        FrameDriver.send(config, MouseEvent.MOUSE_RELEASED, 1, 1, MouseEvent.BUTTON1);
        assertTrue(f.generateMenuItem.isEnabled());
        FrameDriver.choose(f, "PSU");
        FrameDriver.send(config, MouseEvent.MOUSE_RELEASED, 1, 1, MouseEvent.BUTTON1);
        assertFalse("unsaved changes", f.generateMenuItem.isEnabled());
        FrameDriver.onEdt(() -> FrameDriver.menuItem(f, "Save").doClick());
        assertTrue(f.generateMenuItem.isEnabled());

        FrameDriver.releaseLater(f.generateMenuItem);
        File out = new File(tmp.getRoot(), "branch.txt");
        FrameDriver.approve(out);
        assertEquals(" Branch Controller file generated with success!!!", FrameDriver.status(f));
        String text = read(out);
        String[] lines = text.split("\n");
        assertEquals(90, lines[0].length());
        assertTrue(text, text.startsWith("232D2D3E5441424C45505245533C2D2D23" + "5261636B2031"
                + "20".repeat(22) + "\n0600" + "0100" + "0000".repeat(4)));
        int end = text.indexOf('\u0004');
        long sum = 0;
        for (char c : text.substring(0, end).toCharArray())
            if (c != '\n')
                sum += c;
        assertEquals(String.format("%08X", sum), lines[lines.length - 1]);

        assertTrue("entry addresses: slot * the board's own group count + channel",
                text.replace("\n", "").contains("0A0B0C0D3233"));

        File spaced = new File(tmp.getRoot(), "spaced.xml");
        Files.write(spaced.toPath(), read(rack).replace("<EASY_Board_Size>1<", "<EASY_Board_Size>\n  1\n<")
                .replace(">0</EASY_Param_Min>", "> 0 </EASY_Param_Min>").getBytes(StandardCharsets.ISO_8859_1));
        open(f, spaced, false);
        assertNotNull("values with whitespace around them load", onRack(f, "HV3000"));
        FrameDriver.releaseLater(f.generateMenuItem);
        FrameDriver.approve(out);
        assertEquals(text, read(out));

        File dup = new File(tmp.getRoot(), "dup.xml");
        Files.write(dup.toPath(), read(rack).replace("Slot=\"6\"", "Slot=\"5\"").getBytes(StandardCharsets.ISO_8859_1));
        open(f, dup, false);
        FrameDriver.releaseLater(f.generateMenuItem);
        FrameDriver.waitFor("refusal", () -> FrameDriver.status(f).startsWith(" ERROR"));
        assertEquals(" ERROR: Rack 1 Board 5 Already Exists!!!", FrameDriver.status(f));
    }

    @Test
    public void aboutWindowHidesOnClickAndClosesOnFrameFocus() throws Exception {
        CaenEASYRackBuilder f = FrameDriver.start();
        FrameDriver.onEdt(() -> FrameDriver.menuItem(f, "Acme EASY Rack Builder").doClick());
        assertTrue(f.aboutDialog.isShowing());
        FrameDriver.click(f.aboutDialog.getContentPane().getComponent(0));
        assertFalse(f.aboutDialog.isVisible());
        Thread.sleep(500); // focus goes back to the frame while the window is hidden
        FrameDriver.idle();
        FrameDriver.onEdt(() -> FrameDriver.menuItem(f, "Acme EASY Rack Builder").doClick());
        assertTrue(f.aboutDialog.isShowing());
        WindowEvent focus = new WindowEvent(f, WindowEvent.WINDOW_GAINED_FOCUS);
        FrameDriver.onEdt(() -> {
            for (WindowFocusListener l : f.getWindowFocusListeners())
                l.windowGainedFocus(focus);
        });
        assertFalse(f.aboutDialog.isDisplayable());
    }

    /** Runs in a child JVM: starts the program through main, sets the last folders and exits. */
    public static final class ExitRun {
        public static void main(String[] args) throws Exception {
            CaenEASYRackBuilder.main(args);
            CaenEASYRackBuilder f = (CaenEASYRackBuilder) Arrays.stream(Frame.getFrames())
                    .filter(w -> w instanceof CaenEASYRackBuilder).findFirst().get();
            f.xmlDir = new File(args[0]);
            f.binDir = new File(args[1]);
            SwingUtilities.invokeAndWait(() -> FrameDriver.menuItem(f, "Exit").doClick());
        }
    }

    @Test
    public void exitAsksWritesTheIniAndTheNextStartReadsIt() throws Exception {
        CaenEASYRackBuilder f = FrameDriver.start();
        FrameDriver.choose(f, "HV3000");
        WindowEvent closing = new WindowEvent(f, WindowEvent.WINDOW_CLOSING);
        SwingUtilities.invokeLater(() -> {
            for (WindowListener l : f.getWindowListeners())
                l.windowClosing(closing);
        });
        FrameDriver.answer(JOptionPane.CANCEL_OPTION);
        assertTrue(f.isShowing());
        f.dispose();

        File ini = new File("EASYRackBuilder.ini");
        ini.delete();
        File racks = tmp.newFolder("racks");
        File bins = tmp.newFolder("bins");
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), ExitRun.class.getName(), racks.getPath(), bins.getPath())
                .inheritIO().start();
        try {
            assertTrue("the program exits", p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
            assertEquals(0, p.exitValue());
            assertEquals("XMLDir =" + racks.getAbsolutePath() + "\nBinDir =" + bins.getAbsolutePath() + "\n", read(ini));
            CaenEASYRackBuilder next = FrameDriver.start();
            assertEquals(racks.getAbsoluteFile(), next.xmlDir);
            assertEquals(bins.getAbsoluteFile(), next.binDir);
        } finally {
            p.destroyForcibly();
            ini.delete();
        }
    }
}
