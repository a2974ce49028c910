/*
 * Builds up to six crate definitions from a rack XML file during one SAX parse, keeping its
 * progress in fields shared by the callbacks. Each EASY_Crate start creates a RackDefinition, and
 * each EASY_Board start records the slot, type and version. The end of EASY_Board_Size reserves
 * the board's slots and creates the ModuleDefinition, and each EASY_Channel start creates a
 * ModuleGroup. At the end of each EASY_Param, a ConnectionSpec of the kind picked by the last
 * EASY_Param_CarN element is built, merged with any equal earlier one, and attached to the open
 * channel or to the board. Unknown crate names, repeated board slots or channel numbers, and
 * out-of-range or overlapping slots all abort with a SAXException.
 */
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public final class BranchXmlHandler extends DefaultHandler {
    private String text;
    private boolean localDtd;
    private String paramName;
    private String paramType;
    private String paramDir;
    private String paramSign;
    private String paramUnit;
    private String onString;
    private String offString;
    private String labelX;
    private int paramId;
    private long paramMin;
    private long paramMax;
    private int paramDec;
    private int paramRes;
    private int paramExp;
    private String channelName;
    private int channelIdNode;
    private int boardSlot;
    private String boardModel;
    private String crateName;
    /**
     * Fixed room for six crates; crateIndex starts at -1 and each EASY_Crate start raises it
     * first, so the first crate lands at index 0 and a seventh throws
     * ArrayIndexOutOfBoundsException.
     */
    private RackDefinition[] crates;
    /**
     * characters collects text only while this is true. Starts of the value elements set it, and
     * the next endElement clears it.
     */
    private boolean readingText;
    /**
     * Every distinct parameter seen in the whole document; boards and channels hold references to
     * these same objects.
     */
    private Vector paramsList;
    /**
     * Channel numbers of the current board, cleared at each board end, so numbers need only be
     * unique within one board.
     */
    private Vector channelNums;
    /**
     * Board slots of the current crate, cleared at each crate end, so a slot number may repeat in
     * another crate.
     */
    private Vector boardSlots;
    /**
     * Counts EASY_Rack starts and is used only in error messages; it starts at 0, so the first
     * rack is reported as 1.
     */
    private int rackIndex;
    private int crateIndex;
    /**
     * One entry per crate slot, 0 for free and 1 for taken; it is reallocated for each EASY4000 or
     * EASY3000 crate.
     */
    private int[] slotOccupancy;
    private int boardSpan;
    private int slotCount;
    private int channelNum;
    /**
     * Picks the ConnectionSpec form built at each EASY_Param end. It keeps its value until the
     * next EASY_Param_CarN element, and while it is still 0 no parameter is built.
     */
    private int carIndex;
    /**
     * True between an EASY_Channel start with attributes and its end; parameters then go to the
     * channel instead of the board.
     */
    private boolean inChannel;
    private String boardType;
    private String boardVersion;
    private int boardOffset;
    private ModuleGroup currentChannel;
    private ConnectionSpec currentParam;
    private ModuleDefinition currentBoard;

    public BranchXmlHandler(boolean localDtd) {
        this.text = "";
        this.localDtd = false;
        this.crates = new RackDefinition[6];
        this.readingText = false;
        this.paramsList = new Vector();
        this.channelNums = new Vector();
        this.boardSlots = new Vector();
        this.rackIndex = 0;
        this.crateIndex = -1;
        this.boardSpan = 0;
        this.carIndex = 0;
        this.localDtd = localDtd;
    }

    // With localDtd set, every entity resolves to the board DTD in the working directory
    @Override
    public final InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
        String dtdPath = new URL("file:" + new File("").getAbsolutePath() + "/xml/Caen_Easy_Board.dtd").toString();
        InputSource source;
        if (this.localDtd) {
            source = new InputSource(dtdPath);
        } else {
            source = super.resolveEntity(publicId, systemId);
        }
        return source;
    }

    @Override
    public final void error(SAXParseException exception) {
    }

    @Override
    public final void startDocument() {
    }

    @Override
    public final void endDocument() {
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        int i;
        if (qName.equals("EASY_Rack")) {
            this.rackIndex++;

            if (atts.getLength() != 0) {
                for (i = 0; i < atts.getLength(); i++) {
                    if (atts.getQName(i).equals("Name")) {
                        String rackName = atts.getValue(i);
                    }
                }
            }
        }
        if (qName.equals("EASY_Crate")) {
            this.crateIndex++;
            if (atts.getLength() != 0) {
                for (i = 0; i < atts.getLength(); i++) {
                    if (atts.getQName(i).equals("Name")) {
                        // Without a Name attribute, crateName keeps the previous crate's name. If
                        // no crate has set it yet, it is null and the equals call below throws
                        // NullPointerException.
                        this.crateName = atts.getValue(i);
                    }
                }
            }
            // EASY4000 crates get slots 0 to 9 and EASY3000 crates slots 0 to 20. An EMPTY crate
            // allocates nothing, so slotOccupancy and slotCount keep the previous crate's values.
            if (this.crateName.equals("EASY4000")) {
                this.slotOccupancy = new int[10];
                this.slotCount = 10;
                for (i = 0; i < 10; i++) {
                    this.slotOccupancy[i] = 0;
                }
            } else if (this.crateName.equals("EASY3000")) {
                this.slotOccupancy = new int[21];
                this.slotCount = 21;
                for (i = 0; i < 21; i++) {
                    this.slotOccupancy[i] = 0;
                }
            } else if (!this.crateName.equals("EMPTY")) {
                throw new SAXException("ERROR: " + this.crateName + " isn't an existent EASY_Crate!!!");
            }
            // A RackDefinition is stored for EMPTY crates as well, so getCrate returns it rather
            // than null.
            this.crates[this.crateIndex] = new RackDefinition(this.crateName);
        }
        if (qName.equals("EASY_Board") && atts.getLength() != 0) {
            for (i = 0; i < atts.getLength(); i++) {
                if (atts.getQName(i).equals("Slot")) {
                    // boardSlot is set before the duplicate check, so the error message and later
                    // slot checks use the new value.
                    this.boardSlot = Integer.parseInt(atts.getValue(i));
                    Integer intValue = new Integer(Integer.parseInt(atts.getValue(i)));
                    // Example: two boards with Slot="3" in one crate pass the first time and throw
                    // here the second time.
                    if (this.boardSlots.contains(intValue)) {
                        throw new SAXException("ERROR: Rack " + this.rackIndex + " Board " + atts.getValue(i) + " Already Exists!!!");
                    }
                    this.boardSlots.addElement(intValue);
                }
                if (atts.getQName(i).equals("Type")) {
                    this.boardType = atts.getValue(i);
                }
                if (atts.getQName(i).equals("Version")) {
                    this.boardVersion = atts.getValue(i);
                }
            }
        }
        if (qName.equals("EASY_Board_Model")) {
            this.readingText = true;
        }
        if (qName.equals("EASY_Board_Size")) {
            this.readingText = true;
        }
        if (qName.equals("EASY_Board_Offset")) {
            this.readingText = true;
        }
        if (qName.equals("EASY_Param_Car1")) {
            this.carIndex = 1;
        }
        if (qName.equals("EASY_Param_Car2")) {
            this.carIndex = 2;
        }
        if (qName.equals("EASY_Param_Car3")) {
            this.carIndex = 3;
        }
        // A channel element with no attributes creates no ModuleGroup and leaves inChannel
        // unchanged.
        if (qName.equals("EASY_Channel") && atts.getLength() != 0) {
            for (i = 0; i < atts.getLength(); i++) {
                if (atts.getQName(i).equals("Name")) {
                    this.channelName = atts.getValue(i);
                }
                if (atts.getQName(i).equals("IdNode")) {
                    this.channelIdNode = Integer.parseInt(atts.getValue(i));
                }
                // Any of Name, IdNode or Num that is missing keeps the previous channel's value in
                // the new ModuleGroup.
                if (atts.getQName(i).equals("Num")) {
                    this.channelNum = Integer.parseInt(atts.getValue(i));
                    Integer intValue = new Integer(Integer.parseInt(atts.getValue(i)));
                    if (this.channelNums.contains(intValue)) {
                        throw new SAXException("ERROR: Rack " + this.rackIndex + " Board " + this.boardSlot + " Channel " + atts.getValue(i) + " Already Exists!!!");
                    }
                    this.channelNums.addElement(intValue);
                }
            }
            // The group is created now, filled by the parameters that follow, and attached to the
            // board at the channel's end.
            this.currentChannel = new ModuleGroup(this.channelName, this.channelNum, this.channelIdNode);
            this.inChannel = true;
        }
        // As with channels, any missing attribute carries over from the previous parameter.
        if (qName.equals("EASY_Param") && atts.getLength() != 0) {
            for (i = 0; i < atts.getLength(); i++) {
                if (atts.getQName(i).equals("Name")) {
                    this.paramName = atts.getValue(i);
                }
                if (atts.getQName(i).equals("Type")) {
                    this.paramType = atts.getValue(i);
                }
                if (atts.getQName(i).equals("Dir")) {
                    this.paramDir = atts.getValue(i);
                }
                if (atts.getQName(i).equals("Sign")) {
                    this.paramSign = atts.getValue(i);
                }
                if (atts.getQName(i).equals("Id")) {
                    this.paramId = Integer.parseInt(atts.getValue(i));
                }
            }
        }
        if (qName.equals("EASY_Param_Min") || qName.equals("EASY_Param_Max") || qName.equals("EASY_Param_Dec") || qName.equals("EASY_Param_Res") || qName.equals("EASY_Param_UM") || qName.equals("EASY_Param_Exp") || qName.equals("EASY_Param_OnStr") || qName.equals("EASY_Param_OffStr") || qName.equals("EASY_Param_LabX")) {
            this.readingText = true;
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        // The value element just ended is matched below and consumes the text. Any other element
        // that ends while readingText is set just has its text dropped further down.
        if (this.readingText) {
            this.readingText = false;
            if (qName.equals("EASY_Param_Min")) {
                // Decimal only. Blanks, tabs and newlines never reach text, so surrounding
                // whitespace is harmless.
                this.paramMin = Long.parseLong(this.text, 10);
                this.text = "";
                return;
            }
            if (qName.equals("EASY_Param_Max")) {
                // As for the minimum, an empty element leaves text empty and parseLong throws
                // NumberFormatException.
                this.paramMax = Long.parseLong(this.text, 10);
                this.text = "";
                return;
            }
            if (qName.equals("EASY_Param_Dec")) {
                this.paramDec = Integer.parseInt(this.text, 10);
                this.text = "";
                return;
            }
            if (qName.equals("EASY_Param_Res")) {
                this.paramRes = Integer.parseInt(this.text, 10);
                this.text = "";
                return;
            }
            if (qName.equals("EASY_Param_UM")) {
                this.paramUnit = this.text;
                this.text = "";
                return;
            }
            if (qName.equals("EASY_Param_Exp")) {
                this.paramExp = Integer.parseInt(this.text, 10);
                this.text = "";
                return;
            }
            if (qName.equals("EASY_Param_OnStr")) {
                this.onString = this.text;
                this.text = "";
                return;
            }
            if (qName.equals("EASY_Param_OffStr")) {
                this.offString = this.text;
                this.text = "";
                return;
            }
            if (qName.equals("EASY_Param_LabX")) {
                this.labelX = this.text;
                this.text = "";
                return;
            }
            // Model and offset must end before the size element, because the ModuleDefinition is
            // created at the size's end from whatever values are stored then.
            if (qName.equals("EASY_Board_Offset")) {
                this.boardOffset = Integer.parseInt(this.text);
                this.text = "";
                return;
            }
            if (qName.equals("EASY_Board_Model")) {
                this.boardModel = this.text;
                this.text = "";
                return;
            }
            if (qName.equals("EASY_Board_Size")) {
                if (this.boardType.equals("EASY3000") || this.boardType.equals("EASY4000")) {
                    // An EASY4000 crate counts half as many slots per board size unit
                    if (this.crateName.equals("EASY4000")) {
                        // Integer division, so an odd size rounds down: size 3 gives a span of 1.
                        this.boardSpan = Integer.parseInt(this.text) / 2;
                    } else {
                        this.boardSpan = Integer.parseInt(this.text);
                    }
                    // Reserves slots boardSlot to boardSlot + span - 1. Example: an EASY4000 crate
                    // with Slot 3 and size 4 gives span 2 and marks slots 3 and 4. An EASY3000
                    // board at slot 20 with size 2 reaches slot 21, which is not below 21 and
                    // throws.
                    for (int i = this.boardSlot; i < this.boardSlot + this.boardSpan; i++) {
                        // The slot is checked against the current crate's slot count, so a board
                        // of either type in an EASY3000 crate may use slots 0 to 20.
                        if (i < 0 || i >= this.slotCount) {
                            throw new SAXException("ERROR: Board " + i + " have an invalid slot!!!");
                        }
                        if (this.slotOccupancy[i] != 0) {
                            throw new SAXException("ERROR: Board " + i + " have an invalid slot!!!");
                        }
                        this.slotOccupancy[i] = 1;
                    }
                }
                // The size text is dropped for every type, so that it cannot run into the next
                // value read.
                this.text = "";
                // For other board types, boardSpan is still 0 here, so those boards reserve no
                // slots.
                this.currentBoard = new ModuleDefinition(this.boardModel, this.boardSlot, this.boardSpan, this.boardOffset, this.boardVersion);
                this.boardSpan = 0;
                // Resetting the version makes a later board with no Version attribute get ""
                // rather than this board's version; model and offset are not reset.
                this.boardVersion = "";
                return;
            }
            this.text = "";
        }
        if (qName.equals("EASY_Param")) {
            // The three forms take the numeric limits, the on and off strings, or the X label
            // respectively. A carIndex with no case builds nothing.
            switch (this.carIndex) {
                case 1: {
                    this.currentParam = new ConnectionSpec(this.paramName, this.paramType, this.paramDir, this.paramSign, this.paramId, this.paramMin, this.paramMax, this.paramDec, this.paramRes, this.paramUnit, this.paramExp);
                    // addParam may return an earlier equal instance, and that shared instance is
                    // the one attached below.
                    this.currentParam = this.addParam(this.currentParam);
                    if (this.inChannel) {
                        this.currentChannel.addParameter(this.currentParam);
                        break;
                    }
                    this.currentBoard.addParameter(this.currentParam);
                    break;
                }
                case 2: {
                    this.currentParam = new ConnectionSpec(this.paramName, this.paramType, this.paramDir, this.paramSign, this.paramId, this.onString, this.offString);
                    this.currentParam = this.addParam(this.currentParam);
                    if (this.inChannel) {
                        this.currentChannel.addParameter(this.currentParam);
                        break;
                    }
                    this.currentBoard.addParameter(this.currentParam);
                    break;
                }
                case 3: {
                    this.currentParam = new ConnectionSpec(this.paramName, this.paramType, this.paramDir, this.paramSign, this.paramId, this.labelX);
                    this.currentParam = this.addParam(this.currentParam);
                    if (this.inChannel) {
                        this.currentChannel.addParameter(this.currentParam);
                        break;
                    }
                    this.currentBoard.addParameter(this.currentParam);
                    break;
                }
            }
        }
        if (qName.equals("EASY_Channel")) {
            // Vector.contains compares with equals, so the group is added unless an equal one is
            // already in the board's channel list.
            if (!this.currentBoard.channels.contains(this.currentChannel)) {
                this.currentBoard.channels.addElement(this.currentChannel);
            }
            // Parameters after the channel, or on the next board, belong to the board again.
            this.inChannel = false;
        }
        if (qName.equals("EASY_Board")) {
            // Both branches below add the board to the crate at crateIndex, whatever its type.
            this.channelNums.clear();
            if (this.boardType.equals("EASY3000") || this.boardType.equals("EASY4000")) {
                this.crates[this.crateIndex].addBoard(this.currentBoard);
            } else {
                this.crates[this.crateIndex].addBoard(this.currentBoard);
            }
        }
        if (qName.equals("EASY_Crate")) {
            this.boardSlots.clear();
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        // Text is kept only inside the value elements, with tabs, spaces and newlines removed, so
        // "\n  -100\n" becomes "-100".
        if (length != 0 && this.readingText) {
            for (int i = 0; i < length; i++) {
                if (ch[start + i] != '\t' && ch[start + i] != ' ' && ch[start + i] != '\n') {
                    this.text = this.text + ch[start + i];
                }
            }
        }
    }

    @Override
    public final void ignorableWhitespace(char[] ch, int start, int length) {
    }

    /**
     * Valid indexes are 0 to 5. Any other index, or an index for which no crate was parsed, yields
     * null.
     */
    public final RackDefinition getCrate(int i) {
        if (i >= 0 && i <= 5) {
            return this.crates[i];
        }
        return null;
    }

    /**
     * Returns the handler's own Vector, not a copy, so changes made by the caller are seen here.
     */
    public final Vector getParams() {
        return this.paramsList;
    }

    // Returns an equal parameter collected earlier, or stores and returns the given one
    private ConnectionSpec addParam(ConnectionSpec param) {
        boolean found = false;
        int i;
        for (i = 0; i < this.paramsList.size(); ++i) {
            ConnectionSpec tempParam = (ConnectionSpec) this.paramsList.elementAt(i);
            boolean matches = false;

            switch (tempParam.kind) {
                case 1:
                    matches = param.name.equals(tempParam.name)
                            && param.type.equals(tempParam.type)
                            && param.dir.equals(tempParam.dir)
                            && param.sign.equals(tempParam.sign)
                            && param.id == tempParam.id
                            && param.min == tempParam.min
                            && param.max == tempParam.max
                            && param.dec == tempParam.dec
                            && param.res == tempParam.res
                            && param.unit.equals(tempParam.unit)
                            && param.exp == tempParam.exp;
                    break;
                case 2:
                    matches = param.name.equals(tempParam.name)
                            && param.type.equals(tempParam.type)
                            && param.dir.equals(tempParam.dir)
                            && param.sign.equals(tempParam.sign)
                            && param.id == tempParam.id
                            && param.onString.equals(tempParam.onString)
                            && param.offString.equals(tempParam.offString);
                    break;
                case 3:
                    matches = param.name.equals(tempParam.name)
                            && param.type.equals(tempParam.type)
                            && param.dir.equals(tempParam.dir)
                            && param.sign.equals(tempParam.sign)
                            && param.id == tempParam.id
                            && param.labelX.equals(tempParam.labelX);
                    break;
            }

            if (matches) {
                found = true;
                break;
            }
        }
        if (found) {
            return (ConnectionSpec) this.paramsList.elementAt(i);
        }
        this.paramsList.addElement(param);
        return param;
    }
}
