// Stand-in for the Emmagee performance monitor's MonitorData (com.ct.emmagee): the samples of a
// monitoring run; this stand-in takes none.
package com.ct.emmagee;

public class MonitorData {
}
