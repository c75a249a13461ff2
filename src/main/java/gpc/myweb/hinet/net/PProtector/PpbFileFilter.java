/*
 * Accepts file names that start with "ppb_" and end with ".db", ignoring case.
 */
package gpc.myweb.hinet.net.PProtector;

import java.io.File;
import java.io.FilenameFilter;

final class PpbFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(final File dir, final String filename) {
        // Lowercasing first makes "PPB_HOME.DB" match, while "ppb.db" is rejected because it lacks
        // the underscore.
        String lowercaseName = filename.toLowerCase();
        if (lowercaseName.endsWith(".db") && lowercaseName.startsWith("ppb_")) {
            return true;
        } else {
            return false;
        }
    }
}
