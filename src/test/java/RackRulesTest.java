/*
 * Checks the rules behind the rack builder's jobs in four groups. Drop rules are driven through a
 * started frame with FrameDriver, and each refused drop leaves boardHeld true. Rack-handler rules
 * are checked by SAX-parsing small EASY_Rack strings into BranchXmlHandler and reading its
 * refusals or stored crates and parameters. writeHexByte is checked against a byte stream and the
 * frame's running checksum field, and ConnectionSpec.matches is checked on NUMERIC, ON_OFF and
 * STATUS parameters.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.BufferedOutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Test;
import org.xml.sax.SAXException;

/**
 * The rules that the jobs rest on: where a held board may drop, what the rack handler refuses and
 * keeps apart, how bytes become hex text, and when two parameters are the same.
 */
public class RackRulesTest {
    @After
    public void closeWindows() {
        // Each test starts its own frame, so windows from the previous test are closed here before
        // the next one starts.
        FrameDriver.closeAll();
    }

    @Test
    public void aDropNeedsTheCrateTypeRoomAndAnArea() {
        CaenEASYRackBuilder f = FrameDriver.start();
        String held = " Click on crate's slot where you want to plug the LV4000 Board";
        FrameDriver.plug(f, "HV3000", 44 + 3 * 15 + 2, 60);
        // The second HV3000 aims at slot 3, which the first one already fills, so it stays held.
        FrameDriver.plug(f, "HV3000", 44 + 3 * 15 + 2, 60);
        assertTrue("a slot taken by another board", f.boardHeld);
        // With the default types, crate 0 is EASY3000, so an LV4000 dropped at x 60 is refused for
        // its type.
        FrameDriver.plug(f, "LV4000", 60, 60);
        assertTrue("EASY4000 board on an EASY3000 crate", f.boardHeld);
        assertEquals(held, FrameDriver.status(f));

        FrameDriver.click(f.boardPanels[f.selectedBoard].getComponent(0));
        FrameDriver.move(f.selectedBoardPanel, 20, 20);
        FrameDriver.click(f.boardPanels[f.selectedBoard].getComponent(0));
        FrameDriver.move(f.rackPane, 500, 300);
        // This button sets types[2] to EASY4000, which gives crate 1, starting at x 444 with
        // 30-pixel slots, for the LV4000.
        FrameDriver.onEdt(() -> f.crate2SwitchButton.doClick());
        // x 444 + 9 * 30 + 5 points at slot 9, the last slot, and the drop is refused there.
        FrameDriver.plug(f, "LV4000", 444 + 9 * 30 + 5, 60);
        assertTrue("a board that would end past the crate", f.boardHeld);
        assertEquals(held, FrameDriver.status(f));

        // y 190 lies between the power supply bar at y 145 and the lower areas, so no area takes
        // the bar.
        FrameDriver.plug(f, "PSU", 200, 190);
        assertTrue("a bar outside every area", f.boardHeld);
        // x 700 is where FANCTRL snaps to crate 3's fan area, so a PSU over it at y 150 is
        // refused.
        FrameDriver.move(f.rackPane, 700, 150);
        FrameDriver.click(f.boardPanels[f.selectedBoard].getComponent(0));
        assertTrue("a bar over another crate's fan control area", f.boardHeld);
        FrameDriver.move(f.rackPane, 100, 150);
        // This drop at 100,150 lands in crate 0's power supply area, so the next PSU aimed there
        // is refused.
        FrameDriver.click(f.boardPanels[f.selectedBoard].getComponent(0));
        FrameDriver.plug(f, "PSU", 100, 150);
        assertTrue("a power supply area already taken", f.boardHeld);
        FrameDriver.plug(f, "FANCTRL", 260, 150);
        FrameDriver.plug(f, "FANCTRL", 260, 150);
        assertTrue("a fan control area already taken", f.boardHeld);
    }

