/*
 * Reads a single board description with SAX: the Type, Slot and Version attributes of EASY_Board,
 * and the text of the model, size and offset elements, which the getters return after parsing.
 * characters gathers non-blank characters into one shared text buffer. endElement moves that
 * buffer into a field and clears it when one of those three elements ends. The buffer is cleared
 * only at document start and after those elements, so text from any other element that comes
 * before one of them is joined into its value. Warnings, errors and fatal errors all abort the
 * parse.
 */
import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public final class BoardDescriptionHandler extends DefaultHandler {
    private String text;
    private String model;
    private String size;
    private String version;
    private String type;
    private int slot;
    private int offset;
    /**
     * Chooses, in resolveEntity, between the DTD file under the working directory and the parser's
     * own lookup of the systemId.
     */
    private boolean localDtd;
    private int index;

    public BoardDescriptionHandler(boolean localDtd) {
        this.text = "";
        this.model = "";
        this.size = "";
        this.version = "";
        this.localDtd = false;
        this.localDtd = localDtd;
    }

    // With localDtd set, every entity resolves to the board DTD in the working directory
    @Override
    public final InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
        // new File("").getAbsolutePath() is the working directory, so the DTD is always looked for
        // in its xml subfolder, whatever entity was asked for.
        String dtdPath = new URL("file:" + new File("").getAbsolutePath() + "/xml/Caen_Easy_Board.dtd").toString();
        InputSource source;
        if (this.localDtd) {
            source = new InputSource(dtdPath);
        } else {
            // DefaultHandler returns null here, which makes the parser open the systemId itself.
            source = super.resolveEntity(publicId, systemId);
        }
        return source;
    }

    @Override
    public final void startDocument() {
        this.text = "";
    }

    @Override
    public final void endDocument() {
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes atts) {
        // Attributes that are missing keep their earlier values; type stays null and slot stays 0
        // if no board element sets them.
        if (qName.equals("EASY_Board") && atts.getLength() != 0) {
            this.index = 0;
            while (this.index < atts.getLength()) {
                if (atts.getQName(this.index).equals("Type")) {
                    this.type = atts.getValue(this.index);
                }
                if (atts.getQName(this.index).equals("Slot")) {
                    // A non-numeric Slot throws NumberFormatException, which is unchecked and
                    // escapes the parse call.
                    this.slot = Integer.parseInt(atts.getValue(this.index));
                }
                if (atts.getQName(this.index).equals("Version")) {
                    this.version = atts.getValue(this.index);
                }
                this.index++;
            }
        }
    }

    @Override
    public final void endElement(String nsName, String sName, String ename) {
        if (ename.equals("EASY_Board_Model")) {
            this.model = this.text;
            this.text = "";
        }
        if (ename.equals("EASY_Board_Size")) {
            this.size = this.text;
            this.text = "";
        }
        if (ename.equals("EASY_Board_Offset")) {
            // An empty or non-numeric offset text throws NumberFormatException here.
            this.offset = Integer.parseInt(this.text);
            this.text = "";
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        if (length != 0) {
            // Chunks add up, so an element delivered in several pieces keeps all of them.
            for (int i = 0; i < length; i++) {
                // Only tab, space and newline are dropped, including inside the value, so " A 1\n"
                // is stored as "A1".
                if (ch[start + i] != '\t' && ch[start + i] != ' ' && ch[start + i] != '\n') {
                    this.text = this.text + ch[start + i];
                }
            }
        }
    }

    @Override
    public final void ignorableWhitespace(char[] ch, int start, int length) {
    }

    public final String getModel() {
        return this.model;
    }

    public final String getSize() {
        return this.size;
    }

    public final String getVersion() {
        return this.version;
    }

    public final String getType() {
        return this.type;
    }

    public final int getSlot() {
        return this.slot;
    }

    public final int getOffset() {
        return this.offset;
    }

    @Override
    public final void warning(SAXParseException exception) throws SAXException {
        // Warnings end the parse too, wrapped in a SAXException, just like errors.
        throw new SAXException(exception);
    }

    @Override
    public final void fatalError(SAXParseException exception) throws SAXException {
        throw new SAXException(exception);
    }

    @Override
    public final void error(SAXParseException exception) throws SAXException {
        throw new SAXException(exception);
    }
}
