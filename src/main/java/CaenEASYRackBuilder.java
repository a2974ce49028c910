import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class CaenEASYRackBuilder extends JFrame {

    /**
     * Replaced by each loadBoardFile call; scanBoardFiles reads its getters right after a
     * successful load, so the values always describe the file parsed last.
     */
    private static BoardDescriptionHandler boardHandler;
    /**
     * Set by loadRackFile even when parsing fails; openMenuItemActionPerformed reads crate names,
     * crate boards and the rack name from it only after a successful load.
     */
    static RackXmlHandler rackHandler;
    private javax.swing.JLabel background;

    private JPanel boardsPanel;
    JPanel selectedBoardPanel;
    private JScrollPane boardsScrollPane;
    JList boardList;

    /**
     * Absolute path of the working directory; the constructor strips its last two characters so
     * that Boards and a model file name can be appended when saving.
     */
    private String appDir = new File(".").getAbsolutePath();

    private JLabel boardListTitle, crate4Easy3000Image, crate5Easy3000Image, crate6Easy3000Image,
            branchNameLabel, branchNameHint, crate1Easy3000Image,
            crate2Easy3000Image, crate3Easy3000Image, crate1Easy4000Image,
            crate2Easy4000Image, crate3Easy4000Image, crate4Easy4000Image,
            crate5Easy4000Image, crate6Easy4000Image;

    /**
     * Index into boardPanels and boardComponents of the board being chosen, carried or placed, or
     * -1 when no board is selected.
     */
    int selectedBoard = -1;

    boolean offlineValidation = false; // true when the board DTD can't be reached over the network

    private JMenu aboutMenu, configMenu;

    private JMenuItem exitMenuItem, saveMenuItem, saveAsMenuItem, openMenuItem,
            aboutMenuItem;

    JMenuItem generateMenuItem;

    /**
     * True while a board follows the pointer. A press in Home mode toggles it; a successful drop,
     * a press on the selected-board panel and a new choice from the list clear it.
     */
    boolean boardHeld;

    private JMenuBar menuBar;

    private JToolBar statusBar;

    private JSeparator jSeparator1, jSeparator2, jSeparator3;

    private Splash splash;

    JLabel statusLabel;

    /**
     * Unused board indices. It starts with 1 to 126, 1 on top; an index is popped when a board
     * panel is created and pushed back only when a held board is let go of over the selected-board
     * panel, so index 0 is never handed out and 0 can mean no board in the placement tables.
     */
    Stack freeIndices;

    /**
     * Board panels by index; 127 entries so that indices 1 to 126 from freeIndices fit, and entry
     * 0 is never filled.
     */
    BoardPanel[] boardPanels = new BoardPanel[127];

    /**
     * Rows 1 to 6 are crates and row 0 is unused. A cell holds the board index at the board's
     * first slot, -1 on each further slot it covers and 0 when free; EASY3000 crates use columns 0
     * to 21, EASY4000 crates 0 to 10.
     */
    private int[][] slotGrid = new int[7][22];
    /**
     * Per crate, the index of its power supply board or 0 for none; entry 0 is unused. handlePress
     * refuses a second power supply while the entry is non-zero.
     */
    private int[] powerSupplyIndex = new int[7];
    /**
     * Per crate, the index of its fan control board or 0 for none, kept the same way as
     * powerSupplyIndex.
     */
    private int[] fanControlIndex = new int[7];

    /**
     * mode records where the pointer last moved: "Home" over the selected-board panel, "Left" over
     * the board list, "Center" over the rack pane. types[1] to types[6] hold each crate's type
     * string; they start as EASY3000 and change through the switch buttons and when a file is
     * opened, while types[0] stays null.
     */
    String mode = "Home", types[] = new String[7];

    /**
     * For each board index, the component whose press picked the board up. Later presses and drags
     * act only when e.getComponent() equals this entry, and a Center-mode press finds the pressed
     * board by searching this array.
     */
    Object[] boardComponents = new Object[127];

    JButton crate1SwitchButton, crate2SwitchButton, crate3SwitchButton,
            crate4SwitchButton, crate5SwitchButton, crate6SwitchButton;

    /**
     * Last pointer position stored by handleMove while a board is held; handlePress uses these,
     * not the press event's own point, to find the target crate and slot.
     */
    private int mouseX, mouseY;

    /**
     * Per crate, whether slotGrid has no occupied cell; power supply and fan control do not count.
     * rackPaneMouseMoved enables a crate's switch button only when this is true and no board is
     * held.
     */
    boolean[] crateEmpty = new boolean[7];

    /**
     * Cleared when a board is chosen from the list and set again when it is placed or let go of;
     * while false, a Center-mode press cannot pick up an already placed board.
     */
    boolean pickEnabled = true;

    /**
     * Path of the rack file last saved or opened, or "" when there is none. Save writes to it and
     * the update file is generated from it.
     */
    String savedPath = "";

    JLabel selectedBoardLabel;

    /**
     * Six parallel list models filled by initBoardList: the same index gives model, size, type,
     * slot, version and offset of one board file, and the board list displays boardModels.
     */
    DefaultListModel boardModels, boardSizes, boardTypes, boardSlots,
            boardVersions, boardOffsets;

    JTextField branchNameField;

    /**
     * False after any press that may change the rack, true after saveRackFile succeeds. It decides
     * whether exit and open ask to save and whether opening the menu disables generation.
     */
    boolean configSaved = true;
    AboutDialog aboutDialog;

    /**
     * Directories last used by the rack and update-file choosers; read from and written to
     * EASYRackBuilder.ini and null until one is known.
     */
    File xmlDir = null, binDir = null;

    /**
     * Sum of the character codes of every hex digit writeHexByte emits, reset at the start of each
     * generation and written as the file's final four bytes.
     */
    long checksum = 0;

    /**
     * Board DTD location; the constructor fetches it once to choose between network and local
     * validation.
     */
    private URL dtdUrl;
    /**
     * rackPane is the area boards are dropped on. Each crate has one pane per crate type at the
     * same bounds, and the switch handlers show one and hide the other.
     */
    JLayeredPane rackPane, crate4Easy3000Pane, crate5Easy3000Pane, crate6Easy3000Pane, crate1Easy3000Pane,
            crate2Easy3000Pane, crate3Easy3000Pane, crate1Easy4000Pane, crate2Easy4000Pane, crate3Easy4000Pane,
            crate4Easy4000Pane, crate5Easy4000Pane, crate6Easy4000Pane;

    // Writes the byte as two uppercase hex digits, adds them to the checksum and
    // ends the line after column 44.
    final void writeHexByte(BufferedOutputStream os, byte value, int width) {
        // Upper nibble first. Values 0 to 9 become '0' to '9' by adding 0x30 and 10 to 15 become
        // 'A' to 'F' by adding 0x37; for 0xA5 this gives 10 + 0x37 = 0x41, 'A'. Masking before the
        // shift keeps the sign of a negative byte out of the nibble.
        byte n1 = (byte) ((value & 0xF0) >> 4);
        byte d1;
        if (n1 <= 9)
            d1 = (byte) (n1 + 0x30);
        else
            d1 = (byte) (n1 + 0x37);
        try {
            // The checksum adds the character code, not the nibble value: writing 0xA5 adds 0x41 +
            // 0x35 = 118. It is added before the write, so a failed write is still counted.
            checksum += d1;
            os.write(d1);
        } catch (Exception e) {
        }
        // Lower nibble, converted the same way; 0xA5 gives 5 + 0x30 = 0x35, '5'.
        byte n2 = (byte) (value & 0x0F);
        byte d2;
        if (n2 <= 9)
            d2 = (byte) (n2 + 0x30);
        else
            d2 = (byte) (n2 + 0x37);
        try {
            checksum += d2;
            os.write(d2);
        } catch (Exception e) {
        }
        // width is the caller's column counter, which runs 0 to 44, so a full line holds 45 bytes
        // or 90 hex characters. The newline itself is not added to the checksum.
        if (width == 44)
            try {
                os.write('\n');
            } catch (Exception e) {
            }
    }

    /**
     * Fills the 32-byte record for one parameter. Bytes 0 onward hold the name, byte 12 the
     * type code, byte 14 the flags, and bytes 16 to 31 depend on spec.kind. Numbers are stored
     * low byte first. A kind other than 1, 2 or 3 leaves bytes 16 to 31 zero.
     */
    private static void encodeRecord(byte[] record, ConnectionSpec spec) {
        int j;
        // The caller reuses one buffer for every parameter. Without this clearing, a longer
        // previous name or another kind's fields would stay in the record.
        for (j = 0; j < 32; j++)
            record[j] = 0;
        // Each char keeps only its low 8 bits. Bytes 12 and 14 are written after the name, so they
        // replace any name character that reaches them.
        for (j = 0; j < spec.name.length(); j++)
            record[j] = (byte) spec.name.charAt(j);
        // A type string not listed here keeps code 0, the same code as NUMERIC.
        byte typeCode = 0;
        if (spec.type.equals("NUMERIC"))
            typeCode = 0;
        if (spec.type.equals("ON_OFF"))
            typeCode = 1;
        if (spec.type.equals("STATUS"))
            typeCode = 2;
        if (spec.type.equals("BDSTATUS"))
            typeCode = 3;
        if (spec.type.equals("BINARY"))
            typeCode = 4;
        record[12] = typeCode;
        // Bit 0 is set for dir SET and bit 1 for sign SIGNED, so a signed setting gives
        // 3.
        byte dirSignFlags = 0;
        if (spec.dir.equals("SET"))
            dirSignFlags += 1;
        if (spec.sign.equals("SIGNED"))
            dirSignFlags += 2;
        record[14] = dirSignFlags;
        // The kind selects the layout of bytes 16 to 31; positions not written below stay zero
        // from the clearing loop.
        switch (spec.kind) {
            case 1:
                // Example: min 0x12345678 fills bytes 16 to 19 with 0x78, 0x56, 0x34, 0x12.
                // Masking with long constants keeps sign bits out of the shifted values.
                record[19] = (byte) ((spec.min & 0xFF000000L) >> 24);
                record[18] = (byte) ((spec.min & 0xFF0000L) >> 16);
                record[17] = (byte) ((spec.min & 0xFF00L) >> 8);
                record[16] = (byte) (spec.min & 0xFFL);
                record[23] = (byte) ((spec.max & 0xFF000000L) >> 24);
                record[22] = (byte) ((spec.max & 0xFF0000L) >> 16);
                record[21] = (byte) ((spec.max & 0xFF00L) >> 8);
                record[20] = (byte) (spec.max & 0xFFL);
                // Dec, res and exp keep only their low 16 bits. dec 300 puts 0x2C in byte 24 and
                // 0x01 in byte 25.
                record[25] = (byte) ((spec.dec >> 8) & 0xFF);
                record[24] = (byte) (spec.dec);
                record[27] = (byte) ((spec.res >> 8) & 0xFF);
                record[26] = (byte) (spec.res);
                // A unit string not listed keeps code 0, the same as NONE. Byte 29 is never
                // written and stays zero.
                byte unitCode = 0;
                if (spec.unit.equals("NONE"))
                    unitCode = 0;
                if (spec.unit.equals("AMPERE"))
                    unitCode = 1;
                if (spec.unit.equals("VOLT"))
                    unitCode = 2;
                if (spec.unit.equals("WATT"))
                    unitCode = 3;
                // Either of these two strings gives unit code 4.
                if ((spec.unit.equals("CELSIUS")) || (spec.unit.equals("\u00ef\u00bf\u00bdC")))
                    unitCode = 4;
                if (spec.unit.equals("HERTZ"))
                    unitCode = 5;
                if (spec.unit.equals("BAR"))
                    unitCode = 6;
                if (spec.unit.equals("VPS"))
                    unitCode = 7;
                if (spec.unit.equals("SEC"))
                    unitCode = 8;
                if (spec.unit.equals("RPM"))
                    unitCode = 9;
                if (spec.unit.equals("HEX")) {
                    unitCode = 10;
                }
                record[28] = unitCode;
                // exp goes to bytes 30 and 31, low byte first, like dec and res.
                record[31] = (byte) ((spec.exp >> 8) & 0xFF);
                record[30] = (byte) (spec.exp);
                break;
            case 2:
                // onString has bytes 16 to 23 before offString starts. offString is written
                // second, so it wins wherever the two overlap.
                for (j = 0; j < spec.onString.length(); j++)
                    record[j + 16] = (byte) spec.onString.charAt(j);
                for (j = 0; j < spec.offString.length(); j++)
                    record[j + 24] = (byte) spec.offString.charAt(j);
                break;
            case 3:
                // The X label starts at byte 16 and has room up to byte 31.
                for (j = 0; j < spec.labelX.length(); j++)
                    record[j + 16] = (byte) spec.labelX.charAt(j);
        }
    }

    /**
     * Appends spec to uniqueParameters only when no element already there satisfies spec.matches,
     * so the vector keeps distinct parameters in first-seen order. That position is the index
     * generateMenuItemMouseReleased later searches for and writes, offset by 32. The scan is
     * linear in the vector's size.
     */
    private static void addUnique(Vector uniqueParameters, ConnectionSpec spec) {
        boolean isUnique = true;
        for (int k = 0; k < uniqueParameters.size(); k++) {
            ConnectionSpec stored = (ConnectionSpec) uniqueParameters.elementAt(k);
            if (!spec.matches(stored))
                continue;
            isUnique = false;
            break;
        }

        if (isUnique)
            uniqueParameters.addElement(spec);
    }

    /**
     * Opens a save chooser at xmlDir, adds ".xml" when the chosen name lacks it and saves through
     * saveRackFile, which also sets savedPath. Example: choosing rack1 in /data saves
     * /data/rack1.xml. xmlDir takes the chooser's directory even if the save fails, and a
     * cancelled chooser changes nothing.
     */
    final void saveConfigAs() {
        JFileChooser fc = new JFileChooser();
        fc.addChoosableFileFilter(new XmlFileFilter());
        if (xmlDir != null)
            fc.setCurrentDirectory(xmlDir);
        int returnVal = fc.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String newFile = fc.getSelectedFile().getAbsolutePath();
            if (!newFile.endsWith(".xml"))
                newFile = newFile + ".xml";
            saveRackFile(newFile);
            xmlDir = fc.getCurrentDirectory();
        }
    }

    /**
     * Acts on a press according to mode. In Home mode it toggles between holding the board shown
     * in the selected-board panel and letting go of it. In Center mode with a board held it tries
     * to drop the board on the slot area, power supply area or fan control area under the last
     * stored pointer position; without a held board it picks up the placed board that was pressed.
     * A drop that fails any check returns with the board still held.
     */
    public final void handlePress(MouseEvent e) {
        // Any press marks the configuration unsaved, including presses that change nothing.
        configSaved = false;
        int i, k, l, m, o, crate, offsetX;
        if (this.mode.equals("Home")) {
            // Returning the board pushes its index back and lets go of it, so the next list click
            // pops a fresh index.
            if (this.boardHeld) {
                this.boardHeld = false;
                this.selectedBoardPanel.remove(this.boardPanels[selectedBoard]);
                this.selectedBoardPanel.updateUI();
                this.freeIndices.push(this.selectedBoard);
                this.selectedBoard = -1;
                this.pickEnabled = true;
                this.statusLabel.setText(" Choose a Board to insert in Acme EASY Crate");
            } else {
                // The pressed component becomes the board's handle: later drops and drags act only
                // when they come from this same component.
                this.boardComponents[this.selectedBoard] = e.getComponent();
                this.boardHeld = true;
                // Puts the panel where boardListMousePressed drew it, at x 50 - width/2 and y 30
                // in the selected-board panel, shifted by the press point.
                this.boardPanels[this.selectedBoard].setBounds(
                        (50 - this.boardPanels[this.selectedBoard].getWidth() / 2) + e.getPoint().x,
                        30 + e.getPoint().y, this.boardPanels[this.selectedBoard].getWidth(),
                        this.boardPanels[this.selectedBoard].getBoardHeight());
                this.setStatusText("Click on crate's slot where you want to plug the "
                        + this.boardPanels[this.selectedBoard].getBoardName() + " Board");
            }
        }
        if (this.mode.equals("Center")) {
            if (this.boardHeld == true) {

                int slotAddress, crateNumber;
                slotAddress = 0;
                // The drop target comes from mouseX and mouseY stored by handleMove, not from this
                // event's point, which is relative to the pressed component.
                l = mouseX;
                int xcrate = 0, ycrate = 0;
                m = mouseY;
                o = 0;
                k = 0;
                // Slot areas lie in two columns, x 44 to 358 and 444 to 758, and three rows, y 27
                // to 107, 229 to 309 and 432 to 512; k is the column and o the row, each 0 when
                // the pointer is outside.
                if (l >= 44 && l <= 358)
                    k = 1;
                if (l >= 444 && l <= 758)
                    k = 2;
                if (m >= 27 && m <= 107)
                    o = 1;
                if (m >= 229 && m <= 309)
                    o = 2;
                if (m >= 432 && m <= 512)
                    o = 3;
                // Crates are numbered left to right, then top to bottom, so crate = 2 * (o - 1) +
                // k. Example: point (500, 250) gives k 2 and o 2, so crate 4.
                if (k != 0 && o != 0) {
                    if (k == 1) {
                        if (o == 1)
                            crateNumber = 1;
                        else if (o == 2)
                            crateNumber = 3;
                        else if (o == 3)
                            crateNumber = 5;
                        else
                            crateNumber = 0;
                    } else if (o == 1)
                        crateNumber = 2;
                    else if (o == 2)
                        crateNumber = 4;
                    else if (o == 3)
                        crateNumber = 6;
                    else
                        crateNumber = 0;
                } else
                    crateNumber = 0;

                crate = crateNumber;
                if (crate != 0) {
                    // Top-left corner of the crate's slot area; restoreBoard uses the same
                    // corners.
                    switch (crateNumber) {
                        case 1:
                            xcrate = 44;
                            ycrate = 27;
                            break;
                        case 2:
                            xcrate = 444;
                            ycrate = 27;
                            break;
                        case 3:
                            xcrate = 44;
                            ycrate = 229;
                            break;
                        case 4:
                            xcrate = 444;
                            ycrate = 229;
                            break;
                        case 5:
                            xcrate = 44;
                            ycrate = 432;
                            break;
                        case 6:
                            xcrate = 444;
                            ycrate = 432;
                            break;
                    }

                    // offsetX becomes the x distance from the slot area's left edge.
                    offsetX = mouseX;
                    switch (crate) {
                        case 1:
                            offsetX = offsetX - 44;
                            break;
                        case 2:
                            offsetX = offsetX - 444;
                            break;
                        case 3:
                            offsetX = offsetX - 44;
                            break;
                        case 4:
                            offsetX = offsetX - 444;
                            break;
                        case 5:
                            offsetX = offsetX - 44;
                            break;
                        case 6:
                            offsetX = offsetX - 444;
                            break;
                    }
                    // EASY3000 slots are 15 px wide, others 30 px. Example: offsetX 95 gives slot
                    // 6 in an EASY3000 crate and slot 3 in an EASY4000 crate.
                    if (this.types[crate].equals("EASY3000")) {
                        slotAddress = offsetX / 15;
                    } else {
                        slotAddress = offsetX / 30;
                    }
                    // A board is placed only when its type string equals the crate's type and the
                    // press came from the held board's handle; otherwise nothing changes and the
                    // board stays held.
                    if (this.boardPanels[this.selectedBoard].getBoardType().equals(this.types[crate])
                            && this.boardComponents[this.selectedBoard].equals(e.getComponent())) {
                        // maxSlots stays 0 for a type that matches neither string, so no placement
                        // can pass the size test.
                        int maxSlots = 0;
                        if (this.types[crate].equals("EASY3000"))
                            maxSlots = 22;
                        if (this.types[crate].equals("EASY4000"))
                            maxSlots = 11;
                        // The board must end inside the crate. Example: with getBoardSize() 4 in
                        // an EASY3000 crate, slots 0 to 17 are accepted because 17 + 4 < 22.
                        if (slotAddress + this.boardPanels[this.selectedBoard]
                                .getBoardSize() < maxSlots) {
                            // Every cell the board would take must be free, or it stays held.
                            for (m = 0; m < Math.max(1, this.boardPanels[this.selectedBoard]
                                    .getBoardSize() / (this.types[crate].equals("EASY3000") ? 1 : 2)); m++)
                                if (slotGrid[crate][slotAddress + m] != 0)
                                    return;
                            // newX is the left edge of the chosen slot, with the same slot width
                            // as the slot computation above.
                            int newX;
                            if (this.types[crate].equals("EASY3000")) {
                                newX = xcrate + slotAddress * 15;
                                // Cells after the first are marked -1 so later drops see them as
                                // taken, while saveRackFile, which writes only positive cells,
                                // ignores them. Example: size 3 in EASY3000 at slot 5 marks slots
                                // 6 and 7.
                                for (m = 1; m < this.boardPanels[this.selectedBoard]
                                        .getBoardSize(); m++)
                                    slotGrid[crate][slotAddress + m] = -1;
                            } else {
                                // In an EASY4000 crate a board covers size/2 cells, so size 4 at
                                // slot 2 marks only slot 3 besides the first.
                                newX = xcrate + slotAddress * 30;
                                for (m = 1; m < this.boardPanels[this.selectedBoard]
                                        .getBoardSize() / 2; m++)
                                    slotGrid[crate][slotAddress + m] = -1;
                            }

                            // The first cell holds the board index; saveRackFile, isCrateEmpty and
                            // the pick-up code read the board from there.
                            slotGrid[crate][slotAddress] = this.selectedBoard;

                            // The panel is removed and added again with absolute constraints at
                            // its slot; setBounds moves it at once and moveToFront keeps it above
                            // the crate image panes.
                            this.rackPane.remove(this.boardPanels[this.selectedBoard]);

                            this.boardPanels[selectedBoard].setOriginX(newX);
                            this.boardPanels[selectedBoard].setOriginY(ycrate);
                            this.boardPanels[selectedBoard].setCrateAndSlot(crate,
                                    slotAddress);
                            this.rackPane.add(boardPanels[selectedBoard],
                                    new AbsoluteConstraints(newX, ycrate,
                                            this.boardPanels[this.selectedBoard].getWidth(),
                                            this.boardPanels[selectedBoard].getBoardHeight()));
                            this.rackPane.updateUI();
                            this.boardPanels[selectedBoard].setBounds(newX, ycrate,
                                    this.boardPanels[this.selectedBoard].getWidth(),
                                    this.boardPanels[selectedBoard].getBoardHeight());
                            this.rackPane.moveToFront(this.boardPanels[selectedBoard]);

                            // The message shows the crate number minus one and the slot plus
                            // getBoardOffset(). Neither value is stored.
                            slotAddress = slotAddress + this.boardPanels[this.selectedBoard]
                                    .getBoardOffset();
                            this.setStatusText("Board "
                                    + this.boardPanels[this.selectedBoard].getBoardName()
                                    + " Plugged on Crate " + (crate - 1) + " slot " + slotAddress);
                            this.selectedBoard = -1;
                            this.boardHeld = false;

                            this.pickEnabled = true;
                            // Refreshes crateEmpty so the crate's switch button stays disabled
                            // once the crate holds a slot board.
                            this.crateEmpty[crate] = isCrateEmpty(crate);
                            return;
                        }
                    }
                } else {
                    // Reached only when the pointer is outside every slot area; a held power
                    // supply or fan control is then matched against its own areas. A slot board
                    // dropped outside the slot areas stays held.
                    if (this.boardPanels[this.selectedBoard].getBoardType().equals("POWERSUPPLY")) {
                        l = mouseX;
                        m = mouseY;
                        o = 0;
                        k = 0;
                        // Power supply areas span x 86 to 165 or 486 to 565 and y 145 to 165, 347
                        // to 367 or 550 to 570; the row and column arithmetic is the same as for
                        // slots.
                        if (l >= 86 && l <= 165)
                            k = 1;
                        if (l >= 486 && l <= 565)
                            k = 2;
                        if (m >= 145 && m <= 165)
                            o = 1;
                        if (m >= 347 && m <= 367)
                            o = 2;
                        if (m >= 550 && m <= 570)
                            o = 3;
                        if (k != 0 && o != 0) {
                            if (k == 1) {
                                if (o == 1)
                                    crateNumber = 1;
                                else if (o == 2)
                                    crateNumber = 3;
                                else if (o == 3)
                                    crateNumber = 5;
                                else
                                    crateNumber = 0;
                            } else if (o == 1)
                                crateNumber = 2;
                            else if (o == 2)
                                crateNumber = 4;
                            else if (o == 3)
                                crateNumber = 6;
                            else
                                crateNumber = 0;
                        } else
                            crateNumber = 0;

                        crate = crateNumber;

                        if (crate != 0) {
                            switch (crateNumber) {
                                case 1:
                                    xcrate = 86;
                                    ycrate = 145;
                                    break;
                                case 2:
                                    xcrate = 486;
                                    ycrate = 145;
                                    break;
                                case 3:
                                    xcrate = 86;
                                    ycrate = 347;
                                    break;
                                case 4:
                                    xcrate = 486;
                                    ycrate = 347;
                                    break;
                                case 5:
                                    xcrate = 86;
                                    ycrate = 550;
                                    break;
                                case 6:
                                    xcrate = 486;
                                    ycrate = 550;
                                    break;
                            }

                            // A crate holds one power supply, so a drop on a taken area leaves the
                            // board held.
                            if (this.boardComponents[this.selectedBoard].equals(e.getComponent())
                                    && this.powerSupplyIndex[crate] == 0) {
                                this.powerSupplyIndex[crate] = this.selectedBoard;
                                this.rackPane.remove(this.boardPanels[this.selectedBoard]);
                                this.boardPanels[this.selectedBoard].setOriginX(xcrate);
                                this.boardPanels[this.selectedBoard].setOriginY(ycrate);
                                // Only the crate is set; the board's slot keeps the value
                                // BoardPanel was created with, and saveRackFile writes that value
                                // as the Slot attribute.
                                this.boardPanels[this.selectedBoard].setCrate(crate);
                                this.rackPane.add(this.boardPanels[this.selectedBoard],
                                        new AbsoluteConstraints(xcrate, ycrate,
                                                this.boardPanels[selectedBoard].getWidth(),
                                                this.boardPanels[this.selectedBoard]
                                                        .getBoardHeight()));
                                this.rackPane.updateUI();
                                this.boardPanels[this.selectedBoard].setBounds(xcrate, ycrate,
                                        this.boardPanels[this.selectedBoard].getWidth(),
                                        this.boardPanels[this.selectedBoard].getBoardHeight());
                                this.rackPane.moveToFront(this.boardPanels[this.selectedBoard]);
                                this.setStatusText(
                                        "Board " + this.boardPanels[this.selectedBoard]
                                                .getBoardName() + " Plugged on Crate "
                                                + (crate - 1));
                                this.selectedBoard = -1;
                                this.boardHeld = false;
                                this.pickEnabled = true;
                                return;
                            }
                        }
                    } else if (this.boardPanels[this.selectedBoard].getBoardType()
                            .equals("FANCONTROL")) {
                        // Fan control areas use the same rows as power supplies, with x 249 to 328
                        // or 649 to 728.
                        l = mouseX;
                        m = mouseY;
                        o = 0;
                        k = 0;
                        if (l >= 249 && l <= 328)
                            k = 1;
                        if (l >= 649 && l <= 728)
                            k = 2;
                        if (m >= 145 && m <= 165)
                            o = 1;
                        if (m >= 347 && m <= 367)
                            o = 2;
                        if (m >= 550 && m <= 570)
                            o = 3;
                        if (k != 0 && o != 0) {
                            if (k == 1) {
                                if (o == 1)
                                    crateNumber = 1;
                                else if (o == 2)
                                    crateNumber = 3;
                                else if (o == 3)
                                    crateNumber = 5;
                                else
                                    crateNumber = 0;
                            } else if (o == 1)
                                crateNumber = 2;
                            else if (o == 2)
                                crateNumber = 4;
                            else if (o == 3)
                                crateNumber = 6;
                            else
                                crateNumber = 0;
                        } else
                            crateNumber = 0;

                        crate = crateNumber;

                        if (crate != 0) {
                            switch (crateNumber) {
                                case 1:
                                    xcrate = 249;
                                    ycrate = 145;
                                    break;
                                case 2:
                                    xcrate = 649;
                                    ycrate = 145;
                                    break;
                                case 3:
                                    xcrate = 249;
                                    ycrate = 347;
                                    break;
                                case 4:
                                    xcrate = 649;
                                    ycrate = 347;
                                    break;
                                case 5:
                                    xcrate = 249;
                                    ycrate = 550;
                                    break;
                                case 6:
                                    xcrate = 649;
                                    ycrate = 550;
                                    break;
                            }
                            // One fan control per crate, checked the same way as power supplies.
                            if (this.boardComponents[this.selectedBoard].equals(e.getComponent())
                                    && this.fanControlIndex[crate] == 0) {
                                this.fanControlIndex[crate] = this.selectedBoard;
                                this.rackPane.remove(this.boardPanels[this.selectedBoard]);
                                this.boardPanels[this.selectedBoard].setOriginX(xcrate);
                                this.boardPanels[this.selectedBoard].setOriginY(ycrate);
                                this.boardPanels[this.selectedBoard].setCrate(crate);
                                this.rackPane.add(this.boardPanels[this.selectedBoard],
                                        new AbsoluteConstraints(xcrate, ycrate,
                                                this.boardPanels[selectedBoard].getWidth(),
                                                this.boardPanels[this.selectedBoard]
                                                        .getBoardHeight()));
                                this.rackPane.updateUI();
                                this.boardPanels[this.selectedBoard].setBounds(xcrate, ycrate,
                                        this.boardPanels[this.selectedBoard].getWidth(),
                                        this.boardPanels[this.selectedBoard].getBoardHeight());
                                this.rackPane.moveToFront(this.boardPanels[this.selectedBoard]);
                                this.setStatusText(
                                        "Board " + this.boardPanels[this.selectedBoard]
                                                .getBoardName() + " Plugged on Crate "
                                                + (crate - 1));
                                this.selectedBoard = -1;
                                this.boardHeld = false;
                                this.pickEnabled = true;
                                return;
                            }
                        }
                    }
                }
            } else {
                // Without a held board, the press picks up a placed board. The search compares the
                // pressed component with every stored handle; null entries throw inside equals and
                // are skipped by the catch, and when several match, the highest index wins.
                int a = -1;
                for (i = 0; i < 127; i++) {
                    try {
                        if (this.boardComponents[i].equals(e.getComponent())) {
                            a = i;
                        }
                    } catch (Exception x) {
                    }
                }
                // a stays -1 when no handle matches. While pickEnabled is false a board chosen
                // from the list is waiting, so placed boards cannot be picked up.
                if (a > 0 && this.pickEnabled) {
                    this.selectedBoard = a;
                    // Any button other than the first only reports the model and the displayed
                    // slot, the stored slot plus the board offset, and the board stays in place.
                    // Example: slot 4 with offset 1 reports slot 5.
                    if (e.getButton() != MouseEvent.BUTTON1) {
                        int slotNumber = this.boardPanels[selectedBoard].getBoardSlot()
                                + this.boardPanels[selectedBoard].getBoardOffset();
                        this.setStatusText("This board's model is "
                                + this.boardPanels[this.selectedBoard].getBoardName()
                                + " placed in slot " + slotNumber);
                        return;
                    }
                    // Lifting a slot board frees its first cell and the cells it covers, counting
                    // them by the crate's current type as placement did.
                    int crateNumber = boardPanels[selectedBoard].getCrate();
                    int slotAddress = boardPanels[selectedBoard].getBoardSlot();
                    if (this.boardPanels[this.selectedBoard].getBoardType().equals("EASY3000")
                            || this.boardPanels[this.selectedBoard].getBoardType()
                                    .equals("EASY4000")) {
                        slotGrid[crateNumber][slotAddress] = 0;
                        if (this.types[crateNumber].equals("EASY3000")) {
                            for (m = 1; m < this.boardPanels[this.selectedBoard]
                                    .getBoardSize(); m++)
                                slotGrid[crateNumber][slotAddress + m] = 0;
                        } else {
                            for (m = 1; m < this.boardPanels[this.selectedBoard]
                                    .getBoardSize() / 2; m++)
                                slotGrid[crateNumber][slotAddress + m] = 0;
                        }
                        this.crateEmpty[crateNumber] = isCrateEmpty(crateNumber);
                    }
                    // Power supply and fan control only clear their crate entry; their panels
                    // never enter slotGrid.
                    if (this.boardPanels[this.selectedBoard].getBoardType().equals("POWERSUPPLY")) {
                        this.powerSupplyIndex[crateNumber] = 0;
                    }
                    if (this.boardPanels[this.selectedBoard].getBoardType().equals("FANCONTROL")) {
                        this.fanControlIndex[crateNumber] = 0;
                    }
                    // The pressed component becomes the handle again, and the panel jumps to its
                    // stored origin shifted by the press point.
                    this.boardComponents[this.selectedBoard] = e.getComponent();
                    this.boardHeld = true;
                    this.boardPanels[selectedBoard].setBounds(
                            this.boardPanels[this.selectedBoard].getOriginX() + e.getPoint().x,
                            this.boardPanels[this.selectedBoard].getOriginY() + e.getPoint().y,
                            this.boardPanels[this.selectedBoard].getWidth(),
                            this.boardPanels[this.selectedBoard].getBoardHeight());
                    this.setStatusText("Click on crate's slot where you want to plug the "
                            + this.boardPanels[this.selectedBoard].getBoardName() + " Board");
                }
            }
        }
    }

    /**
     * While a board is held, a drag on its handle moves the panel by the drag point, which is
     * relative to the handle, so each event shifts it from its current position; the origin is
     * stored as well. The hand cursor is set on every drag, whether a board is held or not.
     */
    public final void handleDrag(MouseEvent e) {
        setCursor(new Cursor(Cursor.HAND_CURSOR));
        if (this.boardHeld && this.boardComponents[this.selectedBoard].equals(e.getComponent())) {
            this.boardPanels[this.selectedBoard]
                    .setOriginX(this.boardPanels[this.selectedBoard].getX() + e.getPoint().x);
            this.boardPanels[this.selectedBoard]
                    .setOriginY(this.boardPanels[this.selectedBoard].getY() + e.getPoint().y);
            this.boardPanels[this.selectedBoard].setBounds(
                    this.boardPanels[this.selectedBoard].getX() + e.getPoint().x,
                    this.boardPanels[this.selectedBoard].getY() + e.getPoint().y,
                    this.boardPanels[this.selectedBoard].getWidth(),
                    this.boardPanels[this.selectedBoard].getBoardHeight());
        }
    }

    /**
     * With a board held, stores the pointer position for handlePress, moves the panel's top-left
     * corner to it and brings it to the front of rackPane; otherwise only the default cursor is
     * restored.
     */
    private void handleMove(MouseEvent e) {
        if (this.boardHeld) {
            setCursor(new Cursor(Cursor.HAND_CURSOR));
            mouseX = e.getPoint().x;
            mouseY = e.getPoint().y;
            this.rackPane.moveToFront(this.boardPanels[selectedBoard]);
            this.boardPanels[this.selectedBoard].setBounds(mouseX, mouseY,
                    this.boardPanels[this.selectedBoard].getWidth(),
                    this.boardPanels[this.selectedBoard].getBoardHeight());
        } else
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * The constructor already makes the frame visible, so this call repeats it.
     */
    public static void main(String[] args) {
        new CaenEASYRackBuilder().setVisible(true);
    }

    /**
     * Returns one comma-joined string with six fields per board file that both validates and
     * loads: model, size, type, slot, version and offset, each followed by a comma. Files are
     * taken in case-insensitive name order from the named folder under the working directory, and
     * the result is "" when the folder is missing or nothing loads. Since initBoardList splits on
     * commas in groups of six, no field may contain a comma.
     */
    private String scanBoardFiles(String folderName, Splash spl) {
        int boardCounter = 0;
        String result = "";
        String currentDirectoryPath = new File(".").getAbsolutePath();
        currentDirectoryPath += File.separator;
        currentDirectoryPath += folderName;
        File folder = new File(currentDirectoryPath);
        if (folder.isDirectory()) {
            File testFile;
            // Only names accepted by XmlFilenameFilter are listed.
            String fileNames[] = folder.list(new XmlFilenameFilter());
            // Arrays.asList is a view backed by fileNames, so sorting it reorders fileNames
            // itself; the copy loop below writes the same order back.
            List names = Arrays.asList(fileNames);
            Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
            Object objects[] = names.toArray();
            for (int j = 0; j < objects.length; j++)
                fileNames[j] = objects[j].toString();
            for (int i = 0; i < fileNames.length; i++) {
                testFile = new File(currentDirectoryPath + File.separator + fileNames[i]);
                // Subdirectories and the board DTD file are skipped even when the filter lets them
                // through.
                if (!testFile.isDirectory()
                        && !testFile.getName().equals("CAEN_EASY_Board.dtd")) {
                    String path = testFile.getAbsolutePath();
                    String boardName;
                    // Each file is parsed twice: a validating parse decides whether it is
                    // accepted, then a second parse fills boardHandler with its values.
                    if (CaenEASYRackBuilder.validateBoardFile(path)) {
                        try {
                            // Any exception while loading is swallowed, so such a file is skipped
                            // without a status message.
                            if (this.loadBoardFile(testFile.getAbsolutePath())) {
                                boardCounter += 1;
                                spl.setStatus(
                                        "Loading " + boardHandler.getModel() + " Model");
                                result = result + boardHandler.getModel() + ","
                                        + boardHandler.getSize() + "," + boardHandler.getType()
                                        + "," + boardHandler.getSlot() + ","
                                        + boardHandler.getVersion() + "," + boardHandler.getOffset()
                                        + ",";
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        boardName = testFile.getName();
                        // The last four characters, the length of ".xml", are dropped from the
                        // name shown. Example: ABC.xml shows "Board ABC file not valid!".
                        spl.setStatus("Board " + boardName.substring(0, boardName.length() - 4)
                                + " file not valid!");
                    }
                }
            }
        }
        // Final splash message with the number of boards accepted.
        spl.setStatus("Loading " + boardCounter + " Model of Acme EASY Boards");
        return result;
    }

    /**
     * Runs a validating SAX parse of the file with a fresh BoardXmlHandler and returns false on
     * any exception or error, parse-related or not, and true when the parse ends normally.
     */
    private static boolean validateBoardFile(String xmlFile) {
        boolean result = true;
        File xmlSource = new File(xmlFile);
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setValidating(true);
        BoardXmlHandler handler = new BoardXmlHandler(true);
        try {
            SAXParser parser = spf.newSAXParser();
            parser.parse(xmlSource, handler);
        } catch (SAXParseException spe) {
            result = false;
        } catch (SAXException se) {
            result = false;
        } catch (ParserConfigurationException pce) {
            result = false;
        } catch (IOException ioe) {
            result = false;
        } catch (Throwable t) {
            result = false;
        }
        return result;
    }

    /**
     * Parses the file without validation into a new boardHandler built with offlineValidation, so
     * scanBoardFiles can read the board's values from the static field. A SAXException gives
     * false; I/O and parser configuration failures are thrown to the caller.
     */
    private boolean loadBoardFile(String xmlFile) throws IOException, ParserConfigurationException {

        SAXParserFactory spf = SAXParserFactory.newInstance();
        if (offlineValidation == false) {
            boardHandler = new BoardDescriptionHandler(false);
        } else
            boardHandler = new BoardDescriptionHandler(true);
        try {
            SAXParser parser = spf.newSAXParser();
            parser.parse(new File(xmlFile), boardHandler);

        } catch (SAXException se) {
            return false;
        }
        return true;
    }

    /**
     * Parses a rack file with validation into a new rackHandler built with offlineValidation and
     * returns false for any failure, including I/O errors and runtime exceptions thrown by the
     * handler.
     */
    private boolean loadRackFile(String xmlFile) {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setValidating(true);
        if (offlineValidation == false)
            rackHandler = new RackXmlHandler(false);
        else
            rackHandler = new RackXmlHandler(true);
        try {
            SAXParser parser = spf.newSAXParser();
            parser.parse(new File(xmlFile), rackHandler);
        } catch (SAXParseException spe) {
            return false;
        } catch (SAXException se) {
            return false;
        } catch (ParserConfigurationException pce) {
            return false;
        } catch (IOException ioe) {
            return false;
        } catch (Throwable t) {
            return false;
        }
        return true;
    }

    /**
     * Resets the index stack, fills the six list models from scanBoardFiles and marks every crate
     * empty. It runs before initComponents creates the list, and the constructor later sets
     * boardModels on it; it needs the splash to exist for status text.
     */
    private void initBoardList() {
        this.freeIndices = new Stack();
        // Pushing 126 first leaves 1 on top, so the first board created gets index 1.
        for (int i = 126; i > 0; i--) {
            freeIndices.push(i);
        }
        String boardStrings;
        if (!(boardStrings = scanBoardFiles("Boards", this.splash)).equals("")) {
            String[] temp = boardStrings.split(",");
            // String.split drops the trailing empty field after the last comma, so the array
            // length is a multiple of six and each step reads one full record.
            for (int i = 0; i < temp.length; i += 6) {
                boardModels.addElement(temp[i]);
                boardSizes.addElement(temp[i + 1]);
                boardTypes.addElement(temp[i + 2]);
                boardSlots.addElement(temp[i + 3]);
                boardVersions.addElement(temp[i + 4]);
                boardOffsets.addElement(temp[i + 5]);
            }
        }
        // Crates 1 to 6 start empty; crateEmpty[0] is unused.
        for (int j = 1; j < 7; j++)
            this.crateEmpty[j] = true;

    }

    /**
     * Recreates one board read from a rack file: it pops an index, builds the panel with its
     * listeners and places it in the given crate at the same coordinates handlePress uses, marking
     * slotGrid, powerSupplyIndex or fanControlIndex. Unlike a manual drop there is no overlap
     * check, and crate must be 1 to 6 with types[crate] already set by the caller.
     */
    final void restoreBoard(int crate, String model, int size, int slot, String type,
            String version, int offset) {
        int xcrate = 0, ycrate = 0, newX;
        int m;
        // An empty index stack throws here; openMenuItemActionPerformed catches that and reports
        // that the file can't be loaded.
        this.selectedBoard = (Integer) freeIndices.pop();
        boardPanels[this.selectedBoard] =
                new BoardPanel(model, size, type, slot, version, offset);
        // The panel's first child is the handle that later presses are compared with.
        this.boardComponents[this.selectedBoard] = boardPanels[this.selectedBoard].getComponent(0);
        boardPanels[this.selectedBoard].addMouseListener(new BuilderClickListener(this));
        this.boardPanels[this.selectedBoard].addMouseMotionListener(new BuilderMotionListener(this));

        switch (crate) {
            case 1:
                xcrate = 44;
                ycrate = 27;
                break;
            case 2:
                xcrate = 444;
                ycrate = 27;
                break;
            case 3:
                xcrate = 44;
                ycrate = 229;
                break;
            case 4:
                xcrate = 444;
                ycrate = 229;
                break;
            case 5:
                xcrate = 44;
                ycrate = 432;
                break;
            case 6:
                xcrate = 444;
                ycrate = 432;
                break;
        }
        if (crate != 0) {
            // A slot board is placed only when its type matches the crate type and it ends inside
            // the crate, the same size test as in handlePress; a board failing either test is not
            // added to the rack pane.
            if (this.boardPanels[this.selectedBoard].getBoardType().equals(types[crate])) {
                int maxSlots;
                if (types[crate].equals("EASY3000"))
                    maxSlots = 22;
                else
                    maxSlots = 11;
                if (slot + this.boardPanels[this.selectedBoard]
                        .getBoardSize() < maxSlots) {
                    if (types[crate].equals("EASY3000")) {
                        newX = xcrate + slot * 15;
                        for (m = 1; m < this.boardPanels[this.selectedBoard]
                                .getBoardSize(); m++)
                            slotGrid[crate][slot + m] = -1;
                    } else {
                        newX = xcrate + slot * 30;
                        for (m = 1; m < this.boardPanels[this.selectedBoard]
                                .getBoardSize() / 2; m++)
                            slotGrid[crate][slot + m] = -1;
                    }
                    slotGrid[crate][slot] = this.selectedBoard;

                    this.boardPanels[this.selectedBoard].setOriginX(newX);
                    this.boardPanels[this.selectedBoard].setOriginY(ycrate);
                    this.boardPanels[this.selectedBoard].setCrateAndSlot(crate, slot);
                    this.rackPane.add(this.boardPanels[this.selectedBoard],
                            new AbsoluteConstraints(newX, ycrate,
                                    this.boardPanels[this.selectedBoard].getWidth(),
                                    this.boardPanels[this.selectedBoard].getBoardHeight()));
                    this.rackPane.updateUI();
                    this.boardPanels[this.selectedBoard].setBounds(newX, ycrate,
                            this.boardPanels[this.selectedBoard].getWidth(),
                            this.boardPanels[this.selectedBoard].getBoardHeight());
                    this.rackPane.moveToFront(this.boardPanels[this.selectedBoard]);

                    // Only the status text uses the slot plus the board offset; the slot stored in
                    // the panel and the grid stays unshifted, as saveRackFile writes it.
                    slot = slot + this.boardPanels[this.selectedBoard].getBoardOffset();
                    this.setStatusText("Board "
                            + this.boardPanels[this.selectedBoard].getBoardName()
                            + " Plugged on Crate " + (crate - 1) + " slot " + slot);
                    this.selectedBoard = -1;
                    this.boardHeld = false;
                    this.pickEnabled = true;
                    this.crateEmpty[crate] = isCrateEmpty(crate);
                    return;
                }
            } else {
                // Power supply and fan control corners are the same as in handlePress.
                if (this.boardPanels[this.selectedBoard].getBoardType().equals("POWERSUPPLY")) {
                    switch (crate) {
                        case 1:
                            xcrate = 86;
                            ycrate = 145;
                            break;
                        case 2:
                            xcrate = 486;
                            ycrate = 145;
                            break;
                        case 3:
                            xcrate = 86;
                            ycrate = 347;
                            break;
                        case 4:
                            xcrate = 486;
                            ycrate = 347;
                            break;
                        case 5:
                            xcrate = 86;
                            ycrate = 550;
                            break;
                        case 6:
                            xcrate = 486;
                            ycrate = 550;
                            break;
                    }
                    // The power supply is recorded without checking for an existing one, so a
                    // later power supply for the same crate replaces the index.
                    this.powerSupplyIndex[crate] = this.selectedBoard;
                    this.boardPanels[this.selectedBoard].setOriginX(xcrate);
                    this.boardPanels[this.selectedBoard].setOriginY(ycrate);
                    // Power supply and fan control keep the saved slot, because
                    // saveRackFile writes getBoardSlot for them.
                    this.boardPanels[this.selectedBoard].setCrateAndSlot(crate, slot);
                    this.rackPane.add(this.boardPanels[this.selectedBoard], new AbsoluteConstraints(
                            xcrate, ycrate, this.boardPanels[selectedBoard].getWidth(),
                            this.boardPanels[this.selectedBoard].getBoardHeight()));
                    this.rackPane.updateUI();
                    this.boardPanels[this.selectedBoard]
                            .setBounds(xcrate, ycrate,
                                    this.boardPanels[this.selectedBoard].getWidth(),
                                    this.boardPanels[this.selectedBoard].getBoardHeight());
                    this.rackPane.moveToFront(this.boardPanels[this.selectedBoard]);
                    this.setStatusText("Board " + this.boardPanels[this.selectedBoard].getBoardName()
                            + " Plugged on Crate " + (crate - 1));
                    this.selectedBoard = -1;
                    this.boardHeld = false;
                    this.pickEnabled = true;
                    return;
                } else if (this.boardPanels[this.selectedBoard].getBoardType().equals("FANCONTROL")) {
                    switch (crate) {
                        case 1:
                            xcrate = 249;
                            ycrate = 145;
                            break;
                        case 2:
                            xcrate = 649;
                            ycrate = 145;
                            break;
                        case 3:
                            xcrate = 249;
                            ycrate = 347;
                            break;
                        case 4:
                            xcrate = 649;
                            ycrate = 347;
                            break;
                        case 5:
                            xcrate = 249;
                            ycrate = 550;
                            break;
                        case 6:
                            xcrate = 649;
                            ycrate = 550;
                            break;
                    }
                    this.fanControlIndex[crate] = this.selectedBoard;
                    this.boardPanels[this.selectedBoard].setOriginX(xcrate);
                    this.boardPanels[this.selectedBoard].setOriginY(ycrate);
                    this.boardPanels[this.selectedBoard].setCrateAndSlot(crate, slot);
                    this.rackPane.add(this.boardPanels[this.selectedBoard], new AbsoluteConstraints(
                            xcrate, ycrate, this.boardPanels[selectedBoard].getWidth(),
                            this.boardPanels[this.selectedBoard].getBoardHeight()));
                    this.rackPane.updateUI();
                    this.boardPanels[this.selectedBoard]
                            .setBounds(xcrate, ycrate,
                                    this.boardPanels[this.selectedBoard].getWidth(),
                                    this.boardPanels[this.selectedBoard].getBoardHeight());
                    this.rackPane.moveToFront(this.boardPanels[this.selectedBoard]);
                    this.setStatusText("Board " + this.boardPanels[this.selectedBoard].getBoardName()
                            + " Plugged on Crate " + (crate - 1));
                    this.selectedBoard = -1;
                    this.boardHeld = false;
                    this.pickEnabled = true;

                }
            }
        }
    }

    /**
     * With restoring true, button n takes switches[n] for crates 1 to 6; with false all six are
     * disabled. switches[0] is not read.
     */
    private void setSwitchButtonsEnabled(boolean[] switches, boolean restoring) {
        if (restoring) {
            this.crate1SwitchButton.setEnabled(switches[1]);
            this.crate2SwitchButton.setEnabled(switches[2]);
            this.crate3SwitchButton.setEnabled(switches[3]);
            this.crate4SwitchButton.setEnabled(switches[4]);
            this.crate5SwitchButton.setEnabled(switches[5]);
            this.crate6SwitchButton.setEnabled(switches[6]);
        } else {
            this.crate1SwitchButton.setEnabled(false);
            this.crate2SwitchButton.setEnabled(false);
            this.crate3SwitchButton.setEnabled(false);
            this.crate4SwitchButton.setEnabled(false);
            this.crate5SwitchButton.setEnabled(false);
            this.crate6SwitchButton.setEnabled(false);
        }
    }

    // Returns true when no slot of the given crate is occupied.
    private boolean isCrateEmpty(int crate) {
        boolean result = true;
        int max;
        // EASY3000 checks 22 cells, any other type 11. A -1 cell counts as occupied, and power
        // supply and fan control are not in slotGrid, so they never make a crate non-empty here.
        if (this.types[crate].equals("EASY3000"))
            max = 22;
        else
            max = 11;
        for (int i = 0; i < max; i++) {
            if (slotGrid[crate][i] != 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Prefixes a space, matching the label's initial text; boardListMouseMoved relies on that when
     * it tests for " Board".
     */
    final void setStatusText(String newStatus) {
        this.statusLabel.setText(" " + newStatus);
    }

    /**
     * Writes the rack as XML: declaration, DOCTYPE, the rack element with the branch name, then
     * one crate element per crate 1 to 6. A crate with no board is written as EMPTY; otherwise
     * each slot board, then the power supply and the fan control, gets a board start tag followed
     * by its own board file copied in. On an I/O failure the status bar reports it, generation is
     * disabled and configSaved keeps its value.
     */
    final void saveRackFile(String filePath) {
        BufferedWriter out = null;
        BufferedReader xmlFile;
        String line, type = "EASY3000";
        // Defaults for the EASY3000 type; each non-empty crate sets both again below.
        int maxSlots = 21;
        int crate;
        try {
            boolean empty;
            out = new BufferedWriter(new FileWriter(filePath));
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            out.write(
                    "<!DOCTYPE EASY_Rack SYSTEM \"http://www.vendor.example/xml/CAEN_EASY_Rack.dtd\">\n");
            // Escaping & first keeps the entities made by the later replacements from being
            // escaped again. Example: A&B<C becomes A&amp;B&lt;C.
            out.write("<EASY_Rack Name=\"" + this.branchNameField.getText().replace("&", "&amp;")
                    .replace("<", "&lt;").replace("\"", "&quot;") + "\">\n");
            for (crate = 1; crate < 7; crate++) {
                empty = true;
                // The emptiness test reads columns 0 to 20 whatever the crate type.
                for (int i = 0; i < 21; i++) {
                    if (slotGrid[crate][i] != 0)
                        empty = false;
                }
                // A power supply or fan control alone also makes the crate non-empty.
                if (powerSupplyIndex[crate] > 0)
                    empty = false;
                if (fanControlIndex[crate] > 0)
                    empty = false;
                // An empty crate is a self-closing element named EMPTY, with no type.
                if (empty)
                    out.write("<EASY_Crate Name=\"EMPTY\"/>\n");
                else {
                    switch (crate) {
                        case 1:
                            // The crate type comes from the switch button text, not from types:
                            // the text "Switch to EASY3000" means the crate currently shows
                            // EASY4000. maxSlots is one less than the grid width used for
                            // placement.
                            if (this.crate1SwitchButton.getText().equals("Switch to EASY3000")) {
                                type = "EASY4000";
                                maxSlots = 10;
                            } else {
                                type = "EASY3000";
                                maxSlots = 21;
                            }
                            break;
                        case 2:
                            if (this.crate2SwitchButton.getText().equals("Switch to EASY3000")) {
                                type = "EASY4000";
                                maxSlots = 10;
                            } else {
                                type = "EASY3000";
                                maxSlots = 21;
                            }
                            break;
                        case 3:
                            if (this.crate3SwitchButton.getText().equals("Switch to EASY3000")) {
                                type = "EASY4000";
                                maxSlots = 10;
                            } else {
                                type = "EASY3000";
                                maxSlots = 21;
                            }
                            break;
                        case 4:
                            if (this.crate4SwitchButton.getText().equals("Switch to EASY3000")) {
                                type = "EASY4000";
                                maxSlots = 10;
                            } else {
                                type = "EASY3000";
                                maxSlots = 21;
                            }
                            break;
                        case 5:
                            if (this.crate5SwitchButton.getText().equals("Switch to EASY3000")) {
                                type = "EASY4000";
                                maxSlots = 10;
                            } else {
                                type = "EASY3000";
                                maxSlots = 21;
                            }
                            break;
                        case 6:
                            if (this.crate6SwitchButton.getText().equals("Switch to EASY3000")) {
                                type = "EASY4000";
                                maxSlots = 10;
                            } else {
                                type = "EASY3000";
                                maxSlots = 21;
                            }
                            break;
                    }
                    out.write("<EASY_Crate Name=\"" + type + "\">\n");
                    // Only first cells, holding a positive index, produce a board entry; -1 cells
                    // are skipped. The Slot attribute is the grid column without the board offset.
                    for (int i = 0; i < maxSlots; i++) {
                        if (slotGrid[crate][i] > 0) {
                            out.write("<EASY_Board Slot=\"" + i + "\" Type =\""
                                    + this.boardPanels[slotGrid[crate][i]].getBoardType()
                                    + "\" Version=\""
                                    + this.boardPanels[slotGrid[crate][i]].getBoardVersion()
                                    + "\">\n");
                            String model = this.boardPanels[slotGrid[crate][i]]
                                    .getBoardName();
                            // The board's own file is read from the Boards folder under appDir by
                            // model name; a missing file throws FileNotFoundException, an
                            // IOException, and ends the save in the catch below.
                            xmlFile = new BufferedReader(new FileReader(
                                    this.appDir + File.separator + "Boards" + File.separator + model
                                            + ".xml"));
                            // The first three lines of the board file are skipped and the rest is
                            // copied verbatim; no end tag for the board element is written here.
                            line = xmlFile.readLine();
                            line = xmlFile.readLine();
                            line = xmlFile.readLine();
                            while ((line = xmlFile.readLine()) != null) {
                                out.write(line + "\n");
                            }
                            xmlFile.close();
                        }
                    }
                    // Power supply and fan control are written after the slot boards, with their
                    // stored slot as the Slot attribute.
                    if (powerSupplyIndex[crate] > 0) {
                        out.write("<EASY_Board Slot=\""
                                + this.boardPanels[powerSupplyIndex[crate]].getBoardSlot()
                                + "\" Type =\""
                                + this.boardPanels[powerSupplyIndex[crate]].getBoardType()
                                + "\" Version=\""
                                + this.boardPanels[powerSupplyIndex[crate]].getBoardVersion()
                                + "\">\n");
                        String model = this.boardPanels[powerSupplyIndex[crate]]
                                .getBoardName();
                        xmlFile = new BufferedReader(new FileReader(
                                this.appDir + File.separator + "Boards" + File.separator + model
                                        + ".xml"));
                        line = xmlFile.readLine();
                        line = xmlFile.readLine();
                        line = xmlFile.readLine();
                        while ((line = xmlFile.readLine()) != null) {
                            out.write(line + "\n");
                        }
                        xmlFile.close();
                    }
                    if (fanControlIndex[crate] > 0) {
                        out.write("<EASY_Board Slot=\""
                                + this.boardPanels[fanControlIndex[crate]].getBoardSlot()
                                + "\" Type =\""
                                + this.boardPanels[fanControlIndex[crate]].getBoardType()
                                + "\" Version=\""
                                + this.boardPanels[fanControlIndex[crate]].getBoardVersion()
                                + "\">\n");
                        String model = this.boardPanels[fanControlIndex[crate]]
                                .getBoardName();
                        xmlFile = new BufferedReader(new FileReader(
                                this.appDir + File.separator + "Boards" + File.separator + model
                                        + ".xml"));
                        line = xmlFile.readLine();
                        line = xmlFile.readLine();
                        line = xmlFile.readLine();
                        while ((line = xmlFile.readLine()) != null) {
                            out.write(line + "\n");
                        }
                        xmlFile.close();
                    }
                    out.write("</EASY_Crate>\n");
                }
            }
            out.write("</EASY_Rack>\n");
            // The writer is closed before the flags change, so a failure while closing also takes
            // the error path.
            out.close();
            configSaved = true;
            savedPath = filePath;
            this.setStatusText("EASY Configuration file saved!!");
            // The file now matches the screen, so the update file can be generated from it.
            this.generateMenuItem.setEnabled(true);
        } catch (IOException e) {
            try {
                if (out != null)
                    out.close();
            } catch (IOException x) {
            }
            this.setStatusText("File not saved! Error Opening file.");
            this.generateMenuItem.setEnabled(false);
        }
    }

    /**
     * Builds the frame in a fixed order: crate types and list models, then the splash, a network
     * probe that sets offlineValidation, the board scan (which uses the splash and the list
     * models), the widgets, the background, and finally the directories from EASYRackBuilder.ini.
     * offlineValidation is decided before initBoardList because every board handler is created
     * with it.
     */
    public CaenEASYRackBuilder() {
        setVisible(false);

        // getAbsolutePath of "." ends in the separator and a dot, so two characters are cut.
        // Example: /home/u/. becomes /home/u.
        this.appDir = this.appDir.substring(0, appDir.length() - 2);
        int i, j;
        // Every crate starts as EASY3000, matching the initial button text "Switch to EASY4000".
        for (i = 0; i < 6; i++) {
            this.types[i + 1] = "EASY3000";
        }
        for (j = 0; j < 21; j++) {
            slotGrid[i][j] = 0;
        }
        boardModels = new DefaultListModel();
        boardSizes = new DefaultListModel();
        boardTypes = new DefaultListModel();
        boardSlots = new DefaultListModel();
        boardVersions = new DefaultListModel();
        boardOffsets = new DefaultListModel();
        this.splash = new Splash();
        this.splash.setLocationRelativeTo(null);
        this.splash.setVisible(true);
        this.splash.setStatus("Finding a network connection...");
        // A malformed URL shows an error dialog and ends the program with status -1.
        try {
            dtdUrl = new URL("http://www.vendor.example/xml/CAEN_EASY_Board.dtd");
        } catch (MalformedURLException e) {
            JOptionPane.showConfirmDialog(this, e.getMessage(),
                    "Error (0x007392)\n Fatal Error!", JOptionPane.OK_CANCEL_OPTION);
            System.exit(-1);
        }
        try {
            // Fetching the DTD content is the network test; any IOException switches every later
            // handler to local validation.
            URLConnection urlConn = dtdUrl.openConnection();
            urlConn.getContent();
        } catch (IOException e) {
            offlineValidation = true;
        }
        if (offlineValidation == true)
            this.splash.setStatus("Network not found! Using local validation!");
        try {
            // The splash message stays up for one second before the scan starts.
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
        }
        this.splash.setStatus("Finding EASY Board XML Files.....");
        initBoardList();
        initComponents();


        int sizeW, sizeH;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the fixed 915 by 734 frame. Example: a 1920 by 1080 screen gives x 502 and y
        // 173.
        sizeW = (screenSize.width - 915) / 2;
        sizeH = (screenSize.height - 734) / 2;

        this.setBounds(sizeW, sizeH, 915, 734);
        ((javax.swing.JPanel) getContentPane()).setOpaque(false);
        ImageIcon icon = new ImageIcon(this.getClass().getResource("/images/BackGround1.jpg"));
        background = new JLabel(icon);
        background.setVerticalAlignment(JLabel.TOP);
        background.setHorizontalAlignment(JLabel.LEFT);
        background.setOpaque(false);
        // The background label sits in the frame's layered pane at the lowest possible layer,
        // behind everything, and the non-opaque content pane lets it show through.
        getLayeredPane().add(background, new Integer(Integer.MIN_VALUE));
        background.setBounds(0, 0, icon.getIconWidth(), icon.getIconHeight());
        try {
            // The ini file's first line gives the rack XML directory and the second the
            // update-file directory, each as key=value. split takes the text between the first and
            // second "=", so "XMLDir =/data/xml" gives /data/xml. A missing file or read error
            // leaves both directories null.
            BufferedReader ini = new BufferedReader(new InputStreamReader(new FileInputStream(
                    new File("EASYRackBuilder.ini"))));
            String xmlPath = ini.readLine();
            String binPath = ini.readLine();
            ini.close();
            if (xmlPath != null && binPath != null && xmlPath.contains("=")
                    && binPath.contains("=")) {
                String[] xmlDirString = xmlPath.split("=");
                String[] binDirString = binPath.split("=");
                xmlDir = new File(xmlDirString[1]);
                binDir = new File(binDirString[1]);
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e2) {
        }
        ((javax.swing.JPanel) getContentPane()).setOpaque(false);
        this.splash.setVisible(false);
        // The list shows the models collected by initBoardList.
        this.boardList.setModel(this.boardModels);
        aboutDialog = new AboutDialog();
        aboutDialog.setLocationRelativeTo(this);

        this.setVisible(true);
    }

    /**
     * Creates every widget with absolute positions: the board list and selected-board panel on the
     * left, the status bar at the bottom, and the rack pane with a switch button and two image
     * panes at the same bounds for each crate. Listener objects receive this frame so they can
     * call its handlers. The generate item starts disabled.
     */
    private void initComponents() {
        this.boardsPanel = new javax.swing.JPanel();
        this.boardsScrollPane = new javax.swing.JScrollPane();
        this.boardList = new javax.swing.JList();
        this.boardListTitle = new javax.swing.JLabel();
        this.statusBar = new javax.swing.JToolBar();
        this.statusLabel = new javax.swing.JLabel();
        this.rackPane = new javax.swing.JLayeredPane();
        this.crate1SwitchButton = new javax.swing.JButton();
        this.crate1Easy3000Pane = new javax.swing.JLayeredPane();
        this.crate1Easy3000Image = new javax.swing.JLabel();
        this.crate2SwitchButton = new javax.swing.JButton();
        this.crate2Easy3000Pane = new javax.swing.JLayeredPane();
        this.crate2Easy3000Image = new javax.swing.JLabel();
        this.crate3SwitchButton = new javax.swing.JButton();
        this.crate3Easy3000Pane = new javax.swing.JLayeredPane();
        this.crate3Easy3000Image = new javax.swing.JLabel();
        this.crate4SwitchButton = new javax.swing.JButton();
        this.crate4Easy3000Pane = new javax.swing.JLayeredPane();
        this.crate4Easy3000Image = new javax.swing.JLabel();
        this.crate5SwitchButton = new javax.swing.JButton();
        this.crate5Easy3000Pane = new javax.swing.JLayeredPane();
        this.crate5Easy3000Image = new javax.swing.JLabel();
        this.crate6SwitchButton = new javax.swing.JButton();
        this.crate6Easy3000Pane = new javax.swing.JLayeredPane();
        this.crate6Easy3000Image = new javax.swing.JLabel();
        this.crate1Easy4000Pane = new javax.swing.JLayeredPane();
        this.crate1Easy4000Image = new javax.swing.JLabel();
        this.crate2Easy4000Pane = new javax.swing.JLayeredPane();
        this.crate2Easy4000Image = new javax.swing.JLabel();
        this.crate3Easy4000Pane = new javax.swing.JLayeredPane();
        this.crate3Easy4000Image = new javax.swing.JLabel();
        this.crate4Easy4000Pane = new javax.swing.JLayeredPane();
        this.crate4Easy4000Image = new javax.swing.JLabel();
        this.crate5Easy4000Pane = new javax.swing.JLayeredPane();
        this.crate5Easy4000Image = new javax.swing.JLabel();
        this.crate6Easy4000Pane = new javax.swing.JLayeredPane();
        this.crate6Easy4000Image = new javax.swing.JLabel();
        this.branchNameLabel = new javax.swing.JLabel();
        this.branchNameField = new javax.swing.JTextField();
        this.branchNameHint = new javax.swing.JLabel();
        this.selectedBoardPanel = new javax.swing.JPanel();
        this.selectedBoardLabel = new javax.swing.JLabel();
        this.menuBar = new javax.swing.JMenuBar();
        this.configMenu = new javax.swing.JMenu();
        this.openMenuItem = new javax.swing.JMenuItem();
        this.jSeparator1 = new javax.swing.JSeparator();
        this.saveMenuItem = new javax.swing.JMenuItem();
        this.saveAsMenuItem = new javax.swing.JMenuItem();
        this.jSeparator2 = new javax.swing.JSeparator();
        this.generateMenuItem = new javax.swing.JMenuItem();
        this.jSeparator3 = new javax.swing.JSeparator();
        this.exitMenuItem = new JMenuItem();
        this.aboutMenu = new javax.swing.JMenu();
        this.aboutMenuItem = new javax.swing.JMenuItem();
        // With a null layout every child needs its own setBounds.
        getContentPane().setLayout(null);
        // Closing disposes the frame unless formWindowClosing has switched the close operation.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("EASY Rack Builder"); // NOI18N
        setBackground(new java.awt.Color(153, 153, 153));
        setResizable(false);
        addWindowFocusListener(new WindowFocusForwarder(this));
        addWindowListener(new WindowCloseForwarder(this));

        this.boardsPanel.setLayout(new AbsoluteLayout());
        this.boardsPanel.setForeground(new java.awt.Color(255, 255, 255));
        this.boardsPanel.setAutoscrolls(true);
        this.boardsPanel.setMaximumSize(new java.awt.Dimension(120, 300));
        this.boardsScrollPane.setBackground(new java.awt.Color(255, 255, 255));
        this.boardsScrollPane.setBorder(javax.swing.BorderFactory.createLineBorder(new Color(0, 0, 0)));
        this.boardsScrollPane.setAlignmentX(0.0F);
        this.boardsScrollPane.setAlignmentY(0.0F);
        this.boardList.setBorder(new javax.swing.border.MatteBorder(null));
        this.boardList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        this.boardList.setToolTipText("Single Click to choose a Board");
        this.boardList.addMouseMotionListener(new BuilderMotionTracker(this));
        this.boardList.addMouseListener(new BuilderClickHandler(this));
        this.boardsScrollPane.setViewportView(this.boardList);
        this.boardsPanel.add(this.boardsScrollPane, new AbsoluteConstraints(3, 0, 100, 513));
        getContentPane().add(this.boardsPanel);
        this.boardsPanel.setBounds(-1, 17, 103, 514);
        this.boardListTitle.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 10));
        this.boardListTitle.setText(" Acme EASY Boards");

        this.boardListTitle.setOpaque(true);
        getContentPane().add(this.boardListTitle);
        this.boardListTitle.setBounds(0, 2, 100, 13);
        this.statusBar.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        this.statusBar.setFloatable(false);

        this.statusLabel.setText(" Choose a Board to insert in Acme EASY Crate");

        this.statusBar.add(this.statusLabel);

        getContentPane().add(this.statusBar);
        this.statusBar.setBounds(0, 657, 910, 20);

        this.rackPane.setBackground(new java.awt.Color(153, 153, 153));
        this.rackPane.setBorder(javax.swing.BorderFactory.createLineBorder(new Color(0, 0, 0)));
        // Pointer motion over the rack pane drives mode and the held board's position.
        this.rackPane.addMouseMotionListener(new BuilderHoverHandler(this));
        this.crate1SwitchButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10));
        this.crate1SwitchButton.setText("Switch to EASY4000");
        this.crate1SwitchButton.setAlignmentY(0.0F);
        this.crate1SwitchButton.setFocusable(false);
        this.crate1SwitchButton.setMargin(new java.awt.Insets(2, 0, 2, 0));
        this.crate1SwitchButton.addActionListener(new BuilderCommandListener(this));
        this.crate1SwitchButton.addMouseListener(new BuilderReleaseListener(this));
        // Each switch button sits near the lower right of its crate, inside the rack pane.
        this.crate1SwitchButton.setBounds(240, 175, 102, 20);
        this.rackPane.add(this.crate1SwitchButton, javax.swing.JLayeredPane.DEFAULT_LAYER);

        this.crate1Easy3000Image.setIcon(new javax.swing.ImageIcon(
                this.getClass().getResource("/images/EASY3000-00.jpg")));
        this.crate1Easy3000Image.setBounds(-1, 0, 382, 195);

        crate1Easy3000Pane.add(crate1Easy3000Image,
                javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate1Easy3000Pane.setBounds(10, 10, 383, 195);
        // Crate panes lie at x 10 or 410 and y 10, 212 or 415, two columns by three rows numbered
        // left to right, then top to bottom.
        rackPane.add(crate1Easy3000Pane, javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate2SwitchButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10));
        crate2SwitchButton.setText("Switch to EASY4000");
        crate2SwitchButton.setAlignmentY(0.0F);
        crate2SwitchButton.setFocusable(false);
        crate2SwitchButton.setMargin(new java.awt.Insets(2, 0, 2, 0));
        crate2SwitchButton.addActionListener(new BuilderToolListener(this));
        crate2SwitchButton.addMouseListener(new BuilderReleaseListener(this));
        crate2SwitchButton.setBounds(640, 175, 102, 20);
        rackPane.add(crate2SwitchButton, javax.swing.JLayeredPane.DEFAULT_LAYER);

        crate2Easy3000Image.setIcon(new javax.swing.ImageIcon(
                this.getClass().getResource("/images/EASY3000-01.jpg")));
        crate2Easy3000Image.setBounds(-1, 0, 382, 195);

        crate2Easy3000Pane.add(crate2Easy3000Image,
                javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate2Easy3000Pane.setBounds(410, 10, 383, 195);
        rackPane.add(crate2Easy3000Pane, javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate3SwitchButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10));
        crate3SwitchButton.setText("Switch to EASY4000");
        crate3SwitchButton.setAlignmentY(0.0F);
        crate3SwitchButton.setFocusable(false);
        crate3SwitchButton.setMargin(new java.awt.Insets(2, 0, 2, 0));
        crate3SwitchButton.addActionListener(new Crate3SwitchForwarder(this));
        crate3SwitchButton.setBounds(240, 377, 102, 20);
        rackPane.add(crate3SwitchButton, javax.swing.JLayeredPane.DEFAULT_LAYER);

        crate3Easy3000Image.setIcon(new javax.swing.ImageIcon(
                this.getClass().getResource("/images/EASY3000-02.jpg")));
        crate3Easy3000Image.setBounds(-1, 0, 382, 195);

        crate3Easy3000Pane.add(crate3Easy3000Image,
                javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate3Easy3000Pane.setBounds(10, 212, 383, 195);
        rackPane.add(crate3Easy3000Pane, javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate4SwitchButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10));
        crate4SwitchButton.setText("Switch to EASY4000");
        crate4SwitchButton.setAlignmentY(0.0F);
        crate4SwitchButton.setFocusable(false);
        crate4SwitchButton.setMargin(new java.awt.Insets(2, 0, 2, 0));
        crate4SwitchButton.addActionListener(new Crate4SwitchForwarder(this));
        crate4SwitchButton.setBounds(640, 377, 102, 20);
        rackPane.add(crate4SwitchButton, javax.swing.JLayeredPane.DEFAULT_LAYER);

        crate4Easy3000Image.setIcon(new javax.swing.ImageIcon(
                this.getClass().getResource("/images/EASY3000-03.jpg")));
        crate4Easy3000Image.setBounds(-1, 0, 382, 195);

        crate4Easy3000Pane.add(crate4Easy3000Image,
                javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate4Easy3000Pane.setBounds(410, 212, 383, 195);
        rackPane.add(crate4Easy3000Pane, javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate5SwitchButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10));
        crate5SwitchButton.setText("Switch to EASY4000");
        crate5SwitchButton.setAlignmentY(0.0F);
        crate5SwitchButton.setFocusable(false);
        crate5SwitchButton.setMargin(new java.awt.Insets(2, 0, 2, 0));
        crate5SwitchButton.addActionListener(new Crate5SwitchForwarder(this));
        crate5SwitchButton.setBounds(240, 580, 102, 20);
        rackPane.add(crate5SwitchButton, javax.swing.JLayeredPane.DEFAULT_LAYER);

        crate5Easy3000Image.setIcon(new javax.swing.ImageIcon(
                this.getClass().getResource("/images/EASY3000-04.jpg")));
        crate5Easy3000Image.setBounds(-1, 0, 382, 195);

        crate5Easy3000Pane.add(crate5Easy3000Image,
                javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate5Easy3000Pane.setBounds(10, 415, 383, 195);
        rackPane.add(crate5Easy3000Pane, javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate6SwitchButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10));
        crate6SwitchButton.setText("Switch to EASY4000");
        crate6SwitchButton.setAlignmentY(0.0F);
        crate6SwitchButton.setFocusable(false);
        crate6SwitchButton.setMargin(new java.awt.Insets(2, 0, 2, 0));
        crate6SwitchButton.addActionListener(new Crate6SwitchForwarder(this));
        crate6SwitchButton.setBounds(640, 580, 102, 20);
        rackPane.add(crate6SwitchButton, javax.swing.JLayeredPane.DEFAULT_LAYER);

        crate6Easy3000Image.setIcon(new javax.swing.ImageIcon(
                this.getClass().getResource("/images/EASY3000-05.jpg")));
        crate6Easy3000Image.setBounds(-1, 0, 382, 195);

        crate6Easy3000Pane.add(crate6Easy3000Image,
                javax.swing.JLayeredPane.DEFAULT_LAYER);

        crate6Easy3000Pane.setBounds(410, 415, 383, 195);
        rackPane.add(crate6Easy3000Pane, javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate1Easy4000Image.setIcon(new javax.swing.ImageIcon(
                this.getClass().getResource("/images/EASY4000-00.jpg")));
        crate1Easy4000Image.setBounds(-1, 0, 382, 195);

        crate1Easy4000Pane.add(crate1Easy4000Image,
                javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate1Easy4000Pane.setBounds(10, 10, 383, 195);
        // The EASY4000 panes use the same bounds as the EASY3000 panes of the same crate; the
        // switch handlers decide which one is visible.
        rackPane.add(crate1Easy4000Pane, javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate2Easy4000Image.setIcon(new javax.swing.ImageIcon(
                this.getClass().getResource("/images/EASY4000-01.jpg")));
        crate2Easy4000Image.setBounds(-1, 0, 360, 195);

        crate2Easy4000Pane.add(crate2Easy4000Image,
                javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate2Easy4000Pane.setBounds(410, 10, 383, 195);
        rackPane.add(crate2Easy4000Pane, javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate3Easy4000Image.setIcon(new javax.swing.ImageIcon(
                this.getClass().getResource("/images/EASY4000-02.jpg")));
        crate3Easy4000Image.setBounds(-1, 0, 382, 195);

        crate3Easy4000Pane.add(crate3Easy4000Image,
                javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate3Easy4000Pane.setBounds(10, 212, 383, 195);
        rackPane.add(crate3Easy4000Pane, javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate4Easy4000Image.setIcon(new javax.swing.ImageIcon(
                this.getClass().getResource("/images/EASY4000-03.jpg")));
        crate4Easy4000Image.setBounds(-1, 0, 360, 195);

        crate4Easy4000Pane.add(crate4Easy4000Image,
                javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate4Easy4000Pane.setBounds(410, 212, 383, 195);
        rackPane.add(crate4Easy4000Pane, javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate5Easy4000Image.setIcon(new javax.swing.ImageIcon(
                this.getClass().getResource("/images/EASY4000-04.jpg")));
        crate5Easy4000Image.setBounds(-1, 0, 382, 195);

        crate5Easy4000Pane.add(crate5Easy4000Image,
                javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate5Easy4000Pane.setBounds(10, 415, 383, 195);
        rackPane.add(crate5Easy4000Pane, javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate6Easy4000Image.setIcon(new javax.swing.ImageIcon(
                this.getClass().getResource("/images/EASY4000-05.jpg")));
        crate6Easy4000Image.setBounds(-1, 0, 360, 195);

        crate6Easy4000Pane.add(crate6Easy4000Image,
                javax.swing.JLayeredPane.DEFAULT_LAYER);
        crate6Easy4000Pane.setBounds(410, 415, 383, 195);
        rackPane.add(crate6Easy4000Pane, javax.swing.JLayeredPane.DEFAULT_LAYER);
        branchNameLabel.setFont(new java.awt.Font("MS Sans Serif", java.awt.Font.BOLD, 12));
        branchNameLabel.setText("Branch Controller Name");
        branchNameLabel.setBounds(20, 620, 150, 20);
        rackPane.add(branchNameLabel, javax.swing.JLayeredPane.DEFAULT_LAYER);
        branchNameField.setText("Acme Branch Controller");
        branchNameField.setBorder(null);
        branchNameField.setBounds(170, 622, 180, 15);
        rackPane.add(branchNameField, javax.swing.JLayeredPane.DEFAULT_LAYER);
        branchNameHint
                .setText("(require uppercase/lowercase letters and/or numbers.)");
        branchNameHint.setBounds(360, 622, 330, 15);
        rackPane.add(branchNameHint, javax.swing.JLayeredPane.DEFAULT_LAYER);

        getContentPane().add(rackPane);
        // The rack pane starts at x 104, right of the board list column.
        rackPane.setBounds(104, 0, 807, 656);

        selectedBoardPanel.setLayout(new AbsoluteLayout());
        selectedBoardPanel.setBackground(new java.awt.Color(167, 166, 166));
        selectedBoardPanel
                .setBorder(javax.swing.BorderFactory.createLineBorder(new Color(0, 0, 0)));
        selectedBoardPanel
                .addMouseMotionListener(new MouseMoveForwarder(this));
        selectedBoardPanel.addMouseListener(new MouseClickForwarder(this));
        selectedBoardLabel.setText("Selected Board");
        selectedBoardPanel.add(selectedBoardLabel, new AbsoluteConstraints(6, 5, -1, -1));
        getContentPane().add(selectedBoardPanel);
        // Boards chosen from the list first appear in this 99 by 120 panel.
        selectedBoardPanel.setBounds(2, 535, 99, 120);
        configMenu.setText(" EASY Rack configuration");

        configMenu
                .addMouseListener(new MouseReleaseForwarder(this));
        openMenuItem.setText("Open");
        openMenuItem
                .addActionListener(new OpenActionForwarder(this));
        configMenu.add(openMenuItem);
        configMenu.add(jSeparator1);
        saveMenuItem.setText("Save");
        saveMenuItem
                .addActionListener(new SaveActionForwarder(this));
        configMenu.add(saveMenuItem);
        saveAsMenuItem.setText("Save as ..");
        saveAsMenuItem
                .addMouseListener(new SaveAsReleaseForwarder(this));
        configMenu.add(saveAsMenuItem);
        configMenu.add(jSeparator2);
        generateMenuItem.setText("Generate Branch's update file");
        // Generation stays disabled until a rack file is saved or opened.
        generateMenuItem.setEnabled(false);
        generateMenuItem
                .addMouseListener(new GenerateReleaseForwarder(this));
        configMenu.add(generateMenuItem);
        configMenu.add(jSeparator3);
        exitMenuItem.setText("Exit");
        exitMenuItem
                .addActionListener(new ExitActionForwarder(this));
        configMenu.add(exitMenuItem);
        menuBar.add(configMenu);
        aboutMenu.setText("About");
        aboutMenuItem.setText("Acme EASY Rack Builder");
        aboutMenuItem.addActionListener(new BuilderActionListener(this));
        aboutMenu.add(aboutMenuItem);
        menuBar.add(aboutMenu);
        setJMenuBar(menuBar);
    }

    /**
     * Closes the About dialog whenever the main frame regains focus while the dialog is showing.
     */
    void formWindowGainedFocus(final WindowEvent e) {
        if (this.aboutDialog.isShowing()) {
            this.aboutDialog.dispose();
        }
    }

    /**
     * Asks whether to save when there are unsaved changes; Cancel keeps the program running. Yes
     * saves to savedPath, or through the save chooser when there is none, and any other answer
     * goes on. Then both directories are written to EASYRackBuilder.ini and the program exits with
     * status 0.
     */
    void formWindowClosing(final WindowEvent e) {
        String message = "Do you want to save the current configuration?";
        // Switching to DO_NOTHING_ON_CLOSE keeps the frame from being disposed when the user
        // cancels.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        int answer;
        if (!this.configSaved)
            answer = JOptionPane.showConfirmDialog(this, message, "Exit program",
                    JOptionPane.YES_NO_CANCEL_OPTION);
        else
            answer = JOptionPane.NO_OPTION;
        if (answer != JOptionPane.CANCEL_OPTION) {
            if (answer == JOptionPane.YES_OPTION) {
                if (this.savedPath.equals(""))
                    this.saveConfigAs();
                else
                    this.saveRackFile(this.savedPath);
            }
            // A null xmlDir or binDir raises a NullPointerException, which is caught so the
            // program still exits.
            try {
                PrintWriter ini = new PrintWriter(new FileOutputStream("EASYRackBuilder.ini"));
                ini.write("XMLDir =" + this.xmlDir.getAbsolutePath() + "\n");
                ini.write("BinDir =" + this.binDir.getAbsolutePath() + "\n");
                ini.close();
            } catch (FileNotFoundException ex) {
            } catch (IOException | NullPointerException ex) {
            }
            System.exit(0);
        }
    }

    /**
     * Moving over the board list replaces a placement message with the default prompt and, with a
     * board held, hides that board and sets mode to Left. substring(0, 6) needs a status text of
     * at least six characters.
     */
    void boardListMouseMoved(final MouseEvent e) {
        if (this.statusLabel.getText().substring(0, 6).equals(" Board")) {
            this.setStatusText("Choose a Board to insert in Acme EASY Crate");
        }
        if (this.boardHeld) {
            this.boardPanels[this.selectedBoard].setVisible(false);
            this.mode = "Left";
        }
    }

    /**
     * Creates the panel for the board selected in the list and shows it in the selected-board
     * panel. With no board in play it pops a new index; otherwise the current index is reused and
     * its old panel replaced, so a second choice does not consume another index. The board is not
     * held yet: the user must press it, which handlePress handles in Home mode.
     */
    void boardListMousePressed(final MouseEvent e) {
        configSaved = false;
        // getSelectedIndex picks the same entry in all six parallel models.
        String model = boardModels.elementAt(boardList.getSelectedIndex()).toString();
        if (!this.boardHeld && this.selectedBoard == -1) {
            this.boardHeld = false;
            this.selectedBoard = (Integer) this.freeIndices.pop();
            boardPanels[selectedBoard] = new BoardPanel(model,
                    Integer.parseInt(boardSizes.elementAt(boardList.getSelectedIndex()).toString()),
                    boardTypes.elementAt(boardList.getSelectedIndex()).toString(),
                    Integer.parseInt(boardSlots.elementAt(boardList.getSelectedIndex()).toString()),
                    boardVersions.elementAt(boardList.getSelectedIndex()).toString(),
                    Integer.parseInt(boardOffsets.elementAt(boardList.getSelectedIndex()).toString()));
        } else {
            this.selectedBoardPanel.remove(boardPanels[selectedBoard]);
            this.selectedBoardPanel.updateUI();
            boardPanels[selectedBoard] = new BoardPanel(model,
                    Integer.parseInt(boardSizes.elementAt(boardList.getSelectedIndex()).toString()),
                    boardTypes.elementAt(boardList.getSelectedIndex()).toString(),
                    Integer.parseInt(boardSlots.elementAt(boardList.getSelectedIndex()).toString()),
                    boardVersions.elementAt(boardList.getSelectedIndex()).toString(),
                    Integer.parseInt(boardOffsets.elementAt(boardList.getSelectedIndex()).toString()));
            this.boardHeld = false;
        }
        boardPanels[selectedBoard].addMouseListener(new BuilderClickListener(this));
        boardPanels[selectedBoard].addMouseMotionListener(new BuilderMotionListener(this));
        // A board of size -1 is drawn 20 px high at y 60, others at their own height at y 30; both
        // are centred on x 50. Example: width 30 gives x 35.
        if (Integer.parseInt(boardSizes.elementAt(boardList.getSelectedIndex()).toString()) != -1) {
            this.selectedBoardPanel.add(boardPanels[selectedBoard],
                    new AbsoluteConstraints(50 - boardPanels[selectedBoard].getWidth() / 2, 30,
                            boardPanels[selectedBoard].getWidth(),
                            boardPanels[selectedBoard].getBoardHeight()));
        } else {
            this.selectedBoardPanel.add(boardPanels[selectedBoard],
                    new AbsoluteConstraints(50 - boardPanels[selectedBoard].getWidth() / 2, 60,
                            boardPanels[selectedBoard].getWidth(), 20));
        }
        // A panel hidden by boardListMouseMoved is shown again.
        if (!boardPanels[selectedBoard].isVisible()) {
            boardPanels[selectedBoard].setVisible(true);
        }
        boardPanels[selectedBoard].updateUI();
        this.mode = "Home";
        this.setStatusText("Click on Board " + boardPanels[selectedBoard].getBoardName() + " to drag it");
        // Placed boards cannot be picked up until this board is placed or let go of.
        this.pickEnabled = false;
    }

    /**
     * Moving over the rack pane keeps the switch buttons in step: all disabled while a board is
     * held, otherwise each enabled only for an empty crate. A held board arriving from the
     * selected-board panel or the list is moved into the rack pane, first at (600, 800), below the
     * pane's 656 px height, until handleMove puts it under the pointer. mode becomes Center before
     * handleMove runs.
     */
    void rackPaneMouseMoved(final MouseEvent e) {
        if (this.boardHeld)
            setSwitchButtonsEnabled(this.crateEmpty, false);
        else
            setSwitchButtonsEnabled(this.crateEmpty, true);
        if (this.boardHeld && this.mode.equals("Home")) {
            this.boardPanels[this.selectedBoard].setVisible(true);
            this.selectedBoardPanel.remove(this.boardPanels[this.selectedBoard]);
            this.rackPane.add(this.boardPanels[this.selectedBoard],
                    new AbsoluteConstraints(600, 800, this.boardPanels[this.selectedBoard].getWidth(),
                            this.boardPanels[this.selectedBoard].getBoardHeight()));
            this.selectedBoardPanel.updateUI();
            this.rackPane.updateUI();
        }
        if (this.boardHeld && this.mode.equals("Left")) {
            this.boardPanels[this.selectedBoard].setVisible(true);
            this.boardList.remove(this.boardPanels[this.selectedBoard]);
            this.rackPane.add(this.boardPanels[this.selectedBoard],
                    new AbsoluteConstraints(600, 800, this.boardPanels[this.selectedBoard].getWidth(),
                            this.boardPanels[this.selectedBoard].getBoardHeight()));
            this.boardList.updateUI();
            this.rackPane.updateUI();
        }
        this.mode = "Center";
        handleMove(e);
    }

    /**
     * Toggles crate 1 between the two types: it shows one image pane, hides the other, flips the
     * button text that saveRackFile reads and updates types[1] used for placement. The button's
     * current text names the type being switched to.
     */
    void crate1SwitchButtonActionPerformed(final ActionEvent event) {
        if (this.crate1SwitchButton.getText().equals("Switch to EASY4000")) {
            this.crate1Easy4000Pane.setVisible(true);
            this.rackPane.moveToBack(this.crate1Easy3000Pane);
            this.crate1Easy3000Pane.setVisible(false);
            this.crate1SwitchButton.setText("Switch to EASY3000");
            this.crate1SwitchButton.setToolTipText("Press to switch to EASY 3000 Create");
            this.types[1] = "EASY4000";
        } else {
            this.crate1Easy3000Pane.setVisible(true);
            this.rackPane.moveToBack(this.crate1Easy4000Pane);
            this.crate1Easy4000Pane.setVisible(false);
            this.crate1SwitchButton.setText("Switch to EASY4000");
            this.crate1SwitchButton.setToolTipText("Press to switch to EASY 4000 Create");
            this.types[1] = "EASY3000";
        }
    }

    /**
     * Same toggle for crate 2, updating types[2].
     */
    void crate2SwitchButtonActionPerformed(final ActionEvent event) {
        if (this.crate2SwitchButton.getText().equals("Switch to EASY4000")) {
            this.crate2Easy4000Pane.setVisible(true);
            this.rackPane.moveToBack(this.crate2Easy3000Pane);
            this.crate2Easy3000Pane.setVisible(false);
            this.crate2SwitchButton.setText("Switch to EASY3000");
            this.crate2SwitchButton.setToolTipText("Press to switch to EASY 3000 Create");
            this.types[2] = "EASY4000";
        } else {
            this.crate2Easy3000Pane.setVisible(true);
            this.rackPane.moveToBack(this.crate2Easy4000Pane);
            this.crate2Easy4000Pane.setVisible(false);
            this.crate2SwitchButton.setText("Switch to EASY4000");
            this.crate2SwitchButton.setToolTipText("Press to switch to EASY 4000 Create");
            this.types[2] = "EASY3000";
        }
    }

    /**
     * Same toggle for crate 3, updating types[3].
     */
    void crate3SwitchButtonActionPerformed(final ActionEvent event) {
        if (this.crate3SwitchButton.getText().equals("Switch to EASY4000")) {
            this.crate3Easy4000Pane.setVisible(true);
            this.rackPane.moveToBack(this.crate3Easy3000Pane);
            this.crate3Easy3000Pane.setVisible(false);
            this.crate3SwitchButton.setText("Switch to EASY3000");
            this.crate3SwitchButton.setToolTipText("Press to switch to EASY 3000 Create");
            this.types[3] = "EASY4000";
        } else {
            this.crate3Easy3000Pane.setVisible(true);
            this.rackPane.moveToBack(this.crate3Easy4000Pane);
            this.crate3Easy4000Pane.setVisible(false);
            this.crate3SwitchButton.setText("Switch to EASY4000");
            this.crate3SwitchButton.setToolTipText("Press to switch to EASY 4000 Create");
            this.types[3] = "EASY3000";
        }
    }

    /**
     * Same toggle for crate 4, updating types[4].
     */
    void crate4SwitchButtonActionPerformed(final ActionEvent event) {
        if (this.crate4SwitchButton.getText().equals("Switch to EASY4000")) {
            this.crate4Easy4000Pane.setVisible(true);
            this.rackPane.moveToBack(this.crate4Easy3000Pane);
            this.crate4Easy3000Pane.setVisible(false);
            this.crate4SwitchButton.setText("Switch to EASY3000");
            this.crate4SwitchButton.setToolTipText("Press to switch to EASY 3000 Create");
            this.types[4] = "EASY4000";
        } else {
            this.crate4Easy3000Pane.setVisible(true);
            this.rackPane.moveToBack(this.crate4Easy4000Pane);
            this.crate4Easy4000Pane.setVisible(false);
            this.crate4SwitchButton.setText("Switch to EASY4000");
            this.crate4SwitchButton.setToolTipText("Press to switch to EASY 4000 Create");
            this.types[4] = "EASY3000";
        }
    }

    /**
     * Same toggle for crate 5, updating types[5].
     */
    void crate5SwitchButtonActionPerformed(final ActionEvent event) {
        if (this.crate5SwitchButton.getText().equals("Switch to EASY4000")) {
            this.crate5Easy4000Pane.setVisible(true);
            this.rackPane.moveToBack(this.crate5Easy3000Pane);
            this.crate5Easy3000Pane.setVisible(false);
            this.crate5SwitchButton.setText("Switch to EASY3000");
            this.crate5SwitchButton.setToolTipText("Press to switch to EASY 3000 Create");
            this.types[5] = "EASY4000";
        } else {
            this.crate5Easy3000Pane.setVisible(true);
            this.rackPane.moveToBack(this.crate5Easy4000Pane);
            this.crate5Easy4000Pane.setVisible(false);
            this.crate5SwitchButton.setText("Switch to EASY4000");
            this.crate5SwitchButton.setToolTipText("Press to switch to EASY 4000 Create");
            this.types[5] = "EASY3000";
        }
    }

    /**
     * Same toggle for crate 6, updating types[6].
     */
    void crate6SwitchButtonActionPerformed(final ActionEvent event) {
        if (this.crate6SwitchButton.getText().equals("Switch to EASY4000")) {
            this.crate6Easy4000Pane.setVisible(true);
            this.rackPane.moveToBack(this.crate6Easy3000Pane);
            this.crate6Easy3000Pane.setVisible(false);
            this.crate6SwitchButton.setText("Switch to EASY3000");
            this.crate6SwitchButton.setToolTipText("Press to switch to EASY 3000 Create");
            this.types[6] = "EASY4000";
        } else {
            this.crate6Easy3000Pane.setVisible(true);
            this.rackPane.moveToBack(this.crate6Easy4000Pane);
            this.crate6Easy4000Pane.setVisible(false);
            this.crate6SwitchButton.setText("Switch to EASY4000");
            this.crate6SwitchButton.setToolTipText("Press to switch to EASY 4000 Create");
            this.types[6] = "EASY3000";
        }
    }

    /**
     * When a held board comes back from the rack pane or the list, it is moved into the
     * selected-board panel at the pointer and its origin is stored; mode then becomes Home and
     * handleMove keeps the board under the pointer.
     */
    void selectedBoardPanelMouseMoved(final MouseEvent e) {
        if (this.boardHeld && this.mode.equals("Center")) {
            this.boardPanels[this.selectedBoard].setVisible(true);
            this.rackPane.remove(this.boardPanels[this.selectedBoard]);
            this.boardPanels[this.selectedBoard].setOriginX(e.getPoint().x);
            this.boardPanels[this.selectedBoard].setOriginY(e.getPoint().y);
            this.selectedBoardPanel.add(this.boardPanels[this.selectedBoard],
                    new AbsoluteConstraints(e.getPoint().x, e.getPoint().y,
                            this.boardPanels[this.selectedBoard].getWidth(),
                            this.boardPanels[this.selectedBoard].getBoardHeight()));
            this.selectedBoardPanel.updateUI();
            this.rackPane.updateUI();
        }
        if (this.boardHeld && this.mode.equals("Left")) {
            this.boardPanels[this.selectedBoard].setVisible(true);
            this.boardList.remove(this.boardPanels[this.selectedBoard]);
            this.boardPanels[this.selectedBoard].setOriginX(e.getPoint().x);
            this.boardPanels[this.selectedBoard].setOriginY(e.getPoint().y);
            this.selectedBoardPanel.add(this.boardPanels[this.selectedBoard],
                    new AbsoluteConstraints(e.getPoint().x, e.getPoint().y,
                            this.boardPanels[this.selectedBoard].getWidth(),
                            this.boardPanels[this.selectedBoard].getBoardHeight()));
            this.selectedBoardPanel.updateUI();
            this.boardList.updateUI();
        }
        this.mode = "Home";
        handleMove(e);
    }

    /**
     * A press on the panel itself while holding returns the board's index to freeIndices and lets
     * go of the board.
     */
    void selectedBoardPanelMousePressed(final MouseEvent e) {
        if (this.boardHeld) {
            this.selectedBoardPanel.remove(this.boardPanels[this.selectedBoard]);
            this.selectedBoardPanel.updateUI();
            // The panel stays in boardPanels until the index is popped again and its entry
            // overwritten.
            this.freeIndices.push(this.selectedBoard);
            this.boardHeld = false;
            this.selectedBoard = -1;
            this.pickEnabled = true;
        }
    }

    /**
     * Opening the menu with unsaved changes disables generation, since the update file is built
     * from the file at savedPath, which would not include those changes.
     */
    void configMenuMouseReleased(final MouseEvent e) {
        if (!this.configSaved) {
            this.generateMenuItem.setEnabled(false);
        }
    }

    /**
     * Asks to save unsaved changes as on exit, clears the rack, then lets the user choose a rack
     * file. A file that parses is replayed crate by crate: each non-EMPTY crate first gets its
     * type and pane, then every saved board goes through restoreBoard. The rack is cleared before
     * the chooser opens, so a cancelled chooser leaves it empty.
     */
    void openMenuItemActionPerformed(final ActionEvent e) {
        String message = "Do you want to save the current configuration?";
        int answer;
        if (!this.configSaved)
            answer = JOptionPane.showConfirmDialog(this, message, "Open new Configuration",
                    JOptionPane.YES_NO_CANCEL_OPTION);
        else
            answer = JOptionPane.NO_OPTION;
        if (answer != JOptionPane.CANCEL_OPTION) {
            if (answer == JOptionPane.YES_OPTION) {
                if (this.savedPath.equals(""))
                    this.saveConfigAs();
                else
                    this.saveRackFile(this.savedPath);
            }
            // The selected-board panel is emptied and its title label added back.
            this.selectedBoardPanel.removeAll();
            this.selectedBoardPanel.add(this.selectedBoardLabel, new AbsoluteConstraints(6, 5, -1, -1));
            // Every board panel with a stored handle is removed from the rack pane; null handles
            // throw inside equals and are skipped by the catch.
            for (int i = 0; i < 127; i++) {
                try {
                    if (!this.boardComponents[i].equals(null)) {
                        this.rackPane.remove(this.boardPanels[i]);
                    }
                } catch (Exception ex) {
                }
            }
            // The slot and area tables and crateEmpty go back to their start values.
            this.slotGrid = new int[7][22];
            this.powerSupplyIndex = new int[7];
            this.fanControlIndex = new int[7];
            for (int i = 1; i < 7; i++)
                this.crateEmpty[i] = true;
            // The index stack is refilled with 1 to 126, as in initBoardList.
            this.freeIndices = new Stack();
            for (int i = 126; i > 0; i--) {
                this.freeIndices.push(i);
            }
            JFileChooser fc = new JFileChooser();
            if (xmlDir != null)
                fc.setCurrentDirectory(xmlDir);
            fc.addChoosableFileFilter(new XmlFileFilter());
            if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                String name = fc.getSelectedFile().getName();
                String rackFile = fc.getSelectedFile().getAbsolutePath();
                this.xmlDir = fc.getCurrentDirectory();
                // savedPath is set before loading; a failed parse resets it below.
                this.savedPath = rackFile;
                try {
                    if (loadRackFile(rackFile)) {
                        // Handler crates 0 to 5 are crates 1 to 6 here. An EMPTY crate keeps its
                        // current type and pane.
                        for (int i = 0; i < 6; i++) {
                            Vector boards = rackHandler.getCrateBoards(i);
                            if (!rackHandler.getCrateName(i).equals("EMPTY")) {
                                switch (i) {
                                    case 0:
                                        // A crate named EASY3000 gets the EASY3000 pane; any other
                                        // non-EMPTY name is treated as EASY4000.
                                        if (rackHandler.getCrateName(i).equals("EASY3000")) {
                                            this.crate1Easy3000Pane.setVisible(true);
                                            this.rackPane.moveToBack(this.crate1Easy4000Pane);
                                            this.crate1Easy4000Pane.setVisible(false);
                                            this.crate1SwitchButton.setText("Switch to EASY4000");
                                            this.crate1SwitchButton.setToolTipText("Press to switch to EASY 4000 Create");
                                            this.types[1] = "EASY3000";
                                            break;
                                        }
                                        this.crate1Easy4000Pane.setVisible(true);
                                        this.rackPane.moveToBack(this.crate1Easy3000Pane);
                                        this.crate1Easy3000Pane.setVisible(false);
                                        this.crate1SwitchButton.setText("Switch to EASY3000");
                                        this.crate1SwitchButton.setToolTipText("Press to switch to EASY 3000 Create");
                                        this.types[1] = "EASY4000";
                                        break;
                                    case 1:
                                        if (rackHandler.getCrateName(i).equals("EASY3000")) {
                                            this.crate2Easy3000Pane.setVisible(true);
                                            this.rackPane.moveToBack(this.crate2Easy4000Pane);
                                            this.crate2Easy4000Pane.setVisible(false);
                                            this.crate2SwitchButton.setText("Switch to EASY4000");
                                            this.crate2SwitchButton.setToolTipText("Press to switch to EASY 4000 Create");
                                            this.types[2] = "EASY3000";
                                            break;
                                        }
                                        this.crate2Easy4000Pane.setVisible(true);
                                        this.rackPane.moveToBack(this.crate2Easy3000Pane);
                                        this.crate2Easy3000Pane.setVisible(false);
                                        this.crate2SwitchButton.setText("Switch to EASY3000");
                                        this.crate2SwitchButton.setToolTipText("Press to switch to EASY 3000 Create");
                                        this.types[2] = "EASY4000";
                                        break;
                                    case 2:
                                        if (rackHandler.getCrateName(i).equals("EASY3000")) {
                                            this.crate3Easy3000Pane.setVisible(true);
                                            this.rackPane.moveToBack(this.crate3Easy4000Pane);
                                            this.crate3Easy4000Pane.setVisible(false);
                                            this.crate3SwitchButton.setText("Switch to EASY4000");
                                            this.crate3SwitchButton.setToolTipText("Press to switch to EASY 4000 Create");
                                            this.types[3] = "EASY3000";
                                            break;
                                        }
                                        this.crate3Easy4000Pane.setVisible(true);
                                        this.rackPane.moveToBack(this.crate3Easy3000Pane);
                                        this.crate3Easy3000Pane.setVisible(false);
                                        this.crate3SwitchButton.setText("Switch to EASY3000");
                                        this.crate3SwitchButton.setToolTipText("Press to switch to EASY 3000 Create");
                                        this.types[3] = "EASY4000";
                                        break;
                                    case 3:
                                        if (rackHandler.getCrateName(i).equals("EASY3000")) {
                                            this.crate4Easy3000Pane.setVisible(true);
                                            this.rackPane.moveToBack(this.crate4Easy4000Pane);
                                            this.crate4Easy4000Pane.setVisible(false);
                                            this.crate4SwitchButton.setText("Switch to EASY4000");
                                            this.crate4SwitchButton.setToolTipText("Press to switch to EASY 4000 Create");
                                            this.types[4] = "EASY3000";
                                            break;
                                        }
                                        this.crate4Easy4000Pane.setVisible(true);
                                        this.rackPane.moveToBack(this.crate4Easy3000Pane);
                                        this.crate4Easy3000Pane.setVisible(false);
                                        this.crate4SwitchButton.setText("Switch to EASY3000");
                                        this.crate4SwitchButton.setToolTipText("Press to switch to EASY 3000 Create");
                                        this.types[4] = "EASY4000";
                                        break;
                                    case 4:
                                        if (rackHandler.getCrateName(i).equals("EASY3000")) {
                                            this.crate5Easy3000Pane.setVisible(true);
                                            this.rackPane.moveToBack(this.crate5Easy4000Pane);
                                            this.crate5Easy4000Pane.setVisible(false);
                                            this.crate5SwitchButton.setText("Switch to EASY4000");
                                            this.crate5SwitchButton.setToolTipText("Press to switch to EASY 4000 Create");
                                            this.types[5] = "EASY3000";
                                            break;
                                        }
                                        this.crate5Easy4000Pane.setVisible(true);
                                        this.rackPane.moveToBack(this.crate5Easy3000Pane);
                                        this.crate5Easy3000Pane.setVisible(false);
                                        this.crate5SwitchButton.setText("Switch to EASY3000");
                                        this.crate5SwitchButton.setToolTipText("Press to switch to EASY 3000 Create");
                                        this.types[5] = "EASY4000";
                                        break;
                                    case 5:
                                        if (rackHandler.getCrateName(i).equals("EASY3000")) {
                                            this.crate6Easy3000Pane.setVisible(true);
                                            this.rackPane.moveToBack(this.crate6Easy4000Pane);
                                            this.crate6Easy4000Pane.setVisible(false);
                                            this.crate6SwitchButton.setText("Switch to EASY4000");
                                            this.crate6SwitchButton.setToolTipText("Press to switch to EASY 4000 Create");
                                            this.types[6] = "EASY3000";
                                            break;
                                        }
                                        this.crate6Easy4000Pane.setVisible(true);
                                        this.rackPane.moveToBack(this.crate6Easy3000Pane);
                                        this.crate6Easy3000Pane.setVisible(false);
                                        this.crate6SwitchButton.setText("Switch to EASY3000");
                                        this.crate6SwitchButton.setToolTipText("Press to switch to EASY 3000 Create");
                                        this.types[6] = "EASY4000";
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // Boards are taken from the front of the handler's vector until it is
                            // empty, so each is restored once and the vector is consumed.
                            while (!boards.isEmpty()) {
                                BoardEntry entry = (BoardEntry) boards.remove(0);
                                this.restoreBoard(i + 1, entry.getModel(), entry.getSize(), entry.getSlot(),
                                        entry.getType(), entry.getVersion(), entry.getOffset());
                                this.mode = "Center";
                            }
                        }
                    } else {
                        this.setStatusText("Can't load file " + name
                                + "! The file is generated with a older version of AcmeEasyRackBulder!");
                        // Nothing was loaded, so there is nothing to save back to or generate from.
                        this.savedPath = "";
                        this.generateMenuItem.setEnabled(false);
                        return;
                    }
                    // Generation is enabled because the loaded file is what it will read.
                    this.branchNameField.setText(rackHandler.getRackName());
                    this.generateMenuItem.setEnabled(true);
                } catch (Exception ex) {
                    this.setStatusText("Can't load file " + name + "!");
                }
            }
        }
    }

    /**
     * Saves to savedPath, or asks for a file through saveConfigAs when none is set.
     */
    void saveMenuItemActionPerformed(final ActionEvent event) {
        if (!this.savedPath.equals(""))
            this.saveRackFile(this.savedPath);
        else
            this.saveConfigAs();
    }

    /**
     * Always asks for a new file, whatever savedPath holds.
     */
    void saveAsMenuItemMouseReleased(final MouseEvent e) {
        this.saveConfigAs();
    }

    // Converts the saved rack configuration into the Branch Controller update file:
    // every byte is written as hex text, followed by the checksum.
    void generateMenuItemMouseReleased(final MouseEvent event) {
        // The output is a sequence of bytes, each written as two hex characters. In order: a fixed
        // 17-byte header, a 28-byte name, six 16-bit group counts, two 16-bit parameter counts,
        // one 32-byte record per distinct parameter, one flag byte per distinct parameter, the
        // per-crate tables and finally the checksum. Every 16- and 32-bit value goes out low byte
        // first; only the checksum goes high byte first. Any exception raised on the way,
        // including an array index out of range, lands in the outer catch and leaves the error
        // text on the status bar, possibly with part of the file already written; the file is
        // closed either way.
        BufferedOutputStream os = null;
        try {
            // The update file is built from the saved rack file, not from the on-screen state.
            String rackPath = this.savedPath;
            SAXParserFactory factory = SAXParserFactory.newInstance();
            Vector parameters = new Vector();
            Vector uniqueParameters = new Vector();
            // Handler validation follows the network test made at startup.
            BranchXmlHandler branchHandler = new BranchXmlHandler(this.offlineValidation);
            short[] groupCounts = {0, 0, 0, 0, 0, 0};
            // addressTable maps a board address, 0 to 63, to an entry index. It is cleared once
            // before the crates are processed, so entries set for one crate remain when later
            // crates are written.
            int[] addressTable = new int[64];
            byte[] record = new byte[32];
            byte[] header = {35, 45, 45, 62, 84, 65, 66, 76, 69, 80, 82, 69, 83, 60, 45, 45, 35};
            byte[] branchName = new byte[28];
            short groupCount = 0;
            // Resetting the checksum makes it cover only this file's characters.
            this.checksum = 0;
            boolean parsed;
            try {
                SAXParser parser = factory.newSAXParser();
                parser.parse(new File(rackPath), branchHandler);
                parsed = true;
            } catch (SAXException se) {
                this.setStatusText(se.getMessage());
                parsed = false;
            }
            if (parsed) {
                JFileChooser fc = new JFileChooser();
                if (this.binDir != null)
                    fc.setCurrentDirectory(this.binDir);
                if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                    String binPath = fc.getSelectedFile().getAbsolutePath();
                    // An existing file at the chosen path is overwritten.
                    os = new BufferedOutputStream(new FileOutputStream(binPath));
                    this.binDir = fc.getCurrentDirectory();
                    // column counts the bytes on the current line, 0 to 44, and is passed to
                    // writeHexByte to end each line.
                    int column = 0;
                    for (int k = 0; k < 17; k++) {
                        writeHexByte(os, header[k], column);
                        if (++column == 45)
                            column = 0;
                    }
                    for (int k = 0; k < 28; k++)
                        branchName[k] = 0;
                    // Up to 28 characters of the branch name are used; unused bytes stay 0 and the
                    // filter below turns them into blanks. Example: Ab-1 gives A, b, blank, 1 and
                    // 24 blanks.
                    if (this.branchNameField.getText().length() < 29) {
                        for (int k = 0; k < this.branchNameField.getText().length(); k++)
                            branchName[k] = (byte) this.branchNameField.getText().charAt(k);
                    } else {
                        for (int k = 0; k < 28; k++)
                            branchName[k] = (byte) this.branchNameField.getText().charAt(k);
                    }
                    for (int k = 0; k < 28; k++) {
                        // only letters and digits are kept, everything else becomes a blank
                        if (branchName[k] < 48 || branchName[k] > 57 && branchName[k] < 65
                                || branchName[k] > 90 && branchName[k] < 97 || branchName[k] > 122)
                            branchName[k] = 32;
                        writeHexByte(os, branchName[k], column);
                        if (++column == 45)
                            column = 0;
                    }
                    for (int k = 0; k < 64; k++)
                        addressTable[k] = 0;
                    // First pass over the parsed crates. A group is a run of consecutive channels
                    // of one board with the same IdNode, so IdNodes 0,0,1,1,1,2
                    // give 3 groups. lastChannel starts at -1, so the first channel of each board
                    // always opens a group.
                    for (int crate = 0; crate < 6; crate++) {
                        // Each crate's group total is written as two bytes, low first; 300 gives
                        // 0x2C then 0x01. A crate with no boards writes 0.
                        short total = 0;
                        for (int b = 0; b < branchHandler.getCrate(crate).boards.size(); b++) {
                            groupCount = 0;
                            short lastChannel = -1;
                            // Boards and channels are copied through their copy constructors
                            // before being read.
                            ModuleDefinition board = new ModuleDefinition(
                                    (ModuleDefinition) branchHandler.getCrate(crate).boards.elementAt(b));
                            for (int c = 0; c < board.channels.size(); c++) {
                                ModuleGroup channel = new ModuleGroup(
                                        (ModuleGroup) board.channels.elementAt(c));
                                if (channel.idNode != lastChannel) {
                                    groupCount++;
                                    lastChannel = (short) channel.idNode;
                                }
                            }
                            total += groupCount;
                        }
                        groupCounts[crate] = total;
                        // The byte cast keeps the low 8 bits.
                        writeHexByte(os, (byte) groupCounts[crate], column);
                        if (++column == 45)
                            column = 0;
                        writeHexByte(os, (byte) (groupCounts[crate] >> 8 & 0xFF), column);
                        if (++column == 45)
                            column = 0;
                    }
                    // NUMERIC and BINARY parameters are collected first, so they take the lowest
                    // positions in uniqueParameters. numericCount is the list size before any
                    // other type is added.
                    for (int k = 0; k < branchHandler.getParams().size(); k++) {
                        ConnectionSpec spec = new ConnectionSpec(
                                (ConnectionSpec) branchHandler.getParams().elementAt(k));
                        if (spec.type.equals("NUMERIC") || spec.type.equals("BINARY")) {
                            parameters.addElement(spec);
                            addUnique(uniqueParameters, spec);
                        }
                    }
                    // numericCount is the number of distinct NUMERIC and BINARY parameters.
                    short numericCount = (short) uniqueParameters.size();
                    writeHexByte(os, (byte) numericCount, column);
                    if (++column == 45)
                        column = 0;
                    writeHexByte(os, (byte) (numericCount >> 8 & 0xFF), column);
                    if (++column == 45)
                        column = 0;
                    // Every other type is appended after the numeric ones. otherCount is
                    // only what this loop added to the list.
                    for (int k = 0; k < branchHandler.getParams().size(); k++) {
                        ConnectionSpec spec = new ConnectionSpec(
                                (ConnectionSpec) branchHandler.getParams().elementAt(k));
                        if (!spec.type.equals("NUMERIC") && !spec.type.equals("BINARY")) {
                            parameters.addElement(spec);
                            addUnique(uniqueParameters, spec);
                        }
                    }
                    // otherCount is the number of distinct parameters of any other type.
                    short otherCount = (short) (uniqueParameters.size() - numericCount);
                    writeHexByte(os, (byte) otherCount, column);
                    if (++column == 45)
                        column = 0;
                    writeHexByte(os, (byte) (otherCount >> 8 & 0xFF), column);
                    if (++column == 45)
                        column = 0;
                    // One flag per distinct parameter, in the same order as the records.
                    byte[] monitorFlags = new byte[uniqueParameters.size()];
                    for (int k = 0; k < uniqueParameters.size(); k++) {
                        ConnectionSpec spec = new ConnectionSpec((ConnectionSpec) uniqueParameters.elementAt(k));
                        // encodeRecord clears and refills the one shared buffer, so each record is
                        // written out before the next call.
                        encodeRecord(record, spec);
                        for (int r = 0; r < 32; r++) {
                            writeHexByte(os, record[r], column);
                            if (++column == 45)
                                column = 0;
                        }
                        // The three names tested first get flag 0 even when their dir is MON.
                        // After them, any MON parameter and the listed setting names get 1, and
                        // everything else gets 0. The flags go out as one block after all records,
                        // not next to each record.
                        if (spec.name.equals("Rel") || spec.name.equals("SerNum")
                                || spec.name.equals("RemBdName")) {
                            monitorFlags[k] = 0;
                        } else if (spec.dir.equals("MON") || spec.name.equals("V0Set")
                                || spec.name.equals("V1Set") || spec.name.equals("Pw")
                                || spec.name.equals("TRMPw") || spec.name.equals("48VSrv")
                                || spec.name.equals("PwEn")) {
                            monitorFlags[k] = 1;
                        } else {
                            monitorFlags[k] = 0;
                        }
                    }
                    for (int k = 0; k < uniqueParameters.size(); k++) {
                        writeHexByte(os, monitorFlags[k], column);
                        if (++column == 45)
                            column = 0;
                    }
                    // Crates with no groups write nothing in this section. For the rest the order
                    // is group names, group sizes, channel parameter counts, parameter registers,
                    // parameter indices, entry addresses, entry groups, the address table and
                    // entry channel numbers.
                    for (int crate = 0; crate < 6; crate++) {
                        if (groupCounts[crate] != 0) {
                            // These arrays are sized by the first-pass total in groupCounts.
                            byte[][] groupNames = new byte[groupCounts[crate]][8];
                            short[] groupSizes = new short[groupCounts[crate]];
                            // Each board's groupCount, kept for its channel addresses below.
                            short[] boardGroupCounts = new short[branchHandler.getCrate(crate).boards.size()];
                            int entryCount = 0;
                            int groupIndex = 0;
                            for (int b = 0; b < branchHandler.getCrate(crate).boards.size(); b++) {
                                short groupsInBoard = 0;
                                // lastChannel starts at 0 here, not -1 as in the first pass, so a
                                // board whose first IdNode is 0 opens no group at its first
                                // channel. Example: IdNodes 0,0,1,1,1 give groupsInBoard 1 and
                                // groupCount 2, the same 2 groups the first pass counted.
                                short lastChannel = 0;
                                short groupStart = 0;
                                ModuleDefinition board = new ModuleDefinition(
                                        (ModuleDefinition) branchHandler.getCrate(crate).boards.elementAt(b));
                                for (int c = 0; c < board.channels.size(); c++) {
                                    ModuleGroup channel = new ModuleGroup(
                                            (ModuleGroup) board.channels.elementAt(c));
                                    // A new group starts at each IdNode change; its name is the
                                    // board name, written as 8 bytes as soon as the group starts.
                                    if (channel.idNode != lastChannel) {
                                        groupsInBoard++;
                                        lastChannel = (short) channel.idNode;
                                        for (int k = 0; k < 8; k++)
                                            groupNames[b][k] = 0;
                                        // A board name longer than 8 characters runs past the
                                        // 8-byte name entry and throws, ending generation through
                                        // the outer catch.
                                        for (int k = 0; k < board.name.length(); k++)
                                            groupNames[groupIndex][k] = (byte) board.name.charAt(k);
                                        // A group's size is recorded when the next group starts:
                                        // channels since the previous start. Example: IdNodes
                                        // 0,0,1,1,1 record 2 here at the change, and the
                                        // loop end records the last 3.
                                        groupSizes[groupIndex] = (short) (c - groupStart);
                                        groupStart = (short) c;
                                        entryCount += groupSizes[groupIndex];
                                        for (int k = 0; k < 8; k++) {
                                            writeHexByte(os, groupNames[groupIndex][k], column);
                                            if (++column == 45)
                                                column = 0;
                                        }
                                        groupIndex++;
                                    }
                                }
                                for (int k = 0; k < 8; k++)
                                    groupNames[b][k] = 0;
                                for (int k = 0; k < board.name.length(); k++)
                                    groupNames[groupIndex][k] = (byte) board.name.charAt(k);
                                // Closes the board's last group with the channels left after the
                                // last change.
                                groupSizes[groupIndex] = (short) (board.channels.size() - groupStart);
                                entryCount += groupSizes[groupIndex];
                                // groupCount is the board's group total, kept in boardGroupCounts
                                // for the address pass.
                                groupCount = (short) (groupsInBoard + 1);
                                boardGroupCounts[b] = groupCount;
                                for (int k = 0; k < 8; k++) {
                                    writeHexByte(os, groupNames[groupIndex][k], column);
                                    if (++column == 45)
                                        column = 0;
                                }
                                groupIndex++;
                            }
                            // Group sizes in group order, two bytes each, low first.
                            for (int k = 0; k < groupCounts[crate]; k++) {
                                writeHexByte(os, (byte) groupSizes[k], column);
                                if (++column == 45)
                                    column = 0;
                                writeHexByte(os, (byte) (groupSizes[k] >> 8 & 0xFF), column);
                                if (++column == 45)
                                    column = 0;
                            }
                            // Per channel, the number of its parameters as two bytes;
                            // parameterCount sums them to size the tables below.
                            int parameterCount = 0;
                            for (int b = 0; b < branchHandler.getCrate(crate).boards.size(); b++) {
                                ModuleDefinition board = new ModuleDefinition(
                                        (ModuleDefinition) branchHandler.getCrate(crate).boards.elementAt(b));
                                for (int c = 0; c < board.channels.size(); c++) {
                                    ModuleGroup channel = new ModuleGroup(
                                            (ModuleGroup) board.channels.elementAt(c));
                                    parameterCount += (byte) channel.parameters.size();
                                    writeHexByte(os, (byte) channel.parameters.size(), column);
                                    if (++column == 45)
                                        column = 0;
                                    writeHexByte(os, (byte) (channel.parameters.size() >> 8 & 0xFF), column);
                                    if (++column == 45)
                                        column = 0;
                                }
                            }
                            // One register and one index per channel parameter, and one address,
                            // group and channel number per channel.
                            short[] parameterRegisters = new short[parameterCount];
                            short[] parameterIndices = new short[parameterCount];
                            byte[] entryAddresses = new byte[entryCount];
                            byte[] entryGroups = new byte[entryCount];
                            int[] entryChannels = new int[entryCount];
                            int parameterIndex = 0;
                            int entryIndex = 0;
                            // groupNumber counts groups across all boards of the crate and is
                            // recorded as each channel's group.
                            short groupNumber = 0;
                            for (int b = 0; b < branchHandler.getCrate(crate).boards.size(); b++) {
                                short lastChannel = 0;
                                ModuleDefinition board = new ModuleDefinition(
                                        (ModuleDefinition) branchHandler.getCrate(crate).boards.elementAt(b));
                                int channelInGroup = 0;
                                // The board's group total from the names pass feeds the address
                                // formula.
                                groupCount = boardGroupCounts[b];
                                for (int c = 0; c < board.channels.size(); c++) {
                                    ModuleGroup channel = new ModuleGroup(
                                            (ModuleGroup) board.channels.elementAt(c));
                                    if (channel.idNode != lastChannel) {
                                        groupNumber++;
                                        channelInGroup = 0;
                                        lastChannel = (short) channel.idNode;
                                    }
                                    // In an EASY4000 crate a board with a single group is counted
                                    // as 2; after the increment the test no longer matches, so it
                                    // applies once per board.
                                    if (groupCount == 1 && branchHandler.getCrate(crate).name.equals("EASY4000"))
                                        groupCount++;
                                    // For span 0 every channel of the board shares the board
                                    // slot. Otherwise, with slot 2, groupCount 4, offset 1
                                    // and IdNode 3, the result is 2 * 4 + 1 + 3 = 12. The value
                                    // indexes the 64-entry address table, so it must lie in 0..63.
                                    // Values from 128 turn negative in the byte cast, and either
                                    // case throws.
                                    byte address;
                                    if (board.span == 0)
                                        address = (byte) board.slot;
                                    else
                                        address = (byte) (board.slot * groupCount + board.offset
                                                + channel.idNode);
                                    // Two channels with the same address leave the later entry
                                    // index in the table.
                                    addressTable[address] = entryIndex;
                                    entryAddresses[entryIndex] = address;
                                    entryGroups[entryIndex] = (byte) groupNumber;
                                    // channelInGroup is the channel's position within its group,
                                    // reset to 0 at each group change.
                                    entryChannels[entryIndex] = channelInGroup;
                                    channelInGroup++;
                                    entryIndex++;
                                    for (int p = 0; p < channel.parameters.size(); p++) {
                                        ConnectionSpec spec = new ConnectionSpec(
                                                (ConnectionSpec) channel.parameters.elementAt(p));
                                        // The register is the parameter's id, kept to its low 16
                                        // bits.
                                        parameterRegisters[parameterIndex] = (short) spec.id;
                                        boolean found = false;
                                        int k = 0;
                                        // Linear search for the parameter in uniqueParameters.
                                        // When none matches, k runs past the end and elementAt
                                        // throws, ending generation through the outer catch.
                                        while (!found) {
                                            ConnectionSpec candidate = new ConnectionSpec(
                                                    (ConnectionSpec) uniqueParameters.elementAt(k));
                                            if (candidate.matches(spec)) {
                                                found = true;
                                                continue;
                                            }
                                            k++;
                                        }
                                        // parameter indices start after the 32 header records
                                        parameterIndices[parameterIndex] = (short) (k + 32);
                                        parameterIndex++;
                                    }
                                }
                                // A board whose first IdNode is 0 does not trigger the
                                // change test above. Advancing here keeps that first channel from
                                // sharing a group number with the previous board's last group.
                                groupNumber++;
                            }
                            // Registers, then indices, two bytes each, low first.
                            for (int k = 0; k < parameterCount; k++) {
                                writeHexByte(os, (byte) parameterRegisters[k], column);
                                if (++column == 45)
                                    column = 0;
                                writeHexByte(os, (byte) (parameterRegisters[k] >> 8 & 0xFF), column);
                                if (++column == 45)
                                    column = 0;
                            }
                            for (int k = 0; k < parameterCount; k++) {
                                writeHexByte(os, (byte) parameterIndices[k], column);
                                if (++column == 45)
                                    column = 0;
                                writeHexByte(os, (byte) (parameterIndices[k] >> 8 & 0xFF), column);
                                if (++column == 45)
                                    column = 0;
                            }
                            // Entry addresses, then entry group numbers, one byte each.
                            for (int k = 0; k < entryCount; k++) {
                                writeHexByte(os, entryAddresses[k], column);
                                if (++column == 45)
                                    column = 0;
                            }
                            for (int k = 0; k < entryCount; k++) {
                                writeHexByte(os, entryGroups[k], column);
                                if (++column == 45)
                                    column = 0;
                            }
                            // All 64 address table entries, four bytes each, low first, so 256
                            // bytes per crate.
                            for (int k = 0; k < 64; k++) {
                                writeHexByte(os, (byte) (addressTable[k] & 0xFFL), column);
                                if (++column == 45)
                                    column = 0;
                                writeHexByte(os, (byte) ((addressTable[k] & 0xFF00L) >> 8), column);
                                if (++column == 45)
                                    column = 0;
                                writeHexByte(os, (byte) ((addressTable[k] & 0xFF0000L) >> 16), column);
                                if (++column == 45)
                                    column = 0;
                                writeHexByte(os, (byte) ((addressTable[k] & 0xFF000000L) >> 24), column);
                                if (++column == 45)
                                    column = 0;
                            }
                            // Each entry's channel number within its group, four bytes, low first.
                            for (int k = 0; k < entryCount; k++) {
                                writeHexByte(os, (byte) (entryChannels[k] & 0xFFL), column);
                                if (++column == 45)
                                    column = 0;
                                writeHexByte(os, (byte) ((entryChannels[k] & 0xFF00L) >> 8), column);
                                if (++column == 45)
                                    column = 0;
                                writeHexByte(os, (byte) ((entryChannels[k] & 0xFF0000L) >> 16), column);
                                if (++column == 45)
                                    column = 0;
                                writeHexByte(os, (byte) ((entryChannels[k] & 0xFF000000L) >> 24), column);
                                if (++column == 45)
                                    column = 0;
                            }
                        }
                    }
                    // These two bytes are written raw, not as hex, and are not added to the
                    // checksum; they follow the data whatever the current column.
                    os.write(4);
                    os.write(10);
                    // The checksum is captured before its own digits are written, which add to
                    // this.checksum but not to sum. It goes out high byte first, and widths 0 to 3
                    // never reach 44, so writeHexByte adds no newline. Example: sum 0x00012345
                    // writes 00012345.
                    long sum = this.checksum;
                    writeHexByte(os, (byte) ((sum & 0xFF000000L) >> 24), 0);
                    writeHexByte(os, (byte) ((sum & 0xFF0000L) >> 16), 1);
                    writeHexByte(os, (byte) ((sum & 0xFF00L) >> 8), 2);
                    writeHexByte(os, (byte) (sum & 0xFFL), 3);
                    // Final newline after the checksum line.
                    os.write(10);
                    os.close();
                    this.setStatusText("Branch Controller file generated with success!!!");
                }
            }
        } catch (Exception e) {
            try {
                if (os != null)
                    os.close();
            } catch (IOException x) {
            }
            this.setStatusText("Error during the Branch Controller file generation!!!");
        }
    }

    /**
     * Works like closing the window, but the ini file is written only when both directories are
     * known; otherwise a message goes to standard output. The program then exits with status 0
     * unless the user cancels.
     */
    void exitMenuItemActionPerformed(final ActionEvent e) {
        String message = "Do you want to save the current configuration?";
        // Keeps the frame from being disposed if the user cancels the prompt.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        int answer;
        if (!this.configSaved)
            answer = JOptionPane.showConfirmDialog(this, message, "Exit program",
                    JOptionPane.YES_NO_CANCEL_OPTION);
        else
            answer = JOptionPane.NO_OPTION;
        if (answer != JOptionPane.CANCEL_OPTION) {
            if (answer == JOptionPane.YES_OPTION) {
                if (this.savedPath.equals(""))
                    this.saveConfigAs();
                else
                    this.saveRackFile(this.savedPath);
            }
            if (this.xmlDir != null && this.binDir != null) {
                try {
                    PrintWriter ini = new PrintWriter(new FileOutputStream("EASYRackBuilder.ini"));
                    ini.println("XMLDir =" + this.xmlDir.getAbsolutePath());
                    ini.println("BinDir =" + this.binDir.getAbsolutePath());
                    ini.close();
                } catch (FileNotFoundException ex) {
                } catch (IOException ex) {
                }
            } else {
                System.out.println("The are problems...");
            }
            System.exit(0);
        }
    }

    /**
     * Shows the About dialog; formWindowGainedFocus closes it once the main frame regains focus.
     */
    void aboutMenuItemActionPerformed(final ActionEvent event) {
        this.aboutDialog.setVisible(true);
    }
}
