import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The file chooser filter for rack files: folders and names ending in ".xml".
 */
public final class XmlFileFilter extends FileFilter {
    public final boolean accept(File file) {
        return file.isDirectory() || file.getName().endsWith(".xml");
    }

    public final String getDescription() {
        return "XML files (*.xml)";
    }
}
