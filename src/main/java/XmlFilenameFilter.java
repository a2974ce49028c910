/*
 * Accepts names containing .xml anywhere, so a.xml.bak passes too.
 */
import java.io.File;
import java.io.FilenameFilter;

public final class XmlFilenameFilter implements FilenameFilter {
    public final boolean accept(File directory, String name) {
        return name.contains(".xml");
    }
}
