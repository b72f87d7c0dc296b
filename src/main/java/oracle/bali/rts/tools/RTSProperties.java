package oracle.bali.rts.tools;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Dictionary;
import java.util.Hashtable;

/***********************************************************************
 * This class represents a Hashtable (subclass) with additional members
 * to allow loading long lines "\" and Key-Value Pairs (KVPs).
 *
 ***********************************************************************
 */
final class RTSProperties extends Hashtable {
    
    public RTSProperties() {
        super();
    }
    
    /**
     * An IOException is swallowed, so unreadable input leaves the table empty or partly filled. A
     * missing file in the other constructors also gives an empty table.
     */
    public RTSProperties(InputStream stream) {
        try (stream) {
            if (stream != null) {
                load(stream);
            }
        } catch (IOException e) {
        }
    }
    
    public RTSProperties(String filename) {
        try (InputStream stream = new FileInputStream(filename)) {
            if (stream != null) {
                load(stream);
            }
        } catch (IOException e) {
        }        
    }

    /**
     * This is the same as the String constructor, but decodes the file with the given charset
     * instead of the platform default.
     */
    protected RTSProperties(String filename, String encoding) {
        try (InputStream stream = new FileInputStream(filename)) {
            if (stream != null) {
                load(stream, encoding);
            }
        } catch (IOException e) {
        }        
    }
    
    
    /**
     * This reads one logical character and sets mr.escaped when it began with a backslash. It
     * returns -1 at end of input, including end of input partway through an escape.
     */
    private int _getNextCharacter(Reader reader, _MutableResult mr) 
                throws IOException {
        mr.escaped = false;
        int i = reader.read();
        
        switch (i){
            case -1: 
                return -1;
            case '\\':
                mr.escaped = true;
                int j = reader.read();
                switch (j) {
                    case -1:                        
                        return -1;
                    case 't':
                        return '\t';
                    case 'r':
                         return '\r';
                    case 'n':
                        return '\n';
                    case 'u':
                        int value = 0; // the return value
                        for (int x=0; x<4; x++) {
                            int k = reader.read();
                            switch (k) {
                                case -1:
                                    return -1; // indicates EOF

                                case '0':
                                case '1':
                                case '2':
                                case '3': 
                                case '4':
                                case '5':
                                case '6':
                                case '7':
                                case '8':
                                case '9':
                                    value = (value << 4) + k - '0';
                                    break;
                                case 'a':
                                case 'b':
                                case 'c':
                                case 'd':
                                case 'e':
                                case 'f':
                                    value = (value << 4) + 10 + k - 'a';
                                    break;
                                case 'A':
                                case 'B':
                                case 'C':
                                case 'D':
                                case 'E':
                                case 'F': 
                                    value = (value << 4) + 10 + k - 'A';
                                    break;
                                default:
                            }
                        }
                        return value;
                    default: 
                        // Any other escaped character stands for itself, so "\ ", "\=" and "\:"
                        // can appear inside a key.
                        return j; // Any other escaped character
                }
            default:
                return i;
        }
    }
    
    private static final int _BLANK = 1; // only whitespace
    private static final int _COMMENT = 2; // comment line
    private static final int _DATA = 3; // data line
    // The private _MutableResult class is used to allow _loadLine
    // to return values for lineType and escaped
    private class _MutableResult {
        int lineType = 0;
        boolean escaped = false;
    }
    
    /**
     * This returns one logical line with its type in mr.lineType. It returns null only at end of
     * input when nothing was gathered, and "" for a line of only spaces and tabs. Lines ending in
     * an odd number of backslashes are joined to the next line, with that line's leading blanks
     * removed.
     */
    private String _loadLine(BufferedReader reader, 
                             _MutableResult mr) throws IOException {
        StringBuffer buffer = new StringBuffer();
        String strg = null;
        mr.lineType = _BLANK;
        
        // The following loop can read several lines of input in cases
        // in which lines end in backslashes.  All of the input that
        // was read is returned as one String and its type is stored
        // into mr.lineType.
        
        while (true) {
            strg = reader.readLine();
            if (strg == null) {
                // At end of input in the middle of a continuation, whatever was gathered so far is
                // returned.
                return (mr.lineType==_BLANK ? null : buffer.toString());
            }
            
            //
            // Examine the read line
            //
            
            if (mr.lineType==_BLANK) { 
                int i = 0;
                while (i<strg.length() 
                       && (strg.charAt(i)==' ' || strg.charAt(i)=='\t')) {
                    i++;
                }
                if (i==strg.length()) {
                    return "";
                }
                // A backslash by itself here is skipped.
                if (strg.charAt(i)=='\\' && (i+1)==strg.length()) {
                    continue;
                }
                
                // Comment detected or Data entry detected
                if ((strg.charAt(i)=='#') || (strg.charAt(i)=='!')) {
                    mr.lineType = _COMMENT;
                    i++;
                    while (i<strg.length() && (strg.charAt(i)==' ' 
                           || strg.charAt(i)=='\t')) {
                        i++;
                    }
                    if (i<strg.length()) {
                        buffer.append(strg.substring(i, strg.length()));
                    }
                } else {
                    mr.lineType = _DATA;
                    buffer.append(strg.substring(i, strg.length()));
                }
            } else {
                int i = 0;
                while (i<strg.length() && (strg.charAt(i)==' ' 
                       || strg.charAt(i)=='\t')) {
                    i++;
                }
                
                if (i<strg.length()) {
                    buffer.append(strg.substring(i, strg.length()));
                }
            }
            
            //
            // Read another line if we've reached a backslash
            //
            
            int backslashes = 0;
            while (backslashes < strg.length()
                   && strg.charAt(strg.length()-1-backslashes) == '\\') {
                backslashes++;
            }
            if (backslashes % 2 == 1) {
                // This drops the continuation backslash before the next line is appended.
                buffer.setLength(buffer.length()-1);
            } else {
                // A regular line has been read and returned accordingly.
                return buffer.toString();
            }
        }
    }
    
