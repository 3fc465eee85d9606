// Stand-in for IDTech.MSR.XMLManager.StructConfigParameters (IDTech uniMag SDK, not served by any
// Maven repository): the reader's audio settings handed over after auto-configuration; the tree
// only needs the type.
package IDTech.MSR.XMLManager;

public class StructConfigParameters {
}
