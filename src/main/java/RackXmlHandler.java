/*
 * SAX handler that reads a rack XML document into plain fields: the rack name from EASY_Rack and,
 * for up to six crates in document order, a name and a vector of BoardEntry objects. Each board
 * takes Slot, Type and Version from EASY_Board attributes and takes model, size and offset from
 * the text of child elements; it is stored when EASY_Board ends. Characters collect in one text
 * buffer, which is cleared only when a consumed element ends. Callers parse first and then read
 * results by crate index 0 to 5; any warning or error aborts the parse.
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

public final class RackXmlHandler extends DefaultHandler {
    /**
     * Counts the crates already closed; a seventh EASY_Crate would index past the arrays.
     */
    private int crateIndex = 0;
    /**
     * Filled by startDocument; before a parse each entry is null.
     */
    private Vector[] crateBoards = new Vector[6];
    private String[] crateNames = new String[6];
    private String text = "";
    /**
     * Board fields are never reset, so a board missing an attribute or child element keeps the
     * previous board's value.
     */
    private int slot = -1;
    private String boardType = "";
    private String boardVersion = "";
    private String boardModel = "";
    private int boardOffset = 0;
    private boolean useLocalDtd = false;
    private int boardSize = 0;
    private String rackName;
    private BoardEntry board;

    public final void startDocument() {
        text = "";
        crateBoards[0] = new Vector<BoardEntry>(22);
        crateBoards[1] = new Vector<BoardEntry>(22);
        crateBoards[2] = new Vector<BoardEntry>(22);
        crateBoards[3] = new Vector<BoardEntry>(22);
        crateBoards[4] = new Vector<BoardEntry>(22);
        crateBoards[5] = new Vector<BoardEntry>(22);
    }

    public final void endDocument() {
    }

    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        int index;
        if (qName.equals("EASY_Rack")) {
            if (attributes.getLength() != 0) {
                for (index = 0; index < attributes.getLength(); index++) {
                    if (attributes.getQName(index).equals("Name")) {
                        rackName = attributes.getValue(index);
                    }
                }
            }
        }

        if (qName.equals("EASY_Crate")) {
            if (attributes.getLength() != 0) {
                for (index = 0; index < attributes.getLength(); index++) {
                    if (attributes.getQName(index).equals("Name")) {
                        crateNames[crateIndex] = attributes.getValue(index);
                    }
                }
            }
        }

        if (qName.equals("EASY_Board")) {
            if (attributes.getLength() != 0) {
                for (index = 0; index < attributes.getLength(); index++) {
                    if (attributes.getQName(index).equals("Slot")) {
                        // A non-numeric Slot throws NumberFormatException, which is not a
                        // SAXException.
                        slot = Integer.parseInt(attributes.getValue(index));
                    }

                    if (attributes.getQName(index).equals("Type")) {
                        boardType = attributes.getValue(index);
                    }

                    if (attributes.getQName(index).equals("Version")) {
                        boardVersion = attributes.getValue(index);
                    }
                }
            }
        }

    }

    public final void endElement(String uri, String localName, String qName) {
        if (qName.equals("EASY_Board_Model")) {
            // Whitespace has been stripped inside the value too: text " A 1 " is stored as A1.
            boardModel = text;
            text = "";
        }

        if (qName.equals("EASY_Board_Size")) {
            // Empty or non-numeric text throws NumberFormatException.
            boardSize = Integer.parseInt(text);
            text = "";
        }

        if (qName.equals("EASY_Board_Offset")) {
            boardOffset = Integer.parseInt(text);
            text = "";
        }

        // Model, size and offset must end before their board does, since the entry is built here
        // from the current field values.
        if (qName.equals("EASY_Board")) {
            board = new BoardEntry(slot, boardModel, boardSize, boardType, boardVersion, boardOffset);
            crateBoards[crateIndex].addElement(board);
            text = "";
        }

        if (qName.equals("EASY_Crate")) {
            ++crateIndex;
            text = "";
        }

    }

    public final void characters(char[] ch, int start, int length) {
        if (length != 0) {
            for (int index = 0; index < length; index++) {
                // Only tab, space and newline are dropped; carriage returns and every other
                // character are kept. Text outside the consumed elements is kept too and is
                // prefixed to the next model, size or offset value.
                if (ch[start + index] != '\t' && ch[start + index] != ' ' && ch[start + index] != '\n') {
                    text = text + ch[start + index];
                }
            }
        }

    }

    public final void ignorableWhitespace(char[] ch, int start, int length) {
    }

    /**
     * The index must be 0 to 5; a crate with no Name attribute gives null.
     */
    public final String getCrateName(int index) {
        return crateNames[index];
    }

    public final Vector getCrateBoards(int index) {
        return crateBoards[index];
    }

    public final String getRackName() {
        return rackName;
    }

    public final void warning(SAXParseException exception) throws SAXException {
        throw new SAXException(exception);
    }

    public final void fatalError(SAXParseException exception) throws SAXException {
        throw new SAXException(exception);
    }

    public final void error(SAXParseException exception) throws SAXException {
        throw new SAXException(exception);
    }

    public final InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
        // Same resolution rule as the board handler, pointing at the rack DTD under the working
        // directory.
        URL rackDtdUrl = new URL("file:" + (new File("")).getAbsolutePath() + "/xml/Caen_Easy_Rack.dtd");
        String rackDtdPath = rackDtdUrl.toString();
        InputSource inputSource;
        if (useLocalDtd) {
            inputSource = new InputSource(rackDtdPath);
        } else {
            inputSource = super.resolveEntity(publicId, systemId);
        }

        return inputSource;
    }

    public RackXmlHandler(boolean useLocalDtd) {
        this.useLocalDtd = useLocalDtd;
    }
}