    // Comments keyed by resource key.
    private Hashtable _commentTable = new Hashtable();
    private OrderedDictionary _kvp = new OrderedDictionary();
    
    
    /**
     *  Get a comment using the KVP.
     *
     *  @param key a <code>String</code> value.
     *  @return <code>String</code> value.
     */
    public String getComment(String key) {
        return (String)_commentTable.get(key);
    }
    
    /**
     *  Get the keys in the order in which they were read from the RTS file.
     */
    public Dictionary getOrderedKVPs() {
        return _kvp;
    }
    
    /**
     *  Load properties.
     *
     *  @param stream an <code>InputStream</code>.
     *  @exception IOException on input/output error.
     */
    private void load(InputStream stream) throws java.io.IOException {
        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(stream));
        String strng = null;
        
        StringBuffer comment = new StringBuffer();
        boolean freshbuffer = true;
        _MutableResult mres = new _MutableResult();
        
        while ((strng = _loadLine(reader, mres)) != null) {
            switch (mres.lineType) {
                case _BLANK:
                    freshbuffer = true;
                    break;
                case _COMMENT:
                    if (freshbuffer) {
                        freshbuffer = false;
                        comment.setLength(0);
                    }
                    if (comment.length()>0) {
                        comment.append("\n");
                    }
                    comment.append(strng);
                    break;
                default:
                    StringBuffer currKey = new StringBuffer();
                    StringBuffer currVal = new StringBuffer();
                    StringReader sReader = new StringReader(strng);
                    
                    _MutableResult locMres = new _MutableResult();
                    int c=_getNextCharacter(sReader, locMres);
                    // Place any character in the key until a non-escaped
                    // space, tab, equal sign, or colon is found.
                    while ((c >= 0) && ((locMres.escaped) 
                            || ((c != ' ') && (c != '\t') 
                            && (c != '=') && (c != ':')))) {
                        currKey.append((char)c);
                        c = _getNextCharacter(sReader, locMres);
                    }
                    
                    // Skip blanks, an optional separator and further blanks
                    while (!locMres.escaped && ((c == ' ') || (c == '\t'))) {
                        c = _getNextCharacter(sReader,locMres);
                    }
                    
                    if (!locMres.escaped && ((c == '=') || (c == ':'))) {
                        c = _getNextCharacter(sReader,locMres);
                    }
                    
                    // Blanks that open the value are skipped only when unescaped, so "k=\ v" keeps
                    // the leading space.
                    while (!locMres.escaped && ((c == ' ') || (c == '\t'))) {
                        c = _getNextCharacter(sReader,locMres);
                    }
                    
                    while (c >= 0) {
                        currVal.append((char)c);
                        c = _getNextCharacter(sReader,locMres);
                    }
                    
                    // A repeated key replaces the earlier value and comment. Keys without a
                    // comment get "".
                    this.put(currKey.toString(), currVal.toString());
                    _kvp.put(currKey.toString(),currVal.toString());
                    _commentTable.put(currKey.toString(),comment.toString());
                    comment.setLength(0);
                    freshbuffer = false;
            }
        }
    }// end load method
    
    
    private void load(InputStream stream, String encoding) throws java.io.IOException {
        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(stream, encoding));
        String strng = null;
        
        StringBuffer comment = new StringBuffer();
        boolean freshbuffer = true;
        _MutableResult mres = new _MutableResult();
        
        while ((strng = _loadLine(reader, mres)) != null) {
            switch (mres.lineType) {
                case _BLANK:
                    freshbuffer = true;
                    break;
                case _COMMENT:
                    if (freshbuffer) {
                        freshbuffer = false;
                        comment.setLength(0);
                    }
                    if (comment.length()>0) {
                        comment.append("\n");
                    }
                    comment.append(strng);
                    break;
                default:
                    StringBuffer currKey = new StringBuffer();
                    StringBuffer currVal = new StringBuffer();
                    StringReader sReader = new StringReader(strng);
                    
                    _MutableResult locMres = new _MutableResult();
                    int c=_getNextCharacter(sReader, locMres);
                    // Place any character in the key until a non-escaped
                    // space, tab, equal sign, or colon is found.
                    while ((c >= 0) && ((locMres.escaped) 
                            || ((c != ' ') && (c != '\t') 
                            && (c != '=') && (c != ':')))) {
                        currKey.append((char)c);
                        c = _getNextCharacter(sReader, locMres);
                    }
                    
                    // Skip blanks, an optional separator and further blanks
                    while (!locMres.escaped && ((c == ' ') || (c == '\t'))) {
                        c = _getNextCharacter(sReader,locMres);
                    }
                    
                    if (!locMres.escaped && ((c == '=') || (c == ':'))) {
                        c = _getNextCharacter(sReader,locMres);
                    }
                    
                    while (!locMres.escaped && ((c == ' ') || (c == '\t'))) {
                        c = _getNextCharacter(sReader,locMres);
                    }
                    
                    while (c >= 0) {
                        currVal.append((char)c);
                        c = _getNextCharacter(sReader,locMres);
                    }
                    
                    this.put(currKey.toString(), currVal.toString());
                    _kvp.put(currKey.toString(),currVal.toString());
                    _commentTable.put(currKey.toString(),comment.toString());
                    comment.setLength(0);
                    freshbuffer = false;
            }
        }
    }// end load method
}
