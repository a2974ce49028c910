/*
 * SAX handler for board XML that gathers no content. The three error hooks and resolveEntity do
 * their own work, and every other override only calls its superclass version. Warnings,
 * recoverable errors and fatal errors are each rethrown as a SAXException wrapping the parse
 * exception, so any reported problem stops the parse. The constructor flag decides whether
 * external entities are read from the DTD file under xml/ in the working directory or left to the
 * parser's default resolution.
 */
import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public final class BoardXmlHandler extends DefaultHandler {
   /**
    * Fixed by the constructor and read on each resolveEntity call.
    */
   private boolean useLocalDtd = false;

   public final InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
      // The path follows the working directory: run from /opt/rack, it becomes
      // file:/opt/rack/xml/Caen_Easy_Board.dtd. The URL is built even when the flag is false.
      URL boardDtdUrl = new URL("file:" + (new File("")).getAbsolutePath() + "/xml/Caen_Easy_Board.dtd");
      String boardDtdPath = boardDtdUrl.toString();
      // When set, every entity resolves to that one DTD whatever its public or system id;
      // otherwise DefaultHandler returns null and the parser opens the system id itself.
      if (this.useLocalDtd) {
         return new InputSource(boardDtdPath);
      } else {
         return super.resolveEntity(publicId, systemId);
      }
   }

   /**
    * Passing true makes the parse depend on the local DTD file being readable.
    */
   public BoardXmlHandler(boolean localDtd) {
      this.useLocalDtd = localDtd;
   }

   public final void skippedEntity(String name) throws SAXException {
      super.skippedEntity(name);
   }

   public final void setDocumentLocator(Locator locator) {
      super.setDocumentLocator(locator);
   }

   public final void endPrefixMapping(String prefix) throws SAXException {
      super.endPrefixMapping(prefix);
   }

   public final boolean equals(Object other) {
      return super.equals(other);
   }

   /**
    * Even a warning aborts parsing here, not just errors.
    */
   public final void warning(SAXParseException exception) throws SAXException {
      throw new SAXException(exception);
   }

   public final void error(SAXParseException exception) throws SAXException {
      throw new SAXException(exception);
   }

   public final void fatalError(SAXParseException exception) throws SAXException {
      throw new SAXException(exception);
   }

   public final void characters(char[] ch, int start, int length) throws SAXException {
      super.characters(ch, start, length);
   }

   public final void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
      super.ignorableWhitespace(ch, start, length);
   }

   public final void unparsedEntityDecl(String name, String publicId, String systemId, String notationName) throws SAXException {
      super.unparsedEntityDecl(name, publicId, systemId, notationName);
   }

   public final String toString() {
      return super.toString();
   }

   public final void startPrefixMapping(String prefix, String uri) throws SAXException {
      super.startPrefixMapping(prefix, uri);
   }

   public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      super.startElement(uri, localName, qName, attributes);
   }

   public final void startDocument() throws SAXException {
      super.startDocument();
   }

   protected final Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   public final void endDocument() throws SAXException {
      super.endDocument();
   }

   public final void endElement(String uri, String localName, String qName) throws SAXException {
      super.endElement(uri, localName, qName);
   }

   protected final void finalize() throws Throwable {
      super.finalize();
   }

   public final int hashCode() {
      return super.hashCode();
   }

   public final void notationDecl(String name, String publicId, String systemId) throws SAXException {
      super.notationDecl(name, publicId, systemId);
   }

   public final void processingInstruction(String target, String data) throws SAXException {
      super.processingInstruction(target, data);
   }
}