    /**
     * The crate fragment is wrapped in an EASY_Rack root with no DOCTYPE, and any refusal surfaces
     * as a thrown exception.
     */
    private static BranchXmlHandler parse(String crates) throws Exception {
        BranchXmlHandler handler = new BranchXmlHandler(true);
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(
                ("<EASY_Rack Name=\"R\">" + crates + "</EASY_Rack>").getBytes(StandardCharsets.UTF_8)), handler);
        return handler;
    }

    private static String board(int slot, String type, int size, String body) {
        return "<EASY_Board Slot=\"" + slot + "\" Type=\"" + type + "\" Version=\"1\"><EASY_Board_Model>M</EASY_Board_Model>"
                + "<EASY_Board_Offset>0</EASY_Board_Offset><EASY_Board_Size>" + size + "</EASY_Board_Size>" + body + "</EASY_Board>";
    }

    /**
     * Turns a parse into a one-word result: the exception message, or "accepted" when nothing is
     * thrown.
     */
    private static String refusal(String crates) {
        try {
            parse(crates);
            return "accepted";
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    @Test
    public void rackHandlerRefusesDuplicateSlotsUnknownCratesAndBadSlots() {
        assertEquals("ERROR: Rack 1 Board 3 Already Exists!!!", refusal("<EASY_Crate Name=\"EASY3000\">"
                + board(3, "EASY3000", 1, "") + board(3, "EASY3000", 1, "") + "</EASY_Crate>"));
        assertEquals("ERROR: EASY5000 isn't an existent EASY_Crate!!!", refusal("<EASY_Crate Name=\"EASY5000\"/>"));
        // Slot 9 with size 4 would cover slots 9 to 12, and the message names 10 as the first slot
        // past the crate.
        assertEquals("ERROR: Board 10 have an invalid slot!!!", refusal("<EASY_Crate Name=\"EASY4000\">"
                + board(9, "EASY4000", 4, "") + "</EASY_Crate>"));
        // A size-2 board at slot 3 covers slots 3 and 4, so a board starting at 4 overlaps it.
        assertEquals("ERROR: Board 4 have an invalid slot!!!", refusal("<EASY_Crate Name=\"EASY3000\">"
                + board(3, "EASY3000", 2, "") + board(4, "EASY3000", 1, "") + "</EASY_Crate>"));
        // The same slot in two different crates is accepted, so duplicate slots are checked per
        // crate.
        assertEquals("accepted", refusal("<EASY_Crate Name=\"EASY3000\">" + board(3, "EASY3000", 1, "")
                + "</EASY_Crate><EASY_Crate Name=\"EASY3000\">" + board(3, "EASY3000", 1, "") + "</EASY_Crate>"));
    }

    @Test
    public void rackHandlerKeepsValuesToTheirOwnElementsAndBoards() throws Exception {
        String min = "<EASY_Param Name=\"T\" Type=\"NUMERIC\" Dir=\"MON\" Sign=\"UNSIGNED\" Id=\"1\"><EASY_Param_Car1>"
                + "<EASY_Param_Min>0</EASY_Param_Min><EASY_Param_Max>9</EASY_Param_Max><EASY_Param_Dec>1</EASY_Param_Dec>"
                + "<EASY_Param_Res>1</EASY_Param_Res><EASY_Param_UM>VOLT</EASY_Param_UM><EASY_Param_Exp>0</EASY_Param_Exp>"
                + "</EASY_Param_Car1></EASY_Param>";
        String label = "<EASY_Param Name=\"S\" Type=\"STATUS\" Dir=\"MON\" Sign=\"UNSIGNED\" Id=\"2\">"
                + "<EASY_Param_Car3><EASY_Param_LabX>L</EASY_Param_LabX></EASY_Param_Car3></EASY_Param>";
        // The power supply has size -1 and one channel, and the EASY3000 board after it carries a
        // board-level STATUS parameter.
        BranchXmlHandler h = parse("<EASY_Crate Name=\"EASY3000\">"
                + board(50, "POWERSUPPLY", -1, "<EASY_Channel Name=\"C\" Num=\"0\" IdNode=\"0\">" + min + "</EASY_Channel>")
                + board(1, "EASY3000", 1, label) + "</EASY_Crate>");
        ConnectionSpec first = (ConnectionSpec) h.getParams().elementAt(0);
        assertEquals("the power supply's size stays out of Min", 0, first.min);
        ModuleDefinition ps = h.getCrate(0).boards.elementAt(0);
        // Size -1 is stored as a span of 0.
        assertEquals(0, ps.span);
        assertEquals(50, ps.slot);
        assertEquals("the next board's own parameter stays off this channel", 1,
                ((ModuleGroup) ps.channels.elementAt(0)).parameters.size());
        assertEquals(1, h.getCrate(0).boards.elementAt(1).span);
    }

    @Test
    public void writeHexByteWritesUppercaseDigitsAndSumsThem() {
        CaenEASYRackBuilder f = FrameDriver.start();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedOutputStream os = new BufferedOutputStream(bytes);
        // writeHexByte adds to the frame's checksum field, so the field is reset first for an
        // exact total.
        f.checksum = 0;
        f.writeHexByte(os, (byte) 0x3C, 0);
        // Byte -1 is written as FF, so it is taken as unsigned 255.
        f.writeHexByte(os, (byte) -1, 44);
        f.writeHexByte(os, (byte) 0x0A, 3);
        try {
            os.flush();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // Of the three values passed as the last argument, only 3 put a line break before its
        // digits.
        assertEquals("3CFF\n0A", bytes.toString(StandardCharsets.US_ASCII));
        // Only the hex digits are summed, not the line break: 51 + 67 + 70 + 70 + 48 + 65 = 371.
        assertEquals('3' + 'C' + 'F' + 'F' + '0' + 'A', f.checksum);
    }

    @Test
    public void parametersMatchOnTheFieldsOfTheirKind() {
        ConnectionSpec v = new ConnectionSpec("V0Set", "NUMERIC", "SET", "UNSIGNED", 2, 0, 1000, 1, 1, "VOLT", 0);
        // The two differ only in Id (2 and 9), and they still match. The next pair differs only in
        // the last value (0 and 3) and does not match.
        assertTrue("the Id is not compared", v.matches(new ConnectionSpec("V0Set", "NUMERIC", "SET", "UNSIGNED", 9, 0, 1000, 1, 1, "VOLT", 0)));
        assertFalse(v.matches(new ConnectionSpec("V0Set", "NUMERIC", "SET", "UNSIGNED", 2, 0, 1000, 1, 1, "VOLT", 3)));
        // For ON_OFF the two labels are compared. A copy matches, and one changed label breaks the
        // match.
        ConnectionSpec pw = new ConnectionSpec("Pw", "ON_OFF", "SET", "UNSIGNED", 4, "On", "Off");
        assertTrue(pw.matches(new ConnectionSpec(pw)));
        assertFalse(pw.matches(new ConnectionSpec("Pw", "ON_OFF", "SET", "UNSIGNED", 4, "On", "Down")));
        ConnectionSpec s = new ConnectionSpec("S", "STATUS", "MON", "UNSIGNED", 5, "Ok");
        assertFalse(s.matches(new ConnectionSpec("S", "STATUS", "MON", "UNSIGNED", 5, "Bad")));
    }
}
