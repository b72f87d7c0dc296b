package oracle.bali.rts.tools;

import java.util.Dictionary;

/**
 * Interface to define several methods which must be implemented in order to
 * create source code for a resource bundle.  An RTSWriter is called when a
 * bundle starts, for each resource in it, and when the bundle ends.
 * 
 ***************************************************************************
 */
public interface RTSWriter {
    /**
     * Called when a bundle starts, before any of its resources are written.
     * 
     * @param outputDict Dictionary of output options.
     * <p>                              
     * Possible keys to populate entries from the outputDict Dictionary are:<br/>
     *      <code>"pkgName"</code>         Package name<br/>
     *      <code>"outFile"</code>         Java File handle to write<br/>
     *      <code>"outName"</code>         Bundle local name<br/>
     *      <code>"srcName"</code>         Source name<br/>
     *      <code>"quietMode"</code>       Whether to suppress messages<br/>
     * <p>
     * @param inputDict Dictionary describing the input, e.g.
     *          "fileType"   : either <code>xrts</code> or <code>rts</code>
     * 
     * @exception Throwable on error
     */
    public void startBundle(       Dictionary outputDict, 
                                   Dictionary inputDict ) throws Throwable;

    /**
     * Writes a Dictionary resource within the bundle.
     * 
     * @param sourceBundleDict Dictionary of output options.
     * @param metadataDict Dictionary describing the input.
     * @throws Throwable on error
     */
    public void writeDictionary ( Dictionary sourceBundleDict, 
                                  Dictionary metadataDict, 
                                  String key, 
                                  Dictionary value, 
                                  Dictionary  attributes ) throws Throwable;

    /**
     * Writes a String KVP within the bundle.
     * @param sourceBundleDict Dictionary of output options.
     * @param metadataDict Dictionary describing the input.
     * @throws Throwable on error
     */
    public void writeString( Dictionary sourceBundleDict, 
                             Dictionary metadataDict, 
                             String key, 
                             String value, 
                             Dictionary  attributes ) throws Throwable;

    /**
     * Writes a String Array within the bundle.
     * @param sourceBundleDict Dictionary of output options.
     * @param metadataDict Dictionary describing the input.
     * @throws Throwable on error
     */
    public void writeStringArray( Dictionary sourceBundleDict, 
                                  Dictionary metadataDict, 
                                  String key, 
                                  String[] enums, 
                                  Dictionary[] enum_attrs ) throws Throwable;
    
    /**
     * Called when a bundle ends, after all of its resources are written.
     * @param sourceBundleDict Dictionary of output options.
     * @param metadataDict Dictionary describing the input.
     * @throws Throwable on error
     */
    public void endBundle( Dictionary sourceBundleDict, 
                           Dictionary metadataDict ) throws Throwable;
    


}
